/*
 * Opens cheque entry cek_giris directly with the extras cardsj passes for customer reference 1. It
 * checks the loaded totals and average days, the dispatch lines dialog, and the sum of the checked
 * amounts, then adds one cheque due thirty days ahead.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Cheque entry (cek_giris) for customer 1, as cardsj's row menu opens it. */
public class CekGirisTest extends AppTestBase {

    private static String metin(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void altiYukKalemlerOrtalamaVeCekler() throws Exception {
        ayarlarKaydet();
        Bundle icerik = new Bundle(); // cardsj's extras
        icerik.putString("kullaniciadi", "1");
        icerik.putString("firmakodu", "001");
        icerik.putString("system_db", "SYSDB");
        icerik.putString("logo_db", "LOGODB");
        icerik.putString("server", server);
        icerik.putString("cariref", "1");
        cek_giris c = Robolectric.buildActivity(cek_giris.class,
                new Intent(RuntimeEnvironment.getApplication(), cek_giris.class).putExtras(icerik)).setup().get();
        // The wait keys only on avans_top_tutar_tv becoming non-empty, and the other totals are
        // then read without waiting further.
        bekle(() -> !metin(c, R.id.avans_top_tutar_tv).isEmpty());
        assertEquals("5,500.00", metin(c, R.id.sip_top_tutar_tv));
        assertEquals("4,250.00", metin(c, R.id.irs_top_tutar_tv));
        assertEquals("10,250.50", metin(c, R.id.bakiye_top_tutar_tv)); // the customer's balance, not the orders again
        assertEquals("3,000.00", metin(c, R.id.odeme_top_tutar_tv));
        assertEquals("6,750.50", metin(c, R.id.ahesap_top_tutar_tv));
        // The average day count of the open account is expected to be 35.
        assertEquals("35", metin(c, R.id.ahesap_ort_gun_tv));
        assertEquals("5,000.00", metin(c, R.id.avans_top_tutar_tv)); // the open credit payment

        c.findViewById(R.id.irs_ln).performClick();
        ListView kalemler = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cek_ayrinti_list);
        java.util.List<Object> tutarlar = new java.util.ArrayList<>(); // the invoice's two lines among the customer's dispatches
        for (int i = 0; i < kalemler.getAdapter().getCount(); i++)
            tutarlar.add(((java.util.Map<?, ?>) kalemler.getAdapter().getItem(i)).get("TUTAR"));
        // TUTAR values are compared as strings in the "2750.0" form, so containsAll fails if the
        // adapter holds them as numbers.
        assertTrue(tutarlar.toString(), tutarlar.containsAll(java.util.List.of("2750.0", "1500.0")));
        // The lines dialog is closed before the checkboxes are used.
        ShadowDialog.getLatestDialog().findViewById(R.id.cek_item_dialog_kapat_ln).performClick();

        ((CheckBox) c.findViewById(R.id.odeme_check)).setChecked(true);
        ((CheckBox) c.findViewById(R.id.ahesap_check)).setChecked(true);
        // Checking the payment and open-account boxes gives 3,000.00 + 6,750.50 = 9,750.50.
        assertEquals("9,750.50", metin(c, R.id.b_tutar_tv));

        Calendar vade = Calendar.getInstance();
        // The due date is today plus 30 days, set through the picker's year, month and day, so
        // cek_gun_tv is expected to read 30.
        vade.add(Calendar.DATE, 30);
        c.findViewById(R.id.cek_vade_tarih_btn).performClick();
        Dialog tarih = ShadowDialog.getLatestDialog();
        ((DatePicker) tarih.findViewById(R.id.cek_tarih_sec)).updateDate(vade.get(Calendar.YEAR),
                vade.get(Calendar.MONTH), vade.get(Calendar.DAY_OF_MONTH));
        tarih.findViewById(R.id.cek_tarih_tamam_ln).performClick();
        ((TextView) c.findViewById(R.id.tutar_et)).setText("1000");
        c.findViewById(R.id.cek_ekle_btn).performClick();
        // Adding the 1000 cheque gives one list line and a total of 1,000.00.
        assertEquals(1, ((ListView) c.findViewById(R.id.cek_item_list)).getAdapter().getCount());
        assertEquals("1,000.00", metin(c, R.id.cek_toptutar_tv));
        assertEquals("30", metin(c, R.id.cek_gun_tv));
    }
}
