/*
 * Drives the customer account screen cardsj, which the menu's linear1 tile opens. The tests cover
 * its list filters, per-row amounts and markers, the row popup actions, the statement dialog and
 * its PDF, and the hand-off to cheque and collection entry. Each test starts through ac, which
 * saves the settings and waits for an exact list size. The dialog helpers look only at
 * ShadowDialog's latest dialog, so every check must follow the click that opened it. Row menus are
 * driven by a long click and then a direct call to the latest PopupMenu's item listener.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Customer accounts (cardsj): the list, its items, the statement and its PDF, trade groups, cheque and collection entry. */
public class CardsjTest extends AppTestBase {

    /** The settings, then the main menu's customer tile, until the list shows. */
    private cardsj ac() throws Exception {
        ayarlarKaydet();
        // Four rows is what the default menuIntent user sees with the saved settings.
        return ac(menuIntent(menu.class), 4);
    }

    /**
     * satirlar is the exact adapter count to reach; the restricted-user test passes 1.
     */
    private cardsj ac(Intent menuIntent, int satirlar) {
        menu m = Robolectric.buildActivity(menu.class, menuIntent).setup().get();
        m.findViewById(R.id.linear1).performClick();
        cardsj c = sonrakiEkran(m, cardsj.class);
        // liste(c) is looked up again each time the condition is checked, because the adapter is
        // set later.
        bekle(() -> liste(c).getAdapter() != null && liste(c).getAdapter().getCount() == satirlar);
        return c;
    }

    private static ListView liste(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.extre_dialog_listview);
    }

    /** The row of the list (or of a dialog's list) whose first text starts with the given code. */
    private static View satir(ListView l, String kod) {
        shadowOf(l).populateItems();
        for (int i = 0; i < l.getChildCount(); i++) {
            View v = l.getChildAt(i);
            // This matches on the row's first child cast to TextView, which also fits dialog rows.
            // Unlike CardsjTahsilatTest.satir, it throws instead of returning null.
            if (((TextView) ((android.view.ViewGroup) v).getChildAt(0)).getText().toString().startsWith(kod)) return v;
        }
        throw new AssertionError("no row " + kod);
    }

    private static String metin(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Dialog sonDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The method gives null when the latest dialog lacks the id, so an older dialog from an
        // earlier step is not taken for the expected one.
        return d != null && d.findViewById(id) != null ? d : null;
    }

    private static int satirSayisi(int liste) {
        Dialog d = sonDialog(liste);
        ListView l = d == null ? null : (ListView) d.findViewById(liste);
        // -1 means there is no matching dialog, list or adapter yet, so a bekle comparing against
        // a positive count keeps failing until loading ends.
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static void menuSec(View satir, int item) {
        satir.performLongClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly with the item found by its id in the popup's menu.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    @Test
    public void musteriListesiSuzgecleriVeKart() throws Exception {
        cardsj c = ac();
        View r = satir(liste(c), "120.01.001");
        assertEquals("10,250.50", metin(r, R.id.urun_grubu_tv));
        assertEquals("10,000.00", metin(r, R.id.sip_tv));
        // The expected -250.50 equals the 10,000.00 of sip_tv minus the 10,250.50 of
        // urun_grubu_tv.
        assertEquals("-250.50", metin(r, R.id.irs_tv));
        assertEquals("4,250.50", metin(r, R.id.top_tv));
        assertEquals("2,500.00", metin(r, R.id.vad_gelmeyen));
        // Customer 120.01.001 shows both the kuru_kafa and the risk_img markers, while 120.01.002
        // hides both.
        assertEquals(View.VISIBLE, r.findViewById(R.id.kuru_kafa).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.risk_img).getVisibility());
        View r2 = satir(liste(c), "120.01.002");
        assertEquals(View.GONE, r2.findViewById(R.id.kuru_kafa).getVisibility());
        assertEquals(View.GONE, r2.findViewById(R.id.risk_img).getVisibility());

        ((TextView) c.findViewById(R.id.ozelkod_aet)).setText("S02");
        // Listing with special code S02 leaves only 120.01.003.
        c.findViewById(R.id.Listele_ln).performClick();
        bekle(() -> liste(c).getAdapter().getCount() == 1);
        assertTrue(metin(satir(liste(c), "120.01.003"), R.id.frm_tv).endsWith("Deniz Ticaret A.Ş."));
        AutoCompleteTextView aet = (AutoCompleteTextView) c.findViewById(R.id.autoCompleteTextView1);
        // The autocomplete suggestions are expected to follow the refreshed list, so only one
        // remains after the S02 listing.
        assertEquals("one suggestion a customer after a refresh", 1, aet.getAdapter().getCount());

        ((TextView) c.findViewById(R.id.ozelkod_aet)).setText("");
        c.findViewById(R.id.Listele_ln).performClick();
        // Clearing the special code and listing again restores the four rows.
        bekle(() -> liste(c).getAdapter().getCount() == 4);
        aet.setText("120.01.001 --- Güneş Gıda Ltd. Şti.");
        // The full "code --- name" text filters the list to that customer without waiting.
        assertEquals(1, liste(c).getAdapter().getCount());

        // The CARILER row for 120.01.001 is copied with every value as a string, as in
        // CardsjTahsilatTest.ac, before ayrinti_btn is clicked. The card is then expected to carry
        // the name and 1234567890.
        JSONObject cari = sorgu("SELECT LOGICALREF, CODE, DEFINITION_, SPECODE, ADDR1, ADDR2, TAXOFFICE, TAXNR, TCKNO"
                + " FROM LG_001_CLCARD WHERE CODE = '120.01.001'").getJSONObject(0);
        ContentValues cv = new ContentValues();
        for (java.util.Iterator<String> it = cari.keys(); it.hasNext(); ) {
            String ad = it.next();
            cv.put(ad, cari.getString(ad));
        }
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("CARILER", null, cv);
        c.findViewById(R.id.ayrinti_btn).performClick();
        String kart = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(kart, kart.contains("Güneş Gıda Ltd. Şti.") && kart.contains("1234567890"));
    }

    @Test
    public void yenilenenListeninOnerileriVeBaglantiHatasi() throws Exception {
        cardsj c = ac();
        AutoCompleteTextView aet = (AutoCompleteTextView) c.findViewById(R.id.autoCompleteTextView1);
        aet.setText("120.01.001"); // typed once: the suggestions are filtered
        // The single suggestion is the result of typing the code once.
        bekle(() -> aet.getAdapter().getCount() == 1);
        ((TextView) c.findViewById(R.id.ozelkod_aet)).setText("S02");
        c.findViewById(R.id.Listele_ln).performClick();
        bekle(() -> liste(c).getAdapter().getCount() == 1);
        // After the S02 listing, "120" is expected to suggest only 120.01.003, not the customers
        // from the first load.
        aet.setText("120");
        bekle(() -> aet.getAdapter().getCount() == 1
                && "120.01.003 --- Deniz Ticaret A.Ş.".equals(aet.getAdapter().getItem(0)));

        // With sunucu stopped, listing again is expected to end in the toast "Veriler alınamadı.".
        sunucu.stop();
        c.findViewById(R.id.Listele_ln).performClick();
        bekle(() -> "Veriler alınamadı.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void yetkisizKullaniciKendiCarileriniGorur() throws Exception {
        ayarlarKaydet();
        ContentValues baskaFirma = new ContentValues(); // a second firm's settings, saved after firm 001's
        baskaFirma.put("FRMCODE", "002");
        baskaFirma.put("CARD1WHERE", "1=0");
        baskaFirma.put("CARD2WHERE", "1=0 AND CLCARD.SPECODE =");
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("AYARLAR", null, baskaFirma);
        Intent i = menuIntent(menu.class).putExtra("kullaniciadi", "2").putExtra("yetki", "0");
        // The expected single 120.01.003 row shows that firm 002's settings, saved later with
        // conditions that match nothing (1=0), are not what builds this user's list.
        cardsj c = ac(i, 1);
        assertTrue(metin(satir(liste(c), "120.01.003"), R.id.frm_tv).endsWith("Deniz Ticaret A.Ş."));
    }

    @Test
    public void vadeKalemleriVeAcikAlacaklar() throws Exception {
        cardsj c = ac();
        satir(liste(c), "120.01.001").findViewById(R.id.vade_gecen).performClick();
        // vade_gecen is expected to open a one-line dialog whose GIDA line holds 4,250.50, the
        // same as the row's top_tv.
        bekle(() -> satirSayisi(R.id.extre_dialog_listview) == 1);
        ListView l = (ListView) sonDialog(R.id.extre_dialog_listview).findViewById(R.id.extre_dialog_listview);
        assertEquals("4,250.50", metin(satir(l, "GIDA"), R.id.urun_fiyat_tv));

        satir(liste(c), "120.01.001").findViewById(R.id.vade_gelmeyen).performClick();
        // vade_gelmeyen is expected to open a dialog with two lines.
        bekle(() -> satirSayisi(R.id.extre_dialog_listview) == 2);

        satir(liste(c), "120.01.001").findViewById(R.id.risk_img).performClick();
        // Every part of this condition reads sonDialog again. It holds only once row 0, built
        // through getView, shows 5,000.00.
        bekle(() -> sonDialog(R.id.extre_dialog_listview) != null
                && sonDialog(R.id.extre_dialog_listview).findViewById(R.id.extre_dialog_listview) != null
                && satirSayisi(R.id.extre_dialog_listview) == 1
                && "5,000.00".equals(metin(((ListView) sonDialog(R.id.extre_dialog_listview)
                        .findViewById(R.id.extre_dialog_listview)).getAdapter().getView(0, null, null), R.id.extre_cariunvan)));
    }

    @Test
    public void ekstreAyrintilariVePdf() throws Exception {
        cardsj c = ac();
        menuSec(satir(liste(c), "120.01.001"), R.id.ekstre);
        // The date button tarih_ lives in the dialog holding extre_tar1_btn, and clicking it leads
        // to the statement dialog that carries share_btn.
        sonDialog(R.id.extre_tar1_btn).findViewById(R.id.tarih_).performClick();
        bekle(() -> sonDialog(R.id.share_btn) != null);
        Dialog ekstre = sonDialog(R.id.share_btn);
        ListView l = (ListView) ekstre.findViewById(R.id.extre_dialog_listview);
        assertEquals(3, l.getAdapter().getCount());
        // The running balances go 4,250.00, 1,250.00 and 250.00 across the three rows.
        assertEquals("4,250.00", metin(l.getAdapter().getView(0, null, l), R.id.ek_bakiye_tv));
        assertEquals("1,250.00", metin(l.getAdapter().getView(1, null, l), R.id.ek_bakiye_tv));
        assertEquals("250.00", metin(l.getAdapter().getView(2, null, l), R.id.ek_bakiye_tv));
        // ayrinti_array is read straight from the activity and is expected to hold the four cheque
        // and invoice lines.
        assertEquals("the cheque and invoice lines the PDF prints", 4, c.ayrinti_array.size());

        // Row 1 opens first, then row 0. Both detail lists have two lines, so the second wait also
        // checks row 1's material code M002 to tell the newer dialog apart.
        l.getAdapter().getView(1, null, l).findViewById(R.id.ek_ayrinti_ln).performClick();
        bekle(() -> satirSayisi(R.id.y_ayrinti_list) == 2);
        l.getAdapter().getView(0, null, l).findViewById(R.id.ek_ayrinti_ln).performClick();
        bekle(() -> satirSayisi(R.id.y_ayrinti_list) == 2 && "M002".equals(metin(((ListView) sonDialog(R.id.y_ayrinti_list)
                .findViewById(R.id.y_ayrinti_list)).getAdapter().getView(1, null, null), R.id.fis_malzeme_kod_tv)));

        File pdf = new File(Environment.getExternalStorageDirectory(), "BSLOGO/Ekstre.pdf");
        for (String logo : new String[] {null, "bozuk"}) { // the firm's logo, then an unreadable one
            if (logo != null) {
                ContentValues cv = new ContentValues();
                cv.put("FRM_LOGO", logo);
                // With a null where clause, update sets FRM_LOGO on every AYARLAR row.
                new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().update("AYARLAR", cv, null, null);
            }
            // The file is deleted first, so reading it afterwards proves this click wrote it.
            pdf.delete();
            ekstre.findViewById(R.id.share_btn).performClick();
            // ISO-8859-1 maps each byte to one char, so the "%PDF" header check works on raw
            // bytes.
            assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // its own view intent.
            Intent goster = shadowOf(c).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, goster.getAction());
            assertEquals("application/pdf", goster.getType());
            assertEquals(pdf.getAbsolutePath(), goster.getData().getPath());
        }
    }

    @Test
    public void ticariIslemGruplari() throws Exception {
        cardsj c = ac();
        menuSec(satir(liste(c), "120.01.001"), R.id.byd);
        // The byd dialog lists two groups. GIDA's past and not-yet-due amounts match the row's
        // top_tv 4,250.50 and vad_gelmeyen 2,500.00.
        bekle(() -> satirSayisi(R.id.byd_list) == 2);
        ListView byd = (ListView) sonDialog(R.id.byd_list).findViewById(R.id.byd_list);
        View gida = satir(byd, "GIDA");
        assertEquals("4,250.50", metin(gida, R.id.byd_gecmis_tv));
        assertEquals("2,500.00", metin(gida, R.id.byd_gecmemis_tv));

        menuSec(satir(liste(c), "120.01.001"), R.id.tig);
        bekle(() -> satirSayisi(R.id.tig_list) == 2);
        ListView tig = (ListView) sonDialog(R.id.tig_list).findViewById(R.id.tig_list);
        // The tig dialog has two groups, and GIDA's balance there is expected to be 7,750.50.
        assertEquals("7,750.50", metin(satir(tig, "GIDA"), R.id.tig_bakiye_tv));
    }

    @Test
    public void cekVeTahsilatGirisineGecis() throws Exception {
        cardsj c = ac();
        menuSec(satir(liste(c), "120.01.001"), R.id.cek_giris);
        // The cheque screen receives cariref "1", while the collection screen below receives the
        // code "120.01.001". Both get kullaniciadi "1".
        Intent cek = shadowOf(c).getNextStartedActivity();
        assertEquals(cek_giris.class.getName(), cek.getComponent().getClassName());
        assertEquals("1", cek.getStringExtra("cariref"));
        assertEquals("1", cek.getStringExtra("kullaniciadi"));

        menuSec(satir(liste(c), "120.01.001"), R.id.cari_tahsilat);
        Intent tahsilat = shadowOf(c).getNextStartedActivity();
        assertEquals(cari_tahsilat.class.getName(), tahsilat.getComponent().getClassName());
        assertEquals("120.01.001", tahsilat.getStringExtra("cariref"));
        assertEquals("1", tahsilat.getStringExtra("kullaniciadi"));

        ContentValues cv = new ContentValues();
        cv.put("CEK_GIRIS", "0");
        // Setting CEK_GIRIS to "0" on all settings rows is expected to turn the cheque item into
        // the permission toast.
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().update("AYARLAR", cv, null, null);
        menuSec(satir(liste(c), "120.01.001"), R.id.cek_giris);
        assertEquals("Bu menü için gerekli izinleriniz mevcut değil.", ShadowToast.getTextOfLatestToast());
        // The null holds because the two intents above were already taken from the queue, so no
        // new activity was started.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void cekGirisAyariYoksaIzinVerilmez() throws Exception {
        cardsj c = ac();
        ContentValues cv = new ContentValues();
        // A null CEK_GIRIS is treated like "0": a toast and no activity.
        cv.putNull("CEK_GIRIS");
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().update("AYARLAR", cv, null, null);
        menuSec(satir(liste(c), "120.01.001"), R.id.cek_giris);
        assertEquals("Bu menü için gerekli izinleriniz mevcut değil.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }
}
