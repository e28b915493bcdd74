/*
 * Lets the user view, fetch and save the connection and company settings kept in the local AYARLAR
 * table. On start the form is filled from the stored rows. The default button asks for a PIN and
 * runs wcf_default_ayarlar, which queries a SETTINGS table through a SOAP service, puts the
 * returned values on screen and keeps each returned record in ayarlar_list. Saving calls ekleme,
 * which empties AYARLAR and several other tables, then writes either the on-screen values alone or
 * the fetched records. It then schedules MainActivity and ends the process, so the app restarts
 * with the new settings.
 */
package com.example.card;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class sistem_ayarlari_class extends Activity {
	/**
	 * Created in onCreate before hatirlagetir runs; every read and write of AYARLAR and the other
	 * tables in this Activity goes through it.
	 */
	private veritabani veritabani_nesnesi;												// Veritabani Nesnemiz
	/**
	 * pinstr is set by the PIN dialog and read on the background thread to build the query;
	 * system_str, logo_frm_db and user_ref hold the values of the last record parsed in
	 * wcf_default_ayarlar.
	 */
	String pinstr,server,system_str,logo_frm_db,user_ref="";
	/**
	 * One map per SETTINGS record from the latest fetch, keyed by AYARLAR column names; it is
	 * empty until a fetch runs, and while empty ekleme writes only the on-screen values.
	 */
	ArrayList<HashMap<String, Object>> ayarlar_list=new ArrayList<HashMap<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitem_ayarlari);
		
		Button kaydetbuton=(Button) findViewById(R.id.s_kaydet_btn);
		
		// The helper must exist before hatirlagetir, because that method reads AYARLAR through it.
		veritabani_nesnesi=new veritabani(this);
		hatirlagetir();
		
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		server=getIntent().getExtras().getString("server");
		// This local EditText shadows the server field assigned just above, so the save handler
		// reads the typed host, not the intent extra.
		final EditText server=(EditText) findViewById(R.id.s_server_et);
		final EditText wherekosulu=(EditText)findViewById(R.id.s_where_et);
		final EditText wherekosulu2=(EditText)findViewById(R.id.s_where2_et);
		final EditText frmcode=(EditText)findViewById(R.id.s_firmacode_et);
		final EditText logo_db_et=(EditText)findViewById(R.id.logo_vrt_et);
		final EditText system_et=(EditText)findViewById(R.id.systm_vrt_et);
		final TextView frmadi=(TextView)findViewById(R.id.frm_Adi_tv);
		
		// Default bilgileri aliyoruz
		Button defaultbtn=(Button)findViewById(R.id.default_btn);
		defaultbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}	
		});
		
		kaydetbuton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// All seven values are read at the moment of the click, so any edit the user made
				// after a fetch is what gets saved.
				ekleme(wherekosulu.getText().toString(), server.getText().toString(), frmcode.getText().toString(), frmadi.getText().toString(), wherekosulu2.getText().toString(),logo_db_et.getText().toString(),system_et.getText().toString());
				// Restarts the app: the alarm opens MainActivity 100 ms from now, and
				// System.exit(0) ends this process right after, so the next start reads the
				// freshly written tables.
				Intent mStartActivity = new Intent(getApplicationContext(), MainActivity.class);
				int mPendingIntentId = 123456;
			    // FLAG_CANCEL_CURRENT with the fixed request code 123456 replaces any restart
			    // still pending from an earlier save.
			    PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
			    AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
			    System.exit(0);
			}
		});
	}
	
	/**
	 * Copies AYARLAR into the form. Each row overwrites the fields, so with several rows the last
	 * one returned stays on screen, and with no rows the fields keep their layout values. Each of
	 * these columns must hold a non-null value, because toString is called on every result.
	 */
	private void hatirlagetir() {
		EditText server=(EditText) findViewById(R.id.s_server_et);
		EditText wherekosulu=(EditText)findViewById(R.id.s_where_et);
		EditText wherekosulu2=(EditText)findViewById(R.id.s_where2_et);
		EditText frmcode=(EditText)findViewById(R.id.s_firmacode_et);
		EditText system_et=(EditText)findViewById(R.id.systm_vrt_et);
		EditText logo_et=(EditText)findViewById(R.id.logo_vrt_et);
		
		TextView frmadi=(TextView)findViewById(R.id.frm_Adi_tv);
		Cursor okunanlar=veritabani_nesnesi.getReadableDatabase().rawQuery("SELECT * FROM AYARLAR",null);
		while (okunanlar.moveToNext()) {
			server.setText(okunanlar.getString(okunanlar.getColumnIndex("SERVER")).toString());
			wherekosulu.setText(okunanlar.getString(okunanlar.getColumnIndex("CARD1WHERE")).toString());
			frmcode.setText(okunanlar.getString(okunanlar.getColumnIndex("FRMCODE")).toString());
			wherekosulu2.setText(okunanlar.getString(okunanlar.getColumnIndex("CARD2WHERE")).toString());
			frmadi.setText(okunanlar.getString(okunanlar.getColumnIndex("FRMNAME")).toString());
			system_et.setText(okunanlar.getString(okunanlar.getColumnIndex("SYSTEM_DB")).toString());
			logo_et.setText(okunanlar.getString(okunanlar.getColumnIndex("LOGO_DB")).toString());
		}
		okunanlar.close();
	}

	/**
	 * Replaces all stored settings. silme runs first, so the inserts below start from empty
	 * tables. Example: a fetch that returned three records gives three rows, where rows 0 and 1
	 * copy their fetched values and row 2 takes the seven form fields plus its own other fetched
	 * fields. With no fetch, one row is written holding just the seven form columns.
	 */
	private void ekleme(String CARD1WHERE,String SERVER,String FRMCODE,String FRMNAME,String CARD2WHERE,String logo_db,String system_db) {
		silme();
		if (ayarlar_list.size() == 0) {
			ContentValues cv=new ContentValues();
			cv.put("CARD1WHERE", CARD1WHERE);
			cv.put("SERVER", SERVER);
			cv.put("FRMCODE", FRMCODE);
			cv.put("FRMNAME", FRMNAME);
			cv.put("CARD2WHERE", CARD2WHERE);
			cv.put("LOGO_DB", logo_db);
			cv.put("SYSTEM_DB", system_db);
			veritabani_nesnesi.getWritableDatabase().insert("AYARLAR", null, cv);
		}
		// Each map must hold every key read below, as onPostExecute puts them; a missing key makes
		// get return null and toString throw.
		for (int i = 0; i < ayarlar_list.size(); i++) {
			SQLiteDatabase db=veritabani_nesnesi.getWritableDatabase();
			
			// Hash mapimizden Contentvalues olusturup içini dolduruyoruz
			final ContentValues cv1=new ContentValues();
			boolean ekrandaki=(i == ayarlar_list.size()-1);	// Ekrandaki alanlar son gelen firmanın: kullanıcının düzelttiği değerler ona yazılır
				cv1.put("CARD1WHERE", ekrandaki ? CARD1WHERE : ayarlar_list.get(i).get("CARD1WHERE").toString());
				cv1.put("CARD2WHERE", ekrandaki ? CARD2WHERE : ayarlar_list.get(i).get("CARD2WHERE").toString());
				cv1.put("SERVER", ekrandaki ? SERVER : ayarlar_list.get(i).get("SERVER").toString());
				cv1.put("FRMCODE", ekrandaki ? FRMCODE : ayarlar_list.get(i).get("FRMCODE").toString());
				cv1.put("FRMNAME", ekrandaki ? FRMNAME : ayarlar_list.get(i).get("FRMNAME").toString());
				cv1.put("LOGO_DB", ekrandaki ? logo_db : ayarlar_list.get(i).get("LOGO_DB").toString());
				cv1.put("SYSTEM_DB", ekrandaki ? system_db : ayarlar_list.get(i).get("SYSTEM_DB").toString());
				// These columns have no form field, so they come from the fetched record for every
				// row, the last one included.
				cv1.put("SYSTEM", ayarlar_list.get(i).get("SYSTEM").toString());
				cv1.put("LOGO_FRM_DB", ayarlar_list.get(i).get("LOGO_FRM_DB").toString());
				cv1.put("USER_REF", ayarlar_list.get(i).get("USER_REF").toString());
				cv1.put("HK_KODU", ayarlar_list.get(i).get("HK_KODU").toString());
				cv1.put("HB_KODU", ayarlar_list.get(i).get("HB_KODU").toString());
				cv1.put("FIS_ONERI", ayarlar_list.get(i).get("FIS_ONERI").toString());
				cv1.put("MODUL_CARI", ayarlar_list.get(i).get("MODUL_CARI").toString());
				cv1.put("MODUL_SIPARIS", ayarlar_list.get(i).get("MODUL_SIPARIS").toString());
				cv1.put("MODUL_ALIM", ayarlar_list.get(i).get("MODUL_ALIM").toString());
				cv1.put("MODUL_SATIS", ayarlar_list.get(i).get("MODUL_SATIS").toString());
				cv1.put("MODUL_RAPOR", ayarlar_list.get(i).get("MODUL_RAPOR").toString());
				cv1.put("MODUL_DEPO", ayarlar_list.get(i).get("MODUL_DEPO").toString());
				cv1.put("MODUL_URETIM", ayarlar_list.get(i).get("MODUL_URETIM").toString());
				cv1.put("CEK_GIRIS", ayarlar_list.get(i).get("CEK_GIRIS").toString());
				cv1.put("FRM_LOGO", ayarlar_list.get(i).get("FRM_LOGO").toString());
				cv1.put("URUN_KONT_ON_OFF", ayarlar_list.get(i).get("URUN_KONT_ON_OFF").toString());
				cv1.put("FIYAT_VADE", ayarlar_list.get(i).get("FIYAT_VADE").toString());
				cv1.put("FIYAT_CARI_CODE", ayarlar_list.get(i).get("FIYAT_CARI_CODE").toString());
				cv1.put("SIPARIS_DURUM", ayarlar_list.get(i).get("SIPARIS_DURUM").toString());
				cv1.put("ISLEM_ONLINE", ayarlar_list.get(i).get("ISLEM_ONLINE").toString());
				cv1.put("ISLEMLER_FIYAT_DEGISTIR", ayarlar_list.get(i).get("ISLEMLER_FIYAT_DEGISTIR").toString());
				cv1.put("FIYAT_TABLO_KONTROL", ayarlar_list.get(i).get("FIYAT_TABLO_KONTROL").toString());
				cv1.put("INDIRIM_KONTROL", ayarlar_list.get(i).get("INDIRIM_KONTROL").toString());
				cv1.put("MODUL_TAHSILAT", ayarlar_list.get(i).get("MODUL_TAHSILAT").toString());
				
			db.insert("AYARLAR", null, cv1);

		}
		
		// The toast is shown whatever the inserts above returned.
		Toast.makeText(getApplicationContext(), "Ayarlar Kaydedildi...", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Empties AYARLAR and each other listed table; a null where clause removes all rows, so saving
	 * settings also discards every locally held row of these tables.
	 */
	private void silme()
	{
		SQLiteDatabase db=veritabani_nesnesi.getReadableDatabase();
		db.delete("AYARLAR", null, null);
		db.delete("STOKLAR", null, null);
		db.delete("CARILER", null, null);
		db.delete("AMBARLAR", null, null);
		db.delete("BIRIMLER", null, null);
		db.delete("ISYERI", null, null);
		db.delete("UST_BILGISI", null, null);
		db.delete("SATIR_BILGISI", null, null);
		db.delete("UST_BILGISI", null, null);
	}
	
	/**
	 * Pressing the button stores the PIN in pinstr before the task starts, because doInBackground
	 * reads pinstr on its own thread. This dialog closes right after execute, and the task then
	 * shows its own progress dialog.
	 */
	public void dialog() {
		final Dialog hesap_dialog=new Dialog(sistem_ayarlari_class.this);
		hesap_dialog.setContentView(R.layout.default_dialog);
		hesap_dialog.setTitle("Sistem Ayarları");
		Button tamam=(Button)hesap_dialog.findViewById(R.id.default_dialog_btn);
		final EditText pin=(EditText)hesap_dialog.findViewById(R.id.default_pin_et);
		
		tamam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pinstr=pin.getText().toString();
				new wcf_default_ayarlar().execute();
				hesap_dialog.dismiss();
			}	
		});
		hesap_dialog.show();
	}
	
	/**
	 * Fetches the SETTINGS records for the entered PIN from the SOAP service. The views are looked
	 * up when the task is constructed, on the UI thread inside the dialog's click handler.
	 * doInBackground reads the host and system database name from them, and onPostExecute writes
	 * the results back into them.
	 */
	public class wcf_default_ayarlar extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dialog = new ProgressDialog(sistem_ayarlari_class.this);	
		//Ayarlar
		EditText server_et=(EditText) findViewById(R.id.s_server_et);
		EditText wherekosulu=(EditText)findViewById(R.id.s_where_et);
		EditText wherekosulu2=(EditText)findViewById(R.id.s_where2_et);
		EditText frmcode=(EditText)findViewById(R.id.s_firmacode_et);
		EditText logo_vrt_et=(EditText)findViewById(R.id.logo_vrt_et);
		EditText sytm_vrt_et=(EditText)findViewById(R.id.systm_vrt_et);
		TextView frmadi=(TextView)findViewById(R.id.frm_Adi_tv);
			
		/**
		 * Raw JSON text from the service; it stays null if the call fails, which makes JSONArray
		 * throw in onPostExecute and brings up the failure toast.
		 */
		String sonuc;
		
		@Override
		protected void onPostExecute(Void result) {
		
			try {
				// A new list drops any earlier fetch even if parsing then fails, so after a failed
				// parse ekleme gets only the records added before the error.
				ayarlar_list=new ArrayList<HashMap<String,Object>>();
				JSONArray jArr=new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson=jArr.getJSONObject(j);
					// Each record overwrites the form, so after the loop the screen shows the last
					// record, the one ekleme pairs with the form values.
					server_et.setText(cson.getString("SERVER").toString());
					wherekosulu.setText(cson.getString("KOSUL1".toString()));
					wherekosulu2.setText(cson.getString("KOSUL2"));
					frmcode.setText(cson.getString("FRMCODE"));
					frmadi.setText(cson.getString("FRMNAME"));
					logo_vrt_et.setText(cson.getString("LOGO_DB"));
					sytm_vrt_et.setText(cson.getString("SYSTEM_DB"));
					system_str=cson.getString("SYSTEM");
					logo_frm_db=cson.getString("LOGO_FRM_DB");
					user_ref=cson.getString("USER_REF");
					
					HashMap<String, Object> map=new HashMap<String, Object>();
					
					map.put("SERVER", cson.getString("SERVER").toString());
					// The service keys KOSUL1 and KOSUL2 are stored under CARD1WHERE and
					// CARD2WHERE, the AYARLAR column names that ekleme reads.
					map.put("CARD1WHERE", cson.getString("KOSUL1").toString());
					map.put("CARD2WHERE", cson.getString("KOSUL2").toString());
					map.put("FRMCODE", cson.getString("FRMCODE").toString());
					map.put("FRMNAME", cson.getString("FRMNAME").toString());
					map.put("LOGO_DB", cson.getString("LOGO_DB").toString());
					map.put("SYSTEM_DB", cson.getString("SYSTEM_DB").toString());
					map.put("SYSTEM", cson.getString("SYSTEM").toString());
					map.put("LOGO_FRM_DB", cson.getString("LOGO_FRM_DB").toString());
					map.put("USER_REF", cson.getString("USER_REF").toString());
					
					// getString throws if a key is absent, ending the loop; records already added
					// stay in the list.
					map.put("HK_KODU", cson.getString("HK_KODU").toString());
					map.put("HB_KODU", cson.getString("HB_KODU").toString());
					map.put("FIS_ONERI", cson.getString("FIS_ONERI").toString());
					map.put("MODUL_CARI", cson.getString("MODUL_CARI").toString());
					map.put("MODUL_SIPARIS", cson.getString("MODUL_SIPARIS").toString());
					map.put("MODUL_ALIM", cson.getString("MODUL_ALIM").toString());
					map.put("MODUL_SATIS", cson.getString("MODUL_SATIS").toString());
					map.put("MODUL_RAPOR", cson.getString("MODUL_RAPOR").toString());
					map.put("MODUL_DEPO", cson.getString("MODUL_DEPO").toString());
					map.put("MODUL_URETIM", cson.getString("MODUL_URETIM").toString());
					map.put("CEK_GIRIS", cson.getString("CEK_GIRIS").toString());
					map.put("FRM_LOGO", cson.getString("FRM_LOGO").toString());
					map.put("URUN_KONT_ON_OFF", cson.getString("URUN_KONT_ON_OFF").toString());
					map.put("FIYAT_VADE", cson.getString("FIYAT_VADE").toString());
					map.put("FIYAT_CARI_CODE", cson.getString("FIYAT_CARI_CODE").toString());
					map.put("SIPARIS_DURUM", cson.getString("SIPARIS_DURUM").toString());
					map.put("ISLEM_ONLINE", cson.getString("ISLEM_ONLINE").toString());
					map.put("ISLEMLER_FIYAT_DEGISTIR", cson.getString("ISLEMLER_FIYAT_DEGISTIR").toString());
					map.put("FIYAT_TABLO_KONTROL", cson.getString("FIYAT_TABLO_KONTROL").toString());
					map.put("INDIRIM_KONTROL", cson.getString("INDIRIM_KONTROL").toString());
					map.put("MODUL_TAHSILAT", cson.getString("MODUL_TAHSILAT").toString());
					
					ayarlar_list.add(map);
				}
			} catch (Exception e) {
				Log.e("Hata",e.toString());
				Toast.makeText(getApplicationContext(), "Ayarlar Alınamadı...", Toast.LENGTH_LONG).show();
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
		protected Void doInBackground(Void... params) {
			try {
				// The endpoint is built from the host currently typed in the form, not from a
				// stored value.
				String URL="http://"+server_et.getText().toString()+"/LogoTransferService/service";
			
				// crypto is the uppercase hex MD5 of today's date formatted as dd.MM.yyyy in the
				// device's time zone, so its value changes each calendar day.
				DateFormat dateFormat=new SimpleDateFormat("dd.MM.yyyy");
				Calendar takvim=Calendar.getInstance();
				String tarihStr=dateFormat.format(takvim.getTime());
							
				char[] hexArray={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
				String crypto="";
				try {
					MessageDigest digest=MessageDigest.getInstance("MD5");
					digest.update(tarihStr.getBytes());
					byte[] messageDigest=digest.digest();
					char[] hexChars=new char[messageDigest.length * 2];
					// Each byte becomes two hex digits: for byte 0xAB, deger is 171, 171 >>> 4 =
					// 10 gives 'A' and 171 & 0x0F = 11 gives 'B'. Masking with 0xFF maps negative
					// bytes to 0–255, so the index stays inside hexArray; a 16-byte MD5 digest
					// gives 32 characters.
					for (int j = 0; j < messageDigest.length; j++) {
						int deger=messageDigest[j] & 0xFF;
							hexChars[j*2]=hexArray[deger >>> 4];
							hexChars[j*2+1]= hexArray[deger & 0x0F];
						}
					for (int i = 0; i < hexChars.length; i++) {
							crypto=crypto+hexChars[i];
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				PropertyInfo parametrecrypto=new PropertyInfo();
				parametrecrypto.name="crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type=PropertyInfo.STRING_CLASS;
			
				PropertyInfo parametreinvoicelist=new PropertyInfo();
				parametreinvoicelist.name="sqlquery";
				// The system database name goes in square brackets with each ] doubled, and the
				// PIN goes in single quotes with each ' doubled; for example, the PIN O'K is sent
				// as 'O''K'.
				parametreinvoicelist.setValue(" SELECT * FROM ["+sytm_vrt_et.getText().toString().replace("]", "]]")+"].[dbo].[SETTINGS]  WHERE FRMPIN='"+pinstr.toString().replace("'", "''")+"' ");
				parametreinvoicelist.type=PropertyInfo.STRING_CLASS;
			
				SoapObject request=new SoapObject("http://LogoTransferService","GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);
			
				// SOAP 1.1 with ksoap2's dotNet flag; the action string passed to call below names
				// the GetSqlDataJson operation.
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut=request;
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);
			
				HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);
				androidHttpTransport.debug=true;
				try {
					androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
					// The response value's text is the JSON array that onPostExecute parses.
					sonuc=envelope.getResponse().toString();
				} catch (Exception e) {
					// A failed call is only logged, and sonuc stays null for onPostExecute to
					// report.
					e.printStackTrace();
				}
			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}
					
			return null;
		}
	}
	
	/**
	 * Posts the same SETTINGS query as form data over HTTP to table.asp on the typed host and
	 * fills the form from the JSON reply. Unlike wcf_default_ayarlar it leaves ayarlar_list,
	 * system_str, logo_frm_db and user_ref unchanged, so ekleme afterwards uses whatever an
	 * earlier fetch left there.
	 */
	public class default_setting extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dialog = new ProgressDialog(sistem_ayarlari_class.this);
	
		String sonuc;
		
		@Override
		protected void onPostExecute(Void result) {
		
			EditText server_et=(EditText) findViewById(R.id.s_server_et);
			EditText wherekosulu=(EditText)findViewById(R.id.s_where_et);
			EditText wherekosulu2=(EditText)findViewById(R.id.s_where2_et);
			EditText frmcode=(EditText)findViewById(R.id.s_firmacode_et);
			EditText logo_vrt_et=(EditText)findViewById(R.id.logo_vrt_et);
			EditText sytm_vrt_et=(EditText)findViewById(R.id.systm_vrt_et);
			TextView frmadi=(TextView)findViewById(R.id.frm_Adi_tv);
			
			try {
				// A null sonuc from a failed request makes this throw, and the error is only
				// logged.
				JSONArray jArr=new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson=jArr.getJSONObject(j);
					server_et.setText(cson.getString("SERVER"));
					wherekosulu.setText(cson.getString("KOSUL1"));
					wherekosulu2.setText(cson.getString("KOSUL2"));
					frmcode.setText(cson.getString("FRMCODE"));
					frmadi.setText(cson.getString("FRMNAME"));
					logo_vrt_et.setText(cson.getString("LOGO_DB"));
					sytm_vrt_et.setText(cson.getString("SYSTEM_DB"));
					cson.getString("SYSTEM");
				}
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}
			dialog.dismiss();
			// Shown after the progress dialog closes, whether or not parsing succeeded.
			Toast.makeText(getApplicationContext(), "Ayarlar Alındı...", Toast.LENGTH_LONG).show();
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
	
		InputStream isr=null;
			
		EditText server_et=(EditText) findViewById(R.id.s_server_et);
		EditText sytm_vrt_et=(EditText)findViewById(R.id.systm_vrt_et);
		
		try {
					
			// Same query text as the SOAP task, with the same bracket and quote doubling.
			String sqlstr="SELECT * FROM ["+sytm_vrt_et.getText().toString().replace("]", "]]")+"].[dbo].[SETTINGS]  WHERE FRMPIN='"+pinstr.toString().replace("'", "''")+"'";
			HttpClient client=new DefaultHttpClient();
			HttpPost htpost=new HttpPost("http://"+server_et.getText().toString()+"/table.asp");
			// 2 is only the list's starting capacity.
			List<NameValuePair> parametrelerim=new ArrayList<NameValuePair>(2);
			parametrelerim.add(new BasicNameValuePair("sql", sqlstr.toString()));
			// The query is sent as the form field sql, URL-encoded as UTF-8.
			htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			HttpResponse rsp=client.execute(htpost);
			HttpEntity ent=rsp.getEntity();
			// If the request fails, isr stays null, the reading block below throws at once, and
			// sonuc remains null.
			isr=ent.getContent();
		} catch (Exception e) {
			Log.e("Hata-1 Cari Card", e.toString());
		}
		
		//StringBuilder ile stringi birlestiriyoruz
		try {
			BufferedReader reader =new BufferedReader(new InputStreamReader(isr,"UTF8"),8);
			StringBuilder sb=new StringBuilder();
			String satir=null;
			while ((satir=reader.readLine())!=null) {
				// readLine strips line breaks, so each line gets "\n" back and the JSON text keeps
				// its line layout.
				sb.append(satir+"\n");
			}
			isr.close();
			sonuc=sb.toString();
		} catch (Exception e) {
			Log.e("Hata",e.toString());
		}
		return null;
	}	
	
}
}
