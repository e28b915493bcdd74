/*
 * Looks up a scanned or typed barcode on a remote SOAP service and lists the matching product rows
 * with their stock totals. The search button and the Enter key both read the barcode field; for
 * the firm named ESASLI, a "barcode-lot-expiry" entry is split first, lot and expiry go to two
 * labels, and only the barcode is searched. on_malzeme_barcode runs an exact barcode query. When
 * it returns no rows and the code has at least 7 characters, on_malzeme_birim_barcode searches by
 * the first 7 characters and works out a quantity from the remaining digits. Both tasks replace
 * the shared stok_array that the adapter reads, and every settings lookup goes through the static
 * veritabani_db, so onCreate must have run first.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

public class urun_dogruluk_kontrol extends Activity {

	/**
	 * Local settings database handle, created in onCreate; the static lookups ESASLI, LOGO_FRM_DB
	 * and SERVER all read the AYARLAR table through it.
	 */
	private static veritabani veritabani_db;
	/**
	 * Rows for the list, one map per result row, keyed by the SQL column aliases. Each task's
	 * onPostExecute assigns a new list here, and the adapter reads this field on every call.
	 */
	ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
	private ListView irs_ayrinti_listview;
	private irs_ayrinti_adapter irs_ayrinti_item;
	String kullaniciref;
	/**
	 * Company code from the intent; used as the LIKE pattern for AYARLAR lookups and spliced into
	 * remote table names such as LG_<code>_ITEMS.
	 */
	String firma_kodu; 

	
	/**
	 * Returns "1" only when the FRMNAME of the last AYARLAR row matching firma_kodu is exactly
	 * "ESASLI". With no matching row, frmAdi stays "" and the result is "0". The lookup runs again
	 * on each scan.
	 */
	String ESASLI()
	{
		String frmAdi="";
		String deger;
		Cursor okunanlaruser1 = veritabani_db.getReadableDatabase().rawQuery("SELECT FRMNAME FROM AYARLAR WHERE FRMCODE LIKE ?", new String[]{firma_kodu});
		while (okunanlaruser1.moveToNext()){
			frmAdi = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRMNAME")).toString();;
		}
		okunanlaruser1.close();
		if(frmAdi.toString().equals("ESASLI"))
		{
			deger="1";
		}else
		{
			deger="0";
		}
		return deger;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urun_dogruluk_kontrol);

		// Must come before any click or key handler can call the static lookups that read
		// veritabani_db.
		veritabani_db = new veritabani(getApplicationContext());
		Bundle gelenicerik = getIntent().getExtras();
		kullaniciref = gelenicerik.getString("kullaniciadi");
		firma_kodu = gelenicerik.getString("firma_kodu");


		irs_ayrinti_listview = (ListView) findViewById(R.id.ukd_list);
		irs_ayrinti_listview.setClipToPadding(false);
		// The adapter has no list of its own; it reads the activity's stok_array, so whatever a
		// task puts there is what the rows show.
		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);	
		
		final EditText malzeme_barcode_et = (EditText) findViewById(R.id.ukd_barcode_et);
		LinearLayout malzeme_bul = (LinearLayout) findViewById(R.id.ukd_ara_ln);
		
		final TextView parti_no=(TextView)findViewById(R.id.parti_no_tv);
		final TextView skt=(TextView)findViewById(R.id.skt_tv);
		
		malzeme_bul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Clears lot and expiry first so a scan without a dash does not keep the previous
				// scan's values.
				parti_no.setText("");
				skt.setText("");
				
				if(ESASLI().toString().equals("1"))
				{
					// barcode-lot-expiry format: split and search by the barcode part
					if(malzeme_barcode_et.getText().toString().contains("-"))
					{
						// The limit of -1 keeps trailing empty pieces. For example, "12345-A7-"
						// gives ["12345","A7",""] and "12345-A7" gives two pieces, so expiry
						// becomes "". The contains("-") check guarantees that index 1 exists.
						String[] urunbilgistrarry=new String(malzeme_barcode_et.getText().toString()).split("-", -1);
						parti_no.setText(urunbilgistrarry[1].toString());
						skt.setText(urunbilgistrarry.length > 2 ? urunbilgistrarry[2].toString() : "");
						
						new on_malzeme_barcode().execute(urunbilgistrarry[0].toString());
					}else
					{
						new on_malzeme_barcode().execute(malzeme_barcode_et.getText().toString());
					}
				}else
				{
					new on_malzeme_barcode().execute(malzeme_barcode_et.getText().toString());
				}
				
				
			}
		});
		
		// Repeats the search-button logic so that a scanner or keyboard Enter triggers the same
		// search.
		malzeme_barcode_et.setOnKeyListener(new View.OnKeyListener() {
			boolean handled = true;
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
					// 23 is the value of KeyEvent.KEYCODE_DPAD_CENTER, so the centre D-pad key
					// also starts a search.
					case 23:
					{
						parti_no.setText("");
						skt.setText("");
						
						
						if(ESASLI().toString().equals("1"))
						{
							if(malzeme_barcode_et.getText().toString().contains("-"))
							{
								String[] urunbilgistrarry=new String(malzeme_barcode_et.getText().toString()).split("-", -1);
								parti_no.setText(urunbilgistrarry[1].toString());
								skt.setText(urunbilgistrarry.length > 2 ? urunbilgistrarry[2].toString() : "");
								
								new on_malzeme_barcode().execute(urunbilgistrarry[0].toString());
							}else
							{
								new on_malzeme_barcode().execute(malzeme_barcode_et.getText()
										.toString());
							}
						}else
						{
							new on_malzeme_barcode().execute(malzeme_barcode_et.getText()
									.toString());
						}
						
						// Only ACTION_DOWN of these keys is consumed; the matching ACTION_UP and
						// every other key reach return false and are handled normally.
						return handled;
					}
					}
				}
				
				return false;
			}
		});
		
		
	}

	/**
	 * Binds stok_array rows to urun_dogruluk_item views, reusing convertView when given. If a key
	 * is missing, toString throws, and the catch returns the view with whatever text it already
	 * held.
	 */
	class irs_ayrinti_adapter extends BaseAdapter {

		private Context mContext;

		public irs_ayrinti_adapter(Context context) {
			mContext = context;

		}

		public int getCount() {

			return stok_array.size();

		}

		public Object getItem(int position) {

			return stok_array.get(position);
		}

		public long getItemId(int position) {

			// Position doubles as the id, so ids are only stable until stok_array is replaced.
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (convertView == null) {

					convertView = inflater.inflate(R.layout.urun_dogruluk_item, null);

				}

				TextView urun_adi_tv = (TextView) convertView.findViewById(R.id.ukd_urun_adi_tv);
				TextView urunkod = (TextView) convertView.findViewById(R.id.ukd_urun_kod_tv);
				TextView birim_tv = (TextView) convertView.findViewById(R.id.ukd_birim_tv);
				TextView stok = (TextView) convertView.findViewById(R.id.ukd_stok_miktari_tv);
	
				
				urun_adi_tv.setText(stok_array.get(position).get("NAME").toString());
				urunkod.setText(stok_array.get(position).get("CODE").toString());
				birim_tv.setText(stok_array.get(position).get("BARKODBIRIM").toString());
				stok.setText(stok_array.get(position).get("STOKDURUMU").toString());
				
				
							

			} catch (Exception e) {

			}

			return convertView;

		}
	}
	
	
	
	/**
	 * Exact-barcode search. onPreExecute shows the dialog, doInBackground calls the service and
	 * stores the raw JSON in sonuc, and onPostExecute parses it on the UI thread and either fills
	 * the list or starts the prefix fallback.
	 */
	public class on_malzeme_barcode extends AsyncTask<String, Void, Void> {
		
		/**
		 * Stays null when the service call fails; aranan_barkod is set in the background and read
		 * in onPostExecute to build the fallback.
		 */
		String sonuc;
		String aranan_barkod;
		private ProgressDialog dialog = new ProgressDialog(urun_dogruluk_kontrol.this);

		protected void onPostExecute(Void result) 
			{ 
			
			try {
				
				// A fresh list is assigned before parsing, so earlier results are dropped even
				// when this search finds nothing.
				stok_array = new ArrayList<HashMap<String, Object>>();
				// The toast does not stop execution; parsing below still runs, and any exception
				// goes to the catch, which logs it.
				if(sonuc == null)
				{
					Toast.makeText(urun_dogruluk_kontrol.this, "Sunucudan yanıt alınamadı", Toast.LENGTH_SHORT).show();
				}
				JSONArray jArr = new JSONArray(sonuc);
				String stok_ref = "";
				
				TextView barkod_birim_tv=(TextView)findViewById(R.id.ukd_barkod_birim_tv);
				
				for (int j = 0; j < jArr.length(); j++)
	 			{
					JSONObject cson=jArr.getJSONObject(j);
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					

					// cson.get throws JSONException when a key is absent, which abandons the whole
					// loop; the aliases in the SQL must match these keys.
					map.put("LOGICALREF", cson.get("LOGICALREF").toString());
					map.put("BARCODE", cson.get("BARCODE").toString());
					map.put("CODE", cson.get("CODE").toString());
					map.put("NAME", cson.get("NAME").toString());
					map.put("KDV", cson.get("KDV").toString());
					map.put("ANABIRIM", cson.get("ANABIRIM").toString());
					map.put("BARKODBIRIM", cson.get("BARKODBIRIM").toString());
					map.put("WBARCODESHIFT", cson.get("WBARCODESHIFT").toString());
					map.put("TRACKTYPE", cson.get("TRACKTYPE").toString());
					// A SQL SUM over no stock rows comes back as JSON null, whose string form is
					// "null"; it is shown as 0.
					if(cson.get("STOKDURUMU").toString().equals("null"))
					{
						map.put("STOKDURUMU", "0");
					}else
					{
						map.put("STOKDURUMU", cson.get("STOKDURUMU").toString());
					}
					
					
					
					// Holds the last row's reference; it stays "" when the array is empty, which
					// selects the fallback below.
					stok_ref = cson.get("LOGICALREF").toString();
					
					cson.get("BARKODBIRIM").toString();		
					
					stok_array.add(map);
					
				}
				
				// nothing found: retry as a weighed-item barcode using its first 7 digits
				if(stok_ref.toString().equals(""))
				{
					
					// For example, "123456" (6 characters) only shows the not-found toast.
					// "2012345001503" searches by "2012345" and passes the full code along for
					// quantity parsing.
					if(aranan_barkod.toString().length() < 7)
					{
						Toast.makeText(urun_dogruluk_kontrol.this, "Ürün bulunamadı", Toast.LENGTH_SHORT).show();
					}else
					{
						new on_malzeme_birim_barcode().execute(aranan_barkod.toString().substring(0, 7),aranan_barkod.toString());
					}
				}else
				{
					// Setting the adapter again makes the ListView read the newly assigned
					// stok_array. The unit label and barcode field are cleared here only on
					// success; the fallback task clears the field itself.
					irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
					
					barkod_birim_tv.setText("");
					EditText malzeme_barcode_et = (EditText) findViewById(R.id.ukd_barcode_et);
					malzeme_barcode_et.setText("");
					
				}
				
			}
			catch (Exception e) 
				{
					Log.e("Hata", e.toString());
				}
				
				 						
				   // Placed after the catch so the dialog closes even when parsing fails.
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
			try
			{
				
				aranan_barkod=params[0];
				
				String URL="http://"+SERVER().toString()+"/LogoTransferService/service";

				// Formats the device's current date as day.month.year, so the token below is the
				// same for all calls made on one calendar day of the device clock.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy"); 
				Calendar c = Calendar.getInstance(); 	
				String s =dateFormat.format(c.getTime()); 
				
				final char[] hexArray = "0123456789ABCDEF".toCharArray();

				  // service token: upper-case hex MD5 of today's date
				  String crypto="";
				 
				  try {
					  
					  MessageDigest digest = MessageDigest.getInstance("MD5");
				      digest.update(s.getBytes());
				      byte[] messageDigest = digest.digest();
				      
				      // Each digest byte becomes two hex characters, high nibble first. For
				      // example, a byte of 0xAF gives v=175, then 'A' (175>>>4=10) and 'F'
				      // (175&15=15). A 16-byte MD5 yields 32 characters.
				      char[] hexChars = new char[messageDigest.length * 2];
				      for ( int j = 0; j < messageDigest.length; j++ ) {
				          int v = messageDigest[j] & 0xFF;
				          hexChars[j * 2] = hexArray[v >>> 4];
				          hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				      }
				      // If MD5 is unavailable, the catch leaves crypto as "" and the request is
				      // still sent with an empty token.
				      for (int i = 0; i < hexChars.length; i++)
					  {
				    	  crypto=crypto+hexChars[i];
					  }
				      
					 
			        } 				 
				  
				 catch (NoSuchAlgorithmException e)
				 {
					 e.printStackTrace();
				 }

				  
				 PropertyInfo parametrecrypto=new PropertyInfo();
					parametrecrypto.name="crypto";
					parametrecrypto.setValue(crypto.toString());
					parametrecrypto.type=PropertyInfo.STRING_CLASS;
					
		
					
					PropertyInfo parametreinvoicelist=new PropertyInfo();
					parametreinvoicelist.name="sqlquery";
					
					
					parametreinvoicelist.setValue("SELECT  UN.WBARCODESHIFT, UN.BARCODE,\n IT.CODE,\n IT.LOGICALREF,\n IT.NAME,\n IT.TRACKTYPE,\nKDV=IT.VAT ,\n br.CODE AS ANABIRIM,"
							+ "\nSTOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='-1' AND STOCKREF=IT.LOGICALREF),\n"
							+ "BARKODBIRIM.CODE AS BARKODBIRIM\n "
							+ " FROM  ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo]. LG_"+firma_kodu.toString()+"_ITEMS AS IT "
							+ "LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo]. LG_"+firma_kodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF "
							+ "LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo]. LG_"+firma_kodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n"
							+ " LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF "
							+ "WHERE  IT.ACTIVE=0 " +
							" and UN.BARCODE like '"+params[0].replace("'", "''")+"'");
					parametreinvoicelist.type=PropertyInfo.STRING_CLASS;
					
					// The namespace and method name must agree with the SOAP action passed to
					// call() below.
					SoapObject request 						= new SoapObject("http://LogoTransferService","GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
					
					SoapSerializationEnvelope envelope 		= new SoapSerializationEnvelope(110);	
					envelope.bodyOut=request;
					// Uses ksoap2's .NET-style serialization for the service.
					envelope.dotNet=true;
					envelope.setOutputSoapObject(request);
					
					HttpTransportSE androidHttpTransport 	= new HttpTransportSE(URL);
					
					androidHttpTransport.debug=true;
					
					try
					 {
						 androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
						 
						 // The response's string form is the JSON array text parsed in
						 // onPostExecute; on any exception here, sonuc keeps its null value.
						 sonuc=envelope.getResponse().toString();
						 
					 } 
					 catch (Exception e) {e.printStackTrace();}
		
			}
			catch (Exception e){Log.e("Hata-1 Sayım Background",e.toString());}


			// Results travel only through the sonuc and aranan_barkod fields, not through the
			// return value.
			return null;
		}
			
				
	}
	
	
	
	/**
	 * Fallback search for barcodes that carry a quantity. params[0] is the 7-character prefix sent
	 * to the query and params[1] is the full scanned code used to read the quantity. Unlike the
	 * exact search, it rebinds the list and clears the field even when no rows come back, and it
	 * shows no not-found toast.
	 */
	public class on_malzeme_birim_barcode extends AsyncTask<String, Void, Void> {
		
		String sonuc;
		String aranan_barkod;
		private ProgressDialog dialog = new ProgressDialog(urun_dogruluk_kontrol.this);

		protected void onPostExecute(Void result) 
			{ 
			
			try {
				
				// Replaces the shared list just as the exact search does, so a miss here leaves
				// the list empty.
				stok_array = new ArrayList<HashMap<String, Object>>();
				if(sonuc == null)
				{
					Toast.makeText(urun_dogruluk_kontrol.this, "Sunucudan yanıt alınamadı", Toast.LENGTH_SHORT).show();
				}
				JSONArray jArr = new JSONArray(sonuc);
				
				String virgul_once="";
				String virgul_sonrasi="";
				
				TextView barkod_birim_tv=(TextView)findViewById(R.id.ukd_barkod_birim_tv);
				
				for (int j = 0; j < jArr.length(); j++)
	 			{
					JSONObject cson=jArr.getJSONObject(j);
				
					HashMap<String, Object> map = new HashMap<String, Object>();

					
					map.put("LOGICALREF", cson.get("LOGICALREF").toString());
					map.put("BARCODE", cson.get("BARCODE").toString());
					map.put("CODE", cson.get("CODE").toString());
					map.put("NAME", cson.get("NAME").toString());
					map.put("KDV", cson.get("KDV").toString());
					map.put("ANABIRIM", cson.get("ANABIRIM").toString());
					map.put("BARKODBIRIM", cson.get("BARKODBIRIM").toString());
					map.put("WBARCODESHIFT", cson.get("WBARCODESHIFT").toString());
					map.put("TRACKTYPE", cson.get("TRACKTYPE").toString());
					if(cson.get("STOKDURUMU").toString().equals("null"))
					{
						map.put("STOKDURUMU", "0");
					}else
					{
						map.put("STOKDURUMU", cson.get("STOKDURUMU").toString());
					}
					
				
					cson.get("LOGICALREF").toString();
					cson.get("BARKODBIRIM").toString();		
					
					stok_array.add(map);
					
					
					// quantity digits follow the 7-digit prefix (last digit is the check digit);
					// WBARCODESHIFT gives the number of decimal places
					String birim=aranan_barkod.toString().substring(7, aranan_barkod.length()-1);
					// Parsing fails on a non-numeric WBARCODESHIFT, such as "null", and the catch
					// skips the rest of the loop.
					int  logo_ondalik=Integer.valueOf(cson.get("WBARCODESHIFT").toString());
					// For example, "2012345001503" with shift 3 gives birim "00150", split into
					// "00" and "150", and the label shows "0.150". A shift larger than birim's
					// length, or a full code shorter than 8 characters, throws here. With shift 0
					// the decimal part is "" and the label ends in ".".
					virgul_once=birim.toString().substring(0,birim.length()-logo_ondalik);
					virgul_sonrasi=birim.toString().substring(birim.length()-logo_ondalik,birim.length());
					
					// Integer.valueOf strips leading zeros from the whole part. With several rows,
					// only the last row's quantity stays on the label.
					barkod_birim_tv.setText(Integer.valueOf(virgul_once).toString()+"."+virgul_sonrasi);
				}
				
				
					irs_ayrinti_listview.setAdapter(irs_ayrinti_item);
					
					EditText malzeme_barcode_et = (EditText) findViewById(R.id.ukd_barcode_et);
					malzeme_barcode_et.setText("");
					
			}
			catch (Exception e) 
				{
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
			try
			{
				// Only the full code is kept; the query below filters on params[0], the prefix.
				aranan_barkod=params[1];
				String URL="http://"+SERVER().toString()+"/LogoTransferService/service";

				// Builds the same date token and query as on_malzeme_barcode.doInBackground; only
				// the LIKE value differs.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy"); 
				Calendar c = Calendar.getInstance(); 	
				String s =dateFormat.format(c.getTime()); 
				
				final char[] hexArray = "0123456789ABCDEF".toCharArray();

				  // service token: upper-case hex MD5 of today's date
				  String crypto="";
				 
				  try {
					  
					  MessageDigest digest = MessageDigest.getInstance("MD5");
				      digest.update(s.getBytes());
				      byte[] messageDigest = digest.digest();
				      
				      char[] hexChars = new char[messageDigest.length * 2];
				      for ( int j = 0; j < messageDigest.length; j++ ) {
				          int v = messageDigest[j] & 0xFF;
				          hexChars[j * 2] = hexArray[v >>> 4];
				          hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				      }
				      for (int i = 0; i < hexChars.length; i++)
					  {
				    	  crypto=crypto+hexChars[i];
					  }
				      
					 
			        } 				 
				  
				 catch (NoSuchAlgorithmException e)
				 {
					 e.printStackTrace();
				 }

				  
				 PropertyInfo parametrecrypto=new PropertyInfo();
					parametrecrypto.name="crypto";
					parametrecrypto.setValue(crypto.toString());
					parametrecrypto.type=PropertyInfo.STRING_CLASS;
					
		
					
					PropertyInfo parametreinvoicelist=new PropertyInfo();
					parametreinvoicelist.name="sqlquery";
					
					
					parametreinvoicelist.setValue("SELECT  UN.WBARCODESHIFT, UN.BARCODE,\n IT.CODE,\n IT.LOGICALREF,\n IT.NAME,\n IT.TRACKTYPE,\nKDV=IT.VAT ,\n br.CODE AS ANABIRIM,"
							+ "\nSTOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE  INVENNO='-1' AND STOCKREF=IT.LOGICALREF),\n"
							+ "BARKODBIRIM.CODE AS BARKODBIRIM\n "
							+ " FROM  ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo]. LG_"+firma_kodu.toString()+"_ITEMS AS IT "
							+ "LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo]. LG_"+firma_kodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF "
							+ "LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo]. LG_"+firma_kodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n"
							+ " LEFT OUTER JOIN ["+ LOGO_FRM_DB(firma_kodu).toString() +"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF "
							+ "WHERE  IT.ACTIVE=0 " +
							" and UN.BARCODE like '"+params[0].replace("'", "''")+"'");
					parametreinvoicelist.type=PropertyInfo.STRING_CLASS;
					
					SoapObject request 						= new SoapObject("http://LogoTransferService","GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
					
					SoapSerializationEnvelope envelope 		= new SoapSerializationEnvelope(110);	
					envelope.bodyOut=request;
					envelope.dotNet=true;
					envelope.setOutputSoapObject(request);
					
					HttpTransportSE androidHttpTransport 	= new HttpTransportSE(URL);
					
					androidHttpTransport.debug=true;
					
					try
					 {
						 androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
						 
						 // Stays null on failure, which onPostExecute reports with the same toast
						 // before attempting to parse.
						 sonuc=envelope.getResponse().toString();
						 
					 } 
					 catch (Exception e) {e.printStackTrace();}
		
			}
			catch (Exception e){Log.e("Hata-1 Sayım Background",e.toString());}


			return null;
		}
			
				
	}

	
	/**
	 * Returns SYSTEM_DB from the last AYARLAR row read, or null when the table is empty.
	 */
	static String SYSTEM_VT(){
		String deger = null;
		Cursor okunanlaruser1 = veritabani_db.getReadableDatabase().rawQuery("SELECT SYSTEM_DB FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			deger = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
		}

		return deger;
	}

	/**
	 * Returns the LOGO_FRM_DB value of the last row whose FRMCODE matches, or null when none
	 * matches. A null result makes the .toString() at the query-building call sites throw, which
	 * the background catch logs, leaving sonuc null.
	 */
	static String LOGO_FRM_DB(String firmakodu){
		String deger = null;
		SQLiteDatabase db = veritabani_db.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?", new String[]{firmakodu.toString()});
		while (okunanlaruser1.moveToNext()) {
			deger = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
		}
		okunanlaruser1.close();

		return deger;
	}


	/**
	 * Returns LOGO_DB from the last AYARLAR row read, or null when the table is empty.
	 */
	static String LOGO_VT(){
		String deger = null;
		Cursor okunanlaruser1 = veritabani_db.getReadableDatabase().rawQuery("SELECT LOGO_DB FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			deger = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
		}

		return deger;
	}


	/**
	 * Supplies the host part of the service URL from the last AYARLAR row. When the table is empty
	 * it returns null, and the .toString() in doInBackground then throws before any request is
	 * made.
	 */
	static String SERVER(){
		String deger = null;
		Cursor okunanlaruser1 = veritabani_db.getReadableDatabase().rawQuery("SELECT SERVER FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			deger = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
		}
		okunanlaruser1.close();
		return deger;
	}

}
