/*
 * Checks picked goods against open orders: it lists orders fetched as JSON through a SOAP service,
 * opens one order's lines in a dialog, identifies products by barcode or name locally in SQLite or
 * on the server, and adds converted quantities, with lot picks for lot-tracked items. Running
 * totals go to URUN_KONTROL_TEMP and URUN_KONTROL_LOT_TEMP so a reopened order restores them.
 * Confirming sends header, line and lot-line JSON in one CreateDispatchFromOrders call, then
 * iz_insert posts traceability rows. State passes through fields (irs_ayrinti_array, stok_array,
 * birim_arrayy, seri_lot), and most helpers read views of dialog_irs_ayrinti, so they need
 * irs_ayrinti to have run first.
 */
package com.example.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class urun_kontrol extends  Activity {
    private veritabani v1,v23;
    /**
     * Static so that the static helpers below (user_id, urun_code, birim_cevir and the AYARLAR and
     * BIRIMLER readers) can open the local database without an instance; it is assigned in
     * onCreate, so those helpers depend on an instance of this activity having been created first.
     */
    private static   veritabani v22;

    /**
     * Adapter and list view of the lot dialog; both are recreated each time Lot_girisi opens that
     * dialog, and WCF_lot_kontrol refreshes the list through them after each lot search.
     */
    private serilot_adapter serilot_item;
    private ListView serilot_listview;
    /**
     * Adapter and list view for the order lines in dialog_irs_ayrinti; the adapter reads
     * irs_ayrinti_array by field, so replacing or editing that list and calling setAdapter again
     * is how the view is redrawn.
     */
    private irs_ayrinti_adapter irs_ayrinti_item;
    private ListView irs_ayrinti_listview;
    /**
     * Main-screen order list; siparisler_adapter reads sip_array, which WCF_Sip_List replaces
     * after each search.
     */
    private ListView siparis_listview;
    private siparisler_adapter siparisler_item;
    /**
     * The dialogs live in fields because callbacks started elsewhere look up views in them or
     * close them. dialog_irs_ayrinti above all is searched by many methods and async tasks, so it
     * must have been built by irs_ayrinti before any of them run.
     */
    Dialog dialog_syeri_girisi;
    Dialog dialog_fis_ayrinti;
    Dialog dialog_irs_ayrinti;
    Dialog dialog_lot_girisi;
    Dialog irs_tarih_dialog;
    Dialog islem_bekle_dialog;
    /**
     * Taken from the launching Intent in onCreate; it is sent as userref with the dispatch request
     * and written as USERREF into every traceability row.
     */
    String kullaniciref;
    /**
     * sip_tr is spliced into the order query as the TRCODE filter and, when it equals "2", lets
     * the lot dialog's OK add picks without a fresh lot search. fatura equal to "1" turns
     * includeinvoice on in WCF_urun_onay.
     */
    String sip_tr,fatura;
    /**
     * onay_tr goes into the dispatch header as TYPE. firma_kodu filters every local FRMNO column
     * and is spliced into the remote table names, so it must be set before any lookup runs.
     */
    String onay_tr, firma_kodu;
    String sip_ref;
    /**
     * ust_ref is the order reference of the open dialog, set by irs_ayrinti and used as UST_REF in
     * both temp tables; kont_itemref is the item whose lots the lot dialog is picking, set by
     * Lot_girisi and read by serilot_adapter when a pick is recorded.
     */
    String ust_ref,kont_itemref;
    /**
     * Warehouse number of the opened order, set by irs_ayrinti and spliced into the remote stock,
     * item and lot queries as INVENNO.
     */
    String ambarnr;
    String cariadi_str;
    String irsaliye_tarihi;
    /**
     * Set to 1 by b_stok_getir or n_stok_getir when a local row matched; the Add listener
     * installed by b_stok_getir acts only while it is 1.
     */
    int kks;
    /**
     * 1 when the quantity field was filled by decoding a weighed barcode; hizli_ekle then accepts
     * a total above the ordered amount, though never below zero. The search handlers reset it to 0
     * before each lookup so the allowance applies to one scan only.
     */
    int birim_barcode_kontrol;
    Double gh = 0.0;
    /**
     * Order headers for the main list, one map per order with IRSNO, LOGREF, IRSTARIH, CARI,
     * AMBAR, DOCTRACKINGNR and the three SEVKIYAT keys; it is replaced as a whole, never edited.
     */
    ArrayList<HashMap<String, Object>> sip_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Lines of the opened order. MIKTAR is the open amount, TOPLANAN the collected total in the
     * line's own unit, and SAY how many adds or removals hit the line; when a total changes the
     * line's map is replaced at the same index rather than edited.
     */
    ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Lot lines that go into the submission, loaded from URUN_KONTROL_LOT_TEMP by WCF_irs_ayrinti
     * and appended by hizli_ekle; the confirm handler ties them to order lines by ITEMREF.
     */
    ArrayList<HashMap<String, Object>> irs_ayrinti_lot_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Lot picks made in the lot dialog but not yet added, each with ITEMREF, CODE, MIKTAR as
     * typed, INSLTRANSREF, INTRANSREF, UINFO1 and UINFO2. hizli_ekle empties it after writing lot
     * lines, and it is also emptied after a successful confirm or a line deletion.
     */
    ArrayList<HashMap<String, Object>> seri_lot = new ArrayList<HashMap<String, Object>>();
    /**
     * JSON texts for the dispatch request, rebuilt from scratch on each confirm: one header in
     * ust_array, one entry per collected line in satir_array and one per lot line in
     * lot_satir_array.
     */
    ArrayList<String> ust_array = new ArrayList<String>();
    ArrayList<String> satir_array = new ArrayList<String>();
    ArrayList<String> lot_satir_array = new ArrayList<String>();
    /**
     * Set by WCF_lot_kontrol: 0 once a reply parses, 1 once at least one lot row came back.
     * Lot_girisi resets it on open, so its OK button adds only after a search that found lots,
     * unless sip_tr is "2".
     */
    int lotkontrol = 0;
    int lotkontrolmiktar = 0;
    /**
     * Lots available for the current item as returned by the server, shown by serilot_adapter;
     * WCF_lot_kontrol replaces the whole list on each search.
     */
    ArrayList<HashMap<String, Object>> seri_lot_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Parallel warehouse data: index k of ambar_array_list is the AMBAR name shown in the spinner
     * and index k of ambar_array holds that name with its NR, so a spinner choice can be mapped
     * back to the warehouse number when confirming.
     */
    ArrayList<HashMap<String, Object>> ambar_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> ambar_array_list = new ArrayList<String>();
    /**
     * The product found by the last search; hizli_ekle, birim_getir and on_birimler use only entry
     * 0, and the search field's focus handler empties it so a product from an earlier scan is not
     * reused.
     */
    ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> stok_urun_adi_array = new ArrayList<String>();
    ArrayList<String> stok_urun_code_array = new ArrayList<String>();
    /**
     * Unit rows and names for the barcode-assignment dialog's unit spinner, refilled by
     * birim_getir_barcode for the picked product code.
     */
    ArrayList<HashMap<String, Object>> birim_array_b = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> birim_arr_b = new ArrayList<String>();
    /**
     * NAME---CODE suggestions for the barcode-assignment dialog's autocomplete, filled by
     * urun_bul_barcode.
     */
    ArrayList<String> stok_urun_adi_array_barcode = new ArrayList<String>();
    /**
     * Expiry date as dd.MM.yyyy and party number parsed from a dashed entry; hizli_ekle uses them
     * with ITEMREF as the key of izlenebilirlik_array, and a plain local search sets both to
     * empty.
     */
    String esasli_stt = "";
    String esasli_partino = "";
    /**
     * birim_arr holds the unit names shown in the main dialog's unit spinner; birim_getir and
     * on_birimler replace it with a new list each time.
     */
    ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> birim_arr = new ArrayList<String>();
    /**
     * Units of the found product, with CODE holding the unit name and UINFO1 and UINFO2 its
     * conversion factors; hizli_ekle looks up both the chosen unit and the line's unit here, so it
     * must be loaded before adding.
     */
    ArrayList<HashMap<String, Object>> birim_arrayy = new ArrayList<HashMap<String, Object>>();
    /**
     * Traceability totals per ITEMREF, PARTINO and SKT, built by hizli_ekle only when ESASLI() is
     * "1", cleared whenever an order is opened and sent record by record by iz_insert.
     */
    ArrayList<HashMap<String, Object>> izlenebilirlik_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Rows matching the product picked in the barcode-assignment dialog; the save button copies
     * entry 0 into BARCODE and STOKLAR.
     */
    ArrayList<HashMap<String, Object>> stok_array_barcode = new ArrayList<HashMap<String, Object>>();

    /**
     * Returns the ID of the last USER row whose ID matches, or null when none match. LIKE is
     * used, so % or _ in userref act as wildcards.
     */
    static String user_id(String userref) {
        String salesmancode = null;
        // v22 is set in onCreate, so this helper is only usable after an instance has been
        // created.
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("select ID from USER  where ID like ?", new String[]{userref.toString()});
        while (okunanlaruser1.moveToNext()) {
            salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ID")).toString();
        }
        return salesmancode;
    }


    /**
     * Reads the session values from the Intent, binds the order list to sip_array and wires the
     * order-search button and the enter key of the order field. The three database helpers are
     * created here, including the static v22 that the static helpers use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urun_kontrol);
        v23 = new veritabani(this);
        v22 = new veritabani(getApplicationContext());
        v1 = new veritabani(this);



        // getExtras() is null when the Intent carries no extras, and the values are later
        // dereferenced with toString(), so the caller must supply kullaniciadi, sip_tr, onay_tr,
        // firma_kodu and fatura.
        Bundle gelenicerik = getIntent().getExtras();
        kullaniciref = gelenicerik.getString("kullaniciadi");
        sip_tr = gelenicerik.getString("sip_tr");
        onay_tr = gelenicerik.getString("onay_tr");
        firma_kodu = gelenicerik.getString("firma_kodu");
        fatura = gelenicerik.getString("fatura");


        final Spinner spinner = (Spinner) findViewById(R.id.ambar_sp);
        final Button sip_getir_btn = (Button) findViewById(R.id.sip_getr_btn);
        final Button urunBulBtn = (Button) findViewById(R.id.urun_bul_btn);
        final Button ekleBtn = (Button) findViewById(R.id.ekle_btn);
        final EditText miktarEt = (EditText) findViewById(R.id.miktar_et);
        AutoCompleteTextView urunBilgiEt = (AutoCompleteTextView) findViewById(R.id.urun_bilgi_et_1);
        siparis_listview = (ListView) findViewById(R.id.sip_list);
        siparis_listview.setClipToPadding(false);
        // The adapter reads sip_array by field, so WCF_Sip_List only has to swap the list and call
        // setAdapter again for the view to show the new orders.
        siparisler_item = new siparisler_adapter(this.getApplicationContext());
        siparis_listview.setAdapter(siparisler_item);
        ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);
        final EditText sip_no_et=(EditText)findViewById(R.id.U_k_sip_et);


        sip_getir_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WCF_Sip_List reads the search text, the date checkbox and the date picker itself
                // when it builds the query, so nothing is passed here.
                new WCF_Sip_List().execute();


                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(sip_no_et.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        sip_no_et.setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean consumed = false;

                // Only key-down is handled, so one press starts one search; returning true for
                // enter keeps the key from also reaching the text field.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_CENTER:

                        case KeyEvent.KEYCODE_ENTER:

                            new WCF_Sip_List().execute();
                            consumed = true;

                            break;

                        default:

                            break;

                    }

                }

                return consumed;

            }

        });


    }

    /**
     * Fills the warehouse spinner of dialog_irs_ayrinti from the AMBARLAR rows of the current firm
     * and selects the row whose NR equals ambarst; for rows (A, 0) and (B, 1) and ambarst "1",
     * index 1 is selected. With no match the first entry stays selected. The dialog's content view
     * must already be set, and any failure, including a null column, ends in a toast.
     */
    private void ambar_list(String ambarst) {
        try {
            // New lists each time, so an adapter built earlier keeps its own data and the two
            // lists stay index-aligned.
            ambar_array = new ArrayList<HashMap<String, Object>>();
            ambar_array_list = new ArrayList<String>();
            SQLiteDatabase db = v23.getReadableDatabase();
            Cursor okunanlaruser1 = db.rawQuery("select AMBAR,NR from AMBARLAR  WHERE  FRMNO LIKE ? ", new String[]{firma_kodu.toString()});
            while (okunanlaruser1.moveToNext()) {
                ambar_array_list.add(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("AMBAR")).toString());
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("AMBAR", okunanlaruser1.getString(okunanlaruser1.getColumnIndex("AMBAR")).toString());
                map.put("NR", okunanlaruser1.getString(okunanlaruser1.getColumnIndex("NR")).toString());
                ambar_array.add(map);


            }
            Spinner ambar_sp = (Spinner) dialog_irs_ayrinti.findViewById(R.id.urun_dialog_ambar_sp);


            ArrayAdapter<String> depoadp =
                    new ArrayAdapter<String>(this,
                            android.R.layout.simple_list_item_1,
                            ambar_array_list);
            ambar_sp.setAdapter(depoadp);

           // NR is compared as text, and the return ends the search at the first match.
           for(int k=0;k<ambar_array.size();k++){
               if(ambarst.toString().equals(ambar_array.get(k).get("NR").toString())){
                   ambar_sp.setSelection(k);
                   return;
               }

           }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Ambar Listesi Alınamadı", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Fills the barcode-assignment dialog's suggestions with NAME---CODE for products of this firm
     * whose name contains the uppercased search text. The caller empties
     * stok_urun_adi_array_barcode first; add(r, ...) counts r from 0, so on an empty list the rows
     * keep cursor order. barcode_insert_dialog must be showing, because the autocomplete view is
     * looked up in it.
     */
    private void urun_bul_barcode(String urunAdi) {

        SQLiteDatabase db = v1.getReadableDatabase();

        String aranan = urunAdi.toUpperCase().toString();
        Cursor okunanlarsp_adi = db.rawQuery("select distinct (NAME),CODE  from STOKLAR where ((NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?)) and FRMNO LIKE ? ",
                new String[]{"%" + aranan + "%", aranan + "%", "%" + aranan, firma_kodu.toString()});
        int r = 0;
        while (okunanlarsp_adi.moveToNext()) {
            stok_urun_adi_array_barcode.add(r, okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString() + "---" + okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("CODE")).toString());
            r++;


        }
        final AutoCompleteTextView urun_bilgi = (AutoCompleteTextView) barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
        // A new adapter is set so the dropdown uses the refilled list at once.
        ArrayAdapter<String> adapterurunadi_d = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array_barcode);
        urun_bilgi.setThreshold(1);
        urun_bilgi.setAdapter(adapterurunadi_d);
        adapterurunadi_d.notifyDataSetChanged();
    }

    /**
     * Loads the unit names of one product code from BIRIMLER into the barcode dialog's unit
     * spinner; removeAll with the list itself as argument empties it before refilling. Both
     * birim_arr_b and birim_array_b are filled, and the spinner shows birim_arr_b.
     */
    private void birim_getir_barcode(String birim_urun_code_str) {
        SQLiteDatabase db = v1.getReadableDatabase();

        Cursor okunanlarbirim = db.rawQuery("select * from BIRIMLER where CODE like ? and FRMNO LIKE ? ",
                new String[]{birim_urun_code_str.toString(), firma_kodu.toString()});
        birim_arr_b.removeAll(birim_arr_b);
        birim_array_b.removeAll(birim_array_b);
        while (okunanlarbirim.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("BIRIM", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
            map.put("CODE", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("CODE")).toString());
            birim_arr_b.add(okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
            birim_array_b.add(map);
        }

        final Spinner birim_spnr = (Spinner) barcode_insert_dialog.findViewById(R.id.i_birim_spn);
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, birim_arr_b);
        birim_spnr.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();
    }

    /**
     * Runs on every text change in the barcode dialog and matches the whole text against
     * NAME---CODE, so only a complete suggestion picked from the dropdown finds rows and partial
     * text finds none. Matching rows go to stok_array_barcode and the last row's CODE loads the
     * unit spinner; with no match cc stays "0" and the spinner is loaded for code "0".
     */
    private void urun_bul_barcode1(String stokAdi) {
        SQLiteDatabase db = v1.getReadableDatabase();
        stok_array_barcode = new ArrayList<HashMap<String, Object>>();
        stok_array_barcode.removeAll(stok_array_barcode);
        Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where   (NAME||'---'||CODE) like ? and FRMNO LIKE ? ",
                new String[]{stokAdi.toString(), firma_kodu.toString()});
        String cc="0";
        while (okunanlarstokurunadi.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("BARCODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
            map1.put("BARCODEBIRIMI", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODEBIRIMI")).toString());
            map1.put("ANABIRIM", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());

            // Only FIYAT has a fallback: if the column is missing or null, getString or toString
            // throws and "0" is stored instead.
            try {
                map1.put("FIYAT", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("FIYAT")).toString());
            } catch (Exception e) {
                map1.put("FIYAT", "0");
            }


            map1.put("KDV", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
            map1.put("LOGICALREF", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("LOGICALREF")));
            map1.put("TRACKTYPE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("TRACKTYPE")));
            map1.put("WBARCODESHIFT", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("WBARCODESHIFT")));
            map1.put("STOKDURUMU", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("STOKDURUMU")));
            cc=okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString();
            stok_array_barcode.add(map1);

        }
        birim_getir_barcode(cc.toString());
    }

    Dialog barcode_insert_dialog;
    /**
     * Opens a dialog that links an unknown barcode to a product: the user searches by name, picks
     * a NAME---CODE entry, chooses a unit and saves. Saving inserts a BARCODE row with STATUS "0",
     * then updates the STOKLAR row for that code and unit or, when none exists, inserts a new
     * STOKLAR row copied from the picked product. It is opened by a long press on the search field
     * of dialog_irs_ayrinti, with that field's text as the barcode.
     */
    public void sayim_insert_barcode(final String barcode) {

        barcode_insert_dialog = new Dialog(this, R.style.FullHeightDialog);
        barcode_insert_dialog.setContentView(R.layout.barcode_insert);
        barcode_insert_dialog.setTitle("Barcode Girişi");
        barcode_insert_dialog.show();
        final TextView barcode_tv = (TextView) barcode_insert_dialog.findViewById(R.id.i_barcode_tv);
        final Spinner birim_sp = (Spinner) barcode_insert_dialog.findViewById(R.id.i_birim_spn);
        LinearLayout urun_bul_tbn = (LinearLayout) barcode_insert_dialog.findViewById(R.id.i_urun_bul);
        LinearLayout kaydet_btn = (LinearLayout) barcode_insert_dialog.findViewById(R.id.i_kaydet_btn);
        LinearLayout cikis_btn = (LinearLayout) barcode_insert_dialog.findViewById(R.id.i_cikis_btn);
        final AutoCompleteTextView urun_bilgi = (AutoCompleteTextView) barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
        barcode_tv.setText(barcode.toString());
        ArrayAdapter<String> adapterurunadi_d = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array_barcode);
        urun_bilgi.setThreshold(1);
        urun_bilgi.setAdapter(adapterurunadi_d);


        urun_bul_tbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Emptied first because urun_bul_barcode inserts by index starting from 0.
                stok_urun_adi_array_barcode.removeAll(stok_urun_adi_array_barcode);
                urun_bul_barcode(urun_bilgi.getText().toString());

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(urun_bilgi.getWindowToken(), 0);
            }
        });

        urun_bilgi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                urun_bul_barcode1(urun_bilgi.getText().toString());
            }
        });


        kaydet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SQLiteDatabase db = v1.getWritableDatabase();
                    ContentValues cv1 = new ContentValues();
                    // With no product picked, get(0) throws and the catch below shows a toast; a
                    // missing unit selection ends the same way.
                    cv1.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
                    cv1.put("BARCODE", barcode.toString());
                    cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
                    cv1.put("STATUS", "0");
                    // This insert is its own statement and runs before the STOKLAR step, so it
                    // stays in place even if a later step throws.
                    db.insert("BARCODE", null, cv1);


                    Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where    CODE like ? and BARCODEBIRIMI like ? and FRMNO LIKE ?  ",
                            new String[]{stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString(), firma_kodu.toString()});
                    // kk becomes 1 if any STOKLAR row exists for this code and unit, which chooses
                    // the update over the insert.
                    int kk = 0;

                    while (okunanlarstokurunadi.moveToNext()) {
                        kk = 1;

                    }
                    if (kk == 1) {
                        String strSQL = "UPDATE STOKLAR SET BARCODE = ? WHERE CODE like ? and  BARCODEBIRIMI like ? and FRMNO LIKE ? ";
                        db.execSQL(strSQL, new Object[]{barcode.toString(), stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString(), firma_kodu.toString()});
                    }else {


                        // The new row copies name, VAT, base unit and tracking values of the
                        // picked product, takes the chosen unit as BARCODEBIRIMI and leaves FIYAT
                        // empty.
                        ContentValues cv2 = new ContentValues();
                        cv2.put("BARCODE", barcode.toString());
                        cv2.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
                        cv2.put("NAME", stok_array_barcode.get(0).get("NAME").toString());
                        cv2.put("FIYAT", "");
                        cv2.put("KDV", stok_array_barcode.get(0).get("KDV").toString());
                        cv2.put("ANABIRIM", stok_array_barcode.get(0).get("ANABIRIM").toString());
                        cv2.put("BARCODEBIRIMI", birim_sp.getSelectedItem().toString());
                        cv2.put("FRMNO", firma_kodu.toString());
                        cv2.put("LOGICALREF", (String) stok_array_barcode.get(0).get("LOGICALREF"));
                        cv2.put("TRACKTYPE", (String) stok_array_barcode.get(0).get("TRACKTYPE"));
                        cv2.put("WBARCODESHIFT", (String) stok_array_barcode.get(0).get("WBARCODESHIFT"));
                        cv2.put("STOKDURUMU", (String) stok_array_barcode.get(0).get("STOKDURUMU"));
                        db.insert("STOKLAR", null, cv2);

                    }
                    // Clears the main search field so the user scans again; the next local search
                    // then finds the new barcode in STOKLAR.
                    AutoCompleteTextView urun_bilgi_et_1 = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
                    urun_bilgi_et_1.setText("");
                    barcode_insert_dialog.dismiss();


                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Sorun oluştu.", Toast.LENGTH_LONG).show();
                }
            }
        });

        cikis_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                barcode_insert_dialog.dismiss();

            }
        });
    }

    /**
     * Shows a title-less waiting dialog; WCF_urun_onay opens it in onPreExecute and dismisses it
     * in onPostExecute, and the field is overwritten on each call.
     */
    public void islem_bekle() {
        islem_bekle_dialog = new Dialog(this);
        islem_bekle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        islem_bekle_dialog.setContentView(R.layout.islem_siparis_bekle_dialog);
        islem_bekle_dialog.show();


        islem_bekle_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });

    }

  /**
   * Handles a barcode that carries a quantity: str is its first seven characters, matched against
   * STOKLAR.BARCODE, and aranan_barkod is the full scan. For each match it fills stok_array, shows
   * CODE---NAME and writes the decoded quantity into the quantity field, then loads the units with
   * the barcode unit preselected. A match sets birim_barcode_kontrol to 1, so hizli_ekle may go
   * over the ordered amount.
   */
  private void urun_bul_birimli_barkod(String str,String aranan_barkod) {
    SQLiteDatabase db = v22.getReadableDatabase();
    EditText  miktar_et=(EditText)dialog_irs_ayrinti.findViewById(R.id.miktar_et);
    TextView urun_adi_tv=(TextView)dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);

    String stok_ref="",birim_barkod="";
    stok_array= new ArrayList<>();
    Cursor okunanlarstokbarcode=db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? and FRMNO LIKE ?  "
            ,new String[]{str.toString(),firma_kodu.toString()});
    while (okunanlarstokbarcode.moveToNext()) {
      int r=0;
      HashMap<String,Object> map1 = new HashMap<>();
      map1.put("LOGICALREF", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString());
      map1.put("BARCODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODE")).toString());
      map1.put("CODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
      map1.put("NAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());

      map1.put("ANABIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("ANABIRIM")).toString());
      map1.put("BARKODBIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
      map1.put("WBARCODESHIFT", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
      map1.put("TRACKTYPE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("TRACKTYPE")).toString());

      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());

      // The text "null" is stored as "0" so the stock value stays numeric.
      if(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString().equals("null")){
        map1.put("STOKDURUMU","0");
      }else{
        map1.put("STOKDURUMU", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString());
      }
        stok_ref=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString();
        birim_barkod=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString();
      stok_array.add(map1);
      urun_adi_tv.setText(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString()+
              "---"+okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      int i=r+1;

        // The quantity is encoded after the first 7 digits of the barcode (last check digit dropped),
        // with WBARCODESHIFT digits after the decimal point.
        String birim=aranan_barkod.toString().substring(7,aranan_barkod.length()-1);
        // Worked case: for the scan 2012345001503 with WBARCODESHIFT 3, birim is 00150, the
        // integer part 00 gives 0, the decimals 150 give 150, and the field shows 0.150. A shift
        // larger than the digits left, or digits that are not a number, throw out of this method.
        int logo_ondalik=Integer.valueOf(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
        int virgul_once=Integer.valueOf(birim.toString().substring(0,birim.length()-logo_ondalik));

        int virgul_sonrasi=Integer.valueOf(birim.toString().substring(birim.length()-logo_ondalik,birim.length()));

        miktar_et.setText(Integer.valueOf(virgul_once).toString()+"."+String.format("%0" + logo_ondalik + "d", virgul_sonrasi));

        birim_barcode_kontrol=1;
    }
    okunanlarstokbarcode.close();


      // Units are loaded only when some row matched; birim_getir may then add the product at once
      // when the quick-count box is checked.
      if(!stok_ref.toString().equals("")){
        birim_getir(stok_ref,birim_barkod);
      }


  }
  /**
   * Local lookup of the scanned text as an exact STOKLAR barcode for this firm; LIKE is used, so %
   * and _ in the scan act as wildcards. A match fills stok_array, shows CODE---NAME and loads the
   * units with the barcode unit preselected; the last matching row decides stok_ref and the unit.
   */
  private void urun_bul_barkod(String str) {
    SQLiteDatabase db = v22.getReadableDatabase();
    TextView urun_adi_tv=(TextView)dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);

    String stok_ref="",birim_barkod="";
    stok_array= new ArrayList<>();
    Cursor okunanlarstokbarcode=db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? and FRMNO LIKE ?  "
            ,new String[]{str.toString(),firma_kodu.toString()});
    int kont=0;
    while (okunanlarstokbarcode.moveToNext()) {
      int r=0;
      HashMap<String,Object> map1 = new HashMap<>();
      map1.put("LOGICALREF", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString());
      map1.put("BARCODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODE")).toString());
      map1.put("CODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
      map1.put("NAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());

      map1.put("ANABIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("ANABIRIM")).toString());
      map1.put("BARKODBIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
      map1.put("WBARCODESHIFT", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
      map1.put("TRACKTYPE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("TRACKTYPE")).toString());
      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
      if(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString().equals("null")){
        map1.put("STOKDURUMU","0");
      }else{
        map1.put("STOKDURUMU", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString());
      }
      stok_ref=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString();
      birim_barkod=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString();
      stok_array.add(map1);
      urun_adi_tv.setText(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString()+
              "---"+okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      int i=r+1;
      kont=1;
    }
    okunanlarstokbarcode.close();



    // No exact match: try the barcode as one carrying a quantity
    if(kont==0){
      // Math.min keeps the prefix within range for scans shorter than seven characters.
      urun_bul_birimli_barkod(str.substring(0,Math.min(7,str.length())).toString(),str.toString());
    }else{
      birim_getir(stok_ref,birim_barkod);
    }
  }

  /**
   * Returns the CODE of the last STOKLAR row of the firm whose NAME matches, or null when none
   * match.
   */
  static String urun_code(String str,String firmakodu) {
      String ret=null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("select CODE from STOKLAR where NAME like ?  and FRMNO LIKE ? ",new String[]{str.toString(),firmakodu.toString()});
    while (okunanlaruser1.moveToNext()) {
        ret = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("CODE")).toString();
    }
    return ret;
  }

  /**
   * Converts miktar from unit birim_st to unit birim_st1 of the same product: it multiplies by
   * UINFO2/UINFO1 of the source unit to reach the base amount, then divides by UINFO2/UINFO1 of
   * the target unit. Example: source KOLI with UINFO1 1 and UINFO2 12, target ADET with 1 and 1,
   * miktar 2 gives 24, returned as 24.0. If a unit has no row its factors stay 0 and the text
   * becomes NaN or Infinity; with several rows the last one read wins.
   */
  static String birim_cevir(String birim_st,String code_st,Double miktar,String birim_st1,String firmakodu) {
    double cf2=0,cf1=0,cf22=0,cf12=0;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE ? AND BIRIM LIKE ? and FRMNO LIKE ?   ",new String[]{code_st.toString(),birim_st.toString(),firmakodu.toString()});

    while (okunanlaruser1.moveToNext()) {
      cf2 =  Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString());
      cf1 =  Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString());
    }
    okunanlaruser1.close();
    Cursor okunanlaruser2=db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE ? AND BIRIM LIKE ?  and FRMNO LIKE ?    ",new String[]{code_st.toString(),birim_st1.toString(),firmakodu.toString()});
    while (okunanlaruser2.moveToNext()) {
      cf22 =  Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO2")).toString());
      cf12 =  Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO1")).toString());
    }
    okunanlaruser2.close();
    double anabirim=(cf2/cf1)*miktar;
    String miktar_st=  Double.valueOf(anabirim/(cf22/cf12)).toString();
    return miktar_st;
  }

    /**
     * Returns URUN_KONT_ON_OFF of the last AYARLAR row, or null when the table is empty. The
     * search handlers treat "0" as a search in the local STOKLAR copy and any other value as a
     * search on the server.
     */
    static String ON_OFF() {
        String str = null;
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlaruser1=db.rawQuery("SELECT URUN_KONT_ON_OFF FROM AYARLAR ",null);

        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("URUN_KONT_ON_OFF")).toString();
        }
        okunanlaruser1.close();
        return str;
    }

  /**
   * Returns "1" only when the last AYARLAR row's FRMNAME is exactly ESASLI, else "0"; an empty
   * table also gives "0" because str1 starts empty. "1" turns on the dashed code-party-date
   * parsing in the search handlers and the traceability totals in hizli_ekle.
   */
  static String ESASLI() {
    String str=null,str1="";
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT FRMNAME FROM AYARLAR ",null);

    while (okunanlaruser1.moveToNext()) {
      str1 = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRMNAME")).toString();
    }
    okunanlaruser1.close();
    if(str1.toString().equals("ESASLI")){
      str = "1";
    }else {
      str = "0";
    }
    return str;
  }

  /**
   * Database name that iz_insert puts in front of IZLENEBILIRLIK, from the last AYARLAR row, or
   * null when the table is empty.
   */
  static String SYSTEM_VT() {
    String str = null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT SYSTEM_DB FROM AYARLAR ",null);

    while (okunanlaruser1.moveToNext()) {
      str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
    }
    return str;
  }

  /**
   * When the value is "1", WCF_Sip_List drops its ORFICHE.STATUS=4 filter and lists orders of any
   * status.
   */
  static String FIS_ONERI() {
    String str = null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT FIS_ONERI FROM AYARLAR ",null);

    while (okunanlaruser1.moveToNext()) {
      str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FIS_ONERI")).toString();
    }
    return str;
  }

  /**
   * Returns the database name set for the given firm code, used to qualify every remote table in
   * the SQL sent to the service; the last matching row wins, and null comes back if none match.
   */
  static String LOGO_FRM_DB(String firmakodu) {
    String str = null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});

    while (okunanlaruser1.moveToNext()) {
      str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
    }
    okunanlaruser1.close();
    return str;
  }

    /**
     * Returns LOGO_DB of the last AYARLAR row, or null when the table is empty.
     */
    static String LOGO_VT() {
      String str = null;
      SQLiteDatabase db = v22.getReadableDatabase();
      Cursor okunanlaruser1=db.rawQuery("SELECT LOGO_DB FROM AYARLAR ",null);

      while (okunanlaruser1.moveToNext()) {
        str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
      }
      return str;
    }

  /**
   * Plays a raw sound resource once; the completion listener releases the player, so each call
   * creates and frees its own instance.
   */
  private void ses_cal(int ses) {
    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), ses);
    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer oynatici) {
        oynatici.release();
      }
    });
    mp.start();
  }

  /**
   * Random UUID text; used for the submission GUID and for each line's GUIDLINE.
   */
  static String uuid() {
    UUID uuid = UUID.randomUUID();
    return uuid.toString();
  }


  /**
   * Shows the shipping code, name and address of the order at position poz of sip_array; the OK
   * area only closes the dialog.
   */
  public void fis_ayrinti(int poz){
    dialog_fis_ayrinti=new Dialog(this,R.style.FullHeightDialog);
    dialog_fis_ayrinti.setContentView(R.layout.fis_ayrinti_dialog);
    LinearLayout tamam_btn=(LinearLayout) dialog_fis_ayrinti.findViewById(R.id.ln_tm_ln);

    TextView sevk_kodu_tv=(TextView)dialog_fis_ayrinti. findViewById(R.id.sevk_kod_tv);
    TextView sevk_aciklama_tv=(TextView)dialog_fis_ayrinti. findViewById(R.id.sevk_acikalama_tv);
    TextView sevk_adres_tv=(TextView)dialog_fis_ayrinti. findViewById(R.id.sevk_adres_tv);

    sevk_kodu_tv.setText(sip_array.get(poz).get("SEVKIYAT_KODU").toString());
    sevk_aciklama_tv.setText(sip_array.get(poz).get("SEVKIYAT_ADI").toString());
    sevk_adres_tv.setText(sip_array.get(poz).get("SEVKIYAT_ADRES").toString());


    dialog_fis_ayrinti.show();

    tamam_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog_fis_ayrinti.dismiss();
      }
    });
  }

  /**
   * Opens the lot dialog for item itemref. Earlier picks for this item still in seri_lot are
   * listed in the info text; the search button or enter key asks WCF_lot_kontrol for lots with
   * stock left in the warehouse, and a lot's button in serilot_adapter appends a pick to seri_lot.
   * OK sums this item's picks into the quantity field and calls hizli_ekle with tracktype "1",
   * which turns the picks into lot lines.
   */
  public void Lot_girisi(final String itemref,int stokyeri){
    dialog_lot_girisi=new Dialog(this,R.style.FullHeightDialog);
    dialog_lot_girisi.setContentView(R.layout.urun_kontrol_lot_girisi);
    final EditText lot_et=(EditText)dialog_lot_girisi.findViewById(R.id.lot_giris_et);

    Button lot_getir=(Button)dialog_lot_girisi.findViewById(R.id.lot_bul_btn);
    LinearLayout tamam_btn=(LinearLayout) dialog_lot_girisi.findViewById(R.id.ln_tm_ln);
    final EditText  miktar_et=(EditText)dialog_irs_ayrinti.findViewById(R.id.miktar_et);
    TextView lot_bilgi_tv=(TextView)dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);

    // The shown lot list is emptied and lotkontrol reset, so OK adds only after a new search has
    // returned lots, unless sip_tr is "2"; kont_itemref tells serilot_adapter which item the picks
    // belong to.
    seri_lot_list.removeAll(seri_lot_list);

    lotkontrol=0;
    kont_itemref=itemref;
    for(int h=0;h<seri_lot.size();h++){
      if(seri_lot.get(h).get("ITEMREF").toString().equals(itemref.toString())){
        lot_bilgi_tv.setText(lot_bilgi_tv.getText()+"\nSeri-Lot : "+seri_lot.get(h).get("CODE").toString()+"   Miktar : "+seri_lot.get(h).get("MIKTAR").toString());
      }
    }

    tamam_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try{
          // With no picks at all, OK does nothing and the dialog stays open.
          if(seri_lot.size()>0){
            Double lot_top=0.0;
            for(int l=0;l<seri_lot.size();l++){
              if(seri_lot.get(l).get("ITEMREF").toString().equals(itemref.toString())){
                lot_top+=Double.valueOf(seri_lot.get(l).get("MIKTAR").toString());
              }
            }
            // The sum is in the units typed in the lot list; hizli_ekle converts it from the unit
            // selected in the main spinner to the line's unit.
            miktar_et.setText(lot_top.valueOf(lot_top).toString());

            if(lotkontrol==1){
              hizli_ekle("1",lot_et.getText().toString());
              dialog_lot_girisi.dismiss();
            }else if(sip_tr.toString().equals("2")){
              hizli_ekle("1",lot_et.getText().toString());
              dialog_lot_girisi.dismiss();
            }
          }}catch (Exception e){
            Toast.makeText(getApplicationContext(), "Lot miktarı kaydedilemedi.", Toast.LENGTH_LONG).show();
          }

      }
    });
    serilot_listview=(ListView)dialog_lot_girisi.findViewById(R.id.lot_lst);
    serilot_listview.setClipToPadding(false);
    serilot_item=new serilot_adapter(getApplicationContext());
    serilot_listview.setAdapter(serilot_item);

    lot_getir.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty code lists every lot of the item; otherwise only the typed code is asked for,
        // with quotes doubled by sqlLiteral so the text stays one SQL literal.
        if(lot_et.getText().toString().isEmpty()){
          Toast.makeText(getApplicationContext(),"Tüm kodlar listelendi.",Toast.LENGTH_LONG).show();
          new WCF_lot_kontrol().execute(itemref.toString(),"");
        }else{
          new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+sqlLiteral(lot_et.getText().toString())+"'");
        }



      }
    });



    lot_et.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
          switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
              // Unlike the button, the key path always adds the CODE condition, even when the
              // field is empty.
              new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+sqlLiteral(lot_et.getText().toString())+"'");
              return true;
            default:
              break;
          }
        }
        return false;
      }
    });



    dialog_lot_girisi.show();

  }

  /**
   * Opens the stock-place dialog used for location-tracked items. Each OK press calls hizli_ekle
   * with tracktype "1" and the typed text and leaves the dialog open; the search reuses
   * WCF_lot_kontrol, whose results go to the lot dialog's list view.
   */
  public void Syeri_girisi(final String itemref){
    dialog_syeri_girisi=new Dialog(this,R.style.FullHeightDialog);
    dialog_syeri_girisi.setContentView(R.layout.urun_kontrol_stok_yeri_girisi);
    final EditText lot_et=(EditText)dialog_syeri_girisi.findViewById(R.id.lot_giris_et);

    Button lot_getir=(Button)dialog_syeri_girisi.findViewById(R.id.lot_bul_btn);
    LinearLayout tamam_btn=(LinearLayout) dialog_syeri_girisi.findViewById(R.id.ln_tm_ln);

    tamam_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hizli_ekle("1",lot_et.getText().toString());

      }
    });

    lot_getir.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+sqlLiteral(lot_et.getText().toString())+"'");

      }
    });

    lot_et.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
          switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
              new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+sqlLiteral(lot_et.getText().toString())+"'");
              return true;
            default:
              break;
          }
        }
        return false;
      }
    });

    dialog_syeri_girisi.show();
  }


    /**
     * Returns UINFO1 of the last BIRIMLER row for this code, unit and firm, or null; the confirm
     * handler sends it as UNIT_CONV1 of lot lines. SQLite column names ignore case, so the
     * lowercase code in the query matches the CODE column.
     */
    static String UINFO1_VT(String code,String birim,String firmakodu) {
        String str = null;
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlaruser1=db.rawQuery("SELECT UINFO1 FROM BIRIMLER  where code like ?  and BIRIM like ? and FRMNO LIKE ?  "
                ,new String[]{code.toString(),birim.toString(),firmakodu.toString()});
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString();
        }
        return str;
    }

	/**
	 * Same lookup for UINFO2, sent as UNIT_CONV2 of lot lines; null when no row matches.
	 */
	static String UINFO2_VT(String code, String birim, String firmakodu) {

		String str = null;
		SQLiteDatabase db = v22.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT UINFO2 FROM BIRIMLER  where code like ?  and BIRIM like ? and FRMNO LIKE ? ",
				new String[] { code.toString(), birim.toString(), firmakodu.toString() });
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString();
		}

		return str;
	}
	


	/**
	 * Lets the user pick the dispatch date; OK formats the picked day as dd.MM.yyyy into
	 * irsaliye_tarihi, which becomes the header DATE, and into the date button. The button lives
	 * in dialog_irs_ayrinti, so this needs that dialog to exist.
	 */
	public void irs_tarih() {

		irs_tarih_dialog = new Dialog(urun_kontrol.this, R.style.FullHeightDialog);
		irs_tarih_dialog.setContentView(R.layout.urun_kontrol_irsaliye_tarih_dialog);
		irs_tarih_dialog.setTitle("İrsaliye Tarihi");

		Button irs_tarih_tam_btn = (Button) irs_tarih_dialog.findViewById(R.id.irs_tar_tamam_btn);
		final Button irs_tarih_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ir_tarih_btn);
		final DatePicker tarih_ = (DatePicker) irs_tarih_dialog.findViewById(R.id.irs_picker);

		irs_tarih_tam_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				// Only year, month and day are set; the time of day left in the Calendar is
				// dropped by the format.
				c.set(tarih_.getYear(), tarih_.getMonth(), tarih_.getDayOfMonth());

				String s = dateFormat.format(c.getTime());
				irsaliye_tarihi = s.toString();
				irs_tarih_btn.setText(s.toString());
				irs_tarih_dialog.dismiss();

			}
		});

		irs_tarih_dialog.show();

	}


	/**
	 * Builds and shows the order-content dialog once WCF_irs_ayrinti has filled irs_ayrinti_array.
	 * It stores the order reference, warehouse and customer in fields, fills the warehouse
	 * spinner, sets the date to today and wires search, add and confirm. The search runs locally
	 * or on the server depending on ON_OFF(), and confirm turns the collected lines into the JSON
	 * lists that WCF_urun_onay sends.
	 */
	public void irs_ayrinti(final String refno, String ambar, String cariadi) {

		dialog_irs_ayrinti = new Dialog(urun_kontrol.this, R.style.FullHeightDialog);
		dialog_irs_ayrinti.setContentView(R.layout.urun_kontrol_dialog);
		dialog_irs_ayrinti.setTitle("İrsaliye İçeriği");

		final Button urun_bul_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.urun_bul_btn);
		final Button kontrol_onay = (Button) dialog_irs_ayrinti.findViewById(R.id.onay_btn);
		// button and tamam_btn refer to the same view, R.id.ekle_btn; whichever listener is set on
		// it last is the one that runs, and b_stok_getir sets its own.
		final Button button = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);
		final TextView cari_adi_tv = (TextView) dialog_irs_ayrinti.findViewById(R.id.dialog_cari_adi_tv);
		final Button irs_tarih_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ir_tarih_btn);

		final CheckBox cikart_ch = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.cikar_check);
		final Button tamam_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);

		final EditText miktar_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);

		final EditText belge_no = (EditText) dialog_irs_ayrinti.findViewById(R.id.belge_no_et);

		final AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
		final Spinner spinner = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
		final Spinner ambar_sp = (Spinner) dialog_irs_ayrinti.findViewById(R.id.urun_dialog_ambar_sp);

		ust_ref = refno.toString();
		ambarnr = ambar.toString();
		cariadi_str = cariadi.toString();

		// Traceability totals start empty for each opened order; a line deletion reopens the order
		// through WCF_irs_ayrinti and so clears them too.
		izlenebilirlik_array.removeAll(izlenebilirlik_array);
		// Must follow setContentView, because ambar_list looks up the spinner in this dialog.
		ambar_list(ambar.toString());

		cari_adi_tv.setText(cariadi.toString());

		// Tapping the quantity clears it for typing; hizli_ekle refuses an empty quantity with a
		// toast.
		miktar_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				miktar_et.setText("");

			}
		});

		// Only the label changes here; hizli_ekle reads the checkbox itself and subtracts while it
		// is checked.
		cikart_ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					tamam_btn.setText("Çıkart");
				} else {
					tamam_btn.setText("Ekle");
				}
			}
		});

		irs_tarih_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				irs_tarih();

			}
		});
		// The dispatch date defaults to today; irs_tarih can change irsaliye_tarihi later.
		DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		Calendar c = Calendar.getInstance();

		String s = dateFormat.format(c.getTime());

		irsaliye_tarihi = s.toString();

		irs_tarih_btn.setText(s.toString());

		kontrol_onay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Emptied so a repeated confirm, for example after a failed request, does not send
				// the same lines twice.
				ust_array.removeAll(ust_array);
				satir_array.removeAll(satir_array);
				lot_satir_array.removeAll(lot_satir_array);

				// One GUID is shared by the header, every line and every lot line of this
				// submission.
				final String guid = uuid().toString();

				JSONObject arr1 = new JSONObject();
				try {
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();

					String saat = dateFormat.format(c.getTime());

					// Time packed into one integer: hour, minute and second in their own bit fields
					final int sastlogo = ((((c.getTime().getHours() * 65536) * 256) + (c.getTime().getMinutes() * 65536)) + (c.getTime()
							.getSeconds() * 256));

					arr1.put("ORDFICHEREF", refno.toString());
					arr1.put("GUID", guid.toString());
					arr1.put("TYPE", onay_tr.toString());
					arr1.put("DATE", irsaliye_tarihi.toString());
					// For a time of 14:30:05, TIME is 14*16777216 + 30*65536 + 5*256 = 236848384.
					arr1.put("TIME", Integer.valueOf(sastlogo).toString());
					arr1.put("AUTH_CODE", "A");
					arr1.put("FIRMNR", firma_kodu.toString());
					// DOC_NUMBER is left out of the header when the document number field is
					// empty.
					if (!belge_no.getText().toString().isEmpty()) {
						arr1.put("DOC_NUMBER", belge_no.getText().toString());
					}

					// The spinner shows names, so the selected name is mapped back to NR through
					// the parallel ambar_array; with no matching name SOURCE_WH is left out.
					for (int k = 0; k < ambar_array.size(); k++) {
						if (ambar_sp.getSelectedItem().toString().equals(ambar_array.get(k).get("AMBAR").toString())) {

							arr1.put("SOURCE_WH", ambar_array.get(k).get("NR").toString());
							break;
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				// The header is added even if a put above threw, carrying only the keys set before
				// the exception.
				ust_array.add(arr1.toString());
				try {
					for (int i = 0; i < irs_ayrinti_array.size(); i++) {

						// Each line gets its own GUIDLINE, which its lot lines repeat, linking
						// them to that line in the request.
						final String guiditem = uuid();
						// Lines with nothing collected are left out of satir_array, while the lot
						// loop below still runs for them.
						if (Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) != 0) {
							JSONObject arr2 = new JSONObject();

							arr2.put("ORDER_REFERENCE", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
							arr2.put("GUID", guid.toString());
							// QUANTITY is the collected total, already converted into the line's
							// unit by hizli_ekle.
							arr2.put("QUANTITY", irs_ayrinti_array.get(i).get("TOPLANAN").toString());
							arr2.put("DELVRY_CODE", irs_ayrinti_array.get(i).get("DELVRY_CODE").toString());
							arr2.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
							arr2.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());
							arr2.put("GUIDLINE", guiditem.toString());

							satir_array.add(arr2.toString());
						}

						try {
							for (int r = 0; r < irs_ayrinti_lot_array.size(); r++) {
								// Lot lines are tied to the order line by ITEMREF; the lot
								// QUANTITY is copied into all four quantity fields of the JSON
								// line.
								if (irs_ayrinti_array.get(i).get("ITEMREF").toString().equals(irs_ayrinti_lot_array.get(r).get("ITEMREF")
										.toString())) {
									JSONObject arr2 = new JSONObject();

									arr2.put("SL_CODE", irs_ayrinti_lot_array.get(r).get("SLCODE").toString());
									arr2.put("SL_TYPE", irs_ayrinti_lot_array.get(r).get("SLTYPE").toString());

									arr2.put("IOCODE", irs_ayrinti_lot_array.get(r).get("IOCODE").toString());
									arr2.put("UNIT_CODE", irs_ayrinti_lot_array.get(r).get("UNITCODE").toString());
									arr2.put("QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("MU_QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("REM_QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("LU_REM_QUANTITY", irs_ayrinti_lot_array.get(r).get("QUANTITY").toString());
									arr2.put("SOURCE_SLT_REFERENCE", irs_ayrinti_lot_array.get(r).get("INSLTRANSREF").toString());
									arr2.put("SOURCE_MT_REFERENCE", irs_ayrinti_lot_array.get(r).get("INTRANSREF").toString());
									// Conversion factors come from the local BIRIMLER table for
									// the line's CODE and BIRIM.
									arr2.put("UNIT_CONV1",
											urun_kontrol.UINFO1_VT(irs_ayrinti_array.get(i).get("CODE").toString(), irs_ayrinti_array.get(i)
													.get("BIRIM").toString(), firma_kodu.toString()));
									arr2.put("UNIT_CONV2",
											urun_kontrol.UINFO2_VT(irs_ayrinti_array.get(i).get("CODE").toString(), irs_ayrinti_array.get(i)
													.get("BIRIM").toString(), firma_kodu.toString()));
									arr2.put("GUID", guid.toString());
									arr2.put("GUIDLINE", guiditem.toString());

									lot_satir_array.add(arr2.toString());

								}

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				// WCF_urun_onay reads ust_array, satir_array and lot_satir_array from the fields,
				// so they are complete before it starts.
				new WCF_urun_onay().execute(ust_ref);
			}
		});

		dialog_irs_ayrinti.show();

		ArrayAdapter<String> adapterurunadi = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);

		urun_bilgi_et.setThreshold(1);
		urun_bilgi_et.setAdapter(adapterurunadi);

		// A long press treats the current text as an unknown barcode and opens the assignment
		// dialog; returning false lets the normal long-press handling go on.
		urun_bilgi_et.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				sayim_insert_barcode(urun_bilgi_et.getText().toString());

				return false;
			}
		});

		// Gaining focus clears the text, the found product and the suggestions, so hizli_ekle
		// cannot act on a product from an earlier scan.
		urun_bilgi_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					urun_bilgi_et.setText("");
					stok_array.removeAll(stok_array);
					stok_urun_adi_array.removeAll(stok_urun_adi_array);

				}
			}
		});

		urun_bul_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing is searched for empty text; a toast tells the user instead.
				if (urun_bilgi_et.getText().toString().equals("")) {

					Toast menu_toast = Toast.makeText(getApplicationContext(), "Aranacak kriter bulunamadı.", Toast.LENGTH_LONG);
					menu_toast.show();

				} else {
					// Cleared so only a new weighed-barcode match lets hizli_ekle exceed the
					// ordered amount.
					birim_barcode_kontrol = 0;
					// ON_OFF() "0" searches the local STOKLAR copy with urun_bul_barkod; other
					// values ask the server through on_malzeme_barcode.
					if (urun_kontrol.ON_OFF().toString().equals("0")) {

						if (urun_kontrol.ESASLI().toString().equals("1")) {

							// esasli_parcali guards the split below, which reads the first six
							// characters of the third part.
							if (urun_bilgi_et.getText().toString().contains("-") && esasli_parcali(urun_bilgi_et.getText().toString())) {

								String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");

								// A dashed entry is read as code-party-ddMMyy, e.g.
								// "ABC-P12-150324" gives barcode "ABC", esasli_partino "P12" and
								// esasli_stt "15.03.2024". Text with fewer than three parts or a
								// third part shorter than six characters is searched like text
								// without a dash.
								esasli_stt = urunbilgistrarry[2].toString().substring(0, 2) + "."
										+ urunbilgistrarry[2].toString().substring(2, 4) + ".20"
										+ urunbilgistrarry[2].toString().substring(4, 6);

								esasli_partino = urunbilgistrarry[1].toString();
								// Only the first part is searched as the barcode; party and date
								// are kept in fields until hizli_ekle uses them.
								urun_bul_barkod(urunbilgistrarry[0].toString());

							} else {

								esasli_stt = "";
								esasli_partino = "";
								urun_bul_barkod(urun_bilgi_et.getText().toString());

							}

						}

						else {
							urun_bul_barkod(urun_bilgi_et.getText().toString());

						}

					} else {

						if (urun_kontrol.ESASLI().toString().equals("1")) {

							if (urun_bilgi_et.getText().toString().contains("-")) {

								String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");
								// For the server search only the part before the first dash is
								// sent.
								new on_malzeme_barcode().execute(urunbilgistrarry[0].toString());
							} else {

								new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

							}

						}

						else {
							new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

						}

					}
					// The field is cleared right away; the server tasks finish later and fill the
					// dialog from their onPostExecute.
					urun_bilgi_et.setText("");
				}

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urun_bilgi_et.getWindowToken(), 0);

			}
		});

		// Delivery code field; hizli_ekle stores its text as DELVRY_CODE of the added line and
		// then clears it.
		final EditText text = (EditText) dialog_irs_ayrinti.findViewById(R.id.tes_kodu_et);

		tamam_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a found product (stok_array empty) it only tells that the product is not in the order.
				int kont = 0;

				// Lines are matched by the found product's CODE. TRACKTYPE "1" opens the lot
				// dialog without leaving the loop, "0" adds at once and stops, and other values
				// count as found but add nothing.
				for (int i = 0; i < irs_ayrinti_array.size() && !stok_array.isEmpty(); i++) {
					if (stok_array.get(0).get("CODE").toString().equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
						kont = 1;
						if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {
							Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);
						} else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("0")) {
							hizli_ekle("0", "");
							break;
						}
					}
				}
				if (kont == 0) {

					Toast menu_toast = Toast.makeText(getApplicationContext(), "Girdiğiniz ürün sipariş listesinde yok.", Toast.LENGTH_LONG);
					menu_toast.show();
                    ses_cal(R.raw.notnot);
				}
			}
		});

		irs_ayrinti_listview = (ListView) dialog_irs_ayrinti.findViewById(R.id.sip_list);
		irs_ayrinti_listview.setClipToPadding(false);

		// Built with the application context; it inflates one irs_ayrinti_list_item row per entry
		// of irs_ayrinti_array.
		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);

		urun_bilgi_et.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key-down of the enter or D-pad center key starts the search
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER:
						case KeyEvent.KEYCODE_ENTER:

						{

							// Same search as the button above, started by the enter or D-pad
							// center key; returning true consumes the key.
							birim_barcode_kontrol = 0;
							if (urun_kontrol.ON_OFF().toString().equals("0")) {

								if (urun_kontrol.ESASLI().toString().equals("1")) {

									if (urun_bilgi_et.getText().toString().contains("-") && esasli_parcali(urun_bilgi_et.getText().toString())) {

										String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");

										esasli_stt = urunbilgistrarry[2].toString().substring(0, 2) + "."
												+ urunbilgistrarry[2].toString().substring(2, 4) + ".20"
												+ urunbilgistrarry[2].toString().substring(4, 6);

										esasli_partino = urunbilgistrarry[1].toString();
										urun_bul_barkod(urunbilgistrarry[0].toString());

									} else {

										esasli_stt = "";
										esasli_partino = "";
										urun_bul_barkod(urun_bilgi_et.getText().toString());

									}

								}

								else {
									urun_bul_barkod(urun_bilgi_et.getText().toString());

								}

							} else {

								if (urun_kontrol.ESASLI().toString().equals("1")) {

									if (urun_bilgi_et.getText().toString().contains("-")) {

										String[] urunbilgistrarry = new String(urun_bilgi_et.getText().toString()).split("-");
										new on_malzeme_barcode().execute(urunbilgistrarry[0].toString());
									} else {

										new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

									}

								}

								else {
									new on_malzeme_barcode().execute(urun_bilgi_et.getText().toString());

								}

							}
							urun_bilgi_et.setText("");
							return true;
						}
						default:
							break;
					}
				}
				return false;
			}
		});

	}

    /**
     * Looks up the scan as a local STOKLAR barcode, fills stok_array and one unit-spinner entry
     * per matching row from BARCODEBIRIMI, and sets kks to 1 on a match. It replaces the Add
     * button's listener with one that matches lines through urun_code of the shown name. With the
     * quick-count box checked it adds at once, sending location-tracked items to Syeri_girisi.
     * With no match the same text is tried as a product name in n_stok_getir.
     */
    private void b_stok_getir(String barcode_str) {
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where BARCODE like ? and FRMNO LIKE ?  ",
                new String[]{barcode_str.toString(), firma_kodu.toString()});
        stok_array.removeAll(stok_array);
        birim_arr.removeAll(birim_arr);
        // stok_array is emptied and then replaced by a new list, so any holder of the old list
        // keeps an empty one.
        stok_array = new ArrayList<HashMap<String, Object>>();
        final TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
        int pp = 0;
        kks = 0;
        while (okunanlarstok.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            pp = 1;
            kks = 1;
            urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
            map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
            birim_arr.add(okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODEBIRIMI")).toString());
            stok_array.add(map1);
        }
        final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr);
        birim_spnr.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();

        Button tamam_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);

        tamam_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (kks == 1) {
                for (int i = 0; i < irs_ayrinti_array.size(); i++) {
                    // urun_code looks the product up again by its shown name, so two products with
                    // the same name resolve to the last row.
                    if (urun_code(urun_adi.getText().toString(), firma_kodu.toString()).equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
                        if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {

                            Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);

                        } else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("0")) {

                            hizli_ekle("0", "");
                        }

                    }
                }
            }
            }
        });

        final CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.urun_top_hiz_chck);
        // Quick count adds right after a successful lookup; unlike the Add button, TRACKTYPE "0"
        // items with LOCTRACKING "1" go to the stock-place dialog.
        if (hizlisay_chk.isChecked() && kks == 1) {

            for (int i = 0; i < irs_ayrinti_array.size(); i++) {
                if (urun_code(urun_adi.getText().toString(), firma_kodu.toString()).equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
                    if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {
                        Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);
                    } else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("0")) {
                        if (irs_ayrinti_array.get(i).get("LOCTRACKING").toString().equals("1")) {
                            Syeri_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString());

                        } else {
                            hizli_ekle("0", "");
                        }
                    }

                }
            }

        }
        if (pp == 0) {
            urun_adi.setText("Ürün bulunamadı");
            // The barcode text is retried as a product name.
            n_stok_getir(barcode_str);

        }
    }

    /**
     * Adds, or with the subtract box checked removes, the typed quantity on the first order line
     * whose CODE equals the found product's and which can still take it. The amount is converted
     * from the spinner unit to the line's unit through birim_arrayy, checked against the ordered
     * amount, written to the line and as a new URUN_KONTROL_TEMP row; with tracktype "1" the
     * pending lot picks for that item become lot lines. stok_array must hold a product and
     * birim_arrayy its units. The counted total at the bottom is refreshed on every call.
     */
    private void hizli_ekle(String tracktype, String lot) {
        EditText miktar_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);
        Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
        EditText tes_kodu_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.tes_kodu_et);
        AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
        CheckBox cikart_ch = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.cikar_check);

        if (miktar_et.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Lütfen miktar giriniz.", Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < irs_ayrinti_array.size(); i++) {
                // Rows where TOPLANAN already equals MIKTAR are skipped when adding, so a later row
                // with the same CODE receives the quantity.
                if (stok_array.get(0).get("CODE").toString().equals(irs_ayrinti_array.get(i).get("CODE").toString())
                        && (cikart_ch.isChecked() || !Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString())
                        .equals(Double.valueOf(irs_ayrinti_array.get(i).get("MIKTAR").toString())))) {
                    int klkl;
                    double cf2 = 0;
                    double cf1 = 0;
                    double cf22 = 0;
                    double cf12 = 0;
                    int pp = 0;
                    // cf2 and cf1 are the factors of the selected unit, cf22 and cf12 those of the
                    // line's unit; birim_arrayy CODE holds the unit name shown in the spinner.
                    for (pp = 0; pp<birim_arrayy.size(); pp++){
                        if (birim_spnr.getSelectedItem().toString().equals(birim_arrayy.get(pp).get("CODE"))){
                            cf2 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                            cf1 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                        }
                        if (irs_ayrinti_array.get(i).get("BIRIM").toString().equals(birim_arrayy.get(pp).get("CODE"))){
                            cf22 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                            cf12 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                        }
                    }

                    double anabirim =0;

                        anabirim =  (cf2 / cf1) * Double.valueOf(miktar_et.getText().toString());


                    // Example: line unit ADET (UINFO1 1, UINFO2 1), selected unit KOLI (UINFO1 1,
                    // UINFO2 12), typed 2 gives anabirim 24 and miktar_st 24.0.
                    String miktar_st = Double.valueOf(anabirim / (cf22 / cf12)).toString();
                    // The limit check takes the amount as cikart_ch will apply it; below zero is refused.
                    double stoplam = Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + (cikart_ch.isChecked() ? -1 : 1) * Double.valueOf(miktar_st.toString());
                    double smiktar = Double.valueOf(irs_ayrinti_array.get(i).get("MIKTAR").toString());
                    // With MIKTAR 30 and TOPLANAN 10, adding those 24 gives 34 and is refused
                    // unless the quantity came from a weighed barcode; removing 24 gives -14 and
                    // is always refused.
                    if (stoplam>smiktar || stoplam<0){
                        if (birim_barcode_kontrol==1 && stoplam>=0){
                            klkl =1;
                        }else {
                            klkl=2;
                        }

                    }
                    else {
                        klkl =1;
                    }
                    if (klkl==2){
                        Toast.makeText(getApplicationContext(), "Girilen Miktar Sipariş Miktarından Fazla Olamaz", Toast.LENGTH_LONG).show();
                        ses_cal(R.raw.fft);
                    }else {
                        if (klkl == 1) {

                            // A fresh map replaces the line so that TOPLANAN and SAY change while
                            // the other keys are copied; DELVRY_CODE takes the typed delivery
                            // code.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("MALZEMEADI", irs_ayrinti_array.get(i).get("MALZEMEADI").toString());
                            map.put("LOGICALREF", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
                            map.put("CODE", irs_ayrinti_array.get(i).get("CODE").toString());
                            map.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
                            map.put("MIKTAR", irs_ayrinti_array.get(i).get("MIKTAR").toString());
                            map.put("TRACKTYPE", irs_ayrinti_array.get(i).get("TRACKTYPE").toString());
                            map.put("LOCTRACKING", irs_ayrinti_array.get(i).get("LOCTRACKING").toString());
                            map.put("DELVRY_CODE", tes_kodu_et.getText().toString());
                            map.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                            map.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
                            map.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());
                            if (cikart_ch.isChecked()) {
                                map.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString())
                                        - Double.valueOf(miktar_st.toString()));
                            } else if (!cikart_ch.isChecked()) {
                                map.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString())
                                        + Double.valueOf(miktar_st.toString()));
                            }
                            map.put("PRODUCERCODE", irs_ayrinti_array.get(i).get("PRODUCERCODE").toString());
                            // SAY counts adds and removals alike.
                            map.put("SAY", Integer.valueOf(irs_ayrinti_array.get(i).get("SAY").toString()) + 1);
                            map.put("STOKDURUMU", irs_ayrinti_array.get(i).get("STOKDURUMU").toString());
                            SQLiteDatabase db = v1.getWritableDatabase();
                            ContentValues cv1 = new ContentValues();
                            cv1.put("UST_REF", ust_ref.toString());
                            cv1.put("LOGICALREF", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
                            cv1.put("TRACKTYPE", irs_ayrinti_array.get(i).get("TRACKTYPE").toString());
                            cv1.put("LOCTRACKING", irs_ayrinti_array.get(i).get("LOCTRACKING").toString());
                            cv1.put("DELVRY_CODE", tes_kodu_et.getText().toString());
                            cv1.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                            cv1.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
                            cv1.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());
                            if (cikart_ch.isChecked()) {
                                cv1.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) - Double.valueOf(miktar_st.toString()));
                            } else if (!cikart_ch.isChecked()) {
                                cv1.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(miktar_st.toString()));
                            }
                            cv1.put("PRODUCERCODE", irs_ayrinti_array.get(i).get("PRODUCERCODE").toString());
                            // Each add inserts a new row holding the running total rather than the
                            // change; WCF_irs_ayrinti replays these rows and the one read last for
                            // a LOGICALREF sets TOPLANAN.
                            db.insert("URUN_KONTROL_TEMP", null, cv1);


                            // Only when tracktype is "1": every seri_lot entry with this ITEMREF
                            // is written; seri_lot is then cleared, so the next lot pick starts anew.
                            for (int l = 0; l < seri_lot.size(); l++) {
                                if (seri_lot.get(l).get("ITEMREF").toString().equals(irs_ayrinti_array.get(i).get("ITEMREF").toString())) {
                                    if (tracktype.toString().equals("1")) {
                                        HashMap<String, Object> map6 = new HashMap<String, Object>();
                                        map6.put("UST_REF", ust_ref.toString());
                                        map6.put("SLTYPE", "1");
                                        map6.put("SLCODE", seri_lot.get(l).get("CODE").toString());
                                        map6.put("UNITCODE", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                        map6.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                        map6.put("IOCODE", "4");

                                        // The lot amount is converted the same way as the main
                                        // amount, from the selected unit to the line's unit,
                                        // before it is stored.
                                        double scf2 = 0;
                                        double scf1= 0;
                                        double scf22 = 0;
                                        double scf12 = 0;
                                        for (pp = 0; pp < birim_arrayy.size(); pp++){
                                            if (birim_spnr.getSelectedItem().toString().equals(birim_arrayy.get(pp).get("CODE"))){
                                                scf2 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                                                scf1 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                                            }
                                            if (irs_ayrinti_array.get(i).get("BIRIM").toString().equals(birim_arrayy.get(pp).get("CODE"))){
                                                scf22 = Double.valueOf(birim_arrayy.get(pp).get("UINFO2").toString());
                                                scf12 = Double.valueOf(birim_arrayy.get(pp).get("UINFO1").toString());
                                            }
                                        }

                                        double sanabirim =0;

                                            sanabirim =  (scf2 / scf1) * Double.valueOf(seri_lot.get(l).get("MIKTAR").toString());


                                        String smiktar_st = Double.valueOf(sanabirim / (scf22 / scf12)).toString();

                                        // The converted lot amount goes both into the submission
                                        // list and into URUN_KONTROL_LOT_TEMP, so a reopened order
                                        // restores it.
                                        map6.put("QUANTITY", Double.valueOf(smiktar_st));
                                        map6.put("INSLTRANSREF", seri_lot.get(l).get("INSLTRANSREF").toString());
                                        map6.put("INTRANSREF", seri_lot.get(l).get("INTRANSREF").toString());
                                        map6.put("UINFO1", seri_lot.get(l).get("UINFO1").toString());
                                        map6.put("UINFO2", seri_lot.get(l).get("UINFO2").toString());
                                        irs_ayrinti_lot_array.add(map6);
                                        ContentValues cv2 = new ContentValues();
                                        cv2.put("UST_REF", ust_ref.toString());
                                        cv2.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                        cv2.put("SLTYPE", "1");
                                        cv2.put("SLCODE", seri_lot.get(l).get("CODE").toString());
                                        cv2.put("UNITCODE", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                        cv2.put("IOCODE", "4");
                                        cv2.put("MIKTAR", Double.valueOf(smiktar_st));
                                        cv2.put("INSLTRANSREF", seri_lot.get(l).get("INSLTRANSREF").toString());
                                        cv2.put("INTRANSREF", seri_lot.get(l).get("INTRANSREF").toString());
                                        cv2.put("UINFO1", seri_lot.get(l).get("UINFO1").toString());
                                        cv2.put("UINFO2", seri_lot.get(l).get("UINFO2").toString());
                                        db.insert("URUN_KONTROL_LOT_TEMP", null, cv2);
                                    }


                                }

                            }
                            // seri_lot is emptied only after lot adds; for other adds its entries
                            // stay.
                            if (tracktype.toString().equals("1")) seri_lot.removeAll(seri_lot);
                            // Replaced at the same index so the list order and the adapter
                            // positions stay the same.
                            irs_ayrinti_array.remove(i);
                            irs_ayrinti_array.add(i, map);
                            // When ESASLI() returns "1", the amount is also accumulated per
                            // ITEMREF, PARTINO and SKT. In subtract mode it is taken off
                            // instead.
                            if (ESASLI().toString().equals("1")) {
                                int es_kont = 0;

                                for (int ll = 0; ll < izlenebilirlik_array.size(); ll++) {
                                    // An entry matches only when ITEMREF, party number and expiry
                                    // date are all equal; the updated entry is removed and
                                    // appended, so it moves to the end of the list.
                                    if (izlenebilirlik_array.get(ll).get("PARTINO").equals(esasli_partino.toString())
                                            && izlenebilirlik_array.get(ll).get("ITEMREF").equals(irs_ayrinti_array.get(i).get("ITEMREF").toString())
                                            && izlenebilirlik_array.get(ll).get("SKT").equals(esasli_stt.toString())) {

                                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                                        map1.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                        map1.put("MIKTAR", Double.valueOf((cikart_ch.isChecked() ? -1 : 1) * Double.valueOf(miktar_st.toString()) + Double.valueOf(izlenebilirlik_array.get(ll).get("MIKTAR").toString())).toString());
                                        map1.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                        map1.put("PARTINO", esasli_partino.toString());
                                        map1.put("SKT", esasli_stt.toString());
                                        izlenebilirlik_array.remove(ll);
                                        izlenebilirlik_array.add(map1);
                                        es_kont = 1;
                                        break;
                                    }
                                }
                                // A removal with no matching entry changes nothing here.
                                if (es_kont == 0 && !cikart_ch.isChecked()) {
                                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                                    map1.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
                                    map1.put("MIKTAR", miktar_st.toString());
                                    map1.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
                                    map1.put("PARTINO", esasli_partino.toString());
                                    map1.put("SKT", esasli_stt.toString());
                                    izlenebilirlik_array.add(map1);
                                }

                            }
                            // Setting the adapter again redraws the list from the updated
                            // irs_ayrinti_array.
                            irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
                            // Quantity resets to 1 for the next scan, the sound confirms the add,
                            // and the break stops after one line.
                            miktar_et.setText("1");
                            urun_bilgi_et.setText("");
                            tes_kodu_et.setText("");
                            ses_cal(R.raw.know);
                            break;
                        }
                    }


                }
            }
        }
        // The sum of SAY over all lines is shown as a decimal, for example 3.0, and is recomputed
        // even when nothing was added.
        Double saysay = 0.0;
        for (int y = 0; y < irs_ayrinti_array.size(); y++) {
            saysay = saysay + Double.valueOf(irs_ayrinti_array.get(y).get("SAY").toString());
        }
        TextView saytop_tv = (TextView) dialog_irs_ayrinti.findViewById(R.id.sayilan_tv);
        saytop_tv.setText(Double.valueOf(saysay).toString());

    }
    /**
     * Looks products up by exact name for this firm and fills stok_array, with ITEMREF taken from
     * LOGICALREF; the unit spinner is not touched. kks is set to 1 only on a match, and the name
     * view shows a not-found text otherwise.
     */
    private void n_stok_getir(String name_str) {
        SQLiteDatabase db = v1.getReadableDatabase();
        Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where NAME like ? and FRMNO LIKE ?  ",
                new String[]{name_str.toString(), firma_kodu.toString()});
        stok_array.removeAll(stok_array);
        stok_array = new ArrayList<HashMap<String, Object>>();
        final TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
        int pp = 0;
        while (okunanlarstok.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            pp = 1;
            kks = 1;
            urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
            map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
            map1.put("ITEMREF", okunanlarstok.getString(okunanlarstok.getColumnIndex("LOGICALREF")).toString());
            okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString();
            stok_array.add(map1);
        }

        if (pp == 0) {
            urun_adi.setText("Ürün bulunamadı");
        }
    }

	/**
	 * Loads the units of one item by ITEMREF from local BIRIMLER into birim_arrayy and the unit
	 * spinner, preselects barkod_birimi and, with the quick-count box checked, adds the product at
	 * once. It is the local counterpart of on_birimler and needs dialog_irs_ayrinti and, for the
	 * quick add, a product in stok_array.
	 */
	private void birim_getir(String itemref, String barkod_birimi) {
		final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);

		SQLiteDatabase db2 = v22.getReadableDatabase();
		Cursor okunanlarbirim = db2.rawQuery("select CODE,BIRIM,UINFO1,UINFO2 from BIRIMLER where  ITEMREF like ? "
				+ " and FRMNO LIKE ?  " + " ", new String[] { itemref.toString(), firma_kodu.toString() });

		int y = 0;
		HashMap<String, Object> map4;
		birim_arrayy = new ArrayList<HashMap<String, Object>>();
		birim_arr = new ArrayList<String>();
		while (okunanlarbirim.moveToNext()) {

			map4 = new HashMap<String, Object>();
			map4.put("CODE",
					okunanlarbirim.getString(okunanlarbirim
							.getColumnIndex("BIRIM"))
							.toString());

			map4.put("UINFO1",
					okunanlarbirim.getString(okunanlarbirim
							.getColumnIndex("UINFO1"))
							.toString());

			map4.put("UINFO2",
					okunanlarbirim.getString(okunanlarbirim
							.getColumnIndex("UINFO2"))
							.toString());
			birim_arrayy.add(map4);
			birim_arr.add(okunanlarbirim.getString(okunanlarbirim
					.getColumnIndex("BIRIM")).toString());
			y++;
		}
		okunanlarbirim.close();
		try {
			ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(
					this,
					android.R.layout.simple_list_item_1, birim_arr);
			birim_spnr.setAdapter(birim_adp);
			birim_adp.notifyDataSetChanged();

			// There is no break, so if a unit name appears twice the last index is selected.
			for (int kk = 0; kk < birim_arr.size(); kk++) {
				if (birim_arr
						.get(kk)
						.equals(barkod_birimi.toString()))
					birim_spnr.setSelection(kk);
			}
			CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti
					.findViewById(R.id.urun_top_hiz_chck);
			// Quick count uses the same line matching as the Add button; lot-tracked items open
			// the lot dialog, location-tracked ones the stock-place dialog, and otherwise the
			// product is added and the loop stops.
			if (hizlisay_chk.isChecked()) {
				int kont = 0;
				for (int i = 0; i < irs_ayrinti_array.size(); i++)
					if (stok_array.get(0).get("CODE").toString()
							.equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
						kont = 1;
						if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {
							Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);
						} else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString()
								.equals("0")) {
							if (!irs_ayrinti_array.get(i).get("LOCTRACKING").toString()
									.equals("1")) {
								hizli_ekle("0", "");
								break;
							}
							Syeri_girisi(irs_ayrinti_array.get(i).get("ITEMREF")
									.toString());
						}
					}

				if (kont == 0) {
					Toast.makeText(getApplicationContext(),
									"Girdiğiniz ürün sipariş listesinde yok.",
									Toast.LENGTH_LONG).show();

					ses_cal(R.raw.notnot);
				}
			}
		} catch (Exception ex) {
			// Failures here, such as an empty stok_array during the quick add, are only logged.
			Log.e("Hata", ex.toString());
		}
	}

	/**
	 * Host part of every service URL, from the last AYARLAR row; each task reads it when it
	 * starts, so a changed setting applies to the next request.
	 */
	static String SERVER() {
		String server = null;

		SQLiteDatabase db1 = v22.getReadableDatabase();

		Cursor okunanlaruser1 = db1.rawQuery(
				"SELECT SERVER FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			server = okunanlaruser1.getString(okunanlaruser1
					.getColumnIndex("SERVER")).toString();
		}
		okunanlaruser1.close();
		return server;
	}

	/**
	 * True when the text has at least three dash parts and the third has six or more characters,
	 * the shape the date parsing in irs_ayrinti needs. split drops trailing empty parts, so A-B-
	 * counts as two.
	 */
	private static boolean esasli_parcali(String s) {
		String[] parca = s.split("-");
		return parca.length > 2 && parca[2].length() >= 6;
	}

	/**
	 * Doubles each single quote so a value can sit inside a quoted literal in the SQL text sent to
	 * the service; it's becomes it''s. Nothing else is changed.
	 */
	private static String sqlLiteral(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Sends every entry of izlenebilirlik_array as its own INSERT into IZLENEBILIRLIK through
	 * GetSqlDataJson, counting a send as done when the reply parses as a JSON array. WCF_urun_onay
	 * starts it after a successful dispatch. It reads ust_ref and kullaniciref when it runs, so it
	 * relies on them still holding the confirmed order.
	 */
	public class iz_insert extends AsyncTask<String, Void, Void> {
		/**
		 * Progress dialog shown while the records are sent and dismissed in onPostExecute.
		 */
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String durum, poz, sonuc;
		int gonderilen = 0;

		@Override
		protected void onPostExecute(Void result) {
			try {
				// only checks that the response parses as JSON
				new JSONArray(sonuc);
			} catch (Exception ex) {
				Log.e("Hata", ex.toString());
			}
			// A warning appears if any record did not get a JSON reply; records are not retried.
			if (gonderilen < izlenebilirlik_array.size()) {
				Toast.makeText(getApplicationContext(), "İzlenebilirlik kayıtları gönderilemedi.", Toast.LENGTH_LONG).show();
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				for (int kk = 0; kk < izlenebilirlik_array.size(); kk++) {
					// The URL and token are rebuilt for each record, so a record sent after
					// midnight uses the new day's token.
					String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";

					DateFormat dateFormat2 = new SimpleDateFormat("dd.MM.yyyy");

					Calendar c = Calendar.getInstance();

					String s = dateFormat2.format(c.getTime());
					String crypto = "";

					final char[] hexArray = "0123456789ABCDEF".toCharArray();
					MessageDigest digest;

					// service token: MD5 of today's date as uppercase hex
					try {
						digest = MessageDigest.getInstance("MD5");

						digest.update(s.getBytes());
						byte[] messageDigest = digest.digest();

						char[] hexChars = new char[messageDigest.length * 2];
						for (int j = 0; j < messageDigest.length; j++) {
							int v = messageDigest[j] & 0xFF;
							hexChars[j * 2] = hexArray[v >>> 4];
							hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						}
						for (int i = 0; i < hexChars.length; i++)
							crypto = crypto + hexChars[i];

					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}

					PropertyInfo parametrecrypto = new PropertyInfo();

					parametrecrypto.name = "crypto";
					parametrecrypto.setValue(crypto.toString());
					parametrecrypto.type = PropertyInfo.STRING_CLASS;

					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name = "sqlquery";

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Calendar cc = Calendar.getInstance();

					// KAYITTARIHI is the device's local time as yyyy-MM-dd HH:mm:ss.
					String s2 = dateFormat.format(cc.getTime());

					// Each value passes through sqlLiteral; DURUM is always '1' and ACIKLAMA
					// empty.
					parametreinvoicelist.setValue("INSERT INTO ["
							+ SYSTEM_VT().toString()
									+ "].[dbo].[IZLENEBILIRLIK]\n"
									+ "           ([SIPREF]\n"
									+ "           ,[ITEMREF]\n"
									+ "           ,[MIKTAR]\n"
									+ "           ,[BIRIM]\n"
									+ "           ,[PARTINO]\n"
									+ "           ,[SKT]\n"
									+ "           ,[USERREF]\n"
									+ "           ,[KAYITTARIHI]"
									+ "           ,[DURUM] ,[ACIKLAMA])\n"
									+ "     VALUES\n"
									+ "           ('"
									+ sqlLiteral(ust_ref.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("ITEMREF")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("MIKTAR")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("BIRIM")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("PARTINO")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("SKT")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(kullaniciref.toString())
									+ "'\n           ,'"
									+ sqlLiteral(s2.toString())
									+ "'"
									+ "           ,'1','')"
									);
					parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
					SoapObject request = new SoapObject(
							"http://LogoTransferService", "GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.bodyOut = request;
					// dotNet switches ksoap2 to the conventions expected by .NET web services, and
					// debug keeps the raw request and response text on the transport.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);

					androidHttpTransport.debug = true;

					try {
						androidHttpTransport
						.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
								envelope);
						sonuc = envelope.getResponse().toString();
						new JSONArray(sonuc);
						// A record counts only when the call returned and its reply parsed.
						gonderilen++;

					} catch (Exception e) {
						e.printStackTrace();
					}


				}

			} catch (Exception ex) {
				Log.e("Hata-1 Sayım Background" + "", ex.toString());
			}
			return null;
		}
	}

	/**
	 * Loads the units of an item from the server: params[0] is the item LOGICALREF and params[1]
	 * the unit to preselect. Each JSON row becomes a spinner entry and a birim_arrayy map with its
	 * conversion factors, and with the quick-count box checked the product is added at once, as in
	 * birim_getir.
	 */
	public class on_birimler extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String birim_barkod, sonuc;

		@Override
		protected void onPostExecute(Void result) {
			JSONArray jArr = null;

			final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
			try {
				birim_arr = new ArrayList<String>();
				birim_arrayy = new ArrayList<HashMap<String, Object>>();
				// A null or non-JSON reply throws here and is only logged in the catch below.
				jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map1 = new HashMap<String, Object>();
					map1.put("CODE", cson.get("CODE").toString());
					map1.put("UINFO1", cson.get("UINFO1").toString());
					map1.put("UINFO2", cson.get("UINFO2").toString());
					birim_arr.add(j, cson.get("CODE").toString());
					birim_arrayy.add(j, map1);
				}

				ArrayAdapter<String> birim_adp = new ArrayAdapter<String>( urun_kontrol.this,
								android.R.layout.simple_list_item_1,
								birim_arr);
				birim_spnr.setAdapter(birim_adp);
				birim_adp.notifyDataSetChanged();

				// There is no break, so the last equal unit name is selected.
				for (int kk = 0; kk < birim_arr.size(); kk++){
					if( birim_arr.get(kk).equals(birim_barkod.toString()))
						birim_spnr.setSelection(kk);
				}
				CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti .findViewById(R.id.urun_top_hiz_chck);
				if (hizlisay_chk.isChecked()) {
					int kont = 0;
					for (int i = 0; i < irs_ayrinti_array.size(); i++)
						if (stok_array.get(0).get("CODE").toString().equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
							kont = 1;
							if (irs_ayrinti_array.get(i).get("TRACKTYPE")
									.toString().equals("1")) {

								Lot_girisi(irs_ayrinti_array.get(i)
										.get("ITEMREF").toString(), 1);
							} else if (irs_ayrinti_array.get(i)
									.get("TRACKTYPE").toString().equals("0")) {
								if (!irs_ayrinti_array.get(i)
										.get("LOCTRACKING").toString()
										.equals("1")) {

									hizli_ekle("0", "");
									break;
								}

								Syeri_girisi(irs_ayrinti_array.get(i)
										.get("ITEMREF").toString());
							}
						}

					if (kont == 0) {
						Toast.makeText(getApplicationContext(),
								"Girdiğiniz ürün sipariş listesinde yok.",
								Toast.LENGTH_LONG).show();

						ses_cal(R.raw.notnot);
					}
				}
			} catch (Exception ex) {
				Log.e("Hata", ex.toString());
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Kept for onPostExecute, which preselects this unit in the spinner.
				birim_barkod = params[1];

				String URL = "http://" + SERVER().toString()
						+ "/LogoTransferService/service";

				DateFormat dateFormat2 = new SimpleDateFormat("dd.MM.yyyy");

				Calendar c = Calendar.getInstance();

				String s = dateFormat2.format(c.getTime());
				String crypto = "";

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				MessageDigest digest;

				// service token: MD5 of today's date as uppercase hex
				try {
					digest = MessageDigest.getInstance("MD5");

					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];
					for (int j = 0; j < messageDigest.length; j++) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					for (int i = 0; i < hexChars.length; i++)
						crypto = crypto + hexChars[i];

				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();

				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				// Asks for the unit lines of the item's unit set, each joined to that item's own
				// conversion factors; the item reference has its quotes doubled.
				parametreinvoicelist
						.setValue("\tselect UINFO1=ITMUNITA.CONVFACT1 ,    UINFO2=ITMUNITA.CONVFACT2,BR.CODE from ["
								+ LOGO_FRM_DB(firma_kodu.toString())
								+ "].[dbo]. LG_"
								+ firma_kodu.toString()
								+ "_UNITSETL BR LEFT JOIN ["
								+ LOGO_FRM_DB(firma_kodu.toString())
								+ "].[dbo]. LG_"
								+ firma_kodu.toString()
								+ "_ITEMS ITEMS ON BR.UNITSETREF=ITEMS.UNITSETREF "
								+ " LEFT JOIN  ["
								+ LOGO_FRM_DB(firma_kodu.toString())
								+ "].[dbo]. LG_"
								+ firma_kodu.toString()
								+ "_ITMUNITA AS ITMUNITA ON ITMUNITA.UNITLINEREF=BR.LOGICALREF AND ITEMREF=ITEMS.LOGICALREF  "
								+ "  WHERE ITEMS.LOGICALREF='"+sqlLiteral(params[0])+"' ");

				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject(
						"http://LogoTransferService", "GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.debug = true;

				try {
					androidHttpTransport
							.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
									envelope);
					sonuc = envelope.getResponse().toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception ex) {
				Log.e("Hata-1 Sayım Background" + "", ex.toString());
			}
			return null;
		}
	}

	/**
	 * Server lookup of a scanned barcode. Matching rows fill stok_array and the name view; with a
	 * match on_birimler loads the units with the barcode unit preselected. With none, a scan of
	 * seven or more characters is retried as a weighed barcode through on_malzeme_birim_barcode,
	 * and a shorter one ends in a not-found toast.
	 */
	public class on_malzeme_barcode extends AsyncTask<String, Void, Void> {
		
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String sonuc;
		String aranan_barkod;
		@Override
		protected void onPostExecute(Void result) {
			try{
				
				TextView urun_adi= (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
				
				 stok_array = new ArrayList<HashMap<String,Object>>();
				 // The toast only informs; the parse below then throws on null and the catch logs
				 // it.
				 if(sonuc == null){
					 Toast.makeText(urun_kontrol.this, "Sunucudan yanıt alınamadı", Toast.LENGTH_SHORT).show();
				 }
				 JSONArray jArr = new JSONArray(sonuc);
				 String stok_ref="";
				 String birim_barkod="";
				 for (int j = 0; j < jArr.length(); j++)
		          {
		              JSONObject cson = jArr.getJSONObject(j);
		
		              HashMap<String, Object> map;
		
		
		              map = new HashMap<String, Object>();
		              map.put("LOGICALREF", cson.get("LOGICALREF").toString());
		              map.put("BARCODE", cson.get("BARCODE").toString());
		              map.put("CODE", cson.get("CODE").toString());
		              map.put("NAME", cson.get("NAME").toString());
		              map.put("KDV", cson.get("KDV").toString());
		              map.put("ANABIRIM", cson.get("ANABIRIM").toString());
		              map.put("BARKODBIRIM", cson.get("BARKODBIRIM").toString());
		              map.put("WBARCODESHIFT", cson.get("WBARCODESHIFT").toString());
		              map.put("TRACKTYPE", cson.get("TRACKTYPE").toString());
		
		              
		              if(cson.get("STOKDURUMU").toString().equals("null")){
		            	  map.put("STOKDURUMU", "0");
		              }
		              else{
		            	  map.put("STOKDURUMU", cson.get("STOKDURUMU").toString());

		              }
		
		                 stok_ref = cson.get("LOGICALREF").toString();
		                 birim_barkod = cson.get("BARKODBIRIM").toString();
		              stok_array.add(map);
		          	  urun_adi.setText(cson.get("CODE").toString() + "---" +  cson.get("NAME").toString());
		
		
		          }
				 
				// no direct barcode match: retry with the first 7 digits as a weighed-item barcode
                if(stok_ref.toString().equals("") && aranan_barkod.length() < 7){
                	 Toast.makeText(urun_kontrol.this, "Ürün bulunamadı", Toast.LENGTH_SHORT).show();
                }
                else if(stok_ref.toString().equals("")){
                	 new on_malzeme_birim_barcode().execute(aranan_barkod.toString().substring(0, 7),aranan_barkod.toString());

                }
                else{
                	 new on_birimler().execute(stok_ref,birim_barkod);

                }
			}catch(Exception e){
				Log.e("Hata", e.toString());
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				// Kept in a field because onPostExecute needs the scan; AsyncTask makes values set
				// in doInBackground visible there.
				aranan_barkod = params[0];
				String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();

				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";

				// service token: MD5 of today's date as uppercase hex
				try {
					MessageDigest digest = java.security.MessageDigest
							.getInstance("MD5");
					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];

					for (int j = 0; j < messageDigest.length; j++) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}

					for (int i = 0; i < hexChars.length; i++) {
						crypto = crypto + hexChars[i];
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue("SELECT  UN.WBARCODESHIFT, UN.BARCODE,\n"+
						                      " IT.CODE,\n"+
											  " IT.LOGICALREF,\n"+
						                      " IT.NAME,\n"+
											  " IT.TRACKTYPE,\n"+
						                     "KDV=IT.VAT ,\n"+
											 " br.CODE AS ANABIRIM,\n"+
						                    "STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambarnr.toString()+"' AND STOCKREF=IT.LOGICALREF),\n"+
											 "BARKODBIRIM.CODE AS BARKODBIRIM\n"+
						                     "  FROM  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_ITEMS " +
											 "AS IT LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF" +
											 " LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n " +
											 "LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE "+
						                     " IT.ACTIVE=0  and UN.BARCODE like '"+(params[0] == null ? null : params[0].replace("'", "''"))+"'"
											);
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject(
						"http://LogoTransferService", "GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;

				try {

					androidHttpTransport
							.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
									envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());

			}

			return null;
		}

	}
	
	/**
	 * Server lookup for a weighed barcode: params[0] is the seven-character prefix matched as the
	 * barcode and params[1] the full scan whose remaining digits hold the quantity. Each match
	 * fills stok_array, the name view and the quantity field, then on_birimler loads the units.
	 */
	public class on_malzeme_birim_barcode extends AsyncTask<String, Void, Void> {
		
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String sonuc;
		String aranan_barkod;
		@Override
		protected void onPostExecute(Void result) {
			try{
				EditText miktar_et= (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);
				
				TextView urun_adi= (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
				stok_array = new ArrayList<HashMap<String,Object>>();
				 if(sonuc == null){
					 Toast.makeText(urun_kontrol.this, "Sunucudan yanıt alınamadı", Toast.LENGTH_SHORT).show();
				 }
				 JSONArray jArr = new JSONArray(sonuc);
				 String stok_ref="";
				 String birim_barkod="";
				 for (int j = 0; j < jArr.length(); j++)
		          {
		              JSONObject cson = jArr.getJSONObject(j);
		
		              HashMap<String, Object> map;
		
		
		              map = new HashMap<String, Object>();
		              map.put("LOGICALREF", cson.get("LOGICALREF").toString());
		              map.put("BARCODE", cson.get("BARCODE").toString());
		              map.put("CODE", cson.get("CODE").toString());
		              map.put("NAME", cson.get("NAME").toString());
		              map.put("KDV", cson.get("KDV").toString());
		              map.put("ANABIRIM", cson.get("ANABIRIM").toString());
		              map.put("BARKODBIRIM", cson.get("BARKODBIRIM").toString());
		              map.put("WBARCODESHIFT", cson.get("WBARCODESHIFT").toString());
		              map.put("TRACKTYPE", cson.get("TRACKTYPE").toString());
		              
		              if(cson.get("STOKDURUMU").toString().equals("null")){
		            	  map.put("STOKDURUMU", "0");
		              }
		              else{
		            	  map.put("STOKDURUMU", cson.get("STOKDURUMU").toString());

		              }
		
		                stok_ref = cson.get("LOGICALREF").toString();
		                 birim_barkod = cson.get("BARKODBIRIM").toString();
		                 stok_array.add(map);
		 	             urun_adi.setText(cson.get("CODE").toString() + "---" +  cson.get("NAME").toString());
		
		                 //miktar hesapla 
		                   String birim = aranan_barkod.toString().substring(7, aranan_barkod.length()-1);
		                   
		                   // Example: the scan 2901234012345 with WBARCODESHIFT 2 gives birim
		                   // 01234, integer part 012 as 12 and decimals 34, so the field shows
		                   // 12.34; the last character of the scan is not used.
		                   int logo_ondalik = Integer.valueOf(cson.get("WBARCODESHIFT").toString());
		                   int virgul_once =Integer.valueOf(birim.toString().substring(0, birim.length()-logo_ondalik)) ;
		                   int virgul_sonrasi =Integer.valueOf(birim.toString().substring(birim.length()-logo_ondalik, birim.length())) ;
		                   
		                   miktar_et.setText(Integer.valueOf(virgul_once).toString() + "." + String.format("%0" + logo_ondalik + "d", virgul_sonrasi));
		                   
		
		          }
				 
				 
				
                 // Started whether or not a row came back; with none, stok_ref is empty.
                 new on_birimler().execute(stok_ref,birim_barkod);
			}catch(Exception e){
				Log.e("Hata", e.toString());
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				aranan_barkod = params[1];
				String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();

				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";

				// service token: MD5 of today's date as uppercase hex
				try {
					MessageDigest digest = java.security.MessageDigest
							.getInstance("MD5");
					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];

					for (int j = 0; j < messageDigest.length; j++) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}

					for (int i = 0; i < hexChars.length; i++) {
						crypto = crypto + hexChars[i];
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue("SELECT  UN.WBARCODESHIFT, UN.BARCODE,\n"+
						                      " IT.CODE,\n"+
											  " IT.LOGICALREF,\n"+
						                      " IT.NAME,\n"+
											  " IT.TRACKTYPE,\n"+
						                     "KDV=IT.VAT ,\n"+
											 " br.CODE AS ANABIRIM,\n"+
						                    "STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambarnr.toString()+"' AND STOCKREF=IT.LOGICALREF),\n"+
											 "BARKODBIRIM.CODE AS BARKODBIRIM\n"+
						                     "  FROM  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_ITEMS " +
											 "AS IT LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF" +
											 " LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n " +
											 "LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE "+
						                     " IT.ACTIVE=0  and UN.BARCODE like '"+(params[0] == null ? null : params[0].replace("'", "''"))+"'"
											);
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject(
						"http://LogoTransferService", "GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;

				try {

					androidHttpTransport
							.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
									envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());

			}

			return null;
		}

	}

	/**
	 * Shows one row per order line from irs_ayrinti_array: name, code, unit, open amount,
	 * collected total, producer code, add count and stock on hand. A long press offers deletion of
	 * the line's collected data.
	 */
	class irs_ayrinti_adapter extends BaseAdapter {
		
		    //tanımlamalar
		    private Context mContext;
		   

		    public irs_ayrinti_adapter(Context c) {
		                    super(); 
		                    mContext=c;
		    }

		    public int getCount() {
		                    return irs_ayrinti_array.size();
		    }

		    public Object getItem(int position) {
		                    return irs_ayrinti_array.get(position);
		    }

		    public long getItemId(int position) {
		                    return position;
		    }

		    @SuppressLint("NewApi")
			public View getView(final int position, View convertView, ViewGroup parent) {
		    	//burada her biri tabloda bir satıra denk gelecek olan view item yapısı oluşturulur
				try{
		            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            if (convertView==null) 
		            convertView=inflater.inflate(R.layout.irs_ayrinti_list_item, null);
				
		            //başlıkların tanımlanması
		        TextView urun_adi_tv = (TextView)convertView.findViewById(R.id.malzeme_adi_tv);
		        TextView irs_tar_tv = (TextView)convertView.findViewById(R.id.irs_tarih_tv);
		        TextView birim_tv = (TextView)convertView.findViewById(R.id.birim_tv);
		        TextView miktar_tv = (TextView)convertView.findViewById(R.id.miktar_tv);
		        TextView toplanan_tv = (TextView)convertView.findViewById(R.id.toplanan_tv);
		        TextView stok_mik = (TextView)convertView.findViewById(R.id.irs_ayrinti_stok_mik);
		        TextView p_tv = (TextView)convertView.findViewById(R.id.p_tv);
		        TextView say_tv = (TextView)convertView.findViewById(R.id.say_tv);
		        LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.item_ln);
		        
		        // DecimalFormat follows the device locale, so a comma separator is replaced
		        // afterwards; 2.5 shows as 2.50 either way.
		        DecimalFormat df = new DecimalFormat("##0.00");
		        
		    	//verileri alıp elemanları belirlediğimiz değişkenlere atıyoruz
		        urun_adi_tv.setText(  irs_ayrinti_array.get(position).get("MALZEMEADI").toString()); 
		        irs_tar_tv.setText( irs_ayrinti_array.get(position).get("CODE").toString());
		        birim_tv.setText( irs_ayrinti_array.get(position).get("BIRIM").toString());
		        miktar_tv.setText( irs_ayrinti_array.get(position).get("MIKTAR").toString());
		        toplanan_tv.setText( df.format(Double.valueOf( irs_ayrinti_array.get(position).get("TOPLANAN").toString())).toString().replace(",", "."));
		        p_tv.setText(irs_ayrinti_array.get(position).get("PRODUCERCODE").toString() );
		        say_tv.setText( irs_ayrinti_array.get(position).get("SAY").toString());
		        stok_mik.setText( df.format(Double.valueOf( irs_ayrinti_array.get(position).get("STOKDURUMU").toString())).toString().replace(",", "."));
		        LinearLayout ytyt_ln = (LinearLayout)convertView.findViewById(R.id.ytytyt_ln);

		         // Lines whose total rounds to 0.00 get one colour pair and lines with anything
		         // collected another; 0.004 also counts as untouched.
		         if(df.format(Double.valueOf( irs_ayrinti_array.get(position).get("TOPLANAN").toString())).toString().replace(",", ".").equals("0.00")) { 
		        	 convertView.setBackgroundColor(Color.parseColor("#00181818"));
			          

		        	 ytyt_ln.setBackgroundColor(Color.parseColor("#CDDC39"));	
		         }else{ 
			     ytyt_ln.setBackgroundColor(Color.parseColor("#03A9F4"));	
			        	 convertView.setBackgroundColor(Color.parseColor("#03A9F4"));	
			         }  
		         
		         
		         
		         convertView.setOnLongClickListener(new View.OnLongClickListener() {        
		    	    	public boolean onLongClick(View v) {
		    	    		
		    	    		 PopupMenu popupMenu = new PopupMenu(urun_kontrol.this,v);
		    	    		 popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		    					@Override
		    					public boolean onMenuItemClick(MenuItem item) {
		    						
		    						boolean islem_basarili_mi=false;
		    						
		    						switch (item.getItemId()) {

		    						case R.id.urun_kotrol_sil :{
		    							islem_basarili_mi=true;
		    							
		    							 AlertDialog.Builder alert_report1 = new AlertDialog.Builder(urun_kontrol.this);
		    							 alert_report1.setTitle("Kayıt Silme");
		    							alert_report1.setMessage("Bu kaydı silmek istiyormusunuz?");
		    							alert_report1.setIcon(R.drawable.unlem);
		    							alert_report1.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														
														SQLiteDatabase db = v1.getReadableDatabase();
														 // Removes every temp row of this line and every lot
														 // temp row of its item for the open order, then
														 // closes the dialog and rebuilds it from the server
														 // and the remaining temp rows; seri_lot is emptied
														 // as well.
														 db.delete("URUN_KONTROL_TEMP", " UST_REF LIKE ? and " +  
														 "  LOGICALREF "+" LIKE ?  " , new String[]{ust_ref.toString(), irs_ayrinti_array.get(position).get("LOGICALREF").toString()});
														 db.delete("URUN_KONTROL_LOT_TEMP", " UST_REF LIKE ? and " +  
																 "  ITEMREF "+" LIKE ?  " , new String[]{ust_ref.toString(), irs_ayrinti_array.get(position).get("ITEMREF").toString()});
														
														
														dialog_irs_ayrinti.dismiss();	
														seri_lot.removeAll(seri_lot);
														
														
														new WCF_irs_ayrinti().execute(ust_ref.toString(),ambarnr.toString(),cariadi_str);
														
														
													}
													 
												});
		    							alert_report1.setNegativeButton("Hayır",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														
														
														
													}
													 
												});
		    							 alert_report1.show();

		    						}
		    							break;
		    						default:
		    							break;
		    						}
		    						
		    						
		    						// True only for the delete item, telling the menu the click
		    						// was handled.
		    						return islem_basarili_mi;
		    					}
		    				});
		    	    		 
		    	    		 popupMenu.inflate(R.menu.popup_menu_urun_kontrol);
		    	    		 popupMenu.show();
		    	    		
		    	    		return false;
		    	    	}
		    	    });
		    			
		        } catch(Exception e){}
		                    // An exception while binding is swallowed and the row is returned as
		                    // far as it got.
		                    return convertView;
		    }

			
	}

	/**
	 * Fetches the lines of one order from the server, the params being order reference, warehouse
	 * number and customer text. In the background it then overlays collected totals from
	 * URUN_KONTROL_TEMP and loads saved lot lines from URUN_KONTROL_LOT_TEMP, and onPostExecute
	 * opens the dialog through irs_ayrinti.
	 */
	public class WCF_irs_ayrinti extends AsyncTask < String , Void , Void> {

		private ProgressDialog dialog = new ProgressDialog( urun_kontrol.this);
		String sonuc;
	   	String refno;
	   	String ambar;
	   	String cariadi;
	   	String str;

		/**
		 * Runs even when the fetch failed, so the dialog may open with an empty line list.
		 */
		protected void onPostExecute(Void result) {

			try {
   		       		irs_ayrinti(refno,ambar,cariadi);

		        } catch (Exception e) {
		        	Log.e("Hata-2 Cari Card", e.toString());
		        }

			dialog.dismiss();

			super.onPostExecute(result);

		}

		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		protected Void doInBackground( String... params) {
			
		//	params[0] --> irsaliye refno
			refno=params[0];
			ambar=params[1];
			cariadi=params[2];
					
		try{	
			
			String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
			String Method = "GetSqlDataJson";
			String Namespace = "http://LogoTransferService";
			String NamespaceMethod = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";

        	DateFormat dateFormat;
        	dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            Calendar c = Calendar.getInstance();

            dateFormat.format(c.getTime());

 			final char[] hexArray = "0123456789ABCDEF".toCharArray();
 			String crypto = "";
 			// The token is built the same way as in the other tasks, from today's date.
 			try {

 				MessageDigest digest = MessageDigest.getInstance("MD5");
 				digest.update(dateFormat.format(c.getTime()).getBytes());
 				byte[] messageDigest = digest.digest();

 				char[] hexChars = new char[messageDigest.length * 2];
 				for (int j = 0; j < messageDigest.length; j++) {
 					int v = messageDigest[j] & 0xFF;
 					hexChars[j * 2] = hexArray[v >>> 4];
 					hexChars[j * 2 + 1] = hexArray[v & 0x0F];
 				}

 				for (int i = 0; i < hexChars.length; i++)
 					crypto += hexChars[i];
 			} catch (NoSuchAlgorithmException e) {
 				e.printStackTrace();
 			}
			
 			PropertyInfo parametrecrypto = new PropertyInfo();
			parametrecrypto.name = "crypto";
			parametrecrypto.setValue(crypto);
			parametrecrypto.type = PropertyInfo.STRING_CLASS;
		

			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.name = "sqlquery";
			// MIKTAR is the open amount (1-CLOSED)*(AMOUNT-SHIPPEDAMOUNT): 50 ordered and 20
			// shipped gives 30, and a closed line gives 0. Cancelled lines and lines of other
			// types are skipped, and stock on hand is summed for the given warehouse.
			parametreinvoicelist.setValue("SELECT \n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [MALZEMEADI]=ITEMS.NAME, \n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[CODE]=ITEMS.CODE,\n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[PRODUCERCODE]=ITEMS.PRODUCERCODE,\n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [LOGICALREF]=ORFLINE.LOGICALREF,\n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[BIRIM]=UNITSETL.CODE, \n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [CONVFACT1]=UINFO1, \n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [CONVFACT2]=UINFO2, \n"+
										
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[MIKTAR]= (1-CLOSED)*(AMOUNT-SHIPPEDAMOUNT) ,"+
										"ITEMS.TRACKTYPE "+
										",ITEMS.LOCTRACKING,ITEMS.LOGICALREF as ITEMREF," +
										"STOKDURUMU=(SELECT  SUM(ONHAND) " +
										" FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambar.toString()+"' AND STOCKREF=ITEMS.LOGICALREF)" +
										"\n\t\t\t\t\t\t\t\t\t\t\t\t \t\t  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_ORFLINE ORFLINE \n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t   LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL UNITSETL ON UNITSETL.LOGICALREF=ORFLINE.UOMREF \n"+
										 
										
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t   LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_ITEMS ITEMS ON ITEMS.LOGICALREF=ORFLINE.STOCKREF WHERE \n"+
										 
										 "\t\t\t\t\t\t\t\t\t\t\t\t \t\t\t\tORFLINE.CANCELLED=0 AND LINETYPE=0 AND ORFLINE.ORDFICHEREF='"+params[0]+"' ");
								
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
			
			SoapObject request = new SoapObject(Namespace, Method);
			request.addProperty(parametrecrypto);
			request.addProperty(parametreinvoicelist);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;

			try {
				androidHttpTransport.call(NamespaceMethod, envelope);
				sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			} catch (Exception e) {
            	 Log.e("Hata-1 Sayım Background", e.toString());

		        }
			
			
			//Json Data
							try {
								   // The list is replaced before parsing; if parsing fails the
								   // method returns early and the local overlay is skipped.
								   irs_ayrinti_array =new ArrayList<HashMap<String, Object>>();

			
									JSONArray jArr =new JSONArray(sonuc);
							         for (int i =0; i < jArr.length(); i++) 
							         {
								        JSONObject cson =jArr.getJSONObject(i);
								        
							        	 HashMap<String, Object> map= new HashMap<String,Object>();
							  			 
									        	  map.put("MALZEMEADI",cson.getString("MALZEMEADI"));
									        	  map.put("LOGICALREF",cson.getString("LOGICALREF"));
									        	  map.put("CODE",cson.getString("CODE"));
									        	  map.put("BIRIM",cson.getString("BIRIM"));
									        	  map.put("MIKTAR",cson.getString("MIKTAR"));
									        	  map.put("TRACKTYPE",cson.getString("TRACKTYPE"));
									        	  map.put("LOCTRACKING",cson.getString("LOCTRACKING"));
									        	  map.put("DELVRY_CODE","");
									        	  map.put("ITEMREF",cson.getString("ITEMREF"));
									        	  map.put("PRODUCERCODE",cson.getString("PRODUCERCODE"));
									        	  if(cson.getString("STOKDURUMU").equals("null")){
									        	    map.put("STOKDURUMU","0");
									        	  }
									        	  else{
									        	    map.put("STOKDURUMU",cson.getString("STOKDURUMU"));
									        	  }
									        	  map.put("UNIT_CONV1",cson.getString("CONVFACT1"));
									        	  map.put("UNIT_CONV2",cson.getString("CONVFACT2"));
									        	  // SAY and TOPLANAN start at 0 and only TOPLANAN is
									        	  // restored from the temp table, so a reopened order
									        	  // shows add counts of 0.
									        	  map.put("SAY","0");
									        	  map.put("TOPLANAN","0");
									        	  
									        	  
									        	  
									        	  irs_ayrinti_array.add(map);
									        	  
							        	  
							
									}}catch (Exception e){
										Log.e("Hata",e.toString());
										return null;
									}
									 
			try {	
				//Local DB
				SQLiteDatabase db = v22.getReadableDatabase();
				
				// Rows are applied in cursor order; for each, the line with the same LOGICALREF
				// takes that row's TOPLANAN, so the last row read for a line decides.
				Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM URUN_KONTROL_TEMP WHERE UST_REF LIKE ?   ", new String[]{"%"+params[0]+"%"});
				
				while (okunanlaruser1.moveToNext()) {
					//Burada veritabanındaki liste eşleştiriliyor
					   for (int i = 0; i < irs_ayrinti_array.size(); i++) {
							
							String dw = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGICALREF")).toString();
					
								if(irs_ayrinti_array.get(i).get("LOGICALREF").toString().equals(dw.toString())){
						

								HashMap<String, Object> map= new HashMap<String,Object>();
								
								
								 map.put("MALZEMEADI", irs_ayrinti_array.get(i).get("MALZEMEADI").toString());
					        	
					        	  map.put("LOGICALREF",irs_ayrinti_array.get(i).get("LOGICALREF").toString() );
					        	  map.put("CODE",irs_ayrinti_array.get(i).get("CODE").toString());
					        	  map.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
					        	  map.put("MIKTAR", irs_ayrinti_array.get(i).get("MIKTAR").toString());
					        	  map.put("TRACKTYPE", irs_ayrinti_array.get(i).get("TRACKTYPE").toString());
					        	  map.put("LOCTRACKING",irs_ayrinti_array.get(i).get("LOCTRACKING").toString() );
					        	  map.put("DELVRY_CODE", irs_ayrinti_array.get(i).get("DELVRY_CODE").toString());
					        	  map.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
					        	  map.put("PRODUCERCODE",irs_ayrinti_array.get(i).get("PRODUCERCODE").toString() );
					        	  map.put("STOKDURUMU", irs_ayrinti_array.get(i).get("STOKDURUMU").toString());
					        	  map.put("SAY",irs_ayrinti_array.get(i).get("SAY").toString() );
					        	  map.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
					        	  map.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());

					        	  map.put("TOPLANAN", okunanlaruser1.getString(okunanlaruser1.getColumnIndex("TOPLANAN")).toString());
					        	  
					             
					    		  
					    		  irs_ayrinti_array.remove(i);
							      irs_ayrinti_array.add(i, map);
						
								}
						
				}

					
				}
			
				//Lot Listesi Lokal Veritabanından doldurulacak...
				Cursor okunanlaruser2 = db.rawQuery("SELECT * FROM URUN_KONTROL_LOT_TEMP WHERE " +
						"UST_REF LIKE ?   ", new String[]{params[0]});
				
				
				// Saved lot lines, with QUANTITY taken from the MIKTAR column, so the confirm
				// handler can send them with the lines.
				irs_ayrinti_lot_array =new ArrayList<HashMap<String, Object>>();
				
				while (okunanlaruser2.moveToNext()) {
					
    	        	 HashMap<String, Object> map6= new HashMap<String,Object>();
		  			 
					  map6.put("UST_REF",params[0].toString());
					  map6.put("SLTYPE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("SLTYPE")).toString());
					  map6.put("SLCODE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("SLCODE")).toString());
					  map6.put("UNITCODE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UNITCODE")).toString());
					  map6.put("ITEMREF",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("ITEMREF")).toString());
					  map6.put("IOCODE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("IOCODE")).toString());
					  map6.put("QUANTITY",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("MIKTAR")).toString());
					  map6.put("INSLTRANSREF",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("INSLTRANSREF")).toString());
					  map6.put("INTRANSREF",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("INTRANSREF")).toString());
					  map6.put("UINFO1",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO1")).toString());
					  map6.put("UINFO2",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO2")).toString());
				  		irs_ayrinti_lot_array.add(map6);
				      	
				}
			} catch (Exception e) {
				
			}
			

			return null;
			
			
}}

    /**
     * Asks the server for lots of an item: params[0] is the item reference and params[1] an
     * optional SQL condition on the lot code. Only uncancelled lot movements with remaining amount
     * above zero in the order's warehouse come back, with the expiry date as dd.mm.yyyy;
     * onPostExecute hands the list to the lot dialog.
     */
    public class WCF_lot_kontrol extends AsyncTask<String, Void, Void> {

        ArrayList<HashMap<String, Object>> lot_liste = new ArrayList<HashMap<String, Object>>();

        String str, sonuc;

        private ProgressDialog dialog = new ProgressDialog(
                urun_kontrol.this);


        @Override
        protected void onPostExecute( Void result) {
            try {

                // serilot_adapter reads seri_lot_list, so swapping the list and setting the
                // adapter again refreshes the view.
                seri_lot_list = lot_liste;
                serilot_listview.setAdapter(serilot_item);
            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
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
        protected Void doInBackground(String... params) {
            try {

//Bizim Web Servis adresimiz.
                String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";


                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                String s = dateFormat.format(c.getTime());

                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                byte[] bytes;

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("MD5");


                    digest.update(s.getBytes());
                    bytes = digest.digest();

                    char[] hexChars = new char[bytes.length * 2];
                    for ( int j = 0; j < bytes.length; j++ ) {
                        int v = bytes[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i=0; i<hexChars.length; i++)
                    {
                        crypto += hexChars[i];
                    }
                } catch (
                        NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }

                //****   Parametreler ve sonuç Gönderimi
                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.name = "crypto"; //  web servis metodumuzun 1.parametresini yazdik
                parametrecrypto.setValue(crypto);
                parametrecrypto.type = PropertyInfo.STRING_CLASS;


                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.name = "sqlquery";
                // Convert style 104 gives dd.mm.yyyy, the form serilot_adapter parses when
                // comparing expiry dates.
                parametreinvoicelist.setValue( "select  REMAMOUNT as MIKTAR,INSLTRANSREF=SLTRANS.LOGICALREF,INTRANSREF=STTRANSREF ,convert(varchar,EXPDATE,104) as SKT ,CODE,UINFO1,UINFO2  " +
                        "FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_SLTRANS SLTRANS,["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_SERILOTN SERILOTN WHERE SERILOTN.ITEMREF='"+params[0]+"' AND SLTRANS.SLREF=SERILOTN.LOGICALREF\n" +
                        "                                                         "+params[1]+" AND CANCELLED=0 AND REMAMOUNT >0 AND INVENNO='"+ambarnr.toString()+"'");

                parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

                // Web servis çağırmak ici SoapSerializationEnvelope sınıfı oluşturuyoruz.

                SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson"); // method tanimliyoruz
                request.addProperty(parametrecrypto); //  webservisin birinci parametreini ekliyoruz
                request.addProperty(parametreinvoicelist);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //SoapEnveloe sınırını oluşturuyoruz
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                    sonuc = envelope.getResponse().toString();  // web servis metodu sonuç döndürecek
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Hata-1 Sayım Background", e.toString());
            }





            try {

                lot_liste = new ArrayList<HashMap<String, Object>>();

                JSONArray jArr = new JSONArray(sonuc);
                // Reset once the reply parses and set to 1 on the first row; an empty array leaves
                // 0, and an unparsable reply leaves the value as it was.
                lotkontrol=0;

                for (int j = 0; j < jArr.length(); j++) {
                    JSONObject cson = jArr.getJSONObject(j);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("MIKTAR",cson.getString("MIKTAR"));
                    map.put("INSLTRANSREF",cson.getString("INSLTRANSREF"));
                    map.put("INTRANSREF",cson.getString("INTRANSREF"));
                    map.put("SKT",cson.getString("SKT"));
                    map.put("CODE",cson.getString("CODE"));
                    map.put("UINFO1",cson.getString("UINFO1"));
                    map.put("UINFO2",cson.getString("UINFO2"));

                    lot_liste.add(map);
                   lotkontrol=1;

                }
            }
            catch(Exception e)
            {
                Log.e("Hata",e.toString());
            }

            return null;
        }
    }


    /**
     * Loads the orders that still have open lines, one row per order with shipping data, number,
     * reference, tracking number, warehouse, date and a customer text. Filters come from the
     * screen: search text on order number or ship-to name, an exact date when its checkbox is set,
     * STATUS 4 unless FIS_ONERI() is "1", and the TRCODE from sip_tr.
     */
    public class WCF_Sip_List extends AsyncTask<String, Void, Void> {

        ArrayList<HashMap<String, Object>> sip_liste = new ArrayList<HashMap<String, Object>>();

        String str, sonuc;

        private ProgressDialog dialog = new ProgressDialog(
                urun_kontrol.this);


        @Override
        protected void onPostExecute( Void result) {
            try {

                sip_array = sip_liste;
                // A null reply means the call failed; the list is still replaced, by an empty one.
                if (sonuc == null) {
                    Toast.makeText(getApplicationContext(), "Sunucuya bağlanılamadı.", Toast.LENGTH_LONG).show();
                }
                siparis_listview.setAdapter(siparisler_item);
            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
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
        protected Void doInBackground(String... params) {
            try {

//Bizim Web Servis adresimiz.
                String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";


                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                String s = dateFormat.format(c.getTime());

                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                byte[] bytes;

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("MD5");


                    digest.update(s.getBytes());
                    bytes = digest.digest();

                    char[] hexChars = new char[bytes.length * 2];
                    for ( int j = 0; j < bytes.length; j++ ) {
                        int v = bytes[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i=0; i<hexChars.length; i++)
                    {
                        crypto += hexChars[i];
                    }
                } catch (
                        NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }

                //****   Parametreler ve sonuç Gönderimi
                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.name = "crypto"; //  web servis metodumuzun 1.parametresini yazdik
                parametrecrypto.setValue(crypto);
                parametrecrypto.type = PropertyInfo.STRING_CLASS;


                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.name = "sqlquery";
                String sip_sql;
                String tarih_str;
                // The order field, date checkbox and date picker of the main screen are read here
                // while the query is built.
                EditText sip_no_et = (EditText) findViewById(R.id.U_k_sip_et);
                if (sip_no_et.getText().toString().isEmpty()) {
                    sip_sql = "";

                } else {
                    // tek tırnaklar SQL metni içinde kaçırılır
                    String sip_ara = sip_no_et.getText().toString().replace("'", "''");
                    sip_sql = "  AND ( ORFICHE.FICHENO LIKE '%" + sip_ara + "%'    or SHI.NAME LIKE '%" + sip_ara + "%') ";
                }

                CheckBox  u_tar_check = (CheckBox) findViewById(R.id.U_K_tarih_chck);
                DatePicker irs_tarih = (DatePicker) findViewById(R.id.irs_tarih);
                if(u_tar_check.isChecked()){
                    Calendar cal3 = Calendar.getInstance();
                    cal3.set(irs_tarih.getYear(), irs_tarih.getMonth(), irs_tarih.getDayOfMonth());
                    SimpleDateFormat sdfs = new SimpleDateFormat("dd.MM.yyyy");
                    // Style 104 makes the server read the date text as dd.mm.yyyy.
                    tarih_str = " AND  ORFICHE.DATE_=convert(datetime,'" + sdfs.format(cal3.getTime()) + "',104) ";
                }
                else {
                    tarih_str ="";
                }
                String oneri_str;
                if(FIS_ONERI().toString().equals("1") )
                { oneri_str="";   }
                else
                { oneri_str=  "AND ORFICHE.STATUS=4"; }

                // CARI joins the first 15 characters of the customer name and of its address with
                // a dash; GROUP BY makes one row per order although the query runs over order
                // lines.
                parametreinvoicelist.setValue(" SELECT   SHI.CODE as SEVKIYAT_KODU,SHI.NAME as SEVKIYAT_ADI,SHI.ADDR1 as SEVKIYAT_ADRES,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[IRSNO]=ORFICHE.FICHENO,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[LOGREF]=ORFICHE.LOGICALREF,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[DOCTRACKINGNR]=ORFICHE.DOCTRACKINGNR,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[AMBAR]=ORFICHE.SOURCEINDEX,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[IRSTARIH]=convert(VARCHAR,ORFICHE.DATE_,104),\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[CARI]=LEFT(CLCARD.DEFINITION_,15)+'-'+LEFT(CLCARD.ADDR1,15) \n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t FROM  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_ORFLINE ORFLINE\n" +
                        "                                                         LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_ORFICHE ORFICHE ON ORFICHE.LOGICALREF=ORFLINE.ORDFICHEREF \n" +
                        "                                                          LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_CLCARD CLCARD ON CLCARD.LOGICALREF=ORFICHE.CLIENTREF" +
                        "  LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_SHIPINFO SHI ON  SHI.LOGICALREF=ORFICHE.SHIPINFOREF  \n" +
                        "                                                         WHERE ORFLINE.AMOUNT>ORFLINE.SHIPPEDAMOUNT AND ORFLINE.CLOSED=0 "+oneri_str.toString()+" AND ORFICHE.TRCODE="+sip_tr.toString()+" "+tarih_str.toString()+" "+sip_sql.toString()+"  GROUP BY CLCARD.ADDR1  ,ORFICHE.FICHENO,ORFICHE.SOURCEINDEX ,ORFICHE.LOGICALREF,ORFICHE.DATE_,CLCARD.DEFINITION_ ,SHI.CODE,SHI.NAME,SHI.ADDR1,ORFICHE.DOCTRACKINGNR  Order by ORFICHE.FICHENO ASC  \n ");

                parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

                // Web servis çağırmak ici SoapSerializationEnvelope sınıfı oluşturuyoruz.

                SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson"); // method tanimliyoruz
                request.addProperty(parametrecrypto); //  webservisin birinci parametreini ekliyoruz
                request.addProperty(parametreinvoicelist);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //SoapEnveloe sınırını oluşturuyoruz
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                    sonuc = envelope.getResponse().toString();  // web servis metodu sonuç döndürecek
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Hata-1 Sayım Background", e.toString());
            }





                try {

                    sip_liste = new ArrayList<HashMap<String, Object>>();

                    JSONArray jArr = new JSONArray(sonuc);



                    for (int j = 0; j < jArr.length(); j++) {
                        JSONObject cson = jArr.getJSONObject(j);

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("IRSNO",cson.getString("IRSNO"));
                        map.put("LOGREF",cson.getString("LOGREF"));
                        map.put("IRSTARIH",cson.getString("IRSTARIH"));
                        map.put("CARI",cson.getString("CARI"));
                        map.put("AMBAR",cson.getString("AMBAR"));
                        map.put("SEVKIYAT_KODU",cson.getString("SEVKIYAT_KODU"));
                        map.put("SEVKIYAT_ADI",cson.getString("SEVKIYAT_ADI"));
                        map.put("SEVKIYAT_ADRES",cson.getString("SEVKIYAT_ADRES"));
                        map.put("DOCTRACKINGNR",cson.getString("DOCTRACKINGNR"));

                        sip_liste.add(map);



                    }
                }
                catch(Exception e)
                {
                    Log.e("Hata",e.toString());
                }

            return null;
        }
    }

	/**
	 * Binds sip_array to rows; tapping the detail area shows shipping data through fis_ayrinti,
	 * and a long press loads that order's lines with its LOGREF, AMBAR and CARI.
	 */
	class siparisler_adapter extends BaseAdapter{
		private Context mContext;
		
		public siparisler_adapter(Context context){
			mContext=context;
		}
		
		@Override
		public int getCount() {
			return sip_array.size();
		}

		@Override
		public Object getItem(int position) {
			return sip_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 try {
				 LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 if(convertView==null)
				 {
					 convertView=inflater.inflate(R.layout.urun_kontrol_irs_list_item, null);
				 }
				 TextView cari_adi_tv=(TextView)convertView.findViewById(R.id.cari_adi_tv);
				 TextView irs_no_tv=(TextView)convertView.findViewById(R.id.irs_no_tv);
				 TextView irs_tar_tv=(TextView)convertView.findViewById(R.id.irs_tar_tv);
				 TextView dokuman_izle=(TextView)convertView.findViewById(R.id.dokuman_izle_tv);
				 TextView ambar=(TextView)convertView.findViewById(R.id.urun_kontrol_ambar_tv);
				 LinearLayout detay_ln=(LinearLayout)convertView.findViewById(R.id.urun_kont_irs_bilgi);
				 detay_ln.setOnClickListener(new View.OnClickListener() {

					 @Override
					 public void onClick(View v) {
						 fis_ayrinti(position);
					 }
				 });
				 cari_adi_tv.setText(sip_array.get(position).get("CARI").toString());
				 irs_no_tv.setText(sip_array.get(position).get("IRSNO").toString());
				 irs_tar_tv.setText(sip_array.get(position).get("IRSTARIH").toString());
				 dokuman_izle.setText(sip_array.get(position).get("DOCTRACKINGNR").toString());
				 ambar.setText(sip_array.get(position).get("AMBAR").toString());
				
				 convertView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						new WCF_irs_ayrinti().execute(sip_array.get(position).get("LOGREF").toString(),sip_array.get(position).get("AMBAR").toString(),sip_array.get(position).get("CARI").toString());
						
						return false;
					}
				});
				 
			} catch (Exception e) {
			}
			
			 
			return convertView;
		}
		
	}
	/**
	 * Shows one row per available lot with code, expiry and remaining amount; its button records a
	 * pick of the typed amount into seri_lot. A pick is refused when another lot with amount left
	 * expires earlier, when the amount is not a number, or when the converted total would exceed
	 * the line's open amount.
	 */
	class serilot_adapter extends BaseAdapter{
		private Context mContext;
		
		
		public serilot_adapter(Context context){
			mContext=context;
		}
		@Override
		public int getCount() {
			
			return seri_lot_list.size();
		}

		@Override
		public Object getItem(int position) {
			
			return seri_lot_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			try {
				LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(convertView==null)
				{
					convertView=inflater.inflate(R.layout.urun_kotrol_seri_lot_item, null);
				}
				TextView code_tv=(TextView)convertView.findViewById(R.id.serilot_sli_tv);
				TextView skt_tv=(TextView)convertView.findViewById(R.id.skt_sli_tv);
				TextView miktar_tv=(TextView)convertView.findViewById(R.id.miktar_sli_tv);
				final EditText alinan_et=(EditText)convertView.findViewById(R.id.alicak_mik_sli_et);
				LinearLayout item_ln=(LinearLayout)convertView.findViewById(R.id.islem_btn);
				miktar_tv.setText(seri_lot_list.get(position).get("MIKTAR").toString());
				gh	=0.0;
				// Remaining quantity of this lot after what has already been taken
				for (int tt = 0; tt < seri_lot.size(); tt++) {
					if(seri_lot.get(tt).get("INSLTRANSREF").toString().equals(seri_lot_list.get(position).get("INSLTRANSREF").toString())
							&&	seri_lot.get(tt).get("INTRANSREF").toString().equals(seri_lot_list.get(position).get("INTRANSREF").toString())){
						gh	=	gh+Double.valueOf(seri_lot.get(tt).get("MIKTAR").toString());
						// With a lot of 10 and earlier picks of 3 and 2 from it, this shows 5.
						Double gg= Double.valueOf(seri_lot_list.get(position).get("MIKTAR").toString())-gh;
						miktar_tv.setText(gg.toString());
					}
				}
				final TextView lot_bilgi_tv = (TextView) dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);
				final Spinner birim_spnr=(Spinner)dialog_irs_ayrinti.findViewById(R.id.birim_sp);
				item_ln.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean skt_kontrol=false;
						
						// Refuse if another lot with remaining quantity expires earlier
						for (int rr = 0; rr < seri_lot_list.size(); rr++) {
							
							String tt=seri_lot_list.get(position).get("SKT").toString();
							String tt1=seri_lot_list.get(rr).get("SKT").toString();
							Double mik1=0.0;
							for (int mm = 0; mm < seri_lot.size(); mm++) {
								if(seri_lot.get(mm).get("INSLTRANSREF").toString().equals(seri_lot_list.get(rr).get("INSLTRANSREF").toString()) 
										&& seri_lot.get(mm).get("INTRANSREF").toString().equals(seri_lot_list.get(rr).get("INTRANSREF").toString())){
									mik1+=Double.valueOf(seri_lot.get(mm).get("MIKTAR").toString());
								}
							}
							// mik is the other lot's amount left after picks; only lots with
							// something left can block this pick.
							Double mik=Double.valueOf(seri_lot_list.get(rr).get("MIKTAR").toString())-mik1;
							DateFormat dateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
							
							try {
								// Dates that do not parse are skipped by the empty catch, so such
								// a lot never blocks.
								Date d1 = dateFormat1.parse(tt);
								Date d2 = dateFormat1.parse(tt1);
									
								boolean s = d2.before(d1);
								
								if(s==true && mik>0){
									skt_kontrol=true;
									break;
								}
								
							} catch (Exception e) {
							}
						}
						if(skt_kontrol==false){
						
						// lot_top is all earlier picks for this item plus the typed amount, in the
						// unit selected in the main dialog.
						Double lot_top=0.0;
						for (int i = 0; i < seri_lot.size(); i++) {
							if(seri_lot.get(i).get("ITEMREF").toString().equals(kont_itemref.toString())){
								
								lot_top+=Double.valueOf(seri_lot.get(i).get("MIKTAR").toString());
							}
						}
						
						try {
							lot_top += Double.valueOf(alinan_et.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(getApplicationContext(), "Lütfen miktar giriniz.", Toast.LENGTH_LONG).show();
							return;
						}
						for (int p = 0; p < irs_ayrinti_array.size(); p++) {
							if(kont_itemref.toString().equals(irs_ayrinti_array.get(p).get("ITEMREF").toString())){
								Double miktar= Double.valueOf(irs_ayrinti_array.get(p).get("MIKTAR").toString());
								Double tp=Double.valueOf(irs_ayrinti_array.get(p).get("TOPLANAN").toString());
								String ff= birim_spnr.getSelectedItem().toString();
								// birim_cevir converts from the selected unit to the line's unit
								// using local BIRIMLER, and the result is added to what the line
								// has already collected.
								String alınan=birim_cevir(ff, urun_kontrol.this.irs_ayrinti_array.get(p).get("CODE").toString(), lot_top, urun_kontrol.this.irs_ayrinti_array.get(p).get("BIRIM").toString(), firma_kodu.toString());
								Double toplam=Double.valueOf(alınan);
								toplam+=tp;
								if(toplam>Double.valueOf(irs_ayrinti_array.get(p).get("MIKTAR").toString())){
									Toast.makeText(getApplicationContext(), "Girilen Miktar Sipariş Miktarından Fazla Olamaz", Toast.LENGTH_LONG).show();
								}
								else{
									HashMap<String, Object> map;
									map = new HashMap<String, Object>();
									// MIKTAR is kept as typed, in the selected unit; hizli_ekle
									// converts it again when writing lot lines.
									map.put("MIKTAR", alinan_et.getText().toString());
									map.put("INSLTRANSREF", seri_lot_list.get(position).get("INSLTRANSREF").toString());
									map.put("INTRANSREF", seri_lot_list.get(position).get("INTRANSREF").toString());
									map.put("CODE", seri_lot_list.get(position).get("CODE").toString());
									map.put("UINFO1", seri_lot_list.get(position).get("UINFO1").toString());
									map.put("UINFO2", seri_lot_list.get(position).get("UINFO2").toString());
									map.put("ITEMREF", kont_itemref.toString());
									seri_lot.add(map);
									lot_bilgi_tv.setText(lot_bilgi_tv.getText()+"\nSeri-Lot : "+seri_lot_list.get(position).get("CODE").toString()+
											"   Miktar : "+alinan_et.getText().toString());
								}
								// Only the first line with this item is checked.
								break;
							}
							
						}
					}
						else{
							Toast.makeText(getApplicationContext(), "Son kullanma tarihi daha önce olan  lot mevcut.", Toast.LENGTH_LONG).show();
						}

					}
				});
				code_tv.setText(seri_lot_list.get(position).get("CODE").toString());
				skt_tv.setText(seri_lot_list.get(position).get("SKT").toString());
				
			} catch (Exception e) {
			}
			return convertView;
		}
	}
	/**
	 * Sends CreateDispatchFromOrders with the header, line and lot-line lists built by the confirm
	 * handler, the firm, the invoice flag and the user. A reply of OK starts iz_insert, clears
	 * seri_lot and shows a message whose button deletes this order's temp rows, closes the dialog
	 * and reloads the order list; any other reply is shown as text.
	 */
	public class WCF_urun_onay extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String sonuc; 
		String UST_REF;

		@Override
		protected void onPostExecute(Void result) {
			try {
				if(sonuc.toString().equals("OK")){
					new iz_insert().execute();
					AlertDialog.Builder alert_status=new AlertDialog.Builder(urun_kontrol.this);
					// Pending lot picks are dropped once the order went through.
					seri_lot.removeAll(seri_lot);
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SQLiteDatabase db=v1.getReadableDatabase();
							// Temp rows are deleted only from this button, after the user
							// acknowledges the message; reloading the list reruns the open-lines
							// query.
							db.delete("URUN_KONTROL_TEMP", " UST_REF LIKE ? ", new String[]{UST_REF.toString()});
							db.delete("URUN_KONTROL_LOT_TEMP", " UST_REF LIKE ? ", new String[]{UST_REF.toString()});
							dialog_irs_ayrinti.dismiss();
							new WCF_Sip_List().execute();
						}
					});
					alert_status.setTitle("Ürün kontrol");
					alert_status.setMessage("Sipariş Tamamlandı.");
					alert_status.show();
				}
				else{
					AlertDialog.Builder alert_status=new AlertDialog.Builder(urun_kontrol.this);
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert_status.setMessage("İşlem  Tamamlanamadı.");
					// anyType{} is the text ksoap2 gives for an empty response element.
					if(sonuc.toString().equals("anyType{}")){
						alert_status.setTitle("Ürün kontrol");
						alert_status.setMessage("İşlem Başarısız."+sonuc.toString());
					}
					else
					{
						alert_status.setMessage(sonuc.toString());
					}
					alert_status.show();
				}
				
			} catch (Exception e) {
				// A null reply makes toString throw, so the catch shows a toast instead of a
				// message.
				Log.e("Hata-2 Cari Card", e.toString());
				Toast.makeText(getApplicationContext(), "İşlem Tamamlanamadı.", Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
			// Both dialogs close whatever the outcome.
			islem_bekle_dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			islem_bekle();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Kept so the success handler deletes the temp rows of the order that was sent.
			UST_REF=params[0];
			try {
				String NAMESPACE = "http://LogoTransferService";
				String METHOD_NAME = "CreateDispatchFromOrders";
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/CreateDispatchFromOrders";
				String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				/*----------------------------------------     MD5    ---------------------------------------*/
				MessageDigest digest;
				try {
					digest = java.security.MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];
					for ( int j = 0; j < messageDigest.length; j++ ) {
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
				/*------------------------------------------------------------------------------------*/
				PropertyInfo parametrecrypto=new PropertyInfo();
				parametrecrypto.name="crypto";
				parametrecrypto.setValue(crypto);
				parametrecrypto.type=PropertyInfo.STRING_CLASS;

				DatePicker irs_tarih=(DatePicker)findViewById(R.id.irs_tarih);
				Calendar cal3 = Calendar.getInstance();
				cal3.set(irs_tarih.getYear(),irs_tarih.getMonth(),irs_tarih.getDayOfMonth());

				PropertyInfo parametreinvoicelist=new PropertyInfo();
				parametreinvoicelist.name="invoicelist";
				// ArrayList.toString joins the JSON texts as [a, b], which reads as a JSON array.
				parametreinvoicelist.setValue(ust_array.toString());
				parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelinelist=new PropertyInfo();
				parametreinvoicelinelist.name="invoicelinelist";
				parametreinvoicelinelist.setValue(satir_array.toString());
				parametreinvoicelinelist.type=PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreinvoicelinelistlot=new PropertyInfo();
				parametreinvoicelinelistlot.name="serilotlinelist";
				parametreinvoicelinelistlot.setValue(lot_satir_array.toString());
				parametreinvoicelinelistlot.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametrelogofirm=new PropertyInfo();
				parametrelogofirm.name="logofirm";
				parametrelogofirm.setValue(firma_kodu.toString());
				parametrelogofirm.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreincludeinvoice=new PropertyInfo();
				parametreincludeinvoice.name="includeinvoice";
				// includeinvoice is sent as the text True or False.
				if(fatura.toString().equals("1"))
				{
					parametreincludeinvoice.setValue("True");
				}
				else
				{
					parametreincludeinvoice.setValue("False");
				}
				
				parametreincludeinvoice.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreuserref=new PropertyInfo();
				parametreuserref.name="userref";
				parametreuserref.setValue(kullaniciref.toString());
				parametreuserref.type=PropertyInfo.STRING_CLASS;
				
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);
				request.addProperty(parametreinvoicelinelist);
				request.addProperty(parametreinvoicelinelistlot);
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
					sonuc=envelope.getResponse().toString();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}

}
