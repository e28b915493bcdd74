package com.example.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The background tasks below are inner classes that read this activity's fields directly (server,
 * vt_frm_array, ust_array, Progress_es, _dialog, v1), so they must be created on the UI thread of
 * a live instance after onCreate has copied the extras, and a refresh or send started here
 * finishes against that same instance.
 */
public class ayarlar_menu extends Activity {
    /**
     * History dialog state: aktarilan_baslik replaces the dialog, the list view and the adapter on
     * every call, and the adapter's delete action dismisses aktarilan_baslik_dialog before calling
     * aktarilan_baslik again to rebuild all three.
     */
    private aktarilan_baslik_adapter aktar_baslik_item;
    private ListView aktar_baslik_list;
    Dialog aktarilan_baslik_dialog;

    /**
     * Firm picker inside the refresh dialog; vt_guncelle_dialog creates both before calling
     * vt_firmgetir, which relies on them, and each checkbox click re-attaches vt_guncelle_item so
     * the rows are redrawn after vt_frm_array is reordered.
     */
    private vt_guncelle_adapter vt_guncelle_item;
    private ListView vt_guncelle_listview;

    /**
     * Acquired in Cariler_select.doInBackground and held across the whole refresh chain; the step
     * that ends the chain (serilot_select, fiyat_list, indirimler_list or kosullar_list, depending
     * on the AYARLAR flags) releases it in its onPostExecute.
     */
    private PowerManager.WakeLock wl;

    /**
     * Instance database helper; every insert, update and delete in this class goes through it,
     * while several reads use the static v22 or v23 instead.
     */
    private veritabani v1;
    String system_db;
    String durum;
    String logo_db;
    /**
     * Static helper on the application context, recreated by each onCreate; ambar_nr, system_tur,
     * metod_adi, cari_adi and personel_fiyat_isyeri read through it, so they only work once an
     * instance of this activity has been created.
     */
    private static veritabani v23;
    String firmakodu;
    String server;
    String kullaniciref;
    /**
     * Multi-row progress dialog built by yukleniyor, which Cariler_select.onPreExecute calls; the
     * later tasks look up their row's icon, bar and label in it from field initializers, so it
     * must exist before any of them is constructed.
     */
    Dialog Progress_es;
    /**
     * Refresh dialog from vt_guncelle_dialog; silme, Cariler_select and isyeri_select read its
     * stock-and-units checkbox while the chain runs, so each step follows the box as it stands
     * when that step reads it.
     */
    Dialog _dialog;
    /**
     * Count-send dialog; sayim_aktar.onPostExecute refreshes its two counters, so it has to exist
     * when that task ends.
     */
    Dialog sayim_dialog_;
    ArrayList<HashMap<String, Object>> logo_aktar_ust_array=new ArrayList<>();
    /**
     * One JSON object string per header and per line, refilled on the UI thread by fis_logo_gonder
     * or siparis_logo_gonder just before the send task starts; the task reads them in
     * doInBackground and sends each list whole as one text parameter.
     */
    ArrayList<String> ust_array=new ArrayList<>();
    ArrayList<String> satir_array=new ArrayList<>();
    ArrayList<HashMap<String, Object>> logo_aktar_satir_array=new ArrayList<>();
    /**
     * Rows of the history dialog: one map per UST_BILGISI header with NUMBER, MASTER_CODE, NAME,
     * TARIH, ID and, for known statuses, AKTARBILGI and DURUM.
     */
    ArrayList<HashMap<String, Object>> aktar_baslik=new ArrayList<>();



    /**
     * Result dialog builder; logo_aktar and wcf_siparis_aktar create it in onPostExecute before
     * starting Status_Control, which then sets its message and shows it.
     */
    AlertDialog.Builder alert_status;
    /**
     * Local header IDs included in the last send, in query order; Status_Control asks the service
     * for each one's import status and hands it to Status_Duzenle.
     */
    ArrayList<String> status_array_number=new ArrayList<>();
    /**
     * Firms read from AYARLAR by vt_firmgetir, one map per row with SERVER, FRMCODE, FRMNAME,
     * LOGO_FRM_DB, LOGO_DB and DURUM. DURUM "1" marks a firm ticked in the refresh dialog; every
     * download task loops over this list, skips other firms, and stores FRMCODE as FRMNO on each
     * downloaded row.
     */
    ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<>();
    /**
     * App-indexing client built at the end of onCreate, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient client;



    /**
     * Describes this screen to the app-indexing API as a completed view action; onStart and onStop
     * each build a fresh but equal action to start and end indexing.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ayarlar_menu Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onCreate built client before any onStart, so it is non-null here; connect is issued
        // before the indexing start that uses the client.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Indexing is ended before the client disconnects, the reverse of onStart's order.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }



    /**
     * Static helper that the send and refresh handlers reassign before starting work;
     * INDIRIM_KONTROL, the fixed-name check, FirmaAd, kdv_durum, user_id, satici_kodu, cari_kosul
     * and FIYAT_TABLO_KONTROL read through it, so it must be set before any of them runs.
     */
    private static veritabani v22;

    /**
     * Reads INDIRIM_KONTROL from AYARLAR; serilot_select and fiyat_list use the result to decide
     * whether indirimler_list and kosullar_list run at the end of a refresh.
     */
    static String INDIRIM_KONTROL() {
        SQLiteDatabase db_Transfer = v22.getReadableDatabase();
        String frmname = "";
        Cursor okunanlarstokbarcode = db_Transfer.rawQuery("SELECT INDIRIM_KONTROL FROM AYARLAR ", null);
        // Each row overwrites the value, so when AYARLAR holds several rows the last one read
        // decides, and an empty table leaves the empty string.
        while (okunanlarstokbarcode.moveToNext()) {
            frmname = okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("INDIRIM_KONTROL")).toString();

        }
        okunanlarstokbarcode.close();
        // Only the exact text "1" gives "1"; "0", "2", "" and an empty table all give "0".
        return frmname.toString().equals("1")?"1":"0";
    }
    /**
     * Same last-row read of FRMNAME as FirmaAd, compared with one fixed firm name; returns "1"
     * only on an exact, case-sensitive match.
     */
    static String Karakus() {
        SQLiteDatabase db_Transfer = v22.getReadableDatabase();
        String frmname = "";
        Cursor okunanlarstokbarcode = db_Transfer.rawQuery("SELECT FRMNAME FROM AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {
            frmname = okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMNAME")).toString();

        }
        okunanlarstokbarcode.close();
        return frmname.toString().equals("KARAKUS")?"1":"0";
    }

    /**
     * Returns "1" when the last AYARLAR row's FRMNAME equals Firm exactly, else "0". stok_select
     * and birim_select call it to add an extra item filter for one firm name; a stored FRMNAME of
     * ABC gives "1" for FirmaAd("ABC") and "0" for FirmaAd("abc").
     */
    static String FirmaAd(String Firm) {
        SQLiteDatabase db_Transfer = v22.getReadableDatabase();
        String frmname = "";
        Cursor okunanlarstokbarcode = db_Transfer.rawQuery("SELECT FRMNAME FROM AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {
            frmname = okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMNAME")).toString();

        }
        okunanlarstokbarcode.close();
        return frmname.toString().equals(Firm)?"1":"0";
    }

    /**
     * Writes a status returned by the service onto a sent document: the header whose ID is NUMBER_
     * and every line whose ID_REF is NUMBER_ get DURUM = durum. Status_Control calls it from its
     * background thread; ("1", "42") marks header 42 and all its lines as 1, which
     * aktarilan_baslik then shows as Aktarıldı.
     */
    public void Status_Duzenle(String durum, String NUMBER_) {

        SQLiteDatabase db_status = v1.getReadableDatabase();
        ContentValues deger = new ContentValues();

        deger.put("DURUM", durum);
        // Both tables are updated because the send methods pick DURUM 0 or -1 rows from each table
        // separately; keeping them equal means a document's header and lines are always picked
        // together.
        db_status.update("UST_BILGISI", deger, "ID = ?", new String[]{String.valueOf(NUMBER_)});
        db_status.update("SATIR_BILGISI", deger, "ID_REF = ?", new String[]{String.valueOf(NUMBER_)});
    }

    /**
     * Loads the layout, creates the two database helpers, copies the intent extras into fields and
     * wires the four menu sections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayar_menu);
        // v23 is static and replaced by each new instance; v1 is bound to this instance.
        v23 = new veritabani(getApplicationContext());
        v1 = new veritabani(this);
        LinearLayout sistem_giris = (LinearLayout) findViewById(R.id.sistem_ln);
        LinearLayout kullanici = (LinearLayout) findViewById(R.id.kullanici_ln);
        LinearLayout guncelle = (LinearLayout) findViewById(R.id.guncelle_ln);
        LinearLayout logoya_gonder = (LinearLayout) findViewById(R.id.sender_ln);
        // Extras must be present: a null bundle fails at the first getString, and durum is
        // dereferenced right away. The other five strings are dereferenced later, when a section
        // is tapped or a URL or query is built.
        Bundle gelenicerik = getIntent().getExtras();
        kullaniciref = gelenicerik.getString("kullaniciadi");
        firmakodu = gelenicerik.getString("firmakodu");
        durum = gelenicerik.getString("durum");
        server=gelenicerik.getString("server");
        logo_db=gelenicerik.getString("logo_db");
        system_db=gelenicerik.getString("system_db");
        // durum "1" hides the user, send and update sections, leaving only the system-settings
        // section reachable.
        if (durum.toString().equals("1")) {
            kullanici.setVisibility(View.GONE);
            logoya_gonder.setVisibility(View.GONE);
            guncelle.setVisibility(View.GONE);
        }
        logoya_gonder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                return false;
            }

        });
        // Opens the send chooser; each of its three options starts its own send path.
        logoya_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                aktar();


            }
        });

        // Opens the refresh dialog, where the download chain starts.
        guncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                vt_guncelle_dialog();

            }


        });

        // Only server is passed on; the settings screen receives no user or firm.
        sistem_giris.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent git = new Intent(getApplicationContext(), sistem_ayarlari_class.class);
                Bundle icerik = new Bundle();
                icerik.putString("server",server.toString());
                git.putExtras(icerik);
                startActivity(git);

            }
        });

        // Passes user, firm code and server to the user screen; all three are dereferenced here,
        // so they must be non-null.
        kullanici.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent git = new Intent(getApplicationContext(), kullaniciekle.class);
                Bundle icerik = new Bundle();
                icerik.putString("kullaniciadi", kullaniciref.toString());
                icerik.putString("firmakodu", firmakodu.toString());
                icerik.putString("server",server.toString());
                git.putExtras(icerik);
                startActivity(git);

            }
        });
        // Built last in onCreate; onStart, which always follows onCreate, connects it.
        client = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API).build();
    }

    /**
     * Loads every AYARLAR row into vt_frm_array as a firm for the refresh dialog and redraws the
     * list. Needs vt_guncelle_listview and vt_guncelle_item, which vt_guncelle_dialog sets first;
     * an error stops the read and vt_guncelle_dialog swallows it, leaving the firms read so far.
     */
    private void vt_firmgetir() {

        SQLiteDatabase db_urunoku = v23.getReadableDatabase();
        // A new list replaces the old one; the adapter reads vt_frm_array on every call, so it
        // follows the replacement.
        vt_frm_array = new ArrayList<>();
        Cursor okunanlarstokbarcode = db_urunoku.rawQuery("select * from AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {

            HashMap<String, Object> map3 = new HashMap<>();
            map3.put("SERVER", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("SERVER")).toString());
            map3.put("FRMCODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMCODE")).toString());
            map3.put("FRMNAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMNAME")).toString());
            map3.put("LOGO_FRM_DB", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGO_FRM_DB")).toString());
            map3.put("LOGO_DB", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGO_DB")).toString());
            // Every firm starts unticked, so reopening the dialog clears earlier ticks and only
            // firms ticked this time are downloaded.
            map3.put("DURUM", "0");
            vt_frm_array.add(map3);


        }
        okunanlarstokbarcode.close();
        // Re-attaching the adapter makes the list read its size and rows again.
        vt_guncelle_listview.setAdapter(vt_guncelle_item);
    }



    /**
     * Builds and shows Progress_es, the per-table progress dialog of a refresh, with an OK button
     * that restarts the activity and a cancel path that asks before restarting. It runs from
     * Cariler_select.onPreExecute on the UI thread, before any later task looks up its row.
     */
    public void yukleniyor() {
        Progress_es = new Dialog(ayarlar_menu.this,R.style.FullHeightDialog);
        Progress_es.setContentView(R.layout.yukleniyor);
        Progress_es.setTitle("Yükleniyor");
        ImageView cari_img = (ImageView) Progress_es.findViewById(R.id.yukle_cari_img);
        ProgressBar cari_p = (ProgressBar) Progress_es.findViewById(R.id.cari_prg);
        TextView cari_progp = (TextView) Progress_es.findViewById(R.id.cari_p_tv);


        ImageView stok_img = (ImageView) Progress_es.findViewById(R.id.yukle_stok_img);
        ProgressBar stok_p = (ProgressBar) Progress_es.findViewById(R.id.stok_prg);
        TextView stok_progp = (TextView) Progress_es.findViewById(R.id.stok_p_tv);


        ImageView ambar_img = (ImageView) Progress_es.findViewById(R.id.yukle_ambar_img);
        ProgressBar ambar_p = (ProgressBar) Progress_es.findViewById(R.id.ambar_prg);
        TextView ambar_progp = (TextView) Progress_es.findViewById(R.id.ambar_p_tv);


        ImageView isyeri_img = (ImageView) Progress_es.findViewById(R.id.yukle_isyeri_img);
        ProgressBar isyeri_p = (ProgressBar) Progress_es.findViewById(R.id.isyeri_prg);
        TextView isyeri_progp = (TextView) Progress_es.findViewById(R.id.isyeri_p_tv);


        ImageView birim_img = (ImageView) Progress_es.findViewById(R.id.yukle_birim_img);
        ProgressBar birim_p = (ProgressBar) Progress_es.findViewById(R.id.birim_prg);
        TextView birim_progp = (TextView) Progress_es.findViewById(R.id.birim_p_tv);


        ImageView vade_img = (ImageView) Progress_es.findViewById(R.id.yukle_vade_img);
        ProgressBar vade_p = (ProgressBar) Progress_es.findViewById(R.id.vade_prg);
        TextView vade_progp = (TextView) Progress_es.findViewById(R.id.vade_p_tv);

        Button tamam_btn = (Button) Progress_es.findViewById(R.id.yukleme_tm_btn);
        // OK is made visible by the step that ends the chain; tapping it finishes this activity
        // and starts it again with its original intent, so the new instance begins with Progint at
        // 0.
        tamam_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(getIntent());

            }
        });
        // Any dismissal, such as pressing back, reopens Progress_es at once and asks whether to
        // cancel; Evet restarts the activity and Hayır leaves the refresh running with the
        // progress dialog still up.
        Progress_es.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                final AlertDialog.Builder alert_reportm = new AlertDialog.Builder(ayarlar_menu.this);
                alert_reportm.setTitle("Kayıt Sonucu");
                alert_reportm.setMessage("Güncellemeyi iptal etmek istiyormusunuz?");
                // Showing it again here is what keeps the progress dialog on screen after a
                // dismissal; only the restart paths close it for good.
                Progress_es.show();
                alert_reportm.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                alert_reportm.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(getIntent());


                    }
                });

                alert_reportm.show();
            }
        });
        Button iptal_btn = (Button) Progress_es.findViewById(R.id.yuklen_iptl_btn);
        // Progint is 0 while no refresh has finished in this instance, so the cancel button asks
        // for confirmation; once a chain has finished and set it to 1, a later call restarts the
        // activity straight away instead.
        if (Progint == 0) {
            iptal_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder alert_reportm = new AlertDialog.Builder(ayarlar_menu.this);
                    alert_reportm.setTitle("Kayıt Sonucu");
                    alert_reportm.setMessage("Güncellemeyi iptal etmek istiyormusunuz?");
                    alert_reportm.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert_reportm.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());

                        }
                    });

                    alert_reportm.show();
                }

            });
        }
        else {
            // Restart path: finish, then start the same intent, giving a new instance whose
            // Progint is 0.
            finish();
            startActivity(getIntent());
        }
        // Shown after the listeners are set, so the very first dismissal already triggers the
        // confirmation.
        Progress_es.show();
    }

    /**
     * 0 until the final step of a refresh sets it to 1; yukleniyor is the only reader.
     */
    int Progint = 0;

    private void hatirlagetir() {


        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(ayarlar_menu.this).create();
        v1.getReadableDatabase();
        String ambarstr = "";
        String isyeristr = "";
        String stokstr = "";
        String caristr = "";
        String birimstr = "";
        String userstr = "";

        alertDialog.setMessage("CARİLER____________\n" + caristr.toString() + "\n\n STOKLAR_________\n" +
                stokstr.toString() + "\n\n Ambarlarrrr_________ \n" +
                ambarstr.toString() + "\n\n İşyerleri_________ \n" +
                isyeristr.toString() + "\n\n Birimler_________ \n" +
                birimstr.toString() + "\n\n Vadeler_________ \n" +
                userstr.toString());
        alertDialog.setButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Empties the local copies of the downloaded tables (stock and units only when that option is
     * ticked), plus the count, barcode and check temp
     * tables. AYARLAR, UST_BILGISI and SATIR_BILGISI are not touched, so settings and documents
     * not yet sent survive.
     */
    private void silme() {
        // The checkbox is read from _dialog, so silme is only valid while the refresh dialog
        // exists. The deletes cover every firm, ticked or not.
        SQLiteDatabase db_gncl = v1.getReadableDatabase();
        boolean stokBirim = ((CheckBox) _dialog.findViewById(R.id.stok_birim_kontrol)).isChecked();
        if (stokBirim) {
            db_gncl.delete("STOKLAR", null, null);
        }
        db_gncl.delete("CARILER", null, null);

        db_gncl.delete("AMBARLAR", null, null);
        if (stokBirim) {
            db_gncl.delete("BIRIMLER", null, null);
        }
        db_gncl.delete("ISYERI", null, null);
        db_gncl.delete("VADELER", null, null);
        db_gncl.delete("SERILOT", null, null);
        db_gncl.delete("SAYIM", null, null);
        db_gncl.delete("BARCODE", null, null);
        db_gncl.delete("URUN_KONTROL_TEMP", null, null);
    }

    /**
     * Collects UST_BILGISI documents with MODUL 1 or 3 and DURUM 0 or -1, plus their lines, into
     * ust_array and satir_array as JSON strings and starts logo_aktar. Runs on the UI thread; v22
     * is set first because user_id and satici_kodu read through it.
     */
    private void fis_logo_gonder() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        SQLiteDatabase db_frm = v1.getReadableDatabase();
        v22 = new veritabani(getApplicationContext());
        // removeAll with the list itself empties it, so strings from the previous send never leak
        // into this one.
        ust_array.removeAll(ust_array);
        satir_array.removeAll(satir_array);
        // DURUM 0 and -1 are the statuses aktarilan_baslik shows as Bekliyor and Aktarılmadı, so
        // documents that failed before are sent again together with new ones.
        Cursor okunanlar_ust = db_frm.rawQuery(""+"SELECT * FROM  UST_BILGISI WHERE  (DURUM=0 OR DURUM=-1) and MODUL IN (1,3) ", null);
        Cursor okunanlar_satir = db_frm.rawQuery(""+"SELECT * FROM SATIR_BILGISI WHERE (DURUM=0 OR DURUM=-1) and MODUL IN (1,3) ", null);
        logo_aktar_ust_array = new ArrayList<>();
        status_array_number.removeAll(status_array_number);
        while (okunanlar_ust.moveToNext()) {
            HashMap<String, Object> map_warehouse = new HashMap<>();
            JSONObject obj = new JSONObject();


            try {
                // Header IDs are recorded in query order so Status_Control can look each one up
                // after the send.
                status_array_number.add(okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());
                obj.put("NUMBER", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISNO")).toString());
                obj.put("DATE", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTARIHI")).toString());
                obj.put("SOURCE_WH", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("AMBAR")).toString());
                obj.put("DIVISION", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ISYERI")).toString());
                obj.put("ARP_CODE", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FIRMACODE")).toString());
                obj.put("TYPE", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTIPI")).toString());
                obj.put("MODUL", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("MODUL")).toString());

                // user_id returns null when no USER row matches, and JSONObject.put with a null
                // value removes the key, so USERREF is then absent from the header.
                obj.put("USERREF", user_id(kullaniciref.toString()));

                obj.put("FIRMNR", firmakodu.toString());
                obj.put("AUTH_CODE", "A");
                obj.put("PAYMENT_CODE",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("VADE")).toString());
                // SALESMAN_CODE and DOC_NUMBER both come from satici_kodu; DOC_NUMBER is AKT-
                // followed by that code, so a code S7 gives AKT-S7.
                obj.put("SALESMAN_CODE", satici_kodu(kullaniciref.toString()).toString());
                obj.put("DOC_NUMBER", "AKT-"+satici_kodu(kullaniciref.toString()).toString());
                obj.put("NOTES1", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("UST_ACIKLAMA")).toString());
                // GUID is the local header ID; Status_Control later matches it against the remote
                // GUID, and each line points at its header by putting its ID_REF in the same key.
                obj.put("GUID", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());


            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // Added even after a JSONException, so a header can go out with only the keys put
            // before the failure.
            ust_array.add(obj.toString());


        }
        // Lines are collected as one flat list, not nested per header; the GUID each line carries
        // is what pairs it with its header.
        while (okunanlar_satir.moveToNext()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("DATE", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("FISTARIHI")).toString());
                obj.put("SOURCEINDEX", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("AMBAR")).toString());
                obj.put("MASTER_CODE", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("URUNCODE")).toString());
                obj.put("PRICE", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("BIRIMFIYAT")).toString());
                obj.put("QUANTITY", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("MIKTAR")).toString());
                obj.put("UNIT_CODE", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("BIRIM")).toString());
                obj.put("TOTAL", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("TOPLAM")).toString());
                obj.put("TYPE", "0");
                obj.put("VAT_RATE", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("KDV")).toString());
                obj.put("GUID", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("ID_REF")).toString());
            }
            catch (Exception e){
                // Unlike the header loop, any failure on a line aborts the whole send before a
                // request is made: both cursors are closed, a toast is shown and logo_aktar is not
                // started.
                Log.e("Hata", e.toString());
                Toast.makeText(getApplicationContext(), "Aktarma  Tamamlanamadı.", Toast.LENGTH_LONG).show();
                okunanlar_ust.close();
                okunanlar_satir.close();
                return;

            }
            satir_array.add(obj.toString());


        }
        okunanlar_ust.close();
        okunanlar_satir.close();
        // The task reads ust_array and satir_array on its background thread, so they must not be
        // refilled until it has finished.
        new logo_aktar().execute();
    }
    /**
     * Chooser dialog with three send paths: satis_faturasi_gonder_btn goes to fis_logo_gonder,
     * siparisleri_gonder_btn to siparis_logo_gonder and sayim_gonder_btn to sayim_aktar_dialog.
     * The chooser stays open after a choice.
     */
    public void aktar(){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.logo_aktar_dialog);
        dialog.setTitle("Aktarma İşlemleri");
        LinearLayout satis_gonder=(LinearLayout)dialog.findViewById(R.id.satis_faturasi_gonder_btn);
        LinearLayout siparis_gonder=(LinearLayout)dialog.findViewById(R.id.siparisleri_gonder_btn);
        LinearLayout sayim_gonder=(LinearLayout)dialog.findViewById(R.id.sayim_gonder_btn);

        siparis_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siparis_logo_gonder();
            }
        });
        satis_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fis_logo_gonder();
            }
        });

        sayim_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayim_aktar_dialog();
            }
        });

        dialog.show();

    }




	/**
	 * Returns KDV_DH from the last USER row whose ID matches, or null when none does. LIKE
	 * treats % and _ in userref as wildcards.
	 */
	static String kdv_durum(String userref) {
  		 String kdv_dh  =null ;
  		 SQLiteDatabase db = v22.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM  USER WHERE ID like ? ", new String[] { userref.toString() });
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				kdv_dh  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("KDV_DH")).toString();
				}
			okunanlaruser1.close();
			return kdv_dh;
	}
	/**
	 * Returns the ID of the last USER row whose ID matches userref, or null. With an exact ID this
	 * echoes userref back when that user exists, so it serves as an existence check; the senders
	 * put its result in USERREF.
	 */
	static String user_id(String userref) {
		String salesmancode  =null ;
		 SQLiteDatabase db = v22.getReadableDatabase();
 		 Cursor okunanlaruser1 = db.rawQuery("select * from USER where ID like ? ", new String[] { userref.toString() });
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ID")).toString();
			}
			okunanlaruser1.close();
			return salesmancode;
	}
	/**
	 * Returns SALESMANCODE of the last USER row matching userref by ID, or null when none matches;
	 * the column list leaves out ID, but the filter still applies to it.
	 */
	static String satici_kodu(String userref) {
		   String salesmancode  =null ;
		  String[] sutunlaruser1  = {"NAME", "PASSWORD", "REFERANS", "AUTHORITY", "AMBARNR", "SALESMANCODE","ISYERI","SON_ALIS","ISYERI_NR","KDV_DH","FRM_KOD"};
  		 SQLiteDatabase db = v22.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.query("USER", sutunlaruser1, "ID like ?  " , new String[] { userref.toString() }, null, null, null, null);
  		while (okunanlaruser1.moveToNext()) 
		    {
				salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SALESMANCODE")).toString();
			}
			okunanlaruser1.close();
			return salesmancode;
	} 
		
	/**
	 * Returns CARD1WHERE from the last AYARLAR row, or null for an empty table. Cariler_select
	 * puts this text right after WHERE in its customer query, so it must be a complete SQL
	 * condition for the remote server, for example ACTIVE=0.
	 */
	static String cari_kosul() {
		 String carikosul =null ;
		 Cursor okunanlar=null;
		 SQLiteDatabase db = v22.getReadableDatabase();
		 okunanlar =db.rawQuery("SELECT * FROM   AYARLAR ", null);
		
	   		while(okunanlar.moveToNext()) 
	 		    {
	   			carikosul = okunanlar.getString(okunanlar.getColumnIndex("CARD1WHERE")).toString();
	 		    }
	   		okunanlar.close();
	   		
			return   carikosul;  
	   }   
	
	/**
	 * Builds and shows the history dialog from every UST_BILGISI row, whatever its module or
	 * status; the send tasks call it after each send so new statuses are visible, and the delete
	 * action calls it to rebuild the list.
	 */
	public void aktarilan_baslik() {
		  aktarilan_baslik_dialog = new Dialog(this);
		  aktarilan_baslik_dialog.setContentView(R.layout.aktarma_bilgi);
		  aktarilan_baslik_dialog.setTitle("Geçmiş Bilgileri");
		  
		  try { 
			  // aktar_baslik is replaced rather than cleared, and the adapter created below reads
			  // the fresh list.
			  aktar_baslik = new ArrayList<HashMap<String, Object>>();
	    		  SQLiteDatabase db = v23.getReadableDatabase();
			    	Cursor okunanlarust = db.rawQuery("select * from UST_BILGISI ", null);
			    	
			    	while (okunanlarust.moveToNext()) {
			    		
			    		HashMap<String, Object> map = new HashMap<String, Object>();
			    		   map.put("NUMBER",okunanlarust.getString(okunanlarust.getColumnIndex("FISNO")).toString());
						   map.put("MASTER_CODE",okunanlarust.getString(okunanlarust.getColumnIndex("FIRMACODE")).toString());
						   // cari_adi returns null when no CARILER row has this code, for example
						   // after the customer table was emptied; an empty name is shown then.
						   String cariAdi = cari_adi(okunanlarust.getString(okunanlarust.getColumnIndex("FIRMACODE")).toString());
						   map.put("NAME", cariAdi != null ? cariAdi : "");
						   map.put("TARIH",okunanlarust.getString(okunanlarust.getColumnIndex("FISTARIHI")).toString());
						   map.put("ID",okunanlarust.getString(okunanlarust.getColumnIndex("ID")).toString());
						   
						   // DURUM text maps to label and icon: "1" to Aktarıldı, "0" to Bekliyor,
						   // "-1" to Aktarılmadı; any other value adds neither AKTARBILGI nor
						   // DURUM.
						   if(okunanlarust.getString(okunanlarust.getColumnIndex("DURUM")).toString().equals("1")) {
							   map.put("AKTARBILGI","Aktarıldı");
							   map.put("DURUM","1");
						   }
			             else if(okunanlarust.getString(okunanlarust.getColumnIndex("DURUM")).toString().equals("0")) {
			            	 map.put("AKTARBILGI","Bekliyor");
			            	 map.put("DURUM","0");
						   }
						 else if(okunanlarust.getString(okunanlarust.getColumnIndex("DURUM")).toString().equals("-1")) {
							 map.put("AKTARBILGI","Aktarılmadı");
							 map.put("DURUM","-1");
						   }
			    	     aktar_baslik.add(map);

			            	  
			    	}
			    	okunanlarust.close();
		  }
			 catch (Exception e) {
			  // A failure stops the read but keeps the rows already added, and the dialog is still
			  // shown with them.
			  Log.e("Hata-2 Cari Card", e.toString());
		  }
	
		
		  
		  
		  
		  aktar_baslik_list      = (ListView) aktarilan_baslik_dialog.findViewById(R.id.aktar_baslik_listview);
		  aktar_baslik_list.setClipToPadding(false);
		  
		  // The adapter reads aktar_baslik on every call, so it shows the list built just above.
		  aktar_baslik_item = new aktarilan_baslik_adapter(this.getApplicationContext());
		  aktar_baslik_list.setAdapter( aktar_baslik_item);
		  
		  
		  aktarilan_baslik_dialog.show();
	  }
	
	  /**
	   * Shows how many SAYIM rows are unsent (STATUS 0) and sent (STATUS 1) and offers to send the
	   * rest through sayim_aktar, whose onPostExecute updates these counters and then starts
	   * barcode_aktar.
	   */
	  public void sayim_aktar_dialog() {
		  sayim_dialog_ = new Dialog(this);
		  sayim_dialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  sayim_dialog_.setContentView(R.layout.sayim_aktar_dialog);
		  LinearLayout aktar_btn       = (LinearLayout) sayim_dialog_.findViewById(R.id.sayim_aktar_btn);
		  LinearLayout cikis_btn      = (LinearLayout) sayim_dialog_.findViewById(R.id.sayim_aktar_iptal_btn);
		  
		  
		  TextView aktarilmayan_tv      = (TextView) sayim_dialog_.findViewById(R.id.sayim_aktarilmayan_tv);
		  TextView aktarilan_tv      = (TextView) sayim_dialog_.findViewById(R.id.sayim_aktarilan_tv);
		  cikis_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sayim_dialog_.dismiss(); 
					
				}
			});
      SQLiteDatabase db = v1.getReadableDatabase();
      
		 // count(*) always returns exactly one row, so each loop sets its text once; LIKE without
		 // wildcards acts as an equality test here.
		 Cursor okunanlarsayim = db.rawQuery("select count(*) as COUNT from SAYIM  where STATUS like '0' ", null);
			while (okunanlarsayim.moveToNext()) 
		    {
				aktarilmayan_tv.setText(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("COUNT")).toString());
			    }
			Cursor okunanlarsayim1 = db.rawQuery("select count(*) as COUNT from SAYIM  where STATUS like '1' ", null);
			while (okunanlarsayim1.moveToNext()) 
		    {
				aktarilan_tv.setText(okunanlarsayim1.getString(okunanlarsayim1.getColumnIndex("COUNT")).toString());
			    }
			okunanlarsayim.close();
			okunanlarsayim1.close();
			
			
			
			
			
		  // Each tap starts a new sayim_aktar, which selects the rows still at STATUS 0 when its
		  // background work begins.
		  aktar_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					v22 = new veritabani(getApplicationContext());
					new sayim_aktar().execute();									
				}
			});
		  sayim_dialog_.show();
		  
	}
	   
	   /**
	    * Returns "1" only when the last AYARLAR row's FIYAT_TABLO_KONTROL is exactly "1";
	    * serilot_select uses it to decide whether fiyat_list runs.
	    */
	   static String FIYAT_TABLO_KONTROL() {
  		 String fyt_tablo="";
  		 SQLiteDatabase db = v22.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.rawQuery("SELECT FIYAT_TABLO_KONTROL FROM AYARLAR ", null);
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				fyt_tablo  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FIYAT_TABLO_KONTROL")).toString();
				}
			okunanlaruser1.close();
			if(fyt_tablo.toString().equals("1")) {
				return "1";
			}
			else {
				return "0";
			}
			
	}
	
	   
	   
	   
	   
	   /**
	    * Like the lookups above, this one matches USER.ID; it uses v23.
	    */
	   static String ambar_nr(String userref) {
  		 String amb_nr  =null ;
  		 SQLiteDatabase db = v23.getReadableDatabase();
  		 // The AMBARNR found here becomes the INVENNO filter of stok_select's on-hand subquery, so
  		 // STOKDURUMU is the stock held in the current user's warehouse.
  		 Cursor okunanlaruser1 = db.rawQuery("select AMBARNR from USER where  ID like ? ", new String[] { userref.toString() });
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				amb_nr  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("AMBARNR")).toString();
				}
			okunanlaruser1.close();
			return amb_nr;
	}
	
	
	
	
	/**
	 * Database refresh dialog. "All" clears the company list first and passes an empty string to
	 * Cariler_select. The date option first empties the ticked firms' customers, warehouses,
	 * workplaces, payment plans and lots (downloaded whole again), then passes the picked date.
	 */
	public void vt_guncelle_dialog() {
		_dialog = new Dialog(this);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.vt_guncelle_dialog);
		RadioButton g_tum_radio      = (RadioButton) _dialog.findViewById(R.id.gncl_tum_radio);
		RadioButton g_tar_radio      = (RadioButton) _dialog.findViewById(R.id.gncl_tar_radio);
		LinearLayout tar_filt      = (LinearLayout) _dialog.findViewById(R.id.date_flt);
		DatePicker date_      = (DatePicker) _dialog.findViewById(R.id.datePicker1);
		Button tamma      = (Button) _dialog.findViewById(R.id.tamam_btn);

		CheckBox box      = (CheckBox) _dialog.findViewById(R.id.stok_birim_kontrol);

		
		vt_guncelle_listview = (ListView) _dialog.findViewById(R.id.vt_frm_list);
		vt_guncelle_listview.setClipToPadding(false);
		
		
		vt_guncelle_item = new vt_guncelle_adapter(this.getApplicationContext());
		vt_guncelle_listview.setAdapter( vt_guncelle_item);
		  
		// A failure while loading firms is swallowed, and the dialog still opens with whatever
		// firms were read, possibly none.
		try {
			vt_firmgetir();
	      }
		catch (Exception e) { 
			
		}
		// The date filter's first visibility follows the radio state from the layout; the two
		// listeners keep it in step afterwards.
		if(g_tum_radio.isChecked()) {
			tar_filt.setVisibility(View.GONE);
		}
		else {
			tar_filt.setVisibility(View.VISIBLE);
		}
		
		
		g_tum_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					tar_filt.setVisibility(View.GONE);
				}
			}
		});
		
		g_tar_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					tar_filt.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		tamma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK handler: the picked day is formatted as MM.dd.yyyy, month first with two
				// digits each, and passed down the chain, where stok_select and birim_select
				// compare item and price-list change dates with it.
				Calendar cal1 = Calendar.getInstance();
	     		    // DatePicker.getMonth and Calendar.set both count months from 0, so the month
	     		    // passes through unchanged.
	     		    cal1.set(date_.getYear(), date_.getMonth(), date_.getDayOfMonth());
	     		   SimpleDateFormat sdfs = new SimpleDateFormat("MM.dd.yyyy");
	     		  String tarih_1 = sdfs.format(cal1.getTime());
				  // v22 must be set before Cariler_select calls cari_kosul and before the later
				  // tasks call FirmaAd, FIYAT_TABLO_KONTROL and INDIRIM_KONTROL.
				  v22 = new veritabani(getApplicationContext());
				  if(g_tum_radio.isChecked()) {
					  // silme runs only when at least one firm exists; it empties its tables for
					  // all firms, so the whole-data mode reloads only ticked firms and leaves
					  // unticked firms without rows in the cleared tables.
					  if(vt_frm_array.size()>0) {
						  silme();
					  }
					 
					  // The empty date tells stok_select and birim_select to skip their per-code
					  // deletes, since silme already cleared STOKLAR and BIRIMLER when their box
					  // is ticked.
					  new Cariler_select().execute("");						
				  }
				  else if(g_tar_radio.isChecked()) {
					  // Date mode keeps stock and units and empties only these five tables for
					  // ticked firms, because Cariler_select, ambar_select, isyeri_select,
					  // VADELER_select and serilot_select always download a firm's full set and
					  // would otherwise add it twice.
					  SQLiteDatabase db_gncl = v1.getWritableDatabase();
					  for (int t = 0; t < vt_frm_array.size(); t++) {
						  if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {
							  for (String tablo : new String[] {"CARILER", "AMBARLAR", "ISYERI", "VADELER", "SERILOT"}) {
								  db_gncl.delete(tablo, "FRMNO = ?", new String[] {vt_frm_array.get(t).get("FRMCODE").toString()});
							  }
						  }
					  }
					  // Cariler_select does not filter by this date itself; it only passes it on
					  // to the steps that do.
					  new Cariler_select().execute(tarih_1.toString());	
					  
					  
				  }
				
			}
		});
		
		_dialog.show();
		
	}
	
	/**
	 * Collects UST_BILGISI documents with MODUL 2 and DURUM 0 or -1, plus their lines, into
	 * ust_array and satir_array and starts wcf_siparis_aktar. Header keys match fis_logo_gonder's;
	 * lines add DUE_DATE, MODUL and VAT_INCLUDED, and the same abort-on-line-failure rule applies.
	 */
	private void siparis_logo_gonder() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		SQLiteDatabase db = v1.getReadableDatabase();
		v22 = new veritabani(getApplicationContext());
		ust_array.removeAll(ust_array);
		satir_array.removeAll(satir_array);
		// Pending (DURUM 0) and failed (DURUM -1) orders, MODUL 2 only; the lines likewise.
		Cursor okunanlar_ust = db.rawQuery("SELECT * FROM UST_BILGISI WHERE (DURUM=0 OR DURUM=-1) and MODUL=2 ",null);
		Cursor okunanlar_satir = db.rawQuery("SELECT * FROM SATIR_BILGISI WHERE (DURUM=0 OR DURUM=-1) and MODUL=2 ",null);
		logo_aktar_ust_array = new ArrayList<HashMap<String, Object>>();
		String mod_ ="";
		status_array_number.removeAll(status_array_number);
		
		
		 while (okunanlar_ust.moveToNext()) 
		    {
			 HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
			    JSONObject arr1    = new JSONObject();
    			try {
    				status_array_number.add(okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());
    				 arr1.put("NUMBER",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISNO")).toString());
		   				arr1.put("DATE",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTARIHI")).toString());
		   				arr1.put("SOURCE_WH",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("AMBAR")).toString());
		   				arr1.put("DIVISION",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ISYERI")).toString());
		   				arr1.put("ARP_CODE",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FIRMACODE")).toString());
				        arr1.put("TYPE",    okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTIPI")).toString());
				        // SALESMAN_CODE and DOC_NUMBER both come from satici_kodu, which reads
				        // through the v22 assigned just above.
				        arr1.put("SALESMAN_CODE", satici_kodu(kullaniciref.toString()).toString() );
				        arr1.put("DOC_NUMBER",  "AKT-"+satici_kodu(kullaniciref.toString()).toString());
				        // Every header read here is MODUL 2, so each line item gets that value.
				        mod_ = okunanlar_ust.getString(okunanlar_ust.getColumnIndex("MODUL")).toString();
				        arr1.put("MODUL",   okunanlar_ust.getString(okunanlar_ust.getColumnIndex("MODUL")).toString());
				        arr1.put("USERREF", user_id(kullaniciref.toString()));
				            arr1.put("FIRMNR",  firmakodu.toString());
				            arr1.put("AUTH_CODE", "A");
				            arr1.put("PAYMENT_CODE",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("VADE")).toString());

				            
				            
				            arr1.put("NOTES1",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("UST_ACIKLAMA")).toString());
				            arr1.put("GUID",   okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());
			} 
    			catch (JSONException e) {
				e.printStackTrace();
			 }
    			  
			  ust_array.add(arr1.toString());
		    }
		
		 
		  
		while(okunanlar_satir.moveToNext()) {
			JSONObject arr2    = new JSONObject();
			try {
				arr2.put("DATE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("FISTARIHI")).toString());
					// DUE_DATE is taken from the line's SEVK_TAR column.
					arr2.put("DUE_DATE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("SEVK_TAR")).toString());
					arr2.put("MASTER_CODE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("URUNCODE")).toString());
					arr2.put("PRICE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("BIRIMFIYAT")).toString());
					arr2.put("QUANTITY",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("MIKTAR")).toString());
					arr2.put("UNIT_CODE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("BIRIM")).toString());
		            arr2.put("TOTAL",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("TOPLAM")).toString());
		            arr2.put("TYPE","0");
		            arr2.put("VAT_RATE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("KDV")).toString());
		            arr2.put("MODUL",mod_.toString());
		            // VAT_INCLUDED is sent as "0" on every line.
		            arr2.put("VAT_INCLUDED","0");
		            arr2.put("GUID",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("ID_REF")).toString());
			 }
			catch (Exception e) {
				Log.e("Hata", e.toString());
				Toast.makeText(getApplicationContext(), "Aktarma  Tamamlanamadı.", Toast.LENGTH_LONG).show();
				okunanlar_ust.close();
				okunanlar_satir.close();
				return;
			}
			// A line that cannot be filled stops the send, so no partial line is sent.
			satir_array.add(arr2.toString());
		}
		okunanlar_ust.close();
		okunanlar_satir.close();
		// Starts the send; the strings built here are read later on the task's background thread.
		new wcf_siparis_aktar().execute();
	 }
  	
	   
	   /**
	    * Returns SYSTEM from the last AYARLAR row, or null for an empty table; wcf_siparis_aktar
	    * adds its logofirm and userref parameters only when this is "1".
	    */
	   static String system_tur() {
	  		 String Return_  =null ;
	  		 SQLiteDatabase db = v23.getReadableDatabase();
	  		Cursor okunanlaruser1 = db.rawQuery("select * from AYARLAR ", null);
	  		 
				while (okunanlaruser1.moveToNext()) 
			    {
					Return_ = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM")).toString();
					}
				okunanlaruser1.close();
				return Return_;
	   }
	   
	   
	   
	   

	  	// Picks the service method name from the SYSTEM setting and the requested operation
	  	static String metod_adi(int dd) {
	  		 String Return_  =null ;
	  		 String fg  =null ;
	  		 SQLiteDatabase db = v23.getReadableDatabase();
	  		Cursor okunanlaruser1 = db.rawQuery("select * from AYARLAR ", null);
	  		 
				while (okunanlaruser1.moveToNext()) 
			    {
					 fg = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM")).toString();
					}
				
				
				okunanlaruser1.close();
				// Worked case: SYSTEM "2" with dd 1 gives CreateDispatchFromOrdersSql. Any SYSTEM
				// other than "1" or "2", or a dd other than 0 or 1, leaves the result null.
				if(fg.toString().equals("1") && dd == 0) {
					Return_ = "CreateOrderSlip";
				}
				else if(fg.toString().equals("1") && dd == 1) {
					Return_ = "CreateDispatchFromOrders";
				}
				else if(fg.toString().equals("2") && dd == 0) {
					Return_ = "CreateOrderSlipSql";
				}	
				else if(fg.toString().equals("2") && dd == 1) {
					Return_ = "CreateDispatchFromOrdersSql";
				}	
				
				
				
			return Return_;
	} 
		
		/**
		 * Returns DEFINITION_ of the CARILER row with this code, or null if there is none.
		 */
		static String cari_adi(String code) {
	  		 String _return_  =null ;
	  		 SQLiteDatabase db = v23.getReadableDatabase();
	  		// CODE is compared with =, so unlike the USER lookups no wildcard applies; the last
	  		// matching row wins.
	  		Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM CARILER WHERE CODE = ?",new String[] { code });
	  		 
				while (okunanlaruser1.moveToNext()) 
			    {
					_return_= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("DEFINITION_")).toString();
					}
				okunanlaruser1.close();
				return _return_ ;
		} 
	 	
		/**
		 * Returns ISYERI_NR of the last USER row matching userref, or null. birim_select splices
		 * it unquoted into four price subqueries right after their date condition, so the stored
		 * text must be empty or a predicate fragment that can follow that condition, starting with
		 * a conjunction such as AND.
		 */
		static String personel_fiyat_isyeri(String userref) {
	   		 String isyeri_nr  =null ;
	   		 SQLiteDatabase db = v23.getReadableDatabase();
	   		 Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM  USER  WHERE ID like ? ", new String[] { userref.toString() });
	   		 
				while (okunanlaruser1.moveToNext()) 
			    {
					isyeri_nr  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ISYERI_NR")).toString();
					}
				okunanlaruser1.close();
				return isyeri_nr;
		}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal: a'b becomes a''b. Used
	 * on every value of the count and barcode INSERT statements; a null argument throws.
	 */
	private static String sqlMetni(String deger) {
		return deger.replace("'", "''");
	}
	/**
	 * Firm rows of the refresh dialog, backed by vt_frm_array; each row's checkbox toggles that
	 * firm's DURUM between "0" and "1".
	 */
	class vt_guncelle_adapter extends BaseAdapter
	{ 
		private Context mContext;
		public vt_guncelle_adapter (Context c) {
		  mContext = c;
		 }
		public int getCount() {
		    return  vt_frm_array.size();
		}

		public Object getItem(int position) {
		    return  vt_frm_array.get(position);
		}

		public long getItemId(int position) {
		    return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			View v = convertView;
			try{

				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A recycled row is reused and only rebound; a new row is inflated only when none
				// is offered.
				if (convertView == null){
					v = vi.inflate(R.layout.vt_frm_item, null);
				}
				TextView frm_adi = (TextView)v.findViewById(R.id.vt_frm_adi_tv);
				TextView frm_no = (TextView)v.findViewById(R.id.vt_frm_no_tv);
				TextView server = (TextView)v.findViewById(R.id.vt_erisim_tv);
				final CheckBox guncelle = (CheckBox)v.findViewById(R.id.vt_guncelle_chck);
				// The tick is set from DURUM on every bind, so a recycled row never keeps another
				// firm's state.
				if(vt_frm_array.get(position).get("DURUM").toString().equals("1")){	
					guncelle.setChecked(true);
				} else { guncelle.setChecked(false);}
				guncelle.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isChecked already reflects the click, so it is the new state. The firm's
						// map is replaced by a copy carrying the new DURUM, appended at the end
						// before the original is removed: with [A, B, C] and A ticked at position
						// 0 the list becomes [A, B, C, A'] and then [B, C, A'], so a toggled firm
						// moves to the bottom.
						if(guncelle.isChecked()){
							
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							map1.put("SERVER",    vt_frm_array.get(position).get("SERVER").toString());
						    map1.put("FRMCODE",  vt_frm_array.get(position).get("FRMCODE").toString());
						    map1.put("FRMNAME",  vt_frm_array.get(position).get("FRMNAME").toString());
						    map1.put("LOGO_FRM_DB",  vt_frm_array.get(position).get("LOGO_FRM_DB").toString());
						    map1.put("LOGO_DB",  vt_frm_array.get(position).get("LOGO_DB").toString());
							map1.put("DURUM", "1");
							// Adding before removing leaves position pointing at the old entry
							// when remove runs, since the copy goes in behind it.
							vt_frm_array.add(map1);
				        	vt_frm_array.remove(position);	     		
						}else{
							
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							map1.put("SERVER",    vt_frm_array.get(position).get("SERVER").toString());
						    map1.put("FRMCODE",  vt_frm_array.get(position).get("FRMCODE").toString());
						    map1.put("FRMNAME",  vt_frm_array.get(position).get("FRMNAME").toString());
						    map1.put("LOGO_FRM_DB",  vt_frm_array.get(position).get("LOGO_FRM_DB").toString());
						    map1.put("LOGO_DB",  vt_frm_array.get(position).get("LOGO_DB").toString());
							map1.put("DURUM", "0");
							vt_frm_array.add(map1);
				        	vt_frm_array.remove(position);							
						}
						// Re-attaching rebinds every row, so each listener captures the position
						// its firm holds after the reorder.
						vt_guncelle_listview.setAdapter(vt_guncelle_item);
					}
				 });
				 frm_adi.setText(vt_frm_array.get(position).get("FRMNAME").toString());
				 frm_no.setText(vt_frm_array.get(position).get("FRMCODE").toString());
				 server.setText(vt_frm_array.get(position).get("SERVER").toString());
				
				}
				catch(Exception ex){
				}
			// A binding error is swallowed and the row is returned as far as it was filled.
			return v;
		}
		 
	}	
	/**
	 * Sends each BARCODE row with STATUS 0 to the service as one INSERT statement into the BARCODE
	 * table of system_db, marking the row STATUS 1 when the answer is an empty JSON array.
	 * sayim_aktar.onPostExecute starts it, so counts always go up before barcodes.
	 */
	public class barcode_aktar extends AsyncTask<String, Void, Void> {

	    private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	    String sonuc ;
	    
	    @Override
	    protected void onPostExecute(Void result) {
	        dialog.dismiss();
	        super.onPostExecute(result);
	    }

	    @Override
	    protected void onPreExecute() {
	        dialog.setMessage("Veri işleniyor...");
	        dialog.show();
	        super.onPreExecute();
	    }
	    @Override
	    protected Void doInBackground(String... params) {
			SQLiteDatabase db = v1.getReadableDatabase();
	    	// Each row is handled inside its own try, so one failing row does not stop the rows
	    	// after it.
	    	Cursor okunanlarsayim = db.rawQuery("select * from BARCODE  where STATUS like '0' ", null);			
	    	while(okunanlarsayim.moveToNext())	
	    	{
	        	String  id = null;         	               
	        	try{
	     	    	String URL="http://"+server.toString()+"/LogoTransferService/service";
	     	    	DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	     	    	Calendar c = Calendar.getInstance();
	     	    	String s=dateFormat.format(c.getTime());
	     	    	// crypto is the upper-case hex MD5 of today's date in dd.MM.yyyy form, rebuilt
	     	    	// for every request. Each digest byte is masked with 0xFF so a negative byte
	     	    	// indexes correctly: byte 0xAB is -85, masked to 171, giving hexArray[10] = A
	     	    	// and hexArray[11] = B; the 16 digest bytes give 32 characters.
	     	    	final char[] hexArray = "0123456789ABCDEF".toCharArray();
	     	    	String crypto = "";
	     	    	try {
	     	      	byte[] bytes = s.getBytes();
	     	      	MessageDigest digest = MessageDigest.getInstance("MD5");
	     	      	digest.update(bytes);
	     	      	bytes = digest.digest();   
	     	      	char[] hexChars = new char[bytes.length * 2];
	     	      	for ( int j = 0; j < bytes.length; j++ ) {
	     	          int v = bytes[j] & 0xFF;
	     	          hexChars[j * 2] = hexArray[v >>> 4];
	     	          hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	     	      	}	
	     	      	for (int i = 0; i < hexChars.length; i++) {
	     	      		crypto = crypto + hexChars[i];
	     	      	}
	     	    	}catch(NoSuchAlgorithmException e){ e.printStackTrace();}    		    
		    		// Initialize soap parameter
		    		PropertyInfo parametrecrypto = new PropertyInfo();
		    		//Set Parameter
		    		parametrecrypto.setName("crypto");
		    		//Set Value
		    		parametrecrypto.setValue(crypto);
		    		// Set dataType
		    		parametrecrypto.setType(String.class);
		    		
		    		// All three values are quoted and passed through sqlMetni, so a quote inside a
		    		// code, barcode or unit cannot end its literal early.
		    		PropertyInfo parametreinvoicelist = new PropertyInfo();
		    		//Set Parameter
		    		parametreinvoicelist.setName("sqlquery");
		    		//Set Value	
		    		parametreinvoicelist.setValue(
		    		"INSERT INTO ["+system_db.toString()+"].[dbo].[BARCODE] ([CODE]  ,[BARCODE]   ,[BIRIM] ) "+
    				" VALUES      ('"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("CODE")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BARCODE")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString())+"')");   		    		

		    		parametreinvoicelist.setType(String.class);
		    		//Create request
		    		SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
		    		//Add parameter
		    		request.addProperty(parametrecrypto);
		    		request.addProperty(parametreinvoicelist);
		    		//Create envelope
		    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    		envelope.bodyOut = request;
		    		envelope.dotNet = true;
		    		//Set output SOAP object
		    		envelope.setOutputSoapObject(request);
		    		//Create HTTP call object
		    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
		   			androidHttpTransport.debug = true;
		    		// When the call throws, both the ID read and the update are skipped, so the
		    		// row stays at STATUS 0 and is sent again on the next run.
		    		try { 		    		
		    			//Invoke web service
		    			androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
		    			//Get the response
		    			id =	 okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString();
		    			sonuc   = envelope.getResponse().toString(); 
		    			// An empty JSON array means the insert succeeded; mark the row as sent
		    			if(sonuc.toString().equals("[]")){
		    				ContentValues values = new ContentValues();
		   			     	values.put("STATUS","1");
		    		   		// Marking happens per row right after its own answer, so a run cut
		    		   		// short keeps every row already confirmed.
		    		   		db.update("BARCODE", values, "ID = ?",    new String[] { String.valueOf(id) });	
		    			}
		    		} catch (Exception e) {  
		    			e.printStackTrace();	
		    		}
			      
	        } catch (Exception e) {
	        
	    	        Log.e("Hata-1 Sayım Background", e.toString());
	        } 
	    }
	    	okunanlarsayim.close();
		 try{	      
		 	JSONArray jArr = new JSONArray(sonuc);
		 	for(int j =0; j< jArr.length(); j++){
		 		jArr.getJSONObject(j);
		 		}
	     } catch (Exception e) {
	 	        Log.e("Hata", e.toString());
	 	 	    }
	    
		return null;
	    }
	}
		
	/**
	 * Sends each SAYIM row with STATUS 0 as one INSERT into the ENUMERATION table of system_db,
	 * stamped with kullaniciref as USERREF, and marks it STATUS 1 on an empty JSON array answer;
	 * same per-row pattern and crypto value as barcode_aktar.
	 */
	public class sayim_aktar extends AsyncTask<String, Void, Void> {

	    private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	    String sonuc ;
	    
	    @Override
	    protected void onPostExecute(Void result) {
			// Runs on the UI thread after every row was tried: recounts both statuses in
			// sayim_dialog_ and starts barcode_aktar, so one tap sends counts first and barcodes
			// second.
			TextView sayim_aktarilan_tv = (TextView)sayim_dialog_.findViewById(R.id.sayim_aktarilan_tv);
			TextView sayim_aktarilmayan_tv = (TextView)sayim_dialog_.findViewById(R.id.sayim_aktarilmayan_tv);
			// queryNumEntries counts straight from the table, so the dialog shows the state after
			// this run, including rows that failed and stay at 0.
			sayim_aktarilmayan_tv.setText(String.valueOf(DatabaseUtils.queryNumEntries(v1.getReadableDatabase(), "SAYIM", "STATUS like ?", new String[] { "0" })));
			sayim_aktarilan_tv.setText(String.valueOf(DatabaseUtils.queryNumEntries(v1.getReadableDatabase(), "SAYIM", "STATUS like ?", new String[] { "1" })));
	    	try {
				new barcode_aktar().execute();
	            } catch (Exception e) {

	            Log.e("Hata-2 Cari Card", e.toString());
	            } 
	        dialog.dismiss();
	        super.onPostExecute(result);
	    }

	    @Override
	    protected void onPreExecute() {
	        dialog.setMessage("Birim Bilgileri Alınıyor...");
	        dialog.show();
	        super.onPreExecute();
	    }
	    @Override
	    protected Void doInBackground(String... params) {
			SQLiteDatabase db = v1.getReadableDatabase();
	    	// Only rows still at STATUS 0 are selected, so rows already confirmed are not sent
	    	// again by a later run.
	    	Cursor okunanlarsayim = db.rawQuery("select * from SAYIM  where STATUS like '0' ", null);			
	    	while(okunanlarsayim.moveToNext())	
	    	{
	        	String  id = null;         	               
	        	try{
	     	    	String URL="http://"+server.toString()+"/LogoTransferService/service";
	     	    	DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	     	    	Calendar c = Calendar.getInstance();
	     	    	String s=dateFormat.format(c.getTime());
	     	    	final char[] hexArray = "0123456789ABCDEF".toCharArray();
	     	    	String crypto = "";
	     	    	try {
	     	      	byte[] bytes = s.getBytes();
	     	      	MessageDigest digest = MessageDigest.getInstance("MD5");
	     	      	digest.update(bytes);
	     	      	bytes = digest.digest();   
	     	      	char[] hexChars = new char[bytes.length * 2];
	     	      	for ( int j = 0; j < bytes.length; j++ ) {
	     	          int v = bytes[j] & 0xFF;
	     	          hexChars[j * 2] = hexArray[v >>> 4];
	     	          hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	     	      	}	
	     	      	for (int i = 0; i < hexChars.length; i++) {
	     	      		crypto = crypto + hexChars[i];
	     	      	}
	     	    	}catch(NoSuchAlgorithmException e){ e.printStackTrace();}    		    
		    		// Initialize soap parameter
		    		PropertyInfo parametrecrypto = new PropertyInfo();
		    		//Set Parameter
		    		parametrecrypto.setName("crypto");
		    		//Set Value
		    		parametrecrypto.setValue(crypto);
		    		// Set dataType
		    		parametrecrypto.setType(String.class);
		    		
		    		// All nine values go in as quoted literals passed through sqlMetni, including
		    		// AMBAR and MIKTAR, and USERREF is the login name from the intent.
		    		PropertyInfo parametreinvoicelist = new PropertyInfo();
		    		//Set Parameter
		    		parametreinvoicelist.setName("sqlquery");
		    		//Set Value	
		    		parametreinvoicelist.setValue(
		    		"INSERT INTO ["+system_db.toString()+"].[dbo].[ENUMERATION] ([WAREHOUSE_NR]  ,[UNIT]   ,[QUANTITY] ,[MASTER_CODE] ,[DATE] "+
    				",[S_DATE] ,[S_TIME],[BARCODE] ,[USERREF])  VALUES      ('"+
		    		sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("AMBAR")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("MIKTAR")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("URUN_CODE")).toString())+
    				"'  ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("TARIH")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("K_TARIH")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("K_SAAT")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BARCODE")).toString())+
    				"' ,'"+sqlMetni(kullaniciref.toString())+"')");
		    		

		    		parametreinvoicelist.setType(String.class);
		    		//Create request
		    		SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
		    		//Add parameter
		    		request.addProperty(parametrecrypto);
		    		request.addProperty(parametreinvoicelist);
		    		//Create envelope
		    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    		envelope.bodyOut = request;
		    		envelope.dotNet = true;
		    		//Set output SOAP object
		    		envelope.setOutputSoapObject(request);
		    		//Create HTTP call object
		    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
		   			androidHttpTransport.debug = true;
		    		try { 		    		
		    			//Invoke web service
		    			androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
		    			//Get the response
		    			id =	 okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString();
		    			sonuc   = envelope.getResponse().toString(); 

		    			// An empty JSON array means the insert succeeded; mark the row as sent
		    			if(sonuc.toString().equals("[]")){
		    				
		    				ContentValues values = new ContentValues();
		   			     	values.put("STATUS","1");
		    		   		db.update("SAYIM", values, "ID = ?",    new String[] { String.valueOf(id) });

		    			}
			    	
		    		} catch (Exception e) {  
		    			e.printStackTrace();	
		    		}
			      
	        } catch (Exception e) {
	        
	    	        Log.e("Hata-1 Sayım Background", e.toString());
	        } 
	    }
	    	okunanlarsayim.close();
		 try{	      
		 	JSONArray jArr = new JSONArray(sonuc);
		 	for(int j =0; j< jArr.length(); j++){
		 		jArr.getJSONObject(j);
		 		}
	     } catch (Exception e) {
	 	        Log.e("Hata", e.toString());
	 	 	    }
	    
		return null;
	    }
	}

	
	/**
	 * History rows from aktar_baslik: document number, customer name and code, date, status label
	 * and coloured icon; a long press offers to delete the document locally.
	 */
	class aktarilan_baslik_adapter extends BaseAdapter
	{ 
		private Context mContext;
		public aktarilan_baslik_adapter (Context c) {
		  mContext = c;
		 }
		public int getCount() {
		    return  aktar_baslik.size();
		}

		public Object getItem(int position) {
		    return  aktar_baslik.get(position);
		}

		public long getItemId(int position) {
		    return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			View v = convertView;
			try{

				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null){
					v = vi.inflate(R.layout.aktarma_item, null);
				}
					TextView fis_no = (TextView)v.findViewById(R.id.fis_no_tv);
					TextView cari_adi = (TextView)v.findViewById(R.id.cari_adi_tv);
					TextView cari_kod = (TextView)v.findViewById(R.id.cari_kod_tv);
					TextView tarih = (TextView)v.findViewById(R.id.tarih_tv);
					TextView aktarma_tv = (TextView)v.findViewById(R.id.aktarma_bilgi_tv);
					fis_no.setText(aktar_baslik.get(position).get("NUMBER").toString());
					cari_adi.setText(aktar_baslik.get(position).get("NAME").toString());
					cari_kod.setText(aktar_baslik.get(position).get("MASTER_CODE").toString());
					tarih.setText(aktar_baslik.get(position).get("TARIH").toString());
					aktarma_tv.setText(aktar_baslik.get(position).get("AKTARBILGI").toString());
                    ImageView durum_img = (ImageView)v.findViewById(R.id.durum_img);
                    // Icon follows DURUM: green for "1", red for "-1", yellow for "0"; any other
                    // value leaves the recycled view's previous image.
                    if(aktar_baslik.get(position).get("DURUM").toString().equals("1")){
                    	durum_img.setImageResource(R.drawable.greenball);
                    }
                    else if(aktar_baslik.get(position).get("DURUM").toString().equals("-1")){
                    	durum_img.setImageResource(R.drawable.redball);
                    }
                    else if(aktar_baslik.get(position).get("DURUM").toString().equals("0")){
                    	durum_img.setImageResource(R.drawable.yellowball);
                    }
                    
                    // The confirmation captures this bind's position; after a delete
                    // aktarilan_baslik rebuilds the list and adapter, so a stale position is never
                    // reused.
                    v.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
                        	AlertDialog.Builder alert_report = new AlertDialog.Builder(ayarlar_menu.this);
                            alert_report.setTitle("Kayıt Silme");
                            alert_report.setMessage(aktar_baslik.get(position).get("NAME").toString() + " \n Kaydını silmek istiyormusunuz?");
                            alert_report.setIcon(R.drawable.unlem);
                            alert_report.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                            		SQLiteDatabase db = v1.getReadableDatabase();   
                            		// Deletes the header by ID and all its lines by ID_REF, the
                            		// same pairing Status_Duzenle uses, whatever the document's
                            		// status.
                            		db.delete("UST_BILGISI", " ID LIKE ? ", new String[] { aktar_baslik.get(position).get("ID").toString() });
                            		db.delete("SATIR_BILGISI", " ID_REF LIKE ? ", new String[] { aktar_baslik.get(position).get("ID").toString() });
                            		Toast.makeText(getApplicationContext(), aktar_baslik.get(position).get("NAME").toString() + " \n Kaydı silindi.", Toast.LENGTH_LONG).show();
                            		// The dialog is dismissed and rebuilt, since aktar_baslik
                            		// would otherwise still list the deleted row.
                            		aktarilan_baslik_dialog.dismiss();
                            		aktarilan_baslik();
                                }});                         
                            alert_report.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            });    
                            alert_report.show();							
							// Returning false reports the long press as not consumed.
							return false;
						}
					});
				}
				catch(Exception ex){

				}
			return v;
		}
		 
	}	

    /**
     * For each ticked firm, downloads rows of its _01_SERILOTN table joined with transactions and
     * items, kept when SL.REMAMOUNT > 0 and IOCODE is 1 or 2, into SERILOT; then picks the chain's
     * end: fiyat_list when FIYAT_TABLO_KONTROL is "1", else indirimler_list plus kosullar_list
     * when INDIRIM_KONTROL is "1", else it finishes the refresh itself.
     */
    public class serilot_select extends AsyncTask<Void, Void, Void> {

        String sonuc;
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);


        /**
         * Field initializers run when the task is constructed on the UI thread in
         * VADELER_select.onPostExecute, so Progress_es already exists; this step shows its
         * progress on the vade row.
         */
        ImageView vade_img = (ImageView) Progress_es .findViewById(R.id.yukle_vade_img);
        ProgressBar vade_pr = (ProgressBar) Progress_es .findViewById(R.id.vade_prg);
        TextView vade_p_tv = (TextView) Progress_es .findViewById(R.id.vade_p_tv);
        @Override
        protected void onPostExecute(Void result) {
            try {
                // FIYAT_TABLO_KONTROL is checked first; fiyat_list checks INDIRIM_KONTROL
                // afterwards, so with both flags set all three lists still load.
                if (FIYAT_TABLO_KONTROL().toString().equals("1")) {
                    new fiyat_list().execute();
                    dialog.dismiss();
                } else if (INDIRIM_KONTROL().toString().equals("1")) {
                    new indirimler_list().execute();
                    new kosullar_list().execute();


                } else {

                    ImageView vade_img = (ImageView) Progress_es .findViewById(R.id.yukle_vade_img);
                    ProgressBar vade_pr = (ProgressBar) Progress_es .findViewById(R.id.vade_prg);
                    TextView vade_p_tv = (TextView) Progress_es .findViewById(R.id.vade_p_tv);
                    // Final step when neither flag is set: release the wake lock, mark the vade
                    // row done, show OK and set Progint so yukleniyor knows the chain has ended.
                    wl.release();


                    vade_img.setVisibility(View.VISIBLE);
                    vade_pr.setVisibility(View.GONE);
                    vade_img.setImageResource(R.drawable.ic_action_accept);
                    vade_p_tv.setText("Alındı");
                    ((Button)Progress_es. findViewById(R.id.yukleme_tm_btn)).setVisibility(View.VISIBLE);

                    Progint = 1;
                    dialog.dismiss();
                }

            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
            }

            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            dialog.setMessage("Vade Bilgileri Alınıyor...");

            // The lot step reuses the vade row, which VADELER_select already switched to loading.
            vade_img.setVisibility(View.GONE);
            vade_pr.setVisibility(View.VISIBLE);
            vade_p_tv.setText("Alınıyor");
            vade_p_tv.setTextColor(Color.parseColor("#1B9D17"));
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int t = 0; t < vt_frm_array.size(); t++) {
                if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {
                    // Reset per firm, so a failed call parses as empty text and inserts nothing
                    // for this firm instead of repeating the previous firm's rows.
                    sonuc = "";
                    try {
                        String URL = "http://" + server.toString() + "/LogoTransferService/service";
                        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        Calendar c = Calendar.getInstance();
                        String s = dateFormat.format(c.getTime());
                        final char[] hexArray = "0123456789ABCDEF".toCharArray();
                        String crypto="";
                        char[] hexChars;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(s.getBytes());
                            byte[] messageDigest = digest.digest();
                            hexChars = new char[messageDigest.length * 2];
                            for (int j = 0; j < messageDigest.length; j++) {
                                int v = messageDigest[j] & 0xFF;
                                hexChars[j * 2] = hexArray[v >>> 4];
                                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                            }

                            for (int i = 0; i < hexChars.length; i++) {
                                crypto += hexChars[i];
                            }
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        PropertyInfo parametrecrypto = new PropertyInfo();
                        parametrecrypto.name = "crypto";
                        parametrecrypto.setValue(crypto);
                        parametrecrypto.type = PropertyInfo.STRING_CLASS;

                        PropertyInfo parametreinvoicelist = new PropertyInfo();
                        parametreinvoicelist.name = "sqlquery";
                        // Table names are built from the firm map: with database D and FRMCODE 7
                        // the first table is D.dbo.LG_7_01_SERILOTN, so FRMCODE must be stored
                        // exactly as it appears in the remote table names.
                        parametreinvoicelist.setValue("\n" +
                                "select  IT.NAME,IT.CODE,SN.CODE AS SN_CODE ,SN.LOGICALREF AS SN_REF,IT.TRACKTYPE,SN.ITEMREF  FROM \n\n" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_01_SERILOTN SN \n" +
                                "LEFT JOIN " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_01_SLTRANS SL ON SL.SLREF=SN.LOGICALREF \n" +
                                "LEFT JOIN " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_ITEMS IT ON IT.LOGICALREF=SL.ITEMREF\n LEFT JOIN  " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_01_STLINE ST ON ST.LOGICALREF=SL.STTRANSREF \n" +
                                "WHERE  SL.IOCODE IN (1,2) AND SL.REMAMOUNT>0");
                        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
                        SoapObject request;
                        request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
                        request.addProperty(parametrecrypto);
                        request.addProperty(parametreinvoicelist);

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.bodyOut = request;
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.debug = true;
                        try {
                            androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                            sonuc = envelope.getResponse().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        Log.e("Hata-1 Sayım Background", e.toString());
                    }
                    try {
                        SQLiteDatabase db1 = v1.getWritableDatabase();
                        // An empty or non-array answer throws here and is only logged, leaving
                        // SERILOT without that firm's rows.
                        JSONArray jArr = new JSONArray(sonuc);
                        for (int j = 0; j < jArr.length(); j++) {
                            JSONObject cson = jArr.getJSONObject(j);
                            ContentValues cv1 = new ContentValues();


                            cv1.put("CODE", cson.getString("CODE"));
                            cv1.put("SERILOT", cson.getString("SN_CODE"));
                            cv1.put("SN_REF", cson.getString("SN_REF"));
                            cv1.put("TRACKTYPE", cson.getString("TRACKTYPE"));
                            cv1.put("ITEMREF", cson.getString("ITEMREF"));
                            // FRMNO ties each row to its firm, which the date mode of
                            // vt_guncelle_dialog uses to delete one firm's rows.
                            cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
                            db1.insert("SERILOT", null, cv1);
                        }
                    } catch (Exception e) {
                        Log.e("Hata",e.toString());
                    }
                }
            }

            return null;
        }
    }
    /**
     * For each ticked firm, downloads active rows (ACTIVE = 0) of its _PAYPLANS table into VADELER
     * tagged with FRMNO, then starts serilot_select; it sets the vade row to loading but leaves
     * marking it done to the chain's last step.
     */
    public class VADELER_select extends AsyncTask<Void, Void, Void> {
        String sonuc;
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
       ImageView vade_img = (ImageView) Progress_es .findViewById(R.id.yukle_vade_img);
        ProgressBar vade_pr = (ProgressBar) Progress_es .findViewById(R.id.vade_prg);
        TextView vade_p_tv =(TextView) Progress_es .findViewById(R.id.vade_p_tv);
        @Override
        protected void onPostExecute(Void result) {
            try {
                // serilot_select is constructed here on the UI thread, where its field
                // initializers can read Progress_es.
                new serilot_select().execute();



            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
            }
            dialog.dismiss();
            super.onPostExecute(result);
        }

        /**
         * The task's own dialog gets a message but is not shown; Progress_es carries the visible
         * progress.
         */
        protected void onPreExecute() {
            dialog.setMessage("Vade Bilgileri Alınıyor...");
            vade_img.setVisibility(View.GONE);
            vade_pr.setVisibility(View.VISIBLE);
            vade_p_tv.setText("Alınıyor");
            vade_p_tv.setTextColor(Color.parseColor("#1B9D17"));
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int t = 0; t < vt_frm_array.size(); t++) {
                if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {
                    // Reset per firm, so a failed call inserts nothing rather than the previous
                    // firm's answer a second time.
                    sonuc = "";
                    try {
                        String URL = "http://" + server.toString() + "/LogoTransferService/service";
                        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        Calendar c = Calendar.getInstance();
                        String s = dateFormat.format(c.getTime());
                        final char[] hexArray = "0123456789ABCDEF".toCharArray();
                        String crypto="";
                        char[] hexChars;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(s.getBytes());
                            byte[] messageDigest = digest.digest();
                            hexChars = new char[messageDigest.length * 2];
                            for (int j = 0; j < messageDigest.length; j++) {
                                int v = messageDigest[j] & 0xFF;
                                hexChars[j * 2] = hexArray[v >>> 4];
                                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                            }

                            for (int i = 0; i < hexChars.length; i++) {
                                crypto += hexChars[i];
                            }
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        PropertyInfo parametrecrypto = new PropertyInfo();
                        parametrecrypto.name = "crypto";
                        parametrecrypto.setValue(crypto);
                        parametrecrypto.type = PropertyInfo.STRING_CLASS;

                        PropertyInfo parametreinvoicelist = new PropertyInfo();
                        parametreinvoicelist.name = "sqlquery";
                        // ACTIVE = 0 is the same filter the customer query's VADE subquery
                        // applies, so VADE names stored on CARILER come from rows of the same set
                        // kept here.
                        parametreinvoicelist.setValue(" SELECT LOGICALREF,CODE,DEFINITION_ from " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_PAYPLANS   where ACTIVE =0 ");
                        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
                        SoapObject request;
                        request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
                        request.addProperty(parametrecrypto);
                        request.addProperty(parametreinvoicelist);

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.bodyOut = request;
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);

                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.debug = true;
                        try {
                            androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                            sonuc = envelope.getResponse().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        Log.e("Hata-1 Sayım Background", e.toString());
                    }
                    try {
                        SQLiteDatabase db = v1.getWritableDatabase();
                        JSONArray jArr = new JSONArray(sonuc);
                        for (int j = 0; j < jArr.length(); j++) {
                            JSONObject cson = jArr.getJSONObject(j);
                            ContentValues cv1 = new ContentValues();


                            cv1.put("LOGICALREF", cson.getString("LOGICALREF"));
                            cv1.put("CODE", cson.getString("CODE"));
                            cv1.put("DEFINITION_", cson.getString("DEFINITION_"));
                            cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
                            db.insert("VADELER", null, cv1);
                        }
                    } catch (Exception e) {
                        Log.e("Hata", e.toString());
                    }
                }
            }

            return null;
        }
    }
    /**
     * Variant of VADELER_select that queries one fixed database and firm instead of looping
     * vt_frm_array and tags every row with one fixed FRMNO; its dialog gets a message but is never
     * shown, and it starts no follow-up task.
     */
    public class VADELER_select_ee extends AsyncTask<Void, Void, Void> {

        String sonuc;
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);


        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            dialog.setMessage("Vade Bilgileri Alınıyor...");
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

                try {
                    String URL = "http://" + server.toString() + "/LogoTransferService/service";
                    DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    Calendar c = Calendar.getInstance();
                    String s = dateFormat.format(c.getTime());
                    final char[] hexArray = "0123456789ABCDEF".toCharArray();
                    String crypto="";
                    char[] hexChars;
                    try {
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        digest.update(s.getBytes());
                        byte[] messageDigest = digest.digest();
                        hexChars = new char[messageDigest.length * 2];
                        for (int j = 0; j < messageDigest.length; j++) {
                            int v = messageDigest[j] & 0xFF;
                            hexChars[j * 2] = hexArray[v >>> 4];
                            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                        }

                        for (int i = 0; i < hexChars.length; i++) {
                            crypto += hexChars[i];
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    PropertyInfo parametrecrypto = new PropertyInfo();
                    parametrecrypto.name = "crypto";
                    parametrecrypto.setValue(crypto);
                    parametrecrypto.type = PropertyInfo.STRING_CLASS;

                    PropertyInfo parametreinvoicelist = new PropertyInfo();
                    parametreinvoicelist.name = "sqlquery";
                    parametreinvoicelist.setValue(" SELECT LOGICALREF,CODE,DEFINITION_ from DEMODB.dbo.LG_910_PAYPLANS   where ACTIVE =0 ");
                    parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
                    SoapObject request;
                    request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
                    request.addProperty(parametrecrypto);
                    request.addProperty(parametreinvoicelist);

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.bodyOut = request;
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                    androidHttpTransport.debug = true;
                    try {
                        androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                        sonuc = envelope.getResponse().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Log.e("Hata-1 Sayım Background", e.toString());
                }
                try {
                    SQLiteDatabase db = v1.getWritableDatabase();
                    JSONArray jArr = new JSONArray(sonuc);
                    for (int j = 0; j < jArr.length(); j++) {
                        JSONObject cson = jArr.getJSONObject(j);
                        ContentValues cv = new ContentValues();


                        cv.put("LOGICALREF", cson.getString("LOGICALREF"));
                        cv.put("CODE", cson.getString("CODE"));
                        cv.put("DEFINITION_", cson.getString("DEFINITION_"));
                        cv.put("FRMNO","910");
                        db.insert("VADELER", null, cv);
                    }
                } catch (Exception e) {
                    Log.e("Hata", e.toString());
                }


            return null;
        }
    }

    /**
     * Posts a userref and a firm value as a form to the object service on server, reads the whole
     * body as UTF-8 text into sonuc and, back on the UI thread, parses it as a JSON array of
     * objects with a DEPO field.
     */
    public class logo_con extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		String sonuc;
		 /**
		  * Looked up in the activity layout when the task is constructed, so it must be
		  * constructed after setContentView.
		  */
		 Spinner depo_spnr=(Spinner)findViewById(R.id.depo_sp);
		 @Override
			protected void onPostExecute(Void result) {
			try {
				JSONArray jArr = new JSONArray(sonuc);
		        for (int j = 0; j < jArr.length(); j++) {
		    
		            JSONObject cson = jArr.getJSONObject(j);
		    
		            HashMap<String, Object> map1 = new HashMap<String, Object>();
		            map1.put("DEPO", cson.getString("DEPO"));
		
		        }
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card",e.toString());
				
			}
		    dialog.dismiss();
		   
		     super.onPostExecute(result); 

		}
		 
		

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
		    dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			 InputStream isr = null;
			 try{
				 String url_address="http://"+server.toString()+"/LogoObjectService/service//logoconn";
				 HttpClient client=new DefaultHttpClient();
				 HttpPost htpost=new HttpPost("http://"+server.toString()+"/LogoObjectService/service/logoconn");
				 List<NameValuePair> parametrelerim=new ArrayList<NameValuePair>(2);
			        parametrelerim.add(new BasicNameValuePair("userref","1"));		
			
			        parametrelerim.add(new BasicNameValuePair("logofirm","071"));  
			     htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			     HttpResponse rsp=client.execute(htpost);
			     HttpEntity ent=rsp.getEntity();
			     isr=ent.getContent();
			 }
			
			  catch(Exception e)
			   {
				 Log.e("Hata-1 Cari Card", e.toString());
			   }
		
			 try {
				 
		            // If the POST failed, isr is still null, reading throws into this catch and
		            // sonuc stays null, so onPostExecute's parse goes to its own catch. Each line
		            // read is appended with a newline; 8 is the reader's buffer size in
		            // characters.
		            BufferedReader reader=new BufferedReader(new InputStreamReader(isr, "UTF8"),8);
		            StringBuilder sb=new StringBuilder();
		            String satir=null;
		            while ((satir=reader.readLine())!=null){
		                sb.append(satir+"\n");
		            }
		            isr.close();
		           sonuc=sb.toString();
		    
		} catch (Exception e) {
		    
		    Log.e("Hata", e.toString());
		  
		}
			   
			return null;
		}
    }
    
      
    
    /**
     * Calls the object service's Test operation and reports the answer in a dialog: OK gives a
     * connected message, any other text becomes the message of a failure dialog with a cancel
     * icon.
     */
    public class logo_control extends AsyncTask<String, Void, Void> {
    	 
        JSONArray obb;
    	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
    	String sonuc="";
    	@Override
		protected void onPostExecute(Void result) {
          
    		try {
    			dialog.dismiss();
    			AlertDialog.Builder alert_reportm=new AlertDialog.Builder(ayarlar_menu.this);
     			
    			alert_reportm.setTitle("Kayıt Sonucu");
    			
    			// sonuc starts as an empty string, so a failed call lands in the failure branch
    			// with an empty message rather than throwing.
    			if(sonuc.toString().equals("OK"))
    			{
    				 
    			     alert_reportm.setMessage("Logoya Bağlantı Var");
    			}
    			
    			else{
    				alert_reportm.setTitle("Logoya Bağlanılamadı.");
    				alert_reportm.setMessage(sonuc.toString());
    				alert_reportm.setIcon(R.drawable.cancel);
    				
    			}
    			 alert_reportm.setNegativeButton("Tamam", new
    				        DialogInterface.OnClickListener() {
    				            public void onClick(DialogInterface dialog, int which) {
    				           
    				          }
    				           	});
    				       alert_reportm.show();
    					
    	}    catch (Exception e) {
    		Log.e("Hata-2 Cimlenme Palet No",e.toString());
    		}
         
    		  super.onPostExecute(result); 
    		
    	}
    	@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
		    dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
		
			try{
			    
			    PropertyInfo parametreuserref = new PropertyInfo();
                parametreuserref.name = "userref";
              
                parametreuserref.setValue(user_id(kullaniciref.toString()));
                parametreuserref.type = PropertyInfo.STRING_CLASS;  
                
                PropertyInfo parametrelogofirm= new PropertyInfo();
                parametrelogofirm.name = "logofirm";
                parametrelogofirm.setValue("021");
                parametrelogofirm.type = PropertyInfo.STRING_CLASS;
                
			   SoapObject request = new SoapObject("http://LogoObjectsWcfService", "Test");
			   
			    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			    envelope.bodyOut = request;
			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
			    HttpTransportSE androidHttpTransport = new HttpTransportSE("http://192.168.1.28:8089/LogoObjectsWcfService/service");
			    androidHttpTransport.debug = true;
	               
                try {
                	  String SOAP_ACTION = "http://LogoObjectsWcfService/ILogoObjectsWcfService/Test";
					androidHttpTransport.call(SOAP_ACTION, envelope);
					  sonuc = envelope.getResponse().toString();
					  Toast.makeText(getApplicationContext(), sonuc.toString(), Toast.LENGTH_LONG).show();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
               
			}
			
			  catch(Exception e)
			   {
				    Log.e("Hata-1 Sayım Background", e.toString());
			   }
		
			  return null;
		}
    }
	
    


	/**
	 * After a successful send, asks the service for each sent header's IMPORT_STATUS, writes it
	 * onto the local header and lines through Status_Duzenle, and shows one line per document in
	 * alert_status before reopening the history dialog.
	 */
	public class Status_Control extends AsyncTask<Void, Void, Void> {
    	
        
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
        String status_result="Aktarma Durumu";
        String sonuc;
        @Override
 		protected void onPostExecute(Void result) {
 		try {
 			// alert_status was created by the send task just before it started this one; this sets
 			// its message and shows it.
 			alert_status.setMessage(status_result.toString());
 			alert_status.show();
 		
 			aktarilan_baslik();
 			
 		} catch (Exception e) {
 			Log.e("Hata-2 Cari Card",e.toString());
 			
 		}
 	    dialog.dismiss();
 	   
 	     super.onPostExecute(result); 

 	}
         @Override
 		protected void onPreExecute() {
 			dialog.setMessage("Veri Alınıyor...");
 		    dialog.show();
 			super.onPreExecute();
 		}

 		@Override
 		protected Void doInBackground(Void... params) {
 			 
			 String URL="http://"+server.toString()+"/LogoTransferService/service";
			 for(int i=0;i<status_array_number.size();i++)
			 {
			  // Reset per document, so a failed call yields an empty string that fails to parse
			  // and that document is skipped instead of reusing the previous answer.
			  sonuc = "";
			  try{
				  
			// The local header ID is matched against the remote GUID, the value the send put in
			// each header's GUID key; top 1 with DATE descending takes the newest row when several
			// share it.
			String sqlstr="SELECT top 1 IMPORT_STATUS   FROM ["+system_db.toString()+"].[dbo].[INVOICE]  where GUID like '"+status_array_number.get(i).toString()+"'  ORDER BY [DATE] DESC";
	   DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
       Calendar c = Calendar.getInstance();
       String s = dateFormat.format(c.getTime());
       char[] hexArray = "0123456789ABCDEF".toCharArray();
      
    	   // service token: upper-case hex MD5 of today's date
    	   String crypto = "";
    	  try { 
		        MessageDigest digest = MessageDigest.getInstance("MD5");
		        digest.update(s.getBytes());

		        byte byteData[] = digest.digest();              

		        char[] hexChars = new char[byteData.length * 2];
		        for ( int j = 0; j < byteData.length; j++ ) {
		            int v = byteData[j] & 0xFF;
		            hexChars[j * 2] = hexArray[v >>> 4];
		            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		        }
		          for(int i1=0; i1<hexChars.length;i1++){
		        crypto = crypto+ hexChars[i1] ;
		          }

		        } catch (NoSuchAlgorithmException e) {
		            e.printStackTrace();
		        }
    	  PropertyInfo parametrecrypto = new PropertyInfo();
	        parametrecrypto.name = "crypto";
	        parametrecrypto.setValue(crypto);
	        parametrecrypto.type = PropertyInfo.STRING_CLASS;
	        PropertyInfo parametreinvoicelist = new PropertyInfo();
	        parametreinvoicelist.name = "sqlquery";
	        parametreinvoicelist.setValue(sqlstr.toString());
	        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
	        
       SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
       request.addProperty(parametrecrypto);
       request.addProperty(parametreinvoicelist);
       
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
       envelope.bodyOut = request;
      envelope.dotNet = true;
      envelope.setOutputSoapObject(request);
       HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
       androidHttpTransport.debug = true;
      
   	try {  	
   	
   		androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
   	
   		 sonuc = envelope.getResponse().toString();
   	} catch (Exception e) {
   		e.printStackTrace();
   	}
			 
				}
			  catch(Exception e)
				   {
					 		
					 Log.e("Hata-1 Cari Card", e.toString());
				   }
				  
				  try {
					  
					    JSONArray jArr = new JSONArray(sonuc);
				        for (int j = 0; j < jArr.length(); j++) 
				        {
				        	
				            JSONObject cson = jArr.getJSONObject(j);
				          // Statuses 1, -1 and 0 each add a line; any other value adds none.
				          if(cson.getString("IMPORT_STATUS").equals("1"))
				          {
				        	  status_result=status_result+"\n"+status_array_number.get(i).toString()+"---- Aktarıldı ";
				          }
				          else  if(cson.getString("IMPORT_STATUS").equals("-1"))
				          {
				        	  status_result=status_result+"\n"+status_array_number.get(i).toString()+"---- Aktarılmadı ";
				          }
				          else  if(cson.getString("IMPORT_STATUS").equals("0"))
					          {
					        	  status_result=status_result+"\n"+status_array_number.get(i).toString()+"---- Bekliyor ";
					          }
				          // Every returned status is written locally, including values without a
				          // line in the message.
				          Status_Duzenle(cson.getString("IMPORT_STATUS"),status_array_number.get(i).toString());
				        }
					} catch (Exception e) {
						Log.e("Hata",e.toString());
						
					}
			 }
	    
			return null;
 		}
		
       }
    
    
    
    
/**
 * Posts a fixed SELECT over the USR table to a page on server, decodes the answer as ISO-8859-9
 * text holding a JSON array, and inserts one USER row per object.
 */
public class user_select extends AsyncTask<Void, Void, Void> {
    	
        
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
        String sonuc;
        @Override
 		protected void onPostExecute(Void result) {
 		
 		    dialog.dismiss();
 		   
 		     super.onPostExecute(result); 

 	}
         @Override
 		protected void onPreExecute() {
 			dialog.setMessage("Kullanıcı Bilgileri Alınıyor...");
 		    dialog.show();
 			super.onPreExecute();
 		}

 		@Override
 		protected Void doInBackground(Void... params) {
 			 
			  InputStream isr = null;
			  try{
				  
			String sqlstr="SELECT *  FROM [LOGO_WCF].[dbo].[USR]";
		
		 	    HttpClient client=new DefaultHttpClient();
				 HttpPost htpost=new HttpPost("http://"+server+"/table.asp");
				 List<NameValuePair> parametrelerim=new ArrayList<NameValuePair>(2);
			        parametrelerim.add(new BasicNameValuePair("sql",sqlstr.toString()));		
			      
			     htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF-8"));
			 
			     HttpResponse rsp=client.execute(htpost);
			     HttpEntity ent=rsp.getEntity();
			     isr=ent.getContent();
			   
			  }
	
			  catch(Exception e)
			   {
				 Log.e("Hata-1 Cari Card", e.toString());
			   }
		
			 try {
				 
		            // ISO-8859-9 (Latin-5) is the charset the answer is decoded with, which covers
		            // Turkish letters; 8 is the reader's buffer size in characters.
		            BufferedReader reader=new BufferedReader(new InputStreamReader(isr, "iso-8859-9"),8);
		            StringBuilder sb=new StringBuilder();
		            String satir=null;
		            while ((satir=reader.readLine())!=null){
		                sb.append(satir+"\n");
		            }
		            isr.close();
		           sonuc=sb.toString();
		      
		        	   SQLiteDatabase db = v1.getWritableDatabase();
		        	   
		           JSONArray jArr = new JSONArray(sonuc);
				     for (int j = 0; j < jArr.length(); j++) 
			        {
			        	
			            JSONObject cson = jArr.getJSONObject(j);
			            
			            ContentValues cv1 = new ContentValues();
				           cv1.put("NAME", cson.getString("NAME"));
				          cv1.put("PASSWORD", cson.getString("PASSWORD"));
				          cv1.put("REFERANS", cson.getString("REFERANS"));
				          cv1.put("AUTHORITY", cson.getString("AUTHORITY"));
				          cv1.put("AMBARNR", cson.getString("AMBARNR"));
				           cv1.put("SALESMANCODE", cson.getString("SALESMANCODE"));	
				           cv1.put("ISYERI", cson.getString("ISYERI"));
				         
				           cv1.put("SON_ALIS", cson.getString("SON_ALIS"));	
				           cv1.put("ISYERI_NR", cson.getString("ISYERI_NR"));
				           cv1.put("KDV_DH", cson.getString("KDV_DH"));
				           cv1.put("FRM_KOD", cson.getString("FRM_KOD"));
				           // Rows are appended without clearing USER first, so running it again
				           // stores each user again; the USER lookups in this class then read the
				           // last matching row.
				           db.insert("USER", null, cv1);
			    
			        }
		    
		} catch (Exception e) {
		    
		    Log.e("Hata", e.toString());
		  
		}
	    
			return null;
 		}
		
       }

/**
 * Sends the lists built by siparis_logo_gonder to the operation that metod_adi(0) names and shows
 * the answer; an OK answer also starts Status_Control.
 */
public class wcf_siparis_aktar extends AsyncTask<String, Void, Void> {
	 
    JSONArray obb;
	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	String sonuc="";
	@Override
	protected void onPostExecute(Void result) {
      
		try {
			dialog.dismiss();
			// Built fresh for each result; on success Status_Control sets the final message and
			// shows it, otherwise it is shown right here.
			alert_status=new AlertDialog.Builder(ayarlar_menu.this);
			alert_status.setNegativeButton("Tamam", new
           DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   
               }
               });
	
				if(sonuc.toString().equals("OK") )
	    		{
	    			 
	    		     alert_status.setMessage("Aktarma Tamamlandı.");
	    		     
	    		 	new Status_Control().execute();
	    			     
	    		}
			    else{
			    	
			    	alert_status.setMessage("Aktarma  Tamamlanamadı.");
			    	// An anyType{} answer is reported as nothing to send; any other non-OK answer
			    	// is shown as it came back, replacing the generic failure text set above.
			    	if(sonuc.toString().equals("anyType{}") )
			    	{   
			    	alert_status.setMessage("Aktarılacak İşlem Bulunamadı."+sonuc.toString());
			    	}
					else{
						
						alert_status.setMessage(sonuc.toString());
					}
					alert_status.show();
					aktarilan_baslik();
					
			      }
		
			
	}
    catch (Exception e) {
    	
    		Log.e("Hata-2 Cimlenme Palet No",e.toString());
    	}
		super.onPostExecute(result); 
		
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("Veriler Alınıyor...");
	    dialog.show();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
	
		try{
			
			  String URL="http://"+server.toString()+"/LogoTransferService/service";
			  // metod_adi reads AYARLAR through v23 on this background thread; the same lookup
			  // builds the SOAP action, so method name and action always name the same operation.
			  String METHOD_NAME=metod_adi(0);
			 
			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/"+metod_adi(0);	
		    
		    DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
 	       Calendar c = Calendar.getInstance();
 	       String s = dateFormat.format(c.getTime());
 	       char[] hexArray = "0123456789ABCDEF".toCharArray();
 	      
 	    	   // service token: upper-case hex MD5 of today's date
 	    	   String crypto = "";
 	    	  try { 
 			        MessageDigest digest = MessageDigest.getInstance("MD5");
 			        digest.update(s.getBytes());

 			        byte byteData[] = digest.digest();              

 			        char[] hexChars = new char[byteData.length * 2];
 			        for ( int j = 0; j < byteData.length; j++ ) {
 			            int v = byteData[j] & 0xFF;
 			            hexChars[j * 2] = hexArray[v >>> 4];
 			            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
 			        }
 			          for(int i=0; i<hexChars.length;i++){
 			        crypto = crypto+ hexChars[i] ;
 			          }

 			        } catch (NoSuchAlgorithmException e) {
 			            e.printStackTrace();
 			        }
     	  PropertyInfo parametrecrypto = new PropertyInfo();
 	        parametrecrypto.name = "crypto";
 	        parametrecrypto.setValue(crypto);
 	        parametrecrypto.type = PropertyInfo.STRING_CLASS;
		    PropertyInfo parametreinvoicelist = new PropertyInfo();
	        parametreinvoicelist.name = "invoicelist";
	        // ust_array.toString() joins the JSON strings as [a, b], which is itself JSON array
	        // text: two headers give [{...}, {...}] and no headers give [].
	        parametreinvoicelist.setValue(ust_array.toString());
	        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
	        
	        PropertyInfo parametreinvoicelinelist = new PropertyInfo();
	        parametreinvoicelinelist.name = "invoicelinelist";
	        parametreinvoicelinelist.setValue(satir_array.toString());
	        parametreinvoicelinelist.type = PropertyInfo.STRING_CLASS;
		 SoapObject request = new SoapObject("http://LogoTransferService", METHOD_NAME);
	    
	        PropertyInfo parametrelogofirm= new PropertyInfo();
	        PropertyInfo parametreuserref= new PropertyInfo();
		    
		    // logofirm and userref are filled and added only when SYSTEM is "1"; otherwise the
		    // request carries just crypto and the two lists.
		    if(system_tur().toString().equals("1"))
				  {

		    	parametrelogofirm.name = "logofirm";
		        parametrelogofirm.setValue(firmakodu.toString());
		        parametrelogofirm.type = PropertyInfo.STRING_CLASS;  
		        parametreuserref.name = "userref";
		       
		        parametreuserref.setValue(user_id(kullaniciref.toString()));
		        parametreuserref.type = PropertyInfo.STRING_CLASS;  
		    	    	
				   }
		    
		    request.addProperty(parametrecrypto);
		    request.addProperty(parametreinvoicelist);
		    request.addProperty(parametreinvoicelinelist);
		 
		    if(system_tur().toString().equals("1"))
		    {
		    	  request.addProperty(parametrelogofirm);
				    request.addProperty(parametreuserref);
		    }
		   
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.bodyOut = request;
		   envelope.dotNet = true;
		   envelope.setOutputSoapObject(request);
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    androidHttpTransport.debug = true;
           
            try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				 sonuc = envelope.getResponse().toString();
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
          
		}
		
		  catch(Exception e)
		   {
			    Log.e("Hata-1 Sayım Background", e.toString());
		   }
	
		  return null;
	}
	
}

	/**
	 * Sends the lists built by fis_logo_gonder to the operation that metod_adi(1) names, always
	 * with logofirm, includeinvoice and userref, then reports the result like wcf_siparis_aktar
	 * but through the dialog title.
	 */
	public class logo_aktar extends AsyncTask<String, Void, Void> {
		private ProgressDialog progressDialog = new ProgressDialog(ayarlar_menu.this);
		String sonuc ="";
		JSONArray obb;
		@Override 
		protected void onPostExecute(Void result) {
			try{	
				progressDialog.dismiss();
				AlertDialog.Builder alert = new AlertDialog.Builder(ayarlar_menu.this);
				alert_status = new AlertDialog.Builder(ayarlar_menu.this);
				// On OK the title is set and Status_Control adds the per-document message and
				// shows the dialog; on failure the dialog is shown here and the history reopened.
				if (sonuc.toString().equals("OK")){
					alert_status.setTitle("Aktarma Tamamlandı.");
					new Status_Control().execute();	
				}
				else{
					alert_status.setTitle("Aktarma  Tamamlanamadı.");
					
					if(sonuc.toString().equals("anyType{}")){
						alert_status.setMessage("Aktarılacak İşlem Bulunamadı."+sonuc.toString());
					}
					else{
						alert_status.setMessage(sonuc.toString());
					}
					 alert_status.show();
					aktarilan_baslik();
				}			
			}catch(Exception e){
				Log.e("Hata-2 Cimlenme Palet No",e.toString());
			}
			super.onPostExecute(result);  
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Veriler Alınıyor...");
			progressDialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... arg0) {
			try {
				final String URL = "http://" + server.toString()+ "/LogoTransferService/service";
				String NAMESPACE = "http://LogoTransferService";
				String METHOD_NAME = metod_adi(1);
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/" + metod_adi(1);
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String date = dateFormat.format(c.getTime());
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto="";
					try {
						  MessageDigest digest = MessageDigest.getInstance("MD5");
						  digest.update(date.getBytes());
						  byte[] messageDigest = digest.digest();
						  // Create Hex String
						    char[] hexChars = new char[messageDigest.length * 2];
						    for (int j = 0; j < messageDigest.length; j++) {
						        int v = messageDigest[j] & 0xFF;
						        hexChars[j * 2] = hexArray[v >>> 4];
						        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						    }
						    int i=0;
						    for (i = 0; i < hexChars.length; i++) {
						    	crypto= crypto+""+hexChars[i];
 						        }
						} catch (NoSuchAlgorithmException e) {
						  e.printStackTrace();
						}

	            PropertyInfo parametrecrypto = new PropertyInfo();
	            parametrecrypto.name = "crypto";
	            parametrecrypto.setValue(crypto);
	            parametrecrypto.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "invoicelist";
				parametreinvoicelist.setValue(ust_array.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreinvoicelinelist = new PropertyInfo();
				parametreinvoicelinelist.name = "invoicelinelist";
				parametreinvoicelinelist.setValue(satir_array.toString());
				parametreinvoicelinelist.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametrelogofirm = new PropertyInfo();
				parametrelogofirm.name = "logofirm";
				parametrelogofirm.setValue(firmakodu.toString());
				parametrelogofirm.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreincludeinvoice = new PropertyInfo();
				parametreincludeinvoice.name = "includeinvoice";
				// includeinvoice is always sent as the text True.
				parametreincludeinvoice.setValue("True");
				parametreincludeinvoice.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreuserref = new PropertyInfo();
				parametreuserref.name = "userref";
				// user_id reads through v22, which fis_logo_gonder assigned before starting this
				// task.
				parametreuserref.setValue(user_id(kullaniciref.toString()));
				parametreuserref.type = PropertyInfo.STRING_CLASS;
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		         
				
				request.addProperty(parametrecrypto);
	            request.addProperty(parametreinvoicelist);
	            request.addProperty(parametreinvoicelinelist);
	            request.addProperty(parametrelogofirm);
	            request.addProperty(parametreincludeinvoice);
	            request.addProperty(parametreuserref);
	            
	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            envelope.bodyOut = request;
	            envelope.dotNet = true;
	            envelope.setOutputSoapObject(request);
	            
	            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	            androidHttpTransport.debug = true;
	            
	            try {
	                androidHttpTransport.call(SOAP_ACTION, envelope);
	                sonuc= envelope.getResponse().toString();
	                 
	            }catch (Exception e){
	                 e.printStackTrace();}		
			}catch(Exception e){
				  Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}	
		}
	
	/**
	 * For each ticked firm, downloads rows of L_CAPIWHOUSE for that firm number from the firm's
	 * LOGO_DB database into AMBARLAR, then starts isyeri_select with the date it was given.
	 */
	public class ambar_select extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		ImageView ambar_img = (ImageView) Progress_es.findViewById(R.id.yukle_ambar_img);
		ProgressBar ambar_pr = (ProgressBar) Progress_es.findViewById(R.id.ambar_prg);
		TextView ambar_p_tv = (TextView) Progress_es.findViewById(R.id.ambar_p_tv);
		String str;
		String sonuc;
		
		@Override 
		protected void onPostExecute(Void result) {
			 try{
				   	ambar_img.setVisibility(View.VISIBLE);
		        	ambar_pr.setVisibility(View.GONE);
		        	ambar_img.setImageResource(R.drawable.ic_action_accept);
		        	ambar_p_tv.setText("Alındı");
				 	// str arrived unchanged from the previous step; this step only carries it on.
				 	new isyeri_select().execute(str.toString());
		        }catch(Exception e){
		              Log.e("Hata-2 Cari Card",e.toString());
		        }
			 dialog.dismiss();
		        super.onPostExecute(result);  
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Ambar Bilgileri Alınıyor...");
            
        	ambar_img.setVisibility(View.GONE);
        	ambar_pr.setVisibility(View.VISIBLE);
        	ambar_p_tv.setText("Alınıyor");
        	ambar_p_tv.setTextColor(Color.parseColor("#1B9D17"));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... strng) {
			// Only the first argument is read; each caller passes exactly one.
			str= strng[0];
			for (int t = 0; t < vt_frm_array.size(); t++) {				
				if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
					sonuc = "";
					try {	
						final String URL = "http://" + server.toString()+ "/LogoTransferService/service";
						final String NAMESPACE = "http://LogoTransferService";
						final String METHOD_NAME = "GetSqlDataJson";
						final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
						DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
						Calendar c = Calendar.getInstance();
						String date = dateFormat.format(c.getTime());
						final char[] hexArray = "0123456789ABCDEF".toCharArray();
						String crypto="";
							try {
								  MessageDigest digest = MessageDigest.getInstance("MD5");
								  digest.update(date.getBytes());
								  byte[] messageDigest = digest.digest();
								  // Create Hex String
								    char[] hexChars = new char[messageDigest.length * 2];
								    for (int j = 0; j < messageDigest.length; j++) {
								        int v = messageDigest[j] & 0xFF;
								        hexChars[j * 2] = hexArray[v >>> 4];
								        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
								    }
								    int i=0;
								    for (i = 0; i < hexChars.length; i++) {
								    	crypto= crypto+""+hexChars[i];
		 						        }
								} catch (NoSuchAlgorithmException e) {
								  e.printStackTrace();
								}
						
						PropertyInfo parametrecrypto = new PropertyInfo();
						parametrecrypto.name = "crypto";
						parametrecrypto.setValue(crypto);
						parametrecrypto.type = PropertyInfo.STRING_CLASS;
				
			            PropertyInfo parametreinvoicelist = new PropertyInfo();
			            parametreinvoicelist.name = "sqlquery";
			            // AMBAR is a display label: STR pads NR to ten characters, right aligned,
			            // and LTRIM strips the padding, so NR 3 with NAME Main gives 3 - Main.
			            // FRMCODE is compared unquoted with FIRMNR.
			            parametreinvoicelist.setValue("SELECT LTRIM(str(NR)+' - '+NAME) as AMBAR,NR ,DIVISNR "
														+" FROM  [" + vt_frm_array.get(t).get("LOGO_DB").toString() +"].[dbo]. "
																	+ "  L_CAPIWHOUSE WHERE FIRMNR = "+vt_frm_array.get(t).get("FRMCODE").toString()+" ORDER BY NR");
			            
			            parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
			            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			            request.addProperty(parametrecrypto);
			            request.addProperty(parametreinvoicelist);
			            		            
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.bodyOut = request;
			            envelope.dotNet = true;
			            envelope.setOutputSoapObject(request);
			            
			            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			            androidHttpTransport.debug = true;
			            
			            try {
			                androidHttpTransport.call(SOAP_ACTION, envelope);
			                sonuc= envelope.getResponse().toString();
			               
			            }catch (Exception e){
			                e.printStackTrace();
			            }	        
								
					}catch(Exception e){
						  Log.e("Hata-1 Sayım Background", e.toString());
					}
					try{
						   SQLiteDatabase db = v1.getWritableDatabase();		            
				            
				            JSONArray jArr = new JSONArray(sonuc);
				            for (int j = 0; j < jArr.length(); j++) 
				         { 
				            // Oluşturduğumuz JSONArraydeki arrayları bir bir ayırıyoruz.
				             JSONObject cson = jArr.getJSONObject(j);
				            // Obje nesnemize values gönderiyoruz.
				             ContentValues cv = new ContentValues();
				             cv.put("AMBAR", cson.getString("AMBAR"));
				             cv.put("NR", cson.getString("NR"));
				             cv.put("DIVISNR", cson.getString("DIVISNR"));
				             // FRMNO ties each row to its firm so date mode can delete one firm's
				             // rows.
				             cv.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
				             
				             db.insert("AMBARLAR", null, cv);
				         }
				  }
				     catch (Exception e){
				    	Log.e("Hata",e.toString());
				    } 
				}
			}			
			return null;
		}}
	
	/**
	 * For each ticked firm, downloads NR and NAME rows of L_CAPIDIV for that firm number into
	 * ISYERI, then starts birim_select when the stock-and-units box is ticked, else
	 * VADELER_select.
	 */
	public class isyeri_select extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		ImageView isyeri_img = (ImageView) Progress_es.findViewById(R.id.yukle_isyeri_img);
		ProgressBar isyeri_pr = (ProgressBar) Progress_es.findViewById(R.id.isyeri_prg);
		TextView isyeri_p_tv = (TextView) Progress_es.findViewById(R.id.isyeri_p_tv);
		String str;
		String sonuc;
		
		@Override 
		protected void onPostExecute(Void result) {
			 try{
				 isyeri_img.setVisibility(View.VISIBLE);
				 isyeri_pr.setVisibility(View.GONE);
				 isyeri_img.setImageResource(R.drawable.ic_action_accept);
			     isyeri_p_tv.setText("Alındı");
				 // The same box decided in Cariler_select whether stok_select ran; here it decides
				 // whether units are loaded.
				 CheckBox stok_birim_kontrol = (CheckBox) _dialog.findViewById(R.id.stok_birim_kontrol);
				 if(stok_birim_kontrol.isChecked()){
					 new birim_select().execute(str.toString());
				 }
				 else
				 {
					 new VADELER_select().execute();
				 }
					 
		        }catch(Exception e){
		              Log.e("Hata-2 Cari Card",e.toString());
		        }
			 dialog.dismiss();
		        super.onPostExecute(result);  
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("İşyeri Bilgileri Alınıyor...");
            
			isyeri_img.setVisibility(View.GONE);
			isyeri_pr.setVisibility(View.VISIBLE);
        	isyeri_p_tv.setText("Alınıyor");
        	isyeri_p_tv.setTextColor(Color.parseColor("#1B9D17"));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... strng) {
			str= strng[0];
			for (int t = 0; t < vt_frm_array.size(); t++) {				
				if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
					sonuc = "";
					try {	
						final String URL = "http://" + server.toString()+ "/LogoTransferService/service";
						final String NAMESPACE = "http://LogoTransferService";
						final String METHOD_NAME = "GetSqlDataJson";
						final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
						DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
						Calendar c = Calendar.getInstance();
						String date = dateFormat.format(c.getTime());
						final char[] hexArray = "0123456789ABCDEF".toCharArray();
						String crypto="";
							try {
								  MessageDigest digest = MessageDigest.getInstance("MD5");
								  digest.update(date.getBytes());
								  byte[] messageDigest = digest.digest();
								  // Create Hex String
								    char[] hexChars = new char[messageDigest.length * 2];
								    for (int j = 0; j < messageDigest.length; j++) {
								        int v = messageDigest[j] & 0xFF;
								        hexChars[j * 2] = hexArray[v >>> 4];
								        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
								    }
								    int i=0;
								    for (i = 0; i < hexChars.length; i++) {
								    	crypto= crypto+""+hexChars[i];
		 						        }
								} catch (NoSuchAlgorithmException e) {
								  e.printStackTrace();
								}
						
						PropertyInfo parametrecrypto = new PropertyInfo();
						parametrecrypto.name = "crypto";
						parametrecrypto.setValue(crypto);
						parametrecrypto.type = PropertyInfo.STRING_CLASS;
				
			            PropertyInfo parametreinvoicelist = new PropertyInfo();
			            parametreinvoicelist.name = "sqlquery";
			            // FRMCODE is spliced unquoted as the value compared with FIRMNR, and rows
			            // come back ordered by NR.
			            parametreinvoicelist.setValue("SELECT NR,NAME FROM "
						+" [" + vt_frm_array.get(t).get("LOGO_DB").toString()+"].[dbo]."
						+" L_CAPIDIV WHERE FIRMNR = "+vt_frm_array.get(t).get("FRMCODE").toString()+"  ORDER BY NR");
			            
			            parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
			            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			            request.addProperty(parametrecrypto);
			            request.addProperty(parametreinvoicelist);
			            		            
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.bodyOut = request;
			            envelope.dotNet = true;
			            envelope.setOutputSoapObject(request);
			            
			            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			            androidHttpTransport.debug = true;
			            
			            try {
			                androidHttpTransport.call(SOAP_ACTION, envelope);
			                sonuc= envelope.getResponse().toString();
			               
			            }catch (Exception e){
			                e.printStackTrace();
			            }	        
								
					}catch(Exception e){
						  Log.e("Hata-1 Sayım Background", e.toString());
					}
					try{
						   SQLiteDatabase db = v1.getWritableDatabase();		            
				            
				            JSONArray jArr = new JSONArray(sonuc);
				            for (int j = 0; j < jArr.length(); j++) 
				         { 
				            // Oluşturduğumuz JSONArraydeki arrayları bir bir ayırıyoruz.
				             JSONObject cson = jArr.getJSONObject(j);
				            // Obje nesnemize values gönderiyoruz.
				             ContentValues cv = new ContentValues();
				             cv.put("NR", cson.getString("NR"));
				             cv.put("NAME", cson.getString("NAME"));
				             cv.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
				             
				             db.insert("ISYERI", null, cv);
				         }
				  }
				     catch (Exception e){
				    	Log.e("Hata",e.toString());
				    } 
				}
			}			
			return null;
		}}

  //****************************BİRİMLER****************************************************
   public class birim_select extends AsyncTask<String, Void, Void> {
       
    	/**
    	 * Downloads unit and price rows of each ticked firm's active items into BIRIMLER, in pages
    	 * of row numbers, then starts VADELER_select. sonTarih is the date from
    	 * vt_guncelle_dialog; empty means a full load into a table silme just emptied.
    	 */
    	String sonuc,sonTarih;
		ImageView birim_img = (ImageView)Progress_es.findViewById(R.id.yukle_birim_img);
		ProgressBar birim_pr = (ProgressBar)Progress_es.findViewById(R.id.birim_prg);
		TextView birim_p_tv= (TextView)Progress_es.findViewById(R.id.birim_p_tv);
      
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		
		 /**
		  * Marks the units row done and starts VADELER_select, the step both branches of
		  * isyeri_select lead to.
		  */
		 protected void onPostExecute(Void result) {
			    try {
			    	birim_img.setVisibility(View.VISIBLE); 
					birim_pr.setVisibility(View.GONE);
					birim_img.setImageResource(R.drawable.ic_action_accept); 
					birim_p_tv.setText("Alındı");
					
					new VADELER_select().execute();
				
				  } catch (Exception e) {
				        Log.e("Hata-2 Cari Card", e.toString());
				   }
			 dialog.dismiss();
			 super.onPostExecute(result);
		 }
       
       @Override
       protected void onPreExecute() {
     	  this.dialog.setMessage("Birim Bilgileri Alınıyor...");
       
     	  birim_img.setVisibility(View.GONE); 
   		  birim_pr.setVisibility(View.VISIBLE);
   		  birim_p_tv.setText("Alınıyor");
   		  birim_p_tv.setTextColor(Color.parseColor("#1B9D17"));
   		
           super.onPreExecute();
       }

		@Override
		protected Void doInBackground(String... param) {
			sonTarih = param[0];
			
			int offset = 0;
			for (int t = 0; t < vt_frm_array.size(); t++) {
				 if (vt_frm_array.get(t).get("DURUM").toString().equals("1")){  
					// Codes already deleted for this firm in this run, kept across pages so an
					// item whose rows span two pages loses only its old rows and not the ones
					// inserted from the page before.
					HashSet<String> silinenKodlar = new HashSet<>();
					// rows are fetched in pages of 5000
					for (offset = 0; offset < 120000; offset = offset+5000) {
						
				    try 
			        {
			        	// The loop runs offsets 0 to 115000 in steps of 5000: 24 requests per
			        	// ticked firm covering row numbers 1 to 120000, made whether or not a page
			        	// comes back empty.
			        	String URL = "http://" + server.toString() + "/LogoTransferService/service";
		            
			            // service password: MD5 hex of today's date
			            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			            Calendar cal = Calendar.getInstance();
			            String tarihsifre = dateFormat.format(cal.getTime());
			            final char[] hexArray = "0123456789ABCDEF".toCharArray();
			            String crypto="";
			            try {
			            	  MessageDigest md = MessageDigest.getInstance("MD5");
			            	  md.update(tarihsifre.getBytes());
			            	  byte[] digest = md.digest();
			            	
			            	  char[] hexChars = new char[digest.length * 2];
			            	  for ( int j = 0; j < digest.length; j++ ) {
			            	    int v = digest[j] & 0xFF;
			            	    hexChars[j * 2] = hexArray[v >>> 4];
			            	    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			            	  } 
			            	
			            	  for (int i = 0; i < hexChars.length; i++) {
			            		    crypto += hexChars[i];
			            		}
			            } catch (NoSuchAlgorithmException e) {
			            	e.printStackTrace();
			            }
			            String MalzemeKosul="";
			            
			            // For one fixed firm name in AYARLAR only items with CYPHCODE '02' are
			            // loaded; MalzemeKosul ends in AND so it can sit before IT.ACTIVE=0.
			            if (FirmaAd("Otesan-CasshCarry").toString().equals("1")) {
			           	  MalzemeKosul=" IT.CYPHCODE = '02' AND ";
			          
			             }
			            
			            PropertyInfo parametrecrypto = new PropertyInfo(); 
						PropertyInfo parametreinvoicelist = new PropertyInfo(); 
						
						
						parametrecrypto.setName("crypto");
						parametrecrypto.setValue(crypto);
						parametrecrypto.setType(String.class);
						
						
						 // Items qualify when the item, or any of its price-list rows, was created
						 // or modified on or after sonTarih; row is ROW_NUMBER over IT.NAME, and
						 // each item gives one row per line of its unit set.
						 parametreinvoicelist.setName("sqlquery"); 
						 // fiyat takes the highest-priority current price for this exact unit;
						 // without one it converts the item's highest-priority price: tanimfiyat
						 // divides it by CONVFACT2/CONVFACT1 of the unit it is listed for, then it
						 // is multiplied by UINFO2/UINFO1. Example: 24 listed for a unit with
						 // factors 1 and 12 gives 2, and a unit with UINFO1 1 and UINFO2 6 gets
						 // 12. NULLIF turns a zero factor into NULL, so fiyat becomes NULL instead
						 // of a division error.
						 parametreinvoicelist.setValue(" SELECT  row,CODE,ITREF,BIRIM ,UINFO1,UINFO2,CURRENCY,fiyat=case when Fiyat is null THEN tanimfiyat*(UINFO2/NULLIF(UINFO1,0)) ELSE Fiyat END , " +
						 		" KDV=case when Fiyat is null THEN tanimkdv ELSE FiyatKDV END " +
						 		"FROM ( SELECT * FROM (  SELECT ROW_NUMBER() OVER  (ORDER BY IT.NAME)  as row ," +
						 		"    IT.CODE,IT.LOGICALREF as ITREF,  br.CODE AS BIRIM , " +
						 		"Fiyat=(SELECT TOP 1 PRICE    FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND UOMREF=BR.LOGICALREF AND  GETDATE()  BETWEEN BEGDATE AND ENDDATE  "+ personel_fiyat_isyeri(kullaniciref.toString())+"    ORDER BY PRIORITY desc ),  " +
						 		"FiyatKDV=(SELECT TOP 1 INCVAT " +
						 		"    FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND UOMREF=BR.LOGICALREF AND  GETDATE() BETWEEN BEGDATE AND ENDDATE "+personel_fiyat_isyeri(kullaniciref.toString())+"        ORDER BY PRIORITY desc ), " +
						 		"   UINFO1=ITMUNITA.CONVFACT1 ,   " +
						 		" UINFO2=ITMUNITA.CONVFACT2, tanimfiyat=(SELECT  TOP 1 PRICE/nullIF((select top 1 CONVFACT2/NULLIF(CONVFACT1,0) FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_ITMUNITA WHERE ITEMREF=IT.LOGICALREF AND UNITLINEREF=P.UOMREF),0)   " +
						 		" FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST P WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND  GETDATE() BETWEEN BEGDATE AND ENDDATE  "+personel_fiyat_isyeri(kullaniciref.toString())+"     ORDER BY PRIORITY desc ), CURRENCY=(SELECT  TOP 1 P.CURRENCY  \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_PRCLIST P \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND  GETDATE() BETWEEN BEGDATE AND ENDDATE  \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t-1  \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ORDER BY PRIORITY desc )," +
						 		"   tanimkdv=(SELECT TOP 1 INCVAT   " +
						 		" FROM  [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST P WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND  GETDATE() BETWEEN  BEGDATE AND ENDDATE   "+personel_fiyat_isyeri(kullaniciref.toString())+"   ORDER BY PRIORITY  desc )  " +
						 		"FROM   [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ITEMS AS IT   " +
						 		"LEFT JOIN [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF " +
						 		"LEFT JOIN [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_ITMUNITA AS ITMUNITA ON ITMUNITA.UNITLINEREF=BR.LOGICALREF AND ITEMREF=IT.LOGICALREF " +
						 		"  WHERE "+MalzemeKosul+" IT.ACTIVE=0 " +
						 		"   AND ((IT.CAPIBLOCK_CREADEDDATE>='" + sonTarih.toString() + "' OR IT.CAPIBLOCK_MODIFIEDDATE>='" + sonTarih.toString() + "')  " +
						 		" OR (IT.LOGICALREF IN(SELECT CARDREF FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST WHERE (CAPIBLOCK_CREADEDDATE>='"+ sonTarih.toString()+"' OR CAPIBLOCK_MODIFIEDDATE>='"+ sonTarih.toString()+"') )))  " +
						 		" ) a  WHERE row > "+ offset +" and row <= "+ (offset+5000) +" ) TMP ");
						
						parametreinvoicelist.setType(String.class);
								
							SoapObject request12 = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
							
							request12.addProperty(parametrecrypto);
							request12.addProperty(parametreinvoicelist);
							
							
							SoapSerializationEnvelope envelope12 = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope12.bodyOut = request12;
					 		envelope12.dotNet = true;
					  		envelope12.setOutputSoapObject(request12);
							
							
							HttpTransportSE androidHttpTransport12 = new HttpTransportSE(URL);
							androidHttpTransport12.debug = true;
							
							try {
								androidHttpTransport12
										.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
												envelope12);
													
								sonuc  = (String)envelope12.getResponse().toString();
							
							} catch (Exception e) {
								e.printStackTrace();
							}
			  	  }catch (Exception e){
		    	       	 Log.e("Hata-1 Sayım Background",  e.toString());
			        }
					
			        try{
			        	
			        	SQLiteDatabase db = v1.getWritableDatabase();	
	       				JSONArray jArr = new JSONArray(sonuc);
	       				// Cleared once parsed, so if the next page's call fails the old text is
	       				// not inserted a second time; parsing the empty string then throws and
	       				// that page is skipped.
	       				sonuc="";
	       				
	       				// Only an incremental load deletes; with an empty sonTarih BIRIMLER was
	       				// already emptied by silme, since birim_select only runs when the same box
	       				// that makes silme clear BIRIMLER is ticked.
	       				if (!sonTarih.toString().isEmpty()) {
	       					
	       					
	       					for (int j = 0; j < jArr.length(); j++) {
			        			JSONObject cson1 = jArr.getJSONObject(j);
			        			// HashSet.add returns false for a code seen before, so each code's
			        			// old rows are deleted once per firm, before any of its new rows
			        			// go in.
			        			if (silinenKodlar.add(cson1.getString("CODE").toString())) {
			        				db.delete("BIRIMLER",  " CODE LIKE ? AND FRMNO = ? ", new String[] { cson1.getString("CODE").toString(), vt_frm_array.get(t).get("FRMCODE").toString() });
			        			}
			        		}
	       					
	       				}
				   
	       				// Every row of the page is inserted with the firm's FRMNO; fiyat and KDV
	       				// are the resolved values from the query.
	       				for (int j = 0; j < jArr.length(); j++) {
			        	JSONObject cson = jArr.getJSONObject(j);
			        	
			        	// insert into sqlite kayit islemi
			        	
					    	ContentValues cv1 = new ContentValues();
							cv1.put("ITEMREF", cson.getString("ITREF"));
							cv1.put("CODE", cson.getString("CODE"));
							cv1.put("BIRIM", cson.getString("BIRIM"));
							cv1.put("UINFO1", cson.getString("UINFO1"));
							cv1.put("UINFO2", cson.getString("UINFO2"));	
							cv1.put("FIYAT", cson.getString("fiyat"));
							cv1.put("KDV", cson.getString("KDV"));
							cv1.put("CURRENCY",  cson.getString("CURRENCY"));
							cv1.put("CURRENCY", cson.getString("CURRENCY"));
							cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
							
							db.insert("BIRIMLER", null, cv1);				
							
						}	
	    
			        	}catch (Exception e){
			        	       Log.e("Hata",  e.toString());
			          }
						}
			        }
				}
			return null;
	    }}	
	
	 //****************************FİYATLAR****************************************************
	   public class fiyat_list extends AsyncTask<String, Void, Void> {
	      
	    	/**
	    	 * Replaces FIYATLAR with the current PTYPE 2 price-list rows of each ticked firm, then
	    	 * either starts indirimler_list and kosullar_list or ends the refresh, depending on
	    	 * INDIRIM_KONTROL.
	    	 */
	    	String sonuc,sonTarih;
			
			private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
			
			 protected void onPostExecute(Void result) {
				    try {
				    	// With INDIRIM_KONTROL "1" the two lists run and each ends the refresh
				    	// from its own onPostExecute; otherwise this step does it.
				    	if (INDIRIM_KONTROL().toString().equals("1")) {
					    	
							    		new indirimler_list().execute();
							    		new kosullar_list().execute();
					    	
					    }else{
					    	
					    	
					    	ImageView vade_img = (ImageView)Progress_es.findViewById(R.id.yukle_vade_img);
							ProgressBar vade_pr = (ProgressBar)Progress_es.findViewById(R.id.vade_prg);
							TextView vade_p_tv= (TextView)Progress_es.findViewById(R.id.vade_p_tv);
							
					            wl.release();
					    	
					    	vade_img.setVisibility(View.VISIBLE); 
					    	vade_pr.setVisibility(View.GONE);
					    	vade_img.setImageResource(R.drawable.ic_action_accept); 
					    	vade_p_tv.setText("Alındı");
					    	
					    	 Button b = (Button)Progress_es.findViewById(R.id.yukleme_tm_btn);
					    	 b.setVisibility(View.VISIBLE);
					    	 Progint=1;
					    }
					  } catch (Exception e) {
					        Log.e("Hata-2 Cari Card", e.toString());
					   }
				 dialog.dismiss();
				 super.onPostExecute(result);
			 }
	       
	       @Override
	       protected void onPreExecute() {
	     	  this.dialog.setMessage("Fiyatlar  Alınıyor...");

	           super.onPreExecute();
	       }

			@Override
			protected Void doInBackground(String... ff) {
				
				// Cleared for every firm before the loop, so even in date mode FIYATLAR ends up
				// holding only the ticked firms' rows.
				v1.getWritableDatabase().delete("FIYATLAR", null, null);
				for (int t = 0; t < vt_frm_array.size(); t++) {
					 if (vt_frm_array.get(t).get("DURUM").toString().equals("1")){  
				  
					    try 
				        {
				        	String URL = "http://" + server.toString() + "/LogoTransferService/service";
			            
				            // service password: MD5 hex of today's date
				            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				            Calendar cal = Calendar.getInstance();
				            String tarihsifre = dateFormat.format(cal.getTime());
				            final char[] hexArray = "0123456789ABCDEF".toCharArray();
				            String crypto="";
				            try {
				            	  MessageDigest md = MessageDigest.getInstance("MD5");
				            	  md.update(tarihsifre.getBytes());
				            	  byte[] digest = md.digest();
				            	
				            	  char[] hexChars = new char[digest.length * 2];
				            	  for ( int j = 0; j < digest.length; j++ ) {
				            	    int v = digest[j] & 0xFF;
				            	    hexChars[j * 2] = hexArray[v >>> 4];
				            	    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				            	  } 
				            	
				            	  for (int i = 0; i < hexChars.length; i++) {
				            		    crypto += hexChars[i];
				            		}
				            } catch (NoSuchAlgorithmException e) {
				            	e.printStackTrace();
				            }
				            
			            
				            PropertyInfo parametrecrypto = new PropertyInfo(); 
							PropertyInfo parametreinvoicelist = new PropertyInfo(); 
							
							
							parametrecrypto.setName("crypto");
							parametrecrypto.setValue(crypto);
							parametrecrypto.setType(String.class);
							
							
							 parametreinvoicelist.setName("sqlquery"); 
							 // Rows are kept when ACTIVE=0, PTYPE=2 and the server's current time
							 // lies between BEGDATE and ENDDATE.
							 parametreinvoicelist.setValue(" SELECT LOGICALREF,CARDREF,PRICE,CLSPECODE3,PRIORITY,CLIENTCODE  FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST where ACTIVE=0 AND PTYPE=2 AND GETDATE()  BETWEEN BEGDATE AND ENDDATE "); 
							
							parametreinvoicelist.setType(String.class);
									
								SoapObject request12 = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
								
								request12.addProperty(parametrecrypto);
								request12.addProperty(parametreinvoicelist);
								
								
								SoapSerializationEnvelope envelope12 = new SoapSerializationEnvelope(
										SoapEnvelope.VER11);
								envelope12.bodyOut = request12;
						 		envelope12.dotNet = true;
						  		envelope12.setOutputSoapObject(request12);
								
								
								HttpTransportSE androidHttpTransport12 = new HttpTransportSE(URL);
								androidHttpTransport12.debug = true;
								
								try {
									androidHttpTransport12
											.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
													envelope12);
														
									sonuc  = (String)envelope12.getResponse().toString();
								
								} catch (Exception e) {
									e.printStackTrace();
								}
				  	  }catch (Exception e){
			    	       	 Log.e("Hata-1 Sayım Background",  e.toString());
				        }
						
				        try{
				        	
				        	SQLiteDatabase db = v1.getWritableDatabase();	
					
		       				JSONArray jArr = new JSONArray(sonuc);
		       				// Cleared after parsing so a failed call for the next firm parses as
		       				// empty and adds nothing, rather than inserting this firm's rows again
		       				// under the next FRMNO.
		       				sonuc="";
		       				
					   
		       				for (int j = 0; j < jArr.length(); j++) {
				        	JSONObject cson = jArr.getJSONObject(j);
				        	
				        	// insert into sqlite kayit islemi
				        	
						    	ContentValues cv1 = new ContentValues();
								cv1.put("LOGICALREF", cson.getString("LOGICALREF"));
								cv1.put("CARDREF", cson.getString("CARDREF"));
								// org.json's getString turns a JSON null into the text null, so a
								// missing price is stored as 0.
								if (cson.getString("PRICE").toString().equals("null")) {
								cv1.put("PRICE", "0");
								}else{
									 cv1.put("PRICE", cson.getString("PRICE"));
								}
								cv1.put("CLSPECODE3", cson.getString("CLSPECODE3"));	
								cv1.put("PRIORITY", cson.getString("PRIORITY"));
								cv1.put("CLIENTCODE", cson.getString("CLIENTCODE"));
								cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
								db.insert("FIYATLAR", null, cv1);				
								
							}	
				        	}catch (Exception e){
				        	       Log.e("Hata",  e.toString());
				          }
						}
					}
				return null;
		    }}	

/**
 * Replaces KOSUL with PTYPE 2 price-list rows of group KOSUL that name a customer code, each
 * giving a price FIYAT and a reduced price NFIYAT per customer and item code; its onPostExecute
 * ends the refresh.
 */
public class kosullar_list extends AsyncTask<String, Void, Void>{
	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	String str,sonuc;
	@Override
	protected void onPostExecute(Void result) {
	
		try
		{
			// End of the refresh: release the wake lock, mark the vade row done, show OK and set
			// Progint so yukleniyor treats the chain as finished.
			ImageView vade_img=(ImageView)Progress_es.findViewById(R.id.yukle_vade_img);
		    ProgressBar vade_pr=(ProgressBar)Progress_es.findViewById(R.id.vade_prg);
		    TextView vade_p_tv=(TextView)Progress_es.findViewById(R.id.vade_p_tv);
		    wl.release();
		    vade_img.setVisibility(View.VISIBLE);
		    vade_pr.setVisibility(View.GONE);
		    vade_img.setImageResource(R.drawable.ic_action_accept);
		    vade_p_tv.setText("Alındı");
		    Button yukleme_tm_btn=(Button)Progress_es.findViewById(R.id.yukleme_tm_btn);
		    yukleme_tm_btn.setVisibility(View.VISIBLE);
		    Progint=1;
		} 
		catch (Exception e)
		{
			Log.e("Hata-2 Cari Card", e.toString());
		}
		
		dialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("Koşullar  Alınıyor...");
		
		super.onPreExecute();
	}
	@Override
	 protected Void doInBackground(String... params) {

		
		// KOSUL rows carry no FRMNO, so the table is cleared for all firms at once before loading.
		v1.getWritableDatabase().delete("KOSUL", null, null);
		for(int t=0;t<vt_frm_array.size();t++){
			
			if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
		    	
		       try
		       {
			   	String URL="http://"+server.toString()+"/LogoTransferService/service";	
			   	 DateFormat dateFormat =new SimpleDateFormat("dd.MM.yyyy");
				 Calendar c = Calendar.getInstance();
				 String s = dateFormat.format(c.getTime()); 
				 String crypto = "";
				 char[] hexArray = "0123456789ABCDEF".toCharArray();
					try
					{
					    // Create MD5 Hash
					    MessageDigest digest = MessageDigest.getInstance("MD5");
					    digest.update(s.getBytes());
					    byte messageDigest[] = digest.digest();

					    // Create Hex String
					    char[] hexChars = new char[messageDigest.length * 2];
					    for ( int j = 0; j < messageDigest.length; j++ )
					    {
					      int v = messageDigest[j] & 0xFF;
					      hexChars[j * 2] = hexArray[v >>> 4];
					      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					    }
					    for (int i = 0; i < hexChars.length; i++) {
								crypto += hexChars[i];
							}
					} 
					catch (NoSuchAlgorithmException nsae)
					{
					  nsae.printStackTrace();
					}
					/*Guvenlik parametresi */
					PropertyInfo parametrecrypto = new PropertyInfo();
					parametrecrypto.name="crypto";
					parametrecrypto.setValue(crypto);
					parametrecrypto.type=PropertyInfo.STRING_CLASS;
					/*Guvenlik parametresi son*/
					/*Sql sorgu parametresi */
					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name="sqlquery";
					// FIYAT is PR.PRICE raised by a factor picked from the DECARDS row's SPECODE,
					// or PR.PRICE itself when no case matches; NFIYAT takes SPECODE percent off
					// FIYAT, or equals FIYAT when SPECODE is NULL. Example with SPECODE 20, which
					// no case lists, and price 50: FIYAT is 50.000 and NFIYAT is 40.000. Commas in
					// the text form become dots before the DECIMAL(18,3) cast.
					parametreinvoicelist.setValue("SELECT PR.CLIENTCODE CKODU,ITM.CODE MKODU,CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))  FIYAT,ISNULL(CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))-(CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))*(CAST(IND.SPECODE AS FLOAT)/100)),CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))) NFIYAT,1 DURUM  FROM ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_PRCLIST PR LEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ITEMS ITM " +
							"ON (ITM.LOGICALREF=PR.CARDREF) \n" +
							"LEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ASCOND SK ON (SK.CICODES=PR.CLIENTCODE) \n" +
							"LEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_DECARDS IND ON (IND.LOGICALREF=SK.CARDREF ) \n" +
							" WHERE PR.CLIENTCODE<>'' AND PR.ACTIVE=0 AND PR.PTYPE=2 AND PR.GRPCODE='KOSUL' ");			
					parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

							
					SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
						
					SoapSerializationEnvelope envelope 
						= new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = request;				
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
						
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
					androidHttpTransport.debug = true;
					try
					{
						androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
						
						sonuc=envelope.getResponse().toString();
					    
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
		    	
		       }
		       catch (Exception e)
		       {
		           Log.e("Hata-1 Sayım Background", e.toString());
		       }

	           try
	           {
	        	   SQLiteDatabase db = v1.getWritableDatabase();
		           // sonuc is cleared after each parse, so a failed call for the next firm inserts
		           // nothing rather than repeating rows.
		           JSONArray jArr=new JSONArray(sonuc);
	               sonuc="";
	               JSONObject cson;
	               ContentValues cv1;
			          
		           for(int j=0;j<jArr.length(); j++){
		        	     cson  = jArr.getJSONObject(j);
		               cv1 = new ContentValues();
			        	    
			           cv1.put("CKODU", cson.getString("CKODU"));
			           cv1.put("MKODU", cson.getString("MKODU"));
			           cv1.put("FIYAT", cson.getString("FIYAT"));
			           cv1.put("NFIYAT", cson.getString("NFIYAT"));
			           db.insert("KOSUL", null, cv1);
			        	    
		            }  

		    } 
		    catch (Exception e) 
		    { 
		    	Log.e("Hata", e.toString());
		    }
		
		}	
		}
		
		return null;
	}
}



/**
 * Replaces INDIRIMLER with ASCOND rows whose ENDDATE has not passed and whose ACTIVE is 1, storing
 * item codes, customer codes, the DECARDS SPECODE as ORAN and USETYPE as TUR; its onPostExecute
 * ends the refresh.
 */
public class indirimler_list extends AsyncTask<String, Void, Void>{
	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	String str,sonuc;
	@Override
	protected void onPostExecute(Void result) {
	
		try
		{
			// Same end-of-refresh steps as kosullar_list: release the wake lock, mark the vade row
			// done, show OK and set Progint.
			ImageView vade_img=(ImageView)Progress_es.findViewById(R.id.yukle_vade_img);
		    ProgressBar vade_pr=(ProgressBar)Progress_es.findViewById(R.id.vade_prg);
		    TextView vade_p_tv=(TextView)Progress_es.findViewById(R.id.vade_p_tv);
		    wl.release();
		    vade_img.setVisibility(View.VISIBLE);
		    vade_pr.setVisibility(View.GONE);
		    vade_img.setImageResource(R.drawable.ic_action_accept);
		    vade_p_tv.setText("Alındı");
		    Button yukleme_tm_btn=(Button)Progress_es.findViewById(R.id.yukleme_tm_btn);
		    yukleme_tm_btn.setVisibility(View.VISIBLE);
		    Progint=1;
		} 
		catch (Exception e)
		{
			Log.e("Hata-2 Cari Card", e.toString());
		}
		
		dialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("İndirimler  Alınıyor...");
		
		super.onPreExecute();
	}
	@Override
	 protected Void doInBackground(String... params) {

		
		// Cleared for all firms before loading, since these rows carry no FRMNO.
		v1.getWritableDatabase().delete("INDIRIMLER", null, null);
		for(int t=0;t<vt_frm_array.size();t++){
			
			if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
		    	
		       try
		       {
			   	String URL="http://"+server.toString()+"/LogoTransferService/service";	
			   	 DateFormat dateFormat =new SimpleDateFormat("dd.MM.yyyy");
				 Calendar c = Calendar.getInstance();
				 String s = dateFormat.format(c.getTime()); 
				 String crypto = "";
				 char[] hexArray = "0123456789ABCDEF".toCharArray();
					try
					{
					    // Create MD5 Hash
					    MessageDigest digest = MessageDigest.getInstance("MD5");
					    digest.update(s.getBytes());
					    byte messageDigest[] = digest.digest();

					    // Create Hex String
					    char[] hexChars = new char[messageDigest.length * 2];
					    for ( int j = 0; j < messageDigest.length; j++ )
					    {
					      int v = messageDigest[j] & 0xFF;
					      hexChars[j * 2] = hexArray[v >>> 4];
					      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					    }
					    for (int i = 0; i < hexChars.length; i++) {
								crypto += hexChars[i];
							}
					} 
					catch (NoSuchAlgorithmException nsae)
					{
					  nsae.printStackTrace();
					}
					/*Guvenlik parametresi */
					PropertyInfo parametrecrypto = new PropertyInfo();
					parametrecrypto.name="crypto";
					parametrecrypto.setValue(crypto);
					parametrecrypto.type=PropertyInfo.STRING_CLASS;
					/*Guvenlik parametresi son*/
					/*Sql sorgu parametresi */
					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name="sqlquery";
					// Rows come back ordered by USETYPE and then PRIORITY and are inserted in that
					// order.
					parametreinvoicelist.setValue("SELECT SK.STCODES MKODU,SK.CICODES CKODU,IND.SPECODE ORAN, SK.USETYPE  TUR FROM ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].DBO.LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ASCOND SK\nLEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].DBO.LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_DECARDS IND ON (IND.LOGICALREF=SK.CARDREF) WHERE SK.ENDDATE>=GETDATE() AND SK.ACTIVE=1 ORDER BY SK.USETYPE,SK.PRIORITY");			
					parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

							
					SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
						
					SoapSerializationEnvelope envelope 
						= new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = request;				
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
						
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
					androidHttpTransport.debug = true;
					try
					{
						androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
						
						sonuc=envelope.getResponse().toString();
					    
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
		    	
		       }
		       catch (Exception e)
		       {
		           Log.e("Hata-1 Sayım Background", e.toString());
		       }

	           try
	           {
	        	   SQLiteDatabase db = v1.getWritableDatabase();
		           // Same clear-after-parse rule as kosullar_list, so a failed call for the next
		           // firm adds nothing.
		           JSONArray jArr=new JSONArray(sonuc);
	               sonuc="";
	               JSONObject cson;
	               ContentValues cv1;
			          
		           for(int j=0;j<jArr.length(); j++){
		        	     cson  = jArr.getJSONObject(j);
		               cv1 = new ContentValues();
			        	    
			           cv1.put("MKODU", cson.getString("MKODU"));
			           cv1.put("CKODU", cson.getString("CKODU"));
			           cv1.put("ORAN", cson.getString("ORAN"));
			           cv1.put("TUR", cson.getString("TUR"));
			           db.insert("INDIRIMLER", null, cv1);
			        	    
		            }  

		    } 
		    catch (Exception e) 
		    { 
		    	Log.e("Hata", e.toString());
		    }
		
		}	
		}
		
		return null;
	}
}

// Settings activity. The background tasks below download customer and stock
// data from the server and store them in the local database.
	public class Cariler_select extends AsyncTask<String, Void, Void> {
		/**
		 * str is the date from vt_guncelle_dialog; this step does not use it in its own query and
		 * hands it to stok_select or ambar_select.
		 */
		String sonuc, str;

		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread: marks the customer row done, then starts stok_select when the
			// stock-and-units box is ticked, otherwise ambar_select directly.
			try {
				ImageView cari_img = (ImageView) Progress_es
						.findViewById(R.id.yukle_cari_img);
				ProgressBar cari_pr = (ProgressBar) Progress_es
						.findViewById(R.id.cari_prg);
				TextView cari_p_tv = (TextView) Progress_es
						.findViewById(R.id.cari_p_tv);
				cari_img.setVisibility(View.VISIBLE);
				cari_pr.setVisibility(View.GONE);
				cari_img.setImageResource(R.drawable.ic_action_accept);
				cari_p_tv.setText("Alındı");

				// Stock data is fetched only when the option is checked
				CheckBox stok_birim_kontrol = (CheckBox) _dialog
						.findViewById(R.id.stok_birim_kontrol);
				if (stok_birim_kontrol.isChecked()) {
					new stok_select().execute(new String[] { str.toString() });
				} else {
					new ambar_select().execute(new String[] { str.toString() });
				}

			} catch (Exception w) {
				Log.e("Hata-2 Cari Card", w.toString());
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Cari Bilgileri Alınıyor...");
			// yukleniyor creates Progress_es here, on the UI thread, before any later step is
			// constructed and looks up its row.
			yukleniyor();

			ImageView cari_img = (ImageView) Progress_es
					.findViewById(R.id.yukle_cari_img);
			ProgressBar cari_pr = (ProgressBar) Progress_es
					.findViewById(R.id.cari_prg);
			TextView cari_p_tv = (TextView) Progress_es
					.findViewById(R.id.cari_p_tv);
			cari_img.setVisibility(View.GONE);
			cari_pr.setVisibility(View.VISIBLE);
			cari_p_tv.setText("Alınıyor");
			cari_p_tv.setTextColor(Color.parseColor("#1B9D17"));

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			str = params[0];
			// The wake lock is created and acquired on the background thread at the chain's start
			// and held until a final step releases it, keeping the device awake through a long
			// download.
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			wl.acquire();

			// Firms are handled one after another; a failure for one firm is logged and the loop
			// goes on to the next.
			for (int t = 0; t < vt_frm_array.size(); t++) {

				if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {
					sonuc = "";

					try {

						String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
						String NAMESPACE = "http://LogoTransferService";
						String METHOD_NAME = "GetSqlDataJson";

						String URL = "http://"
								+ server.toString()
								+ "/LogoTransferService/service";

						String parola = "";

						// Create MD5 Hash
						DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
						Calendar cal = Calendar.getInstance();
						parola = df.format(cal.getTime()).toString();

						char[] hexArray = "0123456789ABCDEF".toCharArray();
						String crtpyArry = "";
						try {
							MessageDigest digest = MessageDigest
									.getInstance("MD5");
							digest.update(parola.getBytes());
							byte messageDigest[] = digest.digest();

							char[] hexChars = new char[messageDigest.length * 2];
							for (int j = 0; j < messageDigest.length; j++) {
								int v = messageDigest[j] & 0xFF;
								hexChars[j * 2] = hexArray[v >>> 4];
								hexChars[j * 2 + 1] = hexArray[v & 0x0F];
							}

							for (int i = 0; i < hexChars.length; i++) {
								crtpyArry += hexChars[i];
							}
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						PropertyInfo parametrecrypto = new PropertyInfo();
						parametrecrypto.name = "crypto";
						parametrecrypto.setValue(crtpyArry);
						parametrecrypto.type = PropertyInfo.STRING_CLASS;

						PropertyInfo parametreinvoicelist = new PropertyInfo();
						parametreinvoicelist.name = "sqlquery";
						// VADE is the DEFINITION_ of the _PAYPLANS row matching the card's
						// PAYMENTREF, and BAKIYE is SUM(DEBIT) minus SUM(CREDIT) over TOTTYP 1
						// totals: debits of 500 and credits of 200 give 300. The WHERE text is
						// cari_kosul's setting, used verbatim.
						parametreinvoicelist
								.setValue("  SELECT LOGICALREF, PAYMENTREF,CODE,DEFINITION_,SPECODE,SPECODE3,ADDR1,TCKNO,ADDR2,TELNRS1,TAXOFFICE,TAXNR,CITY,FAXNR,ACCEPTEINV,EMAILADDR,DUEDATECOUNT,DUEDATELIMIT,DUEDATETRACK,VADE=(select TOP 1 DEFINITION_ from  ["
										+ vt_frm_array.get(t)
												.get("LOGO_FRM_DB").toString()
										+ "].[dbo].LG_"
										+ vt_frm_array.get(t).get("FRMCODE")
												.toString()
										+ "_PAYPLANS   where ACTIVE =0 and card.PAYMENTREF=LOGICALREF) ,BAKIYE=(SELECT SUM(DEBIT)-SUM(CREDIT) FROM ["
										+ vt_frm_array.get(t)
												.get("LOGO_FRM_DB").toString()
										+ "].[dbo].LV_"
										+ vt_frm_array.get(t).get("FRMCODE")
												.toString()
										+ "_01_GNTOTCL WHERE TOTTYP=1 AND CARDREF=card.LOGICALREF) FROM   ["
										+ vt_frm_array.get(t)
												.get("LOGO_FRM_DB").toString()
										+ "].[dbo]. LG_"
										+ vt_frm_array.get(t).get("FRMCODE")
												.toString() + "_CLCARD  card  "
										+ "WHERE   "
										+ cari_kosul().toString() + " ");
						parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

						SoapObject request = new SoapObject(NAMESPACE,
								METHOD_NAME);
						request.addProperty(parametrecrypto);
						request.addProperty(parametreinvoicelist);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.bodyOut = request;
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						androidHttpTransport.debug = true;
						try {
							androidHttpTransport.call(SOAP_ACTION, envelope);

							sonuc = envelope.getResponse().toString();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception saya) {
						Log.e("Hata-1 Sayım Background", saya.toString());
					}

					try {
						SQLiteDatabase db = v1.getWritableDatabase();
						// No date filter applies to customers, so each run reloads them whole; the
						// earlier delete of CARILER, by silme or by date mode for ticked firms,
						// keeps them from doubling.
						JSONArray jArr = new JSONArray(sonuc);
						for (int i = 0; i < jArr.length(); i++) {

							JSONObject cson = jArr.getJSONObject(i);
							ContentValues cv = new ContentValues();

							cv.put("LOGICALREF", cson.getString("LOGICALREF"));
							cv.put("CODE", cson.getString("CODE"));
							cv.put("DEFINITION_",
									cson.getString("DEFINITION_"));
							cv.put("SPECODE", cson.getString("SPECODE"));
							cv.put("ADDR1", cson.getString("ADDR1"));
							cv.put("ADDR2", cson.getString("ADDR2"));
							cv.put("TELNRS1", cson.getString("TELNRS1"));
							cv.put("CITY", cson.getString("CITY"));
							cv.put("TAXOFFICE", cson.getString("TAXOFFICE"));
							cv.put("TAXNR", cson.getString("TAXNR"));
							cv.put("TCKNO", cson.getString("TCKNO"));
							cv.put("FAXNR", cson.getString("FAXNR"));
							cv.put("ACCEPTEINV", cson.getString("ACCEPTEINV"));
							cv.put("PAYMENTREF", cson.getString("PAYMENTREF"));
							cv.put("EMAILADDR", cson.getString("EMAILADDR"));
							cv.put("FRMNO", vt_frm_array.get(t).get("FRMCODE")
									.toString());
							cv.put("DUEDATECOUNT",
									cson.getString("DUEDATECOUNT"));
							cv.put("DUEDATELIMIT",
									cson.getString("DUEDATELIMIT"));
							cv.put("DUEDATETRACK",
									cson.getString("DUEDATETRACK"));
							cv.put("VADE", cson.getString("VADE"));

							cv.put("SPECODE3", cson.getString("SPECODE3"));
							cv.put("BAKIYE", cson.getString("BAKIYE"));
							db.insert("CARILER", null, cv);
						}
					}

					  catch (Exception say) {
						Log.e("Hata",say.toString());
					 }

				}

			}

			return null;
		}

	}

	public class stok_select extends AsyncTask<String, Void, Void> {
		/**
		 * Downloads each ticked firm's active items with SALESBRWS=1 into STOKLAR, in pages of row
		 * numbers ordered by item code, with on-hand stock for the user's warehouse, then starts
		 * ambar_select.
		 */
		String sonuc, str;

		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);

		/**
		 * Looked up from Progress_es at construction, on the UI thread in
		 * Cariler_select.onPostExecute, after yukleniyor created it.
		 */
		ImageView stok_img = (ImageView) Progress_es
				.findViewById(R.id.yukle_stok_img);
		ProgressBar stok_pr = (ProgressBar) Progress_es
				.findViewById(R.id.stok_prg);
		TextView stok_p_tv = (TextView) Progress_es.findViewById(R.id.stok_p_tv);

		@Override
		protected void onPostExecute(Void result) {

			try {

				stok_img.setVisibility(View.VISIBLE);
				stok_pr.setVisibility(View.GONE);
				stok_img.setImageResource(R.drawable.ic_action_accept);
				stok_p_tv.setText("Alındı");

				// Hands the same date on; ambar_select only passes it further.
				new ambar_select().execute(new String[] { str.toString() });

			} catch (Exception w) {
				Log.e("Hata-2 Cari Card", w.toString());
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Stok Bilgileri Alınıyor...");

			stok_img.setVisibility(View.GONE);
			stok_pr.setVisibility(View.VISIBLE);
			stok_p_tv.setText("Alınıyor");
			stok_p_tv.setTextColor(Color.parseColor("#1B9D17"));

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			str = params[0];

			for (int t = 0; t < vt_frm_array.size(); t++) {

				if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {

					// Codes already deleted for this firm in this run: an item with several
					// barcodes gives several rows with one CODE, and they can fall on two pages,
					// so only the first sighting deletes the item's old rows.
					HashSet<String> silinenKodlar = new HashSet<>();
					// Items are fetched in pages of 5000 rows
					for (int f = 0; f < 100000;) {

						// f runs 0 to 95000 in steps of 5000, so each ticked firm gets 20 requests
						// covering row numbers 1 to 100000; sonuc is cleared first so a failed
						// call yields an empty page instead of the previous one.
						sonuc = "";

						try {

							String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
							String NAMESPACE = "http://LogoTransferService";
							String METHOD_NAME = "GetSqlDataJson";

							String URL = "http://"
									+ server.toString()
									+ "/LogoTransferService/service";

							String parola = "";

							// Create MD5 Hash
							DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
							Calendar cal = Calendar.getInstance();
							parola = df.format(cal.getTime()).toString();

							char[] hexArray = "0123456789ABCDEF".toCharArray();
							String crtpyArry = "";
							try {
								MessageDigest digest = MessageDigest
										.getInstance("MD5");
								digest.update(parola.getBytes());
								byte messageDigest[] = digest.digest();

								char[] hexChars = new char[messageDigest.length * 2];
								for (int j = 0; j < messageDigest.length; j++) {
									int v = messageDigest[j] & 0xFF;
									hexChars[j * 2] = hexArray[v >>> 4];
									hexChars[j * 2 + 1] = hexArray[v & 0x0F];
								}

								for (int i = 0; i < hexChars.length; i++) {
									crtpyArry += hexChars[i];
								}
							} catch (NoSuchAlgorithmException e) {
								e.printStackTrace();
							}
							PropertyInfo parametrecrypto = new PropertyInfo();
							parametrecrypto.name = "crypto";
							parametrecrypto.setValue(crtpyArry);
							parametrecrypto.type = PropertyInfo.STRING_CLASS;

							PropertyInfo parametreinvoicelist = new PropertyInfo();
							parametreinvoicelist.name = "sqlquery";

							String MalzemeKosul = "";
							// Same fixed-name item filter as birim_select, ending in AND so it
							// fits before SALESBRWS=1.
							if (FirmaAd("Otesan-CasshCarry").toString().equals("1")) {
								MalzemeKosul = " IT.CYPHCODE = '02' AND ";

							}

							parametreinvoicelist
									.setValue("SELECT  * FROM (  SELECT ROW_NUMBER() OVER (ORDER BY IT.CODE)  as row ,  UN.WBARCODESHIFT,  UN.BARCODE, IT.CODE, IT.LOGICALREF, IT.NAME, IT.TRACKTYPE,KDV=IT.VAT , br.CODE AS ANABIRIM,STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo].LV_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_01_STINVTOT WHERE INVENNO='"
											+ ambar_nr(
													kullaniciref.toString())
											+ "' AND STOCKREF=IT.LOGICALREF),BARKODBIRIM.CODE AS BARKODBIRIM  FROM  ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo]. LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_ITEMS AS IT LEFT OUTER JOIN ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo]. LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF LEFT OUTER JOIN ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo]. LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1  LEFT OUTER JOIN ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo].LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE "
											+ MalzemeKosul
											+ " SALESBRWS=1 and  IT.ACTIVE=0 "
											+ "AND ((IT.CAPIBLOCK_CREADEDDATE>='"
											+ str.toString()
											+ "' OR IT.CAPIBLOCK_MODIFIEDDATE>='"
											+ str.toString()
											+ "')   OR (IT.LOGICALREF IN(SELECT CARDREF FROM ["
											+ vt_frm_array.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].dbo.LG_"
											+ vt_frm_array.get(t).get("FRMCODE")
													.toString()
											+ "_PRCLIST WHERE (CAPIBLOCK_CREADEDDATE>='"
											+ str.toString()
											+ "' OR  CAPIBLOCK_MODIFIEDDATE>='"
											+ str.toString()
											+ "') )))            ) a WHERE  row > "
											+ f
											+ " and row <= "
											+ (f + 5000) + " ");
							parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

							SoapObject request = new SoapObject(NAMESPACE,
									METHOD_NAME);
							request.addProperty(parametrecrypto);
							request.addProperty(parametreinvoicelist);

							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.bodyOut = request;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									URL);
							androidHttpTransport.debug = true;
							try {
								androidHttpTransport.call(SOAP_ACTION,
										envelope);

								sonuc = envelope.getResponse().toString();

							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception saya) {
							Log.e("Hata-1 Sayım Background", saya.toString());
						}

						try {
							SQLiteDatabase db = v1.getWritableDatabase();
							JSONArray jArr = new JSONArray(sonuc);
							// On an incremental update, replace the changed items
							if (!str.toString().isEmpty()) {
								for (int i = 0; i < jArr.length(); i++) {
									JSONObject cson1 = jArr.getJSONObject(i);
									// Worked case: item X has rows 4999 to 5002. Page one sees X
									// first, deletes its old rows and inserts 4999 and 5000; page
									// two finds X already in the set, skips the delete and inserts
									// 5001 and 5002.
									if (silinenKodlar.add(cson1.getString("CODE").toString())) {
										db.delete("STOKLAR",
												" CODE LIKE ? AND FRMNO = ? ",
												new String[] { cson1.getString("CODE")
														.toString(), vt_frm_array.get(t).get("FRMCODE").toString() });
									}
								}
							}

							for (int i = 0; i < jArr.length(); i++) {
								JSONObject cson = jArr.getJSONObject(i);
								ContentValues cv = new ContentValues();
								cv.put("BARCODE", cson.getString("BARCODE"));
								cv.put("CODE", cson.getString("CODE"));
								// Single quotes in item names are stored as dashes.
								cv.put("NAME", cson.getString("NAME").replace(
										"'", "-"));
								cv.put("KDV", cson.getString("KDV"));
								cv.put("ANABIRIM", cson.getString("ANABIRIM"));
								cv.put("BARCODEBIRIMI",
										cson.getString("BARKODBIRIM"));
								cv.put("LOGICALREF",
										cson.getString("LOGICALREF"));
								cv.put("TRACKTYPE",
										cson.getString("TRACKTYPE"));
								cv.put("WBARCODESHIFT",
										cson.getString("WBARCODESHIFT"));
								cv.put("STOKDURUMU",
										cson.getString("STOKDURUMU"));
								cv.put("FRMNO", vt_frm_array.get(t)
										.get("FRMCODE").toString());
								db.insert("STOKLAR", null, cv);

							}
						}

						  catch (Exception say) {
							Log.e("Hata",say.toString());
						 }

						// The step is at the end of the body, so it runs even when a page failed;
						// the loop never stops early on an empty page.
						f = f + 5000;

					}

				}

			}

			return null;
		}

	}

}
