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

/**
 * Activity that loads orders through WCF_Sip_List and lets a scanned barcode be bound to a stock
 * code and unit in the local tables.
 */
public class urun_kontrol extends  Activity {
    private veritabani v1,v23;
    /**
     * Static so the static user_id can reach it; it is assigned only in onCreate, so user_id
     * cannot be called before this activity has been created.
     */
    private static   veritabani v22;

    private serilot_adapter serilot_item;
    private ListView serilot_listview;
    private irs_ayrinti_adapter irs_ayrinti_item;
    private ListView irs_ayrinti_listview;
    private ListView siparis_listview;
    private siparisler_adapter siparisler_item;
    Dialog dialog_syeri_girisi;
    Dialog dialog_fis_ayrinti;
    Dialog dialog_irs_ayrinti;
    Dialog dialog_lot_girisi;
    Dialog irs_tarih_dialog;
    Dialog islem_bekle_dialog;
    String kullaniciref;
    String sip_tr,fatura;
    String onay_tr, firma_kodu;
    String sip_ref;
    String ust_ref,kont_itemref;
    String ambarnr;
    String cariadi_str;
    String irsaliye_tarihi;
    int kks;
    int birim_barcode_kontrol;
    Double gh = 0.0;
    ArrayList<HashMap<String, Object>> sip_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> irs_ayrinti_lot_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> seri_lot = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> ust_array = new ArrayList<String>();
    ArrayList<String> satir_array = new ArrayList<String>();
    ArrayList<String> lot_satir_array = new ArrayList<String>();
    int lotkontrol = 0;
    int lotkontrolmiktar = 0;
    ArrayList<HashMap<String, Object>> seri_lot_list = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> ambar_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> ambar_array_list = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> stok_urun_adi_array = new ArrayList<String>();
    ArrayList<String> stok_urun_code_array = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> birim_array_b = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> birim_arr_b = new ArrayList<String>();
    ArrayList<String> stok_urun_adi_array_barcode = new ArrayList<String>();
    String esasli_stt = "";
    String esasli_partino = "";
    ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> birim_arr = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> birim_arrayy = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> izlenebilirlik_array = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> stok_array_barcode = new ArrayList<HashMap<String, Object>>();

    /**
     * Returns the ID of the last USER row whose REFERANS matches, or null when none match. LIKE is
     * used, so % or _ in userref act as wildcards.
     */
    static String user_id(String userref) {
        String salesmancode = null;
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlaruser1 = db.rawQuery("select ID from USER  where REFERANS like ?", new String[]{userref.toString()});
        while (okunanlaruser1.moveToNext()) {
            salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ID")).toString();
        }
        return salesmancode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urun_kontrol);
        v23 = new veritabani(this);
        v22 = new veritabani(this);
        v1 = new veritabani(this);



        // The starting intent must carry extras; all five keys are read here without defaults.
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
        siparisler_item = new siparisler_adapter(this.getApplicationContext());
        siparis_listview.setAdapter(siparisler_item);
        ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);
        final EditText sip_no_et=(EditText)findViewById(R.id.U_k_sip_et);


        sip_getir_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the order fetch first, then hides the keyboard opened by the order number
                // field.
                new WCF_Sip_List().execute();


                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(sip_no_et.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        sip_no_et.setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean consumed = false;

                // Only key-down is handled, so one press starts one fetch rather than two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {

                        // DPAD_CENTER falls through to ENTER, so both keys start the same fetch.
                        case KeyEvent.KEYCODE_DPAD_CENTER:

                        case KeyEvent.KEYCODE_ENTER:

                            new WCF_Sip_List().execute();
                            // Returning true stops the key from reaching the field, so Enter does
                            // not also edit the text.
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
     * Fills the warehouse spinner in dialog_irs_ayrinti and preselects the row whose NR equals
     * ambarst. That dialog must already be built. Any failure, including a missing dialog, ends in
     * the toast.
     */
    private void ambar_list(String ambarst) {
        try {
            // Fresh lists on every call, so rows from an earlier company or call never remain.
            ambar_array = new ArrayList<HashMap<String, Object>>();
            ambar_array_list = new ArrayList<String>();
            SQLiteDatabase db = v23.getReadableDatabase();
            Cursor okunanlaruser1 = db.rawQuery("select AMBAR,NR from AMBARLAR  WHERE  FRMNO LIKE ? ", new String[]{firma_kodu.toString()});
            while (okunanlaruser1.moveToNext()) {
                // ambar_array_list and ambar_array are filled in step, so spinner position k
                // matches ambar_array entry k.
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

           // Stops at the first match. With no match the spinner keeps its default first row.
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
     * Fills the product suggestions of barcode_insert_dialog, so that dialog must be set first.
     * Entries take the form NAME---CODE, e.g. "VIDA---V100", which urun_bul_barcode1 later matches
     * against NAME||'---'||CODE.
     */
    private void urun_bul_barcode(String urunAdi) {

        SQLiteDatabase db = v1.getReadableDatabase();

        String aranan = urunAdi.toUpperCase().toString();
        Cursor okunanlarsp_adi = db.rawQuery("select distinct (NAME),CODE  from STOKLAR where (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?) and FRMNO LIKE ? ",
                new String[]{"%" + aranan + "%", aranan + "%", "%" + aranan, firma_kodu.toString()});
        int r = 0;
        while (okunanlarsp_adi.moveToNext()) {
            // add(r, ...) behaves like a plain append only while the list starts empty. The search
            // button clears it before calling.
            stok_urun_adi_array_barcode.add(r, okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString() + "---" + okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("CODE")).toString());
            r++;


        }
        final AutoCompleteTextView urun_bilgi = (AutoCompleteTextView) barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
        ArrayAdapter<String> adapterurunadi_d = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.item, stok_urun_adi_array_barcode);
        urun_bilgi.setThreshold(1);
        urun_bilgi.setAdapter(adapterurunadi_d);
        adapterurunadi_d.notifyDataSetChanged();
    }

    /**
     * Loads the units defined for one stock code into the unit spinner of barcode_insert_dialog.
     */
    private void birim_getir_barcode(String birim_urun_code_str) {
        SQLiteDatabase db = v1.getReadableDatabase();

        Cursor okunanlarbirim = db.rawQuery("select * from BIRIMLER where CODE like ? and FRMNO LIKE ? ",
                new String[]{birim_urun_code_str.toString(), firma_kodu.toString()});
        // removeAll of a list on itself empties it in place, so the adapter already bound to these
        // lists sees the same objects.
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
     * Looks up the stock row for an exact NAME---CODE text from the suggestions, then reloads the
     * units for it.
     */
    private void urun_bul_barcode1(String stokAdi) {
        SQLiteDatabase db = v1.getReadableDatabase();
        stok_array_barcode = new ArrayList<HashMap<String, Object>>();
        stok_array_barcode.removeAll(stok_array_barcode);
        Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where   (NAME||'---'||CODE) like ? and FRMNO LIKE ? ",
                new String[]{stokAdi.toString(), firma_kodu.toString()});
        // Keeps the CODE of the last matching row. With no match "0" is passed on, and the unit
        // spinner is filled with whatever units exist for code "0".
        String cc="0";
        while (okunanlarstokurunadi.moveToNext()) {
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("BARCODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
            map1.put("CODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
            map1.put("NAME", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
            map1.put("BARCODEBIRIMI", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODEBIRIMI")).toString());
            map1.put("ANABIRIM", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());

            // FIYAT alone has a fallback. A missing column or null value stores "0" instead of
            // aborting the lookup.
            try {
                map1.put("FIYAT", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("FIYAT")).toString());
            } catch (Exception e) {
                map1.put("FIYAT", "0");
            }


            map1.put("KDV", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
            cc=okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString();
            stok_array_barcode.add(map1);

        }
        birim_getir_barcode(cc.toString());
    }

    Dialog barcode_insert_dialog;
    /**
     * Dialog that binds barcode to a stock code and unit. The field is assigned before the helpers
     * run because they find their views through it.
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

            // Every edit re-runs the exact lookup, so stok_array_barcode and the unit spinner
            // follow the current text.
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
                    // Uses the first matched stock row. When nothing matched, get(0) throws and
                    // the catch shows the toast before anything is written.
                    cv1.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
                    cv1.put("BARCODE", barcode.toString());
                    cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
                    cv1.put("STATUS", "0");
                    // A BARCODE row with STATUS "0" is inserted on every save, whichever branch
                    // follows.
                    db.insert("BARCODE", null, cv1);


                    Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where    CODE like ? and BARCODEBIRIMI like ? and FRMNO LIKE ?  ",
                            new String[]{stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString(), firma_kodu.toString()});
                    int kk = 0;

                    // Only checks whether any row exists for this code and unit.
                    while (okunanlarstokurunadi.moveToNext()) {
                        kk = 1;

                    }
                    // An existing code and unit row gets the new barcode. Otherwise a new STOKLAR
                    // row is added for that unit, copying name, VAT and base unit from the matched
                    // row, with FIYAT left empty.
                    if (kk == 1) {
                        String strSQL = "UPDATE STOKLAR SET BARCODE = ? WHERE CODE like ? and  BARCODEBIRIMI like ? ";
                        db.execSQL(strSQL, new Object[]{barcode.toString(), stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString()});
                    }else {


                        ContentValues cv2 = new ContentValues();
                        cv2.put("BARCODE", barcode.toString());
                        cv2.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
                        cv2.put("NAME", stok_array_barcode.get(0).get("NAME").toString());
                        cv2.put("FIYAT", "");
                        cv2.put("KDV", stok_array_barcode.get(0).get("KDV").toString());
                        cv2.put("ANABIRIM", stok_array_barcode.get(0).get("ANABIRIM").toString());
                        cv2.put("BARCODEBIRIMI", birim_sp.getSelectedItem().toString());
                        db.insert("STOKLAR", null, cv2);

                    }
                    // Clears the product field on dialog_irs_ayrinti, so that dialog must exist
                    // for the save to finish without the toast.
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
     * Builds a new waiting dialog on each call. The field keeps only the latest one, which is the
     * one later dismissed through it.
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

}
