package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking (urun_toplama) and item check (urun_dogruluk_kontrol) from the menu's warehouse dialog. */
public class ToplamaKontrolTest extends DepoTestBase {

    @Test
    public void toplananlarSiparisSatirlarinaEklenir() throws Exception {
        // Settings, a second firm, one warehouse and three items are written before the screen
        // opens, because the entry dialog's spinner and the barcode lookups below show these rows.
        ayarlarKaydet();
        ikinciFirma();
        ContentValues ambar = new ContentValues();
        ambar.put("AMBAR", "0 - Merkez Ambar");
        ambar.put("NR", "0");
        ambar.put("DIVISNR", "0");
        ambar.put("FRMNO", "001");
        yerel().insert("AMBARLAR", null, ambar);
        stokEkle("1", "8690000000011", "M001", "Ayçiçek Yağı 5 L", "ADET", "0");
        stokEkle("2", "8690000000035", "M002", "Makarna 500 g", "ADET", "0");
        stokEkle("5", "8690000000059", "M005", "Kullanılmayan Ürün", "ADET", "0"); // in no order

        urun_toplama ekran = depodan(R.id.urun_toplama_btn, urun_toplama.class);
        Dialog giris = ShadowDialog.getLatestDialog();
        // The spinner shows the only warehouse inserted above; dismissing the dialog leaves the
        // picking screen in front.
        assertEquals("0 - Merkez Ambar", ((Spinner) giris.findViewById(R.id.spinner)).getSelectedItem());
        giris.dismiss();

        // Fetching the orders fills sip_list in the background, so satirBekle waits for the row
        // before anything is read from it.
        ekran.findViewById(R.id.sip_getr_btn).performClick();
        ListView liste = ekran.findViewById(R.id.sip_list);
        View makarna = satirBekle(liste, R.id.urun_adi_tv, "Makarna 500 g");
        assertEquals("ADET", yazi(makarna, R.id.birim_tv));
        View yag = satir(liste, R.id.urun_adi_tv, "Ayçiçek Yağı 5 L");
        assertEquals(4, Double.parseDouble(yazi(yag, R.id.topanan_miktar_tv)), 0);
        double siparis = Double.parseDouble(yazi(yag, R.id.miktar_tv));

        EditText miktar = ekran.findViewById(R.id.miktar_et);
        AutoCompleteTextView urun = ekran.findViewById(R.id.urun_bilgi_et_1);
        miktar.setText("3");
        urun.setText("8690000000011");
        // Typing the barcode alone fills the product name field before any button is pressed.
        assertEquals("Ayçiçek Yağı 5 L", yazi(ekran.getWindow().getDecorView(), R.id.toplama_urun_adi_tv));
        ekran.findViewById(R.id.ekle_btn).performClick();
        // After an add, the item just added becomes row 0, so the first row is read after each
        // add.
        View ilk = liste.getAdapter().getView(0, null, liste);
        assertEquals("Ayçiçek Yağı 5 L", yazi(ilk, R.id.urun_adi_tv));
        assertEquals("3.0", yazi(ilk, R.id.s_toplanan));
        // The difference is the earlier 4 plus the 3 just added, minus the order amount. For an
        // order of 10 it reads "-3.0".
        assertEquals(String.valueOf(4 + 3 - siparis), yazi(ilk, R.id.fark_tv));

        // A lowercase part of the name is enough for urun_bul_btn to offer Makarna 500 g as the
        // first suggestion, which is then put into the field the way a pick would be.
        urun.setText("makarna");
        ekran.findViewById(R.id.urun_bul_btn).performClick();
        assertEquals("Makarna 500 g", urun.getAdapter().getItem(0));
        urun.setText((String) urun.getAdapter().getItem(0));
        miktar.setText("2");
        ekran.findViewById(R.id.ekle_btn).performClick();
        ilk = liste.getAdapter().getView(0, null, liste);
        assertEquals("Makarna 500 g", yazi(ilk, R.id.urun_adi_tv));
        assertEquals("2.0", yazi(ilk, R.id.s_toplanan));

        ((CheckBox) ekran.findViewById(R.id.urun_top_hiz_chck)).setChecked(true);
        // With urun_top_hiz_chck checked, setting the barcode adds the quantity at once, without a
        // press on ekle_btn, so Ayçiçek Yağı goes from 3.0 to 4.0.
        miktar.setText("1");
        urun.setText("8690000000011");
        ilk = liste.getAdapter().getView(0, null, liste);
        assertEquals("Ayçiçek Yağı 5 L", yazi(ilk, R.id.urun_adi_tv));
        assertEquals("4.0", yazi(ilk, R.id.s_toplanan));

        // A barcode of a known item that no order contains is refused with a toast.
        urun.setText("8690000000059");
        assertEquals("Girdiğiniz ürün sipariş listesinde yok.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sunucuYoksaSiparislerAlinamadiDenir() throws Exception {
        ayarlarKaydet();
        // SERVER is changed after the settings are saved and before the screen opens, so the order
        // fetch fails and the screen reports it by toast.
        yerel().execSQL("UPDATE AYARLAR SET SERVER='127.0.0.1:1'");
        urun_toplama ekran = depodan(R.id.urun_toplama_btn, urun_toplama.class);
        ShadowDialog.getLatestDialog().dismiss();
        ekran.findViewById(R.id.sip_getr_btn).performClick();
        bekle(() -> "Veriler alınamadı.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void barkodunUrunuVeStoguGosterilir() throws Exception {
        ayarlarKaydet();
        // Under FRMNAME ESASLI, the dashed barcodes below are split into item code, party number
        // and expiry, which land in parti_no_tv and skt_tv.
        yerel().execSQL("UPDATE AYARLAR SET FRMNAME='ESASLI'");
        ikinciFirma();
        urun_dogruluk_kontrol ekran = depodan(R.id.urun_dogruluk_ln, urun_dogruluk_kontrol.class);
        EditText barkod = ekran.findViewById(R.id.ukd_barcode_et);
        ListView liste = ekran.findViewById(R.id.ukd_list);

        barkod.setText("8690000000042-LOT2401-200327");
        ekran.findViewById(R.id.ukd_ara_ln).performClick();
        View sut = satirBekle(liste, R.id.ukd_urun_adi_tv, "Süt 1 L (Lotlu)");
        assertEquals("M004", yazi(sut, R.id.ukd_urun_kod_tv));
        assertEquals("ADET", yazi(sut, R.id.ukd_birim_tv));
        assertEquals(sorgu("SELECT SUM(ONHAND) AS S FROM LV_001_01_STINVTOT WHERE INVENNO=-1 AND STOCKREF=4")
                .getJSONObject(0).get("S").toString(), yazi(sut, R.id.ukd_stok_miktari_tv));
        assertEquals("LOT2401", ((TextView) ekran.findViewById(R.id.parti_no_tv)).getText().toString());
        assertEquals("200327", ((TextView) ekran.findViewById(R.id.skt_tv)).getText().toString());

        // This is a weighed barcode: its leading digits find the KG item and its trailing digits
        // give 1.005 in ukd_barkod_birim_tv. The barcode field is emptied after the lookup, ready
        // for the next scan.
        barkod.setText("2000003010059");
        ekran.findViewById(R.id.ukd_ara_ln).performClick();
        View peynir = satirBekle(liste, R.id.ukd_urun_adi_tv, "Beyaz Peynir (Tartılı)");
        assertEquals("KG", yazi(peynir, R.id.ukd_birim_tv));
        assertEquals("1.005", ((TextView) ekran.findViewById(R.id.ukd_barkod_birim_tv)).getText().toString());
        assertTrue(barkod.getText().toString().isEmpty());
    }

    @Test
    public void sonKullanmaTarihsizPartiBarkoduOkunur() throws Exception {
        ayarlarKaydet();
        yerel().execSQL("UPDATE AYARLAR SET FRMNAME='ESASLI'");
        urun_dogruluk_kontrol ekran = depodan(R.id.urun_dogruluk_ln, urun_dogruluk_kontrol.class);
        EditText barkod = ekran.findViewById(R.id.ukd_barcode_et);
        TextView parti = ekran.findViewById(R.id.parti_no_tv);
        TextView skt = ekran.findViewById(R.id.skt_tv);

        // Without an expiry part, only the party is filled and skt_tv stays empty.
        barkod.setText("8690000000042-LOT2401");
        ekran.findViewById(R.id.ukd_ara_ln).performClick();
        satirBekle(ekran.findViewById(R.id.ukd_list), R.id.ukd_urun_adi_tv, "Süt 1 L (Lotlu)");
        assertEquals("LOT2401", parti.getText().toString());
        assertEquals("", skt.getText().toString());

        barkod.setText("8690000000042-LOT2402");
        // Enter on the barcode field starts the same lookup as ukd_ara_ln. The field being emptied
        // marks the end of the lookup, after which the new party replaces the old one.
        barkod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        bekle(() -> barkod.getText().toString().isEmpty());
        assertEquals("LOT2402", parti.getText().toString());
        assertEquals("", skt.getText().toString());
    }
}
