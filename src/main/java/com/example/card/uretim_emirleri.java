/*
 * Shows a list of production orders fetched from a remote SOAP service. onCreate reads connection
 * settings from the launching Intent, attaches an adapter to the list and starts a background
 * task. That task reads the server address from the local AYARLAR table, signs the request with an
 * MD5 of today's date and sends an SQL query. It then parses the returned JSON into the shared
 * list of row maps that the adapter reads. Tapping a row's entry area opens another screen with
 * the same settings plus the order's reference.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class uretim_emirleri extends Activity{
	
	/**
	 * Copied from the launching Intent's extras in onCreate and forwarded unchanged when a row is
	 * tapped; frm_db and firma_kodu also form the table names in the SQL query.
	 */
	String kullaniciref,firma_kodu,server,system_db,logo_db,frm_db;
	/**
	 * Shared by the task and the adapter: onPostExecute replaces it with a fresh list, and the
	 * adapter reads this field on every call, so it always sees the current list.
	 */
	ArrayList<HashMap<String, Object>> uretim_emirleri_array = new ArrayList<HashMap<String, Object>>();
	private uretim_emirleri_adapeter uretim_emirleri_item;
	private ListView uemir_list;
	/**
	 * Static and assigned only in onCreate, so the static lookup methods below work only after an
	 * instance has been created.
	 */
	private static veritabani databaseHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uretim_emirleri);
		
		databaseHelper=new veritabani(getApplicationContext());
		// Assumes the caller supplied extras; every key read here is sent on again when a row is
		// tapped.
		Bundle gelenicerik = getIntent().getExtras();
		kullaniciref=gelenicerik.getString("kullaniciadi");
		firma_kodu=gelenicerik.getString("firmakodu");
		server=gelenicerik.getString("server");
		system_db=gelenicerik.getString("system_db");
		logo_db=gelenicerik.getString("logo_db");
		frm_db=gelenicerik.getString("frm_db");
		
		uemir_list=(ListView)findViewById(R.id.uretim_emir_list);
		uemir_list.setClipToPadding(false);
		uretim_emirleri_item=new uretim_emirleri_adapeter(getApplicationContext());
		uemir_list.setAdapter(uretim_emirleri_item);
		
		// Loading starts as soon as the screen is created; until it finishes the list is empty.
		new uretim_emir_list_wcf().execute();
		
		
	}
	/**
	 * Reads every row of AYARLAR and keeps the value from the last one, so an empty table gives
	 * null.
	 */
	static String SYSTEM_VT(){
		SQLiteDatabase dbb = databaseHelper.getReadableDatabase();
		String sistem_vt = null;
		Cursor okunanlaruser1 = dbb.rawQuery("SELECT SYSTEM_DB FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			sistem_vt = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
		}
		okunanlaruser1.close();
		return sistem_vt;
	}
	/**
	 * The company code is bound as a parameter to LIKE, so % or _ in it act as wildcards; when
	 * several rows match, the last one's value is returned, and with none, null.
	 */
	static String LOGO_FRM_DB(String firmakodu) {
		SQLiteDatabase dbb = databaseHelper.getReadableDatabase();
		String logo_vt_adi = null;
		Cursor okunanlaruser1 = dbb.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE " + " FRMCODE LIKE ?", new String[] { firmakodu.toString() });
		while (okunanlaruser1.moveToNext()) {
			logo_vt_adi = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
		}
		okunanlaruser1.close();
		return logo_vt_adi;
	}
	static String LOGO_VT(){
		SQLiteDatabase dbb = databaseHelper.getReadableDatabase();
		String logo_vt_adi = null;
		Cursor okunanlaruser1 = dbb.rawQuery("SELECT LOGO_DB FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			logo_vt_adi = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
		}
		okunanlaruser1.close();
		return logo_vt_adi;
	}
	/**
	 * Used by the background task to build the service URL; with no settings row it returns null,
	 * the toString call in the task throws, and the outer catch there logs it.
	 */
	static String SERVER(){
		SQLiteDatabase dbb = databaseHelper.getReadableDatabase();
		String server_adi = null;
		Cursor okunanlaruser1 = dbb.rawQuery("SELECT SERVER FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			server_adi = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
		}
		okunanlaruser1.close();
		return server_adi;
	}
	

	public  class uretim_emir_list_wcf extends AsyncTask<String, Void, Void> {
		
		/**
		 * Created with the activity as its context because a dialog needs a window; it is shown in
		 * onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog dialog=new ProgressDialog(uretim_emirleri.this);
		/**
		 * Raw JSON text returned by the service; it stays null when the call or any step before it
		 * fails.
		 */
		String sonuc;
		
		@Override
		protected void onPostExecute(Void result) 
		{
			try {
			    uretim_emirleri_array= new ArrayList<HashMap<String, Object>>();
			    // A null or malformed sonuc makes this throw; the catch logs it and the toast
			    // below tells the user.
			    JSONArray jArr = new JSONArray(sonuc);
			    
			    for (int j = 0; j < jArr.length(); j++) {
			        JSONObject cson = jArr.getJSONObject(j);
			        
			       HashMap<String, Object> map= new HashMap<String, Object>();
			       // JSONObject.get throws when a key is absent, which ends the loop and leaves
			       // only the rows parsed so far; a JSON null becomes the text "null".
			       map.put("LOGICALREF",cson.get("LOGICALREF").toString());
			       map.put("DATE_",cson.get("DATE_").toString());
			       map.put("FICHENO",cson.get("FICHENO").toString());
			       map.put("NAME",cson.get("NAME").toString());
			       map.put("GENEXP1",cson.get("GENEXP1").toString());
			       map.put("SPECODE",cson.get("SPECODE").toString());
			       map.put("ITEMREF",cson.get("ITEMREF").toString());
			       map.put("CANCELLED",cson.get("CANCELLED").toString());
			       map.put("PLNAMOUNT",cson.get("PLNAMOUNT").toString());
			       map.put("ACTAMOUNT",cson.get("ACTAMOUNT").toString());
			       map.put("STATUS",cson.get("STATUS").toString());

			       
			       uretim_emirleri_array.add(map);
			       
			       
			    }
			    // Setting the adapter again makes the ListView query the count and rows again from
			    // the rebuilt list.
			    uemir_list.setAdapter(uretim_emirleri_item);
				
			} catch (Exception e) {
				Log.e("Hata", e.toString());
			}

			
			dialog.dismiss();
			// Checked after dismissing the dialog so the message appears once loading has visibly
			// ended.
			if (sonuc == null) {
				Toast.makeText(uretim_emirleri.this, "Bilgiler Alınamadı", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() 
		{
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {

		try {

			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
			String METHOD_NAME = "GetSqlDataJson";
			String NAMESPACE = "http://LogoTransferService";
			String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";

			// The request key depends on the device's current local date, so it changes each day.
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			String dateText = dateFormat.format(c.getTime());
			
			// Turns the MD5 digest into uppercase hex, two characters per byte; for example, a
			// byte of 0xA3 gives v = 163, the high nibble 10 maps to 'A' and the low nibble 3 to
			// '3'.
			final char[] hexArray = "0123456789ABCDEF".toCharArray();
	 		String crypto = "";
	 		try {
	 		    MessageDigest digest = MessageDigest.getInstance("MD5");
	 		    digest.update(dateText.getBytes());
	 		    byte[] messageDigest = digest.digest();
	 		    char[] hexChars = new char[messageDigest.length * 2];
	 		    int v;
	 		    for ( int j = 0; j < messageDigest.length; j++ ) {
	 		       v = messageDigest[j] & 0xFF;
	 		       hexChars[j * 2] = hexArray[v >>> 4];
	 		       hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	 		    }
	 		    for(int i = 0; i < hexChars.length; i++){
	 		    	crypto+=hexChars[i];
	 		    }
	 		} catch (NoSuchAlgorithmException e) {
	 		    e.printStackTrace();
	 		}
			
		
			PropertyInfo parametrecrypto = new PropertyInfo();
			parametrecrypto.setName("crypto");
			parametrecrypto.setValue(crypto.toString()); // krpto_sifre
			parametrecrypto.setType(PropertyInfo.STRING_CLASS);

			
			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.setName("sqlquery");
			// The database and company code are inserted straight into the table names, for
			// example LG_<code>_PRODORD. The LEFT JOIN keeps orders that have no matching item,
			// and their NAME then comes back empty or null.
			parametreinvoicelist.setValue("\nSELECT  \nLGMAIN.LOGICALREF, LGMAIN.DATE_, LGMAIN.FICHENO, LGMAIN.GENEXP1,ITMSC.NAME, LGMAIN.APPROVE, LGMAIN.SPECODE, LGMAIN.CYPHCODE, LGMAIN.ITEMREF, LGMAIN.STATUS, LGMAIN.RELEASED, LGMAIN.CANCELLED, LGMAIN.MASTERREF, LGMAIN.REVREF, LGMAIN.ROUTINGREF, LGMAIN.NEEDRELEASE, LGMAIN.NEEDPROCURE, LGMAIN.ORGLOGICREF, LGMAIN.STDACCOUNTED, LGMAIN.ACTACCOUNTED, LGMAIN.UFRSACCOUNTED, LGMAIN.UOMREF, LGMAIN.PLNAMOUNT, LGMAIN.ACTAMOUNT, LGMAIN.ACTTOTALCOST, LGMAIN.ACTMATERIALCOST, LGMAIN.ACTOVERHCOST, LGMAIN.UFRSMATERIALCOST, LGMAIN.UFRSOVERHCOST, LGMAIN.DOPLNRESERVE, LGMAIN.FICHETYPE\n FROM \n"+frm_db+".DBO.LG_"+firma_kodu+"_PRODORD LGMAIN  LEFT JOIN "+frm_db+".DBO.LG_"+firma_kodu+"_ITEMS ITMSC ON LGMAIN.ITEMREF=ITMSC.LOGICALREF\n\nORDER BY \nLGMAIN.FICHETYPE, LGMAIN.DATE_, LGMAIN.FICHENO, LGMAIN.LOGICALREF");
			parametreinvoicelist.setType(PropertyInfo.STRING_CLASS);
			
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty(parametrecrypto);
			request.addProperty(parametreinvoicelist);
			
			
			// SOAP 1.1 with .NET-style encoding; the same request object is set as the body twice.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
		

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The response object's text form is taken to be a JSON array of rows; a failed
				// call only prints the stack trace, so sonuc stays null.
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
	 * Renders one row per map in the shared list, reading the outer field on every call rather
	 * than keeping its own copy.
	 */
	class uretim_emirleri_adapeter  extends BaseAdapter {

		 private Context mContext;
		  public uretim_emirleri_adapeter(Context c) {
	           mContext = c;
	       }

			@Override
			public int getCount() {
				return uretim_emirleri_array.size();
			}

			@Override
			public Object getItem(int position) {
				return uretim_emirleri_array.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row position doubles as its ID, so IDs are not stable across reloads.
				return position;
			}

			@SuppressLint("NewApi")
			public View getView(final int position, View convertView, ViewGroup parent) {

				View v = convertView;
				try {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    if (v == null) {
			        // A row layout is inflated only when no recycled view is passed in; otherwise
			        // the views found below are refilled.
			        v = inflater.inflate(R.layout.uretim_emir_item, null);
			    }
			    TextView mamul_adi_tv,fish_no,tarih,aciklama,durum,planlanan,gerceklesen;
			    LinearLayout gerceklesen_ln;
			    
			    mamul_adi_tv=(TextView)v.findViewById(R.id.ue_mamul_adi_tv);
			    fish_no=(TextView)v.findViewById(R.id.eu_fish_no_tv);
			    tarih=(TextView)v.findViewById(R.id.ue_tarih_tv);
			    durum=(TextView)v.findViewById(R.id.ue_durum_tv);
			    planlanan=(TextView)v.findViewById(R.id.ue_planlanan_tv);
			    gerceklesen=(TextView)v.findViewById(R.id.ue_gerceklesen_tv);
			    aciklama=(TextView)v.findViewById(R.id.ue_aciklama_tv);
			    
			    gerceklesen_ln=(LinearLayout)v.findViewById(R.id.gerceklesen_giris_ln);
			    
			    mamul_adi_tv.setText(uretim_emirleri_array.get(position).get("NAME").toString());
			    fish_no.setText(uretim_emirleri_array.get(position).get("FICHENO").toString());
			    tarih.setText(uretim_emirleri_array.get(position).get("DATE_").toString());
			    // STATUS codes 3, 1, 4 and 0 are shown as completed, in progress, closed and not
			    // started; any other code sets no text here.
			    if (uretim_emirleri_array.get(position).get("STATUS").toString().equals("3")){
			     durum.setText("Tamamlandı");
			    }
			    else if (uretim_emirleri_array.get(position).get("STATUS").toString().equals("1")){
				     durum.setText("Devam Ediyor");
			    }
			    else if (uretim_emirleri_array.get(position).get("STATUS").toString().equals("4")){
				     durum.setText("Kapandı");
			    }
			    else if (uretim_emirleri_array.get(position).get("STATUS").toString().equals("0")){
				     durum.setText("Başlamadı");
			    }
			    
			    planlanan.setText(uretim_emirleri_array.get(position).get("PLNAMOUNT").toString());
			    gerceklesen.setText(uretim_emirleri_array.get(position).get("ACTAMOUNT").toString());
			    aciklama.setText(uretim_emirleri_array.get(position).get("GENEXP1").toString());
			    
			    
			    // A new listener is attached each time the row is bound; it captures position, so
			    // it always refers to the row shown now.
			    gerceklesen_ln.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent git=new Intent(getApplicationContext(),uretim_gerceklesen_miktar_girisi.class);
						
						Bundle icerik=new Bundle();
					    icerik.putString("kullaniciadi", kullaniciref.toString());
					    icerik.putString("firmakodu", firma_kodu.toString());
					    icerik.putString("server", server.toString());
					    icerik.putString("system_db", system_db.toString());
					    icerik.putString("logo_db", logo_db.toString());
					    icerik.putString("frm_db", frm_db.toString());
					    
					    // Only the clicked order's LOGICALREF is added to the forwarded settings.
					    icerik.putString("prodordref", uretim_emirleri_array.get(position).get("LOGICALREF").toString());
					    
					    
					    git.putExtras(icerik);
						// Started from the activity itself, which supplies the task context the
						// new screen needs.
						startActivity(git);
						
					}
				});
			    
			   } catch (Exception e) {
			}
				

				return v;
			}
	}

		
	
}
