package com.example.card;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class urun_kontrol extends Activity{
  private ListView serilot_listview;
  private serilot_adapter serilot_item;

  String kont_itemref;

  private static veritabani v22;


  String firma_kodu;

  int birim_barcode_kontrol;


  Dialog dialog_irs_ayrinti;


  String sip_tr;
  Dialog dialog_fis_ayrinti;
  Dialog dialog_lot_girisi,dialog_syeri_girisi;
  ArrayList<HashMap<String,Object>> sip_array= new ArrayList<>();
  ArrayList<HashMap<String,Object>> seri_lot= new ArrayList<>();
  int lotkontrol=0;

  ArrayList<HashMap<String,Object>> seri_lot_list= new ArrayList<>();
  ArrayList<HashMap<String,Object>> stok_array= new ArrayList<>();
  private void urun_bul_birimli_barkod(String str,String barbar) {
    SQLiteDatabase db = v22.getReadableDatabase();
    EditText  miktar_et=(EditText)dialog_irs_ayrinti.findViewById(R.id.miktar_et);
    TextView urun_adi_tv=(TextView)dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);

    String hyhy="",birim_barkod="";
    stok_array= new ArrayList<>();
    Cursor okunanlarstokbarcode=db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? and FRMNO LIKE ?  "
            ,new String[]{str.toString(),firma_kodu.toString()});
    while (okunanlarstokbarcode.moveToNext()) {
      int r=0;
      HashMap<String,Object> map1 = new HashMap<>();
      map1.put("LOGICALREF", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString());
      map1.put("BARCODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODE")).toString());
      map1.put("CODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
      map1.put("NAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());

      map1.put("ANABIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("ANABIRIM")).toString());
      map1.put("BARKODBIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
      map1.put("WBARCODESHIFT", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
      map1.put("TRACKTYPE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("TRACKTYPE")).toString());

      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());

      if(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString().equals("null")){
        map1.put("STOKDURUMU","0");
      }else{
        map1.put("STOKDURUMU", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString());
      }
        hyhy=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString();
        birim_barkod=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString();
      stok_array.add(map1);
      urun_adi_tv.setText(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString()+
              "---"+okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      int i=r+1;

        // The quantity is encoded after the first 7 digits of the barcode (last check digit dropped),
        // with WBARCODESHIFT digits after the decimal point.
        String birim=barbar.toString().substring(7,barbar.length()-1);
        int logo_ondalik=Integer.valueOf(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
        int virgul_once=Integer.valueOf(birim.toString().substring(0,birim.length()-logo_ondalik));

        int virgul_sonrasi=Integer.valueOf(birim.toString().substring(birim.length()-logo_ondalik,birim.length()));

        miktar_et.setText(Integer.valueOf(virgul_once).toString()+"."+Integer.valueOf(virgul_sonrasi).toString());

        birim_barcode_kontrol=1;
    }


      if(!hyhy.toString().equals("")){
        birim_getir(hyhy,birim_barkod);
      }


  }
  private void urun_bul_barkod(String str) {
    SQLiteDatabase db = v22.getReadableDatabase();
    TextView urun_adi_tv=(TextView)dialog_irs_ayrinti.findViewById(R.id.toplama_urun_adi_tv);

    String hyhy="",birim_barkod="";
    stok_array= new ArrayList<>();
    Cursor okunanlarstokbarcode=db.rawQuery("select * from STOKLAR where  BARCODE LIKE ? and FRMNO LIKE ?  "
            ,new String[]{str.toString(),firma_kodu.toString()});
    int kont=0;
    while (okunanlarstokbarcode.moveToNext()) {
      int r=0;
      HashMap<String,Object> map1 = new HashMap<>();
      map1.put("LOGICALREF", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString());
      map1.put("BARCODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODE")).toString());
      map1.put("CODE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString());
      map1.put("NAME", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());

      map1.put("ANABIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("ANABIRIM")).toString());
      map1.put("BARKODBIRIM", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString());
      map1.put("WBARCODESHIFT", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("WBARCODESHIFT")).toString());
      map1.put("TRACKTYPE", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("TRACKTYPE")).toString());
      map1.put("KDV", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("KDV")).toString());
      if(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString().equals("null")){
        map1.put("STOKDURUMU","0");
      }else{
        map1.put("STOKDURUMU", okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("STOKDURUMU")).toString());
      }
      hyhy=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("LOGICALREF")).toString();
      birim_barkod=okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("BARCODEBIRIMI")).toString();
      stok_array.add(map1);
      urun_adi_tv.setText(okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("CODE")).toString()+
              "---"+okunanlarstokbarcode.getString(okunanlarstokbarcode.getColumnIndex("NAME")).toString());
      int i=r+1;
      kont=1;
    }



    // No exact match: try the barcode as one carrying a quantity
    if(kont==0){
      urun_bul_birimli_barkod(str.substring(0,7).toString(),str.toString());
    }else{
      birim_getir(hyhy,birim_barkod);
    }
  }

  static String urun_code(String str,String firmakodu) {
      String ret=null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("select CODE from STOKLAR where NAME like ?  and FRMNO LIKE ? ",new String[]{str.toString(),firmakodu.toString()});
    while (okunanlaruser1.moveToNext()) {
        ret = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("CODE")).toString();
    }
    return ret;
  }

  static String birim_cevir(String birim_st,String code_st,Double miktar,String birim_st1,String firmakodu) {
    double cf2=0,cf1=0,cf22=0,cf12=0;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE ? AND BIRIM LIKE ? and FRMNO LIKE ?   ",new String[]{code_st.toString(),birim_st.toString(),firmakodu.toString()});

    while (okunanlaruser1.moveToNext()) {
      cf2 =  Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO2")).toString());
      cf1 =  Double.valueOf(okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString());
    }
    Cursor okunanlaruser2=db.rawQuery("SELECT * FROM BIRIMLER WHERE CODE LIKE ? AND BIRIM LIKE ?  and FRMNO LIKE ?    ",new String[]{code_st.toString(),birim_st1.toString(),firmakodu.toString()});
    while (okunanlaruser2.moveToNext()) {
      cf22 =  Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO2")).toString());
      cf12 =  Double.valueOf(okunanlaruser2.getString(okunanlaruser2.getColumnIndex("UINFO1")).toString());
    }
    double anabirim=(cf2/cf1)*miktar;
    String miktar_st=  Double.valueOf(anabirim/(cf22/cf12)).toString();
    return miktar_st;
  }

    static String ON_OFF() {
        String str = null;
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlaruser1=db.rawQuery("SELECT URUN_KONT_ON_OFF FROM AYARLAR ",null);

        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("URUN_KONT_ON_OFF")).toString();
        }
        return str;
    }

  static String ESASLI() {
    String str=null,str1="";
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT FRMNAME FROM AYARLAR ",null);

    while (okunanlaruser1.moveToNext()) {
      str1 = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FRMNAME")).toString();
    }
    if(str1.toString().toString().equals("ESASLI")){
      str = "1";
    }else {
      str = "0";
    }
    return str;
  }

  static String SYSTEM_VT() {
    String str = null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT SYSTEM_DB FROM AYARLAR ",null);

    while (okunanlaruser1.moveToNext()) {
      str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("SYSTEM_DB")).toString();
    }
    return str;
  }

  static String FIS_ONERI() {
    String str = null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT FIS_ONERI FROM AYARLAR ",null);

    while (okunanlaruser1.moveToNext()) {
      str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("FIS_ONERI")).toString();
    }
    return str;
  }

  static String LOGO_FRM_DB(String firmakodu) {
    String str = null;
    SQLiteDatabase db = v22.getReadableDatabase();
    Cursor okunanlaruser1=db.rawQuery("SELECT LOGO_FRM_DB FROM AYARLAR WHERE  FRMCODE LIKE ?",new String[]{firmakodu.toString()});

    while (okunanlaruser1.moveToNext()) {
      str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_FRM_DB")).toString();
    }
    return str;
  }

    static String LOGO_VT() {
      String str = null;
      SQLiteDatabase db = v22.getReadableDatabase();
      Cursor okunanlaruser1=db.rawQuery("SELECT LOGO_DB FROM AYARLAR ",null);

      while (okunanlaruser1.moveToNext()) {
        str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("LOGO_DB")).toString();
      }
      return str;
    }

  static String uuid() {
    UUID uuid = UUID.randomUUID();
    return uuid.toString();
  }


  public void fis_ayrinti(int poz){
    dialog_fis_ayrinti=new Dialog(this,R.style.FullHeightDialog);
    dialog_fis_ayrinti.setContentView(R.layout.fis_ayrinti_dialog);
    LinearLayout tamam_btn=(LinearLayout) dialog_fis_ayrinti.findViewById(R.id.ln_tm_ln);

    TextView sevk_kodu_tv=(TextView)dialog_fis_ayrinti. findViewById(R.id.sevk_kod_tv);
    TextView sevk_aciklama_tv=(TextView)dialog_fis_ayrinti. findViewById(R.id.sevk_acikalama_tv);
    TextView sevk_adres_tv=(TextView)dialog_fis_ayrinti. findViewById(R.id.sevk_adres_tv);

    sevk_kodu_tv.setText(sip_array.get(poz).get("SEVKIYAT_KODU").toString());
    sevk_aciklama_tv.setText(sip_array.get(poz).get("SEVKIYAT_ADI").toString());
    sevk_adres_tv.setText(sip_array.get(poz).get("SEVKIYAT_ADRES").toString());


    dialog_fis_ayrinti.show();

    tamam_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog_fis_ayrinti.dismiss();
      }
    });
  }

  public void Lot_girisi(final String itemref,int stokyeri){
    dialog_lot_girisi=new Dialog(this,R.style.FullHeightDialog);
    dialog_lot_girisi.setContentView(R.layout.urun_kontrol_lot_girisi);
    final EditText lot_et=(EditText)dialog_lot_girisi.findViewById(R.id.lot_giris_et);

    Button lot_getir=(Button)dialog_lot_girisi.findViewById(R.id.lot_bul_btn);
    LinearLayout tamam_btn=(LinearLayout) dialog_lot_girisi.findViewById(R.id.ln_tm_ln);
    final EditText  miktar_et=(EditText)dialog_irs_ayrinti.findViewById(R.id.miktar_et);
    TextView lot_bilgi_tv=(TextView)dialog_lot_girisi.findViewById(R.id.lot_miktar_tv);

    seri_lot_list.removeAll(seri_lot_list);

    lotkontrol=0;
    kont_itemref=itemref;
    for(int h=0;h<seri_lot.size();h++){
      if(seri_lot.get(h).get("ITEMREF").toString().equals(itemref.toString())){
        lot_bilgi_tv.setText(lot_bilgi_tv.getText()+"\nSeri-Lot : "+seri_lot.get(h).get("CODE").toString()+"   Miktar : "+seri_lot.get(h).get("MIKTAR").toString());
      }
    }

    tamam_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try{
          if(seri_lot.size()>0){
            Double lot_top=0.0;
            for(int l=0;l<seri_lot.size();l++){
              if(seri_lot.get(l).get("ITEMREF").toString().equals(itemref.toString())){
                lot_top+=Double.valueOf(seri_lot.get(l).get("MIKTAR").toString());
              }
            }
            miktar_et.setText(lot_top.valueOf(lot_top).toString());

            if(lotkontrol==1){
              hizli_ekle("1",lot_et.getText().toString());
              dialog_lot_girisi.dismiss();
            }else if(sip_tr.toString().equals("2")){
              hizli_ekle("1",lot_et.getText().toString());
              dialog_lot_girisi.dismiss();
            }
          }}catch (Exception e){}

      }
    });
    serilot_listview=(ListView)dialog_lot_girisi.findViewById(R.id.lot_lst);
    serilot_listview.setClipToPadding(false);
    serilot_item=new serilot_adapter(getApplicationContext());
    serilot_listview.setAdapter(serilot_item);

    lot_getir.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(lot_et.getText().toString().isEmpty()){
          Toast.makeText(getApplicationContext(),"Tüm kodlar listelendi.",Toast.LENGTH_LONG).show();
          new WCF_lot_kontrol().execute(itemref.toString(),"");
        }else{
          new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+lot_et.getText().toString()+"'");
        }



      }
    });



    lot_et.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
          switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
              new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+lot_et.getText().toString()+"'");
              return true;
            default:
              break;
          }
        }
        return false;
      }
    });



    dialog_lot_girisi.show();

  }

  public void Syeri_girisi(final String itemref){
    dialog_syeri_girisi=new Dialog(this,R.style.FullHeightDialog);
    dialog_syeri_girisi.setContentView(R.layout.urun_kontrol_stok_yeri_girisi);
    final EditText lot_et=(EditText)dialog_syeri_girisi.findViewById(R.id.lot_giris_et);

    Button lot_getir=(Button)dialog_syeri_girisi.findViewById(R.id.lot_bul_btn);
    LinearLayout tamam_btn=(LinearLayout) dialog_syeri_girisi.findViewById(R.id.ln_tm_ln);

    tamam_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hizli_ekle("1",lot_et.getText().toString());

      }
    });

    lot_getir.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+lot_et.getText().toString()+"'");

      }
    });

    lot_et.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
          switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
              new WCF_lot_kontrol().execute(itemref.toString()," AND SERILOTN.CODE='"+lot_et.getText().toString()+"'");
              return true;
            default:
              break;
          }
        }
        return false;
      }
    });

    dialog_syeri_girisi.show();
  }


    static String UINFO1_VT(String code,String birim,String firmakodu) {
        String str = null;
        SQLiteDatabase db = v22.getReadableDatabase();
        Cursor okunanlaruser1=db.rawQuery("SELECT UINFO1 FROM BIRIMLER  where code like ?  and BIRIM like ? and FRMNO LIKE ?  "
                ,new String[]{code.toString(),birim.toString(),firmakodu.toString()});
        while (okunanlaruser1.moveToNext()) {
            str = okunanlaruser1.getString(okunanlaruser1.getColumnIndex("UINFO1")).toString();
        }
        return str;
    }
}
