package com.example.card;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.PowerManager;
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

// Settings activity. The background tasks below download customer and stock
// data from the server and store them in the local database.
public class ayarlar_menu extends Activity {

	String server;
	String kullaniciref;

	Dialog Progress_es, _dialog;

	private veritabani v1;
	private PowerManager.WakeLock wl;

	ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<HashMap<String, Object>>();

	public class Cariler_select extends AsyncTask<String, Void, Void> {
		String sonuc, str;

		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);

		@Override
		protected void onPostExecute(Void result) {

			try {
				ImageView cari_img = (ImageView) Progress_es
						.findViewById(R.id.yukle_cari_img);
				ProgressBar cari_pr = (ProgressBar) Progress_es
						.findViewById(R.id.cari_prg);
				TextView cari_p_tv = (TextView) Progress_es
						.findViewById(R.id.cari_p_tv);
				cari_img.setVisibility(View.VISIBLE);
				cari_pr.setVisibility(View.GONE);
				cari_img.setImageResource(R.drawable.ic_action_accept);
				cari_p_tv.setText("Alındı");

				// Stock data is fetched only when the option is checked
				CheckBox stok_birim_kontrol = (CheckBox) _dialog
						.findViewById(R.id.stok_birim_kontrol);
				if (stok_birim_kontrol.isChecked()) {
					new stok_select().execute(new String[] { str.toString() });
				} else {
					new ambar_select().execute(new String[] { str.toString() });
				}

			} catch (Exception w) {
				Log.e("Hata-2 Cari Card", w.toString());
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Cari Bilgileri Alınıyor...");
			yukleniyor();

			ImageView cari_img = (ImageView) Progress_es
					.findViewById(R.id.yukle_cari_img);
			ProgressBar cari_pr = (ProgressBar) Progress_es
					.findViewById(R.id.cari_prg);
			TextView cari_p_tv = (TextView) Progress_es
					.findViewById(R.id.cari_p_tv);
			cari_img.setVisibility(View.GONE);
			cari_pr.setVisibility(View.VISIBLE);
			cari_p_tv.setText("Alınıyor");
			cari_p_tv.setTextColor(Color.parseColor("#1B9D17"));

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			str = params[0];
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			wl.acquire();

			for (int t = 0; t < vt_frm_array.size(); t++) {

				if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {

					try {

						String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
						String NAMESPACE = "http://LogoTransferService";
						String METHOD_NAME = "GetSqlDataJson";

						String URL = "http://"
								+ server.toString()
								+ "/LogoTransferService/service";

						String parola = "";

						// Create MD5 Hash
						DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
						Calendar cal = Calendar.getInstance();
						parola = df.format(cal.getTime()).toString();

						char[] hexArray = "0123456789ABCDEF".toCharArray();
						String crtpyArry = "";
						try {
							MessageDigest digest = MessageDigest
									.getInstance("MD5");
							digest.update(parola.getBytes());
							byte messageDigest[] = digest.digest();

							char[] hexChars = new char[messageDigest.length * 2];
							for (int j = 0; j < messageDigest.length; j++) {
								int v = messageDigest[j] & 0xFF;
								hexChars[j * 2] = hexArray[v >>> 4];
								hexChars[j * 2 + 1] = hexArray[v & 0x0F];
							}

							for (int i = 0; i < hexChars.length; i++) {
								crtpyArry += hexChars[i];
							}
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						PropertyInfo parametrecrypto = new PropertyInfo();
						parametrecrypto.name = "crypto";
						parametrecrypto.setValue(crtpyArry);
						parametrecrypto.type = PropertyInfo.STRING_CLASS;

						PropertyInfo parametreinvoicelist = new PropertyInfo();
						parametreinvoicelist.name = "sqlquery";
						parametreinvoicelist
								.setValue("  SELECT LOGICALREF, PAYMENTREF,CODE,DEFINITION_,SPECODE,SPECODE3,ADDR1,TCKNO,ADDR2,TELNRS1,TAXOFFICE,TAXNR,CITY,FAXNR,ACCEPTEINV,EMAILADDR,DUEDATECOUNT,DUEDATELIMIT,DUEDATETRACK,VADE=(select TOP 1 DEFINITION_ from  ["
										+ vt_frm_array.get(t)
												.get("LOGO_FRM_DB").toString()
										+ "].[dbo].LG_"
										+ vt_frm_array.get(t).get("FRMCODE")
												.toString()
										+ "_PAYPLANS   where ACTIVE =0 and card.PAYMENTREF=LOGICALREF) ,BAKIYE=(SELECT SUM(DEBIT)-SUM(CREDIT) FROM ["
										+ vt_frm_array.get(t)
												.get("LOGO_FRM_DB").toString()
										+ "].[dbo].LV_"
										+ vt_frm_array.get(t).get("FRMCODE")
												.toString()
										+ "_01_GNTOTCL WHERE TOTTYP=1 AND CARDREF=card.LOGICALREF) FROM   ["
										+ vt_frm_array.get(t)
												.get("LOGO_FRM_DB").toString()
										+ "].[dbo]. LG_"
										+ vt_frm_array.get(t).get("FRMCODE")
												.toString() + "_CLCARD  card  "
										+ "WHERE   "
										+ cari_kosul().toString() + " ");
						parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

						SoapObject request = new SoapObject(NAMESPACE,
								METHOD_NAME);
						request.addProperty(parametrecrypto);
						request.addProperty(parametreinvoicelist);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.bodyOut = request;
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						androidHttpTransport.debug = true;
						try {
							androidHttpTransport.call(SOAP_ACTION, envelope);

							sonuc = envelope.getResponse().toString();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception saya) {
						Log.e("Hata-1 Sayım Background", saya.toString());
					}

					try {
						SQLiteDatabase db = v1.getWritableDatabase();
						JSONArray jArr = new JSONArray(sonuc);
						for (int i = 0; i < jArr.length(); i++) {

							JSONObject cson = jArr.getJSONObject(i);
							ContentValues cv = new ContentValues();

							cv.put("LOGICALREF", cson.getString("LOGICALREF"));
							cv.put("CODE", cson.getString("CODE"));
							cv.put("DEFINITION_",
									cson.getString("DEFINITION_"));
							cv.put("SPECODE", cson.getString("SPECODE"));
							cv.put("ADDR1", cson.getString("ADDR1"));
							cv.put("ADDR2", cson.getString("ADDR2"));
							cv.put("TELNRS1", cson.getString("TELNRS1"));
							cv.put("CITY", cson.getString("CITY"));
							cv.put("TAXOFFICE", cson.getString("TAXOFFICE"));
							cv.put("TAXNR", cson.getString("TAXNR"));
							cv.put("TCKNO", cson.getString("TCKNO"));
							cv.put("FAXNR", cson.getString("FAXNR"));
							cv.put("ACCEPTEINV", cson.getString("ACCEPTEINV"));
							cv.put("PAYMENTREF", cson.getString("PAYMENTREF"));
							cv.put("EMAILADDR", cson.getString("EMAILADDR"));
							cv.put("FRMNO", vt_frm_array.get(t).get("FRMCODE")
									.toString());
							cv.put("DUEDATECOUNT",
									cson.getString("DUEDATECOUNT"));
							cv.put("DUEDATELIMIT",
									cson.getString("DUEDATELIMIT"));
							cv.put("DUEDATETRACK",
									cson.getString("DUEDATETRACK"));
							cv.put("VADE", cson.getString("VADE"));

							cv.put("SPECODE3", cson.getString("SPECODE3"));
							cv.put("BAKIYE", cson.getString("BAKIYE"));
							db.insert("CARILER", null, cv);
						}
					}

					  catch (Exception say) {
						Log.e("Hata",say.toString());
					 }

				}

			}

			return null;
		}

	}

	public class stok_select extends AsyncTask<String, Void, Void> {
		String sonuc, str;

		private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);

		ImageView stok_img = (ImageView) Progress_es
				.findViewById(R.id.yukle_stok_img);
		ProgressBar stok_pr = (ProgressBar) Progress_es
				.findViewById(R.id.stok_prg);
		TextView stok_p_tv = (TextView) Progress_es.findViewById(R.id.stok_p_tv);

		@Override
		protected void onPostExecute(Void result) {

			try {

				stok_img.setVisibility(View.VISIBLE);
				stok_pr.setVisibility(View.GONE);
				stok_img.setImageResource(R.drawable.ic_action_accept);
				stok_p_tv.setText("Alındı");

				new ambar_select().execute(new String[] { str.toString() });

			} catch (Exception w) {
				Log.e("Hata-2 Cari Card", w.toString());
			}

			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Stok Bilgileri Alınıyor...");

			stok_img.setVisibility(View.GONE);
			stok_pr.setVisibility(View.VISIBLE);
			stok_p_tv.setText("Alınıyor");
			stok_p_tv.setTextColor(Color.parseColor("#1B9D17"));

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			str = params[0];

			for (int t = 0; t < vt_frm_array.size(); t++) {

				if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {

					// Items are fetched in pages of 5000 rows
					for (int f = 0; f < 100000;) {

						sonuc = "";

						try {

							String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/GetSqlDataJson";
							String NAMESPACE = "http://LogoTransferService";
							String METHOD_NAME = "GetSqlDataJson";

							String URL = "http://"
									+ server.toString()
									+ "/LogoTransferService/service";

							String parola = "";

							// Create MD5 Hash
							DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
							Calendar cal = Calendar.getInstance();
							parola = df.format(cal.getTime()).toString();

							char[] hexArray = "0123456789ABCDEF".toCharArray();
							String crtpyArry = "";
							try {
								MessageDigest digest = MessageDigest
										.getInstance("MD5");
								digest.update(parola.getBytes());
								byte messageDigest[] = digest.digest();

								char[] hexChars = new char[messageDigest.length * 2];
								for (int j = 0; j < messageDigest.length; j++) {
									int v = messageDigest[j] & 0xFF;
									hexChars[j * 2] = hexArray[v >>> 4];
									hexChars[j * 2 + 1] = hexArray[v & 0x0F];
								}

								for (int i = 0; i < hexChars.length; i++) {
									crtpyArry += hexChars[i];
								}
							} catch (NoSuchAlgorithmException e) {
								e.printStackTrace();
							}
							PropertyInfo parametrecrypto = new PropertyInfo();
							parametrecrypto.name = "crypto";
							parametrecrypto.setValue(crtpyArry);
							parametrecrypto.type = PropertyInfo.STRING_CLASS;

							PropertyInfo parametreinvoicelist = new PropertyInfo();
							parametreinvoicelist.name = "sqlquery";

							String MalzemeKosul = "";
							if (FirmaAd("Otesan-CasshCarry").toString().equals("1")) {
								MalzemeKosul = " IT.CYPHCODE = '02' AND ";

							}

							parametreinvoicelist
									.setValue("SELECT  * FROM (  SELECT ROW_NUMBER() OVER (ORDER BY IT.CODE)  as row ,  UN.WBARCODESHIFT,  UN.BARCODE, IT.CODE, IT.LOGICALREF, IT.NAME, IT.TRACKTYPE,KDV=IT.VAT , br.CODE AS ANABIRIM,STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo].LV_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_01_STINVTOT WHERE INVENNO='"
											+ ambar_nr(
													kullaniciref.toString())
											+ "' AND STOCKREF=IT.LOGICALREF),BARKODBIRIM.CODE AS BARKODBIRIM  FROM  ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo]. LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_ITEMS AS IT LEFT OUTER JOIN ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo]. LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF LEFT OUTER JOIN ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo]. LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1  LEFT OUTER JOIN ["
											+ vt_frm_array
													.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].[dbo].LG_"
											+ vt_frm_array
													.get(t)
													.get("FRMCODE")
													.toString()
											+ "_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE "
											+ MalzemeKosul
											+ " SALESBRWS=1 and  IT.ACTIVE=0 "
											+ "AND ((IT.CAPIBLOCK_CREADEDDATE>='"
											+ str.toString()
											+ "' OR IT.CAPIBLOCK_MODIFIEDDATE>='"
											+ str.toString()
											+ "')   OR (IT.LOGICALREF IN(SELECT CARDREF FROM ["
											+ vt_frm_array.get(t)
													.get("LOGO_FRM_DB")
													.toString()
											+ "].dbo.LG_"
											+ vt_frm_array.get(t).get("FRMCODE")
													.toString()
											+ "_PRCLIST WHERE (CAPIBLOCK_CREADEDDATE>='"
											+ str.toString()
											+ "' OR  CAPIBLOCK_MODIFIEDDATE>='"
											+ str.toString()
											+ "') )))            ) a WHERE  row > "
											+ f
											+ " and row <= "
											+ (f + 5000) + " ");
							parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

							SoapObject request = new SoapObject(NAMESPACE,
									METHOD_NAME);
							request.addProperty(parametrecrypto);
							request.addProperty(parametreinvoicelist);

							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.bodyOut = request;
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									URL);
							androidHttpTransport.debug = true;
							try {
								androidHttpTransport.call(SOAP_ACTION,
										envelope);

								sonuc = envelope.getResponse().toString();

							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception saya) {
							Log.e("Hata-1 Sayım Background", saya.toString());
						}

						try {
							SQLiteDatabase db = v1.getWritableDatabase();
							JSONArray jArr = new JSONArray(sonuc);
							// On an incremental update, replace the changed items
							if (!str.toString().isEmpty()) {
								for (int i = 0; i < jArr.length(); i++) {
									JSONObject cson1 = jArr.getJSONObject(i);
									db.delete("STOKLAR",
											" CODE LIKE ? ",
											new String[] { cson1.getString("CODE")
													.toString() });
								}
							}

							for (int i = 0; i < jArr.length(); i++) {
								JSONObject cson = jArr.getJSONObject(i);
								ContentValues cv = new ContentValues();
								cv.put("BARCODE", cson.getString("BARCODE"));
								cv.put("CODE", cson.getString("CODE"));
								cv.put("NAME", cson.getString("NAME").replace(
										"'", "-"));
								cv.put("KDV", cson.getString("KDV"));
								cv.put("ANABIRIM", cson.getString("ANABIRIM"));
								cv.put("BARCODEBIRIMI",
										cson.getString("BARKODBIRIM"));
								cv.put("LOGICALREF",
										cson.getString("LOGICALREF"));
								cv.put("TRACKTYPE",
										cson.getString("TRACKTYPE"));
								cv.put("WBARCODESHIFT",
										cson.getString("WBARCODESHIFT"));
								cv.put("STOKDURUMU",
										cson.getString("STOKDURUMU"));
								cv.put("FRMNO", vt_frm_array.get(t)
										.get("FRMCODE").toString());
								db.insert("STOKLAR", null, cv);

							}
						}

						  catch (Exception say) {
							Log.e("Hata",say.toString());
						 }

						f = f + 5000;

					}

				}

			}

			return null;
		}

	}

}
