/*
 * Shows the traceability records (lot number, quantity, expiry date, product and vehicle
 * temperatures, plate, note) stored on a remote SQL Server for one order line, and lets the user
 * add or edit them. Every server round trip goes through a SOAP call, GetSqlDataJson, that sends a
 * raw SQL string plus a token built from today's date. on_irs_sip_barcode loads the active rows
 * into irs_array, which irs_ayrinti_adapter renders. Saving runs iz_insert. An edit also runs
 * iz_update, which deactivates the old row before the list is reloaded. Settings such as the
 * server host and database name come from a local SQLite table AYARLAR.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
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

public class izlenebilirlik_list extends Activity {

	/**
	 * Static and set in onCreate; the static SQL helpers below read through it, so they can only
	 * run after onCreate has assigned it.
	 */
	private static veritabani database;

	/**
	 * Keys of the order line passed in by the caller's Intent extras; they are spliced into every
	 * SQL statement this screen sends.
	 */
	String firma_kodu,kullaniciref,itemref,ficheref,birim;
	String SIPREF;
	Dialog dialoggiris;

	private ListView irs_ayrinti_listview;
	private irs_ayrinti_adapter irs_ayrinti_item;
	/**
	 * Backing list for the adapter; each map holds one server row keyed by column name, with JSON
	 * nulls already turned into empty strings. on_irs_sip_barcode replaces this reference, and the
	 * adapter reads the field on every call, so it sees the new list.
	 */
	ArrayList<HashMap<String, Object>> irs_array=new ArrayList<HashMap<String,Object>>();
	/**
	 * Vehicle temperature and plate of the last loaded row, used to prefill the form when a new
	 * record is entered.
	 */
	public String aracsicaklikstr="",aracplakastr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.izlenebilirlik_list);

		database  = new veritabani(getApplicationContext());

		// getExtras() is dereferenced right away, so this screen must be started with these extras
		// present.
		Bundle gelenicerik=getIntent().getExtras();

		kullaniciref=gelenicerik.getString("kullaniciadi");
		firma_kodu=gelenicerik.getString("firma_kodu");
		ficheref=gelenicerik.getString("FICHEREF");
		itemref=gelenicerik.getString("ITEMREF");
		birim=gelenicerik.getString("BIRIM");
		SIPREF=gelenicerik.getString("SIPREF");

		irs_ayrinti_listview= (ListView) findViewById(R.id.izlenebilirlik_list);
		irs_ayrinti_listview.setClipToPadding(false);
		irs_ayrinti_item = new irs_ayrinti_adapter(getApplicationContext());
		irs_ayrinti_listview.setAdapter(irs_ayrinti_item);



		// Initial load; the adapter is already attached with the empty list and is refreshed in
		// the task's onPostExecute.
		new on_irs_sip_barcode().execute();

		LinearLayout yenikayit=(LinearLayout) findViewById(R.id.yeni_kayit_ln);
		yenikayit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// durum 1 means a new record; poz 0 is just a placeholder because the insert path
				// never reads the position.
				izlenebilirlik_giris(1,0);

			}
		});
	} 


	/**
	 * Opens the entry dialog: durum 0 edits row poz of irs_array, and durum 1 creates a new row.
	 * Saving hands all field values to iz_insert; the dialog is dismissed only after the server
	 * call succeeds.
	 */
	public void izlenebilirlik_giris(final int durum,final int poz)
	{
		dialoggiris=new Dialog(izlenebilirlik_list.this);
		dialoggiris = new Dialog(izlenebilirlik_list.this,R.style.FullHeightDialog);
		dialoggiris.setContentView(R.layout.izlenebilirlik_giris);

		final DatePicker skt=(DatePicker) dialoggiris.findViewById(R.id.iz_giris_skt_et);

		final EditText partino=(EditText) dialoggiris.findViewById(R.id.iz_giris_partino_et);
		final EditText miktar=(EditText) dialoggiris.findViewById(R.id.iz_giris_miktar_et);
		final EditText urunsicaklik=(EditText) dialoggiris.findViewById(R.id.iz_giris_urunsicaklik_et);
		final EditText aracsicaklik=(EditText) dialoggiris.findViewById(R.id.iz_giris_aracsicaklik_et);
		final EditText plaka=(EditText) dialoggiris.findViewById(R.id.iz_giris_aracplaka_et);
		final EditText aciklama=(EditText) dialoggiris.findViewById(R.id.iz_giris_aciklama_et);
		final TextView birim_tv=(TextView) dialoggiris.findViewById(R.id.iz_giris_birim_tv);
		LinearLayout giris_kaydet=(LinearLayout) dialoggiris.findViewById(R.id.iz_giris_kaydet);
		LinearLayout iptal=(LinearLayout) dialoggiris.findViewById(R.id.iz_giris_iptal_ln);
		iptal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialoggiris.dismiss();

			}
		});


		// Edit mode copies the row into the fields; poz must be a valid index into the current
		// irs_array.
		if(durum==0)
		{
			partino.setText(irs_array.get(poz).get("PARTINO").toString());
			miktar.setText(irs_array.get(poz).get("MIKTAR").toString());
			urunsicaklik.setText(irs_array.get(poz).get("URUNSICAKLIK").toString());
			aracsicaklik.setText(irs_array.get(poz).get("ARACSICAKLIK").toString());
			plaka.setText(irs_array.get(poz).get("ARACPLAKA").toString());
			aciklama.setText(irs_array.get(poz).get("ACIKLAMA").toString());

			// Expects SKT as dd.MM.yyyy; if parsing fails, the exception is printed and the picker
			// keeps its default date.
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
			try {
				Calendar call = Calendar.getInstance();
				call.setTime(format.parse(irs_array.get(poz).get("SKT").toString()));
				skt.updateDate(call.get(Calendar.YEAR), call.get(Calendar.MONTH), call.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// A new record inherits the vehicle temperature and plate of the last loaded row,
			// since they usually belong to the same delivery.
			aracsicaklik.setText(aracsicaklikstr.toString());
			plaka.setText(aracplakastr.toString());
		}

		birim_tv.setText(birim.toString());
		giris_kaydet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// DatePicker months are 0-based, hence +1. Parts are not zero-padded, e.g. 5 March
				// 2024 gives "5.3.2024", which still matches day.month.year ordering.
				String skts=skt.getDayOfMonth()+"."+(skt.getMonth()+1)+"."+skt.getYear();

				// Argument order matters to iz_insert: 0 quantity, 1 lot, 2 expiry, 3 product
				// temp, 4 vehicle temp, 5 plate, 6 DURUM value "1" (new rows are always active), 7
				// mode flag (1 new, 0 edit), 8 row position, 9 note.
				if(durum==1)
					new iz_insert().execute(miktar.getText().toString(),partino.getText().toString(),skts.toString(),urunsicaklik.getText().toString(),aracsicaklik.getText().toString(),plaka.getText().toString(),"1" ,"1",Integer.valueOf(poz).toString(),aciklama.getText().toString());
				else
					new iz_insert().execute(miktar.getText().toString(),partino.getText().toString(),skts.toString(),urunsicaklik.getText().toString(),aracsicaklik.getText().toString(),plaka.getText().toString(),"1" ,"0",Integer.valueOf(poz).toString(),aciklama.getText().toString());

			}
		});

		// A scanned barcode of the form x-partino-ddMMyy fills the lot number and expiry date
		partino.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:

						// Only acts when there are at least three dash-separated parts and the
						// third has six or more characters; otherwise the typed text is left
						// untouched.
						if(partino.getText().toString().split("-").length>=3 && partino.getText().toString().split("-")[2].length()>=6)
						{

							String esasli_partino;
							String esasli_stt;
							String[] urunbilgistrarry=null;
							urunbilgistrarry = new String(partino.getText().toString()).split("-");

							// Third part is read as ddMMyy and the year is prefixed with "20":
							// "AB-L123-311224" gives lot "L123" and date "31.12.2024".
							esasli_stt=(String)
									urunbilgistrarry[2].toString().substring(0, 2)+"."+urunbilgistrarry[2].toString().substring(2, 4)+".20"+urunbilgistrarry[2].toString().substring(4, 6);

							esasli_partino=(String)

									urunbilgistrarry[1].toString();

							partino.setText(esasli_partino);
							SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
							try {
								Calendar call = Calendar.getInstance();
								call.setTime(format.parse(esasli_stt));
								skt.updateDate(call.get(Calendar.YEAR), call.get(Calendar.MONTH), call.get(Calendar.DAY_OF_MONTH));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						// Enter is consumed whether or not the text matched, so it never reaches
						// the default key handling.
						return true;
					default:
						break;
					}
				}
				return false;
			}
		});
		dialoggiris.show();

	}



	/**
	 * Doubles single quotes so a value can sit inside a '...' SQL literal, e.g. O'Neil becomes
	 * O''Neil; a null argument becomes the text "null".
	 */
	private static String sqlMetin(String deger) {
		return String.valueOf(deger).replace("'", "''");
	}

	/**
	 * These setting readers scan every matching AYARLAR row and keep the last value; with no rows
	 * they return null, and callers that call toString() on the result then throw.
	 */
	static String SYSTEM_VT() {
		String result=null;
		Cursor okunanlaruser1 = database.getReadableDatabase().rawQuery("SELECT SYSTEM_DB FROM AYARLAR ", null);
		while(okunanlaruser1.moveToNext())
			result=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
		okunanlaruser1.close();
		return result;
	}
	/**
	 * Same as the others but filtered by company code; the code is passed as a LIKE parameter, so
	 * % or _ in it act as wildcards.
	 */
	static String LOGO_FRM_DB(String firmakodu) {
		String result=null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?", new String[]{firmakodu.toString()});
		while(okunanlaruser1.moveToNext())
			result=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
		okunanlaruser1.close();
		return result;
	}
	static String LOGO_VT() {
		String result=null;
		Cursor okunanlaruser1 = database.getReadableDatabase().rawQuery("SELECT LOGO_DB FROM AYARLAR ", null);
		while(okunanlaruser1.moveToNext())
			result=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
		okunanlaruser1.close();
		return result;
	}
	static String SERVER() {
		String result=null;
		Cursor okunanlaruser1 = database.getReadableDatabase().rawQuery("SELECT SERVER FROM AYARLAR ", null);
		while(okunanlaruser1.moveToNext())
			result=okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SERVER")).toString();
		okunanlaruser1.close();
		return result;
	}

	/**
	 * Fetches the active traceability rows for this order line and item from the server and
	 * rebuilds irs_array on the UI thread. The progress dialog is shown in onPreExecute and closed
	 * in onPostExecute whether or not parsing succeeds.
	 */
	public  class on_irs_sip_barcode extends AsyncTask<String, Void, Void> {

		private ProgressDialog dialog = new ProgressDialog(izlenebilirlik_list.this);
		String sonuc;

		/**
		 * sonuc stays null if the SOAP call failed; any parse failure lands in the catch, shows a
		 * toast, and leaves the list empty because irs_array was already replaced.
		 */
		protected void onPostExecute(Void result) {

			try {


				// A fresh list is used instead of clearing the old one; the adapter picks it up
				// because it reads the field.
				irs_array=new ArrayList<HashMap<String,Object>>();

				JSONArray jArr = new JSONArray(sonuc);

				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);


					HashMap<String,Object> map = new HashMap<String,Object>();


					map.put("IRSREF", cson.get("IRSREF").toString());
					map.put("LOGICALREF", cson.get("LOGICALREF").toString());
					map.put("ITEMREF", cson.get("ITEMREF").toString());
					map.put("MIKTAR", cson.get("MIKTAR").toString());
					map.put("PARTINO", cson.get("PARTINO").toString());
					map.put("BIRIM", cson.get("BIRIM").toString());
					map.put("SKT", cson.get("SKT").toString());
					// JSONObject.NULL prints as "null", so these checks turn database NULLs into
					// empty strings before they reach the text fields.
					if(cson.get("URUNSICAKLIK").toString().equals("null"))
						map.put("URUNSICAKLIK","");
					else
						map.put("URUNSICAKLIK", cson.get("URUNSICAKLIK").toString());
					if(cson.get("ARACSICAKLIK").toString().equals("null"))
						map.put("ARACSICAKLIK","");
					else
						map.put("ARACSICAKLIK", cson.get("ARACSICAKLIK").toString());
					if(cson.get("ARACPLAKA").toString().equals("null"))
						map.put("ARACPLAKA","");
					else
						map.put("ARACPLAKA", cson.get("ARACPLAKA").toString());

					if(cson.get("ACIKLAMA").toString().equals("null"))
						map.put("ACIKLAMA","");
					else
						map.put("ACIKLAMA", cson.get("ACIKLAMA").toString());


					// Overwritten on every row, so after the loop these hold the values of the
					// last row, which is the highest LOGICALREF because of the query's ordering.
					aracsicaklikstr=map.get("ARACSICAKLIK").toString();
					aracplakastr=map.get("ARACPLAKA").toString();
					irs_array.add(map);   

				}

				// The adapter is reattached and then notified below, so the list redraws from the
				// new irs_array.
				irs_ayrinti_listview.setAdapter(irs_ayrinti_item);


				EditText sip_et=(EditText) findViewById(R.id.iz_sip_no_et);
				sip_et.setText("");

			} catch (final Exception e) {
				Log.e("Hata", e.toString());
				Toast.makeText(izlenebilirlik_list.this, "Bilgiler alınamadı", Toast.LENGTH_LONG).show();
			}
			// Runs even after a failure so the list reflects the emptied array.
			irs_ayrinti_item.notifyDataSetChanged();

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

				// SERVER() comes from AYARLAR and is used as host[:port]; a missing setting throws
				// here and is caught by the outer catch, leaving sonuc null.
				String URL= "http://"+SERVER().toString()+"/LogoTransferService/service";

				// The token is the MD5 of today's date as dd.MM.yyyy in uppercase hex, so client
				// and server must agree on the current date.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();

				String crypto="";
				try 
				{
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());
					byte messageDigest[] = digest.digest();

					// Each digest byte becomes two hex characters, high nibble then low: 16 bytes
					// give 32 characters, and a byte 0xAF gives 'A','F'. The & 0xFF keeps negative
					// bytes in 0..255 before indexing.
					char[] hexChars = new char[messageDigest.length * 2];
					for ( int j = 0; j < messageDigest.length; j++ ) 
					{
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					for(int i=0;i<hexChars.length;i++)
						crypto+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e) 
				{
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name="crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name="sqlquery";
				// DURUM=1 limits the result to active rows, which is how rows deactivated by
				// iz_update disappear. SKT is converted with SQL Server style 104, which is
				// dd.mm.yyyy.
				parametreinvoicelist.setValue("SELECT  [LOGICALREF]\n"+
						"      ,[IRSREF]\n"+
						"      ,[ITEMREF]\n"+
						"      ,[MIKTAR]\n"+

						"      ,[BIRIM]\n"+

						"      ,[PARTINO]\n"+
						"      , convert(datetime,[SKT],104) as SKT\n"+
						"      ,[URUNSICAKLIK]\n"+
						"      ,[ARACSICAKLIK]\n"+
						"      ,[ARACPLAKA]\n"+
						"      ,[USERREF]\n"+
						"      ,[KAYITTARIHI], [ACIKLAMA]\n"+
						"  FROM ["+SYSTEM_VT().toString()+"].[dbo].[IZLENEBILIRLIK] WHERE SIPREF='"+sqlMetin(SIPREF.toString())+"' AND ITEMREF='"+sqlMetin(itemref.toString())+"' AND DURUM=1 order by LOGICALREF asc");



						parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

						SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
						request.addProperty(parametrecrypto);
						request.addProperty(parametreinvoicelist);

						// dotNet mode makes ksoap2 serialize the request in the form a .NET SOAP
						// 1.1 endpoint expects.
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//110
						envelope.bodyOut = request;
						envelope.dotNet = true;
						envelope.setOutputSoapObject(request);

						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						androidHttpTransport.debug=true;
						try {
							androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);

							// The service returns its result as a single string, parsed as a JSON
							// array in onPostExecute.
							sonuc =  envelope.getResponse().toString();
						} catch (Exception e) {
							e.printStackTrace();


						}



			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}

	}

	/**
	 * Inserts one traceability row built from the dialog fields and the screen's order-line keys.
	 * In new mode it then closes the dialog and reloads. In edit mode it chains to iz_update for
	 * the old row, and that task then does the reload.
	 */
	public  class iz_insert extends AsyncTask<String, Void, Void> {


		private ProgressDialog dialog = new ProgressDialog(izlenebilirlik_list.this);
		String sonuc;
		String durum,poz;

		/**
		 * durum and poz are copied from the params in doInBackground so this UI-thread step can
		 * decide what to chain.
		 */
		protected void onPostExecute(Void result) {

			try {

				// A null response means the call failed; the dialog stays open so the user can
				// retry.
				if(sonuc==null)
					Toast.makeText(izlenebilirlik_list.this, "Kayıt yapılamadı", Toast.LENGTH_LONG).show();
				else if(durum.equals("1"))
				{
					dialoggiris.dismiss();
					new on_irs_sip_barcode().execute();

				}
				else
					new iz_update().execute(poz);


				JSONArray jArr = new JSONArray(sonuc);


			} catch (final Exception e) {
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

				// Indices 7 and 8 are the mode flag and the row position; they are not written to
				// the table.
				durum=params[7];
				poz=params[8];
				String URL= "http://"+SERVER().toString()+"/LogoTransferService/service";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();

				String crypto="";
				try 
				{
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());
					byte messageDigest[] = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];
					for ( int j = 0; j < messageDigest.length; j++ ) 
					{
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					for(int i=0;i<hexChars.length;i++)
						crypto+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e) 
				{
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name="crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name="sqlquery";

				// KAYITTARIHI is stamped with the device's local time in yyyy-MM-dd HH:mm:ss.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar cc = Calendar.getInstance();
				final String s1 = format.format(cc.getTime());

				// Every value is sent as a quoted string literal, including quantity and the
				// dd.mm.yyyy expiry text, so the server must convert them to the column types.
				parametreinvoicelist.setValue("INSERT INTO ["+SYSTEM_VT().toString()+"].[dbo].[IZLENEBILIRLIK]\n"+
						"           ([IRSREF]\n"+
						"           ,[SIPREF]\n"+
						"           ,[ITEMREF]\n"+
						"           ,[MIKTAR]\n"+
						"           ,[BIRIM]\n"+
						"           ,[PARTINO]\n"+
						"           ,[SKT]\n"+
						"           ,[URUNSICAKLIK]\n"+
						"           ,[ARACSICAKLIK]\n"+
						"           ,[ARACPLAKA]\n"+
						"           ,[USERREF]\n"+
						"           ,[KAYITTARIHI]"+
						"           ,[DURUM] ,[ACIKLAMA])\n"+
						"     VALUES\n"+
						"           ('"+sqlMetin(ficheref.toString())+"'\n"+
						"           ,'"+sqlMetin(SIPREF.toString())+"'\n"+
						"           ,'"+sqlMetin(itemref.toString())+"'\n"+
						"           ,'"+sqlMetin(params[0])+"'\n"+
						"           ,'"+sqlMetin(birim.toString())+"'\n"+
						"           ,'"+sqlMetin(params[1])+"'\n"+
						"           ,'"+sqlMetin(params[2])+"'\n"+
						"           ,'"+sqlMetin(params[3])+"'\n"+
						"           ,'"+sqlMetin(params[4])+"'\n"+
						"           ,'"+sqlMetin(params[5])+"'\n"+
						"           ,'"+sqlMetin(kullaniciref.toString())+"'\n"+
						"           ,'"+s1.toString()+"'"+
						"           ,'"+sqlMetin(params[6])+"','"+sqlMetin(params[9])+"')");

				parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//110
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug=true;
				try {
					androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);

					sonuc =  envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();


				}



			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}

	}
	/**
	 * Marks the edited row inactive by setting DURUM to '0' for its LOGICALREF, then reloads the
	 * list. It runs only after a successful insert of the replacement row, so an edit never leaves
	 * the line with no active record.
	 */
	public  class iz_update extends AsyncTask<String, Void, Void> {


		private ProgressDialog dialog = new ProgressDialog(izlenebilirlik_list.this);
		String sonuc;
		String poz;

		/**
		 * The reload is started whether or not the update returned a response.
		 */
		protected void onPostExecute(Void result) {

			try {


				dialoggiris.dismiss();
				new on_irs_sip_barcode().execute();

				JSONArray jArr = new JSONArray(sonuc);


			} catch (final Exception e) {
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

				// poz is a position in irs_array as it stood when the dialog opened; it is read
				// here before any reload replaces the list.
				poz=params[0];
				String URL= "http://"+SERVER().toString()+"/LogoTransferService/service";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				final char[] hexArray = "0123456789ABCDEF".toCharArray();

				String crypto="";
				try 
				{
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(s.getBytes());
					byte messageDigest[] = digest.digest();

					char[] hexChars = new char[messageDigest.length * 2];
					for ( int j = 0; j < messageDigest.length; j++ ) 
					{
						int v = messageDigest[j] & 0xFF;
						hexChars[j * 2] = hexArray[v >>> 4];
						hexChars[j * 2 + 1] = hexArray[v & 0x0F];
					}
					for(int i=0;i<hexChars.length;i++)
						crypto+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e) 
				{
					e.printStackTrace();
				}

				PropertyInfo parametrecrypto = new PropertyInfo();
				parametrecrypto.name="crypto";
				parametrecrypto.setValue(crypto.toString());
				parametrecrypto.type=PropertyInfo.STRING_CLASS;

				PropertyInfo parametreinvoicelist = new PropertyInfo();
				parametreinvoicelist.name="sqlquery";


				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar cc = Calendar.getInstance();
				final String s1 = dateFormat.format(cc.getTime());

				// Only the database name is spliced in unbracketed; the LOGICALREF key comes from
				// the row loaded earlier, not from user input.
				parametreinvoicelist.setValue(new StringBuilder()
				.append("UPDATE ")
				.append(SYSTEM_VT().toString())
				.append(".[dbo].[IZLENEBILIRLIK]\n")
				.append("                SET [DURUM] ='0'\n")
				.append("                WHERE LOGICALREF='")
				.append(sqlMetin(irs_array.get(Integer.valueOf(poz)).get("LOGICALREF").toString()))
				.append("'")
				.toString());

				parametreinvoicelist.type=PropertyInfo.STRING_CLASS;

				SoapObject request = new SoapObject("http://LogoTransferService","GetSqlDataJson");
				request.addProperty(parametrecrypto);
				request.addProperty(parametreinvoicelist);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//110
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug=true;
				try {
					androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);

					sonuc =  envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();


				}



			} catch (Exception e) {
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}

	}
	/**
	 * Renders irs_array rows into iz_list_item views. Tapping a row opens the edit dialog for that
	 * position.
	 */
	class irs_ayrinti_adapter extends BaseAdapter {
		private Context mContext;

		public irs_ayrinti_adapter(Context context) {
			mContext = context;


		}
		/**
		 * Reads the outer field each time, so a replaced irs_array is seen without a new adapter.
		 */
		public int getCount() {
			return irs_array.size();

		}

		public Object getItem(int position) {

			return irs_array.get(position);


		}

		public long getItemId(int position) {

			return position;
		}


		TextView miktar,partino,birim,skt,urunsicaklik,aracsicaklik,aracpalaka,aciklama;

		/**
		 * Recycled views are reused when offered; otherwise a new item view is inflated. All eight
		 * text fields are reset on every call, so nothing from a recycled row leaks through.
		 */
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


				if(convertView == null)
				{

					convertView = inflater.inflate(R.layout.iz_list_item, null);
				}


				miktar= (TextView) convertView.findViewById(R.id.iz_g_miktar_tv);
				partino= (TextView) convertView.findViewById(R.id.iz_g_parti_no_tv);
				birim= (TextView) convertView.findViewById(R.id.iz_g_birim_tv);
				skt= (TextView) convertView.findViewById(R.id.iz_g_skt_tv);
				urunsicaklik= (TextView) convertView.findViewById(R.id.iz_g_urun_sicaklik_tv);
				aracsicaklik= (TextView) convertView.findViewById(R.id.iz_g_aracsicaklik_tv);
				aracpalaka= (TextView) convertView.findViewById(R.id.iz_g_aracpalak_tv);
				aciklama= (TextView) convertView.findViewById(R.id.iz_g_aciklama_tv);

				miktar.setText(irs_array.get(position).get("MIKTAR").toString());
				partino.setText(irs_array.get(position).get("PARTINO").toString());
				birim.setText(irs_array.get(position).get("BIRIM").toString());
				skt.setText(irs_array.get(position).get("SKT").toString());
				urunsicaklik.setText(irs_array.get(position).get("URUNSICAKLIK").toString());

				aracsicaklik.setText(irs_array.get(position).get("ARACSICAKLIK").toString());
				aracpalaka.setText(irs_array.get(position).get("ARACPLAKA").toString());
				aciklama.setText(irs_array.get(position).get("ACIKLAMA").toString());

				// The listener is replaced on every bind so a recycled view always opens the row
				// it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {


						izlenebilirlik_giris(0,position);
					}
				});
			} catch (Exception e) {
			}

			return convertView;
		}
	}
}
