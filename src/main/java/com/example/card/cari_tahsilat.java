/*
 * Records collection (tahsilat) entries for one account and sends them in a single SOAP call.
 * onCreate reads the firm, account and user codes from the intent extras and wires up three click
 * handlers. The save handler adds a row map to tahsilat_array, which tahsilat_adapter shows in the
 * list. The send handler turns each row into JSON text in odeme_satir_array and starts
 * tahsilat_gonder, which posts the batch and reports the reply in a dialog. The static helpers
 * read settings from the AYARLAR table through the shared database field, so onCreate must set
 * that field before any of them runs.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class cari_tahsilat extends Activity {
	private tahsilat_adapter tahsilat_item;
	/**
	 * Static so that the static lookup helpers can reach it. It is null until the first onCreate
	 * runs, so a helper called earlier would throw.
	 */
	private static veritabani database;
	ListView tahsilat_listview;
	
	String firma_kodu="";
	String cari_kodu="";
	String kullaniciref = "";
	
	/**
	 * Holds one JSON text per entry. The send handler rebuilds it on every click, and
	 * doInBackground reads it.
	 */
	ArrayList<String> odeme_satir_array= new ArrayList<String>(); 
	
	/**
	 * Holds the pending entries as maps of field name to value. The save handler appends to it,
	 * the adapter draws from it, and the send loop reads it in order. A successful send does not
	 * clear it; the restart in onPostExecute starts a new activity, and that gives a fresh list.
	 */
	ArrayList<HashMap<String, Object>> tahsilat_array=new ArrayList<HashMap<String,Object>>();
	AlertDialog.Builder alert_status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cari_tahsilat);
		
		// Must come before the KASA_KODU call below, because that helper queries through this
		// static field.
		database=new veritabani(getApplicationContext());
		// firmakodu,cariref
		final Bundle veriler=getIntent().getExtras();
		// The starting intent must carry extras, or getExtras returns null and this line throws. A
		// missing key leaves the field null, and the toString calls later in this class would then
		// throw.
		firma_kodu=veriler.getString("firmakodu");
		cari_kodu=veriler.getString("cariref");
		kullaniciref = veriler.getString("kullaniciadi");
		
		final LinearLayout kaydet_ln=(LinearLayout)findViewById(R.id.tahsilat_kaydet_ln);
		
		final TextView kasa_kodu=(TextView)findViewById(R.id.tahsilat_kasa_kodu_tv);
		
		kasa_kodu.setText(KASA_KODU(firma_kodu.toString()));
		
		final LinearLayout tarih_ln=(LinearLayout)findViewById(R.id.tarih_ln);
		final Spinner odeme_turu=(Spinner)findViewById(R.id.odeme_turu_sp);
		try {
			// The order of these entries matters. The save handler treats position 0 as cash and
			// any other position as card.
			final ArrayList<String> vade_array=new ArrayList<String>();
			vade_array.add("Nakit");
			vade_array.add("Kredi Kartı");
			
			
			
			final ArrayAdapter<String> vadeadp =new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,vade_array);
			odeme_turu.setAdapter(vadeadp);
			
		} catch (Exception e) {
		}
		final LinearLayout odeme_gonder=(LinearLayout)findViewById(R.id.tahsilat_gonder_ln);
		
		final TextView tarih_tv=(TextView)findViewById(R.id.tarih_tv);
		final EditText tutar_et=(EditText)findViewById(R.id.tutar_et);
	
		
		tarih_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tarih_sec();
			}
		});
		 
		
		String guid_logo=uuid().toString();
		kaydet_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every value stored here is a String, so the send loop can call toString on each
				// one. The BANKACC_CODE value is the exception and may be null.
				HashMap<String, Object> map_odeme= new HashMap<String, Object>();
				
				
				map_odeme.put("DATE", tarih_tv.getText().toString());
				map_odeme.put("REPORTRATE", "1");
				
				map_odeme.put("MODIFIED", "1");
				map_odeme.put("MODULENR", "4");
				map_odeme.put("TRCODE", "7");
				map_odeme.put("CASHACC_CODE", KASA_KODU(firma_kodu.toString()));
				// Position 0 gets the codes 11/1/1 and other positions get 70/2/4. The adapter
				// only checks for TYPE 11 to pick its label, so the two branches must stay in line
				// with it.
				if(odeme_turu.getSelectedItemPosition()==0){
					map_odeme.put("TYPE", "11");
					map_odeme.put("PAY_NO", "1");
					map_odeme.put("PAYMENT_TYPE", "1");
				}
				else {
					map_odeme.put("TYPE", "70");
					map_odeme.put("PAY_NO", "2");
					map_odeme.put("PAYMENT_TYPE", "4");
				}
				// HB_KODU returns null when no settings row matches, so this value can be null.
				map_odeme.put("BANKACC_CODE", HB_KODU(firma_kodu.toString()));
				map_odeme.put("ARP_CODE", cari_kodu.toString());
				// The amount is stored as raw text in three fields and is never parsed, so an
				// empty or non-numeric entry is still added.
				map_odeme.put("TOTAL", tutar_et.getText().toString());
				map_odeme.put("CREDIT", tutar_et.getText().toString());
				map_odeme.put("AMOUNT", tutar_et.getText().toString());
				map_odeme.put("SD_CODE", KASA_KODU(firma_kodu.toString()));
				map_odeme.put("TRANNO", "~");
				map_odeme.put("NUMBER", "~");
				// Each entry gets its own random identifier, so two entries with the same values
				// are still told apart.
				map_odeme.put("GUID", uuid().toString());
				
				tahsilat_array.add(map_odeme);
				// Setting the same adapter again makes the ListView re-read tahsilat_array.
				// tahsilat_listview is only assigned at the end of onCreate, which is safe because
				// clicks can only happen after that.
				tahsilat_listview.setAdapter(tahsilat_item);
				tutar_et.setText("");
			}
		});
		
		
		odeme_gonder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing everything stops rows from a previous send click from being sent twice
				// when the user presses send again.
				odeme_satir_array.removeAll(odeme_satir_array);
				
					// Builds the JSON text in the same order as tahsilat_array. With no saved rows
					// the list stays empty and the task still runs.
					for (int i = 0; i < tahsilat_array.size(); i++) {	
						JSONObject arr3=new JSONObject();
					try {
						arr3.put("REPORTRATE", tahsilat_array.get(i).get("REPORTRATE").toString());
						
						arr3.put("MODIFIED", tahsilat_array.get(i).get("MODIFIED").toString());
						arr3.put("MODULENR", tahsilat_array.get(i).get("MODULENR").toString());
						arr3.put("TRCODE", tahsilat_array.get(i).get("TRCODE").toString());
						arr3.put("CASHACC_CODE", tahsilat_array.get(i).get("CASHACC_CODE").toString());
						arr3.put("DATE", tahsilat_array.get(i).get("DATE").toString());
						arr3.put("TYPE", tahsilat_array.get(i).get("TYPE").toString());
						arr3.put("PAYMENT_TYPE", tahsilat_array.get(i).get("PAYMENT_TYPE").toString());
						arr3.put("PAY_NO", tahsilat_array.get(i).get("PAY_NO").toString());
						// This value is passed without toString, so a null bank code does not
						// throw here. Instead org.json leaves the key out of the object.
						arr3.put("BANKACC_CODE", tahsilat_array.get(i).get("BANKACC_CODE"));
						arr3.put("CREDIT", tahsilat_array.get(i).get("CREDIT").toString());	
						arr3.put("AMOUNT", tahsilat_array.get(i).get("AMOUNT").toString());
						arr3.put("SD_CODE", tahsilat_array.get(i).get("SD_CODE").toString());
						arr3.put("ARP_CODE", tahsilat_array.get(i).get("ARP_CODE").toString());
						arr3.put("TOTAL", tahsilat_array.get(i).get("TOTAL").toString());
						
						arr3.put("TRANNO", tahsilat_array.get(i).get("TRANNO").toString());
						arr3.put("NUMBER", tahsilat_array.get(i).get("NUMBER").toString());
						arr3.put("GUID", tahsilat_array.get(i).get("GUID").toString());
					} catch (Exception e2) {
					}
					odeme_satir_array.add(arr3.toString());

				}
				
				// An AsyncTask instance can execute only once, so each click creates a new task.
				new tahsilat_gonder().execute();
				
					
				}
			
		});
		
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		Calendar cal=Calendar.getInstance();
		// Seeds the date-picker state with today's date. The month is 0-based, as Calendar returns
		// it.
		cek_vtarih_yil=cal.get(Calendar.YEAR);
		cek_vtarih_ay=cal.get(Calendar.MONTH);
		cek_vtarih_gun=cal.get(Calendar.DAY_OF_MONTH);
	
		
		// Uses the same dd.MM.yyyy pattern that tarih_sec writes, so the DATE field always has one
		// format.
		tarih_tv.setText(format.format(cal.getTime()));
		
		
		
		tahsilat_listview=(ListView)findViewById(R.id.odeme_list);
		tahsilat_listview.setClipToPadding(false);
		tahsilat_item = new tahsilat_adapter(getApplicationContext());
		tahsilat_listview.setAdapter(tahsilat_item);
		
	}
	
	/**
	 * Reads tahsilat_array directly and keeps no copy of it. Its position is both the item id and
	 * the index into the list.
	 */
	class tahsilat_adapter extends BaseAdapter {
        private Context mContext;
        

        public tahsilat_adapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return tahsilat_array.size();
        }

        @Override
        public Object getItem(int position) {
            return tahsilat_array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
				LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflates a row only when there is no recycled view, so views that are reused
				// keep their layout and only get new text.
				if (convertView == null) {
				convertView = vi.inflate(R.layout.tahsilat_item, null);
				}
				final TextView odeme_turu=(TextView)convertView.findViewById(R.id.item_odeme_turu_tv);
		
				final TextView tutar=(TextView)convertView.findViewById(R.id.item_tutar_tv);
		
				final TextView kasakodu=(TextView)convertView.findViewById(R.id.item_kasa_kodu_tv);
		
		
		
				// Any TYPE other than 11 is labelled as card. If a field is missing, the exception
				// is swallowed and the view is returned with whatever text it already had.
				if (tahsilat_array.get(position).get("TYPE").toString().equals("11")) {
					odeme_turu.setText("NAKİT");
				}
				else {
					odeme_turu.setText("KREDİ KARTI");
				}
		
				tutar.setText(tahsilat_array.get(position).get("TOTAL").toString());
				kasakodu.setText(tahsilat_array.get(position).get("CASHACC_CODE").toString());
		
		
			} catch (Exception e) {
			}

            return  convertView;
        }
    }
	
	/**
	 * Looks up the bank code for a firm. LIKE with no wildcard works as a case-insensitive match
	 * for ASCII text in SQLite. If several rows match, the last one read wins, and with no match
	 * it returns null.
	 */
	static String HB_KODU(String firmakodu)
	{
		String HB_KODU_ = null;
		
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1; 
		
		okunanlaruser1=db.rawQuery("SELECT HB_KODU FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});
		while(okunanlaruser1.moveToNext()){
			HB_KODU_= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("HB_KODU"));
			
		}
		okunanlaruser1.close();
		return HB_KODU_;
	}
	
	/**
	 * Returns a fresh random UUID string on every call.
	 */
	static String uuid()
	{
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	Dialog sip_tarih_sec_dialog;
	int cek_vtarih_yil;
	
	int cek_vtarih_ay;
	int cek_vtarih_gun;
	/**
	 * Opens a date dialog that starts at the last chosen date and writes the new choice back into
	 * the shared cek_vtarih fields and the date text.
	 */
	public void tarih_sec(){
		
		sip_tarih_sec_dialog = new Dialog(this);
		sip_tarih_sec_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sip_tarih_sec_dialog.setContentView(R.layout.tahsilat_tarih_dialog);
		final LinearLayout tamam_ln=(LinearLayout)sip_tarih_sec_dialog.findViewById(R.id.cek_tarih_tamam_ln);
		final DatePicker datep=(DatePicker)sip_tarih_sec_dialog.findViewById(R.id.cek_tarih_sec);
		final TextView tarih_tv=(TextView)findViewById(R.id.tarih_tv);
		// DatePicker expects a 0-based month, which matches the value stored from Calendar.
		datep.updateDate(cek_vtarih_yil, cek_vtarih_ay, cek_vtarih_gun);
		tamam_ln.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cek_vtarih_yil=datep.getYear();
                cek_vtarih_ay=datep.getMonth();
                cek_vtarih_gun=datep.getDayOfMonth();
				// The stored month is 0-based, so one is added for display. For example, day 5
				// with month index 2 becomes 05.03 followed by the year.
				tarih_tv.setText(String.format("%02d.%02d.%d", cek_vtarih_gun, cek_vtarih_ay+1, cek_vtarih_yil));
				sip_tarih_sec_dialog.dismiss();
			}
		});
		
		
		sip_tarih_sec_dialog.show();
	}
	
	/**
	 * Reads LOGO_DB with no firm filter, so with several settings rows it returns the value from
	 * the last row read. It returns null if the table is empty.
	 */
	static String LOGO_VT()
	{
		String LOGO_DB = null;
		Cursor okunanlaruser1; 
		okunanlaruser1=database.getReadableDatabase().rawQuery("SELECT LOGO_DB FROM AYARLAR ",null);
		while(okunanlaruser1.moveToNext()){
			LOGO_DB= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
			
		}
		return LOGO_DB;
	}
	
	/**
	 * Returns the server address for a firm, or null if no row matches. doInBackground then throws
	 * when it calls toString on that null, and its outer catch turns the error into the
	 * address-not-found message.
	 */
	static String SERVER(String firmakodu)
	{
		String SERVER = null;
		Cursor okunanlaruser1; 
		okunanlaruser1=database.getReadableDatabase().rawQuery("SELECT SERVER FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});
		while(okunanlaruser1.moveToNext()){
			SERVER= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
			
		}
		okunanlaruser1.close();
		return SERVER;
	}
	
	/**
	 * Returns the cash code for a firm, or null if no row matches. The screen header and the
	 * CASHACC_CODE and SD_CODE fields all come from it.
	 */
	static String KASA_KODU(String firmakodu)
	{
		String HK_KODU_ = null;
		
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1; 
		
		okunanlaruser1=db.rawQuery("SELECT HK_KODU FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});
		while(okunanlaruser1.moveToNext()){
			HK_KODU_= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("HK_KODU")).toString();
			
		}
		okunanlaruser1.close();
		return HK_KODU_;
	}
	
	/**
	 * Same lookup pattern as KASA_KODU, but it reads the LOGO_FRM_DB column.
	 */
	static String LOGO_FRM_DB(String firmakodu)
	{
		String HK_KODU_ = null;
		
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1; 
		
		okunanlaruser1=db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});
		while(okunanlaruser1.moveToNext()){
			HK_KODU_= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
			
		}
		return HK_KODU_;
	}
	
	/**
	 * Sends the batch in odeme_satir_array in the background. sonuc carries the reply or error
	 * text from doInBackground to onPostExecute.
	 */
	public class tahsilat_gonder extends AsyncTask<String, Void, Void> {
		
		JSONArray obb;
		String sonuc="";
		
		/**
		 * Created when the task is built on the UI thread. onPreExecute shows it and onPostExecute
		 * dismisses it.
		 */
		private ProgressDialog dialog = new ProgressDialog(cari_tahsilat.this);
		
		

		@Override
		protected void onPostExecute(Void result) {
			try

			{
				dialog.dismiss();
				final AlertDialog.Builder alert=new AlertDialog.Builder(cari_tahsilat.this);
				
				alert_status=new AlertDialog.Builder(cari_tahsilat.this);
				// Only the exact reply text OK counts as success. Any other text goes to the
				// failure branch.
				if(sonuc.toString().equals("OK"))
				{
					alert_status.setTitle("Tahsilat Tamamlandı.");
					alert_status.setMessage("Tahsilat işlemi tamamlandı.");
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// reopen the screen with the same extras for a new entry
						finish();
						// Restarting with the original intent keeps the firm, account and user
						// extras and drops the sent entries.
						startActivity(getIntent());	
					}
				});
					alert_status.show();
				}
				else
				{
					alert_status.setTitle("Tahsilat  Tamamlanamadı.");
					// The reply text anyType{} gets the nothing-to-transfer message. Any other
					// failure text is shown as it is.
					if (sonuc.toString().equals("anyType{}")) {
						alert_status.setMessage("Aktarılacak İşlem Bulunamadı."+sonuc.toString());
					}
					else {
						alert_status.setMessage(sonuc.toString());
					}
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							
					}
					});
					alert_status.show();
				}
			}
			catch (Exception e) {
				
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Tahsilat Gönderiliyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try 
			{
				// A null server value throws here, before any network call is made.
				final String URL="http://"+SERVER(firma_kodu).toString()+"/LogoTransferService/service";
				
				// the service expects the MD5 of today's date as an uppercase hex token
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance(); 
				String s = dateFormat.format(c.getTime());
				// Each digest byte becomes two uppercase hex digits. For example, byte 0xAB gives
				// v=171, then 171>>>4=10 gives 'A' and 171&0x0F=11 gives 'B'. MD5 gives 16 bytes,
				// so the token is 32 characters long.
				final char[] hexArray = "0123456789ABCDEF".toCharArray();

				String crypto="";
				try 
				{
				    MessageDigest digest = MessageDigest.getInstance("MD5");
				    digest.update(s.getBytes());
				    byte messageDigest[] = digest.digest();

				    char[] hexChars = new char[messageDigest.length * 2];
				    for ( int j = 0; j < messageDigest.length; j++ ) {
				        int v = messageDigest[j] & 0xFF;
				        hexChars[j * 2] = hexArray[v >>> 4];
				        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				    }

				    for(int i=0;i<hexChars.length;i++)
				    {
				    	 crypto=crypto+hexChars[i];
				    }
				} catch (NoSuchAlgorithmException e) 
				{
				    e.printStackTrace();	
					
				}	
				
				
				PropertyInfo parametrecrypto =new PropertyInfo();
		        parametrecrypto.name="crypto";
		        parametrecrypto.setValue(crypto);
		        parametrecrypto.type=PropertyInfo.STRING_CLASS;
		        
		        PropertyInfo parametrelogofirm =new PropertyInfo();
		        parametrelogofirm.name="logofirm";
		        parametrelogofirm.setValue(firma_kodu.toString());
		        parametrelogofirm.type=PropertyInfo.STRING_CLASS;
		        
		        
		        PropertyInfo parametreuserref = new PropertyInfo();
		        parametreuserref.name="userref";
		        parametreuserref.setValue(kullaniciref.toString());
		        parametreuserref.type=PropertyInfo.STRING_CLASS;
		        
		        
		        PropertyInfo parametreuserodeme = new PropertyInfo();
		        parametreuserodeme.name="invoicepaymentlist";
		        // ArrayList.toString joins the JSON texts inside brackets with ", " between them,
		        // so the service gets text shaped like a JSON array. With two rows it reads
		        // [{...}, {...}].
		        parametreuserodeme.setValue(odeme_satir_array.toString());
		        parametreuserodeme.type=PropertyInfo.STRING_CLASS;
		       
				// The namespace and the method name here must match the SOAPAction passed to call
				// below.
				final SoapObject request =new SoapObject("http://LogoTransferService", "CreatePayment");
			
				request.addProperty(parametrecrypto);	
				request.addProperty(parametreuserodeme);	
				request.addProperty(parametrelogofirm);	
	    		request.addProperty(parametreuserref); 
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut=request;
				// Sets the envelope up for a .NET-style service, which changes how ksoap2 writes
				// namespaces for the parameters.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHttpTransport=new HttpTransportSE(URL); 
				androidHttpTransport.debug=true;
				
				try {
					androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/"+"CreatePayment", envelope);
					
					// The reply's text form becomes sonuc, and onPostExecute compares that text.
					sonuc=envelope.getResponse().toString();
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					// Network and SOAP faults end up here. Their message is shown to the user by
					// the failure branch of onPostExecute.
					sonuc="Sunucu hatası: "+e.getMessage();
				}
			
			
			
			} 
			catch (Exception e) 
			{
				Log.e("Hata-1 Sayım Background", e.toString());
				sonuc="Sunucu adresi bulunamadı.";
			}

			// No result is returned. onPostExecute reads only the sonuc field.
			return null;
			}

		}
}
