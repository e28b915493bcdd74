/*
 * Exercises first start and login on MainActivity under Robolectric. sistemAyarlari walks from the
 * login screen's gear through ayarlar_menu to the system settings screen and fills the server and
 * system database; with a PIN, it also fetches the firm's settings. kaydet then presses save,
 * which restarts the app through System.exit, so a temporary SecurityManager turns the exit into
 * an exception. Tests read the local tables with tek and change the other tables with sorgu. They
 * cover saving settings, rates and version on opening, the offline warning, remember-me, login
 * rules, the update file check and the logo and options menu.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** First start (system settings by PIN), the login screen and what it opens. */
public class GirisTest extends AppTestBase {

    /** Login screen's gear → ayarlar_menu (durum 1) → system settings: server, system db, PIN; answers the screen. */
    static sistem_ayarlari_class sistemAyarlari(String server, String pin) {
        // setup() runs the login screen through create, start and resume before the gear is
        // tapped.
        MainActivity giris = Robolectric.buildActivity(MainActivity.class).setup().get();
        giris.findViewById(R.id.seetings).performClick();
        ayarlar_menu ayarlar = sonrakiEkran(giris, ayarlar_menu.class);
        // In this flow the user section of ayarlar_menu is hidden.
        assertEquals(View.GONE, ayarlar.findViewById(R.id.kullanici_ln).getVisibility());
        ayarlar.findViewById(R.id.sistem_ln).performClick();
        sistem_ayarlari_class sistem = sonrakiEkran(ayarlar, sistem_ayarlari_class.class);
        ((EditText) sistem.findViewById(R.id.s_server_et)).setText(server);
        ((EditText) sistem.findViewById(R.id.systm_vrt_et)).setText("SYSDB");
        // With a null pin the PIN fetch is skipped, and the caller fills the remaining fields or
        // runs the PIN dialog itself.
        if (pin != null) {
            sistem.findViewById(R.id.default_btn).performClick();
            Dialog pinDialog = ShadowDialog.getLatestDialog();
            ((EditText) pinDialog.findViewById(R.id.default_pin_et)).setText(pin);
            pinDialog.findViewById(R.id.default_dialog_btn).performClick();
            TextView firma = sistem.findViewById(R.id.frm_Adi_tv);
            // The condition passed to bekle is that the firm name has been filled in by the fetch.
            bekle(() -> firma.getText().length() > 0);
        }
        return sistem;
    }

    /** Taps save, which ends with System.exit(0): the exit is stopped. */
    static void kaydet(sistem_ayarlari_class sistem) {
        // checkPermission is overridden to allow everything, so only checkExit can throw. Setting
        // a SecurityManager needs a JVM that still allows it at runtime.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission izin) {
            }

            @Override
            public void checkExit(int durum) {
                throw new SecurityException("System.exit(" + durum + ")");
            }
        });
        try {
            sistem.findViewById(R.id.s_kaydet_btn).performClick();
            // Reached only if save returns without calling System.exit.
            fail("no restart");
        } catch (SecurityException beklenen) {
            // the app's restart
        } finally {
            // Removes the manager in every case, so later tests can exit and are not blocked by
            // the checks.
            System.setSecurityManager(null);
        }
    }

    static SQLiteDatabase db() {
        return new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static String tek(String sql) {
        // Returns the first column of the first row, or null when there is no row; the cursor is
        // closed by try-with-resources.
        try (Cursor c = db().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void ilkAcilisAyarlariPinIleKaydeder() {
        kaydet(sistemAyarlari(server, "1234"));
        // Saving after the PIN fetch stores firm 001's fetched name, database and module flags,
        // with 1 for both modules.
        assertEquals("Demo Gıda Ltd. Şti.|" + server + "|SYSDB|LOGODB|1|1",
                tek("SELECT FRMNAME||'|'||SERVER||'|'||SYSTEM_DB||'|'||LOGO_FRM_DB||'|'||MODUL_CARI||'|'||MODUL_TAHSILAT FROM AYARLAR WHERE FRMCODE='001'"));
        AlarmManager alarm = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent restarts the app at MainActivity after the exit.
        Intent yeniden = shadowOf(shadowOf(alarm).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), yeniden.getComponent().getClassName());
    }

    @Test
    public void pinsizKaydetYazilanlariSaklarSatirlariSiler() {
        ContentValues satir = new ContentValues();
        satir.put("ID_REF", "1");
        // This row must be gone after saving.
        db().insert("SATIR_BILGISI", null, satir);
        sistem_ayarlari_class sistem = sistemAyarlari(server, null);
        ((EditText) sistem.findViewById(R.id.s_firmacode_et)).setText("001");
        kaydet(sistem);
        assertEquals("001|" + server + "|SYSDB", tek("SELECT FRMCODE||'|'||SERVER||'|'||SYSTEM_DB FROM AYARLAR"));
        assertEquals("0", tek("SELECT COUNT(*) FROM SATIR_BILGISI"));
    }

    @Test
    public void kaydetDuzeltilenAlanlariEkrandakiFirmayaYazar() throws Exception {
        // Copies the settings row and renames the copy at rowid 2 as firm 002, so the fetch
        // returns two firms.
        sorgu("INSERT INTO SETTINGS SELECT * FROM SETTINGS");
        sorgu("UPDATE SETTINGS SET FRMCODE = '002', FRMNAME = 'İkinci Ltd.' WHERE _ROWID_ = 2");
        sistem_ayarlari_class sistem = sistemAyarlari(server, "1234");
        // After the fetch, the screen shows the second firm.
        assertEquals("İkinci Ltd.", ((TextView) sistem.findViewById(R.id.frm_Adi_tv)).getText().toString());
        ((EditText) sistem.findViewById(R.id.logo_vrt_et)).setText("LOGODB2");
        kaydet(sistem);
        // The edited LOGO database is written only to firm 002, and firm 001 keeps LOGODB.
        assertEquals("001|LOGODB,002|LOGODB2", tek("SELECT GROUP_CONCAT(FRMCODE||'|'||LOGO_DB) FROM AYARLAR"));
    }

    @Test
    public void sunucuYoksaAyarlarAlinamadiDer() {
        // Port 1 on localhost gets no answer, so the PIN fetch that follows fails.
        sistem_ayarlari_class sistem = sistemAyarlari("127.0.0.1:1", null);
        sistem.findViewById(R.id.default_btn).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.default_pin_et)).setText("1234");
        pinDialog.findViewById(R.id.default_dialog_btn).performClick();
        bekle(() -> "Ayarlar Alınamadı...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void acilisFirmaSurumVeKurlar() throws Exception {
        ayarlarKaydet();
        MainActivity giris = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView durum = giris.findViewById(R.id.surum_kontrol_tv);
        // The condition passed to bekle requires both the version status text and two rows of
        // exchange rates, because these arrive separately.
        bekle(() -> durum.getText().length() > 0 && "2".equals(tek("SELECT COUNT(*) FROM DOVIZ_KURLARI")));
        assertEquals("001 --- Demo Gıda Ltd. Şti.", ((Spinner) giris.findViewById(R.id.frm_sp)).getSelectedItem());
        assertEquals("Version: 05-06-2016", ((TextView) giris.findViewById(R.id.surum_tv)).getText().toString());
        assertEquals("Guncelleme Yok", durum.getText().toString());
        assertEquals("34.35", tek("SELECT RATES2 FROM DOVIZ_KURLARI WHERE CRTYPE='1'"));
    }

    @Test
    public void internetYoksaCevrimdisiUyarisi() {
        ConnectivityManager baglanti = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the login screen shows the offline alert.
        shadowOf(baglanti).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Program Offline"));
    }

    @Test
    public void beniHatirla() {
        MainActivity giris = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) giris.findViewById(R.id.kullaniciadi_et)).setText("admin");
        ((EditText) giris.findViewById(R.id.sifre_et)).setText("1234");
        ((CheckBox) giris.findViewById(R.id.hatirla_chck)).setChecked(true);

        MainActivity ikinci = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText kullanici = ikinci.findViewById(R.id.kullaniciadi_et);
        EditText sifre = ikinci.findViewById(R.id.sifre_et);
        CheckBox hatirla = ikinci.findViewById(R.id.hatirla_chck);
        // A new login screen reads them back.
        assertEquals("admin|1234|true", kullanici.getText() + "|" + sifre.getText() + "|" + hatirla.isChecked());
        hatirla.setChecked(false);
        // Unchecking clears both fields, and GIRIS is left with no rows.
        assertEquals("|", kullanici.getText() + "|" + sifre.getText());
        assertEquals("0", tek("SELECT COUNT(*) FROM GIRIS"));
    }

    static MainActivity girisYap(String kullanici, String sifre) {
        MainActivity giris = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) giris.findViewById(R.id.kullaniciadi_et)).setText(kullanici);
        ((EditText) giris.findViewById(R.id.sifre_et)).setText(sifre);
        giris.findViewById(R.id.giris_btn).performClick();
        return giris;
    }

    @Test
    public void sifreBuyukKucukHarfeDuyarli() throws Exception {
        ayarlarKaydet();
        // The server-side password gets a capital letter, while the local one is still the seeded
        // value.
        sorgu("UPDATE ANDROID_USER SET PASSWORD = 'Gizli1' WHERE NAME = 'user'");
        MainActivity yanlis = girisYap("user", "gizli1");
        // The failed login still copies the users, so the local USER table ends up with Gizli1.
        bekle(() -> "Gizli1".equals(tek("SELECT PASSWORD FROM USER WHERE NAME = 'user'")));
        assertNull(shadowOf(yanlis).getNextStartedActivity());
        // "User" with the exact password logs in: a different case in the name is accepted, a
        // different case in the password is not.
        bekle(girisYap("User", "Gizli1")::isFinishing);
    }

    @Test
    public void girisMenuyuAcarYanlisSifreAcmaz() throws Exception {
        ayarlarKaydet();
        MainActivity yanlis = girisYap("admin", "9999");
        // The wrong password still brings two users into the local USER table, but no screen is
        // started.
        bekle(() -> "2".equals(tek("SELECT COUNT(*) FROM USER")));
        assertNull(shadowOf(yanlis).getNextStartedActivity());

        MainActivity giris = girisYap("user", "1234");
        bekle(giris::isFinishing);
        menu m = sonrakiEkran(giris, menu.class);
        // The menu gets the user's value 2, authority 0 and the firm's connection settings from
        // the login.
        assertEquals("2|0|001|" + server + "|SYSDB|LOGODB|0|1", String.join("|", m.kullaniciadi, m.yetki, m.firmakodu,
                m.server, m.system_db, m.logo_frm_db, m.ambarnr, m.onoff));
        NotificationManager bildirim = (NotificationManager) giris.getSystemService(Context.NOTIFICATION_SERVICE);
        // A successful login posts one notification.
        assertEquals(1, shadowOf(bildirim).size());
    }

    @Test
    public void bosKullaniciCevabiYerelKullanicilariSilmez() throws Exception {
        ayarlarKaydet();
        ContentValues kullanici = new ContentValues();
        kullanici.put("ID", "1");
        kullanici.put("NAME", "admin");
        kullanici.put("PASSWORD", "1234");
        kullanici.put("AUTHORITY", "1");
        kullanici.put("AMBARNR", "0");
        db().insert("USER", null, kullanici);
        // The users source is emptied, so the login has only the local admin row to match.
        sorgu("DELETE FROM ANDROID_USER");
        MainActivity giris = girisYap("admin", "1234");
        bekle(giris::isFinishing);
        // The menu gets the local row's ID, so an empty user list leaves the local users in place.
        assertEquals("1", sonrakiEkran(giris, menu.class).kullaniciadi);
    }

    @Test
    public void guncellemeImzasizDosyayiReddeder() throws Exception {
        ayarlarKaydet();
        // A newer version in T_VERSION makes the update button offer a download.
        sorgu("UPDATE T_VERSION SET VERSION = '01-02-2017'");
        MainActivity giris = Robolectric.buildActivity(MainActivity.class).setup().get();
        giris.findViewById(R.id.guncelleme_btn).performClick();
        // The condition is that the latest alert is no longer the progress dialog shown during the
        // version check.
        bekle(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog surum = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yeni bir güncelleme mevcut.", shadowOf(surum).getTitle().toString());
        surum.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager dm = (DownloadManager) giris.getSystemService(Context.DOWNLOAD_SERVICE);
        bekle(() -> shadowOf(dm).getRequestCount() == 1);
        long id = 0; // the first download of a test
        // The download is marked as finished; the file at the expected path is then written with
        // bytes that are not an APK.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(Environment.getExternalStorageDirectory() + "/download/BS.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "not an apk".getBytes());
        // The completion broadcast with the request's id makes the screen check the file. It
        // rejects the file with a toast and starts no installer.
        giris.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        bekle(() -> "Güncelleme dosyası doğrulanamadı.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(giris).getNextStartedActivity());
    }

    @Test
    public void logoRiskVeSecenekMenusu() {
        MainActivity giris = Robolectric.buildActivity(MainActivity.class).setup().get();
        giris.findViewById(R.id.imageView3).performClick();
        // Tapping the logo opens dene_menu.
        sonrakiEkran(giris, dene_menu.class);
        giris.findViewById(R.id.risk_img).performClick();
        // Tapping the risk image opens mat_menu.
        sonrakiEkran(giris, mat_menu.class);
        RoboMenu secenekler = new RoboMenu(giris); // as the window asks for it: the activity does not call super
        assertTrue(giris.onCreateOptionsMenu(secenekler));
        // The first options item is the settings entry.
        assertEquals("Ayarlar", secenekler.getItem(0).getTitle().toString());
    }
}
