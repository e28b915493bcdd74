package com.example.card;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class ayarlar_menu extends Activity {
    String server;
    Dialog Progress_es;
    private veritabani v1;
    private PowerManager.WakeLock wl;

    int Progint = 0;

    ArrayList<HashMap<String, Object>> vt_frm_array = new ArrayList<HashMap<String, Object>>();


    public class serilot_select extends AsyncTask<Void, Void, Void> {

        String sonuc;
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);


        ImageView vade_img = (ImageView) Progress_es .findViewById(R.id.yukle_vade_img);
        ProgressBar vade_pr = (ProgressBar) Progress_es .findViewById(R.id.vade_prg);
        TextView vade_p_tv = (TextView) Progress_es .findViewById(R.id.vade_p_tv);
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (FIYAT_TABLO_KONTROL().toString().equals("1")) {
                    new fiyat_list().execute();
                    dialog.dismiss();
                } else if (INDIRIM_KONTROL().toString().equals("1")) {
                    new indirimler_list().execute();
                    new kosullar_list().execute();


                } else {

                    ImageView vade_img = (ImageView) Progress_es .findViewById(R.id.yukle_vade_img);
                    ProgressBar vade_pr = (ProgressBar) Progress_es .findViewById(R.id.vade_prg);
                    TextView vade_p_tv = (TextView) Progress_es .findViewById(R.id.vade_p_tv);
                    wl.release();


                    vade_img.setVisibility(View.VISIBLE);
                    vade_pr.setVisibility(View.GONE);
                    vade_img.setImageResource(R.drawable.ic_action_accept);
                    vade_p_tv.setText("Alındı");
                    ((Button)Progress_es. findViewById(R.id.yukleme_tm_btn)).setVisibility(View.VISIBLE);

                    Progint = 1;
                    dialog.dismiss();
                }

            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
            }

            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            dialog.setMessage("Vade Bilgileri Alınıyor...");

            vade_img.setVisibility(View.GONE);
            vade_pr.setVisibility(View.VISIBLE);
            vade_p_tv.setText("Alınıyor");
            vade_p_tv.setTextColor(Color.parseColor("#1B9D17"));
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int t = 0; t < vt_frm_array.size(); t++) {
                if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {
                    try {
                        String URL = "http://" + server.toString() + "/LogoTransferService/service";
                        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        Calendar c = Calendar.getInstance();
                        String s = dateFormat.format(c.getTime());
                        final char[] hexArray = "0123456789ABCDEF".toCharArray();
                        String crypto="";
                        char[] hexChars;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(s.getBytes());
                            byte[] messageDigest = digest.digest();
                            hexChars = new char[messageDigest.length * 2];
                            for (int j = 0; j < messageDigest.length; j++) {
                                int v = messageDigest[j] & 0xFF;
                                hexChars[j * 2] = hexArray[v >>> 4];
                                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                            }

                            for (int i = 0; i < hexChars.length; i++) {
                                crypto += hexChars[i];
                            }
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        PropertyInfo parametrecrypto = new PropertyInfo();
                        parametrecrypto.name = "crypto";
                        parametrecrypto.setValue(crypto);
                        parametrecrypto.type = PropertyInfo.STRING_CLASS;

                        PropertyInfo parametreinvoicelist = new PropertyInfo();
                        parametreinvoicelist.name = "sqlquery";
                        parametreinvoicelist.setValue("\n" +
                                "select  IT.NAME,IT.CODE,SN.CODE AS SN_CODE ,SN.LOGICALREF AS SN_REF,IT.TRACKTYPE,SN.ITEMREF  FROM \n\n" + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_01_SERILOTN SN \n" +
                                "LEFT JOIN " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_01_SLTRANS SL ON SL.SLREF=SN.LOGICALREF \n" +
                                "LEFT JOIN " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_ITEMS IT ON IT.LOGICALREF=SL.ITEMREF\n LEFT JOIN  " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_01_STLINE ST ON ST.LOGICALREF=SL.STTRANSREF \n" +
                                "WHERE  SL.IOCODE IN (1,2) AND SL.REMAMOUNT>0");
                        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
                        SoapObject request;
                        request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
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

                    } catch (Exception e) {
                        Log.e("Hata-1 Sayım Background", e.toString());
                    }
                    try {
                        SQLiteDatabase db1 = v1.getWritableDatabase();
                        JSONArray jArr = new JSONArray(sonuc);
                        for (int j = 0; j < jArr.length(); j++) {
                            JSONObject cson = jArr.getJSONObject(j);
                            ContentValues cv1 = new ContentValues();


                            cv1.put("CODE", cson.getString("CODE"));
                            cv1.put("SERILOT", cson.getString("SN_CODE"));
                            cv1.put("SN_REF", cson.getString("SN_REF"));
                            cv1.put("TRACKTYPE", cson.getString("TRACKTYPE"));
                            cv1.put("ITEMREF", cson.getString("ITEMREF"));
                            cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
                            db1.insert("SERILOT", null, cv1);
                        }
                    } catch (Exception e) {
                        Log.e("Hata",e.toString());
                    }
                }
            }

            return null;
        }
    }
    public class VADELER_select extends AsyncTask<Void, Void, Void> {
        String sonuc;
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);
       ImageView vade_img = (ImageView) Progress_es .findViewById(R.id.yukle_vade_img);
        ProgressBar vade_pr = (ProgressBar) Progress_es .findViewById(R.id.vade_prg);
        TextView vade_p_tv =(TextView) Progress_es .findViewById(R.id.vade_p_tv);
        @Override
        protected void onPostExecute(Void result) {
            try {
                new serilot_select().execute();



            } catch (Exception e) {
                Log.e("Hata-2 Cari Card", e.toString());
            }
            dialog.dismiss();
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            dialog.setMessage("Vade Bilgileri Alınıyor...");
            vade_img.setVisibility(View.GONE);
            vade_pr.setVisibility(View.VISIBLE);
            vade_p_tv.setText("Alınıyor");
            vade_p_tv.setTextColor(Color.parseColor("#1B9D17"));
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int t = 0; t < vt_frm_array.size(); t++) {
                if (vt_frm_array.get(t).get("DURUM").toString().equals("1")) {
                    try {
                        String URL = "http://" + server.toString() + "/LogoTransferService/service";
                        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        Calendar c = Calendar.getInstance();
                        String s = dateFormat.format(c.getTime());
                        final char[] hexArray = "0123456789ABCDEF".toCharArray();
                        String crypto="";
                        char[] hexChars;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(s.getBytes());
                            byte[] messageDigest = digest.digest();
                            hexChars = new char[messageDigest.length * 2];
                            for (int j = 0; j < messageDigest.length; j++) {
                                int v = messageDigest[j] & 0xFF;
                                hexChars[j * 2] = hexArray[v >>> 4];
                                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                            }

                            for (int i = 0; i < hexChars.length; i++) {
                                crypto += hexChars[i];
                            }
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        PropertyInfo parametrecrypto = new PropertyInfo();
                        parametrecrypto.name = "crypto";
                        parametrecrypto.setValue(crypto);
                        parametrecrypto.type = PropertyInfo.STRING_CLASS;

                        PropertyInfo parametreinvoicelist = new PropertyInfo();
                        parametreinvoicelist.name = "sqlquery";
                        parametreinvoicelist.setValue(" SELECT LOGICALREF,CODE,DEFINITION_ from " + vt_frm_array.get(t).get("LOGO_FRM_DB").toString() + ".dbo.LG_" + vt_frm_array.get(t).get("FRMCODE").toString() + "_PAYPLANS   where ACTIVE =0 ");
                        parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
                        SoapObject request;
                        request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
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

                    } catch (Exception e) {
                        Log.e("Hata-1 Sayım Background", e.toString());
                    }
                    try {
                        SQLiteDatabase db = v1.getWritableDatabase();
                        JSONArray jArr = new JSONArray(sonuc);
                        for (int j = 0; j < jArr.length(); j++) {
                            JSONObject cson = jArr.getJSONObject(j);
                            ContentValues cv1 = new ContentValues();


                            cv1.put("LOGICALREF", cson.getString("LOGICALREF"));
                            cv1.put("CODE", cson.getString("CODE"));
                            cv1.put("DEFINITION_", cson.getString("DEFINITION_"));
                            cv1.put("FRMNO", vt_frm_array.get(t).get("FRMCODE").toString());
                            db.insert("VADELER", null, cv1);
                        }
                    } catch (Exception e) {
                        Log.e("Hata", e.toString());
                    }
                }
            }

            return null;
        }
    }
    public class VADELER_select_ee extends AsyncTask<Void, Void, Void> {

        String sonuc;
        private ProgressDialog dialog = new ProgressDialog(ayarlar_menu.this);


        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            dialog.setMessage("Vade Bilgileri Alınıyor...");
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

                try {
                    String URL = "http://" + server.toString() + "/LogoTransferService/service";
                    DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    Calendar c = Calendar.getInstance();
                    String s = dateFormat.format(c.getTime());
                    final char[] hexArray = "0123456789ABCDEF".toCharArray();
                    String crypto="";
                    char[] hexChars;
                    try {
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        digest.update(s.getBytes());
                        byte[] messageDigest = digest.digest();
                        hexChars = new char[messageDigest.length * 2];
                        for (int j = 0; j < messageDigest.length; j++) {
                            int v = messageDigest[j] & 0xFF;
                            hexChars[j * 2] = hexArray[v >>> 4];
                            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                        }

                        for (int i = 0; i < hexChars.length; i++) {
                            crypto += hexChars[i];
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    PropertyInfo parametrecrypto = new PropertyInfo();
                    parametrecrypto.name = "crypto";
                    parametrecrypto.setValue(crypto);
                    parametrecrypto.type = PropertyInfo.STRING_CLASS;

                    PropertyInfo parametreinvoicelist = new PropertyInfo();
                    parametreinvoicelist.name = "sqlquery";
                    parametreinvoicelist.setValue(" SELECT LOGICALREF,CODE,DEFINITION_ from DEMODB.dbo.LG_910_PAYPLANS   where ACTIVE =0 ");
                    parametreinvoicelist.type = PropertyInfo.STRING_CLASS;
                    SoapObject request;
                    request = new SoapObject("http://LogoTransferService", "GetSqlDataJson");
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

                } catch (Exception e) {
                    Log.e("Hata-1 Sayım Background", e.toString());
                }
                try {
                    SQLiteDatabase db = v1.getWritableDatabase();
                    JSONArray jArr = new JSONArray(sonuc);
                    for (int j = 0; j < jArr.length(); j++) {
                        JSONObject cson = jArr.getJSONObject(j);
                        ContentValues cv = new ContentValues();


                        cv.put("LOGICALREF", cson.getString("LOGICALREF"));
                        cv.put("CODE", cson.getString("CODE"));
                        cv.put("DEFINITION_", cson.getString("DEFINITION_"));
                        cv.put("FRMNO","910");
                        db.insert("VADELER", null, cv);
                    }
                } catch (Exception e) {
                    Log.e("Hata", e.toString());
                }


            return null;
        }
    }

}
