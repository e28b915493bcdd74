package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class urun_kontrol extends Activity {
	private veritabani v1;
	String kullaniciref;
	Double gh = 0.0;
	ArrayList<HashMap<String, Object>> sip_array = new ArrayList<HashMap<String, Object>>();//ANA KISIM
	ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();//ANA KISIM
	ArrayList<HashMap<String, Object>> seri_lot = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> ust_array = new ArrayList<String>();
	ArrayList<String> satir_array = new ArrayList<String>();
	ArrayList<String> lot_satir_array = new ArrayList<String>();
	ArrayList<HashMap<String, Object>> seri_lot_list  = new ArrayList<HashMap<String, Object>>();
	String sip_tr, onay_tr, firma_kodu, fatura;
	Dialog dialog_irs_ayrinti, dialog_lot_girisi;
	String kont_itemref;
	
	class siparisler_adapter extends BaseAdapter{
		private Context mContext;
		
		public siparisler_adapter(Context context){
			mContext=context;
		}
		
		@Override
		public int getCount() {
			return sip_array.size();
		}

		@Override
		public Object getItem(int position) {
			return sip_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 try {
				 LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 if(convertView==null)
				 {
					 convertView=inflater.inflate(R.layout.urun_kontrol_irs_list_item, null);
				 }
				 TextView cari_adi_tv=(TextView)convertView.findViewById(R.id.cari_adi_tv);
				 TextView irs_no_tv=(TextView)convertView.findViewById(R.id.irs_no_tv);
				 TextView irs_tar_tv=(TextView)convertView.findViewById(R.id.irs_tar_tv);
				 TextView dokuman_izle=(TextView)convertView.findViewById(R.id.dokuman_izle_tv);
				 TextView ambar=(TextView)convertView.findViewById(R.id.urun_kontrol_ambar_tv);
				 LinearLayout detay_ln=(LinearLayout)convertView.findViewById(R.id.urun_kont_irs_bilgi);
				 detay_ln.setOnClickListener(new View.OnClickListener() {

					 @Override
					 public void onClick(View v) {
						 fis_ayrinti(position);
					 }
				 });
				 cari_adi_tv.setText(sip_array.get(position).get("CARI").toString());
				 irs_no_tv.setText(sip_array.get(position).get("IRSNO").toString());
				 irs_tar_tv.setText(sip_array.get(position).get("IRSTARIH").toString());
				 dokuman_izle.setText(sip_array.get(position).get("DOCTRACKINGNR").toString());
				 ambar.setText(sip_array.get(position).get("AMBAR").toString());
				
				 convertView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						Intent git=new Intent(getApplicationContext(),urun_kontrol_ayrinti.class);
						Bundle icerik=new Bundle();
						icerik.putString("kullaniciadi", kullaniciref.toString());
						icerik.putString("sip_tr", sip_tr.toString());
						icerik.putString("onay_tr", onay_tr.toString());
						icerik.putString("firma_kodu",firma_kodu.toString());
						icerik.putString("fatura",fatura.toString());
						icerik.putString("ust_ref",sip_array.get(position).get("LOGREF").toString());
						icerik.putString("ambarnr",sip_array.get(position).get("AMBAR").toString());
						icerik.putString("cariadi",sip_array.get(position).get("CARI").toString());
						git.putExtras(icerik);
						startActivity(git);
						
						return false;
					}
				});
				 
			} catch (Exception e) {
			}
			
			 
			return convertView;
		}
		
	}
	class serilot_adapter extends BaseAdapter{
		private Context mContext;
		
		
		public serilot_adapter(Context context){
			mContext=context;
		}
		@Override
		public int getCount() {
			
			return seri_lot_list.size();
		}

		@Override
		public Object getItem(int position) {
			
			return seri_lot_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			try {
				LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(convertView==null)
				{
					convertView=inflater.inflate(R.layout.urun_kotrol_seri_lot_item, null);
				}
				TextView code_tv=(TextView)convertView.findViewById(R.id.serilot_sli_tv);
				TextView skt_tv=(TextView)convertView.findViewById(R.id.skt_sli_tv);
				TextView miktar_tv=(TextView)convertView.findViewById(R.id.miktar_sli_tv);
				final EditText alinan_et=(EditText)convertView.findViewById(R.id.alicak_mik_sli_et);
				LinearLayout item_ln=(LinearLayout)convertView.findViewById(R.id.islem_btn);
				miktar_tv.setText(seri_lot_list.get(position).get("MIKTAR").toString());
				gh	=0.0;
				// Remaining quantity of this lot after what has already been taken
				for (int tt = 0; tt < seri_lot.size(); tt++) {
					if(seri_lot.get(tt).get("INSLTRANSREF").toString().equals(seri_lot_list.get(position).get("INSLTRANSREF").toString())
							&&	seri_lot.get(tt).get("INTRANSREF").toString().equals(seri_lot_list.get(position).get("INTRANSREF").toString())){
						gh	=	gh+Double.valueOf(seri_lot.get(tt).get("MIKTAR").toString());
						Double gg= Double.valueOf(seri_lot_list.get(position).get("MIKTAR").toString())-gh;
						miktar_tv.setText(gg.toString());
					}
				}
				final TextView lot_bilgi_tv = (TextView) dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);
				final Spinner birim_spnr=(Spinner)dialog_irs_ayrinti.findViewById(R.id.birim_sp);
				item_ln.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean skt_kontrol=false;
						
						// Refuse if another lot with remaining quantity expires earlier
						for (int rr = 0; rr < seri_lot_list.size(); rr++) {
							
							String tt=seri_lot_list.get(position).get("SKT").toString();
							String tt1=seri_lot_list.get(rr).get("SKT").toString();
							Double mik1=0.0;
							for (int mm = 0; mm < seri_lot.size(); mm++) {
								if(seri_lot.get(mm).get("INSLTRANSREF").toString().equals(seri_lot_list.get(rr).get("INSLTRANSREF").toString()) 
										&& seri_lot.get(mm).get("INTRANSREF").toString().equals(seri_lot_list.get(rr).get("INTRANSREF").toString())){
									mik1+=Double.valueOf(seri_lot.get(mm).get("MIKTAR").toString());
								}
							}
							Double mik=Double.valueOf(seri_lot_list.get(rr).get("MIKTAR").toString())-mik1;
							DateFormat dateFormat1 = new SimpleDateFormat("dd.MM.yyyy");
							
							try {
								Date d1 = dateFormat1.parse(tt);
								Date d2 = dateFormat1.parse(tt1);
									
								boolean s = d2.before(d1);
								
								if(s==true && mik>0){
									skt_kontrol=true;
									break;
								}
								
							} catch (Exception e) {
							}
						}
						if(skt_kontrol==false){
						
						Double lot_top=0.0;
						for (int i = 0; i < seri_lot.size(); i++) {
							if(seri_lot.get(i).get("ITEMREF").toString().equals(kont_itemref.toString())){
								
								lot_top+=Double.valueOf(seri_lot.get(i).get("MIKTAR").toString());
							}
						}
						
						lot_top += Double.valueOf(alinan_et.getText().toString());
						for (int p = 0; p < irs_ayrinti_array.size(); p++) {
							if(kont_itemref.toString().equals(irs_ayrinti_array.get(p).get("ITEMREF").toString())){
								Double miktar= Double.valueOf(irs_ayrinti_array.get(p).get("MIKTAR").toString());
								Double tp=Double.valueOf(irs_ayrinti_array.get(p).get("TOPLANAN").toString());
								String ff= birim_spnr.getSelectedItem().toString();
								String alınan=birim_cevir(ff, urun_kontrol.this.irs_ayrinti_array.get(p).get("CODE").toString(), lot_top, urun_kontrol.this.irs_ayrinti_array.get(p).get("BIRIM").toString(), firma_kodu.toString());
								Double toplam=Double.valueOf(alınan);
								toplam+=tp;
								if(toplam>Double.valueOf(irs_ayrinti_array.get(p).get("MIKTAR").toString())){
									Toast.makeText(getApplicationContext(), "Girilen Miktar Sipariş Miktarından Fazla Olamaz", 1).show();
								}
								else{
									HashMap<String, Object> map;
									map = new HashMap<String, Object>();
									map.put("MIKTAR", alinan_et.getText().toString());
									map.put("INSLTRANSREF", seri_lot_list.get(position).get("INSLTRANSREF").toString());
									map.put("INTRANSREF", seri_lot_list.get(position).get("INTRANSREF").toString());
									map.put("CODE", seri_lot_list.get(position).get("CODE").toString());
									map.put("UINFO1", seri_lot_list.get(position).get("UINFO1").toString());
									map.put("UINFO2", seri_lot_list.get(position).get("UINFO2").toString());
									map.put("ITEMREF", kont_itemref.toString());
									seri_lot.add(map);
									lot_bilgi_tv.setText(lot_bilgi_tv.getText()+"\nSeri-Lot : "+seri_lot_list.get(position).get("CODE").toString()+
											"   Miktar : "+alinan_et.getText().toString());
								}
								break;
							}
							
						}
					}
						else{
							Toast.makeText(getApplicationContext(), "Son kullanma tarihi daha önce olan  lot mevcut.", 1).show();
						}

					}
				});
				code_tv.setText(seri_lot_list.get(position).get("CODE").toString());
				skt_tv.setText(seri_lot_list.get(position).get("SKT").toString());
				
			} catch (Exception e) {
			}
			return convertView;
		}
	}
	public class WCF_urun_onay extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String sonuc; 
		String UST_REF;

		@Override
		protected void onPostExecute(Void result) {
			try {
				if(sonuc.toString().equals("OK")){
					new iz_insert().execute();
					AlertDialog.Builder alert_status=new AlertDialog.Builder(urun_kontrol.this);
					seri_lot.removeAll(seri_lot);
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SQLiteDatabase db=v1.getReadableDatabase();
							db.delete("URUN_KONTROL_TEMP", " UST_REF LIKE ? ", new String[]{UST_REF.toString()});
							db.delete("URUN_KONTROL_LOT_TEMP", " UST_REF LIKE ? ", new String[]{UST_REF.toString()});
							dialog_irs_ayrinti.dismiss();
							new WCF_Sip_List().execute();
						}
					});
					alert_status.setTitle("Ürün kontrol");
					alert_status.setMessage("Sipariş Tamamlandı.");
					alert_status.show();
				}
				else{
					AlertDialog.Builder alert_status=new AlertDialog.Builder(urun_kontrol.this);
					alert_status.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert_status.show();
					alert_status.setMessage("İşlem  Tamamlanamadı.");
					if(sonuc.toString().equals("anyType{}")){
						alert_status.setTitle("Ürün kontrol");
						alert_status.setMessage("İşlem Başarısız."+sonuc.toString());
					}
					else
					{
						alert_status.setMessage(sonuc.toString());
					}
					alert_status.show();
				}
				
			} catch (Exception e) {
				Log.e("Hata-2 Cari Card", e.toString());
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			islem_bekle();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			UST_REF=params[0];
			try {
				String NAMESPACE = "http://LogoTransferService";
				String METHOD_NAME = "CreateDispatchFromOrders";
				String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/CreateDispatchFromOrders";
				String URL = "http://"+SERVER().toString()+"/LogoTransferService/service";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
				/*----------------------------------------     MD5    ---------------------------------------*/
				MessageDigest digest;
				try {
					digest = java.security.MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];
					for ( int j = 0; j < messageDigest.length; j++ ) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					for (int i = 0; i < hexChars.length; i++) {
						crypto += hexChars[i];
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				/*------------------------------------------------------------------------------------*/
				PropertyInfo parametrecrypto=new PropertyInfo();
				parametrecrypto.name="crypto";
				parametrecrypto.setValue(crypto);
				parametrecrypto.type=PropertyInfo.STRING_CLASS;

				DatePicker irs_tarih=(DatePicker)findViewById(R.id.irs_tarih);
				Calendar cal3 = Calendar.getInstance();
				cal3.set(irs_tarih.getYear(),irs_tarih.getMonth(),irs_tarih.getDayOfMonth());

				PropertyInfo parametreinvoicelist=new PropertyInfo();
				parametreinvoicelist.name="invoicelist";
				parametreinvoicelist.setValue(ust_array.toString());
				parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelinelist=new PropertyInfo();
				parametreinvoicelinelist.name="invoicelinelist";
				parametreinvoicelinelist.setValue(satir_array.toString());
				parametreinvoicelinelist.type=PropertyInfo.STRING_CLASS;
				
				PropertyInfo parametreinvoicelinelistlot=new PropertyInfo();
				parametreinvoicelinelistlot.name="serilotlinelist";
				parametreinvoicelinelistlot.setValue(lot_satir_array.toString());
				parametreinvoicelinelistlot.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametrelogofirm=new PropertyInfo();
				parametrelogofirm.name="logofirm";
				parametrelogofirm.setValue(firma_kodu.toString());
				parametrelogofirm.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreincludeinvoice=new PropertyInfo();
				parametreincludeinvoice.name="includeinvoice";
				if(fatura.toString().equals("1"))
				{
					parametreincludeinvoice.setValue("True");
				}
				else
				{
					parametreincludeinvoice.setValue("False");
				}
				
				parametreincludeinvoice.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreuserref=new PropertyInfo();
				parametreuserref.name="userref";
				parametreuserref.setValue(kullaniciref.toString());
				parametreuserref.type=PropertyInfo.STRING_CLASS;
				
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);
				request.addProperty(parametreinvoicelinelist);
				request.addProperty(parametreinvoicelinelistlot);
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
					sonuc=envelope.getResponse().toString();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}
}
