/*
 * Drives the login screen: it restores remembered credentials, the first settings row and the firm
 * list from local SQLite, then starts background calls for the version status and today's exchange
 * rates. Those tasks and the login task all read the shared server, system_db, logo_db and
 * firmakodu fields when they build their request URL and SQL text, so the fields must be filled
 * first. Login downloads the server's user table over SOAP and mirrors it into the local USER
 * table. It then checks the typed credentials locally and passes the session values to the menu
 * screen. An update is offered after a version check, downloaded with DownloadManager,
 * signature-checked when the completion broadcast arrives, and then handed to the package
 * installer.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity
{
	/**
	 * Holds the dialog that yukleniyor() shows, so another method can dismiss it later.
	 */
	Dialog Progress_es;

	EditText et_kullaniciadi;
	
	/**
	 * Set from the matching USER row by login(), or from the server reply in gorev, and forwarded
	 * by getData(); it must be non-null before getData() runs, because getData() calls toString()
	 * on it.
	 */
	String ambarnr;

	/**
	 * Source of every SQLite handle used here; the GIRIS, AYARLAR, USER, DOVIZ_KURLARI and SYSTEM
	 * tables are read and written through it.
	 */
	private veritabani dbHelper;

	/**
	 * ID and AUTHORITY of the logged-in user, filled by login() or gorev; getData() dereferences
	 * both, so they must be set before it runs.
	 */
	String referans;
	String yetki;

	/**
	 * Compared for exact string equality with the VERSION column returned by the server, so any
	 * difference in text, even formatting, counts as a different build.
	 */
	String surum="05-06-2016";

	/**
	 * Connection and database settings shared with the background tasks: sitembilgisi() seeds them
	 * from the first AYARLAR row, the spinner and login() overwrite them, and each task reads them
	 * when it builds its URL and SQL text.
	 */
	String firmakodu="";
	String server="";
	String logo_db="";
	String system_db="";
	String logo_frm_db;
	/**
	 * Becomes "1" when the last user download returned at least one row and "0" when it returned
	 * an empty array; it stays unchanged when the reply could not be parsed, and getData() passes
	 * it on.
	 */
	String onoff = "";
	
	ArrayList<String> firma_list =new ArrayList<String>();
	/**
	 * Kept parallel to the spinner's items: entry j holds the FRMCODE of spinner row j, which is
	 * how onItemSelected maps a position back to a firm code.
	 */
	ArrayList<HashMap<String, Object>> firma_array_list=new ArrayList<HashMap<String, Object>>();

	/**
	 * Set by dialog() when the update download is queued and read by the download-complete
	 * receiver to look up that request's status.
	 */
	private DownloadManager dm;
	private long enqueue;
	
	Uri dst_uri = Uri.parse(Environment.getExternalStorageDirectory()+"/download/BS.apk");
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		dbHelper = new veritabani(this); //VERİ TABANINI AÇ
		// hatirlagetir() runs before the checkbox listener is attached further down, so restoring
		// the checked state does not fire the listener and insert the credentials a second time.
		hatirlagetir(); //VERİTABANINDAN HATIRLA
		sitembilgisi(); // VERİTABANINDAN SİTE BİLGİSİ ÇEK
		
		// Order matters: the helper must exist before the loaders, and sitembilgisi() must fill
		// server and system_db before these tasks start, because their doInBackground builds the
		// endpoint and query from those fields. An exception while starting them is swallowed so
		// the rest of the screen still builds.
		try
		{
			firm_select(); 
			new wcf_surum_kontrol_tv().execute();
			
			new doviz_kurlari().execute();
			
		}catch(Exception hata){ }

		// *************** DEFINED
		
		et_kullaniciadi = (EditText) findViewById(R.id.kullaniciadi_et);
		
		ImageView settings = (ImageView) findViewById(R.id.seetings);
		
		TextView surum_tv = (TextView) findViewById(R.id.surum_tv);
		
		final CheckBox hatirla = (CheckBox) findViewById(R.id.hatirla_chck);
		final EditText kullaniciadi = (EditText) findViewById(R.id.kullaniciadi_et);
		final EditText sifre_et = (EditText) findViewById(R.id.sifre_et);
		
		Button guncelleme_btn = (Button) findViewById(R.id.guncelleme_btn);
		
		ImageView test = (ImageView) findViewById(R.id.risk_img);
		
		LinearLayout ust_ln = (LinearLayout) findViewById(R.id.ust_title_ln);
		ImageView logo = (ImageView) findViewById(R.id.imageView3);
		
		ust_ln.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		logo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		
		surum_tv.setText("Version: " + surum.toString());
		
		// This looks up the same imageView3 as logo above, so tapping the animated logo opens
		// dene_menu.
		ImageView new_menu=(ImageView) findViewById(R.id.imageView3);
		new_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent git = new Intent(getApplicationContext(), dene_menu.class);
                startActivity(git);
            }
        });
		
		Spinner frm_sp=(Spinner)findViewById(R.id.frm_sp);
    	frm_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int position,
					long id) {
				// The position indexes firma_array_list because firm_select() filled it in the
				// same order as the adapter; the chosen code replaces the one sitembilgisi() took
				// from the first settings row.
				firmakodu=firma_array_list.get(position).get("FRMCODE").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	 
		});

		//**************************************************** BUTTONS
		
		test.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Opens mat_menu directly, with no extras and without logging in.
				Intent git = new Intent(getApplicationContext(), mat_menu.class);
				startActivity(git);
				
			}
		});
		
		settings.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Passes the current connection fields to ayarlar_menu with kullaniciadi and durum
				// fixed at "1"; each field must be non-null here because toString() is called on
				// it.
				Intent git = new Intent(getApplicationContext(), ayarlar_menu.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", "1");
				icerik.putString("firmakodu", firmakodu.toString());
				icerik.putString("server", server.toString());
				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("durum", "1");
				git.putExtras(icerik); // VERİYİ EKLER
				
				startActivity(git);
			}
		});
		
		hatirla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				try
				{
					// Checking stores the current text of both fields as a new GIRIS row with
					// DURUM "1"; repeated checks add further rows, and hatirlagetir() ends up
					// showing the values of the last row it reads.
					if (isChecked == true)
					{
						
						ekleme(kullaniciadi.getText().toString(), sifre_et.getText().toString());
						
					}
					else
					{
						// Unchecking clears both fields and deletes every GIRIS row, so nothing is
						// restored on the next start.
						kullaniciadi.setText("");
						sifre_et.setText("");
						silme1();
					}
				}
				finally
				{
					// The helper is closed after either branch; later calls open it again through
					// getReadableDatabase or getWritableDatabase.
					dbHelper.close();
				}
			}
		});
		
		guncelleme_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Runs the interactive version check, which shows a progress dialog and then an
				// update prompt for each row of the server's version table.
				new wcf_surum_kontrol().execute();
			}
		});
		
		Button btn_giris = (Button) findViewById(R.id.giris_btn);
		
		// The check only informs the user: startup continues either way, and login falls back to
		// the local USER table when the user download cannot be parsed.
		if(internetBaglantisiVarMi()==false){
			
			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
			
	        alertDialog.setMessage("Uygulamayı Online kullanabilmek için internet bağlantınızın aktif olması gerekmektedir. Program Offline Çalışacaktır.");
			
	        alertDialog.setButton("Tamam", new DialogInterface.OnClickListener()
	        {
	          @Override
	          public void onClick(DialogInterface dialog, int which)
	          {
	          } 
	        }); 
	      alertDialog.show();
			
		}
	        
		btn_giris.setOnClickListener(new View.OnClickListener()
		{
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				// Login is asynchronous: wcf_user_select refreshes the local USER table from the
				// server and only then checks the typed credentials against it in onPostExecute.
				// The notification below is posted straight away, before that result is known.
				new wcf_user_select().execute();
				
				Intent intent = new Intent();
				PendingIntent pIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);

				// build notification
				Notification noti = new Notification.Builder(MainActivity.this).setTicker("Ornek Yazilim-BSLOGO")
						.setContentTitle("Ornek Yazilim-BSLOGO").setContentText("Ornek Yazilim Hiz. Logo Çözüm Ortağı. 0(555) 000 00 00 ")
						.setSmallIcon(R.drawable.logo1).setContentIntent(pIntent).getNotification();
				
				// FLAG_AUTO_CANCEL removes the notification when it is tapped; posting every login
				// under id 0 replaces the previous notification instead of adding another.
				noti.flags = Notification.FLAG_AUTO_CANCEL;

				NotificationManager notificationManager = (NotificationManager) getSystemService(
						NOTIFICATION_SERVICE);
				notificationManager.notify(0, noti);
			}
		});

		// Listens for every DOWNLOAD_COMPLETE broadcast and queries the request id saved in
		// enqueue; only when that download reports STATUS_SUCCESSFUL does it hand over to
		// showDownload() for the signature check and install.
		BroadcastReceiver receiver =new BroadcastReceiver() {
			@Override
			@SuppressLint("NewApi")
			public void onReceive(Context ctxt, Intent intent) {
				
				String action = intent.getAction();
		        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
		        	
		            long downloadId = intent.getLongExtra(
		                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		            DownloadManager.Query query = new DownloadManager.Query();
		            query.setFilterById(enqueue);
		            Cursor c = dm.query(query);
		            if (c.moveToFirst()) {
		                int columnIndex = c
		                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
		                if (DownloadManager.STATUS_SUCCESSFUL == c
		                        .getInt(columnIndex)) {

		                	String uriString = c
		                            .getString(c
		                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

		                    // The duration argument 1 is the value of Toast.LENGTH_LONG.
		                    Toast.makeText(
		                            getApplicationContext(),
		                            "İndirme İşlemi Tamamlandı...",
		                            1)
		                            .show();
		                
		                    showDownload();
		                }
		            }
		            
		        }
			}
		};
		
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		
		// These locals read four string resources; the last two shadow the fields logo_db and
		// system_db, so the fields keep the values that sitembilgisi() set.
		String kullaniciadistr=getText(R.string.server).toString();
		String sifre=getText(R.string.port).toString();
		String logo_db=getText(R.string.kullaniciadi).toString();
		String system_db=getText(R.string.firmaid).toString();
	}

	/**
	 * Inserts one GIRIS row with DURUM "1" and leaves earlier rows in place, so repeated calls
	 * keep several remembered entries.
	 */
	private void ekleme(String kadi, String parola)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv1 = new ContentValues();
		cv1.put("KADI", kadi);
		cv1.put("PASS", parola);
		cv1.put("DURUM", "1");
		
		db.insert("GIRIS", null, cv1);

	}

	/**
	 * Copies every GIRIS row into the name and password fields in turn, so the last row read wins.
	 * This method sets the checkbox when some row has DURUM "1" and never clears it.
	 */
	private void hatirlagetir()
	{
		EditText kadi = (EditText) findViewById(R.id.kullaniciadi_et);
		EditText text = (EditText) findViewById(R.id.sifre_et);
		CheckBox CHECK = (CheckBox) findViewById(R.id.hatirla_chck);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor okunanlar = db.rawQuery("SELECT * FROM GIRIS", null);

		while (okunanlar.moveToNext())
		{
			String kullaniciadistr = okunanlar.getString(okunanlar.getColumnIndex("KADI")).toString();
			kadi.setText(kullaniciadistr);

			String sifre = okunanlar.getString(okunanlar.getColumnIndex("PASS")).toString();
			text.setText(sifre);

			String CH = okunanlar.getString(okunanlar.getColumnIndex("DURUM")).toString();
			if (CH.equals("1"))
			{
				CHECK.setChecked(true);
			}
		}
	}

	/**
	 * Deletes every GIRIS row, since a null where clause matches all rows.
	 */
	private void silme1()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("GIRIS", null, null);
	}

	/**
	 * Hands the session to the menu screen. Every value is converted with toString(), so referans,
	 * yetki, ambarnr, logo_frm_db, onoff and the connection fields must all be non-null. finish()
	 * then removes the login screen from the back stack.
	 */
	private void getData()
	{
		Intent git = new Intent(getApplicationContext(), menu.class);
		Bundle icerik = new Bundle();
		icerik.putString("kullaniciadi", referans.toString());
		icerik.putString("firmakodu", firmakodu.toString());
		icerik.putString("yetki", yetki.toString());
		icerik.putString("server", server.toString());
		icerik.putString("system_db", system_db.toString());
		icerik.putString("logo_frm_db", logo_frm_db.toString());
		icerik.putString("logo_db", logo_db.toString());
		icerik.putString("ambarnr", ambarnr.toString());
		icerik.putString("onoff", onoff.toString());
		
		git.putExtras(icerik); // VERİYİ EKLER
		startActivity(git);

		finish();
	}
	
	/**
	 * Interactive version check: doInBackground fetches the server's version table through the
	 * SOAP call, and onPostExecute parses the reply as a JSON array of rows and shows one update
	 * prompt per row.
	 */
	public class wcf_surum_kontrol extends AsyncTask<String,Void,Void>
	{
		String sonuc="";
		JSONArray obb;
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// The inner catch logs JSON errors, such as the empty reply left by a failed call,
				// so the progress dialog below is still dismissed.
				try
				{
				    SQLiteDatabase db = dbHelper.getWritableDatabase();
					
					JSONArray jArr = new JSONArray(sonuc);
					for (int i = 0; i < jArr.length(); i++)
					{
					 	JSONObject json = jArr.getJSONObject(i);
					 	
					 	// A match with surum gives the "no update" prompt and a mismatch the "new
					 	// update" prompt, but both positive buttons call dialog(), so the current
					 	// build can be downloaded again.
					 	if (json.getString("VERSION").toString().equals(surum.toString())){
					 		
					 		AlertDialog.Builder alert_status1 = new AlertDialog.Builder(MainActivity.this);
					 		alert_status1.setTitle("Mevcut güncelleme yok");
					 		alert_status1.setMessage("Güncelleme Bulunamadı.Güncellemek istiyormusunuz. \n NOT: Güncelleme yapılmadan önce içeride veri olmadığına emin olunuz.");
					 		alert_status1.setNegativeButton("İptal", new DialogInterface.OnClickListener()
					 		{
					 			@Override
					 			public void onClick(DialogInterface dialog, int which)
					 			{
					 			}
					 		});
					 		alert_status1.setPositiveButton("Güncelle", new DialogInterface.OnClickListener()
					 		{
					 			@Override
					 			public void onClick(DialogInterface dialog, int which)
					 			{
					 				MainActivity.this.dialog();
					 			}
					 		});
					 		alert_status1.show();
					 	}
					 	else
					 	{
					 		AlertDialog.Builder alert_status = new AlertDialog.Builder(MainActivity.this);
					 		alert_status.setTitle("Yeni bir güncelleme mevcut.");
					 		alert_status.setMessage("Güncellemeyi yüklemek istiyormusunuz. \n NOT: Güncelleme yapılmadan önce içeride veri olmadığına emin olunuz.");
					 		alert_status.setNegativeButton("İptal", new DialogInterface.OnClickListener()
					 		{
					 			@Override
					 			public void onClick(DialogInterface dialog, int which)
					 			{
					 			}
					 		});
					 		alert_status.setPositiveButton("Güncelle", new DialogInterface.OnClickListener()
					 		{
					 			@Override
					 			public void onClick(DialogInterface dialog, int which)
					 			{
					 				MainActivity.this.dialog();
					 			}
					 		});
					 		alert_status.show();
					 	}
					}
				}
				catch (Exception hata)
				{
					Log.e("Hata",hata.toString());
				}
				
				dialog.dismiss();
			}
			catch (Exception hata2)
			{
				Log.e("Hata-2 Cimlenme Palet No", hata2.toString());
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... arg0)
		{
			try
			{
			    // The endpoint host comes from the server field, as last set by sitembilgisi(),
			    // the spinner or login().
			    String URL="http://"+server.toString()+"/LogoTransferService/service";
			    String METHOD_NAME="GetSqlDataJson";
			    String NAMESPACE="http://LogoTransferService";
			    String SOAP_ACTION="http://LogoTransferService/ILogoTransferService/GetSqlDataJson";

				// The date is formatted as day.month.year with two-digit day and month; it is the
				// input to the key below, so the key changes at each local midnight.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				String enDurum="";
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
			
				// Servis anahtarı: bugünün tarihinin MD5 özeti (büyük harf hex)
				try
				{
					enDurum=s.toString();
	        		MessageDigest md;
	        		md=MessageDigest.getInstance("MD5");
	        		md.update(enDurum.getBytes());
	        		byte[] messageDigest=md.digest();
	        		
	        		 // Each digest byte becomes two uppercase hex digits. For the byte 0xAB, v is
	        		 // 171, 171 >>> 4 is 10 giving A, and 171 & 0x0F is 11 giving B. MD5's 16
	        		 // bytes therefore give a 32-character key.
	        		 char[] hexChars = new char[messageDigest.length * 2];
	        		    for ( int j = 0; j < messageDigest.length; j++ ) {
	        		        int v = messageDigest[j] & 0xFF;
	        		        hexChars[j * 2] = hexArray[v >>> 4];
	        		        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	        		    }

	        		    // enDurum is cleared before the digits are appended; if MD5 were
	        		    // unavailable, the catch would leave it holding the plain date text.
	        		    enDurum="";
	        		    for (int i = 0; i < hexChars.length; i++)
	        		    	enDurum+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e){
					e.printStackTrace();
				}
			    
			    PropertyInfo parametrecrypto = new PropertyInfo();
			    parametrecrypto.setName("crypto");
			    parametrecrypto.setValue(enDurum.toString());
			    parametrecrypto.setType(PropertyInfo.STRING_CLASS);
			    
			    PropertyInfo parametreinvoicelist = new PropertyInfo();
			    parametreinvoicelist.setName("sqlquery");
		
				// The query text travels as the sqlquery string parameter and names the table
				// inside the system_db database, wrapped in brackets.
				parametreinvoicelist.setValue("SELECT *   FROM ["+system_db.toString()+"].[dbo].[T_VERSION] ");
				
			    parametreinvoicelist.setType(PropertyInfo.STRING_CLASS);
			    
			    SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			    request.addProperty(parametrecrypto);
			    request.addProperty(parametreinvoicelist);
			    
			    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			    envelope.bodyOut=request;
			    // dotNet = true switches ksoap2 to its .NET style of serialization for this
			    // envelope.
			    envelope.dotNet= true;
			    envelope.setOutputSoapObject(request);
			    
			    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			    androidHttpTransport.debug = true;
			    try
			    {
			        // Network or SOAP faults are only printed, which leaves sonuc as the empty
			        // string, so onPostExecute's JSON parse fails and is logged.
			        androidHttpTransport.call(SOAP_ACTION, envelope);

			        sonuc= envelope.getResponse().toString();
			    }
			    catch (Exception aex)
			    {
			        aex.printStackTrace();
			    }
			}
			catch (Exception e)
			{
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}
	
	/**
	 * Reads the file that dialog() downloaded. If imzaDogrula() rejects it, a toast is shown and
	 * nothing is installed; otherwise the package installer is opened on the file and this
	 * activity finishes.
	 */
	public void showDownload(){
		
		File apk = new File(Environment.getExternalStorageDirectory()+"/download/BS.apk");
		if (!imzaDogrula(apk))
		{
			Toast.makeText(getApplicationContext(), "Güncelleme dosyası doğrulanamadı.", Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intentt = new Intent(Intent.ACTION_VIEW);
		intentt.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intentt);
		finish();
		
	}
	
	/**
	 * Accepts the archive only when it parses, carries signatures, has this app's package name,
	 * and has a signature array equal in order and content to the installed app's; any exception,
	 * such as a missing file, yields false.
	 */
	private boolean imzaDogrula(File apk)
	{
		try
		{
			PackageManager pm = getPackageManager();
			PackageInfo indirilen = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (indirilen == null || indirilen.signatures == null || !getPackageName().equals(indirilen.packageName))
				return false;
			PackageInfo kurulu = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return kurulu.signatures != null && Arrays.equals(indirilen.signatures, kurulu.signatures);
		}
		catch (Exception e)
		{
			Log.e("Hata", e.toString());
			return false;
		}
	}
	
	/**
	 * Shows a wait notice, deletes any earlier copy at the target path, then queues a
	 * DownloadManager request and stores its id in enqueue, which the receiver registered in
	 * onCreate matches when the download finishes.
	 */
	@SuppressLint("NewApi")
	public void dialog(){
		
		AlertDialog.Builder alert_status1 = new AlertDialog.Builder(MainActivity.this);

		alert_status1.setTitle("Güncel Sürüm Yükleniyor");
		alert_status1.setMessage("Güncelleme Yüklenirken Lütfen Bekleyiniz.İndirme işlemi bittiğinde yükleme işlemi başlatılacaktır.Lütfen Bekleyiniz.");
		alert_status1.setIcon(R.drawable.unlem);

		alert_status1.show();
		
		Uri dst_uri = Uri.parse("file://"+Environment.getExternalStorageDirectory()+"/download/BS.apk");
		
		File file;
		file = new File (Environment.getExternalStorageDirectory()+"/download/BS.apk");
		// Removing the old file keeps showDownload() from picking up a package left at the same
		// path by an earlier download.
		file.delete();
		
		dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
	
		String sonuc="http://updates.example/android/bs.apk";
		
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sonuc));
		
		request.setDestinationUri(dst_uri);
		request.setTitle("Ornek Uygulaması");
		request.setDescription("Ornek Yazilim BS-LOGO Uygulaması");

		enqueue = dm.enqueue(request);
	}
	
	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected; a null active network means offline.
	 */
	boolean internetBaglantisiVarMi()
	{
	ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

	//kontrol eğer bağlantı yoksa false dönder
	if ( conMgr.getActiveNetworkInfo() != null
	&& conMgr.getActiveNetworkInfo().isAvailable()
	&& conMgr.getActiveNetworkInfo().isConnected() )
	return true;
	else
	return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	/**
	 * Shows the full-height loading dialog and keeps it in Progress_es so that the caller can
	 * dismiss it.
	 */
	public void yukleniyor()
	{
		Progress_es = new Dialog(MainActivity.this, R.style.FullHeightDialog);
		Progress_es.setContentView(R.layout.yukleniyor);
		Progress_es.setTitle("Yükleniyor");
		Progress_es.show();

	}

	/**
	 * Builds the firm spinner from every AYARLAR row. Each row adds its FRMCODE to
	 * firma_array_list and "code --- name" to the adapter's list at the same index, so FRMCODE 001
	 * with FRMNAME Merkez shows as "001 --- Merkez". The adapter wraps a local list that shadows
	 * the field, and notifyDataSetChanged after filling makes the rows appear. Any error leaves
	 * the spinner with whatever rows were already added.
	 */
	private void firm_select(){

		try{

		Spinner firma_sp=(Spinner)findViewById(R.id.frm_sp);

		ArrayList<String> firma_list =new ArrayList<String>();
		ArrayAdapter<String> firma_list_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, firma_list);
		firma_sp.setAdapter(firma_list_adp);
		firma_list_adp.notifyDataSetChanged();

    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	firma_array_list =new ArrayList<HashMap<String,Object>>();

		Cursor okunanlar = db.rawQuery("SELECT * FROM AYARLAR ", null);

		int j=0;
		while (okunanlar.moveToNext())
		{

			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("FRMCODE", okunanlar.getString(okunanlar.getColumnIndex("FRMCODE")).toString());

			firma_array_list.add(j,map);
			firma_list.add(j,okunanlar.getString(okunanlar.getColumnIndex("FRMCODE")).toString()+" --- "+okunanlar.getString(okunanlar.getColumnIndex("FRMNAME")).toString());
			j++;
		}
		firma_sp.setAdapter(firma_list_adp);
		firma_list_adp.notifyDataSetChanged();
		}catch(Exception Hata)
		{

		}
	}
	
	/**
	 * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon that
	 * reopens MainActivity. This happens only while ss still holds the sentinel, and afterwards
	 * KISAYOL is set to "11" in the SYSTEM table so that the sentinel no longer matches.
	 */
	private void kisayol()
	{
		String ss="ww"; // ww kısayol olusturulmamıs anlamına gelir
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor okunanlaruser1 = db.rawQuery("select SYSTEM from AYARLAR", null);
		
		while (okunanlaruser1.moveToNext())
		{
			ss = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("KISAYOL")).toString();
		}
	
		if(ss.equals("ww")){
		
			Intent shortcutIntent = new Intent(getApplicationContext(),
					MainActivity.class);
	
			// NEW_TASK plus CLEAR_TOP makes the shortcut start this screen in its own task and
			// drop any activities stacked above an existing instance.
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
			Intent addIntent = new Intent();
			addIntent
					.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "BS LOGO");
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                    R.drawable.card44));
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			getApplicationContext().sendBroadcast(addIntent);
			
			ContentValues values = new ContentValues();
			values.put("KISAYOL", "11");
			db.update("SYSTEM", values, null, null);
		}
	}
	
	/**
	 * Seeds the connection fields and the firm label from the first AYARLAR row only, because of
	 * LIMIT 1; with no rows, the fields keep their empty-string defaults. logo_frm_db is not set
	 * here and stays null until login() finds a settings row.
	 */
	private void sitembilgisi()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TextView frmadi=(TextView)findViewById(R.id.frm_adi_tv);
		Cursor okunanlar = db.rawQuery("SELECT  * FROM AYARLAR LIMIT 1 ", null);
		while (okunanlar.moveToNext())
		{
			
			server=okunanlar.getString(okunanlar.getColumnIndex("SERVER")).toString();
			frmadi.setText(okunanlar.getString(okunanlar.getColumnIndex("FRMNAME")).toString());
			logo_db=okunanlar.getString(okunanlar.getColumnIndex("LOGO_DB")).toString();
			system_db=okunanlar.getString(okunanlar.getColumnIndex("SYSTEM_DB")).toString();
			firmakodu=okunanlar.getString(okunanlar.getColumnIndex("FRMCODE")).toString();
			
		}
	}
	
	/**
	 * Sets the firm label from each AYARLAR row in turn, so the last row's name is the one left
	 * showing.
	 */
	private void	hatirlagetir2(){
		
		TextView frmadi=(TextView)findViewById(R.id.frm_adi_tv);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor okunanlar = db.rawQuery("SELECT * FROM  AYARLAR ", null);
		while (okunanlar.moveToNext())
		{
			frmadi.setText(okunanlar.getString(okunanlar.getColumnIndex("FRMNAME")).toString());
		}

	}

	/**
	 * Writes droidText/sample.pdf under external storage with iText: a phrase drawn at fixed
	 * coordinates and also added to the text flow, a drawable embedded as JPEG, and a footer. It
	 * then opens the file in a PDF viewer.
	 */
	public void createPDF()
	{

	    Document doc = new Document();

	    try
	    {
	        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/droidText";

	        File dir = new File(path);
	        if(!dir.exists())
	            dir.mkdirs();

	        Log.d("PDFCreator", "PDF Path: " + path);
	        
	        File file = new File(dir, "sample.pdf");
	        FileOutputStream fOut = new FileOutputStream(file);

	        PdfWriter.getInstance(doc, fOut);
	        
	        PdfWriter writer=PdfWriter.getInstance(doc, fOut);

	        //open the document
	        doc.open();
			
			Phrase hello = new Phrase("Hello World");
			// showTextAligned draws on the under-content layer at x 36, y 788 points measured from
			// the bottom-left, which is near the top-left of iText's default A4 page, 842 points
			// high.
			ColumnText.showTextAligned(writer.getDirectContentUnder(),
			                Element.ALIGN_LEFT, hello, 36, 788, 0);
			doc.add(hello);

		PdfPTable table = new PdfPTable(5);
		
		Paragraph p1 = new Paragraph("sütün1");
		
		Font paraFont= new Font(Font.COURIER);
		
		p1.setAlignment(Paragraph.ALIGN_CENTER);
		
		p1.setFont(paraFont);
		
		table.addCell(p1);
		Paragraph p3 = new Paragraph("sütün2");
		
		Font paraFont4= new Font(Font.COURIER,14.0f,Color.GREEN);
		
		p3.setAlignment(Paragraph.ALIGN_CENTER);
		p3.setFont(paraFont4);
		table.addCell(p3);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(),
				R.drawable.add);
		// Quality 100 keeps the JPEG re-encoding of the drawable at maximum quality before iText
		// reads the bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		Image myImg = Image.getInstance(stream.toByteArray());
		
		myImg.setAlignment(Image.MIDDLE);
		
		doc.add(myImg);

//		Example of User Defined Footer
		Phrase footerText= new Phrase("This is an example of a footer");
		HeaderFooter pdfFooter= new HeaderFooter(footerText,false);
		doc.setFooter(pdfFooter);
	        
	    }
	    catch(DocumentException de)
	    {
	        Log.e("PDFCreator", "DocumentException:" + de);
	    }
	    catch(IOException e)
	    {
	        Log.e("PDFCreator", "ioException:" + e);
	    }
	    finally
	    {
	        // The finally block closes the document and starts the viewer whether or not writing
	        // succeeded; FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack.
	        doc.close();
	        
	        File file = new File(Environment.getExternalStorageDirectory()+"/droidText/sample.pdf");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		startActivity(intent);
	    }

	}

	/**
	 * Checks the typed name and password against the local USER table, comparing the name
	 * case-insensitively and the password exactly; the last matching row supplies referans, yetki
	 * and ambarnr. On a match, it loads the AYARLAR row for firmakodu and calls getData() for each
	 * such row. SQLite's LIKE without wildcards matches plain ASCII codes case-insensitively. With
	 * no match, the screen stays as it is.
	 */
	private void login(String user_name,String user_pass){

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor okunanlaruser = db.rawQuery("SELECT * FROM USER WHERE NAME = ? COLLATE NOCASE AND PASSWORD = ?   ", new String[] { user_name.toString(), user_pass.toString() });
		
		int kntrol=0;
		while (okunanlaruser.moveToNext())
		{
			referans = okunanlaruser.getString(okunanlaruser.getColumnIndex("ID")).toString();
			yetki=okunanlaruser.getString(okunanlaruser.getColumnIndex("AUTHORITY")).toString();
			ambarnr=okunanlaruser.getString(okunanlaruser.getColumnIndex("AMBARNR")).toString();
			
			kntrol=1;
		}
		
		if(kntrol==1){
			
			TextView frmadi=(TextView)findViewById(R.id.frm_adi_tv);
			Cursor okunanlar = db.rawQuery("SELECT  * FROM AYARLAR where FRMCODE LIKE ?  ", new String[] { firmakodu.toString() });
			while (okunanlar.moveToNext())
			{
				
				server=okunanlar.getString(okunanlar.getColumnIndex("SERVER")).toString();
				frmadi.setText(okunanlar.getString(okunanlar.getColumnIndex("FRMNAME")).toString());
				logo_db=okunanlar.getString(okunanlar.getColumnIndex("LOGO_DB")).toString();
				system_db=okunanlar.getString(okunanlar.getColumnIndex("SYSTEM_DB")).toString();
				logo_frm_db=okunanlar.getString(okunanlar.getColumnIndex("LOGO_FRM_DB")).toString();

				getData();
				
			}
		}

	}

	/**
	 * Empties the USER table; wcf_user_select calls it only when the server returned at least one
	 * user, so an empty reply keeps the old offline copy.
	 */
	private void sil_user(){

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete("USER", null, null);
	}

	/**
	 * All the work happens in onPostExecute on the main thread, because doInBackground does
	 * nothing; the task only wraps the same spinner refresh as the method firm_select() in a
	 * progress dialog.
	 */
	public class firm_select extends AsyncTask<Void,Void,Void>
	{
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Firma Bilgileri Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				Spinner firma_sp=(Spinner)findViewById(R.id.frm_sp);

				ArrayList<String> firma_list =new ArrayList<String>();
				ArrayAdapter<String> firma_list_adp = new ArrayAdapter<String>(MainActivity.this,
						android.R.layout.simple_list_item_1, firma_list);
				firma_sp.setAdapter(firma_list_adp);
				firma_list_adp.notifyDataSetChanged();

				SQLiteDatabase db = dbHelper.getReadableDatabase();
				firma_array_list =new ArrayList<HashMap<String,Object>>();

				Cursor okunanlar = db.rawQuery("SELECT * FROM AYARLAR ", null);

				int j=0;
				while (okunanlar.moveToNext())
				{
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("FRMCODE", okunanlar.getString(okunanlar.getColumnIndex("FRMCODE")).toString());

					firma_array_list.add(j,map);
					firma_list.add(j,okunanlar.getString(okunanlar.getColumnIndex("FRMCODE")).toString()+" --- "+okunanlar.getString(okunanlar.getColumnIndex("FRMNAME")).toString());
					j++;
				}
				firma_sp.setAdapter(firma_list_adp);
				firma_list_adp.notifyDataSetChanged();
			}
			catch (Exception Hata)
			{

			}
			// Dismissal sits outside the try, so the dialog closes even when reading the settings
			// fails.
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}
	}
	
	/**
	 * Downloads the server's user table over SOAP, replaces the local USER table with it when it
	 * has rows, and then runs the local credential check through login().
	 */
	public class wcf_user_select extends AsyncTask<Void,Void,Void>

	{
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Kullanıcı Bilgileri Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			
			try
			{
				EditText user_et = (EditText) findViewById(R.id.kullaniciadi_et);
				EditText pass_et = (EditText) findViewById(R.id.sifre_et);
				
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				
				try
				{
			
							// A reply that fails to parse, such as the null left in sonuc when the
							// call failed, skips onoff and the table refresh and goes straight to
							// the catch, which still runs login() against the existing local
							// users.
							JSONArray jArr = new JSONArray(sonuc);
							
							onoff="0";
							// Only a non-empty array replaces the local users: sil_user() deletes
							// every row first, then each JSON row is inserted with LOGICALREF
							// stored as ID, the column that login() reads back as referans.
							if(jArr.length()>0)
							{
								
								onoff="1";
								
								sil_user();
								
								for(int j=0;j<jArr.length();j++){
								JSONObject cson = jArr.getJSONObject(j);
								ContentValues cv1 = new ContentValues();
								cv1.put("NAME",cson.getString("NAME"));
								cv1.put("ID",cson.getString("LOGICALREF"));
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
							}
							
							// login() runs against the local table on both the success and the
							// failure path, so online and offline logins go through the same
							// check.
							login(user_et.getText().toString(),pass_et.getText().toString());

				}
				catch (Exception hata)
				{
					
					login(user_et.getText().toString(),pass_et.getText().toString());
					
				}

			}
			catch (Exception hata)
			{
				
				Log.e("Hata-2 Cari Card", hata.toString());
				
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params1)
		{
			try
			{
			    String URL="http://"+server.toString()+"/LogoTransferService/service";
			    String METHOD_NAME="GetSqlDataJson";
			    String NAMESPACE="http://LogoTransferService";
			    String SOAP_ACTION="http://LogoTransferService/ILogoTransferService/GetSqlDataJson";

				// Each task computes the key from the current date when it runs, so tasks started
				// on either side of midnight send different keys.
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				String enDurum="";
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
			
				// Servis anahtarı: bugünün tarihinin MD5 özeti (büyük harf hex)
				try
				{
					enDurum=s.toString();
	        		MessageDigest md;
	        		md=MessageDigest.getInstance("MD5");
	        		md.update(enDurum.getBytes());
	        		byte[] messageDigest=md.digest();
	        		
	        		 char[] hexChars = new char[messageDigest.length * 2];
	        		    for ( int j = 0; j < messageDigest.length; j++ ) {
	        		        int v = messageDigest[j] & 0xFF;
	        		        hexChars[j * 2] = hexArray[v >>> 4];
	        		        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	        		    }

	        		    enDurum="";
	        		    for (int i = 0; i < hexChars.length; i++)
	        		    	enDurum+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e){
					e.printStackTrace();
				}
			    
			    PropertyInfo parametrecrypto = new PropertyInfo();
			    parametrecrypto.setName("crypto");
			    parametrecrypto.setValue(enDurum.toString());
			    parametrecrypto.setType(PropertyInfo.STRING_CLASS);
			    
			    PropertyInfo parametreinvoicelist = new PropertyInfo();
			    parametreinvoicelist.setName("sqlquery");
		
				// The query has no WHERE clause, so the whole user table is downloaded and the
				// credentials are compared on the device.
				parametreinvoicelist.setValue(" SELECT *  FROM ["+system_db+"].[dbo].[USR] ");
				
			    parametreinvoicelist.setType(PropertyInfo.STRING_CLASS);
			    
			    SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			    request.addProperty(parametrecrypto);
			    request.addProperty(parametreinvoicelist);
			    
			    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			    envelope.bodyOut=request;
			    envelope.dotNet= true;
			    envelope.setOutputSoapObject(request);
			    
			    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			    androidHttpTransport.debug = true;
			    try
			    {
			        androidHttpTransport.call(SOAP_ACTION, envelope);

			        // On a fault, sonuc stays null here, because this task's field has no
			        // initializer, unlike the empty string in wcf_surum_kontrol.
			        sonuc= envelope.getResponse().toString();
			    }
			    catch (Exception aex)
			    {
			        aex.printStackTrace();
			    }
			}
			catch (Exception e)
			{
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}
	
		/**
		 * Fetches today's exchange-rate rows for CRTYPE 20 and 1 from the firm's exchange table
		 * and mirrors them into the local DOVIZ_KURLARI table; it runs once from onCreate, with
		 * the firm code in effect at that moment.
		 */
		public class doviz_kurlari extends AsyncTask<String,Void,Void>
	{
		String sonuc="";
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			
			try
			{
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				
				JSONArray jArr = new JSONArray(sonuc);
				
				// The old rates are deleted only when the reply has rows, so an empty result keeps
				// the previous local copy, while a parse failure shows a toast and changes
				// nothing.
				if(jArr.length()>0){
					
					db.delete("DOVIZ_KURLARI", null, null);
					
				}
				
				for (int i = 0; i < jArr.length(); i++)
				{
					
					JSONObject json = jArr.getJSONObject(i);
					ContentValues cv1 = new ContentValues();
					// Every column, including the rates and the date, is stored as the string the
					// JSON reply holds.
					cv1.put("LREF",json.getString("LREF").toString());
					cv1.put("CRTYPE",json.getString("CRTYPE").toString());
					cv1.put("RATES1", json.getString("RATES1").toString());
					cv1.put("RATES2", json.getString("RATES2").toString());
					cv1.put("EDATE", json.getString("EDATE").toString());
					
					db.insert("DOVIZ_KURLARI", null, cv1);
					
				}
				
			}
			catch (Exception hata)
			{
				
				// The toast and log are wrapped again so that a failure while reporting cannot
				// escape onPostExecute.
				try{
					
					Toast.makeText(getApplicationContext(), "Doviz kurları alınamadı.", Toast.LENGTH_LONG).show();
					Log.e("Hata",hata.toString());
					
				}catch (Exception hata2)
				{
					Log.e("Hata-2 Cimlenme Palet No", hata2.toString());
				}
				
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
			    String URL="http://"+server.toString()+"/LogoTransferService/service";
			    String METHOD_NAME="GetSqlDataJson";
			    String NAMESPACE="http://LogoTransferService";
			    String SOAP_ACTION="http://LogoTransferService/ILogoTransferService/GetSqlDataJson";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				String enDurum="";
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
			
				// Servis anahtarı: bugünün tarihinin MD5 özeti (büyük harf hex)
				try
				{
					enDurum=s.toString();
	        		MessageDigest md;
	        		md=MessageDigest.getInstance("MD5");
	        		md.update(enDurum.getBytes());
	        		byte[] messageDigest=md.digest();
	        		 char[] hexChars = new char[messageDigest.length * 2];
	        		    for ( int j = 0; j < messageDigest.length; j++ ) {
	        		        int v = messageDigest[j] & 0xFF;
	        		        hexChars[j * 2] = hexArray[v >>> 4];
	        		        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	        		    }

	        		    enDurum="";
	        		    for (int i = 0; i < hexChars.length; i++)
	        		    	enDurum+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e){
					e.printStackTrace();
				}
			    
			    PropertyInfo parametrecrypto = new PropertyInfo();
			    parametrecrypto.setName("crypto");
			    parametrecrypto.setValue(enDurum.toString());
			    parametrecrypto.setType(PropertyInfo.STRING_CLASS);
				
			    // This second date, formatted year.month.day, feeds the SQL filter, while the key
			    // above uses day.month.year; both BETWEEN bounds are the same day, so only today's
			    // rows match.
			    DateFormat dateFormatt = new SimpleDateFormat("yyyy.MM.dd");
				Calendar c1 = Calendar.getInstance();
				String s1 = dateFormatt.format(c1.getTime());
			    
			    PropertyInfo parametreinvoicelist = new PropertyInfo();
			    parametreinvoicelist.setName("sqlquery");
		
			    // The table name is assembled from logo_db, ".dbo.LG_EXCHANGE_" and firmakodu, so
			    // a firm code of 001 targets LG_EXCHANGE_001 in the logo_db database.
			    parametreinvoicelist.setValue("select * from "+logo_db.toString()+".dbo.LG_EXCHANGE_"+firmakodu.toString()+" where CRTYPE IN"
			    		+ "(20,1) and EDATE BETWEEN "
			    				+ "'"+s1.toString()+"' AND "
			    						+ "'"+s1.toString()+"'");
				
			    parametreinvoicelist.setType(PropertyInfo.STRING_CLASS);
			    
			    SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			    request.addProperty(parametrecrypto);
			    request.addProperty(parametreinvoicelist);
			    
			    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			    envelope.bodyOut=request;
			    envelope.dotNet= true;
			    envelope.setOutputSoapObject(request);
			    
			    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			    androidHttpTransport.debug = true;
			    try
			    {
			        androidHttpTransport.call(SOAP_ACTION, envelope);

			        sonuc= envelope.getResponse().toString();
			    }
			    catch (Exception aex)
			    {
			        aex.printStackTrace();
			    }
			}
			catch (Exception e)
			{
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}
	
	/**
	 * Silent startup variant of the version check: it sends the same SOAP query, but the result
	 * only updates the status label, with no progress dialog or prompt.
	 */
	public class wcf_surum_kontrol_tv extends AsyncTask<String,Void,Void>
	{
		String sonuc="";
		JSONArray obb;
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			
			try
			{
				
				TextView surum_kontrol_tv=(TextView)findViewById(R.id.surum_kontrol_tv);
				
			    SQLiteDatabase db = dbHelper.getWritableDatabase();
				
				JSONArray jArr = new JSONArray(sonuc);
				for (int i = 0; i < jArr.length(); i++)
				{

					// With several rows, the last one decides the text; the green color is set
					// only in the mismatch branch and is not reset when a later row matches.
					if (jArr.getJSONObject(i).getString("VERSION").toString().equals(surum.toString()))
					{
								surum_kontrol_tv.setText("Guncelleme Yok");
					}
					else 
					{
								surum_kontrol_tv.setText("Guncelleme Var");
								surum_kontrol_tv.setTextColor(Color.GREEN);
					}
			}	
			}
			catch (Exception hata)
			{
				try{
					Log.e("Hata",hata.toString());
				}
				catch (Exception hata2)
				{
					Log.e("Hata-2 Cimlenme Palet No", hata2.toString());
				}
				
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
			    String URL="http://"+server.toString()+"/LogoTransferService/service";
			    String METHOD_NAME="GetSqlDataJson";
			    String NAMESPACE="http://LogoTransferService";
			    String SOAP_ACTION="http://LogoTransferService/ILogoTransferService/GetSqlDataJson";

				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
				Calendar c = Calendar.getInstance();
				String s = dateFormat.format(c.getTime());

				String enDurum="";
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
			
				// Servis anahtarı: bugünün tarihinin MD5 özeti (büyük harf hex)
				try
				{
					enDurum=s.toString();
	        		MessageDigest md;
	        		md=MessageDigest.getInstance("MD5");
	        		md.update(enDurum.getBytes());
	        		byte[] messageDigest=md.digest();
	        		
	        		 char[] hexChars = new char[messageDigest.length * 2];
	        		    for ( int j = 0; j < messageDigest.length; j++ ) {
	        		        int v = messageDigest[j] & 0xFF;
	        		        hexChars[j * 2] = hexArray[v >>> 4];
	        		        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	        		    }

	        		    enDurum="";
	        		    for (int i = 0; i < hexChars.length; i++)
	        		    	enDurum+=hexChars[i];
				}
				catch (NoSuchAlgorithmException e){
					e.printStackTrace();
				}
			    
			    PropertyInfo parametrecrypto = new PropertyInfo();
			    parametrecrypto.setName("crypto");
			    parametrecrypto.setValue(enDurum.toString());
			    parametrecrypto.setType(PropertyInfo.STRING_CLASS);
			    
			    PropertyInfo parametreinvoicelist = new PropertyInfo();
			    parametreinvoicelist.setName("sqlquery");
		
				parametreinvoicelist.setValue("SELECT *   FROM ["+system_db.toString()+"].[dbo].[T_VERSION] ");
				
			    parametreinvoicelist.setType(PropertyInfo.STRING_CLASS);
			    
			    SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			    request.addProperty(parametrecrypto);
			    request.addProperty(parametreinvoicelist);
			    
			    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			    envelope.bodyOut=request;
			    envelope.dotNet= true;
			    envelope.setOutputSoapObject(request);
			    
			    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			    androidHttpTransport.debug = true;
			    try
			    {
			        androidHttpTransport.call(SOAP_ACTION, envelope);

			        sonuc= envelope.getResponse().toString();
			    }
			    catch (Exception aex)
			    {
			        aex.printStackTrace();
			    }
			}
			catch (Exception e)
			{
				Log.e("Hata-1 Sayım Background", e.toString());
			}
			return null;
		}
	}

	/**
	 * Version query sent as a plain HTTP form POST rather than SOAP: the sql field carries the
	 * query, form-encoded as ISO-8859-9, and the response body is read line by line as UTF-8 into
	 * sonuc. onPostExecute compares each row's VERSION with surum but takes no action on the
	 * result.
	 */
	public class surum_kontrol extends AsyncTask<Void,Void,Void>
	{
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Veriler Alınıyor...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				JSONArray jArr = new JSONArray(sonuc);
				for (int i = 0; i < jArr.length(); i++)
				{
					if (jArr.getJSONObject(i).getString("VERSION").toString().equals(surum.toString()))
					{
					}
				}
				dialog.dismiss();
			}
			catch (Exception hata)
			{
				Log.e("Hata-2 guncelleme", hata.toString());
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			InputStream isr=null;

			try
			{
				String sqlstr = "SELECT *   FROM [[" + system_db.toString() + "]].[dbo].[F_TABLET_VERSION]";
				HttpClient client = new DefaultHttpClient();

				HttpPost htpost = new HttpPost("http://" + server.toString() + "/table.asp");

				List<NameValuePair> parametrelerim = new ArrayList<NameValuePair>(2);

				parametrelerim.add(new BasicNameValuePair("sql", sqlstr.toString()));

				htpost.setEntity(new UrlEncodedFormEntity(parametrelerim, "ISO-8859-9"));
				HttpResponse rsp = client.execute(htpost);
				HttpEntity ent = rsp.getEntity();
				isr = ent.getContent();
			}
			catch (Exception e)
			{
				Log.e("Hata-1 guncelleme", e.toString());
			}

			try
			{
				// If the POST failed, isr is still null and constructing the reader throws; the
				// catch logs it and sonuc stays null.
				BufferedReader reader = new BufferedReader(new InputStreamReader(isr, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String satir = null;
				while ((satir = reader.readLine()) != null)
				{
					sb.append(satir + "\n");
				}
				isr.close();
				sonuc = sb.toString();
			}
			catch (Exception e)
			{
				Log.e("Hata", e.toString());
			}
			return null;
		}
	}
	
	/**
	 * Checks credentials directly on the server: it builds a USR query filtered by the typed name
	 * and password, posts it to table.asp, takes REFERANS, AUTHORITY and AMBARNR from the returned
	 * rows, and continues through getData().
	 */
	public class gorev extends AsyncTask<String, Integer, String>
	{

		private ProgressDialog dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Veriler Yükleniyor....");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result)
		{
			
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... arg0)
		{
			EditText et_kullaniciadi = (EditText) findViewById(R.id.kullaniciadi_et);
			EditText et_sifre = (EditText) findViewById(R.id.sifre_et);
			
			String sonuc = "";
			InputStream inptstrm = null;

			String kullaniciadistr = et_kullaniciadi.getText().toString();
			String sifre = et_sifre.getText().toString();

			// A typed name such as O'Neil is embedded as 'O''Neil', which the SQL parser reads
			// back as the original text.
			try
			{

				// Tek tırnaklar SQL metnine gömülmeden önce çiftlenir
				String sql = "  SELECT * FROM ["+system_db.toString()+"].[dbo].[USR] where NAME = '" + et_kullaniciadi.getText().toString().replace("'", "''")
						+ "' and PASSWORD='" + et_sifre.getText().toString().replace("'", "''") + "'";
				final DefaultHttpClient client = new DefaultHttpClient();

				final HttpPost post = new HttpPost("http://" + server + "/table.asp");

				List<NameValuePair> parametrelerim = new ArrayList<NameValuePair>(2);

				parametrelerim.add(new BasicNameValuePair("sql", sql.toString()));

				post.setEntity(new UrlEncodedFormEntity(parametrelerim, "ISO-8859-9"));
				final HttpResponse resp = client.execute(post);
				final HttpEntity ent = resp.getEntity();
				inptstrm = ent.getContent();

			}
			catch (Exception e)
			{
				Log.e("Bağlantı Hatası-1", e.toString());
			}

			try
			{
				// This reply is decoded as ISO-8859-9, the same charset as the request, unlike
				// surum_kontrol, which decodes its reply as UTF-8.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inptstrm, "iso-8859-9"), 8);
				StringBuilder sb = new StringBuilder();
				String satir = null;
				while ((satir = reader.readLine()) != null)
				{
					sb.append(satir + "\n");
				}
				inptstrm.close();
				sonuc = sb.toString();
			}
			catch (Exception e)
			{
				Log.e("line Hatası", e.toString());
			}

			try
			{
				JSONArray jArr = new JSONArray(sonuc);
				for (int i = 0; i < jArr.length(); i++)
				{
					JSONObject json = jArr.getJSONObject(i);
					// Each row overwrites the three fields, so with several rows the last one
					// wins.
					referans = json.getString("REFERANS");
					yetki=json.getString("AUTHORITY");
					ambarnr=json.getString("AMBARNR");

				}
				// An empty REFERANS shows the failure toast, and a non-empty one hands the session
				// to getData(); when no row came back, referans keeps whatever value it had before
				// this task ran.
				if (referans.equals(""))
				{
					dialog.dismiss();
					Toast.makeText(MainActivity.this, "Giriş  Yapılamadı...", Toast.LENGTH_LONG).show();
				}
				else
				{
					getData();
					
				}

			}
			catch (Exception parametrhatasi)
			{
				Log.e("Parametre Hatası", parametrhatasi.toString());
			}

			return null;
		}
	}

}
