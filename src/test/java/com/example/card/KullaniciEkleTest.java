/*
 * Opens the user screen from the settings menu and checks adding, listing and deleting a user, the
 * password and reference checks, and the failure when the server is stopped. ekran() opens a fresh
 * screen and waits until the two seeded users are listed, so every test starts from that state;
 * stored rows are then checked with sorgu.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** kullaniciekle, opened from ayarlar_menu's users row: the users of ANDROID_USER, add and delete. */
public class KullaniciEkleTest extends AppTestBase {

    @Test
    public void kullaniciEklenirVeSilinir() throws Exception {
        kullaniciekle ekran = ekran();
        ListView liste = (ListView) ekran.findViewById(R.id.extre_dialog_listview);
        // Reference spinner items read code, two dashes and name; position 1 is expected to be
        // S02, which the save stores as REFERANS.
        assertEquals("S02 -- Ayşe Kaya", ((Spinner) ekran.findViewById(R.id.depo_sp)).getAdapter().getItem(1));
        ((EditText) ekran.findViewById(R.id.user_tv)).setText("yeni");
        ((EditText) ekran.findViewById(R.id.pas_et)).setText("5678");
        ((EditText) ekran.findViewById(R.id.pas_re_et)).setText("5678");
        ((Spinner) ekran.findViewById(R.id.depo_sp)).setSelection(1);
        // This radio choice is saved as AUTHORITY 1 and listed as SUPER.K.
        ekran.findViewById(R.id.urun_ekle_sirano_radio).performClick();
        ekran.findViewById(R.id.tarih_).performClick();
        // Saving is asynchronous; the list growing from the two seeded users to three marks it
        // done.
        bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() == 3);
        JSONObject kayit = sorgu("SELECT * FROM USR WHERE NAME = 'yeni'").getJSONObject(0); // what the login reads
        assertEquals("5678", kayit.getString("PASSWORD"));
        assertEquals("S02", kayit.getString("REFERANS"));
        assertEquals(1, kayit.getInt("AUTHORITY"));
        // Robolectric creates no list children until populateItems, and without it getChildAt
        // returns null.
        shadowOf(liste).populateItems();
        assertEquals("SUPER.K", ((TextView) liste.getChildAt(2).findViewById(R.id.yetki_tv)).getText().toString());
        // The long press opens a confirmation dialog whose tarih_ button deletes the user, after
        // which the list is back to two and no ANDROID_USER row remains.
        liste.getChildAt(2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tarih_).performClick();
        bekle(() -> liste.getAdapter().getCount() == 2);
        assertEquals(0, sorgu("SELECT * FROM ANDROID_USER WHERE NAME = 'yeni'").length());
    }

    @Test
    public void bosVeFarkliParolaKaydedilmez() throws Exception {
        kullaniciekle ekran = ekran();
        ((EditText) ekran.findViewById(R.id.user_tv)).setText("yeni");
        ((EditText) ekran.findViewById(R.id.pas_et)).setText("1");
        ekran.findViewById(R.id.tarih_).performClick();
        // The empty confirmation field is reported before any mismatch; toast texts, trailing
        // spaces included, must match exactly.
        assertEquals("Parolayı Doğrula  Alanını Doldurunuz..  ", ShadowToast.getTextOfLatestToast());
        ((EditText) ekran.findViewById(R.id.pas_re_et)).setText("2");
        ekran.findViewById(R.id.tarih_).performClick();
        assertEquals("Parola Doğrulama Başarısız...  ", ShadowToast.getTextOfLatestToast());
        // A mismatch also clears the password field.
        assertEquals("", ((EditText) ekran.findViewById(R.id.pas_et)).getText().toString());
        assertEquals(0, sorgu("SELECT * FROM ANDROID_USER WHERE NAME = 'yeni'").length());
    }

    @Test
    public void referansYoksaVeSunucuYoksaKaydetUyarir() throws Exception {
        // With every customer SPECODE blank there is no reference to pick, and saving is refused
        // with a toast.
        sorgu("UPDATE LG_001_CLCARD SET SPECODE = ''");
        kullaniciekle ekran = ekran();
        ((EditText) ekran.findViewById(R.id.user_tv)).setText("yeni");
        ((EditText) ekran.findViewById(R.id.pas_et)).setText("5678");
        ((EditText) ekran.findViewById(R.id.pas_re_et)).setText("5678");
        ekran.findViewById(R.id.tarih_).performClick();
        assertEquals("Referans Seçiniz..  ", ShadowToast.getTextOfLatestToast());
        sorgu("UPDATE LG_001_CLCARD SET SPECODE = 'S01'");
        // The screen is reopened so the spinner reloads with the restored S01 reference.
        ekran = ekran();
        ((EditText) ekran.findViewById(R.id.user_tv)).setText("yeni");
        ((EditText) ekran.findViewById(R.id.pas_et)).setText("5678");
        ((EditText) ekran.findViewById(R.id.pas_re_et)).setText("5678");
        // With the server stopped, the save fails and shows this toast.
        sunucu.stop();
        ekran.findViewById(R.id.tarih_).performClick();
        bekle(() -> "Kullanıcı Eklenemedi...  ".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** ayarlar_menu (durum "0"), users row, then kullaniciekle with the users listed. */
    private kullaniciekle ekran() {
        ayarlar_menu ayarlar = Robolectric.buildActivity(ayarlar_menu.class,
                menuIntent(ayarlar_menu.class).putExtra("durum", "0")).setup().get();
        ayarlar.findViewById(R.id.kullanici_ln).performClick();
        kullaniciekle ekran = sonrakiEkran(ayarlar, kullaniciekle.class);
        ListView liste = (ListView) ekran.findViewById(R.id.extre_dialog_listview);
        bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() == 2);
        return ekran;
    }
}
