/*
 * Tests the main menu: which tiles show for a module setting and an authority, which screen and
 * extras each tile or dialog button starts, and the warehouse-stock and collection reports opened
 * from the report dialog. menuAc saves settings and opens the menu with a yetki extra, dialog taps
 * a tile and returns the dialog it showed, and acar taps a view and inspects the next started
 * intent. Report fixtures go into the local database through ekle after the menu is open, and the
 * tests wait with bekle for asynchronous results.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main menu, its dialogs and its two reports. */
public class MenuTest extends AppTestBase {

    /**
     * Settings are saved before the menu starts, and yetki is passed as an extra.
     */
    menu menuAc(String yetki) throws Exception {
        ayarlarKaydet();
        return Robolectric.buildActivity(menu.class, menuIntent(menu.class).putExtra("yetki", yetki)).setup().get();
    }

    /**
     * Arguments alternate column name and value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name. Rows are written through GirisTest's
     * database handle.
     */
    static void ekle(String tablo, String... adDeger) {
        ContentValues satir = new ContentValues();
        for (int i = 0; i < adDeger.length; i += 2) satir.put(adDeger[i], adDeger[i + 1]);
        GirisTest.db().insert(tablo, null, satir);
    }

    /** Taps a menu tile and answers the dialog it shows. */
    static Dialog dialog(menu m, int kutu) {
        // Assumes the tile shows a dialog; otherwise getLatestDialog returns an earlier dialog or
        // null.
        m.findViewById(kutu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view and checks the screen it opens: each "name" extra is set, each "name=value" has that value. */
    static void acar(menu m, View v, Class<?> ekran, String... okunan) {
        v.performClick();
        // getNextStartedActivity removes the intent it returns, so each acar sees only the start
        // its own tap caused; if the tap started nothing, git is null and the next line throws.
        Intent git = shadowOf(m).getNextStartedActivity();
        assertEquals(ekran.getName(), git.getComponent().getClassName());
        for (String ad : okunan) {
            // String.split drops trailing empty parts, so a pair with an empty value such as "a="
            // splits to one part and is checked only for presence.
            String[] p = ad.split("=");
            String deger = git.getExtras().getString(p[0]);
            // The message names the screen, the expectation and the value found, so a failure
            // shows which extra was wrong.
            assertTrue(ekran.getSimpleName() + " " + ad + ": " + deger, p.length == 1 ? deger != null : p[1].equals(deger));
        }
    }

    @Test
    public void modulBayraklariVeYetki() throws Exception {
        // With the production module off its tile is hidden, and authority 0 is expected to hide
        // the settings image while the other tiles stay visible.
        sorgu("UPDATE SETTINGS SET MODUL_URETIM = '0'");
        menu m = menuAc("0");
        assertEquals(View.GONE, m.findViewById(R.id.uretim_ln).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.settings_img).getVisibility());
        for (int kutu : new int[] {R.id.linear1, R.id.cari_tahsilat_ln, R.id.depo_ln, R.id.sip_ln, R.id.satis_ln,
                R.id.alim_ln, R.id.rapor_ln_ln})
            assertEquals(View.VISIBLE, m.findViewById(kutu).getVisibility());
    }

    @Test
    public void kutularEkranlariniAcar() throws Exception {
        menu m = menuAc("1");
        // Shared by both customer tiles; kullaniciadi and firmakodu must be 1 and 001, and server
        // must be the configured address.
        String[] cari = {"kullaniciadi=1", "firmakodu=001", "yetki", "server=" + server, "logo_db", "system_db"};
        acar(m, m.findViewById(R.id.linear1), cardsj.class, cari);
        acar(m, m.findViewById(R.id.cari_tahsilat_ln), cardsj_tahsilat.class, cari);
        acar(m, m.findViewById(R.id.uretim_ln), uretim_emirleri.class, "kullaniciadi", "firmakodu", "server", "system_db",
                "logo_db", "frm_db");
        acar(m, m.findViewById(R.id.settings_img), ayarlar_menu.class, "durum=0", "kullaniciadi", "firmakodu", "server",
                "logo_db", "system_db");
        Dialog satis = dialog(m, R.id.satis_ln);
        // Sales starts the entry screen with 8 and 1, returns with 3 and 3, and orders with 2 and
        // 2.
        acar(m, satis.findViewById(R.id.top_satis_btn), islemler_class.class, "fis_tipi=8", "modul=1");
        acar(m, satis.findViewById(R.id.toptan_satis_iade_ln), islemler_class.class, "fis_tipi=3", "modul=3");
        acar(m, dialog(m, R.id.sip_ln).findViewById(R.id.siparis_btn), islemler_class.class, "fis_tipi=2", "modul=2");
        // Extras that the last two checking screens must both carry.
        String[] kontrol = {"kullaniciadi", "firma_kodu=001"};
        acar(m, dialog(m, R.id.alim_ln).findViewById(R.id.sip_alim_ln), urun_kontrol.class, "sip_tr=2", "onay_tr=1",
                "fatura=0", "kullaniciadi", "firma_kodu=001");
        Dialog depo = dialog(m, R.id.depo_ln);
        acar(m, depo.findViewById(R.id.ambar_kontrol_ln), ambar_kontrol.class, "kullaniciadi", "firmakodu", "server",
                "system_db", "logo_db", "frm_db", "ambarnr");
        acar(m, depo.findViewById(R.id.sayim_btn), sayim.class, "kullaniciadi", "firmakodu", "ambarnr");
        acar(m, depo.findViewById(R.id.ambar_transfer_btn), ambar_transfer.class, "kullaniciadi", "firmakodu");
        // urun_toplama is checked for its target screen alone.
        acar(m, depo.findViewById(R.id.urun_toplama_btn), urun_toplama.class);
        acar(m, depo.findViewById(R.id.urun_kontrol_irs_btn), urun_kontrol_irs.class, "kullaniciadi", "sip_tr=1",
                "onay_tr=8");
        acar(m, depo.findViewById(R.id.urun_kontrol_btn), urun_kontrol.class, "sip_tr=1", "onay_tr=8", "fatura=0",
                "kullaniciadi", "firma_kodu=001");
        acar(m, depo.findViewById(R.id.urun_kontrol_fatura_btn), urun_kontrol.class, "fatura=1");
        acar(m, depo.findViewById(R.id.urun_dogruluk_ln), urun_dogruluk_kontrol.class, kontrol);
        acar(m, depo.findViewById(R.id.izlenebilirlik_ln), izlenebilirlik.class, kontrol);
        // The technical service tile is expected to show a dialog.
        assertTrue(dialog(m, R.id.teknik_servis_btn).isShowing());
    }

    @Test
    public void ambarDurumRaporu() throws Exception {
        menu m = menuAc("1");
        // Only warehouses of workplace 0 are expected in the spinner, so the one with DIVISNR 1 is
        // left out and the count is 2.
        ekle("ISYERI", "NR", "0", "NAME", "Merkez", "FRMNO", "001");
        ekle("ISYERI", "NR", "1", "NAME", "Ankara Şube", "FRMNO", "001");
        ekle("AMBARLAR", "AMBAR", "Merkez Ambar", "NR", "0", "DIVISNR", "0", "FRMNO", "001");
        ekle("AMBARLAR", "AMBAR", "Sevkiyat Ambarı", "NR", "1", "DIVISNR", "0", "FRMNO", "001");
        ekle("AMBARLAR", "AMBAR", "Ankara Ambar", "NR", "2", "DIVISNR", "1", "FRMNO", "001");
        Dialog rapor = dialog(m, R.id.rapor_ln_ln);
        rapor.findViewById(R.id.ambar_rapor_btn).performClick();
        Dialog ambar = ShadowDialog.getLatestDialog();
        // Lets the dialog's posted loading run before the spinner is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner ambarSp = ambar.findViewById(R.id.ambar_sp);
        assertEquals(2, ambarSp.getCount());
        // Position 1 is expected to be the warehouse that the single report row names.
        ambarSp.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Calendar bugun = Calendar.getInstance();
        ((DatePicker) ambar.findViewById(R.id.datePicker1)).updateDate(bugun.get(Calendar.YEAR), bugun.get(Calendar.MONTH),
                bugun.get(Calendar.DAY_OF_MONTH));
        ambar.findViewById(R.id.tamam_bn).performClick();
        ListView liste = ambar.findViewById(R.id.extre_dialog_listview);
        bekle(() -> liste.getAdapter().getCount() > 0);
        View satir = liste.getAdapter().getView(0, null, liste);
        StringBuilder yazilar = new StringBuilder();
        for (int id : new int[] {R.id.mal_kod_tv, R.id.mal_adi_tv, R.id.mal_ambar_tv, R.id.mal_birim_tv, R.id.miktar_tv})
            yazilar.append(((TextView) satir.findViewById(id)).getText()).append('|');
        // One row of item code, name, warehouse, unit and quantity 10, joined with | so that one
        // comparison covers all five fields.
        assertEquals("M001|Ayçiçek Yağı 5 L|Sevkiyat Ambarı|ADET|10|", yazilar.toString());
        assertEquals(1, liste.getAdapter().getCount());
    }

    @Test
    public void tahsilatRaporu() throws Exception {
        menu m = menuAc("1");
        ekle("CARILER", "LOGICALREF", "1", "CODE", "120.01.001", "DEFINITION_", "Güneş Gıda Ltd. Şti.", "FRMNO", "001");
        dialog(m, R.id.rapor_ln_ln).findViewById(R.id.tahsilat_btn).performClick();
        Dialog rapor = ShadowDialog.getLatestDialog();
        AutoCompleteTextView cari = rapor.findViewById(R.id.tr_cari_adi_atv);
        // The customer field's suggestions come from the CARILER row inserted above.
        assertEquals("Güneş Gıda Ltd. Şti.", cari.getAdapter().getItem(0));
        cari.setText("Güneş Gıda Ltd. Şti.");
        rapor.findViewById(R.id.listele_btn).performClick();
        TextView toplam = rapor.findViewById(R.id.b_toplam_tv);
        bekle(() -> toplam.getText().length() > 0);
        // The total is formatted with a thousands separator and two decimals.
        assertEquals("9,250.50", toplam.getText().toString());
        // (4250.50 * -20 + 2500 * 10 + 2500 * 40) / 9250.50 = 4.3 days
        assertEquals("4", ((TextView) rapor.findViewById(R.id.ort_gun_tv)).getText().toString());
        Calendar ortalama = Calendar.getInstance();
        // The average date is today plus the 4 whole days shown.
        ortalama.add(Calendar.DATE, 4);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(ortalama.getTime()),
                ((TextView) rapor.findViewById(R.id.ort_tarih_tv)).getText().toString());
        ListView liste = rapor.findViewById(R.id.tahsilat_listview);
        assertEquals(3, liste.getAdapter().getCount());
        View gecmis = liste.getAdapter().getView(0, null, liste);
        assertEquals("-20", ((TextView) gecmis.findViewById(R.id.gun_tv)).getText().toString());
        // A row with a negative day count, -20, is expected to get this background colour.
        assertEquals(Color.parseColor("#F39A91"), ((ColorDrawable) gecmis.findViewById(R.id.gun_ln).getBackground()).getColor());
    }
}
