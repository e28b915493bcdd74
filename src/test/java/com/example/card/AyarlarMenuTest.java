/*
 * Drives ayarlar_menu through Robolectric against the ERP server that AppTestBase starts for each
 * test. It checks what the refresh, send, count and history actions leave in the local database,
 * on the server and on screen. hazirla first stores the firm's settings row and copies the
 * server's users into the local USER table. The helpers at the end build the screen with durum
 * "0", drive the refresh dialog, insert documents shaped like islemler_class's, open a send choice
 * and wait for its history dialog, and read a document's DURUM back. Background work is awaited
 * with bekle, which polls the main looper until a condition holds.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ayarlar_menu after login (menu's settings icon, durum "0"): refresh, sends, counts, history. */
public class AyarlarMenuTest extends AppTestBase {

    /**
     * Today in the dd.MM.yyyy form islemler_class writes; it is used for document dates, delivery
     * dates and count times.
     */
    private final String bugun = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

    @Before
    public void hazirla() throws Exception {
        ayarlarKaydet();
        // Each server user row is copied column by column, except LOGICALREF, which becomes the
        // local ID.
        JSONArray kullanicilar = sorgu("SELECT * FROM USR"); // as the login downloads them into USER
        for (int i = 0; i < kullanicilar.length(); i++) {
            JSONObject k = kullanicilar.getJSONObject(i);
            ContentValues cv = new ContentValues();
            for (String ad : new String[] {"NAME", "PASSWORD", "REFERANS", "AUTHORITY", "AMBARNR", "SALESMANCODE",
                    "ISYERI", "SON_ALIS", "ISYERI_NR", "KDV_DH", "FRM_KOD"}) cv.put(ad, k.getString(ad));
            cv.put("ID", k.getString("LOGICALREF"));
            db().insert("USER", null, cv);
        }
    }

    /**
     * A full refresh must fill every listed table for firm 001. CARILER must hold exactly four
     * rows in all. KOSUL is filled after the end button shows, so that check polls.
     */
    @Test
    public void tumVerilerGuncellenir() throws Exception {
        guncelle(ekran(), false);
        for (String tablo : new String[] {"CARILER", "STOKLAR", "AMBARLAR", "ISYERI", "BIRIMLER", "VADELER", "SERILOT", "FIYATLAR"})
            assertTrue(tablo, DatabaseUtils.queryNumEntries(db(), tablo, "FRMNO = ?", new String[] {"001"}) > 0);
        assertEquals(4, DatabaseUtils.queryNumEntries(db(), "CARILER"));
        assertTrue(DatabaseUtils.queryNumEntries(db(), "INDIRIMLER") > 0);
        bekle(() -> DatabaseUtils.queryNumEntries(db(), "KOSUL") > 0);
    }

    /**
     * Running a full refresh twice must leave the SERILOT row count unchanged, so lots are
     * replaced rather than appended.
     */
    @Test
    public void ikinciGuncellemeLotlariCogaltmaz() throws Exception {
        guncelle(ekran(), false);
        long lotlar = DatabaseUtils.queryNumEntries(db(), "SERILOT");
        guncelle(ekran(), false);
        assertEquals(lotlar, DatabaseUtils.queryNumEntries(db(), "SERILOT"));
    }

    /**
     * Two refreshes since today must leave each listed table non-empty and at the same count as
     * after the first one.
     */
    @Test
    public void ikinciTarihliGuncellemeCogaltmaz() throws Exception {
        String[] tablolar = {"CARILER", "AMBARLAR", "ISYERI", "VADELER", "SERILOT"};
        long[] ilk = new long[tablolar.length];
        guncelle(ekran(), true);
        for (int i = 0; i < tablolar.length; i++) ilk[i] = DatabaseUtils.queryNumEntries(db(), tablolar[i]);
        guncelle(ekran(), true);
        for (int i = 0; i < tablolar.length; i++) {
            assertTrue(tablolar[i], ilk[i] > 0);
            assertEquals(tablolar[i], ilk[i], DatabaseUtils.queryNumEntries(db(), tablolar[i]));
        }
    }

    @Test
    public void tarihliGuncellemeIlkAcilistaBiter() throws Exception {
        // Clears the static v22 field of ayarlar_menu, as a fresh process would have it. The dated
        // refresh must then reach its end button, and every local STOKLAR row must carry code
        // M001.
        java.lang.reflect.Field v22 = ayarlar_menu.class.getDeclaredField("v22"); // a fresh start of the app
        v22.setAccessible(true);
        v22.set(null, null);
        guncelle(ekran(), true);
        assertEquals(DatabaseUtils.queryNumEntries(db(), "STOKLAR"),
                DatabaseUtils.queryNumEntries(db(), "STOKLAR", "CODE = ?", new String[] {"M001"}));
        assertTrue(DatabaseUtils.queryNumEntries(db(), "STOKLAR") > 0);
    }

    @Test
    public void guncellemeStokVeBirimleriKorur() throws Exception {
        guncelle(ekran(), false);
        // Firm 002 rows with the same item code must survive a dated refresh while firm 001's M001
        // rows are still there.
        for (String tablo : new String[] {"STOKLAR", "BIRIMLER"}) { // another firm's copy of the same item
            ContentValues cv = new ContentValues();
            cv.put("CODE", "M001");
            cv.put("FRMNO", "002");
            db().insert(tablo, null, cv);
        }
        guncelle(ekran(), true);
        for (String tablo : new String[] {"STOKLAR", "BIRIMLER"}) {
            assertEquals(tablo, 1, DatabaseUtils.queryNumEntries(db(), tablo, "FRMNO = ?", new String[] {"002"}));
            assertTrue(tablo, DatabaseUtils.queryNumEntries(db(), tablo, "CODE = ? AND FRMNO = ?", new String[] {"M001", "001"}) > 0);
        }
        // A full refresh without the items and units box must not empty firm 001's items or units.
        guncelle(ekran(), false, false);
        assertTrue(DatabaseUtils.queryNumEntries(db(), "STOKLAR", "FRMNO = ?", new String[] {"001"}) > 0);
        assertTrue(DatabaseUtils.queryNumEntries(db(), "BIRIMLER", "FRMNO = ?", new String[] {"001"}) > 0);
    }

    @Test
    public void gonderimSonucuVeGecmisGosterilir() throws Exception {
        // belge leaves 120.01.001 out of the local CARILER here. The send must still succeed: the
        // result dialog names s1 as sent, and the history opened after it has exactly one row.
        belge("s1", "1", "8", "120.01.001"); // the customer is not in the local CARILER
        ayarlar_menu ekran = gonder(R.id.satis_faturasi_gonder_btn);
        AlertDialog sonuc = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sonuc.isShowing());
        assertTrue(shadowOf(sonuc).getMessage().toString().contains("s1---- Aktarıldı"));
        ListView liste = (ListView) ekran.aktarilan_baslik_dialog.findViewById(R.id.aktar_baslik_listview);
        assertEquals(1, liste.getAdapter().getCount());
    }

    @Test
    public void eksikSatirliBelgeGonderilmez() throws Exception {
        belge("s1", "1", "8", "120.01.001");
        // With KDV nulled on every line, the send must fail with this toast (note the double
        // space), leave DURUM "0" and create no server slip F-s1.
        ContentValues kdvsiz = new ContentValues();
        kdvsiz.putNull("KDV");
        db().update("SATIR_BILGISI", kdvsiz, null, null);
        ayarlar_menu ekran = ekran();
        ekran.findViewById(R.id.sender_ln).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.satis_faturasi_gonder_btn).performClick();
        assertEquals("Aktarma  Tamamlanamadı.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", durum("s1"));
        assertEquals(0, sorgu("SELECT * FROM LG_001_01_STFICHE WHERE FICHENO = 'F-s1'").length());
    }

    /**
     * The sales send takes modules 1 and 3 and leaves the order at "0". Sorted by FICHENO, F-i1
     * precedes F-s1, so row 0 is the return, with TRCODE 3, and row 1 is the sale, with TRCODE 8,
     * one line and a linked invoice.
     */
    @Test
    public void satisVeIadeGonderilir() throws Exception {
        belge("s1", "1", "8", "120.01.001");
        belge("i1", "3", "3", "120.01.002");
        belge("o1", "2", "2", "120.01.001");
        gonder(R.id.satis_faturasi_gonder_btn);
        assertEquals("1", durum("s1"));
        assertEquals("1", durum("i1"));
        assertEquals("0", durum("o1"));
        JSONArray fisler = sorgu("SELECT TRCODE, INVOICEREF, (SELECT COUNT(*) FROM LG_001_01_STLINE L WHERE L.STFICHEREF = F.LOGICALREF) SATIR"
                + " FROM LG_001_01_STFICHE F WHERE FICHENO IN ('F-s1', 'F-i1', 'F-o1') ORDER BY FICHENO");
        assertEquals(2, fisler.length());
        assertEquals(3, fisler.getJSONObject(0).getInt("TRCODE"));
        assertEquals(8, fisler.getJSONObject(1).getInt("TRCODE"));
        assertEquals(1, fisler.getJSONObject(1).getInt("SATIR"));
        assertTrue(fisler.getJSONObject(1).getInt("INVOICEREF") > 0);
    }

    /**
     * The order send takes only module 2; exactly one order line with AMOUNT 2, belge's quantity,
     * must exist for F-o1 and F-s1 together.
     */
    @Test
    public void siparisGonderilir() throws Exception {
        belge("o1", "2", "2", "120.01.001");
        belge("s1", "1", "8", "120.01.001");
        gonder(R.id.siparisleri_gonder_btn);
        assertEquals("1", durum("o1"));
        assertEquals("0", durum("s1"));
        assertEquals(1, sorgu("SELECT * FROM LG_001_01_ORFICHE F JOIN LG_001_01_ORFLINE L ON L.ORDFICHEREF = F.LOGICALREF"
                + " WHERE F.FICHENO IN ('F-o1', 'F-s1') AND L.AMOUNT = 2").length());
    }

    @Test
    public void siparisHatasiTamamIleGosterilir() throws Exception {
        // An unknown customer code must surface the server's message verbatim, with a visible
        // "Tamam" negative button, and leave the order unsent.
        belge("o1", "2", "2", "999.99");
        gonder(R.id.siparisleri_gonder_btn);
        AlertDialog hata = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unknown ARP_CODE: 999.99", shadowOf(hata).getMessage().toString());
        assertEquals(View.VISIBLE, hata.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Tamam", hata.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("0", durum("o1"));
    }

    @Test
    public void sistem2SiparisiSiparisMetodunaGonderir() throws Exception {
        // With SYSTEM "2" in every AYARLAR row, the order must still end up in ORFICHE.
        ContentValues sistem = new ContentValues();
        sistem.put("SYSTEM", "2");
        db().update("AYARLAR", sistem, null, null);
        belge("o1", "2", "2", "120.01.001");
        gonder(R.id.siparisleri_gonder_btn);
        assertEquals(1, sorgu("SELECT * FROM LG_001_01_ORFICHE WHERE FICHENO = 'F-o1'").length());
    }

    @Test
    public void sayimlarAktarilir() throws Exception {
        // Two unsent counts and one sent count, each 5 of M002, with K_ columns set to today and
        // every other column "0".
        for (String durum : new String[] {"0", "0", "1"}) {
            ContentValues cv = new ContentValues();
            for (String ad : new String[] {"AMBAR", "BIRIM", "MIKTAR", "URUN_CODE", "TARIH", "K_TARIH", "K_SAAT", "BARCODE"})
                cv.put(ad, ad.equals("MIKTAR") ? "5" : ad.equals("URUN_CODE") ? "M002" : ad.startsWith("K_") ? bugun : "0");
            cv.put("STATUS", durum);
            db().insert("SAYIM", null, cv);
        }
        ContentValues barkod = new ContentValues();
        barkod.put("CODE", "M002");
        barkod.put("BARCODE", "8690000000999");
        barkod.put("BIRIM", "ADET");
        barkod.put("STATUS", "0");
        db().insert("BARCODE", null, barkod);
        ayarlar_menu ekran = ekran();
        ekran.findViewById(R.id.sender_ln).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sayim_gonder_btn).performClick();
        Dialog sayim = ekran.sayim_dialog_;
        // The counts dialog must first show 2 unsent and 1 sent, then 3 sent and 0 unsent after
        // the transfer.
        assertEquals("2", ((TextView) sayim.findViewById(R.id.sayim_aktarilmayan_tv)).getText().toString());
        assertEquals("1", ((TextView) sayim.findViewById(R.id.sayim_aktarilan_tv)).getText().toString());
        sayim.findViewById(R.id.sayim_aktar_btn).performClick();
        bekle(() -> ((TextView) sayim.findViewById(R.id.sayim_aktarilan_tv)).getText().toString().equals("3"));
        assertEquals("0", ((TextView) sayim.findViewById(R.id.sayim_aktarilmayan_tv)).getText().toString());
        bekle(() -> DatabaseUtils.queryNumEntries(db(), "BARCODE", "STATUS = ?", new String[] {"1"}) == 1);
        // Only the two unsent counts reach ENUMERATION, under user 1 from menuIntent. The local
        // barcode row must turn STATUS 1 and appear once on the server.
        assertEquals(2, sorgu("SELECT * FROM ENUMERATION WHERE MASTER_CODE = 'M002' AND USERREF = '1'").length());
        assertEquals(1, sorgu("SELECT * FROM BARCODE WHERE BARCODE = '8690000000999'").length());
    }

    @Test
    public void gecmisGosterirVeSiler() throws Exception {
        // Local customers let the history show a name for the document's code.
        for (String[] cari : new String[][] {{"120.01.001", "Güneş Gıda"}, {"120.01.002", "Yıldız Market"}}) {
            ContentValues cv = new ContentValues();
            cv.put("CODE", cari[0]);
            cv.put("DEFINITION_", cari[1]);
            cv.put("FRMNO", "001");
            db().insert("CARILER", null, cv);
        }
        belge("a1", "1", "8", "120.01.001");
        // Marks a1 as already sent, so the send has nothing new and the history lists a1 as
        // transferred.
        ContentValues gonderildi = new ContentValues();
        gonderildi.put("DURUM", "1");
        db().update("UST_BILGISI", gonderildi, null, null);
        ayarlar_menu ekran = gonder(R.id.satis_faturasi_gonder_btn);
        ListView liste = (ListView) ekran.aktarilan_baslik_dialog.findViewById(R.id.aktar_baslik_listview);
        // populateItems lays out the rows so getChildAt returns the first one.
        shadowOf(liste).populateItems();
        View satir = liste.getChildAt(0);
        assertEquals("F-a1", ((TextView) satir.findViewById(R.id.fis_no_tv)).getText().toString());
        assertEquals("Güneş Gıda", ((TextView) satir.findViewById(R.id.cari_adi_tv)).getText().toString());
        assertEquals("120.01.001", ((TextView) satir.findViewById(R.id.cari_kod_tv)).getText().toString());
        assertEquals("Aktarıldı", ((TextView) satir.findViewById(R.id.aktarma_bilgi_tv)).getText().toString());
        // A long press followed by confirming must delete the header and its lines and show the
        // deletion toast.
        satir.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle(() -> DatabaseUtils.queryNumEntries(db(), "UST_BILGISI") == 0);
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "SATIR_BILGISI"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Kaydı silindi"));
    }

    // ---------------------------------------------------------------- helpers

    private ayarlar_menu ekran() {
        // durum "0" is the extra the menu passes for the settings entry after login.
        return Robolectric.buildActivity(ayarlar_menu.class, menuIntent(ayarlar_menu.class).putExtra("durum", "0"))
                .setup().get();
    }

    /**
     * A new helper on each call, opening the same application database file.
     */
    private static SQLiteDatabase db() {
        return new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private void guncelle(ayarlar_menu ekran, boolean tarihli) {
        guncelle(ekran, tarihli, true);
    }

    /** The refresh dialog: tick the firm, all or since today, items and units if asked, tamam; waits for the end button. */
    private void guncelle(ayarlar_menu ekran, boolean tarihli, boolean stokBirim) {
        ekran.findViewById(R.id.guncelle_ln).performClick();
        Dialog d = ekran._dialog;
        ListView firmalar = (ListView) d.findViewById(R.id.vt_frm_list);
        firmalar.getAdapter().getView(0, null, firmalar).findViewById(R.id.vt_guncelle_chck).performClick();
        if (tarihli) {
            d.findViewById(R.id.gncl_tar_radio).performClick();
            Calendar bugun = Calendar.getInstance();
            ((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(bugun.get(Calendar.YEAR), bugun.get(Calendar.MONTH),
                    bugun.get(Calendar.DAY_OF_MONTH));
        }
        if (stokBirim) d.findViewById(R.id.stok_birim_kontrol).performClick();
        d.findViewById(R.id.tamam_btn).performClick();
        // The refresh counts as finished once the progress dialog exists and its end button is
        // visible.
        bekle(() -> ekran.Progress_es != null
                && ekran.Progress_es.findViewById(R.id.yukleme_tm_btn).getVisibility() == View.VISIBLE);
    }

    /** A document as islemler_class writes it: header (ID = GUID) and one line of 2 x M001. */
    private void belge(String id, String modul, String fistipi, String cari) {
        // FISNO is "F-" plus id, so server slips can be found by FICHENO. The line is 2 ADET of
        // M001 at 250, totalling 500, with KDV 10.
        ContentValues ust = new ContentValues();
        String[][] u = {{"ID", id}, {"MODUL", modul}, {"FISTIPI", fistipi}, {"FISNO", "F-" + id}, {"FISTARIHI", bugun},
                {"AMBAR", "0"}, {"ISYERI", "0"}, {"FIRMACODE", cari}, {"VADE", "30G"}, {"UST_ACIKLAMA", ""}, {"DURUM", "0"}};
        for (String[] k : u) ust.put(k[0], k[1]);
        db().insert("UST_BILGISI", null, ust);
        ContentValues satir = new ContentValues();
        String[][] s = {{"ID_REF", id}, {"MODUL", modul}, {"FISTIPI", fistipi}, {"FISNO", "F-" + id}, {"FISTARIHI", bugun},
                {"AMBAR", "0"}, {"URUNCODE", "M001"}, {"SEVK_TAR", bugun}, {"BIRIMFIYAT", "250"}, {"MIKTAR", "2"},
                {"BIRIM", "ADET"}, {"TOPLAM", "500"}, {"KDV", "10"}, {"DURUM", "0"}};
        for (String[] k : s) satir.put(k[0], k[1]);
        db().insert("SATIR_BILGISI", null, satir);
    }

    private static String durum(String id) {
        // stringForQuery throws when no header has this id, so a missing document fails the test
        // instead of returning null.
        return DatabaseUtils.stringForQuery(db(), "SELECT DURUM FROM UST_BILGISI WHERE ID = ?", new String[] {id});
    }

    /** sender_ln, then one of the send dialog's choices; waits for the history that opens after the send. */
    private ayarlar_menu gonder(int secim) {
        // A new screen each time, so each send starts from a fresh activity; the wait ends only
        // when the history dialog is showing.
        ayarlar_menu ekran = ekran();
        ekran.findViewById(R.id.sender_ln).performClick();
        ShadowDialog.getLatestDialog().findViewById(secim).performClick();
        bekle(() -> ekran.aktarilan_baslik_dialog != null && ekran.aktarilan_baslik_dialog.isShowing());
        return ekran;
    }
}
