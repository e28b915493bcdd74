/*
 * Runs an Android screen for moving stock from one warehouse to another, backed by a local SQLite
 * store and a remote SOAP service. onCreate first opens a dialog where a destination warehouse, a
 * source warehouse and a date are picked. Confirming that dialog loads the pending A_TRANS rows
 * for those three values into sayimlist, and their lot rows into lot_array. A product is then
 * found by serial code, barcode (including a weighed-item form) or name, and its units fill the
 * spinner. hizli_ekle saves a row directly, or, for lot- or serial-tracked items, after amounts
 * are picked from lots fetched by WCF_lot_kontrol. The transfer button turns the listed rows into
 * header, line and lot JSON lists, posts them with WCF_urun_onay, and deletes the sent rows
 * locally on an OK reply; since almost all state sits in shared activity fields, each step relies
 * on the earlier ones having filled them.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that holds the whole flow; its inner adapters and AsyncTasks read and write its fields
 * directly instead of receiving parameters.
 */
public class ambar_transfer extends Activity {
    /**
     * Rows for the current date and warehouse pair as read from A_TRANS, each a map with ID,
     * BIRIM, MIKTAR, NAME, URUN_CODE, UUID, ITEMREF and ACIKLAMA. The list adapter draws it and
     * the transfer button sends it. Reloads replace the reference, and the adapter reads this
     * field on every call, so it follows the new list once setAdapter is called again.
     */
    ArrayList<HashMap<String, Object>> sayimlist = new ArrayList<HashMap<String, Object>>();
    private ListView sayim_list;
    private sayim_list item;
    /**
     * Static so the static lookup helpers below can reach it. It is assigned in onCreate, so those
     * helpers need this activity to have been created before they are called.
     */
    private static veritabani database;
    Dialog dialog_lot_girisi, barcode_insert_dialog;
    /**
     * Lot lines for saved rows, each keyed by UST_REF, which equals the UUID of its A_TRANS row.
     * The transfer button joins them to sayimlist entries through that key.
     */
    ArrayList<HashMap<String, Object>> lot_array = new ArrayList<HashMap<String, Object>>();

    /**
     * User reference taken from the launching intent's "kullaniciadi" extra and sent as the
     * userref parameter of the transfer call.
     */
    String kullaniciref;
    /**
     * Date chosen in the opening dialog, formatted dd.MM.yyyy. It is the TARIH filter for every
     * A_TRANS query and the DATE of the transfer header.
     */
    String sayim_tarih;
    /**
     * NR of the warehouse chosen in the dialog's first spinner. It is stored as AMBAR_A and sent
     * as the destination warehouse and cost group.
     */
    String ambar_nr;
    /**
     * NR of the warehouse chosen in the second spinner. It is stored as AMBAR_B, sent as the
     * source, and used as the INVENNO filter in both remote lot queries.
     */
    String ambar_nr1;
    String ambar_stt = "";
    /**
     * Firm code from the intent. It filters BIRIMLER and STOKLAR by FRMNO and is spliced into
     * remote table names of the form LG_<code>_01_....
     */
    String firmakodu;

    /**
     * JSON text of the single transfer header, rebuilt on every press of the transfer button.
     */
    ArrayList<String> ust_array = new ArrayList<String>();
    /**
     * JSON text of one line per sayimlist row, each linked to the header through the shared GUID.
     */
    ArrayList<String> satir_array = new ArrayList<String>();

    // -----------------Lot---------------
    ArrayList<String> lot_satir_array = new ArrayList<>();
    /**
     * Set to 1 by WCF_lot_kontrol when the service returned at least one lot row, and reset to 0
     * each time a lot dialog opens. The dialog's OK button saves only while it is 1.
     */
    int lotkontrol = 0;
    /**
     * Summed lot amount written by WCF_lot_kontrol1 when its reply carries a value.
     */
    int lotkontrolmiktar = 0;
    private ListView serilot_listview;
    private serilot_adapter serilot_item;
    /**
     * Lot picks made in the lot dialog, each with MIKTAR, CODE, INSLTRANSREF, INTRANSREF, UINFO1,
     * UINFO2 and ITEMREF. hizli_ekle turns the matching entries into lot lines and then clears
     * this list.
     */
    ArrayList<HashMap<String, Object>> seri_lot = new ArrayList<HashMap<String, Object>>();
    /**
     * Lots the service reported for the item whose dialog is open, drawn by serilot_adapter. The
     * whole list is replaced after each lot query.
     */
    ArrayList<HashMap<String, Object>> seri_lot_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Running total reused by serilot_adapter.getView while working out how much of a lot remains
     * unpicked.
     */
    Double lotTotal = 0.0;
    /**
     * ITEMREF of the item whose lot dialog is open. The row handler in serilot_adapter tags new
     * picks with it.
     */
    String kont_itemref;
    /**
     * Becomes 1 when birim_getir finds at least one unit row for the product. It gates both the OK
     * button and quick mode for name lookups.
     */
    int ekle;
    /**
     * Becomes 1 when the last Enter matched a serial code in SERILOT. Lot_girisi then copies the
     * entered text into its lot field.
     */
    int seri_kont;
    /**
     * Becomes 1 when b_stok_getir found a product by barcode. Its OK button handler acts only
     * then.
     */
    int kks;
    //-----------------Lot---------------

    // --Seçilen Stok Değişkenleri--- //
    String g_code = "";
    /**
     * Selected product code and name; nothing in this screen writes them after initialisation.
     */
    String g_name = "";

    // --Seçilen Stok Değişkenleri--- //

    // -- DB den Stok Bilgisi --- //
    ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Product chosen in the barcode-binding dialog, filled by urun_bul_barcode1 and read by that
     * dialog's save button.
     */
    ArrayList<HashMap<String, Object>> stok_array_barcode = new ArrayList<HashMap<String, Object>>();
    // -- DB den Stok Bilgisi --- //

    // -- DB den Seçilen Stoğa Ait Birim Bilgisi --- //
    ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String, Object>>();
    /**
     * Unit names shown in the main unit spinner; hizli_ekle stores the selected entry as BIRIM.
     */
    ArrayList<String> birim_arr = new ArrayList<String>();
    // -- DB den Seçilen Stoğa Ait Birim Bilgisi --- //
    String ambar_ad = "--";
    /**
     * Name of the source warehouse, shown left of the arrow in ambar_tv; it stays "--" until a
     * selection is made.
     */
    String ambar_ad1 = "--";
    /**
     * Warehouse rows from AMBARLAR with AMBAR and NR. The list is index-aligned with ambar_array,
     * so a spinner position picks the same warehouse in both.
     */
    ArrayList<HashMap<String, Object>> ambar_list = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> ambar_array = new ArrayList<String>();
    /**
     * "NAME---CODE" suggestions for the barcode-binding dialog.
     */
    ArrayList<String> stok_urun_adi_array_barcode = new ArrayList<String>();
    /**
     * Distinct product names matched by urun_bul, backing the product field's suggestions.
     */
    ArrayList<String> stok_urun_adi_array = new ArrayList<String>();
    ArrayList<String> stok_urun_code_array = new ArrayList<String>();

    /**
     * Unit rows and names for the product picked in the barcode-binding dialog, kept apart from
     * the main spinner's lists so that dialog does not disturb the main screen.
     */
    ArrayList<HashMap<String, Object>> birim_array_b = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> birim_arr_b = new ArrayList<String>();

    /**
     * Reads the user and firm from the intent extras, opens the warehouse and date dialog, and
     * wires the product field, scanner, search, quick-entry and transfer controls. The extras must
     * be present: getExtras returns null for an intent without extras, and the next lines
     * dereference it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atransfer_view);

        // Must be set before sayim_dialog below, which reads AMBARLAR through this helper.
        database = new veritabani(getApplicationContext());

        // The list is bound once here and again further down; both adapters read sayimlist, so
        // either one shows the same rows.
        sayim_list = (ListView) findViewById(R.id.sayim_list);
        sayim_list.setClipToPadding(false);
        item = new sayim_list(getApplicationContext());
        sayim_list.setAdapter(item);

        Bundle gelenicerik = getIntent().getExtras();
        kullaniciref = gelenicerik.getString("kullaniciadi");
        firmakodu = gelenicerik.getString("firmakodu");

        // The dialog's OK button sets sayim_tarih and triggers the load of pending rows; every
        // later query depends on that date and on the two warehouse numbers set by its spinners.
        sayim_dialog();

        final AutoCompleteTextView urun_bilgisi_et =(AutoCompleteTextView) findViewById(R.id.aoet);
        final CheckBox hizlisay_chk = (CheckBox) findViewById(R.id.hizli_say_check);
        final Spinner spinner= (Spinner) findViewById(R.id.birim_sp);
        final LinearLayout urun_bul_btn = (LinearLayout) findViewById(R.id.bul_bul_btn);
        final LinearLayout getir_btn = (LinearLayout) findViewById(R.id.tamam_btnn);
        ImageView barcode_btn = (ImageView) findViewById(R.id.barcode_btn);
        final EditText text = (EditText) findViewById(R.id.a_trans_aciklama);

        // The adapter wraps stok_urun_adi_array, which urun_bul later refills before attaching a
        // new adapter.
        ArrayAdapter adapterurunadi = new ArrayAdapter(this , R.layout.spinner_item ,R.id.item, stok_urun_adi_array);
        AutoCompleteTextView urunadi_et= (AutoCompleteTextView) findViewById(R.id.aoet);
        // A threshold of 1 lets suggestions show after a single typed character.
        urunadi_et.setThreshold(1);
        urunadi_et.setAdapter(adapterurunadi);

        final TextView view1=(TextView)findViewById(R.id.urun_adi_tv);

        barcode_btn.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                // Starts an external scanner app that answers the SCAN intent action, asking for
                // product barcode formats. Request code 0 is what onActivityResult checks.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                try {
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Barkod okuyucu uygulaması bulunamadı.", Toast.LENGTH_LONG).show();
                }
            }
        });

        urun_bilgisi_et.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press opens the dialog that binds the typed barcode to a product.
                // Returning false leaves the event unconsumed.
                sayim_insert_barcode(urun_bilgisi_et.getText().toString());
                return false;
            }
        });

        urun_bul_btn.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                // Name search only fills stok_array and the suggestion list. Pressing Enter then
                // resolves the text through seri_kontrol, which falls through barcode lookup to an
                // exact-name lookup.
                urun_bul (urun_bilgisi_et.getText().toString());
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened for the product field once the search has run.
                imm.hideSoftInputFromWindow(urun_bilgisi_et.getWindowToken(), 0);

            }
        });

        urun_bilgisi_et.addTextChangedListener(new TextWatcher() {@Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        urun_bilgisi_et.setOnKeyListener(new View.OnKeyListener()  {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one press triggers one lookup; returning
                // true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Lookup order is serial code first; seri_kontrol then falls back to
                            // barcode and finally to the exact product name.
                            seri_kontrol(urun_bilgisi_et.getText().toString());
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        hizlisay_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In quick mode a found product is saved or opened for lot entry at once by
                // birim_getir or b_stok_getir, so the OK button is hidden.
                if(isChecked) {getir_btn.setVisibility(View.GONE);}
                else {getir_btn.setVisibility(View.VISIBLE);}

            }
        });

        // Replaces the adapter made at the start with a fresh one over the same sayimlist.
        sayim_list = (ListView) findViewById(R.id.sayim_list);
        sayim_list.setClipToPadding(false);
        item = new sayim_list(getApplicationContext());
        sayim_list.setAdapter(item);

        // Builds the full transfer from the rows currently listed and hands it to WCF_urun_onay.
        LinearLayout trans_btn = (LinearLayout) findViewById(R.id.trans_btn);
        trans_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Clears the three outgoing lists so a repeated press does not resend entries from
                // an earlier attempt.
                ust_array.removeAll(ust_array);
                satir_array.removeAll(satir_array);
                lot_satir_array.removeAll(lot_satir_array);
                // One GUID ties together the header, every line and every lot line of this
                // transfer.
                String guid= uuid().toString();

                JSONObject arr1=new JSONObject();
                try {
                    // The date sent in the header comes from sayim_tarih, not from this formatter.
                    DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    Calendar c = Calendar.getInstance();
                    dateFormat.format(c.getTime());

                    // Packs the time of day into one int as hour × 2^24 + minute × 2^16 + second ×
                    // 2^8. For example, 14:30:15 gives 234881024 + 1966080 + 3840 = 236850944.
                    // Hours stay at or below 23, so the value fits in an int.
                    int sastlogo= ((c.getTime().getHours()*65536*256)+(c.getTime().getMinutes()*65536)+c.getTime().getSeconds()*256) ;
                    arr1.put("GUID",guid.toString());
                    arr1.put("TYPE","25");
                    arr1.put("DATE",sayim_tarih.toString());
                    arr1.put("TIME",Integer.valueOf(sastlogo).toString());
                    // Destination fields take the first spinner's warehouse and source fields the
                    // second's. Each warehouse number is used as both warehouse and cost group.
                    arr1.put("DEST_WH",ambar_nr.toString());
                    arr1.put("DEST_COST_GRP",ambar_nr.toString());
                    arr1.put("SOURCE_WH",ambar_nr1.toString());
                    arr1.put("SOURCE_COST_GRP",ambar_nr1.toString());
                } catch (JSONException e) {e.printStackTrace(); }
                // If a put threw, the header is still added with the keys set before the failure.
                ust_array.add(arr1.toString());
                // Ends up as the UUID of the last listed row and is passed to WCF_urun_onay, which
                // stores it as UST_REF.
                String ust_ref = null;

                try {
                    for(int i=0;i<sayimlist.size();i++)
                    {
                        // Each line gets its own GUIDLINE, which its lot lines reuse to point back
                        // at it.
                        String  guiditem= uuid();
                        JSONObject arr2=new JSONObject();
                        arr2.put("GUID", guid.toString());
                        arr2.put("GUIDLINE", guiditem.toString());
                        // Every map in sayimlist must carry URUN_CODE, BIRIM, ACIKLAMA, MIKTAR and
                        // UUID; sayim_lst_a and hizli_ekle both load all of them.
                        arr2.put("ITEM_CODE",sayimlist.get(i).get("URUN_CODE").toString());
                        arr2.put("LINE_TYPE","0");
                        // Conversion factors are looked up by product, unit and firm. When no
                        // BIRIMLER row matches, the helper returns null, and JSONObject.put with a
                        // null value removes the key, so UNIT_CONV1 or UNIT_CONV2 is then absent
                        // from the line.
                        arr2.put("UNIT_CONV1",UINFO1_VT(sayimlist.get(i).get("URUN_CODE").toString(), sayimlist.get(i).get("BIRIM").toString(),firmakodu.toString()));
                        arr2.put("UNIT_CONV2",UINFO2_VT(sayimlist.get(i).get("URUN_CODE").toString(),sayimlist.get(i).get("BIRIM").toString(),firmakodu.toString()));
                        arr2.put("DESTINDEX",ambar_nr.toString());
                        arr2.put("DESTCOSTGRP",ambar_nr.toString());
                        arr2.put("SOURCEINDEX",ambar_nr1.toString());
                        arr2.put("SOURCECOSTGRP",ambar_nr1.toString());
                        arr2.put("DESCRIPTION",sayimlist.get(i).get("ACIKLAMA").toString());
                        arr2.put("QUANTITY", sayimlist.get(i).get("MIKTAR").toString());
                        arr2.put("UNIT_CODE",sayimlist.get(i).get("BIRIM").toString());
                        // Overwritten on each pass, so only the last row's UUID survives the loop.
                        ust_ref = sayimlist.get(i).get("UUID").toString();
                        satir_array.add(arr2.toString());

                        try {
                            // Each row is compared against every lot line, keeping those whose
                            // UST_REF equals the row's UUID. For 3 rows and 4 lot lines that is 12
                            // comparisons.
                            for (int r=0;r<lot_array.size();r++) {
                                if (sayimlist.get(i).get("UUID").toString().equals(lot_array.get(r).get("UST_REF").toString()))
                                {


                                    JSONObject arr3=new JSONObject();
                                    // The lot's single QUANTITY is copied into QUANTITY,
                                    // MU_QUANTITY, REM_QUANTITY and LU_REM_QUANTITY alike.
                                    arr3.put("SL_CODE",lot_array.get(r).get("SLCODE").toString());
                                    arr3.put("SL_TYPE",lot_array.get(r).get("SLTYPE").toString());
                                    arr3.put("UNIT_CODE",lot_array.get(r).get("UNITCODE").toString());
                                    arr3.put("QUANTITY",lot_array.get(r).get("QUANTITY").toString());
                                    arr3.put("MU_QUANTITY",lot_array.get(r).get("QUANTITY").toString());
                                    arr3.put("REM_QUANTITY",lot_array.get(r).get("QUANTITY").toString());
                                    arr3.put("LU_REM_QUANTITY",lot_array.get(r).get("QUANTITY").toString());
                                    // Point back at the source lot transaction and stock
                                    // transaction the lot was taken from, as returned by the
                                    // remote lot query.
                                    arr3.put("SOURCE_SLT_REFERENCE",lot_array.get(r).get("INSLTRANSREF").toString());
                                    arr3.put("SOURCE_MT_REFERENCE",lot_array.get(r).get("INTRANSREF").toString());
                                    // Lot lines carry the parent row's conversion factors from
                                    // BIRIMLER, not the UINFO values stored with the lot.
                                    arr3.put("UNIT_CONV1",UINFO1_VT(sayimlist.get(i).get("URUN_CODE").toString(), sayimlist.get(i).get("BIRIM").toString(),firmakodu.toString()));
                                    arr3.put("UNIT_CONV2",UINFO2_VT(sayimlist.get(i).get("URUN_CODE").toString(),sayimlist.get(i).get("BIRIM").toString(),firmakodu.toString()));
                                    arr3.put("GUID",guid.toString());
                                    arr3.put("GUIDLINE", guiditem.toString());
                                    // The lot line joins its parent line through GUIDLINE and the
                                    // transfer through GUID.
                                    lot_satir_array.add(arr3.toString());
                                }
                            }

                        }catch (JSONException e){e.printStackTrace();}


                    }
                    // The transfer is sent even when sayimlist is empty; ust_ref is then null and
                    // the line lists serialize as "[]".
                    new              WCF_urun_onay().execute(ust_ref);
                }catch (JSONException e){e.printStackTrace();}
            }
        });
    }

    /**
     * Puts the scanned text into the product field; nothing is looked up until Enter is pressed
     * there.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        AutoCompleteTextView urun_bilgisi_et =(AutoCompleteTextView) findViewById(R.id.aoet);

        // Only request code 0, used when the scan was started, is handled.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                // The scanner returns the code in the SCAN_RESULT extra.
                urun_bilgisi_et.setText(intent.getStringExtra("SCAN_RESULT").toString());
            } else if (resultCode == RESULT_CANCELED) {

                Toast toast = Toast.makeText(ambar_transfer.this, "Kameradan çıkıldıl.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
        }
    }

    /**
     * Converts a quantity between two units of one product using BIRIMLER factors. It scales by
     * UINFO2/UINFO1 of the source unit, then divides by the same ratio of the target unit. For
     * example, a source unit with UINFO1=1 and UINFO2=12, a target unit with 1 and 1, and miktar 2
     * give 24, returned as "24.0". If a unit row is missing, its factors stay 0 and the division
     * yields "NaN". With several matching rows, the last one wins.
     */
    static String  birim_cevir(String birim_st, String  code_st, Double miktar, String birim_st1,String firmakodu){

        double cf2 = 0;
        double cf1 = 0;
        double cf22 = 0;
        double cf12 = 0;
        double anabirim = 0;
        String miktar_st;
        // Both factor pairs are read before either cursor is closed.
        SQLiteDatabase db = database.getReadableDatabase();
        // LIKE with a bound argument and no wildcards matches the whole value, ignoring the case
        // of ASCII letters.
        Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE ? AND BIRIM LIKE ? and FRMNO LIKE ?   ", new String[]{code_st.toString(), birim_st.toString(), firmakodu.toString()});
        while (okunanlaruser1.moveToNext()) {
            cf2 = Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString());
            cf1 = Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString());
        }
        Cursor okunanlaruser2 = db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE ? AND BIRIM LIKE ?  and FRMNO LIKE ?    ", new String[]{code_st.toString(), birim_st1.toString(), firmakodu.toString()});
        while (okunanlaruser2.moveToNext()) {
            cf22 = Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO2")).toString());
            cf12 = Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO1")).toString());
        }
        okunanlaruser1.close();
        okunanlaruser2.close();
        // Expresses the quantity in the base unit first: with UINFO1=1 and UINFO2=12, 2 becomes
        // 24.
        anabirim = ((cf2 / cf1) * miktar);
        // Divides the base amount by the target ratio: a target ratio of 6 turns 24 into "4.0".
        miktar_st = Double.valueOf(anabirim / (cf22 / cf12)).toString();
        return miktar_st;
    }

    /**
     * Treats the entered text first as a serial code. A SERILOT row with that code and TRACKTYPE
     * 2, joined to its STOKLAR product, loads that product by name. Otherwise the text goes to the
     * barcode lookup. seri_kont records which path was taken so that Lot_girisi can pre-fill the
     * lot field.
     */
    private void seri_kontrol (String slkod){
        SQLiteDatabase db = database.getReadableDatabase();
        // Reset on every call so a previous serial match does not carry over.
        seri_kont = 0;
        // Single quotes are doubled so the text stays inside its SQL literal.
        Cursor okunanlarstok = db.rawQuery("select * from SERILOT SL LEFT JOIN STOKLAR ST ON SL.ITEMREF=ST.LOGICALREF WHERE SL.SERILOT LIKE '" + slkod.replace("'", "''") + "' and SL.TRACKTYPE LIKE '2'", null);
        while (okunanlarstok.moveToNext()) {
            // Called once per matching serial row, so the last match decides the loaded product.
            n_stok_getir(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            seri_kont = 1;
        }
        // No serial match: the same text is tried as a barcode, and b_stok_getir may fall further
        // back to a name lookup.
        if(seri_kont == 0){
            b_stok_getir(slkod.toString());
        }
    }

    /**
     * Saves one transfer row to A_TRANS. The row uses the first stok_array entry, the selected
     * unit, the quantity and description fields, and the chosen date and warehouses. It then
     * writes its lot lines and reloads sayimlist. tracktype "1" means picks from seri_lot should
     * be recorded; Lot_girisi passes it for both lot- and serial-tracked items. Any exception,
     * such as an empty stok_array or no selected unit, ends in one toast, and rows inserted before
     * the failure remain.
     */
    private void hizli_ekle(String tracktype, String lot) {
        try {
            // These views belong to the main screen, not to the lot dialog, even when called from
            // that dialog.
            Spinner birim_sp = (Spinner) findViewById(R.id.birim_sp);
            EditText miktar_et = (EditText) findViewById(R.id.miktar_et);
            EditText trans_acikalama = (EditText) findViewById(R.id.a_trans_aciklama);
            SQLiteDatabase db = database.getWritableDatabase();
            // This UUID links the row to its lot rows through UST_REF, and later to deletion and
            // the transfer lines.
            String idd=uuid().toString();
            ContentValues cv1 = new ContentValues();
            cv1.put("AMBAR_A", ambar_nr.toString());
            cv1.put("AMBAR_B", ambar_nr1.toString());
            cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
            cv1.put("MIKTAR", miktar_et.getText().toString());
            cv1.put("ACIKLAMA", trans_acikalama.getText().toString());
            // Product data always comes from index 0, the first product found by the latest
            // lookup.
            cv1.put("URUN_CODE", stok_array.get(0).get("CODE").toString());
            cv1.put("TARIH", sayim_tarih.toString());
            cv1.put("NAME", stok_array.get(0).get("NAME").toString());
            cv1.put("ITEMREF", stok_array.get(0).get("ITEMREF").toString());
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            Calendar c = Calendar.getInstance();
            // K_TARIH holds the saving day and K_SAAT the full date and time, both from the device
            // clock, separate from the chosen TARIH.
            cv1.put("K_TARIH", dateFormat.format(c.getTime()).toString());
            DateFormat dateFormat1 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            Calendar c1 = Calendar.getInstance();
            cv1.put("K_SAAT", dateFormat1.format(c1.getTime()).toString());
            cv1.put("STATUS", "0");
            // STATUS starts at "0" for every new row.
            cv1.put("UUID", idd.toString());
            // The row is inserted before its lot rows, so a failure in the lot loop leaves the row
            // saved without some of its lots.
            db.insert("A_TRANS", null, cv1);

            for (int l = 0; l < seri_lot.size(); l++) {

                // Only picks for this product are recorded, and only when the caller passed
                // tracktype "1".
                if (seri_lot.get(l).get("ITEMREF").toString().equals(stok_array.get(0).get("ITEMREF").toString())&& tracktype.toString().equals("1")) {

                    // Each pick goes both into lot_array, for the next send, and into
                    // URUN_KONTROL_LOT_TEMP, so that sayim_lst_a can rebuild lot_array from the
                    // database.
                    HashMap<String, Object> map6 = new HashMap<String, Object>();
                    map6.put("UST_REF", idd.toString());
                    map6.put("SLTYPE", stok_array.get(0).get("TRACKTYPE").toString());
                    map6.put("SLCODE", seri_lot.get(l).get("CODE").toString());
                    map6.put("UNITCODE", birim_sp.getSelectedItem().toString());
                    map6.put("ITEMREF", stok_array.get(0).get("ITEMREF").toString());
                    map6.put("IOCODE", "4");
                    // Serial-tracked items (TRACKTYPE "2") record 1 per pick, whatever amount was
                    // typed; other items record the picked amount.
                    if (stok_array.get(0).get("TRACKTYPE").toString().equals("2")) map6.put("QUANTITY", "1");
                    else {
                        map6.put("QUANTITY", seri_lot.get(l).get("MIKTAR").toString());
                    }
                    // The source references come from the lot query result that the pick was made
                    // from.
                    map6.put("INSLTRANSREF", seri_lot.get(l).get("INSLTRANSREF").toString());
                    map6.put("INTRANSREF", seri_lot.get(l).get("INTRANSREF").toString());
                    map6.put("UINFO1", seri_lot.get(l).get("UINFO1").toString());
                    map6.put("UINFO2", seri_lot.get(l).get("UINFO2").toString());
                    lot_array.add(map6);

                    ContentValues cv2 = new ContentValues();
                    cv2.put("UST_REF", idd.toString());
                    cv2.put("ITEMREF", stok_array.get(0).get("ITEMREF").toString());
                    cv2.put("SLTYPE", stok_array.get(0).get("TRACKTYPE").toString());
                    cv2.put("SLCODE", seri_lot.get(l).get("CODE").toString());
                    cv2.put("UNITCODE", birim_sp.getSelectedItem().toString());
                    cv2.put("IOCODE", "4");
                    if (stok_array.get(0).get("TRACKTYPE").toString().equals("2")) cv2.put("MIKTAR", "1");
                    else {
                        cv2.put("MIKTAR", seri_lot.get(l).get("MIKTAR").toString());}
                    cv2.put("INSLTRANSREF", seri_lot.get(l).get("INSLTRANSREF").toString());
                    cv2.put("INTRANSREF", seri_lot.get(l).get("INTRANSREF").toString());
                    cv2.put("UINFO1", seri_lot.get(l).get("UINFO1").toString());
                    cv2.put("UINFO2", seri_lot.get(l).get("UINFO2").toString());
                    // Stored with the amount in MIKTAR; sayim_lst_a maps that column back to
                    // QUANTITY.
                    db.insert("URUN_KONTROL_LOT_TEMP", null, cv2);
                    Toast.makeText(getApplicationContext(), "Lot eklendi", Toast.LENGTH_LONG).show();
                }
            }
            // Clears the picks so they are not attached to the next saved row.
            seri_lot.removeAll(seri_lot);
            sayimlist.removeAll(sayimlist);
            // Reloads the rows newest first with the same filter as sayim_lst_a. lot_array is not
            // rebuilt here because the new lots were already appended above.
            Cursor okunanlarstok = db.rawQuery("select * from A_TRANS  where TARIH like '" + sayim_tarih.toString() + "' and AMBAR_A like '" + ambar_nr.toString() + "' and AMBAR_B like '" + ambar_nr1.toString() + "'  ORDER BY ID  DESC ", null);
            while (okunanlarstok.moveToNext()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ID", okunanlarstok.getString(okunanlarstok.getColumnIndex("ID")).toString());
                map.put("BIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("BIRIM")).toString());
                map.put("MIKTAR", okunanlarstok.getString(okunanlarstok.getColumnIndex("MIKTAR")).toString());
                map.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
                map.put("URUN_CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("URUN_CODE")).toString());
                map.put("UUID", okunanlarstok.getString(okunanlarstok.getColumnIndex("UUID")).toString());
                map.put("ITEMREF", okunanlarstok.getString(okunanlarstok.getColumnIndex("ITEMREF")).toString());
                map.put("ACIKLAMA", okunanlarstok.getString(okunanlarstok.getColumnIndex("ACIKLAMA")).toString());
                sayimlist.add(map);
                // Re-setting the adapter makes the list redraw from the refreshed sayimlist; it
                // runs once per row.
                sayim_list.setAdapter(item);
            }
            AutoCompleteTextView urun_bilgisi_et=(AutoCompleteTextView) findViewById(R.id.aoet);

            // Clearing the product and description fields readies the screen for the next item;
            // the quantity field keeps its value.
            urun_bilgisi_et.setText("");
            trans_acikalama.setText("");}
        catch(Exception e){
            Toast.makeText(getApplicationContext(), "Sorun oluştu.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the ID of the last USER row whose REFERANS matches, or null when none does.
     */
    static String user_id (String userref) {
        String salesmancode = null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("select ID from USER  where REFERANS like '"+userref.toString()+"'" , null);
        while (okunanlaruser1.moveToNext()) {
            salesmancode=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ID")).toString();
        }
        return salesmancode;
    }

    /**
     * Returns the database name set in AYARLAR for the firm, or null when no row matches.
     * WCF_lot_kontrol splices it into the table names of its remote query.
     */
    static String LOGO_FRM_DB (String firmakodu) {
        String str = null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE '"+firmakodu.toString()+"'" , null);
        while (okunanlaruser1.moveToNext()) {
            str=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
        }
        okunanlaruser1.close();
        return str;
    }

    /**
     * Opens a dialog for picking lots of one item. Earlier picks for the item are listed in the
     * text view. The lot button or Enter fetches lots through WCF_lot_kontrol into seri_lot_list,
     * and serilot_adapter's row handler appends picks to seri_lot. OK sums the picks into the
     * quantity field and saves through hizli_ekle.
     */
    public void Lot_girisi(final String itemref, int stokyeri)
    {
        // A new dialog is built each time, and the field keeps the latest one for serilot_adapter
        // and WCF_lot_kontrol1 to reach.
        dialog_lot_girisi = new Dialog(this,R.style.FullHeightDialog);
        dialog_lot_girisi.setContentView(R.layout.urun_kontrol_lot_girisi);

        EditText lot_et   =  (EditText) dialog_lot_girisi.findViewById(R.id.lot_giris_et);
        Button lot_getir = (Button)  dialog_lot_girisi.findViewById(R.id.lot_bul_btn);
        LinearLayout tamam_btn =       (LinearLayout)  dialog_lot_girisi.findViewById(R.id.ln_tm_ln);

        // The quantity and product fields are on the main screen; the dialog writes the lot total
        // into the former.
        final EditText miktar_et =  (EditText) findViewById(R.id.miktar_et);
        final AutoCompleteTextView urun_bilgisi_et =(AutoCompleteTextView) findViewById(R.id.aoet);
        final TextView lot_bilgi_tv =    (TextView) dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);

        // Clears the previous dialog's lot list. seri_lot is kept, so picks survive closing and
        // reopening the dialog until a row is saved.
        seri_lot_list.removeAll(seri_lot_list);

        // Reset so OK saves only after a lot query made from this dialog has returned rows.
        lotkontrol=0;
         // Stored in a field because serilot_adapter's row handler tags picks with it.
         kont_itemref = itemref;

        // After a serial-code match the entered text is the serial code itself, so it pre-fills
        // the lot search.
        if(seri_kont == 1)
        {
            lot_et.setText(urun_bilgisi_et.getText().toString());
        }

        // Lists the picks already made for this item, one line each, under the text already in the
        // view.
        for (int h = 0;h<seri_lot.size();h++)
        {
            if (seri_lot.get(h).get("ITEMREF").toString().equals(itemref.toString()))
            {
                lot_bilgi_tv.setText(lot_bilgi_tv.getText()+"\n"+"Seri-Lot : "+ seri_lot.get(h).get("CODE").toString()
                        + "   Miktar : "+ seri_lot.get(h).get("MIKTAR").toString());
            }
        }

        tamam_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // With no picks at all, OK does nothing.
                    if (seri_lot.size() > 0) {
                        Double lot_top = 0.0;
                        for (int l = 0; l < seri_lot.size(); l++) {
                            // Only picks for this item count. Example: picks of 3 and 2 put "5.0"
                            // in the quantity field, which hizli_ekle then stores as MIKTAR.
                            if (seri_lot.get(l).get("ITEMREF").toString().equals(itemref.toString())) {
                                lot_top += Double.valueOf(seri_lot.get(l).get("MIKTAR").toString());
                            }
                        }
                        miktar_et.setText(Double.valueOf(lot_top).toString());
                        // Saving needs a lot query from this dialog to have returned rows;
                        // otherwise only the quantity field is updated and the dialog stays open.
                        if (lotkontrol == 1) {
                            hizli_ekle("1", lot_et.getText().toString());
                            dialog_lot_girisi.dismiss();
                        }
                    }
                } catch (Exception e)
                {
                }
            }
        });

        // The list is bound to a fresh adapter; WCF_lot_kontrol later replaces seri_lot_list and
        // sets this adapter again to redraw.
        serilot_listview = (ListView) dialog_lot_girisi.findViewById(R.id.lot_lst);
        serilot_listview.setClipToPadding(false);
        serilot_item = new serilot_adapter(getApplicationContext());
        serilot_listview.setAdapter(serilot_item);

        lot_getir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty code fetches every open lot of the item. Otherwise the code becomes an
                // extra equality clause appended to the remote query, with quotes doubled.
                if (lot_et.getText().toString().isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Tüm kodlar listelendi.", Toast.LENGTH_LONG).show();

                    new WCF_lot_kontrol().execute(itemref.toString(), "");
                } else {
                    new WCF_lot_kontrol().execute(itemref.toString(), " AND SERILOTN.CODE='" + lot_et.getText().toString().replace("'", "''") + "'");
                }
            }
        });

        lot_et.setOnKeyListener(new View.OnKeyListener()  {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            // Enter filters by the typed code even when it is empty, unlike the
                            // button.
                            new WCF_lot_kontrol().execute(itemref.toString(), " AND SERILOTN.CODE='" + lot_et.getText().toString().replace("'", "''") + "'");
                        return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // Shown last, after the list and all listeners are in place.
        dialog_lot_girisi.show();
    }

    /**
     * Returns the UINFO1 factor for product, unit and firm from BIRIMLER, taking the last match,
     * or null when none matches.
     */
    static String UINFO1_VT (String code,String birim,String firmakodu)
    {
        String str=null;

        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT UINFO1 FROM BIRIMLER  where code like ?  and BIRIM like ? and FRMNO LIKE ?  ", new String[]{code.toString(), birim.toString(), firmakodu.toString()});
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString();
        }
        okunanlaruser1.close();
        return str;
    }

    /**
     * Returns the UINFO2 factor for product, unit and firm, taking the last match, or null when
     * none matches.
     */
    static String UINFO2_VT (String code,String birim,String firmakodu)
    {
        String str=null;

        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT UINFO2 FROM BIRIMLER  where code like ?  and BIRIM like ? and FRMNO LIKE ? ", new String[]{code.toString(), birim.toString(), firmakodu.toString()});
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString();
        }
        okunanlaruser1.close();
        return str;
    }

    /**
     * Returns SYSTEM_DB from AYARLAR. The table is read without a filter, so the last row wins,
     * and the result is null when it is empty.
     */
    static String SYSTEM_VT ()
    {
        String str=null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT SYSTEM_DB FROM AYARLAR ", null);
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
        }
        return str;
    }

    /**
     * Returns the SERVER value from AYARLAR, used as the host part of the service URL by all three
     * remote tasks. The last row wins, and the result is null when the table is empty.
     */
    static String SERVER ()
    {
        String str=null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT SERVER FROM AYARLAR ", null);
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
        }
        okunanlaruser1.close();
        return str;
    }

    /**
     * Returns LOGO_DB from AYARLAR. WCF_lot_kontrol1 uses it as the database prefix of its remote
     * tables.
     */
    static String LOGO_VT ()
    {
        String str=null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_DB FROM AYARLAR ", null);
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
        }
        okunanlaruser1.close();
        return str;
    }

    /**
     * Returns FRMCODE from AYARLAR, taking the last row, or null when the table is empty.
     */
    static String FRM_CODE ()
    {
        String str=null;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("SELECT FRMCODE FROM AYARLAR ", null);
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRMCODE")).toString();
        }
        return str;
    }


    /**
     * Loads products whose NAME equals the text into stok_array and shows the name. It then fills
     * the units through birim_getir, using the CODE of the last match. With no match it shows the
     * not-found text and stops.
     */
    private void n_stok_getir(String name_str) {

        SQLiteDatabase db = database.getReadableDatabase();
        // LIKE without wildcards acts as a whole-value match that ignores ASCII case.
        Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where NAME like ?", new String[]{name_str.toString()});
        stok_array.removeAll(stok_array);
        stok_array = new ArrayList<HashMap<String, Object>>();

        TextView urun_adi = (TextView) findViewById(R.id.urun_adi_tv);
        int pp = 0;
        String yy="0";

        while (okunanlarstok.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            pp = 1;
            map = new HashMap<String, Object>();
            // With several matches, the text view ends up showing the last name.
            urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
            map.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
            map.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
            map.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
            map.put("ITEMREF", okunanlarstok.getString(okunanlarstok.getColumnIndex("LOGICALREF")).toString());
            map.put("TRACKTYPE", okunanlarstok.getString(okunanlarstok.getColumnIndex("TRACKTYPE")).toString());
            yy=okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString();
            stok_array.add(map);
        }
        // pp stays 0 only when the cursor had no rows.
        if (pp == 0) {
            urun_adi.setText("ürün bulunamadı");
        }
        else
        {
            // Only one code is passed on, so with several name matches the units and tracking type
            // come from the last row.
            birim_getir(yy);
        }

    }

    /**
     * Fills the unit spinner with every BIRIMLER row for the product code. It then reads the
     * product's TRACKTYPE and LOGICALREF from STOKLAR, taking the last row, or "0" when none
     * matches. TRACKTYPE "0" saves directly through hizli_ekle, "1" and "2" open Lot_girisi, and
     * other values do nothing. This runs at once in quick mode; otherwise it is bound to the OK
     * button.
     */
    private void birim_getir(String birim_urun_code_str){
        // Reset first so a product without unit rows cannot act on an earlier product's result.
        ekle=0;
        String tracktype1 = "0";
        String itemref1 = "0";
        final String tracktype;
        final String itemref;
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlarbirim = db.rawQuery("select * from BIRIMLER where CODE like ? ", new String[]{birim_urun_code_str.toString()});
        birim_arr.removeAll(birim_arr);
        birim_array.removeAll(birim_array);
        // Each unit row goes into both lists in the same order, so a spinner position matches a
        // birim_array entry.
        while (okunanlarbirim.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            map = new HashMap<String, Object>();
            map.put("BIRIM", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
            map.put("CODE", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("CODE")).toString());
            birim_arr.add(okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
            birim_array.add(map);
            ekle = 1;

        }
        //Birimleri Spinere Aktarıyoruz
        Spinner birim_spnr = (Spinner) findViewById(R.id.birim_sp);
        // A new adapter is attached for every lookup.
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr);
        birim_spnr.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();

        // Tracking type and reference are read separately from STOKLAR by code, not from
        // stok_array.
        Cursor okunanlartrack = db.rawQuery("select * from STOKLAR where CODE like ? ", new String[]{birim_urun_code_str.toString()});

        while (okunanlartrack.moveToNext()) {

            tracktype1 = okunanlartrack.getString(okunanlartrack.getColumnIndex("TRACKTYPE")).toString();
            itemref1 = okunanlartrack.getString(okunanlartrack.getColumnIndex("LOGICALREF")).toString();

        }

        // Copied into final locals so the click listener below can capture them.
        tracktype = tracktype1;
        itemref = itemref1;

        final CheckBox hizlisay_chk = (CheckBox) findViewById(R.id.hizli_say_check);
        // Quick mode acts immediately only when the product has at least one unit, so hizli_ekle
        // has a spinner selection.
        if(hizlisay_chk.isChecked() && ekle == 1)
        {
            if(tracktype.toString().equals("1")) Lot_girisi(itemref.toString(), 1);
            else if (tracktype.toString().equals("0")) hizli_ekle(tracktype.toString(), "0");
            else if (tracktype.toString().equals("2")) Lot_girisi(itemref.toString(), 1);
        }

        LinearLayout tamam_btn = (LinearLayout) findViewById(R.id.tamam_btnn);
        // Each lookup replaces this listener, so the button acts on the most recently found
        // product; ekle is read at click time.
        tamam_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(ekle == 1)
                {
                    if(tracktype.toString().equals("1")) Lot_girisi(itemref.toString(), 1);
                    else if (tracktype.toString().equals("0")) hizli_ekle(tracktype.toString(), "0");
                    else if (tracktype.toString().equals("2")) Lot_girisi(itemref.toString(), 1);
                }
            }
        });
    }

    /**
     * Builds the opening dialog. Both spinners show ambar_array, filled by ambar_getir, so a
     * position indexes ambar_list for either one. A selection stores the warehouse NR and name in
     * the destination fields (first spinner) or the source fields (second spinner). OK reads the
     * date picker, loads the pending rows with sayim_lst_a, shows "source ==>> destination" and
     * closes.
     */
    public void sayim_dialog()
    {
        // A local final dialog, since only its own OK button needs to dismiss it.
        final Dialog sayim_giris_dialog = new Dialog(this,R.style.FullHeightDialog);
        sayim_giris_dialog.setContentView(R.layout.atrans_dialog);
        sayim_giris_dialog.setTitle("Sayım Girişi");

        final Spinner ambar_sp =     (Spinner) sayim_giris_dialog.findViewById(R.id.ambar_sp);
        final Spinner ambar_sp1 =     (Spinner) sayim_giris_dialog.findViewById(R.id.ambari_sp);
        final LinearLayout tm_ln = (LinearLayout) sayim_giris_dialog.findViewById(R.id.ln_tm_ln);

        // Two adapters over the same list let each spinner keep its own selection.
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ambar_array);
        ambar_sp.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();

        ArrayAdapter<String> birim_adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ambar_array);
        ambar_sp1.setAdapter(birim_adp1);
        birim_adp1.notifyDataSetChanged();


        // ambar_getir appends to the list the adapters already hold, which is why both are
        // notified again after it.
        ambar_getir ();

        birim_adp.notifyDataSetChanged();
        birim_adp1.notifyDataSetChanged();

        final TextView ambar_tv =     (TextView) findViewById(R.id.ambar_tv);
        ambar_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The spinner position indexes ambar_list, which ambar_getir keeps aligned with
                // the shown names.
                ambar_nr=ambar_list.get(arg2).get("NR").toString();
                ambar_ad=ambar_list.get(arg2).get("AMBAR").toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        ambar_sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The second spinner sets the source warehouse; it is used as the INVENNO filter
                // when lots are fetched.
                ambar_nr1=ambar_list.get(arg2).get("NR").toString();
                ambar_ad1=ambar_list.get(arg2).get("AMBAR").toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // The date is read here as an initial value, and again when OK is pressed, so sayim_tarih
        // holds the picker's starting date even before OK.
        final DatePicker sayim_pic = (DatePicker) sayim_giris_dialog.findViewById(R.id.datePicker1);
        Calendar cal1 = Calendar.getInstance();
        cal1.set(sayim_pic.getYear(), sayim_pic.getMonth(), sayim_pic.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        sayim_tarih = sdf.format(cal1.getTime());
        tm_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal1 = Calendar.getInstance();
                cal1.set(sayim_pic.getYear(), sayim_pic.getMonth(), sayim_pic.getDayOfMonth());
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                sayim_tarih = sdf.format(cal1.getTime());
                // A new task object is needed for each run because an AsyncTask executes only
                // once. It reads sayim_tarih and both warehouse numbers, which are set by this
                // point.
                new sayim_lst_a ().execute();

                // Shown as source then destination, matching ambar_nr1 as SOURCE_WH and ambar_nr
                // as DEST_WH in the header.
                ambar_tv.setText(ambar_ad1+" ==>> "+ambar_ad);
                sayim_giris_dialog.dismiss();
            }
        });
        sayim_giris_dialog.show();
    }

    /**
     * Appends every AMBARLAR row to ambar_list, and its name to ambar_array, in the same cursor
     * order. A second call would add every warehouse again.
     */
    private void ambar_getir() {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlarambar = db.rawQuery("SELECT * FROM AMBARLAR ", null);
        while (okunanlarambar.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map = new HashMap<String, Object>();

            map.put("AMBAR", okunanlarambar.getString(okunanlarambar.getColumnIndex("AMBAR")).toString());
            map.put("NR", okunanlarambar.getString(okunanlarambar.getColumnIndex("NR")).toString());
            ambar_list.add(map);
            ambar_array.add(okunanlarambar.getString(okunanlarambar.getColumnIndex("AMBAR")).toString());

        }
    }

    /**
     * Reloads sayimlist from SAYIM for the chosen date and destination warehouse, newest first,
     * and attaches a fresh adapter.
     */
    private void sayim_getir() {
        SQLiteDatabase db = database.getReadableDatabase();
        sayimlist= new ArrayList<HashMap<String, Object>>();
        // Filters on TARIH and AMBAR with whole-value LIKE matches.
        Cursor okunanlarsayim = db.rawQuery("select * from SAYIM  where TARIH like '" + sayim_tarih.toString() + "' and AMBAR like '" + ambar_nr.toString() + "'  ORDER BY ID  DESC ", null);
        sayimlist.removeAll(sayimlist);
        while (okunanlarsayim.moveToNext()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ID", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString());
            map.put("BIRIM", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString());
            map.put("MIKTAR", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("MIKTAR")).toString());
            map.put("NAME", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("NAME")).toString());
            map.put("URUN_CODE", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("URUN_CODE")).toString());
            map.put("UUID", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("UUID")).toString());
            map.put("ITEMREF", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ITEMREF")).toString());
            sayimlist.add(map);
        }
        // A fresh adapter is attached so the list redraws from the new sayimlist.
        sayim_list = (ListView)findViewById(R.id.sayim_list);
        sayim_list.setClipToPadding(false);
        item = new sayim_list(getApplicationContext());
        sayim_list.setAdapter(item);
    }

    /**
     * Searches STOKLAR for names containing the uppercased text, with quotes doubled. Full rows go
     * to stok_array and distinct names to the suggestion list, which is attached through a new
     * adapter. An empty search text matches every product, since the pattern becomes '%%'.
     */
    private void urun_bul (String str){
        SQLiteDatabase db = database.getReadableDatabase();

        stok_array=new ArrayList<HashMap<String, Object>>();

        stok_urun_adi_array.removeAll(stok_urun_adi_array);

        stok_urun_code_array.removeAll(stok_urun_code_array);
        // Quotes are doubled before the text is placed inside the SQL literals.
        String s=str.replace("'","''");
        Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where    (NAME  Like '%"+s.toUpperCase().toString()+"%') or (NAME  Like '"+s.toUpperCase().toString()+"%') or  (NAME  Like '%"+s.toUpperCase().toString()+"')  ", null);
        while (okunanlarstokurunadi.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1 = new HashMap<String, Object>();
            map1.put("BARCODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
            map1.put("KDV", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
            map1.put("ANABIRIM", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());
            map1.put("ITEMREF", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("LOGICALREF")).toString());
            map1.put("TRACKTYPE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("TRACKTYPE")).toString());
            stok_array.add(map1);
        }
        Cursor okunanlarsp_adi = db.rawQuery("select distinct (NAME)  from STOKLAR where (NAME  Like '%"+s.toUpperCase().toString()+"%') or (NAME  Like '"+s.toUpperCase().toString()+"%') or  (NAME  Like '%"+s.toUpperCase().toString()+"') ", null);
        int r=0;
        while (okunanlarsp_adi.moveToNext())
        {
            // With the list cleared above, add(r, …) with r counting from 0 appends the names in
            // cursor order.
            stok_urun_adi_array.add(r,okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString());
            r=r+1;
        }
        // A new adapter is needed so the autocomplete filters against the refreshed names.
        ArrayAdapter  adapterurunadi = new ArrayAdapter(this , R.layout.spinner_item ,R.id.item, stok_urun_adi_array);
        AutoCompleteTextView urunadi_et= (AutoCompleteTextView) findViewById(R.id.aoet);
        urunadi_et.setThreshold(1);
        urunadi_et.setAdapter(adapterurunadi);
        adapterurunadi.notifyDataSetChanged();
    }

    /**
     * Looks up the text as a barcode for the current firm. If nothing matches and the text has at
     * least 7 characters, it retries with the first 7 as a weighed-item barcode and reads the
     * weight from the rest. Found rows fill stok_array, the unit spinner (from each row's
     * BARCODEBIRIMI) and the OK button; in quick mode the item is handled at once. With no match
     * it shows the not-found text and falls back to the exact-name lookup.
     */
    private void b_stok_getir(String barcode_str) {

        SQLiteDatabase db = database.getReadableDatabase();
        String s1=barcode_str.replace("'","''");
        // Bound arguments are used here; the quote-doubled copy s1 serves only the weight decoding
        // below.
        Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where BARCODE like ? AND FRMNO LIKE (?)", new String[]{barcode_str.toString(), firmakodu.toString()});

       // Remembers whether the full barcode matched; 0 switches the row loop below into weight
       // decoding.
       int birimliBarkod =  okunanlarstok.getCount();

        // Weighed-item barcode: the first 7 characters identify the product
        if(birimliBarkod == 0 && barcode_str.length() >= 7)
        {
            // Replaces the cursor with rows whose barcode equals the first 7 characters. Texts
            // shorter than 7 keep the empty result.
            okunanlarstok = db.rawQuery("select * from STOKLAR where BARCODE like ? AND FRMNO LIKE (?)", new String[]{barcode_str.substring(0,7).toString(), firmakodu.toString()});
        }


        // The unit list is cleared here because each matching barcode row adds its own unit below.
        stok_array.removeAll(stok_array);
        birim_arr.removeAll(birim_arr);
        stok_array = new ArrayList<HashMap<String, Object>>();

        TextView urun_adi = (TextView) findViewById(R.id.urun_adi_tv);
        EditText miktar_et = (EditText) findViewById(R.id.miktar_et);

        int pp = 0;
        // Reset so the OK button, bound below, does not act on an earlier product.
        kks=0;
        String tracktype1="0" ;
        String itemref1="0" ;

        while (okunanlarstok.moveToNext())
        {

            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1 = new HashMap<String, Object>();
            pp = 1;
            kks=1;
            urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
            map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
            map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
            map1.put("ITEMREF", okunanlarstok.getString(okunanlarstok.getColumnIndex("LOGICALREF")).toString());
            map1.put("TRACKTYPE",okunanlarstok.getString(okunanlarstok.getColumnIndex("TRACKTYPE")).toString());

            map1.put("WBARCODESHIFT",okunanlarstok.getString(okunanlarstok.getColumnIndex("WBARCODESHIFT")).toString());

            // The spinner offers the unit tied to the barcode itself, one entry per matching row,
            // rather than every BIRIMLER unit.
            birim_arr.add(okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODEBIRIMI")).toString());

            stok_array.add(map1);
            tracktype1 = okunanlarstok.getString(okunanlarstok.getColumnIndex("TRACKTYPE")).toString();
            itemref1 = okunanlarstok.getString(okunanlarstok.getColumnIndex("LOGICALREF")).toString();

            // Runs only for weighed-item matches and writes the decoded weight into the quantity
            // field.
            if (birimliBarkod == 0 ) {

                // Drops the 7 product characters and the last character, then splits the rest
                // using WBARCODESHIFT decimal places. Example: "2123456012345" with shift 3 gives
                // the middle "01234", split into "01" and "234", so the quantity becomes "1.234".
                String birim = s1.toString().substring(7, s1.length() - 1);
                int logo_ondalik = Integer.valueOf(okunanlarstok.getString(okunanlarstok.getColumnIndex("WBARCODESHIFT")).toString());
                // Parsing the integer part drops leading zeros ("01" becomes 1), while the
                // fractional part keeps them.
                int virgul_once = Integer.valueOf(birim.toString().substring(0, birim.length() - logo_ondalik));
                String virgul_sonrasi = birim.toString().substring(birim.length() - logo_ondalik, birim.length());
                miktar_et.setText(Integer.valueOf(virgul_once).toString() + "." + virgul_sonrasi.toString());
            }
        }

        final String tracktype =tracktype1;
        final String itemref = itemref1;

        // The spinner is refreshed even when nothing matched, leaving it empty until the name
        // fallback refills it.
        Spinner birim_spnr = (Spinner) findViewById(R.id.birim_sp);
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr);
        birim_spnr.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();

        LinearLayout tamam_btn = (LinearLayout) findViewById(R.id.tamam_btnn);
        // Acts on the tracking type captured for this lookup; kks is read at click time.
        tamam_btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(kks == 1)
                {
                    if(tracktype.toString().equals("1")) Lot_girisi(itemref.toString(), 1);
                    else if (tracktype.toString().equals("0")) hizli_ekle(tracktype.toString(), "0");
                    else if (tracktype.toString().equals("2")) Lot_girisi(itemref.toString(), 1);
                }
            }
        });

        CheckBox hizlisay_chk = (CheckBox) findViewById(R.id.hizli_say_check);
        // Quick mode runs after the button is bound, so both act on the same product.
        if(hizlisay_chk.isChecked() && kks == 1)
        {
            if(tracktype.toString().equals("1")) Lot_girisi(itemref.toString(), 1);
            else if (tracktype.toString().equals("0")) hizli_ekle(tracktype.toString(), "0");
            else if (tracktype.toString().equals("2")) Lot_girisi(itemref.toString(), 1);
        }

        // The not-found text is replaced again if the name lookup below finds a product.
        if (pp == 0) {
            urun_adi.setText("ürün bulunamadı");
            n_stok_getir(barcode_str);
        }

    }

    /**
     * Shows a dialog that binds a barcode to an existing product. The search button lists
     * "NAME---CODE" suggestions, choosing one loads the product and its units, and save records
     * the barcode. The BARCODE table gets a new row with STATUS "0". In STOKLAR, the product's row
     * for that unit and firm gets the barcode, or a new row is added when none exists.
     */
    public void sayim_insert_barcode(String barcode)
    {
        // Held in a field because urun_bul_barcode and birim_getir_barcode look up its views.
        barcode_insert_dialog = new Dialog(this,R.style.FullHeightDialog);
        barcode_insert_dialog.setContentView(R.layout.barcode_insert);
        barcode_insert_dialog.setTitle("Barcode Girişi");
        barcode_insert_dialog.show();
        TextView     barcode_tv = (TextView) barcode_insert_dialog.findViewById(R.id.i_barcode_tv);
        Spinner      birim_sp = (Spinner) barcode_insert_dialog.findViewById(R.id.i_birim_spn);
        LinearLayout urun_bul_tbn = (LinearLayout) barcode_insert_dialog.findViewById(R.id.i_urun_bul);
        LinearLayout kaydet_btn = (LinearLayout) barcode_insert_dialog.findViewById(R.id.i_kaydet_btn);
        LinearLayout cikis_btn = (LinearLayout) barcode_insert_dialog.findViewById(R.id.i_cikis_btn);
        AutoCompleteTextView urun_bilgi = (AutoCompleteTextView) barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);

        // The barcode is the text from the main product field, fixed for the life of this dialog.
        barcode_tv.setText(barcode.toString());

        // Starts with whatever suggestions remain from an earlier dialog; the search button clears
        // them.
        ArrayAdapter  adapterurunadi_d = new ArrayAdapter(this , R.layout.spinner_item ,R.id.item, stok_urun_adi_array_barcode);

        urun_bilgi.setThreshold(1);
        urun_bilgi.setAdapter(adapterurunadi_d);

        urun_bul_tbn.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            // Cleared before each search because urun_bul_barcode appends.
            stok_urun_adi_array_barcode.removeAll(stok_urun_adi_array_barcode);
            urun_bul_barcode (urun_bilgi.getText().toString());
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(urun_bilgi.getWindowToken(), 0);
        }
        });

        urun_bilgi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-resolves the text. Only an exact "NAME---CODE" string selects a
                // product; any other text leaves stok_array_barcode empty.
                urun_bul_barcode1(urun_bilgi.getText().toString());
            }
        });

        // Without a resolved product (empty stok_array_barcode) or a selected unit this throws,
        // the toast is shown, and the dialog stays open.
        kaydet_btn.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            try {
                SQLiteDatabase db = database.getWritableDatabase();

                ContentValues cv1 = new ContentValues();
                cv1.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
                cv1.put("BARCODE", barcode.toString());
                cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
                cv1.put("STATUS", "0");
                // The BARCODE row is written first, so a failure later in this handler keeps it.
                db.insert("BARCODE", null, cv1);

                // Checks whether a STOKLAR row already exists for this product, unit and firm; a
                // match means that row is updated rather than a new one added.
                Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where    CODE like ? and BARCODEBIRIMI like ? and FRMNO LIKE ? ", new String[]{stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString(),firmakodu.toString()});
                int kk=0;
                while (okunanlarstokurunadi.moveToNext())
                {
                    kk = 1;
                }
                if(kk==1){
                    // Updates every matching row, so all rows for that code, unit and firm get the
                    // same barcode.
                    String strSQL = "UPDATE STOKLAR SET BARCODE = ? WHERE CODE like ? and  BARCODEBIRIMI like ? and FRMNO LIKE ? ";
                    db.execSQL(strSQL, new Object[]{barcode.toString(), stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString(),firmakodu.toString()});
                }
                else {
                    ContentValues cv2 = new ContentValues();
                    cv2.put("BARCODE", barcode.toString());
                    cv2.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
                    cv2.put("NAME", stok_array_barcode.get(0).get("NAME").toString());
                    // New rows get an empty price and copy name, KDV and base unit from the chosen
                    // product.
                    cv2.put("FIYAT", "");
                    cv2.put("KDV", stok_array_barcode.get(0).get("KDV").toString());
                    cv2.put("ANABIRIM", stok_array_barcode.get(0).get("ANABIRIM").toString());
                    cv2.put("BARCODEBIRIMI", birim_sp.getSelectedItem().toString());
                    cv2.put("FRMNO", firmakodu.toString());
                    db.insert("STOKLAR", null, cv2);
                }

                AutoCompleteTextView urun_bilgisi_et = (AutoCompleteTextView) findViewById(R.id.aoet);
                // Clears the main product field so the bound barcode can be scanned or typed
                // again.
                urun_bilgisi_et.setText("");
                barcode_insert_dialog.dismiss();
            }catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Sorun oluştu.", Toast.LENGTH_LONG).show();
            }
        }
        });

        cikis_btn.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {barcode_insert_dialog.dismiss();}}
        );
    }

    /**
     * Runs the same name search as urun_bul, but each suggestion reads "NAME---CODE". Products
     * with equal names therefore stay distinguishable, and urun_bul_barcode1 can match the chosen
     * text back to one row.
     */
    private void urun_bul_barcode (String str) {
        SQLiteDatabase db = database.getReadableDatabase();
        String s = str.replace("'", "''");
        Cursor okunanlarsp_adi = db.rawQuery("select distinct (NAME),CODE  from STOKLAR where (NAME  Like '%" + s.toUpperCase().toString() + "%') or (NAME  Like '" + s.toUpperCase().toString() + "%') or  (NAME  Like '%" + s.toUpperCase().toString() + "') ", null);
        int r = 0;
        while (okunanlarsp_adi.moveToNext()) {
            // The "---" separator must match the concatenation in urun_bul_barcode1's query.
            stok_urun_adi_array_barcode.add(r, okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString() + "---" + okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("CODE")).toString());
            r = r + 1;
        }

        AutoCompleteTextView urun_bilgi = (AutoCompleteTextView) barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
        ArrayAdapter  adapterurunadi_d = new ArrayAdapter(this , R.layout.spinner_item ,R.id.item, stok_urun_adi_array_barcode);
        urun_bilgi.setThreshold(1);
        urun_bilgi.setAdapter(adapterurunadi_d);
        adapterurunadi_d.notifyDataSetChanged();
    }

    /**
     * Fills the dialog's unit spinner from BIRIMLER for the code, using the _b lists so the main
     * spinner is left untouched.
     */
    private void birim_getir_barcode(String birim_urun_code_str){
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor okunanlarbirim = db.rawQuery("select * from BIRIMLER where CODE like ? ", new String[]{birim_urun_code_str.toString()});
        birim_arr_b.removeAll(birim_arr_b);
        birim_array_b.removeAll(birim_array_b);
        while (okunanlarbirim.moveToNext())
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map = new HashMap<String, Object>();
            map.put("BIRIM", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
            map.put("CODE", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("CODE")).toString());
            birim_arr_b.add(okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
            birim_array_b.add(map);

        }
        Spinner birim_spnr = (Spinner) barcode_insert_dialog.findViewById(R.id.i_birim_spn);
        ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr_b);
        birim_spnr.setAdapter(birim_adp);
        birim_adp.notifyDataSetChanged();
    }

    /**
     * Loads the STOKLAR rows whose NAME---CODE equals the text into stok_array_barcode. It then
     * refreshes the unit spinner from the last row's code. With no match the code stays "0", and
     * the spinner is filled from a lookup of that code.
     */
    private void urun_bul_barcode1(String barkod){

        SQLiteDatabase db = database.getReadableDatabase();
        // A new list is created on every call, so a failed match leaves stok_array_barcode empty.
        stok_array_barcode=new ArrayList<HashMap<String, Object>>();
        stok_array_barcode.removeAll(stok_array_barcode);
        Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where   (NAME||'---'||CODE) like '" + barkod.replace("'","''").toString() + "' ", null);
        String cc="0";
        while (okunanlarstokurunadi.moveToNext())
        {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1 = new HashMap<String, Object>();
            map1.put("BARCODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
            map1.put("BARCODEBIRIMI", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODEBIRIMI")).toString());
            map1.put("ANABIRIM", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());
            // Any failure while reading FIYAT, such as a missing column or a null value, stores an
            // empty string instead.
            try{
                map1.put("FIYAT", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("FIYAT")).toString());}
            catch(Exception e){map1.put("FIYAT","");}
            map1.put("KDV", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
            cc=okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString();
            stok_array_barcode.add(map1);
        }
        // Runs on every text change, so the unit spinner follows whatever the field currently
        // resolves to.
        birim_getir_barcode(cc.toString());
    }

    /**
     * Returns a random type-4 UUID in its 36-character text form, used as row keys and as transfer
     * GUIDs.
     */
    static String uuid() {UUID uuid = UUID.randomUUID();return uuid.toString();}

    /**
     * Reloads sayimlist and lot_array from A_TRANS and URUN_KONTROL_LOT_TEMP for the current date,
     * destination and source warehouse. doInBackground returns at once, so the queries run on the
     * main thread in onPostExecute, with the progress dialog shown around them. It is run after
     * the opening dialog, after a delete and after a successful send.
     */
    public class sayim_lst_a extends AsyncTask<String, Void, Void> {
        String sonuc;
        /**
         * Created with the activity as context when the task object is constructed.
         */
        private ProgressDialog dialog = new ProgressDialog(ambar_transfer.this);
        @Override protected void onPostExecute(Void result) {
            try {
                // Fresh lists replace the old ones. The adapter reads the field, so it sees the
                // new list once setAdapter is called at the end.
                SQLiteDatabase db = database.getReadableDatabase();
                sayimlist = new ArrayList<HashMap<String, Object>>();
                lot_array = new ArrayList<HashMap<String, Object>>();
                Cursor okunanlarsayim = db.rawQuery("select * from A_TRANS  where TARIH like '" + sayim_tarih.toString() + "' and AMBAR_A like '" + ambar_nr.toString() + "' and AMBAR_B like '" + ambar_nr1.toString() + "'  ORDER BY ID  DESC ", null);
                sayimlist.removeAll(sayimlist);
                while (okunanlarsayim.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ID", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString());
                    map.put("BIRIM", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString());
                    map.put("NAME", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("NAME")).toString());
                    map.put("MIKTAR", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("MIKTAR")).toString());
                    map.put("URUN_CODE", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("URUN_CODE")).toString());
                    map.put("UUID", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("UUID")).toString());
                    map.put("ITEMREF", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ITEMREF")).toString());
                    map.put("ACIKLAMA", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ACIKLAMA")).toString());
                    sayimlist.add(map);
                    String id = okunanlarsayim.getString(okunanlarsayim.getColumnIndex("UUID")).toString();
                    // One lot query per row, matched by the row's UUID.
                    Cursor okunanlarsayimlot = db.rawQuery("select * from URUN_KONTROL_LOT_TEMP  where UST_REF like '" + id.toString() + "'", null);
                    while (okunanlarsayimlot.moveToNext()) {
                        HashMap<String, Object> map6 = new HashMap<String, Object>();
                        map6.put("UST_REF", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("UST_REF")).toString());
                        map6.put("SLTYPE", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("SLTYPE")).toString());
                        map6.put("SLCODE", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("SLCODE")).toString());
                        map6.put("UNITCODE", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("UNITCODE")).toString());
                        map6.put("ITEMREF", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("ITEMREF")).toString());
                        map6.put("IOCODE", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("IOCODE")).toString());
                        // The table's MIKTAR column becomes QUANTITY, the key the transfer button
                        // reads.
                        map6.put("QUANTITY", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("MIKTAR")).toString());
                        map6.put("INSLTRANSREF", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("INSLTRANSREF")).toString());
                        map6.put("INTRANSREF", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("INTRANSREF")).toString());
                        map6.put("UINFO1", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("UINFO1")).toString());
                        map6.put("UINFO2", okunanlarsayimlot.getString(okunanlarsayimlot.getColumnIndex("UINFO2")).toString());
                        lot_array.add(map6);
                    }
                    okunanlarsayimlot.close();
                }
                okunanlarsayim.close();
                // Re-setting the adapter redraws the list from the rebuilt sayimlist.
                sayim_list.setAdapter(item);
            } catch (Exception e) { Log.e("Hata-2 Cari Card", e.toString());}
            dialog.dismiss();
            super.onPostExecute(result);
        }
        @Override protected void onPreExecute() {dialog.setMessage("Veriler Alınıyor...");dialog.show(); super.onPreExecute();}
        /**
         * No background work; all loading happens in onPostExecute.
         */
        @Override protected Void doInBackground(String... params) {return null;}
    }

    /**
     * Draws one line per sayimlist entry with unit, quantity and name, and a long press offers
     * deletion. It reads the activity field on every call, so replacing sayimlist and setting the
     * adapter again is enough to refresh.
     */
    class sayim_list extends BaseAdapter {
        private Context mContext;

        public sayim_list(Context c) {
            mContext = c;
        }

        public int getCount() {return sayimlist.size();}

        public Object getItem(int position) {
            return sayimlist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Views are reused. The texts and the long-press listener are set again on every
                // call, so a reused view shows and deletes the current position.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.sayimitem, null);
                }
                TextView birim_tv = (TextView) convertView.findViewById(R.id.birim_tv);
                TextView miktar = (TextView) convertView.findViewById(R.id.miktar_tv);
                TextView urun_adi = (TextView) convertView.findViewById(R.id.urun_adi_tv);

                birim_tv.setText(sayimlist.get(position).get("BIRIM").toString());
                miktar.setText(sayimlist.get(position).get("MIKTAR").toString());
                urun_adi.setText(sayimlist.get(position).get("NAME").toString());
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // The menu comes from popup_menu_sayim_item; only its sil entry is
                        // handled.
                        PopupMenu popupMenu = new PopupMenu(ambar_transfer.this, v);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.sil:
                                        AlertDialog.Builder alert_report1 = new AlertDialog.Builder(ambar_transfer.this);
                                        alert_report1.setTitle("Kayıt Silme");
                                        alert_report1.setMessage("Bu sayımı silmek istiyormusunuz?");
                                        alert_report1.setIcon(R.drawable.unlem);
                                        alert_report1.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                    SQLiteDatabase db = database.getReadableDatabase();
                                                    // Deletes the row and its lot rows by UUID, then
                                                    // reloads, keeping sayimlist and lot_array in step
                                                    // with the database.
                                                    db.delete("A_TRANS", " UUID LIKE '" + sayimlist.get(position).get("UUID").toString() + "' ", null);
                                                    db.delete("URUN_KONTROL_LOT_TEMP", " UST_REF LIKE '" + sayimlist.get(position).get("UUID").toString() + "' ", null);
                                                    new sayim_lst_a().execute();
                                            }
                                        });
                                        alert_report1.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which) {}});
                                        alert_report1.show();
                                        return true;
                                }
                                return false;
                            }
                        });
                        popupMenu.inflate(R.menu.popup_menu_sayim_item);
                        popupMenu.show();
                        return false;
                    }
                });
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Asks the remote GetSqlDataJson operation for open lots of an item in the source warehouse
     * and shows them in the lot dialog. params[0] is the item reference and params[1] an extra SQL
     * clause, empty for all lots. Each JSON row becomes a map in lot_sonuc, and lotkontrol becomes
     * 1 when there is at least one row.
     */
    public class WCF_lot_kontrol extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog = new ProgressDialog(ambar_transfer.this);
        /**
         * Filled in the background and handed to seri_lot_list in onPostExecute.
         */
        ArrayList<HashMap<String, Object>> lot_sonuc = new ArrayList<HashMap<String, Object>>();
        String sonuc;
        String str;
        @Override
        protected void onPostExecute(Void result) {
            try {
                // A null reply means the call failed or returned nothing; the list is still
                // replaced with the empty result.
                if (sonuc == null) Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();
                // The dialog list now shows this task's result, dropping any earlier list.
                seri_lot_list = lot_sonuc;
                serilot_listview.setAdapter(serilot_item);
            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
                } dialog.dismiss();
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
                // If SERVER() returns null, this line throws, the outer catch logs it, and sonuc
                // stays null.
                String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";

                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                // The crypto value is the MD5 digest of today's device date as dd.MM.yyyy, in
                // uppercase hex, so it changes every day.
                String s = dateFormat.format(c.getTime());

                // Hex digits indexed by nibble value.
                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                try {
                    MessageDigest d = MessageDigest.getInstance("MD5");
                    d.update(s.getBytes());
                    byte[] bytes = d.digest();
                    char[] hexChars = new char[bytes.length * 2];
                    for (int j = 0; j < bytes.length; j++) {
                        // Masking gives 0–255; the high nibble picks the first digit and the low
                        // nibble the second. A byte of 0xAB (-85 signed) becomes 171, giving 'A'
                        // and 'B', and the 16-byte digest becomes 32 characters.
                        int v = bytes[j] & 0xFF;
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
                parametrecrypto.setValue(crypto);
                parametrecrypto.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.name = "sqlquery";
                // Returns only lots that are not cancelled, have a remaining amount above zero,
                // and are held in the source warehouse (ambar_nr1). Expiry comes as SQL Server
                // style 104, dd.mm.yyyy, which serilot_adapter parses with the same pattern.
                parametreinvoicelist.setValue("select  REMAMOUNT as MIKTAR,INSLTRANSREF=SLTRANS.LOGICALREF,INTRANSREF=STTRANSREF ," +
                        "convert(varchar,EXPDATE,104) as SKT ,CODE,UINFO1,UINFO2  " +
                        "FROM [" + LOGO_FRM_DB(firmakodu).toString() + "].[dbo].LG_" + firmakodu.toString() + "_01_SLTRANS SLTRANS," +
                        "[" + LOGO_FRM_DB(firmakodu).toString() + "].[dbo].LG_" + firmakodu.toString() + "_01_SERILOTN SERILOTN " +
                        "WHERE SERILOTN.ITEMREF='" + params[0] +
                        "' AND SLTRANS.SLREF=SERILOTN.LOGICALREF\n                                                         "
                        + params[1] + " AND CANCELLED=0 " +
                        "AND REMAMOUNT >0 AND INVENNO='"+ambar_nr1.toString()+"'");
                parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

                // The operation takes a crypto string and a SQL text, and replies with JSON as a
                // string.
                SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
                request.addProperty(parametrecrypto);
                request.addProperty(parametreinvoicelist);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // The endpoint is the service path on the configured host over plain HTTP.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;

                try {
                    // The SOAPAction names the service namespace, interface and operation. A
                    // failed call is printed and leaves sonuc null.
                    androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                    sonuc = envelope.getResponse().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Hata-1 Sayım Background", e.toString());
            }
            try {
                // Reset before parsing so a failed reply yields an empty list rather than an
                // earlier one.
                lot_sonuc = new ArrayList<>();
                // A null or non-array reply throws here, leaving lot_sonuc empty and lotkontrol as
                // it was.
                JSONArray jArr = new JSONArray(sonuc);
                lotkontrol = 0;
                for (int j = 0; j < jArr.length(); j++) {
                    JSONObject cson = jArr.getJSONObject(j);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("MIKTAR", cson.getString("MIKTAR"));
                    map.put("INSLTRANSREF", cson.getString("INSLTRANSREF"));
                    map.put("INTRANSREF", cson.getString("INTRANSREF"));
                    map.put("SKT", cson.getString("SKT"));
                    map.put("CODE", cson.getString("CODE"));
                    map.put("UINFO1", cson.getString("UINFO1"));
                    map.put("UINFO2", cson.getString("UINFO2"));
                    lot_sonuc.add(map);
                    // Set inside the loop, so a reply with zero rows leaves it at 0.
                    lotkontrol = 1;
                }
            } catch (Exception e) {
                Log.e("Hata", e.toString());
            }
            return null;
        }
    }

    /**
     * Queries the summed MAINAMOUNT of one lot code (params[1]) for an item (params[0]) in the
     * source warehouse. It shows the result in the current lot dialog and sets lotkontrol and
     * lotkontrolmiktar. A MIKTAR that prints as "null", as a SUM over no rows gives, shows "Lot
     * Bulunamadı" and clears lotkontrol.
     */
    public class WCF_lot_kontrol1 extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog = new ProgressDialog(ambar_transfer.this);
        String sonuc;
        String str;
        @Override protected void onPostExecute(Void result) {
            try {
                // Writes into the most recently opened lot dialog through the dialog_lot_girisi
                // field.
                TextView miktar_tv= (TextView) dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);
                JSONArray jArr = new JSONArray(sonuc);
                for (int j = 0; j < jArr.length(); j++) {
                    JSONObject cson = jArr.getJSONObject(j);
                    // A JSON null is read back as JSONObject.NULL, whose text form is "null".
                    if(cson.get("MIKTAR").toString().equals("null"))
                    {
                        miktar_tv.setText("Lot Bulunamadı");
                        lotkontrol =0;

                    }
                    else {
                        // With several rows, the last row decides the text and both fields.
                        miktar_tv.setText("Lot Miktarı : " + cson.get("MIKTAR").toString());
                        lotkontrol = 1;
                        lotkontrolmiktar = Integer.valueOf(cson.get("MIKTAR").toString());
                    }
                }

            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
            }
            dialog.dismiss();
            super.onPostExecute(result);
        }
        @Override protected void onPreExecute() {
            dialog.setMessage("Veriler Alınıyor...");
            dialog.show();
            super.onPreExecute();
        }

        @Override protected Void doInBackground(String... params) {
            try {
                    // Builds the same URL and crypto value as WCF_lot_kontrol.
                    String URL = "http://"+ SERVER().toString()+"/LogoTransferService/service";

                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                String s = dateFormat.format(c.getTime());

                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                try {
                    MessageDigest d = MessageDigest.getInstance("MD5");
                    d.update(s.getBytes());
                    byte[] bytes = d.digest();
                    char[] hexChars = new char[bytes.length * 2];
                    for (int j = 0; j < bytes.length; j++) {
                        int v = bytes[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i = 0; i < hexChars.length; i++) {crypto = crypto + hexChars[i];}
                } catch (NoSuchAlgorithmException e) {e.printStackTrace();}
                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.name = "crypto";parametrecrypto.setValue(crypto);parametrecrypto.type = PropertyInfo.STRING_CLASS;
                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.name = "sqlquery";
                // Unlike WCF_lot_kontrol, the table prefix comes from LOGO_VT instead of the
                // firm-specific LOGO_FRM_DB, and the lot code is placed directly in the equality
                // clause.
                parametreinvoicelist.setValue("select  SUM(MAINAMOUNT  ) as MIKTAR" +
                        " FROM [" + LOGO_VT().toString() + "].[dbo].LG_" + firmakodu.toString() + "_01_SLTRANS SLTRANS," +
                        "["+LOGO_VT().toString()+"].[dbo].LG_" + firmakodu.toString() + "_01_SERILOTN SERILOTN " +
                        "WHERE SERILOTN.ITEMREF='" + params[0] + "' " +
                        "AND SLTRANS.SLREF=SERILOTN.LOGICALREF\n" +
                        "AND SERILOTN.CODE='" + params[1] + "' AND CANCELLED=0 " +
                        "AND REMAMOUNT >0 AND INVENNO='"+ambar_nr1.toString()+"' "
                );parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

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
                } catch (Exception e) {e.printStackTrace();}}
            catch (Exception e) { Log.e("Hata-1 Sayım Background", e.toString());}
            return null;
        }}

    /**
     * Sends the built header, line and lot JSON lists to the remote CreateWarehouseTransfer
     * operation and handles the reply. An exact "OK" deletes every listed row and its lots
     * locally, reloads the list, and reports completion. Any other reply is shown in an alert.
     */
    public class WCF_urun_onay extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog = new ProgressDialog(ambar_transfer.this);
        String sonuc;
        String UST_REF;
        @Override protected void onPostExecute(Void result) {
            try {
                // A failed call leaves sonuc null; the failure text is put in its place, so the
                // checks below have a string to compare.
                if (sonuc == null) sonuc = "İşlem  Tamamlanamadı.";
                // Only the exact reply "OK" counts as success.
                if (sonuc.toString().equals("OK")) {
                    AlertDialog.Builder alert_status = new AlertDialog.Builder(ambar_transfer.this);
                    // Deletes by the UUID of each sayimlist entry, so only the rows shown on
                    // screen are removed.
                    for (int t = 0; t < sayimlist.size(); t++) {
                        SQLiteDatabase db = database.getReadableDatabase();
                        db.delete("A_TRANS", " UUID LIKE '" + sayimlist.get(t).get("UUID").toString() + "' ", null);
                        db.delete("URUN_KONTROL_LOT_TEMP", " UST_REF LIKE '" + sayimlist.get(t).get("UUID").toString() + "' ", null);
                    }
                    // Reloads both lists from the database, which now lacks the sent rows.
                    new sayim_lst_a().execute();
                    alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText text = (EditText) findViewById(R.id.a_trans_aciklama);
                        }
                    });
                    alert_status.setTitle("Ürün kontrol");
                    alert_status.setMessage("Sipariş Tamamlandı.");
                    alert_status.show();
                } else {
                    AlertDialog.Builder alert_status = new AlertDialog.Builder(ambar_transfer.this);
                    alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {}
                    });
                    alert_status.setMessage("İşlem  Tamamlanamadı.");
                    // A reply of exactly "anyType{}" gets its own title and message; any other
                    // reply text is shown as the message.
                    if (sonuc.toString().equals("anyType{}")) {
                        alert_status.setTitle("Ürün kontrol");
                        alert_status.setMessage("İşlem Başarısız."+ sonuc.toString());
                    } else {
                        alert_status.setMessage(sonuc.toString());
                    }
                    alert_status.show();
                }
            } catch (Exception e) {Log.e("Hata-2 Cari Card", e.toString());}
            dialog.dismiss();
            super.onPostExecute(result);
        }
        @Override protected void onPreExecute() {
            dialog.setMessage("Veriler Alınıyor...");
            dialog.show();
            super.onPreExecute();
        }
        @Override protected Void doInBackground(String... params)  {
            // The UUID of the last listed row, passed in by the transfer button.
            UST_REF = params[0];
            try {
                // Each send reads the server setting again, so a changed AYARLAR value applies to
                // the next call.
                String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";
                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                String s = dateFormat.format(c.getTime());

                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                try {
                    MessageDigest d = MessageDigest.getInstance("MD5");
                    d.update(s.getBytes());
                    byte[] bytes = d.digest();
                    char[] hexChars = new char[bytes.length * 2];
                    for (int j = 0; j < bytes.length; j++) {
                        int v = bytes[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i = 0; i < hexChars.length; i++) { crypto = crypto + hexChars[i]; }
                } catch (NoSuchAlgorithmException e) { e.printStackTrace(); }

                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.name = "crypto"; parametrecrypto.setValue(crypto);
                parametrecrypto.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametreinvoicelist = new PropertyInfo();
                // ArrayList.toString joins its elements as "[a, b]". Each element is JSON object
                // text, so the parameter reads as a JSON array, and an empty list gives "[]".
                parametreinvoicelist.name = "invoicelist"; parametreinvoicelist.setValue(ust_array.toString());
                parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametreinvoicelinelist = new PropertyInfo();
                parametreinvoicelinelist.name = "invoicelinelist"; parametreinvoicelinelist.setValue(satir_array.toString());
                parametreinvoicelinelist.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametreinvoicelinelistlot = new PropertyInfo();
                parametreinvoicelinelistlot.name = "serilotlinelist";parametreinvoicelinelistlot.setValue(lot_satir_array.toString());
                parametreinvoicelinelistlot.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametrelogofirm = new PropertyInfo();
                parametrelogofirm.name = "logofirm"; parametrelogofirm.setValue(firmakodu.toString());
                parametrelogofirm.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametreincludeinvoice = new PropertyInfo();
                parametreincludeinvoice.name = "includeinvoice"; parametreincludeinvoice.setValue("False");
                parametreincludeinvoice.type = PropertyInfo.STRING_CLASS;

                PropertyInfo parametreuserref = new PropertyInfo();
                parametreuserref.name = "userref"; parametreuserref.setValue(kullaniciref.toString());
                parametreuserref.type = PropertyInfo.STRING_CLASS;

                // The request carries six parameters, added in this order: crypto, invoicelist,
                // invoicelinelist, serilotlinelist, logofirm and userref.
                SoapObject request = new SoapObject("http://LogoTransferService", "CreateWarehouseTransfer");
                request.addProperty(parametrecrypto); request.addProperty(parametreinvoicelist);
                request.addProperty(parametreinvoicelinelist); request.addProperty(parametreinvoicelinelistlot);
                request.addProperty(parametrelogofirm);request.addProperty(parametreuserref);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.bodyOut = request; envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;

                try {
                    // The reply text is compared against "OK" in onPostExecute; a thrown call
                    // leaves sonuc null.
                    androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/CreateWarehouseTransfer", envelope);
                    sonuc = envelope.getResponse().toString();
                } catch (Exception e) {e.printStackTrace();}
            } catch (Exception e) {Log.e("Hata-1 Sayım Background", e.toString());}
            return null;
        }
    }

    /**
     * Draws each lot in seri_lot_list with code, expiry and remaining amount, and lets a typed
     * amount be picked into seri_lot. A pick is refused while a lot with an earlier expiry still
     * has a remaining amount.
     */
    class serilot_adapter extends BaseAdapter {
        private Context mContext;
        public serilot_adapter(Context c) {
            mContext = c;
        }
        public int getCount() { return seri_lot_list.size(); }
        public Object getItem(int position) {
            return seri_lot_list.get(position);
        }
        public long getItemId(int position) { return position; }

        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (convertView == null) {
                    // Views are reused, so every text and the click listener are set again below
                    // for the current position.
                    convertView = inflater.inflate(R.layout.urun_kotrol_seri_lot_item, null);
                }
                TextView           code_tv = (TextView) convertView.findViewById(R.id.serilot_sli_tv);
                TextView           skt_tv  = (TextView) convertView.findViewById(R.id.skt_sli_tv);
                TextView           miktar_tv  = (TextView) convertView.findViewById(R.id.miktar_sli_tv);
                final EditText     alinan_et = (EditText) convertView.findViewById(R.id.alicak_mik_sli_et);
                LinearLayout       item_ln  = (LinearLayout) convertView.findViewById(R.id.islem_btn);
                // Starts from the amount the service reported; the loop below lowers it by what is
                // already picked in seri_lot.
                miktar_tv.setText(seri_lot_list.get(position).get("MIKTAR").toString());
                // ----------------Kalan Lot Hesabı------------
                lotTotal = 0.0;
                for (int tt = 0; tt<seri_lot.size();tt++)
                {
                    // Picks are matched to a lot by both INSLTRANSREF and INTRANSREF. Example: a
                    // remaining amount of 10 with picks of 3 and 2 shows "5.0".
                    if (seri_lot.get(tt).get("INSLTRANSREF").toString().
                            equals(seri_lot_list.get(position).get("INSLTRANSREF").toString())&&
                            seri_lot.get(tt).get("INTRANSREF").toString().
                                    equals(seri_lot_list.get(position).get("INTRANSREF").toString()))
                    {
                        lotTotal = lotTotal + Double.valueOf(seri_lot.get(tt).get("MIKTAR").toString());
                        // Recomputed after each matching pick, so the last assignment holds the
                        // full subtraction.
                        Double gg = Double.valueOf(seri_lot_list.get(position).get("MIKTAR").toString()) - lotTotal;
                        miktar_tv.setText(Double.valueOf(gg).toString());
                    }
                }
                // ----------------Kalan Lot Hesabı------------
                final TextView lot_bilgi_tv =    (TextView) dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);
                // Looked up but not read by the click handler below.
                final Spinner spinner= (Spinner) findViewById(R.id.birim_sp);
                item_ln.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View arg0){
                    // -------------SKT Son Kullanma Tarihi Kontrolü------------
                    int skt_kontrol = 0;
                    // Compares every listed lot with the clicked one. If any lot expires strictly
                    // earlier and still has a positive remaining amount after its picks are
                    // subtracted, skt_kontrol is set. The clicked lot never blocks itself, and
                    // expiry texts that do not parse as dd.MM.yyyy are skipped.
                    for (int rr = 0; rr < seri_lot_list.size();rr++)
                    {
                        String tt = seri_lot_list.get(position).get("SKT").toString();
                        String tt1 = seri_lot_list.get(rr).get("SKT").toString();
                        Double mik1 = 0.0;
                        for (int mm = 0; mm<seri_lot.size();mm++)
                        {
                            if (seri_lot.get(mm).get("INSLTRANSREF").toString().
                                    equals(seri_lot_list.get(rr).get("INSLTRANSREF").toString())&&
                                    seri_lot.get(mm).get("INTRANSREF").toString().
                                            equals(seri_lot_list.get(rr).get("INTRANSREF").toString())){
                                mik1 = mik1 + Double.valueOf(seri_lot.get(mm).get("MIKTAR").toString());}
                        }
                        // Remaining amount of the compared lot: reported amount minus its picks; a
                        // fully picked lot no longer blocks.
                        Double mik = Double.valueOf(seri_lot_list.get(rr).get("MIKTAR").toString())- mik1;

                        DateFormat dateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
                        try {
                            Date d1 = dateFormat1.parse(tt);
                            Date d2 = dateFormat1.parse(tt1);
                            // Stops at the first blocking lot, since one is enough to refuse the
                            // pick.
                            if(d2.before(d1) && mik > 0) {
                                skt_kontrol = 1;break;}
                        }catch (Exception e){}
                    }
                    if (skt_kontrol == 0) {
                        //-------------SKT Son Kullanma Tarihi Kontrolü------------
                        Double lot_top = 0.0;
                        for (int l = 0; l < seri_lot.size(); l++) {
                            // Sums this item's picks before the new one.
                            if (seri_lot.get(l).get("ITEMREF").toString().equals(kont_itemref.toString())) {
                                lot_top += Double.valueOf(seri_lot.get(l).get("MIKTAR").toString());
                            }
                        }
                        Double miktar;
                        try {
                            // Parsing rejects an empty or non-numeric amount with a toast before
                            // anything is recorded.
                            miktar = lot_top + Double.valueOf(alinan_et.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplicationContext(), "Miktar giriniz.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The pick is recorded only when the dialog's item is in stok_array, and
                        // at most once per click.
                        for (int p = 0; p < stok_array.size(); p++) {
                            if (kont_itemref.toString().equals(stok_array.get(p).get("ITEMREF").toString())) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // The amount is stored as typed; hizli_ekle later replaces it with
                                // 1 for serial-tracked items.
                                map.put("MIKTAR", alinan_et.getText().toString());
                                map.put("INSLTRANSREF", seri_lot_list.get(position).get("INSLTRANSREF").toString());
                                map.put("INTRANSREF", seri_lot_list.get(position).get("INTRANSREF").toString());
                                map.put("CODE", seri_lot_list.get(position).get("CODE").toString());
                                map.put("UINFO1", seri_lot_list.get(position).get("UINFO1").toString());
                                map.put("UINFO2", seri_lot_list.get(position).get("UINFO2").toString());
                                map.put("ITEMREF", kont_itemref.toString());
                                seri_lot.add(map);
                                // Appends the pick to the dialog's summary so every pick made so
                                // far stays visible.
                                lot_bilgi_tv.setText(lot_bilgi_tv.getText() + "\nSeri-Lot : " + seri_lot_list.get(position).get("CODE").toString()
                                        + "   Miktar : " + alinan_et.getText().toString());
                                break;
                            }
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Son kullanma tarihi daha önce olan  lot mevcut.", Toast.LENGTH_LONG).show();
                    }
                }
                });
                // Code and expiry are filled after the listener is bound; the expiry text is what
                // the check above parses.
                code_tv.setText(seri_lot_list.get(position).get("CODE").toString());
                skt_tv.setText(seri_lot_list.get(position).get("SKT").toString());
            } catch (Exception e) {

            }
            return convertView;
        }
    }

}
