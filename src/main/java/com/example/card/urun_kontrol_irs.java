/*
 * Runs a dispatch-checking screen. It fetches the delivery slips for the date picked on screen
 * from a SOAP service, lets the user open one slip's lines, counts products against those lines by
 * barcode or name with unit conversion, and posts the counted quantities back to the service.
 * Three AsyncTask classes do the network work in order: WCF_Sip_List fills sip_array for the main
 * list, a long press on a row starts WCF_irs_ayrinti, which fills irs_ayrinti_array and opens the
 * detail dialog, and the confirm button builds ust_array and satir_array for WCF_urun_onay. Local
 * SQLite tables reached through veritabani supply settings (server, database name and firm code),
 * stock items, barcodes and unit factors. The static helpers read settingsDb, so they work only
 * after onCreate has assigned it.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Activity whose state lives in instance fields shared by the two dialogs, the two list adapters
 * and the inner AsyncTask classes, which all reach it through the outer instance.
 */
public class urun_kontrol_irs extends Activity {
	private ListView siparis_listview;
	private siparisler_adapter siparisler_item;
	private ListView irs_ayrinti_listview;
	private irs_ayrinti_adapter irs_ayrinti_item;
	Dialog dialog_irs_ayrinti;
	/**
	 * Rows of the slip list, one map per slip with keys IRSNO, LOGREF, IRSTARIH and CARI.
	 * WCF_Sip_List swaps in a new list, and siparisler_adapter reads this field on every call, so
	 * the adapter shows the new list once it is set again on the ListView.
	 */
	ArrayList<HashMap<String, Object>> sip_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Lines of the open slip with keys MALZEMEADI, LOGICALREF, CODE, BIRIM, MIKTAR and TOPLANAN.
	 * MIKTAR is the ordered amount in the line's unit and TOPLANAN is the amount counted so far,
	 * starting at "0". The add handlers refuse any amount that would raise TOPLANAN above MIKTAR.
	 */
	ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Static because the static helpers (user_id, urun_code, birim_cevir, SYSTEM_VT, LOGO_VT,
	 * FRM_CODE, SERVER) read it. It is null until onCreate runs, and each new instance of the
	 * activity replaces it.
	 */
	private static veritabani settingsDb;
	private veritabani warehouseDb;
	/**
	 * Header and line JSON strings built by the confirm button and sent by WCF_urun_onay. Both are
	 * emptied at the start of each confirm, so only the current slip goes out.
	 */
	ArrayList<String> ust_array = new ArrayList<String>();
	ArrayList<String> satir_array = new ArrayList<String>();
	String kullaniciref;
	String sip_tr;
	String onay_tr;
	ArrayList<String> ambar_array = new ArrayList<String>();
	ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> stok_urun_adi_array = new ArrayList<String>();
	ArrayList<String> stok_urun_code_array = new ArrayList<String>();
	ArrayList<HashMap<String, Object>> birim_array_b = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> birim_arr_b = new ArrayList<String>();
	ArrayList<String> stok_urun_adi_array_barcode = new ArrayList<String>();
	private veritabani stockDb;
	/**
	 * Set to 1 by b_stok_getir or n_stok_getir when the typed text matched a stock row, and reset
	 * to 0 at the start of b_stok_getir. The add button's handler reads it at click time before
	 * calling hizli_ekle.
	 */
	int kks;
	Dialog barcode_insert_dialog;
	ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> birim_arr = new ArrayList<String>();
	/**
	 * Stock rows matching the item chosen in the barcode dialog. The save handler uses only the
	 * first entry.
	 */
	ArrayList<HashMap<String, Object>> stok_array_barcode = new ArrayList<HashMap<String, Object>>();

	/**
	 * Returns the ID of the USER row matching userref with LIKE, so matching ignores ASCII case
	 * and treats % and _ as wildcards. If several rows match, the last one read wins. With no
	 * match the result is null, and WCF_urun_onay passes that on as userref.
	 */
	static String user_id(String userref) {
		String salesmancode = null;
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select ID from USER  where ID like ?", new String[]{userref.toString()});
		while (okunanlaruser1.moveToNext()) {
			salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ID")).toString();
		}
		return salesmancode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urun_kontrol);
		// All three helpers are created here, and settingsDb in particular must be assigned before
		// any static helper or task runs.
		warehouseDb = new veritabani(this);
		settingsDb = new veritabani(getApplicationContext());
		stockDb = new veritabani(this);
		// The launching intent must carry extras. kullaniciadi is later resolved by user_id, and
		// onay_tr becomes the TYPE field of the confirm header.
		Bundle gelenicerik = getIntent().getExtras();
		kullaniciref = gelenicerik.getString("kullaniciadi");
		sip_tr = gelenicerik.getString("sip_tr");
		onay_tr = gelenicerik.getString("onay_tr");
		final Spinner spinner = (Spinner) findViewById(R.id.ambar_sp);
		Button sip_getir_btn = (Button) findViewById(R.id.sip_getr_btn);
		Button button = (Button) findViewById(R.id.urun_bul_btn);
		Button button1 = (Button) findViewById(R.id.ekle_btn);
		EditText text = (EditText) findViewById(R.id.miktar_et);
		AutoCompleteTextView view1 = (AutoCompleteTextView) findViewById(R.id.urun_bilgi_et_1);
		siparis_listview = (ListView) findViewById(R.id.sip_list);
		siparis_listview.setClipToPadding(false);
		siparisler_item = new siparisler_adapter(getApplicationContext());
		siparis_listview.setAdapter(siparisler_item);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);
		// The fetch button is the only entry point wired here. It loads slips for the date in the
		// irs_tarih picker, and everything else follows from long-pressing a row of the result.
		sip_getir_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                new WCF_Sip_List().execute();
			}
		});
	}

	/**
	 * Fills the ambar_sp spinner from the AMBARLAR table. Rows are appended to ambar_array without
	 * emptying it first, and any failure, such as a missing table, shows only a toast.
	 */
	private void ambar_list() {
		try {
			SQLiteDatabase db = warehouseDb.getReadableDatabase();
			Cursor okunanlaruser1 = db.rawQuery("select AMBAR from AMBARLAR", null);
			while (okunanlaruser1.moveToNext()) {
				ambar_array.add(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("AMBAR")).toString());
			}
			Spinner depo_spnr = (Spinner) findViewById(R.id.ambar_sp);
			ArrayAdapter<String> depoadp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ambar_array);
			depo_spnr.setAdapter(depoadp);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Ambar Listesi Alınamadı", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the suggestion list for the barcode dialog from stock names containing the
	 * upper-cased searchText. Each entry has the form NAME---CODE; for example, NAME TEA and CODE
	 * T01 give TEA---T01. That is the exact form urun_bul_barcode1 later matches. The caller
	 * empties stok_urun_adi_array_barcode first, so inserting at index r appends in cursor order.
	 */
	private void urun_bul_barcode(String searchText) {
		SQLiteDatabase db = stockDb.getReadableDatabase();
		Cursor okunanlarsp_adi = db.rawQuery("select distinct (NAME),CODE  from STOKLAR where (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?) ",
				new String[]{"%" + searchText.toUpperCase() + "%", searchText.toUpperCase() + "%", "%" + searchText.toUpperCase()});
		int r = 0;
		while (okunanlarsp_adi.moveToNext()) {
			stok_urun_adi_array_barcode.add(r, okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString() + "---" + okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("CODE")).toString());
			r++;
		}
		// The field is looked up in barcode_insert_dialog, so that dialog must already have been
		// created and shown by sayim_insert_barcode.
		AutoCompleteTextView urun_bilgi = (AutoCompleteTextView) barcode_insert_dialog.findViewById(R.id.i_urun_bilgi_aet);
		ArrayAdapter adapterurunadi_d = new ArrayAdapter<String>(
				this, R.layout.spinner_item, R.id.item, stok_urun_adi_array_barcode);
		urun_bilgi.setThreshold(1);
		urun_bilgi.setAdapter(adapterurunadi_d);
		adapterurunadi_d.notifyDataSetChanged();
	}

	/**
	 * Replaces the unit choices of the barcode dialog with every BIRIM that BIRIMLER lists for the
	 * item code. Both lists are emptied first so repeated lookups do not stack entries, and an
	 * unknown code leaves the spinner empty.
	 */
	private void birim_getir_barcode(final String birim_urun_code_str) {
		SQLiteDatabase db = stockDb.getReadableDatabase();
		Cursor okunanlarbirim = db.rawQuery("select * from BIRIMLER where CODE like '" + birim_urun_code_str.toString() + "' ", null);
		birim_arr_b.removeAll(birim_arr_b);
		birim_array_b.removeAll(birim_array_b);
		while (okunanlarbirim.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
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
	 * Runs on each text change in the barcode dialog and resolves the text to stock rows by
	 * comparing it with NAME||'---'||CODE, the same form the suggestions use. Free text that is
	 * not a full suggestion therefore matches nothing. Single quotes are doubled so a name such as
	 * O'NEIL stays inside the SQL literal.
	 */
	private void urun_bul_barcode1(String searchText) {
		SQLiteDatabase db = stockDb.getReadableDatabase();
		// A new list is created on every call, so the save handler sees only the rows matched by
		// the latest text.
		stok_array_barcode = new ArrayList<HashMap<String, Object>>();
		stok_array_barcode.removeAll(stok_array_barcode);
			Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where   (NAME||'---'||CODE) like '"
					+ searchText.replace("'", "''").toString() + "' ", null);
			// cc ends as the CODE of the last matched row. With no match it stays "0", and the
			// unit lookup below runs for code "0".
			String cc = "0";
			while (okunanlarstokurunadi.moveToNext()) {
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("BARCODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
				map1.put("CODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
				map1.put("NAME", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
				map1.put("BARCODEBIRIMI", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODEBIRIMI")).toString());
				map1.put("ANABIRIM", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());
				// FIYAT is read inside its own try: if the column is missing or holds NULL, the
				// read throws and an empty price is stored instead, so the row is still kept.
				try {
					map1.put("FIYAT", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("FIYAT")).toString());
				} catch (Exception ee) {
					map1.put("FIYAT", "");
				}
				map1.put("KDV", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
				cc = okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString();
				stok_array_barcode.add(map1);
			}
		birim_getir_barcode(cc.toString());
	}

	/**
	 * Opens a dialog that links a barcode to a stock item and unit. The user types part of a name
	 * and taps urun_bul to get NAME---CODE suggestions. Picking one fires the text watcher, which
	 * resolves it through urun_bul_barcode1 and loads its units. The user then chooses a unit and
	 * saves. The dialog is reached by a long press on the slip dialog's product field, which
	 * passes that field's text as the barcode.
	 */
	public void sayim_insert_barcode(final String barcode) {
		barcode_insert_dialog = new Dialog(urun_kontrol_irs.this, R.style.FullHeightDialog);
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
		// The adapter is bound to the shared suggestion list, which still holds the entries of an
		// earlier search until urun_bul is tapped.
		ArrayAdapter adapterurunadi_d = new ArrayAdapter<String>(
				this, R.layout.spinner_item, R.id.item, stok_urun_adi_array_barcode);
		urun_bilgi.setThreshold(1);
		urun_bilgi.setAdapter(adapterurunadi_d);
		// Searching empties the suggestion list first so urun_bul_barcode's indexed inserts start
		// at 0, then hides the keyboard.
		urun_bul_tbn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stok_urun_adi_array_barcode.removeAll(stok_urun_adi_array_barcode);
				urun_bul_barcode(urun_bilgi.getText().toString());
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urun_bilgi.getWindowToken(), 0);
			}
		});
		urun_bilgi.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			// Every edit, including picking a suggestion, resolves the text again so
			// stok_array_barcode and the unit spinner match what is shown.
			@Override
			public void afterTextChanged(Editable s) {
				urun_bul_barcode1(urun_bilgi.getText().toString());
			}
		});
		// Saving needs a resolved item. If stok_array_barcode is empty, get(0) throws and the
		// catch shows a toast without closing the dialog.
		kaydet_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					SQLiteDatabase db = stockDb.getWritableDatabase();
					ContentValues cv1 = new ContentValues();
					// The BARCODE table gets its row with STATUS "0" first. STOKLAR is then
					// updated so that barcode lookups in b_stok_getir find the item under this
					// barcode.
					cv1.put("CODE", stok_array_barcode.get(0).get("CODE").toString());
					cv1.put("BARCODE", barcode.toString());
					cv1.put("BIRIM", birim_sp.getSelectedItem().toString());
					cv1.put("STATUS", "0");
					db.insert("BARCODE", null, cv1);
					Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where    CODE like ? and BARCODEBIRIMI like ? ",
							new String[]{stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString()});
					// kk becomes 1 if any STOKLAR row already has this code and unit, and that row
					// gets the new barcode. Otherwise a new row is added that copies name, KDV and
					// ANABIRIM from the first match with an empty price, so one item can have a
					// row per unit.
					int kk = 0;
					while (okunanlarstokurunadi.moveToNext()) {
						kk = 1;
					}
					if (kk == 1) {
						String strSQL = "UPDATE STOKLAR SET BARCODE = ? WHERE CODE like ? and  BARCODEBIRIMI like ? ";
						db.execSQL(strSQL, new Object[]{barcode.toString(), stok_array_barcode.get(0).get("CODE").toString(), birim_sp.getSelectedItem().toString()});
					} else {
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
					// Clearing the slip dialog's product field fires its text watcher, which runs
					// b_stok_getir for the empty text. dialog_irs_ayrinti must exist here, which
					// holds when this dialog was opened from it.
					AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
					urun_bilgi_et.setText("");
					barcode_insert_dialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Sorun oluştu.", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Leaving closes the dialog without writing anything.
		cikis_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				barcode_insert_dialog.dismiss();
			}
		});
	}

	/**
	 * Fills the slip dialog's product suggestions. The text is first tried as an exact barcode
	 * (LIKE with no wildcards). If any row matches, the suggestions are those rows' names, and
	 * ANABIRIM is taken from BARCODEBIRIMI. Only when no barcode matches does it search names
	 * containing the upper-cased text, keeping full rows in stok_array and distinct names as
	 * suggestions.
	 */
	private void urun_bul(String searchText) {
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		// ff stays 1 until a barcode row is read, and only then is the name search below skipped.
		int ff = 1;
		stok_array = new ArrayList<HashMap<String, Object>>();
		stok_urun_adi_array.removeAll(stok_urun_adi_array);
		stok_urun_code_array.removeAll(stok_urun_code_array);
		Cursor okunanlarstokbarcode = db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? ", new String[]{searchText.toString()});
		while (okunanlarstokbarcode.moveToNext()) {
			ff = 0;
			// r is reset to 0 inside the loop, so each barcode match is inserted at the front and
			// the names end up in reverse cursor order.
			int r = 0;
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("BARCODE", searchText.toString());
			map1.put("CODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
			map1.put("NAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
			map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
			map1.put("ANABIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
			stok_array.add(map1);
			stok_urun_adi_array.add(r, okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
		}
		if (ff == 1) {
			Cursor okunanlarstokurunadi = db.rawQuery("select *  from STOKLAR where    (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?)  ",
					new String[]{"%" + searchText.toUpperCase() + "%", searchText.toUpperCase() + "%", "%" + searchText.toUpperCase()});
			while (okunanlarstokurunadi.moveToNext()) {
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("BARCODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("BARCODE")).toString());
				map1.put("CODE", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("CODE")).toString());
				map1.put("NAME", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("NAME")).toString());
				map1.put("KDV", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("KDV")).toString());
				map1.put("ANABIRIM", okunanlarstokurunadi.getString(okunanlarstokurunadi.getColumnIndex("ANABIRIM")).toString());
				stok_array.add(map1);
			}
			Cursor okunanlarsp_adi = db.rawQuery("select distinct (NAME)  from STOKLAR where (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?) ",
					new String[]{"%" + searchText.toUpperCase() + "%", searchText.toUpperCase() + "%", "%" + searchText.toUpperCase()});
			int r = 0;
			while (okunanlarsp_adi.moveToNext()) {
				stok_urun_adi_array.add(r, okunanlarsp_adi.getString(okunanlarsp_adi.getColumnIndex("NAME")).toString());
				r++;
			}
		}
		ArrayAdapter adapterurunadi = new ArrayAdapter<String>(
				this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);
		AutoCompleteTextView urunadi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
		urunadi_et.setThreshold(1);
		urunadi_et.setAdapter(adapterurunadi);
		adapterurunadi.notifyDataSetChanged();
	}

	/**
	 * Maps a product name to its CODE with LIKE, so matching ignores ASCII case and treats % and _
	 * as wildcards. The last matching row wins, and no match gives null. The add handlers compare
	 * this result with each line's CODE.
	 */
	static String urun_code(String urunAdi) {
		String ret = null;
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select CODE from STOKLAR where NAME like ?", new String[]{urunAdi.toString()});
		while (okunanlaruser1.moveToNext()) {
			ret = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("CODE")).toString();
		}
		return ret;
	}

	/**
	 * Converts miktar from unit birim_st to unit birim_st1 for item code_st. Each unit's
	 * UINFO2/UINFO1 ratio in BIRIMLER is its size in the base unit. The amount is first scaled to
	 * the base unit, then divided by the target unit's ratio, and returned as Double.toString
	 * text.
	 */
	static String birim_cevir(String birim_st, String code_st, Double miktar, String birim_st1) {
		double cf2 = 0;
		double cf1 = 0;
		double cf22 = 0;
		double cf12 = 0;

		SQLiteDatabase db = settingsDb.getReadableDatabase();
		// Code and unit are used as LIKE patterns, so matching ignores ASCII case. If several rows
		// match, the last one's factors are used.
		Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE '" + code_st.toString() + "' AND BIRIM LIKE '" + birim_st.toString() + "' ", null);
		while (okunanlaruser1.moveToNext()) {
			cf2 = Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString());
			cf1 = Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString());
		}
		okunanlaruser1.close();
		Cursor okunanlaruser2 = db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE '" + code_st.toString() + "' AND BIRIM LIKE '" + birim_st1.toString() + "' ", null);
		while (okunanlaruser2.moveToNext()) {
			cf22 = Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO2")).toString());
			cf12 = Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO1")).toString());
		}
		okunanlaruser2.close();
		// Example: 2 of a unit with UINFO1 1 and UINFO2 12 gives 24 base units; for a target unit
		// with UINFO1 1 and UINFO2 6 that is 24 / 6 = 4, returned as "4.0". If either unit row is
		// missing, its factors stay 0, and 0/0 makes the result "NaN".
		double anabirim = ((((cf2 / cf1)) * miktar));
		String miktar_st = Double.valueOf(anabirim / (cf22 / cf12)).toString();
		return miktar_st;
	}

	/**
	 * Reads SYSTEM_DB from the settings table AYARLAR. With several rows the last one wins, and an
	 * empty table gives null.
	 */
	static String SYSTEM_VT() {
		String systemDb = null;
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT SYSTEM_DB FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			systemDb = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
		}
		return systemDb;
	}

	/**
	 * Returns LOGO_DB from AYARLAR the same way. The service queries use it as the database name
	 * in bracketed three-part table names.
	 */
	static String LOGO_VT() {
		String logoDb = null;
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_DB FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			logoDb = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
		}
		return logoDb;
	}

	/**
	 * Returns FRMCODE from AYARLAR. It is placed in table names such as LG_<code>_01_STLINE and
	 * sent as logofirm on confirm.
	 */
	static String FRM_CODE() {
		String frmCode = null;
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT FRMCODE FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			frmCode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRMCODE")).toString();
		}
		return frmCode;
	}

	/**
	 * Returns a fresh random UUID string. The confirm handler writes the same value into the
	 * header and into each line JSON.
	 */
	static String uuid() {
		UUID uuid = UUID.randomUUID();
		String myRandom = uuid.toString();
		return myRandom;
	}

	/**
	 * Builds and shows the dialog for one slip, whose lines WCF_irs_ayrinti has just put in
	 * irs_ayrinti_array. The product field drives three lookups: by barcode on each edit, by name
	 * through the find button, and barcode linking on a long press. The add button raises a line's
	 * TOPLANAN, and the confirm button sends all counted lines. refno is the slip's LOGICALREF and
	 * becomes ORDFICHEREF in the header.
	 */
	public void irs_ayrinti(final String refno) {
		dialog_irs_ayrinti = new Dialog(urun_kontrol_irs.this, R.style.FullHeightDialog);
		dialog_irs_ayrinti.setContentView(R.layout.urun_kontrol_dialog);
		dialog_irs_ayrinti.setTitle("İrsaliye İçeriği");
		Button urun_bul_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.urun_bul_btn);
		Button kontrol_onay = (Button) dialog_irs_ayrinti.findViewById(R.id.onay_btn);
		Button ekle_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);
		final EditText miktar_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);
		final AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
		kontrol_onay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Both outgoing lists are emptied so a repeated confirm does not resend earlier
				// JSON.
				ust_array.removeAll(ust_array);
				satir_array.removeAll(satir_array);
				String guid = uuid().toString();
				JSONObject arr1 = new JSONObject();
				try {
					// The header date is today in dd.MM.yyyy form, not the date picked for the
					// list, and AUTH_CODE is the fixed value A.
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					String s = dateFormat.format(c.getTime());
					arr1.put("ORDFICHEREF", refno.toString());
					arr1.put("GUID", guid.toString());
					arr1.put("TYPE", onay_tr.toString());
					arr1.put("DATE", s.toString());
					arr1.put("AUTH_CODE", "A");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The header is added even if a put failed, since a JSONException is only printed.
				ust_array.add(arr1.toString());
				try {
					for (int i = 0; i < irs_ayrinti_array.size(); i++) {
						// Only lines with a non-zero TOPLANAN are sent, each as ORDER_REFERENCE,
						// the shared GUID and QUANTITY. TOPLANAN is already in the line's own unit
						// because the add handlers convert into it. A line never counted still
						// holds "0" and is skipped.
						if (Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) != 0) {
							JSONObject arr2 = new JSONObject();
							arr2.put("ORDER_REFERENCE", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
							arr2.put("GUID", guid.toString());
							arr2.put("QUANTITY", irs_ayrinti_array.get(i).get("TOPLANAN").toString());
							satir_array.add(arr2.toString());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// WCF_urun_onay reads ust_array and satir_array from the activity, so both must be
				// filled before it starts, as they are here.
				new WCF_urun_onay().execute();
			}
		});
		dialog_irs_ayrinti.show();
		ArrayAdapter adapterurunadi = new ArrayAdapter<String>(
				this, R.layout.spinner_item, R.id.item, stok_urun_adi_array);
		urun_bilgi_et.setThreshold(1);
		urun_bilgi_et.setAdapter(adapterurunadi);
		// A long press treats the current text as a new barcode and opens the linking dialog.
		// Returning false leaves the event unconsumed, so the field's default long-press handling
		// also runs.
		urun_bilgi_et.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				sayim_insert_barcode(urun_bilgi_et.getText().toString());
				return false;
			}
		});
		// Gaining focus clears the field and the stock lists. The setText fires the text watcher
		// added below, so b_stok_getir runs for the empty text.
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
		// An empty field only shows a toast. The keyboard is hidden in both cases.
		urun_bul_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (urun_bilgi_et.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Aranacak kriter bulunamadı.", Toast.LENGTH_LONG).show();
				} else {
					urun_bul(urun_bilgi_et.getText().toString());
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urun_bilgi_et.getWindowToken(), 0);
			}
		});
		final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
		// Once the field's text changes, b_stok_getir sets a new click listener on this same
		// button, which replaces this handler with one that calls hizli_ekle.
		ekle_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!miktar_et.getText().toString().equals("")) {
					// Finds the line whose CODE equals the code of the typed name, converts the
					// entered amount from the chosen unit into the line's unit, and checks the sum
					// against MIKTAR. Example: with MIKTAR 10 and TOPLANAN 4, entering 1 of a unit
					// six times the line's unit gives 4 + 6 = 10 and is accepted; entering 2 gives
					// 16 and is refused.
					for (int i = 0; i < irs_ayrinti_array.size(); i++) {
						if (irs_ayrinti_array.get(i).get("CODE").toString().equals(urun_code(urun_bilgi_et.getText().toString()))) {
							if (Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(birim_cevir(birim_spnr.getSelectedItem().toString(), irs_ayrinti_array.get(i).get("CODE").toString(), Double.valueOf(miktar_et.getText().toString()), irs_ayrinti_array.get(i).get("BIRIM").toString())) > Double.valueOf(irs_ayrinti_array.get(i).get("MIKTAR").toString())) {
								Toast.makeText(getApplicationContext(), "Girilen Miktar Sipariş Miktarından Fazla Olamaz", Toast.LENGTH_LONG).show();
							} else {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("MALZEMEADI", irs_ayrinti_array.get(i).get("MALZEMEADI").toString());
								map.put("LOGICALREF", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
								map.put("CODE", irs_ayrinti_array.get(i).get("CODE").toString());
								map.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
								map.put("MIKTAR", irs_ayrinti_array.get(i).get("MIKTAR").toString());
								map.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(birim_cevir(birim_spnr.getSelectedItem().toString(), irs_ayrinti_array.get(i).get("CODE").toString(), Double.valueOf(miktar_et.getText().toString()), irs_ayrinti_array.get(i).get("BIRIM").toString())));
								// The updated copy replaces the line and moves to the top of the
								// list, and setting the adapter again redraws the ListView.
								irs_ayrinti_array.remove(i);
								irs_ayrinti_array.add(0, map);
								irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
								break;
							}
							break;
						} else if (irs_ayrinti_array.size() - 1 == i) {
							Toast.makeText(getApplicationContext(), "Girdiğiniz ürün sipariş listesinde yok.", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "Lütfen miktar giriniz.", Toast.LENGTH_LONG).show();
				}
			}
		});
		irs_ayrinti_listview = (ListView) dialog_irs_ayrinti.findViewById(R.id.sip_list);
		irs_ayrinti_listview.setClipToPadding(false);
		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
		// Each edit looks the text up as a barcode through b_stok_getir.
		urun_bilgi_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				b_stok_getir(urun_bilgi_et.getText().toString());
			}
		});
	}

	/**
	 * Resolves the product field as an exact barcode. Matching rows fill stok_array, put their
	 * BARCODEBIRIMI values into the unit spinner, show the item name and set kks to 1. If nothing
	 * matches, the name label shows the not-found text and the same text is tried as a product
	 * name by n_stok_getir.
	 */
	private void b_stok_getir(String barcode_str) {
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		// Quotes are doubled before the text is placed in the SQL literal, and this escaped value
		// is what n_stok_getir receives.
		String s1 = barcode_str.replace("'", "''");
		Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where BARCODE like '" + s1.toString() + "'", null);
		stok_array.removeAll(stok_array);
		birim_arr.removeAll(birim_arr);
		stok_array = new ArrayList<HashMap<String, Object>>();
		TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
		// pp marks a match within this call, while kks keeps that result for the add button after
		// the call returns.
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
		okunanlarstok.close();
		Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
		ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr);
		birim_spnr.setAdapter(birim_adp);
		birim_adp.notifyDataSetChanged();
		// The add button's listener is set again on every call, and it adds only when the latest
		// lookup found a row.
		Button tamam_btn = (Button) dialog_irs_ayrinti.findViewById(R.id.ekle_btn);
		tamam_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (kks == 1) {
					hizli_ekle();
				}
			}
		});
		// With the quick-count box checked, a barcode hit adds the current quantity at once. A hit
		// found only by name in n_stok_getir is not added this way, because this check runs before
		// that lookup.
		CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti.findViewById(R.id.urun_top_hiz_chck);
		if (hizlisay_chk.isChecked()) {
			if (kks == 1) {
				hizli_ekle();
			}
		}
		if (pp == 0) {
			urun_adi.setText("Ürün bulunamadı");
			n_stok_getir(s1);
		}
	}

	/**
	 * Applies the same add rule as the dialog's first add handler, but takes the item from the
	 * product name label that the lookups set, and clears the product field on success for the
	 * next scan. The quantity field is left as it is, so in quick-count mode each scan adds that
	 * same amount again.
	 */
	private void hizli_ekle() {
		final EditText miktar_et = (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);
		TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
		Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
		AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) dialog_irs_ayrinti.findViewById(R.id.urun_bilgi_et_1);
		if (!miktar_et.getText().toString().equals("")) {
			for (int i = 0; i < irs_ayrinti_array.size(); i++) {
				if (urun_code(urun_adi.getText().toString()).equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
					if (Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(birim_cevir(birim_spnr.getSelectedItem().toString(), irs_ayrinti_array.get(i).get("CODE").toString(), Double.valueOf(miktar_et.getText().toString()), irs_ayrinti_array.get(i).get("BIRIM").toString())) > Double.valueOf(irs_ayrinti_array.get(i).get("MIKTAR").toString())) {
						Toast.makeText(getApplicationContext(), "Girilen Miktar Sipariş Miktarından Fazla Olamaz", Toast.LENGTH_LONG).show();
					} else {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("MALZEMEADI", irs_ayrinti_array.get(i).get("MALZEMEADI").toString());
						map.put("LOGICALREF", irs_ayrinti_array.get(i).get("LOGICALREF").toString());
						map.put("CODE", irs_ayrinti_array.get(i).get("CODE").toString());
						map.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
						map.put("MIKTAR", irs_ayrinti_array.get(i).get("MIKTAR").toString());
						map.put("TOPLANAN", Double.valueOf(irs_ayrinti_array.get(i).get("TOPLANAN").toString()) + Double.valueOf(birim_cevir(birim_spnr.getSelectedItem().toString(), irs_ayrinti_array.get(i).get("CODE").toString(), Double.valueOf(miktar_et.getText().toString()), irs_ayrinti_array.get(i).get("BIRIM").toString())));
						irs_ayrinti_array.remove(i);
						irs_ayrinti_array.add(0, map);
						irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
						// Clearing the field fires b_stok_getir for the empty text, which runs a
						// new lookup and rebuilds the unit list.
						urun_bilgi_et.setText("");
						break;
					}
					break;
				} else if (irs_ayrinti_array.size() - 1 == i) {
					Toast.makeText(getApplicationContext(), "Girdiğiniz ürün sipariş listesinde yok.", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "Lütfen miktar giriniz.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Looks the text up as an exact product name; b_stok_getir calls this after a barcode miss. A
	 * hit sets the name label and kks. yy ends as the last row's CODE, or "0" with no hit, and
	 * birim_getir loads the units for it.
	 */
	private void n_stok_getir(String name_str) {
		SQLiteDatabase db = stockDb.getReadableDatabase();
		Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where NAME like '" + name_str.toString() + "'", null);
		stok_array.removeAll(stok_array);
		stok_array = new ArrayList<HashMap<String, Object>>();
		TextView urun_adi = (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
		int pp = 0;
		String yy = "0";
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
			yy = okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString();
			stok_array.add(map1);
		}
		okunanlarstok.close();
		birim_getir(yy);
		if (pp == 0) {
			urun_adi.setText("Ürün bulunamadı");
		}
	}

	/**
	 * Renders irs_ayrinti_array, reading it through the outer field at each call, so replacing the
	 * list and setting the adapter again shows the new rows.
	 */
	class irs_ayrinti_adapter extends BaseAdapter {
		private Context mContext;

		public irs_ayrinti_adapter(Context context) {
			mContext = context;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// A view is inflated only when none is recycled. A reused view is filled again
				// with the values at position.
				if (v == null)
					v = vi.inflate(R.layout.irs_ayrinti_list_item, null);
				final TextView urun_adi_tv = (TextView) v.findViewById(R.id.malzeme_adi_tv);
				final TextView irs_tar_tv = (TextView) v.findViewById(R.id.irs_tarih_tv);
				final TextView birim_tv = (TextView) v.findViewById(R.id.birim_tv);
				final TextView miktar_tv = (TextView) v.findViewById(R.id.miktar_tv);
				final TextView toplanan_tv = (TextView) v.findViewById(R.id.toplanan_tv);
				LinearLayout layout = (LinearLayout) v.findViewById(R.id.item_ln);
				final DecimalFormat df = new DecimalFormat("##0.00");
				urun_adi_tv.setText(irs_ayrinti_array.get(position).get("MALZEMEADI").toString());
				irs_tar_tv.setText(irs_ayrinti_array.get(position).get("CODE").toString());
				birim_tv.setText(irs_ayrinti_array.get(position).get("BIRIM").toString());
				miktar_tv.setText(irs_ayrinti_array.get(position).get("MIKTAR").toString());
				// TOPLANAN may hold the String "0" or a Double, so it goes through toString and
				// Double.valueOf. The pattern gives two decimals, and a comma from the device
				// locale becomes a dot; for example, 16.0 shows as 16.00.
				toplanan_tv.setText(df.format(Double.valueOf(irs_ayrinti_array.get(position).get("TOPLANAN").toString())).toString().replace(",", "."));
			} catch (Exception e) {
			}
			return v;
		}
	}

	/**
	 * Renders sip_array rows with customer name, slip number and date. A long press on a row
	 * starts WCF_irs_ayrinti with that row's LOGREF.
	 */
	class siparisler_adapter extends BaseAdapter {
		private Context mContext;

		public siparisler_adapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return sip_array.size();
		}

		public Object getItem(int position) {
			return sip_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				if (v == null)
					v = vi.inflate(R.layout.urun_kontrol_irs_list_item, null);
				final TextView cari_adi_tv = (TextView) v.findViewById(R.id.cari_adi_tv);
				final TextView irs_no_tv = (TextView) v.findViewById(R.id.irs_no_tv);
				final TextView irs_tar_tv = (TextView) v.findViewById(R.id.irs_tar_tv);
				LinearLayout layout = (LinearLayout) v.findViewById(R.id.item_ln);
				cari_adi_tv.setText(sip_array.get(position).get("CARI").toString());
				irs_no_tv.setText(sip_array.get(position).get("IRSNO").toString());
				irs_tar_tv.setText(sip_array.get(position).get("IRSTARIH").toString());
				// position is final, so the listener uses the row shown when the view was bound. A
				// recycled view gets a new listener each time it is bound.
				v.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View arg0) {
						new WCF_irs_ayrinti().execute(sip_array.get(position).get("LOGREF").toString());
						return false;
					}
				});
			} catch (Exception e) {
			}
			return v;
		}
	}

	/**
	 * Fetches the slips for the date in the irs_tarih picker and hands them to the main list. The
	 * service call and the parse run in doInBackground. onPostExecute then swaps the result into
	 * sip_array on the UI thread, shows a toast when no response arrived and closes the progress
	 * dialog.
	 */
	public class WCF_Sip_List extends AsyncTask<String, Void, Void> {
		String sonuc, text;
		ArrayList<HashMap<String, Object>> liste = new ArrayList<HashMap<String, Object>>();
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol_irs.this);

		protected void onPostExecute(Void result) {
			try {
				// sip_array gets the parsed list even when it is empty, so a failed fetch clears
				// the list on screen.
				sip_array = liste;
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

		/**
		 * The progress dialog is shown before the background work starts and dismissed at the end
		 * of onPostExecute.
		 */
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The counter is not used in the body. The request and the parse run once per pass, 20
			// passes in all (0, 5000, up to 95000), and liste ends with the result of the last
			// pass.
			for (int i = 0; i < 100000; i += 5000) {
				try {
					String namespace = "http://LogoTransferService";
					String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
					String methodname = "GetSqlDataJson";
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					// The token depends only on today's date text, so every call made on the same
					// day sends the same value.
					String s = dateFormat.format(c.getTime());
					char[] hexArray = "0123456789ABCDEF".toCharArray();
					String soniki = "";
					// service token: upper-case hex MD5 of today's date
					try {
						MessageDigest digest = MessageDigest.getInstance("MD5");
						digest.update(s.getBytes());
						byte messageDigest[] = digest.digest();
						char[] hexChars = new char[messageDigest.length * 2];
						// Each digest byte becomes two upper-case hex digits, high nibble first;
						// for example, 0x3F gives 3 then F. The 16-byte MD5 digest therefore
						// yields 32 characters.
						for (int j = 0; j < messageDigest.length; j++) {
							int v = messageDigest[j] & 0xFF;
							hexChars[j * 2] = hexArray[v >>> 4];
							hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						}
						for (int k = 0; k < hexChars.length; k++) {
							soniki = soniki + hexChars[k];
						}
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					PropertyInfo parametrecrypto = new PropertyInfo();
					final String nameCrypto = "crypto";
					parametrecrypto.setName(nameCrypto);
					parametrecrypto.setValue(soniki);
					parametrecrypto
							.setType(PropertyInfo.STRING_CLASS);
					// The query date comes from the picker in MM.dd.yyyy form and is compared with
					// STLINE.DATE_ as a string literal.
					DatePicker irs_tarih = (DatePicker) findViewById(R.id.irs_tarih);
					Calendar cal3 = Calendar.getInstance();
					cal3.set(irs_tarih.getYear(),
							irs_tarih.getMonth(),
							irs_tarih.getDayOfMonth()
					);

					SimpleDateFormat sdfs = new SimpleDateFormat("MM.dd.yyyy");
					String tarih_str = sdfs.format(cal3.getTime());

					PropertyInfo parametreinvoicelist = new PropertyInfo();
					final String nameinvoicelist = "sqlquery";
					parametreinvoicelist.setName(nameinvoicelist);
					// The SQL text is sent as the sqlquery argument. LOGO_VT and FRM_CODE form the
					// bracketed database and table names. Grouping by the fiche gives one row per
					// slip with IRSNO, LOGREF, the date in style 104 (dd.mm.yyyy) and the customer
					// name.
					parametreinvoicelist.setValue(" SELECT[IRSNO]=STFICHE.FICHENO, [LOGREF]=STFICHE.LOGICALREF,"
							+ "[IRSTARIH]=convert(VARCHAR,STFICHE.DATE_,104),"
							+ "[CARI]=CLCARD.DEFINITION_ FROM  "
							+ "[" + LOGO_VT().toString() + "].[dbo].LG_" + FRM_CODE().toString() + "_01_STLINE STLINE"
							+ " LEFT OUTER JOIN  [" + LOGO_VT().toString() + "].[dbo].LG_" + FRM_CODE().toString() + "_01_STFICHE STFICHE"
							+ " ON STFICHE.LOGICALREF=STLINE.STFICHEREF"
							+ " LEFT OUTER JOIN   [" + LOGO_VT().toString() + "].[dbo].LG_" + FRM_CODE().toString() + "_01_INVOICE INVOICE"
							+ " ON INVOICE.LOGICALREF=STLINE.INVOICEREF"
							+ "  LEFT OUTER JOIN ["+LOGO_VT().toString()+"].[dbo].LG_"+FRM_CODE().toString()+"_CLCARD CLCARD ON CLCARD.LOGICALREF=STLINE.CLIENTREF"
							+ " WHERE STLINE.TRCODE IN(7,8) AND STLINE.CANCELLED=0 AND STLINE.DATE_ ='"+tarih_str.toString()+"'  "
							+" GROUP BY STFICHEREF "
							+" ,STFICHE.FICHENO,STFICHE.DATE_,CLCARD.DEFINITION_,INVOICE.FICHENO,STFICHE.LOGICALREF  "
					);
					parametreinvoicelist
							.setType(PropertyInfo.STRING_CLASS);

					SoapObject request = new SoapObject(namespace, methodname);
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);

					// The request is a SOAP 1.1 envelope with dotNet set. call blocks until the
					// reply arrives, and the reply text goes to sonuc. On failure sonuc keeps its
					// previous value, which is null on the first pass.
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.bodyOut = request;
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
					} catch (Exception exception) {
						exception.printStackTrace();
					}

				} catch (Exception e) {
					Log.e("Hata-1 Sayım Background", e.toString());
				}
				try {
					// Each pass starts liste afresh. If sonuc is null or not a JSON array, parsing
					// fails, the error is logged and liste stays empty.
					liste = new ArrayList<HashMap<String, Object>>();
					JSONArray jArr = null;
					jArr = new JSONArray(sonuc);
					for (int j = 0; j < jArr.length(); j++) {
						JSONObject cson = jArr.getJSONObject(j);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("IRSNO", cson.getString("IRSNO"));
						map.put("LOGREF", cson.getString("LOGREF"));
						map.put("IRSTARIH", cson.getString("IRSTARIH"));
						map.put("CARI", cson.getString("CARI"));
						liste.add(map);
					}
				} catch (Exception e) {
					Log.e("Hata", e.toString());
				}
			}
			return null;
		}
	}

	/**
	 * Loads the lines of one slip, whose LOGICALREF arrives as params[0], into irs_ayrinti_array,
	 * then opens the detail dialog in onPostExecute. It repeats the token, date and SOAP steps of
	 * WCF_Sip_List with a different query.
	 */
	public class WCF_irs_ayrinti extends AsyncTask<String, Void, Void> {
		String sonuc, text, refno;
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol_irs.this);

		protected void onPostExecute(Void result) {
			try {
				// The dialog is built even if the fetch failed, and in that case its list is
				// empty.
				irs_ayrinti(refno);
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

		@Override
		protected Void doInBackground(String... params) {
			refno = params[0];
			for (int i = 0; i < 100000; i += 5000) {
				try {
					String namespace = "http://LogoTransferService";
					String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
					String methodname = "GetSqlDataJson";
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					String s = dateFormat.format(c.getTime());
					char[] hexArray = "0123456789ABCDEF".toCharArray();
					String soniki = "";
					// service token: upper-case hex MD5 of today's date
					try {
						MessageDigest digest = MessageDigest.getInstance("MD5");
						digest.update(s.getBytes());
						byte messageDigest[] = digest.digest();
						char[] hexChars = new char[messageDigest.length * 2];
						for (int j = 0; j < messageDigest.length; j++) {
							int v = messageDigest[j] & 0xFF;
							hexChars[j * 2] = hexArray[v >>> 4];
							hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						}
						for (int k = 0; k < hexChars.length; k++) {
							soniki = soniki + hexChars[k];
						}
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					PropertyInfo parametrecrypto = new PropertyInfo();
					final String nameCrypto = "crypto";
					parametrecrypto.setName(nameCrypto);
					parametrecrypto.setValue(soniki);
					parametrecrypto
							.setType(PropertyInfo.STRING_CLASS);
					DatePicker irs_tarih = (DatePicker) findViewById(R.id.irs_tarih);
					Calendar cal3 = Calendar.getInstance();
					cal3.set(irs_tarih.getYear(),
							irs_tarih.getMonth(),
							irs_tarih.getDayOfMonth()
					);

					SimpleDateFormat sdfs = new SimpleDateFormat("MM.dd.yyyy");
					sdfs.format(cal3.getTime());

					PropertyInfo parametreinvoicelist = new PropertyInfo();
					final String nameinvoicelist = "sqlquery";
					parametreinvoicelist.setName(nameinvoicelist);
					// MIKTAR is the line amount scaled by UINFO2/UINFO1 of the item's unit-set
					// line with MAINUNIT=1. NULLIF turns a zero UINFO1 into NULL and ISNULL maps
					// the NULL result to 0, so the server never divides by zero. params[0] is
					// placed in the WHERE clause as a quoted literal.
					parametreinvoicelist.setValue("SELECT [LOGICALREF]=STFICHE.LOGICALREF, [MALZEMEADI]=ITEMS.NAME, [CODE]=ITEMS.CODE,[BIRIM]=UNITSETL.CODE, MIKTAR= AMOUNT*(ISNULL (UINFO2/NULLIF(UINFO1,0),0))"
							+ "   FROM ["+LOGO_VT().toString()+"].[dbo].LG_"+FRM_CODE().toString()+"_01_STLINE STLINE LEFT OUTER"
							+" JOIN  ["+LOGO_VT().toString()+"].[dbo].LG_"+FRM_CODE().toString()+"_01_STFICHE STFICHE ON STFICHE.LOGICALREF=STLINE.STFICHEREF "
							+"LEFT OUTER JOIN  ["+LOGO_VT().toString()+"].[dbo].LG_"+FRM_CODE().toString()+"_01_INVOICE INVOICE "
							+"ON INVOICE.LOGICALREF=STLINE.INVOICEREF "
							+"LEFT OUTER JOIN  ["+LOGO_VT().toString()+"].[dbo].LG_"+FRM_CODE().toString()+"_ITEMS ITEMS ON ITEMS"
							+".LOGICALREF=STLINE.STOCKREF LEFT OUTER JOIN  ["+LOGO_VT().toString()+"].[dbo].LG_"+FRM_CODE().toString()+"_UNITSETL UNITSETL ON UNITSETL.UNITSETREF=ITEMS.UNITSETREF AND MAINUNIT=1 WHERE STLINE.TRCODE IN(7,8) AND STLINE.CANCELLED=0 AND STFICHE.LOGICALREF='"+params[0]+"' ");
					parametreinvoicelist
							.setType(PropertyInfo.STRING_CLASS);

					SoapObject request = new SoapObject(namespace, methodname);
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
						androidHttpTransport
								.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
										envelope);
						sonuc = envelope.getResponse().toString();
					} catch (Exception exception) {
						exception.printStackTrace();
					}

				} catch (Exception e) {
					Log.e("Hata-1 Sayım Background", e.toString());
				}
				try {
					// The shared list is replaced on each pass, and every line starts with
					// TOPLANAN "0", so reopening a slip discards earlier counts.
					irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();
					JSONArray jArr = null;
					jArr = new JSONArray(sonuc);
					for (int j = 0; j < jArr.length(); j++) {
						JSONObject cson = jArr.getJSONObject(j);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("MALZEMEADI", cson.getString("MALZEMEADI"));
						map.put("LOGICALREF", cson.getString("LOGICALREF"));
						map.put("CODE", cson.getString("CODE"));
						map.put("BIRIM", cson.getString("BIRIM"));
						map.put("MIKTAR", cson.getString("MIKTAR"));
						map.put("TOPLANAN", "0");
						irs_ayrinti_array.add(map);
					}
				} catch (Exception e) {
					Log.e("Hata", e.toString());
				}
			}
			return null;
		}
	}

	/**
	 * Posts the counted lines to the service's CreateDispatchFromOrders method and reports the
	 * outcome. A reply of exactly OK closes the slip dialog and reloads the slip list. Any other
	 * reply is shown in an alert and leaves the dialog open for another try.
	 */
	public class WCF_urun_onay extends AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol_irs.this);

		protected void onPostExecute(Void result) {
			try {
				// If the request could not even be built, sonuc is null, toString throws, and only
				// a log entry is written.
				if (sonuc.toString().equals("OK")) {
					final AlertDialog.Builder alert_status = new AlertDialog.Builder(urun_kontrol_irs.this);
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog_irs_ayrinti.dismiss();
							new WCF_Sip_List().execute();
						}
					});
					alert_status.setTitle("Ürün kontrol");
					alert_status.setMessage("Sipariş Tamamlandı.");
					alert_status.show();
				} else {
					final AlertDialog.Builder alert_status = new AlertDialog.Builder(urun_kontrol_irs.this);
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert_status.setMessage("İşlem  Tamamlanamadı.");
					// The message set just above is replaced in both branches: the reply anyType{}
					// gets a fixed prefix, and any other reply is shown as it stands.
					if (sonuc.toString().equals("anyType{}")) {
						alert_status.setTitle("Ürün kontrol");
						alert_status.setMessage("İşlem Başarısız."+sonuc.toString());
					} else {
						alert_status.setMessage(sonuc.toString());
					}
					alert_status.show();
				}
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

		@Override
		protected Void doInBackground(String... params) {
				// Unlike the two fetch tasks, this body runs once.
				try {
					String namespace = "http://LogoTransferService";
					String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
					String methodname = "CreateDispatchFromOrders";
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					String s = dateFormat.format(c.getTime());
					char[] hexArray = "0123456789ABCDEF".toCharArray();
					String soniki = "";
					// service token: upper-case hex MD5 of today's date
					try {
						MessageDigest digest = MessageDigest.getInstance("MD5");
						digest.update(s.getBytes());
						byte messageDigest[] = digest.digest();
						char[] hexChars = new char[messageDigest.length * 2];
						for (int b = 0; b < messageDigest.length; b++) {
							int v = messageDigest[b] & 0xFF;
							hexChars[b * 2] = hexArray[v >>> 4];
							hexChars[b * 2 + 1] = hexArray[v & 0x0F];
						}
						for (int k = 0; k < hexChars.length; k++) {
							soniki = soniki + hexChars[k];
						}
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					PropertyInfo parametrecrypto = new PropertyInfo();
					final String nameCrypto = "crypto";
					parametrecrypto.setName(nameCrypto);
					parametrecrypto.setValue(soniki);
					parametrecrypto
							.setType(PropertyInfo.STRING_CLASS);
					DatePicker irs_tarih = (DatePicker) findViewById(R.id.irs_tarih);
					Calendar cal3 = Calendar.getInstance();
					cal3.set(irs_tarih.getYear(),
							irs_tarih.getMonth(),
							irs_tarih.getDayOfMonth()
					);

					// The header and line lists go out as their ArrayList text: the JSON object
					// strings are joined by a comma and a space inside square brackets, so the
					// text reads as a JSON array.
					PropertyInfo parametreinvoicelist = new PropertyInfo();
					final String nameinvoicelist = "invoicelist";
					parametreinvoicelist.setName(nameinvoicelist);
					parametreinvoicelist
							.setValue(ust_array.toString());
					parametreinvoicelist
							.setType(PropertyInfo.STRING_CLASS);

					PropertyInfo parametreinvoicelinelist = new PropertyInfo();
					final String nameinvoicelinelist = "invoicelinelist";
					parametreinvoicelinelist.setName(nameinvoicelinelist);
					parametreinvoicelinelist
							.setValue(satir_array.toString());
					parametreinvoicelinelist
							.setType(PropertyInfo.STRING_CLASS);

					PropertyInfo parametrelogofirm = new PropertyInfo();
					final String namelogofirm = "logofirm";
					parametrelogofirm.setName(namelogofirm);
					parametrelogofirm.setValue(FRM_CODE().toString());
					parametrelogofirm
							.setType(PropertyInfo.STRING_CLASS);

					// includeinvoice is the fixed string False, and userref is looked up by
					// user_id from the login name passed to the activity.
					PropertyInfo parametreincludeinvoice = new PropertyInfo();
					final String nameincludeinvoice = "includeinvoice";
					parametreincludeinvoice.setName(nameincludeinvoice);
					parametreincludeinvoice.setValue("False");
					parametreincludeinvoice
							.setType(PropertyInfo.STRING_CLASS);


					PropertyInfo parametreuserref = new PropertyInfo();
					final String nameuserref = "userref";
					parametreuserref.setName(nameuserref);
					parametreuserref.setValue(user_id(kullaniciref.toString()));
					parametreuserref
							.setType(PropertyInfo.STRING_CLASS);

					SoapObject request = new SoapObject(namespace, methodname);
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
					request.addProperty(parametreinvoicelinelist);
					request.addProperty(parametrelogofirm);
					request.addProperty(parametreincludeinvoice);
					request.addProperty(parametreuserref);


					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.bodyOut = request;
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.debug = true;
					try {
						androidHttpTransport
								.call("http://LogoTransferService/ILogoTransferService/CreateDispatchFromOrders",
										envelope);
						sonuc = envelope.getResponse().toString();
					} catch (Exception exception) {
						exception.printStackTrace();
						// A failed call stores a fixed message as sonuc, so onPostExecute shows it
						// in the alert.
						sonuc = "İşlem Tamamlanamadı.";
					}

				} catch (Exception e) {
					Log.e("Hata-1 Sayım Background", e.toString());
				}

			return null;
		}
	}

	/**
	 * Returns the SERVER value from AYARLAR, used as the host part of the service URL. With no row
	 * the result is null, and the toString in the URL line throws inside the task's try.
	 */
	static String SERVER() {
		String server = null;
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT SERVER FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			server = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
		}
		return server;
	}

	/**
	 * Adds the units of an item code to the slip dialog's unit spinner. birim_array is recreated
	 * but birim_arr is only appended to, so it must be emptied first to hold just this item's
	 * units, as b_stok_getir does before it calls n_stok_getir.
	 */
	private void birim_getir(String codeStr) {
		SQLiteDatabase db = settingsDb.getReadableDatabase();
		Cursor okunanlarbirim = db.rawQuery("select CODE,BIRIM from BIRIMLER where  CODE like '" + codeStr.toString() + "'", null);
		int y = 0;
		birim_array = new ArrayList<HashMap<String, Object>>();
		while (okunanlarbirim.moveToNext()) {
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("CODE", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("CODE")).toString());
			map4.put("BIRIM", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			birim_array.add(map4);
			birim_arr.add(okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			y++;
		}
		okunanlarbirim.close();
		Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
		ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, birim_arr);
		birim_spnr.setAdapter(birim_adp);
		birim_adp.notifyDataSetChanged();
	}
}
