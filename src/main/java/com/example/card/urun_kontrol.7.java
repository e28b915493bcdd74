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
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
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

	
	//tanımlamalar
	private veritabani v1;
	private static veritabani v22;
	
	Dialog dialog_irs_ayrinti;
	String ust_ref;
	String ambarnr;
	String cariadi_str;
	String firma_kodu;
	
	ArrayList<HashMap<String, Object>> irs_ayrinti_array=new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> irs_ayrinti_lot_array=new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> seri_lot=new ArrayList<HashMap<String, Object>>();
	
	class irs_ayrinti_adapter extends BaseAdapter {
		
		    //tanımlamalar
		    private Context mContext;
		   

		    public irs_ayrinti_adapter(Context c) {
		                    super(); 
		                    mContext=c;
		    }

		    public int getCount() {
		                    return irs_ayrinti_array.size();
		    }

		    public Object getItem(int position) {
		                    return irs_ayrinti_array.get(position);
		    }

		    public long getItemId(int position) {
		                    return position;
		    }

		    @SuppressLint("NewApi")
			public View getView(final int position, View convertView, ViewGroup parent) {
		    	//burada her biri tabloda bir satıra denk gelecek olan view item yapısı oluşturulur
				try{
		            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            if (convertView==null) 
		            convertView=inflater.inflate(R.layout.irs_ayrinti_list_item, null);
				
		            //başlıkların tanımlanması
		        TextView urun_adi_tv = (TextView)convertView.findViewById(R.id.malzeme_adi_tv);
		        TextView irs_tar_tv = (TextView)convertView.findViewById(R.id.irs_tarih_tv);
		        TextView birim_tv = (TextView)convertView.findViewById(R.id.birim_tv);
		        TextView miktar_tv = (TextView)convertView.findViewById(R.id.miktar_tv);
		        TextView toplanan_tv = (TextView)convertView.findViewById(R.id.toplanan_tv);
		        TextView stok_mik = (TextView)convertView.findViewById(R.id.irs_ayrinti_stok_mik);
		        TextView p_tv = (TextView)convertView.findViewById(R.id.p_tv);
		        TextView say_tv = (TextView)convertView.findViewById(R.id.say_tv);
		        LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.item_ln);
		        
		        DecimalFormat df = new DecimalFormat("##0.00");
		        
		    	//verileri alıp elemanları belirlediğimiz değişkenlere atıyoruz
		        urun_adi_tv.setText(  irs_ayrinti_array.get(position).get("MALZEMEADI").toString()); 
		        irs_tar_tv.setText( irs_ayrinti_array.get(position).get("CODE").toString());
		        birim_tv.setText( irs_ayrinti_array.get(position).get("BIRIM").toString());
		        miktar_tv.setText( irs_ayrinti_array.get(position).get("MIKTAR").toString());
		        toplanan_tv.setText( df.format(Double.valueOf( irs_ayrinti_array.get(position).get("TOPLANAN").toString())).toString().replace(",", "."));
		        p_tv.setText(irs_ayrinti_array.get(position).get("PRODUCERCODE").toString() );
		        say_tv.setText( irs_ayrinti_array.get(position).get("SAY").toString());
		        stok_mik.setText( df.format(Double.valueOf( irs_ayrinti_array.get(position).get("STOKDURUMU").toString())).toString().replace(",", "."));
		        LinearLayout ytyt_ln = (LinearLayout)convertView.findViewById(R.id.ytytyt_ln);

		         if(df.format(Double.valueOf( irs_ayrinti_array.get(position).get("TOPLANAN").toString())).toString().replace(",", ".").equals("0.00")) { 
		        	 convertView.setBackgroundColor(Color.parseColor("#00181818"));
			          

		        	 ytyt_ln.setBackgroundColor(Color.parseColor("#CDDC39"));	
		         }else{ 
			     ytyt_ln.setBackgroundColor(Color.parseColor("#03A9F4"));	
			        	 convertView.setBackgroundColor(Color.parseColor("#03A9F4"));	
			         }  
		         
		         
		         
		         convertView.setOnLongClickListener(new View.OnLongClickListener() {        
		    	    	public boolean onLongClick(View v) {
		    	    		
		    	    		 PopupMenu popupMenu = new PopupMenu(urun_kontrol.this,v);
		    	    		 popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		    					@Override
		    					public boolean onMenuItemClick(MenuItem item) {
		    						
		    						boolean islem_basarili_mi=false;
		    						
		    						switch (item.getItemId()) {

		    						case R.id.urun_kotrol_sil :{
		    							islem_basarili_mi=true;
		    							
		    							 AlertDialog.Builder alert_report1 = new AlertDialog.Builder(urun_kontrol.this);
		    							 alert_report1.setTitle("Kayıt Silme");
		    							alert_report1.setMessage("Bu kaydı silmek istiyormusunuz?");
		    							alert_report1.setIcon(R.drawable.unlem);
		    							alert_report1.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														
														SQLiteDatabase db = v1.getReadableDatabase();
														 db.delete("URUN_KONTROL_TEMP", " UST_REF LIKE ? and " +  
														 "  LOGICALREF "+" LIKE ?  " , new String[]{ust_ref.toString(), irs_ayrinti_array.get(position).get("LOGICALREF").toString()});
														 db.delete("URUN_KONTROL_LOT_TEMP", " UST_REF LIKE ? and " +  
																 "  ITEMREF "+" LIKE ?  " , new String[]{ust_ref.toString(), irs_ayrinti_array.get(position).get("ITEMREF").toString()});
														
														
														dialog_irs_ayrinti.dismiss();	
														seri_lot.removeAll(seri_lot);
														
														
														new WCF_irs_ayrinti().execute(ust_ref.toString(),ambarnr.toString(),cariadi_str);
														
														
													}
													 
												});
		    							alert_report1.setNegativeButton("Hayır",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														
														
														
													}
													 
												});
		    							 alert_report1.show();

		    						}
		    							break;
		    						default:
		    							break;
		    						}
		    						
		    						
		    						return islem_basarili_mi;
		    					}
		    				});
		    	    		 
		    	    		 popupMenu.inflate(R.menu.popup_menu_urun_kontrol);
		    	    		 popupMenu.show();
		    	    		
		    	    		return false;
		    	    	}
		    	    });
		    			
		        } catch(Exception e){}
		                    return convertView;
		    }

			
	}

	public class WCF_irs_ayrinti extends AsyncTask < String , Void , Void> {

		private ProgressDialog dialog = new ProgressDialog( urun_kontrol.this);
		String sonuc;
	   	String refno;
	   	String ambar;
	   	String cariadi;
	   	String str;

		protected void onPostExecute(Void result) {

			try {
   		       		irs_ayrinti(refno,ambar,cariadi);

		        } catch (Exception e) {
		        	Log.e("Hata-2 Cari Card", e.toString());
		        }

			dialog.dismiss();

			super.onPostExecute(result);

		}

		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		protected Void doInBackground( String... params) {
			
		//	params[0] --> irsaliye refno
			refno=params[0];
			ambar=params[1];
			cariadi=params[2];
					
		try{	
			
			String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";
			String Method = "GetSqlDataJson";
			String Namespace = "http://LogoTransferService";
			String NamespaceMethod = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";

        	DateFormat dateFormat;
        	dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            Calendar c = Calendar.getInstance();

            dateFormat.format(c.getTime());

 			final char[] hexArray = "0123456789ABCDEF".toCharArray();
 			String crypto = "";
 			try {

 				MessageDigest digest = MessageDigest.getInstance("MD5");
 				digest.update(dateFormat.format(c.getTime()).getBytes());
 				byte[] messageDigest = digest.digest();

 				char[] hexChars = new char[messageDigest.length * 2];
 				for (int j = 0; j < messageDigest.length; j++) {
 					int v = messageDigest[j] & 0xFF;
 					hexChars[j * 2] = hexArray[v >>> 4];
 					hexChars[j * 2 + 1] = hexArray[v & 0x0F];
 				}

 				for (int i = 0; i < hexChars.length; i++)
 					crypto += hexChars[i];
 			} catch (NoSuchAlgorithmException e) {
 				e.printStackTrace();
 			}
			
 			PropertyInfo parametrecrypto = new PropertyInfo();
			parametrecrypto.name = "crypto";
			parametrecrypto.setValue(crypto);
			parametrecrypto.type = PropertyInfo.STRING_CLASS;
		

			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.name = "sqlquery";
			parametreinvoicelist.setValue("SELECT \n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [MALZEMEADI]=ITEMS.NAME, \n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[CODE]=ITEMS.CODE,\n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[PRODUCERCODE]=ITEMS.PRODUCERCODE,\n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [LOGICALREF]=ORFLINE.LOGICALREF,\n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[BIRIM]=UNITSETL.CODE, \n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [CONVFACT1]=UINFO1, \n"+
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t [CONVFACT2]=UINFO2, \n"+
										
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t[MIKTAR]= (1-CLOSED)*(AMOUNT-SHIPPEDAMOUNT) ,"+
										"ITEMS.TRACKTYPE "+
										",ITEMS.LOCTRACKING,ITEMS.LOGICALREF as ITEMREF," +
										"STOKDURUMU=(SELECT  SUM(ONHAND) " +
										" FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LV_"+firma_kodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambar.toString()+"' AND STOCKREF=ITEMS.LOGICALREF)" +
										"\n\t\t\t\t\t\t\t\t\t\t\t\t \t\t  FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_ORFLINE ORFLINE \n" +
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t   LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_UNITSETL UNITSETL ON UNITSETL.LOGICALREF=ORFLINE.UOMREF \n"+
										 
										
										"\t\t\t\t\t\t\t\t\t\t\t\t \t\t   LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_ITEMS ITEMS ON ITEMS.LOGICALREF=ORFLINE.STOCKREF WHERE \n"+
										 
										 "\t\t\t\t\t\t\t\t\t\t\t\t \t\t\t\tORFLINE.CANCELLED=0 AND LINETYPE=0 AND ORFLINE.ORDFICHEREF='"+params[0]+"' ");
								
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
			
			SoapObject request = new SoapObject(Namespace, Method);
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
				androidHttpTransport.call(NamespaceMethod, envelope);
				sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			} catch (Exception e) {
            	 Log.e("Hata-1 Sayım Background", e.toString());

		        }
			
			
			//Json Data
							try {
								   irs_ayrinti_array =new ArrayList<HashMap<String, Object>>();

			
									JSONArray jArr =new JSONArray(sonuc);
							         for (int i =0; i < jArr.length(); i++) 
							         {
								        JSONObject cson =jArr.getJSONObject(i);
								        
							        	 HashMap<String, Object> map= new HashMap<String,Object>();
							  			 
									        	  map.put("MALZEMEADI",cson.getString("MALZEMEADI"));
									        	  map.put("LOGICALREF",cson.getString("LOGICALREF"));
									        	  map.put("CODE",cson.getString("CODE"));
									        	  map.put("BIRIM",cson.getString("BIRIM"));
									        	  map.put("MIKTAR",cson.getString("MIKTAR"));
									        	  map.put("TRACKTYPE",cson.getString("TRACKTYPE"));
									        	  map.put("LOCTRACKING",cson.getString("LOCTRACKING"));
									        	  map.put("DELVRY_CODE","");
									        	  map.put("ITEMREF",cson.getString("ITEMREF"));
									        	  map.put("PRODUCERCODE",cson.getString("PRODUCERCODE"));
									        	  map.put("STOKDURUMU",cson.getString("STOKDURUMU"));
									        	  map.put("UNIT_CONV1",cson.getString("CONVFACT1"));
									        	  map.put("UNIT_CONV2",cson.getString("CONVFACT2"));
									        	  map.put("SAY","0");
									        	  map.put("TOPLANAN","0");
									        	  
									        	  
									        	  
									        	  irs_ayrinti_array.add(map);
									        	  
							        	  
							
									}}catch (Exception e){
										Log.e("Hata",e.toString());
										return null;
									}
									 
			try {	
				//Local DB
				SQLiteDatabase db = v22.getReadableDatabase();
				
				Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM URUN_KONTROL_TEMP WHERE UST_REF LIKE ?   ", new String[]{"%"+params[0]+"%"});
				
				while (okunanlaruser1.moveToNext()) {
					//Burada veritabanındaki liste eşleştiriliyor
					   for (int i = 0; i < irs_ayrinti_array.size(); i++) {
							
							String dw = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGICALREF")).toString();
					
								if(irs_ayrinti_array.get(i).get("LOGICALREF").toString().toString().equals(dw.toString())){
						

								HashMap<String, Object> map= new HashMap<String,Object>();
								
								
								 map.put("MALZEMEADI", irs_ayrinti_array.get(i).get("MALZEMEADI").toString());
					        	
					        	  map.put("LOGICALREF",irs_ayrinti_array.get(i).get("LOGICALREF").toString() );
					        	  map.put("CODE",irs_ayrinti_array.get(i).get("CODE").toString());
					        	  map.put("BIRIM", irs_ayrinti_array.get(i).get("BIRIM").toString());
					        	  map.put("MIKTAR", irs_ayrinti_array.get(i).get("MIKTAR").toString());
					        	  map.put("TRACKTYPE", irs_ayrinti_array.get(i).get("TRACKTYPE").toString());
					        	  map.put("LOCTRACKING",irs_ayrinti_array.get(i).get("LOCTRACKING").toString() );
					        	  map.put("DELVRY_CODE", irs_ayrinti_array.get(i).get("DELVRY_CODE").toString());
					        	  map.put("ITEMREF", irs_ayrinti_array.get(i).get("ITEMREF").toString());
					        	  map.put("PRODUCERCODE",irs_ayrinti_array.get(i).get("PRODUCERCODE").toString() );
					        	  map.put("STOKDURUMU", irs_ayrinti_array.get(i).get("STOKDURUMU").toString());
					        	  map.put("SAY",irs_ayrinti_array.get(i).get("SAY").toString() );
					        	  map.put("UNIT_CONV1", irs_ayrinti_array.get(i).get("UNIT_CONV1").toString());
					        	  map.put("UNIT_CONV2", irs_ayrinti_array.get(i).get("UNIT_CONV2").toString());

					        	  map.put("TOPLANAN", okunanlaruser1.getString(okunanlaruser1.getColumnIndex("TOPLANAN")).toString());
					        	  
					             
					    		  
					    		  irs_ayrinti_array.remove(i);
							      irs_ayrinti_array.add(i, map);
						
								}
						
				}

					
				}
			
				//Lot Listesi Lokal Veritabanından doldurulacak...
				Cursor okunanlaruser2 = db.rawQuery("SELECT * FROM URUN_KONTROL_LOT_TEMP WHERE " +
						"UST_REF LIKE ?   ", new String[]{params[0]});
				
				
				irs_ayrinti_lot_array =new ArrayList<HashMap<String, Object>>();
				
				while (okunanlaruser2.moveToNext()) {
					
    	        	 HashMap<String, Object> map6= new HashMap<String,Object>();
		  			 
					  map6.put("UST_REF",params[0].toString());
					  map6.put("SLTYPE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("SLTYPE")).toString());
					  map6.put("SLCODE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("SLCODE")).toString());
					  map6.put("UNITCODE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UNITCODE")).toString());
					  map6.put("ITEMREF",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("ITEMREF")).toString());
					  map6.put("IOCODE",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("IOCODE")).toString());
					  map6.put("QUANTITY",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("MIKTAR")).toString());
					  map6.put("INSLTRANSREF",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("INSLTRANSREF")).toString());
					  map6.put("INTRANSREF",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("INTRANSREF")).toString());
					  map6.put("UINFO1",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO1")).toString());
					  map6.put("UINFO2",okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO2")).toString());
				  		irs_ayrinti_lot_array.add(map6);
				      	
				}
			} catch (Exception e) {
				
			}
			

			return null;
			
			
}}
}
