/*
 * Drives the menu's warehouse dialog under Robolectric through three screens: counting (sayim),
 * warehouse transfer (ambar_transfer) and the transfer check (ambar_kontrol). Before each test,
 * yerelVeriler saves the settings, opens the local database into db and seeds AMBARLAR, STOKLAR
 * and BIRIMLER through yaz. Each test then opens its screen with depodan and works the views and
 * dialogs as a user would. Results are checked with SQL, either through tek on the local tables or
 * through sorgu, whose result is read as a JSON array of row objects. The sayimBaslat and
 * transferBaslat helpers confirm the session dialog first, because later steps rely on the
 * warehouse and date it sets.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The menu's warehouse dialog: stock count (sayim), warehouse transfer (ambar_transfer), transfer check (ambar_kontrol). */
public class DepoTest extends AppTestBase {

    /**
     * Opened once per test in yerelVeriler and shared by yaz and tek; the seeded rows are the ones
     * the screens are expected to list, as the assertions on their lists show.
     */
    private SQLiteDatabase db;

    @Before
    public void yerelVeriler() throws Exception {
        ayarlarKaydet();
        // Opened after ayarlarKaydet, so the settings rows and the seeded rows go into the same
        // local database.
        db = new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // as ayarlar_menu's refresh writes them from the seed of 10-firm-001.sql
        yaz("AMBARLAR", "AMBAR,NR,DIVISNR,FRMNO", "Merkez Ambar,0,0,001", "Sevkiyat Ambarı,1,0,001");
        // Three items, one per case the tests need: a plain item (M002), a weighed item with
        // WBARCODESHIFT 3 and unit KG (M003, barcode 2000003) and a lot-tracked item with
        // TRACKTYPE 1 (M004).
        yaz("STOKLAR", "BARCODE,CODE,NAME,KDV,ANABIRIM,BARCODEBIRIMI,LOGICALREF,TRACKTYPE,WBARCODESHIFT,STOKDURUMU,FRMNO",
                "8690000000035,M002,Makarna 500 g,10,ADET,ADET,2,0,0,500,001",
                "2000003,M003,Beyaz Peynir (Tartılı),10,KG,KG,3,0,3,35.75,001",
                "8690000000042,M004,Süt 1 L (Lotlu),10,ADET,ADET,4,1,0,48,001");
        // ITEMREF points at STOKLAR's LOGICALREF. M002 has two units, ADET and KOLI with UINFO2
        // 12, while M003 and M004 have one unit each.
        yaz("BIRIMLER", "ITEMREF,CODE,BIRIM,UINFO1,UINFO2,FIYAT,KDV,CURRENCY,FRMNO",
                "2,M002,ADET,1,1,20,10,0,001", "2,M002,KOLI,1,12,240,10,0,001",
                "3,M003,KG,1,1,300,10,0,001", "4,M004,ADET,1,1,35,10,0,001");
    }

    /**
     * Matches values to columns by position after splitting both on commas. For example,
     * "2,M002,KOLI,1,12,240,10,0,001" gives ITEMREF=2, CODE=M002, BIRIM=KOLI, UINFO1=1, UINFO2=12
     * and so on. A value must not contain a comma, and a row with fewer values than columns throws
     * ArrayIndexOutOfBoundsException.
     */
    private void yaz(String tablo, String sutunlar, String... satirlar) {
        String[] ad = sutunlar.split(",");
        for (String satir : satirlar) {
            ContentValues cv = new ContentValues();
            String[] deger = satir.split(",");
            // Every value goes into ContentValues as a string, so numbers such as 35.75 are stored
            // as the column's affinity converts them.
            for (int i = 0; i < ad.length; i++) cv.put(ad[i], deger[i]);
            db.insert(tablo, null, cv);
        }
    }

    /** Opens the menu, its warehouse dialog and there the given entry. */
    private <T extends Activity> T depodan(Class<T> ekran, int giris) {
        // setup() runs the menu through create, start and resume, using the intent built by
        // menuIntent.
        menu m = Robolectric.buildActivity(menu.class, menuIntent(menu.class)).setup().get();
        m.findViewById(R.id.depo_ln).performClick();
        // The warehouse dialog opened by depo_ln is the latest dialog, so the entry id given by
        // the caller is looked up inside that dialog.
        ShadowDialog.getLatestDialog().findViewById(giris).performClick();
        return sonrakiEkran(m, ekran);
    }

    /**
     * Returns the first column of the first row, or null when there is no row. COUNT(*) always
     * yields a row, so it gives "0" rather than null, while GROUP_CONCAT over no rows gives null.
     */
    private String tek(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Searches through the screen's search button.
     */
    private static void bul(Activity a, String metin) {
        ((EditText) a.findViewById(R.id.aoet)).setText(metin);
        a.findViewById(R.id.bul_bul_btn).performClick();
    }

    /**
     * Submits with an Enter key-down on the field instead of the button; lotDialogu and the
     * transfer tests submit this way.
     */
    private static void enter(Activity a, String metin) {
        ((EditText) a.findViewById(R.id.aoet)).setText(metin);
        a.findViewById(R.id.aoet).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * populateItems lays out the ListView's rows so getChildAt can return them. It runs on every
     * call because deleting or adding lines changes the list.
     */
    private static View satir(ListView liste, int i) {
        shadowOf(liste).populateItems();
        return liste.getChildAt(i);
    }

    /** Today in the dialog's date picker (Robolectric's clock starts it in 1970); lets the spinners settle. */
    private static void bugun(Dialog d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        ((android.widget.DatePicker) d.findViewById(R.id.datePicker1)).updateDate(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        // Runs the main-thread tasks posted by the date change, so the pickers hold the new date
        // before the dialog is confirmed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ sayim

    /** The session dialog's warehouse and date, confirmed; lot mode as given. */
    private sayim sayimBaslat(boolean lotlu) {
        // The session dialog is the latest dialog right after the screen opens, and both its date
        // and its lot checkbox are set there.
        sayim s = depodan(sayim.class, R.id.sayim_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        bugun(d);
        // The lot checkbox is clicked only in lot mode, so it is left at its default otherwise.
        if (lotlu) d.findViewById(R.id.lot_sayim_chck).performClick();
        d.findViewById(R.id.ln_tm_ln).performClick();
        // The condition passed to bekle is that the session dialog is no longer showing, which
        // marks the session as started.
        bekle(() -> !ShadowDialog.getLatestDialog().isShowing());
        return s;
    }

    @Test
    public void sayimOturumuSayilanlariListelerVeSatirSilinir() {
        // The seeded row uses today's date in dd.MM.yyyy, the same day bugun puts in the picker,
        // so the new session is expected to list it.
        String bugun = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
        yaz("SAYIM", "AMBAR,BIRIM,MIKTAR,URUN_CODE,TARIH,NAME,K_TARIH,K_SAAT,STATUS,BARCODE",
                "0,ADET,7,M002," + bugun + ",Makarna 500 g," + bugun + "," + bugun + " 09:30:00,0,8690000000035");
        sayim s = sayimBaslat(false);
        ListView liste = s.findViewById(R.id.sayim_list);
        assertEquals(1, liste.getAdapter().getCount());
        assertEquals("Makarna 500 g", ((TextView) satir(liste, 0).findViewById(R.id.urun_adi_tv)).getText().toString());

        satir(liste, 0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped on screen. Its click listener is called directly with the sil
        // item, and the confirmation alert's positive button deletes the row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sil));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(() -> liste.getAdapter().getCount() == 0);
        // The delete must reach the table, not only the adapter.
        assertEquals("0", tek("SELECT COUNT(*) FROM SAYIM"));
    }

    @Test
    public void lotluUrunSayilirLotBilgisiyleKaydedilir() {
        sayim s = sayimBaslat(true);
        // With M004's barcode, the label shows CODE---NAME.
        bul(s, "8690000000042");
        assertEquals("M004---Süt 1 L (Lotlu)", ((TextView) s.findViewById(R.id.urun_adi_tv)).getText().toString());
        ((EditText) s.findViewById(R.id.miktar_et)).setText("12");
        // For a lot-tracked item, tamam opens the lot dialog instead of saving right away.
        s.findViewById(R.id.tamam_btnn).performClick();

        Dialog lot = ShadowDialog.getLatestDialog();
        ((EditText) lot.findViewById(R.id.stok_yeri_et)).setText("RAF-3");
        ((EditText) lot.findViewById(R.id.lot__et)).setText("LOT2401");
        ((EditText) lot.findViewById(R.id.skt_et)).setText("31.12.2027");
        lot.findViewById(R.id.lot_tm_ln).performClick();

        assertEquals(1, ((ListView) s.findViewById(R.id.sayim_list)).getAdapter().getCount());
        // One row holds the session's warehouse 0, the unit ADET, the quantity 12 and the lot data
        // from the dialog. SERILOTKONTOL is 1 for this lot item.
        assertEquals("0|ADET|12|M004|8690000000042|LOT2401|1|31.12.2027|RAF-3", tek("SELECT AMBAR||'|'||BIRIM||'|'||MIKTAR"
                + "||'|'||URUN_CODE||'|'||BARCODE||'|'||SERILOT||'|'||SERILOTKONTOL||'|'||SKT||'|'||STOK_YERI FROM SAYIM"));
    }

    @Test
    public void tartiliBarkodHizliSayimdaHemenEklenirKisaGirisBulunmaz() {
        sayim s = sayimBaslat(false);
        // In quick mode a search adds the counted row at once, without tamam.
        s.findViewById(R.id.hizli_say_check).performClick();
        bul(s, "2000003012345");
        // The full scanned barcode is kept, with M003, KG and a quantity of 1.234.
        assertEquals("M003|KG|1.234|2000003012345", tek("SELECT URUN_CODE||'|'||BIRIM||'|'||MIKTAR||'|'||BARCODE FROM SAYIM"));

        bul(s, "12345");
        // The short entry "12345" matches no item, so the count stays at one row.
        assertEquals("1", tek("SELECT COUNT(*) FROM SAYIM"));
    }

    @Test
    public void barkodTanimlanirVeSayimdaBulunur() {
        sayim s = sayimBaslat(false);
        ((EditText) s.findViewById(R.id.aoet)).setText("8691234567890");
        // A long press on the field opens the barcode-definition dialog for the text it holds.
        s.findViewById(R.id.aoet).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("8691234567890", ((TextView) d.findViewById(R.id.i_barcode_tv)).getText().toString());
        ((EditText) d.findViewById(R.id.i_urun_bilgi_aet)).setText("makarna");
        d.findViewById(R.id.i_urun_bul).performClick();
        // Items in this dialog's suggestions read NAME---CODE, the reverse of the screen's
        // CODE---NAME label.
        String secilen = ((AutoCompleteTextView) d.findViewById(R.id.i_urun_bilgi_aet)).getAdapter().getItem(0).toString();
        assertEquals("Makarna 500 g---M002", secilen);
        ((EditText) d.findViewById(R.id.i_urun_bilgi_aet)).setText(secilen);
        // Putting the chosen suggestion in the field selects the item's main unit in the spinner.
        assertEquals("ADET", ((Spinner) d.findViewById(R.id.i_birim_spn)).getSelectedItem());
        d.findViewById(R.id.i_kaydet_btn).performClick();

        // The new barcode is saved to the local BARCODE table with STATUS 0, so the later search
        // by it finds M002.
        assertEquals("M002|8691234567890|ADET|0", tek("SELECT CODE||'|'||BARCODE||'|'||BIRIM||'|'||STATUS FROM BARCODE"));
        bul(s, "8691234567890");
        assertEquals("M002---Makarna 500 g", ((TextView) s.findViewById(R.id.urun_adi_tv)).getText().toString());
    }

    @Test
    public void kameraOkumasiUrunAlaninaGelir() {
        sayim s = sayimBaslat(false);
        s.findViewById(R.id.barcode_btn).performClick();
        // barcode_btn starts the ZXing scan intent for a result.
        Intent istek = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", istek.getAction());
        // The scanner's SCAN_RESULT extra is delivered as the result and ends up in the search
        // field.
        shadowOf(s).receiveResult(istek, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8690000000035"));
        assertEquals("8690000000035", ((EditText) s.findViewById(R.id.aoet)).getText().toString());
    }

    @Test
    public void geriIleKapatilanOturumunSayimiSonrakiOturumdaListelenir() {
        sayim s = depodan(sayim.class, R.id.sayim_btn);
        // Runs pending main-looper tasks first, so the session dialog is in place when back is
        // pressed on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        // After the dialog is closed with back, the screen still counts: a search and tamam write
        // a row.
        bul(s, "8690000000035");
        s.findViewById(R.id.tamam_btnn).performClick();
        assertEquals("1", tek("SELECT COUNT(*) FROM SAYIM"));

        sayim yeni = depodan(sayim.class, R.id.sayim_btn);
        // Neither session here calls bugun, so both keep the picker's starting date. The second
        // session is confirmed as it opens, and its list is expected to show the first session's
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.ln_tm_ln).performClick();
        ListView liste = yeni.findViewById(R.id.sayim_list);
        bekle(() -> liste.getAdapter().getCount() == 1);
    }

    @Test
    public void esasliFirmadaEksikParcaliGirisEkraniKapatmaz() {
        // Switching the firm name to ESASLI turns on parsing of dash-separated entries.
        db.execSQL("UPDATE AYARLAR SET FRMNAME = 'ESASLI'");
        sayim s = sayimBaslat(false);
        // An entry of barcode-45-311227 in three parts still finds M002.
        bul(s, "8690000000035-45-311227");
        assertEquals("M002---Makarna 500 g", ((TextView) s.findViewById(R.id.urun_adi_tv)).getText().toString());
        bul(s, "8690000000035-45");
        // An entry with only two parts clears the search field, and the screen stays usable.
        assertEquals("", ((EditText) s.findViewById(R.id.aoet)).getText().toString());
    }

    // ------------------------------------------------------------------ ambar_transfer, ambar_kontrol

    /** Source warehouse 0 (Merkez Ambar) to destination 1 (Sevkiyat Ambarı), today. */
    private ambar_transfer transferBaslat() {
        // The transfer's session dialog sets the source warehouse, the destination warehouse and
        // the date.
        ambar_transfer t = depodan(ambar_transfer.class, R.id.ambar_transfer_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.ambari_sp)).setSelection(0);
        ((Spinner) d.findViewById(R.id.ambar_sp)).setSelection(1);
        bugun(d);
        d.findViewById(R.id.ln_tm_ln).performClick();
        // Runs pending main-looper tasks so the header text is set before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Merkez Ambar ==>> Sevkiyat Ambarı", ((TextView) t.findViewById(R.id.ambar_tv)).getText().toString());
        return t;
    }

    /** Finds the lot item M004 by its barcode and opens its lot dialog with the source warehouse's lots. */
    private Dialog lotDialogu(ambar_transfer t) {
        enter(t, "8690000000042");
        t.findViewById(R.id.tamam_btnn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // lot_bul_btn loads the lots. The condition passed to bekle is that exactly two lots are
        // listed, LOT2401 and LOT2402, the codes the tests pick from.
        d.findViewById(R.id.lot_bul_btn).performClick();
        bekle(() -> ((ListView) d.findViewById(R.id.lot_lst)).getAdapter().getCount() == 2);
        return d;
    }

    /**
     * Goes through every row and, for each row whose lot code equals kod, sets the amount and
     * presses islem_btn. If no row matches, nothing happens.
     */
    private static void lotAl(Dialog d, String kod, String miktar) {
        ListView lotlar = d.findViewById(R.id.lot_lst);
        for (int i = 0; i < lotlar.getAdapter().getCount(); i++) {
            View lot = satir(lotlar, i);
            if (!((TextView) lot.findViewById(R.id.serilot_sli_tv)).getText().toString().equals(kod)) continue;
            ((EditText) lot.findViewById(R.id.alicak_mik_sli_et)).setText(miktar);
            lot.findViewById(R.id.islem_btn).performClick();
        }
    }

    private void gonder(ambar_transfer t) {
        t.findViewById(R.id.trans_btn).performClick();
        // The condition passed to bekle is that the local A_TRANS table is empty again after
        // sending.
        bekle(() -> tek("SELECT COUNT(*) FROM A_TRANS").equals("0"));
    }

    /** The lot lines (SLTRANS output) of the transfers sent: count, smallest and total amount. */
    private String gonderilenLotlar() throws Exception {
        // Joins lot lines to their slips and keeps only TRCODE 25 with IOCODE 3 lines.
        org.json.JSONObject o = sorgu("SELECT COUNT(*) AS N, MIN(SL.AMOUNT) AS E, SUM(SL.AMOUNT) AS T FROM LG_001_01_SLTRANS SL"
                + " JOIN LG_001_01_STFICHE F ON F.LOGICALREF = SL.STFICHEREF WHERE F.TRCODE = 25 AND SL.IOCODE = 3").getJSONObject(0);
        // For example, lots of 5 and 3 give "2|3.0|8.0", because getDouble turns whole numbers
        // into 3.0 and 8.0.
        return o.getInt("N") + "|" + o.getDouble("E") + "|" + o.getDouble("T");
    }

    @Test
    public void ikiSatirKendiLotlariylaGonderilirAmbarKontroldeListelenir() throws Exception {
        ambar_transfer t = transferBaslat();
        Dialog d = lotDialogu(t);
        // Both lines take from LOT2401, 5 and then 3, so the check is that each line keeps its own
        // lot amount rather than a merged 8.
        lotAl(d, "LOT2401", "5");
        d.findViewById(R.id.ln_tm_ln).performClick();
        d = lotDialogu(t);
        lotAl(d, "LOT2401", "3");
        d.findViewById(R.id.ln_tm_ln).performClick();
        assertEquals(2, ((ListView) t.findViewById(R.id.sayim_list)).getAdapter().getCount());
        gonder(t);
        assertEquals("2|3.0|8.0", gonderilenLotlar());
        // One row in INVOICE with IMPORT_STATUS 1 is expected for the single transfer sent.
        assertEquals(1, sorgu("SELECT * FROM INVOICE WHERE IMPORT_STATUS = 1").length());

        ambar_kontrol k = depodan(ambar_kontrol.class, R.id.ambar_kontrol_ln);
        ListView fisler = k.findViewById(R.id.ambar_list);
        // The check screen lists the existing AT009000 slip plus the new one.
        bekle(() -> fisler.getAdapter().getCount() == 2);
        View yeni = satir(fisler, 0);
        // The rows' order is not relied on: if row 0 is the existing AT009000 slip, row 1 is taken
        // as the new one.
        if (((TextView) yeni.findViewById(R.id.ak_fis_no_tv)).getText().toString().equals("AT009000")) yeni = satir(fisler, 1);
        assertEquals("Sevkiyat Ambarı", ((TextView) yeni.findViewById(R.id.ak_giris_ambar_tv)).getText().toString());
        yeni.performClick();
        ListView satirlar = ShadowDialog.getLatestDialog().findViewById(R.id.ambar_urun_item_list);
        // The new slip's dialog shows its two lines.
        bekle(() -> satirlar.getAdapter().getCount() == 2);
    }

    @Test
    public void sonraBitenLotReddedilirIkiLotluSatirLotMiktarlariylaGider() throws Exception {
        ambar_transfer t = transferBaslat();
        Dialog d = lotDialogu(t);
        // LOT2402 is refused while an earlier-expiring lot has nothing taken from it, and the
        // toast says so.
        lotAl(d, "LOT2402", "2");
        assertEquals("Son kullanma tarihi daha önce olan  lot mevcut.", ShadowToast.getTextOfLatestToast());
        lotAl(d, "LOT2401", "30");
        // Once LOT2401 has an amount, the same LOT2402 entry is accepted.
        lotAl(d, "LOT2402", "2");
        d.findViewById(R.id.ln_tm_ln).performClick();
        // The temporary lot table keeps one row per lot chosen, in the order they were taken.
        assertEquals("LOT2401|30,LOT2402|2", tek("SELECT GROUP_CONCAT(SLCODE||'|'||MIKTAR) FROM URUN_KONTROL_LOT_TEMP"));
        gonder(t);
        assertEquals("2|2.0|32.0", gonderilenLotlar());
        // After sending, the lot records with refs 1 and 2 are expected to have 0 and 16 left.
        assertEquals("[{\"REMAMOUNT\":0},{\"REMAMOUNT\":16}]",
                sorgu("SELECT REMAMOUNT FROM LG_001_01_SLTRANS WHERE LOGICALREF IN (1, 2) ORDER BY LOGICALREF").toString());
    }

    @Test
    public void satirSilinirKalanTartiliSatirGonderilir() throws Exception {
        ambar_transfer t = transferBaslat();
        // The plain item is found by its name, and its quantity of 4 is typed before tamam.
        enter(t, "Makarna 500 g");
        ((EditText) t.findViewById(R.id.miktar_et)).setText("4");
        t.findViewById(R.id.tamam_btnn).performClick();
        // The weighed barcode brings in its own quantity, so only a line note is typed.
        enter(t, "2000003012345");
        ((EditText) t.findViewById(R.id.a_trans_aciklama)).setText("soğuk");
        t.findViewById(R.id.tamam_btnn).performClick();
        ListView liste = t.findViewById(R.id.sayim_list);
        assertEquals(2, liste.getAdapter().getCount());

        // Row 1 is M002's line: after it is deleted, the only line sent is M003's.
        satir(liste, 1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sil));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(() -> liste.getAdapter().getCount() == 1);
        gonder(t);
        // The sent line has M003's stock ref 3, the weighed amount 1.234 and the line note.
        assertEquals("[{\"STOCKREF\":3,\"AMOUNT\":1.234,\"LINEEXP\":\"soğuk\"}]", sorgu("SELECT STOCKREF, AMOUNT, LINEEXP"
                + " FROM LG_001_01_STLINE WHERE TRCODE = 25 AND IOCODE = 3 AND STFICHEREF > 9001").toString());
    }

    @Test
    public void bosTransferReddiTekUyariylaGosterilir() {
        ambar_transfer t = transferBaslat();
        t.findViewById(R.id.trans_btn).performClick();
        // The condition is that at least one alert appears. The next line then requires exactly
        // one, so the empty transfer is refused with a single alert.
        bekle(() -> uyarilar().size() > 0);
        assertEquals(1, uyarilar().size());
        assertEquals("Eksik alan: invoicelinelist", shadowOf(uyarilar().get(0)).getMessage().toString());
    }

    @Test
    public void bosLotMiktariUyariylaGeriCevrilir() {
        ambar_transfer t = transferBaslat();
        Dialog d = lotDialogu(t);
        // An empty amount is refused with a toast, and no lot row is stored.
        lotAl(d, "LOT2401", "");
        assertEquals("Miktar giriniz.", ShadowToast.getTextOfLatestToast());
        lotAl(d, "LOT2401", "5");
        d.findViewById(R.id.ln_tm_ln).performClick();
        // Only the later amount of 5 is stored, so the refused entry left nothing behind.
        assertEquals("LOT2401|5", tek("SELECT GROUP_CONCAT(SLCODE||'|'||MIKTAR) FROM URUN_KONTROL_LOT_TEMP"));
    }

    @Test
    public void barkodOkuyucuYoksaUyariGosterilir() {
        ambar_transfer t = transferBaslat();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the screen shows its toast instead of starting the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        t.findViewById(R.id.barcode_btn).performClick();
        assertEquals("Barkod okuyucu uygulaması bulunamadı.", ShadowToast.getTextOfLatestToast());
    }

    private static java.util.List<AlertDialog> uyarilar() {
        java.util.List<AlertDialog> l = new java.util.ArrayList<>();
        // ProgressDialog extends AlertDialog, so progress dialogs shown while sending are left out
        // of the count.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) l.add((AlertDialog) d);
        return l;
    }

    @Test
    public void fisSatirlariAcilirOkutulanUrunSayilir() {
        ambar_kontrol k = depodan(ambar_kontrol.class, R.id.ambar_kontrol_ln);
        ListView fisler = k.findViewById(R.id.ambar_list);
        // Without a new transfer, only the AT009000 slip is listed.
        bekle(() -> fisler.getAdapter().getCount() == 1);
        assertEquals("AT009000", ((TextView) satir(fisler, 0).findViewById(R.id.ak_fis_no_tv)).getText().toString());
        satir(fisler, 0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView satirlar = d.findViewById(R.id.ambar_urun_item_list);
        bekle(() -> satirlar.getAdapter().getCount() == 2);

        ((EditText) d.findViewById(R.id.ak_urun_bilg_et)).setText("8690000000011");
        // Searching a barcode on a line of the slip shows that item's name.
        d.findViewById(R.id.ak_bul_btn).performClick();
        bekle(() -> "Ayçiçek Yağı 5 L".equals(((TextView) d.findViewById(R.id.urun_adi_tv)).getText().toString()));
        ((EditText) d.findViewById(R.id.ak_urun_bilg_et)).setText("0000");
        d.findViewById(R.id.ak_bul_btn).performClick();
        // An unknown code clears the name.
        bekle(() -> ((TextView) d.findViewById(R.id.urun_adi_tv)).getText().length() == 0);
        // Only the first line's completed count went up, to 1, from the one successful search.
        assertEquals("1", ((TextView) satir(satirlar, 0).findViewById(R.id.ak_tamamlanan_tv)).getText().toString());
        assertEquals("0", ((TextView) satir(satirlar, 1).findViewById(R.id.ak_tamamlanan_tv)).getText().toString());
    }
}
