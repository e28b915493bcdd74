package com.example.card;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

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

    String firma_kodu,ambarnr;
    private ListView siparis_listview;
    private ListView serilot_listview;
    private siparisler_adapter siparisler_item;
    private serilot_adapter serilot_item;
    ArrayList<HashMap<String, Object>>  sip_array = new ArrayList<HashMap<String, Object>>();
    String sip_tr;
    int lotkontrol=0;

    ArrayList<HashMap<String, Object>> seri_lot_list = new ArrayList<HashMap<String, Object>>();




    public class WCF_lot_kontrol extends AsyncTask<String, Void, Void> {

        String str, sonuc;

        private ProgressDialog dialog = new ProgressDialog(
                urun_kontrol.this);


        @Override
        protected void onPostExecute( Void result) {
            try {

                serilot_listview.setAdapter(serilot_item);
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
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

//Bizim Web Servis adresimiz.
                String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";


                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                String s = dateFormat.format(c.getTime());

                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                byte[] bytes;

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("MD5");


                    digest.update(s.getBytes());
                    bytes = digest.digest();

                    char[] hexChars = new char[bytes.length * 2];
                    for ( int j = 0; j < bytes.length; j++ ) {
                        int v = bytes[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i=0; i<hexChars.length; i++)
                    {
                        crypto += hexChars[i];
                    }
                } catch (
                        NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }

                //****   Parametreler ve sonuç Gönderimi
                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.name = "crypto"; //  web servis metodumuzun 1.parametresini yazdik
                parametrecrypto.setValue(crypto);
                parametrecrypto.type = PropertyInfo.STRING_CLASS;


                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.name = "sqlquery";
                parametreinvoicelist.setValue( "select  REMAMOUNT as MIKTAR,INSLTRANSREF=SLTRANS.LOGICALREF,INTRANSREF=STTRANSREF ,convert(varchar,EXPDATE,104) as SKT ,CODE,UINFO1,UINFO2  " +
                        "FROM ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_SLTRANS SLTRANS,["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_SERILOTN SERILOTN WHERE SERILOTN.ITEMREF='"+params[0]+"' AND SLTRANS.SLREF=SERILOTN.LOGICALREF\n" +
                        "                                                         "+params[1]+" AND CANCELLED=0 AND REMAMOUNT >0 AND INVENNO='"+ambarnr.toString()+"'");

                parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

                // Web servis çağırmak ici SoapSerializationEnvelope sınıfı oluşturuyoruz.

                SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson"); // method tanimliyoruz
                request.addProperty(parametrecrypto); //  webservisin birinci parametreini ekliyoruz
                request.addProperty(parametreinvoicelist);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //SoapEnveloe sınırını oluşturuyoruz
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                    sonuc = envelope.getResponse().toString();  // web servis metodu sonuç döndürecek
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Hata-1 Sayım Background", e.toString());
            }





            try {

                seri_lot_list = new ArrayList<HashMap<String, Object>>();

                JSONArray jArr = new JSONArray(sonuc);
                lotkontrol=0;

                for (int j = 0; j < jArr.length(); j++) {
                    JSONObject cson = jArr.getJSONObject(j);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("MIKTAR",cson.getString("MIKTAR"));
                    map.put("INSLTRANSREF",cson.getString("INSLTRANSREF"));
                    map.put("INTRANSREF",cson.getString("INTRANSREF"));
                    map.put("SKT",cson.getString("SKT"));
                    map.put("CODE",cson.getString("CODE"));
                    map.put("UINFO1",cson.getString("UINFO1"));
                    map.put("UINFO2",cson.getString("UINFO2"));

                    seri_lot_list.add(map);
                   lotkontrol=1;

                }
            }
            catch(Exception e)
            {
                Log.e("Hata",e.toString());
            }

            return null;
        }
    }


    public class WCF_Sip_List extends AsyncTask<String, Void, Void> {

        String str, sonuc;

        private ProgressDialog dialog = new ProgressDialog(
                urun_kontrol.this);


        @Override
        protected void onPostExecute( Void result) {
            try {

                siparis_listview.setAdapter(siparisler_item);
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
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {

//Bizim Web Servis adresimiz.
                String URL = "http://" + SERVER().toString() + "/LogoTransferService/service";


                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                String s = dateFormat.format(c.getTime());

                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto = "";
                byte[] bytes;

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("MD5");


                    digest.update(s.getBytes());
                    bytes = digest.digest();

                    char[] hexChars = new char[bytes.length * 2];
                    for ( int j = 0; j < bytes.length; j++ ) {
                        int v = bytes[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i=0; i<hexChars.length; i++)
                    {
                        crypto += hexChars[i];
                    }
                } catch (
                        NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }

                //****   Parametreler ve sonuç Gönderimi
                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.name = "crypto"; //  web servis metodumuzun 1.parametresini yazdik
                parametrecrypto.setValue(crypto);
                parametrecrypto.type = PropertyInfo.STRING_CLASS;


                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.name = "sqlquery";
                String sip_sql;
                String tarih_str;
                EditText sip_no_et = (EditText) findViewById(R.id.U_k_sip_et);
                if (sip_no_et.getText().toString().isEmpty()) {
                    sip_sql = "";

                } else {
                    // tek tırnaklar SQL metni içinde kaçırılır
                    String sip_ara = sip_no_et.getText().toString().replace("'", "''");
                    sip_sql = "  AND ( ORFICHE.FICHENO LIKE '%" + sip_ara + "%'    or SHI.NAME LIKE '%" + sip_ara + "%') ";
                }

                CheckBox  u_tar_check = (CheckBox) findViewById(R.id.U_K_tarih_chck);
                DatePicker irs_tarih = (DatePicker) findViewById(R.id.irs_tarih);
                if(u_tar_check.isChecked()){
                    Calendar cal3 = Calendar.getInstance();
                    cal3.set(irs_tarih.getYear(), irs_tarih.getMonth(), irs_tarih.getDayOfMonth());
                    SimpleDateFormat sdfs = new SimpleDateFormat("dd.MM.yyyy");
                    tarih_str = " AND  ORFICHE.DATE_=convert(datetime,'" + sdfs.format(cal3.getTime()) + "',104) ";
                }
                else {
                    tarih_str ="";
                }
                String oneri_str;
                if(FIS_ONERI().toString().equals("1") )
                { oneri_str="";   }
                else
                { oneri_str=  "AND ORFICHE.STATUS=4"; }

                parametreinvoicelist.setValue(" SELECT   SHI.CODE as SEVKIYAT_KODU,SHI.NAME as SEVKIYAT_ADI,SHI.ADDR1 as SEVKIYAT_ADRES,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[IRSNO]=ORFICHE.FICHENO,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[LOGREF]=ORFICHE.LOGICALREF,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[DOCTRACKINGNR]=ORFICHE.DOCTRACKINGNR,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[AMBAR]=ORFICHE.SOURCEINDEX,\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[IRSTARIH]=convert(VARCHAR,ORFICHE.DATE_,104),\n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t[CARI]=LEFT(CLCARD.DEFINITION_,15)+'-'+LEFT(CLCARD.ADDR1,15) \n" +
                        "\t\t\t\t\t\t\t\t\t\t\t\t \t\t FROM  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_ORFLINE ORFLINE\n" +
                        "                                                         LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_01_ORFICHE ORFICHE ON ORFICHE.LOGICALREF=ORFLINE.ORDFICHEREF \n" +
                        "                                                          LEFT OUTER JOIN ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_CLCARD CLCARD ON CLCARD.LOGICALREF=ORFICHE.CLIENTREF" +
                        "  LEFT OUTER JOIN  ["+LOGO_FRM_DB(firma_kodu).toString()+"].[dbo].LG_"+firma_kodu.toString()+"_SHIPINFO SHI ON  SHI.LOGICALREF=ORFICHE.SHIPINFOREF  \n" +
                        "                                                         WHERE ORFLINE.AMOUNT>ORFLINE.SHIPPEDAMOUNT AND ORFLINE.CLOSED=0 "+oneri_str.toString()+" AND ORFICHE.TRCODE="+sip_tr.toString()+" "+tarih_str.toString()+" "+sip_sql.toString()+"  GROUP BY CLCARD.ADDR1  ,ORFICHE.FICHENO,ORFICHE.SOURCEINDEX ,ORFICHE.LOGICALREF,ORFICHE.DATE_,CLCARD.DEFINITION_ ,SHI.CODE,SHI.NAME,SHI.ADDR1,ORFICHE.DOCTRACKINGNR  Order by ORFICHE.FICHENO ASC  \n ");

                parametreinvoicelist.type = PropertyInfo.STRING_CLASS;

                // Web servis çağırmak ici SoapSerializationEnvelope sınıfı oluşturuyoruz.

                SoapObject request = new SoapObject("http://LogoTransferService", "GetSqlDataJson"); // method tanimliyoruz
                request.addProperty(parametrecrypto); //  webservisin birinci parametreini ekliyoruz
                request.addProperty(parametreinvoicelist);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //SoapEnveloe sınırını oluşturuyoruz
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call("http://LogoTransferService/ILogoTransferService/GetSqlDataJson", envelope);
                    sonuc = envelope.getResponse().toString();  // web servis metodu sonuç döndürecek
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Hata-1 Sayım Background", e.toString());
            }





                try {

                    sip_array = new ArrayList<HashMap<String, Object>>();

                    JSONArray jArr = new JSONArray(sonuc);



                    for (int j = 0; j < jArr.length(); j++) {
                        JSONObject cson = jArr.getJSONObject(j);

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("IRSNO",cson.getString("IRSNO"));
                        map.put("LOGREF",cson.getString("LOGREF"));
                        map.put("IRSTARIH",cson.getString("IRSTARIH"));
                        map.put("CARI",cson.getString("CARI"));
                        map.put("AMBAR",cson.getString("AMBAR"));
                        map.put("SEVKIYAT_KODU",cson.getString("SEVKIYAT_KODU"));
                        map.put("SEVKIYAT_ADI",cson.getString("SEVKIYAT_ADI"));
                        map.put("SEVKIYAT_ADRES",cson.getString("SEVKIYAT_ADRES"));
                        map.put("DOCTRACKINGNR",cson.getString("DOCTRACKINGNR"));

                        sip_array.add(map);



                    }
                }
                catch(Exception e)
                {
                    Log.e("Hata",e.toString());
                }

            return null;
        }
    }



}
