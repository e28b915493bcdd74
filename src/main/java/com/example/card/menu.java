/*
 * Main menu screen: onCreate takes session values from the launching intent, hides module entries
 * whose per-company flag in the local SQLite AYARLAR table is not "1", and wires entries to other
 * screens or to sub-menu dialogs that forward those values as extras. Two report dialogs post SQL
 * text and a token hashed from today's date to a SOAP service. They parse the JSON reply in
 * onPostExecute into shared lists and rebind the adapters that read them. The collection report
 * chains two tasks: the first runs a stored procedure for the chosen account, then starts the
 * second, which fetches rows and computes totals.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity whose fields hold the session and the report state shared by dialogs, adapters and
 * background tasks; these are inner classes, so they read and replace the fields directly.
 */
public class menu extends Activity{
	
	
	/**
	 * Session values copied from intent extras in onCreate and forwarded to later screens.
	 * onCreate calls toString on yetki and firmakodu, so those two extras must be present or it
	 * throws a NullPointerException. The others must be present before any menu action that
	 * forwards them.
	 */
	String kullaniciadi,firmakodu,yetki,server,ambarnr,logo_db,logo_frm_db,onoff,system_db;
	
	/**
	 * Static so that the static modul_* and system_tur helpers can query it. It is reassigned on
	 * every onCreate, and those helpers throw a NullPointerException if called before the first
	 * one.
	 */
	private static veritabani database;
	/**
	 * Rows of the stock report, one map per item with string values under malzeme_kodu,
	 * malzeme_aciklamasi, birim, ambar and miktar. rapor empties it and wcf_ambar_durum_thereed
	 * replaces it. ambar_durum_adapter reads the field on each call, so the replacement shows once
	 * the adapter is set again.
	 */
	ArrayList<HashMap<String,Object>> ambar_durum_array = new ArrayList<HashMap<String,Object>>();
	private ListView extre_item_list;
	private ambar_durum_adapter extre_item;
	/**
	 * NR of the warehouse last chosen in the stock report spinner. It is reset to an empty string
	 * each time that dialog opens and is sent as the warehouse list of the stock query.
	 */
	String ambar_str; 
	
	
	/**
	 * Rows of the collection report with TARIH, V_TARIH, TUR, TUTAR and GUN strings.
	 * wcf_tahsilat_r_thereed_2 replaces the list and tahsilar_r_adapter reads it through this
	 * field.
	 */
	ArrayList<HashMap<String,Object>> tahsilat_r_array = new ArrayList<HashMap<String,Object>>();
	private ListView tahsilat_r_item_list;
	private tahsilar_r_adapter tahsilat_r_item;
	
	/**
	 * Kept as a field because wcf_tahsilat_r_thereed_2 looks up the total, average-day and
	 * average-date views in it after its background call, so tahsilat_r_dialog must have run
	 * first.
	 */
	Dialog tahsilat_dialog;
	
	/**
	 * Reads the extras, sets the visibility of the settings icon and the module entries, then
	 * attaches click handlers. The database must be created before the module checks, because they
	 * use the static connection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_menu);
		
		LinearLayout img_btn = (LinearLayout) findViewById(R.id.linear1);
		LinearLayout sip_btn = (LinearLayout) findViewById(R.id.sip_ln);
		LinearLayout depo_btn = (LinearLayout) findViewById(R.id.depo_ln);
		LinearLayout alim_btn = (LinearLayout) findViewById(R.id.alim_ln);
		LinearLayout rapor_btn = (LinearLayout) findViewById(R.id.rapor_ln_ln);
		LinearLayout satis_btn = (LinearLayout) findViewById(R.id.satis_ln);
		LinearLayout uretim_btn = (LinearLayout) findViewById(R.id.uretim_ln);
		LinearLayout tekik_servis = (LinearLayout) findViewById(R.id.teknik_servis_btn);
		LinearLayout cari_tahsilat_btn = (LinearLayout) findViewById(R.id.cari_tahsilat_ln);
		
		ImageView setting = (ImageView) findViewById(R.id.settings_img);

		
		database = new veritabani(getApplicationContext());
		
		Bundle gelenicerik = getIntent().getExtras();
		kullaniciadi 	= 		gelenicerik.getString("kullaniciadi");
		firmakodu 		= 		gelenicerik.getString("firmakodu");
		yetki 			= 		gelenicerik.getString("yetki");
		server		 	= 		gelenicerik.getString("server");
		ambarnr         =       gelenicerik.getString("ambarnr");
		logo_frm_db 	= 		gelenicerik.getString("logo_frm_db");
		logo_db 		= 		gelenicerik.getString("logo_db");
		onoff 			= 		gelenicerik.getString("onoff");
		system_db       =       gelenicerik.getString("system_db");
		
		// A yetki of "0" hides the settings icon, so that user has nothing to click to reach the
		// settings screen; any other value shows it.
		if(yetki.toString().equals("0")){
			setting.setVisibility(View.GONE);
		}
		else{
			
			setting.setVisibility(View.VISIBLE);
		}
		// Menu entries are shown only for the modules enabled in the settings table
		if(modul_uretim(firmakodu.toString()).equals("1")){
			uretim_btn.setVisibility(View.VISIBLE);
		}
		else{
			uretim_btn.setVisibility(View.GONE);
		}
		
		// Each flag comes from the AYARLAR row for this company, and any value other than "1"
		// hides the entry. With no matching row the helper returns null and the equals call
		// throws, so the row must exist before this screen opens.
		if(modul_cari(firmakodu.toString()).equals("1")){
			img_btn.setVisibility(View.VISIBLE);
		}
		else{
			img_btn.setVisibility(View.GONE);
		}
		if(modul_tahsilat(firmakodu.toString()).equals("1")){
			cari_tahsilat_btn.setVisibility(View.VISIBLE);
		}
		else{
			cari_tahsilat_btn.setVisibility(View.GONE);
		}
		
		if(modul_depo(firmakodu.toString()).equals("1")){
			depo_btn.setVisibility(View.VISIBLE);
		}
		else{
			depo_btn.setVisibility(View.GONE);
		}
		
		if(modul_siparis(firmakodu.toString()).equals("1")){
			sip_btn.setVisibility(View.VISIBLE);
		}
		else{
			sip_btn.setVisibility(View.GONE);
		}
		if(modul_satis(firmakodu.toString()).equals("1")){
			satis_btn.setVisibility(View.VISIBLE);
		}
		else{
			satis_btn.setVisibility(View.GONE);
		}
		if(modul_alim(firmakodu.toString()).equals("1")){
			alim_btn.setVisibility(View.VISIBLE);
		}
		else{
			alim_btn.setVisibility(View.GONE);
		}
		if(modul_rapor(firmakodu.toString()).equals("1")){
			rapor_btn.setVisibility(View.VISIBLE);
		}
		else{
			rapor_btn.setVisibility(View.GONE);
		}
		
		// The technical service entry is not tied to an AYARLAR flag, so it stays as the layout
		// defines it.
		tekik_servis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				teknik_dialog();
			}
		});
		sip_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				siparis_islemleri();
			}
		});
		uretim_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The production order screen gets logo_frm_db under the key frm_db, together with
				// the warehouse number and the connection values.
				Intent git = new Intent(getApplicationContext(),uretim_emirleri.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				icerik.putString("firmakodu", firmakodu.toString());
				icerik.putString("server", server.toString());
				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("frm_db", logo_frm_db.toString());
				icerik.putString("ambarnr", ambarnr.toString());
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});
		depo_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				depo_islemleri();
			}
		});
		alim_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alim_islemleri();
			}
		});
		satis_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				satis_islemleri();
			}
		});
		
		rapor_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rapor();
			}
		});

		img_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// The account card screen receives yetki and the connection values but no
					// warehouse number or company database.
					Intent git = new Intent(getApplicationContext(),cardsj.class);
					Bundle icerik = new Bundle();
					icerik.putString("kullaniciadi", kullaniciadi.toString());
					icerik.putString("firmakodu", firmakodu.toString());
					icerik.putString("system_db", system_db.toString());
					icerik.putString("logo_db", logo_db.toString());
					icerik.putString("yetki", yetki.toString());
					icerik.putString("server", server.toString());
					
					git.putExtras(icerik);
					startActivity(git);
			}
		});
		cari_tahsilat_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends the same extras as the account card entry but opens the collection screen.
				Intent git = new Intent(getApplicationContext(),cardsj_tahsilat.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				icerik.putString("firmakodu", firmakodu.toString());

				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("yetki", yetki.toString());
				icerik.putString("server", server.toString());
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});
		
		
		// durum is passed as the fixed string "0".
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent git = new Intent(getApplicationContext(),ayarlar_menu.class);
				Bundle icerik = new Bundle();
				
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				icerik.putString("firmakodu", firmakodu.toString());
				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("server", server.toString());
				icerik.putString("durum", "0");
				
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});
	}
	
	/**
	 * Sub-menu for sales. Both entries open islemler_class with the same session extras and differ
	 * only in the fis_tipi and modul pair: "8"/"1" for the first entry and "3"/"3" for the return
	 * entry.
	 */
	public void satis_islemleri(){
		Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.satis_giris_dialog);
        dialog.setTitle("Satış İşlemleri");
        
		LinearLayout top_satis_irs = (LinearLayout) dialog.findViewById(R.id.top_satis_btn);
		LinearLayout top_satis_iade_irs = (LinearLayout) dialog.findViewById(R.id.toptan_satis_iade_ln);
        
		top_satis_irs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent git = new Intent(getApplicationContext(),islemler_class.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				icerik.putString("firmakodu", firmakodu.toString());
				icerik.putString("yetki", yetki.toString());
				icerik.putString("server", server.toString());
				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("frm_db", logo_frm_db.toString());
				
				icerik.putString("fis_tipi", "8");
				icerik.putString("modul", "1");
				icerik.putString("ambarnr", ambarnr.toString());
				icerik.putString("onoff", onoff.toString());
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});
		top_satis_iade_irs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent git = new Intent(getApplicationContext(),islemler_class.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				icerik.putString("firmakodu", firmakodu.toString());
				icerik.putString("yetki", yetki.toString());
				icerik.putString("server", server.toString());
				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("frm_db", logo_frm_db.toString());
				icerik.putString("fis_tipi", "3");
				icerik.putString("modul", "3");
				icerik.putString("ambarnr", ambarnr.toString());
				icerik.putString("onoff", onoff.toString());
				
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});
        dialog.show();
	}
	/**
	 * Sub-menu for purchasing, shown in a full-height dialog before its listener is attached; this
	 * works because the listener is looked up at click time. Its entry opens urun_kontrol with
	 * sip_tr "2", onay_tr "1" and fatura "0".
	 */
	public void alim_islemleri(){
		Dialog dialog0 = new Dialog(this);
		Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
        dialog.setContentView(R.layout.alim_giris_dialog);
        dialog.setTitle("Alım İşlemleri");
        dialog.show();
        LinearLayout sip_alim = (LinearLayout) dialog.findViewById(R.id.sip_alim_ln);
        sip_alim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent git = new Intent(getApplicationContext(),urun_kontrol.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				// The company code travels under the key firma_kodu here, not firmakodu as for
				// islemler_class.
				icerik.putString("firma_kodu", firmakodu.toString());
				icerik.putString("yetki", yetki.toString());
				icerik.putString("server", server.toString());
				icerik.putString("sip_tr", "2");
				icerik.putString("onay_tr", "1");
				icerik.putString("fatura", "0");
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});
	}
	/**
	 * Sub-menu for warehouse work. Each entry starts its screen with extras that vary by target,
	 * from just the user and company up to the full session with warehouse number and company
	 * database.
	 */
	public void depo_islemleri(){
		Dialog dialog0 = new Dialog(this);
				Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
	            dialog.setContentView(R.layout.depo_giris_dialog);
	            dialog.setTitle("Depo İşlemleri");
	            dialog.show();
	            
	            LinearLayout depo_kontrol = (LinearLayout) dialog.findViewById(R.id.ambar_kontrol_ln);
	            depo_kontrol.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent git = new Intent(getApplicationContext(),ambar_kontrol.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firmakodu", firmakodu.toString());
						icerik.putString("server", server.toString());
						icerik.putString("system_db", system_db.toString());
						icerik.putString("logo_db", logo_db.toString());
						icerik.putString("frm_db", logo_frm_db.toString());
						
						icerik.putString("ambarnr", ambarnr.toString());
						
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            
	            LinearLayout sayim_btn = (LinearLayout) dialog.findViewById(R.id.sayim_btn);
	            sayim_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent git = new Intent(getApplicationContext(),sayim.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firmakodu", firmakodu.toString());
						icerik.putString("server", server.toString());
						icerik.putString("system_db", system_db.toString());
						icerik.putString("logo_db", logo_db.toString());
						icerik.putString("frm_db", logo_frm_db.toString());
						
						icerik.putString("ambarnr", ambarnr.toString());
						
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            
	            LinearLayout atrans_btn = (LinearLayout) dialog.findViewById(R.id.ambar_transfer_btn);
	            atrans_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The transfer screen gets only the user name and the company code.
						Intent git = new Intent(getApplicationContext(),ambar_transfer.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firmakodu", firmakodu.toString());
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            
	            LinearLayout urun_toplama_btn = (LinearLayout) dialog.findViewById(R.id.urun_toplama_btn);
	            urun_toplama_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Product picking receives fis_tipi "8" and modul "1", the same pair the
						// sales entry sends.
						Intent git = new Intent(getApplicationContext(),urun_toplama.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firmakodu", firmakodu.toString());
						icerik.putString("yetki", yetki.toString());
						icerik.putString("server", server.toString());
						icerik.putString("system_db", system_db.toString());
						icerik.putString("logo_db", logo_db.toString());
						icerik.putString("fis_tipi", "8");
						icerik.putString("modul", "1");
						
						icerik.putString("ambarnr", ambarnr.toString());
						
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            LinearLayout urun_kontrol_irs = (LinearLayout) dialog.findViewById(R.id.urun_kontrol_irs_btn);
	            urun_kontrol_irs.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This entry forwards no company code, only user, yetki, server and the
						// sip_tr, onay_tr and fatura values.
						Intent git = new Intent(getApplicationContext(),urun_kontrol_irs.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("yetki", yetki.toString());
						icerik.putString("server", server.toString());
						icerik.putString("sip_tr", "1");
						icerik.putString("onay_tr", "8");
						icerik.putString("fatura", "0");					
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            
	            LinearLayout urun_kontrol = (LinearLayout) dialog.findViewById(R.id.urun_kontrol_btn);
	            urun_kontrol.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Uses the same target and extras as the invoice entry further down,
						// except fatura, which is "0" here and "1" there.
						Intent git = new Intent(getApplicationContext(),urun_kontrol.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firma_kodu", firmakodu.toString());
						icerik.putString("yetki", yetki.toString());
						icerik.putString("server", server.toString());
						icerik.putString("sip_tr", "1");
						icerik.putString("onay_tr", "8");
						icerik.putString("fatura", "0");
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            LinearLayout mazleme_dogruluk_kontol_ln = (LinearLayout) dialog.findViewById(R.id.urun_dogruluk_ln);
	            mazleme_dogruluk_kontol_ln.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Receives only the user name, and the company code under firma_kodu.
						Intent git = new Intent(getApplicationContext(),urun_dogruluk_kontrol.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firma_kodu", firmakodu.toString());
						
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	            
	            LinearLayout izlenebilirlik = (LinearLayout) dialog.findViewById(R.id.izlenebilirlik_ln);
	            izlenebilirlik.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent git = new Intent(getApplicationContext(),izlenebilirlik.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firma_kodu", firmakodu.toString());
						
						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	           
	            LinearLayout urun_kontrol_fatura = (LinearLayout) dialog.findViewById(R.id.urun_kontrol_fatura_btn);
	            urun_kontrol_fatura.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent git = new Intent(getApplicationContext(),urun_kontrol.class);
						Bundle icerik = new Bundle();
						icerik.putString("kullaniciadi", kullaniciadi.toString());
						icerik.putString("firma_kodu", firmakodu.toString());
						icerik.putString("yetki", yetki.toString());
						icerik.putString("server", server.toString());
						icerik.putString("sip_tr", "1");
						icerik.putString("onay_tr", "8");
						icerik.putString("fatura", "1");						
						git.putExtras(icerik);
						startActivity(git);
					}
				});
	}
	/**
	 * Shows the technical service layout; no listeners are attached to its contents here.
	 */
	public void teknik_dialog(){
		Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.teknik_giris_dialog);
        dialog.setTitle("Teknik Servis İşlemleri");
        dialog.show();
	}
	
	/**
	 * Order sub-menu. Its entry opens islemler_class with modul "2" and fis_tipi "2", plus onoff
	 * and the warehouse number.
	 */
	public void siparis_islemleri(){
		
		Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.siparis_giris_dialog);
        dialog.setTitle("Siparis İşlemleri");
        
		LinearLayout siparis_btn = (LinearLayout) dialog.findViewById(R.id.siparis_btn);

		
		siparis_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent git = new Intent(getApplicationContext(),islemler_class.class);
				Bundle icerik = new Bundle();
				icerik.putString("kullaniciadi", kullaniciadi.toString());
				icerik.putString("firmakodu", firmakodu.toString());
				icerik.putString("yetki", yetki.toString());
				icerik.putString("server", server.toString());
				icerik.putString("system_db", system_db.toString());
				icerik.putString("logo_db", logo_db.toString());
				icerik.putString("frm_db", logo_frm_db.toString());
				icerik.putString("onoff", onoff.toString());
				icerik.putString("ambarnr", ambarnr.toString());
				// system_tur is read from AYARLAR on every click. It must find a SYSTEM value,
				// otherwise its null result makes toString throw.
				if(system_tur().toString().equals("2")){
					icerik.putString("fis_tipi", "2");
				}
				else{
					icerik.putString("fis_tipi", "2");
				}
				
				icerik.putString("modul", "2");
				
				git.putExtras(icerik);
				startActivity(git);
			}
		});

        dialog.show();
	}
	
	/**
	 * Report sub-menu. The stock list is emptied before the dialog shows, so a reopened stock
	 * report does not display rows from an earlier run; removeAll with the list itself as its
	 * argument removes every element.
	 */
	public void rapor(){
		
		Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rapor_giris_dialog);
        dialog.setTitle("Raporlar");
        
		LinearLayout ambar_durum_btn = (LinearLayout) dialog.findViewById(R.id.ambar_rapor_btn);
		LinearLayout tahsilat_btn = (LinearLayout) dialog.findViewById(R.id.tahsilat_btn);
		ambar_durum_array.removeAll(ambar_durum_array);
		ambar_durum_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ambar_durum_rapor();
				
			}
		});
		tahsilat_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tahsilat_r_dialog();
				
			}
		});
        dialog.show();
	}
	static String ambar_nr(String userref){
		String nrstr = null;
		return nrstr;
	}
	/**
	 * Reads one module flag for a company; the eight modul_* helpers follow this same pattern.
	 * FRMCODE is compared with LIKE, so % or _ in the code act as wildcards. The loop keeps the
	 * value of the last matching row, and the result is null when no row matches.
	 */
	static String modul_rapor(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_RAPOR from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_RAPOR")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_alim(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_ALIM from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_ALIM")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_depo(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_DEPO from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_DEPO")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_satis(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_SATIS from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_SATIS")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_siparis(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_SIPARIS from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_SIPARIS")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_uretim(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_URETIM from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_URETIM")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_tahsilat(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_TAHSILAT from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_TAHSILAT")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	static String modul_cari(String frmc){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select MODUL_CARI from AYARLAR WHERE FRMCODE LIKE '"+frmc.toString()+"' " , null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("MODUL_CARI")).toString();
		}
		okunanlaruser1.close();
		return str;
	}
	
	/**
	 * Reads SYSTEM from every AYARLAR row without a company filter. With several rows the last one
	 * read wins, and with none the result is null.
	 */
	static String system_tur(){
		String str = null;
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser1 = db.rawQuery("select * from AYARLAR ", null);
		while (okunanlaruser1.moveToNext()) {
			str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM")).toString();
		}
		return str;
	}
	/**
	 * Builds the collection report dialog. The account field suggests names from CARILER, and
	 * Listele turns the typed name into account codes and starts one request chain per code.
	 */
	public void tahsilat_r_dialog(){
		
		tahsilat_dialog = new Dialog(this);
		tahsilat_dialog.setContentView(R.layout.tahsilat_rapor_dialog);
		tahsilat_dialog.setTitle("Tahsilat Raporu");
        final AutoCompleteTextView cari_adi_atv = (AutoCompleteTextView)tahsilat_dialog.findViewById(R.id.tr_cari_adi_atv);
		Button listele_btn = (Button) tahsilat_dialog.findViewById(R.id.listele_btn);
		
		listele_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SQLiteDatabase db = database.getReadableDatabase();
				// The typed text is used as the LIKE pattern unchanged, with no added wildcards,
				// so it matches names equal to it; SQLite LIKE ignores ASCII case. Each matching
				// CODE starts its own wcf_tahsilat_r_thereed_1, so two accounts with the same name
				// start two chains.
				Cursor okunanlaruser4 = db.rawQuery("select CODE from CARILER where DEFINITION_ like ? " , new String[]{cari_adi_atv.getText().toString()});
				while (okunanlaruser4.moveToNext()) {
					String code = okunanlaruser4.getString(okunanlaruser4.getColumnIndex("CODE")).toString();
					new wcf_tahsilat_r_thereed_1().execute(code);
				}
				
			}
		});
		ArrayList<String> cari_adi_array = new ArrayList<String>();
		cari_adi_array.removeAll(cari_adi_array);
		// ArrayAdapter keeps a reference to the list it is given, so the names added below still
		// appear as suggestions.
		ArrayAdapter<String> adapter  = new ArrayAdapter<String>(this,R.layout.cari_spinner_item,R.id.item, cari_adi_array);
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser4 = db.rawQuery("select DEFINITION_ from CARILER" , null);
		while (okunanlaruser4.moveToNext()) {
			cari_adi_array.add(okunanlaruser4.getString(okunanlaruser4.getColumnIndex("DEFINITION_")).toString());
		}
		okunanlaruser4.close();
		// Suggestions appear after the first typed character.
		cari_adi_atv.setThreshold(1);
		cari_adi_atv.setAdapter(adapter);

		tahsilat_r_item_list = (ListView) tahsilat_dialog.findViewById(R.id.tahsilat_listview);
		tahsilat_r_item_list.setClipToPadding(false);
		// The adapter starts with the current rows. wcf_tahsilat_r_thereed_2 sets it on the list
		// view again after replacing the rows, which makes the view reread them.
		tahsilat_r_item = new tahsilar_r_adapter (getApplicationContext());
		tahsilat_r_item_list.setAdapter(tahsilat_r_item);
		tahsilat_dialog.show();
	}
	
	/**
	 * Builds the stock report dialog. Choosing a workplace fills the warehouse spinner, choosing a
	 * warehouse stores its NR in ambar_str, and Tamam sends that NR, the chosen date and the typed
	 * item text to wcf_ambar_durum_thereed.
	 */
	public void ambar_durum_rapor(){
		Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.ambar_durum_dialog);
        dialog.setTitle("Ambar Durum Raporu");
		ambar_str ="";
		
		Button tamam_btn = (Button) dialog.findViewById(R.id.tamam_bn);
		final Spinner isyeri_sp = (Spinner) dialog.findViewById(R.id.isyeri_sp);
		final Spinner ambar_sp = (Spinner) dialog.findViewById(R.id.ambar_sp);
		final DatePicker _tar = (DatePicker)dialog.findViewById(R.id.datePicker1);
		final AutoCompleteTextView aet = (AutoCompleteTextView)dialog.findViewById(R.id.autoCompleteTextView1);
		
		tamam_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Calendar cal1  = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar months, so the values pass
				// straight through. The date is then formatted month first, as MM-dd-yyyy, for the
				// SQL comparison.
				cal1.set(_tar.getYear(),
				_tar.getMonth(),
				_tar.getDayOfMonth());
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
				String tar =sdf.format(cal1.getTime());
				
				
				// Parameter order matters: the warehouse NR list, then the cutoff date, then the
				// name fragment, which the query wraps in % wildcards.
				new wcf_ambar_durum_thereed().execute(ambar_str.toString(),tar.toString(),aet.getText().toString());
			}
		});
		
		ambar_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SQLiteDatabase db = database.getReadableDatabase();
				// Warehouse names are matched by LIKE against the displayed text; if more than one
				// row matches, the NR of the last one is kept.
				Cursor okunanlaruser1 = db.rawQuery("select * from AMBARLAR WHERE AMBAR LIKE ?", new String[]{ambar_sp.getSelectedItem().toString()});
				while (okunanlaruser1.moveToNext()) {
					ambar_str= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("NR")).toString();
				}
				okunanlaruser1.close();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		ArrayList<String> urun_adi_array = new ArrayList<String>();
		urun_adi_array.removeAll(urun_adi_array);
		// Item names from STOKLAR feed the autocomplete that narrows the report by name.
		ArrayAdapter<String> adapter  = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, urun_adi_array);
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor okunanlaruser4 = db.rawQuery("select NAME from STOKLAR" , null);
		while (okunanlaruser4.moveToNext()) {
			urun_adi_array.add(okunanlaruser4.getString(okunanlaruser4.getColumnIndex("NAME")).toString());
		}
		okunanlaruser4.close();
		aet.setThreshold(1);
		aet.setAdapter(adapter);
		
		
		ArrayList<String> isyeri_array = new ArrayList<String>();
		isyeri_array.removeAll(isyeri_array);
		ArrayAdapter<String> depoadp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, isyeri_array);
		// Workplace names fill the first spinner; its adapter shares this list, so the rows added
		// here are shown.
		Cursor okunanlaruser1 = db.rawQuery("select * from ISYERI", null);
		while (okunanlaruser1.moveToNext()) {
			isyeri_array.add(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("NAME")).toString());
		}
		okunanlaruser1.close();
		
		isyeri_sp.setAdapter(depoadp);
		
		isyeri_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A fresh list and adapter are built on each workplace choice, so the warehouse
				// spinner lists only the warehouses of that workplace.
				ArrayList<String> ambar_array = new ArrayList<String>();
				ambar_array.removeAll(ambar_array);
				ArrayAdapter<String> depoadp = new ArrayAdapter<String>(menu.this, android.R.layout.simple_list_item_1, ambar_array);
				// Stays empty when no workplace name matches. The warehouse query then uses an
				// empty LIKE pattern, which matches only empty DIVISNR values.
				String is_kod = "";
				SQLiteDatabase db = database.getReadableDatabase();
				Cursor okunanlaruser1 = db.rawQuery("select * from ISYERI WHERE NAME LIKE ?", new String[]{isyeri_sp.getSelectedItem().toString()});
				while (okunanlaruser1.moveToNext()) {
					is_kod= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("NR")).toString();
				}
				okunanlaruser1.close();
				
				Cursor okunanlaruser2 = db.rawQuery("select * from AMBARLAR WHERE DIVISNR LIKE ?", new String[]{is_kod.toString()});
				while (okunanlaruser2.moveToNext()) {
					ambar_array.add(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("AMBAR")).toString());
				}
				okunanlaruser2.close();
				
				ambar_sp.setAdapter(depoadp);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// The result list reads ambar_durum_array through its adapter; the background task sets
		// the adapter again after it replaces the rows.
		extre_item_list = (ListView) dialog.findViewById(R.id.extre_dialog_listview);
		extre_item_list.setClipToPadding(false);
		extre_item = new ambar_durum_adapter(getApplicationContext());
		extre_item_list.setAdapter(extre_item);
        dialog.show();
	}
	/**
	 * Adapter for the collection report. It reads tahsilat_r_array at call time, so it follows the
	 * field when a task swaps in a new list.
	 */
	class tahsilar_r_adapter extends BaseAdapter{
		
		private Context mContext;
		double bakiye_ =0.0;
		public tahsilar_r_adapter(Context context) {
			mContext =context;
		}
		
		@Override
		public int getCount() {
			return tahsilat_r_array.size();
		}

		@Override
		public Object getItem(int position) {
			return tahsilat_r_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Reuses the row view the list hands in when there is one, and inflates a new one
				// otherwise.
				if(convertView==null)
					convertView = inflater.inflate(R.layout.tahsilar_r_list_item, null);
				
				TextView tarih_tv = (TextView)convertView.findViewById(R.id.tarih_r_tv);
				TextView v_tarih_tv = (TextView)convertView.findViewById(R.id.v_tarih_tv);
				TextView tur_tv = (TextView)convertView.findViewById(R.id.tur_tv);
				TextView tutar_tv = (TextView)convertView.findViewById(R.id.tutar_r_tv);
				TextView gun_tv = (TextView)convertView.findViewById(R.id.gun_tv );
				
				LinearLayout gun_ln = (LinearLayout) convertView.findViewById(R.id.gun_ln);
				// Overdue entries (negative day count) are highlighted in red
				if(Double.valueOf(tahsilat_r_array.get(position).get("GUN").toString())<0.0){
					gun_ln.setBackgroundColor(Color.parseColor("#F39A91"));
				}
				else{
					// Day counts of zero or more, such as 0 or 12, get the green background.
					gun_ln.setBackgroundColor(Color.parseColor("#6FBC6E"));
				}
				// Groups thousands and keeps two decimals, so a TUTAR of 1234.5 shows as 1,234.50
				// with the default locale's symbols.
				DecimalFormat fiyat_format1 = new DecimalFormat("#,###,##0.00");
				
				tarih_tv.setText(tahsilat_r_array.get(position).get("TARIH").toString());
				v_tarih_tv.setText(tahsilat_r_array.get(position).get("V_TARIH").toString());
				tur_tv.setText(tahsilat_r_array.get(position).get("TUR").toString());
				tutar_tv.setText(fiyat_format1.format(Double.valueOf(tahsilat_r_array.get(position).get("TUTAR").toString())));
				gun_tv.setText(tahsilat_r_array.get(position).get("GUN").toString());
			}catch(Exception ex){}
			// A missing key or an unparsable number ends filling in the catch above, and the view
			// is returned with whatever was set before the failure.
			return convertView;
		}
		
    }

	/**
	 * Second step of the collection report, started without parameters by wcf_tahsilat_r_thereed_1
	 * once its call returns. It selects the rows of FT_BORCKAPATMA joined to the company's account
	 * cards and turns the JSON reply into list rows. It then shows the total amount, the
	 * amount-weighted average day count and the date that many days from today.
	 */
	public class wcf_tahsilat_r_thereed_2 extends AsyncTask<String,Void,Void>{
		String sonuc;
		/**
		 * Built with the activity as its context, which a ProgressDialog needs in order to be
		 * shown.
		 */
		private ProgressDialog dialog = new ProgressDialog(menu.this);
		@Override
		protected void onPostExecute(Void result) {
			try{
				// A fresh list replaces the field before parsing, so if a row fails below, the
				// adapter reads the new, partly filled list.
				tahsilat_r_array = new ArrayList<HashMap<String,Object>>();
				
				JSONArray jArr = new JSONArray(sonuc);
				
				
				
				Double b_toplam = 0.0;
				Double tcg_toplam = 0.0;
				for (int j = 0; j < jArr.length(); j++) {
					JSONObject cson = jArr.getJSONObject(j);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("TARIH", (String) cson.getString("TARIH"));
					map.put("V_TARIH", (String) cson.getString("V_TARIH"));
					// TUR shows the account name from the CARI column.
					map.put("TUR", (String) cson.getString("CARI"));
					map.put("TUTAR", (String) cson.getString("TUTAR"));
					
					map.put("GUN", (String) cson.getString("GUN"));
					
					double tt = Double.valueOf(cson.getString("TUTAR").toString());
					double gg = Double.valueOf(cson.getString("GUN").toString());
					// Weighted sum for the average: rows of 100 at GUN 10 and 300 at GUN -2 give
					// tcg_toplam 1000 - 600 = 400 and b_toplam 400, so the average below is 1 day.
					double tgc =tt*gg;
					tcg_toplam = tcg_toplam +tgc;
					b_toplam = b_toplam+tt;
					
					tahsilat_r_array.add(map);

				}
				// Setting the same adapter again makes the list view reread tahsilat_r_array.
				tahsilat_r_item_list.setAdapter(tahsilat_r_item);
				
				TextView b_toplam_tv = (TextView)tahsilat_dialog.findViewById(R.id.b_toplam_tv);
				TextView ort_gun_tv = (TextView)tahsilat_dialog.findViewById(R.id.ort_gun_tv);
				TextView ort_tarih = (TextView)tahsilat_dialog.findViewById(R.id.ort_tarih_tv);
				DecimalFormat fiyat_format1 = new DecimalFormat("#,###,##0.00");
				
				b_toplam_tv.setText(fiyat_format1.format(b_toplam).toString());
				DecimalFormat fiyat_format2 = new DecimalFormat("##0");
				
				// Amount-weighted average number of days
				ort_gun_tv.setText(fiyat_format2.format(tcg_toplam/b_toplam));
				// DecimalFormat rounds half-even, so 2.5 becomes 2 and 3.5 becomes 4, and the text
				// is parsed back to an int for the date shift. If b_toplam is zero, the division
				// gives NaN or infinity, parsing throws, and the catch leaves the average date
				// unset.
				int ort_gunint = Integer.valueOf(fiyat_format2.format(tcg_toplam/b_toplam));
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				// Adds the average day count to the current device date; a negative average moves
				// the date back.
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE,
				ort_gunint);
				Date resultdate = new Date(c.getTimeInMillis());
				ort_tarih.setText(sdf.format(resultdate));
				
				
			}catch(Exception exc){
				Log.e("Hata-2 Cari Card",exc.toString());
			}
				// Runs whether or not parsing succeeded, so the progress dialog is removed after a
				// failed reply too.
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
		protected Void doInBackground(String... params) {
			try{
							
				
				// GUN is the DATEDIFF in days from the server's current date to DATE_, so due
				// dates in the past give negative values. TUTAR is rounded to two decimals on the
				// server, and the database name and company code are spliced into the object
				// names.
				String sqlstr = "SELECT V_TARIH=P.DATE_, TARIH=P.PROCDATE , [Cari Kodu]=CLCARD.CODE, [CARI]=CLCARD.DEFINITION_, TUTAR = ROUND(P.IDTOTAL,2),  GUN=DATEDIFF(D,getdate(),P.DATE_) FROM ["+logo_db+"].[dbo].FT_BORCKAPATMA P LEFT OUTER JOIN ["+logo_db+"].[dbo].LG_"+firmakodu.toString()+"_CLCARD CLCARD ON CLCARD.LOGICALREF=P.CLIENTREF";
				
				final String URL = "http://"+server.toString()+"/LogoTransferService/service";
				
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	    	    Calendar c = Calendar.getInstance();
	    	 
			// The token input is today's local date as dd.MM.yyyy, so the token changes at the
			// device's midnight.
			String s = dateFormat.format(c.getTime());
	    	 
			// Index i of this table is the hex digit for the value i; it turns each digest nibble
			// into a character.
			final char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
	    	 
				// The service token is the upper-case hex MD5 of today's date
				try {
					MessageDigest digest = MessageDigest
							.getInstance("MD5");
					digest.update(s.getBytes());

					byte[] messageDigest = digest.digest();

					// MD5 yields 16 bytes, so the token has 32 characters. Each byte is masked to
					// 0..255 and split into its high and then its low nibble, so 0xAB becomes 'A'
					// then 'B'.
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
					// If MD5 were unavailable, the token would stay an empty string and the call
					// would still be made.
					e.printStackTrace();
				}

			// Both values go as string properties of a GetSqlDataJson request: crypto carries the
			// token and sqlquery carries the SQL text.
			PropertyInfo parametrecrypto = new PropertyInfo();
			parametrecrypto.name = "crypto";
			parametrecrypto.setValue(crypto.toString());
			parametrecrypto.type = PropertyInfo.STRING_CLASS;
	     	
			PropertyInfo parametreinvoicelist = new PropertyInfo();
			parametreinvoicelist.name = "sqlquery";
			parametreinvoicelist.setValue(sqlstr.toString());
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
	     	
			SoapObject request = new SoapObject("http://LogoTransferService",
					"GetSqlDataJson");
			request.addProperty(parametrecrypto);
			request.addProperty(parametreinvoicelist);
			
	     	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.bodyOut = request;
			// dotNet makes ksoap2 write the envelope in the form a .NET-style service expects; the
			// SOAP action passed to call must match the operation.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			// With debug on, ksoap2 keeps the raw request and response text on the transport
			// object.
			androidHttpTransport.debug = true;
			try {
				androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
				 // On any transport or SOAP failure sonuc stays null, so onPostExecute fails in
				 // the JSONArray constructor and logs the error.
				 sonuc = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}catch(Exception ex){
				Log.e("Hata-1 Cari Card",ex.toString());
			}
			
			return null;
		}
		
    	
    }
	/**
	 * First step of the collection report. It runs the company's BORCKAPATMA stored procedure with
	 * the account code in params[0], and when the call returns, with or without an error, it
	 * starts wcf_tahsilat_r_thereed_2.
	 */
	public class wcf_tahsilat_r_thereed_1 extends AsyncTask<String,Void,Void>{
		String sonuc;
		private ProgressDialog dialog = new ProgressDialog(menu.this);

		@Override
		protected void onPostExecute(Void result) {
			try{
				// The second task is started from onPostExecute on the UI thread; its own progress
				// dialog shows as this one is dismissed just after.
				new wcf_tahsilat_r_thereed_2().execute();
			}catch(Exception exc){
				Log.e("Hata-2 Cari Card",exc.toString());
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
		protected Void doInBackground(String... params) {
			try{
				
				
				// Single quotes in the code are doubled so it stays inside the T-SQL string
				// literal; a code A'B is sent as 'A''B'.
				String sqlstr = "EXEC ["+logo_db+"].[dbo].FP_"+firmakodu.toString()+"_BORCKAPATMA  '"+params[0].replace("'", "''")+"'";
				
				final String URL = "http://"+server.toString()+"/LogoTransferService/service";
				
				DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	    	    Calendar c = Calendar.getInstance();
	    	 
			String s = dateFormat.format(c.getTime());
	    	 
			final char[] hexArray = "0123456789ABCDEF".toCharArray();
			String crypto = "";
	    	 
				try {
					MessageDigest digest = MessageDigest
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
			parametreinvoicelist.setValue(sqlstr.toString());
			parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
	     	
			SoapObject request = new SoapObject("http://LogoTransferService",
					"GetSqlDataJson");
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
			}catch(Exception ex){
				Log.e("Hata-1 Cari Card",ex.toString());
			}
			
			return null;
		}
		
    	
    }
	/**
	 * Adapter for the stock report rows. It reads ambar_durum_array at call time.
	 */
	class ambar_durum_adapter extends BaseAdapter{
		
		private Context mContext;
		double bakiye_ =0.0;
		public ambar_durum_adapter(Context context) {
			mContext =context;
		}
		@Override
		public int getCount() {
			return ambar_durum_array.size();
		}

		@Override
		public Object getItem(int position) {
			return ambar_durum_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if(convertView==null)
					convertView = inflater.inflate(R.layout.ambar_list_item, null);
				
				TextView mal_kod_tv = (TextView)convertView.findViewById(R.id.mal_kod_tv);
				TextView mal_adi_tv = (TextView)convertView.findViewById(R.id.mal_adi_tv);
				TextView mal_ambar_tv = (TextView)convertView.findViewById(R.id.mal_ambar_tv);
				TextView mal_birim_tv = (TextView)convertView.findViewById(R.id.mal_birim_tv );
				TextView miktar_tv = (TextView)convertView.findViewById(R.id.miktar_tv );
								
				// Values are shown as the JSON strings, so miktar keeps whatever number format the
				// server returned.
				mal_kod_tv.setText(ambar_durum_array.get(position).get("malzeme_kodu").toString());
				mal_adi_tv.setText(ambar_durum_array.get(position).get("malzeme_aciklamasi").toString());
				mal_ambar_tv.setText(ambar_durum_array.get(position).get("ambar").toString());
				mal_birim_tv.setText(ambar_durum_array.get(position).get("birim").toString());
				miktar_tv.setText(ambar_durum_array.get(position).get("miktar").toString());	
			}catch(Exception ex){}
			return convertView;
		}
	}
	/**
	 * Fetches the stock report. params[0] is the warehouse NR list, params[1] the MM-dd-yyyy
	 * cutoff date and params[2] the item name fragment. onPostExecute replaces ambar_durum_array
	 * with one map per JSON row and rebinds the list.
	 */
	public class wcf_ambar_durum_thereed extends AsyncTask<String,Void,Void>{
		
			private ProgressDialog dialog = new ProgressDialog(menu.this);
			String sonuc;
			public wcf_ambar_durum_thereed(){
			}
			@Override
			protected void onPostExecute(Void result) {
				try{
					// Swapping in a new list before parsing means rows from the previous run are
					// not kept.
					ambar_durum_array = new ArrayList<HashMap<String,Object>>();
					
					JSONArray jArr = new JSONArray(sonuc);
					for (int j = 0; j < jArr.length(); j++) {
						JSONObject cson = jArr.getJSONObject(j);
						HashMap<String, Object> map = new HashMap<String, Object>();						
						map.put("malzeme_kodu", (String) cson.getString("malzeme_kodu"));
						map.put("malzeme_aciklamasi", (String) cson.getString("malzeme_aciklamasi"));
						map.put("birim", (String) cson.getString("birim"));
						map.put("ambar", (String) cson.getString("ambar"));
						map.put("miktar", (String) cson.getString("miktar"));
	
						ambar_durum_array.add(map);

					}
					// Rebinding the adapter makes the list reread the new field value.
					extre_item_list.setAdapter(extre_item);

				}catch(Exception exc){
					Log.e("Hata-2 Cari Card",exc.toString());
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
			protected Void doInBackground(String... params) {
				try{
				
					// Sums on-hand quantity per item, main unit and warehouse up to the cutoff
					// date, leaving out INVENNO -1 and zero totals; the warehouse name comes from
					// a subquery on L_CAPIWHOUSE for this firm. params[0] goes into IN(...)
					// unquoted, so it must be a comma-separated list of numbers such as 1 or 1,2.
					// params[2] has its quotes doubled and is wrapped in % for a contains match.
					String sqlstr = "SELECT \t[malzeme_kodu]=ITEMS.CODE, \t[malzeme_aciklamasi]=ITEMS.NAME, birim=U.CODE, \tambar=(SELECT NAME FROM ["+logo_db+"].[dbo].L_CAPIWHOUSE WHERE FIRMNR="+firmakodu.toString()+" AND NR=INVENNO), miktar=SUM(STINVTOT.ONHAND)  \tFROM ["+logo_db+"].[dbo].LV_"+firmakodu.toString()+"_01_STINVTOT STINVTOT,["+logo_db+"].[dbo].LG_"+firmakodu.toString()+"_ITEMS ITEMS,["+logo_db+"].[dbo].LG_"+firmakodu.toString()+"_UNITSETL U WHERE ITEMS.LOGICALREF=STINVTOT.STOCKREF AND U.UNITSETREF =ITEMS.UNITSETREF AND U.MAINUNIT =1 AND INVENNO<>-1 AND INVENNO IN("+params[0]+") AND STINVTOT.DATE_<='"+params[1]+"' and ITEMS.NAME LIKE '%"+params[2].replace("'", "''")+"%' \tGROUP BY ITEMS.CODE,ITEMS.NAME,U.CODE,INVENNO having  SUM(STINVTOT.ONHAND)<>0 ";
				
					
					final String URL = "http://"+server.toString()+"/LogoTransferService/service";
					
					DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		    	    Calendar c = Calendar.getInstance();
		    	 
				String s = dateFormat.format(c.getTime());
		    	 
				final char[] hexArray = "0123456789ABCDEF".toCharArray();
				String crypto = "";
		    	 
					try {
						MessageDigest digest = MessageDigest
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
				parametreinvoicelist.setValue(sqlstr.toString());
				parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
		     	
				SoapObject request = new SoapObject("http://LogoTransferService",
						"GetSqlDataJson");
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
					 // Uses the same token and SOAP call as the collection tasks. A null sonuc
					 // after a failure makes onPostExecute log the parse error, leaving the row
					 // field as a new empty list.
					 sonuc = envelope.getResponse().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}catch(Exception ex){
					Log.e("Hata-1 Cari Card",ex.toString());
				}
				
				return null;
			}
			
	    	
	    }
}
