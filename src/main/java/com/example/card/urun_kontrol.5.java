package com.example.card;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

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
	Dialog dialog_irs_ayrinti;
	String firma_kodu, kullaniciref, sip_ref;
	ArrayList<HashMap<String, Object>> irs_ayrinti_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String, Object>>();
	ArrayList<String> birim_arr = new ArrayList<String>();
	ArrayList<HashMap<String, Object>> birim_arrayy = new ArrayList<HashMap<String, Object>>();
	private static veritabani v22;
	ArrayList<HashMap<String, Object>> izlenebilirlik_array = new ArrayList<HashMap<String, Object>>();

	private void birim_getir(String itemref, String barkod_birimi) {
		final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);

		SQLiteDatabase db2 = v22.getReadableDatabase();
		Cursor okunanlarbirim = db2.rawQuery("select CODE,BIRIM,UINFO1,UINFO2 from BIRIMLER where  ITEMREF like ? "
				+ " and FRMNO LIKE ?  " + " ", new String[] { itemref.toString(), firma_kodu.toString() });

		int y = 0;
		HashMap<String, Object> map4;
		birim_arrayy = new ArrayList<HashMap<String, Object>>();
		birim_arr = new ArrayList<String>();
		while (okunanlarbirim.moveToNext()) {

			map4 = new HashMap<String, Object>();
			map4.put("CODE",
					okunanlarbirim.getString(okunanlarbirim
							.getColumnIndex("BIRIM"))
							.toString().toString());

			map4.put("UINFO1",
					okunanlarbirim.getString(okunanlarbirim
							.getColumnIndex("UINFO1"))
							.toString().toString());

			map4.put("UINFO2",
					okunanlarbirim.getString(okunanlarbirim
							.getColumnIndex("UINFO2"))
							.toString().toString());
			birim_arrayy.add(map4);
			birim_arr.add(okunanlarbirim.getString(okunanlarbirim
					.getColumnIndex("BIRIM")).toString());
			y++;
		}
		try {
			ArrayAdapter<String> birim_adp = new ArrayAdapter<String>(
					this,
					android.R.layout.simple_list_item_1, birim_arr);
			birim_spnr.setAdapter(birim_adp);
			birim_adp.notifyDataSetChanged();

			for (int kk = 0; kk < birim_arr.size(); kk++) {
				if (birim_arr
						.get(kk)
						.equals(barkod_birimi.toString()))
					birim_spnr.setSelection(kk);
			}
			CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti
					.findViewById(R.id.urun_top_hiz_chck);
			if (hizlisay_chk.isChecked()) {
				int kont = 0;
				for (int i = 0; i < irs_ayrinti_array.size(); i++)
					if (stok_array.get(0).get("CODE").toString()
							.equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
						kont = 1;
						if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString().equals("1")) {
							Lot_girisi(irs_ayrinti_array.get(i).get("ITEMREF").toString(), 1);
						} else if (irs_ayrinti_array.get(i).get("TRACKTYPE").toString()
								.equals("0")) {
							if (!irs_ayrinti_array.get(i).get("LOCTRACKING").toString()
									.equals("1")) {
								hizli_ekle("0", "");
								break;
							}
							Syeri_girisi(irs_ayrinti_array.get(i).get("ITEMREF")
									.toString());
						}
					}

				if (kont == 0) {
					Toast.makeText(getApplicationContext(),
									"Girdiğiniz ürün sipariş listesinde yok.",
									Toast.LENGTH_LONG).show();

					MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
							R.raw.notnot);
					mp.start();
				}
			}
		} catch (Exception ex) {
			Log.e("Hata", ex.toString());
		}
	}

	static String SERVER() {
		String server = null;

		SQLiteDatabase db1 = v22.getReadableDatabase();

		Cursor okunanlaruser1 = db1.rawQuery(
				"SELECT SERVER FROM AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			server = okunanlaruser1.getString(okunanlaruser1
					.getColumnIndex("SERVER")).toString();
		}
		return server;
	}

	private static String sqlLiteral(String value) {
		return value.replace("'", "''");
	}

	public class iz_insert extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String durum, poz, sonuc;

		@Override
		protected void onPostExecute(Void result) {
			try {
				// only checks that the response parses as JSON
				new JSONArray(sonuc);
			} catch (Exception ex) {
				Log.e("Hata", ex.toString());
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
				for (int kk = 0; kk < izlenebilirlik_array.size(); kk++) {
					String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";

					DateFormat dateFormat2 = new SimpleDateFormat("dd.MM.yyyy");

					Calendar c = Calendar.getInstance();

					String s = dateFormat2.format(c.getTime());
					String crypto = "";

					final char[] hexArray = "0123456789ABCDEF".toCharArray();
					MessageDigest digest;

					// service token: MD5 of today's date as uppercase hex
					try {
						digest = MessageDigest.getInstance("MD5");

						digest.update(s.getBytes());
						byte[] messageDigest = digest.digest();

						char[] hexChars = new char[messageDigest.length * 2];
						for (int j = 0; j < messageDigest.length; j++) {
							int v = messageDigest[j] & 0xFF;
							hexChars[j * 2] = hexArray[v >>> 4];
							hexChars[j * 2 + 1] = hexArray[v & 0x0F];
						}
						for (int i = 0; i < hexChars.length; i++)
							crypto = crypto + hexChars[i];

					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}

					PropertyInfo parametrecrypto = new PropertyInfo();

					parametrecrypto.name = "crypto";
					parametrecrypto.setValue(crypto.toString());
					parametrecrypto.type = PropertyInfo.STRING_CLASS;

					PropertyInfo parametreinvoicelist = new PropertyInfo();
					parametreinvoicelist.name = "sqlquery";

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Calendar cc = Calendar.getInstance();

					String s2 = dateFormat2.format(cc.getTime());

					parametreinvoicelist.setValue("INSERT INTO ["
							+ SYSTEM_VT().toString()
									+ "].[dbo].[IZLENEBILIRLIK]\n"
									+ "           ([SIPREF]\n"
									+ "           ,[ITEMREF]\n"
									+ "           ,[MIKTAR]\n"
									+ "           ,[BIRIM]\n"
									+ "           ,[PARTINO]\n"
									+ "           ,[SKT]\n"
									+ "           ,[USERREF]\n"
									+ "           ,[KAYITTARIHI]"
									+ "           ,[DURUM] ,[ACIKLAMA])\n"
									+ "     VALUES\n"
									+ "           ('"
									+ sqlLiteral(sip_ref.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("ITEMREF")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("MIKTAR")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("BIRIM")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("PARTINO")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(izlenebilirlik_array.get(kk).get("SKT")
									.toString())
									+ "'\n           ,'"
									+ sqlLiteral(kullaniciref.toString())
									+ "'\n           ,'"
									+ sqlLiteral(s2.toString())
									+ "'"
									+ "           ,'1','')"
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
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);

					androidHttpTransport.debug = true;

					try {
						androidHttpTransport
						.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson",
								envelope);
						sonuc = envelope.getResponse().toString();

					} catch (Exception e) {
						e.printStackTrace();
					}


				}

			} catch (Exception ex) {
				Log.e("Hata-1 Sayım Background" + "", ex.toString());
			}
			return null;
		}
	}

	public class on_birimler extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(urun_kontrol.this);
		String birim_barkod, sonuc;

		@Override
		protected void onPostExecute(Void result) {
			JSONArray jArr = null;

			final Spinner birim_spnr = (Spinner) dialog_irs_ayrinti.findViewById(R.id.birim_sp);
			try {
				birim_arr = new ArrayList<String>();
				birim_arrayy = new ArrayList<HashMap<String, Object>>();
				jArr = new JSONArray(sonuc);
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map1 = new HashMap<String, Object>();
					map1.put("CODE", cson.get("CODE").toString());
					map1.put("UINFO1", cson.get("UINFO1").toString());
					map1.put("UINFO2", cson.get("UINFO2").toString());
					birim_arr.add(j, cson.get("CODE").toString());
					birim_arrayy.add(j, map1);
				}

				ArrayAdapter<String> birim_adp = new ArrayAdapter<String>( urun_kontrol.this,
								android.R.layout.simple_list_item_1,
								birim_arr);
				birim_spnr.setAdapter(birim_adp);
				birim_adp.notifyDataSetChanged();

				for (int kk = 0; kk < birim_arr.size(); kk++){
					if( birim_arr.get(kk).equals(birim_barkod.toString()))
						birim_spnr.setSelection(kk);
				}
				CheckBox hizlisay_chk = (CheckBox) dialog_irs_ayrinti .findViewById(R.id.urun_top_hiz_chck);
				if (hizlisay_chk.isChecked()) {
					int kont = 0;
					for (int i = 0; i < irs_ayrinti_array.size(); i++)
						if (stok_array.get(0).get("CODE").toString().equals(irs_ayrinti_array.get(i).get("CODE").toString())) {
							kont = 1;
							if (irs_ayrinti_array.get(i).get("TRACKTYPE")
									.toString().equals("1")) {

								Lot_girisi(irs_ayrinti_array.get(i)
										.get("ITEMREF").toString(), 1);
							} else if (irs_ayrinti_array.get(i)
									.get("TRACKTYPE").toString().equals("0")) {
								if (!irs_ayrinti_array.get(i)
										.get("LOCTRACKING").toString()
										.equals("1")) {

									hizli_ekle("0", "");
									break;
								}

								Syeri_girisi(irs_ayrinti_array.get(i)
										.get("ITEMREF").toString());
							}
						}

					if (kont == 0) {
						Toast.makeText(getApplicationContext(),
								"Girdiğiniz ürün sipariş listesinde yok.",
								Toast.LENGTH_LONG).show();

						MediaPlayer mp = MediaPlayer.create( getApplicationContext(),
										R.raw.notnot);
						mp.start();
					}
				}
			} catch (Exception ex) {
				Log.e("Hata", ex.toString());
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
				birim_barkod = params[1];

				String URL = "http://" + SERVER().toString()
						+ "/LogoTransferService/service";

				DateFormat dateFormat2 = new SimpleDateFormat("dd.MM.yyyy");

				Calendar c = Calendar.getInstance();

				String s = dateFormat2.format(c.getTime());
				String crypto = "";

				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				MessageDigest digest;

				// service token: MD5 of today's date as uppercase hex
				try {
					digest = MessageDigest.getInstance("MD5");

					digest.update(s.getBytes());
					byte[] messageDigest = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];
					for (int j = 0; j < messageDigest.length; j++) {
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					for (int i = 0; i < hexChars.length; i++)
						crypto = crypto + hexChars[i];

				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();

				parametrecrypto.name = "crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type = PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name = "sqlquery";
				parametreinvoicelist
						.setValue("\tselect UINFO1=ITMUNITA.CONVFACT1 ,    UINFO2=ITMUNITA.CONVFACT2,BR.CODE from ["
								+ LOGO_FRM_DB(firma_kodu.toString())
								+ "].[dbo]. LG_"
								+ firma_kodu.toString()
								+ "_UNITSETL BR LEFT JOIN ["
								+ LOGO_FRM_DB(firma_kodu.toString())
								+ "].[dbo]. LG_"
								+ firma_kodu.toString()
								+ "_ITEMS ITEMS ON BR.UNITSETREF=ITEMS.UNITSETREF "
								+ " LEFT JOIN  ["
								+ LOGO_FRM_DB(firma_kodu.toString())
								+ "].[dbo]. LG_"
								+ firma_kodu.toString()
								+ "_ITMUNITA AS ITMUNITA ON ITMUNITA.UNITLINEREF=BR.LOGICALREF AND ITEMREF=ITEMS.LOGICALREF  "
								+ "  WHERE ITEMS.LOGICALREF='"+sqlLiteral(params[0])+"' ");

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

			} catch (Exception ex) {
				Log.e("Hata-1 Sayım Background" + "", ex.toString());
			}
			return null;
		}
	}

}
