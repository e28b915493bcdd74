/*
 * Tests collection entry on cari_tahsilat, opened directly with the extras that cardsj passes for
 * customer 120.01.001. Payment lines are added by choosing a spinner position and an amount and
 * saving each one, and then the lines are sent. A send is judged by the result dialog, by the
 * INVOICE rows that sorgu counts, and, in the first test, by the day list from CardsjTahsilatTest,
 * whose totals grow by the amounts sent.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Collection entry (cari_tahsilat) for customer 120.01.001, as cardsj's row menu opens it. */
public class CariTahsilatTest extends AppTestBase {

    private cari_tahsilat ac() {
        Bundle icerik = new Bundle(); // cardsj's extras
        icerik.putString("kullaniciadi", "1");
        icerik.putString("firmakodu", "001");
        icerik.putString("system_db", "SYSDB");
        icerik.putString("logo_db", "LOGODB");
        icerik.putString("server", server);
        icerik.putString("cariref", "120.01.001");
        return Robolectric.buildActivity(cari_tahsilat.class,
                new Intent(RuntimeEnvironment.getApplication(), cari_tahsilat.class).putExtras(icerik)).setup().get();
    }

    /**
     * tur is the spinner position. In the first test, 0 raises the cash total by 250 (1,000.00 to
     * 1,250.00) and 1 raises the card total by 100 (750.00 to 850.00).
     */
    private static void satirEkle(cari_tahsilat t, int tur, String tutar) {
        ((Spinner) t.findViewById(R.id.odeme_turu_sp)).setSelection(tur);
        ((TextView) t.findViewById(R.id.tutar_et)).setText(tutar);
        t.findViewById(R.id.tahsilat_kaydet_ln).performClick();
    }

    private static AlertDialog gonder(cari_tahsilat t) {
        // reset forgets earlier alert dialogs, so the wait below cannot match one shown before
        // this send.
        ShadowAlertDialog.reset();
        t.findViewById(R.id.tahsilat_gonder_ln).performClick();
        // ProgressDialog extends AlertDialog, so it is skipped and the wait lasts until the result
        // dialog shows.
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tahsilatGonderilirVeBugunListelenir() throws Exception {
        ayarlarKaydet();
        cari_tahsilat t = ac();
        // The cash box code 100.01 is expected to come from the saved settings as soon as the
        // screen opens.
        assertEquals("100.01", ((TextView) t.findViewById(R.id.tahsilat_kasa_kodu_tv)).getText().toString());
        satirEkle(t, 0, "250");
        satirEkle(t, 1, "100");
        assertEquals(2, ((ListView) t.findViewById(R.id.odeme_list)).getAdapter().getCount());
        AlertDialog sonuc = gonder(t);
        assertEquals("Tahsilat Tamamlandı.", shadowOf(sonuc).getTitle().toString());
        // The negative button is expected to finish this screen and start a fresh cari_tahsilat.
        sonuc.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle(t::isFinishing);
        assertEquals(cari_tahsilat.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        // Two lines sent are expected to give two INVOICE rows.
        assertEquals(2, sorgu("SELECT GUID FROM INVOICE").length());

        cardsj_tahsilat liste = CardsjTahsilatTest.ac(this);
        ListView l = (ListView) liste.findViewById(R.id.extre_dialog_listview_);
        // After the send the day list has six rows instead of the four in CardsjTahsilatTest.
        bekle(() -> l.getAdapter() != null && l.getAdapter().getCount() == 6);
        assertEquals("1,250.00", CardsjTahsilatTest.metin(CardsjTahsilatTest.satir(l, " --- NAKIT TOPLAM"), R.id.urun_grubu_tv_));
        assertEquals("850.00", CardsjTahsilatTest.metin(CardsjTahsilatTest.satir(l, " --- KREDI KARTI TOPLAM"),
                R.id.urun_grubu_tv_));
    }

    @Test
    public void bankaHesabiTanimsizkenNakitTahsilatGider() throws Exception {
        ayarlarKaydet();
        ContentValues bankasiz = new ContentValues();
        // With HB_KODU null on all settings rows, a single cash line still completes and writes
        // one INVOICE row.
        bankasiz.putNull("HB_KODU");
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().update("AYARLAR", bankasiz, null, null);
        cari_tahsilat t = ac();
        satirEkle(t, 0, "250");
        assertEquals("Tahsilat Tamamlandı.", shadowOf(gonder(t)).getTitle().toString());
        assertEquals(1, sorgu("SELECT GUID FROM INVOICE").length());
    }

    @Test
    public void secilenTarihVeSunucununHatasi() throws Exception {
        ayarlarKaydet();
        cari_tahsilat t = ac();
        Calendar bugun = Calendar.getInstance();
        t.findViewById(R.id.tarih_ln).performClick();
        Dialog tarih = ShadowDialog.getLatestDialog();
        ((DatePicker) tarih.findViewById(R.id.cek_tarih_sec)).updateDate(bugun.get(Calendar.YEAR), 2, 5);
        tarih.findViewById(R.id.cek_tarih_tamam_ln).performClick();
        // Month index 2 on the picker is March, so day 5 shows as "05.03." followed by the year.
        assertEquals("05.03." + bugun.get(Calendar.YEAR), ((TextView) t.findViewById(R.id.tarih_tv)).getText().toString());

        ContentValues baskaFirma = new ContentValues(); // a second firm's settings, saved after firm 001's
        baskaFirma.put("FRMCODE", "002");
        baskaFirma.put("SERVER", "127.0.0.1:1");
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("AYARLAR", null, baskaFirma);
        // An empty amount is added while a later firm 002 row with another SERVER exists. The
        // expected outcome is the message "AMOUNT missing" and no INVOICE rows.
        satirEkle(t, 0, "");
        AlertDialog sonuc = gonder(t);
        assertEquals("AMOUNT missing", shadowOf(sonuc).getMessage().toString());
        assertEquals(0, sorgu("SELECT GUID FROM INVOICE").length());
    }
}
