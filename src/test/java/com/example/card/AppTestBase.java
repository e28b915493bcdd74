package com.example.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import erp.ErpServer;

/** Starts a fresh stand-in ERP server for each test and gives the app the firm's settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ErpServer sunucu;
    protected String server;

    @Before
    public void sunucuBaslat() throws Exception {
        sunucu = ErpServer.start(0);
        server = "127.0.0.1:" + sunucu.port();
    }

    @After
    public void sunucuDurdur() {
        sunucu.stop();
    }

    /** The local AYARLAR row that the system settings screen saves from the seed's SETTINGS (PIN 1234). */
    protected void ayarlarKaydet() throws Exception {
        JSONObject ayar = sorgu("SELECT * FROM SETTINGS WHERE FRMPIN='1234'").getJSONObject(0);
        ContentValues cv = new ContentValues();
        for (java.util.Iterator<String> it = ayar.keys(); it.hasNext(); ) {
            String ad = it.next();
            if (!ad.equals("FRMPIN") && !ad.startsWith("KOSUL")) cv.put(ad, ayar.getString(ad));
        }
        cv.put("CARD1WHERE", ayar.getString("KOSUL1"));
        cv.put("CARD2WHERE", ayar.getString("KOSUL2"));
        new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("AYARLAR", null, cv);
    }

    /** Runs SQL on the stand-in server through /table.asp and answers its rows. */
    protected JSONArray sorgu(String sql) throws Exception {
        HttpURLConnection baglanti = (HttpURLConnection) new URL("http://" + server + "/table.asp").openConnection();
        baglanti.setDoOutput(true);
        try (OutputStream out = baglanti.getOutputStream()) {
            out.write(("sql=" + URLEncoder.encode(sql, "ISO-8859-9")).getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = baglanti.getInputStream()) {
            return new JSONArray(new String(in.readAllBytes(), "ISO-8859-9"));
        }
    }

    /** The extras the login hands to the main menu (MainActivity.getData) for user 1 of firm 001. */
    protected Intent menuIntent(Class<? extends Activity> ekran) {
        Bundle icerik = new Bundle();
        icerik.putString("kullaniciadi", "1");
        icerik.putString("firmakodu", "001");
        icerik.putString("yetki", "1");
        icerik.putString("server", server);
        icerik.putString("system_db", "SYSDB");
        icerik.putString("logo_frm_db", "LOGODB");
        icerik.putString("logo_db", "LOGODB");
        icerik.putString("ambarnr", "0");
        icerik.putString("onoff", "1");
        return new Intent(RuntimeEnvironment.getApplication(), ekran).putExtras(icerik);
    }

    /** Runs the main looper until the background work has brought the condition about. */
    protected static void bekle(BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < son);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen that an activity started last, created and shown. */
    protected static <T extends Activity> T sonrakiEkran(Activity activity, Class<T> ekran) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no " + ekran.getSimpleName() + " started", intent != null
                && ekran.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(ekran, intent).setup().get();
    }
}
