/*
 * Builds a fixed-layout text report of a sales document and shows it in one TextView. The report
 * has a seller header, one padded line per item and a block of totals. onCreate loads the
 * report_xml layout and then calls ust_bilgisi. ust_bilgisi needs that order because it looks up
 * textView1 in the layout. It works only on hard-coded sample values, counts out runs of spaces
 * and newlines from its spacing constants, joins header, rows and footer in that order, and sets
 * the result once.
 */
package com.example.card;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no fields, so all report state lives in locals of ust_bilgisi.
 */
public class report_class extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_xml);
		
		// Runs on every onCreate, so a recreated activity rebuilds the whole text from scratch.
		ust_bilgisi();
	}
	/**
	 * Builds three strings and joins them: the header in ust_bilgisi_set, the item rows in
	 * satir_bilgi and the totals in alt_bilgi. Every distance here is a count of characters or
	 * lines, so columns line up only when each character fills exactly one column.
	 */
	void ust_bilgisi()
	{
		final String ust_bilgi_unvan="ornek teknoloji hizmetleri ve ticaret anonim sirketi ";
		final String ust_bilgi_adres="ornek mahallesi deneme caddesi test apartmani kat 2 daire 2";
		final String ust_bilgi_vd="Kurumlar Vergi Dairesi";
		final String ust_bilgi_vd_no="12345678901";	
		final String ust_bilgi_Tel="05550000000 ";
		final String irs_No="6665686";
		final String irs_tarih="23,02,2000";
		
		// The totals and tax amounts are fixed display strings; nothing below sums the item rows
		// or checks these figures against them.
		final String tutar_yazi_ile="ııbinaltıyızyirmisekiz TL";
		final String toplam="1.295,00";
		final String genel_toplam="1.295,00";
		final String kdv_18="15,88";
		final String kdv_1="3,5";
		final String kdv_8="115,88";
		
		// Each row map must hold all six keys (urun_kodu, urun_adi, miktar, birim_fiyat, kdv,
		// tutar), because the row loop calls toString on every get, and a missing key ends in a
		// NullPointerException.
		ArrayList<HashMap<String, Object>> satir_bilgisi = new ArrayList<HashMap<String,Object>>();
		
		// Names ending in soldan_bosluk count leading spaces, names ending in ustten_bosluk count
		// newlines placed before an item, and the uzunlugu values are column widths in characters.
		final int tutar_yazi_ile_soldan_bosluk=5;
		final int tutar_yazi_ile_ustten_bosluk=1;
		final int toplam_soldan_bosluk=120;
		final int toplam_ustten_bosluk=1;
		final int genel_toplam_soldan_bosluk=120;
		final int genel_toplam_ustten_bosluk=1;
		final int kdv_18_soldan_bosluk=120;
		final int kdv_18_ustten_bosluk=1;
		final int kdv_1_soldan_bosluk=120;
		final int kdv_1_ustten_bosluk=1;
		final int kdv_8_soldan_bosluk=120;
		final int kdv_8_ustten_bosluk=1;
		final int ust_bilgisi_ustten_bosluk=10;
		final int ust_bilgisi_soldan_bosluk=10;
		final int ust_bilgisi_karakter_sayisi=50;
		// The document number and date start 140 spaces in, past the 116 characters a full item
		// row takes: a 10-space indent plus columns of 20+60+6+6+6+8.
		final int irs_tarih_irs_no_soldan_bosluk=140;
		final int irs_tarih_irs_no_ıst_bosluk=2;
		final int satir_ustten_busluk=3;
		final int satir_soldan_bosluk=5;
		final int satir_aralik=3;
		final int satir_urun_kodu_uzunlugu=20;
		final int urun_adi_uzunlugu=60;
		final int urun_miktari_uzunlugu=6;
		final int urun_birim_fiyat_uzunlugu=6;
		final int urun_kdv_uzunlugu=6;
		final int urun_toplam_tutar=8;
		
		// Four identical rows go in first, then three more are added below, for seven rows in all.
		for(int i=0;i<4;i++)
		{
			
			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("urun_kodu", "3523523");
			hm.put("urun_adi", "sineklik ve pardısı vs vs.");
			hm.put("miktar", "12");
			hm.put("birim_fiyat","234");
			hm.put("kdv", "18");
			hm.put("tutar", "4242.33" );
			
			satir_bilgisi.add(hm);
		}
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("urun_kodu", "25646856");
		hm.put("urun_adi", "dell 32 gb hdd ne bılmem biıey 3 k g");
		hm.put("miktar", "3");
		hm.put("birim_fiyat","1500");
		hm.put("kdv", "18");
		hm.put("tutar", "2100");
	
		satir_bilgisi.add(hm);
		
		HashMap<String, Object> hm2 = new HashMap<String, Object>();
		hm2.put("urun_kodu", "654");
		hm2.put("urun_adi", "unun ıok kilogram ne yapsak ");
		hm2.put("miktar", "12");
		hm2.put("birim_fiyat","1");
		hm2.put("kdv", "18");
		hm2.put("tutar", "15");
		satir_bilgisi.add(hm2);
		
		HashMap<String, Object> hm3 = new HashMap<String, Object>();
		hm3.put("urun_kodu", "3523523");
		hm3.put("urun_adi", "sineklik ve pardısı vs vs.");
		hm3.put("miktar", "12");
		hm3.put("birim_fiyat","234");
		hm3.put("kdv", "18");
		hm3.put("tutar", "4242.33" );
		satir_bilgisi.add(hm3);
		
		String ust_bilgisi="",bosluk="",adres="";
		
		
		// The header opens with 10 newlines. bosluk becomes a 10-space indent that is reused
		// before each header line, while the same 10 spaces added to ust_bilgisi form a line of
		// spaces ahead of the title's first newline.
		for(int j=0 ;j<ust_bilgisi_ustten_bosluk;j++)
		{
			ust_bilgisi=ust_bilgisi.toString()+"\n";
		}
		for(int i=0;i<ust_bilgisi_soldan_bosluk;i++)
		{
			bosluk=bosluk.toString()+" ";
			ust_bilgisi=ust_bilgisi+" ";
		}
		
		// split the company title into lines, breaking at the first space after each length limit
		int indexx=0,indexxx=0,indexxxx=0;
		// Each pass takes the next chunk, ending at the first space at or after 50, 100 or 150
		// characters, and breaks once the rest fits. Each later chunk starts at the previous
		// break, so it begins with that space. With the sample title, the second pass adds the
		// rest from index 52, which is a single space, on its own line.
		for(int i=0;i<4;i++)
		{
			if (i==0){
				// A title of 50 or more characters breaks at the first space at or after index 50,
				// and one with no space there is shown whole. The sample title is 53 characters
				// long and its last space sits at index 52, which gives a first line of 52
				// characters.
				if(ust_bilgi_unvan.length() <	ust_bilgisi_karakter_sayisi || ust_bilgi_unvan.indexOf(" ",ust_bilgisi_karakter_sayisi)==-1){
					ust_bilgisi=ust_bilgisi.toString()+"\n"+bosluk+ust_bilgi_unvan.toString().substring(0, (ust_bilgi_unvan.length()));
					break;
				}
				else{
					indexx=ust_bilgi_unvan.indexOf(" ",ust_bilgisi_karakter_sayisi);
					ust_bilgisi=ust_bilgisi.toString()+"\n"+bosluk+ust_bilgi_unvan.toString().substring(0, indexx);
				}
			}
				
			if (i==1)
			{
				if(ust_bilgi_unvan.length() < 100 || ust_bilgi_unvan.indexOf(" ",100)==-1){
					ust_bilgisi=ust_bilgisi.toString()+"\n"+bosluk+ust_bilgi_unvan.toString().substring(indexx, (ust_bilgi_unvan.length()));
					break;
				}
				else{
					indexxx=ust_bilgi_unvan.indexOf(" ",100);
					ust_bilgisi=ust_bilgisi+"\n"+bosluk+ust_bilgi_unvan.substring(indexx, indexxx);
				}
			}
			if (i==2)
			{
				if(ust_bilgi_unvan.length() < 150 || ust_bilgi_unvan.indexOf(" ",150)==-1){
					ust_bilgisi=ust_bilgisi.toString()+"\n"+bosluk+ust_bilgi_unvan.toString().substring(indexxx, (ust_bilgi_unvan.length()));
					break;
				}
				else{
					indexxxx=ust_bilgi_unvan.indexOf(" ",150);
					ust_bilgisi=ust_bilgisi+"\n"+bosluk+ust_bilgi_unvan.substring(indexxx, indexxxx);
				}
			}
			// The fourth pass is the last. It ends the title at index 200 at most, so any
			// characters from index 200 on are not shown.
			if (i==3)
			{
				if(ust_bilgi_unvan.length() < 200)
				{
					ust_bilgisi=ust_bilgisi.toString()+"\n"+bosluk+ust_bilgi_unvan.toString().substring(indexxxx, (ust_bilgi_unvan.length()));
					break;
				}
				else{
				
					ust_bilgisi=ust_bilgisi+"\n"+bosluk+ust_bilgi_unvan.substring(indexxxx, 200);
				}
			}
		}
		
		
		
		
		// An address of 50 or more characters is split into two lines at the first space at or
		// after index 50. The 59-character sample splits at index 51 into "...kat 2" and " daire
		// 2". A shorter address, or one with no space from index 50 on, is shown whole on one line.
		if(ust_bilgi_adres.toString().length()>=ust_bilgisi_karakter_sayisi && ust_bilgi_adres.indexOf(" ", ust_bilgisi_karakter_sayisi)!=-1)
		{
			ust_bilgi_adres.indexOf(" ", ust_bilgisi_karakter_sayisi);
			adres=bosluk+ust_bilgi_adres.substring(0, ust_bilgi_adres.indexOf(" ", ust_bilgisi_karakter_sayisi));		
			adres=adres+"\n"+bosluk+ust_bilgi_adres.substring(ust_bilgi_adres.indexOf(" ", ust_bilgisi_karakter_sayisi), ust_bilgi_adres.length());
		}
		else
		{
			adres=bosluk+ust_bilgi_adres;
		}
		
		// These are the 140-space run placed before the document number and the date, and the two
		// newlines that put them below the phone line.
		String irs_tarih_bosluk="";
		for(int i=0;i<irs_tarih_irs_no_soldan_bosluk;i++)
		{
			irs_tarih_bosluk=irs_tarih_bosluk.toString()+" ";
		}
		String irs_tarih_ust_bosluk="";
		for(int i=0;i<irs_tarih_irs_no_ıst_bosluk;i++)
		{
			irs_tarih_ust_bosluk=irs_tarih_ust_bosluk.toString()+"\n";
		}
		
		
		// Three newlines separate the header from the first row. A 5-space unit is used twice to
		// indent each row by 10, and three newlines follow every row.
		String ust_satir_bosluk="";
		for(int i=0;i<satir_ustten_busluk;i++)
		{
			ust_satir_bosluk=ust_satir_bosluk.toString()+"\n";
		}
		
		String satir_soldan_bosluk_str="";
		for(int i=0;i<satir_soldan_bosluk;i++)
		{
			satir_soldan_bosluk_str=satir_soldan_bosluk_str.toString()+" ";
		}
		String satir_aralik_bosluk_str="";
		for(int i=0;i<satir_aralik;i++)
		{
			satir_aralik_bosluk_str=satir_aralik_bosluk_str.toString()+"\n";
		}
		
		String urun_kodu_son_str="";
		String urun_adi_son_str="";
		String urun_miktar_son_str="";
		String urun_birim_son_str="";
		String urun_kdv_son_str="";
		String urun_tutar_son_str="";
		String satir_str="";
		// each column is padded with spaces up to its fixed width
		for(int i=0;i<satir_bilgisi.size();i++)
		{
			// Padding is width minus length. When a value is longer than its column the count is
			// negative, the loop runs zero times, and the value stays whole, which pushes later
			// columns right. In the first row, code 3523523 (7 characters) gets 13 spaces and the
			// 26-character name gets 34.
			int urun_kod_count_f=satir_bilgisi.get(i).get("urun_kodu").toString().length();
			int urun_kodu_kalan_bosluk_f=satir_urun_kodu_uzunlugu-urun_kod_count_f;
			String urun_kodu_kalan_bosluk_str="";
			for(int j=0;j<urun_kodu_kalan_bosluk_f;j++)
			{
				urun_kodu_kalan_bosluk_str=urun_kodu_kalan_bosluk_str.toString()+" ";
			}
			urun_kodu_son_str=satir_bilgisi.get(i).get("urun_kodu").toString()+urun_kodu_kalan_bosluk_str.toString();
			
			int urun_adi_count_f=satir_bilgisi.get(i).get("urun_adi").toString().length();
			int urun_adi_kalan_bosluk_f=urun_adi_uzunlugu-urun_adi_count_f;
			String urun_adi_kalan_bosluk_str="";
			for(int j=0;j<urun_adi_kalan_bosluk_f;j++)
			{
				urun_adi_kalan_bosluk_str=urun_adi_kalan_bosluk_str.toString()+" ";
			}
			urun_adi_son_str=satir_bilgisi.get(i).get("urun_adi").toString()+urun_adi_kalan_bosluk_str.toString();
			
			int urun_miktar_count_f=satir_bilgisi.get(i).get("miktar").toString().length();
			int urun_miktar_kalan_bosluk_f=urun_miktari_uzunlugu-urun_miktar_count_f;
			String urun_miktar_kalan_bosluk_str="";
			for(int j=0;j<urun_miktar_kalan_bosluk_f;j++)
			{
				urun_miktar_kalan_bosluk_str=urun_miktar_kalan_bosluk_str.toString()+" ";
			}
			urun_miktar_son_str=satir_bilgisi.get(i).get("miktar").toString()+urun_miktar_kalan_bosluk_str.toString();
			
			int urun_birim_count_f=satir_bilgisi.get(i).get("birim_fiyat").toString().length();
			int urun_birim_kalan_bosluk_f=urun_birim_fiyat_uzunlugu-urun_birim_count_f;
			String urun_birim_kalan_bosluk_str="";
			for(int j=0;j<urun_birim_kalan_bosluk_f;j++)
			{
				urun_birim_kalan_bosluk_str=urun_birim_kalan_bosluk_str.toString()+" ";
			}
			urun_birim_son_str=satir_bilgisi.get(i).get("birim_fiyat").toString()+urun_birim_kalan_bosluk_str.toString();
			
			int urun_kdv_count_f=satir_bilgisi.get(i).get("kdv").toString().length();
			int urun_kdv_kalan_bosluk_f=urun_kdv_uzunlugu-urun_kdv_count_f;
			String urun_kdv_kalan_bosluk_str="";
			for(int j=0;j<urun_kdv_kalan_bosluk_f;j++)
			{
				urun_kdv_kalan_bosluk_str=urun_kdv_kalan_bosluk_str.toString()+" ";
			}
			urun_kdv_son_str=satir_bilgisi.get(i).get("kdv").toString()+urun_kdv_kalan_bosluk_str.toString();
			
			
			// In the first row, the amount 4242.33 has 7 characters in the 8-wide column, so it
			// gets one space.
			int urun_tutar_count_f=satir_bilgisi.get(i).get("tutar").toString().length();
			int urun_tutar_kalan_bosluk_f=urun_toplam_tutar-urun_tutar_count_f;
			String urun_tutar_kalan_bosluk_str="";
			for(int j=0;j<urun_tutar_kalan_bosluk_f;j++)
			{
				urun_tutar_kalan_bosluk_str=urun_tutar_kalan_bosluk_str.toString()+" ";
			}
			urun_tutar_son_str=satir_bilgisi.get(i).get("tutar").toString()+urun_tutar_kalan_bosluk_str.toString();
			
		
			// Rows add to satir_str in list order, so the printed order matches the insertion
			// order of satir_bilgisi.
			satir_str=satir_str.toString()+satir_soldan_bosluk_str.toString()+satir_soldan_bosluk_str.toString()+urun_kodu_son_str.toString()+urun_adi_son_str.toString()+urun_miktar_son_str.toString()+urun_birim_son_str.toString()+urun_kdv_son_str.toString()+urun_tutar_son_str.toString()+satir_aralik_bosluk_str.toString();
		}
		
		
		// Each footer line begins with one newline and then 120 spaces, except the amount-in-words
		// line, which is indented by only 5.
		String toplam_soldan_bosluk_str="";
		for(int i=0;i<toplam_soldan_bosluk;i++)
		{
			toplam_soldan_bosluk_str=toplam_soldan_bosluk_str.toString()+" ";
		}
		
		String toplam_aralik_bosluk_str="";
		for(int i=0;i<toplam_ustten_bosluk;i++)
		{
			toplam_aralik_bosluk_str=toplam_aralik_bosluk_str.toString()+"\n";
		}
		
		
		String yazi_ile_soldan_bosluk_str="";
		for(int i=0;i<tutar_yazi_ile_soldan_bosluk;i++)
		{
			yazi_ile_soldan_bosluk_str=yazi_ile_soldan_bosluk_str.toString()+" ";
		}
		
		String yazi_ile_aralik_bosluk_str="";
		for(int i=0;i<tutar_yazi_ile_ustten_bosluk;i++)
		{
			yazi_ile_aralik_bosluk_str=yazi_ile_aralik_bosluk_str.toString()+"\n";
		}
		
		
		String kdv_8_soldan_bosluk_str="";
		for(int i=0;i<kdv_8_soldan_bosluk;i++)
		{
			kdv_8_soldan_bosluk_str=kdv_8_soldan_bosluk_str.toString()+" ";
		}
		
		String kdv_8_aralik_bosluk_str="";
		for(int i=0;i<kdv_8_ustten_bosluk;i++)
		{
			kdv_8_aralik_bosluk_str=kdv_8_aralik_bosluk_str.toString()+"\n";
		}
		
		
		String kdv_18_soldan_bosluk_str="";
		for(int i=0;i<kdv_18_soldan_bosluk;i++)
		{
			kdv_18_soldan_bosluk_str=kdv_18_soldan_bosluk_str.toString()+" ";
		}
		
		String kdv_18_aralik_bosluk_str="";
		for(int i=0;i<kdv_18_ustten_bosluk;i++)
		{
			kdv_18_aralik_bosluk_str=kdv_18_aralik_bosluk_str.toString()+"\n";
		}
		String kdv_1_soldan_bosluk_str="";
		for(int i=0;i<kdv_1_soldan_bosluk;i++)
		{
			kdv_1_soldan_bosluk_str=kdv_1_soldan_bosluk_str.toString()+" ";
		}
		
		String kdv_1_aralik_bosluk_str="";
		for(int i=0;i<kdv_1_ustten_bosluk;i++)
		{
			kdv_1_aralik_bosluk_str=kdv_1_aralik_bosluk_str.toString()+"\n";
		}
		String genel_toplam_soldan_bosluk_str="";
		for(int i=0;i<genel_toplam_soldan_bosluk;i++)
		{
			genel_toplam_soldan_bosluk_str=genel_toplam_soldan_bosluk_str.toString()+" ";
		}
		
		String genel_toplam_aralik_bosluk_str="";
		for(int i=0;i<genel_toplam_ustten_bosluk;i++)
		{
			genel_toplam_aralik_bosluk_str=genel_toplam_aralik_bosluk_str.toString()+"\n";
		}
		
		// The footer order is total, amount in words, KDV 8, KDV 18, KDV 1, then grand total. Each
		// numeric label is padded to 17 characters, for example Toplam: plus 10 spaces, so every
		// figure starts at column 137 (120 + 17). The words amount follows Yalnız: directly.
		String alt_bilgi=toplam_aralik_bosluk_str.toString()+
				toplam_soldan_bosluk_str.toString()+
				"Toplam:          "+
				toplam.toString()+
				yazi_ile_aralik_bosluk_str.toString()+
				yazi_ile_soldan_bosluk_str.toString()+
				"Yalnız:"+tutar_yazi_ile.toString()+
				kdv_8_aralik_bosluk_str.toString()+
				kdv_8_soldan_bosluk_str.toString()+
				"KDV % 8          "+
				kdv_8.toString()+
				kdv_18_aralik_bosluk_str.toString()+
				kdv_18_soldan_bosluk_str.toString()+
				"KDV % 18         "+
				kdv_18.toString()+
				kdv_1_aralik_bosluk_str.toString()+
				kdv_1_soldan_bosluk_str.toString()+
				"KDV % 1          "+
				kdv_1.toString()+
				genel_toplam_aralik_bosluk_str.toString()+
				genel_toplam_soldan_bosluk_str.toString()+
				"Genel Toplam:    "+
				genel_toplam.toString();



		String ust_bilgisi_set=ust_bilgisi.toString()+"\n"+adres+"\n"+bosluk+ust_bilgi_vd+"\n"+bosluk+"V No:"+ust_bilgi_vd_no+"\n"+bosluk+"Tel :"+ust_bilgi_Tel+"\n"+irs_tarih_ust_bosluk.toString()+irs_tarih_bosluk.toString()+irs_No.toString()+"\n"+irs_tarih_bosluk.toString()+irs_tarih.toString();       
		// The rows' leading three newlines keep the table apart from the date line, which ends
		// without a newline.
		String satir_bilgi=ust_satir_bosluk.toString()+satir_str.toString();
		
		// The parts are joined as header, rows, footer and set once. textView1 must exist in
		// report_xml, or findViewById returns null and setText throws.
		TextView tv=(TextView)findViewById(R.id.textView1);
		tv.setText(ust_bilgisi_set.toString()+satir_bilgi.toString()+alt_bilgi.toString());
	}	
	
}
