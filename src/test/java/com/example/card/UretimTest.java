/*
 * Checks the production screens: the order list reached from uretim_ln, the entry screen of one
 * order with its output and consumption lists, and two activities started directly. The list tests
 * save settings, open the menu with menuAc and follow the next started activity with sonrakiEkran.
 * The failure test changes SERVER first, so the order fetch fails. The last test starts uretim
 * with a menu Intent and report_class with none, then reads the report's fixed-width text.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Production orders from the menu tile uretim_ln; uretim and report_class, which start by their own Intent. */
public class UretimTest extends DepoTestBase {

    @Test
    public void uretimEmirleriVeSatirlari() throws Exception {
        ayarlarKaydet();
        menu m = menuAc();
        m.findViewById(R.id.uretim_ln).performClick();
        uretim_emirleri ekran = sonrakiEkran(m, uretim_emirleri.class);
        // The order's row is waited for because the list fills from the server, which is also
        // where planned 100 and realized 40 come from.
        View emir = satirBekle(ekran.findViewById(R.id.uretim_emir_list), R.id.eu_fish_no_tv, "UE11001");
        assertEquals("Beyaz Peynir (Tartılı)", yazi(emir, R.id.ue_mamul_adi_tv));
        assertEquals("Devam Ediyor", yazi(emir, R.id.ue_durum_tv));
        assertEquals("100.0", yazi(emir, R.id.ue_planlanan_tv));
        assertEquals("40.0", yazi(emir, R.id.ue_gerceklesen_tv));
        assertEquals("Haftalık peynir üretimi", yazi(emir, R.id.ue_aciklama_tv));

        emir.findViewById(R.id.gerceklesen_giris_ln).performClick();
        uretim_gerceklesen_miktar_girisi giris = sonrakiEkran(ekran, uretim_gerceklesen_miktar_girisi.class);
        ListView sarf = giris.findViewById(R.id.sarf_fis_list);
        // Pressing gerceklesen_giris_ln on the order row opens the entry screen, whose output and
        // consumption lists also fill in the background.
        View cikti = satirBekle(giris.findViewById(R.id.uretim_giris_list), R.id.uretim_giris_mamul_adi_tv, "Beyaz Peynir (Tartılı)");
        assertEquals("100.0", yazi(cikti, R.id.uretim_giris_plan_adi_tv));
        assertEquals("40.0", yazi(cikti, R.id.uretim_giris_gercek_adi_tv));
        // Milk's consumption scales with the output: 800 planned and 320 realized are 8 times the
        // 100 and 40 above. It is the only consumption line.
        View sut = satirBekle(sarf, R.id.uretim_giris_mamul_adi_tv, "Süt 1 L (Lotlu)");
        assertEquals("ADET", yazi(sut, R.id.uretim_giris_birim_adi_tv));
        assertEquals("800.0", yazi(sut, R.id.uretim_giris_plan_adi_tv));
        assertEquals("320.0", yazi(sut, R.id.uretim_giris_gercek_adi_tv));
        assertEquals(1, sarf.getAdapter().getCount());
    }

    @Test
    public void sunucuYoksaUretimEmirleriAlinamadiDenir() throws Exception {
        ayarlarKaydet();
        yerel().execSQL("UPDATE AYARLAR SET SERVER='127.0.0.1:1'");
        menu m = menuAc();
        m.findViewById(R.id.uretim_ln).performClick();
        sonrakiEkran(m, uretim_emirleri.class);
        // With SERVER changed, the list screen still opens and only reports the failed fetch by
        // toast.
        bekle(() -> "Bilgiler Alınamadı".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uretimVeOrnekIrsaliye() {
        // uretim only has to stay open when it is started with the menu's extras.
        assertFalse(Robolectric.buildActivity(uretim.class, menuIntent(uretim.class)).setup().get().isFinishing());

        report_class rapor = Robolectric.buildActivity(report_class.class).setup().get();
        String metin = ((TextView) rapor.findViewById(R.id.textView1)).getText().toString();
        // The report is fixed-width. Header values follow 140 spaces, each item line starts after
        // the 10-space margin sol with columns of 20, 60, 6, 6, 6 and 8 characters, and the text
        // ends with the total after 120 spaces.
        String sol = " ".repeat(10);
        assertTrue(metin.contains("\n" + " ".repeat(140) + "6665686\n" + " ".repeat(140) + "23,02,2000\n"));
        assertTrue(metin.contains("\n" + sol + String.format("%-20s%-60s%-6s%-6s%-6s%-8s", "25646856",
                "dell 32 gb hdd ne bılmem biıey 3 k g", "3", "1500", "18", "2100") + "\n"));
        assertTrue(metin.endsWith("\n" + " ".repeat(120) + "Genel Toplam:    1.295,00"));
    }
}
