package com.example.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings menu. It opens system and user settings, refreshes local data, and sends saved
 * documents to Logo. What is shown depends on the extras it is started with.
 */
public class ayarlar_menu extends Activity {
    private aktarilan_baslik_adapter aktar_baslik_item;
    private ListView aktar_baslik_list;
    Dialog aktarilan_baslik_dialog;

    private vt_guncelle_adapter vt_guncelle_item;
    private ListView vt_guncelle_listview;

    private PowerManager.WakeLock wl;

    private veritabani v1;
    String system_db;
    String durum;
    String logo_db;
    private static veritabani v23;
    String firmakodu;
    String server;
    String kullaniciref;
    Dialog Progress_es;
    Dialog _dialog;
    Dialog sayim_dialog_;
    ArrayList<HashMap<String, Object>> logo_aktar_ust_array=new ArrayList<>();
    ArrayList<String> ust_array=new ArrayList<>();
    ArrayList<String> satir_array=new ArrayList<>();
    ArrayList<HashMap<String, Object>> logo_aktar_satir_array=new ArrayList<>();
    ArrayList<HashMap<String, Object>> aktar_baslik=new ArrayList<>();



    AlertDialog.Builder alert_status;
    ArrayList<String> status_array_number=new ArrayList<>();
    ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<>();
    private GoogleApiClient client;



    /**
     * Builds the App Indexing view action. onStart and onStop both call this, so start and end
     * report the same action.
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

    /**
     * client is built at the end of onCreate, which always runs before onStart, so it is non-null
     * here.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }



    private static veritabani v22;

    /**
     * Reads through the static v22, which fis_logo_gonder assigns, so v22 must be set before this
     * is called. If AYARLAR has several rows, the last one wins. The result is "1" only for an
     * exact "1". An empty table or any other value gives "0".
     */
    static String INDIRIM_KONTROL() {
        SQLiteDatabase db_Transfer = v22.getReadableDatabase();
        String frmname = "";
        Cursor okunanlarstokbarcode = db_Transfer.rawQuery("SELECT INDIRIM_KONTROL FROM AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {
            frmname = okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("INDIRIM_KONTROL")).toString();

        }
        return frmname.toString().equals("1")?"1":"0";
    }
    /**
     * Returns "1" only when the last AYARLAR row has FRMNAME exactly "KARAKUS". The match is
     * case-sensitive. Otherwise it returns "0", including when the table is empty.
     */
    static String Karakus() {
        SQLiteDatabase db_Transfer = v22.getReadableDatabase();
        String frmname = "";
        Cursor okunanlarstokbarcode = db_Transfer.rawQuery("SELECT FRMNAME FROM AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {
            frmname = okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMNAME")).toString();

        }
        return frmname.toString().toString().equals("KARAKUS")?"1":"0";
    }

    /**
     * Like Karakus, but compares against the given name. A null Firm never matches, so the result
     * is "0".
     */
    static String FirmaAd(String Firm) {
        SQLiteDatabase db_Transfer = v22.getReadableDatabase();
        String frmname = "";
        Cursor okunanlarstokbarcode = db_Transfer.rawQuery("SELECT FRMNAME FROM AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {
            frmname = okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMNAME")).toString();

        }
        return frmname.toString().toString().equals(Firm)?"1":"0";
    }

    /**
     * Sets the same DURUM on a header (ID) and on all of its lines (ID_REF). This keeps a document
     * and its lines in one state, and changing one update without the other would split them.
     */
    public void Status_Duzenle(String durum, String NUMBER_) {

        SQLiteDatabase db_status = v1.getReadableDatabase();
        ContentValues deger = new ContentValues();

        deger.put("DURUM", durum);
        db_status.update("UST_BILGISI", deger, "ID = ?", new String[]{String.valueOf(NUMBER_)});
        db_status.update("SATIR_BILGISI", deger, "ID_REF = ?", new String[]{String.valueOf(NUMBER_)});
    }

    /**
     * The launching intent must carry extras, and "durum" must be non-null, or this throws. durum
     * "1" hides every panel except system settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayar_menu);
        v23 = new veritabani(this);
        v1 = new veritabani(this);
        LinearLayout sistem_giris = (LinearLayout) findViewById(R.id.sistem_ln);
        LinearLayout kullanici = (LinearLayout) findViewById(R.id.kullanici_ln);
        LinearLayout guncelle = (LinearLayout) findViewById(R.id.guncelle_ln);
        LinearLayout logoya_gonder = (LinearLayout) findViewById(R.id.sender_ln);
        Bundle gelenicerik = getIntent().getExtras();
        kullaniciref = gelenicerik.getString("kullaniciadi");
        firmakodu = gelenicerik.getString("firmakodu");
        durum = gelenicerik.getString("durum");
        server=gelenicerik.getString("server");
        logo_db=gelenicerik.getString("logo_db");
        system_db=gelenicerik.getString("system_db");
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
        logoya_gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                aktar();


            }
        });

        guncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                vt_guncelle_dialog();

            }


        });

        sistem_giris.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // System settings receives only the server. The user screen also gets the user
                // name and firm code.
                Intent git = new Intent(getApplicationContext(), sistem_ayarlari_class.class);
                Bundle icerik = new Bundle();
                icerik.putString("server",server.toString());
                git.putExtras(icerik);
                startActivity(git);

            }
        });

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
        client = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API).build();
    }

    /**
     * Replaces vt_frm_array with a fresh list on each call, so repeated calls do not pile up rows.
     * Every firm starts with DURUM "0". Every AYARLAR column read here must be non-NULL, because
     * getString(...).toString() throws on NULL. vt_guncelle_item must already exist when the
     * adapter is set.
     */
    private void vt_firmgetir() {

        SQLiteDatabase db_urunoku = v23.getReadableDatabase();
        vt_frm_array = new ArrayList<>();
        Cursor okunanlarstokbarcode = db_urunoku.rawQuery("select * from AYARLAR ", null);
        while (okunanlarstokbarcode.moveToNext()) {

            HashMap<String, Object> map3 = new HashMap<>();
            map3.put("SERVER", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("SERVER")).toString());
            map3.put("FRMCODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMCODE")).toString());
            map3.put("FRMNAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("FRMNAME")).toString());
            map3.put("LOGO_FRM_DB", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGO_FRM_DB")).toString());
            map3.put("LOGO_DB", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGO_DB")).toString());
            map3.put("DURUM", "0");
            vt_frm_array.add(map3);


        }
        vt_guncelle_listview.setAdapter(vt_guncelle_item);
    }



    /**
     * Shows the loading dialog with one progress row per data group: accounts, stock, warehouse,
     * workplace, unit and terms.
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
        tamam_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() followed by startActivity(getIntent()) reopens this screen with the
                // same extras, so all state is rebuilt from scratch.
                finish();
                startActivity(getIntent());

            }
        });
        Progress_es.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                final AlertDialog.Builder alert_reportm = new AlertDialog.Builder(ayarlar_menu.this);
                alert_reportm.setTitle("Kayıt Sonucu");
                alert_reportm.setMessage("Güncellemeyi iptal etmek istiyormusunuz?");
                // Calling show again inside the dismiss listener makes the dialog reappear right
                // away. Back or an outside touch cannot close it; the user can only leave through
                // "Evet".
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
        // Progint is a field initialised to 0, so it is already 0 here even though it is declared
        // below this method. Any other value restarts the screen before the dialog is shown.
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
            finish();
            startActivity(getIntent());
        }
        Progress_es.show();
    }

    int Progint = 0;

    /**
     * Shows one summary dialog with a heading per table.
     */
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
     * Empties the local copies of the downloaded tables, plus the count, barcode and check temp
     * tables. AYARLAR, UST_BILGISI and SATIR_BILGISI are not touched, so settings and documents
     * not yet sent survive.
     */
    private void silme() {
        SQLiteDatabase db_gncl = v1.getReadableDatabase();
        db_gncl.delete("STOKLAR", null, null);
        db_gncl.delete("CARILER", null, null);

        db_gncl.delete("AMBARLAR", null, null);
        db_gncl.delete("BIRIMLER", null, null);
        db_gncl.delete("ISYERI", null, null);
        db_gncl.delete("VADELER", null, null);
        db_gncl.delete("SAYIM", null, null);
        db_gncl.delete("BARCODE", null, null);
        db_gncl.delete("URUN_KONTROL_TEMP", null, null);
    }

    /**
     * Builds one JSON string per header row and one per line row, then hands them to logo_aktar.
     * Every column read must be non-NULL, because getString(...).toString() throws on NULL and
     * only JSONException is caught.
     */
    private void fis_logo_gonder() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        SQLiteDatabase db_frm = v1.getReadableDatabase();
        // Assigns the static v22 that INDIRIM_KONTROL, Karakus and FirmaAd read.
        v22 = new veritabani(this);
        // Both lists are emptied so a second send does not resend the previous batch.
        ust_array.removeAll(ust_array);
        satir_array.removeAll(satir_array);
        Cursor okunanlar_ust = db_frm.rawQuery(""+"SELECT * FROM  UST_BILGISI WHERE  DURUM=0 OR DURUM=-1 and MODUL=1 ", null);
        Cursor okunanlar_satir = db_frm.rawQuery(""+"SELECT * FROM SATIR_BILGISI WHERE DURUM=0 OR DURUM=-1 and MODUL=1 ", null);
        logo_aktar_ust_array = new ArrayList<>();
        status_array_number.removeAll(status_array_number);
        while (okunanlar_ust.moveToNext()) {
            HashMap<String, Object> map_warehouse = new HashMap<>();
            JSONObject obj = new JSONObject();


            try {
                // The ID is added before any put can fail, and ust_array gets an entry even after
                // a JSONException. That keeps status_array_number and ust_array the same length,
                // so index i in each refers to the same header.
                status_array_number.add(okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());
                obj.put("NUMBER", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISNO")).toString());
                obj.put("DATE", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTARIHI")).toString());
                obj.put("SOURCE_WH", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("AMBAR")).toString());
                obj.put("DIVISION", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ISYERI")).toString());
                obj.put("ARP_CODE", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FIRMACODE")).toString());
                obj.put("TYPE", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTIPI")).toString());
                obj.put("MODUL", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("MODUL")).toString());

                obj.put("USERREF", user_id(kullaniciref.toString()));

                obj.put("FIRMNR", firmakodu.toString());
                obj.put("AUTH_CODE", "A");
                obj.put("PAYMENT_CODE",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("VADE")).toString());
                obj.put("SALESMAN_CODE", satici_kodu(kullaniciref.toString()).toString());
                // Document number is "AKT-" plus the salesman code. For example, code "S01" gives
                // "AKT-S01".
                obj.put("DOC_NUMBER", "AKT-"+satici_kodu(kullaniciref.toString()).toString());
                obj.put("NOTES1", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("UST_ACIKLAMA")).toString());
                // The header GUID is its local ID, and each line's GUID is its ID_REF. Matching
                // GUIDs is how lines are tied to their header.
                obj.put("GUID", okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());


            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            ust_array.add(obj.toString());


        }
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
                // Every line is sent with TYPE "0", whatever the header's FISTIPI.
                obj.put("TYPE", "0");
                obj.put("VAT_RATE", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("KDV")).toString());
                obj.put("GUID", okunanlar_satir.getString(okunanlar_satir.getColumnIndex("ID_REF")).toString());
            }
            catch (Exception e){

            }
            satir_array.add(obj.toString());


        }
        new logo_aktar().execute();
    }
    /**
     * Opens the send dialog with three choices: orders, sales invoices and stock counts.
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




}
