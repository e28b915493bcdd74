package com.example.card;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class ayarlar_menu extends Activity {
    
	private veritabani v1;
	private PowerManager.WakeLock wl;
	
	
	String server,kullaniciref;
	Dialog Progress_es;
	
    ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<HashMap<String, Object>>();
    
    int Progint=0;
    
  //****************************BİRİMLER****************************************************
   public class birim_select extends AsyncTask<String, Void, Void> {
       
    	String sonuc,sonTarih;
		ImageView birim_img = (ImageView)Progress_es.findViewById(R.id.yukle_birim_img);
		ProgressBar birim_pr = (ProgressBar)Progress_es.findViewById(R.id.birim_prg);
		TextView birim_p_tv= (TextView)Progress_es.findViewById(R.id.birim_p_tv);
      
		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
		
		 protected void onPostExecute(Void result) {
			    try {
			    	birim_img.setVisibility(View.VISIBLE); 
					birim_pr.setVisibility(View.GONE);
					birim_img.setImageResource(R.drawable.ic_action_accept); 
					birim_p_tv.setText("Alındı");
					
					new VADELER_select().execute();
				
				  } catch (Exception e) {
				        Log.e("Hata-2 Cari Card", e.toString());
				   }
			 dialog.dismiss();
			 super.onPostExecute(result);
		 }
       
       @Override
       protected void onPreExecute() {
     	  this.dialog.setMessage("Birim Bilgileri Alınıyor...");
       
     	  birim_img.setVisibility(View.GONE); 
   		  birim_pr.setVisibility(View.VISIBLE);
   		  birim_p_tv.setText("Alınıyor");
   		  birim_p_tv.setTextColor(Color.parseColor("#1B9D17"));
   		
           super.onPreExecute();
       }

		@Override
		protected Void doInBackground(String... param) {
			sonTarih = param[0];
			
			int offset = 0;
			for (int t = 0; t < vt_frm_array.size(); t++) {
				 if (vt_frm_array.get(t).get("DURUM").toString().equals("1")){  
					// rows are fetched in pages of 5000
					for (offset = 0; offset < 120000; offset = offset+5000) {
						
				    try 
			        {
			        	String URL = "http://" + server.toString() + "/LogoTransferService/service";
		            
			            // service password: MD5 hex of today's date
			            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			            Calendar cal = Calendar.getInstance();
			            String tarihsifre = dateFormat.format(cal.getTime());
			            final char[] hexArray = "0123456789ABCDEF".toCharArray();
			            String crypto="";
			            try {
			            	  MessageDigest md = MessageDigest.getInstance("MD5");
			            	  md.update(tarihsifre.getBytes());
			            	  byte[] digest = md.digest();
			            	
			            	  char[] hexChars = new char[digest.length * 2];
			            	  for ( int j = 0; j < digest.length; j++ ) {
			            	    int v = digest[j] & 0xFF;
			            	    hexChars[j * 2] = hexArray[v >>> 4];
			            	    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			            	  } 
			            	
			            	  for (int i = 0; i < hexChars.length; i++) {
			            		    crypto += hexChars[i];
			            		}
			            } catch (NoSuchAlgorithmException e) {
			            	e.printStackTrace();
			            }
			            String MalzemeKosul="";
			            
			            if (FirmaAd("Otesan-CasshCarry").toString().equals("1")) {
			           	  MalzemeKosul=" IT.CYPHCODE = '02' AND ";
			          
			             }
			            
			            PropertyInfo parametrecrypto = new PropertyInfo(); 
						PropertyInfo parametreinvoicelist = new PropertyInfo(); 
						
						
						parametrecrypto.setName("crypto");
						parametrecrypto.setValue(crypto);
						parametrecrypto.setType(String.class);
						
						
						 parametreinvoicelist.setName("sqlquery"); 
						 parametreinvoicelist.setValue(" SELECT  row,CODE,ITREF,BIRIM ,UINFO1,UINFO2,CURRENCY,fiyat=case when Fiyat is null THEN tanimfiyat*(UINFO2/NULLIF(UINFO1,0)) ELSE Fiyat END , " +
						 		" KDV=case when Fiyat is null THEN tanimkdv ELSE FiyatKDV END " +
						 		"FROM ( SELECT * FROM (  SELECT ROW_NUMBER() OVER  (ORDER BY IT.NAME)  as row ," +
						 		"    IT.CODE,IT.LOGICALREF as ITREF,  br.CODE AS BIRIM , " +
						 		"Fiyat=(SELECT TOP 1 PRICE    FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND UOMREF=BR.LOGICALREF AND  GETDATE()  BETWEEN BEGDATE AND ENDDATE  "+ personel_fiyat_isyeri(kullaniciref.toString())+"    ORDER BY PRIORITY desc ),  " +
						 		"FiyatKDV=(SELECT TOP 1 INCVAT " +
						 		"    FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND UOMREF=BR.LOGICALREF AND  GETDATE() BETWEEN BEGDATE AND ENDDATE "+personel_fiyat_isyeri(kullaniciref.toString())+"        ORDER BY PRIORITY desc ), " +
						 		"   UINFO1=ITMUNITA.CONVFACT1 ,   " +
						 		" UINFO2=ITMUNITA.CONVFACT2, tanimfiyat=(SELECT  TOP 1 PRICE/nullIF((select top 1 CONVFACT2/NULLIF(CONVFACT1,0) FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_ITMUNITA WHERE ITEMREF=IT.LOGICALREF AND UNITLINEREF=P.UOMREF),0)   " +
						 		" FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST P WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND  GETDATE() BETWEEN BEGDATE AND ENDDATE  "+personel_fiyat_isyeri(kullaniciref.toString())+"     ORDER BY PRIORITY desc ), CURRENCY=(SELECT  TOP 1 P.CURRENCY  \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_PRCLIST P \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND  GETDATE() BETWEEN BEGDATE AND ENDDATE  \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t-1  \n" +
								"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   ORDER BY PRIORITY desc )," +
						 		"   tanimkdv=(SELECT TOP 1 INCVAT   " +
						 		" FROM  [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST P WHERE PTYPE=2 AND CARDREF=IT.LOGICALREF AND  GETDATE() BETWEEN  BEGDATE AND ENDDATE   "+personel_fiyat_isyeri(kullaniciref.toString())+"   ORDER BY PRIORITY  desc )  " +
						 		"FROM   [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ITEMS AS IT   " +
						 		"LEFT JOIN [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF " +
						 		"LEFT JOIN [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_ITMUNITA AS ITMUNITA ON ITMUNITA.UNITLINEREF=BR.LOGICALREF AND ITEMREF=IT.LOGICALREF " +
						 		"  WHERE "+MalzemeKosul+" IT.ACTIVE=0 " +
						 		"   AND ((IT.CAPIBLOCK_CREADEDDATE>='" + sonTarih.toString() + "' OR IT.CAPIBLOCK_MODIFIEDDATE>='" + sonTarih.toString() + "')  " +
						 		" OR (IT.LOGICALREF IN(SELECT CARDREF FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo].LG_" + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST WHERE (CAPIBLOCK_CREADEDDATE>='"+ sonTarih.toString()+"' OR CAPIBLOCK_MODIFIEDDATE>='"+ sonTarih.toString()+"') )))  " +
						 		" ) a  WHERE row > "+ offset +" and row <= "+ (offset+5000) +" ) TMP ");
						
						parametreinvoicelist.setType(String.class);
								
							SoapObject request12 = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
							
							request12.addProperty(parametrecrypto);
							request12.addProperty(parametreinvoicelist);
							
							
							SoapSerializationEnvelope envelope12 = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope12.bodyOut = request12;
					 		envelope12.dotNet = true;
					  		envelope12.setOutputSoapObject(request12);
							
							
							HttpTransportSE androidHttpTransport12 = new HttpTransportSE(URL);
							androidHttpTransport12.debug = true;
							
							try {
								androidHttpTransport12
										.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
												envelope12);
													
								sonuc  = (String)envelope12.getResponse().toString();
							
							} catch (Exception e) {
								e.printStackTrace();
							}
			  	  }catch (Exception e){
		    	       	 Log.e("Hata-1 Sayım Background",  e.toString());
			        }
					
			        try{
			        	
			        	SQLiteDatabase db = v1.getWritableDatabase();	
	       				JSONArray jArr = new JSONArray(sonuc);
	       				sonuc="";
	       				
	       				if (!sonTarih.toString().isEmpty()) {
	       					
	       					
	       					for (int j = 0; j < jArr.length(); j++) {
			        			JSONObject cson1 = jArr.getJSONObject(j);
			        			db.delete("BIRIMLER",  " CODE LIKE ? ", new String[] { cson1.getString("CODE").toString() });
			        		}
	       					
	       				}
				   
	       				for (int j = 0; j < jArr.length(); j++) {
			        	JSONObject cson = jArr.getJSONObject(j);
			        	
			        	// insert into sqlite kayit islemi
			        	
					    	ContentValues cv1 = new ContentValues();
							cv1.put("ITEMREF", cson.getString("ITREF"));
							cv1.put("CODE", cson.getString("CODE"));
							cv1.put("BIRIM", cson.getString("BIRIM"));
							cv1.put("UINFO1", cson.getString("UINFO1"));
							cv1.put("UINFO2", cson.getString("UINFO2"));	
							cv1.put("FIYAT", cson.getString("fiyat"));
							cv1.put("KDV", cson.getString("KDV"));
							cv1.put("CURRENCY",  cson.getString("CURRENCY"));
							cv1.put("CURRENCY", cson.getString("CURRENCY"));
							cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
							
							db.insert("BIRIMLER", null, cv1);				
							
						}	
	    
			        	}catch (Exception e){
			        	       Log.e("Hata",  e.toString());
			          }
						}
			        }
				}
			return null;
	    }}	
	
	 //****************************FİYATLAR****************************************************
	   public class fiyat_list extends AsyncTask<String, Void, Void> {
	      
	    	String sonuc,sonTarih;
			
			private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
			
			 protected void onPostExecute(Void result) {
				    try {
				    	if (INDIRIM_KONTROL().toString().equals("1")) {
					    	
							    		new indirimler_list().execute();
							    		new kosullar_list().execute();
					    	
					    }else{
					    	
					    	
					    	ImageView vade_img = (ImageView)Progress_es.findViewById(R.id.yukle_vade_img);
							ProgressBar vade_pr = (ProgressBar)Progress_es.findViewById(R.id.vade_prg);
							TextView vade_p_tv= (TextView)Progress_es.findViewById(R.id.vade_p_tv);
							
					            wl.release();
					    	
					    	vade_img.setVisibility(View.VISIBLE); 
					    	vade_pr.setVisibility(View.GONE);
					    	vade_img.setImageResource(R.drawable.ic_action_accept); 
					    	vade_p_tv.setText("Alındı");
					    	
					    	 Button b = (Button)Progress_es.findViewById(R.id.yukleme_tm_btn);
					    	 b.setVisibility(View.VISIBLE);
					    	 Progint=1;
					    }
					  } catch (Exception e) {
					        Log.e("Hata-2 Cari Card", e.toString());
					   }
				 dialog.dismiss();
				 super.onPostExecute(result);
			 }
	       
	       @Override
	       protected void onPreExecute() {
	     	  this.dialog.setMessage("Fiyatlar  Alınıyor...");

	           super.onPreExecute();
	       }

			@Override
			protected Void doInBackground(String... ff) {
				
				for (int t = 0; t < vt_frm_array.size(); t++) {
					 if (vt_frm_array.get(t).get("DURUM").toString().equals("1")){  
				  
					    try 
				        {
				        	String URL = "http://" + server.toString() + "/LogoTransferService/service";
			            
				            // service password: MD5 hex of today's date
				            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				            Calendar cal = Calendar.getInstance();
				            String tarihsifre = dateFormat.format(cal.getTime());
				            final char[] hexArray = "0123456789ABCDEF".toCharArray();
				            String crypto="";
				            try {
				            	  MessageDigest md = MessageDigest.getInstance("MD5");
				            	  md.update(tarihsifre.getBytes());
				            	  byte[] digest = md.digest();
				            	
				            	  char[] hexChars = new char[digest.length * 2];
				            	  for ( int j = 0; j < digest.length; j++ ) {
				            	    int v = digest[j] & 0xFF;
				            	    hexChars[j * 2] = hexArray[v >>> 4];
				            	    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
				            	  } 
				            	
				            	  for (int i = 0; i < hexChars.length; i++) {
				            		    crypto += hexChars[i];
				            		}
				            } catch (NoSuchAlgorithmException e) {
				            	e.printStackTrace();
				            }
				            
			            
				            PropertyInfo parametrecrypto = new PropertyInfo(); 
							PropertyInfo parametreinvoicelist = new PropertyInfo(); 
							
							
							parametrecrypto.setName("crypto");
							parametrecrypto.setValue(crypto);
							parametrecrypto.setType(String.class);
							
							
							 parametreinvoicelist.setName("sqlquery"); 
							 parametreinvoicelist.setValue(" SELECT LOGICALREF,CARDREF,PRICE,CLSPECODE3,PRIORITY,CLIENTCODE  FROM [" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() +"].[dbo]. LG_"  + vt_frm_array.get(t).get("FRMCODE").toString() +"_PRCLIST where ACTIVE=0 AND PTYPE=2 AND GETDATE()  BETWEEN BEGDATE AND ENDDATE "); 
							
							parametreinvoicelist.setType(String.class);
									
								SoapObject request12 = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
								
								request12.addProperty(parametrecrypto);
								request12.addProperty(parametreinvoicelist);
								
								
								SoapSerializationEnvelope envelope12 = new SoapSerializationEnvelope(
										SoapEnvelope.VER11);
								envelope12.bodyOut = request12;
						 		envelope12.dotNet = true;
						  		envelope12.setOutputSoapObject(request12);
								
								
								HttpTransportSE androidHttpTransport12 = new HttpTransportSE(URL);
								androidHttpTransport12.debug = true;
								
								try {
									androidHttpTransport12
											.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
													envelope12);
														
									sonuc  = (String)envelope12.getResponse().toString();
								
								} catch (Exception e) {
									e.printStackTrace();
								}
				  	  }catch (Exception e){
			    	       	 Log.e("Hata-1 Sayım Background",  e.toString());
				        }
						
				        try{
				        	
				        	SQLiteDatabase db = v1.getWritableDatabase();	
					
		       				JSONArray jArr = new JSONArray(sonuc);
		       				sonuc="";
		       				
		       				db.delete("FIYATLAR", null, null);
					   
		       				for (int j = 0; j < jArr.length(); j++) {
				        	JSONObject cson = jArr.getJSONObject(j);
				        	
				        	// insert into sqlite kayit islemi
				        	
						    	ContentValues cv1 = new ContentValues();
								cv1.put("LOGICALREF", cson.getString("LOGICALREF"));
								cv1.put("CARDREF", cson.getString("CARDREF"));
								if (cson.getString("PRICE").toString().equals("null")) {
								cv1.put("PRICE", "0");
								}else{
									 cv1.put("PRICE", cson.getString("PRICE"));
								}
								cv1.put("CLSPECODE3", cson.getString("CLSPECODE3"));	
								cv1.put("PRIORITY", cson.getString("PRIORITY"));
								cv1.put("CLIENTCODE", cson.getString("CLIENTCODE"));
								cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
								db.insert("FIYATLAR", null, cv1);				
								
							}	
				        	}catch (Exception e){
				        	       Log.e("Hata",  e.toString());
				          }
						}
					}
				return null;
		    }}	

	   
}
