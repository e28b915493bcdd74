package com.example.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings menu screen for transfer history, count transfer, database refresh and order sending.
 * The static helpers read through the shared v22 or v23 handles, so those must be assigned before
 * any helper is called.
 */
public class ayarlar_menu extends Activity {
	private static veritabani v23;
	private static veritabani v22;
	private veritabani v1;
	Dialog _dialog;
	private vt_guncelle_adapter vt_guncelle_item;
	private ListView vt_guncelle_listview;
	String firmakodu;
    ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<HashMap<String, Object>>();
	
	
	String kullaniciref;
	/**
	 * Returns KDV_DH from the last USER row whose REFERANS matches, or null when none does. LIKE
	 * treats % and _ in userref as wildcards.
	 */
	static String kdv_durum(String userref) {
  		 String kdv_dh  =null ;
  		 SQLiteDatabase db = v22.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM  USER WHERE REFERANS like ? ", new String[] { userref.toString() });
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				kdv_dh  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("KDV_DH")).toString();
				}
			return kdv_dh;
	}
	/**
	 * Same lookup as kdv_durum, returning the ID column; null when no row matches.
	 */
	static String user_id(String userref) {
		String salesmancode  =null ;
		 SQLiteDatabase db = v22.getReadableDatabase();
 		 Cursor okunanlaruser1 = db.rawQuery("select * from USER where REFERANS like ? ", new String[] { userref.toString() });
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ID")).toString();
			}
			return salesmancode;
	}
	/**
	 * Returns SALESMANCODE of the last matching USER row, or null. The caller in
	 * siparis_logo_gonder dereferences the result, so the user row must exist.
	 */
	static String satici_kodu(String userref) {
		   String salesmancode  =null ;
		  String[] sutunlaruser1  = {"NAME", "PASSWORD", "REFERANS", "AUTHORITY", "AMBARNR", "SALESMANCODE","ISYERI","SON_ALIS","ISYERI_NR","KDV_DH","FRM_KOD"};
  		 SQLiteDatabase db = v22.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.query("USER", sutunlaruser1, "REFERANS like ?  " , new String[] { userref.toString() }, null, null, null, null);
  		while (okunanlaruser1.moveToNext()) 
		    {
				salesmancode = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SALESMANCODE")).toString();
			}
			return salesmancode;
	} 
	private aktarilan_baslik_adapter aktar_baslik_item;
	    ArrayList<HashMap<String, Object>> logo_aktar_ust_array = new ArrayList<HashMap<String,Object >>();
		private ListView aktar_baslik_list;
		ArrayList<String> ust_array = new ArrayList<String>();
		ArrayList<String> satir_array = new ArrayList<String>();
		Dialog aktarilan_baslik_dialog;
		ArrayList<HashMap<String, Object>> aktar_baslik = new ArrayList<HashMap<String,Object >>();
		ArrayList<String> status_array_number = new ArrayList<String>();
		
	/**
	 * Reads CARD1WHERE from the last AYARLAR row; null when the table is empty.
	 */
	static String cari_kosul() {
		 String carikosul =null ;
		 Cursor okunanlar=null;
		 SQLiteDatabase db = v22.getReadableDatabase();
		 okunanlar =db.rawQuery("SELECT * FROM   AYARLAR ", null);
		
	   		while(okunanlar.moveToNext()) 
	 		    {
	   			carikosul = okunanlar.getString(okunanlar.getColumnIndex("CARD1WHERE")).toString();
	 		    }
	   		
			return   carikosul;  
	   }   
	
	/**
	 * Builds the history list from UST_BILGISI and shows it in a dialog. Rows added before an
	 * exception are kept, and the dialog opens either way.
	 */
	public void aktarilan_baslik() {
		  aktarilan_baslik_dialog = new Dialog(this);
		  aktarilan_baslik_dialog.setContentView(R.layout.aktarma_bilgi);
		  aktarilan_baslik_dialog.setTitle("Geçmiş Bilgileri");
		  
		  try { 
			  aktar_baslik = new ArrayList<HashMap<String, Object>>();
	    		  SQLiteDatabase db = v23.getReadableDatabase();
			    	Cursor okunanlarust = db.rawQuery("select * from UST_BILGISI ", null);
			    	
			    	while (okunanlarust.moveToNext()) {
			    		
			    		HashMap<String, Object> map = new HashMap<String, Object>();
			    		   map.put("NUMBER",okunanlarust.getString(okunanlarust.getColumnIndex("FISNO")).toString());
						   map.put("MASTER_CODE",okunanlarust.getString(okunanlarust.getColumnIndex("FIRMACODE")).toString());
						   map.put("NAME", cari_adi(okunanlarust.getString(okunanlarust.getColumnIndex("FIRMACODE")).toString()).toString());
						   map.put("TARIH",okunanlarust.getString(okunanlarust.getColumnIndex("FISTARIHI")).toString());
						   map.put("ID",okunanlarust.getString(okunanlarust.getColumnIndex("ID")).toString());
						   
						   // Only DURUM values 1, 0 and -1 get a label. Any other value leaves
						   // AKTARBILGI and DURUM unset in the map.
						   if(okunanlarust.getString(okunanlarust.getColumnIndex("DURUM")).toString().equals("1")) {
							   map.put("AKTARBILGI","Aktarıldı");
							   map.put("DURUM","1");
						   }
			             else if(okunanlarust.getString(okunanlarust.getColumnIndex("DURUM")).toString().equals("0")) {
			            	 map.put("AKTARBILGI","Bekliyor");
			            	 map.put("DURUM","0");
						   }
						 else if(okunanlarust.getString(okunanlarust.getColumnIndex("DURUM")).toString().equals("-1")) {
							 map.put("AKTARBILGI","Aktarılmadı");
							 map.put("DURUM","-1");
						   }
			    	     aktar_baslik.add(map);

			            	  
			    	}
		  }
			 catch (Exception e) {
			  Log.e("Hata-2 Cari Card", e.toString());
		  }
	
		
		  
		  
		  
		  aktar_baslik_list      = (ListView) aktarilan_baslik_dialog.findViewById(R.id.aktar_baslik_listview);
		  aktar_baslik_list.setClipToPadding(false);
		  
		  aktar_baslik_item = new aktarilan_baslik_adapter(this.getApplicationContext());
		  aktar_baslik_list.setAdapter( aktar_baslik_item);
		  
		  
		  aktarilan_baslik_dialog.show();
	  }
	
	  Dialog sayim_dialog_;
	  /**
	   * Shows counts of untransferred (STATUS 0) and transferred (STATUS 1) SAYIM rows, with a
	   * button that starts the count transfer.
	   */
	  public void sayim_aktar_dialog() {
		  sayim_dialog_ = new Dialog(this);
		  sayim_dialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  sayim_dialog_.setContentView(R.layout.sayim_aktar_dialog);
		  LinearLayout aktar_btn       = (LinearLayout) sayim_dialog_.findViewById(R.id.sayim_aktar_btn);
		  LinearLayout cikis_btn      = (LinearLayout) sayim_dialog_.findViewById(R.id.sayim_aktar_iptal_btn);
		  
		  
		  TextView aktarilmayan_tv      = (TextView) sayim_dialog_.findViewById(R.id.sayim_aktarilmayan_tv);
		  TextView aktarilan_tv      = (TextView) sayim_dialog_.findViewById(R.id.sayim_aktarilan_tv);
		  cikis_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sayim_dialog_.dismiss(); 
					
				}
			});
      SQLiteDatabase db = v1.getReadableDatabase();
      
		 // count(*) always yields exactly one row, so each loop sets its text once, to "0" when
		 // nothing matches.
		 Cursor okunanlarsayim = db.rawQuery("select count(*) as COUNT from SAYIM  where STATUS like '0' ", null);
			while (okunanlarsayim.moveToNext()) 
		    {
				aktarilmayan_tv.setText(okunanlarsayim.getString(okunanlarsayim.getColumnIndex("COUNT")).toString());
			    }
			Cursor okunanlarsayim1 = db.rawQuery("select count(*) as COUNT from SAYIM  where STATUS like '1' ", null);
			while (okunanlarsayim1.moveToNext()) 
		    {
				aktarilan_tv.setText(okunanlarsayim1.getString(okunanlarsayim1.getColumnIndex("COUNT")).toString());
			    }
			
			
			
			
			
		  aktar_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// v22 is reassigned before the task starts, because the static helpers it may
					// call read v22.
					v22 = new veritabani(ayarlar_menu.this);
					new sayim_aktar().execute();									
				}
			});
		  sayim_dialog_.show();
		  
	}
	   
	   /**
	    * Any value other than "1", including an empty AYARLAR table, maps to "0".
	    */
	   static String FIYAT_TABLO_KONTROL() {
  		 String fyt_tablo="";
  		 SQLiteDatabase db = v22.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.rawQuery("SELECT FIYAT_TABLO_KONTROL FROM AYARLAR ", null);
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				fyt_tablo  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FIYAT_TABLO_KONTROL")).toString();
				}
			if(fyt_tablo.toString().toString().equals("1")) {
				return "1";
			}
			else {
				return "0";
			}
			
	}
	
	   
	   
	   
	   
	   /**
	    * Unlike the REFERANS lookups above, this one matches USER.ID and uses v23.
	    */
	   static String ambar_nr(String userref) {
  		 String amb_nr  =null ;
  		 SQLiteDatabase db = v23.getReadableDatabase();
  		 Cursor okunanlaruser1 = db.rawQuery("select AMBARNR from USER where  ID like ? ", new String[] { userref.toString() });
  		 
			while (okunanlaruser1.moveToNext()) 
		    {
				amb_nr  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("AMBARNR")).toString();
				}
			return amb_nr;
	}
	
	
	
	
	/**
	 * Database refresh dialog. "All" clears the company list first and passes an empty string to
	 * Cariler_select. The date option passes the picked date and keeps the list.
	 */
	public void vt_guncelle_dialog() {
		_dialog = new Dialog(this);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.vt_guncelle_dialog);
		RadioButton g_tum_radio      = (RadioButton) _dialog.findViewById(R.id.gncl_tum_radio);
		RadioButton g_tar_radio      = (RadioButton) _dialog.findViewById(R.id.gncl_tar_radio);
		LinearLayout tar_filt      = (LinearLayout) _dialog.findViewById(R.id.date_flt);
		DatePicker date_      = (DatePicker) _dialog.findViewById(R.id.datePicker1);
		Button tamma      = (Button) _dialog.findViewById(R.id.tamam_btn);

		CheckBox box      = (CheckBox) _dialog.findViewById(R.id.stok_birim_kontrol);

		
		vt_guncelle_listview = (ListView) _dialog.findViewById(R.id.vt_frm_list);
		vt_guncelle_listview.setClipToPadding(false);
		
		
		vt_guncelle_item = new vt_guncelle_adapter(this.getApplicationContext());
		vt_guncelle_listview.setAdapter( vt_guncelle_item);
		  
		// Loading errors are swallowed so the dialog still opens with whatever the list holds.
		try {
			vt_firmgetir();
	      }
		catch (Exception e) { 
			
		}
		// Sets the initial visibility of the date filter from the radio state. The listeners only
		// handle later changes.
		if(g_tum_radio.isChecked()) {
			tar_filt.setVisibility(View.GONE);
		}
		else {
			tar_filt.setVisibility(View.VISIBLE);
		}
		
		
		g_tum_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					tar_filt.setVisibility(View.GONE);
				}
			}
		});
		
		g_tar_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					tar_filt.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		tamma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar cal1 = Calendar.getInstance();
	     		    // DatePicker and Calendar both count months from 0, so they pass straight
	     		    // through. Month 2, day 5 formats as "03.05.yyyy" under MM.dd.yyyy.
	     		    cal1.set(date_.getYear(), date_.getMonth(), date_.getDayOfMonth());
	     		   SimpleDateFormat sdfs = new SimpleDateFormat("MM.dd.yyyy");
	     		  String tarih_1 = sdfs.format(cal1.getTime());
				  if(g_tum_radio.isChecked()) {
					  if(vt_frm_array.size()>0) {
						  silme();
					  }
					 
					  v22 = new veritabani(ayarlar_menu.this);
					  new Cariler_select().execute("");						
				  }
				  else if(g_tar_radio.isChecked()) {
					  
					  new Cariler_select().execute(tarih_1.toString());	
					  
					  
				  }
				
			}
		});
		
		_dialog.show();
		
	}
	
	/**
	 * Serialises pending order headers and lines to JSON strings, then sends them with
	 * wcf_siparis_aktar. The static helpers used here read v22, so it is set first.
	 */
	private void siparis_logo_gonder() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		SQLiteDatabase db = v1.getReadableDatabase();
		v22 = new veritabani(this);
		// removeAll on the list itself empties it.
		ust_array.removeAll(ust_array);
		satir_array.removeAll(satir_array);
		// AND binds tighter than OR in SQL. This selects DURUM=0 rows of any MODUL, plus DURUM=-1
		// rows with MODUL=2. The line query follows the same rule.
		Cursor okunanlar_ust = db.rawQuery("SELECT * FROM UST_BILGISI WHERE DURUM=0 OR DURUM=-1 and MODUL=2 ",null);
		Cursor okunanlar_satir = db.rawQuery("SELECT * FROM SATIR_BILGISI WHERE DURUM=0 OR DURUM=-1 and MODUL=2 ",null);
		logo_aktar_ust_array = new ArrayList<HashMap<String, Object>>();
		String mod_ ="";
		status_array_number.removeAll(status_array_number);
		
		
		 while (okunanlar_ust.moveToNext()) 
		    {
			 HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
			    JSONObject arr1    = new JSONObject();
    			try {
    				// status_array_number gets header IDs in the same order as ust_array, so index
    				// i in one matches index i in the other.
    				status_array_number.add(okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());
    				 arr1.put("NUMBER",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISNO")).toString());
		   				arr1.put("DATE",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTARIHI")).toString());
		   				arr1.put("SOURCE_WH",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("AMBAR")).toString());
		   				arr1.put("DIVISION",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ISYERI")).toString());
		   				arr1.put("ARP_CODE",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FIRMACODE")).toString());
				        arr1.put("TYPE",    okunanlar_ust.getString(okunanlar_ust.getColumnIndex("FISTIPI")).toString());
				        arr1.put("SALESMAN_CODE", satici_kodu(kullaniciref.toString()).toString() );
				        // DOC_NUMBER is "AKT-" plus the salesman code, so with code S01 it becomes
				        // "AKT-S01".
				        arr1.put("DOC_NUMBER",  "AKT-"+satici_kodu(kullaniciref.toString()).toString());
				        // mod_ ends up holding the MODUL of the last header read. Every line item
				        // gets that single value.
				        mod_ = okunanlar_ust.getString(okunanlar_ust.getColumnIndex("MODUL")).toString();
				        arr1.put("MODUL",   okunanlar_ust.getString(okunanlar_ust.getColumnIndex("MODUL")).toString());
				        arr1.put("USERREF", user_id(kullaniciref.toString()));
				            arr1.put("FIRMNR",  firmakodu.toString());
				            arr1.put("AUTH_CODE", "A");
				            arr1.put("PAYMENT_CODE",okunanlar_ust.getString(okunanlar_ust.getColumnIndex("VADE")).toString());

				            
				            
				            arr1.put("NOTES1",  okunanlar_ust.getString(okunanlar_ust.getColumnIndex("UST_ACIKLAMA")).toString());
				            arr1.put("GUID",   okunanlar_ust.getString(okunanlar_ust.getColumnIndex("ID")).toString());
			} 
    			catch (JSONException e) {
				e.printStackTrace();
			 }
    			  
			  // If a put fails, the partly filled object is still added.
			  ust_array.add(arr1.toString());
		    }
		
		 
		  
		while(okunanlar_satir.moveToNext()) {
			JSONObject arr2    = new JSONObject();
			try {
				arr2.put("DATE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("FISTARIHI")).toString());
					arr2.put("DUE_DATE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("SEVK_TAR")).toString());
					arr2.put("MASTER_CODE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("URUNCODE")).toString());
					arr2.put("PRICE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("BIRIMFIYAT")).toString());
					arr2.put("QUANTITY",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("MIKTAR")).toString());
					arr2.put("UNIT_CODE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("BIRIM")).toString());
		            arr2.put("TOTAL",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("TOPLAM")).toString());
		            arr2.put("TYPE","0");
		            arr2.put("VAT_RATE",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("KDV")).toString());
		            arr2.put("MODUL",mod_.toString());
		            arr2.put("VAT_INCLUDED","0");
		            arr2.put("GUID",okunanlar_satir.getString(okunanlar_satir.getColumnIndex("ID_REF")).toString());
			 }
			catch (Exception e) {
			}
			// Errors while filling a line are swallowed, and the partial line is still sent.
			satir_array.add(arr2.toString());
		}
		new wcf_siparis_aktar().execute();
	 }
  	
	   
	   static String system_tur() {
	  		 String Return_  =null ;
	  		 SQLiteDatabase db = v23.getReadableDatabase();
	  		Cursor okunanlaruser1 = db.rawQuery("select * from AYARLAR ", null);
	  		 
				while (okunanlaruser1.moveToNext()) 
			    {
					Return_ = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM")).toString();
					}
				return Return_;
	   }
	   
	   
	   
	   

	  	// Picks the service method name from the SYSTEM setting and the requested operation
	  	static String metod_adi(int dd) {
	  		 String Return_  =null ;
	  		 String fg  =null ;
	  		 SQLiteDatabase db = v23.getReadableDatabase();
	  		Cursor okunanlaruser1 = db.rawQuery("select * from AYARLAR ", null);
	  		 
				while (okunanlaruser1.moveToNext()) 
			    {
					 fg = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM")).toString();
					}
				
				
				if(fg.toString().equals("1") && dd == 0) {
					Return_ = "CreateOrderSlip";
				}
				else if(fg.toString().equals("1") && dd == 1) {
					Return_ = "CreateDispatchFromOrders";
				}
				else if(fg.toString().equals("2") && dd == 0) {
					Return_ = "CreateDispatchFromOrdersSql";
				}	
				else if(fg.toString().equals("2") && dd == 1) {
					Return_ = "CreateOrderSlipSql";
				}	
				
				
				
			return Return_;
	} 
		
		/**
		 * Returns DEFINITION_ of the last CARILER row, or null if the table is empty.
		 */
		static String cari_adi(String code) {
	  		 String _return_  =null ;
	  		 SQLiteDatabase db = v23.getReadableDatabase();
	  		Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM CARILER",null);
	  		 
				while (okunanlaruser1.moveToNext()) 
			    {
					_return_= okunanlaruser1.getString(okunanlaruser1.getColumnIndex("DEFINITION_")).toString();
					}
				return _return_ ;
		} 
	 	
		/**
		 * Returns ISYERI_NR of the last USER row whose ID matches, or null.
		 */
		static String personel_fiyat_isyeri(String userref) {
	   		 String isyeri_nr  =null ;
	   		 SQLiteDatabase db = v23.getReadableDatabase();
	   		 Cursor okunanlaruser1 = db.rawQuery("SELECT * FROM  USER  WHERE ID like ? ", new String[] { userref.toString() });
	   		 
				while (okunanlaruser1.moveToNext()) 
			    {
					isyeri_nr  = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("ISYERI_NR")).toString();
					}
				return isyeri_nr;
		}

	 }
