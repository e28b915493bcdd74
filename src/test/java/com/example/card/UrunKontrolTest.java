package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Order check and dispatch (urun_kontrol) against the stand-in server. */
public class UrunKontrolTest extends AppTestBase {

    /** The screen's sounds (res/raw) play as media the shadow knows. */
    @Before
    public void sesler() {
        // Every media source gets an empty MediaInfo; without a provider, the shadow media player
        // has no info for the screen's res/raw sounds and setting them up fails.
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The firm's settings, warehouses, items and units as the login and ayarlar_menu's refresh write them. */
    private SQLiteDatabase yerelVeri() throws Exception {
        // Settings go in first, so the AYARLAR row that the UPDATE below changes already exists.
        ayarlarKaydet();
        SQLiteDatabase db = new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE AYARLAR SET URUN_KONT_ON_OFF = '1'"); // products looked up on the server
        // Two warehouses of firm 001 in the column order of AMBARLAR; the order rows asserted
        // later show warehouse 0.
        db.execSQL("INSERT INTO AMBARLAR VALUES ('Merkez Ambar','0','0','001'),('Sevkiyat Ambarı','1','0','001')");
        // The user row the screens run as, with authority 1.
        db.execSQL("INSERT INTO USER (ID, NAME, PASSWORD, REFERANS, AUTHORITY) VALUES ('1','admin','1234','S01','1')");
        // Each row holds LOGICALREF, barcode, code, name, barcode unit, TRACKTYPE and
        // WBARCODESHIFT. M001 has two barcodes, one per unit. M003 has the short barcode that
        // weighed barcodes begin with, and a shift of 3. M004 has TRACKTYPE 1, which makes adds
        // open the lot dialog.
        String[][] stok = {{"1", "8690000000011", "M001", "Ayçiçek Yağı 5 L", "ADET", "0", "0"},
                {"1", "8690000000028", "M001", "Ayçiçek Yağı 5 L", "KOLI", "0", "0"},
                {"2", "8690000000035", "M002", "Makarna 500 g", "ADET", "0", "0"},
                {"3", "2000003", "M003", "Beyaz Peynir (Tartılı)", "KG", "0", "3"},
                {"4", "8690000000042", "M004", "Süt 1 L (Lotlu)", "ADET", "1", "0"}};
        for (String[] s : stok) {
            ContentValues cv = new ContentValues();
            cv.put("LOGICALREF", s[0]); cv.put("BARCODE", s[1]); cv.put("CODE", s[2]); cv.put("NAME", s[3]);
            // Every item gets VAT 10.0. The base unit is KG for M003 and ADET for all others,
            // while BARCODEBIRIMI is the unit the barcode stands for.
            cv.put("KDV", "10.0"); cv.put("ANABIRIM", s[2].equals("M003") ? "KG" : "ADET"); cv.put("BARCODEBIRIMI", s[4]);
            // STOKDURUMU is the text "null", not an SQL NULL, and every item belongs to firm 001.
            cv.put("TRACKTYPE", s[5]); cv.put("WBARCODESHIFT", s[6]); cv.put("STOKDURUMU", "null"); cv.put("FRMNO", "001");
            db.insert("STOKLAR", null, cv);
        }
        // Each row binds ITEMREF, CODE, BIRIM and UINFO2. UINFO1 is always 1.0 and UINFO2 is the
        // unit's size in base units, so one KOLI of M001 or M002 is 12 ADET.
        String[][] birim = {{"1", "M001", "ADET", "1.0"}, {"1", "M001", "KOLI", "12.0"}, {"2", "M002", "ADET", "1.0"},
                {"2", "M002", "KOLI", "12.0"}, {"3", "M003", "KG", "1.0"}, {"4", "M004", "ADET", "1.0"}};
        for (String[] b : birim)
            db.execSQL("INSERT INTO BIRIMLER (ITEMREF, CODE, BIRIM, UINFO1, UINFO2, FIYAT, KDV, CURRENCY, FRMNO)"
                    + " VALUES (?, ?, ?, '1.0', ?, '0', '10.0', '0', '001')", b);
        // The open database is returned so tests can change settings and read the temp tables
        // through it.
        return db;
    }

    /** The warehouse dialog's "urun_kontrol_btn" (fatura "0") or "urun_kontrol_fatura_btn" (fatura "1"). */
    private urun_kontrol ekran(String fatura) {
        // The menu Intent's extras are copied and extended, so the screen gets the menu's values
        // plus the firm, the two transaction codes and the invoice flag.
        Bundle icerik = menuIntent(urun_kontrol.class).getExtras();
        icerik.putString("firma_kodu", "001");
        icerik.putString("sip_tr", "1");
        icerik.putString("onay_tr", "8");
        icerik.putString("fatura", fatura);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test returns.
        return Robolectric.buildActivity(urun_kontrol.class,
                new Intent(RuntimeEnvironment.getApplication(), urun_kontrol.class).putExtras(icerik)).setup().get();
    }

    private static ListView siparisler(urun_kontrol a) {
        // The fetch runs in the background, so the wait needs both the progress dialog closed and
        // at least one row. An empty result would time out in bekle.
        a.findViewById(R.id.sip_getr_btn).performClick();
        ListView liste = a.findViewById(R.id.sip_list);
        bekle(() -> listeGeldi() && liste.getAdapter().getCount() > 0);
        return liste;
    }

    /** The list's fetch has ended (it fills the list in the background): its progress dialog, the latest one, is closed. */
    private static boolean listeGeldi() {
        // The check looks only at the newest dialog: a dialog shown after the progress dialog
        // makes this false even when the fetch has ended.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && !d.isShowing();
    }

    private static String metin(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's row of that document number, or null. */
    private static View numara(ListView liste, String no) {
        // Each row is built fresh with a null convertView, so a row reached after scrolling is
        // found too. The first match wins.
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            View v = liste.getAdapter().getView(i, null, liste);
            if (metin(v, R.id.irs_no_tv).equals(no)) return v;
        }
        return null;
    }

    /** Long press on the order of that number: the order dialog with its lines. */
    private static Dialog siparisAc(urun_kontrol a, String no) {
        ListView liste = siparisler(a);
        // populateItems makes the ListView create its child views, which performLongClick needs;
        // the adapter alone has none.
        shadowOf(liste).populateItems();
        // Every child with that number is long-clicked. The wait then stops only at a shown dialog
        // that has onay_btn, which is the line dialog rather than a progress dialog.
        for (int i = 0; i < liste.getChildCount(); i++)
            if (metin(liste.getChildAt(i), R.id.irs_no_tv).equals(no)) liste.getChildAt(i).performLongClick();
        bekle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.onay_btn) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The line of that item code in the order dialog. */
    private static View satir(Dialog d, String kod) {
        // In the line dialog, irs_tarih_tv holds the item code, so rows are matched on it. A
        // missing code fails the test at once instead of returning null.
        ListView liste = d.findViewById(R.id.sip_list);
        shadowOf(liste).populateItems();
        for (int i = 0; i < liste.getChildCount(); i++)
            if (metin(liste.getChildAt(i), R.id.irs_tarih_tv).equals(kod)) return liste.getChildAt(i);
        throw new AssertionError("no line " + kod);
    }

    /** Scans a barcode into the dialog (Bul) and waits for the remote or local lookup. */
    private static void tara(Dialog d, String barkod, String urun, String birim) {
        ((TextView) d.findViewById(R.id.toplama_urun_adi_tv)).setText("");
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText(barkod);
        // The lookup may be remote or local depending on URUN_KONT_ON_OFF, and the wait covers
        // both: it ends when the name contains urun and the unit spinner shows birim.
        d.findViewById(R.id.urun_bul_btn).performClick();
        bekle(() -> metin(d.getWindow().getDecorView(), R.id.toplama_urun_adi_tv).contains(urun)
                && birim.equals(((Spinner) d.findViewById(R.id.birim_sp)).getSelectedItem()));
    }

    private static void ekle(Dialog d, String miktar) {
        ((EditText) d.findViewById(R.id.miktar_et)).setText(miktar);
        // The quantity typed is read in the unit that the last scan put in the spinner.
        d.findViewById(R.id.ekle_btn).performClick();
    }

    @Test
    public void acikSiparislerListelenir() throws Exception {
        // The list must show only open sales orders of the firm: SS-8001 and SS-8002 appear, and
        // the purchase order does not.
        yerelVeri();
        urun_kontrol a = ekran("0");
        ListView liste = siparisler(a);
        View satir = numara(liste, "SS-8001");
        assertTrue(numara(liste, "SS-8002") != null);
        assertEquals(null, numara(liste, "SA-8003")); // the purchase order
        assertEquals("Güneş Gıda Ltd.-Atatürk Cad. No", metin(satir, R.id.cari_adi_tv));
        assertEquals("TK-8001", metin(satir, R.id.dokuman_izle_tv));
        assertEquals("0", metin(satir, R.id.urun_kontrol_ambar_tv));
        // The info button on a row opens a dialog with the order's shipment code.
        satir.findViewById(R.id.urun_kont_irs_bilgi).performClick();
        assertEquals("SVK-01", metin(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sevk_kod_tv));

        // by ship-to name with Enter, for today's date
        ((EditText) a.findViewById(R.id.U_k_sip_et)).setText("Güneş Depo");
        ((CheckBox) a.findViewById(R.id.U_K_tarih_chck)).setChecked(true);
        // The date filter is checked and set to today, so only the order with that ship-to name
        // and today's date is left after Enter.
        java.time.LocalDate bugun = java.time.LocalDate.now();
        ((android.widget.DatePicker) a.findViewById(R.id.irs_tarih)).updateDate(bugun.getYear(), bugun.getMonthValue() - 1, bugun.getDayOfMonth());
        a.findViewById(R.id.U_k_sip_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        bekle(() -> liste.getAdapter().getCount() == 1);
        assertEquals("SS-8001", metin(liste.getAdapter().getView(0, null, liste), R.id.irs_no_tv));
    }

    @Test
    public void siparisSatirlariToplananlaAcilir() throws Exception {
        SQLiteDatabase db = yerelVeri();
        // A collected amount already stored for order 8001 must show in M001's line when the
        // dialog opens.
        db.execSQL("INSERT INTO URUN_KONTROL_TEMP (UST_REF, LOGICALREF, TOPLANAN) VALUES ('8001', '8001', '3.0')");
        Dialog d = siparisAc(ekran("0"), "SS-8001");
        assertEquals("Güneş Gıda Ltd.-Atatürk Cad. No", metin(d.getWindow().getDecorView(), R.id.dialog_cari_adi_tv));
        View m001 = satir(d, "M001");
        // M001 is ordered 10, has 3 collected from the temp row, and shows stock 100.00. M004,
        // which has no temp row, shows 0.00 collected.
        assertEquals("10.0", metin(m001, R.id.miktar_tv));
        assertEquals("3.00", metin(m001, R.id.toplanan_tv));
        assertEquals("100.00", metin(m001, R.id.irs_ayrinti_stok_mik));
        assertEquals("0.00", metin(satir(d, "M004"), R.id.toplanan_tv));
    }

    @Test
    public void urunBulunurMiktarEklenirCikarilir() throws Exception {
        yerelVeri();
        Dialog d = siparisAc(ekran("0"), "SS-8001");
        // The remote lookup shows the name as code---name, so "M001---Ayçiçek" is a prefix of what
        // the field holds.
        tara(d, "8690000000011", "M001---Ayçiçek", "ADET");
        ekle(d, "4");
        assertEquals("4.00", metin(satir(d, "M001"), R.id.toplanan_tv));
        // The KOLI barcode of the same item sets the unit spinner to KOLI.
        tara(d, "8690000000028", "M001", "KOLI");
        // 1 KOLI is 12 ADET, above the 10 ordered, so the add is refused and the line stays at
        // 4.00.
        ekle(d, "1"); // 12 ADET > 10
        assertEquals("Girilen Miktar Sipariş Miktarından Fazla Olamaz", ShadowToast.getTextOfLatestToast());
        ((CheckBox) d.findViewById(R.id.cikar_check)).setChecked(true);
        tara(d, "8690000000011", "M001", "ADET");
        // With cikar_check checked, removing 5 from 4 would go below zero, so the line stays at
        // 4.00; removing 1 then leaves 3.00.
        ekle(d, "5"); // below zero
        assertEquals("4.00", metin(satir(d, "M001"), R.id.toplanan_tv));
        ekle(d, "1");
        assertEquals("3.00", metin(satir(d, "M001"), R.id.toplanan_tv));
        ((CheckBox) d.findViewById(R.id.cikar_check)).setChecked(false);
        ((CheckBox) d.findViewById(R.id.urun_top_hiz_chck)).setChecked(true); // added at the scan
        ((EditText) d.findViewById(R.id.miktar_et)).setText("2");
        // With quick mode on and 2 typed, the scan alone adds the 2, taking the line from 3.00 to
        // 5.00.
        tara(d, "8690000000011", "M001", "ADET");
        bekle(() -> metin(satir(d, "M001"), R.id.toplanan_tv).equals("5.00"));
    }

    @Test
    public void tartiliBarkodYereldenMiktarVerir() throws Exception {
        // With the setting at 0, items are looked up in the local STOKLAR rows written by
        // yerelVeri.
        yerelVeri().execSQL("UPDATE AYARLAR SET URUN_KONT_ON_OFF = '0'");
        Dialog d = siparisAc(ekran("0"), "SS-8001");
        // The scan matches M003's short barcode, and the rest of the weighed barcode puts 1.050 KG
        // in the quantity field.
        tara(d, "2000003010508", "M003", "KG");
        assertEquals("1.050", ((EditText) d.findViewById(R.id.miktar_et)).getText().toString());
        d.findViewById(R.id.ekle_btn).performClick();
        // The second weighed barcode brings the line to 2.50, so it carries 1.45.
        tara(d, "2000003014508", "M003", "KG");
        d.findViewById(R.id.ekle_btn).performClick();
        assertEquals("2.50", metin(satir(d, "M003"), R.id.toplanan_tv));
        // A third scan would go past the line's ordered amount, so the add leaves 2.50.
        tara(d, "2000003010508", "M003", "KG"); // the full line takes no more
        d.findViewById(R.id.ekle_btn).performClick();
        assertEquals("2.50", metin(satir(d, "M003"), R.id.toplanan_tv));
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText("ABC"); // unknown and short
        // An unknown code short enough not to match anything is refused on Ekle with the same
        // toast as an item outside the order.
        d.findViewById(R.id.urun_bul_btn).performClick();
        d.findViewById(R.id.ekle_btn).performClick();
        assertEquals("Girdiğiniz ürün sipariş listesinde yok.", ShadowToast.getTextOfLatestToast());
    }

    private static void lotAl(ListView lotlar, int sira, String miktar) {
        // populateItems builds the rows so that the row at sira exists as a child; sira 0 is the
        // first lot listed.
        shadowOf(lotlar).populateItems();
        View v = lotlar.getChildAt(sira);
        ((EditText) v.findViewById(R.id.alicak_mik_sli_et)).setText(miktar);
        v.findViewById(R.id.islem_btn).performClick();
    }

    /** Ekle on a lot-tracked line: the lot dialog, all lots of the order's warehouse listed. */
    private static Dialog lotlar(Dialog d) {
        // On a lot-tracked item, Ekle opens the lot dialog instead of adding. lot_bul_btn fills
        // the list in the background, and the wait expects exactly two lots.
        d.findViewById(R.id.ekle_btn).performClick();
        Dialog lot = ShadowDialog.getLatestDialog();
        lot.findViewById(R.id.lot_bul_btn).performClick();
        bekle(() -> ((ListView) lot.findViewById(R.id.lot_lst)).getAdapter().getCount() == 2);
        return lot;
    }

    private static AlertDialog sonuc(String mesaj) {
        // Only an alert with exactly that message ends the wait, so an earlier alert with another
        // message is skipped.
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && mesaj.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void lotlarSecilirVeGonderilir() throws Exception {
        SQLiteDatabase db = yerelVeri();
        Dialog d = siparisAc(ekran("0"), "SS-8001");
        tara(d, "8690000000042", "M004", "ADET");
        Dialog lot = lotlar(d);
        lotAl(lot.findViewById(R.id.lot_lst), 1, "2"); // LOT2402 expires after LOT2401
        // Taking the later-expiring lot first is refused with this toast, and the line does not
        // change.
        assertEquals("Son kullanma tarihi daha önce olan  lot mevcut.", ShadowToast.getTextOfLatestToast());
        lotAl(lot.findViewById(R.id.lot_lst), 0, "3");
        // ln_tm_ln closes the lot dialog and adds the lot amounts taken to the line: 3.00.
        lot.findViewById(R.id.ln_tm_ln).performClick();
        assertEquals("3.00", metin(satir(d, "M004"), R.id.toplanan_tv));
        lot = lotlar(d); // the lots taken before are not counted again
        lotAl(lot.findViewById(R.id.lot_lst), 0, "2");
        lot.findViewById(R.id.ln_tm_ln).performClick();
        // The second pass adds 2 more, giving 5.00. Each pass leaves its own row in
        // URUN_KONTROL_LOT_TEMP, two rows in all.
        assertEquals("5.00", metin(satir(d, "M004"), R.id.toplanan_tv));
        assertEquals(2, db.rawQuery("SELECT * FROM URUN_KONTROL_LOT_TEMP WHERE UST_REF = '8001'", null).getCount());
        d.findViewById(R.id.onay_btn).performClick();
        sonuc("Sipariş Tamamlandı.");
        assertEquals(25.0, sorgu("SELECT REMAMOUNT FROM LG_001_01_SLTRANS WHERE LOGICALREF = 1").getJSONObject(0).getDouble("REMAMOUNT"), 0);
        assertEquals(5.0, sorgu("SELECT SHIPPEDAMOUNT FROM LG_001_01_ORFLINE WHERE LOGICALREF = 8002").getJSONObject(0).getDouble("SHIPPEDAMOUNT"), 0);
    }

    @Test
    public void bosLotMiktariSorulur() throws Exception {
        yerelVeri();
        Dialog d = siparisAc(ekran("0"), "SS-8001");
        tara(d, "8690000000042", "M004", "ADET");
        Dialog lot = lotlar(d);
        // An empty lot amount is refused with a toast, and the lot dialog stays open.
        lotAl(lot.findViewById(R.id.lot_lst), 0, "");
        assertEquals("Lütfen miktar giriniz.", ShadowToast.getTextOfLatestToast());
        assertTrue(lot.isShowing());
    }

    @Test
    public void stokYeriTakipliUrunHizliSayimdaYerSorar() throws Exception {
        SQLiteDatabase db = yerelVeri();
        // SS-8004 holds M8001, which asks for a stock place when it is scanned in quick mode.
        Dialog d = siparisAc(ekran("0"), "SS-8004");
        ((CheckBox) d.findViewById(R.id.urun_top_hiz_chck)).setChecked(true);
        ((EditText) d.findViewById(R.id.miktar_et)).setText("2");
        tara(d, "8690000080011", "M8001", "ADET");
        // The place dialog reuses lot_giris_et and is a different dialog from the order dialog.
        Dialog yer = ShadowDialog.getLatestDialog();
        assertTrue(yer != d && yer.isShowing() && yer.findViewById(R.id.lot_giris_et) != null);
        assertEquals("0.00", metin(satir(d, "M8001"), R.id.toplanan_tv)); // nothing added before the place
        ((EditText) yer.findViewById(R.id.lot_giris_et)).setText("RAF-A1");
        yer.findViewById(R.id.lot_bul_btn).performClick(); // looks the code up as a lot of the item
        // The lookup shows a progress dialog, and its closing marks the end of the lookup.
        bekle(() -> listeGeldi());
        yer.findViewById(R.id.ln_tm_ln).performClick();
        // The 2 is added only after the place dialog's Tamam. It is stored in URUN_KONTROL_TEMP as
        // 2.0 for order 8004.
        assertEquals("2.00", metin(satir(d, "M8001"), R.id.toplanan_tv));
        assertEquals(1, db.rawQuery("SELECT * FROM URUN_KONTROL_TEMP WHERE UST_REF = '8004' AND TOPLANAN = '2.0'", null).getCount());
        assertEquals(0, db.rawQuery("SELECT * FROM URUN_KONTROL_LOT_TEMP", null).getCount()); // the place is kept nowhere
    }

    @Test
    public void toplananSilinir() throws Exception {
        yerelVeri().execSQL("INSERT INTO URUN_KONTROL_TEMP (UST_REF, LOGICALREF, TOPLANAN) VALUES ('8005', '8007', '3.0')");
        Dialog d = siparisAc(ekran("0"), "SS-8005");
        assertEquals("0.00", metin(satir(d, "M002"), R.id.irs_ayrinti_stok_mik)); // no stock row in the order's warehouse
        // Long press on the line opens a popup, and its delete item asks for confirmation. After
        // the positive button the dialog is rebuilt as a new instance, so the wait looks for a
        // dialog other than d.
        satir(d, "M002").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.urun_kotrol_sil));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.onay_btn) != null);
        Dialog yeni = ShadowDialog.getLatestDialog();
        assertTrue(yeni.isShowing());
        // The rebuilt dialog shows 0.00 collected for M002 and the same customer as before.
        assertEquals("0.00", metin(satir(yeni, "M002"), R.id.toplanan_tv));
        assertEquals("Yıldız Market-İstiklal Cad. N", metin(yeni.getWindow().getDecorView(), R.id.dialog_cari_adi_tv));
    }

    /** The barcode-link dialog, opened by a long press on the product field holding a new barcode. */
    static Dialog barkodPenceresi(Dialog siparis) {
        // The barcode belongs to no item, so a long press on the field opens the barcode-link
        // dialog.
        EditText urun = siparis.findViewById(R.id.urun_bilgi_et_1);
        urun.setText("8690000099999");
        urun.performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void barkodKaydedilirVeBulunur() throws Exception {
        SQLiteDatabase db = yerelVeri();
        // Local lookup is used. Another firm's item named Makarna is added to check that the name
        // search keeps to firm 001.
        db.execSQL("UPDATE AYARLAR SET URUN_KONT_ON_OFF = '0'");
        db.execSQL("INSERT INTO STOKLAR (CODE, NAME, BARCODEBIRIMI, FRMNO) VALUES ('X9', 'Makarna Başka Firma', 'ADET', '002')");
        Dialog d = siparisAc(ekran("0"), "SS-8002");
        Dialog b = barkodPenceresi(d);
        android.widget.AutoCompleteTextView ad = b.findViewById(R.id.i_urun_bilgi_aet);
        ad.setText("makarna");
        b.findViewById(R.id.i_urun_bul).performClick();
        assertEquals(1, ad.getAdapter().getCount()); // only the firm's items
        // The product field takes the name---code form the search offers. Spinner position 1 is
        // KOLI, M002's second unit in BIRIMLER.
        ad.setText("Makarna 500 g---M002");
        ((Spinner) b.findViewById(R.id.i_birim_spn)).setSelection(1);
        b.findViewById(R.id.i_kaydet_btn).performClick();
        assertFalse(b.isShowing());
        // The new barcode is stored in the BARCODE table with unit KOLI. The next scan finds M002
        // in KOLI, and adding 1 shows 1.00 collected.
        assertEquals(1, db.rawQuery("SELECT * FROM BARCODE WHERE BARCODE = '8690000099999' AND BIRIM = 'KOLI'", null).getCount());
        tara(d, "8690000099999", "M002---Makarna", "KOLI");
        ekle(d, "1");
        assertEquals("1.00", metin(satir(d, "M002"), R.id.toplanan_tv));
    }

    @Test
    public void barkodBaskaFirmaninStokunaYazilmaz() throws Exception {
        SQLiteDatabase db = yerelVeri();
        // Firm 002 has a row with the same code M001 and unit KOLI; it must stay as it was after
        // the save.
        db.execSQL("INSERT INTO STOKLAR (BARCODE, CODE, NAME, BARCODEBIRIMI, FRMNO) VALUES ('2000999', 'M001', 'Ayçiçek Yağı 5 L', 'KOLI', '002')");
        Dialog d = siparisAc(ekran("0"), "SS-8001");
        Dialog b = barkodPenceresi(d);
        ((EditText) b.findViewById(R.id.i_urun_bilgi_aet)).setText("Ayçiçek Yağı 5 L---M001");
        ((Spinner) b.findViewById(R.id.i_birim_spn)).setSelection(1); // KOLI, a unit the firm's item already has
        b.findViewById(R.id.i_kaydet_btn).performClick();
        assertFalse(b.isShowing());
        // Here the new barcode lands in STOKLAR for firm 001, and firm 002's row keeps its own
        // barcode.
        assertEquals(1, db.rawQuery("SELECT * FROM STOKLAR WHERE BARCODE = '8690000099999' AND FRMNO = '001'", null).getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM STOKLAR WHERE BARCODE = '2000999' AND FRMNO = '002'", null).getCount());
    }

    @Test
    public void sevkFaturaVeIzlenebilirlikleOnaylanir() throws Exception {
        SQLiteDatabase db = yerelVeri();
        db.execSQL("UPDATE AYARLAR SET URUN_KONT_ON_OFF = '0', FRMNAME = 'ESASLI'");
        // Invoice flag "1" makes the confirmation write both the dispatch and the invoice.
        urun_kontrol a = ekran("1");
        Dialog d = siparisAc(a, "SS-8002");
        ((Button) d.findViewById(R.id.ir_tarih_btn)).performClick();
        // The date picked in the dispatch-date dialog comes back below as the fiche's DATE_, in
        // dotted day.month.year form.
        Dialog tarih = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) tarih.findViewById(R.id.irs_picker)).updateDate(2026, 0, 15);
        tarih.findViewById(R.id.irs_tar_tamam_btn).performClick();
        // Under ESASLI, the dashed barcode's party and expiry are carried into IZLENEBILIRLIK when
        // the order is confirmed.
        tara(d, "8690000000035-P12-150327", "M002", "ADET"); // code-party-expiry
        ((Spinner) d.findViewById(R.id.birim_sp)).setSelection(1);
        ekle(d, "2");
        d.findViewById(R.id.onay_btn).performClick();
        AlertDialog tamam = sonuc("Sipariş Tamamlandı.");
        // The wait dialog is already closed when the success alert is up.
        assertFalse(a.islem_bekle_dialog.isShowing());
        // The negative button refreshes the list: SS-8002 is gone, SS-8001 stays, and
        // URUN_KONTROL_TEMP is emptied.
        tamam.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ListView liste = a.findViewById(R.id.sip_list);
        bekle(() -> listeGeldi() && numara(liste, "SS-8001") != null && numara(liste, "SS-8002") == null);
        assertEquals(0, db.rawQuery("SELECT * FROM URUN_KONTROL_TEMP", null).getCount());
        JSONArray irs = sorgu("SELECT F.TRCODE, CONVERT(VARCHAR, F.DATE_, 104) TARIH, L.AMOUNT, I.TRCODE FATURA FROM LG_001_01_STFICHE F"
                + " JOIN LG_001_01_STLINE L ON L.STFICHEREF = F.LOGICALREF JOIN LG_001_01_INVOICE I ON I.LOGICALREF = F.INVOICEREF"
                + " JOIN INVOICE S ON S.GUID = F.GUID WHERE L.ORDTRANSREF = 8004");
        assertEquals("[{\"TRCODE\":8,\"TARIH\":\"15.01.2026\",\"AMOUNT\":2,\"FATURA\":8}]", irs.toString());
        // The traceability row is written later than the alert, so it is waited for. sorgu's
        // checked exception counts as not yet written.
        bekle(() -> { try { return sorgu("SELECT * FROM IZLENEBILIRLIK WHERE SIPREF = 8002").length() == 1; } catch (Exception e) { return false; } });
        assertEquals("8002 P12 15.03.2027", sorgu("SELECT CONCAT(SIPREF, ' ', PARTINO, ' ', SKT) S FROM IZLENEBILIRLIK WHERE SIPREF = 8002")
                .getJSONObject(0).getString("S"));
    }

    @Test
    public void esasliEksikKodAranirCikarilanIzlenebilirliktenDuser() throws Exception {
        yerelVeri().execSQL("UPDATE AYARLAR SET URUN_KONT_ON_OFF = '0', FRMNAME = 'ESASLI'");
        Dialog d = siparisAc(ekran("0"), "SS-8002");
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText("8690000000035-P12"); // no expiry part: a plain code
        d.findViewById(R.id.urun_bul_btn).performClick();
        d.findViewById(R.id.ekle_btn).performClick();
        assertEquals("Girdiğiniz ürün sipariş listesinde yok.", ShadowToast.getTextOfLatestToast());
        tara(d, "8690000000035-P12-150327", "M002", "ADET");
        ((Spinner) d.findViewById(R.id.birim_sp)).setSelection(1);
        ekle(d, "2");
        ((CheckBox) d.findViewById(R.id.cikar_check)).setChecked(true);
        // The same dashed barcode is scanned again with removal on: 2 added, then 1 removed,
        // leaves 1.00.
        tara(d, "8690000000035-P12-150327", "M002", "ADET");
        ((Spinner) d.findViewById(R.id.birim_sp)).setSelection(1);
        ekle(d, "1");
        assertEquals("1.00", metin(satir(d, "M002"), R.id.toplanan_tv));
        d.findViewById(R.id.onay_btn).performClick();
        sonuc("Sipariş Tamamlandı.");
        bekle(() -> { try { return sorgu("SELECT * FROM IZLENEBILIRLIK WHERE SIPREF = 8002").length() == 1; } catch (Exception e) { return false; } });
        // The traceability row keeps only the net 1, not the 2 first added.
        assertEquals(1.0, sorgu("SELECT MIKTAR FROM IZLENEBILIRLIK WHERE SIPREF = 8002").getJSONObject(0).getDouble("MIKTAR"), 0);
    }

    @Test
    public void gonderilemeyenSevkBirKezSoylenir() throws Exception {
        yerelVeri();
        urun_kontrol a = ekran("0");
        siparisAc(a, "SS-8002").findViewById(R.id.onay_btn).performClick(); // nothing collected
        // The server's error text is shown as is.
        sonuc("Missing invoicelist or invoicelinelist");
        // ProgressDialog extends AlertDialog, so it is filtered out. Only the error alert may have
        // been shown, once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AlertDialog
                && !(x instanceof android.app.ProgressDialog)).count());
        assertFalse(a.islem_bekle_dialog.isShowing());
    }

    @Test
    public void sunucuYokkenSevkVeListeSoylenir() throws Exception {
        yerelVeri();
        urun_kontrol a = ekran("0");
        Dialog d = siparisAc(a, "SS-8002");
        // The server is stopped after the dialog opens, so the send and then the list fetch both
        // fail. Each failure is reported by toast, and the wait dialog is closed.
        sunucu.stop();
        d.findViewById(R.id.onay_btn).performClick();
        bekle(() -> "İşlem Tamamlanamadı.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.islem_bekle_dialog.isShowing());
        a.findViewById(R.id.sip_getr_btn).performClick();
        bekle(() -> "Sunucuya bağlanılamadı.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The warehouse dialog's "urun_kontrol_irs_btn", listing today's sales dispatches. */
    private urun_kontrol_irs irsEkran() {
        // Today is set on the date picker before the fetch because the screen lists dispatches of
        // the chosen date.
        Bundle icerik = menuIntent(urun_kontrol_irs.class).getExtras();
        icerik.putString("sip_tr", "1");
        icerik.putString("onay_tr", "8");
        icerik.putString("fatura", "0");
        urun_kontrol_irs a = Robolectric.buildActivity(urun_kontrol_irs.class,
                new Intent(RuntimeEnvironment.getApplication(), urun_kontrol_irs.class).putExtras(icerik)).setup().get();
        java.time.LocalDate bugun = java.time.LocalDate.now();
        ((android.widget.DatePicker) a.findViewById(R.id.irs_tarih)).updateDate(bugun.getYear(), bugun.getMonthValue() - 1, bugun.getDayOfMonth());
        a.findViewById(R.id.sip_getr_btn).performClick();
        ListView liste = a.findViewById(R.id.sip_list);
        // Waits for IRS-8051 rather than any row, then builds the children so the row can be
        // long-clicked.
        bekle(() -> listeGeldi() && numara(liste, "IRS-8051") != null);
        shadowOf(liste).populateItems();
        View irs = null;
        for (int i = 0; i < liste.getChildCount(); i++)
            if (metin(liste.getChildAt(i), R.id.irs_no_tv).equals("IRS-8051")) irs = liste.getChildAt(i);
        assertEquals("Güneş Gıda Ltd. Şti.", metin(irs, R.id.cari_adi_tv));
        irs.performLongClick();
        // The wait ends only when the dialog's line list holds the dispatch's two lines.
        bekle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.onay_btn) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sip_list)).getAdapter().getCount() == 2);
        return a;
    }

    @Test
    public void irsaliyeSayilirVeOnaylanir() throws Exception {
        yerelVeri();
        irsEkran();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("4.0", metin(satir(d, "M001"), R.id.miktar_tv));
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText("8690000000011");
        // The dispatch line holds 4, so 5 is refused, and then 4 fills it.
        ekle(d, "5");
        assertEquals("Girilen Miktar Sipariş Miktarından Fazla Olamaz", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText("8690000000011");
        ekle(d, "4");
        assertEquals("4.00", metin(satir(d, "M001"), R.id.toplanan_tv));
        assertEquals("ADET 12.0", metin(satir(d, "M002"), R.id.birim_tv) + " " + metin(satir(d, "M002"), R.id.miktar_tv)); // 1 KOLI
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText("8690000000035");
        // M002's line of 1 KOLI is shown as 12.0 ADET, so 12 ADET fills it.
        ekle(d, "12");
        assertEquals("12.00", metin(satir(d, "M002"), R.id.toplanan_tv));
        d.findViewById(R.id.onay_btn).performClick();
        sonuc("Sipariş Tamamlandı.");
        // The server must end up with one dispatch of TRCODE 8 whose lines are 4 and 12, ordered
        // by amount.
        assertEquals("[{\"TRCODE\":8,\"AMOUNT\":4},{\"TRCODE\":8,\"AMOUNT\":12}]", sorgu("SELECT F.TRCODE, L.AMOUNT FROM LG_001_01_STFICHE F"
                + " JOIN LG_001_01_STLINE L ON L.STFICHEREF = F.LOGICALREF JOIN INVOICE S ON S.GUID = F.GUID ORDER BY L.AMOUNT").toString());
    }

    @Test
    public void irsaliyedeBarkodKaydedilir() throws Exception {
        SQLiteDatabase db = yerelVeri();
        irsEkran();
        Dialog d = ShadowDialog.getLatestDialog();
        Dialog b = barkodPenceresi(d);
        ((EditText) b.findViewById(R.id.i_urun_bilgi_aet)).setText("Makarna 500 g---M002");
        b.findViewById(R.id.i_kaydet_btn).performClick();
        assertFalse(b.isShowing());
        // The link dialog saves into BARCODE, and typing the new barcode in the dispatch dialog
        // then shows Makarna 500 g.
        assertEquals(1, db.rawQuery("SELECT * FROM BARCODE WHERE BARCODE = '8690000099999'", null).getCount());
        ((EditText) d.findViewById(R.id.urun_bilgi_et_1)).setText("8690000099999");
        assertEquals("Makarna 500 g", metin(d.getWindow().getDecorView(), R.id.toplama_urun_adi_tv));
    }

    @Test
    public void irsaliyedeSunucuYokkenSoylenir() throws Exception {
        yerelVeri();
        urun_kontrol_irs a = irsEkran();
        // The server is stopped after the dialog opened: the send fails with an alert, and the
        // list fetch with a toast.
        sunucu.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.onay_btn).performClick();
        sonuc("İşlem Tamamlanamadı.");
        a.findViewById(R.id.sip_getr_btn).performClick();
        bekle(() -> "Sunucuya bağlanılamadı.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
