/*
 * Runs a product-picking screen that checks scanned or typed products against open order lines.
 * WCF_Sip_List fetches the order list from a SOAP service as JSON into sip_array, and
 * siparisler_adapter shows it. The product field looks up stock items in local SQLite tables
 * (STOKLAR, BIRIMLER, AYARLAR, AMBARLAR) by barcode, then by name, and fills stok_array and the
 * unit spinner. Adding a quantity rebuilds the matching order row with new s_TOPLANAN and FARK
 * values and moves it to the top. onCreate must run first, because it sets the static database
 * helpers and firmakodu that the static lookups and the background task read.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class urun_toplama extends Activity {
	private veritabani ambarDb;
	/**
	 * Static so that urun_code, LOGO_VT, FRM_CODE and SERVER can use them; they stay null until
	 * onCreate assigns them.
	 */
	private static veritabani nameSearchDb;
	private static veritabani stokDb;

	/**
	 * Order rows keyed CODE, NAME, BIRIM, MIKTAR and o_TOPLANAN, read as strings from the server.
	 * s_TOPLANAN and FARK start as "0" and become Double after an add. The adapter reads this
	 * field on every call, so assigning a new list here changes what the ListView shows.
	 */
	ArrayList<HashMap<String, Object>> sip_array = new ArrayList<HashMap<String, Object>>();
	private ListView siparis_listview;
	private siparisler_adapter siparisler_item;

	/**
	 * Appended to by giris_dialog and ambar_list without clearing, so each call adds the warehouse
	 * names again.
	 */
	ArrayList<String> ambar_array = new ArrayList<String>();
	/**
	 * birim_getir replaces birim_array on every call but only appends to birim_arr; only
	 * b_stok_getir empties birim_arr.
	 */
	ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> birim_arr = new ArrayList<String>();

	ArrayList<HashMap<String, Object>> stok_array_barcode = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Backs the autocomplete suggestions; urun_bul clears and refills this same list object.
	 */
	ArrayList<String> stok_urun_adi_array = new ArrayList<String>();
	ArrayList<String> stok_urun_code_array = new ArrayList<String>();

	double urun_fiyat;
	/**
	 * These three fields hold the main unit, barcode and CODE of the stok_array row whose NAME
	 * equals the chosen suggestion.
	 */
	String birim;
	String barcode_et;
	String urunkodu_et;
	String KDV_STR;

	/**
	 * Set to 1 when a b_stok_getir or n_stok_getir query returns a row, and reset to 0 only at the
	 * start of b_stok_getir; it gates hizli_ekle.
	 */
	int kks;
	static String firmakodu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urun_toplama);
		ambarDb = new veritabani(urun_toplama.this);
		nameSearchDb = new veritabani(getApplicationContext());
		stokDb = new veritabani(getApplicationContext());
		// Requires the launching intent to carry a "firmakodu" extra; the AYARLAR lookups match on
		// it.
		firmakodu = getIntent().getExtras().getString("firmakodu");
		// Called after ambarDb is created because it reads the AMBARLAR table through it.
		giris_dialog();

		final Spinner spinner = (Spinner) findViewById(R.id.ambar_sp);
		final Button sip_getir_btn = (Button) findViewById(R.id.sip_getr_btn);
		final Button urun_bul_btn = (Button) findViewById(R.id.urun_bul_btn);
		final Button ekle_btn = (Button) findViewById(R.id.ekle_btn);
		final EditText miktar_et = (EditText) findViewById(R.id.miktar_et);
		final AutoCompleteTextView urun_bilgi_et = (AutoCompleteTextView) findViewById(R.id.urun_bilgi_et_1);
		final Spinner birim_spinner = (Spinner) findViewById(R.id.birim_sp);
		siparis_listview = (ListView) findViewById(R.id.sip_list);
		siparis_listview.setClipToPadding(false);
		siparisler_item = new siparisler_adapter(getApplicationContext());
		siparis_listview.setAdapter(siparisler_item);

		// Bound to stok_urun_adi_array; with threshold 1, suggestions start after one typed
		// character.
		ArrayAdapter adapterurunadi = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.item, stok_urun_adi_array);

		urun_bilgi_et.setThreshold(1);
		urun_bilgi_et.setAdapter(adapterurunadi);

		urun_fiyat = 0;
		birim = "";
		barcode_et = "";
		urunkodu_et = "";

		sip_getir_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created per click because an AsyncTask instance can execute only
				// once.
				new WCF_Sip_List().execute();
			}
		});

		urun_bilgi_et
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Compares the field text with each NAME exactly; when names repeat, the
						// last match wins, and with no match the previous birim, barcode_et and
						// urunkodu_et stay unchanged.
						for (int i = 0; i < stok_array.size(); i++) {
							if (urun_bilgi_et.getText().toString()
									.equals(stok_array.get(i).get("NAME").toString())) {
								birim = stok_array.get(i)
										.get("ANABIRIM").toString();
								barcode_et = stok_array.get(i).get("BARCODE").toString();
								urunkodu_et = stok_array.get(i).get("CODE").toString();
							}
						}

						// birim_getir binds its own adapter to the unit spinner, but the new
						// adapter set just below replaces it, so the spinner shows only units
						// whose CODE equals urunkodu_et exactly.
						birim_getir(urunkodu_et.toString());

						ArrayList<String> birimarray = new ArrayList<String>();
						ArrayAdapter<String> birimadp = new ArrayAdapter<String>(
								urun_toplama.this,
								android.R.layout.simple_list_item_1, birimarray);
						birim_spinner.setAdapter(birimadp);
						birimarray.removeAll(birimarray);

						for (int j = 0; j < birim_array.size(); j++) {
							if (birim_array.get(j).get("CODE").toString()
									.equals(urunkodu_et.toString())) {
								birimarray.add(birim_array.get(j).get("BIRIM")
										.toString());
								birimadp.notifyDataSetChanged();
							}
						}

						// Preselects the product's main unit; if it appears twice, the last index
						// is kept.
						for (int i = 0; i < birimarray.size(); i++) {
							if (birim.toString().equals(
									birimarray.get(i).toString())) {
								birim_spinner.setSelection(i);
							}
						}
					}
				});

		urun_bilgi_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence paramCharSequence, int i,
					int i2, int i3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs on every edit, including the setText("") done by the focus listener, so
				// each keystroke issues a database query on the UI thread.
				String text_st = urun_bilgi_et.getText().toString();
				b_stok_getir(text_st);
			}
		});

		// This listener is in effect only until the first text change, since b_stok_getir sets a
		// new click listener on the same button.
		ekle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!miktar_et.getText().toString().equals("")) {
					for (int i = 0; i < sip_array.size(); i++) {
						// urun_code is queried once per row and returns null when no product name
						// matches, so no row is equal and the loop ends in the toast.
						if (sip_array.get(i).get("CODE").toString()
								.equals(urun_code(urun_bilgi_et.getText().toString()))) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("CODE", sip_array.get(i).get("CODE")
									.toString());
							map.put("NAME", sip_array.get(i).get("NAME")
									.toString());
							map.put("BIRIM", sip_array.get(i).get("BIRIM")
									.toString());
							map.put("MIKTAR", sip_array.get(i).get("MIKTAR")
									.toString());
							map.put("o_TOPLANAN", sip_array.get(i)
									.get("o_TOPLANAN").toString());
							map.put("s_TOPLANAN", Double.valueOf(sip_array
									.get(i).get("s_TOPLANAN").toString())
									+ Double.valueOf(miktar_et.getText()
											.toString()));
							// FARK equals o_TOPLANAN plus the new s_TOPLANAN minus MIKTAR.
							// Example: o_TOPLANAN 2, old s_TOPLANAN 1, entered 3, MIKTAR 10 gives
							// s_TOPLANAN 4 and FARK 2+3+1-10 = -4.
							map.put("FARK", Double.valueOf(sip_array.get(i)
									.get("o_TOPLANAN").toString())
									+ Double.valueOf(miktar_et.getText()
											.toString())
									+ Double.valueOf(sip_array.get(i).get(
											"s_TOPLANAN").toString())
									- Double.valueOf(sip_array.get(i)
											.get("MIKTAR").toString()));
							// Removing and reinserting at index 0 moves the row to the top; the
							// break is needed because the indices have shifted, and setAdapter
							// redraws the list.
							sip_array.remove(i);
							sip_array.add(0, map);
							siparis_listview
									.setAdapter(siparisler_item);
							break;
						}
						// Fires only when the last index is reached without a match; with an empty
						// sip_array the loop never runs and no message appears.
						if (sip_array.size() - 1 == i) {
							Toast.makeText(
									getApplicationContext(),
									"Girdiğiniz ürün sipariş listesinde yok.",
									Toast.LENGTH_LONG).show();
						}
					}
				} else
					Toast.makeText(getApplicationContext(),
							"Lütfen miktar giriniz.", Toast.LENGTH_LONG).show();
			}
		});

		urun_bilgi_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clearing the text fires the TextWatcher, so b_stok_getir runs with an empty
				// string; the suggestion data is emptied as well.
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
				if (urun_bilgi_et.getText().toString().equals(""))
					Toast.makeText(getApplicationContext(),
							"Aranacak kriter bulunamadı.", Toast.LENGTH_LONG)
							.show();
				else {
					// The keyboard is hidden whether or not a search ran.
					urun_bul(urun_bilgi_et.getText().toString());
				}
				// hide virtual keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urun_bilgi_et.getWindowToken(), 0);
			}
		});

	}

	/**
	 * Looks up the text as a barcode with LIKE, after doubling single quotes so the text can sit
	 * inside the SQL literal ("ab'c" becomes "ab''c"). Without % or _ in the text, LIKE acts as
	 * equality that ignores ASCII case. The name TextView shows the NAME of the last matching row.
	 */
	private void b_stok_getir(String barcode_str) {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		barcode_str = barcode_str.replace("'", "''");
		Cursor okunanlarstok = db.rawQuery("select * from STOKLAR where BARCODE like '"
				+ barcode_str.toString() + "'", null);

		// removeAll empties the old list object before the field is pointed at a new one, so any
		// other reference to the old list sees it empty.
		stok_array.removeAll(stok_array);
		birim_arr.removeAll(birim_arr);
		stok_array = new ArrayList<HashMap<String, Object>>();
		int pp = 0;
		TextView urun_adi = (TextView) findViewById(R.id.toplama_urun_adi_tv);
		kks = 0;

		while (okunanlarstok.moveToNext()) {
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			pp = 1;
			kks = 1;
			urun_adi.setText(okunanlarstok.getString(
					okunanlarstok.getColumnIndex("NAME")).toString());
			map1.put("BARCODE", okunanlarstok.getString(
					okunanlarstok.getColumnIndex("BARCODE")).toString());
			map1.put("CODE", okunanlarstok.getString(
					okunanlarstok.getColumnIndex("CODE")).toString());
			map1.put("NAME", okunanlarstok.getString(
					okunanlarstok.getColumnIndex("NAME")).toString());
			map1.put(
					"KDV",
					okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV"))
							.toString());
			map1.put("ANABIRIM",
					okunanlarstok.getString(
							okunanlarstok.getColumnIndex("ANABIRIM"))
							.toString());
			// The unit spinner gets the BARCODEBIRIMI of each matching row, one entry per row.
			birim_arr.add(okunanlarstok.getString(
					okunanlarstok.getColumnIndex("BARCODEBIRIMI")).toString());
			stok_array.add(map1);
		}
		okunanlarstok.close();

		final Spinner birim_spnr = (Spinner) findViewById(R.id.birim_sp);
		ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, birim_arr);
		birim_spnr.setAdapter(birim_adp);
		birim_adp.notifyDataSetChanged();

		final Button tamam_btn = (Button) findViewById(R.id.ekle_btn);
		// Replaces the add button's listener on every lookup; from now on, a tap adds only when
		// the last lookup found a product.
		tamam_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kks == 1) {
					hizli_ekle();
				}
			}
		});

		CheckBox hizlisay_chk = (CheckBox) findViewById(R.id.urun_top_hiz_chck);
		// With the quick-count box checked, a barcode hit is added at once using the quantity
		// already in the field.
		if (hizlisay_chk.isChecked() && kks == 1) {
			hizli_ekle();
		}
		if (pp == 0) {
			urun_adi.setText("Ürün bulunamadı");
			// Passes the already-escaped text, so when no barcode matches, the same text is tried
			// as a whole product name.
			n_stok_getir(barcode_str);
		}

	}

	/**
	 * Applies the same row update as the onCreate add listener, but takes the product from the
	 * name shown in toplama_urun_adi_tv, which is the last one b_stok_getir or n_stok_getir found,
	 * not from the input field.
	 */
	private void hizli_ekle(){
		EditText miktar_et = (EditText) findViewById(R.id.miktar_et);
		TextView urun_adi = (TextView) findViewById(R.id.toplama_urun_adi_tv);

		if (!miktar_et.getText().toString().isEmpty()) {
			for (int i = 0; i < sip_array.size(); i++) {
				if (urun_code(urun_adi.getText().toString())
						.equals(sip_array.get(i).get("CODE")
								.toString())) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("CODE", sip_array.get(i).get("CODE")
							.toString());
					map.put("NAME", sip_array.get(i).get("NAME")
							.toString());
					map.put("BIRIM", sip_array.get(i).get("BIRIM")
							.toString());
					map.put("MIKTAR", sip_array.get(i)
							.get("MIKTAR").toString());
					map.put("o_TOPLANAN", sip_array.get(i)
							.get("o_TOPLANAN").toString());
					map.put("s_TOPLANAN", Double.valueOf(sip_array
							.get(i).get("s_TOPLANAN").toString())
							+ Double.valueOf(miktar_et.getText()
							.toString()));
					map.put("FARK", Double.valueOf(sip_array.get(i)
							.get("o_TOPLANAN").toString())
							+ Double.valueOf(miktar_et.getText()
							.toString())
							+ Double.valueOf(sip_array.get(i).get(
							"s_TOPLANAN").toString())
							- Double.valueOf(sip_array.get(i)
							.get("MIKTAR").toString()));

					sip_array.remove(i);
					sip_array.add(0, map);
					siparis_listview
							.setAdapter(siparisler_item);
					break;
				}
				if (sip_array.size() - 1 == i) {
					Toast.makeText(
							getApplicationContext(),
							"Girdiğiniz ürün sipariş listesinde yok.",
							Toast.LENGTH_LONG).show();
				}
			}
		} else
			Toast.makeText(getApplicationContext(),
					"Miktar Girmediniz.", Toast.LENGTH_LONG).show();
	}

	/**
	 * kks is not reset here, so it keeps the 0 set by b_stok_getir unless this query finds a row.
	 */
	private void n_stok_getir(String name_str) {
		SQLiteDatabase db = nameSearchDb.getReadableDatabase();
		// name_str arrives with single quotes already escaped
		Cursor okunanlarstok = db
				.rawQuery(
						"select * from STOKLAR where NAME like '"
								+ name_str.toString() + "'", null);

		stok_array.removeAll(stok_array);
		stok_array = new ArrayList<HashMap<String, Object>>();

		int pp = 0;
		// Ends as the CODE of the last matching row, or stays "0" when nothing matched; either way
		// birim_getir is called with it and appends to birim_arr.
		String yy = "0";
		TextView urun_adi = (TextView) findViewById(R.id.toplama_urun_adi_tv);

		while (okunanlarstok.moveToNext()) {
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			pp = 1;
			kks = 1;
			urun_adi.setText(okunanlarstok.getString(
					okunanlarstok.getColumnIndex("NAME")).toString());
			map1.put("BARCODE", okunanlarstok.getString(
					okunanlarstok.getColumnIndex("BARCODE")).toString());
			map1.put("CODE", okunanlarstok.getString(
					okunanlarstok.getColumnIndex("CODE")).toString());
			map1.put("NAME", okunanlarstok.getString(
					okunanlarstok.getColumnIndex("NAME")).toString());
			map1.put(
					"KDV",
					okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV"))
							.toString());
			map1.put("ANABIRIM",
					okunanlarstok.getString(
							okunanlarstok.getColumnIndex("ANABIRIM"))
							.toString());
			yy = okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE"))
					.toString();
			stok_array.add(map1);
		}
		okunanlarstok.close();

		birim_getir(yy);
		if (pp == 0) {
			urun_adi.setText("Ürün bulunamadı");
		}

	}

	/**
	 * Loads every AMBAR name into ambar_array and binds it to the ambar_sp spinner of the main
	 * layout.
	 */
	private void ambar_list() {
		SQLiteDatabase db = ambarDb.getReadableDatabase();
		Cursor okunanlaruser1 = db
				.rawQuery("select AMBAR from AMBARLAR", null);
		while (okunanlaruser1.moveToNext()) {
			ambar_array.add(okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("AMBAR")).toString());
		}

		final Spinner depo_spnr = (Spinner) findViewById(R.id.ambar_sp);
		ArrayAdapter<String> depoadp = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, ambar_array);
		depo_spnr.setAdapter(depoadp);
	}

	/**
	 * First tries the text as a barcode using a bound parameter; ff stays 1 only when no barcode
	 * row exists, and only then does the name search run.
	 */
	private void urun_bul(final String searchText) {

		SQLiteDatabase db = stokDb.getReadableDatabase();
		int ff = 1;
		stok_array = new ArrayList<HashMap<String, Object>>();
		stok_urun_adi_array.removeAll(stok_urun_adi_array);
		stok_urun_code_array.removeAll(stok_urun_code_array);
		Cursor okunanlarstokbarcode = db.rawQuery(
				"select * from STOKLAR where  BARCODE LIKE ? ",
				new String[] { searchText.toString() });

		while (okunanlarstokbarcode.moveToNext()) {
			ff = 0;
			// r is 0 for every row, so each name is inserted at the front and the suggestions come
			// out in reverse cursor order.
			int r = 0;
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			// In this branch BARCODE holds the search text and ANABIRIM takes the barcode's own
			// BARCODEBIRIMI column, while the name branch uses the stored ANABIRIM.
			map1.put("BARCODE", searchText.toString());
			map1.put("CODE", okunanlarstokbarcode.getString(
					okunanlarstokbarcode.getColumnIndex("CODE")).toString());
			map1.put("NAME", okunanlarstokbarcode.getString(
					okunanlarstokbarcode.getColumnIndex("NAME")).toString());
			map1.put(
					"KDV",
					okunanlarstokbarcode.getString(
							okunanlarstokbarcode.getColumnIndex("KDV"))
							.toString());
			map1.put("ANABIRIM", okunanlarstokbarcode
					.getString(
							okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI"))
					.toString());

			stok_array.add(map1);
			stok_urun_adi_array.add(
					r,
					okunanlarstokbarcode.getString(
							okunanlarstokbarcode.getColumnIndex("NAME"))
							.toString());
		}
		okunanlarstokbarcode.close();

		if (ff == 1) {
			String upperText = searchText.toUpperCase().toString();
			// Builds three patterns from the upper-cased text; "cola" gives "%COLA%", "COLA%" and
			// "%COLA".
			String[] nameArgs = new String[] { "%" + upperText + "%",
					upperText + "%", "%" + upperText };
			Cursor okunanlarstokurunadi = db
					.rawQuery(
							"select *  from STOKLAR where    (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?)  ",
							nameArgs);

			while (okunanlarstokurunadi.moveToNext()) {
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("BARCODE", okunanlarstokurunadi.getString(
						okunanlarstokurunadi.getColumnIndex("BARCODE"))
						.toString());
				map1.put("CODE", okunanlarstokurunadi.getString(
						okunanlarstokurunadi.getColumnIndex("CODE")).toString());
				map1.put("NAME", okunanlarstokurunadi.getString(
						okunanlarstokurunadi.getColumnIndex("NAME")).toString());
				map1.put("KDV", okunanlarstokurunadi.getString(
						okunanlarstokurunadi.getColumnIndex("KDV")).toString());
				map1.put("ANABIRIM", okunanlarstokurunadi.getString(
						okunanlarstokurunadi.getColumnIndex("ANABIRIM"))
						.toString());
				stok_array.add(map1);
			}
			okunanlarstokurunadi.close();

			// A separate DISTINCT query keeps suggestion names unique, while stok_array keeps one
			// entry per matching row.
			Cursor okunanlarsp_adi = db
					.rawQuery(
							"select distinct (NAME)  from STOKLAR where (NAME  Like ?) or (NAME  Like ?) or  (NAME  Like ?) ",
							nameArgs);
			int r = 0;
			while (okunanlarsp_adi.moveToNext()) {

				stok_urun_adi_array.add(r, okunanlarsp_adi
						.getString(okunanlarsp_adi.getColumnIndex("NAME"))
						.toString());
				r = r + 1;
			}
			okunanlarsp_adi.close();
		}

		// Replaces the adapter set in onCreate; it wraps the same stok_urun_adi_array object.
		ArrayAdapter adapterurunadi = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.item, stok_urun_adi_array);
		final AutoCompleteTextView urunadi_et = (AutoCompleteTextView) findViewById(R.id.urun_bilgi_et_1);
		urunadi_et.setThreshold(1);
		urunadi_et.setAdapter(adapterurunadi);
		adapterurunadi.notifyDataSetChanged();
	}

	/**
	 * Matches CODE with LIKE, so % and _ in the code act as wildcards and ASCII case is ignored.
	 * birim_array is rebuilt, but birim_arr only grows, so units pile up unless the caller cleared
	 * it first.
	 */
	private void birim_getir(String code) {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		Cursor okunanlarbirim = db.rawQuery(
				"select CODE,BIRIM from BIRIMLER where  CODE like ?",
				new String[] { code.toString() });
		int y = 0;

		birim_array = new ArrayList<HashMap<String, Object>>();
		while (okunanlarbirim.moveToNext()) {
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("CODE", okunanlarbirim.getString(
					okunanlarbirim.getColumnIndex("CODE")).toString());
			map4.put("BIRIM", okunanlarbirim.getString(
					okunanlarbirim.getColumnIndex("BIRIM")).toString());
			birim_array.add(map4);
			birim_arr.add(okunanlarbirim.getString(
					okunanlarbirim.getColumnIndex("BIRIM")).toString());
			y = y + 1;
		}
		okunanlarbirim.close();

		final Spinner birim_spnr = (Spinner) findViewById(R.id.birim_sp);
		ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, birim_arr);
		birim_spnr.setAdapter(birim_adp);
		birim_adp.notifyDataSetChanged();
	}

	/**
	 * onPreExecute shows a progress dialog, doInBackground builds yeni_liste off the UI thread,
	 * and onPostExecute swaps it into sip_array on the UI thread. sonuc left null signals failure.
	 */
	public class WCF_Sip_List extends AsyncTask<String, Void, Void> {
		String sonuc;
		String text;
		ArrayList<HashMap<String, Object>> yeni_liste;
		private ProgressDialog dialog = new ProgressDialog(urun_toplama.this);

		@Override
		protected void onPostExecute(Void result) {
			// Assigned here rather than in the background so the adapter never sees the list
			// change while it draws; setAdapter forces a full redraw.
			sip_array = yeni_liste;
			try {
				siparis_listview.setAdapter(siparisler_item);
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}
			dialog.dismiss();
			// sonuc is null when the SOAP call failed or when parsing set it back to null.
			if (sonuc == null)
				Toast.makeText(getApplicationContext(), "Veriler alınamadı.",
						Toast.LENGTH_LONG).show();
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
					String NAMESPACE = "http://LogoTransferService";
					String MEHTOD_NAME = "GetSqlDataJson";
					String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
					// The host comes from the SERVER column of AYARLAR for the current firmakodu;
					// if no row matches, toString() on null throws and the outer catch only logs
					// it.
					String URL = "http://" + SERVER().toString()
							+ "/LogoTransferService/service";

					// The date from the device clock, formatted day.month.year, is MD5-hashed and
					// sent as the crypto parameter, so the value changes once per local day.
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					String s = dateFormat.format(c.getTime());

					final char[] hexArray = "0123456789ABCDEF".toCharArray();
					String crypto = "";
					/* MD5 hash of the current date as upper-case hex */
					MessageDigest digest;
					try {
						digest = MessageDigest.getInstance("MD5");
						digest.update(s.getBytes());

						byte[] messageDigest = digest.digest();
						char[] hexChars = new char[messageDigest.length * 2];

						for (int j = 0; j < messageDigest.length; j++) {
							// Masking with 0xFF turns a negative byte into 0–255, and the high
							// then the low nibble become two hex digits; byte 0xA7 gives v 167,
							// then 'A' and '7'.
							int v = messageDigest[j] & 0xFF;
							hexChars[j * 2] = hexArray[v >>> 4];
							hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						}

						for (int k = 0; k < hexChars.length; k++) {
							crypto = crypto + hexChars[k];
						}

					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					final PropertyInfo parametrecrypto = new PropertyInfo();
					parametrecrypto.name = "crypto";
					parametrecrypto.setValue(crypto);
					parametrecrypto.type = PropertyInfo.STRING_CLASS;

					final PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name = "sqlquery";
					// The SQL Server query text is built on each call, with the database name from
					// LOGO_VT and the firm code from FRM_CODE spliced into every table name. It
					// groups order lines by CODE, NAME and Birim and returns Miktar and Toplanan
					// sums, the column names the parse loop below reads.
					parametreinvoicelist
							.setValue(" SELECT CODE,NAME,Birim,Miktar=SUM(Miktar),Toplanan=SUM(Toplanan) FROM ( SELECT * FROM ( SELECT ITEMS.CODE,  ITEMS.NAME, Miktar=AMOUNT*(UINFO2/UINFO1), Birim=UNITSETL.CODE, Toplanan=ISNULL((SELECT SUM(AMOUNT*(UINFO2/UINFO1)) FROM ["
                                    + LOGO_VT().toString()
                                    + "].[dbo].LG_"
                                    + FRM_CODE().toString()
                                    + "_01_STLINE WHERE TRCODE=25 AND STOCKREF=ITEMS.LOGICALREF AND UINFO8=ORFLINE.LOGICALREF),0) FROM ["
                                    + LOGO_VT().toString()
                                    + "].[dbo].LG_"
                                    + FRM_CODE().toString()
                                    + "_01_ORFLINE ORFLINE LEFT OUTER JOIN ["
                                    + LOGO_VT().toString()
                                    + "].[dbo].LG_"
                                    + FRM_CODE().toString()
                                    + "_ITEMS ITEMS ON ITEMS.LOGICALREF=ORFLINE.STOCKREF  LEFT OUTER JOIN ["
                                    + LOGO_VT().toString()
                                    + "].[dbo].LG_"
                                    + FRM_CODE().toString()
                                    + "_UNITSETL UNITSETL ON UNITSETL.UNITSETREF =ITEMS.UNITSETREF AND MAINUNIT=1    WHERE ORFLINE.CANCELLED=0 AND ORFLINE.LINETYPE=0 AND ORFLINE.TRCODE=1 ) TMP ) TMP2 GROUP BY CODE,NAME,Birim ");
					parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

					SoapObject request = new SoapObject(NAMESPACE, MEHTOD_NAME);

					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.bodyOut = request;
					// dotNet makes ksoap2 encode the request in the form .NET services expect; the
					// same request is set as the body twice.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.debug = true;

					try {
						androidHttpTransport.call(SOAP_ACTION, envelope);
						// A transport or response failure is only printed, which leaves sonuc
						// null.
						sonuc = envelope.getResponse().toString();

					} catch (Exception e) {
						e.printStackTrace();

					}

				} catch (Exception e) {
					Log.e("Hata-1 Sayım Background", e.toString());
				}

				try {
					// yeni_liste is created before parsing, so when sonuc is null and the
					// JSONArray constructor throws, sip_array becomes an empty list, not null.
					yeni_liste = new ArrayList<HashMap<String, Object>>();
					JSONArray jArr = new JSONArray(sonuc);
					for (int j = 0; j < jArr.length(); j++) {

						final JSONObject cson = jArr.getJSONObject(j);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("CODE", cson.getString("CODE").toString());
						map.put("NAME", cson.getString("NAME").toString());
						map.put("BIRIM", cson.getString("Birim").toString());
						map.put("MIKTAR", cson.getString("Miktar").toString());
						map.put("o_TOPLANAN", cson.getString("Toplanan")
								.toString());
						// Starts as "0" so the add logic can parse it with Double.valueOf.
						map.put("s_TOPLANAN", "0");
						map.put("FARK", "0");
						yeni_liste.add(map);

					}
				} catch (Exception e) {
					Log.e("Hata", e.toString());
					sonuc = null;
				}

			return null;
		}
	}

	/**
	 * Reads the outer sip_array field on each call instead of keeping a copy, so it always shows
	 * the list currently held there.
	 */
	class siparisler_adapter extends BaseAdapter {

		private Context mContext;

		public siparisler_adapter(Context context) {
			mContext = context;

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

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Reuses a recycled row view when the ListView supplies one and inflates a new one
				// only when none is given.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.urun_toplama_list_item, null);
				}
				final TextView urun_adi_tv = (TextView) convertView
						.findViewById(R.id.urun_adi_tv);
				final TextView birim_tv = (TextView) convertView
						.findViewById(R.id.birim_tv);

				final TextView miktar_tv = (TextView) convertView
						.findViewById(R.id.miktar_tv);
				final TextView o_toplanan_tv = (TextView) convertView
						.findViewById(R.id.topanan_miktar_tv);
				final TextView s_toplanan_tv = (TextView) convertView
						.findViewById(R.id.s_toplanan);
				final TextView fark_tv = (TextView) convertView
						.findViewById(R.id.fark_tv);

				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.item_ln);

				urun_adi_tv.setText(sip_array.get(position).get("NAME")
						.toString());
				birim_tv.setText(sip_array.get(position).get("BIRIM")
						.toString());
				miktar_tv.setText(sip_array.get(position).get("MIKTAR")
						.toString());
				o_toplanan_tv.setText(sip_array.get(position)
						.get("o_TOPLANAN").toString());
				s_toplanan_tv.setText(sip_array.get(position)
						.get("s_TOPLANAN").toString());
				fark_tv.setText(sip_array.get(position).get("FARK").toString());

				return convertView;
			} catch (Exception e) {
				return convertView;
			}
		}
	}

	/**
	 * Appends the AMBAR names to ambar_array and shows them in the spinner inside the dialog
	 * layout; the dialog is shown without waiting for a choice.
	 */
	public void giris_dialog() {
		final Dialog giris_dialog = new Dialog(this, R.style.FullHeightDialog);
		giris_dialog.setContentView(R.layout.urun_toplama_dialog);
		giris_dialog.setTitle("Ürün Toplama Giriş");

		Cursor okunanlaruser1 = ambarDb.getReadableDatabase().rawQuery(
				"select AMBAR from AMBARLAR", null);
		while (okunanlaruser1.moveToNext()) {
			ambar_array.add(okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("AMBAR")).toString());
		}
		final Spinner depo_spnr = (Spinner) giris_dialog
				.findViewById(R.id.spinner);

		ArrayAdapter<String> depoadp = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, ambar_array);
		depo_spnr.setAdapter(depoadp);
		depoadp.notifyDataSetChanged();
		giris_dialog.show();
	}

	/**
	 * Returns the CODE of the last STOKLAR row whose NAME matches under LIKE, or null when none
	 * does; callers compare it with equals, which never matches null.
	 */
	static String urun_code(String name) {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery(
				"select CODE from STOKLAR where NAME like ?",
				new String[] { name.toString() });
		String ret = null;
		while (okunanlaruser1.moveToNext()) {
			ret = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("CODE")).toString();
		}
		okunanlaruser1.close();
		return ret;
	}

	/**
	 * Returns SYSTEM_DB from the last AYARLAR row, whatever its firm code.
	 */
	static String SYSTEM_VT() {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery(
				"SELECT SYSTEM_DB FROM AYARLAR ", null);
		String result = null;
		while (okunanlaruser1.moveToNext()) {
			result = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
		}
		okunanlaruser1.close();
		return result;
	}

	/**
	 * These settings lookups return the column from the last AYARLAR row whose FRMCODE matches
	 * firmakodu under LIKE, or null when none does.
	 */
	static String LOGO_VT() {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_DB FROM AYARLAR WHERE FRMCODE LIKE ?",
				new String[] { firmakodu });
		String result = null;
		while (okunanlaruser1.moveToNext()) {
			result = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
		}
		okunanlaruser1.close();
		return result;
	}

	/**
	 * Returns the stored FRMCODE, whose case can differ from firmakodu because LIKE ignores ASCII
	 * case; the order query uses this stored value.
	 */
	static String FRM_CODE() {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT FRMCODE FROM AYARLAR WHERE FRMCODE LIKE ?",
				new String[] { firmakodu });
		String result = null;
		while (okunanlaruser1.moveToNext()) {
			result = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("FRMCODE")).toString();
		}
		okunanlaruser1.close();
		return result;
	}

	/**
	 * Called from doInBackground, so this read runs on the background thread.
	 */
	static String SERVER() {
		SQLiteDatabase db = stokDb.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT SERVER FROM AYARLAR WHERE FRMCODE LIKE ?", new String[] { firmakodu });
		String result = null;
		while (okunanlaruser1.moveToNext()) {
			result = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("SERVER")).toString();
		}
		okunanlaruser1.close();
		return result;
	}
}
