/*
 * Loads the production rows and then the consumption rows of one production order from a SOAP
 * service, and shows each set in its own ListView. The connection values and the order reference
 * come from the launching intent's extras. Each fetch runs as an AsyncTask that sends two
 * parameters: a hex MD5 of today's date, and a SQL text that differs only in its TIP filter. The
 * background work stores the JSON reply, and onPostExecute parses it into a list of string maps
 * held in an outer field. The consumption fetch is started only from the production task's
 * onPostExecute, so the two calls run one after the other. Each BaseAdapter reads its outer list
 * field directly, so assigning a new list and setting the adapter again refreshes that ListView.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * The background tasks and the adapters all read and replace the fields declared here, so every
 * read of a list field sees the most recently assigned list.
 */
public class uretim_gerceklesen_miktar_girisi extends Activity{
	
	private ListView uretim_giris_list;
	private ListView sarf_fis_list;
	
	String kullaniciref,firma_kodu;
	String server,system_db,logo_db,frm_db,prodordref;
	
	/**
	 * Each fetch replaces this list rather than clearing it; the adapter below reads the field on
	 * every call, so the new list takes effect once the ListView re-queries it.
	 */
	ArrayList<HashMap<String, Object>> uretime_giris_array = new ArrayList<HashMap<String, Object>>();
	private uretim_giris_adapeter uretim_giris_item;
	
	ArrayList<HashMap<String, Object>> sarf_fis_array = new ArrayList<HashMap<String, Object>>();
	private sarf_fisleri_adapeter sarf_fis_item;
	
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uretim_gerceklesen_miktar_girisi);
		
		// getExtras returns null when the intent has no extras, so a launch without them fails at
		// the first getString.
		Bundle gelenicerik = getIntent().getExtras();
		
	    kullaniciref= gelenicerik.getString("kullaniciadi");
	    firma_kodu = gelenicerik.getString("firmakodu");
	    server = gelenicerik.getString("server");
	    system_db = gelenicerik.getString("system_db");
	    logo_db = gelenicerik.getString("logo_db");
	    frm_db = gelenicerik.getString("frm_db");
	    prodordref =  gelenicerik.getString("prodordref");
	    
	    sarf_fis_list = (ListView) findViewById(R.id.sarf_fis_list);
		sarf_fis_list.setClipToPadding(false);
		sarf_fis_item = new sarf_fisleri_adapeter(getApplicationContext());
		sarf_fis_list.setAdapter(sarf_fis_item);
		
		uretim_giris_list = (ListView) findViewById(R.id.uretim_giris_list);
		uretim_giris_list.setClipToPadding(false);
		uretim_giris_item = new uretim_giris_adapeter(getApplicationContext());
		uretim_giris_list.setAdapter(uretim_giris_item);
		// Only the production fetch starts here; the consumption fetch is chained from that task's
		// onPostExecute.
		new uretim_giris_list_wcf().execute();
	}
	
	/**
	 * Runs the TIP 0 query; sonuc stays null if the call throws, and onPostExecute then shows a
	 * toast and treats the result as empty.
	 */
	public class uretim_giris_list_wcf extends AsyncTask<String, Void, Void> {
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(uretim_gerceklesen_miktar_girisi.this);

		@Override
		protected Void doInBackground(String... params) {

			try {
				String URL = "http://"+server+"/LogoTransferService/service";
				
				//günün tarihinin MD5 özeti servise crypto parametresi olarak gönderiliyor
				  DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				    Calendar c = Calendar.getInstance();
				    String s = dateFormat.format(c.getTime());
			    
				  char[] hexArray = "0123456789ABCDEF".toCharArray();
				 String crypto="";
				    try {
				        MessageDigest digest = MessageDigest.getInstance("MD5");
				        digest.update(s.getBytes());
				        byte[] messageDigest = digest.digest();
				        // An MD5 digest is 16 bytes, so this array holds 32 characters, two per
				        // byte.
				        char[] hexChars = new char[messageDigest.length * 2];
				        //özet büyük harfli hex metne çevriliyor
				        for ( int j = 0; j < messageDigest.length; j++ ) {
				            // Masking with 0xFF maps a signed byte to 0..255. Byte -1 becomes 255,
				            // giving F and F; 0x3A (58) gives 58>>>4 = 3 and 58 & 0x0F = 10, so
				            // '3' then 'A'.
				            int v = messageDigest[j] & 0xFF;
				            hexChars[j * 2] = hexArray[v >>> 4];
				            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				        }
				        for(int i = 0; i < hexChars.length; i++){
				        crypto += hexChars[i];
				        
				        }

				    } catch ( NoSuchAlgorithmException e ) {
				        e.printStackTrace();
				    }
					// If MD5 is unavailable the catch above leaves crypto empty, and the request
					// is still built and sent.
					PropertyInfo parametrecrypto = new PropertyInfo(); 
						parametrecrypto.name = "crypto"; 
						parametrecrypto.setValue(crypto.toString()); 
						parametrecrypto.type = PropertyInfo.STRING_CLASS; 
				
				//TIP 0: üretim satırları
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				// MIKTAR is computed as AMOUNT divided by PLNAMOUNT (50 over 100 gives 0.5), and
				// PLANLANAN is AMOUNT itself. Single quotes in prodordref are doubled, so 12'3
				// becomes 12''3 inside the literal. LIKE has no wildcards here, so it acts as
				// equality unless prodordref itself contains % or _.
				parametreinvoicelist.setValue("select " +
						"CODE,NAME,VARYANT,INVENNO,MIKTAR=AMOUNT /PLNAMOUNT,BR,GERCEKLESEN,PLANLANAN=AMOUNT,FICHENO from "+frm_db.toString() +".DBO.[BS_"+firma_kodu.toString()+"_URETIMPLANX3] where LOGICALREF LIKE '"+prodordref.toString().replace("'", "''")+
						"' AND TIP IN (0)");
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
				  SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson"); 
						request.addProperty(parametrecrypto);
						request.addProperty(parametreinvoicelist);

						SoapSerializationEnvelope envelope = 
						new SoapSerializationEnvelope(SoapEnvelope.VER11);
						envelope.bodyOut = request;
						// dotNet makes ksoap2 serialize the request in the style a .NET endpoint
						// expects.
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);    
						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						
						androidHttpTransport.debug = true; 
					
						try {
				// This SOAPAction string must match the interface and operation names the service
				// exposes.
				androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
							//servis sonucu JSON metni olarak dönüyor
							sonuc = envelope.getResponse().toString();
							
						} catch (Exception e) {
							e.printStackTrace();
							// Returning here leaves sonuc null. Failures before the call reach the
							// outer catch, which only logs.
							return null;
						}

			} catch (Exception ex) {
				Log.e("Hata-1 Sayım Background",ex.toString());
			}

			
			
			return null;
			 
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// A fresh list on each run, so rows from an earlier fetch never mix with new ones.
				uretime_giris_array = new ArrayList<HashMap<String, Object>>();
				if (sonuc == null) {
					Log.e("Hata", "Üretim satırları alınamadı");
					Toast.makeText(uretim_gerceklesen_miktar_girisi.this, "Bilgiler alınamadı", Toast.LENGTH_LONG).show();
				}
				// A null reply parses as an empty array, so the list empties and the consumption
				// fetch still starts.
				JSONArray jArr = new JSONArray(sonuc == null ? "[]" : sonuc);
	           
	         for (int j = 0; j < jArr.length(); j++)
	         {
	             JSONObject cson = jArr.getJSONObject(j);
     
					HashMap<String, Object> map = new HashMap<String, Object>();
	                
				// Every value is stored as text, and a JSON null becomes the string "null". A
				// missing key makes get throw, which ends the loop and skips both the adapter
				// reset and the consumption fetch.
				map.put("CODE", cson.get("CODE").toString());
				map.put("NAME", cson.get("NAME").toString());
				map.put("VARYANT", cson.get("VARYANT").toString());
				map.put("INVENNO", cson.get("INVENNO").toString());
				map.put("MIKTAR", cson.get("MIKTAR").toString());
				map.put("BR", cson.get("BR").toString());
				map.put("GERCEKLESEN", cson.get("GERCEKLESEN").toString());
				map.put("PLANLANAN", cson.get("PLANLANAN").toString());
				map.put("FICHENO", cson.get("FICHENO").toString());

	            uretime_giris_array.add(map);
				
	         }
	         
	         // Setting the same adapter again makes the ListView call getCount and getView again,
	         // now over the newly assigned list.
	         uretim_giris_list.setAdapter(uretim_giris_item);
	         //üretim satırlarından sonra sarf fişleri çekiliyor
	         new sarf_fis_list_wcf().execute();
	       
			} catch (Exception ex) {
				Log.e("Hata",ex.toString());
			}
			
			// Placed outside the try so the dialog closes even when parsing throws.
			dialog.dismiss();
			
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Holds no copy of the rows; each call goes to uretime_giris_array, so it reflects the latest
	 * fetch.
	 */
	class uretim_giris_adapeter extends BaseAdapter {
		private Context mContext;

		public uretim_giris_adapeter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return uretime_giris_array.size();
		}

		public Object getItem(int position) {
			return uretime_giris_array.get(position);
		}

		public long getItemId(int position) {
			// Ids are positions, so the same id can refer to a different row after a refetch.
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Recycled row views are reused; a new one is inflated only when convertView
					// is null, without attaching it to the parent.
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.gerceklesen_giris_uretim_item, null,false);
					}
					
					TextView ficheno = (TextView) convertView.findViewById(R.id.uretim_giris_fis_adi_tv);
					TextView malzm_adi = (TextView) convertView.findViewById(R.id.uretim_giris_mamul_adi_tv);
					TextView varyant = (TextView) convertView.findViewById(R.id.uretim_giris_varyant_adi_tv);
					TextView ambar = (TextView) convertView.findViewById(R.id.uretim_giris_ambar_adi_tv);
					TextView birim = (TextView) convertView.findViewById(R.id.uretim_giris_birim_adi_tv);
					TextView ger = (TextView) convertView.findViewById(R.id.uretim_giris_gercek_adi_tv);
					TextView pln = (TextView) convertView.findViewById(R.id.uretim_giris_plan_adi_tv);
				
					// CODE and MIKTAR are kept in the row map, but this row does not show them.
					ficheno.setText(uretime_giris_array.get(position).get("FICHENO").toString());
					malzm_adi.setText(uretime_giris_array.get(position).get("NAME").toString());
					varyant.setText(uretime_giris_array.get(position).get("VARYANT").toString());
					ambar.setText(uretime_giris_array.get(position).get("INVENNO").toString());
					birim.setText(uretime_giris_array.get(position).get("BR").toString());
					ger.setText(uretime_giris_array.get(position).get("GERCEKLESEN").toString());
					pln.setText(uretime_giris_array.get(position).get("PLANLANAN").toString());	

			} catch (Exception ex) {
				
			}
			return convertView;
		}

	
	}
	
	
	/**
	 * Sends the same kind of request as the production task, with only the TIP filter changed. It
	 * is executed only after the production rows have been assigned.
	 */
	public class sarf_fis_list_wcf extends AsyncTask<String, Void, Void> {
		
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(uretim_gerceklesen_miktar_girisi.this);

		@Override
		protected Void doInBackground(String... params) {

			try {
				// Unlike the production task, server is converted with toString, which throws if
				// the extra was absent; the outer catch logs it.
				String URL = "http://"+server.toString()+"/LogoTransferService/service";
				
				//günün tarihinin MD5 özeti servise crypto parametresi olarak gönderiliyor
				  DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				    Calendar c = Calendar.getInstance();
				    String s = dateFormat.format(c.getTime());
			    
				  char[] hexArray = "0123456789ABCDEF".toCharArray();
				 String crypto="";
				    try {
				        MessageDigest digest = MessageDigest.getInstance("MD5");
				        digest.update(s.getBytes());
				        byte[] messageDigest = digest.digest();
				        char[] hexChars = new char[messageDigest.length * 2];
				        //özet büyük harfli hex metne çevriliyor
				        for ( int j = 0; j < messageDigest.length; j++ ) {
				            int v = messageDigest[j] & 0xFF;
				            hexChars[j * 2] = hexArray[v >>> 4];
				            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				        }
				        for(int i = 0; i < hexChars.length; i++){
				        crypto += hexChars[i];
				        
				        }

				    } catch ( NoSuchAlgorithmException e ) {
				        e.printStackTrace();
				    }
					PropertyInfo parametrecrypto = new PropertyInfo(); 
						parametrecrypto.name = "crypto"; 
						parametrecrypto.setValue(crypto.toString()); 
						parametrecrypto.type = PropertyInfo.STRING_CLASS; 
				
				//TIP 1: sarf satırları
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				// The query text matches the production query except for TIP IN (1), which selects
				// consumption rows.
				parametreinvoicelist.setValue("select " +
						"CODE,NAME,VARYANT,INVENNO,MIKTAR=AMOUNT /PLNAMOUNT,BR,GERCEKLESEN,PLANLANAN=AMOUNT,FICHENO from "+frm_db.toString() +".DBO.[BS_"+firma_kodu.toString()+"_URETIMPLANX3] where LOGICALREF LIKE '"+prodordref.toString().replace("'", "''")+
						"' AND TIP IN (1)");
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
				  SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson"); 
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
				androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
							//servis sonucu JSON metni olarak dönüyor
							sonuc = envelope.getResponse().toString();
							
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}

			} catch (Exception ex) {
				Log.e("Hata-1 Sayım Background",ex.toString());
			}

			
			
			return null;
			 
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bilgiler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The list is replaced before parsing, so if parsing throws, the field holds an
				// empty or partial list while the ListView keeps showing the earlier rows until it
				// re-queries.
				sarf_fis_array = new ArrayList<HashMap<String, Object>>();
				JSONArray jArr = new JSONArray(sonuc);
	           
	         for (int j = 0; j < jArr.length(); j++)
	         {
	             JSONObject cson = jArr.getJSONObject(j);
     
					HashMap<String, Object> map = new HashMap<String, Object>();
	                
				// Rows need the same nine keys as in the production task; a missing key throws and
				// stops filling the list.
				map.put("CODE", cson.get("CODE").toString());
				map.put("NAME", cson.get("NAME").toString());
				map.put("VARYANT", cson.get("VARYANT").toString());
				map.put("INVENNO", cson.get("INVENNO").toString());
				map.put("MIKTAR", cson.get("MIKTAR").toString());
				map.put("BR", cson.get("BR").toString());
				map.put("GERCEKLESEN", cson.get("GERCEKLESEN").toString());
				map.put("PLANLANAN", cson.get("PLANLANAN").toString());
				map.put("FICHENO", cson.get("FICHENO").toString());
						
	            sarf_fis_array.add(map);
				
	         }
	         
	         // Re-setting the adapter makes the consumption ListView read the new sarf_fis_array.
	         sarf_fis_list.setAdapter(sarf_fis_item);
	       
			} catch (Exception ex) {
				Log.e("Hata",ex.toString());
			}
			
			// Dismissed whether or not parsing succeeded.
			dialog.dismiss();
			
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Binds rows the same way as the production adapter, but reads sarf_fis_array and inflates its
	 * own row layout.
	 */
	class sarf_fisleri_adapeter extends BaseAdapter {
		private Context mContext;

		public sarf_fisleri_adapeter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return sarf_fis_array.size();
		}

		public Object getItem(int position) {
			return sarf_fis_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if (convertView == null) {
						// This layout must define the same seven TextView ids as the production
						// row, because the lookups below use those ids.
						convertView = inflater.inflate(R.layout.gerceklesen_giris_sarf_item, null,false);
					}
					
					TextView ficheno = (TextView) convertView.findViewById(R.id.uretim_giris_fis_adi_tv);
					TextView malzm_adi = (TextView) convertView.findViewById(R.id.uretim_giris_mamul_adi_tv);
					TextView varyant = (TextView) convertView.findViewById(R.id.uretim_giris_varyant_adi_tv);
					TextView ambar = (TextView) convertView.findViewById(R.id.uretim_giris_ambar_adi_tv);
					TextView birim = (TextView) convertView.findViewById(R.id.uretim_giris_birim_adi_tv);
					TextView ger = (TextView) convertView.findViewById(R.id.uretim_giris_gercek_adi_tv);
					TextView pln = (TextView) convertView.findViewById(R.id.uretim_giris_plan_adi_tv);
				
					// As in the production rows, CODE and MIKTAR are stored but not shown.
					ficheno.setText(sarf_fis_array.get(position).get("FICHENO").toString());
					malzm_adi.setText(sarf_fis_array.get(position).get("NAME").toString());
					varyant.setText(sarf_fis_array.get(position).get("VARYANT").toString());
					ambar.setText(sarf_fis_array.get(position).get("INVENNO").toString());
					birim.setText(sarf_fis_array.get(position).get("BR").toString());
					ger.setText(sarf_fis_array.get(position).get("GERCEKLESEN").toString());
					pln.setText(sarf_fis_array.get(position).get("PLANLANAN").toString());	
						
			} catch (Exception ex) {
				
			}
			return convertView;
		}

	
	}
	
	

}
