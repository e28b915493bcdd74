package com.example.card;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;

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

public class ayarlar_menu  extends Activity {
	
	 private GoogleApiClient client;
	 private  veritabani v1; 
	 String kullaniciref,firmakodu,system_db,server;
	 ArrayList<String> ust_array=new ArrayList<String>();
	 ArrayList<String> satir_array=new ArrayList<String>();
	 ArrayList<String> status_array_number=new ArrayList<String>();
	    AlertDialog.Builder alert_status;
	 
    public class logo_con extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		String sonuc;
		 Spinner depo_spnr=(Spinner)findViewById(R.id.depo_sp);
		 @Override
			protected void onPostExecute(Void result) {
			try {
				JSONArray jArr = new JSONArray(sonuc);
		        for (int j = 0; j < jArr.length(); j++) {
		    
		            JSONObject cson = jArr.getJSONObject(j);
		    
		            HashMap<String, Object> map1 = new HashMap<String, Object>();
		            map1.put("DEPO", cson.getString("DEPO"));
		
		        }
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card",e.toString());
				
			}
		    dialog.dismiss();
		   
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
			
			 InputStream isr = null;
			 try{
				 String url_address="http://"+server.toString()+"/LogoObjectService/service//logoconn";
				 HttpClient client=new DefaultHttpClient();
				 HttpPost htpost=new HttpPost("http://"+server.toString()+"/LogoObjectService/service/logoconn");
				 List<NameValuePair> parametrelerim=new ArrayList<NameValuePair>(2);
			        parametrelerim.add(new BasicNameValuePair("userref","1"));		
			
			        parametrelerim.add(new BasicNameValuePair("logofirm","071"));  
			     htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			     HttpResponse rsp=client.execute(htpost);
			     HttpEntity ent=rsp.getEntity();
			     isr=ent.getContent();
			 }
			
			  catch(Exception e)
			   {
				 Log.e("Hata-1 Cari Card", e.toString());
			   }
		
			 try {
				 
		            BufferedReader reader=new BufferedReader(new InputStreamReader(isr, "UTF8"),8);
		            StringBuilder sb=new StringBuilder();
		            String satir=null;
		            while ((satir=reader.readLine())!=null){
		                sb.append(satir+"\n");
		            }
		            isr.close();
		           sonuc=sb.toString();
		    
		} catch (Exception e) {
		    
		    Log.e("Hata", e.toString());
		  
		}
			   
			return null;
		}
    }
    
      
    
    public class logo_control extends AsyncTask<String, Void, Void> {
    	 
        JSONArray obb;
    	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
    	String sonuc="";
    	@Override
		protected void onPostExecute(Void result) {
          
    		try {
    			dialog.dismiss();
    			AlertDialog.Builder alert_reportm=new AlertDialog.Builder(ayarlar_menu.this);
     			
    			alert_reportm.setTitle("Kayıt Sonucu");
    			
    			if(sonuc.toString().equals("OK"))
    			{
    				 
    			     alert_reportm.setMessage("Logoya Bağlantı Var");
    			}
    			
    			else{
    				alert_reportm.setTitle("Logoya Bağlanılamadı.");
    				alert_reportm.setMessage(sonuc.toString());
    				alert_reportm.setIcon(R.drawable.cancel);
    				
    			}
    			 alert_reportm.setNegativeButton("Tamam", new
    				        DialogInterface.OnClickListener() {
    				            public void onClick(DialogInterface dialog, int which) {
    				           
    				          }
    				           	});
    				       alert_reportm.show();
    					
    	}    catch (Exception e) {
    		Log.e("Hata-2 Cimlenme Palet No",e.toString());
    		}
         
    		  super.onPostExecute(result); 
    		
    	}
    	@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
		    dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
		
			try{
			    
			    PropertyInfo parametreuserref = new PropertyInfo();
                parametreuserref.name = "userref";
              
                parametreuserref.setValue(user_id(kullaniciref.toString()));
                parametreuserref.type = PropertyInfo.STRING_CLASS;  
                
                PropertyInfo parametrelogofirm= new PropertyInfo();
                parametrelogofirm.name = "logofirm";
                parametrelogofirm.setValue("021");
                parametrelogofirm.type = PropertyInfo.STRING_CLASS;
                
			   SoapObject request = new SoapObject("http://LogoObjectsWcfService", "Test");
			   
			    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			    envelope.bodyOut = request;
			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
			    HttpTransportSE androidHttpTransport = new HttpTransportSE("http://192.168.1.28:8089/LogoObjectsWcfService/service");
			    androidHttpTransport.debug = true;
	               
                try {
                	  String SOAP_ACTION = "http://LogoObjectsWcfService/ILogoObjectsWcfService/Test";
					androidHttpTransport.call(SOAP_ACTION, envelope);
					  sonuc = envelope.getResponse().toString();
					  Toast.makeText(getApplicationContext(), sonuc.toString(), Toast.LENGTH_LONG).show();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
               
			}
			
			  catch(Exception e)
			   {
				    Log.e("Hata-1 Sayım Background", e.toString());
			   }
		
			  return null;
		}
    }
	
    


	public class Status_Control extends AsyncTask<Void, Void, Void> {
    	
        
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
        String status_result="Aktarma Durumu";
        String sonuc;
        @Override
 		protected void onPostExecute(Void result) {
 		try {
 			alert_status.setMessage(status_result.toString());
 		
 			aktarilan_baslik();
 			
 		} catch (Exception e) {
 			Log.e("Hata-2 Cari Card",e.toString());
 			
 		}
 	    dialog.dismiss();
 	   
 	     super.onPostExecute(result); 

 	}
         @Override
 		protected void onPreExecute() {
 			dialog.setMessage("Veri Alınıyor...");
 		    dialog.show();
 			super.onPreExecute();
 		}

 		@Override
 		protected Void doInBackground(Void... params) {
 			 
			 String URL="http://"+server.toString()+"/LogoTransferService/service";
			 for(int i=0;i<status_array_number.size();i++)
			 {
			  try{
				  
			String sqlstr="SELECT top 1 IMPORT_STATUS   FROM ["+system_db.toString()+"].[dbo].[INVOICE]  where GUID like '"+status_array_number.get(i).toString()+"'  ORDER BY [DATE] DESC";
	   DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
       Calendar c = Calendar.getInstance();
       String s = dateFormat.format(c.getTime());
       char[] hexArray = "0123456789ABCDEF".toCharArray();
      
    	   // service token: upper-case hex MD5 of today's date
    	   String crypto = "";
    	  try { 
		        MessageDigest digest = MessageDigest.getInstance("MD5");
		        digest.update(s.getBytes());

		        byte byteData[] = digest.digest();              

		        char[] hexChars = new char[byteData.length * 2];
		        for ( int j = 0; j < byteData.length; j++ ) {
		            int v = byteData[j] & 0xFF;
		            hexChars[j * 2] = hexArray[v >>> 4];
		            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		        }
		          for(int i1=0; i1<hexChars.length;i1++){
		        crypto = crypto+ hexChars[i1] ;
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
	        parametreinvoicelist.setValue(sqlstr.toString());
	        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
	        
       SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
       request.addProperty(parametrecrypto);
       request.addProperty(parametreinvoicelist);
       
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
       envelope.bodyOut = request;
      envelope.dotNet = true;
      envelope.setOutputSoapObject(request);
       HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
       androidHttpTransport.debug = true;
      
   	try {  	
   	
   		androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
   	
   		 sonuc = envelope.getResponse().toString();
   	} catch (Exception e) {
   		e.printStackTrace();
   	}
			 
				}
			  catch(Exception e)
				   {
					 		
					 Log.e("Hata-1 Cari Card", e.toString());
				   }
				  
				  try {
					  
					    JSONArray jArr = new JSONArray(sonuc);
				        for (int j = 0; j < jArr.length(); j++) 
				        {
				        	
				            JSONObject cson = jArr.getJSONObject(j);
				          if(cson.getString("IMPORT_STATUS").equals("1"))
				          {
				        	  status_result=status_result+"\n"+status_array_number.get(i).toString()+"---- Aktarıldı ";
				          }
				          else  if(cson.getString("IMPORT_STATUS").equals("-1"))
				          {
				        	  status_result=status_result+"\n"+status_array_number.get(i).toString()+"---- Aktarılmadı ";
				          }
				          else  if(cson.getString("IMPORT_STATUS").equals("0"))
					          {
					        	  status_result=status_result+"\n"+status_array_number.get(i).toString()+"---- Bekliyor ";
					          }
				          Status_Duzenle(cson.getString("IMPORT_STATUS"),status_array_number.get(i).toString());
				        }
					} catch (Exception e) {
						Log.e("Hata",e.toString());
						
					}
			 }
	    
			return null;
 		}
		
       }
    
    
    
    
public class user_select extends AsyncTask<Void, Void, Void> {
    	
        
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
        String sonuc;
        @Override
 		protected void onPostExecute(Void result) {
 		
 		    dialog.dismiss();
 		   
 		     super.onPostExecute(result); 

 	}
         @Override
 		protected void onPreExecute() {
 			dialog.setMessage("Kullanıcı Bilgileri Alınıyor...");
 		    dialog.show();
 			super.onPreExecute();
 		}

 		@Override
 		protected Void doInBackground(Void... params) {
 			 
			  InputStream isr = null;
			  try{
				  
			String sqlstr="SELECT *  FROM [LOGO_WCF].[dbo].[USR]";
		
		 	    HttpClient client=new DefaultHttpClient();
				 HttpPost htpost=new HttpPost("http://"+server+"/table.asp");
				 List<NameValuePair> parametrelerim=new ArrayList<NameValuePair>(2);
			        parametrelerim.add(new BasicNameValuePair("sql",sqlstr.toString()));		
			      
			     htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF-8"));
			 
			     HttpResponse rsp=client.execute(htpost);
			     HttpEntity ent=rsp.getEntity();
			     isr=ent.getContent();
			   
			  }
	
			  catch(Exception e)
			   {
				 Log.e("Hata-1 Cari Card", e.toString());
			   }
		
			 try {
				 
		            BufferedReader reader=new BufferedReader(new InputStreamReader(isr, "iso-8859-9"),8);
		            StringBuilder sb=new StringBuilder();
		            String satir=null;
		            while ((satir=reader.readLine())!=null){
		                sb.append(satir+"\n");
		            }
		            isr.close();
		           sonuc=sb.toString();
		      
		        	   SQLiteDatabase db = v1.getWritableDatabase();
		        	   
		           JSONArray jArr = new JSONArray(sonuc);
				     for (int j = 0; j < jArr.length(); j++) 
			        {
			        	
			            JSONObject cson = jArr.getJSONObject(j);
			            
			            ContentValues cv1 = new ContentValues();
				           cv1.put("NAME", cson.getString("NAME"));
				          cv1.put("PASSWORD", cson.getString("PASSWORD"));
				          cv1.put("REFERANS", cson.getString("REFERANS"));
				          cv1.put("AUTHORITY", cson.getString("AUTHORITY"));
				          cv1.put("AMBARNR", cson.getString("AMBARNR"));
				           cv1.put("SALESMANCODE", cson.getString("SALESMANCODE"));	
				           cv1.put("ISYERI", cson.getString("ISYERI"));
				         
				           cv1.put("SON_ALIS", cson.getString("SON_ALIS"));	
				           cv1.put("ISYERI_NR", cson.getString("ISYERI_NR"));
				           cv1.put("KDV_DH", cson.getString("KDV_DH"));
				           cv1.put("FRM_KOD", cson.getString("FRM_KOD"));
				           db.insert("USER", null, cv1);
			    
			        }
		    
		} catch (Exception e) {
		    
		    Log.e("Hata", e.toString());
		  
		}
	    
			return null;
 		}
		
       }

public class wcf_siparis_aktar extends AsyncTask<String, Void, Void> {
	 
    JSONArray obb;
	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	String sonuc="";
	@Override
	protected void onPostExecute(Void result) {
      
		try {
			dialog.dismiss();
			alert_status=new AlertDialog.Builder(ayarlar_menu.this);
	
				if(sonuc.toString().equals("OK") )
	    		{
	    			 
	    		     alert_status.setMessage("Aktarma Tamamlandı.");
	    		     
	    		 	new Status_Control().execute();
	    			     
	    		}
			    else{
			    	
			    	alert_status.setMessage("Aktarma  Tamamlanamadı.");
			    	if(sonuc.toString().equals("anyType{}") )
			    	{   
			    	alert_status.setMessage("Aktarılacak İşlem Bulunamadı."+sonuc.toString());
			    	}
					else{
						
						alert_status.setMessage(sonuc.toString());
					}
					alert_status.show();
					aktarilan_baslik();
					
			      }
		
			alert_status.setNegativeButton("Tamam", new
           DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   
               }
               });
			
	}
    catch (Exception e) {
    	
    		Log.e("Hata-2 Cimlenme Palet No",e.toString());
    	}
		super.onPostExecute(result); 
		
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("Veriler Alınıyor...");
	    dialog.show();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
	
		try{
			
			  String URL="http://"+server.toString()+"/LogoTransferService/service";
			  String METHOD_NAME=metod_adi(0);
			 
			String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/"+metod_adi(0);	
		    
		    DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
 	       Calendar c = Calendar.getInstance();
 	       String s = dateFormat.format(c.getTime());
 	       char[] hexArray = "0123456789ABCDEF".toCharArray();
 	      
 	    	   // service token: upper-case hex MD5 of today's date
 	    	   String crypto = "";
 	    	  try { 
 			        MessageDigest digest = MessageDigest.getInstance("MD5");
 			        digest.update(s.getBytes());

 			        byte byteData[] = digest.digest();              

 			        char[] hexChars = new char[byteData.length * 2];
 			        for ( int j = 0; j < byteData.length; j++ ) {
 			            int v = byteData[j] & 0xFF;
 			            hexChars[j * 2] = hexArray[v >>> 4];
 			            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
 			        }
 			          for(int i=0; i<hexChars.length;i++){
 			        crypto = crypto+ hexChars[i] ;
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
		 SoapObject request = new SoapObject("http://LogoTransferService", METHOD_NAME);
	    
	        PropertyInfo parametrelogofirm= new PropertyInfo();
	        PropertyInfo parametreuserref= new PropertyInfo();
		    
		    if(system_tur().toString().equals("1"))
				  {

		    	parametrelogofirm.name = "logofirm";
		        parametrelogofirm.setValue(firmakodu.toString());
		        parametrelogofirm.type = PropertyInfo.STRING_CLASS;  
		        parametreuserref.name = "userref";
		       
		        parametreuserref.setValue(user_id(kullaniciref.toString()));
		        parametreuserref.type = PropertyInfo.STRING_CLASS;  
		    	    	
				   }
		    
		    request.addProperty(parametrecrypto);
		    request.addProperty(parametreinvoicelist);
		    request.addProperty(parametreinvoicelinelist);
		 
		    if(system_tur().toString().equals("1"))
		    {
		    	  request.addProperty(parametrelogofirm);
				    request.addProperty(parametreuserref);
		    }
		   
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.bodyOut = request;
		   envelope.dotNet = true;
		   envelope.setOutputSoapObject(request);
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    androidHttpTransport.debug = true;
           
            try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				 sonuc = envelope.getResponse().toString();
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
          
		}
		
		  catch(Exception e)
		   {
			    Log.e("Hata-1 Sayım Background", e.toString());
		   }
	
		  return null;
	}
	
}
}
