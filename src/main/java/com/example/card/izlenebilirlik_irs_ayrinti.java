/*
 * An Android screen that lists the stock lines of one document and shows, for each line, whether
 * tracking records exist for it. onCreate reads user, firm and document references from the intent
 * extras, then starts an AsyncTask. The task builds a SQL Server query from server, database and
 * firm settings held in the local SQLite AYARLAR table. It sends that query with a date-based MD5
 * token through a SOAP GetSqlDataJson call, then parses the JSON reply into irs_array for the
 * adapter to render. dbHelper is static and set in onCreate, so the static settings lookups work
 * only after an instance has been created.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class izlenebilirlik_irs_ayrinti extends Activity{
	/**
	 * Static so the static lookup methods can reach it; it is reassigned on every onCreate and
	 * read on the worker thread.
	 */
	private static veritabani dbHelper;
	/**
	 * Holds one map of string values per JSON row; onPostExecute replaces the whole list instead
	 * of editing it, and the adapter reads this field on every call.
	 */
	ArrayList<HashMap<String, Object>> irs_array = new ArrayList<HashMap<String, Object>>(); 
	private ListView irs_ayrinti_listview;
	private irs_ayrinti_adapter irs_ayrinti_item;
	/**
	 * ficheref and SIPREF are spliced into the query text; kullaniciref, firma_kodu and SIPREF are
	 * passed on when a row is tapped.
	 */
	String kullaniciref,firma_kodu,ficheref,SIPREF;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.izlenebilirlik_irs_ayrinti);
		// Must run before the task starts, because doInBackground calls the static lookups that
		// use dbHelper.
		dbHelper = new veritabani(getApplicationContext());
		Bundle gelenicerik = getIntent().getExtras();
		// The launching intent must carry these extras, because getExtras() is dereferenced
		// directly.
		kullaniciref= gelenicerik.getString("kullaniciadi");
		firma_kodu=gelenicerik.getString("firma_kodu");
		ficheref=gelenicerik.getString("ficheref");
		SIPREF=gelenicerik.getString("SIPREF");
		irs_ayrinti_listview=(ListView)findViewById(R.id.izlenebilirlik_list);
		irs_ayrinti_listview.setClipToPadding(false);
		// The adapter is bound while the list is still empty; rows appear only after onPostExecute
		// sets it again.
		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
		new on_irs_sip_barcode().execute();
	}
	/**
	 * Has no copy of its own and reads the outer irs_array directly, so the count follows
	 * whichever list that field currently holds.
	 */
	class irs_ayrinti_adapter extends BaseAdapter
	{
		private Context mContext;
		public irs_ayrinti_adapter(Context context) {
			mContext = context;
		}
		@Override
		public int getCount() {
			return irs_array.size();
		}
		@Override
		public Object getItem(int position) {
			return irs_array.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A recycled row is reused, so every field below is rewritten to clear values left
				// from an earlier position.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.iz_irs_ayrinti_item, null);
				}
				LinearLayout itemln=(LinearLayout)convertView.findViewById(R.id.itemlnln);
				LinearLayout durum_iki=(LinearLayout)convertView.findViewById(R.id.durum_iki_ln);
				TextView madi=(TextView)convertView.findViewById(R.id.iz_irs_ayrinti_item_malzemeadi_tv);
				TextView mkodu=(TextView)convertView.findViewById(R.id.iz_irs_item_ayrinti_mkodu_tv);
				TextView birim=(TextView)convertView.findViewById(R.id.iz_irs_ayrinti_birim_tv);
				TextView miktar=(TextView)convertView.findViewById(R.id.iz_irs_item_ayrinti_miktar_tv);
				TextView bilgi=(TextView)convertView.findViewById(R.id.iz_irs_ayrinti_itembilgi_tv);
				// DURUM is the server-side count of tracking records with DURUM=1 for this order
				// and item, so "0" means none exist.
				if (irs_array.get(position).get("DURUM").toString().equals("0")) {
					itemln.setBackgroundColor(Color.parseColor("#60D4A563"));
					bilgi.setText("Kayıt Yok");
				} 
				else {
					itemln.setBackgroundColor(Color.parseColor("#4E62A5CC"));
					bilgi.setText("Kayıt Var");
				}
				// DURUM2 counts those records with an empty PARTINO. For example, DURUM "2" and
				// DURUM2 "1" set the second label, then append the extra text and colour the
				// second layout.
				int kk=Integer.valueOf(irs_array.get(position).get("DURUM2").toString());
				if(kk>0){
					durum_iki.setBackgroundColor(Color.parseColor("#FF9C1AA6"));
					bilgi.setText(bilgi.getText().toString()+"----Parti No Eksik "); 
				}
				else {
					durum_iki.setBackgroundColor(Color.TRANSPARENT);
				}
				madi.setText(irs_array.get(position).get("MALZEMEADI").toString());
				mkodu.setText(irs_array.get(position).get("CODE").toString());
				birim.setText(irs_array.get(position).get("BIRIM").toString());
				miktar.setText(irs_array.get(position).get("MIKTAR").toString());

				// The listener is replaced on every bind and captures the final position, so a
				// recycled view opens the row it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent git= new Intent(getApplicationContext(),izlenebilirlik_list.class);
						Bundle icerik=new Bundle();
						icerik.putString("kullaniciadi", kullaniciref.toString());
						icerik.putString("firma_kodu", firma_kodu.toString());
						icerik.putString("ITEMREF", irs_array.get(position).get("ITEMREF").toString());
						icerik.putString("FICHEREF", irs_array.get(position).get("FICHEREF").toString());
						icerik.putString("BIRIM", irs_array.get(position).get("BIRIM").toString());
						icerik.putString("SIPREF", SIPREF.toString());
						git.putExtras(icerik);
						startActivity(git);
					}
				});	
			}
			catch(Exception e)
			{

			}
			return convertView;
		}
	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fills sonuc off the UI
	 * thread, and onPostExecute parses it back on the UI thread.
	 */
	public class on_irs_sip_barcode extends AsyncTask<String, Void, Void>{
		/**
		 * Stays null if the SOAP call throws; new JSONArray(null) then throws in onPostExecute,
		 * and the catch there shows the toast.
		 */
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(izlenebilirlik_irs_ayrinti.this);

		@Override
		protected void onPostExecute(Void result) {
			try { 
				// A fresh list is assigned before parsing, so the adapter's next getCount sees
				// only the new rows.
				irs_array=new ArrayList<HashMap<String ,Object>>();
				JSONArray jArr = new JSONArray(sonuc); 
				for(int j = 0; j < jArr.length(); j++)
				{
					JSONObject cson = jArr.getJSONObject(j);
					{
						HashMap<String, Object> map =new HashMap<String, Object>();
						// Each value is stored as a string because the adapter calls toString on
						// every field and parses DURUM2 with Integer.valueOf.
						map.put("FICHEREF", cson.get("FICHEREF").toString());
						map.put("MALZEMEADI", cson.get("MALZEMEADI").toString());
						map.put("CODE", cson.get("CODE").toString());
						map.put("ITEMREF", cson.get("ITEMREF").toString());
						map.put("BIRIM", cson.get("BIRIM").toString());
						map.put("MIKTAR", cson.get("MIKTAR").toString());
						map.put("DURUM", cson.get("DURUM").toString());
						map.put("DURUM2", cson.get("DURUM2").toString());
						irs_array.add(map);
					}
				}
				// Setting the same adapter again makes the ListView query getCount against the new
				// list.
				irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
				EditText et1=(EditText)findViewById(R.id.iz_sip_no_et);
				et1.setText("");
			}
			catch (Exception e) {				
				Log.e("Hata", e.toString());
				Toast.makeText(izlenebilirlik_irs_ayrinti.this, "Bilgiler alınamadı", Toast.LENGTH_LONG).show();
			}
			// Runs after both the success path and the catch path, so the dialog is always closed.
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try { 
				String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";
				// The token is derived from today's date as day, month and four-digit year
				// separated by dots.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String formatted = dateFormat.format(c.getTime());
				// Each digest byte becomes two uppercase hex characters, so MD5's 16 bytes give a
				// 32-character string.
				char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(formatted.getBytes());
					byte[] messageDigest = digest.digest();
					char[] hexChars = new char[messageDigest.length * 2];
					for (int j = 0; j < messageDigest.length; j++) {
						// The mask turns the signed Java byte into 0 to 255. Byte -89 becomes 167,
						// whose high nibble 10 maps to 'A' and low nibble 7 to '7'.
						int value = (int) messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[value >>> 4];
						hexChars[j * 2 + 1] = hexArray[value & 0x0F];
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
				// Returns one row per stock line of the given document with TRCODE 7 or 8,
				// LINETYPE 0 and not cancelled. Table names are built from the firm code as
				// LG_<code>_01_STLINE and similar. The column aliases must match the keys read in
				// onPostExecute. MIKTAR scales AMOUNT by UINFO2/UINFO1. When UINFO1 is 0, NULLIF
				// yields NULL, the division is NULL and ISNULL makes MIKTAR 0.
				parametreinvoicelist.setValue("SELECT \n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[FICHEREF]=STFICHE.LOGICALREF,\n"+
						"\n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [MALZEMEADI]=ITEMS.NAME, \n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [CODE]=ITEMS.CODE,\n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t\t\t  [ITEMREF]=ITEMS.LOGICALREF,\n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [BIRIM]=UNITSETL.CODE, \n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t  MIKTAR= AMOUNT*(ISNULL (UINFO2/NULLIF(UINFO1,0),0))" +
						", DURUM=(select count(LOGICALREF) from "+SYSTEM_VT().toString()+".dbo.IZLENEBILIRLIK where DURUM=1 AND SIPREF='"+SIPREF+"' and ITEMREF=ITEMS.LOGICALREF)," +
						"\n\t\t\t\t\t\t DURUM2=(select count(LOGICALREF) from "+SYSTEM_VT().toString()+".dbo.IZLENEBILIRLIK where DURUM=1 AND SIPREF='"+SIPREF+"' AND [PARTINO] LIKE '' and ITEMREF=ITEMS.LOGICALREF) \n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_STLINE STLINE LEFT OUTER JOIN  ["+ LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_STFICHE STFICHE ON STFICHE.LOGICALREF=STLINE.STFICHEREF LEFT OUTER JOIN  ["+ LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_INVOICE INVOICE ON INVOICE.LOGICALREF=STLINE.INVOICEREF LEFT OUTER JOIN  ["+ LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_ITEMS ITEMS ON ITEMS.LOGICALREF=STLINE.STOCKREF LEFT OUTER JOIN  ["+ LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL UNITSETL ON UNITSETL.UNITSETREF=ITEMS.UNITSETREF AND MAINUNIT=1 WHERE \n"+
						"\t\t\t\t\t\t\t\t\t\t\t\t \t\t STLINE.TRCODE IN(7,8)" +
						" AND LINETYPE=0 AND STLINE.CANCELLED=0 " +
						"AND STFICHE.LOGICALREF='"+ficheref+"'");

				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				// The namespace and method name here must agree with the SOAPAction string passed
				// to call below.
				SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				envelope.bodyOut = request;
				// Uses .NET-style serialization so the parameters are encoded the way a .NET SOAP
				// service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				try {
					androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
					// The response's string form is the JSON array text that onPostExecute parses.
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			catch (Exception e) { 
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}

	/**
	 * Reads SYSTEM_DB from AYARLAR. With several rows the last one read wins, and with none it
	 * returns null, which the caller's toString turns into an exception caught in doInBackground.
	 */
	static String SYSTEM_VT()
	{

		String systemdb=null;
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		Cursor okunanlaruser1=db.rawQuery("SELECT SYSTEM_DB FROM AYARLAR ",null);
		while (okunanlaruser1.moveToNext()){
			systemdb=(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB"))).toString();
		}
		okunanlaruser1.close();
		return systemdb;	
	}
	/**
	 * The firm code is bound as a parameter to LIKE, so any % or _ in it act as wildcards; if
	 * several rows match, the last one read wins.
	 */
	static String LOGO_FRM_DB(String firmakodu)
	{
		String logodb=null;
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		Cursor okunanlaruser1=db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});
		while (okunanlaruser1.moveToNext()){
			logodb=(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB"))).toString();
		}
		okunanlaruser1.close();
		return logodb;	
	}
	/**
	 * Reads LOGO_DB from AYARLAR, keeping the last row read, or null when the table is empty.
	 */
	static String LOGO_VT()
	{
		String logodb=null;
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		Cursor okunanlaruser1=db.rawQuery("SELECT LOGO_DB FROM AYARLAR ",null);
		while (okunanlaruser1.moveToNext()){
			logodb=(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB"))).toString();
		}
		return logodb;	
	}

	/**
	 * Returns the host used to build the service URL, taking the last AYARLAR row read, or null
	 * when there are none.
	 */
	static String SERVER()
	{
		String server=null;
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		Cursor okunanlaruser1=db.rawQuery("SELECT SERVER FROM AYARLAR ",null);
		while (okunanlaruser1.moveToNext()){
			server=(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER"))).toString();
		}
		okunanlaruser1.close();
		return server;	
	}
}
