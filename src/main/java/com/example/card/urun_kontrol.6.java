package com.example.card;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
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

public class urun_kontrol extends Activity {

	String  ambarnr;
	
	String  firma_kodu;
	 
	ArrayList<HashMap<String,Object>> stok_array = new ArrayList<HashMap<String,Object>>();



	 Dialog dialog_irs_ayrinti;
	public class on_malzeme_barcode extends AsyncTask<String, Void, Void> {
		
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String sonuc;
		String barbar;
		@Override
		protected void onPostExecute(Void result) {
			try{
				
				TextView urun_adi= (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
				
				 stok_array = new ArrayList<HashMap<String,Object>>();
				 JSONArray jArr = new JSONArray(sonuc);
				 String hyhy="";
				 String birim_barkod="";
				 for (int j = 0; j < jArr.length(); j++)
		          {
		              JSONObject cson = jArr.getJSONObject(j);
		
		              HashMap<String, Object> map;
		
		
		              map = new HashMap<String, Object>();
		              map.put("LOGICALREF", cson.get("LOGICALREF").toString());
		              map.put("BARCODE", cson.get("BARCODE").toString());
		              map.put("CODE", cson.get("CODE").toString());
		              map.put("NAME", cson.get("NAME").toString());
		              map.put("KDV", cson.get("KDV").toString());
		              map.put("ANABIRIM", cson.get("ANABIRIM").toString());
		              map.put("BARKODBIRIM", cson.get("BARKODBIRIM").toString());
		              map.put("WBARCODESHIFT", cson.get("WBARCODESHIFT").toString());
		              map.put("TRACKTYPE", cson.get("TRACKTYPE").toString());
		
		              
		              if(cson.get("STOKDURUMU").toString().equals("null")){
		            	  map.put("STOKDURUMU", "0");
		              }
		              else{
		            	  map.put("STOKDURUMU", cson.get("STOKDURUMU").toString());

		              }
		
		                 hyhy = cson.get("LOGICALREF").toString();
		                 birim_barkod = cson.get("BARKODBIRIM").toString();
		              stok_array.add(map);
		          	  urun_adi.setText(cson.get("CODE").toString() + "---" +  cson.get("NAME").toString());
		
		
		          }
				 
				// no direct barcode match: retry with the first 7 digits as a weighed-item barcode
                if(hyhy.toString().equals("")){
                	 new on_malzeme_birim_barcode().execute(barbar.toString().substring(0, 7),barbar.toString());

                }
                else{
                	 new on_birimler().execute(hyhy,birim_barkod);

                }
			}catch(Exception e){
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
				barbar = params[0];
				String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();

				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";

				// service token: MD5 of today's date as uppercase hex
				try {
					MessageDigest digest = java.security.MessageDigest
							.getInstance("MD5");
					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];

					for (int j = 0; j < messageDigest.length; j++) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}

					for (int i = 0; i < hexChars.length; i++) {
						crypto = crypto + hexChars[i];
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue("SELECT  UN.WBARCODESHIFT, UN.BARCODE,\n"+
						                      " IT.CODE,\n"+
											  " IT.LOGICALREF,\n"+
						                      " IT.NAME,\n"+
											  " IT.TRACKTYPE,\n"+
						                     "KDV=IT.VAT ,\n"+
											 " br.CODE AS ANABIRIM,\n"+
						                    "STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambarnr.toString()+"' AND STOCKREF=IT.LOGICALREF),\n"+
											 "BARKODBIRIM.CODE AS BARKODBIRIM\n"+
						                     "  FROM  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_ITEMS " +
											 "AS IT LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF" +
											 " LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n " +
											 "LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE "+
						                     " IT.ACTIVE=0  and UN.BARCODE like '"+(params[0] == null ? null : params[0].replace("'", "''"))+"'"
											);
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject(
						"http://LogoTransferService", "GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;

				try {

					androidHttpTransport
							.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
									envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());

			}

			return null;
		}

	}
	
	public class on_malzeme_birim_barcode extends AsyncTask<String, Void, Void> {
		
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String sonuc;
		String barbar;
		@Override
		protected void onPostExecute(Void result) {
			try{
				EditText miktar_et= (EditText) dialog_irs_ayrinti.findViewById(R.id.miktar_et);
				
				TextView urun_adi= (TextView) dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);
				stok_array = new ArrayList<HashMap<String,Object>>();
				 JSONArray jArr = new JSONArray(sonuc);
				 String hyhy="";
				 String birim_barkod="";
				 for (int j = 0; j < jArr.length(); j++)
		          {
		              JSONObject cson = jArr.getJSONObject(j);
		
		              HashMap<String, Object> map;
		
		
		              map = new HashMap<String, Object>();
		              map.put("LOGICALREF", cson.get("LOGICALREF").toString());
		              map.put("BARCODE", cson.get("BARCODE").toString());
		              map.put("CODE", cson.get("CODE").toString());
		              map.put("NAME", cson.get("NAME").toString());
		              map.put("KDV", cson.get("KDV").toString());
		              map.put("ANABIRIM", cson.get("ANABIRIM").toString());
		              map.put("BARKODBIRIM", cson.get("BARKODBIRIM").toString());
		              map.put("WBARCODESHIFT", cson.get("WBARCODESHIFT").toString());
		              map.put("TRACKTYPE", cson.get("TRACKTYPE").toString());
		              
		              if(cson.get("STOKDURUMU").toString().equals("null")){
		            	  map.put("STOKDURUMU", "0");
		              }
		              else{
		            	  map.put("STOKDURUMU", cson.get("STOKDURUMU").toString());

		              }
		
		                hyhy = cson.get("LOGICALREF").toString();
		                 birim_barkod = cson.get("BARKODBIRIM").toString();
		                 stok_array.add(map);
		 	             urun_adi.setText(cson.get("CODE").toString() + "---" +  cson.get("NAME").toString());
		
		                 //miktar hesapla 
		                   String birim = barbar.toString().substring(7, barbar.length()-1);
		                   
		                   int logo_ondalik = Integer.valueOf(cson.get("WBARCODESHIFT").toString());
		                   int virgul_once =Integer.valueOf(birim.toString().substring(0, birim.length()-logo_ondalik)) ;
		                   int virgul_sonrasi =Integer.valueOf(birim.toString().substring(birim.length()-logo_ondalik, birim.length())) ;
		                   
		                   miktar_et.setText(Integer.valueOf(virgul_once).toString() + "." + String.format("%0" + logo_ondalik + "d", virgul_sonrasi));
		                   
		
		          }
				 
				 
				
                 new on_birimler().execute(hyhy,birim_barkod);
			}catch(Exception e){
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
				barbar = params[1];
				String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();

				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";

				// service token: MD5 of today's date as uppercase hex
				try {
					MessageDigest digest = java.security.MessageDigest
							.getInstance("MD5");
					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];

					for (int j = 0; j < messageDigest.length; j++) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}

					for (int i = 0; i < hexChars.length; i++) {
						crypto = crypto + hexChars[i];
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist.setValue("SELECT  UN.WBARCODESHIFT, UN.BARCODE,\n"+
						                      " IT.CODE,\n"+
											  " IT.LOGICALREF,\n"+
						                      " IT.NAME,\n"+
											  " IT.TRACKTYPE,\n"+
						                     "KDV=IT.VAT ,\n"+
											 " br.CODE AS ANABIRIM,\n"+
						                    "STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambarnr.toString()+"' AND STOCKREF=IT.LOGICALREF),\n"+
											 "BARKODBIRIM.CODE AS BARKODBIRIM\n"+
						                     "  FROM  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_ITEMS " +
											 "AS IT LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF" +
											 " LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo]. LG_"+firma_kodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n " +
											 "LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE "+
						                     " IT.ACTIVE=0  and UN.BARCODE like '"+(params[0] == null ? null : params[0].replace("'", "''"))+"'"
											);
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject(
						"http://LogoTransferService", "GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;

				try {

					androidHttpTransport
							.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
									envelope);
					sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());

			}

			return null;
		}

	}

}
