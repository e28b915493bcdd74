/*
 * Walks the traceability screens reached from the menu's warehouse dialog: the dispatch list for a
 * date, one dispatch's lines, and one item's lot records, each opened by tapping a row of the
 * previous screen. The helpers chain in that order, bugun, irsaliyeAra, irsaliyeSatirlari and then
 * lotListesi, so each test repeats the steps up to its own screen. Results arrive asynchronously,
 * so the tests wait with bekle and satirBekle and check stored records with sorgu. sunucuYok
 * points the settings at a dead port to reach the failure paths, and each test first calls
 * ayarlarKaydet.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Traceability from the menu's warehouse dialog: today's dispatches, their lines, an item's lot records. */
public class IzlenebilirlikTest extends DepoTestBase {

    /**
     * The cast assumes the row sets a plain ColorDrawable background; any other drawable throws
     * ClassCastException.
     */
    static int renk(View satir, int id) {
        return ((ColorDrawable) satir.findViewById(id).getBackground()).getColor();
    }

    static void yaz(Dialog d, int id, String metin) {
        ((EditText) d.findViewById(id)).setText(metin);
    }

    /** The traceability screen with today picked as the dispatch date. */
    izlenebilirlik bugun() {
        // The picker is set to today because the dispatches the tests look for are dated today.
        izlenebilirlik ekran = depodan(R.id.izlenebilirlik_ln, izlenebilirlik.class);
        Calendar c = Calendar.getInstance();
        ((DatePicker) ekran.findViewById(R.id.irs_tarih_pc)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        return ekran;
    }

    /** Today's dispatches of order TS11004, found by its number. */
    izlenebilirlik irsaliyeAra() {
        izlenebilirlik ekran = bugun();
        ((EditText) ekran.findViewById(R.id.iz_sip_no_et)).setText("11004");
        ekran.findViewById(R.id.iz_ara_btn).performClick();
        return ekran;
    }

    @Test
    public void gununIrsaliyeleriVeTasimaKaydi() throws Exception {
        ayarlarKaydet();
        izlenebilirlik ekran = bugun();
        // With no order number the search lists every dispatch of the picked date.
        ekran.findViewById(R.id.iz_ara_btn).performClick();
        ListView liste = ekran.findViewById(R.id.izlenebilirlik_list);
        View tamam = satirBekle(liste, R.id.iz_irs_item_irsno_tv, "IRS11001");
        // satir does not wait, which is enough here because satirBekle has already seen the list
        // loaded.
        View eksik = satir(liste, R.id.iz_irs_item_irsno_tv, "IRS11002");
        assertEquals("Deniz Ticaret A.Ş.", yazi(eksik, R.id.iz_irs_item_cari_tv));
        // A dispatch with complete transport data shows the green band, and one still missing it
        // shows amber.
        assertEquals(Color.parseColor("#FF43A047"), renk(tamam, R.id.izle_ln));
        assertEquals(Color.parseColor("#f9a825"), renk(eksik, R.id.izle_ln));

        eksik.findViewById(R.id.izle_ln).performClick();
        Dialog giris = ShadowDialog.getLatestDialog();
        yaz(giris, R.id.iz_giris_urunsicaklik_et, "3");
        yaz(giris, R.id.iz_giris_aracsicaklik_et, "2");
        yaz(giris, R.id.iz_giris_aracplaka_et, "34 TR 1234");
        yaz(giris, R.id.iz_giris_aciklama_et, "Teslim edildi");
        giris.findViewById(R.id.iz_giris_kaydet).performClick();
        // The dialog closes only after a successful save, so this wait marks the write as done.
        bekle(() -> !giris.isShowing());
        // DISTINCT collapses the records of the dispatch into one row holding the vehicle data
        // just typed, with ARACSICAKLIK stored as the string "2".
        JSONArray kayit = sorgu("SELECT DISTINCT IRSREF, ARACSICAKLIK, ARACPLAKA, ACIKLAMA FROM IZLENEBILIRLIK"
                + " WHERE SIPREF=11004 AND DURUM=1");
        assertEquals(1, kayit.length());
        assertEquals("{\"IRSREF\":11002,\"ARACSICAKLIK\":\"2\",\"ARACPLAKA\":\"34 TR 1234\",\"ACIKLAMA\":\"Teslim edildi\"}",
                kayit.getJSONObject(0).toString());

        ((EditText) ekran.findViewById(R.id.iz_sip_no_et)).setText("11004");
        ekran.findViewById(R.id.iz_ara_btn).performClick();
        // Waits until the order-filtered result has replaced the earlier full list, seen by
        // IRS11001 dropping out, before checking that IRS11002 turned green.
        bekle(() -> satir(liste, R.id.iz_irs_item_irsno_tv, "IRS11001") == null);
        assertEquals(Color.parseColor("#FF43A047"), renk(satir(liste, R.id.iz_irs_item_irsno_tv, "IRS11002"), R.id.izle_ln));
    }

    /** The settings point at a port where no server answers, as when the network is gone. */
    static void sunucuYok() {
        // Every later request goes to port 1 on the local host, where no server listens.
        yerel().execSQL("UPDATE AYARLAR SET SERVER='127.0.0.1:1'");
    }

    @Test
    public void sunucuYoksaKayitPenceresiAcikKalirListeBosalir() throws Exception {
        ayarlarKaydet();
        izlenebilirlik ekran = irsaliyeAra();
        ListView liste = ekran.findViewById(R.id.izlenebilirlik_list);
        satirBekle(liste, R.id.iz_irs_item_irsno_tv, "IRS11002").findViewById(R.id.izle_ln).performClick();
        Dialog giris = ShadowDialog.getLatestDialog();
        yaz(giris, R.id.iz_giris_aracplaka_et, "34 TR 1234");
        sunucuYok();
        giris.findViewById(R.id.iz_giris_kaydet).performClick();
        // A failed save shows this toast and leaves the entry dialog open.
        bekle(() -> "Kayıt yapılamadı".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(giris.isShowing());

        ekran.findViewById(R.id.iz_ara_btn).performClick();
        // A failed search shows its own toast and empties the list rather than keeping the earlier
        // rows.
        bekle(() -> "Bilgiler alınamadı".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, liste.getCount());
    }

    /** The lines of dispatch IRS11002, opened by tapping its row. */
    izlenebilirlik_irs_ayrinti irsaliyeSatirlari() {
        izlenebilirlik ekran = irsaliyeAra();
        satirBekle(ekran.findViewById(R.id.izlenebilirlik_list), R.id.iz_irs_item_irsno_tv, "IRS11002").performClick();
        // sonrakiEkran builds the activity that the row tap started.
        return sonrakiEkran(ekran, izlenebilirlik_irs_ayrinti.class);
    }

    @Test
    public void irsaliyeSatirlariVeLotKayitlari() throws Exception {
        ayarlarKaydet();
        izlenebilirlik_irs_ayrinti ekran = irsaliyeSatirlari();
        ListView liste = ekran.findViewById(R.id.izlenebilirlik_list);
        View sut = satirBekle(liste, R.id.iz_irs_item_ayrinti_mkodu_tv, "M004");
        assertEquals("24.0", yazi(sut, R.id.iz_irs_item_ayrinti_miktar_tv));
        // Each line shows whether lot records exist: M004 has complete ones and M001 has none.
        assertEquals("Kayıt Var", yazi(sut, R.id.iz_irs_ayrinti_itembilgi_tv));
        assertEquals("Kayıt Yok", yazi(satir(liste, R.id.iz_irs_item_ayrinti_mkodu_tv, "M001"), R.id.iz_irs_ayrinti_itembilgi_tv));
        View makarna = satir(liste, R.id.iz_irs_item_ayrinti_mkodu_tv, "M002"); // 1 KOLI
        // M002 has records but one lacks a lot number; the expected text keeps its trailing space.
        assertEquals("Kayıt Var----Parti No Eksik ", yazi(makarna, R.id.iz_irs_ayrinti_itembilgi_tv));
        // The line of 1 KOLI shows as ADET 12.0, so the quantity is shown in the base unit.
        assertEquals("ADET 12.0", yazi(makarna, R.id.iz_irs_ayrinti_birim_tv) + " " + yazi(makarna, R.id.iz_irs_item_ayrinti_miktar_tv));
        int i = 0; // M004's complete line on the row that showed M002's band, as a scrolled list reuses rows
        while (!yazi(liste.getAdapter().getView(i, null, liste), R.id.iz_irs_item_ayrinti_mkodu_tv).equals("M004")) i++;
        // Passing makarna as convertView checks that getView resets the band colour on a reused
        // row, not only sets it when a warning applies.
        assertEquals(Color.TRANSPARENT, renk(liste.getAdapter().getView(i, makarna, liste), R.id.durum_iki_ln));
    }

    /** M004's lot list, opened from its dispatch line, with its first lot shown. */
    izlenebilirlik_list lotListesi() {
        izlenebilirlik_irs_ayrinti ayrinti = irsaliyeSatirlari();
        satirBekle(ayrinti.findViewById(R.id.izlenebilirlik_list), R.id.iz_irs_item_ayrinti_mkodu_tv, "M004").performClick();
        izlenebilirlik_list ekran = sonrakiEkran(ayrinti, izlenebilirlik_list.class);
        // Waits for the first lot row, so callers start from a loaded list.
        satirBekle(ekran.findViewById(R.id.izlenebilirlik_list), R.id.iz_g_parti_no_tv, "LOT2401");
        return ekran;
    }

    @Test
    public void lotKaydiEklenirVeDuzeltilir() throws Exception {
        ayarlarKaydet();
        izlenebilirlik_list ekran = lotListesi();
        ListView liste = ekran.findViewById(R.id.izlenebilirlik_list);

        ekran.findViewById(R.id.yeni_kayit_ln).performClick();
        Dialog giris = ShadowDialog.getLatestDialog();
        EditText parti = giris.findViewById(R.id.iz_giris_partino_et);
        // The scanned form is barcode, lot and date joined by dashes; Enter splits it, keeps only
        // the lot in the field and sets the expiry picker.
        parti.setText("8690000000042-LOT2402-311227");
        parti.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("LOT2402", parti.getText().toString());
        DatePicker skt = giris.findViewById(R.id.iz_giris_skt_et);
        // DatePicker months are zero-based, so 31.11.2027 here is 31 December 2027, which the list
        // later shows as 31.12.2027 00:00:00.
        assertEquals("31.11.2027", skt.getDayOfMonth() + "." + skt.getMonth() + "." + skt.getYear());
        yaz(giris, R.id.iz_giris_miktar_et, "6");
        yaz(giris, R.id.iz_giris_urunsicaklik_et, "5");
        giris.findViewById(R.id.iz_giris_kaydet).performClick();
        // The new record appears with the item's base unit ADET.
        View yeni = satirBekle(liste, R.id.iz_g_parti_no_tv, "LOT2402");
        assertEquals("31.12.2027 00:00:00", yazi(yeni, R.id.iz_g_skt_tv));
        assertEquals("ADET", yazi(yeni, R.id.iz_g_birim_tv));

        satir(liste, R.id.iz_g_parti_no_tv, "LOT2401").performClick();
        Dialog duzelt = ShadowDialog.getLatestDialog();
        // Tapping an existing lot opens the dialog prefilled with its saved description.
        assertEquals("Soğuk zincir", ((EditText) duzelt.findViewById(R.id.iz_giris_aciklama_et)).getText().toString());
        yaz(duzelt, R.id.iz_giris_miktar_et, "20");
        duzelt.findViewById(R.id.iz_giris_kaydet).performClick();
        // The edited quantity is shown as a decimal: 20 typed becomes 20.0.
        bekle(() -> "20.0".equals(yazi(satir(liste, R.id.iz_g_parti_no_tv, "LOT2401"), R.id.iz_g_miktar_tv)));
        assertEquals("Soğuk zincir", yazi(satir(liste, R.id.iz_g_parti_no_tv, "LOT2401"), R.id.iz_g_aciklama_tv));
        // Editing updates in place, so the list still has two rows, LOT2401 and the added LOT2402.
        assertEquals(2, liste.getAdapter().getCount());
        // Record 11002 keeps DURUM 0 after the edit.
        assertEquals(0, sorgu("SELECT DURUM FROM IZLENEBILIRLIK WHERE LOGICALREF=11002").getJSONObject(0).getInt("DURUM"));
    }

    @Test
    public void lotGirisiBosAracBilgisiTireliPartiNoVeSunucuYok() throws Exception {
        ayarlarKaydet();
        // With the stored vehicle data cleared, the new-entry dialog must show empty fields rather
        // than null text.
        sorgu("UPDATE IZLENEBILIRLIK SET ARACSICAKLIK=NULL, ARACPLAKA=NULL WHERE LOGICALREF=11002");
        izlenebilirlik_list ekran = lotListesi();
        ListView liste = ekran.findViewById(R.id.izlenebilirlik_list);

        ekran.findViewById(R.id.yeni_kayit_ln).performClick();
        Dialog giris = ShadowDialog.getLatestDialog();
        assertEquals("", ((EditText) giris.findViewById(R.id.iz_giris_aracplaka_et)).getText().toString());
        EditText parti = giris.findViewById(R.id.iz_giris_partino_et);
        parti.setText("LOT-24");
        parti.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A value with a single dash is not the barcode-lot-date form and stays as typed.
        assertEquals("LOT-24", parti.getText().toString());
        sunucuYok();
        giris.findViewById(R.id.iz_giris_kaydet).performClick();
        bekle(() -> "Kayıt yapılamadı".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(giris.isShowing());

        // Clearing the toast stops the next wait from passing on the earlier, identical failure
        // toast.
        ShadowToast.reset();
        satir(liste, R.id.iz_g_parti_no_tv, "LOT2401").performClick();
        Dialog duzelt = ShadowDialog.getLatestDialog();
        duzelt.findViewById(R.id.iz_giris_kaydet).performClick();
        bekle(() -> "Kayıt yapılamadı".equals(ShadowToast.getTextOfLatestToast()));
        // A failed edit also leaves its dialog open.
        assertTrue(duzelt.isShowing());
    }
}
