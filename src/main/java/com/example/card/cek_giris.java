/*
 * Lets a user enter cheques for one account (cariref) and compare their amount-weighted average
 * term with six groups of open items fetched from a remote SOAP service. onCreate reads connection
 * and account values from the Intent extras, wires the views and starts wcf_sip_list. The tasks
 * then run in a chain: sip, irs, bakiye, odeme, achesap, avans. Each fills its own row list and
 * summary labels before starting the next, and the last one calls borc_hesapla. borc_hesapla adds
 * the ticked groups into one combined figure, cek_dialog lists one group's rows in a popup, and
 * the add button appends a typed cheque and recomputes the cheque summary. Every summary here is
 * sum(days × amount) / sum(amount), shown as whole days, as today plus those days, and as the
 * amount total.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that owns all the state shared by the listeners, adapters and tasks below. The inner
 * classes read its fields directly at call time rather than keeping copies, so replacing a list
 * field is enough for later readers to see new rows.
 */
public class cek_giris extends Activity{
	
	
	/**
	 * Copied from the launching Intent's extras in onCreate. server, firmakodu and cariref are
	 * read in every task's doInBackground to build the endpoint URL and the SQL text sent to it.
	 */
	String kullaniciadi,firmakodu,server,logo_db,system_db,cariref;

	/**
	 * Static so the static AYARLAR lookups below can reach it. It is assigned only in onCreate, so
	 * those helpers throw a NullPointerException if called before any instance of this Activity
	 * has been created.
	 */
	private static veritabani database;
	
	/**
	 * Currently chosen cheque date. The month is zero-based as in Calendar.MONTH and
	 * DatePicker.getMonth, so March is stored as 2.
	 */
	int cek_tarih_gun,cek_tarih_yil,cek_tarih_ay;
	/**
	 * Currently chosen due date, with the same zero-based month. Both date sets start at today in
	 * onCreate and change only when tarih_sec's confirm listener runs.
	 */
	int cek_vtarih_gun,cek_vtarih_yil,cek_vtarih_ay;
	
	/**
	 * Shows the cheques typed by the user; its rows come from girilen_cek_array through the
	 * cek_list adapter.
	 */
	private ListView girilen_cek_list;
	private cek_list cek_list_item;
	
	/**
	 * Reassigned on every tarih_sec or cek_dialog call, so each dismiss listener acts on whatever
	 * dialog the field holds when it is tapped, which is the one most recently built.
	 */
	Dialog sip_tarih_sec_dialog,cek_ayrinti_dialog;
	
	/**
	 * Row lists for the six groups. Each is replaced with a fresh list by its task's
	 * onPostExecute, not cleared in place, and every adapter and borc_hesapla read the field by
	 * name, so they see whichever list is assigned at that moment.
	 */
	ArrayList<HashMap<String, Object>> avans_cek_dialog_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> achesap_cek_dialog_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> odeme_cek_dialog_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> bakiye_cek_dialog_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> irs_cek_dialog_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> sip_cek_dialog_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Cheques added by the add button. A row holds TARIH and VADETARIH as the date button texts,
	 * TUTAR as the typed amount text and GUN as a Long day count.
	 */
	ArrayList<HashMap<String, Object>> girilen_cek_array = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Each group has its own ListView and adapter field, but cek_dialog sets all of them from the
	 * same list id inside a freshly built dialog, so they are overwritten on every popup.
	 */
	private ListView avans_dialog_list;
	private avans_cek_dialog_list avans_cek_dialog_list_item;
	
	private ListView achesap_dialog_list;
	private achesap_cek_dialog_list achesap_cek_dialog_list_item;
	
	private ListView odeme_dialog_list;
	private odeme_cek_dialog_list odeme_cek_dialog_list_item;
	
	private ListView bakiye_dialog_list;
	private bakiye_cek_dialog_list bakiye_cek_dialog_list_item;
	
	private ListView irs_dialog_list;
	private irs_cek_dialog_list irs_cek_dialog_list_item;
	
	private ListView sip_dialog_list;
    private sip_cek_dialog_list sip_cek_dialog_list_item;
        
    /**
     * Extras are read before the first task starts, because that task's background thread uses
     * server, firmakodu and cariref right away.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to define every view id looked up below; findViewById returns null for a
		// missing id and the first call on it fails.
		setContentView(R.layout.cek_giris);
		
		// Built before anything reads AYARLAR; LOGO_FRM_DB, which every task calls, depends on
		// this assignment.
		database = new veritabani(getApplicationContext());
		
		// getExtras returns null when the Intent carries no extras, so this screen needs to be
		// started with them or the next line fails.
		Bundle veriler = this.getIntent().getExtras();
		
		kullaniciadi=veriler.getString("kullaniciadi");
		firmakodu=veriler.getString("firmakodu");
		server=veriler.getString("server");
		logo_db=veriler.getString("logo_db");
		system_db=veriler.getString("system_db");
		cariref=veriler.getString("cariref");
		
		final Button cek_ekle_btn = (Button)findViewById(R.id.cek_ekle_btn);
		final Button cek_tarih_btn = (Button)findViewById(R.id.cek_tarih_btn);
		final Button cek_vade_tarih_btn = (Button)findViewById(R.id.cek_vade_tarih_btn);
		
		// Amount input. Its text is stored unparsed in TUTAR and parsed later with Double.valueOf
		// in the summary loop, so it has to be a plain decimal number with a dot, such as 1500.5.
		final EditText cek_tutar = (EditText)findViewById(R.id.tutar_et);
		
		// Tapping a group's row opens cek_dialog with that group's code: 1 sip, 2 irs, 3 bakiye, 4
		// odeme, 5 achesap, 6 avans. The same six groups appear in borc_hesapla and the task
		// chain.
		LinearLayout siparis_ln = (LinearLayout)findViewById(R.id.cek_item_siparis_ln);
		LinearLayout irs_ln = (LinearLayout)findViewById(R.id.irs_ln);
		LinearLayout bakiye_ln = (LinearLayout)findViewById(R.id.bakiye_ln);
		LinearLayout odeme_ln = (LinearLayout)findViewById(R.id.odeme_ln);
		LinearLayout achesap_ln = (LinearLayout)findViewById(R.id.achesap_ln);
		LinearLayout avans_ln = (LinearLayout)findViewById(R.id.avans_ln);
		
		// Starts the fetch chain. The first five tasks each start the next from their
		// onPostExecute, so the six requests run one after another, not in parallel. The listeners
		// below are attached right after this, so a group opened before its task finishes shows an
		// empty list.
		new wcf_sip_list().execute();
		
		
		siparis_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_dialog(1);
			}
		});
		
		irs_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_dialog(2);
			}
		});
		
		bakiye_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_dialog(3);
			}
		});
		
		odeme_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_dialog(4);
			}
		});
		
		achesap_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_dialog(5);
			}
		});
		
		avans_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_dialog(6);
			}
		});
		
		
		
		// Each checkbox adds or removes one group in the combined figure. Any toggle recomputes
		// everything from the current lists; nothing is added to or subtracted from a previous
		// result.
		final CheckBox sip_check = (CheckBox)findViewById(R.id.sip_check);
		final CheckBox irs_check = (CheckBox)findViewById(R.id.irs_check);
		final CheckBox bakiye_check = (CheckBox)findViewById(R.id.bakiye_check);
		final CheckBox odeme_check = (CheckBox)findViewById(R.id.odeme_check);
		final CheckBox ahesap_check = (CheckBox)findViewById(R.id.ahesap_check);
		final CheckBox avans_check = (CheckBox)findViewById(R.id.avans_check);
		
		
		sip_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Before the chain has filled a group, that group's list is empty and contributes
				// nothing to either sum.
				borc_hesapla();
			}
		});
	
		irs_check.setOnCheckedChangeListener(new OnCheckedChangeListener() { 
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				borc_hesapla();
			}
		});
		
		bakiye_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				borc_hesapla();
			}			
		});
		
		odeme_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				borc_hesapla();
			}
		});
		
		ahesap_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				borc_hesapla();
			}
		});
	
		avans_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				borc_hesapla();
			}
			
			
		});
		
		//tarihler
		
		DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		
		// Both dates start at today. The buttons show dd-MM-yyyy, the same pattern the add
		// button's loop uses to parse the text back.
		Calendar cal = Calendar.getInstance();
		cek_tarih_yil=cal.get(Calendar.YEAR);
		cek_tarih_ay=cal.get(Calendar.MONTH);
		cek_tarih_gun=cal.get(Calendar.DAY_OF_MONTH);
		cek_tarih_btn.setText(format.format(cal.getTime()));
		
		cek_vtarih_yil=cal.get(Calendar.YEAR);
		cek_vtarih_ay=cal.get(Calendar.MONTH);
		cek_vtarih_gun=cal.get(Calendar.DAY_OF_MONTH);		
		cek_vade_tarih_btn.setText(format.format(cal.getTime()));
		
		// Code 1 edits the cheque date; tarih_sec treats any other code as the due date.
		cek_tarih_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tarih_sec(1);
			}
		});
				
        cek_vade_tarih_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tarih_sec(2);
			}
		});
        
        // Appends one cheque and recomputes the cheque summary (cek_ labels) over every cheque
        // entered so far, not just the new one.
        cek_ekle_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only an empty field is rejected; any other text is stored as typed and parsed
				// later in the loop.
				if(cek_tutar.getText().toString().isEmpty())
				{
					Toast.makeText(getApplicationContext(), "Lütfen tutar giriniz.", Toast.LENGTH_LONG).show();
				}
				else
				{
					//tarih count	
					
					DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
					DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

					Calendar c = Calendar.getInstance();
					String date1 = DateFormat1.format(c.getTime());
					//bugünün tarihi ayarlandı
					
			        c.set(cek_tarih_yil, cek_tarih_ay, cek_tarih_gun);
			        // c.set above changes only year, month and day, so c and cal3 keep the time of
			        // day at which they were created. cal3 is created just after c, so for a due
			        // date after the cheque date the gap is whole days plus a few milliseconds,
			        // and truncation gives the whole days.
			        Calendar cal3 = Calendar.getInstance();	
			        
			        cal3.set(cek_vtarih_yil, cek_vtarih_ay, cek_vtarih_gun);
					String date4 = DateFormat1.format(cal3.getTime());
					
					Date simdikiZaman = c.getTime();
					Date sec_tarih = cal3.getTime();
					String gun = gunformat.format(cal3.getTime());
					
					// Days from the cheque date to the due date, e.g. cheque 01-03 and due 31-03
					// of the same year give 30. This value is what the new row shows as GUN.
					long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
					
					// Keys match what cek_list reads. Dates are kept as button text, not as Date
					// objects, so later math has to parse them again.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("TARIH", cek_tarih_btn.getText().toString());
					map.put("VADETARIH", cek_vade_tarih_btn.getText().toString());
					map.put("TUTAR", cek_tutar.getText().toString());
					// Stored as a boxed Long; cek_list displays it through toString.
					map.put("GUN", aradakigun);
					
					girilen_cek_array.add(map);
					
					// Setting the same adapter again makes the ListView re-read girilen_cek_array,
					// which is how the new row appears without a notify call.
					girilen_cek_list.setAdapter(cek_list_item);
					
					// ort_gun collects days × amount and tutar_top the plain amounts over all
					// entered cheques; their ratio is the amount-weighted average term.
					double ort_gun=0;
					double tutar_top=0;
					
					
					// Recomputes every row from its stored text instead of reusing GUN, so the day
					// counts here come from parsing the button strings.
					for(int j=0; j<girilen_cek_array.size(); j++)
					{
						Calendar c1 = Calendar.getInstance();
						try{
							// SimpleDateFormat parsing accepts one- or two-digit day and month
							// between the dashes, so it reads both the padded text set in onCreate
							// and the unpadded text written by tarih_sec, such as 5-3-2024.
							DateFormat formatterw = new SimpleDateFormat("dd-MM-yyyy");
							// If parsing fails, the exception is swallowed and c1 keeps the
							// current time, so that row is measured from now.
							c1.setTime(formatterw.parse(girilen_cek_array.get(j).get("TARIH").toString()));
						}catch(Exception exw){}

						Calendar c2 = Calendar.getInstance();
						try{
							DateFormat formatterw = new SimpleDateFormat("dd-MM-yyyy");
							c2.setTime(formatterw.parse(girilen_cek_array.get(j).get("VADETARIH").toString()));
						}catch(Exception exw){}
						
						// Parsed dates fall at midnight, so unlike the first calculation above
						// this difference carries no time-of-day part.
						Date simdikiZaman1 = c1.getTime();
						Date sec_tarih1 = c2.getTime();
						
						long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);

						// Each row adds its amount to both sums. For example, 2000 at 45 days adds
						// 90000 to ort_gun and 2000 to tutar_top.
						double kk=Double.valueOf(girilen_cek_array.get(j).get("TUTAR").toString());
						ort_gun+=(aradakigun1*kk);
						tutar_top+=Double.valueOf(girilen_cek_array.get(j).get("TUTAR").toString());
					}
					
					TextView ort_vade_tv = (TextView)findViewById(R.id.cek_vade_tarih_tv);
					TextView gun_tv = (TextView)findViewById(R.id.cek_gun_tv);
					TextView tutar_tv = (TextView)findViewById(R.id.cek_toptutar_tv);
					
					// Example: 1000 at 30 days and 3000 at 10 days give (30000 + 30000) / 4000 =
					// 15. If the amounts sum to 0 and the weighted sum is also 0, the ratio is
					// NaN, and the casts below turn NaN into 0.
					double ortalama_gun=ort_gun/tutar_top;
					
					// Truncated toward zero for display, so 15.9 shows as 15.
					gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
					
					// The average due date is counted from today, not from any cheque date: in the
					// example, today plus 15 days.
					Calendar cd = Calendar.getInstance();
					// (int)(long) truncates the same way as the day label, so the label and the
					// date agree.
					cd.add(Calendar.DATE, (int)(long)ortalama_gun);
					
					DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
					ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
					
					// Groups digits by three and keeps two decimals, using the default locale's
					// symbols, e.g. 4000 becomes 4,000.00 with a dot-decimal locale.
					DecimalFormat df = new DecimalFormat("#,###,##0.00");
					tutar_tv.setText(df.format(tutar_top).toString());
				}
				
			}

		});
		
        // Assigned after the listeners that use these fields. Those listeners run only on later UI
        // events, by which time onCreate has set both fields.
        girilen_cek_list=(ListView)findViewById(R.id.cek_item_list);
		girilen_cek_list.setClipToPadding(false);
		
		// The adapter reads girilen_cek_array on every call, so it is built once and never
		// replaced.
		cek_list_item = new cek_list(getApplicationContext());
		
		girilen_cek_list.setAdapter(cek_list_item);
	}
	
	/**
	 * Reads SYSTEM_DB from every AYARLAR row and returns the last row's value, or null when the
	 * table has no rows; the cursor is closed before returning.
	 */
	static String SYSTEM_VT()
	{
		String system_db=null;
		Cursor okunanlaruser1 = database.getReadableDatabase().rawQuery("SELECT SYSTEM_DB FROM AYARLAR ",null);

		while (okunanlaruser1.moveToNext()) {
			system_db=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
		}
		okunanlaruser1.close();
		
		return system_db;
	}
	
	/**
	 * Looks up the database name stored for a firm code. LIKE with no wildcard in frmcode matches
	 * the code exactly, except that SQLite compares ASCII letters case-insensitively, and any % or
	 * _ in frmcode act as wildcards. With several matches the last row read wins; with none it
	 * returns null, and the tasks' toString on that result throws inside doInBackground, where the
	 * outer catch logs it.
	 */
	static String LOGO_FRM_DB(String frmcode)
	{
		String LOGO_FRM_DB=null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{frmcode.toString()});

		while (okunanlaruser1.moveToNext()) {
		
			LOGO_FRM_DB=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
		}
		okunanlaruser1.close();
		
		return LOGO_FRM_DB;
		
	}
	
	/**
	 * Same pattern as SYSTEM_VT for the LOGO_DB column: the last row wins, and null is returned
	 * when AYARLAR is empty.
	 */
	static String LOGO_VT()
	{
		String LOGO_DB=null;
		Cursor okunanlaruser1 = database.getReadableDatabase().rawQuery("SELECT LOGO_DB FROM AYARLAR ",null);

		while (okunanlaruser1.moveToNext()) {
			LOGO_DB=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
		}
		okunanlaruser1.close();
		
		return LOGO_DB;
	}
	
	/**
	 * Same pattern for the SERVER column. The tasks in this class build their URL from the server
	 * field, which comes from the Intent extras.
	 */
	static String SERVER()
	{
		String SERVER=null;
		Cursor okunanlaruser1 = database.getReadableDatabase().rawQuery("SELECT SERVER FROM AYARLAR ",null);

		while (okunanlaruser1.moveToNext()) {
			SERVER=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
		}
		okunanlaruser1.close();
		
		return SERVER;
	}
	
	
	
	/**
	 * Computes the combined summary over the ticked groups. Each ticked group's rows add days ×
	 * amount and amount to two running sums, and the result goes to the b_ labels in the same form
	 * as each group's own summary. Day counts are recomputed from the TARIH and VADETARIH text
	 * rather than read from GUN. Called from every checkbox listener and at the end of the fetch
	 * chain.
	 */
	public void borc_hesapla()
	{
		// Views are looked up on each call rather than kept in fields; these ids are the same ones
		// onCreate attaches the listeners to.
		final CheckBox sip_check = (CheckBox)findViewById(R.id.sip_check);
		final CheckBox irs_check = (CheckBox)findViewById(R.id.irs_check);
		final CheckBox bakiye_check = (CheckBox)findViewById(R.id.bakiye_check);
		final CheckBox odeme_check = (CheckBox)findViewById(R.id.odeme_check);
		final CheckBox ahesap_check = (CheckBox)findViewById(R.id.ahesap_check);
		final CheckBox avans_check = (CheckBox)findViewById(R.id.avans_check);
		
		
		TextView ort_vade_tv = (TextView)findViewById(R.id.b_vade_tarihi_tv);
		TextView gun_tv = (TextView)findViewById(R.id.b_gun_tv);
		TextView tutar_tv = (TextView)findViewById(R.id.b_tutar_tv);
		
		// With nothing ticked, or only empty groups ticked, both sums stay 0, the ratio is NaN,
		// and the labels show 0 days, today's date and 0.00.
		double ort_gun=0;
		double tutar_top=0;
		
		
		// Group rows carry dates as dd.MM.yyyy strings from the service, so this parser uses dots,
		// unlike the dd-MM-yyyy parser used for typed cheques.
		if(sip_check.isChecked())
		{
			for(int j=0; j<sip_cek_dialog_array.size(); j++)
			{
				
				Calendar c1 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					// A date that fails to parse leaves c1 at the current time, so that row's days
					// are measured from now.
					c1.setTime(formatterw.parse(sip_cek_dialog_array.get(j).get("TARIH").toString()));
				}catch(Exception exw){}

				Calendar c2 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c2.setTime(formatterw.parse(sip_cek_dialog_array.get(j).get("VADETARIH").toString()));
				}catch(Exception exw){}
				
				Date simdikiZaman1 = c1.getTime();
				Date sec_tarih1 = c2.getTime();
				
				// When both dates parse, this matches the GUN value stored for the row at fetch
				// time, since both calculations then start from midnight dates.
				long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);
				
				// TUTAR is the service's amount text, parsed here and again on the next line for
				// the plain total.
				double kk=Double.valueOf(sip_cek_dialog_array.get(j).get("TUTAR").toString());
				ort_gun+=(aradakigun1*kk);
				tutar_top+=Double.valueOf(sip_cek_dialog_array.get(j).get("TUTAR").toString());				
			}
		}
		
		// irs rows go through the same per-row steps as the sip rows above.
		if(irs_check.isChecked())
		{
			for(int j=0; j<irs_cek_dialog_array.size(); j++)
			{
				Calendar c1 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c1.setTime(formatterw.parse(irs_cek_dialog_array.get(j).get("TARIH").toString()));
				}catch(Exception exw){}

				Calendar c2 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c2.setTime(formatterw.parse(irs_cek_dialog_array.get(j).get("VADETARIH").toString()));
				}catch(Exception exw){}
				
				Date simdikiZaman1 = c1.getTime();
				Date sec_tarih1 = c2.getTime();
				
				long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);
				
				double kk=Double.valueOf(irs_cek_dialog_array.get(j).get("TUTAR").toString());
				ort_gun+=(aradakigun1*kk);
				tutar_top+=Double.valueOf(irs_cek_dialog_array.get(j).get("TUTAR").toString());	
			}
		}
		
		// bakiye rows. A successful bakiye response holds a single aggregated row, so this group
		// adds one term.
		if(bakiye_check.isChecked())
		{
			for(int j=0; j<bakiye_cek_dialog_array.size(); j++)
			{
				Calendar c1 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c1.setTime(formatterw.parse(bakiye_cek_dialog_array.get(j).get("TARIH").toString()));
				}catch(Exception exw){}

				Calendar c2 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c2.setTime(formatterw.parse(bakiye_cek_dialog_array.get(j).get("VADETARIH").toString()));
				}catch(Exception exw){}
				
				Date simdikiZaman1 = c1.getTime();
				Date sec_tarih1 = c2.getTime();
				
				long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);
				
				double kk=Double.valueOf(bakiye_cek_dialog_array.get(j).get("TUTAR").toString());
				ort_gun+=(aradakigun1*kk);
				tutar_top+=Double.valueOf(bakiye_cek_dialog_array.get(j).get("TUTAR").toString());	
			}
		}
		
		// odeme rows. Their TARIH and VADETARIHI come from two different columns in the query, so
		// these rows carry the day span between them.
		if(odeme_check.isChecked())
		{
			for(int j=0; j<odeme_cek_dialog_array.size(); j++)
			{
				Calendar c1 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c1.setTime(formatterw.parse(odeme_cek_dialog_array.get(j).get("TARIH").toString()));
				}catch(Exception exw){}

				Calendar c2 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c2.setTime(formatterw.parse(odeme_cek_dialog_array.get(j).get("VADETARIH").toString()));
				}catch(Exception exw){}
				
				Date simdikiZaman1 = c1.getTime();
				Date sec_tarih1 = c2.getTime();
				
				long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);
				
				double kk=Double.valueOf(odeme_cek_dialog_array.get(j).get("TUTAR").toString());
				ort_gun+=(aradakigun1*kk);
				tutar_top+=Double.valueOf(odeme_cek_dialog_array.get(j).get("TUTAR").toString());	
				
			}
		}
		
		// Rows from achesap_cek_dialog_array; the matching checkbox id is ahesap_check.
		if(ahesap_check.isChecked())
		{
			for(int j=0; j<achesap_cek_dialog_array.size(); j++)
			{
				Calendar c1 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c1.setTime(formatterw.parse(achesap_cek_dialog_array.get(j).get("TARIH").toString()));
				}catch(Exception exw){}

				Calendar c2 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c2.setTime(formatterw.parse(achesap_cek_dialog_array.get(j).get("VADETARIH").toString()));
				}catch(Exception exw){}
				
				Date simdikiZaman1 = c1.getTime();
				Date sec_tarih1 = c2.getTime();
				
				long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);
				
				double kk=Double.valueOf(achesap_cek_dialog_array.get(j).get("TUTAR").toString());
				ort_gun+=(aradakigun1*kk);
				tutar_top+=Double.valueOf(achesap_cek_dialog_array.get(j).get("TUTAR").toString());
			}
		}
		
		// avans rows, the last of the six groups.
		if(avans_check.isChecked())
		{
			for(int j=0; j<avans_cek_dialog_array.size(); j++)
			{
				Calendar c1 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c1.setTime(formatterw.parse(avans_cek_dialog_array.get(j).get("TARIH").toString()));
				}catch(Exception exw){}

				Calendar c2 = Calendar.getInstance();
				try{
					DateFormat formatterw = new SimpleDateFormat("dd.MM.yyyy");
					c2.setTime(formatterw.parse(avans_cek_dialog_array.get(j).get("VADETARIH").toString()));
				}catch(Exception exw){}
				
				Date simdikiZaman1 = c1.getTime();
				Date sec_tarih1 = c2.getTime();
				
				long aradakigun1=calculateDifference(sec_tarih1,simdikiZaman1);
				
				double kk=Double.valueOf(avans_cek_dialog_array.get(j).get("TUTAR").toString());
				ort_gun+=(aradakigun1*kk);
				tutar_top+=Double.valueOf(avans_cek_dialog_array.get(j).get("TUTAR").toString());
			}
		}
		
		// Example: ticked groups holding 3000 at 0 days and 1000 at 60 days give 60000 / 4000 = 15
		// days.
		double ortalama_gun=ort_gun/tutar_top;
		
		gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
		
		Calendar cd = Calendar.getInstance();
		// Today plus the truncated average: a 15.7-day average shows 15 and a date 15 days ahead.
		cd.add(Calendar.DATE, (int)(long)ortalama_gun);
		
		DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
		ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
		
		DecimalFormat df = new DecimalFormat("#,###,##0.00");
		tutar_tv.setText(df.format(tutar_top).toString());
	}
	
	/**
	 * Opens a popup listing one group's rows. durum selects the group (1 sip through 6 avans); any
	 * other value shows the dialog with no adapter set. A new Dialog and a new adapter are built
	 * on each call, so rows fetched after an earlier popup show up the next time it opens.
	 */
	public void cek_dialog(int durum) {
	      // Dialog Nesnesini oluşturuyoruz
	      cek_ayrinti_dialog = new Dialog(this);
	      // No Tittle Style elde ediyoruz
	      cek_ayrinti_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      // Dialog içeriğini belirtiyoruz
	      cek_ayrinti_dialog.setContentView(R.layout.cek_item_dialog);
	      
	      // Close area. Its listener dismisses whatever cek_ayrinti_dialog holds when tapped,
	      // which is this dialog unless another cek_dialog call has replaced it.
	      LinearLayout tamam_ln = (LinearLayout)cek_ayrinti_dialog.findViewById(R.id.cek_item_dialog_kapat_ln);
		
	      if(durum==1)
	      {
	    	 // All six branches use the same list id from cek_item_dialog and differ only in the
	    	 // adapter class and the fields they set.
	    	 sip_dialog_list = (ListView)cek_ayrinti_dialog.findViewById(R.id.cek_ayrinti_list);
	    	 sip_dialog_list.setClipToPadding(false);
	    	 // Adapters receive the application context only to obtain the layout inflater.
	    	 sip_cek_dialog_list_item = new sip_cek_dialog_list(getApplicationContext());
	    	 sip_dialog_list.setAdapter(sip_cek_dialog_list_item);
	      }
	      else if(durum==2)
	      {
	    	  irs_dialog_list = (ListView)cek_ayrinti_dialog.findViewById(R.id.cek_ayrinti_list);
		      irs_dialog_list.setClipToPadding(false);
		      irs_cek_dialog_list_item = new irs_cek_dialog_list(getApplicationContext());
		      irs_dialog_list.setAdapter(irs_cek_dialog_list_item);
	      }
	      else if(durum==3)
	      {
	    	  bakiye_dialog_list = (ListView)cek_ayrinti_dialog.findViewById(R.id.cek_ayrinti_list);
		      bakiye_dialog_list.setClipToPadding(false);
		      bakiye_cek_dialog_list_item = new bakiye_cek_dialog_list(getApplicationContext());
		      bakiye_dialog_list.setAdapter(bakiye_cek_dialog_list_item);
	      }
	      else if(durum==4)
	      {
	    	  odeme_dialog_list = (ListView)cek_ayrinti_dialog.findViewById(R.id.cek_ayrinti_list);
		      odeme_dialog_list.setClipToPadding(false);
		      odeme_cek_dialog_list_item = new odeme_cek_dialog_list(getApplicationContext());
		      odeme_dialog_list.setAdapter(odeme_cek_dialog_list_item);
	      }
	      else if(durum==5)
	      {
		      achesap_dialog_list = (ListView)cek_ayrinti_dialog.findViewById(R.id.cek_ayrinti_list);
		      achesap_dialog_list.setClipToPadding(false);
		      achesap_cek_dialog_list_item = new achesap_cek_dialog_list(getApplicationContext());
		      achesap_dialog_list.setAdapter(achesap_cek_dialog_list_item);
	      }
	      else if(durum==6)
	      {
	    	  avans_dialog_list = (ListView)cek_ayrinti_dialog.findViewById(R.id.cek_ayrinti_list);
		      avans_dialog_list.setClipToPadding(false);
		      avans_cek_dialog_list_item = new avans_cek_dialog_list(getApplicationContext());
		      avans_dialog_list.setAdapter(avans_cek_dialog_list_item);
	      }
	      
	      
	      
	      
	      
	      tamam_ln.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cek_ayrinti_dialog.dismiss(); 
				}
			});
	      
	      // Shown only after the adapter and the close listener are in place.
	      cek_ayrinti_dialog.show();
	}
	
	/**
	 * Shows a date picker preset to the current cheque date (durum 1) or due date (any other
	 * value). On confirm it stores the picked day, zero-based month and year in the matching
	 * fields and writes d-M-yyyy text to the matching button, e.g. 5-3-2024 for 5 March 2024. The
	 * add button parses that text back, so the button text and the int fields change together.
	 */
	public void tarih_sec(final int durum) {
	      // Dialog Nesnesini oluşturuyoruz
	      sip_tarih_sec_dialog = new Dialog(this);
	      // No Tittle Style elde ediyoruz
	      sip_tarih_sec_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      // Dialog içeriğini belirtiyoruz
	      sip_tarih_sec_dialog.setContentView(R.layout.cek_tarih_sec_dialog);
	      
	      LinearLayout tamam_ln = (LinearLayout)sip_tarih_sec_dialog.findViewById(R.id.cek_tarih_tamam_ln);
	      // Both buttons are looked up in the Activity layout, not the dialog, and captured as
	      // finals for the confirm listener.
	      final Button cek_tarih_btn = (Button)findViewById(R.id.cek_tarih_btn);
	      final Button cek_vade_tarih_btn = (Button)findViewById(R.id.cek_vade_tarih_btn);
	      final DatePicker datep = (DatePicker)sip_tarih_sec_dialog.findViewById(R.id.cek_tarih_sec);
	      
	      if(durum==1)
	      {
	    	 // updateDate takes the same zero-based month as the stored fields, so no conversion
	    	 // is needed.
	    	 datep.updateDate(cek_tarih_yil, cek_tarih_ay, cek_tarih_gun);
	      }
	      else
	      {
	    	  datep.updateDate(cek_vtarih_yil, cek_vtarih_ay, cek_vtarih_gun);
	      }
	      
	      tamam_ln.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// durum is captured from the call, so each picker writes back only to the date
					// it was opened for.
					if(durum==1)
					{
						cek_tarih_yil=datep.getYear();
						cek_tarih_ay=datep.getMonth();
						cek_tarih_gun=datep.getDayOfMonth();
						// The month is shifted by 1 only in the text; the field keeps DatePicker's
						// zero-based month. There is no zero padding here, unlike the dd-MM-yyyy
						// text set in onCreate.
						cek_tarih_btn.setText(Integer.valueOf(cek_tarih_gun).toString()+"-"+Integer.valueOf(cek_tarih_ay+1).toString()+"-"+Integer.valueOf(cek_tarih_yil).toString());
						sip_tarih_sec_dialog.dismiss();
					}
					else
					{
						cek_vtarih_yil=datep.getYear();
						cek_vtarih_ay=datep.getMonth();
						cek_vtarih_gun=datep.getDayOfMonth();
						cek_vade_tarih_btn.setText(Integer.valueOf(cek_vtarih_gun).toString()+"-"+Integer.valueOf(cek_vtarih_ay+1).toString()+"-"+Integer.valueOf(cek_vtarih_yil).toString());
						sip_tarih_sec_dialog.dismiss();
					}
					 
				}
			});
	      
	      sip_tarih_sec_dialog.show();
	}
	
	/**
	 * Whole days from b to a: a minus b in milliseconds, converted by TimeUnit, which truncates
	 * toward zero. For example, a at 31.03 00:00 and b at 01.03 00:00 give 30, and a 36-hour gap
	 * gives 1.
	 */
	public static long calculateDifference(Date a, Date b) {
		return TimeUnit.MILLISECONDS.toDays( a.getTime() - b.getTime());
	}
	
	
	/**
	 * Adapter over girilen_cek_array. Count, items and ids come straight from that list, so rows
	 * show in the order they were added.
	 */
	class cek_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public cek_list(Context c) {
    		mContext = c;
    	}
     
     @Override
     public int getCount() {
         return girilen_cek_array.size();
     }
     
     @Override
     public Object getItem(int position) {
         return girilen_cek_array.get(position);
     }
     
     @Override
     public long getItemId(int position) {
         return position;
     }
 
     /**
      * Reuses convertView when one is passed in, otherwise inflates cek_item with no parent. TUTAR
      * is shown exactly as typed, and GUN through toString, so the Long day count shows as plain
      * digits.
      */
     @Override
     @SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
    	 
    	 // Any exception while filling the row is swallowed, and the view is returned filled only
    	 // up to that point.
    	 try{
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        
    	
         if (convertView == null) {  
             convertView = inflater.inflate(R.layout.cek_item, null);  
         }

         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
         
         cek_tarih.setText(girilen_cek_array.get(position).get("TARIH").toString());
         vade_tarih.setText(girilen_cek_array.get(position).get("VADETARIH").toString());
         
         tutar.setText(girilen_cek_array.get(position).get("TUTAR").toString());
         gun.setText(girilen_cek_array.get(position).get("GUN").toString());        
         
    	 }	
    	 catch(Exception ex)
    	 {
    		
    	 }
         return convertView;
     }
 } 
	
	
	/**
	 * Detail adapter for sip rows inside cek_dialog. Unlike cek_list, it inflates cek_ayrinti_item
	 * and also shows MALZEMEADI and MIKTAR.
	 */
	class sip_cek_dialog_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public sip_cek_dialog_list(Context c) {
    		mContext = c;
    	}
     
	     @Override
	     public int getCount() {
	         // Reads the field when called, so it counts the list the latest task assigned, not
	         // the one present when the adapter was built.
	         return sip_cek_dialog_array.size();
	     }
	     
	     @Override
	     public Object getItem(int position) {
	         return sip_cek_dialog_array.get(position);
	     }
	     
	     @Override
	     public long getItemId(int position) {
	         return position;
	     }
	     
	     @Override
	     @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	 try{
	    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	        
	    	
	         if (convertView == null) {  
	             convertView = inflater.inflate(R.layout.cek_ayrinti_item, null);  
	         }
	
	         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
	         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
	         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
	         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
	         TextView maladi=(TextView)convertView.findViewById(R.id.cek_ayrinti_item_malzeme_tv);
	         TextView miktar=(TextView)convertView.findViewById(R.id.cek_item_miktar_tv);
	         
	         cek_tarih.setText(sip_cek_dialog_array.get(position).get("TARIH").toString());
	         vade_tarih.setText(sip_cek_dialog_array.get(position).get("VADETARIH").toString());
	         
	         DecimalFormat df = new DecimalFormat("#,###,##0.00");
	         
	         // TUTAR is reparsed and formatted with grouping and two decimals, so 1234.5 becomes
	         // 1,234.50. A non-numeric amount throws here, and the catch below leaves this field
	         // and the ones after it as they were.
	         tutar.setText(df.format(Double.valueOf(sip_cek_dialog_array.get(position).get("TUTAR").toString())));
	         gun.setText(sip_cek_dialog_array.get(position).get("GUN").toString());
	         maladi.setText(sip_cek_dialog_array.get(position).get("MALZEMEADI").toString());
	         miktar.setText(sip_cek_dialog_array.get(position).get("MIKTAR").toString());
	         
	    	 }	
	    	 catch(Exception ex)
	    	 {
	    		
	    	 }
	         return convertView;
	     }
	 }
	
	/**
	 * Same detail layout and fields as sip_cek_dialog_list, reading irs_cek_dialog_array.
	 */
	class irs_cek_dialog_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public irs_cek_dialog_list(Context c) {
    		mContext = c;
    	}
     
	     @Override
	     public int getCount() {
	         return irs_cek_dialog_array.size();
	     }
	     
	     @Override
	     public Object getItem(int position) {
	         return irs_cek_dialog_array.get(position);
	     }
	     
	     @Override
	     public long getItemId(int position) {
	         return position;
	     }
	     
	     @Override
	     @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	 try{
	    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	        
	    	
	         if (convertView == null) {  
	             convertView = inflater.inflate(R.layout.cek_ayrinti_item, null);  
	         }
	
	         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
	         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
	         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
	         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
	         TextView maladi=(TextView)convertView.findViewById(R.id.cek_ayrinti_item_malzeme_tv);
	         TextView miktar=(TextView)convertView.findViewById(R.id.cek_item_miktar_tv);
	         
	         cek_tarih.setText(irs_cek_dialog_array.get(position).get("TARIH").toString());
	         vade_tarih.setText(irs_cek_dialog_array.get(position).get("VADETARIH").toString());
	         
	         DecimalFormat df = new DecimalFormat("#,###,##0.00");
	         
	         tutar.setText(df.format(Double.valueOf(irs_cek_dialog_array.get(position).get("TUTAR").toString())));
	         gun.setText(irs_cek_dialog_array.get(position).get("GUN").toString());
	         maladi.setText(irs_cek_dialog_array.get(position).get("MALZEMEADI").toString());
	         miktar.setText(irs_cek_dialog_array.get(position).get("MIKTAR").toString());
	         
	    	 }	
	    	 catch(Exception ex)
	    	 {
	    		
	    	 }
	         return convertView;
	     }
	 }
	
	/**
	 * Same detail adapter over bakiye_cek_dialog_array. The bakiye query selects empty strings for
	 * MALZEMEADI and MIKTAR, so those two fields come out blank.
	 */
	class bakiye_cek_dialog_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public bakiye_cek_dialog_list(Context c) {
    		mContext = c;
    	}
     
	     @Override
	     public int getCount() {
	         return bakiye_cek_dialog_array.size();
	     }
	     
	     @Override
	     public Object getItem(int position) {
	         return bakiye_cek_dialog_array.get(position);
	     }
	     
	     @Override
	     public long getItemId(int position) {
	         return position;
	     }
	     
	     @Override
	     @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	 try{
	    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	        
	    	
	         if (convertView == null) {  
	             convertView = inflater.inflate(R.layout.cek_ayrinti_item, null);  
	         }
	
	         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
	         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
	         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
	         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
	         TextView maladi=(TextView)convertView.findViewById(R.id.cek_ayrinti_item_malzeme_tv);
	         TextView miktar=(TextView)convertView.findViewById(R.id.cek_item_miktar_tv);
	         
	         cek_tarih.setText(bakiye_cek_dialog_array.get(position).get("TARIH").toString());
	         vade_tarih.setText(bakiye_cek_dialog_array.get(position).get("VADETARIH").toString());
	         
	         DecimalFormat df = new DecimalFormat("#,###,##0.00");
	         
	         tutar.setText(df.format(Double.valueOf(bakiye_cek_dialog_array.get(position).get("TUTAR").toString())));
	         gun.setText(bakiye_cek_dialog_array.get(position).get("GUN").toString());
	         maladi.setText(bakiye_cek_dialog_array.get(position).get("MALZEMEADI").toString());
	         miktar.setText(bakiye_cek_dialog_array.get(position).get("MIKTAR").toString());
	         
	    	 }	
	    	 catch(Exception ex)
	    	 {
	    		
	    	 }
	         return convertView;
	     }
	 } 
	
	/**
	 * Same detail adapter over odeme_cek_dialog_array; this query also selects empty strings for
	 * MALZEMEADI and MIKTAR.
	 */
	class odeme_cek_dialog_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public odeme_cek_dialog_list(Context c) {
    		mContext = c;
    	}
     
	     @Override
	     public int getCount() {
	         return odeme_cek_dialog_array.size();
	     }
	     
	     @Override
	     public Object getItem(int position) {
	         return odeme_cek_dialog_array.get(position);
	     }
	     
	     @Override
	     public long getItemId(int position) {
	         return position;
	     }
	     
	     @Override
	     @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	 try{
	    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	        
	    	
	         if (convertView == null) {  
	             convertView = inflater.inflate(R.layout.cek_ayrinti_item, null);  
	         }
	
	         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
	         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
	         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
	         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
	         TextView maladi=(TextView)convertView.findViewById(R.id.cek_ayrinti_item_malzeme_tv);
	         TextView miktar=(TextView)convertView.findViewById(R.id.cek_item_miktar_tv);
	         
	         cek_tarih.setText(odeme_cek_dialog_array.get(position).get("TARIH").toString());
	         vade_tarih.setText(odeme_cek_dialog_array.get(position).get("VADETARIH").toString());
	         
	         DecimalFormat df = new DecimalFormat("#,###,##0.00");
	         
	         tutar.setText(df.format(Double.valueOf(odeme_cek_dialog_array.get(position).get("TUTAR").toString())));
	         gun.setText(odeme_cek_dialog_array.get(position).get("GUN").toString());
	         maladi.setText(odeme_cek_dialog_array.get(position).get("MALZEMEADI").toString());
	         miktar.setText(odeme_cek_dialog_array.get(position).get("MIKTAR").toString());
	         
	    	 }	
	    	 catch(Exception ex)
	    	 {
	    		
	    	 }
	         return convertView;
	     }
	 }
	
	/**
	 * Same detail adapter over achesap_cek_dialog_array; MALZEMEADI and MIKTAR are again empty
	 * strings from the query.
	 */
	class achesap_cek_dialog_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public achesap_cek_dialog_list(Context c) {
    		mContext = c;
    	}
     
	     @Override
	     public int getCount() {
	         return achesap_cek_dialog_array.size();
	     }
	     
	     @Override
	     public Object getItem(int position) {
	         return achesap_cek_dialog_array.get(position);
	     }
	     
	     @Override
	     public long getItemId(int position) {
	         return position;
	     }
	     
	     @Override
	     @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	 try{
	    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	        
	    	
	         if (convertView == null) {  
	             convertView = inflater.inflate(R.layout.cek_ayrinti_item, null);  
	         }
	
	         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
	         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
	         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
	         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
	         TextView maladi=(TextView)convertView.findViewById(R.id.cek_ayrinti_item_malzeme_tv);
	         TextView miktar=(TextView)convertView.findViewById(R.id.cek_item_miktar_tv);
	         
	         cek_tarih.setText(achesap_cek_dialog_array.get(position).get("TARIH").toString());
	         vade_tarih.setText(achesap_cek_dialog_array.get(position).get("VADETARIH").toString());
	         
	         DecimalFormat df = new DecimalFormat("#,###,##0.00");
	         
	         tutar.setText(df.format(Double.valueOf(achesap_cek_dialog_array.get(position).get("TUTAR").toString())));
	         gun.setText(achesap_cek_dialog_array.get(position).get("GUN").toString());
	         maladi.setText(achesap_cek_dialog_array.get(position).get("MALZEMEADI").toString());
	         miktar.setText(achesap_cek_dialog_array.get(position).get("MIKTAR").toString());
	         
	    	 }	
	    	 catch(Exception ex)
	    	 {
	    		
	    	 }
	         return convertView;
	     }
	 } 
	
	
	/**
	 * Same detail adapter over avans_cek_dialog_array, the sixth group.
	 */
	class avans_cek_dialog_list extends BaseAdapter {
    	private Context mContext;
    	 
    	public avans_cek_dialog_list(Context c) {
    		mContext = c;
    	}
     
	     @Override
	     public int getCount() {
	         return avans_cek_dialog_array.size();
	     }
	     
	     @Override
	     public Object getItem(int position) {
	         return avans_cek_dialog_array.get(position);
	     }
	     
	     @Override
	     public long getItemId(int position) {
	         return position;
	     }
	     
	     @Override
	     @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
	    	 
	    	 try{
	    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	        
	    	
	         if (convertView == null) {  
	             convertView = inflater.inflate(R.layout.cek_ayrinti_item, null);  
	         }
	
	         TextView cek_tarih=(TextView)convertView.findViewById(R.id.cek_item_tarih_tv);
	         TextView vade_tarih=(TextView)convertView.findViewById(R.id.cek_item_vadetarih_tv);
	         TextView tutar=(TextView)convertView.findViewById(R.id.cek_item_tutar_tv);
	         TextView gun=(TextView)convertView.findViewById(R.id.cek_item_gun_tv);
	         TextView maladi=(TextView)convertView.findViewById(R.id.cek_ayrinti_item_malzeme_tv);
	         TextView miktar=(TextView)convertView.findViewById(R.id.cek_item_miktar_tv);
	         
	         cek_tarih.setText(avans_cek_dialog_array.get(position).get("TARIH").toString());
	         vade_tarih.setText(avans_cek_dialog_array.get(position).get("VADETARIH").toString());
	         
	         DecimalFormat df = new DecimalFormat("#,###,##0.00");
	         
	         tutar.setText(df.format(Double.valueOf(avans_cek_dialog_array.get(position).get("TUTAR").toString())));
	         gun.setText(avans_cek_dialog_array.get(position).get("GUN").toString());
	         maladi.setText(avans_cek_dialog_array.get(position).get("MALZEMEADI").toString());
	         miktar.setText(avans_cek_dialog_array.get(position).get("MIKTAR").toString());
	         
	    	 }	
	    	 catch(Exception ex)
	    	 {
	    		
	    	 }
	         return convertView;
	     }
	 }
	
	
	 
	 
	 /**
	  * First task of the chain. It fetches sip rows for cariref through the SOAP method
	  * GetSqlDataJson, fills sip_cek_dialog_array and the sip_ summary labels, then starts
	  * wcf_irs_list.
	  */
	 public class wcf_sip_list extends AsyncTask<String, Void, Void>{
		
		/**
		 * Raw JSON text from the service. doInBackground writes it and onPostExecute reads it; it
		 * stays null if the call or anything before it fails.
		 */
		String sonuc;		 
		/**
		 * Created when the task is constructed, which happens on the UI thread in onCreate for
		 * this task and in the previous onPostExecute for the others.
		 */
		private ProgressDialog dialog = new ProgressDialog(cek_giris.this);
	    
	    /**
	     * Runs on the UI thread after doInBackground. Parsing, labels and starting the next task
	     * all sit in one try, so any exception is only logged and the chain stops here: later
	     * groups keep their empty lists, and borc_hesapla is not run by the chain.
	     */
	    @Override
		protected void onPostExecute(Void resultt) {
	 try{
		 //sonuç için dizi icini boşalt
	    sip_cek_dialog_array=new ArrayList<HashMap<String, Object>>();
	    // A failed fetch shows a toast and continues with an empty array, so the labels still
	    // update and the next task still starts.
	    if(sonuc==null){sonuc="[]"; Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();}
		
	    // The response must be a JSON array of objects carrying TARIH, TUTAR, VADETARIHI,
	    // MALZEMEADI and MIKTAR, which are the aliases in the query. JSONObject.get throws when a
	    // key is missing, which ends the try.
	    JSONArray jArr = new JSONArray(sonuc);
	    
		double ort_gun=0;
		double tutar_top=0;
	    
		    for (int j = 0; j < jArr.length(); j++) {
			    
		        JSONObject cson = jArr.getJSONObject(j);
		        HashMap<String, Object> map = new HashMap<String, Object>();
		        
		        map.put("TARIH", cson.get("TARIH").toString());
		        map.put("TUTAR", cson.get("TUTAR").toString());
		        // The service's VADETARIHI is stored as VADETARIH, so group rows share keys with
		        // typed cheques and with what borc_hesapla reads.
		        map.put("VADETARIH", cson.get("VADETARIHI").toString());
		        map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
		        map.put("MIKTAR", cson.get("MIKTAR").toString());  
		        
		        //tarih count	
				
				DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
				DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

				Calendar c = Calendar.getInstance();
				String date1 = DateFormat1.format(c.getTime());
				//bugünün tarihi ayarlandı
				
		        try{
					DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
					// Dates are expected as dd.MM.yyyy. A value in another format leaves the
					// calendar at the current time, so that row's GUN is measured from or to now.
					c.setTime(formatter.parse(cson.get("TARIH").toString()));
				}catch(Exception ex){}

				Calendar cal3 = Calendar.getInstance();	
				try{
					DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
					cal3.setTime(formatter.parse(cson.get("VADETARIHI").toString()));
					
				}catch(Exception ex){}
				String date4 = DateFormat1.format(cal3.getTime());
				
				Date simdikiZaman = c.getTime();
				Date sec_tarih = cal3.getTime();
				String gun = gunformat.format(cal3.getTime());
				
				// Whole days from TARIH to VADETARIHI, stored as GUN and used as this row's weight
				// multiplier below.
				long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
				
				map.put("GUN", aradakigun);
				
		        sip_cek_dialog_array.add(map);
		        
		        // For example, a row of 500 at 20 days adds 10000 to ort_gun and 500 to tutar_top.
		        double kk=Double.valueOf(cson.get("TUTAR").toString());
		        ort_gun+=(aradakigun*kk);
		        tutar_top+=Double.valueOf(cson.get("TUTAR").toString());
			}
		    
		    // These labels hold only the sip group; borc_hesapla writes the combined figure to the
		    // b_ labels.
		    TextView ort_vade_tv = (TextView)findViewById(R.id.sip_vade_tarihi_tv);
			TextView gun_tv = (TextView)findViewById(R.id.sip_ort_gun_tv);
			TextView tutar_tv = (TextView)findViewById(R.id.sip_top_tutar_tv);
			
			// With an empty result both sums are 0, the ratio is NaN, and the labels show 0,
			// today's date and 0.00.
			double ortalama_gun=ort_gun/tutar_top;
			
			gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
			
			Calendar cd = Calendar.getInstance();
			cd.add(Calendar.DATE, (int)(long)ortalama_gun);
			
			DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
			ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
			
			DecimalFormat df = new DecimalFormat("#,###,##0.00");
			tutar_tv.setText(df.format(tutar_top).toString());
			
			// The next task starts only after this group's list and labels are set, which keeps
			// the six requests in sequence.
			new wcf_irs_list().execute();

	  } catch(Exception ex){Log.e("Hata",ex.toString());}
		// Dismissed outside the try, so the spinner closes even when parsing failed.
		dialog.dismiss();
		super.onPostExecute(resultt);
		} 
		
	   /**
	    * Shows this task's own progress dialog; each step of the chain opens and closes its own.
	    */
	   @Override
	   protected void onPreExecute() {
		   
	   dialog.setMessage("Bilgiler Alınıyor...");
	   dialog.show();
	   
	   super.onPreExecute();
	   }
	   
	   /**
	    * Runs on a worker thread. It builds the request, calls the service and stores the raw
	    * response in sonuc, touching no views. It reads only the server, firmakodu and cariref
	    * fields and the static settings lookup.
	    */
	   @Override
	   protected Void doInBackground(String... params) {
	  
		   try{ 
			   // Endpoint built from the server extra, used as given, so it may include a port.
			   final String URL =  "http://"+server.toString()+"/LogoTransferService/service";
			   final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
			   final String METHOD_NAME = "GetSqlDataJson";
			   final String NAMESPACE = "http://LogoTransferService";
			   
			   // crypto is the uppercase hex MD5 of today's date written as dd.MM.yyyy. It is
			   // recomputed on each request, so it changes when the device's local date changes.
			   DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			   Calendar c = Calendar.getInstance();
			   String s = dateFormat.format(c.getTime());
			   
			   // Indexed by a 4-bit value to give that value's hex digit.
			   final char[] hexArray = "0123456789ABCDEF".toCharArray();
			   
			   String crypto = "";
			  
			   try {
				   
				   MessageDigest digest = MessageDigest.getInstance("MD5");
				   digest.update(s.getBytes());
				   byte[] messageDigest = digest.digest();
				   // Two hex characters per digest byte, so the 16-byte MD5 digest becomes 32
				   // characters.
				   char[] hexChars = new char[messageDigest.length * 2];
				   for ( int i = 0; i < messageDigest.length; i++ ) {
					   // Masking with 0xFF turns the signed byte into 0 to 255. The high nibble (v
					   // >>> 4) goes first, so byte 0xA7 yields 'A' then '7'.
					   int v = messageDigest[i] & 0xFF;
					   hexChars[i * 2] = hexArray[v >>> 4];
					   hexChars[i * 2 + 1] = hexArray[v & 0x0F];
				   }

				   for(int i=0; i<hexChars.length;i++)
				   {
				   crypto+=hexChars[i];
				   }

				  } 
			   	catch (NoSuchAlgorithmException e)
			   	{
				   // If MD5 is unavailable, crypto stays empty and the request is still sent with
				   // it.
				   e.printStackTrace();
				   }
			   
			   PropertyInfo parametrecrypto = new PropertyInfo();//şifre üretilen değerdir
		          // Sent as a plain string parameter named crypto, first in the request.
		          parametrecrypto.name = "crypto";
		          parametrecrypto.setValue(crypto.toString());
		          parametrecrypto.type = PropertyInfo.STRING_CLASS;

		        // The SQL text is built here and run by the service. The database name comes from
		        // LOGO_FRM_DB, the table prefix from firmakodu, and the row filter compares
		        // CLIENTREF with cariref.
		        PropertyInfo parametreinvoicelist = new PropertyInfo();
		          parametreinvoicelist.name = "sqlquery";
		          // Column aliases become the JSON keys read in onPostExecute. In this query both
		          // TARIH and VADETARIHI take STLINE.DATE_.
		          parametreinvoicelist.setValue("SELECT"+"\n"+
													  "MALZEMEADI=ITEMS.NAME,"+"\n"+
													  "TARIH=STLINE.DATE_,"+"\n"+
													  "TUTAR=(STLINE.VATMATRAH+VATAMNT),"+"\n"+
													  "VADETARIHI=STLINE.DATE_,"+"\n"+
													  "MIKTAR=AMOUNT,"+"\n"+
													  "clientref=CLIENTREF"+"\n"+
													  "\n"+
											"FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_01_ORFLINE STLINE"+"\n"+
											"LEFT OUTER JOIN "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_ITEMS ITEMS ON ITEMS.LOGICALREF=STLINE.STOCKREF"+"\n"+
													  "\n"+
											"WHERE STLINE.LINETYPE =0  AND  STLINE.TRCODE IN(1) and closed=0 and amount>SHIPPEDAMOUNT AND CANCELLED=0 AND DATE_>='01.01.2016' and CLIENTREF='"+cariref.toString()+"'"
											+"   \n");

		          // Typed as a string so the SQL text is serialized as plain text.
		          parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

		          // Request for GetSqlDataJson carrying the two parameters in this order: crypto,
		          // then sqlquery.
		          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		          request.addProperty(parametrecrypto);
		          request.addProperty(parametreinvoicelist);
		          
		          // SOAP 1.1 envelope around the request.
		          SoapSerializationEnvelope envelope =
		                    new SoapSerializationEnvelope(SoapEnvelope.VER11);
		          
		          // bodyOut and setOutputSoapObject both set the same request object as the
		          // outgoing body.
		          envelope.bodyOut = request;
		          envelope.dotNet = true;
		          envelope.setOutputSoapObject(request);

		          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		          // With debug on, the transport keeps the raw request and response text.
		          androidHttpTransport.debug = true;
		          try {
		        	  // Blocking HTTP call. Any failure here is printed and leaves sonuc null,
		        	  // which onPostExecute reports with a toast.
		        	  androidHttpTransport.call(SOAP_ACTION, envelope);
				          // The response's text is taken as the JSON array itself.
				          String resultData = envelope.getResponse().toString();
				          sonuc = resultData;
		          }
		          catch (Exception e) {
		              e.printStackTrace();
		          }
		          					
		       }
			   catch (Exception exww) {Log.e("Hata-1 Sayım Background", exww.toString());
		   
		   }
		   return null;
		   }
	 } 
	 
	 /**
	  * Second task: same request and parsing as wcf_sip_list with its own query. It fills
	  * irs_cek_dialog_array and the irs_ labels, then starts wcf_bakiye_list.
	  */
	 public class wcf_irs_list extends AsyncTask<String, Void, Void>{
			
			/**
			 * Written on the worker thread, read on the UI thread in onPostExecute; null means no
			 * response arrived.
			 */
			String sonuc;		 
			private ProgressDialog dialog = new ProgressDialog(cek_giris.this);
		    
		    /**
		     * As in the first task, a single try covers everything up to starting wcf_bakiye_list,
		     * so an exception stops the chain after logging.
		     */
		    @Override
			protected void onPostExecute(Void resultt) {
		 try{
			 //sonuç için dizi icini boşalt
		    irs_cek_dialog_array=new ArrayList<HashMap<String, Object>>();
		    // Same fallback as the first task: a toast, an empty list, and the chain goes on.
		    if(sonuc==null){sonuc="[]"; Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();}
			
		    // The same five keys are required in each object of the response.
		    JSONArray jArr = new JSONArray(sonuc);
		    
		    double ort_gun=0;
			double tutar_top=0;
		    
			    for (int j = 0; j < jArr.length(); j++) {
				    
			        JSONObject cson = jArr.getJSONObject(j);
			        HashMap<String, Object> map = new HashMap<String, Object>();
			        
			        map.put("TARIH", cson.get("TARIH").toString());
			        map.put("TUTAR", cson.get("TUTAR").toString());
			        map.put("VADETARIH", cson.get("VADETARIHI").toString());
			        map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
			        map.put("MIKTAR", cson.get("MIKTAR").toString());  
			        
			        //tarih count	
					
					DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
					DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

					Calendar c = Calendar.getInstance();
					String date1 = DateFormat1.format(c.getTime());
					//bugünün tarihi ayarlandı
					
			        try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						// Same dd.MM.yyyy parsing; an unparsable value leaves the calendar at now.
						c.setTime(formatter.parse(cson.get("TARIH").toString()));
					}catch(Exception ex){}

					Calendar cal3 = Calendar.getInstance();	
					try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						cal3.setTime(formatter.parse(cson.get("VADETARIHI").toString()));
						
					}catch(Exception ex){}
					String date4 = DateFormat1.format(cal3.getTime());
					
					Date simdikiZaman = c.getTime();
					Date sec_tarih = cal3.getTime();
					String gun = gunformat.format(cal3.getTime());
					
					// Day count for this row, which multiplies the row's amount below.
					long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
					
					map.put("GUN", aradakigun);
					
			        irs_cek_dialog_array.add(map);
			        
			        // Adds days × amount and amount to this group's two sums.
			        double kk=Double.valueOf(cson.get("TUTAR").toString());
			        ort_gun+=(aradakigun*kk);
			        tutar_top+=Double.valueOf(cson.get("TUTAR").toString());
				}
			    
			    // irs_ labels receive this group's own average and total.
			    TextView ort_vade_tv = (TextView)findViewById(R.id.irs_vade_tarihi_tv);
				TextView gun_tv = (TextView)findViewById(R.id.irs_ort_gun_tv);
				TextView tutar_tv = (TextView)findViewById(R.id.irs_top_tutar_tv);
				
				// With no irs rows the ratio is NaN, and the labels show 0, today's date and 0.00.
				double ortalama_gun=ort_gun/tutar_top;
				
				gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
				
				Calendar cd = Calendar.getInstance();
				cd.add(Calendar.DATE, (int)(long)ortalama_gun);
				
				DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
				ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
				
				DecimalFormat df = new DecimalFormat("#,###,##0.00");
				tutar_tv.setText(df.format(tutar_top).toString());
				
				// The bakiye task starts only once this group is done.
				new wcf_bakiye_list().execute();

		  } catch(Exception ex){Log.e("Hata",ex.toString());}
			// Closes the spinner whether or not the try completed.
			dialog.dismiss();
			super.onPostExecute(resultt);
			} 
			
		   @Override
		   protected void onPreExecute() {
			   
		   dialog.setMessage("Bilgiler Alınıyor...");
		   dialog.show();
		   
		   super.onPreExecute();
		   }
		   
		   /**
		    * Same request flow as wcf_sip_list.doInBackground; only the query text differs.
		    */
		   @Override
		   protected Void doInBackground(String... params) {
		  
			   try{ 
				   final String URL =  "http://"+server.toString()+"/LogoTransferService/service";
				   final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				   final String METHOD_NAME = "GetSqlDataJson";
				   final String NAMESPACE = "http://LogoTransferService";
				   
				   // Same date digest as in the other tasks. Each task computes its own, so two
				   // tasks running on either side of midnight send different values.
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
					   for ( int i = 0; i < messageDigest.length; i++ ) {
						   int v = messageDigest[i] & 0xFF;
						   hexChars[i * 2] = hexArray[v >>> 4];
						   hexChars[i * 2 + 1] = hexArray[v & 0x0F];
					   }

					   for(int i=0; i<hexChars.length;i++)
					   {
					   crypto+=hexChars[i];
					   }

					  } 
				   	catch (NoSuchAlgorithmException e)
				   	{
					   e.printStackTrace();
					   }
				   
				   // Digest text passed as the crypto parameter, as in every task.
				   PropertyInfo parametrecrypto = new PropertyInfo();//şifre üretilen değerdir
			          parametrecrypto.name = "crypto";
			          parametrecrypto.setValue(crypto.toString());
			          parametrecrypto.type = PropertyInfo.STRING_CLASS;

			        PropertyInfo parametreinvoicelist = new PropertyInfo();
			          parametreinvoicelist.name = "sqlquery";
			          // Same column aliases as the sip query, read from a different line table and
			          // filtered on its own transaction codes, the cancelled flag and cariref.
			          parametreinvoicelist.setValue("SELECT"+"\n"+
														  "MALZEMEADI=ITEMS.NAME,"+"\n"+
														  "TARIH=STLINE.DATE_,"+"\n"+
														  "TUTAR=(STLINE.VATMATRAH+VATAMNT),"+"\n"+
														  "VADETARIHI=STLINE.DATE_,"+"\n"+
														  "MIKTAR=AMOUNT,"+"\n"+
														  "clientref=CLIENTREF"+"\n"+
														  "\n"+
												"FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_01_STLINE STLINE"+"\n"+
												"LEFT OUTER JOIN "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_ITEMS ITEMS ON ITEMS.LOGICALREF=STLINE.STOCKREF"+"\n"+
														  "\n"+
												"WHERE STLINE.LINETYPE =0  AND  STLINE.TRCODE IN(7,8)  AND CANCELLED=0 AND DATE_>='01.01.2016' and CLIENTREF='"+cariref.toString()+"'"
												+"   \n");

			          parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			          request.addProperty(parametrecrypto);
			          request.addProperty(parametreinvoicelist);
			          
			          SoapSerializationEnvelope envelope =
			                    new SoapSerializationEnvelope(SoapEnvelope.VER11);
			          
			          envelope.bodyOut = request;
			          envelope.dotNet = true;
			          envelope.setOutputSoapObject(request);

			          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			          androidHttpTransport.debug = true;
			          try {
			        	  // A failure leaves sonuc null and is only printed.
			        	  androidHttpTransport.call(SOAP_ACTION, envelope);
					          String resultData = envelope.getResponse().toString();
					          sonuc = resultData;
			          }
			          catch (Exception e) {
			              e.printStackTrace();
			          }
			          					
			       }
				   catch (Exception exww) {Log.e("Hata-1 Sayım Background", exww.toString());
			   
			   }
			   return null;
			   }
		 } 
	 
	 /**
	  * Third task. It shows one aggregated row in the bakiye_ labels and bakiye_cek_dialog_array,
	  * then starts wcf_odeme_list.
	  */
	 public class wcf_bakiye_list extends AsyncTask<String, Void, Void>{
			
			String sonuc;		 
			/**
			 * This task's own spinner, shown in onPreExecute and dismissed in onPostExecute.
			 */
			private ProgressDialog dialog = new ProgressDialog(cek_giris.this);
		    
		    /**
		     * As in the other tasks, an exception anywhere in this try is logged and
		     * wcf_odeme_list is not started.
		     */
		    @Override
			protected void onPostExecute(Void resultt) {
		 try{
			 //sonuç için dizi icini boşalt
		    bakiye_cek_dialog_array=new ArrayList<HashMap<String, Object>>();
		    // Failure gives a toast and an empty list, and the chain continues.
		    if(sonuc==null){sonuc="[]"; Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();}
			
		    // An aggregate without GROUP BY returns exactly one row, so a successful response
		    // holds one object.
		    JSONArray jArr = new JSONArray(sonuc);
		    
		    double ort_gun=0;
			double tutar_top=0;
		    
			    for (int j = 0; j < jArr.length(); j++) {
				    
			        JSONObject cson = jArr.getJSONObject(j);
			        HashMap<String, Object> map = new HashMap<String, Object>();
			        
			        map.put("TARIH", cson.get("TARIH").toString());
			        map.put("TUTAR", cson.get("TUTAR").toString());
			        // Keys are renamed as in the other tasks so this row fits the shared row
			        // shape.
			        map.put("VADETARIH", cson.get("VADETARIHI").toString());
			        map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
			        map.put("MIKTAR", cson.get("MIKTAR").toString());  
			        
			        //tarih count	
					
					DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
					DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

					Calendar c = Calendar.getInstance();
					String date1 = DateFormat1.format(c.getTime());
					//bugünün tarihi ayarlandı
					
			        try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						// GETDATE() fills both TARIH and VADETARIHI in this query. If the text
						// parses, both dates are the same; if not, both calendars stay at now.
						// Either way GUN comes out 0.
						c.setTime(formatter.parse(cson.get("TARIH").toString()));
					}catch(Exception ex){}

					Calendar cal3 = Calendar.getInstance();	
					try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						cal3.setTime(formatter.parse(cson.get("VADETARIHI").toString()));
						
					}catch(Exception ex){}
					String date4 = DateFormat1.format(cal3.getTime());
					
					Date simdikiZaman = c.getTime();
					Date sec_tarih = cal3.getTime();
					String gun = gunformat.format(cal3.getTime());
					
					// 0 for the bakiye row, as explained above, so it adds nothing to the weighted
					// sum.
					long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
					
					map.put("GUN", aradakigun);
					
					bakiye_cek_dialog_array.add(map);
			        
			        // Adds the balance to the plain total; its weighted contribution is 0 ×
			        // amount.
			        double kk=Double.valueOf(cson.get("TUTAR").toString());
			        ort_gun+=(aradakigun*kk);
			        tutar_top+=Double.valueOf(cson.get("TUTAR").toString());
				}
			    
			    // bakiye_ labels show this group's own figures.
			    TextView ort_vade_tv = (TextView)findViewById(R.id.bakiye_vade_tarihi_tv);
				TextView gun_tv = (TextView)findViewById(R.id.bakiye_ort_gun_tv);
				TextView tutar_tv = (TextView)findViewById(R.id.bakiye_top_tutar_tv);
				
				// With one row and GUN 0, the average is 0 whether the balance is zero or not (NaN
				// becomes 0), so the date label shows today.
				double ortalama_gun=ort_gun/tutar_top;
				
				gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
				
				Calendar cd = Calendar.getInstance();
				cd.add(Calendar.DATE, (int)(long)ortalama_gun);
				
				DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
				ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
				
				DecimalFormat df = new DecimalFormat("#,###,##0.00");
				tutar_tv.setText(df.format(tutar_top).toString());
				
				// The odeme task starts only after this group is set.
				new wcf_odeme_list().execute();

		  } catch(Exception ex){Log.e("Hata",ex.toString());}
			// The spinner closes even if the try failed.
			dialog.dismiss();
			super.onPostExecute(resultt);
			} 
			
		   @Override
		   protected void onPreExecute() {
			   
		   dialog.setMessage("Bilgiler Alınıyor...");
		   dialog.show();
		   
		   super.onPreExecute();
		   }
		   
		   /**
		    * Same request flow as the earlier tasks, with the balance query below.
		    */
		   @Override
		   protected Void doInBackground(String... params) {
		  
			   try{ 
				   final String URL =  "http://"+server.toString()+"/LogoTransferService/service";
				   final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				   final String METHOD_NAME = "GetSqlDataJson";
				   final String NAMESPACE = "http://LogoTransferService";
				   
				   // Same dd.MM.yyyy date digest sent as crypto.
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
					   for ( int i = 0; i < messageDigest.length; i++ ) {
						   int v = messageDigest[i] & 0xFF;
						   hexChars[i * 2] = hexArray[v >>> 4];
						   hexChars[i * 2 + 1] = hexArray[v & 0x0F];
					   }

					   for(int i=0; i<hexChars.length;i++)
					   {
					   crypto+=hexChars[i];
					   }

					  } 
				   	catch (NoSuchAlgorithmException e)
				   	{
					   e.printStackTrace();
					   }
				   
				   PropertyInfo parametrecrypto = new PropertyInfo();//şifre üretilen değerdir
			          parametrecrypto.name = "crypto";
			          parametrecrypto.setValue(crypto.toString());
			          parametrecrypto.type = PropertyInfo.STRING_CLASS;

			        PropertyInfo parametreinvoicelist = new PropertyInfo();
			          parametreinvoicelist.name = "sqlquery";
			          // Sums DEBIT-CREDIT for cariref, with ISNULL giving 0 when no rows match.
			          // MIKTAR and MALZEMEADI are empty strings so the keys onPostExecute reads
			          // are present. replace doubles single quotes in cariref so the value stays
			          // inside the SQL string literal.
			          parametreinvoicelist.setValue(" SELECT TARIH=GETDATE(),TUTAR=ISNULL(SUM(DEBIT-CREDIT),0),VADETARIHI=GETDATE(),MIKTAR='',MALZEMEADI=''"+"\n"+
														"                FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LV_"+firmakodu.toString()+"_01_CLTOTFIL WHERE TOTTYP=1 AND CARDREF='"+cariref.toString().replace("'", "''")+"'");

			          parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			          request.addProperty(parametrecrypto);
			          request.addProperty(parametreinvoicelist);
			          
			          SoapSerializationEnvelope envelope =
			                    new SoapSerializationEnvelope(SoapEnvelope.VER11);
			          
			          envelope.bodyOut = request;
			          envelope.dotNet = true;
			          envelope.setOutputSoapObject(request);

			          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			          androidHttpTransport.debug = true;
			          // Failure leaves sonuc null; onPostExecute then uses an empty array.
			          try {
			        	  androidHttpTransport.call(SOAP_ACTION, envelope);
					          String resultData = envelope.getResponse().toString();
					          sonuc = resultData;
			          }
			          catch (Exception e) {
			              e.printStackTrace();
			          }
			          					
			       }
				   catch (Exception exww) {Log.e("Hata-1 Sayım Background", exww.toString());
			   
			   }
			   return null;
			   }
		 } 
	 
	 /**
	  * Fourth task. It fetches odeme rows, fills odeme_cek_dialog_array and the odeme_ labels,
	  * then starts wcf_achesap_list.
	  */
	 public class wcf_odeme_list extends AsyncTask<String, Void, Void>{
			
			String sonuc;		 
			private ProgressDialog dialog = new ProgressDialog(cek_giris.this);
		    
		    /**
		     * One try covers parsing, labels and the start of the next task; an exception ends the
		     * chain here.
		     */
		    @Override
			protected void onPostExecute(Void resultt) {
		 try{
			 //sonuç için dizi icini boşalt
		    odeme_cek_dialog_array=new ArrayList<HashMap<String, Object>>();
		    // Failure gives a toast and an empty list.
		    if(sonuc==null){sonuc="[]"; Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();}
			
		    JSONArray jArr = new JSONArray(sonuc);
		    
		    double ort_gun=0;
			double tutar_top=0;
		    
			    // One map per JSON object, in response order.
			    for (int j = 0; j < jArr.length(); j++) {
				    
			        JSONObject cson = jArr.getJSONObject(j);
			        HashMap<String, Object> map = new HashMap<String, Object>();
			        
			        map.put("TARIH", cson.get("TARIH").toString());
			        map.put("TUTAR", cson.get("TUTAR").toString());
			        map.put("VADETARIH", cson.get("VADETARIHI").toString());
			        map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
			        map.put("MIKTAR", cson.get("MIKTAR").toString());  
			        
			        //tarih count	
					
					DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
					DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

					Calendar c = Calendar.getInstance();
					String date1 = DateFormat1.format(c.getTime());
					//bugünün tarihi ayarlandı
					
			        try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						// Same dd.MM.yyyy parsing; a bad value falls back to now for that date.
						c.setTime(formatter.parse(cson.get("TARIH").toString()));
					}catch(Exception ex){}

					Calendar cal3 = Calendar.getInstance();	
					try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						cal3.setTime(formatter.parse(cson.get("VADETARIHI").toString()));
						
					}catch(Exception ex){}
					String date4 = DateFormat1.format(cal3.getTime());
					
					Date simdikiZaman = c.getTime();
					Date sec_tarih = cal3.getTime();
					String gun = gunformat.format(cal3.getTime());
					
					// Here TARIH comes from SETDATE and VADETARIHI from DUEDATE, so GUN is the
					// span between them, e.g. set 01.03 and due 15.04 of the same year give 45.
					long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
					
					map.put("GUN", aradakigun);
					
					odeme_cek_dialog_array.add(map);
			        
			        // For example, 1000 at 45 days adds 45000 and 1000 to the two sums.
			        double kk=Double.valueOf(cson.get("TUTAR").toString());
			        ort_gun+=(aradakigun*kk);
			        tutar_top+=Double.valueOf(cson.get("TUTAR").toString());
				}
			    
			    // odeme_ labels show this group's own figures.
			    TextView ort_vade_tv = (TextView)findViewById(R.id.odeme_vade_tarihi_tv);
				TextView gun_tv = (TextView)findViewById(R.id.odeme_ort_gun_tv);
				TextView tutar_tv = (TextView)findViewById(R.id.odeme_top_tutar_tv);
				
				// Weighted average days over this group's rows; NaN for an empty list, shown as 0.
				double ortalama_gun=ort_gun/tutar_top;
				
				gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
				
				Calendar cd = Calendar.getInstance();
				cd.add(Calendar.DATE, (int)(long)ortalama_gun);
				
				DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
				ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
				
				DecimalFormat df = new DecimalFormat("#,###,##0.00");
				tutar_tv.setText(df.format(tutar_top).toString());
				
				// The achesap task starts only after this group is complete.
				new wcf_achesap_list().execute();

		  } catch(Exception ex){Log.e("Hata",ex.toString());}
			// Closes this task's spinner in every case.
			dialog.dismiss();
			super.onPostExecute(resultt);
			} 
			
		   @Override
		   protected void onPreExecute() {
			   
		   dialog.setMessage("Bilgiler Alınıyor...");
		   dialog.show();
		   
		   super.onPreExecute();
		   }
		   
		   /**
		    * Same request flow as the earlier tasks; only the query differs.
		    */
		   @Override
		   protected Void doInBackground(String... params) {
		  
			   try{ 
				   final String URL =  "http://"+server.toString()+"/LogoTransferService/service";
				   final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				   final String METHOD_NAME = "GetSqlDataJson";
				   final String NAMESPACE = "http://LogoTransferService";
				   
				   // Same date digest as crypto.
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
					   for ( int i = 0; i < messageDigest.length; i++ ) {
						   int v = messageDigest[i] & 0xFF;
						   hexChars[i * 2] = hexArray[v >>> 4];
						   hexChars[i * 2 + 1] = hexArray[v & 0x0F];
					   }

					   for(int i=0; i<hexChars.length;i++)
					   {
					   crypto+=hexChars[i];
					   }

					  } 
				   	catch (NoSuchAlgorithmException e)
				   	{
					   e.printStackTrace();
					   }
				   
				   PropertyInfo parametrecrypto = new PropertyInfo();//şifre üretilen değerdir
			          parametrecrypto.name = "crypto";
			          parametrecrypto.setValue(crypto.toString());
			          parametrecrypto.type = PropertyInfo.STRING_CLASS;

			        PropertyInfo parametreinvoicelist = new PropertyInfo();
			          parametreinvoicelist.name = "sqlquery";
			          // Selects rows from one table whose reference appears among cariref's
			          // transactions in a code range, then filters by document and status codes.
			          // The WITH(NOLOCK) hint reads without taking shared locks.
			          parametreinvoicelist.setValue("\n                SELECT TUTAR=AMOUNT,VADETARIHI=DUEDATE,TARIH=SETDATE,MALZEMEADI='',MIKTAR=''"+
														" FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_01_CSCARD  WITH(NOLOCK) WHERE LOGICALREF"+"\n"+
														"                IN(SELECT CSREF FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_01_CSTRANS   WHERE CARDMD BETWEEN 1 AND 5  and CARDREF='"+cariref.toString()+"'"+" )"+"\n"+
														"                AND DOC IN(1,2) AND CURRSTAT IN(1,4,2)"+"\n"
														+"\n");

			          parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			          request.addProperty(parametrecrypto);
			          request.addProperty(parametreinvoicelist);
			          
			          SoapSerializationEnvelope envelope =
			                    new SoapSerializationEnvelope(SoapEnvelope.VER11);
			          
			          envelope.bodyOut = request;
			          envelope.dotNet = true;
			          envelope.setOutputSoapObject(request);

			          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			          androidHttpTransport.debug = true;
			          // Failure leaves sonuc null and is only printed.
			          try {
			        	  androidHttpTransport.call(SOAP_ACTION, envelope);
					          String resultData = envelope.getResponse().toString();
					          sonuc = resultData;
			          }
			          catch (Exception e) {
			              e.printStackTrace();
			          }
			          					
			       }
				   catch (Exception exww) {Log.e("Hata-1 Sayım Background", exww.toString());
			   
			   }
			   return null;
			   }
		 } 
	 
	 /**
	  * Fifth task. It fetches achesap rows, fills achesap_cek_dialog_array and the ahesap_ labels,
	  * then starts wcf_avans_list.
	  */
	 public class wcf_achesap_list extends AsyncTask<String, Void, Void>{
			
			String sonuc;		 
			private ProgressDialog dialog = new ProgressDialog(cek_giris.this);
		    
		    /**
		     * As before, an exception anywhere in the try is logged and the avans task is never
		     * started.
		     */
		    @Override
			protected void onPostExecute(Void resultt) {
		 try{
			 //sonuç için dizi icini boşalt
		    achesap_cek_dialog_array=new ArrayList<HashMap<String, Object>>();
		    // Failure gives a toast and an empty list, and the chain continues.
		    if(sonuc==null){sonuc="[]"; Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();}
			
		    JSONArray jArr = new JSONArray(sonuc);
		    
		    double ort_gun=0;
			double tutar_top=0;
		    
			    for (int j = 0; j < jArr.length(); j++) {
				    
			        JSONObject cson = jArr.getJSONObject(j);
			        HashMap<String, Object> map = new HashMap<String, Object>();
			        
			        // The same five keys are read from each object; MALZEMEADI and MIKTAR are
			        // empty strings in this query.
			        map.put("TARIH", cson.get("TARIH").toString());
			        map.put("TUTAR", cson.get("TUTAR").toString());
			        map.put("VADETARIH", cson.get("VADETARIHI").toString());
			        map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
			        map.put("MIKTAR", cson.get("MIKTAR").toString());  
			        
			        //tarih count	
					
					DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
					DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

					Calendar c = Calendar.getInstance();
					String date1 = DateFormat1.format(c.getTime());
					//bugünün tarihi ayarlandı
					
			        try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						// Same dd.MM.yyyy parsing with a fallback to now.
						c.setTime(formatter.parse(cson.get("TARIH").toString()));
					}catch(Exception ex){}

					Calendar cal3 = Calendar.getInstance();	
					try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						cal3.setTime(formatter.parse(cson.get("VADETARIHI").toString()));
						
					}catch(Exception ex){}
					String date4 = DateFormat1.format(cal3.getTime());
					
					Date simdikiZaman = c.getTime();
					Date sec_tarih = cal3.getTime();
					String gun = gunformat.format(cal3.getTime());
					
					// Days from PROCDATE (TARIH) to DATE_ (VADETARIHI) for this row.
					long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
					
					map.put("GUN", aradakigun);
					
					achesap_cek_dialog_array.add(map);
			        
			        double kk=Double.valueOf(cson.get("TUTAR").toString());
			        ort_gun+=(aradakigun*kk);
			        tutar_top+=Double.valueOf(cson.get("TUTAR").toString());
				}
			    
			    // Label ids use the ahesap_ prefix, while the list field uses achesap.
			    TextView ort_vade_tv = (TextView)findViewById(R.id.ahesap_vade_tarihi_tv);
				TextView gun_tv = (TextView)findViewById(R.id.ahesap_ort_gun_tv);
				TextView tutar_tv = (TextView)findViewById(R.id.ahesap_top_tutar_tv);
				
				// Weighted average over this group; NaN for an empty list, shown as 0.
				double ortalama_gun=ort_gun/tutar_top;
				
				gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
				
				Calendar cd = Calendar.getInstance();
				cd.add(Calendar.DATE, (int)(long)ortalama_gun);
				
				DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
				ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
				
				DecimalFormat df = new DecimalFormat("#,###,##0.00");
				tutar_tv.setText(df.format(tutar_top).toString());
				
				// The last task starts only after this group is set.
				new wcf_avans_list().execute();

		  } catch(Exception ex){Log.e("Hata",ex.toString());}
			dialog.dismiss();
			super.onPostExecute(resultt);
			} 
			
		   @Override
		   protected void onPreExecute() {
			   
		   dialog.setMessage("Bilgiler Alınıyor...");
		   dialog.show();
		   
		   super.onPreExecute();
		   }
		   
		   /**
		    * Same request flow; only the query differs.
		    */
		   @Override
		   protected Void doInBackground(String... params) {
		  
			   try{ 
				   final String URL =  "http://"+server.toString()+"/LogoTransferService/service";
				   final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				   final String METHOD_NAME = "GetSqlDataJson";
				   final String NAMESPACE = "http://LogoTransferService";
				   
				   // Same date digest as crypto.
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
					   for ( int i = 0; i < messageDigest.length; i++ ) {
						   int v = messageDigest[i] & 0xFF;
						   hexChars[i * 2] = hexArray[v >>> 4];
						   hexChars[i * 2 + 1] = hexArray[v & 0x0F];
					   }

					   for(int i=0; i<hexChars.length;i++)
					   {
					   crypto+=hexChars[i];
					   }

					  } 
				   	catch (NoSuchAlgorithmException e)
				   	{
					   e.printStackTrace();
					   }
				   
				   PropertyInfo parametrecrypto = new PropertyInfo();//şifre üretilen değerdir
			          parametrecrypto.name = "crypto";
			          parametrecrypto.setValue(crypto.toString());
			          parametrecrypto.type = PropertyInfo.STRING_CLASS;

			        PropertyInfo parametreinvoicelist = new PropertyInfo();
			          parametreinvoicelist.name = "sqlquery";
			          // TARIH from PROCDATE and VADETARIHI from DATE_. It joins CLCARD on CARDREF
			          // and keeps cariref's rows with PAID=0, SIGN=0, not cancelled and
			          // PAIDINCASH=0.
			          parametreinvoicelist.setValue(" SELECT TARIH=PROCDATE,TUTAR=TOTAL,VADETARIHI=DATE_,MIKTAR='',MALZEMEADI=''"+"\n"+
														"                FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_01_PAYTRANS PAYTRANS"+"\n"+
														"                LEFT OUTER JOIN "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_CLCARD CLCARD ON CLCARD.LOGICALREF=PAYTRANS.CARDREF"+"\n"+
														"\n"+"                WHERE PAID=0 AND PAYTRANS.SIGN=0 AND PAYTRANS.CANCELLED=0 AND PAYTRANS.PAIDINCASH=0 AND CARDREF='"+cariref.toString()+"'");

			          parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			          request.addProperty(parametrecrypto);
			          request.addProperty(parametreinvoicelist);
			          
			          SoapSerializationEnvelope envelope =
			                    new SoapSerializationEnvelope(SoapEnvelope.VER11);
			          
			          envelope.bodyOut = request;
			          envelope.dotNet = true;
			          envelope.setOutputSoapObject(request);

			          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			          androidHttpTransport.debug = true;
			          // Failure leaves sonuc null; onPostExecute then uses an empty array.
			          try {
			        	  androidHttpTransport.call(SOAP_ACTION, envelope);
					          String resultData = envelope.getResponse().toString();
					          sonuc = resultData;
			          }
			          catch (Exception e) {
			              e.printStackTrace();
			          }
			          					
			       }
				   catch (Exception exww) {Log.e("Hata-1 Sayım Background", exww.toString());
			   
			   }
			   return null;
			   }
		 } 
	 
	 /**
	  * Last task. It fills avans_cek_dialog_array and the avans_ labels and then runs
	  * borc_hesapla, so the chain fills the combined figure only once all six lists are in place.
	  */
	 public class wcf_avans_list extends AsyncTask<String, Void, Void>{
			
			String sonuc;		 
			private ProgressDialog dialog = new ProgressDialog(cek_giris.this);
		    
		    /**
		     * If this try throws, borc_hesapla is skipped and the b_ labels keep whatever the
		     * checkboxes last produced.
		     */
		    @Override
			protected void onPostExecute(Void resultt) {
		 try{
			 //sonuç için dizi icini boşalt
		    avans_cek_dialog_array=new ArrayList<HashMap<String, Object>>();
		    // Failure gives a toast and an empty list, but borc_hesapla still runs.
		    if(sonuc==null){sonuc="[]"; Toast.makeText(getApplicationContext(), "Bilgiler alınamadı.", Toast.LENGTH_LONG).show();}
			
		    JSONArray jArr = new JSONArray(sonuc);
		    
		    double ort_gun=0;
			double tutar_top=0;
		    
			    for (int j = 0; j < jArr.length(); j++) {
				    
			        JSONObject cson = jArr.getJSONObject(j);
			        HashMap<String, Object> map = new HashMap<String, Object>();
			        
			        map.put("TARIH", cson.get("TARIH").toString());
			        map.put("TUTAR", cson.get("TUTAR").toString());
			        // Renamed to VADETARIH like every other group, which borc_hesapla relies on.
			        map.put("VADETARIH", cson.get("VADETARIHI").toString());
			        map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
			        map.put("MIKTAR", cson.get("MIKTAR").toString());  
			        
			        //tarih count	
					
					DateFormat DateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
					DateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat gunformat= new SimpleDateFormat( "EEE", Locale.ENGLISH );

					Calendar c = Calendar.getInstance();
					String date1 = DateFormat1.format(c.getTime());
					//bugünün tarihi ayarlandı
					
			        try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						// Same dd.MM.yyyy parsing with a fallback to now.
						c.setTime(formatter.parse(cson.get("TARIH").toString()));
					}catch(Exception ex){}

					Calendar cal3 = Calendar.getInstance();	
					try{
						DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
						cal3.setTime(formatter.parse(cson.get("VADETARIHI").toString()));
						
					}catch(Exception ex){}
					String date4 = DateFormat1.format(cal3.getTime());
					
					Date simdikiZaman = c.getTime();
					Date sec_tarih = cal3.getTime();
					String gun = gunformat.format(cal3.getTime());
					
					// Day count for this row, used as the weight below.
					long aradakigun=calculateDifference(sec_tarih,simdikiZaman);
					
					map.put("GUN", aradakigun);
					
					avans_cek_dialog_array.add(map);
			        
			        double kk=Double.valueOf(cson.get("TUTAR").toString());
			        ort_gun+=(aradakigun*kk);
			        tutar_top+=Double.valueOf(cson.get("TUTAR").toString());
				}
			    
			    // avans_ labels show this group's own figures.
			    TextView ort_vade_tv = (TextView)findViewById(R.id.avans_vade_tarihi_tv);
				TextView gun_tv = (TextView)findViewById(R.id.avans_ort_gun_tv);
				TextView tutar_tv = (TextView)findViewById(R.id.avans_top_tutar_tv);
				
				// NaN for an empty list, shown as 0 days and today's date.
				double ortalama_gun=ort_gun/tutar_top;
				
				gun_tv.setText(Integer.valueOf((int) (ortalama_gun)).toString());
				
				Calendar cd = Calendar.getInstance();
				cd.add(Calendar.DATE, (int)(long)ortalama_gun);
				
				DateFormat DateFormat12 = new SimpleDateFormat("dd.MM.yyyy");
				ort_vade_tv.setText(DateFormat12.format(cd.getTime()).toString());
				
				DecimalFormat df = new DecimalFormat("#,###,##0.00");
				tutar_tv.setText(df.format(tutar_top).toString());
				
				// Ends the chain on the UI thread. The checkboxes already work before this, but
				// only with the lists filled so far.
				borc_hesapla();

		  } catch(Exception ex){Log.e("Hata",ex.toString());}
			// The spinner closes whether or not the try finished.
			dialog.dismiss();
			super.onPostExecute(resultt);
			} 
			
		   @Override
		   protected void onPreExecute() {
			   
		   dialog.setMessage("Bilgiler Alınıyor...");
		   dialog.show();
		   
		   super.onPreExecute();
		   }
		   
		   /**
		    * Same request flow as the other tasks.
		    */
		   @Override
		   protected Void doInBackground(String... params) {
		  
			   try{ 
				   final String URL =  "http://"+server.toString()+"/LogoTransferService/service";
				   final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
				   final String METHOD_NAME = "GetSqlDataJson";
				   final String NAMESPACE = "http://LogoTransferService";
				   
				   // Same date digest as crypto.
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
					   for ( int i = 0; i < messageDigest.length; i++ ) {
						   int v = messageDigest[i] & 0xFF;
						   hexChars[i * 2] = hexArray[v >>> 4];
						   hexChars[i * 2 + 1] = hexArray[v & 0x0F];
					   }

					   for(int i=0; i<hexChars.length;i++)
					   {
					   crypto+=hexChars[i];
					   }

					  } 
				   	catch (NoSuchAlgorithmException e)
				   	{
					   e.printStackTrace();
					   }
				   
				   PropertyInfo parametrecrypto = new PropertyInfo();//şifre üretilen değerdir
			          parametrecrypto.name = "crypto";
			          parametrecrypto.setValue(crypto.toString());
			          parametrecrypto.type = PropertyInfo.STRING_CLASS;

			        PropertyInfo parametreinvoicelist = new PropertyInfo();
			          parametreinvoicelist.name = "sqlquery";
			          // Same shape as the achesap query, but with SIGN=1 and without the
			          // PAIDINCASH filter or the CLCARD join. Quotes in cariref are doubled as in
			          // the bakiye query.
			          parametreinvoicelist.setValue(" SELECT TARIH=PROCDATE,TUTAR=TOTAL,VADETARIHI=DATE_,MIKTAR='',MALZEMEADI=''"+"\n"+
														"                FROM "+LOGO_FRM_DB(firmakodu.toString()).toString()+".dbo.LG_"+firmakodu.toString()+"_01_PAYTRANS PAYTRANS"+"\n"+
														"                WHERE PAID=0 AND PAYTRANS.SIGN=1 AND PAYTRANS.CANCELLED=0 AND CARDREF='"+cariref.toString().replace("'", "''")+"'");

			          parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

			          SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			          request.addProperty(parametrecrypto);
			          request.addProperty(parametreinvoicelist);
			          
			          SoapSerializationEnvelope envelope =
			                    new SoapSerializationEnvelope(SoapEnvelope.VER11);
			          
			          envelope.bodyOut = request;
			          envelope.dotNet = true;
			          envelope.setOutputSoapObject(request);

			          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			          androidHttpTransport.debug = true;
			          // Failure leaves sonuc null; onPostExecute reports it and continues with no
			          // avans rows.
			          try {
			        	  androidHttpTransport.call(SOAP_ACTION, envelope);
					          String resultData = envelope.getResponse().toString();
					          sonuc = resultData;
			          }
			          catch (Exception e) {
			              e.printStackTrace();
			          }
			          					
			       }
				   catch (Exception exww) {Log.e("Hata-1 Sayım Background", exww.toString());
			   
			   }
			   return null;
			   }
		 } 
	 
	 

	
	
}
