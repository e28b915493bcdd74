/*
 * Builds one sales, return or order document on screen and stores it in the local database until
 * it is sent. onCreate reads the firm, warehouse, document type and module from the intent extras,
 * fills the warehouse, workplace and payment-term spinners from the firm's local tables, and wires
 * the buttons. A customer is chosen in cari_bul_dialog. Items are found by urun_bul and turned
 * into lines by satir_dialog, which appends to satir_array and satir_adlari in step so that list
 * positions match. The finish button runs kaydet only once a customer and at least one line exist,
 * then clears both for the next document.
 */
package com.example.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Sales, return and order entry. The menu opens it with fis_tipi/modul 8/1 (wholesale sale), 3/3
 * (wholesale return) or 2/2 (order). Saving writes one UST_BILGISI row and its SATIR_BILGISI rows
 * with DURUM 0, which ayarlar_menu's sends pick up.
 */
public class islemler_class extends Activity
{
	/**
	 * Static, so it is shared by every instance; onCreate replaces it each time the screen is
	 * created, and every query in this class goes through it.
	 */
	private static veritabani database;
	/**
	 * cari_kodu stays "" until a customer is picked, and the finish button treats "" as no
	 * customer. tarih and sevk_tarihi hold dd.MM.yyyy text that kaydet writes unchanged.
	 */
	String firma_kodu,ambarnr,fis_tipi,modul,cari_kodu="",tarih,sevk_tarihi;
	/**
	 * Each spinner list holds only KOD maps, at the same positions as the names spinner_doldur
	 * shows, so secilen_kod can map a selection back to its code.
	 */
	ArrayList<HashMap<String, Object>> ambar_list = new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> isyeri_list = new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> vade_list = new ArrayList<HashMap<String,Object>>();
	/**
	 * cari_array and stok_array are replaced on every search, so a tap on a result list reads the
	 * latest search's row at the same position.
	 */
	ArrayList<HashMap<String, Object>> cari_array = new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> stok_array = new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> birim_array = new ArrayList<HashMap<String,Object>>();
	/**
	 * Lines waiting to be saved. satir_adlari holds their display text at the same index, and
	 * every add, remove or clear touches both lists so a list position maps to the right line.
	 */
	ArrayList<HashMap<String, Object>> satir_array = new ArrayList<HashMap<String,Object>>();
	ArrayList<String> satir_adlari = new ArrayList<String>();
	ArrayAdapter<String> satir_adp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.islemler);
		database = new veritabani(getApplicationContext());
		// The opener must supply firmakodu, ambarnr, fis_tipi and modul. They are used below with
		// toString and as query arguments, and kaydet copies modul and fis_tipi into every saved
		// row.
		Bundle gelenicerik = getIntent().getExtras();
		firma_kodu = gelenicerik.getString("firmakodu");
		ambarnr = gelenicerik.getString("ambarnr");
		fis_tipi = gelenicerik.getString("fis_tipi");
		modul = gelenicerik.getString("modul");
		TextView ekran_tur_tv = (TextView) findViewById(R.id.ekran_tur_tv);
		final Button cari_bul_btn = (Button) findViewById(R.id.cari_bul_btn);
		final Button tarih_btn = (Button) findViewById(R.id.tarih_btn);
		final Button sevk_tar_btn = (Button) findViewById(R.id.islemler_sevk_tar_btn);
		final EditText urun_bilgi_et = (EditText) findViewById(R.id.islem_malzeme_ekle_bilgi_et);
		Button urun_bul_btn = (Button) findViewById(R.id.islem_urun_ekle_bul_btn);
		ListView satir_list = (ListView) findViewById(R.id.islemler_urun_ekle_list);
		Button tamamla_btn = (Button) findViewById(R.id.islem_tamamla_btn);
		// modul picks the title: "2" is an order, "3" a return, and any other value, such as "1",
		// gets the sale title.
		if(modul.toString().equals("2")){
			ekran_tur_tv.setText("Sipari\u015f");
		}else if(modul.toString().equals("3")){
			ekran_tur_tv.setText("Toptan Sat\u0131\u015f \u0130ade \u0130rsaliyesi");
		}else{
			ekran_tur_tv.setText("Toptan Sat\u0131\u015f \u0130rsaliyesi");
		}
		// Only an order has a delivery date; the lines of the other kinds carry today's.
		if(!modul.toString().equals("2")){
			sevk_tar_btn.setVisibility(View.GONE);
		}
		// Both dates start as today. sevk_tarihi is a separate copy, so picking a new document
		// date later leaves it unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		tarih = sdf.format(Calendar.getInstance().getTime());
		sevk_tarihi = tarih;
		tarih_btn.setText("Tarih: "+tarih);
		sevk_tar_btn.setText("Sevk Tarihi: "+sevk_tarihi);
		spinner_doldur((Spinner) findViewById(R.id.depo_sp), ambar_list, "select AMBAR as AD,NR as KOD from AMBARLAR where FRMNO = ? ");
		spinner_doldur((Spinner) findViewById(R.id.is_yeri_spnr), isyeri_list, "select NAME as AD,NR as KOD from ISYERI where FRMNO = ? ");
		spinner_doldur((Spinner) findViewById(R.id.vade_sp), vade_list, "select DEFINITION_ as AD,CODE as KOD from VADELER where FRMNO = ? ");
		// Preselects the warehouse whose code equals the ambarnr passed in. If several matched,
		// the last would win; with no match, the spinner keeps its first row.
		for(int i=0;i<ambar_list.size();i++){
			if(ambar_list.get(i).get("KOD").toString().equals(ambarnr.toString())){
				((Spinner) findViewById(R.id.depo_sp)).setSelection(i);
			}
		}
		// The adapter wraps satir_adlari itself, so changes to that list show only after
		// notifyDataSetChanged, which every add, remove and clear below calls.
		satir_adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,satir_adlari);
		satir_list.setAdapter(satir_adp);
		cari_bul_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cari_bul_dialog(cari_bul_btn);
			}
		});
		tarih_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tarih_sec(tarih_btn, 0);
			}
		});
		sevk_tar_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tarih_sec(sevk_tar_btn, 1);
			}
		});
		urun_bul_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty search is refused. Otherwise the field is cleared right after the
				// search, so the next scan starts from an empty field.
				if(urun_bilgi_et.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Aranacak kriter bulunamad\u0131.", Toast.LENGTH_LONG).show();
				}else{
					urun_bul(urun_bilgi_et.getText().toString());
					urun_bilgi_et.setText("");
				}
			}
		});
		satir_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder alert = new AlertDialog.Builder(islemler_class.this);
				alert.setMessage(satir_adlari.get(position).toString()+"\nsilinsin mi?");
				alert.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Removes the same position from both lists to keep them aligned, then
						// refreshes the list.
						satir_array.remove(position);
						satir_adlari.remove(position);
						satir_adp.notifyDataSetChanged();
					}
				});
				alert.setNegativeButton("Hay\u0131r", null);
				alert.show();
				// Returning true consumes the long press.
				return true;
			}
		});
		tamamla_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cari_kodu.toString().equals("")){
					Toast.makeText(getApplicationContext(), "Cari se\u00e7iniz.", Toast.LENGTH_LONG).show();
				}else if(satir_array.size()==0){
					Toast.makeText(getApplicationContext(), "\u00dcr\u00fcn ekleyiniz.", Toast.LENGTH_LONG).show();
				}else{
					// Only the customer, the description and the lines are reset after the save;
					// the dates and spinner choices carry over to the next document.
					kaydet();
					cari_kodu = "";
					cari_bul_btn.setText("Cari");
					((EditText) findViewById(R.id.aciklama_islem_et)).setText("");
					satir_array.clear();
					satir_adlari.clear();
					satir_adp.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "Kaydedildi.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Fills a spinner with the firm's rows of a local table; the query names the shown column AD
	 * and the stored one KOD, and liste keeps both at the spinner's positions.
	 */
	private void spinner_doldur(Spinner spinner, ArrayList<HashMap<String, Object>> liste, String sql){
		// Rows are appended to liste without clearing it, so each call adds to what it already
		// holds. The code and the name of a row are added in the same loop step, which keeps index
		// i of liste and of the spinner on the same row. With no rows, the spinner stays empty.
		SQLiteDatabase db = database.getReadableDatabase();
		ArrayList<String> adlar = new ArrayList<String>();
		Cursor okunanlar = db.rawQuery(sql, new String[]{firma_kodu.toString()});
		while(okunanlar.moveToNext()){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("KOD", okunanlar.getString(okunanlar.getColumnIndex("KOD")).toString());
			liste.add(map);
			adlar.add(okunanlar.getString(okunanlar.getColumnIndex("AD")).toString());
		}
		okunanlar.close();
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,adlar);
		spinner.setAdapter(adp);
	}

	/** The code of the row chosen in a spinner filled by spinner_doldur, or "" when it is empty. */
	private String secilen_kod(int spinner_id, ArrayList<HashMap<String, Object>> liste){
		// getSelectedItemPosition gives -1 for an empty spinner, and that value is mapped to ""
		// rather than used as an index.
		int sira = ((Spinner) findViewById(spinner_id)).getSelectedItemPosition();
		return sira < 0 ? "" : liste.get(sira).get("KOD").toString();
	}

	/** Picks the document date (sevk 0) or the order's delivery date (sevk 1), as dd.MM.yyyy. */
	private void tarih_sec(final Button tarih_btn, final int sevk){
		// The picker always opens on today, not on the date chosen before.
		Calendar cal = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
				Calendar cal1 = Calendar.getInstance();
				// monthOfYear is zero-based like Calendar's month, so it goes into set unchanged.
				// The time of day comes from now, but the format drops it.
				cal1.set(yr, monthOfYear, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				if(sevk==1){
					sevk_tarihi = sdf.format(cal1.getTime());
					tarih_btn.setText("Sevk Tarihi: "+sevk_tarihi);
				}else{
					tarih = sdf.format(cal1.getTime());
					tarih_btn.setText("Tarih: "+tarih);
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Opens a customer search dialog that first lists all of the firm's customers. A tap stores
	 * the code in cari_kodu, shows "code - name" on the button and closes the dialog.
	 */
	public void cari_bul_dialog(final Button cari_bul_btn){
		final Dialog cari_dialog = new Dialog(this);
		cari_dialog.setContentView(R.layout.islemler_cari_bul);
		cari_dialog.setTitle("Cari Se\u00e7imi");
		final EditText cari_bilgi_et = (EditText) cari_dialog.findViewById(R.id.cbd_cari_bilgi_et);
		Button cari_ara_btn = (Button) cari_dialog.findViewById(R.id.cari_ara_btn);
		final ListView cariler_list = (ListView) cari_dialog.findViewById(R.id.islemler_cariler_list);
		// An empty filter turns both LIKE patterns into "%%", which match every non-null code or
		// name, so the firm's whole list shows.
		cari_getir(cariler_list, "");
		cari_ara_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cari_getir(cariler_list, cari_bilgi_et.getText().toString());
			}
		});
		cariler_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes cari_array correctly because cari_getir built that
				// list and the adapter's rows in the same loop.
				cari_kodu = cari_array.get(position).get("CODE").toString();
				cari_bul_btn.setText(cari_kodu.toString()+" - "+cari_array.get(position).get("DEFINITION_").toString());
				cari_dialog.dismiss();
			}
		});
		cari_dialog.show();
	}

	/**
	 * Searches the firm's customers whose code or name contains str; for example, "GIDA" becomes
	 * "%GIDA%" for both columns. The list is then rebound with "code - name" rows.
	 */
	private void cari_getir(ListView cariler_list, String str){
		SQLiteDatabase db = database.getReadableDatabase();
		cari_array = new ArrayList<HashMap<String,Object>>();
		ArrayList<String> cari_adlari = new ArrayList<String>();
		Cursor okunanlarcari = db.rawQuery("select CODE,DEFINITION_ from CARILER where FRMNO = ? and (CODE like ? or DEFINITION_ like ?) ",new String[]{firma_kodu.toString(),"%"+str+"%","%"+str+"%"});
		while(okunanlarcari.moveToNext()){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("CODE", okunanlarcari.getString(okunanlarcari.getColumnIndex("CODE")).toString());
			map.put("DEFINITION_", okunanlarcari.getString(okunanlarcari.getColumnIndex("DEFINITION_")).toString());
			cari_array.add(map);
			cari_adlari.add(map.get("CODE").toString()+" - "+map.get("DEFINITION_").toString());
		}
		okunanlarcari.close();
		cariler_list.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,cari_adlari));
	}

	/**
	 * Looks the text up as a barcode first (its unit then comes preselected), else as part of a
	 * code or name. One item opens the line dialog; several are listed to choose from.
	 */
	private void urun_bul(String str){
		SQLiteDatabase db = database.getReadableDatabase();
		stok_array = new ArrayList<HashMap<String,Object>>();
		ArrayList<String> stok_adlari = new ArrayList<String>();
		// The barcode query takes that barcode's own unit as BIRIM, while the fallback takes the
		// main unit, ANABIRIM. satir_dialog preselects whichever one was found.
		Cursor okunanlarstok = db.rawQuery("select LOGICALREF,CODE,NAME,KDV,BARCODEBIRIMI as BIRIM from STOKLAR where BARCODE = ? and FRMNO = ? ",new String[]{str.toString(),firma_kodu.toString()});
		// The code/name search runs only when no barcode row exists; its group by CODE leaves one
		// row per item code.
		if(okunanlarstok.getCount()==0){
			okunanlarstok.close();
			okunanlarstok = db.rawQuery("select LOGICALREF,CODE,NAME,KDV,ANABIRIM as BIRIM from STOKLAR where (CODE like ? or NAME like ?) and FRMNO = ? group by CODE ",new String[]{"%"+str+"%","%"+str+"%",firma_kodu.toString()});
		}
		while(okunanlarstok.moveToNext()){
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("LOGICALREF", okunanlarstok.getString(okunanlarstok.getColumnIndex("LOGICALREF")).toString());
			map1.put("CODE", okunanlarstok.getString(okunanlarstok.getColumnIndex("CODE")).toString());
			map1.put("NAME", okunanlarstok.getString(okunanlarstok.getColumnIndex("NAME")).toString());
			map1.put("KDV", okunanlarstok.getString(okunanlarstok.getColumnIndex("KDV")).toString());
			map1.put("BIRIM", okunanlarstok.getString(okunanlarstok.getColumnIndex("BIRIM")).toString());
			stok_array.add(map1);
			stok_adlari.add(map1.get("CODE").toString()+" - "+map1.get("NAME").toString());
		}
		okunanlarstok.close();
		if(stok_array.size()==0){
			Toast.makeText(getApplicationContext(), "\u00dcr\u00fcn bulunamad\u0131.", Toast.LENGTH_LONG).show();
		}else if(stok_array.size()==1){
			satir_dialog(stok_array.get(0));
		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("\u00dcr\u00fcn Se\u00e7iniz");
			// which indexes stok_array, whose order matches stok_adlari.
			alert.setItems(stok_adlari.toArray(new String[0]), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					satir_dialog(stok_array.get(which));
				}
			});
			alert.show();
		}
	}

	/**
	 * Line dialog: the item's units from BIRIMLER, each with its price, and the quantity. An empty
	 * quantity counts as 1. The line's total is quantity x unit price.
	 */
	public void satir_dialog(final HashMap<String, Object> stok){
		final Dialog urun_ekle_dialog = new Dialog(this);
		urun_ekle_dialog.setContentView(R.layout.urun_ekle_dialog);
		urun_ekle_dialog.setTitle(stok.get("NAME").toString());
		final Spinner birim_spn = (Spinner) urun_ekle_dialog.findViewById(R.id.birim_spn);
		final EditText urun_adet_et = (EditText) urun_ekle_dialog.findViewById(R.id.urun_adet_et);
		Button tamam_btn = (Button) urun_ekle_dialog.findViewById(R.id.urun_ekle_tamam_btn);
		SQLiteDatabase db = database.getReadableDatabase();
		birim_array = new ArrayList<HashMap<String,Object>>();
		ArrayList<String> birim_arr = new ArrayList<String>();
		// Units are looked up by the item's LOGICALREF for this firm; each spinner row shows the
		// unit and its price.
		Cursor okunanlarbirim = db.rawQuery("select BIRIM,FIYAT from BIRIMLER where ITEMREF = ? and FRMNO = ? ",new String[]{stok.get("LOGICALREF").toString(),firma_kodu.toString()});
		while(okunanlarbirim.moveToNext()){
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("BIRIM", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("BIRIM")).toString());
			// An item without a price comes down as the text "null".
			map4.put("FIYAT", okunanlarbirim.getString(okunanlarbirim.getColumnIndex("FIYAT")).toString().equals("null") ? "0" : okunanlarbirim.getString(okunanlarbirim.getColumnIndex("FIYAT")).toString());
			birim_array.add(map4);
			birim_arr.add(map4.get("BIRIM").toString()+"  "+map4.get("FIYAT").toString());
		}
		okunanlarbirim.close();
		birim_spn.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,birim_arr));
		// Selects the unit that urun_bul passed as BIRIM; with no match, the spinner stays on its
		// first unit.
		for(int kk=0;kk<birim_array.size();kk++){
			if(birim_array.get(kk).get("BIRIM").toString().equals(stok.get("BIRIM").toString())){
				birim_spn.setSelection(kk);
			}
		}
		tamam_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty quantity is written back into the field as "1", so the stored value and
				// the shown text agree.
				if(urun_adet_et.getText().toString().equals("")){
					urun_adet_et.setText("1");
				}
				// An item with no units cannot form a line, so the dialog closes with a message.
				if(birim_spn.getSelectedItemPosition() < 0){
					Toast.makeText(getApplicationContext(), "Birim bulunamad\u0131.", Toast.LENGTH_LONG).show();
					urun_ekle_dialog.dismiss();
					return;
				}
				HashMap<String, Object> birim = birim_array.get(birim_spn.getSelectedItemPosition());
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("URUNCODE", stok.get("CODE").toString());
				map.put("KDV", stok.get("KDV").toString());
				map.put("BIRIM", birim.get("BIRIM").toString());
				map.put("BIRIMFIYAT", birim.get("FIYAT").toString());
				map.put("MIKTAR", urun_adet_et.getText().toString());
				// Worked example: quantity "2" and price "250" give 2.0 x 250.0, stored as "500.0"
				// because String.valueOf on a double keeps the decimal.
				map.put("TOPLAM", String.valueOf(Double.parseDouble(urun_adet_et.getText().toString())*Double.parseDouble(birim.get("FIYAT").toString())));
				satir_array.add(map);
				// The display text is code and name, then a second row such as "2 ADET x 250 =
				// 500.0". It is appended at the same index as the line's map.
				satir_adlari.add(stok.get("CODE").toString()+" "+stok.get("NAME").toString()+"\n"+map.get("MIKTAR").toString()+" "+map.get("BIRIM").toString()+" x "+map.get("BIRIMFIYAT").toString()+" = "+map.get("TOPLAM").toString());
				satir_adp.notifyDataSetChanged();
				urun_ekle_dialog.dismiss();
			}
		});
		urun_ekle_dialog.show();
	}

	/**
	 * Writes the header and its lines. ID is a new GUID, which the send uses as the document's
	 * GUID; FISNO "~" leaves the number to the ERP.
	 */
	private void kaydet(){
		// Header and lines are separate inserts; each line points back to the header through
		// ID_REF, which is set to the same id.
		SQLiteDatabase db = database.getWritableDatabase();
		String id = UUID.randomUUID().toString();
		// The warehouse is read once, so the header and every line carry the same code.
		String ambar = secilen_kod(R.id.depo_sp, ambar_list);
		ContentValues cv = new ContentValues();
		cv.put("ID", id);
		cv.put("MODUL", modul.toString());
		cv.put("FISTIPI", fis_tipi.toString());
		cv.put("FISNO", "~");
		cv.put("FISTARIHI", tarih);
		cv.put("AMBAR", ambar);
		cv.put("ISYERI", secilen_kod(R.id.is_yeri_spnr, isyeri_list));
		cv.put("FIRMACODE", cari_kodu.toString());
		cv.put("VADE", secilen_kod(R.id.vade_sp, vade_list));
		cv.put("UST_ACIKLAMA", ((EditText) findViewById(R.id.aciklama_islem_et)).getText().toString());
		// DURUM "0" marks the header, and each line below, as not yet sent.
		cv.put("DURUM", "0");
		db.insert("UST_BILGISI", null, cv);
		// Each line repeats the header's module, type, number, date and warehouse, and adds the
		// per-document sevk_tarihi.
		for(int i=0;i<satir_array.size();i++){
			ContentValues cv1 = new ContentValues();
			cv1.put("ID_REF", id);
			cv1.put("MODUL", modul.toString());
			cv1.put("FISTIPI", fis_tipi.toString());
			cv1.put("FISNO", "~");
			cv1.put("FISTARIHI", tarih);
			cv1.put("AMBAR", ambar);
			cv1.put("URUNCODE", satir_array.get(i).get("URUNCODE").toString());
			cv1.put("SEVK_TAR", sevk_tarihi);
			cv1.put("BIRIMFIYAT", satir_array.get(i).get("BIRIMFIYAT").toString());
			cv1.put("MIKTAR", satir_array.get(i).get("MIKTAR").toString());
			cv1.put("BIRIM", satir_array.get(i).get("BIRIM").toString());
			cv1.put("TOPLAM", satir_array.get(i).get("TOPLAM").toString());
			cv1.put("KDV", satir_array.get(i).get("KDV").toString());
			cv1.put("DURUM", "0");
			db.insert("SATIR_BILGISI", null, cv1);
		}
	}
}
