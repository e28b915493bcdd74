/*
 * Runs a stock count. A setup dialog picks a warehouse and a count date, then each product typed
 * or scanned is looked up in STOKLAR by exact barcode, weighted barcode, serial or lot text, or
 * name. The product's units are loaded from BIRIMLER into a spinner, and the counted quantity is
 * written as a SAYIM row. After each insert or delete, the SAYIM rows for the chosen date and
 * warehouse are reloaded into sayimlist, which the inner sayim_list adapter displays. The lookups
 * and the add step share fields: stok_array holds the current candidates and hizli_ekle writes
 * from its first entry, ekle says whether units were found, and lot_sayim_status or a product's
 * TRACKTYPE routes the add through lot_girisi_dialog. A second dialog, sayim_insert_barcode, links
 * a new barcode to an existing product and unit by writing BARCODE and STOKLAR rows.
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
import android.media.MediaPlayer;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Every onCreate reassigns the two static veritabani handles, and the static helpers ON_OFF and
 * ESASLI read through stockDatabase, so those helpers work only after an instance has been
 * created.
 */
public class sayim extends Activity {
	/**
	 * Handle for SAYIM, AMBARLAR, SERILOT and BARCODE work, for the name and serial lookups, and
	 * for the barcode-link dialog.
	 */
	private static veritabani mainDatabase;  
	/**
	 * Handle for the firm-filtered barcode lookups, for the BIRIMLER units in birim_getir and for
	 * the AYARLAR settings read by ON_OFF and ESASLI.
	 */
	private static veritabani stockDatabase;   
	private static String[] sutunlarstok =  new String[] {"BARCODE","CODE","NAME","FIYAT","ANABIRIM","FIYATBIRIMI"};  
	private static String[] sutunlarsayim =  new String[] {"AMBAR","BIRIM","MIKTAR","URUN_CODE","TARIH","NAME"}; 
	/**
	 * Columns queried by ambar_getir; only AMBAR and NR are copied into ambar_list.
	 */
	private static String[] sutunlarambar =  new String[] {"AMBAR","NR","DIVISNR"}; 
	private static String[] sutunlarbirim =  new String[] {"CODE","BIRIM","SIRA"};
	private ListView sayim_list;
    /**
     * The adapter reads the sayimlist field on every call, so the list refreshes when sayimlist is
     * replaced or refilled and the adapter is set on the ListView again.
     */
    private sayim_list item;
    /**
     * Rows of the visible count, one map per SAYIM row with ID, BIRIM, MIKTAR and NAME, ordered by
     * ID descending so the latest entry comes first.
     */
    ArrayList<HashMap<String, Object>> sayimlist=new ArrayList<HashMap<String,Object>>(); 
    /**
     * Set to 0 before each search from the find button and to 1 when a weighted barcode has filled
     * the quantity field.
     */
    int birim_barcode_kontrol;
    /**
     * kullaniciref, firma_kodu, fatura, ambarnr and cariadi are copied from the launching intent,
     * and firma_kodu filters STOKLAR and BIRIMLER by FRMNO. sayim_dialog sets ambar_nr and
     * sayim_tarih, which key every SAYIM insert and reload, so they must be set before any add.
     */
    String kullaniciref,firma_kodu,fatura,ambarnr,cariadi,ust_ref,ambar_stt="",sip_tr,onay_tr,ambar_nr,sayim_tarih;
    /**
     * esasli_stt and esasli_partino hold the date text and part number parsed from dash-form
     * input. barkod_update_str keeps the last text searched with the find button, which hizli_ekle
     * stores in SAYIM.BARCODE.
     */
    String esasli_stt="",esasli_partino="",barkod_update_str="",g_code="",g_name="";
    /**
     * Product candidates from the latest lookup. Each lookup replaces the list, and hizli_ekle and
     * the lot dialog read only index 0.
     */
    ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String,Object>>();
    /**
     * Rows matching the NAME---CODE text in the barcode-link dialog; its save button reads index
     * 0.
     */
    ArrayList<HashMap<String, Object>> stok_array_barcode = new ArrayList<HashMap<String,Object>>();  
    /**
     * Units of the current product. birim_arr holds plain strings and backs the main unit spinner,
     * filled either by birim_getir from BIRIMLER or by b_stok_getir from the matched rows'
     * BARCODEBIRIMI.
     */
    ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String,Object>>();
    ArrayList<String> birim_arr=new ArrayList<String>(); 
    /**
     * ekle is set only in birim_getir, to 1 when it found at least one unit, and it gates the add
     * button and the Enter key on the quantity field. lot_sayim_status is 1 when the lot box in
     * the setup dialog was ticked. kks is 1 when b_stok_getir matched a row.
     */
    int ekle,lot_sayim_status=0,kks;
    /**
     * Kept in a field because urun_bul_barcode and birim_getir_barcode find their views inside it,
     * so those methods need sayim_insert_barcode to have run first.
     */
    Dialog barcode_insert_dialog;
    /**
     * ambar_getir fills ambar_list and ambar_array in step, so a spinner position indexes the
     * matching ambar_list map.
     */
    ArrayList<HashMap<String, Object>> ambar_list = new ArrayList<HashMap<String,Object>>(); 
    ArrayList<String> ambar_array=new ArrayList<String>();
    /**
     * NAME---CODE suggestions shown in the barcode-link dialog.
     */
    ArrayList<String> stok_urun_adi_array_barcode = new ArrayList<String>();
    /**
     * Product-name suggestions for the main field; the adapter built in onCreate wraps this list.
     */
    ArrayList<String> stok_urun_adi_array =new ArrayList<String>();
    ArrayList<String> stok_urun_code_array =new ArrayList<String>();
    /**
     * TRACKTYPE of the last row b_stok_getir matched; "2" sends a fast-count add through the lot
     * dialog.
     */
    String tracktyp="0";
    /**
     * Units of the product chosen in the barcode-link dialog, loaded by birim_getir_barcode
     * through the product CODE.
     */
    ArrayList<HashMap<String, Object>> birim_array_b = new ArrayList<HashMap<String,Object>>();
    ArrayList<String> birim_arr_b=new ArrayList<String>();
	/**
	 * Builds the screen, reads the extras, opens the setup dialog and wires the widgets. The
	 * launching intent must carry extras, because getExtras() is dereferenced at once.
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.sayim_view);   
		// Both handles are built from the application context.
		mainDatabase = new veritabani(getApplicationContext());  
		stockDatabase = new veritabani(getApplicationContext());
		sayim_list=(ListView)findViewById(R.id.sayim_list);
		sayim_list.setClipToPadding(false);
		item = new sayim_list(getApplicationContext());
		// The adapter reads sayimlist, which is still empty here; rows appear once the setup
		// dialog is confirmed and sayim_lst_a reloads them.
		sayim_list.setAdapter(item);
		Bundle gelenicerik=getIntent().getExtras(); 
		 kullaniciref=gelenicerik.getString("kullaniciadi");
		 firma_kodu=gelenicerik.getString("firmakodu");
		 fatura=gelenicerik.getString("fatura");
		 ambarnr=gelenicerik.getString("ambarnr");
		 cariadi=gelenicerik.getString("cariadi");
		 // The setup dialog does not block, so the rest of onCreate wires the widgets while it is
		 // open. It sets sayim_tarih at once, and ambar_nr when the warehouse spinner reports a
		 // selection.
		 sayim_dialog();
		 final AutoCompleteTextView urun_bilgisi_et=(AutoCompleteTextView)findViewById(R.id.aoet);
		 final CheckBox hizlisay_chk=(CheckBox)findViewById(R.id.hizli_say_check);
		 final EditText miktar_et=(EditText)findViewById(R.id.miktar_et);
		 final LinearLayout urun_bul_btn=(LinearLayout)findViewById(R.id.bul_bul_btn);
		 final LinearLayout getir_btn=(LinearLayout)findViewById(R.id.tamam_btnn);
		 final ImageView barcode_btn=(ImageView)findViewById(R.id.barcode_btn);
		 // Suggestions for the product field come from stok_urun_adi_array, and the threshold of 1
		 // set below shows them after the first typed character.
		 ArrayAdapter adapterurunadi = new ArrayAdapter(this,R.layout.spinner_item,R.id.item,stok_urun_adi_array);
	     final AutoCompleteTextView urunadi_et = (AutoCompleteTextView)findViewById(R.id.aoet);
	     urunadi_et.setThreshold(1);
		 urunadi_et.setAdapter(adapterurunadi);
		 final TextView view1=(TextView)findViewById(R.id.urun_adi_tv);
	     // Starts an external scanner through the SCAN intent action; the result returns to
	     // onActivityResult with request code 0.
	     barcode_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				    intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
				    // When no installed app handles that action, startActivityForResult throws
				    // ActivityNotFoundException and a toast appears instead.
				    try {
				        startActivityForResult(intent, 0);
				    } catch (ActivityNotFoundException e) {
				        Toast.makeText(getApplicationContext(), "Barkod okuyucu uygulamas\u0131 bulunamad\u0131.", Toast.LENGTH_LONG).show();
				    }
	            }

	        });	
	     // A long press opens the barcode-link dialog with the field's current text as the barcode
	     // to link. Returning false leaves the long press unconsumed.
	     urun_bilgisi_et.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
						sayim_insert_barcode(urun_bilgisi_et.getText().toString());
						return false;
				}
			});	
		 // The add button acts only when ekle is 1, that is, when the last birim_getir found
		 // units. In lot mode it opens the lot dialog, which adds the row after the lot data is
		 // entered.
		 getir_btn.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public void onClick(View v) { 
                		if (ekle==1){	
                			if(lot_sayim_status==0){
                				hizli_ekle();
                			}else{
                				lot_girisi_dialog();
                			}	   
                		}
                } 
        }); 
		 // Main search path. The route depends on two AYARLAR settings read on every press:
		 // URUN_KONT_ON_OFF decides whether STOKLAR is queried at all, and ESASLI decides whether
		 // dash-form text is split into product, part number and date.
		 urun_bul_btn.setOnClickListener(new View.OnClickListener() { 
             @Override 
             public void onClick(View v) {    
            	 if(urun_bilgisi_et.getText().toString().equals("")){
         			Toast toast = Toast.makeText(getApplicationContext(), "Aranacak kriter bulunamad\u0131.", Toast.LENGTH_LONG);
                 	toast.show();
            	 }
            	 else{
            	        // Kept for SAYIM.BARCODE, because the field itself is cleared below.
            	        barkod_update_str=urun_bilgisi_et.getText().toString();
            	        // Reset so that a 1 left by an earlier weighted barcode does not carry
            	        // into this search.
            	        birim_barcode_kontrol=0; 
            	 		// Only "0" leads to a STOKLAR lookup. Any other non-null value just
            	 		// refreshes the lot fields and looks nothing up.
            	 		if(ON_OFF().toString().equals("0")){
            	 			if(ESASLI().toString().equals("1")){
            	 				// esasli_parcali guards the array and substring indexes used next,
            	 				// so malformed dash text falls to the plain search below instead
            	 				// of throwing.
            	 				if(urun_bilgisi_et.getText().toString().contains("-") && esasli_parcali(urun_bilgisi_et.getText().toString())){
     	           				   String[]urunbilgistrarry=new String(urun_bilgisi_et.getText().toString()).split("-");
     	           				   // Expects text of the form product-partNo-DDMMYY:
     	           				   // "123-45-311224" gives esasli_stt "31.12.2024", esasli_partino
     	           				   // "45" and a lookup of "123". Text with fewer than three parts
     	           				   // or a third part shorter than six characters is handled like
     	           				   // text without a dash.
     	           				   esasli_stt=urunbilgistrarry[2].toString().substring(0, 2)+"."+urunbilgistrarry[2].toString().substring(2, 4)+".20"+urunbilgistrarry[2].toString().substring(4, 6);
     	           				   esasli_partino=urunbilgistrarry[1].toString();
     	           				   urun_bul_barkod(urunbilgistrarry[0].toString());
     	           				}else{  
     	           				  // Cleared so that lot data from an earlier scan is not carried
     	           				  // into this product.
     	           				  esasli_stt="";
     	           				  esasli_partino="";
     	           				  urun_bul_barkod(urun_bilgisi_et.getText().toString());  
     	           				}
            	 			}else{
            	 				// For other firms the whole text is searched, and the esasli
            	 				// fields keep whatever they held.
            	 				urun_bul_barkod(urun_bilgisi_et.getText().toString());   
            	 			}
            	 		}else{
            	 			// Same parsing as above, with no lookup.
            	 			if(ESASLI().toString().equals("1")){
     	           				if(urun_bilgisi_et.getText().toString().contains("-") && esasli_parcali(urun_bilgisi_et.getText().toString())){
     	           				   String[]urunbilgistrarry=new String(urun_bilgisi_et.getText().toString()).split("-");
     	           				   esasli_stt=urunbilgistrarry[2].toString().substring(0, 2)+"."+urunbilgistrarry[2].toString().substring(2, 4)+".20"+urunbilgistrarry[2].toString().substring(4, 6);
     	           				   esasli_partino=urunbilgistrarry[1].toString();
     	           				}else{
         	           				  esasli_stt="";
         	           				  esasli_partino="";
         	           				}
     	           			}
            	 		}
        	 			// Cleared after every non-empty search, whether or not anything was found;
        	 			// the text survives in barkod_update_str.
        	 			urun_bilgisi_et.setText("");
            	 }
        	 // Hides the soft keyboard on both the empty path and the search path.
        	 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	 imm.hideSoftInputFromWindow(urun_bilgisi_et.getWindowToken(), 0);
			} 
		 });
		 // Enter or D-pad center in the quantity field does the same as the add button.
		 miktar_et.setOnKeyListener(new View.OnKeyListener() { 
	            @Override 
	            public boolean onKey(View v, int keyCode, KeyEvent event) { 
	                    if (event.getAction() == KeyEvent.ACTION_DOWN) { 
	                            switch (keyCode) { 
	                            case KeyEvent.KEYCODE_DPAD_CENTER: 
	                            case KeyEvent.KEYCODE_ENTER:  
                            	   if (ekle==1){
                            		   if(lot_sayim_status==0){
                            			   hizli_ekle();
                            		   }else{
                            			   lot_girisi_dialog();
                            		   }    
                            	   }
                                   // Returning true consumes the key-down so Enter adds no line
                                   // break; key-up events fall through to return false.
                                   return true; 
                            default: 
                                    break; 
                            } 
                    } 
                            return false; 
	            } 
	    });
		 urun_bilgisi_et.requestFocus();
		 // Enter in the product field runs the find button's listener through performClick, so
		 // both paths share one search routine.
		 urun_bilgisi_et.setOnKeyListener(new View.OnKeyListener() { 
	            @Override 
	            public boolean onKey(View v, int keyCode, KeyEvent event) { 
	                    if (event.getAction() == KeyEvent.ACTION_DOWN) { 
	                            switch (keyCode) { 
	                            case KeyEvent.KEYCODE_DPAD_CENTER: 
	                            case KeyEvent.KEYCODE_ENTER:  
	                            	urun_bul_btn.performClick();
                                    return true; 
                            default: 
                                    break; 
                            } 
                    } 
                            return false; 
	            } 
	    });
		 // Picking a suggestion searches the picked text as a serial first. The suggestions are
		 // NAME values, so a pick reaches n_stok_getir by name unless it also matches a serial or
		 // a barcode.
		 urun_bilgisi_et.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
			public void onItemClick(AdapterView  <?>   adapterView, View   view, int i,long l) {
				seri_ekle(urun_bilgisi_et.getText().toString());
			}
		});
		 // Fast-count mode hides the add button, because in that mode birim_getir and b_stok_getir
		 // call hizli_ekle themselves after a match.
		 hizlisay_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
             @Override 
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
            	  if (isChecked)
                      getir_btn.setVisibility(View.GONE);
                  else
                      getir_btn.setVisibility(View.VISIBLE);

			} 
		 });   
		 // Looks up the ListView again and sets a fresh adapter over the same sayimlist.
		 sayim_list=(ListView)findViewById(R.id.sayim_list);
		 sayim_list.setClipToPadding(false);
		 item = new sayim_list(getApplicationContext());
		 sayim_list.setAdapter(item);   
	} 
	/**
	 * Exact barcode lookup in the current firm's STOKLAR rows, falling back to
	 * urun_bul_birimli_barkod. The argument carries no wildcard, but LIKE still treats % and _
	 * inside it as wildcards and compares ASCII letters without regard to case. Each row is copied
	 * into stok_array and overwrites the name label, so with several matches the label shows the
	 * last row while stok_array index 0 holds the first.
	 */
	private void urun_bul_barkod(String str){
		  SQLiteDatabase db = stockDatabase.getReadableDatabase();
		  TextView urun_adi=(TextView)findViewById(R.id.urun_adi_tv);
		  String stok_ref="",birim_barkod="";
		  stok_array=new ArrayList<HashMap<String,Object>>();
		  Cursor okunanlarstokbarcode=db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? and FRMNO LIKE ?  ",new String[]{str.toString(),firma_kodu.toString()});			
		  int i=0,kont=0;
		  while (okunanlarstokbarcode.moveToNext()) {
			  		HashMap<String, Object> map1 = new HashMap<String, Object>();
					map1.put("LOGICALREF",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString());
					map1.put("BARCODE",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODE")).toString());
					map1.put("CODE",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
					map1.put("NAME",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
					map1.put("KDV",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
					map1.put("ANABIRIM",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("ANABIRIM")).toString());
					// The BARCODEBIRIMI column is stored under the key BARKODBIRIM.
					map1.put("BARKODBIRIM",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
					map1.put("WBARCODESHIFT",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
					map1.put("TRACKTYPE",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("TRACKTYPE")).toString());
					map1.put("KDV",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
					// A STOKDURUMU stored as the text "null" becomes "0".
					if(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString().equals("null")){
						map1.put("STOKDURUMU","0");	
					}else{
						map1.put("STOKDURUMU",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString());	
					}
					// With several matches, stok_ref and birim_barkod come from the last row; they
					// choose which units to load and which unit to preselect.
					stok_ref=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString();
					birim_barkod=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString();
					stok_array.add(map1);
					urun_adi.setText(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString()+"---"+okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
					i++;
					kont=1;
		  }
		  okunanlarstokbarcode.close();
		  // kont stays 0 only when the cursor returned no row.
		  if(kont==0){
			  // No exact barcode match, so the input is treated as a weighted barcode: its first
			  // seven characters are the product barcode and the rest carries the quantity. Input
			  // shorter than seven characters has no such prefix and finds nothing.
			  if(str.length()>=7) urun_bul_birimli_barkod(str.substring(0,7).toString(),str.toString());
		  }else{
			  EditText text=(EditText)findViewById(R.id.miktar_et);
			  // Loads the units for this LOGICALREF and preselects the barcode's unit; in
			  // fast-count mode birim_getir may also insert the count.
			  birim_getir(stok_ref,birim_barkod);
		  }
	}
	/**
	 * Weighted-barcode lookup: str is the seven-character product prefix and aranan_barkod the
	 * full scanned text. Each matching row fills stok_array and the label as in urun_bul_barkod,
	 * and the quantity field gets the number decoded from the remaining digits.
	 */
	private void urun_bul_birimli_barkod(String str,String aranan_barkod){
		SQLiteDatabase db = stockDatabase.getReadableDatabase();
		EditText miktar_et=(EditText)findViewById(R.id.miktar_et);
		TextView urun_adi=(TextView)findViewById(R.id.urun_adi_tv);
		String stok_ref="",birim_barkod="";
		stok_array=new ArrayList<HashMap<String,Object>>();
		Cursor okunanlarstokbarcode=db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? and FRMNO LIKE ?  ",new String[]{str.toString(),firma_kodu.toString()});			
		while (okunanlarstokbarcode.moveToNext()) {
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("LOGICALREF",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString());
			map1.put("BARCODE",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODE")).toString());
			map1.put("CODE",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
			map1.put("NAME",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
			map1.put("KDV",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
			map1.put("ANABIRIM",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("ANABIRIM")).toString());
			map1.put("BARKODBIRIM",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
			map1.put("WBARCODESHIFT",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
			map1.put("TRACKTYPE",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("TRACKTYPE")).toString());
			map1.put("KDV",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
			if(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString().equals("null")){
				map1.put("STOKDURUMU","0");	
			}else{
				map1.put("STOKDURUMU",okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString());	
			}
			stok_ref=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString();
			birim_barkod=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString();
			stok_array.add(map1);
			urun_adi.setText(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString()+"---"+okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
			int i=0;
			// weighted barcode: the quantity follows the 7-digit product prefix, last digit dropped
			String birim=aranan_barkod.toString().substring(7,aranan_barkod.length()-1);
			// WBARCODESHIFT is the number of trailing digits placed after the decimal point.
			// Example: "2123456012345" has prefix "2123456" and birim "01234"; a shift of 3 gives
			// integer part "01" and decimals "234", so the field shows "1.234". A shift larger
			// than birim's length makes substring throw.
			int logo_ondalik=Integer.valueOf(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
			int virgul_once=Integer.valueOf(birim.toString().substring(0,birim.length()-logo_ondalik));    
			String virgul_sonrasi=birim.toString().substring(birim.length()-logo_ondalik,birim.length());
			// Integer.valueOf drops leading zeros from the integer part only, while the decimal
			// digits stay as they are, so birim "00105" with shift 2 reads "1.05".
			miktar_et.setText(Integer.valueOf(virgul_once).toString()+"."+virgul_sonrasi.toString());
			// Marks that the quantity came from the barcode.
			birim_barcode_kontrol=1;
		}
		okunanlarstokbarcode.close();
		// stok_ref stays empty when nothing matched, so the unit spinner keeps its previous contents.
		if(!stok_ref.toString().equals("")){
			birim_getir(stok_ref,birim_barkod);
		}
	}
	/**
	 * True only when the text split on "-" has at least three parts and the third has six or more
	 * characters, the length the two-digit substrings need. "123-45-1234" fails, while
	 * "123-45-123456-9" passes and its fourth part is ignored.
	 */
	private static boolean esasli_parcali(String s){
		String[] parca=s.split("-");
		return parca.length>2 && parca[2].length()>=6;
	}
	/**
	 * Returns URUN_KONT_ON_OFF from AYARLAR. With several rows the last one read wins, and with no
	 * row the result is null.
	 */
	static String ON_OFF(){
		String str=null;
		SQLiteDatabase db = stockDatabase.getReadableDatabase();
		Cursor okunanlaruser1=db.rawQuery("SELECT URUN_KONT_ON_OFF FROM AYARLAR ",null);
		while(okunanlaruser1.moveToNext()){
			 str=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("URUN_KONT_ON_OFF")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	/**
	 * Returns "1" only when the last AYARLAR row's FRMNAME equals "ESASLI" exactly, case included;
	 * an empty table gives "0".
	 */
	static String ESASLI(){
		String str1="",str=null;
		SQLiteDatabase db = stockDatabase.getReadableDatabase();
		Cursor okunanlaruser1=db.rawQuery("SELECT FRMNAME FROM AYARLAR ",null);
		while(okunanlaruser1.moveToNext()){
			str1=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRMNAME")).toString();
		}
		okunanlaruser1.close();
		if(str1.toString().equals("ESASLI")){
			str="1";
		}else{
			str="0";
		}
		return str;
	}
	/**
	 * Receives the scanner result for request code 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		AutoCompleteTextView urun_bilgisi_et=(AutoCompleteTextView)findViewById(R.id.aoet);
	    if (requestCode == 0) { 
	        if (resultCode == RESULT_OK) { 
	            intent.getStringExtra("SCAN_RESULT"); 
	            intent.getStringExtra("SCAN_RESULT_FORMAT"); 
	            // The scan only fills the product field; the search still needs the find button or
	            // Enter.
	            urun_bilgisi_et.setText(intent.getStringExtra("SCAN_RESULT").toString());
	        } else if (resultCode == RESULT_CANCELED) { 
	       		// A cancelled scan shows a toast near the top of the screen.
	       		Toast toast = Toast.makeText(this, "Kameradan \u00c7\u0131k\u0131ld\u0131", Toast.LENGTH_LONG);
	        	toast.setGravity(Gravity.TOP, 25, 400);
	        	toast.show();
	        } 
	        } 
	} 
	/**
	 * First step of a lookup chain: serial in SERILOT, then exact barcode in b_stok_getir, then
	 * exact name in n_stok_getir. A serial match fills stok_array with the lot and the product's
	 * TRACKTYPE and opens the lot dialog for the count.
	 */
	private void seri_ekle(String param){
		SQLiteDatabase db = mainDatabase.getWritableDatabase();
		// The text is wrapped in %, so "AB1" also matches a serial "XAB12". The join keeps only
		// STOKLAR rows that have a SERILOT row whose ITEMREF equals their LOGICALREF.
		Cursor okunanlarstok=db.rawQuery("select * from STOKLAR S INNER  JOIN SERILOT SL ON S.LOGICALREF=SL.ITEMREF WHERE SL.SERILOT LIKE ?  ",new String[]{"%"+param.toString()+"%"});
		TextView urun_adi=(TextView)findViewById(R.id.urun_adi_tv);
		stok_array.removeAll(stok_array);
		stok_array=new ArrayList<HashMap<String,Object>>();				
		int l=0;
		while (okunanlarstok.moveToNext()) {
           HashMap<String, Object> map1 = new HashMap<String, Object>();
           map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
           map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
           map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
           urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString()+"---"+okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
           map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
           map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
           map1.put("SERILOT",okunanlarstok.getString(okunanlarstok.getColumnIndex("SERILOT")).toString());
           // The product's TRACKTYPE is stored under SERILOTKONTOL and reaches SAYIM.SERILOTKONTOL
           // unless the lot dialog replaces the entry.
           map1.put("SERILOTKONTOL",okunanlarstok.getString(okunanlarstok.getColumnIndex("TRACKTYPE")).toString());
           // SKT and STOK_YERI stay empty here; the lot dialog fills them.
           map1.put("SKT", "");
           map1.put("STOK_YERI", "");
           okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString();
           stok_array.add(map1); 
           l=1;
		} 
		okunanlarstok.close();
		// l is 1 when at least one serial matched.
		if(l==1){
			 lot_girisi_dialog(); 
		}else{
			// The label may be overwritten again if the barcode or name lookup finds a row.
			urun_adi.setText("\u00dcr\u00fcn Bulunamad\u0131.");
			b_stok_getir(param.toString());
			EditText text=(EditText)findViewById(R.id.miktar_et);
		}   
	}
	/**
	 * Writes one SAYIM row from stok_array.get(0), the selected unit and the quantity field. An
	 * empty stok_array, no selected unit, or a null ambar_nr/sayim_tarih throws before the insert
	 * and shows a toast. TARIH is the count date chosen in the dialog, while K_TARIH/K_SAAT
	 * record the moment of entry.
	 */
	private void hizli_ekle(){    
		 try {
                final Spinner birim_sp=(Spinner)findViewById(R.id.birim_sp); 
                final EditText miktar_et=(EditText)findViewById(R.id.miktar_et);
                final EditText BARCODE_ET=(EditText)findViewById(R.id.aoet);
         		SQLiteDatabase db = mainDatabase.getWritableDatabase();
     			ContentValues cv1 = new ContentValues();
     			// ambar_nr is the warehouse NR picked in the setup dialog.
     			cv1.put("AMBAR", ambar_nr.toString());
     			cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
     			// An empty quantity counts as 1 and is written back into the field before being
     			// read.
     			if(miktar_et.getText().toString().equals("")){
     				miktar_et.setText(Integer.valueOf(1).toString());
     			}
     			cv1.put("MIKTAR", miktar_et.getText().toString());
     			// Only the first candidate is written, however many rows matched.
     			cv1.put("URUN_CODE",stok_array.get(0).get("CODE").toString());
     			cv1.put("TARIH", sayim_tarih.toString());
     			cv1.put("NAME", stok_array.get(0).get("NAME").toString());
                // K_TARIH and K_SAAT use the device clock in the default time zone, formatted day
                // first with dots.
                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                cv1.put("K_TARIH", dateFormat.format(c.getTime()).toString());
                DateFormat dateFormat1 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                Calendar c1 = Calendar.getInstance();
                cv1.put("K_SAAT", dateFormat1.format(c1.getTime()).toString());
     			// New rows start with STATUS "0".
     			cv1.put("STATUS","0");	
     			// The last text searched with the find button, even when this row came from a
     			// suggestion or the lot dialog.
     			cv1.put("BARCODE",barkod_update_str.toString());
     			// Maps built by urun_bul_barkod and urun_bul_birimli_barkod have none of these
     			// four keys, so these columns get NULL for them; the other lookups and the lot
     			// dialog put strings.
     			cv1.put("SERILOT",(String)stok_array.get(0).get("SERILOT"));
     			cv1.put("SERILOTKONTOL",(String)stok_array.get(0).get("SERILOTKONTOL"));
     			cv1.put("SKT",(String)stok_array.get(0).get("SKT"));
     			cv1.put("STOK_YERI",(String)stok_array.get(0).get("STOK_YERI"));
     			// SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
     			// the list still reloads and the fields still clear after a failed insert.
     			db.insert("SAYIM", null, cv1);
     			sayimlist.removeAll(sayimlist);
     			// Reloads the whole count for the same date text and warehouse, newest ID first,
     			// so the list shows the new row.
     			Cursor okunanlarstok=db.rawQuery("select * from SAYIM  where TARIH like ? and AMBAR like ?  ORDER BY ID  DESC ",new String[]{sayim_tarih.toString(),ambar_nr.toString()});
     			while(okunanlarstok.moveToNext()){
     				HashMap<String, Object> map = new HashMap<String, Object>();
     				map.put("ID", okunanlarstok.getString(okunanlarstok.getColumnIndex("ID")).toString());
     				map.put("BIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("BIRIM")).toString());
     				map.put("MIKTAR", okunanlarstok.getString(okunanlarstok.getColumnIndex("MIKTAR")).toString());
     				map.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
     				sayimlist.add(map);
     				sayim_list.setAdapter(item);
     			}
                okunanlarstok.close();
                final TextView urun_adi=(TextView)findViewById(R.id.urun_adi_tv);
                AutoCompleteTextView urun_bilgisi_et=(AutoCompleteTextView)findViewById(R.id.aoet);
                // Clears the inputs and refocuses the product field for the next scan.
                urun_bilgisi_et.setText("");
                urun_bilgisi_et.requestFocus();
         		urun_adi.setText("");
         		miktar_et.setText("");
		 }catch(Exception e){
			 Log.e("Hata",e.toString());
			 Toast.makeText(getApplicationContext(), "Sorun olu\u015ftu.", Toast.LENGTH_LONG).show();
		 }
	}
	 /**
	  * Exact name lookup, the last step after the serial and barcode lookups. Matches fill
	  * stok_array with empty lot fields. Units are not loaded, so the spinner keeps what
	  * b_stok_getir set. A TRACKTYPE of "2" on the last matching row opens the lot dialog.
	  */
	 private void n_stok_getir(String name_str){
	        SQLiteDatabase db = mainDatabase.getReadableDatabase();
	        // No FRMNO filter here, unlike urun_bul_barkod.
	        Cursor okunanlarstok=db.rawQuery("select * from STOKLAR where NAME like ?",new String[]{name_str.toString()});
	   		stok_array.removeAll(stok_array);
			stok_array=new ArrayList<HashMap<String,Object>>();
			final TextView urun_adi=(TextView)findViewById(R.id.urun_adi_tv);
			int pp=0;
			 String TRCK="0";
			while(okunanlarstok.moveToNext()){
				HashMap<String, Object> map1 = new HashMap<String, Object>();
                pp=1;
				urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString()+"---"+okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
				map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
				map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
				map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
				map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
				map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
				map1.put("SERILOT", "");
				map1.put("SERILOTKONTOL","");
				map1.put("SKT", "");
				map1.put("STOK_YERI", "");
				TRCK= okunanlarstok.getString(okunanlarstok.getColumnIndex("TRACKTYPE")).toString();
				okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString();
				stok_array.add(map1); 
			} 
			okunanlarstok.close();
			if(TRCK.equals("2")){
				 lot_girisi_dialog(); 
			} 
			// pp stays 0 when no row matched.
			if(pp==0){
    			urun_adi.setText("\u00dcr\u00fcn bulunamad\u0131");
    		}
	 }
	/**
	 * Loads one product's units from BIRIMLER by ITEMREF, which callers pass as the product's
	 * LOGICALREF, and by firm. It then fills the main unit spinner, preselects barkod_birimi and,
	 * in fast-count mode, may insert the count at once.
	 */
	private void birim_getir(String str,String barkod_birimi){
		Spinner birim_spnr=(Spinner)findViewById(R.id.birim_sp); 
		SQLiteDatabase db = stockDatabase.getReadableDatabase();
		Cursor okunanlarbirim=db.rawQuery("select CODE,BIRIM,UINFO1,UINFO2 from BIRIMLER where  ITEMREF like ?  and FRMNO LIKE ?   ",new String[]{str.toString(),firma_kodu.toString()});
		int y=0;
		// Reset before the query, so for a product without units ekle stays 0 and the add button
		// and Enter key do nothing.
		ekle=0;
		birim_array = new ArrayList<HashMap<String,Object>>();
		birim_arr = new ArrayList<String>();
		while (okunanlarbirim.moveToNext()) {
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			// birim_array stores the BIRIM value under the key CODE, not the BIRIMLER CODE column.
			map4.put("CODE",okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			map4.put("UINFO1",okunanlarbirim.getString(okunanlarbirim.getColumnIndex("UINFO1")).toString());
			map4.put("UINFO2",okunanlarbirim.getString(okunanlarbirim.getColumnIndex("UINFO2")).toString());
			birim_array.add(map4);
			birim_arr.add(okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			y++;
			ekle=1;
        }
		okunanlarbirim.close();
		try{
			 ArrayAdapter<String> birim_adp;
	         birim_adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,birim_arr);
	         birim_spnr.setAdapter(birim_adp);
	         birim_adp.notifyDataSetChanged();
	         // Each matching unit is selected in turn, so the last match stays selected; with no
	         // match the spinner keeps position 0.
	         for(int kk=0;kk<birim_arr.size();kk++){
				 if(birim_arr.get(kk).equals(barkod_birimi.toString())){
					 birim_spnr.setSelection(kk);
				 }
			 }
	         CheckBox hizlisay_chk=(CheckBox)findViewById(R.id.hizli_say_check);
	         if(hizlisay_chk.isChecked()){
	        	int kont=0;
	        	// Index 0 matches itself, so kont becomes 1 whenever stok_array is not empty. The
	        	// first row with the same CODE and TRACKTYPE "0" is added and the loop stops; rows
	        	// with any other TRACKTYPE are not added here.
	        	for(int i=0;i<stok_array.size();i++){
	        		if(stok_array.get(0).get("CODE").toString().equals(stok_array.get(i).get("CODE").toString())){
	        			kont=1;
	        			if(!stok_array.get(i).get("TRACKTYPE").toString().equals("1") && stok_array.get(i).get("TRACKTYPE").toString().equals("0")){ 
	        				hizli_ekle();
	        				break;
	        			}
	        		}
	        	} 
 				// Reached only with an empty stok_array; shows a toast and plays R.raw.notnot.
 				if(kont==0){
 					Toast toast = Toast.makeText(getApplicationContext(),"Girdi\u011finiz \u00fcr\u00fcn sipari\u015f listesinde yok.", Toast.LENGTH_LONG);
					toast.show();
					MediaPlayer mp= MediaPlayer.create(getApplicationContext(), R.raw.notnot);
					// Releases each player when its playback ends, so every warning frees its own
					// MediaPlayer.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer oynatici) {
							oynatici.release();
						}
					});
					mp.start();
 				}
 			}
		}catch(Exception e){
			Log.e("Hata",e.toString());
		}
	}
	 /**
	  * Dialog that collects lot text, an SKT date and STOK_YERI text for stok_array index 0, then
	  * adds the count through hizli_ekle. Enter moves focus from the STOK_YERI field to the lot
	  * field to the SKT field. Enter in the SKT field saves only in fast-count mode, while the
	  * confirm area saves in either mode.
	  */
	 public void lot_girisi_dialog(){
         final Dialog lot_giris_dialog = new Dialog(this, R.style.FullHeightDialog);
         lot_giris_dialog.setContentView(R.layout.lot_girisi_dialog);
         lot_giris_dialog.setTitle("Lot Giri\u015fi");
         LinearLayout tm_ln=(LinearLayout)lot_giris_dialog.findViewById(R.id.lot_tm_ln);
         final EditText lot_et=(EditText)lot_giris_dialog.findViewById(R.id.lot__et);
         final EditText skt_et=(EditText)lot_giris_dialog.findViewById(R.id.skt_et);
         final EditText stok_yeri_et=(EditText)lot_giris_dialog.findViewById(R.id.stok_yeri_et);  
         final DatePicker lot_pic=(DatePicker)lot_giris_dialog.findViewById(R.id.skt_dp);
         // The fast-count box of the activity, not of the dialog.
         final CheckBox hizli_ch=(CheckBox)findViewById(R.id.hizli_say_check);
         stok_yeri_et.setOnKeyListener(new View.OnKeyListener() {
 			   @Override 
 			   public boolean onKey(View v, int keyCode, KeyEvent event) { 
 			           if (event.getAction() == KeyEvent.ACTION_DOWN) { 
 			                   switch (keyCode) { 
 			                   case KeyEvent.KEYCODE_DPAD_CENTER: 
 			                   case KeyEvent.KEYCODE_ENTER:  
 			                   	   lot_et.requestFocus();
 			                          return true; 
 			                   default: 
 			                           break; 
 			                   } 
 			           } 
 			                   return false; 
 			   } 
 		});
         lot_et.setOnKeyListener(new View.OnKeyListener() {
			   @Override 
			   public boolean onKey(View v, int keyCode, KeyEvent event) { 
			           if (event.getAction() == KeyEvent.ACTION_DOWN) { 
			                   switch (keyCode) { 
			                   case KeyEvent.KEYCODE_DPAD_CENTER: 
			                   case KeyEvent.KEYCODE_ENTER:  
			                   	   skt_et.requestFocus();
			                          return true; 
			                   default: 
			                           break; 
			                   } 
			           } 
			                   return false; 
			   } 
		});
        skt_et.setOnKeyListener(new View.OnKeyListener() {
			   @Override 
			   public boolean onKey(View v, int keyCode, KeyEvent event) { 
			           if (event.getAction() == KeyEvent.ACTION_DOWN) { 
			                   switch (keyCode) { 
			                   case KeyEvent.KEYCODE_DPAD_CENTER: 
			                   case KeyEvent.KEYCODE_ENTER:  
			                	   // Without fast-count, Enter here is consumed but saves nothing,
			                	   // and the confirm area must be used.
			                	   if(hizli_ch.isChecked()){
			          			   	 	HashMap<String, Object> map1 = new HashMap<String, Object>();
			                            map1.put("BARCODE",stok_array.get(0).get("BARCODE").toString());
			                            map1.put("CODE",stok_array.get(0).get("CODE").toString());
			                            map1.put("NAME",stok_array.get(0).get("NAME").toString());
			                            map1.put("KDV",stok_array.get(0).get("KDV").toString());
			                            map1.put("ANABIRIM",stok_array.get(0).get("ANABIRIM").toString());
			                            map1.put("SERILOT",lot_et.getText().toString());
			                            map1.put("STOK_YERI",stok_yeri_et.getText().toString());
			                            map1.put("SERILOTKONTOL","1");
			                            // An empty SKT text falls back to the date picker,
			                            // formatted dd.MM.yyyy like the other dates.
			                            if(skt_et.getText().toString().isEmpty()){
				               			    Calendar cal1=Calendar.getInstance();
				            				// DatePicker.getMonth is zero-based like Calendar's
				            				// month field, so the values pass straight through.
				            				cal1.set(lot_pic.getYear(),lot_pic.getMonth(),lot_pic.getDayOfMonth());
				            				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"); 
				            				map1.put("SKT",sdf.format(cal1.getTime()).toString());    
				            			}else{
				            				map1.put("SKT",skt_et.getText().toString());  
				            			}
			                            // The new map goes in front and the old first entry, now
			                            // at index 1, is removed, so hizli_ekle writes the lot
			                            // data while the rest of stok_array stays as it was.
			                            stok_array.add(0,map1);
			                            stok_array.remove(1);
			                            hizli_ekle();
			                            lot_giris_dialog.dismiss(); 
			          		   		}
			                          return true; 
			                   default: 
			                           break; 
			                   } 
			           } 
			                   return false; 
			   } 
		});
         // Same save as the Enter path, without the fast-count condition. An empty stok_array
         // makes get(0) throw here, outside hizli_ekle's catch.
         tm_ln.setOnClickListener(new View.OnClickListener() { 
	            @Override 
	            public void onClick(View arg0) { 
	            		HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("BARCODE",stok_array.get(0).get("BARCODE").toString());
                        map1.put("CODE",stok_array.get(0).get("CODE").toString());
                        map1.put("NAME",stok_array.get(0).get("NAME").toString());
                        map1.put("KDV",stok_array.get(0).get("KDV").toString());
                        map1.put("ANABIRIM",stok_array.get(0).get("ANABIRIM").toString());
                        map1.put("SERILOT",lot_et.getText().toString());
                        map1.put("STOK_YERI",stok_yeri_et.getText().toString());
                        map1.put("SERILOTKONTOL","1");
                        if(skt_et.getText().toString().isEmpty()){
           			    Calendar cal1=Calendar.getInstance();
        				cal1.set(lot_pic.getYear(),lot_pic.getMonth(),lot_pic.getDayOfMonth());
        				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"); 
        				map1.put("SKT",sdf.format(cal1.getTime()).toString());    
        			}else{
        				map1.put("SKT",skt_et.getText().toString());  
        			}
                        stok_array.add(0,map1);
                        stok_array.remove(1);
                        hizli_ekle();
	         		    lot_giris_dialog.dismiss();
	            }
	    });
         lot_giris_dialog.show();
   }
	 /**
	  * Setup dialog for a count, with a warehouse spinner, a count date picker and a lot checkbox.
	  * Confirming stores sayim_tarih and lot_sayim_status and starts sayim_lst_a to load the
	  * existing rows for that date and warehouse.
	  */
	 public void sayim_dialog(){
         final Dialog sayim_giris_dialog = new Dialog(this, R.style.FullHeightDialog);
         sayim_giris_dialog.setContentView(R.layout.sayim_dialog);
         sayim_giris_dialog.setTitle("Say\u0131m Giri\u015fi");
         Spinner ambar_sp=(Spinner)sayim_giris_dialog.findViewById(R.id.ambar_sp);
         LinearLayout tm_ln=(LinearLayout)sayim_giris_dialog.findViewById(R.id.ln_tm_ln);
         ArrayAdapter<String> birim_adp;
         // The adapter wraps ambar_array before ambar_getir fills it, and the later
         // notifyDataSetChanged makes the spinner show the rows.
         birim_adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ambar_array);
         ambar_sp.setAdapter(birim_adp);
         birim_adp.notifyDataSetChanged();
         ambar_getir();
         birim_adp.notifyDataSetChanged();
         final TextView ambar_tv=(TextView)findViewById(R.id.ambar_tv);
         // A spinner reports its initial selection once laid out, so ambar_nr is set to the first
         // warehouse without a tap; with no AMBARLAR row it stays null.
         ambar_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {  
				// NR goes into SAYIM.AMBAR, while the AMBAR name is shown in the activity's
				// ambar_tv.
				ambar_nr=(String)ambar_list.get(arg2).get("NR").toString();
				ambar_tv.setText(ambar_list.get(arg2).get("AMBAR").toString());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}	  
		});
         final DatePicker sayim_pic=(DatePicker)sayim_giris_dialog.findViewById(R.id.datePicker1);
         final CheckBox lot_chck=(CheckBox)sayim_giris_dialog.findViewById(R.id.lot_sayim_chck);
    	 Calendar cal1=Calendar.getInstance();
		 cal1.set(sayim_pic.getYear(),sayim_pic.getMonth(),sayim_pic.getDayOfMonth());
		 // Until the confirm button runs, sayim_tarih holds the picker's initial date in the same
		 // dotted dd.MM.yyyy form that inserts and queries use. Confirming overwrites it.
		 SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"); 
		 sayim_tarih=sdf.format(cal1.getTime()).toString();
         // The date is read again here, because the user may have changed the picker since the
         // dialog opened.
         tm_ln.setOnClickListener(new View.OnClickListener() { 
  	            @Override 
  	            public void onClick(View v) {  
  		    	   Calendar cal1=Calendar.getInstance();
    			   cal1.set(sayim_pic.getYear(),sayim_pic.getMonth(),sayim_pic.getDayOfMonth());
    			   SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy"); 
    			   sayim_tarih=sdf.format(cal1.getTime()).toString();
    			   if(lot_chck.isChecked()){
    				   lot_sayim_status=1;	
    			   }else{
    				   lot_sayim_status=0;
    			   }
    			   // Loads the stored rows for the confirmed date and warehouse.
    			   new sayim_lst_a().execute();
		   		   sayim_giris_dialog.dismiss(); 
  	            } 
  	    });
         sayim_giris_dialog.show();
	 }
	 /**
	  * Appends every AMBARLAR row to ambar_list and ambar_array in the same order, so index i in
	  * one matches index i in the other.
	  */
	 private void ambar_getir(){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 Cursor okunanlarambar=db.query("AMBARLAR",sutunlarambar,null,null,null,null,null,null);
		 while(okunanlarambar.moveToNext()){ 
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("AMBAR",okunanlarambar.getString(okunanlarambar.getColumnIndex("AMBAR")).toString());
			 map.put("NR",okunanlarambar.getString(okunanlarambar.getColumnIndex("NR")).toString());
			 ambar_list.add(map);
			 ambar_array.add(okunanlarambar.getString(okunanlarambar.getColumnIndex("AMBAR")).toString());
		 }
	 }
	 private void sayim_getir(){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 sayimlist = new ArrayList<HashMap<String,Object>>();
		 Cursor okunanlarsayim=db.rawQuery("select * from SAYIM  where TARIH like ? and AMBAR like ?  ORDER BY ID  DESC ",new String[]{sayim_tarih.toString(),ambar_nr.toString()});
		 sayimlist.removeAll(sayimlist);
		 while(okunanlarsayim.moveToNext()){
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("ID", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString());
			 map.put("BIRIM", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString());
			 map.put("MIKTAR", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("MIKTAR")).toString());
			 map.put("NAME", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("NAME")).toString());
			 sayimlist.add(map);
		 }
		 sayim_list=(ListView)findViewById(R.id.sayim_list);
		 sayim_list.setClipToPadding(false);
		 item = new sayim_list(getApplicationContext());
		 sayim_list.setAdapter(item);
	 }
	 private void urun_bul(String str){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 stok_array=new ArrayList<HashMap<String,Object>>();
		 stok_urun_adi_array.removeAll(stok_urun_adi_array);
		 stok_urun_code_array.removeAll(stok_urun_code_array);
		 String s=str.replace("'", "''");
		 Cursor okunanlarstokurunadi=db.rawQuery("select * from STOKLAR where  (BARCODE  Like '%"+s.toUpperCase().toString()+"%') or  (NAME  Like '%"+s.toUpperCase().toString()+"%') or (NAME  Like '"+s.toUpperCase().toString()+"%') or  (NAME  Like '%"+s.toUpperCase().toString()+"') or (CODE like '"+s.toUpperCase().toString()+"%') or (CODE like '%"+s.toUpperCase().toString()+"') or (CODE like '%"+s.toUpperCase().toString()+"%') ",null);
		 while(okunanlarstokurunadi.moveToNext()){
			 HashMap<String, Object> map1 = new HashMap<String, Object>();
			 map1.put("BARCODE",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
			 map1.put("CODE",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
			 map1.put("NAME",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
			 map1.put("KDV",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
			 map1.put("ANABIRIM",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());
			 map1.put("SERILOT", "");
			 map1.put("SERILOTKONTOL","");
			 map1.put("SKT", "");
			 map1.put("STOK_YERI", "");
			 stok_array.add(map1);
		 }
		 Cursor okunanlarsp_adi=db.rawQuery("select distinct (NAME)  from STOKLAR where (BARCODE  Like '%"+s.toUpperCase().toString()+"%') or (NAME  Like '%"+s.toUpperCase().toString()+"%') or (NAME  Like '"+s.toUpperCase().toString()+"%') or  (NAME  Like '%"+s.toUpperCase().toString()+"')   or (CODE like '"+s.toUpperCase().toString()+"%') or (CODE like '%"+s.toUpperCase().toString()+"') or (CODE like '%"+s.toUpperCase().toString()+"%') ",null);
		 int r=0;
		 while(okunanlarsp_adi.moveToNext()){
			 stok_urun_adi_array.add(r,okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString());
			 r++;
		 }
		 ArrayAdapter adapterurunadi = new ArrayAdapter(this,R.layout.spinner_item,R.id.item,stok_urun_adi_array);
		 AutoCompleteTextView urunadi_et = (AutoCompleteTextView)findViewById(R.id.aoet);
		 urunadi_et.setThreshold(1);
		 urunadi_et.setAdapter(adapterurunadi);
		 adapterurunadi.notifyDataSetChanged();
	 }
	 /**
	  * Exact barcode lookup without a firm filter, the second step after seri_ekle. Each match
	  * adds a stok_array entry and puts its BARCODEBIRIMI in the spinner list, so the spinner
	  * offers one unit per matching row. A miss falls through to n_stok_getir with the same text.
	  */
	 private void b_stok_getir(String barcode_str){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 Cursor okunanlarstok=db.rawQuery("select * from STOKLAR where BARCODE like ?",new String[]{barcode_str.toString()});
		 stok_array.removeAll(stok_array);
		 birim_arr.removeAll(birim_arr);
		 // birim_arr is cleared before the query and handed to a new spinner adapter below, so a
		 // miss leaves the spinner empty.
		 stok_array=new ArrayList<HashMap<String,Object>>();
		 final TextView urun_adi=(TextView)findViewById(R.id.urun_adi_tv);
		 int pp=0;
		 // kks and tracktyp are reset so that values from an earlier lookup do not steer this one.
		 kks=0;
		 tracktyp="0";
		 while(okunanlarstok.moveToNext()){
			 HashMap<String, Object> map1 = new HashMap<String, Object>();
			 pp=1;
			 kks=1;
			 urun_adi.setText(okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString()+"---"+okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
			 map1.put("BARCODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODE")).toString());
			 map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
			 map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
			 map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
			 map1.put("ANABIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("ANABIRIM")).toString());
			 map1.put("SERILOT", "");
			 map1.put("SERILOTKONTOL","");
			 map1.put("SKT", "");
			 map1.put("STOK_YERI", "");
			 // With several matches, tracktyp comes from the last row.
			 tracktyp=okunanlarstok.getString(okunanlarstok.getColumnIndex("TRACKTYPE")).toString();
			 birim_arr.add(okunanlarstok.getString(okunanlarstok.getColumnIndex("BARCODEBIRIMI")).toString());
			 stok_array.add(map1);
		 }
		 okunanlarstok.close();
		 Spinner birim_spnr=(Spinner)findViewById(R.id.birim_sp);
		 ArrayAdapter<String> birim_adp;
		 // ekle is not changed here, so the add button keeps the state left by the last
		 // birim_getir call.
		 birim_adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,birim_arr);
		 birim_spnr.setAdapter(birim_adp);
		 birim_adp.notifyDataSetChanged();
		 CheckBox hizlisay_chk=(CheckBox)findViewById(R.id.hizli_say_check);
		 // Fast-count adds only after a match. In lot mode, or for TRACKTYPE "2", the add goes
		 // through the lot dialog; otherwise it goes straight through hizli_ekle.
		 if(hizlisay_chk.isChecked() && kks==1){
			 if(lot_sayim_status==0){
				 if(tracktyp.equals("2")){
					 lot_girisi_dialog();
				 }else{
					 hizli_ekle();
				 }
			 }else{
				 lot_girisi_dialog();
			 }
		 }
		 // The label is set first, and n_stok_getir overwrites it if the name matches.
		 if(pp==0){
			 urun_adi.setText("\u00dcr\u00fcn bulunamad\u0131");
			 n_stok_getir(barcode_str);
		 }
	 }
	 /**
	  * Dialog that links an unknown barcode to an existing product and unit. Each text change looks
	  * the dialog's text up as NAME---CODE (urun_bul_barcode1).
	  */
	 public void sayim_insert_barcode(final String barcode){
		 barcode_insert_dialog = new Dialog(this, R.style.FullHeightDialog);
		 barcode_insert_dialog.setContentView(R.layout.barcode_insert);
		 barcode_insert_dialog.setTitle("Barcode Giri\u015fi");
		 // Shown before the views are looked up; setContentView has already inflated them, so
		 // findViewById on the dialog works.
		 barcode_insert_dialog.show();
		 TextView barcode_tv=(TextView)barcode_insert_dialog.findViewById(R.id.i_barcode_tv);
		 final Spinner birim_sp=(Spinner)barcode_insert_dialog.findViewById(R.id.i_birim_spn);
		 LinearLayout urun_bul_tbn=(LinearLayout)barcode_insert_dialog.findViewById(R.id.i_urun_bul);
		 LinearLayout kaydet_btn=(LinearLayout)barcode_insert_dialog.findViewById(R.id.i_kaydet_btn);
		 LinearLayout cikis_btn=(LinearLayout)barcode_insert_dialog.findViewById(R.id.i_cikis_btn);
		 final AutoCompleteTextView urun_bilgi=(AutoCompleteTextView)barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
		 barcode_tv.setText(barcode.toString());
		 // Suggestions come from stok_urun_adi_array_barcode, which the find button below refills.
		 ArrayAdapter adapterurunadi_d = new ArrayAdapter(this,R.layout.spinner_item,R.id.item,stok_urun_adi_array_barcode);
		 urun_bilgi.setThreshold(1);
		 urun_bilgi.setAdapter(adapterurunadi_d);
		 // Clears the suggestion list before urun_bul_barcode appends fresh NAME---CODE entries,
		 // then hides the keyboard.
		 urun_bul_tbn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 stok_urun_adi_array_barcode.removeAll(stok_urun_adi_array_barcode);
				 urun_bul_barcode(urun_bilgi.getText().toString());
				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(urun_bilgi.getWindowToken(), 0);
			 }
		 });
		 // Picking a suggestion sets the text to an exact NAME---CODE value, which this lookup
		 // matches, loading that product's units into the dialog spinner. Partial text matches no
		 // row, so cc stays "0" and the unit query runs for CODE "0".
		 urun_bilgi.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
			 }
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 }
			 @Override
			 public void afterTextChanged(Editable s) {
				 urun_bul_barcode1(urun_bilgi.getText().toString());
			 }
		 });
		 // Saves the link as a BARCODE row for the matched product, barcode and unit, followed by
		 // the STOKLAR update or insert below. The reads of stok_array_barcode index 0 and of the
		 // selected unit both come before the first insert, so with no matched product or no unit
		 // nothing is written and a toast appears.
		 kaydet_btn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 try{
					 SQLiteDatabase db = mainDatabase.getWritableDatabase();
					 ContentValues cv1 = new ContentValues();
					 cv1.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
					 cv1.put("BARCODE", barcode.toString());
					 cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
					 cv1.put("STATUS", "0");
					 // BARCODE rows start with STATUS "0", like new SAYIM rows.
					 db.insert("BARCODE", null, cv1);
					 // Only checks whether any row exists for this code, unit and firm; kk becomes
					 // 1 on the first row.
					 Cursor okunanlarstokurunadi=db.rawQuery("select *  from STOKLAR where    CODE like ? and BARCODEBIRIMI like ? and FRMNO LIKE ? ",new String[]{stok_array_barcode.get(0).get("CODE").toString(),birim_sp.getSelectedItem().toString(),firma_kodu.toString()});
					 int kk=0;
					 while(okunanlarstokurunadi.moveToNext()){
						 kk=1;
					 }
					 // If STOKLAR already has rows for this code and unit in this firm, their barcode is
					 // replaced; otherwise a new STOKLAR row is created for that unit.
					 if(kk==1){
						 String strSQL = "UPDATE STOKLAR SET BARCODE = ? WHERE CODE like ? and  BARCODEBIRIMI like ? and FRMNO LIKE ? ";
						 db.execSQL(strSQL,new Object[]{barcode.toString(),stok_array_barcode.get(0).get("CODE").toString(),birim_sp.getSelectedItem().toString(),firma_kodu.toString()});
					 }else{
						 // The new row copies NAME, KDV and ANABIRIM from the matched product,
						 // with an empty FIYAT and the chosen unit as BARCODEBIRIMI; columns not
						 // set take their table defaults.
						 ContentValues cv2 = new ContentValues();
						 cv2.put("BARCODE", barcode.toString());
						 cv2.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
						 cv2.put("NAME", stok_array_barcode.get(0).get("NAME").toString());
						 cv2.put("FIYAT", "");
						 cv2.put("KDV", stok_array_barcode.get(0).get("KDV").toString());
						 cv2.put("ANABIRIM", stok_array_barcode.get(0).get("ANABIRIM").toString());
						 cv2.put("BARCODEBIRIMI", birim_sp.getSelectedItem().toString());
						 cv2.put("FRMNO", firma_kodu.toString());
						 db.insert("STOKLAR", null, cv2);
					 }
					 ((AutoCompleteTextView)findViewById(R.id.aoet)).setText("");
					 barcode_insert_dialog.dismiss();
				 }catch(Exception e){
					 Toast.makeText(getApplicationContext(), "Sorun olu\u015ftu.", Toast.LENGTH_LONG).show();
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
	  * Name search for the barcode-link dialog, using contains, starts-with and ends-with
	  * patterns; the contains pattern already covers the other two. DISTINCT applies to the NAME
	  * and CODE pair, so one name under two codes gives two entries.
	  */
	 private void urun_bul_barcode(String str){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 String aranan=str.toUpperCase().toString();
		 Cursor okunanlarsp_adi=db.rawQuery("select distinct (NAME),CODE  from STOKLAR where (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?) ",new String[]{"%"+aranan+"%",aranan+"%","%"+aranan});
		 int r=0;
		 while(okunanlarsp_adi.moveToNext()){
			 // Entries are written as NAME---CODE, the form urun_bul_barcode1 matches against; r
			 // grows with each row, so entries are appended in cursor order.
			 stok_urun_adi_array_barcode.add(r,okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString()+"---"+okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("CODE")).toString());
			 r++;
		 }
		 AutoCompleteTextView urun_bilgi=(AutoCompleteTextView)barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
		 ArrayAdapter adapterurunadi_d = new ArrayAdapter(this,R.layout.spinner_item,R.id.item,stok_urun_adi_array_barcode);
		 urun_bilgi.setThreshold(1);
		 urun_bilgi.setAdapter(adapterurunadi_d);
		 adapterurunadi_d.notifyDataSetChanged();
	 }
	 /**
	  * Matches units by BIRIMLER.CODE equal to the product code, read through mainDatabase, while
	  * birim_getir matches ITEMREF and firm.
	  */
	 private void birim_getir_barcode(String birim_urun_code_str){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 Cursor okunanlarbirim=db.rawQuery("select * from BIRIMLER where CODE like ? ",new String[]{birim_urun_code_str.toString()});
		 birim_arr_b.removeAll(birim_arr_b);
		 birim_array_b.removeAll(birim_array_b);
		 while(okunanlarbirim.moveToNext()){
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("BIRIM",okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			 map.put("CODE",okunanlarbirim.getString(okunanlarbirim.getColumnIndex("CODE")).toString());
			 birim_arr_b.add(okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			 birim_array_b.add(map);
		 }
		 okunanlarbirim.close();
		 Spinner birim_spnr=(Spinner)barcode_insert_dialog.findViewById(R.id.i_birim_spn);
		 ArrayAdapter<String> birim_adp;
		 birim_adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,birim_arr_b);
		 birim_spnr.setAdapter(birim_adp);
		 birim_adp.notifyDataSetChanged();
	 }
	 /**
	  * Exact lookup of NAME---CODE text, run on each edit of the dialog field. Single quotes are
	  * doubled before the text goes inside the quoted SQL literal, so A'B---7 becomes 'A''B---7'.
	  * The CODE of the last matching row, or "0" with no match, selects the units loaded next.
	  */
	 private void urun_bul_barcode1(String str){
		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
		 stok_array_barcode=new ArrayList<HashMap<String,Object>>();
		 stok_array_barcode.removeAll(stok_array_barcode);
		 Cursor okunanlarstokurunadi=db.rawQuery("select *  from STOKLAR where   (NAME||'---'||CODE) like '"+str.replace("'", "''").toString()+"' ",null);
		 String cc="0";
		 while(okunanlarstokurunadi.moveToNext()){
			 HashMap<String, Object> map1 = new HashMap<String, Object>();
			 map1.put("BARCODE",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
			 map1.put("CODE",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
			 map1.put("NAME",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
			 map1.put("BARCODEBIRIMI",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODEBIRIMI")).toString());
			 map1.put("ANABIRIM",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());
			 // A missing FIYAT column or a NULL value makes this read throw, and the entry gets an
			 // empty FIYAT instead.
			 try{
				 map1.put("FIYAT",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("FIYAT")).toString());
			 }catch(Exception e){
				 map1.put("FIYAT","");
			 }
			 map1.put("KDV",okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
			 cc=okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString();
			 stok_array_barcode.add(map1);
		 }
		 okunanlarstokurunadi.close();
		 birim_getir_barcode(cc.toString());
	 }
	 /**
	  * Reloads the count for sayim_tarih and ambar_nr behind a progress dialog. doInBackground
	  * does no work, so the query runs in onPostExecute on the UI thread.
	  */
	 public class sayim_lst_a extends AsyncTask<String, Void, Void>{
	    	String sonuc;
	    	/**
	    	 * Created along with the task object, with the activity as its context.
	    	 */
	    	private ProgressDialog dialog = new ProgressDialog(sayim.this);
			@Override
			protected Void doInBackground(String... params) {
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {  
				try {
					SQLiteDatabase db = mainDatabase.getReadableDatabase(); 
	     			sayimlist = new ArrayList<HashMap<String,Object>>();
	     			// A null ambar_nr or sayim_tarih throws here; the catch logs it and the
	     			// progress dialog is still dismissed below.
	     			Cursor okunanlarsayim=db.rawQuery("select * from SAYIM  where TARIH like ? and AMBAR like ?  ORDER BY ID  DESC ",new String[]{sayim_tarih.toString(),ambar_nr.toString()});
	     			sayimlist.removeAll(sayimlist); 
	     				while(okunanlarsayim.moveToNext()){
	     					HashMap<String, Object> map = new HashMap<String, Object>();
	     					map.put("ID", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString());
	     					map.put("BIRIM", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString());
	     					map.put("MIKTAR", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("MIKTAR")).toString());
	     					map.put("NAME", okunanlarsayim.getString(okunanlarsayim.getColumnIndex("NAME")).toString());
	     					sayimlist.add(map);
	     				}
	     				// Setting the adapter again makes the ListView re-read the new sayimlist.
	     				sayim_list.setAdapter(item);
					okunanlarsayim.close();
				}catch(Exception e){
					Log.e("Hata-2 Cari Card",e.toString());
				}
				dialog.dismiss();
				super.onPostExecute(result);
			}
			@Override
			protected void onPreExecute() {
				// Shown on the UI thread before the empty background step.
				dialog.setMessage("Veriler Al\u0131n\u0131yor...");
				dialog.show();
				super.onPreExecute();
			} 
		}
	    /**
	     * Adapter over the activity's sayimlist field. Each row shows BIRIM, MIKTAR and NAME, and
	     * a long press offers to delete that SAYIM row.
	     */
	    class sayim_list extends BaseAdapter{
	  	     private Context mContext;
	  	     public sayim_list(Context context) {
	  	         mContext = context;
	  	     }
	  		@Override
	  		public int getCount() { 
	  			return sayimlist.size();
	  		}   
	  		@Override
	  		public Object getItem(int position) {
	  			return sayimlist.get(position);
	  		} 
	  		@Override
	  		public long getItemId(int position) { 
	  			return position;
	  		}
	  		/**
	  		 * Reuses convertView when given and binds it to sayimlist at this position. The
	  		 * long-click listener is set again on every bind, so a recycled row deletes the entry
	  		 * it currently shows. Any exception is swallowed and the view is returned as it
	  		 * stands.
	  		 */
	  		@Override
	  		@SuppressLint("NewApi")
	  		public View getView(final int position, View convertView, ViewGroup parent) {
	  			 try{   
	  				 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  		         if (convertView==null){    
	  		        	 // Inflated without a parent, so the root layout params from the XML are
	  		        	 // not applied.
	  		        	 convertView= inflater.inflate(R.layout.sayimitem, null);
	  		         }
	  		         TextView birim_tv=(TextView)convertView.findViewById(R.id.birim_tv);
	  		         TextView miktar=(TextView)convertView.findViewById(R.id.miktar_tv);
	  		         TextView urun_adi=(TextView)convertView.findViewById(R.id.urun_adi_tv);
		  		     birim_tv.setText(sayimlist.get(position).get("BIRIM").toString());
		  			 miktar.setText(sayimlist.get(position).get("MIKTAR").toString());
		  			 urun_adi.setText(sayimlist.get(position).get("NAME").toString());
		  			 convertView.setOnLongClickListener(new View.OnLongClickListener() { 
			             @Override 
			             public boolean onLongClick(View v) {
						     // Popup anchored on the pressed row, with its items from
						     // popup_menu_sayim_item.
						     PopupMenu popupMenu = new PopupMenu(sayim.this,v);
						     popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			                 @Override
			                 public boolean onMenuItemClick(MenuItem item) {  
			                    	 switch (item.getItemId()) {
			                         case R.id.sil:
			     	   				  	AlertDialog.Builder alert_report1 = new AlertDialog.Builder(sayim.this);
					      			    alert_report1.setTitle("Kay\u0131t Silme");
					      			    alert_report1.setMessage("Bu say\u0131m\u0131 silmek istiyormusunuz?");
					      			    alert_report1.setIcon(R.drawable.unlem);
					      			    alert_report1.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
					      		    	@Override
					      		    	public void onClick(DialogInterface dialog,int which) {
					      		    		 SQLiteDatabase db = mainDatabase.getReadableDatabase();
					      		    		 // Deletes by the row's SAYIM ID, matched with LIKE,
					      		    		 // then reloads through sayim_lst_a so that list
					      		    		 // positions match the table again.
					      		    		 db.delete("SAYIM" , " ID LIKE ? ",new String[]{sayimlist.get(position).get("ID").toString()});
					      		    		 new sayim_lst_a().execute();
					      		  	}});
					      			alert_report1.setNegativeButton("Hay\u0131r",
					      		  	   new DialogInterface.OnClickListener() {
					      		  	   	 @Override
					      		  	   	 public void onClick(DialogInterface dialog, int which) {
					      		  	} }); 
					      			alert_report1.show(); 
			     	   				  	return true;
			                         default:
			                        	 return false;
			                       }
				 	             }
				             });
			  			 	popupMenu.inflate(R.menu.popup_menu_sayim_item);
			  			 	popupMenu.show();
			                // Returning false leaves the long press unconsumed.
			                return false;
			             }
			         });
		  		 }catch(Exception e){}   
	  	         return convertView;
	  		}   
	  	}
}
