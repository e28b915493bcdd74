/*
 * Tests the screen that the menu's cari_tahsilat_ln tile opens, which lists the day's collections
 * per customer along with cash and credit card total rows. The static ac copies the rows read from
 * USR and LG_001_CLCARD into the local USER and CARILER tables and then clicks the tile.
 * CariTahsilatTest reuses ac, satir and metin, so changing their signatures affects both classes.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Today's collections of the logged-in salesman (cardsj_tahsilat, menu tile cari_tahsilat_ln). */
public class CardsjTahsilatTest extends AppTestBase {

    /** Local rows as the login (USER from USR) and the customer refresh (CARILER) write them, then the menu tile. */
    static cardsj_tahsilat ac(AppTestBase t) throws Exception {
        t.ayarlarKaydet();
        SQLiteDatabase db = new veritabani(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The alias LOGICALREF AS ID matters because each JSON key becomes a local column name as
        // it stands.
        JSONArray usr = t.sorgu("SELECT LOGICALREF AS ID, NAME, PASSWORD, REFERANS, AUTHORITY, AMBARNR, SALESMANCODE,"
                + " ISYERI, SON_ALIS, ISYERI_NR, KDV_DH, FRM_KOD FROM USR");
        JSONArray cari = t.sorgu("SELECT LOGICALREF, CODE, DEFINITION_, SPECODE, ADDR1, ADDR2, TAXOFFICE, TAXNR, TCKNO"
                + " FROM LG_001_CLCARD");
        // One loop serves both result sets, and the identity check against usr picks the target
        // table for each row.
        for (JSONArray rows : new JSONArray[] {usr, cari})
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (java.util.Iterator<String> it = r.keys(); it.hasNext(); ) {
                    String ad = it.next();
                    // Every value is stored through getString as a string, whatever its JSON type.
                    cv.put(ad, r.getString(ad));
                }
                db.insert(rows == usr ? "USER" : "CARILER", null, cv);
            }
        menu m = Robolectric.buildActivity(menu.class, t.menuIntent(menu.class)).setup().get();
        m.findViewById(R.id.cari_tahsilat_ln).performClick();
        return sonrakiEkran(m, cardsj_tahsilat.class);
    }

    /** The row of the list whose customer text starts with the given text, or null. */
    static View satir(ListView l, String metin) {
        // populateItems makes the shadow ListView build its child rows. Without it getChildCount
        // can stay at zero and no row would match.
        shadowOf(l).populateItems();
        for (int i = 0; i < l.getChildCount(); i++)
            if (((TextView) l.getChildAt(i).findViewById(R.id.frm_tv_)).getText().toString().startsWith(metin))
                return l.getChildAt(i);
        // Callers chain findViewById on the result, so a missing row surfaces as a
        // NullPointerException rather than an assertion.
        return null;
    }

    static String metin(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void bugunkuTahsilatlarKartVeAcikAlacaklar() throws Exception {
        cardsj_tahsilat t = ac(this);
        ListView l = (ListView) t.findViewById(R.id.extre_dialog_listview_);
        // Four rows are expected: the two customers' collections and the two total rows checked
        // below.
        bekle(() -> l.getAdapter() != null && l.getAdapter().getCount() == 4);
        View nakit = satir(l, "120.01.001 --- Güneş Gıda");
        assertEquals("1,000.00", metin(nakit, R.id.urun_grubu_tv_));
        assertEquals("Nakit", metin(nakit, R.id.sip_tv_));
        assertEquals("Kredi Kartı", metin(satir(l, "120.01.002 --- Yıldız Market"), R.id.sip_tv_));
        // Total rows have nothing before " --- ", so the prefix " --- NAKIT TOPLAM" matches only
        // them.
        assertEquals("1,000.00", metin(satir(l, " --- NAKIT TOPLAM"), R.id.urun_grubu_tv_));
        assertEquals("750.00", metin(satir(l, " --- KREDI KARTI TOPLAM"), R.id.urun_grubu_tv_));

        ((TextView) t.findViewById(R.id.autoCompleteTextView1_)).setText("120.01.002 --- Yıldız Market");
        // The search text is expected to narrow the list to the single Yıldız Market row at once,
        // with no bekle.
        assertEquals(1, l.getAdapter().getCount());
        t.findViewById(R.id.ayrinti_btn_).performClick();
        // The card text doubles as the assertion message, so a failure prints what the dialog
        // showed.
        String kart = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(kart, kart.contains("Yıldız Market") && kart.contains("2345678901"));

        ((TextView) t.findViewById(R.id.autoCompleteTextView1_)).setText("");
        // Clearing the search brings the Güneş Gıda row back so that its risk_img can be clicked.
        satir(l, "120.01.001 --- Güneş Gıda").findViewById(R.id.risk_img_).performClick();
        // The condition reads the latest dialog afresh on each check, because the list and its
        // adapter appear only after loading.
        bekle(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ListView k = d == null ? null : (ListView) d.findViewById(R.id.extre_dialog_listview);
            return k != null && k.getAdapter() != null && k.getAdapter().getCount() == 1;
        });
        ListView k = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.extre_dialog_listview);
        // The dialog row is built through getView directly. Its extre_borc is expected to read "1"
        // and its extre_cariunvan "5,000.00".
        View acik = k.getAdapter().getView(0, null, k);
        assertEquals("1", metin(acik, R.id.extre_borc));
        assertEquals("5,000.00", metin(acik, R.id.extre_cariunvan));
    }
}
