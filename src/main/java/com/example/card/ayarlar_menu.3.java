package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ayarlar_menu extends Activity {
	ArrayList<HashMap<String, Object>> aktar_baslik = new ArrayList<HashMap<String, Object>>() ;

	Dialog aktarilan_baslik_dialog;
	ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<HashMap<String, Object>>() ; 
	private vt_guncelle_adapter vt_guncelle_item;
	private ListView vt_guncelle_listview;
	String kullaniciref;
	Dialog sayim_dialog_;
	String server;
	String system_db;
	private veritabani v1;
	private static String sqlMetni(String deger) {
		return deger.replace("'", "''");
	}
	class vt_guncelle_adapter extends BaseAdapter
	{ 
		private Context mContext;
		public vt_guncelle_adapter (Context c) {
		  mContext = c;
		 }
		public int getCount() {
		    return  vt_frm_array.size();
		}

		public Object getItem(int position) {
		    return  vt_frm_array.get(position);
		}

		public long getItemId(int position) {
		    return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			View v = convertView;
			try{

				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null){
					v = vi.inflate(R.layout.vt_frm_item, null);
				}
				TextView frm_adi = (TextView)v.findViewById(R.id.vt_frm_adi_tv);
				TextView frm_no = (TextView)v.findViewById(R.id.vt_frm_no_tv);
				TextView server = (TextView)v.findViewById(R.id.vt_erisim_tv);
				final CheckBox guncelle = (CheckBox)v.findViewById(R.id.vt_guncelle_chck);
				if(vt_frm_array.get(position).get("DURUM").toString().equals("1")){	
					guncelle.setChecked(true);
				} else { guncelle.setChecked(false);}
				guncelle.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(guncelle.isChecked()){
							
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							map1.put("SERVER",    vt_frm_array.get(position).get("SERVER").toString());
						    map1.put("FRMCODE",  vt_frm_array.get(position).get("FRMCODE").toString());
						    map1.put("FRMNAME",  vt_frm_array.get(position).get("FRMNAME").toString());
						    map1.put("LOGO_FRM_DB",  vt_frm_array.get(position).get("LOGO_FRM_DB").toString());
						    map1.put("LOGO_DB",  vt_frm_array.get(position).get("LOGO_DB").toString());
							map1.put("DURUM", "1");
							vt_frm_array.add(map1);
				        	vt_frm_array.remove(position);	     		
						}else{
							
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							map1.put("SERVER",    vt_frm_array.get(position).get("SERVER").toString());
						    map1.put("FRMCODE",  vt_frm_array.get(position).get("FRMCODE").toString());
						    map1.put("FRMNAME",  vt_frm_array.get(position).get("FRMNAME").toString());
						    map1.put("LOGO_FRM_DB",  vt_frm_array.get(position).get("LOGO_FRM_DB").toString());
						    map1.put("LOGO_DB",  vt_frm_array.get(position).get("LOGO_DB").toString());
							map1.put("DURUM", "0");
							vt_frm_array.add(map1);
				        	vt_frm_array.remove(position);							
						}
						vt_guncelle_listview.setAdapter(vt_guncelle_item);
					}
				 });
				 frm_adi.setText(vt_frm_array.get(position).get("FRMNAME").toString());
				 frm_no.setText(vt_frm_array.get(position).get("FRMCODE").toString());
				 server.setText(vt_frm_array.get(position).get("SERVER").toString());
				
				}
				catch(Exception ex){
				}
			return v;
		}
		 
	}	
	public class barcode_aktar extends AsyncTask<String, Void, Void> {

	    private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	    String sonuc ;
	    
	    @Override
	    protected void onPostExecute(Void result) {
	        dialog.dismiss();
	        super.onPostExecute(result);
	    }

	    @Override
	    protected void onPreExecute() {
	        dialog.setMessage("Veri işleniyor...");
	        dialog.show();
	        super.onPreExecute();
	    }
	    @Override
	    protected Void doInBackground(String... params) {
			SQLiteDatabase db = v1.getReadableDatabase();
	    	Cursor okunanlarsayim = db.rawQuery("select * from BARCODE  where STATUS like '0' ", null);			
	    	while(okunanlarsayim.moveToNext())	
	    	{
	        	String  id = null;         	               
	        	try{
	     	    	String URL="http://"+server.toString()+"/LogoTransferService/service";
	     	    	DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	     	    	Calendar c = Calendar.getInstance();
	     	    	String s=dateFormat.format(c.getTime());
	     	    	final char[] hexArray = "0123456789ABCDEF".toCharArray();
	     	    	String crypto = "";
	     	    	try {
	     	      	byte[] bytes = s.getBytes();
	     	      	MessageDigest digest = MessageDigest.getInstance("MD5");
	     	      	digest.update(bytes);
	     	      	bytes = digest.digest();   
	     	      	char[] hexChars = new char[bytes.length * 2];
	     	      	for ( int j = 0; j < bytes.length; j++ ) {
	     	          int v = bytes[j] & 0xFF;
	     	          hexChars[j * 2] = hexArray[v >>> 4];
	     	          hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	     	      	}	
	     	      	for (int i = 0; i < hexChars.length; i++) {
	     	      		crypto = crypto + hexChars[i];
	     	      	}
	     	    	}catch(NoSuchAlgorithmException e){ e.printStackTrace();}    		    
		    		// Initialize soap parameter
		    		PropertyInfo parametrecrypto = new PropertyInfo();
		    		//Set Parameter
		    		parametrecrypto.setName("crypto");
		    		//Set Value
		    		parametrecrypto.setValue(crypto);
		    		// Set dataType
		    		parametrecrypto.setType(String.class);
		    		
		    		PropertyInfo parametreinvoicelist = new PropertyInfo();
		    		//Set Parameter
		    		parametreinvoicelist.setName("sqlquery");
		    		//Set Value	
		    		parametreinvoicelist.setValue(
		    		"INSERT INTO ["+system_db.toString()+"].[dbo].[BARCODE] ([CODE]  ,[BARCODE]   ,[BIRIM] ) "+
    				" VALUES      ('"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("CODE")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BARCODE")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString())+"')");   		    		

		    		parametreinvoicelist.setType(String.class);
		    		//Create request
		    		SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
		    		//Add parameter
		    		request.addProperty(parametrecrypto);
		    		request.addProperty(parametreinvoicelist);
		    		//Create envelope
		    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    		envelope.bodyOut = request;
		    		envelope.dotNet = true;
		    		//Set output SOAP object
		    		envelope.setOutputSoapObject(request);
		    		//Create HTTP call object
		    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
		   			androidHttpTransport.debug = true;
		    		try { 		    		
		    			//Invoke web service
		    			androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
		    			//Get the response
		    			id =	 okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString();
		    			sonuc   = envelope.getResponse().toString(); 
		    			// An empty JSON array means the insert succeeded; mark the row as sent
		    			if(sonuc.toString().equals("[]")){
		    				ContentValues values = new ContentValues();
		   			     	values.put("STATUS","1");
		    		   		db.update("BARCODE", values, "ID = ?",    new String[] { String.valueOf(id) });	
		    			}
		    		} catch (Exception e) {  
		    			e.printStackTrace();	
		    		}
			      
	        } catch (Exception e) {
	        
	    	        Log.e("Hata-1 Sayım Background", e.toString());
	        } 
	    }
		 try{	      
		 	JSONArray jArr = new JSONArray(sonuc);
		 	for(int j =0; j< jArr.length(); j++){
		 		jArr.getJSONObject(j);
		 		}
	     } catch (Exception e) {
	 	        Log.e("Hata", e.toString());
	 	 	    }
	    
		return null;
	    }
	}
		
	public class sayim_aktar extends AsyncTask<String, Void, Void> {

	    private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	    String sonuc ;
	    
	    @Override
	    protected void onPostExecute(Void result) {
	    	try {
				new barcode_aktar().execute();
	            } catch (Exception e) {

	            Log.e("Hata-2 Cari Card", e.toString());
	            } 
	        dialog.dismiss();
	        super.onPostExecute(result);
	    }

	    @Override
	    protected void onPreExecute() {
	        dialog.setMessage("Birim Bilgileri Alınıyor...");
	        dialog.show();
	        super.onPreExecute();
	    }
	    @Override
	    protected Void doInBackground(String... params) {
			SQLiteDatabase db = v1.getReadableDatabase();
			TextView sayim_aktarilan_tv = (TextView)sayim_dialog_.findViewById(R.id.sayim_aktarilan_tv);
			TextView sayim_aktarilmayan_tv = (TextView)sayim_dialog_.findViewById(R.id.sayim_aktarilmayan_tv);
	    	Cursor okunanlarsayim = db.rawQuery("select * from SAYIM  where STATUS like '0' ", null);			
	    	while(okunanlarsayim.moveToNext())	
	    	{
	        	String  id = null;         	               
	        	try{
	     	    	String URL="http://"+server.toString()+"/LogoTransferService/service";
	     	    	DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	     	    	Calendar c = Calendar.getInstance();
	     	    	String s=dateFormat.format(c.getTime());
	     	    	final char[] hexArray = "0123456789ABCDEF".toCharArray();
	     	    	String crypto = "";
	     	    	try {
	     	      	byte[] bytes = s.getBytes();
	     	      	MessageDigest digest = MessageDigest.getInstance("MD5");
	     	      	digest.update(bytes);
	     	      	bytes = digest.digest();   
	     	      	char[] hexChars = new char[bytes.length * 2];
	     	      	for ( int j = 0; j < bytes.length; j++ ) {
	     	          int v = bytes[j] & 0xFF;
	     	          hexChars[j * 2] = hexArray[v >>> 4];
	     	          hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	     	      	}	
	     	      	for (int i = 0; i < hexChars.length; i++) {
	     	      		crypto = crypto + hexChars[i];
	     	      	}
	     	    	}catch(NoSuchAlgorithmException e){ e.printStackTrace();}    		    
		    		// Initialize soap parameter
		    		PropertyInfo parametrecrypto = new PropertyInfo();
		    		//Set Parameter
		    		parametrecrypto.setName("crypto");
		    		//Set Value
		    		parametrecrypto.setValue(crypto);
		    		// Set dataType
		    		parametrecrypto.setType(String.class);
		    		
		    		PropertyInfo parametreinvoicelist = new PropertyInfo();
		    		//Set Parameter
		    		parametreinvoicelist.setName("sqlquery");
		    		//Set Value	
		    		parametreinvoicelist.setValue(
		    		"INSERT INTO ["+system_db.toString()+"].[dbo].[ENUMERATION] ([WAREHOUSE_NR]  ,[UNIT]   ,[QUANTITY] ,[MASTER_CODE] ,[DATE] "+
    				",[S_DATE] ,[S_TIME],[BARCODE] ,[USERREF])  VALUES      ('"+
		    		sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("AMBAR")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BIRIM")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("MIKTAR")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("URUN_CODE")).toString())+
    				"'  ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("TARIH")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("K_TARIH")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("K_SAAT")).toString())+
    				"' ,'"+sqlMetni(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("BARCODE")).toString())+
    				"' ,'"+sqlMetni(kullaniciref.toString())+"')");
		    		

		    		parametreinvoicelist.setType(String.class);
		    		//Create request
		    		SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
		    		//Add parameter
		    		request.addProperty(parametrecrypto);
		    		request.addProperty(parametreinvoicelist);
		    		//Create envelope
		    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    		envelope.bodyOut = request;
		    		envelope.dotNet = true;
		    		//Set output SOAP object
		    		envelope.setOutputSoapObject(request);
		    		//Create HTTP call object
		    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
		   			androidHttpTransport.debug = true;
		    		try { 		    		
		    			//Invoke web service
		    			androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
		    			//Get the response
		    			id =	 okunanlarsayim.getString(okunanlarsayim.getColumnIndex("ID")).toString();
		    			sonuc   = envelope.getResponse().toString(); 

		    			// An empty JSON array means the insert succeeded; mark the row as sent
		    			if(sonuc.toString().equals("[]")){
		    				
		    				ContentValues values = new ContentValues();
		   			     	values.put("STATUS","1");
		    		   		db.update("SAYIM", values, "ID = ?",    new String[] { String.valueOf(id) });

		    			}
			    	
		    		} catch (Exception e) {  
		    			e.printStackTrace();	
		    		}
			      
	        } catch (Exception e) {
	        
	    	        Log.e("Hata-1 Sayım Background", e.toString());
	        } 
	    }
		 try{	      
		 	JSONArray jArr = new JSONArray(sonuc);
		 	for(int j =0; j< jArr.length(); j++){
		 		jArr.getJSONObject(j);
		 		}
	     } catch (Exception e) {
	 	        Log.e("Hata", e.toString());
	 	 	    }
	    
		return null;
	    }
	}

	
	class aktarilan_baslik_adapter extends BaseAdapter
	{ 
		private Context mContext;
		public aktarilan_baslik_adapter (Context c) {
		  mContext = c;
		 }
		public int getCount() {
		    return  aktar_baslik.size();
		}

		public Object getItem(int position) {
		    return  aktar_baslik.get(position);
		}

		public long getItemId(int position) {
		    return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			View v = convertView;
			try{

				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null){
					v = vi.inflate(R.layout.aktarma_item, null);
				}
					TextView fis_no = (TextView)v.findViewById(R.id.fis_no_tv);
					TextView cari_adi = (TextView)v.findViewById(R.id.cari_adi_tv);
					TextView cari_kod = (TextView)v.findViewById(R.id.cari_kod_tv);
					TextView tarih = (TextView)v.findViewById(R.id.tarih_tv);
					TextView aktarma_tv = (TextView)v.findViewById(R.id.aktarma_bilgi_tv);
					fis_no.setText(aktar_baslik.get(position).get("NUMBER").toString());
					cari_adi.setText(aktar_baslik.get(position).get("MASTER_CODE").toString());
					cari_kod.setText(aktar_baslik.get(position).get("NAME").toString());
					tarih.setText(aktar_baslik.get(position).get("TARIH").toString());
					aktarma_tv.setText(aktar_baslik.get(position).get("AKTARBILGI").toString());
                    ImageView durum_img = (ImageView)v.findViewById(R.id.durum_img);
                    if(aktar_baslik.get(position).get("DURUM").toString().equals("1")){
                    	durum_img.setImageResource(R.drawable.greenball);
                    }
                    else if(aktar_baslik.get(position).get("DURUM").toString().equals("-1")){
                    	durum_img.setImageResource(R.drawable.redball);
                    }
                    else if(aktar_baslik.get(position).get("DURUM").toString().equals("0")){
                    	durum_img.setImageResource(R.drawable.yellowball);
                    }
                    
                    v.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
                        	AlertDialog.Builder alert_report = new AlertDialog.Builder(ayarlar_menu.this);
                            alert_report.setTitle("Kayıt Silme");
                            alert_report.setMessage(aktar_baslik.get(position).get("NAME").toString() + " \n Kaydını silmek istiyormusunuz?");
                            alert_report.setIcon(R.drawable.unlem);
                            alert_report.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                            		SQLiteDatabase db = v1.getReadableDatabase();   
                            		db.delete("UST_BILGISI", " ID LIKE ? ", new String[] { aktar_baslik.get(position).get("ID").toString() });
                            		db.delete("SATIR_BILGISI", " ID_REF LIKE ? ", new String[] { aktar_baslik.get(position).get("ID").toString() });
                            		Toast.makeText(getApplicationContext(), aktar_baslik.get(position).get("NAME").toString() + " \n Kaydı silindi.", 1).show();
                            		aktarilan_baslik_dialog.dismiss();
                            		aktarilan_baslik();
                                }});                         
                            alert_report.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            });    
                            alert_report.show();							
							return false;
						}
					});
				}
				catch(Exception ex){

				}
			return v;
		}
		 
	}	
}
