/*
 * Searches delivery slips for a date and optional order or customer text through a remote SOAP
 * service, lists them, and lets the user record temperatures, a vehicle plate and a note for one
 * of them. onCreate reads the user and firm code from the launch intent, then the search button or
 * the Enter key starts on_irs_sip_barcode. That task builds a SQL query and sends it, with an MD5
 * of today's date, to the server named in the local AYARLAR table, then parses the JSON reply into
 * irs_array for irs_ayrinti_adapter. Tapping a row's inner layout opens izlenebilirlik_giris,
 * whose save button runs iz_update with an UPDATE sent through the same service. The static lookup
 * helpers depend on the static vt, which onCreate sets, so they cannot run before it.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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

public class izlenebilirlik extends Activity {
	/**
	 * User reference from the "kullaniciadi" extra; it is sent as USERREF by iz_update and passed
	 * on to the detail activity.
	 */
	String kullaniciref;
	/**
	 * Holds the entry dialog opened most recently; iz_update dismisses whichever dialog this field
	 * holds when it gets a reply.
	 */
	Dialog dialoggiris;
	/**
	 * Firm code from the intent, used both to look up the firm database name and to build table
	 * names such as LG_<code>_01_STLINE.
	 */
	String firma_kodu;
	private ListView irs_ayrinti_listview;
	private irs_ayrinti_adapter irs_ayrinti_item;
	/**
	 * Rows of the last search, each a map of string values under IRSNO, LOGREF, IRSTARIH, CARI,
	 * SIPREF and DURUM; the adapter reads this field directly, so it is replaced on the UI thread
	 * and followed by notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> irs_array = new ArrayList<HashMap<String, Object>>();
	/**
	 * Static so the static helper methods can reach it; each onCreate assigns a new instance.
	 */
	private static veritabani vt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.izlenebilirlik);
		// Veritabanı
		vt = new veritabani(getApplicationContext());
		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with "kullaniciadi" and "firma_kodu" set.
		Bundle gelenicerik = getIntent().getExtras();
		kullaniciref = gelenicerik.getString("kullaniciadi");
		firma_kodu = gelenicerik.getString("firma_kodu");
	

		irs_ayrinti_listview = (ListView) this.findViewById(R.id.izlenebilirlik_list);
		irs_ayrinti_listview.setClipToPadding(false);

		// The adapter keeps no copy of the rows; it reads irs_array on every call, so reassigning
		// the field is enough.
		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
		

		final EditText sip_barcode_et = (EditText) this.findViewById(R.id.iz_sip_no_et);
		
		LinearLayout irs_bul = (LinearLayout) this.findViewById(R.id.iz_ara_btn);
		irs_bul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text goes in as params[0], but doInBackground builds its filter by reading
				// the EditText again.
				new on_irs_sip_barcode().execute(sip_barcode_et.getText().toString());
	

			}
		});
		

		sip_barcode_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled so one press starts one search; returning true for
				// Enter consumes the event so the EditText does not also handle it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						// Sipariş Barcode Şipariş No Çek
						new on_irs_sip_barcode().execute(sip_barcode_et.getText().toString());
	        
						return true;
					default:
						break;
					}
				}
				return false;
			}
		});


		
	}
	
	
/**
 * Shows a full-height entry dialog for one slip, where irsref and sipref are that row's LOGREF and
 * SIPREF. Saving passes seven strings to iz_update in the order it reads them: slip ref, product
 * temperature, vehicle temperature, plate, user, note, order ref.
 */
public void izlenebilirlik_giris(final String irsref,final  String sipref)
{

	dialoggiris = new Dialog(this);
	// Dialog tanımlaması
	dialoggiris = new Dialog(this, R.style.FullHeightDialog);
	dialoggiris.setContentView(R.layout.izle_giris);
	
	final EditText urunsicaklik=(EditText)dialoggiris.findViewById(R.id.iz_giris_urunsicaklik_et);
	final EditText aracsicaklik=(EditText)dialoggiris.findViewById(R.id.iz_giris_aracsicaklik_et);
	final EditText plaka=(EditText)dialoggiris.findViewById(R.id.iz_giris_aracplaka_et);
	final EditText aciklama=(EditText)dialoggiris.findViewById(R.id.iz_giris_aciklama_et);
	LinearLayout giris_kaydet = (LinearLayout) dialoggiris
			.findViewById(R.id.iz_giris_kaydet);

	LinearLayout iptal = (LinearLayout) dialoggiris.findViewById(R.id.iz_giris_iptal_ln);
	iptal.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

				dialoggiris.dismiss();

		}
	});
	

	giris_kaydet.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog stays open here; iz_update closes it only after the service answers.
			new iz_update().execute(irsref.toString(),urunsicaklik.getText().toString(), aracsicaklik.getText().toString(),plaka.getText().toString(),kullaniciref.toString(),aciklama.getText().toString(),sipref.toString());	
	
		}
	});
	// Dialog Gösterme
	dialoggiris.show();
}

	    
	/**
	 * Reads SYSTEM_DB from every AYARLAR row and keeps the last one read; an empty table yields
	 * null, and callers' toString then throws inside the task's catch.
	 */
	static String SYSTEM_VT() {
			String system_db = null;
			Cursor okunanlaruser1 = vt.getReadableDatabase().rawQuery(
					"SELECT SYSTEM_DB FROM AYARLAR ", null);
	
			while (okunanlaruser1.moveToNext()) {
				system_db = okunanlaruser1.getString(okunanlaruser1
						.getColumnIndex("SYSTEM_DB")).toString();
	
			}
	
			okunanlaruser1.close();
			return system_db;	}
	/**
	 * Same last-row-wins lookup, filtered by FRMCODE through a bound LIKE parameter, so % or _ in
	 * the firm code act as wildcards.
	 */
	static String LOGO_FRM_DB(String firmakodu) {
		String filmcode = null;
		SQLiteDatabase sayimdb1 = vt.getReadableDatabase();
		Cursor okunanlaruser1 = sayimdb1.rawQuery(
				"SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",
				new String[] { firmakodu.toString() });

		while (okunanlaruser1.moveToNext()) {
			filmcode = okunanlaruser1.getString(okunanlaruser1
					.getColumnIndex("LOGO_FRM_DB")).toString();

		}

		okunanlaruser1.close();
		return filmcode;
	}
	static String LOGO_VT() {
		String logo = null;
		SQLiteDatabase sayimdb1 = vt.getReadableDatabase();
		Cursor okunanlaruser1 = sayimdb1.rawQuery(
				"SELECT LOGO_DB FROM AYARLAR ", null);

		while (okunanlaruser1.moveToNext()) {
			logo = okunanlaruser1.getString(okunanlaruser1
					.getColumnIndex("LOGO_DB")).toString();

		}

		return logo;
	}
	static String SERVER() {
		String sunucu = null;
		SQLiteDatabase sayimdb1 = vt.getReadableDatabase();
		Cursor okunanlaruser1 = sayimdb1.rawQuery(
				"SELECT SERVER FROM AYARLAR ", null);

		while (okunanlaruser1.moveToNext()) {
			sunucu = okunanlaruser1.getString(okunanlaruser1
					.getColumnIndex("SERVER")).toString();

		}

		okunanlaruser1.close();
		return sunucu;
	}
	/**
	 * Search task: doInBackground sends the query and stores the raw reply string in sonuc, and
	 * onPostExecute turns it into irs_array on the UI thread.
	 */
	public class on_irs_sip_barcode extends
	AsyncTask<String, Void, Void> {

/**
 * Created together with the task object, so the task must be constructed while the activity is
 * alive.
 */
private ProgressDialog dialog = new ProgressDialog(
		izlenebilirlik.this);
String sonuc;
String aranan_barkod;

@Override
protected void onPostExecute(Void result) {
	try {
		// Cleared before parsing, so a failed reply leaves an empty list, or a partial one if a
		// row lacks a key, rather than the previous results.
		irs_array = new ArrayList<HashMap<String, Object>>();

		// When the SOAP call failed, sonuc is null, the parse throws, and the catch shows the
		// failure toast.
		JSONArray jArr = new JSONArray(sonuc);
		String irs_ref = "";
		for (int j = 0; j < jArr.length(); j++) {

			JSONObject cson = jArr.getJSONObject(j);

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("IRSNO", cson.get("IRSNO").toString());
			map.put("LOGREF", cson.get("LOGREF").toString());
			map.put("IRSTARIH", cson.get("IRSTARIH").toString());
			map.put("CARI", cson.get("CARI").toString());
			map.put("SIPREF", cson.get("SIPREF").toString());
			map.put("DURUM", cson.get("DURUM").toString());

			// Only the last row's LOGREF is kept, and only to test whether any row arrived; with
			// no rows it stays "" and the search box is not cleared.
			irs_ref = cson.get("LOGREF").toString();

			irs_array.add(map);
		}
		if (!irs_ref.toString().equals(""))
		{
			irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
			EditText sip_barcode_et = (EditText) findViewById(R.id.iz_sip_no_et);
			sip_barcode_et.setText("");

		}
		} catch (Exception e) {
		Log.e("Hata", e.toString());
		Toast.makeText(izlenebilirlik.this, "Bilgiler alınamadı", Toast.LENGTH_LONG).show();
	}
	// Runs after both success and failure, so the list always shows the new irs_array, even when
	// it is empty.
	irs_ayrinti_item.notifyDataSetChanged();
	dialog.dismiss();

	super.onPostExecute(result);

}

@Override
protected void onPreExecute() {
	dialog.setMessage("Bilgiler Alınıyor...");
	dialog.show();
	super.onPreExecute();
}

@Override
protected Void doInBackground(String... params) {
	try {
		aranan_barkod = params[0];
		String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";
		SimpleDateFormat dateFormati = new SimpleDateFormat(
				"dd.MM.yyyy");
		Calendar cal = Calendar.getInstance();
		// Today's date as day.month.four-digit-year text; its MD5 is sent as the crypto parameter,
		// so client and server must agree on the day.
		String q = dateFormati.format(cal.getTime());

		String md5 = "";

		final char[] hexArray = "0123456789ABCDEF".toCharArray();

		try {
			MessageDigest digesti = MessageDigest
					.getInstance("MD5");
			digesti.update(q.getBytes());
			byte messageDigest[] = digesti.digest();

			char[] hexChars = new char[messageDigest.length * 2];
			for (int j = 0; j < messageDigest.length; j++) {
				// Masking gives 0..255, so a negative byte such as -1 becomes 255 and yields "FF"
				// rather than a negative index; 0x3C gives v=60, high nibble 3 and low nibble 12,
				// so "3C".
				int v = messageDigest[j] & 0xFF;
				hexChars[j * 2] = hexArray[v >>> 4];
				hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			}
			// The 16 MD5 bytes become 32 uppercase hex characters.
			for (int i = 0; i < hexChars.length; i++) {
				md5 += hexChars[i];
			}
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		final PropertyInfo parametrecrypto = new PropertyInfo();
		parametrecrypto.name = "crypto";
		parametrecrypto.setValue(md5.toString());
		parametrecrypto.type = PropertyInfo.STRING_CLASS;

		final PropertyInfo parametreinvoicelist = new PropertyInfo();
		parametreinvoicelist.name = "sqlquery";
 
		EditText iz_sip_no_et = (EditText) findViewById(R.id.iz_sip_no_et);
		DatePicker irs_tarih_pc = (DatePicker) findViewById(R.id.irs_tarih_pc);
		String sqlstr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM.dd.yyyy");
		Calendar c = Calendar.getInstance();
		// DatePicker months are zero-based like Calendar's, so they pass through unchanged; the
		// current time of day stays in c but the MM.dd.yyyy format drops it.
		c.set(irs_tarih_pc.getYear(), irs_tarih_pc.getMonth(),
				irs_tarih_pc.getDayOfMonth());

		String formattedDate = dateFormat.format(c.getTime());
		// With empty text only the picked date filters. Otherwise an order number ending in the
		// text (leading % only) or a customer name containing it must also match on that date, so
		// "123" matches FICHENO "A0123" but not "1234".
		if (iz_sip_no_et.getText().toString().isEmpty()) {
			sqlstr = "AND STFICHE.DATE_='"
					+ formattedDate.toString() + "'";

		} else {

			// Tek tırnaklar SQL için çiftlenir
			sqlstr = "   AND   ( ORF.FICHENO LIKE '%"
					+ iz_sip_no_et.getText().toString().replace("'", "''")
					+ "'  or CLCARD.DEFINITION_  like '%"
					+ iz_sip_no_et.getText().toString().replace("'", "''")
					+ "%') AND STFICHE.DATE_='"
					+ formattedDate.toString() + "'   ";

		}

		// DURUM counts IZLENEBILIRLIK rows with DURUM=1, a plate and both temperatures for the
		// slip; the adapter colours a row by whether that count is above zero. Only stock lines
		// with TRCODE 7 or 8, not cancelled and linked to an order, are kept, and grouping returns
		// one row per slip, order and invoice number combination.
		parametreinvoicelist.setValue("SELECT                                                      [IRSNO]=STFICHE.FICHENO,\n" +
						"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n                                                      [LOGREF]=STFICHE.LOGICALREF," +
						"  DURUM=(select count(LOGICALREF) from "+SYSTEM_VT().toString()+".dbo.IZLENEBILIRLIK where DURUM=1 AND [ARACPLAKA] NOT LIKE '' AND [URUNSICAKLIK] NOT LIKE ''  AND [ARACSICAKLIK] NOT LIKE ''  AND IRSREF=STFICHE.LOGICALREF) ,\n" +
						"                                                      [IRSTARIH]=convert(VARCHAR,STFICHE.DATE_,104),\n" +
						"                                                      [SIPREF]= STLINE.ORDFICHEREF,\n" +
						"                                                      [CARI]=CLCARD.DEFINITION_\n                                                      " +
						" FROM  [" + LOGO_FRM_DB(firma_kodu).toString() + "].[dbo].LG_" + firma_kodu.toString()+
						"_01_STLINE STLINE LEFT OUTER JOIN \n                                                       ["
						+ LOGO_FRM_DB(firma_kodu).toString() + "].[dbo].LG_"+ firma_kodu.toString()+ "_01_STFICHE STFICHE ON " +
						"STFICHE.LOGICALREF=STLINE.STFICHEREF LEFT OUTER JOIN  \n\n                                                       ["
						+ LOGO_FRM_DB(firma_kodu).toString() + "].[dbo].LG_"+ firma_kodu.toString() + "_01_INVOICE INVOICE ON INVOICE.LOGICALREF=STLINE.INVOICEREF  LEFT OUTER JOIN \n\n                                                      [" 
						+ LOGO_FRM_DB(firma_kodu).toString() + "].[dbo].LG_"+ firma_kodu.toString()+ "_CLCARD CLCARD ON CLCARD.LOGICALREF=STLINE.CLIENTREF " +
						"LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() + "].[dbo].LG_"+ firma_kodu.toString()+ "_01_ORFICHE ORF ON STLINE.ORDFICHEREF =ORF.LOGICALREF " +
						"WHERE STLINE.TRCODE \n                                                       IN(7,8) AND STLINE.CANCELLED=0 AND STLINE.ORDFICHEREF>0  "+ sqlstr.toString()+
						"  \n" +
						"\t\t\t\t\t\t\t\t\t\t\t\t\t    GROUP BY STFICHEREF ," +
						"STFICHE.FICHENO,STFICHE.DATE_,\n                                                      CLCARD.DEFINITION_,INVOICE.FICHENO,STFICHE.LOGICALREF ,STLINE.ORDFICHEREF");
		parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

		// Both tasks use the same namespace, method and SOAPAction; the service takes SQL text in
		// sqlquery and answers with JSON as a string.
		final SoapObject request = new SoapObject(
				"http://LogoTransferService",
				"GetSqlDataJson");

		request.addProperty(parametrecrypto);
		request.addProperty(parametreinvoicelist);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttptransport = new HttpTransportSE(URL);
		androidHttptransport.debug = true;

		// If the call throws, sonuc stays null, which onPostExecute treats as failure.
		try {
			androidHttptransport
					.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
							envelope);
			// Response String
			sonuc = envelope.getResponse().toString();

		} catch (Exception e) {
			// Exception Hata Mesajı
			e.printStackTrace();

		}

	} catch (Exception e) {
		Log.e("Hata-1 Sayım Background", e.toString());
	}
	return null;
 
}

}
	/**
	 * Adapter over the outer irs_array; a row's position doubles as its id.
	 */
	class irs_ayrinti_adapter extends BaseAdapter {
		
		
		// Layout oluşturmak için bağlam
		private Context mContext;
		
		// Yapıcı
		public irs_ayrinti_adapter(Context c) {
			mContext = c;
		}

		// İrsaliye sayısını döndürür
		public int getCount() {
			return irs_array.size();
		}

		// ListView de belirli bir konumdaki nesneyi döndürür
		public Object getItem(int position) {
			return irs_array.get(position);
		}

		// ListView de belirli bir konumdaki öğesinden satır kimliğini döndürür
		public long getItemId(int position) {
			return position;
		}

		// Öğelerinin görünümü

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				View bakiye_esit = convertView;

				
				LayoutInflater inflater;
				inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A recycled view is reused and a new row is inflated only when none is passed in,
				// so every view found below is refreshed for the current position.
				if (convertView == null) {
					// Layout/iz_irs_item belirtir
					convertView = inflater.inflate(R.layout.iz_irs_item, null);
					bakiye_esit = convertView;
				}

				TextView cari_tv = (TextView) bakiye_esit.findViewById(R.id.iz_irs_item_cari_tv);
				TextView irs_tarihi_tv = (TextView) bakiye_esit.findViewById(R.id.iz_irs_item_irstarihi_tv);
				TextView irs_no_tv = (TextView) bakiye_esit.findViewById(R.id.iz_irs_item_irsno_tv);



				cari_tv.setText(irs_array.get(position).get("CARI").toString());
				irs_tarihi_tv.setText(irs_array.get(position).get("IRSTARIH")
						.toString());
				irs_no_tv.setText(irs_array.get(position).get("IRSNO").toString());

				LinearLayout iz_ln = (LinearLayout) bakiye_esit.findViewById(R.id.izle_ln);

				// Listeners are set again on each bind, capturing this position, so a recycled
				// view acts on the row it now shows.
				iz_ln.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						izlenebilirlik_giris(irs_array.get(position).get("LOGREF").toString(),irs_array.get(position).get("SIPREF").toString());

					}
				});

				// DURUM is the count string from the query; a non-integer value throws, and the
				// catch below returns convertView.
				int kk=Integer.valueOf(irs_array.get(position).get("DURUM").toString());
				// A count above zero gives the first colour; zero gives the other.
				if(kk>0)
				{
					iz_ln.setBackgroundColor( Color.parseColor("#FF43A047"));
				}
				else
				{
					iz_ln.setBackgroundColor(  Color.parseColor("#f9a825"));
				}

				// A tap on the row outside iz_ln opens the detail activity with the user, firm,
				// the slip's LOGREF as "ficheref" and its SIPREF.
				bakiye_esit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent git = new Intent(getApplicationContext(), izlenebilirlik_irs_ayrinti.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciref.toString());
						icerik.putString("firma_kodu", firma_kodu.toString());
						icerik.putString("ficheref", irs_array.get(position).get("LOGREF").toString());
						icerik.putString("SIPREF", irs_array.get(position).get("SIPREF").toString());
						git.putExtras(icerik);
						startActivity(git);
						


					}

				
					
				});




				return bakiye_esit;
			}

			catch (Exception e) {
			}
			return convertView;
		}

	}
	/**
	 * Save task: sends the UPDATE built from the seven dialog values and closes the entry dialog
	 * once a reply arrives.
	 */
	public class iz_update extends
	AsyncTask<String, Void, Void> {

private ProgressDialog dialog = new ProgressDialog(
		izlenebilirlik.this);
String sonuc;
String poz;

@Override
protected void onPostExecute(Void result) {
	try {
		
		// A null reply means the call failed; the entry dialog is kept open so the values can be
		// saved again.
		if (sonuc == null) {
			Toast.makeText(izlenebilirlik.this, "Kayıt yapılamadı", Toast.LENGTH_LONG).show();
		} else {
			dialoggiris.dismiss();
		}

		JSONArray jArr = new JSONArray(sonuc);
		

	} catch (Exception e) {
		Log.e("Hata", e.toString());
	}
	dialog.dismiss();

	super.onPostExecute(result);

}

@Override
protected void onPreExecute() {
	dialog.setMessage("Bilgiler Alınıyor...");
	dialog.show();
	super.onPreExecute();
}

@Override
protected Void doInBackground(String... params) {
	try {
		// Slip reference, the first of the seven values izlenebilirlik_giris passes.
		poz = params[0];
		String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";
		SimpleDateFormat dateFormati = new SimpleDateFormat(
				"dd.MM.yyyy");
		Calendar cal = Calendar.getInstance();
		String q = dateFormati.format(cal.getTime());

		String md5 = "";

		final char[] hexArray = "0123456789ABCDEF".toCharArray();

		try {
			MessageDigest digesti = MessageDigest
					.getInstance("MD5");
			digesti.update(q.getBytes());
			byte messageDigest[] = digesti.digest();

			char[] hexChars = new char[messageDigest.length * 2];
			for (int j = 0; j < messageDigest.length; j++) {
				int v = messageDigest[j] & 0xFF;
				hexChars[j * 2] = hexArray[v >>> 4];
				hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			}
			for (int i = 0; i < hexChars.length; i++) {
				md5 += hexChars[i];
			}
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		}

		final PropertyInfo parametrecrypto = new PropertyInfo();
		parametrecrypto.name = "crypto";
		parametrecrypto.setValue(md5.toString());
		parametrecrypto.type = PropertyInfo.STRING_CLASS;

		final PropertyInfo parametreinvoicelist = new PropertyInfo();
		parametreinvoicelist.name = "sqlquery";
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		String formattedDate = dateFormat.format(c.getTime());
		
		
		// Tek tırnaklar SQL için çiftlenir
		parametreinvoicelist.setValue("UPDATE ["+SYSTEM_VT().toString()+"].[dbo].[IZLENEBILIRLIK]\n   " +
				"SET \n      [IRSREF] = '"+params[0].toString().replace("'", "''")+"'\n     \n      ,[URUNSICAKLIK] ='"+params[1].toString().replace("'", "''")+"'" +
						"\n      ,[ARACSICAKLIK] = '"+params[2].toString().replace("'", "''")+"'" +
						"\n      ,[ARACPLAKA] = '"+params[3].toString().replace("'", "''")+"'" +
						"\n      ,[USERREF] = '"+params[4].toString().replace("'", "''")+"'\n" +
						"\n   \n      ,[ACIKLAMA] ='"+params[5].toString().replace("'", "''")+"'" +
						"\n WHERE DURUM=1 AND SIPREF='"+params[6].toString().replace("'", "''")+"'\n");
		parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

		final SoapObject request = new SoapObject(
				"http://LogoTransferService",
				"GetSqlDataJson");

		request.addProperty(parametrecrypto);
		request.addProperty(parametreinvoicelist);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttptransport = new HttpTransportSE(URL);
		androidHttptransport.debug = true;

		try {
			androidHttptransport
					.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
							envelope);
			// Response String
			sonuc = envelope.getResponse().toString();

		} catch (Exception e) {
			// Exception Hata Mesajı
			e.printStackTrace();

		}

	} catch (Exception e) {
		Log.e("Hata-1 Sayım Background", e.toString());
	}
	return null;
 
}

}
}
