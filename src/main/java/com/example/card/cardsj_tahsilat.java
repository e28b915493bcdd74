/*
 * Shows the signed-in salesperson's collections for the current day and lets the user drill into
 * one customer's statement, open items, due-date groups and document lines. All of that data comes
 * from sending SQL text to a remote SOAP method that answers with a JSON array. onCreate reads the
 * launch extras and local SQLite settings, then starts ozelcode_select; its onPostExecute starts
 * ozelcode2_select, whose onPostExecute starts wcf_cariler to fill the main list. Every network
 * task builds its query from firmakodu and the database name returned by LOGO_FRM_DB, sends it
 * with an MD5 hex of today's date, and most parse the reply into list fields of the activity. The
 * BaseAdapter inner classes read those fields by position on each call, so a task can swap in a
 * new list and then attach or refresh an adapter. The statement path runs from dialog through
 * wcf_extre_thereed, wcf_ayrinti and extre, and on request to ekstre_pdf.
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
import android.view.View;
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
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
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

/**
 * All screen state lives in these fields. UI-thread code and the background halves of the
 * AsyncTask inner classes share them, and the background methods read firmakodu, server, kosul,
 * secilicardlogref and the date strings while building their queries, so those must be set before
 * a task starts.
 */
public class cardsj_tahsilat extends Activity {
	/**
	 * Stored with a leading space and single quotes around the launch extra, so a user name abc
	 * becomes the text  'abc'. satici_kodu is given the raw extra, not this quoted form.
	 */
	String kullaniciadi;
	/**
	 * Company code from the launching Intent. It is spliced into remote table and procedure names
	 * such as LG_<code>_CLCARD and BS_CARIEXTRE_<code>, and it is the key for every AYARLAR lookup
	 * in local SQLite.
	 */
	String firmakodu;
	String yetki;

	String server;
	String logo_db;
	String system_db;

	/**
	 * Title for the open-items dialog. The row click in frm_item_adapter starts wcf_kapanmamis
	 * before assigning this field. That order still works because onPostExecute runs later on the
	 * same UI thread, after the click handler has returned.
	 */
	String durum;
	/**
	 * Customer code chosen by tapping a row's icon in the main list. wcf_kapanmamis, both due-date
	 * tasks and wcf_extre_thereed read it while building their SQL, so it must be set before any
	 * of them starts.
	 */
	String secilicardlogref;
	/**
	 * Salesperson code read from the local USER table by satici_kodu. wcf_cariler compares it with
	 * the last two characters of cash card codes and with customers' SPECODE2. A null lookup
	 * result is spliced into the SQL as the text null.
	 */
	String saticikodu;

	TextView tv;
	View vv;

	private ListView v_item_list;
	private vade_item_adapter v_item;
	/**
	 * Due-date rows shown by vade_item_adapter. wcf_vadesi_gelmeyen and wcf_vadesi_gecen replace
	 * the whole list instead of clearing it. The adapter still sees the new list because it reads
	 * this field on every call.
	 */
	ArrayList<HashMap<String, Object>> v_gecen_array = new ArrayList<HashMap<String, Object>>();

	private ListView tig_list;
	private tig_item_adapter tig_item;
	/**
	 * Per-code balance rows for tig_item_adapter. wcf_tig replaces the list on each load, then
	 * attaches the adapter.
	 */
	ArrayList<HashMap<String, Object>> tig_array = new ArrayList<HashMap<String, Object>>();

	private ListView cs_list;
	/**
	 * Cheque and note detail list. cs_hareket creates both the view and the adapter, and
	 * wcf_extre_ayrinti_thereed attaches them once extre_cek_ay_array is loaded.
	 */
	private cs_item_adapter cs_item;

	private ListView fis_list;
	/**
	 * Invoice line list for one statement row. Its adapter reads extre_fat_ay_array, the same list
	 * that extre_fat_item_adapter shows in another dialog.
	 */
	private fis_item_adapter fis_item;

	private ListView byd_list;
	/**
	 * Totals per code for one customer. byd_hareket creates the list and adapter, and wcf_byd
	 * attaches them when its rows arrive.
	 */
	private byd_item_adapter byd_item;

	private ListView k_item_list;
	private k_item_adapter k_item;
	/**
	 * Unpaid payment-plan rows that wcf_kapanmamis loads for k_item_adapter. The task replaces the
	 * list before opening the dialog.
	 */
	ArrayList<HashMap<String, Object>> k_gecen_array = new ArrayList<HashMap<String, Object>>();

	private ListView extre_item_list;
	private extre_item_adapter extre_item;
	/**
	 * Statement rows in server order, each carrying a running BAKIYE computed in
	 * wcf_extre_thereed. extre_item_adapter, wcf_ayrinti, ekstre_pdf, cs_hareket and fis_hareket
	 * all read it by position, so positions must match what the statement dialog shows.
	 */
	ArrayList<HashMap<String, Object>> extre_array = new ArrayList<HashMap<String, Object>>();

	private ListView extre_cek_ayrinti;
	/**
	 * List and adapter of the dialog opened by extre_ayrinti_cek. They are replaced on every call.
	 */
	private extre_cek_item_adapter extre_cek_ayrinti_item;

	private ListView extre_fat_ayrinti;
	/**
	 * List and adapter of the dialog opened by extre_ayrinti_fat. They are replaced on every call.
	 */
	private extre_fat_item_adapter extre_fat_ayrinti_item;

	private ListView frm_item_list;
	private frm_item_adapter item;
	/**
	 * frm_array is what the main list shows. frm1_array is the unfiltered copy from the last
	 * wcf_cariler load. The text watcher in onCreate rebuilds frm_array from frm1_array on every
	 * edit.
	 */
	ArrayList<HashMap<String, Object>> frm_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> frm1_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Suggestion strings in the form code --- detail, one per main-list row and in the same order.
	 * The filter treats an exact match with this form as the selection of that row.
	 */
	ArrayList<String> filt_array = new ArrayList<String>();
	/**
	 * Overdue, not-overdue and total amounts per code, as loaded by wcf_byd.
	 */
	ArrayList<HashMap<String, Object>> byd_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Customer title taken from the last statement row. wcf_ayrinti passes it to extre, which uses
	 * it as the PDF heading.
	 */
	String unvan_ = "";
	/**
	 * Detail text lines from wcf_ayrinti. Each is tagged with REF, which equals the SOURCEFREF of
	 * the statement row it belongs to. ekstre_pdf joins on that tag to place each line under its
	 * row.
	 */
	ArrayList<HashMap<String, Object>> ayrinti_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Cheque and note rows, filled by wcf_extre_ayrinti_thereed and read by both cs_item_adapter
	 * and extre_cek_item_adapter.
	 */
	ArrayList<HashMap<String, Object>> extre_cek_ay_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Invoice lines, filled by wcf_extre_ayrinti_mod4_thereed and read by both fis_item_adapter
	 * and extre_fat_item_adapter.
	 */
	ArrayList<HashMap<String, Object>> extre_fat_ay_array = new ArrayList<HashMap<String, Object>>();

	/**
	 * Helper used by sitembilgisi and cari_goster, created on this activity's context in onCreate.
	 */
	private veritabani database;
	/**
	 * Static copy opened on the application context, so the static helpers can query settings
	 * without an instance. It is null until an instance of this activity has run onCreate.
	 */
	private static veritabani sharedDatabase;

	/**
	 * WHERE-clause text from the CARD1WHERE setting, appended unchanged to the SPECODE and
	 * SPECODE2 queries. If sitembilgisi finds no row, the field stays null; those queries then
	 * fail inside their try blocks and the suggestion lists stay empty.
	 */
	String kosul = null;
	/**
	 * CARD2WHERE text, loaded together with kosul by sitembilgisi.
	 */
	String kosul2 = null;

	/**
	 * Dialog instances from the latest byd_hareket, fis_hareket, cs_hareket and tig_hareket calls.
	 * Each call replaces its own field.
	 */
	private Dialog byd_dialog;
	private Dialog fis_dialog;
	private Dialog cs_dialog;
	private Dialog tig_dialog;

	/**
	 * Start and end date buttons inside the statement dialog. They exist only after dialog() has
	 * inflated that layout, so updateDate and updateDate1 must not run before it.
	 */
	private Button tarih1, tarih2;
	private TextView dateDisplay1, dateDisplay;
	/**
	 * Dates written as year-month-day without zero padding and passed to the statement procedure.
	 * tarih1sql is the start of the range and tarih2sql the end.
	 */
	private String tarih1sql;
	private String tarih2sql;
	/**
	 * yıl1, ay1 and gun1 hold the end date and belong to DATE_DIALOG_ID1. yıl, ay and gun hold the
	 * start date and belong to DATE_DIALOG_ID. Months are zero-based, as Calendar and DatePicker
	 * report them.
	 */
	private int yıl1, ay1, gun1;
	private int yıl, ay, gun;
	private String tarihsql;
	/**
	 * Identifiers passed to showDialog and resolved in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID1 = 2;
	static final int DATE_DIALOG_ID = 1;

	// The callback received when the user "sets" the Date in the
	// DatePickerDialog

	private DatePickerDialog.OnDateSetListener dateListener1 = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked end date. monthOfYear is zero-based; updateDate1 adds one when
		// formatting.
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			yıl1 = yr;
			ay1 = monthOfYear;
			gun1 = dayOfMonth;
			updateDate1();
		}
	};

	/**
	 * Start-date counterpart of dateListener1. It stores the picked date and refreshes the start
	 * button through updateDate.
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
	 * Suggestion lists filled from background threads by ozelcode_select and ozelcode2_select.
	 * Those tasks append without clearing, so each run adds its values again after the earlier
	 * ones.
	 */
	ArrayList<String> ozelcode_array = new ArrayList<String>();
	ArrayList<String> ozelcode2_array = new ArrayList<String>();

	/**
	 * Columns requested by sitembilgisi. Only CARD1WHERE and CARD2WHERE are read from the cursor.
	 */
	private String[] sistemsutunlar = new String[] { "CARD1WHERE",
			"CARD2WHERE", "SERVER", "FRMCODE" };

	/**
	 * Returns the CEK_GIRIS setting for a company code, or null if no AYARLAR row matches. LIKE
	 * without wildcards matches the whole value, case-insensitively for ASCII in SQLite, while a %
	 * or _ in frmc acts as a wildcard. When several rows match, the loop keeps the last one.
	 */
	static String cek_giris_kontrol(String frmc) {
        String cekGiris = null;
		SQLiteDatabase db = sharedDatabase.getReadableDatabase();

		Cursor okunanlaruser1 = db.rawQuery(
				"select CEK_GIRIS from AYARLAR WHERE FRMCODE LIKE ? ",
				new String[] { frmc.toString() });
		while (okunanlaruser1.moveToNext()) {
			cekGiris = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("CEK_GIRIS")).toString();
		}
		okunanlaruser1.close();
		return cekGiris;
	}

	/**
	 * Shows a centred toast with a custom layout telling the user to touch and hold for details.
	 * extre calls it each time the statement dialog opens.
	 */
	public void toast_show() {
		Context context = getApplicationContext();
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, null);

		TextView text = (TextView) layout.findViewById(R.id.yyy_tv);
		text.setText("Ayrıntıyı görmek için dokunun ve tutunuz.");

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(10);
		toast.show();
	}

	/**
	 * Reads the company logo as Base64 text from AYARLAR, with the same matching rules as
	 * cek_giris_kontrol. ekstre_pdf decodes the result. A null result makes that decode throw
	 * inside the logo try block, so the PDF is built without a logo.
	 */
	static String FRM_LOGO(String firmakodu) {
        String logo = null;
		SQLiteDatabase db = sharedDatabase.getReadableDatabase();

		Cursor okunanlaruser1 = db.rawQuery(
				"SELECT FRM_LOGO FROM AYARLAR WHERE  FRMCODE LIKE ?",
				new String[] { firmakodu.toString() });
		while (okunanlaruser1.moveToNext()) {
			logo = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("FRM_LOGO")).toString();
		}
		okunanlaruser1.close();
		return logo;
	}

	/**
	 * Returns the remote database name for the company, which every query wraps in brackets as
	 * [name].[dbo]. Each call runs a fresh SQLite query, and wcf_cariler calls it ten times while
	 * building one query string.
	 */
	static String LOGO_FRM_DB(String firmakodu) {
        String logoDb = null;
		SQLiteDatabase db = sharedDatabase.getReadableDatabase();

		Cursor okunanlaruser1 = db.rawQuery(
				"SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",
				new String[] { firmakodu.toString() });
		while (okunanlaruser1.moveToNext()) {
			logoDb = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
		}
		okunanlaruser1.close();
		return logoDb;
	}

	/**
	 * Order matters here. The layout must be set before any findViewById, and both database
	 * helpers must exist before satici_kodu and sitembilgisi read settings. sitembilgisi must also
	 * fill kosul before ozelcode_select builds its query in the background. If the Intent has no
	 * extras bundle, getExtras returns null and the first getString throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards_tahsilat);

		database = new veritabani(this);
		// Assigning the static helper here is what lets satici_kodu and the other static helpers
		// run. Calling them before this line would hit a null field.
		sharedDatabase = new veritabani(getApplicationContext());


		Button ayrinti_btn = (Button) findViewById(R.id.ayrinti_btn_);

		Bundle veriler = getIntent().getExtras();
		kullaniciadi = " '" + veriler.getString("kullaniciadi") + "'";
		firmakodu = veriler.getString("firmakodu");
		yetki = veriler.getString("yetki");
		server = veriler.getString("server");
		// Looks up the salesperson code with the raw user name, not the quoted form stored in
		// kullaniciadi.
		saticikodu = satici_kodu(veriler.getString("kullaniciadi"));
		logo_db = veriler.getString("logo_db");
		system_db = veriler.getString("system_db");
		// Loads kosul from local settings. It must run before the ozelcode tasks below read kosul
		// on their background threads.
		sitembilgisi();
		frm_item_list = (ListView) findViewById(R.id.extre_dialog_listview_);
		frm_item_list.setClipToPadding(false);

		// Created now, but only attached to the list in wcf_cariler's onPostExecute, once
		// frm_array holds rows.
		item = new frm_item_adapter(getApplicationContext());

		final AutoCompleteTextView ozelcode2_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod2_aet_);
		final AutoCompleteTextView ozelcode_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod_aet_);
		LinearLayout listele_ln = (LinearLayout) findViewById(R.id.Listele_ln_);

		// Both adapters wrap the live suggestion lists, which are still empty at this point. The
		// ozelcode tasks later bind new adapters over the same lists after filling them.
		ArrayAdapter<String> ozelcode_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_2, android.R.id.text1,
				ozelcode_array);

		// A threshold of 1 shows suggestions after the first typed character.
		ozelcode_aet.setThreshold(1);
		ozelcode_aet.setAdapter(ozelcode_adapter);

		ArrayAdapter<String> ozelcode2_adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.item, ozelcode2_array);

		ozelcode2_aet.setThreshold(1);
		ozelcode2_aet.setAdapter(ozelcode2_adapter);

		// Starts the load chain: ozelcode_select, then ozelcode2_select, then wcf_cariler, each
		// started from the previous task's onPostExecute. The main list therefore appears only
		// after both suggestion queries have finished or failed.
		new ozelcode_select().execute();

		// Initial suggestions over filt_array. wcf_cariler sets a fresh adapter over the same list
		// after each load.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.cari_spinner_item, R.id.item, filt_array);

		final AutoCompleteTextView aet = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1_);
		aet.setThreshold(1);
		aet.setAdapter(adapter);

		try {

			// Reloads today's list without rerunning the suggestion queries, then closes the
			// filter drawer.
			listele_ln.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new wcf_cariler().execute();
					SlidingDrawer filtre_sl = (SlidingDrawer) findViewById(R.id.slidingDrawer1_);
					filtre_sl.animateClose();
				}
			});

			// Long-press clears the filter, which makes the text watcher restore every row.
			// Returning false leaves the event unconsumed, so default long-press handling still
			// runs.
			aet.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					aet.setText("");
					return false;
				}
			});
			// Shows the local customer card for the entered text. The first space-separated token
			// is taken as the code, so picking the suggestion 120.01 --- SOME NAME yields 120.01.
			// An empty field only shows a toast.
			ayrinti_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (aet.getText().toString().equals("")) {
						Toast.makeText(getApplicationContext(),
								"Firma bilgisi Girilmedi", 1).show();
					} else {
						String[] names = aet.getText().toString().split(" ");
						cari_goster(names[0]);
					}

				}
			});

			// Filters the main list on every text change by rebuilding frm_array from the
			// unfiltered frm1_array.
			aet.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						// Empties the displayed list in place. The adapter keeps reading the same
						// frm_array object, so no rebind is needed.
						frm_array.removeAll(frm_array);
						for (int i = 0; i < frm1_array.size(); i++) {

							String prefix = null;
							try {
								prefix = frm1_array.get(i).get("Cari_kodu")
										.toString().substring(3, 5);
							} catch (Exception e) {
							}

							String text;
							if ("10".equals(prefix)) {
								text = aet.getText().toString();
							} else
								text = aet.getText().toString();

							// A row is kept only when the text exactly equals that row's code ---
							// detail form, which is what picking a suggestion produces. Every
							// matching row is copied, so duplicates all stay. Partial text matches
							// no row and leaves the list empty.
							if (text
									.equals(frm1_array.get(i).get("Cari_kodu")
											.toString()
											+ " --- "
											+ frm1_array.get(i).get("Detay")
													.toString())) {
								// Copies the row into a new map. Every key is read with toString,
								// so a row missing any of the five keys throws and the outer catch
								// stops the filter.
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("Cari_kodu", frm1_array.get(i)
										.get("Cari_kodu").toString());
								map.put("Detay", frm1_array.get(i).get("Detay")
										.toString());
								map.put("Tahsilat", frm1_array.get(i)
										.get("Tahsilat").toString());
								map.put("Tur", frm1_array.get(i).get("Tur")
										.toString());
								map.put("Tarih", frm1_array.get(i).get("Tarih")
										.toString());
								frm_array.add(map);
								frm_item_list.setAdapter(item);

							} else {
								// Empty text restores all rows. Every row text contains ' --- ',
								// so with an empty filter the very first row already falls into
								// this branch. The inner loop then copies all rows, and the break
								// ends the outer loop.
								if (aet.getText().toString().equals("")) {
									frm_array.removeAll(frm_array);
									for (int j = 0; j < frm1_array.size(); j++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("Cari_kodu", frm1_array.get(j)
												.get("Cari_kodu").toString());
										map.put("Detay", frm1_array.get(j)
												.get("Detay").toString());
										map.put("Tahsilat", frm1_array.get(j)
												.get("Tahsilat").toString());
										map.put("Tur", frm1_array.get(j)
												.get("Tur").toString());
										map.put("Tarih", frm1_array.get(j)
												.get("Tarih").toString());
										frm_array.add(map);
										frm_item_list.setAdapter(item);
									}
									break;
								}

							}
						}
					} catch (Exception e) {
					}
					// Runs after the try, so the list redraws even when a row lacked a key and the
					// copy stopped partway.
					item.notifyDataSetChanged();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Returns SALESMANCODE from the last USER row whose ID matches userref under LIKE, or null
	 * when no row matches.
	 */
	static String satici_kodu(String userref) {
		String salesmancode = null;
		SQLiteDatabase db = sharedDatabase.getReadableDatabase();

		Cursor okunanlaruser1 = db.rawQuery("select * from USER where ID like ?",
				new String[] { userref.toString() });
		while (okunanlaruser1.moveToNext()) {
			salesmancode = okunanlaruser1.getString(
					okunanlaruser1.getColumnIndex("SALESMANCODE"))
					.toString();
		}
		okunanlaruser1.close();

		return salesmancode;
	}

	/**
	 * Writes the start date to its button as day-month-year and to tarih1sql as year-month-day,
	 * adding one to the zero-based month without padding. For example, ay=0 and gun=5 give
	 * 5-1-<year> on the button and <year>-1-5 for the query.
	 */
	private void updateDate() {

		tarih1.setText(new StringBuilder().append(gun).append('-')
				.append(ay + 1).append('-').append(yıl));

		tarih1sql = String.valueOf(new StringBuilder().append(yıl).append('-')
				.append(ay + 1).append('-').append(gun));

	}

	/**
	 * End-date counterpart of updateDate. It writes tarih2 and tarih2sql from yıl1, ay1 and gun1
	 * in the same two formats.
	 */
	private void updateDate1() {

		tarih2.setText(new StringBuilder().append(gun1).append('-')
				.append(ay1 + 1).append('-').append(yıl1));

		tarih2sql = String.valueOf(new StringBuilder().append(yıl1).append('-')
				.append(ay1 + 1).append('-').append(gun1));

	}

	/**
	 * Builds a date picker for the requested ID, seeded from the current date fields, or returns
	 * null for any other ID. The activity keeps managed dialogs after they are first created, so
	 * later showDialog calls reuse the picker with whatever date it last held.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case DATE_DIALOG_ID:
			d = new DatePickerDialog(this, dateListener, yıl, ay, gun);
			break;
		case DATE_DIALOG_ID1:
			d = new DatePickerDialog(this, dateListener1, yıl1, ay1, gun1);
			break;
		}
		return d;
	}

	/**
	 * Shows already-loaded cheque and note rows from extre_cek_ay_array. It fetches nothing, so
	 * the list is empty unless wcf_extre_ayrinti_thereed has run. The button with id tarih_ only
	 * dismisses the dialog.
	 */
	public void extre_ayrinti_cek() {
		final Dialog hesap_dialog = new Dialog(cardsj_tahsilat.this);
		hesap_dialog.setContentView(R.layout.extere_detay_cek_dialog);
		hesap_dialog.setTitle("Çek Senet Ayrıntısı");

		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);
		extre_cek_ayrinti = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		extre_cek_ayrinti.setClipToPadding(false);

		extre_cek_ayrinti_item = new extre_cek_item_adapter(
				getApplicationContext());
		extre_cek_ayrinti.setAdapter(extre_cek_ayrinti_item);

		iptal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Invoice-line counterpart of extre_ayrinti_cek, listing extre_fat_ay_array without loading
	 * anything.
	 */
	public void extre_ayrinti_fat() {
		final Dialog hesap_dialog = new Dialog(cardsj_tahsilat.this);
		hesap_dialog.setContentView(R.layout.extere_detay_fat_dialog);
		hesap_dialog.setTitle("Fatura Ayrıntısı");

		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);
		extre_fat_ayrinti = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		extre_fat_ayrinti.setClipToPadding(false);

		extre_fat_ayrinti_item = new extre_fat_item_adapter(
				getApplicationContext());
		extre_fat_ayrinti.setAdapter(extre_fat_ayrinti_item);

		iptal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Opens the dialog at once and starts wcf_byd for the customer. The list stays empty until the
	 * task's onPostExecute attaches byd_item to byd_list. The task reads those fields only when it
	 * finishes, so a second call before then points it at the newer dialog.
	 */
	public void byd_hareket(final String cari_kod) {

		byd_dialog = new Dialog(cardsj_tahsilat.this);
		byd_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		byd_dialog.setContentView(R.layout.cari_byd_dialog);

		byd_list = (ListView) byd_dialog.findViewById(R.id.byd_list);
		byd_list.setClipToPadding(false);
		byd_item = new byd_item_adapter(getApplicationContext());

		new wcf_byd().execute(cari_kod.toString());

		byd_dialog.show();

	}

	/**
	 * The reference sent to the task is the SOURCEFREF of extre_array row poz, so poz must be a
	 * position in the current statement list. The dialog shows before the data arrives, and the
	 * task attaches cs_item to cs_list when done.
	 */
	public void cs_hareket(final String cari_kod, final int poz) {

		cs_dialog = new Dialog(cardsj_tahsilat.this);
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
	 * Works like cs_hareket, but the SOURCEFREF is treated as an invoice reference and the lines
	 * are loaded by wcf_extre_ayrinti_mod4_thereed into extre_fat_ay_array.
	 */
	public void fis_hareket(final String cari_kod, final int poz) {

		fis_dialog = new Dialog(cardsj_tahsilat.this);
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
	 * Opens the dialog and starts wcf_tig with the given customer code. The task attaches tig_item
	 * to tig_list when its rows arrive.
	 */
	public void tig_hareket(final String cari_kod) {

		tig_dialog = new Dialog(cardsj_tahsilat.this);
		tig_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tig_dialog.setContentView(R.layout.cari_tig_dialog);

		tig_list = (ListView) tig_dialog.findViewById(R.id.tig_list);
		tig_list.setClipToPadding(false);
		tig_item = new tig_item_adapter(getApplicationContext());

		new wcf_tig().execute(cari_kod.toString());

		tig_dialog.show();

	}

	/**
	 * Shows the statement date-range dialog with the end date preset to today and the start date
	 * to the first of January of the current year. The button with id tarih_ starts
	 * wcf_extre_thereed without dismissing the dialog. The query uses secilicardlogref, not cari,
	 * which is only displayed.
	 */
	public void dialog(String cari) {

		final Dialog hesap_dialog = new Dialog(cardsj_tahsilat.this);
		hesap_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hesap_dialog.setContentView(R.layout.hesap_hareket_dialog);

		final Button kapat = (Button) hesap_dialog.findViewById(R.id.tarih_);
		TextView cari_tv = (TextView) hesap_dialog
				.findViewById(R.id.extre_cari_tv);

		// These assignments must come before updateDate and updateDate1 below, which write into
		// the buttons.
		tarih2 = (Button) hesap_dialog.findViewById(R.id.extre_tar2_btn);
		tarih1 = (Button) hesap_dialog.findViewById(R.id.extre_tar1_btn);

		cari_tv.setText(cari.toString());

		// Opens the end-date picker; the chosen date flows through dateListener1 into tarih2 and
		// tarih2sql.
		tarih2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID1);

			}
		});

		// TARİH FORMATLAMA
		final Calendar cal1 = Calendar.getInstance();
		// The end date defaults to today. updateDate1 writes it to the button and to tarih2sql.
		yıl1 = cal1.get(Calendar.YEAR);
		ay1 = cal1.get(Calendar.MONTH);
		gun1 = cal1.get(Calendar.DAY_OF_MONTH);

		tarih2sql = String.valueOf(new StringBuilder().append(yıl1).append('-')
				.append(ay1 + 1).append('-').append(gun1));

		updateDate1();

		tarih1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(DATE_DIALOG_ID);

			}
		});

		// TARİH FORMATLAMA
		final Calendar cal = Calendar.getInstance();
		yıl = cal.get(Calendar.YEAR);
		// The start date defaults to month index 0 and day 1, the first of January of the current
		// year.
		ay = 0;
		gun = 1;

		tarih1sql = String.valueOf(new StringBuilder().append(yıl).append('-')
				.append(ay + 1).append('-').append(gun));

		updateDate();

		// Each click runs a new statement query with the dates currently held in tarih1sql and
		// tarih2sql. Several clicks start several tasks, and each one opens its own list dialog
		// when it finishes.
		kapat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new wcf_extre_thereed().execute();

			}
		});

		hesap_dialog.show();
	}

	/**
	 * Lists k_gecen_array with the given title. wcf_kapanmamis calls it after replacing that list.
	 * The button with id tarih_ dismisses the dialog.
	 */
	public void dialogkapanmamis(String durum) {
		final Dialog hesap_dialog = new Dialog(cardsj_tahsilat.this);
		hesap_dialog.setContentView(R.layout.kapanmamis_dialog);
		hesap_dialog.setTitle(durum.toString());

		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);
		k_item_list = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		k_item_list.setClipToPadding(false);

		k_item = new k_item_adapter(getApplicationContext());
		k_item_list.setAdapter(k_item);

		iptal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	/**
	 * Loads CARD1WHERE into kosul and CARD2WHERE into kosul2 for firmakodu. If several rows match,
	 * the last one wins. If none match, both fields keep their previous values, which are null on
	 * the first run.
	 */
	private void sitembilgisi() {
		SQLiteDatabase db = database.getReadableDatabase();

		Cursor okunanlar = db.query("AYARLAR", sistemsutunlar,
				"FRMCODE LIKE ?", new String[] { firmakodu }, null, null, null, null);

		while (okunanlar.moveToNext()) {

			kosul = okunanlar.getString(
					okunanlar.getColumnIndex("CARD1WHERE"))
					.toString();

			kosul2 = okunanlar.getString(
					okunanlar.getColumnIndex("CARD2WHERE"))
					.toString();

		}
		okunanlar.close();

	}

	/**
	 * The parameter shadows the field of the same name, and the share button's listener captures
	 * it. The PDF heading is therefore the title passed when the dialog opened, even if the field
	 * changes later.
	 */
	public void extre(final String unvan_) {
		final Dialog hesap_dialog = new Dialog(cardsj_tahsilat.this);
		hesap_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hesap_dialog.setContentView(R.layout.card_extre_dialog);

		extre_item_list = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		extre_item_list.setClipToPadding(false);

		extre_item = new extre_item_adapter(getApplicationContext());
		extre_item_list.setAdapter(extre_item);

		toast_show();

		Button share_btn = (Button) hesap_dialog.findViewById(R.id.share_btn);

		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ekstre_pdf(unvan_);

			}

		});

		hesap_dialog.show();
	}

	/**
	 * Writes the current extre_array to Ekstre.pdf in a BSLOGO folder on external storage,
	 * replacing any earlier file, then asks another app to display it. Each statement row is its
	 * own six-column table. After each row come single-cell rows for every ayrinti_array entry
	 * whose REF equals that row's SOURCEFREF.
	 */
	public void ekstre_pdf(final String cari_adi) {
		Document doc = new Document();
		boolean pdfHazir = false;
		try {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/BSLOGO";
			File dir = new File(path);
			if (!dir.exists()) {
				// mkdirs also creates missing parent folders. Its result is not checked, so a
				// failure shows up as an exception from the FileOutputStream below.
				dir.mkdirs();
			}

			Log.d("PDFCreator", "PDF Path: " + path);

			File file = new File(dir, "Ekstre.pdf");
			FileOutputStream fOut = new FileOutputStream(file);

			// Binding the writer before open sends all later content into fOut.
			PdfWriter.getInstance(doc, fOut);

			Phrase footerText = new Phrase("Ornek Yazilim Bslogo");
			// The footer is set before the document is opened so that it applies from the first
			// page.
			HeaderFooter pdfFooter = new HeaderFooter(footerText, false);
			doc.setFooter(pdfFooter);

			// open the document
			doc.open();

			// Tarihin alınması
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());
			BaseFont bf1;
			// Tries the bundled TrueType font with the Turkish single-byte encoding, so Turkish
			// letters render. If the font cannot be read, the library's default font is used,
			// which may not cover those letters.
			try {
				bf1 = BaseFont.createFont("assets/arial.ttf",
					"ISO-8859-9", BaseFont.EMBEDDED);
			} catch (IOException e) {
				bf1 = BaseFont.createFont();
			}

			// imaja yust başlıkta

			try {
				// Any failure in the logo block, including a missing setting or undecodable data,
				// is logged and the PDF continues without a logo.
				byte[] decodedString = Base64.decode(cardsj_tahsilat.FRM_LOGO(firmakodu),
						Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
				// Scales the logo to 200 by 73 pixels and re-encodes it as PNG, the byte form
				// handed to the PDF image.
				bmp = Bitmap.createScaledBitmap(bmp, 200, 73, true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image myImg = Image.getInstance(stream.toByteArray());
				// Absolute placement in points from the page's lower-left corner. The logo sits
				// near the top left of the default page, independent of the text flow.
				myImg.setAbsolutePosition(10f, 760);
				myImg.scalePercent(100f);
				doc.add(myImg);
			} catch (Exception e) {
				Log.e("PDFCreator", "logo:" + e);
			}

			Font fontadres = new Font(bf1, 7);
			Paragraph padres = new Paragraph("www.ornekyazilim.example\n\n", fontadres);
			padres.setAlignment(Paragraph.ALIGN_RIGHT);
			doc.add(padres);

			Font fonttarih = new Font(bf1, 12);
			Paragraph ptarih = new Paragraph("Tarih"
					+ ": " + s.toString() + "\n\n", fonttarih);
			ptarih.setAlignment(Paragraph.ALIGN_RIGHT);
			doc.add(ptarih);

			// başlık
			Font baslik = new Font(bf1, 10, Font.BOLD);
			Paragraph p1 = new Paragraph("" + cari_adi.toString(),
					baslik);
			p1.setAlignment(Paragraph.ALIGN_LEFT);
			doc.add(p1);

			// paragraf
			Font font = new Font(bf1, 8);
			Paragraph p3 = new Paragraph(
					"Carinize ait ekstre bilgisi aşağıdaki gibidir.\n\n", font);
			p3.setAlignment(Paragraph.ALIGN_LEFT);
			doc.add(p3);

			// tablo
			PdfPTable my_first_table = new PdfPTable(6);

			PdfPCell table_cell = new PdfPCell(new Phrase("Tarih", font));
			table_cell.setColspan(1);
			PdfPCell table_cell1 = new PdfPCell(new Phrase("Belge No", font));
			table_cell1.setColspan(1);
			PdfPCell table_kul = new PdfPCell(new Phrase("Fiş Türü", font));
			table_kul.setColspan(1);
			PdfPCell table_cihaz_yeri = new PdfPCell(new Phrase("Borç", font));
			table_cihaz_yeri.setColspan(1);
			table_cihaz_yeri.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
			PdfPCell alacaktt = new PdfPCell(new Phrase("Alacak", font));
			alacaktt.setColspan(1);
			alacaktt.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
			PdfPCell bakiyett = new PdfPCell(new Phrase("Bakiye", font));
			bakiyett.setColspan(1);
			bakiyett.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);

			my_first_table.addCell(table_cell);
			my_first_table.addCell(table_cell1);
			my_first_table.addCell(table_kul);
			my_first_table.addCell(table_cihaz_yeri);
			my_first_table.addCell(alacaktt);
			my_first_table.addCell(bakiyett);
			doc.add(my_first_table);

			// Formats amounts with grouping and two decimals, for example 1234567.5 as
			// 1,234,567.50 with English symbols. The separators follow the default locale.
			DecimalFormat fiyat_format1 = new DecimalFormat("#,###,##0.00");

			for (int i = 0; i < extre_array.size(); i++) {

				PdfPTable my_first = new PdfPTable(6);

				PdfPCell table_1 = new PdfPCell(new Phrase(extre_array.get(i)
						.get("TARIH").toString(), font));
				table_1.setColspan(1);

				// Module 4 rows, which wcf_ayrinti treats as invoices, get a green cell
				// background. Module 6 rows, treated as cheque rolls, get an orange one. The same
				// test is repeated for each of the six cells.
				if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("4")) {
					table_1
							.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f, 0.93f));
				} else if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("6")) {
					table_1
							.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f, 1f));
				}

				PdfPCell table_2 = new PdfPCell(new Phrase(extre_array.get(i)
						.get("FISNO").toString(), font));
				table_2.setColspan(1);
				if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("4")) {
					table_2
							.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f, 0.93f));
				} else if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("6")) {
					table_2
							.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f, 1f));
				}

				PdfPCell table_kulp = new PdfPCell(new Phrase(extre_array.get(i)
						.get("FISTURU").toString(), font));
				table_kulp.setColspan(1);
				if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("4")) {
					table_kulp.setBackgroundColor(Color.getHSBColor(120 / 360f,
							0.39f, 0.93f));
				} else if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("6")) {
					table_kulp.setBackgroundColor(Color.getHSBColor(36 / 360f,
							0.32f, 1f));
				}

				// Amounts arrive from the service as text and are parsed here. A non-numeric value
				// throws NumberFormatException, which neither catch clause below handles, so it
				// passes out of the method after the finally block has run.
				PdfPCell table_cihaz_yeri_p = new PdfPCell(new Phrase(
						fiyat_format1.format(Double.valueOf(extre_array.get(i)
								.get("BORC").toString())), font));
				table_cihaz_yeri_p.setColspan(1);
				if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("4")) {
					table_cihaz_yeri_p.setBackgroundColor(Color.getHSBColor(
							120 / 360f, 0.39f, 0.93f));
				} else if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("6")) {
					table_cihaz_yeri_p.setBackgroundColor(Color.getHSBColor(
							36 / 360f, 0.32f, 1f));
				}

				PdfPCell alacakrr = new PdfPCell(new Phrase(
						fiyat_format1.format(Double.valueOf(extre_array.get(i)
								.get("ALACAK").toString())), font));
				alacakrr.setColspan(1);
				if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("4")) {
					alacakrr
							.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f, 0.93f));
				} else if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("6")) {
					alacakrr
							.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f, 1f));
				}

				PdfPCell bakiyerrr = new PdfPCell(new Phrase(
						fiyat_format1.format(Double.valueOf(extre_array.get(i)
								.get("BAKIYE").toString())), font));
				bakiyerrr.setColspan(1);
				if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("4")) {
					bakiyerrr.setBackgroundColor(Color.getHSBColor(120 / 360f, 0.39f,
							0.93f));
				} else if (extre_array.get(i).get("MODULENR").toString()
						.toString().equals("6")) {
					bakiyerrr.setBackgroundColor(Color.getHSBColor(36 / 360f, 0.32f,
							1f));
				}

				my_first.addCell(table_1);
				my_first.addCell(table_2);
				my_first.addCell(table_kulp);
				my_first.addCell(table_cihaz_yeri_p);
				my_first.addCell(alacakrr);
				my_first.addCell(bakiyerrr);
				doc.add(my_first);

				// Scans the whole detail list for each statement row, so the work grows with rows
				// times details. Details keep their ayrinti_array order under their row.
				for (int k = 0; k < ayrinti_array.size(); k++) {
					if (ayrinti_array.get(k).get("REF").toString()
							.equals(extre_array.get(i).get("SOURCEFREF").toString())) {
						PdfPTable ayrintisatir = new PdfPTable(1);

						PdfPCell ayrinticell = new PdfPCell(new Phrase(
								ayrinti_array.get(k).get("AYRINTI").toString(), font));
						ayrinticell.setColspan(1);
						ayrinticell
								.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
						ayrinticell
								.setVerticalAlignment(Paragraph.ALIGN_MIDDLE);
						ayrintisatir.addCell(ayrinticell);
						doc.add(ayrintisatir);

					}

				}

			}

			Font font1 = new Font(bf1, 8);
			Paragraph p2 = new Paragraph("deneme", font1);
			p2.setAlignment(Paragraph.ALIGN_LEFT);
			// Set only after all content has been added, so the finally block opens a viewer only
			// for a complete file.
			pdfHazir = true;

		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
		} catch (IOException e) {
			Log.e("PDFCreator", "ioException:" + e);
		} finally {
			// Runs even after a failure, so the document is closed and the output stream released.
			doc.close();

			// The viewer Intent uses a file URI for the path written above. When no installed app
			// handles PDF, a toast is shown instead.
			if (pdfHazir) {
				Uri path = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/BSLOGO/Ekstre.pdf"));
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(path, "application/pdf");
				pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				try {
					startActivity(pdfIntent);
				} catch (ActivityNotFoundException E) {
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
	 * Lists v_gecen_array with a dismiss button. Both due-date tasks call it after replacing that
	 * list.
	 */
	public void dialogvade(String durum) {
		final Dialog hesap_dialog = new Dialog(cardsj_tahsilat.this);
		hesap_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hesap_dialog.setContentView(R.layout.vade_dialog);

		Button iptal = (Button) hesap_dialog.findViewById(R.id.tarih_);
		v_item_list = (ListView) hesap_dialog
				.findViewById(R.id.extre_dialog_listview);
		v_item_list.setClipToPadding(false);

		v_item = new vade_item_adapter(getApplicationContext());
		v_item_list.setAdapter(v_item);

		iptal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hesap_dialog.dismiss();
			}
		});

		hesap_dialog.show();
	}

	// cari bilgilerini gösterir
	private void cari_goster(String gelen_code) {
		// Shows the local CARILER record whose CODE matches under LIKE. The message is overwritten
		// for each matching row, so the last match is shown. With no match, the alert opens empty.
		AlertDialog alertDialog = new AlertDialog.Builder(cardsj_tahsilat.this)
				.create();

		SQLiteDatabase db = database.getReadableDatabase();

		Cursor okunanlarcari = db.rawQuery(
				"select * from CARILER WHERE "
						+ "CODE like ?", new String[] { gelen_code.toString() });
		while (okunanlarcari.moveToNext()) {
			alertDialog.setMessage("CARİ ADI:-----------"
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("DEFINITION_"))
							.toString()
					+ "\n"
					+ "TC NO:--------------"
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("TCKNO")).toString()
					+ "\n"
					+ "VERGİ DAİRESİ:------"
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("TAXOFFICE"))
							.toString()
					+ "\n"
					+ "VERGİ NO:-----------"
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("TAXNR")).toString()
					+ "\n"
					+ "PLASİYER:-----------"
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("SPECODE")).toString()
					+ "\n"
					+ "ADRES:--------------"
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("ADDR1")).toString()
					+ " "
					+ okunanlarcari.getString(
							okunanlarcari.getColumnIndex("ADDR2")).toString());
		}
		okunanlarcari.close();
		alertDialog.show();
	}

	/**
	 * Shows tig_array rows with BORC, ALACAK and BAKIYE formatted as amounts. The adapter reads
	 * the field on each call, so wcf_tig can swap in a new list before attaching it.
	 */
	class tig_item_adapter extends BaseAdapter {
		private Context mContext;

		public tig_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return tig_array.size();
		}

		@Override
		public Object getItem(int position) {
			return tig_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Reuses convertView when the list offers one; otherwise inflates a new row view.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.card_tig_item, null);
				}
				TextView kod = (TextView) convertView
						.findViewById(R.id.tig_kodu_tv);
				TextView borc = (TextView) convertView
						.findViewById(R.id.tig_borc_tv);
				TextView alacak = (TextView) convertView
						.findViewById(R.id.tig_alacak_tv);
				TextView bakiye = (TextView) convertView
						.findViewById(R.id.tig_bakiye_tv);
				// If a value fails to parse, the catch skips the remaining setText calls. A
				// recycled row can then still show the previous row's text in those views; the
				// other adapters behave the same way.
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				kod.setText(tig_array.get(position).get("TIG_KODU").toString());
				borc.setText(fiyat_format.format(Double.valueOf(tig_array.get(
						position).get("BORC").toString())));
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
	 * Invoice-line rows from extre_fat_ay_array for the fis dialog, with item code, name, unit,
	 * quantity, and price and total formatted as amounts.
	 */
	class fis_item_adapter extends BaseAdapter {
		private Context mContext;

		public fis_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return extre_fat_ay_array.size();
		}

		@Override
		public Object getItem(int position) {
			return extre_fat_ay_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater
							.inflate(R.layout.cari_fis_item, null);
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
				fiyat.setText(fiyat_format.format(Double.valueOf(extre_fat_ay_array
						.get(position).get("fiyat").toString())));
				tutar.setText(fiyat_format.format(Double.valueOf(extre_fat_ay_array
						.get(position).get("tutar").toString())));
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Cheque and note rows from extre_cek_ay_array for the cs dialog: issue date, due date,
	 * portfolio number and formatted amount.
	 */
	class cs_item_adapter extends BaseAdapter {
		private Context mContext;

		public cs_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return extre_cek_ay_array.size();
		}

		@Override
		public Object getItem(int position) {
			return extre_cek_ay_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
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
				tanzim_t.setText(extre_cek_ay_array.get(position)
						.get("TanzimT").toString());
				vade.setText(extre_cek_ay_array.get(position).get("Vade")
						.toString());
				portfoy.setText(extre_cek_ay_array.get(position).get("Portfoyno")
						.toString());
				tutar.setText(fiyat_format.format(Double.valueOf(extre_cek_ay_array
						.get(position).get("Tutar").toString())));

			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Per-code totals from byd_array: overdue, not-overdue and overall amounts, each formatted.
	 */
	class byd_item_adapter extends BaseAdapter {
		private Context mContext;

		public byd_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return byd_array.size();
		}

		@Override
		public Object getItem(int position) {
			return byd_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.card_byd_item, null);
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
				gecikmis.setText(fiyat_format.format(Double.valueOf(byd_array
						.get(position).get("GECIKMIS").toString())));
				gecikmemis.setText(fiyat_format.format(Double.valueOf(byd_array
						.get(position).get("GECIKMEMIS").toString())));
				toplam.setText(fiyat_format.format(Double.valueOf(byd_array
						.get(position).get("TOPLAM").toString())));
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Second link of the startup chain. It loads distinct SPECODE2 values into ozelcode2_array,
	 * then starts wcf_cariler. Like ozelcode_select, it filters with kosul, the CARD1WHERE text.
	 */
	public class ozelcode2_select extends AsyncTask<String, Void, Void> {

		/**
		 * Raw JSON text of the response. It is set to empty before the call, so a failed call
		 * makes the parse below throw and add nothing.
		 */
		String sonuc;
		/**
		 * Created when the task object is built, which must happen on the UI thread because it
		 * constructs a dialog.
		 */
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		/**
		 * Runs on the UI thread. It binds the filled suggestion list to a new adapter, then hands
		 * over to wcf_cariler. The progress dialog is dismissed after the try, so it closes even
		 * if the rebind fails.
		 */
		protected void onPostExecute(Void result) {
			try {

				// Looked up again because the view reference from onCreate is a local there.
				AutoCompleteTextView ozelcode2_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod2_aet_);

				ArrayAdapter<String> ozelcode2_adapter = new ArrayAdapter<String>(
						cardsj_tahsilat.this,
						android.R.layout.simple_list_item_2,
						android.R.id.text1, ozelcode2_array);

				ozelcode2_aet.setThreshold(1);
				ozelcode2_aet.setAdapter(ozelcode2_adapter);

				// Starting the main list load here keeps the three startup queries one after
				// another on the UI side.
				new wcf_cariler().execute();

			} catch (Exception e) {
				Log.e("Hata-2 AJANDA", e.toString());
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("OzelKod Bilgileri Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			sonuc = "";
			try {

				// Endpoint URL. A null server makes this throw; the outer catch logs it and sonuc
				// stays empty.
				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				// The crypto value is the MD5 of today's date in dd.MM.yyyy form, written as
				// uppercase hex, so it changes once per day. The date text is plain ASCII, so the
				// default charset used by getBytes gives the same bytes everywhere.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
					for (int j = 0; j < messageDigest.length; j++) {
						// Masking with 0xFF turns the signed byte into 0..255 before it is split
						// into two hex digits. For example, byte 0xA7 gives v=167, v>>>4=10 ('A')
						// and v&0x0F=7 ('7'). A 16-byte digest yields 32 characters.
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
				// The whole query is sent as a text parameter and run by the service. kosul is
				// appended as the entire WHERE clause.
				parametreinvoicelist
						.setValue("select distinct(SPECODE2) from ["
								+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu) + "].[dbo].LG_"
								+ firmakodu.toString()
								+ "_CLCARD CLCARD where   " + kosul.toString()
								+ "   ");
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				// SOAP 1.1 envelope carrying the two string properties named crypto and sqlquery.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				// dotNet mode makes ksoap2 serialize the request the way a .NET SOAP service
				// expects its parameters.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				// With debug on, the transport keeps request and response dumps for inspection.
				androidHttpTransport.debug = true;

				try {

					androidHttpTransport.call(SOAP_ACTION, envelope);
					// The response is read as JSON text. Call failures are only printed, leaving
					// sonuc empty.
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}

			try {

				// Appends each SPECODE2 value in response order without clearing, so values from
				// earlier runs stay in the list.
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					ozelcode2_array.add(cson.getString("SPECODE2"));
				}

			} catch (Exception e) {
				Log.e("Hata", e.toString());
			}

			return null;
		}
	}

	/**
	 * First link of the startup chain. It loads distinct SPECODE values for customers matching
	 * kosul into ozelcode_array, then starts ozelcode2_select from onPostExecute.
	 */
	public class ozelcode_select extends AsyncTask<String, Void, Void> {

		String sonuc;
		String text;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		/**
		 * Rebinds the first special-code field to a new adapter over the filled list, then starts
		 * ozelcode2_select.
		 */
		protected void onPostExecute(Void result) {
			try {

				AutoCompleteTextView ozelcode_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod_aet_);

				ArrayAdapter<String> ozelcode_adapter = new ArrayAdapter<String>(
						cardsj_tahsilat.this,
						android.R.layout.simple_list_item_2,
						android.R.id.text1, ozelcode_array);

				ozelcode_aet.setThreshold(1);
				ozelcode_aet.setAdapter(ozelcode_adapter);

				// Starting the next task here rather than in onCreate keeps the queries running
				// one after another.
				new ozelcode2_select().execute();

			} catch (Exception e) {
				Log.e("Hata-2 AJANDA", e.toString());
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("OzelKod Bilgileri Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Same request building and hashing as ozelcode2_select; only the selected column and
			// the target list differ.
			sonuc = "";
			try {

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametreinvoicelist.setValue("select distinct(SPECODE) from ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu) + "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_CLCARD CLCARD where   " + kosul.toString()
						+ "   ");
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}

			try {

				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					ozelcode_array.add(cson.getString("SPECODE"));
				}

			} catch (Exception e) {
				Log.e("Hata", e.toString());
			}

			return null;
		}
	}

	// ekstre_cek_item gösterimi için adapter
	class extre_cek_item_adapter extends BaseAdapter {
		/**
		 * Shows extre_cek_ay_array in the extre_ayrinti_cek dialog, reusing view ids named after
		 * invoice fields. Portfolio number, issue date, debtor, due date and amount go to
		 * mal_kod_tv, aciklama_tv, Birim_tv, Miktar_tv and fiyat_tv.
		 */
		private Context mContext;

		public extre_cek_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return extre_cek_ay_array.size();
		}

		@Override
		public Object getItem(int position) {
			return extre_cek_ay_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.extra_cek_dialog_item, null);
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
				birim_tv.setText(extre_cek_ay_array.get(position)
						.get("Borclu").toString());
				miktar_tv.setText(extre_cek_ay_array.get(position).get("Vade")
						.toString());
				fiyat_tv.setText(fiyat_format.format(Double.valueOf(extre_cek_ay_array
						.get(position).get("Tutar").toString())));
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	// extre fat item gösterimi için adapter
	class extre_fat_item_adapter extends BaseAdapter {
		/**
		 * Shows extre_fat_ay_array rows in the extre_ayrinti_fat dialog, with price and total
		 * formatted as amounts.
		 */
		private Context mContext;

		public extre_fat_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return extre_fat_ay_array.size();
		}

		@Override
		public Object getItem(int position) {
			return extre_fat_ay_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.extra_fat_dialog_item, null);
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
				urun_adi.setText(extre_fat_ay_array.get(position).get("aciklama")
						.toString());
				birim_tv.setText(extre_fat_ay_array.get(position).get("Birim")
						.toString());
				miktar_tv.setText(extre_fat_ay_array.get(position).get("Miktar")
						.toString());
				fiyat_tv.setText(fiyat_format.format(Double.valueOf(extre_fat_ay_array
						.get(position).get("fiyat").toString())));
				tutar_tv.setText(fiyat_format.format(Double.valueOf(extre_fat_ay_array
						.get(position).get("tutar").toString())));
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	// ayrinti fatura
	public class wcf_extre_ayrinti_mod4_thereed extends
			AsyncTask<String, Void, Void> {

		/**
		 * Loads the lines of one invoice into extre_fat_ay_array, with params[0] as the invoice
		 * reference, then shows them through fis_item in the fis dialog.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		/**
		 * Attaching the adapter only now makes the list read the completed array. fis_list and
		 * fis_item are whatever fis_hareket last assigned.
		 */
		protected void onPostExecute(Void result) {
			fis_list.setAdapter(fis_item);
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Selects the invoice's non-cancelled lines with LINETYPE 0, joined to item code, item
		 * name and unit code. Price is the gross total divided by quantity: VATMATRAH 100, VATAMNT
		 * 18 and AMOUNT 4 give tutar 118 and fiyat 29.5.
		 */
		@Override
		protected Void doInBackground(String... params) {

			try {

				// -------Değerler----------
				String sqlstr = "SELECT [mal_kod]=ITEMS.CODE,[aciklama]=ITEMS.NAME,Birim=UNITSETL.CODE,Miktar=STLINE.AMOUNT,fiyat=(VATMATRAH+VATAMNT)/AMOUNT,tutar=VATMATRAH+VATAMNT FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_STLINE STLINE LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_INVOICE INVOICE ON INVOICE.LOGICALREF=STLINE.INVOICEREF LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_ITEMS ITEMS ON ITEMS.LOGICALREF=STLINE.STOCKREF LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_UNITSETL UNITSETL ON UNITSETL.LOGICALREF=STLINE.UOMREF WHERE STLINE.LINETYPE=0 AND STLINE.CANCELLED=0 AND INVOICE.LOGICALREF='"
						+ params[0] + "'";

				// ------------------

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			try {

				// The list is replaced before parsing, so a failed call leaves the dialog empty
				// instead of showing the previous invoice's lines.
				extre_fat_ay_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);

				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);

					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("mal_kod", cson.getString("mal_kod"));
					map.put("aciklama", cson.getString("aciklama"));
					map.put("Birim", cson.getString("Birim"));
					map.put("Miktar", cson.getString("Miktar"));
					map.put("fiyat", cson.getString("fiyat"));
					map.put("tutar", cson.getString("tutar"));

					extre_fat_ay_array.add(map);
				}

			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}

			return null;
		}
	}

	// ayrinti çek senet
	public class wcf_extre_ayrinti_thereed extends
			AsyncTask<String, Void, Void> {

		/**
		 * Loads the cheque and note cards of one roll into extre_cek_ay_array, with params[0] as
		 * the roll reference, then shows them through cs_item in the cs dialog.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			cs_list.setAdapter(cs_item);
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		/**
		 * Joins CSCARD through CSTRANS to CSROLL and keeps the cards whose roll matches. TanzimT
		 * is the roll date. The tabs inside the string are plain whitespace to SQL.
		 */
		@Override
		protected Void doInBackground(String... params) {

			try {

				// -------Değerler----------

				String sqlstr = "\tSELECT\tPortfoyno=CSCARD.PORTFOYNO,\tTanzim"
						+ "T=CSROLL.DATE_,\tBorclu=CSCARD.OWING,Vade=CSCARD.DUEDATE, Tutar=CSCARD.AMOUNT FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CSCARD CSCARD \tLEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CSTRANS CSTRANS ON CSTRANS.CSREF=CSCARD.LOGICALREF\tLEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CSROLL CSROLL ON CSROLL.LOGICALREF=CSTRANS.ROLLREF \tWHERE CSROLL.LOGICALREF='"
						+ params[0] + "'";

				// ------------------

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			try {

				// Replaced before parsing, for the same reason as in the invoice-line task.
				extre_cek_ay_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);

				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);

					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("Portfoyno", cson.getString("Portfoyno"));
					map.put("TanzimT", cson.getString("TanzimT"));
					map.put("Borclu", cson.getString("Borclu"));
					map.put("Vade", cson.getString("Vade"));
					map.put("Tutar", cson.getString("Tutar"));

					extre_cek_ay_array.add(map);

				}

			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}

			return null;
		}
	}

	// ekstre satırlarının çek senet ve fatura ayrıntıları
	public class wcf_ayrinti extends AsyncTask<String, Void, Void> {

		/**
		 * Fetches detail lines for every statement row, one request per row in sequence, and
		 * stores them as display strings in ayrinti_array. onPostExecute then opens the statement
		 * dialog, so the dialog and its PDF include the details.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		/**
		 * Opening the dialog here, after all details have arrived, is what lets ekstre_pdf find
		 * them.
		 */
		protected void onPostExecute(Void result) {
			extre(unvan_);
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

				// A new list on each run, so details from an earlier statement do not mix in.
				ayrinti_array = new ArrayList<HashMap<String, Object>>();

				for (int k = 0; k < extre_array.size(); k++) {
					String sqlstr = "";
					// Reset for each row, so a failed call cannot reuse the previous row's
					// response.
					sonuc = "";

					// Module 6 rows are queried as cheque rolls and module 4 rows as invoices.
					// Other rows keep an empty query, and their responses are ignored because
					// neither parse branch below matches.
					if (extre_array.get(k).get("MODULENR").toString()
							.equals("6")) {
						sqlstr = "\tSELECT\tPortfoyno=CSCARD.PORTFOYNO,\tTanzim"
								+ "T=CSROLL.DATE_,\tBorclu=CSCARD.OWING,Vade=CSCARD.DUEDATE, Tutar=CSCARD.AMOUNT FROM ["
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
								+ extre_array.get(k).get("SOURCEFREF")
										.toString() + "'";

					} else if (extre_array.get(k).get("MODULENR")
							.toString().equals("4")) {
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
								+ extre_array.get(k).get("SOURCEFREF")
										.toString() + "'";
					}

					String URL = "http://" + server.toString()
							+ "/LogoTransferService/service";
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					String s = dateFormat.format(c.getTime());

					final char[] hexArray = "0123456789ABCDEF".toCharArray();
					String crypto = "";
					try {
						MessageDigest digest = MessageDigest
								.getInstance("MD5");
						digest.update(s.getBytes());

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
					parametrecrypto.setValue(crypto.toString());
					parametrecrypto.type = PropertyInfo.STRING_CLASS;

					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name = "sqlquery";
					parametreinvoicelist.setValue(sqlstr.toString());
					parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

					// harhangi bir parametre eklendiğinde değerlendirip kontrol
					// edilmeli.
					String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
					String METHOD_NAME = "GetSqlDataJson";
					String NAMESPACE = "http://LogoTransferService";

					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					try {
						DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
						if (extre_array.get(k).get("MODULENR")
								.toString().equals("6")) {
							JSONArray jArr = new JSONArray(sonuc);
							for (int j = 0; j < jArr.length(); j++) {
								JSONObject cson = jArr.getJSONObject(j);

								HashMap<String, Object> map = new HashMap<String, Object>();

								// Builds one text line per cheque. An amount of 1500 appears as
								// Tutar:1,500.00 with English symbols.
								map.put(
										"AYRINTI",
										"PortföyNo:"
												+ cson.getString("Portfoyno")
												+ " TanzimT:"
												+ cson.getString("TanzimT")
												+ " Vade:"
												+ cson.getString("Vade")
												+ " Tutar:"
												+ fiyat_format.format(Double.valueOf(cson.getString("Tutar"))));
								// REF ties the line to its statement row by SOURCEFREF; ekstre_pdf
								// matches on it.
								map.put(
										"REF",
										extre_array
												.get(k)
												.get("SOURCEFREF")
												.toString());
								ayrinti_array.add(map);

							}
						} else if (extre_array.get(k).get("MODULENR")
								.toString().equals("4")) {
							JSONArray jArr = new JSONArray(sonuc);
							for (int j = 0; j < jArr.length(); j++) {
								JSONObject cson = jArr.getJSONObject(j);

								HashMap<String, Object> map = new HashMap<String, Object>();

								// Invoice lines keep the item name, unit, quantity, formatted
								// price and formatted total.
								map.put("AYRINTI", "Malz.Adı:"
										+ cson.getString("aciklama") + " Birim:"
										+ cson.getString("Birim") + " Miktar:"
										+ cson.getString("Miktar") + " Fiyat:"
										+ fiyat_format.format(Double.valueOf(cson.getString("fiyat")))
										+ " Tutar:" + fiyat_format.format(Double.valueOf(cson.getString("tutar"))));

								map.put(
										"REF",
										extre_array
												.get(k)
												.get("SOURCEFREF")
												.toString());
								ayrinti_array.add(map);

							}
						}
					} catch (Exception e) {
						// A parse failure is logged per row and the loop moves on to the next
						// statement row.
						Log.e("Hata-2 Cari Card", e.toString());
					}

				}

			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	// extre
	public class wcf_extre_thereed extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs the statement procedure for the chosen customer and date range, builds extre_array
		 * with a running balance, then starts wcf_ayrinti.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		/**
		 * Parses on the UI thread. BAKIYE accumulates BORC minus ALACAK in server order: rows
		 * (100, 0), (0, 30) and (50, 0) give 100.0, 70.0 and 120.0. The value is stored as Double
		 * text and parsed again by the adapter and the PDF.
		 */
		protected void onPostExecute(Void result) {
			try {
				extre_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				double bakiye_ = 0;
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("TARIH", cson.getString("TARIH"));
					map.put("MODULENR", cson.getString("MODULENR"));
					map.put("SOURCEFREF", cson.getString("SOURCEFREF"));
					map.put("FISTURU", cson.getString("FISTURU"));
					map.put("FISNO", cson.getString("FISNO"));
					map.put("CARIUNVAN", cson.getString("CARIUNVAN"));
					map.put("BORC", cson.getString("BORC"));
					map.put("ALACAK", cson.getString("ALACAK"));
					map.put("TIG", cson.getString("Tig"));

					// Overwritten for each row, so the last row's title is kept. An empty result
					// leaves the previous title.
					unvan_ = cson.getString("CARIUNVAN");

					double borc_ = Double.valueOf(cson.getString("BORC").toString());
					double alacak_ = Double.valueOf(cson.getString("ALACAK").toString());

					double satir_bakiye = borc_ - alacak_;

					bakiye_ = bakiye_ + satir_bakiye;

					map.put("BAKIYE", Double.valueOf(bakiye_).toString());
					extre_array.add(map);
				}

				// Started only after a full parse. A parse failure leaves a partial list, and the
				// statement list dialog does not open.
				new wcf_ayrinti().execute();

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

		/**
		 * Calls BS_CARIEXTRE_<company> in the remote database with start date, end date and
		 * customer code as quoted strings. A null secilicardlogref or date throws here and is
		 * logged, leaving sonuc null, so the parse in onPostExecute throws and is logged too.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				// -------Değerler----------
				String sqlstr = "EXEC ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].BS_CARIEXTRE_" + firmakodu.toString() + " '"
						+ tarih1sql.toString() + "','" + tarih2sql.toString()
						+ "','" + secilicardlogref.toString() + "'";

				// ------------------

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	// extre item gösterimi
	class extre_item_adapter extends BaseAdapter {
		/**
		 * Shows extre_array rows. Each row's ayrinti area opens cheque details for module 6 and
		 * invoice lines for module 4; for other modules it does nothing.
		 */
		private Context mContext;
		double bakiye_ = 0.0;

		public extre_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return extre_array.size();
		}

		@Override
		public Object getItem(int position) {
			return extre_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.card_ekstre_item, null);
				}
				TextView tarih = (TextView) convertView
						.findViewById(R.id.ek_tarih_tv);
				TextView fisturu = (TextView) convertView
						.findViewById(R.id.ek_fis_turu_tv);
				TextView alcak = (TextView) convertView
						.findViewById(R.id.ek_alacak_tv);
				TextView borc = (TextView) convertView
						.findViewById(R.id.ek_borc_tv);
				TextView bakiye_tv = (TextView) convertView
						.findViewById(R.id.ek_bakiye_tv);
				TextView fis_no = (TextView) convertView
						.findViewById(R.id.ek_fis_no_tv);
				TextView tig = (TextView) convertView
						.findViewById(R.id.ek_tig_kodu_tv);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				tarih.setText(extre_array.get(position).get("TARIH")
						.toString());
				fisturu.setText(extre_array.get(position).get("FISTURU")
						.toString());
				fis_no.setText(extre_array.get(position).get("FISNO")
						.toString());

				tig.setText(extre_array.get(position).get("TIG")
						.toString());

				double bakiyerr = Double.valueOf(extre_array.get(
						position).get("BORC").toString());
				double bakiyerr_alacak = Double.valueOf(extre_array
						.get(position).get("ALACAK").toString());

				alcak.setText(fiyat_format.format(Double.valueOf(extre_array.get(
						position).get("ALACAK").toString())));

				borc.setText(fiyat_format.format(Double.valueOf(extre_array.get(
						position).get("BORC").toString())));

				// BAKIYE is read from the data rather than summed here, because getView runs in
				// any order as the list scrolls.
				bakiye_tv.setText(fiyat_format.format(Double.valueOf(extre_array
						.get(position).get("BAKIYE").toString())));

				final LinearLayout ayrinti = (LinearLayout) convertView.findViewById(R.id.ek_ayrinti_ln);
				// The listener is reset on each getView call, so a recycled row always opens the
				// details for the position it now shows.
				ayrinti.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (extre_array.get(position).get("MODULENR").toString().equals("6")) {
							cs_hareket("", position);
						} else if (extre_array.get(position).get("MODULENR").toString().equals("4")) {
							fis_hareket("", position);
						}

					}
				});

			} catch (Exception e) {
			}
			return convertView;
		}
	}

	// kapanmamis
	public class wcf_kapanmamis extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads unpaid, non-cancelled payment-plan lines with SIGN 1 for the customer whose
		 * CLCARD.CODE equals secilicardlogref, then opens the open-items dialog.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			try {
				k_gecen_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("Fisturu", cson.getString("Fisturu"));
					map.put("Tutar", cson.getString("Tutar"));
					try {
						// Keeps the first ten characters of the date text, the date part of a
						// timestamp string. A shorter value makes substring throw, and the full
						// text is kept instead.
						map.put("IslemT", (cson.getString("IslemT")
								.toString()).substring(0, 10));
					} catch (Exception e) {
						map.put("IslemT", (cson.getString("IslemT").toString()));
					}

					k_gecen_array.add(map);

				}
				// Opens the dialog only after the list has been replaced. With no rows, it still
				// opens, empty.
				dialogkapanmamis(durum);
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

		/**
		 * The query returns TRCODE, PROCDATE and TOTAL renamed as Fisturu, IslemT and Tutar,
		 * matching the keys read in onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				// -------Değerler----------
				String sqlstr = " select\tFisturu=TRCODE,\tIslemT=PROCDATE,Tutar=TOTAL\t\tFROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_PAYTRANS PAYTRANS,["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_CLCARD CLCARD WHERE CLCARD.CODE='"
						+ secilicardlogref.toString()
						+ "' AND SIGN=1 AND CANCELLED=0 AND PAID=0 AND CLCARD.LOGICALREF=PAYTRANS.CARDREF";

				// ------------------

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	// kapanmamis item gösterme
	class k_item_adapter extends BaseAdapter {
		/**
		 * Shows k_gecen_array rows: entry type, formatted amount and date, written into the views
		 * with ids extre_borc, extre_cariunvan and extre_alacak.
		 */
		private Context mContext;

		public k_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return k_gecen_array.size();
		}

		@Override
		public Object getItem(int position) {
			return k_gecen_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.kapanmamis_dialog_item,
							null);
				}
				TextView fisturu = (TextView) convertView
						.findViewById(R.id.extre_borc);
				TextView tutar = (TextView) convertView
						.findViewById(R.id.extre_cariunvan);
				TextView tarih = (TextView) convertView
						.findViewById(R.id.extre_alacak);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				fisturu.setText(k_gecen_array.get(position).get("Fisturu")
						.toString());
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

	// vade item gösterimi
	class vade_item_adapter extends BaseAdapter {
		/**
		 * Shows due-date groups from v_gecen_array as a formatted amount and a date.
		 */
		private Context mContext;

		public vade_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return v_gecen_array.size();
		}

		@Override
		public Object getItem(int position) {
			return v_gecen_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.vade_dialog_item, null);
				}
				TextView fiyat = (TextView) convertView
						.findViewById(R.id.urun_fiyat_tv);
				TextView tarih = (TextView) convertView
						.findViewById(R.id.v_tarihi_tv);
				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");

				fiyat.setText(fiyat_format.format(Double.valueOf(v_gecen_array.get(position).get("fiyati").toString())));
				tarih.setText(v_gecen_array.get(position).get("tarih").toString());

			} catch (Exception e) {
			}
			return convertView;
		}
	}

	// vadesi gelmeyenler
	public class wcf_vadesi_gelmeyen extends AsyncTask<Void, Void, Void> {
		/**
		 * Sums the remaining KALAN per group code and due date from the Tefat_<company> table for
		 * rows with fark >= 0, ordered by due date, then opens the due-date dialog.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		/**
		 * Key names change on the way in: Grupkodu becomes grupkodu, fiyat becomes fiyati, and
		 * Vade_Tarihi becomes tarih, cut to its first ten characters when long enough.
		 */
		protected void onPostExecute(Void result) {
			try {
				v_gecen_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("grupkodu", cson.getString("Grupkodu"));
					map.put("fiyati", cson.getString("fiyat"));
					try {
						map.put("tarih", (cson.getString("Vade_Tarihi")
								.toString()).substring(0, 10));
					} catch (Exception e) {
						map.put("tarih",
								(cson.getString("Vade_Tarihi").toString()));
					}

					v_gecen_array.add(map);

				}
				dialogvade(durum);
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
		protected Void doInBackground(Void... params) {
			try {

				// -------Değerler----------
				String sqlstr = "SELECT "
						+ "Vade_Tarihi ,Grupkodu,SUM(KALAN) as fiyat FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].Tefat_" + firmakodu.toString() + "   "
						+ "WHERE Cari_Kodu='" + secilicardlogref
						+ "' and fark>=0 GROUP BY   Grupkodu,Vade_Tarihi Order BY   Vade_Tarihi ";

				// ------------------

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol
				// edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

	// vadesi geçenler
	public class wcf_vadesi_gecen extends AsyncTask<Void, Void, Void> {
		/**
		 * Works like wcf_vadesi_gelmeyen but selects fark <= 0, so rows with fark equal to 0 fall
		 * into both lists. Request building has no surrounding try here, so only the network
		 * call's failures are caught.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			try {
				v_gecen_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("grupkodu", cson.getString("Grupkodu"));
					map.put("fiyati", cson.getString("fiyat"));
					try {
						map.put("tarih", (cson.getString("Vade_Tarihi")
								.toString()).substring(0, 10));
					} catch (Exception e) {
						map.put("tarih",
								(cson.getString("Vade_Tarihi").toString()));
					}

					v_gecen_array.add(map);

				}
				dialogvade(durum);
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
		protected Void doInBackground(Void... params) {

			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());

			final char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(s.getBytes());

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
			parametrecrypto.setValue(crypto.toString());
			parametrecrypto.type = PropertyInfo.STRING_CLASS;

			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.name = "sqlquery";
			parametreinvoicelist
					.setValue(" SELECT Vade_Tarihi ,Grupkodu,"
							+ "SUM(KALAN) as fiyat FROM ["
							+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
							+ "].[dbo].Tefat_"
							+ firmakodu.toString()
							+ "  WHERE Cari_Kodu='"
							+ secilicardlogref
							+ "' and fark<=0 GROUP BY   Grupkodu,"
							+ " Vade_Tarihi Order BY   Vade_Tarihi ");
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			// harhangi bir parametre eklendiğinde değerlendirip kontrol edilmeli.
			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
			String METHOD_NAME = "GetSqlDataJson";
			String NAMESPACE = "http://LogoTransferService";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

				androidHttpTransport.call(SOAP_ACTION, envelope);
				sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	// tig sel
	public class wcf_tig extends AsyncTask<String, Void, Void> {
		/**
		 * Sums BORC, ALACAK and BAKIYE per TIG_KODU for customers whose CARI_KODU matches
		 * params[0] under LIKE, then attaches tig_item to tig_list.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			try {
				tig_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("TIG_KODU", cson.getString("TIG_KODU"));
					map.put("BAKIYE", cson.getString("BAKIYE"));
					map.put("ALACAK", cson.getString("ALACAK"));
					map.put("BORC", cson.getString("BORC"));
					tig_array.add(map);

				}
				// tig_list and tig_item are the ones most recently created by tig_hareket.
				tig_list.setAdapter(tig_item);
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

			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());

			final char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(s.getBytes());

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
			parametrecrypto.setValue(crypto.toString());
			parametrecrypto.type = PropertyInfo.STRING_CLASS;

			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.name = "sqlquery";
			parametreinvoicelist
					.setValue("\n"
							+ "select TIG_KODU,SUM(BORC) as BORC ,"
							+ "SUM(ALACAK) AS ALACAK ,SUM(BAKIYE) AS BAKIYE  FROM ["
							+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
							+ "].dbo.LV_"
							+ firmakodu.toString()
							+ "_01_TRDGRP where "
							+ "CARI_KODU LIKE '"
							+ params[0].toString()
							+ "'"
							+ "   group by TIG_KODU  "
							+ "\n "
							+ "");
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			// harhangi bir parametre eklendiğinde değerlendirip kontrol edilmeli.
			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
			String METHOD_NAME = "GetSqlDataJson";
			String NAMESPACE = "http://LogoTransferService";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

				androidHttpTransport.call(SOAP_ACTION, envelope);
				sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	// bydsel
	public class wcf_byd extends AsyncTask<String, Void, Void> {
		/**
		 * Totals per Tig from FV_<company>_TAHSILAT for params[0]. TOPLAM sums every amount,
		 * GECIKMIS only rows whose Durumu is the overdue label, and GECIKMEMIS only rows with the
		 * not-overdue label. Grouping by CARDREF and Tig gives one row per pair when the LIKE
		 * pattern matches several cards.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			try {
				byd_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("TIG", cson.getString("TIG"));
					map.put("TOPLAM", cson.getString("TOPLAM"));
					map.put("GECIKMIS", cson.getString("GECIKMIS"));
					map.put("GECIKMEMIS", cson.getString("GECIKMEMIS"));

					byd_array.add(map);

				}
				byd_list.setAdapter(byd_item);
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

			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());

			final char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(s.getBytes());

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
			parametrecrypto.setValue(crypto.toString());
			parametrecrypto.type = PropertyInfo.STRING_CLASS;

			PropertyInfo parametreinvoicelist = new PropertyInfo();
			// The value is set before the name and type. The order does not matter, since the
			// property is added to the request only afterwards.
			parametreinvoicelist
					.setValue("\tSELECT  Tig as TIG,TOPLAM=SUM(Tutar)  ,\n"
							+ "\t\t\t\t\tGECIKMIS=SUM(CASE WHEN Durumu='Gecikmiş' THEN Tutar ELSE 0 END ),\n"
							+ "\t\t\t\t\tGECIKMEMIS=SUM(CASE WHEN Durumu='Gecikmemiş' THEN Tutar ELSE 0 END )\n"
							+ "\n"
							+ "\t\t\tFROM ["
							+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
							+ "].dbo.FV_"
							+ firmakodu.toString()
							+ "_TAHSILAT WHERE CARDREF  LIKE '"
							+ params[0].toString()
							+ "'  GROUP BY CARDREF,Tig "
							+ "");
			parametreinvoicelist.name = "sqlquery";
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			// harhangi bir parametre eklendiğinde değerlendirip kontrol edilmeli.
			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
			String METHOD_NAME = "GetSqlDataJson";
			String NAMESPACE = "http://LogoTransferService";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

				androidHttpTransport.call(SOAP_ACTION, envelope);
				sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	// tic sel
	public class wcf_tic_sel extends AsyncTask<String, Void, Void> {
		/**
		 * Sends the same query text as wcf_byd for params[0], with a progress dialog shown while
		 * it runs.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			try {
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					jArr.getJSONObject(j);
				}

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

			String URL = "http://" + server.toString()
					+ "/LogoTransferService/service";
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String s = dateFormat.format(c.getTime());

			final char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(s.getBytes());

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
			parametrecrypto.setValue(crypto.toString());
			parametrecrypto.type = PropertyInfo.STRING_CLASS;

			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist
					.setValue("\tSELECT  Tig as TIG,TOPLAM=SUM(Tutar)  ,\n"
							+ "\t\t\t\t\tGECIKMIS=SUM(CASE WHEN Durumu='Gecikmiş' THEN Tutar ELSE 0 END ),\n"
							+ "\t\t\t\t\tGECIKMEMIS=SUM(CASE WHEN Durumu='Gecikmemiş' THEN Tutar ELSE 0 END )\n"
							+ "\n"
							+ "\t\t\tFROM ["
							+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
							+ "].dbo.FV_"
							+ firmakodu.toString()
							+ "_TAHSILAT WHERE CARDREF  LIKE '"
							+ params[0].toString()
							+ "'  GROUP BY CARDREF,Tig "
							+ "");
			parametreinvoicelist.name = "sqlquery";
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			// harhangi bir parametre eklendiğinde değerlendirip kontrol edilmeli.
			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
			String METHOD_NAME = "GetSqlDataJson";
			String NAMESPACE = "http://LogoTransferService";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

				androidHttpTransport.call(SOAP_ACTION, envelope);
				sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	// günlük tahsilat listesi
	class frm_item_adapter extends BaseAdapter {
		/**
		 * Shows frm_array rows as code --- detail, a formatted amount, the type and the date. The
		 * row text matches the filt_array suggestions, so the filter's exact match compares what
		 * the user sees.
		 */
		private Context mContext;
		private int v_gizle = 0;

		public frm_item_adapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return frm_array.size();
		}

		@Override
		public Object getItem(int position) {
			return frm_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.card_item_tahsilat, null);
				}
				TextView frm = (TextView) convertView
						.findViewById(R.id.frm_tv_);

				TextView Tahsilat = (TextView) convertView
						.findViewById(R.id.urun_grubu_tv_);
				TextView Tur = (TextView) convertView
						.findViewById(R.id.sip_tv_);
				TextView Tarih = (TextView) convertView
						.findViewById(R.id.irs_tv_);

				ImageView risk = (ImageView) convertView
						.findViewById(R.id.risk_img_);

				DecimalFormat fiyat_format = new DecimalFormat("#,###,##0.00");
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd.MM.yyyy");
				// Tapping the icon selects the row's customer code and loads its unpaid lines.
				// Total rows from wcf_cariler carry an empty Cari_kodu, so tapping one of them
				// queries with an empty code.
				risk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						secilicardlogref = frm_array.get(position)
								.get("Cari_kodu").toString();
						new wcf_kapanmamis().execute();
						durum = "Alacaklar = "
								+ frm_array.get(position).get("Detay")
										.toString();
					}
				});

				frm.setText(frm_array
						.get(position)
						.get("Cari_kodu")
						.toString()
						.substring(
								0,
								frm_array.get(position).get("Cari_kodu")
										.toString().length())
						+ " --- "
						+ frm_array.get(position).get("Detay").toString());

				Tahsilat.setText(fiyat_format.format(Double.valueOf(frm_array.get(position).get("Tahsilat").toString())));

				Tur.setText(frm_array.get(position).get("Tur").toString());
				Tarih.setText(frm_array.get(position)
						.get("Tarih").toString());

			} catch (Exception e) {
			}

			return convertView;
		}
	}

	// cariler
	public class wcf_cariler extends AsyncTask<Void, Void, Void> {
		/**
		 * Loads today's collections for saticikodu and fills frm_array, frm1_array and filt_array,
		 * then attaches the main adapter and a fresh suggestion adapter.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(
				cardsj_tahsilat.this);

		protected void onPostExecute(Void result) {
			try {
				// New list objects holding the same maps, so the filter can rebuild frm_array
				// without touching frm1_array. If parsing fails, frm_array is already empty, and
				// the notify in the catch clears old rows from the screen.
				frm_array = new ArrayList<HashMap<String, Object>>();
				frm1_array = new ArrayList<HashMap<String, Object>>();
				filt_array.clear();
				JSONArray jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("Cari_kodu", cson.getString("Cari_kodu"));
					
					map.put("Tur", cson.getString("Tur"));
					map.put("Detay", cson.getString("Detay"));
					map.put("Tahsilat", cson.getString("Tahsilat"));
					map.put("Tarih", cson.getString("Tarih"));
					// Inserting at j is the same as appending, since the list was cleared and j
					// counts up from 0.
					filt_array.add(j,
							cson.getString("Cari_kodu").toString()
									.substring(0, cson.getString("Cari_kodu").toString().length())
									+ " --- "
									+ cson.getString("Detay").toString());

					frm_array.add(map);
					frm1_array.add(map);
				}
				// Setting the adapter again makes the list read the new frm_array object.
				frm_item_list.setAdapter(item);
				AutoCompleteTextView aet = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1_);
				aet.setAdapter(new ArrayAdapter<String>(cardsj_tahsilat.this,
						R.layout.cari_spinner_item, R.id.item, filt_array));
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
				item.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "Veriler alınamadı.",
						Toast.LENGTH_SHORT).show();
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

		/**
		 * Builds four UNION ALL parts for today only, comparing dates through CONVERT style 104
		 * (dd.mm.yyyy). Two parts list cash lines of cash cards whose last two code characters
		 * equal saticikodu, and credit card lines (TRCODE 70) of customers whose SPECODE2 equals
		 * it. The other two add one total row per kind with an empty code; a GROUP BY over no
		 * lines yields no total row.
		 */
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {

			try {

				// -------Değerler----------

				AutoCompleteTextView ozelcode2_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod2_aet_);
				AutoCompleteTextView ozelcode_aet = (AutoCompleteTextView) findViewById(R.id.ozelkod_aet_);

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				// This one date string is both the query filter and the input to the crypto hash,
				// so both refer to the same day.
				String s = dateFormat.format(c.getTime());

				String sqlstr = "SELECT "
						+ " 'Nakit' Tur,KL.DATE_ Tarih,KL.CUSTTITLE Detay,ISNULL(CASE KL.SIGN WHEN 0 THEN KL.AMOUNT  END,0) Tahsilat,[Cari_kodu]=(SELECT KC.CODE  FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CLFLINE KLX LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_CLCARD KC ON (KC.LOGICALREF=KLX.CLIENTREF) WHERE KLX.MODULENR=10 AND KLX.SOURCEFREF=KL.LOGICALREF)"
						+ " FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_KSLINES KL "
						+ "LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_KSCARD KC ON (KC.LOGICALREF=KL.CARDREF) "
						+ "WHERE  KL.DATE_ = CONVERT(DATE,'"
						+ s
						+ "',104)and  RIGHT(KC.CODE,2)= '"
						+ saticikodu
						+ "' "
						+ "UNION ALL SELECT 'Kredi Kartı' Tur,KL.DATE_ Tarih,KC.DEFINITION_ Detay,ISNULL(CASE KL.SIGN WHEN 1 THEN KL.AMOUNT  END,0) Tahsilat,[Cari_kodu]=KC.CODE FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CLFLINE KL "
						+ "LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_CLCARD KC ON (KC.LOGICALREF=KL.CLIENTREF) WHERE  KL.DATE_ = CONVERT(DATE,'"
						+ s + "',104) AND KL.TRCODE=70 AND KC.SPECODE2='"
						+ saticikodu + "' "
						+ "UNION ALL SELECT  'Nakit Toplam' Tur,KL.DATE_ Tarih,'NAKIT TOPLAM' Detay,SUM(ISNULL(CASE KL.SIGN WHEN 0 THEN KL.AMOUNT  END,0)) Tahsilat,[Cari_kodu]='' FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_KSLINES KL LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_KSCARD KC ON (KC.LOGICALREF=KL.CARDREF)"
						+ " WHERE  KL.DATE_ = CONVERT(DATE,'"
						+ s
						+ "',104)and  RIGHT(KC.CODE,2)='"
						+ saticikodu
						+ "' "
						+ "GROUP BY KL.DATE_ UNION ALL SELECT 'Kredi Kartı Toplam' Tur,KL.DATE_ Tarih,'KREDI KARTI TOPLAM' Detay,SUM(ISNULL(CASE KL.SIGN WHEN 1 THEN KL.AMOUNT  END,0)) Tahsilat,[Cari_kodu]='' FROM ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_01_CLFLINE KL "
						+ "LEFT OUTER JOIN ["
						+ cardsj_tahsilat.LOGO_FRM_DB(firmakodu)
						+ "].[dbo].LG_"
						+ firmakodu.toString()
						+ "_CLCARD KC ON (KC.LOGICALREF=KL.CLIENTREF) WHERE  KL.DATE_ = CONVERT(DATE,'"
						+ s + "',104) AND KL.TRCODE=70 AND KC.SPECODE2='"
						+ saticikodu + "' " + "GROUP BY KL.DATE_ ";

				// ------------------

				String URL = "http://" + server.toString()
						+ "/LogoTransferService/service";

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());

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
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				// harhangi bir parametre eklendiğinde değerlendirip kontrol edilmeli.
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				String METHOD_NAME = "GetSqlDataJson";
				String NAMESPACE = "http://LogoTransferService";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

					androidHttpTransport.call(SOAP_ACTION, envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Cari Card", e.toString());
			}

			return null;
		}
	}

}
