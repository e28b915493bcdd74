package com.example.card;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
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
	
	
	ArrayList<HashMap<String, Object>> vt_frm_array=new ArrayList<HashMap<String, Object>>();
	Dialog Progress_es;
	String server,firmakodu;
	private PowerManager.WakeLock wl;
	int Progint=0;
	private veritabani v1;




public class kosullar_list extends AsyncTask<String, Void, Void>{
	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	String str,sonuc;
	@Override
	protected void onPostExecute(Void result) {
	
		try
		{
			ImageView vade_img=(ImageView)Progress_es.findViewById(R.id.yukle_vade_img);
		    ProgressBar vade_pr=(ProgressBar)Progress_es.findViewById(R.id.vade_prg);
		    TextView vade_p_tv=(TextView)Progress_es.findViewById(R.id.vade_p_tv);
		    wl.release();
		    vade_img.setVisibility(View.VISIBLE);
		    vade_pr.setVisibility(View.GONE);
		    vade_img.setImageResource(R.drawable.ic_action_accept);
		    vade_p_tv.setText("Alındı");
		    Button yukleme_tm_btn=(Button)Progress_es.findViewById(R.id.yukleme_tm_btn);
		    yukleme_tm_btn.setVisibility(View.VISIBLE);
		    Progint=1;
		} 
		catch (Exception e)
		{
			Log.e("Hata-2 Cari Card", e.toString());
		}
		
		dialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("Koşullar  Alınıyor...");
		
		super.onPreExecute();
	}
	@Override
	 protected Void doInBackground(String... params) {

		
		for(int t=0;t<vt_frm_array.size();t++){
			
			if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
		    	
		       try
		       {
			   	String URL="http://"+server.toString()+"/LogoTransferService/service";	
			   	 DateFormat dateFormat =new SimpleDateFormat("dd.MM.yyyy");
				 Calendar c = Calendar.getInstance();
				 String s = dateFormat.format(c.getTime()); 
				 String crypto = "";
				 char[] hexArray = "0123456789ABCDEF".toCharArray();
					try
					{
					    // Create MD5 Hash
					    MessageDigest digest = MessageDigest.getInstance("MD5");
					    digest.update(s.getBytes());
					    byte messageDigest[] = digest.digest();

					    // Create Hex String
					    char[] hexChars = new char[messageDigest.length * 2];
					    for ( int j = 0; j < messageDigest.length; j++ )
					    {
					      int v = messageDigest[j] & 0xFF;
					      hexChars[j * 2] = hexArray[v >>> 4];
					      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					    }
					    for (int i = 0; i < hexChars.length; i++) {
								crypto += hexChars[i];
							}
					} 
					catch (NoSuchAlgorithmException nsae)
					{
					  nsae.printStackTrace();
					}
					/*Guvenlik parametresi */
					PropertyInfo parametrecrypto = new PropertyInfo();
					parametrecrypto.name="crypto";
					parametrecrypto.setValue(crypto);
					parametrecrypto.type=PropertyInfo.STRING_CLASS;
					/*Guvenlik parametresi son*/
					/*Sql sorgu parametresi */
					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name="sqlquery";
					parametreinvoicelist.setValue("SELECT PR.CLIENTCODE CKODU,ITM.CODE MKODU,CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))  FIYAT,ISNULL(CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))-(CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))*(CAST(IND.SPECODE AS FLOAT)/100)),CAST(REPLACE(ISNULL(PR.PRICE*(1+(CASE CAST(IND.SPECODE AS FLOAT) WHEN 10 THEN 11.12 WHEN 5 THEN 5.27 END)/100),PR.PRICE),',','.') AS DECIMAL(18,3))) NFIYAT,1 DURUM  FROM ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+firmakodu.toString()+"_PRCLIST PR LEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_001_ITEMS ITM " +
							"ON (ITM.LOGICALREF=PR.CARDREF) \n" +
							"LEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ASCOND SK ON (SK.CICODES=PR.CLIENTCODE) \n" +
							"LEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].[dbo].LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_DECARDS IND ON (IND.LOGICALREF=SK.CARDREF ) \n" +
							" WHERE PR.CLIENTCODE<>'' AND PR.ACTIVE=0 AND PR.PTYPE=2 AND PR.GRPCODE='KOSUL' ");			
					parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

							
					SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
						
					SoapSerializationEnvelope envelope 
						= new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = request;				
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
						
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
					androidHttpTransport.debug = true;
					try
					{
						androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
						
						sonuc=envelope.getResponse().toString();
					    
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
		    	
		       }
		       catch (Exception e)
		       {
		           Log.e("Hata-1 Sayım Background", e.toString());
		       }

	           try
	           {
	        	   SQLiteDatabase db = v1.getWritableDatabase();
		           JSONArray jArr=new JSONArray(sonuc);
	               sonuc="";
	               JSONObject cson;
	               ContentValues cv1;
	               db.delete("KOSUL", null, null);
			          
		           for(int j=0;j<jArr.length(); j++){
		        	     cson  = jArr.getJSONObject(j);
		               cv1 = new ContentValues();
			        	    
			           cv1.put("CKODU", cson.getString("CKODU"));
			           cv1.put("MKODU", cson.getString("MKODU"));
			           cv1.put("FIYAT", cson.getString("FIYAT"));
			           cv1.put("NFIYAT", cson.getString("NFIYAT"));
			           db.insert("KOSUL", null, cv1);
			        	    
		            }  

		    } 
		    catch (Exception e) 
		    { 
		    	Log.e("Hata", e.toString());
		    }
		
		}	
		}
		
		return null;
	}
}



public class indirimler_list extends AsyncTask<String, Void, Void>{
	private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
	String str,sonuc;
	@Override
	protected void onPostExecute(Void result) {
	
		try
		{
			ImageView vade_img=(ImageView)Progress_es.findViewById(R.id.yukle_vade_img);
		    ProgressBar vade_pr=(ProgressBar)Progress_es.findViewById(R.id.vade_prg);
		    TextView vade_p_tv=(TextView)Progress_es.findViewById(R.id.vade_p_tv);
		    wl.release();
		    vade_img.setVisibility(View.VISIBLE);
		    vade_pr.setVisibility(View.GONE);
		    vade_img.setImageResource(R.drawable.ic_action_accept);
		    vade_p_tv.setText("Alındı");
		    Button yukleme_tm_btn=(Button)Progress_es.findViewById(R.id.yukleme_tm_btn);
		    yukleme_tm_btn.setVisibility(View.VISIBLE);
		    Progint=1;
		} 
		catch (Exception e)
		{
			Log.e("Hata-2 Cari Card", e.toString());
		}
		
		dialog.dismiss();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage("İndirimler  Alınıyor...");
		
		super.onPreExecute();
	}
	@Override
	 protected Void doInBackground(String... params) {

		
		for(int t=0;t<vt_frm_array.size();t++){
			
			if(vt_frm_array.get(t).get("DURUM").toString().equals("1")){
		    	
		       try
		       {
			   	String URL="http://"+server.toString()+"/LogoTransferService/service";	
			   	 DateFormat dateFormat =new SimpleDateFormat("dd.MM.yyyy");
				 Calendar c = Calendar.getInstance();
				 String s = dateFormat.format(c.getTime()); 
				 String crypto = "";
				 char[] hexArray = "0123456789ABCDEF".toCharArray();
					try
					{
					    // Create MD5 Hash
					    MessageDigest digest = MessageDigest.getInstance("MD5");
					    digest.update(s.getBytes());
					    byte messageDigest[] = digest.digest();

					    // Create Hex String
					    char[] hexChars = new char[messageDigest.length * 2];
					    for ( int j = 0; j < messageDigest.length; j++ )
					    {
					      int v = messageDigest[j] & 0xFF;
					      hexChars[j * 2] = hexArray[v >>> 4];
					      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					    }
					    for (int i = 0; i < hexChars.length; i++) {
								crypto += hexChars[i];
							}
					} 
					catch (NoSuchAlgorithmException nsae)
					{
					  nsae.printStackTrace();
					}
					/*Guvenlik parametresi */
					PropertyInfo parametrecrypto = new PropertyInfo();
					parametrecrypto.name="crypto";
					parametrecrypto.setValue(crypto);
					parametrecrypto.type=PropertyInfo.STRING_CLASS;
					/*Guvenlik parametresi son*/
					/*Sql sorgu parametresi */
					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name="sqlquery";
					parametreinvoicelist.setValue("SELECT SK.STCODES MKODU,SK.CICODES CKODU,IND.SPECODE ORAN, SK.USETYPE  TUR FROM ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].DBO.LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_ASCOND SK\nLEFT OUTER JOIN ["+vt_frm_array.get(t).get("LOGO_FRM_DB").toString()+"].DBO.LG_"+vt_frm_array.get(t).get("FRMCODE").toString()+"_DECARDS IND ON (IND.LOGICALREF=SK.CARDREF) WHERE SK.ENDDATE>=GETDATE() AND SK.ACTIVE=1 ORDER BY SK.USETYPE,SK.PRIORITY");			
					parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

							
					SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
					request.addProperty(parametrecrypto);
					request.addProperty(parametreinvoicelist);
						
					SoapSerializationEnvelope envelope 
						= new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = request;				
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
						
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
					androidHttpTransport.debug = true;
					try
					{
						androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
						
						sonuc=envelope.getResponse().toString();
					    
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
		    	
		       }
		       catch (Exception e)
		       {
		           Log.e("Hata-1 Sayım Background", e.toString());
		       }

	           try
	           {
	        	   SQLiteDatabase db = v1.getWritableDatabase();
		           JSONArray jArr=new JSONArray(sonuc);
	               sonuc="";
	               JSONObject cson;
	               ContentValues cv1;
	               db.delete("INDIRIMLER", null, null);
			          
		           for(int j=0;j<jArr.length(); j++){
		        	     cson  = jArr.getJSONObject(j);
		               cv1 = new ContentValues();
			        	    
			           cv1.put("MKODU", cson.getString("MKODU"));
			           cv1.put("CKODU", cson.getString("CKODU"));
			           cv1.put("ORAN", cson.getString("ORAN"));
			           cv1.put("TUR", cson.getString("TUR"));
			           db.insert("INDIRIMLER", null, cv1);
			        	    
		            }  

		    } 
		    catch (Exception e) 
		    { 
		    	Log.e("Hata", e.toString());
		    }
		
		}	
		}
		
		return null;
	}
}


}
