/*
 * Lists customer account cards fetched from a remote SOAP service, lets the user filter them, and
 * opens dialogs for statements, due amounts, open receivables, group totals and line details, plus
 * a PDF export of the statement. The service runs SQL text sent by the app and answers with JSON.
 * On start, onCreate loads local settings, then ozelcode_select, ozelcode2_select and wcf_cariler
 * run one after another, each started from the previous task's onPostExecute. Each request carries
 * a date-based MD5 token, and most tasks parse the reply into activity-level lists that inner
 * BaseAdapters read by position. Row handlers store the chosen card in secilicardlogref and a
 * title in durum before the tasks they start read those fields.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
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

public class cardsj extends Activity {
	 /**
	  * Instance helper used by sitembilgisi and cari_goster to read the local AYARLAR and CARILER
	  * tables.
	  */
	 private veritabani localDatabase;
	 /**
	  * Static copy used by the static lookups cek_giris_kontrol, FRM_LOGO and LOGO_FRM_DB. It is
	  * assigned only in onCreate, so those lookups work only after onCreate has run at least once
	  * in the process.
	  */
	 private static veritabani database;
	/**
	 * Rows for the due-date dialog, each with grupkodu, fiyati and tarih. wcf_vadesi_gecen and
	 * wcf_vadesi_gelmeyen both replace this field with a new list. vade_item_adapter reads the
	 * field on every call, so the replacement is picked up without handing it a new list.
	 */
	ArrayList<HashMap<String, Object>> v_gecen_array = new ArrayList<HashMap<String, Object>>();
	private frm_item_adapter item;
	private ListView frm_item_list;
	private vade_item_adapter v_item;
	private ListView v_item_list;
	/**
	 * kosul and kosul2 hold the CARD1WHERE and CARD2WHERE text from local settings and are pasted
	 * into server queries. kullaniciadi is the login name already wrapped in a space and single
	 * quotes. secilicardlogref holds the Cari_kodu of the row last acted on, and durum holds the
	 * title text for the next list dialog.
	 */
	String kosul, kosul2, kullaniciadi, firmakodu, yetki, server,
			system_db, logo_db, caricode, durum, secilicardlogref;
	TextView tv;
	View vv;

	private extre_item_adapter extre_item;
	private ListView extre_item_list;

	private extre_fat_item_adapter extre_fat_ayrinti_item;
	private ListView extre_fat_ayrinti;

	private extre_cek_item_adapter extre_cek_ayrinti_item;
	private ListView extre_cek_ayrinti;

	private fis_item_adapter fis_item;
	private ListView fis_list;

	private cs_item_adapter cs_item;
	private ListView cs_list;

	private byd_item_adapter byd_item;
	private ListView byd_list;

	private tig_item_adapter tig_item;
	private ListView tig_list;

	private k_item_adapter k_item;
	private ListView k_item_list;

	/**
	 * Group totals per TIG_KODU for the selected card, replaced by wcf_tig and read by
	 * tig_item_adapter.
	 */
	ArrayList<HashMap<String, Object>> tig_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Open SIGN=1 payment rows for the selected card, replaced by wcf_kapanmamis and read by
	 * k_item_adapter.
	 */
	ArrayList<HashMap<String, Object>> k_gecen_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Statement rows from wcf_extre_thereed, each with a running BAKIYE. extre_item_adapter,
	 * wcf_ayrinti, ekstre_pdf, cs_hareket and fis_hareket all index into this same list, so
	 * positions must stay stable between showing the dialog and a tap on a row.
	 */
	ArrayList<HashMap<String, Object>> extre_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Cards currently shown in the main list. frm1_array keeps the full set from the last fetch,
	 * and onTextChanged rebuilds frm_array from it.
	 */
	ArrayList<HashMap<String, Object>> frm_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> frm1_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Suggestion strings of the form "code --- title", built in the same order as frm1_array.
	 */
	ArrayList<String> filt_array = new ArrayList<String>();
	/**
	 * Collection summary rows (TIG, TOPLAM, GECIKMIS, GECIKMEMIS), replaced by wcf_byd.
	 */
	ArrayList<HashMap<String, Object>> byd_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Invoice line rows for one statement entry. extre_fat_item_adapter and fis_item_adapter both
	 * read it, so both show the newest result.
	 */
	ArrayList<HashMap<String, Object>> extre_fat_ay_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Account title shown at the top of the statement PDF. It takes the CARIUNVAN of the last
	 * parsed statement row and stays empty when there are no rows.
	 */
	String unvan_ = "";
	/**
	 * Detail text lines for the PDF, each with AYRINTI text and a REF equal to the SOURCEFREF of
	 * the statement row it belongs to.
	 */
	ArrayList<HashMap<String, Object>> ayrinti_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Cheque/note rows for one statement entry, read by both cs_item_adapter and
	 * extre_cek_item_adapter.
	 */
	ArrayList<HashMap<String, Object>> extre_cek_ay_array = new ArrayList<HashMap<String, Object>>();

	/**
	 * Kept as fields because the tasks started from these dialogs reach the dialog's list and
	 * adapter from onPostExecute.
	 */
	private Dialog byd_dialog, cs_dialog, fis_dialog, tig_dialog;
	private TextView dateDisplay, dateDisplay1;
	private Button tarih2, tarih1;
	/**
	 * Start and end dates as year-month-day text with no zero padding, passed to the statement
	 * procedure in that order.
	 */
	private String tarih2sql, tarih1sql, tarihsql;
	/**
	 * Parts of the end date (yıl1, ay1, gun1) and the start date (yıl, ay, gun). Months are
	 * 0-based as Calendar and DatePicker give them.
	 */
	private int yıl1, ay1, gun1;
	private int yıl, ay, gun;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog: 1 picks the start date, 2 the end
	 * date.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;

	/**
	 * Receives the end date chosen in the picker and refreshes the end-date button and tarih2sql
	 * through updateDate1.
	 */
	private DatePickerDialog.OnDateSetListener dateListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			yıl1 = yr;
			ay1 = monthOfYear;
			gun1 = dayOfMonth;
			updateDate1();
		}
	};
	/**
	 * Columns requested by sitembilgisi for the current company; only CARD1WHERE and CARD2WHERE
	 * are read back from the cursor.
	 */
	private String[] sistemsutunlar = { 
				"CARD1WHERE",
				"CARD2WHERE",
				"SERVER", 
				"FRMCODE" 
				};
	
	/**
	 * Receives the start date chosen in the picker and refreshes the start-date button and
	 * tarih1sql through updateDate.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

	public void onDateSet(DatePicker view, int yr, int monthOfYear,
			int dayOfMonth) {
		yıl = yr;
		ay = monthOfYear;
		gun = dayOfMonth;
		updateDate();
	}
	};
	/**
	 * Distinct SPECODE and SPECODE2 values used as suggestions for the two filter fields.
	 */
	ArrayList<String> ozelcode_array = new ArrayList<String>();
	ArrayList<String> ozelcode2_array = new ArrayList<String>();
	/**
	 * Returns the CEK_GIRIS setting for the company, using the value from the last matching row,
	 * or null when no row matches. The popup menu treats only "1" as permission. LIKE with no
	 * wildcard in frmc matches text equal to it, and SQLite ignores ASCII case here.
	 */
	static String cek_giris_kontrol(String frmc) {
		 String str = null;
		 SQLiteDatabase db = database.getReadableDatabase();
		 Cursor okunanlaruser1 = db.rawQuery("select CEK_GIRIS from AYARLAR WHERE FRMCODE LIKE '"+ frmc.toString() + "' ", null);
		 while (okunanlaruser1.moveToNext()) {
		  str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("CEK_GIRIS"));
		 }
		 okunanlaruser1.close();
		 return str;
	 }
	/**
	 * Shows a centred custom toast built from R.layout.toast, hinting that statement rows open
	 * their detail on touch and hold.
	 */
	public void toast_show() {
		Context context = getApplicationContext();
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		final TextView tv = (TextView) toastRoot.findViewById(R.id.yyy_tv);
		tv.setText("Ayrıntıyı görmek için dokunun ve tutunuz.");
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(10);
		toast.show();

	}

	/**
	 * Reads the company logo setting, a Base64 image text that ekstre_pdf decodes. The last
	 * matching row wins; with no match the result is null.
	 */
	static String FRM_LOGO(String firmakodu) {
		String str = null;
		 SQLiteDatabase db = database.getReadableDatabase();
		 Cursor okunanlaruser1 = db.rawQuery("SELECT FRM_LOGO FROM AYARLAR WHERE  FRMCODE LIKE '"+ firmakodu.toString() + "'", null);
		 while (okunanlaruser1.moveToNext()) {
		  str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRM_LOGO")).toString();
		 }
		 okunanlaruser1.close();
		 return str;
	 }

	/**
	 * Returns the database name that every server query puts in square brackets in front of the
	 * company tables. For example, a result X with firmakodu 123 yields [X].[dbo].LG_123_CLCARD.
	 * Each call runs a fresh local query, and the task builders call it many times per request.
	 */
	static String LOGO_FRM_DB(String firmakodu) {
		String str = null;
		 SQLiteDatabase db = database.getReadableDatabase();
		 Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE '"+ firmakodu.toString() + "'", null);
		 while (okunanlaruser1.moveToNext()) {
		  str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
		 }
		 okunanlaruser1.close();
		 return str;
	 }
	/**
	 * Reads the login context from the intent extras, loads the filter conditions, wires up the
	 * filter widgets, and starts the startup task chain. The intent must carry kullaniciadi,
	 * firmakodu, yetki, server, logo_db and system_db.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards);
		// Two helper instances over the same local database: the instance field for this
		// activity's own queries, and the static field for the static lookups used by tasks and
		// menus.
		localDatabase = new veritabani(this);
		database = new veritabani(getApplicationContext());
		Button ayrinti_btn = (Button) findViewById(R.id.ayrinti_btn);
		Bundle veriler = getIntent().getExtras();
		// The name is pre-quoted as " 'name'" so that wcf_cariler can place it straight after the
		// CARD2WHERE text. For example, user abc becomes " 'abc'". cek_giris and cari_tahsilat are
		// given the raw extra instead.
		kullaniciadi = " '" + veriler.getString("kullaniciadi") + "'";
		firmakodu = veriler.getString("firmakodu");
		yetki = veriler.getString("yetki");
		server = veriler.getString("server");
		logo_db = veriler.getString("logo_db");
		system_db = veriler.getString("system_db");
		// This must run before any task is started, because the server queries embed kosul and
		// kosul2.
		sitembilgisi();
		frm_item_list = (ListView) findViewById(R.id.extre_dialog_listview);
		frm_item_list.setClipToPadding(false);
		item = new frm_item_adapter(getApplicationContext());

		final AutoCompleteTextView ozelcode2_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod2_aet);
		final AutoCompleteTextView ozelcode_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod_aet);
		LinearLayout listele_ln = (LinearLayout) findViewById(R.id.Listele_ln);
        
		ArrayAdapter ozelcode_adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_2, android.R.id.text1,
				ozelcode_array);
		// A threshold of 1 makes suggestions appear after the first typed character.
		ozelcode_aet.setThreshold(1);
		ozelcode_aet.setAdapter(ozelcode_adapter);

		ArrayAdapter ozelcode2_adapter = new ArrayAdapter(this,
				R.layout.spinner_item, R.id.item,
				ozelcode2_array);
		ozelcode2_aet.setThreshold(1);
		ozelcode2_aet.setAdapter(ozelcode2_adapter);

		// Starts the startup chain: ozelcode_select, then ozelcode2_select, then wcf_cariler, each
		// started from the previous onPostExecute.
		new ozelcode_select().execute();

		 // First adapter over filt_array. wcf_cariler later installs a new adapter on the same
		 // field after every fetch.
		 ArrayAdapter adapter = new ArrayAdapter(this,
				 R.layout.cari_spinner_item, R.id.item, filt_array);
		 final AutoCompleteTextView aet = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
	
		aet.setThreshold(1);
		aet.setAdapter(adapter);

		try {
			// Tapping the list bar refetches the cards with the current filter fields and closes
			// the filter drawer.
			listele_ln.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					new wcf_cariler().execute();
					SlidingDrawer filtre_sl = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
					filtre_sl.animateClose();
				}
			});

			// Long press empties the field. onTextChanged then sees empty text and restores the
			// full card list.
			aet.setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {

					aet.setText("");

					return false;
				}
			});

			ayrinti_btn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Empty text shows a toast instead of opening the account details.
					if (aet.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Firma bilgisi Girilmedi", Toast.LENGTH_LONG)
								.show();
					} else {
						// The account code is taken as the text before the first space. For
						// example, "C001 --- Sample" gives "C001", which cari_goster looks up
						// locally.
						String names[] = aet.getText().toString().split(" "); 
						cari_goster(names[0]);
					}
				}
			});

			aet.addTextChangedListener(new TextWatcher() {

				// Rebuilds the visible list on every keystroke. Cards whose "code --- title"
				// equals the typed text exactly are copied into frm_array. Empty text copies every
				// card. Any other text leaves the list empty, so a card shows only once a full
				// suggestion has been picked or typed.
				public void onTextChanged(CharSequence characters, int start,
						int before, int count) {
					try {
						// Empties the list in place; the adapter reads the frm_array field on each
						// call.
						frm_array.removeAll(frm_array);
						for (int j = 0; j < frm1_array.size(); j++) {

							String cc = "";
							try {
								cc = frm1_array.get(j).get("Cari_kodu")
										.toString().substring(3, 5);
							} catch (Exception e) {

							}

							String control_text = "";
							if ("10".equals(cc)) {

								control_text = aet.getText().toString();

							} else {
								control_text = aet.getText().toString();
							}
							// This compares against the same "code --- title" format that
							// filt_array holds, so choosing a suggestion always hits this branch
							// for that card.
							if (control_text.equals(frm1_array.get(j)
									.get("Cari_kodu").toString()
									+ " --- "
									+ frm1_array.get(j).get("Cari_unvani")
											.toString())) {

								String Cari_kodu = frm1_array.get(j)
										.get("Cari_kodu").toString();
								String LOGICALREF = frm1_array.get(j)
										.get("LOGICALREF").toString();
								String Cari_unvani = frm1_array.get(j)
										.get("Cari_unvani").toString();
								String Bakiye = frm1_array.get(j)
										.get("Bakiye").toString();
								String Fata = frm1_array.get(j).get("Limit")
										.toString();
								String Ftes = frm1_array.get(j).get("Risk")
										.toString();
								String Pbrm = frm1_array.get(j)
										.get("Vadesi_Gecen").toString();
								String Aı = frm1_array.get(j)
										.get("Vadesi_Gelmeyen").toString();
								String kp = "2";
								kp = frm1_array.get(j).get("Kp").toString();

								HashMap<String, Object> card = new HashMap<String, Object>();
								card.put("Cari_kodu", Cari_kodu);
								card.put("LOGICALREF", LOGICALREF);
								card.put("Cari_unvani", Cari_unvani);
								card.put("Bakiye", Bakiye);
								card.put("Limit", Fata);
								card.put("Risk", Ftes);
								card.put("Vadesi_Gecen", Pbrm);
								card.put("Vadesi_Gelmeyen", Aı);
								card.put("Kp", kp);
								frm_array.add(card);
								// Setting the adapter again makes the list query getCount afresh.
								frm_item_list.setAdapter(item);

							} else {

								// Empty text means no filter: every card from frm1_array is copied
								// once.
								if (aet.getText().toString().equals("")) {
									frm_array
											.removeAll(frm_array);
									for (int k = 0; k < frm1_array.size(); k++) {

										String Cari_kodu = frm1_array.get(k)
												.get("Cari_kodu").toString();
										String LOGICALREF = frm1_array.get(k)
												.get("LOGICALREF").toString();
										String Cari_unvani = frm1_array.get(k)
												.get("Cari_unvani").toString();
										String Bakiye = frm1_array.get(k)
												.get("Bakiye").toString();
										String Fata = frm1_array.get(k)
												.get("Limit").toString();
										String Ftes = frm1_array.get(k)
												.get("Risk").toString();
										String Pbrm = frm1_array.get(k)
												.get("Vadesi_Gecen").toString();
										String Aı = frm1_array.get(k)
												.get("Vadesi_Gelmeyen")
												.toString();
										String kp = "2";
										kp = frm1_array.get(k).get("Kp")
												.toString();

										HashMap<String, Object> card = new HashMap<String, Object>();
										card.put("Cari_kodu", Cari_kodu);
										card.put("LOGICALREF", LOGICALREF);
										card.put("Cari_unvani", Cari_unvani);
										card.put("Bakiye", Bakiye);
										card.put("Limit", Fata);
										card.put("Risk", Ftes);
										card.put("Vadesi_Gecen", Pbrm);
										card.put("Vadesi_Gelmeyen", Aı);
										card.put("Kp", kp);
										frm_array.add(card);
										frm_item_list.setAdapter(item);
									}
									// Leaves the outer loop after the full copy, so the empty-text
									// case copies the list once rather than once per j.
									break;
								}
							}
						}
						// Refreshes the list in every case, including when nothing matched and no
						// adapter was set above.
						item.notifyDataSetChanged();
					} catch (Exception e) {

					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					
				}
			});

		} catch (Exception e) {
		}

	}



	// updates the start date button
	private void updateDate() {
		tarih1.setText(new StringBuilder()
				// Month is 0 based, so you have to add 1
				.append(gun).append('-').append(ay + 1).append('-').append(yıl));
		// For example, ay = 0 and gun = 9 make the button read 9-1-year and tarih1sql read
		// year-1-9, with no zero padding.
		tarih1sql = String.valueOf(new StringBuilder()
				// Month is 0 based, so you have to add 1
				.append(yıl).append('-').append(ay + 1).append('-').append(gun));
	}

	// updates the end date button
	private void updateDate1() {
		tarih2.setText(new StringBuilder()
				// Month is 0 based, so you have to add 1
				.append(gun1).append('-').append(ay1 + 1).append('-')
				.append(yıl1));
		// Same layout as tarih1sql: year, then 1-based month, then day.
		tarih2sql = String.valueOf(new StringBuilder()
				// Month is 0 based, so you have to add 1
				.append(yıl1).append('-').append(ay1 + 1).append('-')
				.append(gun1));
	}

	/**
	 * Builds the date pickers for showDialog, starting from the current field values. dialog()
	 * fills those fields before its buttons can call showDialog, and id 1 maps to the start-date
	 * listener while id 2 maps to the end-date listener.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
	switch (id) {
	case DATE_DIALOG_ID:
	return new DatePickerDialog(this, dateListener, yıl, ay, gun);
	case DATE_DIALOG_ID1:
	return new DatePickerDialog(this, dateListener1, yıl1, ay1, gun1);
	}
	return null;
	}
	
	/**
	 * Opens a titled dialog listing the current extre_cek_ay_array rows through a new
	 * extre_cek_item_adapter; its tarih_ button closes it. Nothing is fetched here, so the list
	 * shows whatever the last cheque task stored.
	 */
	public void extre_ayrinti_cek() {

		final Dialog hesap_dialog = new Dialog(this);
		hesap_dialog.setContentView(R.layout.extere_detay_cek_dialog);
		hesap_dialog.setTitle("Çek Senet Ayrıntısı");
		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);

		extre_cek_ayrinti = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		extre_cek_ayrinti.setClipToPadding(false);
		extre_cek_ayrinti_item = new extre_cek_item_adapter(
				getApplicationContext());
		extre_cek_ayrinti.setAdapter(extre_cek_ayrinti_item);
		iptal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Opens a titled dialog listing the current extre_fat_ay_array rows; the tarih_ button only
	 * dismisses it. It shows the rows stored by the last invoice-line task.
	 */
	public void extre_ayrinti_fat() {

		final Dialog hesap_dialog = new Dialog(this);
		hesap_dialog.setContentView(R.layout.extere_detay_fat_dialog);
		hesap_dialog.setTitle("Fatura Ayrıntısı");
		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);

		extre_fat_ayrinti = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		extre_fat_ayrinti.setClipToPadding(false);
		extre_fat_ayrinti_item = new extre_fat_item_adapter(
				getApplicationContext());
		extre_fat_ayrinti.setAdapter(extre_fat_ayrinti_item);
		iptal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Opens the collection summary dialog and starts wcf_byd with the card's LOGICALREF, which the
	 * popup passes in. The dialog appears at once with an empty list, and the task attaches
	 * byd_item to byd_list when its data arrives.
	 */
	public void byd_hareket(String cari_kod) {
		byd_dialog = new Dialog(this);
		byd_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		byd_dialog.setContentView(R.layout.cari_byd_dialog);

		byd_list = (ListView) byd_dialog.findViewById(R.id.byd_list);
		byd_list.setClipToPadding(false);
		byd_item = new byd_item_adapter(getApplicationContext());
		new wcf_byd().execute(cari_kod.toString());

		byd_dialog.show();
	}

	/**
	 * Opens the cheque/note detail dialog for the statement row at poz. That row's SOURCEFREF is
	 * the CSROLL reference that wcf_extre_ayrinti_thereed queries, and the task fills cs_list when
	 * it finishes.
	 */
	public void cs_hareket(String cari_kod, int poz) {

		cs_dialog = new Dialog(this);
		cs_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cs_dialog.setContentView(R.layout.cari_ayrinti_yeni_dialog);

		cs_list = (ListView) cs_dialog.findViewById(R.id.y_ayrinti_list);
		cs_list.setClipToPadding(false);
		cs_item = new cs_item_adapter(getApplicationContext());

		new wcf_extre_ayrinti_thereed().execute(extre_array.get(poz)
				.get("SOURCEFREF").toString());

		cs_dialog.show();
	}

	/**
	 * Opens the invoice line dialog for the statement row at poz. Its SOURCEFREF is used as the
	 * INVOICE reference for wcf_extre_ayrinti_mod4_thereed.
	 */
	public void fis_hareket(String cari_kod, int poz) {

		fis_dialog = new Dialog(this);
		fis_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fis_dialog.setContentView(R.layout.cari_ayrinti_yeni_dialog);

		fis_list = (ListView) fis_dialog.findViewById(R.id.y_ayrinti_list);
		fis_list.setClipToPadding(false);
		fis_item = new fis_item_adapter(getApplicationContext());

		new wcf_extre_ayrinti_mod4_thereed().execute(extre_array.get(poz)
				.get("SOURCEFREF").toString());

		fis_dialog.show();
	}

	/**
	 * Opens the group totals dialog and starts wcf_tig with the card code. The list stays empty
	 * until the task attaches tig_item.
	 */
	public void tig_hareket(String cari_kod) {
		tig_dialog = new Dialog(this);
		tig_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tig_dialog.setContentView(R.layout.cari_tig_dialog);

		tig_list = (ListView) tig_dialog.findViewById(R.id.tig_list);
		tig_list.setClipToPadding(false);
		tig_item = new tig_item_adapter(getApplicationContext());
		new wcf_tig().execute(cari_kod.toString());

		tig_dialog.show();
	}

	/**
	 * Opens the statement criteria dialog for the card whose code the caller has stored in
	 * secilicardlogref. It shows the title, sets the end date to today and the start date to
	 * January 1 of this year, and runs the statement fetch when the tarih_ button is pressed.
	 */
	public void dialog(String cari) {

		final Dialog hesap_dialog = new Dialog(this);
		hesap_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hesap_dialog.setContentView(R.layout.hesap_hareket_dialog);
		final Button kapat = (Button) hesap_dialog.findViewById(R.id.tarih_);
		final TextView cari_tv = (TextView) hesap_dialog
				.findViewById(R.id.extre_cari_tv);

		// tarih1 and tarih2 are stored in fields because updateDate and updateDate1, called from
		// the picker listeners, write to them.
		tarih2 = (Button) hesap_dialog.findViewById(R.id.extre_tar2_btn);
		tarih1 = (Button) hesap_dialog.findViewById(R.id.extre_tar1_btn);
		cari_tv.setText(cari.toString());

		// Opens the end-date picker through onCreateDialog.
		tarih2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					showDialog(DATE_DIALOG_ID1);

			}
		});

		// get the current date
		final Calendar cal1 = Calendar.getInstance();
		// The end date defaults to today on the device.
		yıl1 = cal1.get(Calendar.YEAR);
		ay1 = cal1.get(Calendar.MONTH);
		gun1 = cal1.get(Calendar.DAY_OF_MONTH);
		tarih2sql = String.valueOf(new StringBuilder().append(yıl1).append('-')
				.append(ay1 + 1).append('-').append(gun1));
		updateDate1();
		
		tarih1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

					showDialog(DATE_DIALOG_ID);

			}
		});

		// start date: first day of the current year
		final Calendar cal = Calendar.getInstance();
		yıl = cal.get(Calendar.YEAR);
		// Month index 0 and day 1 give January 1 of the current year as the default start date.
		ay = 0;
		gun = 1;
		tarih1sql = String.valueOf(new StringBuilder().append(yıl).append('-')
				.append(ay + 1).append('-').append(gun));
		updateDate();

		// The button starts the statement fetch with the current tarih1sql, tarih2sql and
		// secilicardlogref; this dialog stays open.
		kapat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				new wcf_extre_thereed().execute();

			}
		});

		hesap_dialog.show();
	}
	
	/**
	 * Shows the open receivable rows from k_gecen_array in a dialog titled with durum.
	 * wcf_kapanmamis calls this only after it has replaced the list.
	 */
	public void dialogkapanmamis(String durum) {

		final Dialog hesap_dialog = new Dialog(this);
		hesap_dialog.setContentView(R.layout.kapanmamis_dialog);
		hesap_dialog.setTitle(durum.toString());
		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);

		k_item_list = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		k_item_list.setClipToPadding(false);
		k_item = new k_item_adapter(getApplicationContext());
		k_item_list.setAdapter(k_item);
		iptal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Adapter for the receivables dialog. It reads the k_gecen_array field on every call, so a
	 * newly assigned list is seen without rebuilding the adapter.
	 */
	class k_item_adapter extends BaseAdapter {
		private Context mContext;

		public k_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return k_gecen_array.size();
		}

		public Object getItem(int position) {

			return k_gecen_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Reuses a recycled row view when the list offers one and inflates a new row only
				// when it does not.
				if (convertView == null) {
					convertView = inflater
							.inflate(R.layout.kapanmamis_dialog_item, null);
				}

				TextView fisturu = (TextView) convertView
						.findViewById(R.id.extre_borc);
				TextView tutar = (TextView) convertView
						.findViewById(R.id.extre_cariunvan);
				TextView tarih = (TextView) convertView
						.findViewById(R.id.extre_alacak);

				// The pattern groups thousands and keeps two decimals. In an English locale,
				// 1234567.5 prints as 1,234,567.50; the grouping and decimal signs follow the
				// device locale.
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				fisturu.setText(k_gecen_array.get(position).get("Fisturu")
						.toString());

				// Tutar arrives as text from JSON. A value that does not parse as a number ends
				// this method in the empty catch, and the row keeps what the recycled view last
				// showed for the remaining fields.
				tutar.setText(fiyat_format.format(Double
						.valueOf(k_gecen_array.get(position).get("Tutar")
								.toString())));
				tarih.setText(k_gecen_array.get(position).get("IslemT")
						.toString());

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the collection summary dialog. It reads byd_array by position and formats the
	 * overdue, not overdue and total amounts.
	 */
	class byd_item_adapter extends BaseAdapter {
		private Context mContext;

		public byd_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return byd_array.size();
		}

		public Object getItem(int position) {

			return byd_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater
							.inflate(R.layout.card_byd_item, null);
				}

				TextView tig = (TextView) convertView
						.findViewById(R.id.byd_kodu_tv);
				TextView gecikmis = (TextView) convertView
						.findViewById(R.id.byd_gecmis_tv);
				TextView gecikmemis = (TextView) convertView
						.findViewById(R.id.byd_gecmemis_tv);
				TextView toplam = (TextView) convertView
						.findViewById(R.id.byd_toplam_tv);

				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				tig.setText(byd_array.get(position).get("TIG").toString());

				gecikmis.setText(fiyat_format.format(Double
						.valueOf(byd_array.get(position).get("GECIKMIS")
								.toString())));
				gecikmemis.setText(fiyat_format.format(Double
						.valueOf(byd_array.get(position).get("GECIKMEMIS")
								.toString())));
				toplam.setText(fiyat_format.format(Double
						.valueOf(byd_array.get(position).get("TOPLAM")
								.toString())));

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the group totals dialog, reading tig_array by position.
	 */
	class tig_item_adapter extends BaseAdapter {
		private Context mContext;

		public tig_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return tig_array.size();
		}

		public Object getItem(int position) {

			return tig_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater
							.inflate(R.layout.card_tig_item, null);
				}

				TextView kod = (TextView) convertView
						.findViewById(R.id.tig_kodu_tv);
				TextView borc = (TextView) convertView
						.findViewById(R.id.tig_borc_tv);
				TextView alacak = (TextView) convertView
						.findViewById(R.id.tig_alacak_tv);
				TextView bakiye = (TextView) convertView
						.findViewById(R.id.tig_bakiye_tv);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				kod.setText(tig_array.get(position).get("TIG_KODU").toString());
				// Borrowing, credit and balance texts are parsed as numbers and formatted with two
				// decimals.
				borc.setText(fiyat_format.format(Double.valueOf(tig_array
						.get(position).get("BORC").toString())));
				bakiye.setText(fiyat_format.format(Double.valueOf(tig_array
						.get(position).get("BAKIYE").toString())));
				alacak.setText(fiyat_format.format(Double.valueOf(tig_array
						.get(position).get("ALACAK").toString())));

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Loads the card filter conditions for firmakodu from the local AYARLAR table into kosul and
	 * kosul2. The company code is bound as the ? argument.
	 */
	private void sitembilgisi() {

		SQLiteDatabase db = localDatabase.getReadableDatabase();

		Cursor okunanlar = db.query("AYARLAR", // a. table name
				sistemsutunlar, // b. column names
				"FRMCODE LIKE ?", // c. selections
				new String[] { firmakodu }, // d. selections args
				null, // e. group by
				null, // f. having
				null, // g. order by
				null);

		// If several rows match, the last one wins; with no match, kosul and kosul2 stay null.
		while (okunanlar.moveToNext()) {
			kosul = okunanlar.getString(
					okunanlar.getColumnIndex("CARD1WHERE")).toString();
			kosul2 = okunanlar.getString(
					okunanlar.getColumnIndex("CARD2WHERE")).toString();

		}
		okunanlar.close();
	}

	/**
	 * Opens the statement dialog over extre_array, shows the hold-for-details hint, and wires the
	 * share button to build the PDF. wcf_ayrinti calls this only after both the statement rows and
	 * their detail lines are loaded, so the PDF can include those lines.
	 */
	public void extre(final String unvan_) {

		Dialog hesap_dialog = new Dialog(this);
		hesap_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hesap_dialog.setContentView(R.layout.card_extre_dialog);

		extre_item_list = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		extre_item_list.setClipToPadding(false);
		extre_item = new extre_item_adapter(getApplicationContext());
		extre_item_list.setAdapter(extre_item);

		toast_show();

		Button share_btn = (Button) hesap_dialog.findViewById(R.id.share_btn);

		// The title passed in becomes the heading line of the PDF.
		share_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ekstre_pdf(unvan_);
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Writes the current statement to Ekstre.pdf under external storage and opens it in a PDF
	 * viewer. The page gets the company logo, a date line, the account title, a six-column table
	 * with one row per extre_array entry, and under each entry the matching detail lines from
	 * ayrinti_array. pdfHazir becomes true only when every step before the finally block
	 * completed.
	 */
	public void ekstre_pdf(String cari_adi) {

		Document doc = new Document();
		boolean pdfHazir = false;
		try {

			// The folder is created on first use; every export writes the same file name inside
			// it.
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/BSLOGO";

			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();

			Log.d("PDFCreator", "PDF Path: " + path);

			// FileOutputStream replaces any earlier Ekstre.pdf, so only the latest export is kept.
			File file = new File(dir, "Ekstre" + ".pdf");
			FileOutputStream fOut = new FileOutputStream(file);

			// The writer must be attached before doc.open() so that content added later goes to
			// the file.
			PdfWriter.getInstance(doc, fOut);

			// The footer is set before open() so that it applies from the first page onward.
			Phrase footerText = new Phrase("Örnek Yazılım");
			HeaderFooter pdfFooter = new HeaderFooter(footerText, false);
			doc.setFooter(pdfFooter);

			// Open to write
			doc.open();

			/* Get and set date in file */
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar cal = Calendar.getInstance();
			String ss = dateFormat.format(cal.getTime());

			BaseFont bf1;
			// Uses the bundled Arial with the ISO-8859-9 encoding, embedded so Turkish letters
			// render. If the asset cannot be read, it falls back to the library's default font.
			try {
				bf1 = BaseFont.createFont("assets/arial.ttf",
					"ISO-8859-9", true);
			} catch (IOException e) {
				bf1 = BaseFont.createFont();
			}

			try {

				// The logo is Base64 image data from local settings. Any failure while decoding,
				// scaling or adding it is logged, and the PDF is built without the logo.
				byte[] bytes = Base64.decode(FRM_LOGO(firmakodu), Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);

				// Scales the bitmap to 200 by 73 pixels, then re-encodes it as PNG for the PDF
				// image factory; PNG ignores the quality value.
				bmp = Bitmap.createScaledBitmap(bmp, 200, 73, true);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

				com.lowagie.text.Image image;
				image = com.lowagie.text.Image.getInstance(stream.toByteArray());

				// PDF coordinates start at the bottom-left. At 100 percent the 200 by 73 image
				// takes that many points upward from (10, 760), near the top of the library's
				// default A4 page.
				image.setAbsolutePosition(10, 760);
				image.scalePercent(100);
				doc.add(image);

			} catch (Exception e) {
				Log.e("PDFCreator", "logo:" + e);
			}

			// Small right-aligned line of text above the date.
			Font fontadres = new Font(bf1, 7.0f);
			Paragraph padres = new Paragraph("www.vendor.example\n\n",
					fontadres);

			padres.setAlignment(Paragraph.ALIGN_RIGHT);

			doc.add(padres);
			// CREAT HEADING OF THE DOCUMENT
			Font fonttarih = new Font(bf1, 12.0f);
			Paragraph ptarih = new Paragraph("Tarih: " + ss.toString()
					+ "\n\n", fonttarih);

			ptarih.setAlignment(Paragraph.ALIGN_RIGHT);

			doc.add(ptarih);

			Font baslik = new Font(bf1, 10.0f, Font.BOLD);
			Paragraph p1 = new Paragraph("" + cari_adi.toString(), baslik);

			p1.setAlignment(Paragraph.ALIGN_LEFT);
			doc.add(p1);

			Font font = new Font(bf1, 8.0f);
			Paragraph p3 = new Paragraph(
					"Carinize ait ekstre bilgisi aşağıdaki gibidir.\n\n",
					font);

			p3.setAlignment(Paragraph.ALIGN_LEFT);
			doc.add(p3);

			// Header row of a six-column table. Data rows are added as separate six-column tables
			// with the same default widths so their columns line up with it.
			PdfPTable my_first_table = new PdfPTable(6);

			PdfPCell table_cell = new PdfPCell(new Phrase("Tarih", font));
			table_cell.setColspan(1);

			PdfPCell table_cell1 = new PdfPCell(
					new Phrase("Belge No", font));
			table_cell1.setColspan(1);

			PdfPCell table_kul = new PdfPCell(new Phrase("Fiş Türü", font));
			table_kul.setColspan(1);

			PdfPCell table_cihaz_yeri = new PdfPCell(
					new Phrase("Borç", font));
			table_cihaz_yeri.setColspan(1);
			table_cihaz_yeri.setHorizontalAlignment(Element.ALIGN_RIGHT);

			PdfPCell alacaktt = new PdfPCell(new Phrase("Alacak", font));
			alacaktt.setColspan(1);
			alacaktt.setHorizontalAlignment(Element.ALIGN_RIGHT);

			PdfPCell bakiyett = new PdfPCell(new Phrase("Bakiye", font));
			bakiyett.setColspan(1);
			bakiyett.setHorizontalAlignment(Element.ALIGN_RIGHT);

			my_first_table.addCell(table_cell);
			my_first_table.addCell(table_cell1);
			my_first_table.addCell(table_kul);
			my_first_table.addCell(table_cihaz_yeri);
			my_first_table.addCell(alacaktt);
			my_first_table.addCell(bakiyett);

			doc.add(my_first_table);

			DecimalFormat fiyat_format1 = new DecimalFormat("#,###,##0.00");

			// One table per statement row, so that detail lines can be inserted between rows as
			// full-width single-cell tables.
			for (int j = 0; j < extre_array.size(); j++) {

				PdfPTable my_first = new PdfPTable(6);

				PdfPCell table_1 = new PdfPCell(new Phrase(extre_array
						.get(j).get("TARIH").toString(), font));
				table_1.setColspan(1);
				// Row colour follows the module number: "4" gets a light green (hue 120 degrees,
				// saturation 0.39, brightness 0.93), "6" a light orange (hue 36 degrees), and
				// other modules no fill. Each of the six cells repeats this test.
				if (extre_array.get(j).get("MODULENR").toString()
						.equals("4"))
					table_1.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f,
							0.93f));
				else if (extre_array.get(j).get("MODULENR").toString()
						.toString().equals("6"))
					table_1.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f,
							1f));

				PdfPCell table_2 = new PdfPCell(new Phrase(extre_array
						.get(j).get("FISNO").toString(), font));
				table_2.setColspan(1);
				if (extre_array.get(j).get("MODULENR").toString()
						.equals("4"))
					table_2.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f,
							0.93f));
				else if (extre_array.get(j).get("MODULENR").toString()
						.toString().equals("6"))
					table_2.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f,
							1f));

				PdfPCell table_kulp = new PdfPCell(new Phrase(extre_array
						.get(j).get("FISTURU").toString(), font));
				table_kulp.setColspan(1);
				if (extre_array.get(j).get("MODULENR").toString()
						.equals("4"))
					table_kulp.setBackgroundColor(Color.getHSBColor(120 / 360f,
							0.39f, 0.93f));
				else if (extre_array.get(j).get("MODULENR").toString()
						.toString().equals("6"))
					table_kulp.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f,
							1f));

				// Amounts are parsed from their stored text and printed with two decimals. BAKIYE
				// is the running balance computed in wcf_extre_thereed.
				PdfPCell table_cihaz_yeri_p = new PdfPCell(new Phrase(
						fiyat_format1.format(Double.valueOf(extre_array
								.get(j).get("BORC").toString())), font));
				table_cihaz_yeri_p.setColspan(1);
				if (extre_array.get(j).get("MODULENR").toString()
						.equals("4"))
					table_cihaz_yeri_p.setBackgroundColor(Color
							.getHSBColor(120 / 360f, 0.39f, 0.93f));
				else if (extre_array.get(j).get("MODULENR").toString()
						.toString().equals("6"))
					table_cihaz_yeri_p.setBackgroundColor(Color
							.getHSBColor(36 / 360f, 0.32f, 1f));

				PdfPCell alacakrr = new PdfPCell(new Phrase(
						fiyat_format1.format(Double.valueOf(extre_array
								.get(j).get("ALACAK").toString())), font));
				alacakrr.setColspan(1);
				if (extre_array.get(j).get("MODULENR").toString()
						.equals("4"))
					alacakrr.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f,
							0.93f));
				else if (extre_array.get(j).get("MODULENR").toString()
						.toString().equals("6"))
					alacakrr.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f,
							1f));

				PdfPCell bakiyerrr = new PdfPCell(new Phrase(
						fiyat_format1.format(Double.valueOf(extre_array
								.get(j).get("BAKIYE").toString())), font));
				bakiyerrr.setColspan(1);
				if (extre_array.get(j).get("MODULENR").toString()
						.equals("4"))
					bakiyerrr.setBackgroundColor(Color.getHSBColor(120 / 360f,
							0.39f, 0.93f));
				else if (extre_array.get(j).get("MODULENR").toString()
						.toString().equals("6"))
					bakiyerrr.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f,
							1f));

				my_first.addCell(table_1);
				my_first.addCell(table_2);
				my_first.addCell(table_kulp);
				my_first.addCell(table_cihaz_yeri_p);
				my_first.addCell(alacakrr);
				my_first.addCell(bakiyerrr);

				doc.add(my_first);

				// Adds every detail line whose REF equals this row's SOURCEFREF as a centred
				// single-cell row. Each statement row scans the whole ayrinti_array.
				for (int p = 0; p < ayrinti_array.size(); p++) {
					if (ayrinti_array.get(p).get("REF").toString()
							.equals(extre_array.get(j).get("SOURCEFREF")
									.toString())) {

						PdfPTable ayrintisatir = new PdfPTable(1);
						PdfPCell ayrinticell = new PdfPCell(new Phrase(
								ayrinti_array.get(p).get("AYRINTI")
										.toString(), font));
						ayrinticell.setColspan(1);
						ayrinticell.setHorizontalAlignment(Element.ALIGN_CENTER);
						ayrinticell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						ayrintisatir.addCell(ayrinticell);
						doc.add(ayrintisatir);

					}
				}

			}

			Font font1 = new Font(bf1, 8.0f);
			Paragraph p2 = new Paragraph("deneme", font1);
			p2.setAlignment(Paragraph.ALIGN_LEFT);
			// Reached only if no DocumentException or IOException occurred above.
			pdfHazir = true;

		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
		} catch (IOException ioe) {
			Log.e("PDFCreator", "ioException:" + ioe);
		} finally {
			// Closing the document finishes and writes the PDF. It runs in finally so the file is
			// closed on the error paths too.
			doc.close();

			// Opens the finished file with any installed PDF viewer. If none is installed, a toast
			// says so; if the build failed, a different toast reports that.
			if (pdfHazir) {
				Uri path = Uri.fromFile(new File(
						Environment.getExternalStorageDirectory() + "/BSLOGO/"
								+ "Ekstre.pdf"));
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(path, "application/pdf");
				pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				try {
					startActivity(pdfIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Pdf açılacak uygulama bulunamadı.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "Pdf oluşturulamadı.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows v_gecen_array (group code, amount, date) in an untitled dialog whose tarih_ button
	 * closes it. Both due-date tasks call this after refilling that list.
	 */
	public void dialogvade(String durum) {

		final Dialog hesap_dialog = new Dialog(this);
		hesap_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hesap_dialog.setContentView(R.layout.vade_dialog);
		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);

		v_item_list = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		v_item_list.setClipToPadding(false);
		v_item = new vade_item_adapter(getApplicationContext());
		v_item_list.setAdapter(v_item);
		iptal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Shows the local CARILER details (title, ID number, tax office, tax number, special code,
	 * address) for a card code in an alert. If several rows match, the last one sets the message;
	 * if none match, the alert opens with no message.
	 */
	private void cari_goster(String gelen_code) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		SQLiteDatabase db = localDatabase.getReadableDatabase();
		Cursor okunanlarcari = db.rawQuery(
				"select * from CARILER WHERE CODE like ?",
				new String[] { gelen_code.toString() });

		while (okunanlarcari.moveToNext()) {
			alertDialog.setMessage("CAR\u0130 ADI:-----------"
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("DEFINITION_")).toString()
					+ "\nTC NO:--------------"
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("TCKNO")).toString()
					+ "\nVERG\u0130 DA\u0130RES\u0130:------"
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("TAXOFFICE")).toString()
					+ "\nVERG\u0130 NO:-----------"
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("TAXNR")).toString()
					+ "\nPLAS\u0130YER:-----------"
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("SPECODE")).toString()
					+ "\nADRES:--------------"
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("ADDR1")).toString() + " "
					+ okunanlarcari.getString(okunanlarcari.getColumnIndex("ADDR2")).toString());
		}
		okunanlarcari.close();

		alertDialog.show();
	}

	/**
	 * Adapter for the statement dialog, reading extre_array by position and wiring each row's
	 * detail area to the matching detail dialog.
	 */
	class extre_item_adapter extends BaseAdapter {
		private Context mContext;
		double bakiye_ = 0;

		public extre_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return extre_array.size();
		}

		public Object getItem(int position) {

			return extre_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.card_ekstre_item,
							null);
				}

				final TextView tarih = (TextView) convertView
						.findViewById(R.id.ek_tarih_tv);
				TextView fisturu = (TextView) convertView
						.findViewById(R.id.ek_fis_turu_tv);
				final TextView alcak = (TextView) convertView
						.findViewById(R.id.ek_alacak_tv);
				final TextView borc = (TextView) convertView
						.findViewById(R.id.ek_borc_tv);
				TextView bakiye_tv = (TextView) convertView
						.findViewById(R.id.ek_bakiye_tv);
				TextView fis_no = (TextView) convertView
						.findViewById(R.id.ek_fis_no_tv);
				TextView tig = (TextView) convertView
						.findViewById(R.id.ek_tig_kodu_tv);
				final DecimalFormat fiyat_format = new DecimalFormat(
						"#,###,##0.00");

				tarih.setText(extre_array.get(position).get("TARIH").toString());
				fisturu.setText(extre_array.get(position).get("FISTURU")
						.toString());
				fis_no.setText(extre_array.get(position).get("FISNO")
						.toString());
				tig.setText(extre_array.get(position).get("TIG").toString());
				Double not1 = Double.valueOf(extre_array.get(position)
						.get("BORC").toString());
				Double alacak1 = Double.valueOf(extre_array.get(position)
						.get("ALACAK").toString());

				alcak.setText(fiyat_format.format(Double.valueOf(extre_array
						.get(position).get("ALACAK").toString())));
				borc.setText(fiyat_format.format(Double.valueOf(extre_array
						.get(position).get("BORC").toString())));
				bakiye_tv.setText(fiyat_format.format(Double
						.valueOf(extre_array.get(position).get("BAKIYE")
								.toString())));

				LinearLayout ayrinti = (LinearLayout) convertView
						.findViewById(R.id.ek_ayrinti_ln);
				// Module "6" rows open the cheque/note detail and module "4" rows open the invoice
				// lines; other modules do nothing. The listener is attached again on each getView,
				// so a recycled row always acts on its current position.
				ayrinti.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (extre_array.get(position).get("MODULENR")
								.toString().equals("6")) {

							cs_hareket("", position);
						} else if (extre_array.get(position).get("MODULENR")
								.toString().equals("4")) {

							fis_hareket("", position);
						}

					}
				});

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the cheque/note detail dialog opened from a statement row, reading
	 * extre_cek_ay_array.
	 */
	class cs_item_adapter extends BaseAdapter {
		private Context mContext;

		public cs_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return extre_cek_ay_array.size();
		}

		public Object getItem(int position) {

			return extre_cek_ay_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.cari_cs_item, null);
				}
				TextView tanzim_t = (TextView) convertView
						.findViewById(R.id.cs_tanzim_tv);
				TextView vade = (TextView) convertView
						.findViewById(R.id.cs_vade_tv);
				TextView tutar = (TextView) convertView
						.findViewById(R.id.cs_tutar_tv);
				TextView portfoy = (TextView) convertView
						.findViewById(R.id.cs_portf_tv);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				// TanzimT and Vade are shown as the server sent them; only Tutar is formatted.
				tanzim_t.setText(extre_cek_ay_array.get(position).get(
						"TanzimT").toString());
				vade.setText(extre_cek_ay_array.get(position).get(
						"Vade").toString());
				portfoy.setText(extre_cek_ay_array.get(position).get(
						"Portfoyno").toString());
				tutar.setText(fiyat_format.format(Double
						.valueOf(extre_cek_ay_array.get(position)
								.get("Tutar").toString())));

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Second adapter over extre_cek_ay_array, for the dialog built by extre_ayrinti_cek. It also
	 * shows the Borclu column, which cs_item_adapter leaves out.
	 */
	class extre_cek_item_adapter extends BaseAdapter {
		private Context mContext;

		public extre_cek_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return extre_cek_ay_array.size();
		}

		public Object getItem(int position) {

			return extre_cek_ay_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.extra_cek_dialog_item, null);
				}

				TextView urun = (TextView) convertView
						.findViewById(R.id.mal_kod_tv);
				TextView urun_adi = (TextView) convertView
						.findViewById(R.id.aciklama_tv);
				TextView birim_tv = (TextView) convertView
						.findViewById(R.id.Birim_tv);
				TextView miktar_tv = (TextView) convertView
						.findViewById(R.id.Miktar_tv);
				TextView fiyat_tv = (TextView) convertView
						.findViewById(R.id.fiyat_tv);

				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				urun.setText(extre_cek_ay_array.get(position).get("Portfoyno")
						.toString());
				urun_adi.setText(extre_cek_ay_array.get(position)
						.get("TanzimT").toString());
				birim_tv.setText(extre_cek_ay_array.get(position).get("Borclu")
						.toString());
				miktar_tv.setText(extre_cek_ay_array.get(position).get("Vade")
						.toString());

				fiyat_tv.setText(fiyat_format.format(Double
						.valueOf(extre_cek_ay_array.get(position).get("Tutar")
								.toString())));

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the invoice line dialog built by extre_ayrinti_fat, reading extre_fat_ay_array.
	 */
	class extre_fat_item_adapter extends BaseAdapter {
		private Context mContext;

		public extre_fat_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return extre_fat_ay_array.size();
		}

		public Object getItem(int position) {

			return extre_fat_ay_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.extra_fat_dialog_item, null);
				}

				TextView urun = (TextView) convertView
						.findViewById(R.id.mal_kod_tv);
				TextView urun_adi = (TextView) convertView
						.findViewById(R.id.aciklama_tv);
				TextView birim_tv = (TextView) convertView
						.findViewById(R.id.Birim_tv);
				TextView miktar_tv = (TextView) convertView
						.findViewById(R.id.Miktar_tv);
				TextView fiyat_tv = (TextView) convertView
						.findViewById(R.id.fiyat_tv);
				TextView tutar_tv = (TextView) convertView
						.findViewById(R.id.tutar_tv);

				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				urun.setText(extre_fat_ay_array.get(position).get("mal_kod")
						.toString());
				urun_adi.setText(extre_fat_ay_array.get(position)
						.get("aciklama").toString());
				birim_tv.setText(extre_fat_ay_array.get(position).get("Birim")
						.toString());
				miktar_tv.setText(extre_fat_ay_array.get(position)
						.get("Miktar").toString());

				// fiyat is the line total including tax divided by quantity, and tutar is that
				// total; both come from the server query.
				fiyat_tv.setText(fiyat_format.format(Double
						.valueOf(extre_fat_ay_array.get(position).get("fiyat")
								.toString())));
				tutar_tv.setText(fiyat_format.format(Double
						.valueOf(extre_fat_ay_array.get(position).get("tutar")
								.toString())));

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the invoice line dialog opened from a statement row. It reads the same
	 * extre_fat_ay_array that wcf_extre_ayrinti_mod4_thereed fills.
	 */
	class fis_item_adapter extends BaseAdapter {
		private Context mContext;

		public fis_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return extre_fat_ay_array.size();
		}

		public Object getItem(int position) {

			return extre_fat_ay_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.cari_fis_item, null);
				}

				TextView kod = (TextView) convertView
						.findViewById(R.id.fis_malzeme_kod_tv);
				TextView aciklama = (TextView) convertView
						.findViewById(R.id.fis_malzeme_aciklama_tv);
				TextView birim = (TextView) convertView
						.findViewById(R.id.fis_birim_tv);
				TextView miktar = (TextView) convertView
						.findViewById(R.id.fis_miktar_tv);
				TextView fiyat = (TextView) convertView
						.findViewById(R.id.fis_fiyat_tv);
				TextView tutar = (TextView) convertView
						.findViewById(R.id.fis_tutar_tv);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				kod.setText(extre_fat_ay_array.get(position).get("mal_kod")
						.toString());
				aciklama.setText(extre_fat_ay_array.get(position)
						.get("aciklama").toString());
				birim.setText(extre_fat_ay_array.get(position).get("Birim")
						.toString());
				miktar.setText(extre_fat_ay_array.get(position).get("Miktar")
						.toString());
				fiyat.setText(fiyat_format.format(Double
						.valueOf(extre_fat_ay_array.get(position).get("fiyat")
								.toString())));
				tutar.setText(fiyat_format.format(Double
						.valueOf(extre_fat_ay_array.get(position).get("tutar")
								.toString())));

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	/**
	 * Adapter for the due-date dialog, reading grupkodu, fiyati and tarih from v_gecen_array.
	 */
	class vade_item_adapter extends BaseAdapter {
		private Context mContext;

		public vade_item_adapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			return v_gecen_array.size();
		}

		public Object getItem(int position) {

			return v_gecen_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.vade_dialog_item,
							null);
				}

				TextView urun = (TextView) convertView
						.findViewById(R.id.urun_grub_tv);
				TextView fiyat = (TextView) convertView
						.findViewById(R.id.urun_fiyat_tv);
				TextView tarih = (TextView) convertView
						.findViewById(R.id.v_tarihi_tv);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				urun.setText(v_gecen_array.get(position).get("grupkodu")
						.toString());
				fiyat.setText(fiyat_format.format(Double
						.valueOf(v_gecen_array.get(position).get("fiyati")
								.toString())));
				tarih.setText(v_gecen_array.get(position).get("tarih")
						.toString());

			} catch (Exception e) {

			}
			return convertView;
		}
	}

	/**
	 * Adapter for the main card list. Each row shows the balances and two icons, opens due-date
	 * lists when the due-amount blocks are tapped, and offers a popup menu on long press. All
	 * listeners capture the row's position and read frm_array again when they fire.
	 */
	class frm_item_adapter extends BaseAdapter {
		private Context mContext;
		private int v_gizle = 0;

		public frm_item_adapter(Context c) {
			mContext = c;
		}

		@SuppressLint("NewApi")
		public int getCount() {

			return frm_array.size();
		}

		public Object getItem(int position) {

			return frm_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.card_item, null);
				}
				TextView frm = (TextView) convertView.findViewById(R.id.frm_tv);
				final TextView bakiye = (TextView) convertView
						.findViewById(R.id.urun_grubu_tv);
				final TextView Limit = (TextView) convertView
						.findViewById(R.id.sip_tv);
				TextView Risk = (TextView) convertView.findViewById(R.id.irs_tv);
				TextView Vadesi_Gecen = (TextView) convertView
						.findViewById(R.id.top_tv);
				TextView Vadesi_Gelmeyen = (TextView) convertView
						.findViewById(R.id.vad_gelmeyen);
				ImageView risk = (ImageView) convertView
						.findViewById(R.id.risk_img);
				ImageView kuru = (ImageView) convertView
						.findViewById(R.id.kuru_kafa);
				LinearLayout vade2 = (LinearLayout) convertView
						.findViewById(R.id.vade_gelmeyen);
				LinearLayout vade1 = (LinearLayout) convertView
						.findViewById(R.id.vade_gecen);
				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.risk_ln);

				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				// Risk is rounded to cents before the sign test. Math.round rounds halves upward,
				// so -0.004 becomes 0 and -0.005 becomes -0.5, which rounds to 0; both hide the
				// icon. Only -0.006 and below round to -0.01 and show it. Risk comes from the
				// server as Limit minus Bakiye.
				Double rsk = Double
						.valueOf(frm_array.get(position).get("Risk").toString());
				double d = rsk;
				d = d * 100;
				d = Math.round(d);
				d = d / 100;
				if (d < 0) {
					kuru.setVisibility(View.VISIBLE);
				} else {
					kuru.setVisibility(View.GONE);
				}
				// Kp is the server count of distinct SIGN values among the card's open payment
				// rows. The icon is shown only when that count is exactly "2".
				if (frm_array.get(position).get("Kp").toString().equals("2")) {
					risk.setVisibility(View.VISIBLE);
				} else {
					risk.setVisibility(View.GONE);

				}

				// durum is assigned after execute(), which still works because onPostExecute runs
				// later on this same main thread and reads it then. secilicardlogref, set first,
				// is the card code used by the task's query.
				risk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						secilicardlogref = frm_array.get(position)
								.get("Cari_kodu").toString();
						new wcf_kapanmamis().execute();
						durum = "Alacaklar = "
								+ frm_array.get(position).get("Cari_unvani")
										.toString();

					}
				});

				// Opens the not-yet-due amounts for this card, grouped by group code and due date.
				vade2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						secilicardlogref = frm_array.get(position)
								.get("Cari_kodu").toString();
						new wcf_vadesi_gelmeyen().execute();
						durum = "Vadesi Gelmeyen = "
								+ frm_array.get(position).get("Cari_unvani")
										.toString();

					}
				});

				// Opens the overdue amounts for this card through wcf_vadesi_gecen.
				vade1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						secilicardlogref = frm_array.get(position)
								.get("Cari_kodu").toString();
						new wcf_vadesi_gecen().execute();
						durum = " Vadesi Geçen = "
								+ frm_array.get(position).get("Cari_unvani")
										.toString();

					}

				});

				// substring(0, length_) keeps the whole code, so the label is the full "code ---
				// title" text, the same format as filt_array.
				int length_ = frm_array.get(position).get("Cari_kodu")
						.toString().length();

				frm.setText(frm_array.get(position).get("Cari_kodu").toString()
						.substring(0, length_)
						+ " --- "
						+ frm_array.get(position).get("Cari_unvani")
								.toString());
				bakiye.setText(fiyat_format.format(Double.valueOf(frm_array
						.get(position).get("Bakiye").toString())));
				Limit.setText(fiyat_format.format(Double.valueOf(frm_array
						.get(position).get("Limit").toString())));
				Risk.setText(fiyat_format.format(Double.valueOf(frm_array
						.get(position).get("Risk").toString())));
				Vadesi_Gecen.setText(fiyat_format.format(Double
						.valueOf(frm_array.get(position).get("Vadesi_Gecen")
								.toString())));
				Vadesi_Gelmeyen.setText(fiyat_format.format(Double
						.valueOf(frm_array.get(position).get("Vadesi_Gelmeyen")
								.toString())));

				// The long-press popup offers the statement, the collection summary, group totals,
				// cheque entry and collection entry. The menu handler reads frm_array at the
				// captured position when an item is chosen.
				convertView.setOnLongClickListener(new OnLongClickListener() {

					public boolean onLongClick(View v1) {
						PopupMenu popupMenu = new PopupMenu(cardsj.this, v1);
						popupMenu
								.setOnMenuItemClickListener(new OnMenuItemClickListener() {

									public boolean onMenuItemClick(MenuItem item) {
										switch (item.getItemId()) {

										// The statement dialog needs the card code in
										// secilicardlogref before its fetch button is pressed.
										case R.id.ekstre:
											secilicardlogref = frm_array.get(
													position).get("Cari_kodu")
													.toString();

											dialog(frm_array.get(position)
													.get("Cari_unvani")
													.toString());
											return true;

										// The collection summary is keyed by LOGICALREF, while the
										// group totals below are keyed by the card code.
										case R.id.byd:
											byd_hareket(frm_array.get(position)
													.get("LOGICALREF")
													.toString());
											return true;

										case R.id.tig:
											tig_hareket(frm_array.get(position)
													.get("Cari_kodu")
													.toString());
											return true;

										// Cheque entry opens only when the company's CEK_GIRIS
										// setting is "1"; a missing setting also gets the
										// permission toast.
										case R.id.cek_giris:
											final String cek_cin = cek_giris_kontrol(firmakodu
													.toString());
											if ("1".equals(cek_cin)) {
												Intent git = new Intent(
														getApplicationContext(),
														cek_giris.class);
												Bundle icerik = new Bundle();
												icerik.putString("kullaniciadi",
														getIntent().getExtras().getString("kullaniciadi"));
												icerik.putString("firmakodu",
														firmakodu.toString());
												icerik.putString("system_db",
														system_db.toString());
												icerik.putString("logo_db",
														logo_db.toString());
												icerik.putString("server",
														server.toString());
												// The cheque screen receives the card's LOGICALREF
												// as cariref.
												icerik.putString("cariref",
														frm_array.get(position)
																.get("LOGICALREF")
																.toString());
												git.putExtras(icerik);
												startActivity(git);
											} else {
												Toast.makeText(
														getApplicationContext(),
														"Bu menü için gerekli izinleriniz mevcut değil.",
														Toast.LENGTH_LONG)
														.show();
											}
											return true;

										// The collection screen receives the card code, not
										// LOGICALREF, as cariref, along with the same login
										// extras.
										case R.id.cari_tahsilat: {
											Intent ct = new Intent(getApplicationContext(), cari_tahsilat.class);

											Bundle cticerik = new Bundle();
											cticerik.putString("kullaniciadi", getIntent().getExtras().getString("kullaniciadi"));
											cticerik.putString("firmakodu", firmakodu.toString());
											cticerik.putString("system_db", system_db.toString());
											cticerik.putString("logo_db", logo_db.toString());
											cticerik.putString("server", server.toString());
											cticerik.putString("cariref", frm_array.get(position).get("Cari_kodu").toString());
											ct.putExtras(cticerik);
											startActivity(ct);
										}
											return true;

										default:
											return false;
										}

									}
								});
						popupMenu.inflate(R.menu.card_menu);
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
	 * Fetches the card list with balances, due totals, limit and risk, then rebuilds frm_array,
	 * frm1_array and the suggestions. It is started by ozelcode2_select at startup and by the list
	 * bar afterwards, and a progress dialog is shown while it runs.
	 */
	public class wcf_cariler extends AsyncTask<Void, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		/**
		 * Both card lists get new instances, and every parsed map is added to both, so the two
		 * lists share the same map objects until a filter copies them. If sonuc does not hold a
		 * JSON array, the catch runs after the lists have already been emptied, so the screen
		 * shows no cards and a toast.
		 */
		protected void onPostExecute(Void result) {
			try {
				frm_array = new ArrayList<HashMap<String, Object>>();
				frm1_array = new ArrayList<HashMap<String, Object>>();
				filt_array.clear();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String Cari_kodu = cson.getString("Cari_kodu");
					String LOGICALREF = cson.getString("LOGICALREF");
					String Cari_unvani = cson.getString("Cari_unvani");
					String Bakiye = cson.getString("Bakiye");
					String Fata = cson.getString("Limit");
					String Ftes = cson.getString("Risk");
					String Pbrm = cson.getString("Vadesi_Gecen");
					// The server column Vadesi_Gecmeyen is stored under the key Vadesi_Gelmeyen,
					// which every reader of these maps uses.
					String Aı = cson.getString("Vadesi_Gecmeyen");
					String kp = cson.getString("Kp");

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("Cari_kodu", Cari_kodu);
					card.put("LOGICALREF", LOGICALREF);
					card.put("Cari_unvani", Cari_unvani);
					card.put("Bakiye", Bakiye);
					card.put("Limit", Fata);
					card.put("Risk", Ftes);
					card.put("Vadesi_Gecen", Pbrm);
					card.put("Vadesi_Gelmeyen", Aı);
					card.put("Kp", kp);

					int length_ = cson.getString("Cari_kodu").toString()
							.length();

					
					// Index j always equals the current size here, so this appends. The text uses
					// the same "code --- title" format that onTextChanged matches against.
					filt_array.add(
							j,
							(String) cson.getString("Cari_kodu")
									.toString()
									.substring(0, length_)
									+ " --- "
									+ cson.getString("Cari_unvani").toString());
					frm_array.add(card);
					frm1_array.add(card);
				}

				
				// A new suggestion adapter is needed because filt_array was cleared and refilled
				// after the previous adapter was built.
				frm_item_list.setAdapter(item);
				AutoCompleteTextView aet = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
				aet.setAdapter(new ArrayAdapter(cardsj.this,
						R.layout.cari_spinner_item, R.id.item, filt_array));

			} catch (Exception e) {
				// A failed parse still refreshes the list so the emptied lists show.
				Log.e("Hata-2 Cari Card", e.toString());
				item.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "Veriler alınamadı.",
						Toast.LENGTH_LONG).show();
			}

			// Runs on success and on failure alike, so the progress dialog always closes.
			dialog.dismiss();
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Builds one of two card queries depending on yetki and sends it to the service. sonuc
		 * stays unset if the call fails.
		 */
		protected Void doInBackground(Void... params) {
			String sqlstr = "";
			try {
				// A yetki of "0" limits the list to the CARD2WHERE condition followed by the
				// quoted user name. Any other value uses CARD1WHERE plus the optional special-code
				// filters.
				if (yetki.toString().equals("0")) {
					// Per card: Bakiye sums DEBIT-CREDIT over the TOTTYP=1 totals. Vadesi_Gecen
					// and Vadesi_Gecmeyen sum open SIGN=0 payment rows dated up to today and after
					// today. Kp counts distinct SIGN values among open rows, and Limit is the risk
					// limit or 0. Risk = Limit - Bakiye; for example, Limit 10000 with Bakiye
					// 12500 gives -2500, which shows the warning icon. Rows are sorted by
					// Vadesi_Gecen, highest first.
					sqlstr = "SELECT [Cari_kodu],[LOGICALREF],[Cari_unvani],[Bakiye],[Limit],[Risk]=[Limit] -[Bakiye],[Vadesi_Gecen],[Vadesi_Gecmeyen],Kp  FROM (select  LOGICALREF=CLCARD.LOGICALREF,[cari_kodu]=CLCARD.CODE, [cari_unvani]=CLCARD.DEFINITION_, [ozelkod]=CLCARD.SPECODE, " +
							" [Bakiye]=CONVERT(DECIMAL(16,2),(SELECT ISNULL(SUM(DEBIT-CREDIT) ,0)" +
							"  FROM ["+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LV_"+ firmakodu.toString() +"_01_CLTOTFIL WHERE CARDREF  =CLCARD.LOGICALREF AND TOTTYP   =1)), " +
							"  [Vadesi_Gecen]=CONVERT(DECIMAL(16,2),ISNULL((SELECT SUM(TOTAL) FROM ["
							+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LG_"+ firmakodu.toString()
							+ "_01_PAYTRANS WHERE PAIDINCASH=0 AND CARDREF=CLCARD.LOGICALREF AND SIGN=0 AND CANCELLED=0 AND PAID=0 AND DATE_<=CONVERT(DATE,GETDATE())),0)), " +
							" [Vadesi_Gecmeyen]=CONVERT(DECIMAL(16,2),ISNULL((SELECT SUM(TOTAL) FROM ["+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LG_"+ firmakodu.toString()
							+ "_01_PAYTRANS WHERE PAIDINCASH=0 AND CARDREF=CLCARD.LOGICALREF AND SIGN=0 AND CANCELLED=0 AND PAID=0 AND DATE_>CONVERT(DATE,GETDATE())),0)), " +
							"Kp=(select COUNT(DISTINCT SIGN)  FROM ["+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LG_"+ firmakodu.toString()
							+ "_01_PAYTRANS  WHERE CARDREF=CLCARD.LOGICALREF AND CANCELLED=0 AND PAID=0),  " +
							"  [Limit]=CONVERT(DECIMAL(16,2),ISNULL(CLRNUMS.ACCRISKLIMIT,0))  " +
							"  FROM ["+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LG_"+ firmakodu.toString()
							+ "_CLCARD CLCARD  " +
							"   LEFT OUTER JOIN   ["+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LG_"+ firmakodu.toString()
							+ "_01_CLRNUMS CLRNUMS   ON CLRNUMS.CLCARDREF =CLCARD.LOGICALREF   " +
							"  WHERE "+ kosul2.toString() + " " + kullaniciadi.toString()+ "  )   TMP order  BY [Vadesi_Gecen] DESC";

				} else {
					// Reads the two filter fields. An empty field adds no condition, and a value X
					// adds "and SPECODE like '%X%'" (SPECODE2 for the second field).
					final AutoCompleteTextView ozelcode2_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod2_aet);
					final AutoCompleteTextView ozelcode_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod_aet);
					String ozelcode_kosul = "";
					String ozelcode2_kosul = "";
					// quotes are doubled so the typed text stays inside the literal
					if (!ozelcode_aet.getText().toString().isEmpty()) {
						ozelcode_kosul = "  and SPECODE like '%"
								+ ozelcode_aet.getText().toString().replace("'", "''") + "%' ";
					}

					if (!ozelcode2_aet.getText().toString().isEmpty()) {
						ozelcode2_kosul = "  and SPECODE2 like '%"
								+ ozelcode2_aet.getText().toString().replace("'", "''") + "%' ";
					}
							    sqlstr = "SELECT [Cari_kodu], [LOGICALREF],[Cari_unvani],[Bakiye],[Limit],[Risk]=[Limit] -[Bakiye],[Vadesi_Gecen],[Vadesi_Gecmeyen],Kp"
								+ "  FROM (select  LOGICALREF=CLCARD.LOGICALREF,[cari_kodu]=CLCARD.CODE, [cari_unvani]=CLCARD.DEFINITION_, [ozelkod]=CLCARD.SPECODE, "
								+ " [Bakiye]=CONVERT(DECIMAL(16,2),(SELECT ISNULL(SUM(DEBIT-CREDIT) ,0)"
								+ "  FROM ["+ LOGO_FRM_DB(firmakodu)+ "].[dbo].LV_"+ firmakodu.toString()+ "_01_CLTOTFIL WHERE CARDREF  =CLCARD.LOGICALREF AND TOTTYP   =1)), "
								+ "  [Vadesi_Gecen]=CONVERT(DECIMAL(16,2),ISNULL((SELECT SUM(TOTAL) FROM ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_PAYTRANS WHERE PAIDINCASH=0 AND CARDREF=CLCARD.LOGICALREF AND SIGN=0 AND CANCELLED=0 AND PAID=0 AND DATE_<=CONVERT(Datetime,GETDATE(),120)),0)), "
								+ " [Vadesi_Gecmeyen]=CONVERT(DECIMAL(16,2),ISNULL((SELECT SUM(TOTAL) FROM ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_PAYTRANS WHERE PAIDINCASH=0 AND CARDREF=CLCARD.LOGICALREF AND SIGN=0 AND CANCELLED=0 AND PAID=0 AND DATE_>CONVERT(Datetime,GETDATE(),120)),0)), "
								+ "Kp=(select COUNT(DISTINCT SIGN)  FROM ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_PAYTRANS  WHERE CARDREF=CLCARD.LOGICALREF AND CANCELLED=0 AND PAID=0),  "
								+ "  [Limit]=CONVERT(DECIMAL(16,2),ISNULL(CLRNUMS.ACCRISKLIMIT,0))  "
								+ "  FROM ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_CLCARD CLCARD  "
								+ "   LEFT OUTER JOIN   ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_CLRNUMS CLRNUMS   ON CLRNUMS.CLCARDREF =CLCARD.LOGICALREF   "
								+ "  WHERE "
								+ kosul.toString()
								+ " "
								+ ozelcode_kosul.toString()
								+ " "
								+ ozelcode2_kosul.toString() + " )   TMP order  BY [Vadesi_Gecen] DESC";

				}
				// Each task posts to the service path on the host and port held in server.
				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// crypto
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				// The token is the MD5 digest of the device's current local date in dd.MM.yyyy
				// form, written as 32 uppercase hex digits. It is identical for every request on
				// one day and changes at local midnight. The date text is ASCII, so getBytes gives
				// the same bytes under any ASCII-compatible default charset.
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
					// Each of the 16 digest bytes becomes two hex digits. Masking with 0xFF turns
					// a negative byte into 0..255, the high nibble picks the first digit and the
					// low nibble the second. For example, byte 0xA7 gives v = 167, 167 >>> 4 = 10
					// for 'A', and 167 & 0x0F = 7 for '7'.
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
				// GetSqlDataJson takes two string parameters, crypto and sqlquery, added to the
				// request in that order.
				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto);
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				// sql query
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// The request element is GetSqlDataJson in the service namespace; the reply's
				// string result is the JSON text.
				SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");

				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				// A SOAP 1.1 envelope with dotNet set, the ksoap2 switch for services that expect
				// .NET-style element namespaces.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;

				try {

					// A blocking HTTP POST with the given SOAPAction, which is why it runs in
					// doInBackground. A failure is only printed, leaving sonuc unset.
					androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);

					// The response's string form is the JSON array text parsed in onPostExecute.
					sonuc = envelope.getResponse().toString();
				} catch (Exception exception) {

					exception.printStackTrace();
				}
			} catch (Exception e) {
				
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}
	/**
	 * Loads the distinct SPECODE values of the cards allowed by CARD1WHERE as suggestions for the
	 * first filter field, then starts ozelcode2_select.
	 */
	public class ozelcode_select extends AsyncTask<String, Void, Void> {
		String str, sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		/**
		 * Installs a fresh adapter over ozelcode_array, which doInBackground has already filled.
		 */
		protected void onPostExecute(Void result) {

			try {

				final AutoCompleteTextView ozelcode_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod_aet);

				ArrayAdapter ozelcode_adapter = new ArrayAdapter(cardsj.this,
						android.R.layout.simple_list_item_2,
						android.R.id.text1, ozelcode_array);
				ozelcode_aet.setThreshold(1);
				ozelcode_aet.setAdapter(ozelcode_adapter);
				// Starts the next step of the startup chain. The card list fetch begins only after
				// both suggestion lists are loaded.
				new ozelcode2_select().execute();

			} catch (Exception e) {
				Log.e("Hata-2 AJANDA", e.toString());
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			dialog.setMessage("OzelKod Bilgileri Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Sends the SPECODE query and parses its reply on the worker thread. A failed call leaves
		 * sonuc as "", whose parse fails and is only logged, so the chain still continues from
		 * onPostExecute.
		 */
		protected Void doInBackground(String... params) {
			sonuc = "";
			try {
				String sqlstr = "";
				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// crypto
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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

				
				
				// Distinct SPECODE values over the company card table, limited by the CARD1WHERE
				// text.
				sqlstr = "select distinct(SPECODE) from ["
						+ LOGO_FRM_DB(firmakodu) + "].[dbo].LG_"
						+ firmakodu.toString() + "_CLCARD CLCARD where   "
						+ kosul.toString() + "   ";
				// sql query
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

			// Each JSON object contributes its SPECODE value, appended to ozelcode_array in reply
			// order.
			try {
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {

					JSONObject cson = jArr.getJSONObject(j);
					String code = cson.getString("SPECODE");
					ozelcode_array.add(code);
				}
			} catch (Exception e) {
				Log.e("Hata", e.toString());
			}

			return null;

		}
	}
	/**
	 * Same as ozelcode_select but for SPECODE2 and the second filter field; it ends the chain by
	 * starting wcf_cariler.
	 */
	public class ozelcode2_select extends AsyncTask<String, Void, Void> {
		String str, sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {

			try {

				final AutoCompleteTextView ozelcode2_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod2_aet);

				ArrayAdapter ozelcode2_adapter = new ArrayAdapter(cardsj.this,
						android.R.layout.simple_list_item_2,
						android.R.id.text1, ozelcode2_array);
				ozelcode2_aet.setThreshold(1);
				ozelcode2_aet.setAdapter(ozelcode2_adapter);

				// Starts the card list fetch once both filter suggestion lists are in place.
				new wcf_cariler().execute();
			} catch (Exception e) {
				Log.e("Hata-2 AJANDA", e.toString());
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			dialog.setMessage("OzelKod Bilgileri Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Sends the SPECODE2 query with the date token and parses the reply into ozelcode2_array
		 * on the worker thread.
		 */
		protected Void doInBackground(String... params) {
			sonuc = "";
			try {
				String sqlstr = "";
				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// crypto
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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

				
				
				// Distinct SPECODE2 values over the cards allowed by CARD1WHERE.
				sqlstr = "select distinct(SPECODE2) from ["
						+ LOGO_FRM_DB(firmakodu) + "].[dbo].LG_"
						+ firmakodu.toString() + "_CLCARD CLCARD where   "
						+ kosul.toString() + "   ";
				// sql query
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
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {

					JSONObject cson = jArr.getJSONObject(j);
					String code = cson.getString("SPECODE2");
					ozelcode2_array.add(code);
				}
			} catch (Exception e) {
				Log.e("Hata", e.toString());
			}

			return null;

		}
	}
	/**
	 * Fetches the overdue amounts for the card code in secilicardlogref, grouped by group code and
	 * due date, then shows them in the due-date dialog titled by durum.
	 */
	public class wcf_vadesi_gecen extends AsyncTask<Void, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		@SuppressWarnings("unchecked")
		protected void onPostExecute(Void result) {
			try {
				// A new list replaces the old one; vade_item_adapter reads the field, so it sees
				// the new rows.
				v_gecen_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String grupkodu = cson.getString("Grupkodu");
					String fiyat = cson.getString("fiyat");
					String tarih = "";
					// Keeps the first 10 characters, so "yyyy-MM-ddTHH:mm:ss" becomes
					// "yyyy-MM-dd". A shorter value makes substring throw, and the full text is
					// kept instead.
					try {

						tarih = cson.getString("Vade_Tarihi").toString()
								.substring(0, 10);

					} catch (Exception e) {
						tarih = cson.getString("Vade_Tarihi").toString();
					}

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("grupkodu", grupkodu);
					card.put("fiyati", fiyat);
					card.put("tarih", tarih);
					v_gecen_array.add(card);

				}

				// The dialog opens only if parsing succeeded; otherwise the error is logged and no
				// dialog appears.
				dialogvade(durum);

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

		/**
		 * Unlike most tasks here, this body has no outer try, so only the service call itself is
		 * guarded.
		 */
		protected Void doInBackground(Void... params) {
			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			// crypto
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());
			char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				String original = s.toString();
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(original.getBytes());
				byte[] messageDigest = digest.digest();
				char[] hexChars = new char[messageDigest.length * 2];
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

			
			// sqlquery
			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.name = "sqlquery";
			// Sums KALAN from the company's Tefat table for the selected card code where fark <=
			// 0, grouped by Grupkodu and Vade_Tarihi and sorted by due date.
			parametreinvoicelist.setValue(" SELECT Vade_Tarihi ,Grupkodu,SUM(KALAN) as fiyat FROM ["
					+ LOGO_FRM_DB(firmakodu)
					+ "].[dbo].Tefat_"
					+ firmakodu.toString()
					+ "  WHERE Cari_Kodu='"
					+ secilicardlogref
					+ "' and fark<=0 GROUP BY   Grupkodu, Vade_Tarihi Order BY   Vade_Tarihi ");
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

				androidHttpTransport.call(
						"http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
						envelope);

				sonuc = envelope.getResponse().toString();
			} catch (Exception exception) {
				
				exception.printStackTrace();
			}
			return null;
		}
	}
	// vadesi gelmeyen

	public class wcf_vadesi_gelmeyen extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the reply text for the not-yet-due query; this task mirrors wcf_vadesi_gecen but
		 * selects rows with fark >= 0.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		@SuppressWarnings("unchecked")
		protected void onPostExecute(Void result) {
			try {
				// Parsing and date trimming follow the same rules as wcf_vadesi_gecen and fill the
				// shared v_gecen_array.
				v_gecen_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String grupkodu = cson.getString("Grupkodu");
					String fiyat = cson.getString("fiyat");
					String tarih = "";
					try {

						tarih = cson.getString("Vade_Tarihi").toString()
								.substring(0, 10);

					} catch (Exception e) {
						tarih = cson.getString("Vade_Tarihi").toString();
					}

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("grupkodu", grupkodu);
					card.put("fiyati", fiyat);
					card.put("tarih", tarih);
					v_gecen_array.add(card);

				}

				dialogvade(durum);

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

		protected Void doInBackground(Void... params) {
			try {
				// Same grouping as the overdue query, with the condition fark >= 0.
				String sqlstr = "SELECT Vade_Tarihi ,Grupkodu,SUM(KALAN) as fiyat FROM ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].Tefat_"
						+ firmakodu.toString()
						+ "   WHERE Cari_Kodu='"
						+ secilicardlogref
						+ "' and fark>=0 GROUP BY   Grupkodu,Vade_Tarihi Order BY   Vade_Tarihi ";
				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// crypto
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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

				
				// sqlquery
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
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
				} catch (Exception exception) {
					
					exception.printStackTrace();
				}
			} catch (Exception e) {
				
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	/**
	 * Fetches the open SIGN=1 payment rows for the card in secilicardlogref and shows them with
	 * the title in durum.
	 */
	public class wcf_kapanmamis extends AsyncTask<Void, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		@SuppressWarnings("unchecked")
		protected void onPostExecute(Void result) {
			
			try {
				k_gecen_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String fisturu = cson.getString("Fisturu");
					String tutar = cson.getString("Tutar");
					String islemT = "";
					try {

						// Trims the process date to its first 10 characters when it is long
						// enough, otherwise keeps it whole.
						islemT = cson.getString("IslemT").toString()
								.substring(0, 10);

					} catch (Exception e) {
						islemT = cson.getString("IslemT").toString();
					}

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("Fisturu", fisturu);
					card.put("Tutar", tutar);
					card.put("IslemT", islemT);
					k_gecen_array.add(card);
				}
				dialogkapanmamis(durum);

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

		protected Void doInBackground(Void... params) {
			// The query joins payment rows to the card table by CARDREF = LOGICALREF, filters on
			// the card code, and returns TRCODE as Fisturu, PROCDATE as IslemT and TOTAL as Tutar
			// for rows that are neither cancelled nor paid.
			try {
				// sql query
				String sqlstr = " select\tFisturu=TRCODE,\tIslemT=PROCDATE,Tutar=TOTAL\t\tFROM ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_PAYTRANS PAYTRANS,["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_CLCARD CLCARD WHERE CLCARD.CODE='"+ secilicardlogref.toString()+ "' AND SIGN=1 AND CANCELLED=0 AND PAID=0 AND CLCARD.LOGICALREF=PAYTRANS.CARDREF";

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// crypto
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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

				
				// sqlquery
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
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
				} catch (Exception exception) {
					
					exception.printStackTrace();
				}
			} catch (Exception e) {
				
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	/**
	 * Fetches borrowing, credit and balance totals per TIG_KODU for one card code and fills the
	 * tig dialog opened by tig_hareket.
	 */
	public class wcf_tig extends AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		@SuppressWarnings("unchecked")
		protected void onPostExecute(Void result) {

			try {
				tig_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String tig_kodu = cson.getString("TIG_KODU");
					String bakiye = cson.getString("BAKIYE");
					String alacak = cson.getString("ALACAK");
					String borc = cson.getString("BORC");

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("TIG_KODU", tig_kodu);
					card.put("BAKIYE", bakiye);
					card.put("ALACAK", alacak);
					card.put("BORC", borc);
					tig_array.add(card);
				}

				// Attaching the adapter only now makes the already open dialog list the fresh
				// tig_array.
				tig_list.setAdapter(tig_item);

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

		protected Void doInBackground(String... params) {
			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			// crypto
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());
			char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				String original = s.toString();
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(original.getBytes());
				byte[] messageDigest = digest.digest();
				char[] hexChars = new char[messageDigest.length * 2];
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
			// Sums BORC, ALACAK and BAKIYE per TIG_KODU in the company's TRDGRP view for rows
			// whose CARI_KODU matches params[0].
			parametreinvoicelist
					.setValue("\n"
							+ "select TIG_KODU,SUM(BORC) as BORC ,SUM(ALACAK) AS ALACAK ,SUM(BAKIYE) AS BAKIYE "
							+ " FROM [" + LOGO_FRM_DB(firmakodu)
							+ "].dbo.LV_" + firmakodu.toString()
							+ "_01_TRDGRP where CARI_KODU LIKE '"
							+ params[0].toString()
							+ "'   group by TIG_KODU " + " \n ");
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
			} catch (Exception exception) {
				
				exception.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * A task with the same collection query as wcf_byd, keyed by params[0] as CARDREF.
	 */
	public class wcf_tic_sel extends AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {

			try {
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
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

		protected Void doInBackground(String... params) {
			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			// crypto
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());
			char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				String original = s.toString();
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(original.getBytes());
				byte[] messageDigest = digest.digest();
				char[] hexChars = new char[messageDigest.length * 2];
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
			// Groups the company's TAHSILAT view by card and Tig. TOPLAM sums every Tutar,
			// GECIKMIS only rows whose Durumu is exactly 'Gecikmiş', and GECIKMEMIS only those
			// with 'Gecikmemiş'.
			parametreinvoicelist
					.setValue("\tSELECT  Tig as TIG,TOPLAM=SUM(Tutar)  ,\n"
							+ "\t\t\t\t\tGECIKMIS=SUM(CASE WHEN Durumu='Gecikmiş' THEN Tutar ELSE 0 END ),\n"
							+ "\t\t\t\t\tGECIKMEMIS=SUM(CASE WHEN Durumu='Gecikmemiş' THEN Tutar ELSE 0 END )\n"
							+ "\n"
							+ "\t\t\tFROM ["
							+ LOGO_FRM_DB(firmakodu)
							+ "].dbo.FV_"
							+ firmakodu.toString()
							+ "_TAHSILAT"
							+ " WHERE CARDREF  LIKE '"
							+ params[0].toString()
							+ "'  GROUP BY CARDREF,Tig ");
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
			} catch (Exception exception) {
				
				exception.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Fetches collection totals per Tig for one card's LOGICALREF and fills the dialog opened by
	 * byd_hareket.
	 */
	public class wcf_byd extends AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {
			try {
				byd_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String tig = cson.getString("TIG");
					String gecikmemis = cson.getString("GECIKMEMIS");
					String gecikmis = cson.getString("GECIKMIS");
					String toplam = cson.getString("TOPLAM");

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("TIG", tig);
					card.put("TOPLAM", toplam);
					card.put("GECIKMIS", gecikmis);
					card.put("GECIKMEMIS", gecikmemis);
					byd_array.add(card);

				}
				// The adapter is attached only after byd_array has been replaced, so the open
				// dialog shows the new rows.
				byd_list.setAdapter(byd_item);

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

		protected Void doInBackground(String... params) {
			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			// crypto
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());
			char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				String original = s.toString();
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(original.getBytes());
				byte[] messageDigest = digest.digest();
				char[] hexChars = new char[messageDigest.length * 2];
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
			// TOPLAM counts every row, while GECIKMIS and GECIKMEMIS count only the two exact
			// Durumu texts. A row with any other status therefore adds only to TOPLAM, and TOPLAM
			// can exceed the sum of the other two.
			parametreinvoicelist
					.setValue("\tSELECT  Tig as TIG,TOPLAM=SUM(Tutar)  ,\n"
							+ "\t\t\t\t\tGECIKMIS=SUM(CASE WHEN Durumu='Gecikmiş' THEN Tutar ELSE 0 END ),\n"
							+ "\t\t\t\t\tGECIKMEMIS=SUM(CASE WHEN Durumu='Gecikmemiş' THEN Tutar ELSE 0 END )\n"
							+ "\n"
							+ "\t\t\tFROM ["
							+ LOGO_FRM_DB(firmakodu)
							+ "].dbo.FV_"
							+ firmakodu.toString()
							+ "_TAHSILAT"
							+ " WHERE CARDREF  LIKE '"
							+ params[0].toString()
							+ "'  GROUP BY CARDREF,Tig ");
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
			} catch (Exception exception) {
				
				exception.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Runs the statement procedure for the selected card between tarih1sql and tarih2sql and
	 * builds extre_array with a running balance. It then chains to wcf_ayrinti, which opens the
	 * statement dialog.
	 */
	public class wcf_extre_thereed extends AsyncTask<Void, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {

			try {
				// Starts from empty state each run: a new list, an empty title and a zero balance.
				extre_array = new ArrayList<HashMap<String, Object>>();
				unvan_ = "";
				double satir_bakiye = 0;
				double bakiye_ = 0.0;
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					String tarih = cson.getString("TARIH");
					String tur = cson.getString("MODULENR");
					String ref = cson.getString("SOURCEFREF");
					String fisturu = cson.getString("FISTURU");
					String bel_no = cson.getString("FISNO");
					String unvan = cson.getString("CARIUNVAN");
					String borc = cson.getString("BORC");
					String alacak = cson.getString("ALACAK");
					String tig = cson.getString("Tig");

					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("TARIH", tarih);
					card.put("MODULENR", tur);
					card.put("SOURCEFREF", ref);
					card.put("FISTURU", fisturu);
					card.put("FISNO", bel_no);
					card.put("CARIUNVAN", unvan);
					card.put("BORC", borc);
					card.put("ALACAK", alacak);
					card.put("TIG", tig);

					// Overwritten on each row, so the title used later is that of the last row.
					unvan_ = cson.getString("CARIUNVAN");

					double borc_ = Double.valueOf(cson.getString("BORC")
							.toString());
					double alacak_ = Double.valueOf(cson.getString("ALACAK")
							.toString());
					// The running balance adds BORC minus ALACAK per row, in the order the server
					// returned them. For example, rows (100, 0), (0, 30) and (50, 0) give 100, 70
					// and 120.
					satir_bakiye = borc_ - alacak_;

					bakiye_ = bakiye_ + satir_bakiye;

					// Stored as Double text, such as "70.0", and formatted again by the adapter
					// and the PDF.
					card.put("BAKIYE", Double.valueOf(bakiye_).toString());
					extre_array.add(card);
				}

				// The statement dialog is opened by wcf_ayrinti once the detail lines exist. If
				// parsing failed, this line is not reached and no dialog opens.
				new wcf_ayrinti().execute();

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

		protected Void doInBackground(Void... params) {
			// Calls the company's BS_CARIEXTRE procedure with start date, end date and card code
			// as three quoted arguments in that order.
			try {

				// sqlquery
				String sqlstr = "EXEC [" + LOGO_FRM_DB(firmakodu)
						+ "].[dbo].BS_CARIEXTRE_" + firmakodu.toString() + " '"
						+ tarih1sql.toString() + "','" + tarih2sql.toString()
						+ "','" + secilicardlogref.toString() + "'";

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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

				

				// sqlquery
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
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
				} catch (Exception exception) {
					
					exception.printStackTrace();
				}
			} catch (Exception e) {
				
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	/**
	 * Fetches detail lines for every statement row, one service call per row, on one worker
	 * thread, and then opens the statement dialog. The lines are stored in ayrinti_array for the
	 * PDF.
	 */
	public class wcf_ayrinti extends AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {

			// Runs even if some detail calls failed, so the dialog still opens with whatever lines
			// were collected.
			extre(unvan_);
			dialog.dismiss();
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		protected Void doInBackground(String... params) {
			try {
				// Cleared at the start of each run so detail lines from an earlier statement do
				// not mix in.
				ayrinti_array = new ArrayList<HashMap<String, Object>>();
				for (int e1 = 0; e1 < extre_array.size(); e1++) {
					String sqlstr = "";
					sonuc = "";

					// Module "6" rows query the cheque/note cards of that roll, and module "4"
					// rows query the invoice lines of that invoice. Rows of other modules add no
					// detail lines.
					if (extre_array.get(e1).get("MODULENR").toString()
							.equals("6")) {
						sqlstr = "\tSELECT\tPortfoyno=CSCARD.PORTFOYNO,\tTanzimT=CSROLL.DATE_,\tBorclu=CSCARD.OWING,Vade=CSCARD.DUEDATE, Tutar=CSCARD.AMOUNT FROM ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_CSCARD CSCARD \tLEFT OUTER JOIN ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_CSTRANS CSTRANS ON CSTRANS.CSREF=CSCARD.LOGICALREF\tLEFT OUTER JOIN ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_CSROLL CSROLL ON CSROLL.LOGICALREF=CSTRANS.ROLLREF \tWHERE CSROLL.LOGICALREF='"
								+ extre_array.get(e1).get("SOURCEFREF")
										.toString() + "'";

					} else if (extre_array.get(e1).get("MODULENR")
							.toString().equals("4")) {
						// Only material lines (LINETYPE 0) that are not cancelled are included.
						// fiyat is the line total with tax divided by quantity: a base of 1000
						// plus 200 tax over 4 units gives fiyat 300 and tutar 1200.
						sqlstr = "SELECT [mal_kod]=ITEMS.CODE,[aciklama]=ITEMS.NAME,Birim=UNITSETL.CODE,Miktar=STLINE.AMOUNT,fiyat=(VATMATRAH+VATAMNT)/AMOUNT,tutar=VATMATRAH+VATAMNT FROM ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_STLINE STLINE LEFT OUTER JOIN ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_01_INVOICE INVOICE ON INVOICE.LOGICALREF=STLINE.INVOICEREF LEFT OUTER JOIN ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_ITEMS ITEMS ON ITEMS.LOGICALREF=STLINE.STOCKREF LEFT OUTER JOIN ["
								+ LOGO_FRM_DB(firmakodu)
								+ "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_UNITSETL UNITSETL ON UNITSETL.LOGICALREF=STLINE.UOMREF WHERE STLINE.LINETYPE=0 AND STLINE.CANCELLED=0 AND INVOICE.LOGICALREF='"
								+ extre_array.get(e1).get("SOURCEFREF")
										.toString() + "'";
					}
					// A fresh token and request are built for every statement row inside the loop.
					String URL = "http://" + server.toString()
							+ "/LogoTransferService/service";
					DateFormat dateFormat = new SimpleDateFormat(
							"dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					String s = dateFormat.format(c.getTime());
					char[] hexArray = "0123456789ABCDEF".toCharArray();
					String crypto = "";
					try {
						String original = s.toString();
						MessageDigest digest = MessageDigest
								.getInstance("MD5");
						digest.update(original.getBytes());
						byte[] messageDigest = digest.digest();
						char[] hexChars = new char[messageDigest.length * 2];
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

					// sql query
					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name = "sqlquery";
					parametreinvoicelist.setValue(sqlstr.toString());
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

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.debug = true;

					// A failed call for one row is printed and that row gets no detail lines; the
					// loop continues with the next row.
					try {

						androidHttpTransport
								.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
										envelope);

						sonuc = envelope.getResponse().toString();
					} catch (Exception exception) {
						
						exception.printStackTrace();
					}

					try {

						DecimalFormat fiyat_format = new DecimalFormat(
								"#,###,##0.00");
						// Each detail becomes one text line, tagged with REF so that ekstre_pdf
						// can place it under its statement row.
						if (extre_array.get(e1).get("MODULENR").toString()
								.equals("6")) {
							
							JSONArray jArr = new JSONArray(sonuc);
							for (int j = 0; j < jArr.length(); j++) {

								JSONObject cson = jArr.getJSONObject(j);
								HashMap<String, Object> card = new HashMap<String, Object>();

								card.put("AYRINTI", "PortföyNo:"
										+ cson.getString("Portfoyno")
										+ " TanzimT:"
										+ cson.getString("TanzimT")
										+ " Vade:"
										+ cson.getString("Vade")
										+ " Tutar:"
										+ fiyat_format.format(Double
												.valueOf(cson
														.getString("Tutar"))));
								// REF repeats the statement row's SOURCEFREF; ekstre_pdf matches
								// detail lines by this value.
								card.put("REF", extre_array.get(e1)
										.get("SOURCEFREF").toString());
								ayrinti_array.add(card);
							}

						} else if (extre_array.get(e1).get("MODULENR")
								.toString().equals("4")) {
							JSONArray jArr = new JSONArray(sonuc);
							for (int j = 0; j < jArr.length(); j++) {

								JSONObject cson = jArr.getJSONObject(j);
								HashMap<String, Object> card = new HashMap<String, Object>();
								card.put("AYRINTI", "Malz.Adı:"
										+ cson.getString("aciklama")
										+ " Birim:"
										+ cson.getString("Birim")
										+ " Miktar:"
										+ cson.getString("Miktar")
										+ " Fiyat:"
										+ fiyat_format.format(Double
												.valueOf(cson
														.getString("fiyat")))
										+ " Tutar:"
										+ fiyat_format.format(Double
												.valueOf(cson
														.getString("tutar"))));
								card.put("REF", extre_array.get(e1)
										.get("SOURCEFREF").toString());
								ayrinti_array.add(card);
							}
						}

					} catch (Exception e) {
						Log.e("Hata-2 Cari Card", e.toString());
					}

				}

			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}


	/**
	 * Loads the invoice lines of one INVOICE reference into extre_fat_ay_array. fis_hareket starts
	 * it, passing the row's SOURCEFREF as params[0].
	 */
	public class wcf_extre_ayrinti_mod4_thereed extends
			AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {

			// The list is filled in doInBackground, so attaching the adapter here shows it
			// complete.
			fis_list.setAdapter(fis_item);

			dialog.dismiss();
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		protected Void doInBackground(String... params) {
			try {

				// sql query
				String sqlstr = "SELECT [mal_kod]=ITEMS.CODE,[aciklama]=ITEMS.NAME,Birim=UNITSETL.CODE,Miktar=STLINE.AMOUNT,fiyat=(VATMATRAH+VATAMNT)/AMOUNT,tutar=VATMATRAH+VATAMNT FROM ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_STLINE STLINE LEFT OUTER JOIN ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_INVOICE INVOICE ON INVOICE.LOGICALREF=STLINE.INVOICEREF LEFT OUTER JOIN ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_ITEMS ITEMS ON ITEMS.LOGICALREF=STLINE.STOCKREF LEFT OUTER JOIN ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_UNITSETL UNITSETL ON UNITSETL.LOGICALREF=STLINE.UOMREF WHERE STLINE.LINETYPE=0 AND STLINE.CANCELLED=0 AND INVOICE.LOGICALREF='"
						+ params[0] + "'";

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;
				

				// sql query
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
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
				} catch (Exception exception) {
					
					exception.printStackTrace();
				}
			} catch (Exception e) {
				
				Log.e("Hata-1 Cari Card", e.toString());
			}

			try {
				// Replaced with a new list before parsing, so a failed reply leaves the dialog
				// empty instead of showing the previous invoice.
				extre_fat_ay_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {

					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("mal_kod", cson.getString("mal_kod"));
					card.put("aciklama", cson.getString("aciklama"));
					card.put("Birim", cson.getString("Birim"));
					card.put("Miktar", cson.getString("Miktar"));
					card.put("fiyat", cson.getString("fiyat"));
					card.put("tutar", cson.getString("tutar"));

					extre_fat_ay_array.add(card);
				}
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}

			return null;
		}
	}

	/**
	 * Loads the cheque/note cards of one CSROLL reference into extre_cek_ay_array. cs_hareket
	 * starts it, passing the row's SOURCEFREF as params[0].
	 */
	public class wcf_extre_ayrinti_thereed extends
			AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(cardsj.this);

		protected void onPostExecute(Void result) {

			// The rows were parsed in doInBackground, so the dialog list is complete once the
			// adapter is attached here.
			cs_list.setAdapter(cs_item);

			dialog.dismiss();
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		protected Void doInBackground(String... params) {
			try {

				// sql query
				String sqlstr = "\tSELECT\tPortfoyno=CSCARD.PORTFOYNO,\tTanzimT=CSROLL.DATE_,\tBorclu=CSCARD.OWING,Vade=CSCARD.DUEDATE, Tutar=CSCARD.AMOUNT FROM ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CSCARD CSCARD \tLEFT OUTER JOIN ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CSTRANS CSTRANS ON CSTRANS.CSREF=CSCARD.LOGICALREF\tLEFT OUTER JOIN ["
						+ LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CSROLL CSROLL ON CSROLL.LOGICALREF=CSTRANS.ROLLREF \tWHERE CSROLL.LOGICALREF='"
						+ params[0] + "'";

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// crypto
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					String original = s.toString();
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(original.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;
				

				// sql query
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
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
				} catch (Exception exception) {
					
					exception.printStackTrace();
				}
			} catch (Exception e) {
				
				Log.e("Hata-1 Cari Card", e.toString());
			}

			try {
				// A new list is made before parsing, so on failure the dialog shows no rows from
				// an earlier roll.
				extre_cek_ay_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {

					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> card = new HashMap<String, Object>();
					card.put("Portfoyno", cson.getString("Portfoyno"));
					card.put("TanzimT", cson.getString("TanzimT"));
					card.put("Borclu", cson.getString("Borclu"));
					card.put("Vade", cson.getString("Vade"));
					card.put("Tutar", cson.getString("Tutar"));

					extre_cek_ay_array.add(card);
				}
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}

			return null;
		}
	}
}
