package com.example.card;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the warehouse and production tests: the menu's way to a screen, list rows, local rows. */
abstract class DepoTestBase extends AppTestBase {

    /** The main menu of user 1, firm 001, as the login opens it. */
    menu menuAc() {
        return Robolectric.buildActivity(menu.class, menuIntent(menu.class)).setup().get();
    }

    /** A tile of the menu's warehouse dialog, and the screen it opens. */
    <T extends Activity> T depodan(int kutu, Class<T> ekran) {
        menu m = menuAc();
        m.findViewById(R.id.depo_ln).performClick();
        Dialog depo = ShadowDialog.getLatestDialog();
        depo.findViewById(kutu).performClick();
        return sonrakiEkran(m, ekran);
    }

    static SQLiteDatabase yerel() {
        return new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** A second firm's settings saved after firm 001's, as the system settings screen saves another firm. */
    static void ikinciFirma() {
        yerel().execSQL("INSERT INTO AYARLAR SELECT * FROM AYARLAR");
        yerel().execSQL("UPDATE AYARLAR SET FRMCODE='002', FRMNAME='Diğer Firma', LOGO_DB='DIGERDB', LOGO_FRM_DB='DIGERDB'"
                + " WHERE rowid=(SELECT MAX(rowid) FROM AYARLAR)");
    }

    /** An item and its main unit as the refresh of ayarlar_menu stores them (STOKLAR, BIRIMLER). */
    static void stokEkle(String ref, String barkod, String kod, String ad, String birim, String kaydirma) {
        ContentValues cv = new ContentValues();
        cv.put("BARCODE", barkod);
        cv.put("CODE", kod);
        cv.put("NAME", ad);
        cv.put("KDV", "10.0");
        cv.put("ANABIRIM", birim);
        cv.put("BARCODEBIRIMI", birim);
        cv.put("LOGICALREF", ref);
        cv.put("TRACKTYPE", "0");
        cv.put("WBARCODESHIFT", kaydirma);
        cv.put("STOKDURUMU", "0");
        cv.put("FRMNO", "001");
        yerel().insert("STOKLAR", null, cv);
        ContentValues b = new ContentValues();
        b.put("ITEMREF", ref);
        b.put("CODE", kod);
        b.put("BIRIM", birim);
        b.put("UINFO1", "1.0");
        b.put("UINFO2", "1.0");
        b.put("FIYAT", "0");
        b.put("KDV", "10.0");
        b.put("CURRENCY", "0");
        b.put("FRMNO", "001");
        yerel().insert("BIRIMLER", null, b);
    }

    /** The row of a list whose TextView id shows the text, or null. */
    static View satir(ListView liste, int id, String metin) {
        for (int i = 0; liste.getAdapter() != null && i < liste.getAdapter().getCount(); i++) {
            View v = liste.getAdapter().getView(i, null, liste);
            if (metin.equals(yazi(v, id))) return v;
        }
        return null;
    }

    static View satirBekle(ListView liste, int id, String metin) {
        bekle(() -> satir(liste, id, metin) != null);
        View v = satir(liste, id, metin);
        assertNotNull(v);
        return v;
    }

    static String yazi(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
