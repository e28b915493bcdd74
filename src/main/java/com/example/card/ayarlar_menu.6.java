package com.example.card;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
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

public class ayarlar_menu extends Activity{
	String kullaniciref;
	Dialog _dialog;
	private veritabani v1;
	ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> ust_array = new ArrayList<String>();
	ArrayList<String> satir_array = new ArrayList<String>();

	String firmakodu;
	String server ;
	
	Dialog Progress_es;
	AlertDialog.Builder alert_status;
	
	public class logo_aktar extends AsyncTask<String, Void, Void> {
		private ProgressDialog progressDialog = new ProgressDialog(ayarlar_menu.this);
		String sonuc ="";
		JSONArray obb;
		@Override 
		protected void onPostExecute(Void result) {
			try{	
				progressDialog.dismiss();
				AlertDialog.Builder alert = new AlertDialog.Builder(ayarlar_menu.this);
				alert_status = new AlertDialog.Builder(ayarlar_menu.this);
				if (sonuc.toString().equals("OK")){
					alert_status.setTitle("Aktarma Tamamlandı.");
					new Status_Control().execute();	
				}
				else{
					alert_status.setTitle("Aktarma  Tamamlanamadı.");
					
					if(sonuc.toString().equals("anyType{}")){
						alert_status.setMessage("Aktarılacak İşlem Bulunamadı."+sonuc.toString());
					}
					else{
						alert_status.setMessage(sonuc.toString());
					}
					 alert_status.show();
					aktarilan_baslik();
				}			
			}catch(Exception e){
				Log.e("Hata-2 Cimlenme Palet No",e.toString());
			}
			super.onPostExecute(result);  
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Veriler Alınıyor...");
			progressDialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... arg0) {
			try {
				final String URL = "http://" + server.toString()+ "/LogoTransferService/service";
				String NAMESPACE = "http://LogoTransferService";
				String METHOD_NAME = metod_adi(1);
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/" + metod_adi(1);
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String date = dateFormat.format(c.getTime());
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto="";
					try {
						  MessageDigest digest = MessageDigest.getInstance("MD5");
						  digest.update(date.getBytes());
						  byte[] messageDigest = digest.digest();
						  // Create Hex String
						    char[] hexChars = new char[messageDigest.length * 2];
						    for (int j = 0; j < messageDigest.length; j++) {
						        int v = messageDigest[j] & 0xFF;
						        hexChars[j * 2] = hexArray[v >>> 4];
						        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						    }
						    int i=0;
						    for (i = 0; i < hexChars.length; i++) {
						    	crypto= crypto+""+hexChars[i];
 						        }
						} catch (NoSuchAlgorithmException e) {
						  e.printStackTrace();
						}

	            PropertyInfo parametrecrypto = new PropertyInfo();
	            parametrecrypto.name = "crypto";
	            parametrecrypto.setValue(crypto);
	            parametrecrypto.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "invoicelist";
				parametreinvoicelist.setValue(ust_array.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreinvoicelinelist = new PropertyInfo();
				parametreinvoicelinelist.name = "invoicelinelist";
				parametreinvoicelinelist.setValue(satir_array.toString());
				parametreinvoicelinelist.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametrelogofirm = new PropertyInfo();
				parametrelogofirm.name = "logofirm";
				parametrelogofirm.setValue(firmakodu.toString());
				parametrelogofirm.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreincludeinvoice = new PropertyInfo();
				parametreincludeinvoice.name = "includeinvoice";
				parametreincludeinvoice.setValue("True");
				parametreincludeinvoice.type = PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreuserref = new PropertyInfo();
				parametreuserref.name = "userref";
				parametreuserref.setValue(user_id(kullaniciref.toString()));
				parametreuserref.type = PropertyInfo.STRING_CLASS;
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		         
				
				request.addProperty(parametrecrypto);
	            request.addProperty(parametreinvoicelist);
	            request.addProperty(parametreinvoicelinelist);
	            request.addProperty(parametrelogofirm);
	            request.addProperty(parametreincludeinvoice);
	            request.addProperty(parametreuserref);
	            
	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            envelope.bodyOut = request;
	            envelope.dotNet = true;
	            envelope.setOutputSoapObject(request);
	            
	            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	            androidHttpTransport.debug = true;
	            
	            try {
	                androidHttpTransport.call(SOAP_ACTION, envelope);
	                sonuc= envelope.getResponse().toString();
	                 
	            }catch (Exception e){
	                 e.printStackTrace();}		
			}catch(Exception e){
				  Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}	
		}
	
	public class ambar_select extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		ImageView ambar_img = (ImageView) Progress_es.findViewById(R.id.yukle_ambar_img);
		ProgressBar ambar_pr = (ProgressBar) Progress_es.findViewById(R.id.ambar_prg);
		TextView ambar_p_tv = (TextView) Progress_es.findViewById(R.id.ambar_p_tv);
		String str;
		String sonuc;
		
		@Override 
		protected void onPostExecute(Void result) {
			 try{
				   	ambar_img.setVisibility(View.VISIBLE);
		        	ambar_pr.setVisibility(View.GONE);
		        	ambar_img.setImageResource(R.drawable.ic_action_accept);
		        	ambar_p_tv.setText("Alındı");
				 	new isyeri_select().execute(str.toString());
		        }catch(Exception e){
		              Log.e("Hata-2 Cari Card",e.toString());
		        }
			 dialog.dismiss();
		        super.onPostExecute(result);  
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Ambar Bilgileri Alınıyor...");
            
        	ambar_img.setVisibility(View.GONE);
        	ambar_pr.setVisibility(View.VISIBLE);
        	ambar_p_tv.setText("Alınıyor");
        	ambar_p_tv.setTextColor(Color.parseColor("#1B9D17"));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... strng) {
			str= strng[0];
			for (int t = 0; t < vt_frm_array.size(); t++) {				
				if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
					try {	
						final String URL = "http://" + server.toString()+ "/LogoTransferService/service";
						final String NAMESPACE = "http://LogoTransferService";
						final String METHOD_NAME = "GetSqlDataJson";
						final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
						DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
						Calendar c = Calendar.getInstance();
						String date = dateFormat.format(c.getTime());
						final char[] hexArray = "0123456789ABCDEF".toCharArray();
						String crypto="";
							try {
								  MessageDigest digest = MessageDigest.getInstance("MD5");
								  digest.update(date.getBytes());
								  byte[] messageDigest = digest.digest();
								  // Create Hex String
								    char[] hexChars = new char[messageDigest.length * 2];
								    for (int j = 0; j < messageDigest.length; j++) {
								        int v = messageDigest[j] & 0xFF;
								        hexChars[j * 2] = hexArray[v >>> 4];
								        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
								    }
								    int i=0;
								    for (i = 0; i < hexChars.length; i++) {
								    	crypto= crypto+""+hexChars[i];
		 						        }
								} catch (NoSuchAlgorithmException e) {
								  e.printStackTrace();
								}
						
						PropertyInfo parametrecrypto = new PropertyInfo();
						parametrecrypto.name = "crypto";
						parametrecrypto.setValue(crypto);
						parametrecrypto.type = PropertyInfo.STRING_CLASS;
				
			            PropertyInfo parametreinvoicelist = new PropertyInfo();
			            parametreinvoicelist.name = "sqlquery";
			            parametreinvoicelist.setValue("SELECT LTRIM(str(NR)+' - '+NAME) as AMBAR,NR ,DIVISNR "
														+" FROM  [" + vt_frm_array.get(t).get("LOGO_DB").toString() +"].[dbo]. "
																	+ "  L_CAPIWHOUSE WHERE FIRMNR = "+vt_frm_array.get(t).get("FRMCODE").toString()+" ORDER BY NR");
			            
			            parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
			            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			            request.addProperty(parametrecrypto);
			            request.addProperty(parametreinvoicelist);
			            		            
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.bodyOut = request;
			            envelope.dotNet = true;
			            envelope.setOutputSoapObject(request);
			            
			            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			            androidHttpTransport.debug = true;
			            
			            try {
			                androidHttpTransport.call(SOAP_ACTION, envelope);
			                sonuc= envelope.getResponse().toString();
			               
			            }catch (Exception e){
			                e.printStackTrace();
			            }	        
								
					}catch(Exception e){
						  Log.e("Hata-1 Sayım Background", e.toString());
					}
					try{
						   SQLiteDatabase db = v1.getWritableDatabase();		            
				            
				            JSONArray jArr = new JSONArray(sonuc);
				            for (int j = 0; j < jArr.length(); j++) 
				         { 
				            // Oluşturduğumuz JSONArraydeki arrayları bir bir ayırıyoruz.
				             JSONObject cson = jArr.getJSONObject(j);
				            // Obje nesnemize values gönderiyoruz.
				             ContentValues cv = new ContentValues();
				             cv.put("AMBAR", cson.getString("AMBAR"));
				             cv.put("NR", cson.getString("NR"));
				             cv.put("DIVISNR", cson.getString("DIVISNR"));
				             cv.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
				             
				             db.insert("AMBARLAR", null, cv);
				         }
				  }
				     catch (Exception e){
				    	Log.e("Hata",e.toString());
				    } 
				}
			}			
			return null;
		}}
	
	public class isyeri_select extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		ImageView isyeri_img = (ImageView) Progress_es.findViewById(R.id.yukle_isyeri_img);
		ProgressBar isyeri_pr = (ProgressBar) Progress_es.findViewById(R.id.isyeri_prg);
		TextView isyeri_p_tv = (TextView) Progress_es.findViewById(R.id.isyeri_p_tv);
		String str;
		String sonuc;
		
		@Override 
		protected void onPostExecute(Void result) {
			 try{
				 isyeri_img.setVisibility(View.VISIBLE);
				 isyeri_pr.setVisibility(View.GONE);
				 isyeri_img.setImageResource(R.drawable.ic_action_accept);
			     isyeri_p_tv.setText("Alındı");
				 CheckBox stok_birim_kontrol = (CheckBox) _dialog.findViewById(R.id.stok_birim_kontrol);
				 if(stok_birim_kontrol.isChecked()){
					 new birim_select().execute(str.toString());
				 }
				 else
				 {
					 new VADELER_select().execute();
				 }
					 
		        }catch(Exception e){
		              Log.e("Hata-2 Cari Card",e.toString());
		        }
			 dialog.dismiss();
		        super.onPostExecute(result);  
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("İşyeri Bilgileri Alınıyor...");
            
			isyeri_img.setVisibility(View.GONE);
			isyeri_pr.setVisibility(View.VISIBLE);
        	isyeri_p_tv.setText("Alınıyor");
        	isyeri_p_tv.setTextColor(Color.parseColor("#1B9D17"));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... strng) {
			str= strng[0];
			for (int t = 0; t < vt_frm_array.size(); t++) {				
				if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
					try {	
						final String URL = "http://" + server.toString()+ "/LogoTransferService/service";
						final String NAMESPACE = "http://LogoTransferService";
						final String METHOD_NAME = "GetSqlDataJson";
						final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
						DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
						Calendar c = Calendar.getInstance();
						String date = dateFormat.format(c.getTime());
						final char[] hexArray = "0123456789ABCDEF".toCharArray();
						String crypto="";
							try {
								  MessageDigest digest = MessageDigest.getInstance("MD5");
								  digest.update(date.getBytes());
								  byte[] messageDigest = digest.digest();
								  // Create Hex String
								    char[] hexChars = new char[messageDigest.length * 2];
								    for (int j = 0; j < messageDigest.length; j++) {
								        int v = messageDigest[j] & 0xFF;
								        hexChars[j * 2] = hexArray[v >>> 4];
								        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
								    }
								    int i=0;
								    for (i = 0; i < hexChars.length; i++) {
								    	crypto= crypto+""+hexChars[i];
		 						        }
								} catch (NoSuchAlgorithmException e) {
								  e.printStackTrace();
								}
						
						PropertyInfo parametrecrypto = new PropertyInfo();
						parametrecrypto.name = "crypto";
						parametrecrypto.setValue(crypto);
						parametrecrypto.type = PropertyInfo.STRING_CLASS;
				
			            PropertyInfo parametreinvoicelist = new PropertyInfo();
			            parametreinvoicelist.name = "sqlquery";
			            parametreinvoicelist.setValue("SELECT NR,NAME FROM "
						+" [" + vt_frm_array.get(t).get("LOGO_DB").toString()+"].[dbo]."
						+" L_CAPIDIV WHERE FIRMNR = "+vt_frm_array.get(t).get("FRMCODE").toString()+"  ORDER BY NR");
			            
			            parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
				
			            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			            request.addProperty(parametrecrypto);
			            request.addProperty(parametreinvoicelist);
			            		            
			            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			            envelope.bodyOut = request;
			            envelope.dotNet = true;
			            envelope.setOutputSoapObject(request);
			            
			            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			            androidHttpTransport.debug = true;
			            
			            try {
			                androidHttpTransport.call(SOAP_ACTION, envelope);
			                sonuc= envelope.getResponse().toString();
			               
			            }catch (Exception e){
			                e.printStackTrace();
			            }	        
								
					}catch(Exception e){
						  Log.e("Hata-1 Sayım Background", e.toString());
					}
					try{
						   SQLiteDatabase db = v1.getWritableDatabase();		            
				            
				            JSONArray jArr = new JSONArray(sonuc);
				            for (int j = 0; j < jArr.length(); j++) 
				         { 
				            // Oluşturduğumuz JSONArraydeki arrayları bir bir ayırıyoruz.
				             JSONObject cson = jArr.getJSONObject(j);
				            // Obje nesnemize values gönderiyoruz.
				             ContentValues cv = new ContentValues();
				             cv.put("NR", cson.getString("NR"));
				             cv.put("NAME", cson.getString("NAME"));
				             cv.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
				             
				             db.insert("ISYERI", null, cv);
				         }
				  }
				     catch (Exception e){
				    	Log.e("Hata",e.toString());
				    } 
				}
			}			
			return null;
		}}

	
}
