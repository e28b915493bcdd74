/*
 * Drives the sales, return and order entry screen end to end under Robolectric and checks what it
 * saves. The @Before method writes customer, stock, unit, warehouse, workplace and payment-term
 * rows into the app's veritabani. Each test then opens the screen with fis_tipi and modul extras,
 * picks a customer through the search dialog, adds items through the item dialog and taps
 * complete. Results are read back from the UST_BILGISI header table and the SATIR_BILGISI line
 * table through the same db handle, and from the toasts and views the screen leaves behind.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sales, return and order entry (islemler_class), opened as the menu opens it. */
public class IslemlerTest extends AppTestBase {

    /**
     * Writable handle opened before each test; ekle writes fixtures through it, and satir and
     * bosFisKaydedilmez read the screen's saved rows back through it.
     */
    private SQLiteDatabase db;

    /** Local rows as ayarlar_menu's refresh writes them from the seed of firm 001. */
    @Before
    public void yerelVeriler() {
        db = new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // ekle splits these names on commas and pairs them by position with the values, so every
        // CARILER row below must give one value per column, 22 in this order; a shorter list
        // throws in ekle.
        String cari = "LOGICALREF,CODE,DEFINITION_,SPECODE,ADDR1,ADDR2,TELNRS1,CITY,TAXOFFICE,TAXNR,TCKNO,FAXNR,"
                + "ACCEPTEINV,PAYMENTREF,EMAILADDR,FRMNO,DUEDATECOUNT,DUEDATELIMIT,DUEDATETRACK,VADE,SPECODE3,BAKIYE";
        // The order test does an empty search, clicks the first result and expects this customer's
        // code 120.01.001 in the saved header.
        ekle("CARILER", cari, "1", "120.01.001", "Güneş Gıda Ltd. Şti.", "S01", "Atatürk Cad. No:1", "Çankaya",
                "03120000001", "ANKARA", "Çankaya", "1234567890", "", "03120000002", "1", "2", "info@gunes.example",
                "001", "30", "0", "0", "30 Gün Vade", "A", "10250.5");
        // Searching "002" must find this customer; the sale test expects its code 120.01.002 in
        // the saved header.
        ekle("CARILER", cari, "2", "120.01.002", "Yıldız Market", "S01", "İstiklal Cad. No:5", "", "03120000011",
                "ANKARA", "Ulus", "2345678901", "", "", "0", "3", "", "001", "60", "0", "0", "60 Gün Vade", "B", "0.0");
        String stok = "BARCODE,CODE,NAME,KDV,ANABIRIM,BARCODEBIRIMI,LOGICALREF,TRACKTYPE,WBARCODESHIFT,STOKDURUMU,FRMNO";
        // Two barcodes of M001 share LOGICALREF 1 and differ only in BARCODEBIRIMI; scanning the
        // second one must preselect the KOLI unit.
        ekle("STOKLAR", stok, "8690000000011", "M001", "Ayçiçek Yağı 5 L", "10.0", "ADET", "ADET", "1", "0", "0", "120.0", "001");
        ekle("STOKLAR", stok, "8690000000028", "M001", "Ayçiçek Yağı 5 L", "10.0", "ADET", "KOLI", "1", "0", "0", "120.0", "001");
        ekle("STOKLAR", stok, "8690000000035", "M002", "Makarna 500 g", "10.0", "ADET", "ADET", "2", "0", "0", "500.0", "001");
        String birim = "ITEMREF,CODE,BIRIM,UINFO1,UINFO2,FIYAT,KDV,CURRENCY,FRMNO";
        // Each unit row repeats the stock's LOGICALREF as ITEMREF and its CODE, and FIYAT is the
        // unit price a line takes: KOLI at 2900.0 times quantity 2 gives the 5800.0 TOPLAM the
        // sale test expects.
        ekle("BIRIMLER", birim, "1", "M001", "ADET", "1.0", "1.0", "250.0", "1", "0", "001");
        ekle("BIRIMLER", birim, "1", "M001", "KOLI", "1.0", "12.0", "2900.0", "1", "0", "001");
        ekle("BIRIMLER", birim, "2", "M002", "ADET", "1.0", "1.0", "20.0", "1", "0", "001");
        ekle("AMBARLAR", "AMBAR,NR,DIVISNR,FRMNO", "Sevkiyat Ambarı", "1", "0", "001");
        ekle("AMBARLAR", "AMBAR,NR,DIVISNR,FRMNO", "Merkez Ambar", "0", "0", "001");
        ekle("ISYERI", "NR,NAME,FRMNO", "0", "Merkez", "001");
        // The sale test selects position 1 of the term spinner and expects the saved VADE to be
        // the code 30G.
        ekle("VADELER", "LOGICALREF,CODE,DEFINITION_,FRMNO", "1", "PESIN", "Peşin", "001");
        ekle("VADELER", "LOGICALREF,CODE,DEFINITION_,FRMNO", "2", "30G", "30 Gün Vade", "001");
    }

    /**
     * Puts value i under column i of the comma-separated list and inserts one row. Values past the
     * column count are ignored, fewer values throw ArrayIndexOutOfBoundsException, and every value
     * is stored as a String. SQLiteDatabase.insert returns -1 instead of throwing on a constraint
     * failure, so a bad fixture row is dropped silently.
     */
    private void ekle(String tablo, String sutunlar, String... degerler) {
        ContentValues cv = new ContentValues();
        String[] ad = sutunlar.split(",");
        for (int i = 0; i < ad.length; i++) cv.put(ad[i], degerler[i]);
        db.insert(tablo, null, cv);
    }

    /**
     * setup() takes the activity through create, start and resume before returning, so its views
     * are ready to click.
     */
    private islemler_class ac(String fisTipi, String modul) {
        Intent intent = menuIntent(islemler_class.class).putExtra("fis_tipi", fisTipi).putExtra("modul", modul);
        return Robolectric.buildActivity(islemler_class.class, intent).setup().get();
    }

    /**
     * Opens the customer search dialog, filters by ara and clicks the first result; the search
     * must return at least one row or the item click has nothing to select.
     */
    private static void cariSec(islemler_class ekran, String ara) {
        ekran.findViewById(R.id.cari_bul_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cbd_cari_bilgi_et)).setText(ara);
        dialog.findViewById(R.id.cari_ara_btn).performClick();
        shadowOf((ListView) dialog.findViewById(R.id.islemler_cariler_list)).performItemClick(0);
    }

    /**
     * Types into the item field and taps find. A barcode with one match opens the item dialog,
     * while the order test shows that a broader text first opens an alert list to pick from.
     */
    private static void urunAra(islemler_class ekran, String ara) {
        ((EditText) ekran.findViewById(R.id.islem_malzeme_ekle_bilgi_et)).setText(ara);
        ekran.findViewById(R.id.islem_urun_ekle_bul_btn).performClick();
    }

    /**
     * Asserting exactly one row also checks that completing a document writes one header and one
     * line, not duplicates; the cursor is left on that row for deger.
     */
    private Cursor satir(String sql) {
        Cursor c = db.rawQuery(sql, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    /**
     * getColumnIndex gives -1 for an unknown column, and getString throws on it, so a misspelt
     * column name fails the test rather than comparing null.
     */
    private static String deger(Cursor c, String sutun) {
        return c.getString(c.getColumnIndex(sutun));
    }

    @Test
    public void satisKaydedilir() {
        // Document type 8 in module 1, the extras the menu's sales button sends.
        islemler_class ekran = ac("8", "1");
        cariSec(ekran, "002");
        ((Spinner) ekran.findViewById(R.id.vade_sp)).setSelection(1);
        ((EditText) ekran.findViewById(R.id.aciklama_islem_et)).setText("not");
        urunAra(ekran, "8690000000028");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each unit spinner item is the unit name, two spaces and the unit price; the KOLI barcode
        // must select KOLI rather than ADET.
        assertEquals("KOLI  2900.0", ((Spinner) dialog.findViewById(R.id.birim_spn)).getSelectedItem());
        ((EditText) dialog.findViewById(R.id.urun_adet_et)).setText("2");
        dialog.findViewById(R.id.urun_ekle_tamam_btn).performClick();
        ekran.findViewById(R.id.islem_tamamla_btn).performClick();

        assertEquals("Kaydedildi.", ShadowToast.getTextOfLatestToast());
        Cursor ust = satir("SELECT * FROM UST_BILGISI");
        // Expected header: customer code, warehouse 0, workplace 0, term code 30G, the two extras,
        // the note, DURUM 0 and today's date in dd.MM.yyyy, so a run across midnight would fail.
        assertEquals("120.01.002|0|0|30G|8|1|not|0|" + new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
                deger(ust, "FIRMACODE") + "|" + deger(ust, "AMBAR") + "|" + deger(ust, "ISYERI") + "|" + deger(ust, "VADE")
                        + "|" + deger(ust, "FISTIPI") + "|" + deger(ust, "MODUL") + "|" + deger(ust, "UST_ACIKLAMA")
                        + "|" + deger(ust, "DURUM") + "|" + deger(ust, "FISTARIHI"));
        Cursor s = satir("SELECT * FROM SATIR_BILGISI");
        // ID_REF must equal the header's ID, which ties the line to its document; TOPLAM is MIKTAR
        // 2 times BIRIMFIYAT 2900.0.
        assertEquals(deger(ust, "ID") + "|M001|KOLI|2900.0|2|5800.0|10.0|8|1|0",
                deger(s, "ID_REF") + "|" + deger(s, "URUNCODE") + "|" + deger(s, "BIRIM") + "|" + deger(s, "BIRIMFIYAT")
                        + "|" + deger(s, "MIKTAR") + "|" + deger(s, "TOPLAM") + "|" + deger(s, "KDV")
                        + "|" + deger(s, "FISTIPI") + "|" + deger(s, "MODUL") + "|" + deger(s, "DURUM"));
        // After a successful save the screen empties its item list and resets the customer button
        // text for the next document.
        assertEquals(0, ((ListView) ekran.findViewById(R.id.islemler_urun_ekle_list)).getAdapter().getCount());
        assertEquals("Cari", ((Button) ekran.findViewById(R.id.cari_bul_btn)).getText().toString());
    }

    @Test
    public void siparisSevkTarihiyleKaydedilir() {
        islemler_class ekran = ac("2", "2");
        cariSec(ekran, "");
        ekran.findViewById(R.id.islemler_sevk_tar_btn).performClick();
        DatePickerDialog tarih = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 with day 15 is saved as 15.01.2030.
        tarih.updateDate(2030, 0, 15);
        tarih.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date-set callback before the item search goes on.
        shadowOf(Looper.getMainLooper()).idle();
        urunAra(ekran, "a");
        // Position 1 of the match list is expected to be M002; its quantity is left at the
        // default, saved as 1 with TOPLAM 20.0 from the ADET price.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.urun_ekle_tamam_btn).performClick();
        ekran.findViewById(R.id.islem_tamamla_btn).performClick();

        Cursor ust = satir("SELECT * FROM UST_BILGISI");
        assertEquals("120.01.001|2|2", deger(ust, "FIRMACODE") + "|" + deger(ust, "FISTIPI") + "|" + deger(ust, "MODUL"));
        Cursor s = satir("SELECT * FROM SATIR_BILGISI");
        assertEquals("M002|ADET|1|20.0|15.01.2030", deger(s, "URUNCODE") + "|" + deger(s, "BIRIM") + "|"
                + deger(s, "MIKTAR") + "|" + deger(s, "TOPLAM") + "|" + deger(s, "SEVK_TAR"));
    }

    @Test
    public void birimiOlmayanUrunSatiraEklenmez() {
        // M004 gets no BIRIMLER row, so the item dialog has no unit to add.
        ekle("STOKLAR", "BARCODE,CODE,NAME,KDV,ANABIRIM,BARCODEBIRIMI,LOGICALREF,TRACKTYPE,WBARCODESHIFT,STOKDURUMU,FRMNO",
                "8690000000042", "M004", "Süt 1 L", "1.0", "ADET", "ADET", "4", "0", "0", "24.0", "001");
        islemler_class ekran = ac("8", "1");
        urunAra(ekran, "8690000000042");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.urun_ekle_tamam_btn).performClick();
        // Confirming without a unit shows this toast, closes the dialog and adds nothing to the
        // list.
        assertEquals("Birim bulunamadı.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ListView) ekran.findViewById(R.id.islemler_urun_ekle_list)).getAdapter().getCount());
    }

    @Test
    public void bosFisKaydedilmez() {
        islemler_class ekran = ac("8", "1");
        // The customer is checked first; only with a customer picked does the empty item list give
        // its own toast, and neither case writes a header.
        ekran.findViewById(R.id.islem_tamamla_btn).performClick();
        assertEquals("Cari seçiniz.", ShadowToast.getTextOfLatestToast());
        cariSec(ekran, "");
        ekran.findViewById(R.id.islem_tamamla_btn).performClick();
        assertEquals("Ürün ekleyiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.rawQuery("SELECT * FROM UST_BILGISI", null).getCount());
    }
}
