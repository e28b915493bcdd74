/*
 * Lists stock slips (STFICHE rows) whose SOURCEINDEX equals ambar_nr and lets the user tick off
 * their lines by barcode. onCreate reads connection and company values from the intent and starts
 * wcf_ambar_list, which runs a SOAP GetSqlDataJson query and fills ambar_array for the ambar_list
 * adapter. Tapping a slip calls kontrol_dialog, which opens a dialog and starts
 * wcf_ambar_urun_list to load that slip's lines into ambar_urun_array for ak_urun_listt. Each
 * press of bul_btn runs on_malzeme_barkod, which looks up the typed barcode and raises the
 * TAMAMLANAN count of the matching line. The tasks and adapters share the outer lists and dialog
 * through fields.
 */
package com.example.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each of the three AsyncTask inner classes sends its SQL text and a date-based crypto value to
 * the same service, then parses the JSON array reply on the UI thread.
 */
public class ambar_kontrol extends Activity {

    /**
     * Set by kontrol_dialog and read again by on_malzeme_barkod to find its views, so a barcode
     * lookup only works after a slip has been opened.
     */
    Dialog ambar_kontrol_dialog;

	String kullaniciref;
	String firmakodu;
	String server;
	String system_db;
	String logo_db;
	String frm_db;
    /**
     * Used in the slip query's SOURCEINDEX filter and in the INVENNO filter of the stock-on-hand
     * subquery in the barcode lookup.
     */
    String ambar_nr; // GÖNDEREN AMBAR REF

	//LİSTE
	private ListView ak_urun_list;
	private ListView ambar_item_list;
	/**
	 * The adapter holds no rows of its own; it reads ambar_array through the field at draw time,
	 * so replacing the list takes effect on the next setAdapter call.
	 */
	private ambar_list ambar_item;
	private ak_urun_listt ak_urun_item;


	//LİSTE DATA
	ArrayList<HashMap<String, Object>> ambar_urun_array= new ArrayList<HashMap<String, Object>>();
	 /**
	  * LOGICALREF of the item last returned by a barcode lookup; reset to empty before each result
	  * is read.
	  */
	 String itemlogreff="";
     /**
      * Slip rows keyed LOGICALREF, FICHENO, TARIH and NAME, all stored as strings; replaced
      * wholesale by each wcf_ambar_list result.
      */
     ArrayList<HashMap<String, Object>> ambar_array= new ArrayList<HashMap<String, Object>>();



    /**
     * Builds a new dialog on each call, so opening another slip drops the old dialog's views. The
     * line list starts from whatever ambar_urun_array holds and is redrawn when the fetch for
     * fisref finishes, which also resets every TAMAMLANAN count to 0.
     */
    public void kontrol_dialog( final String fisref)
    {
        ambar_kontrol_dialog = new Dialog(this);
        ambar_kontrol_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ambar_kontrol_dialog.setContentView(R.layout.ambar_kontrol_dialog);


        final EditText urun_bilgi = (EditText) ambar_kontrol_dialog.findViewById(R.id.ak_urun_bilg_et);

        Button bul_btn=(Button) ambar_kontrol_dialog.findViewById(R.id.ak_bul_btn);

        bul_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so each press sends the field's current
                // contents; a new task object is needed because an AsyncTask runs only once.
                new on_malzeme_barkod().execute(urun_bilgi.getText().toString());
            }
        });

        ak_urun_list = (ListView)ambar_kontrol_dialog.findViewById(R.id.ambar_urun_item_list);
        ak_urun_list.setClipToPadding(false);
        // The item adapter is created before the fetch starts, so wcf_ambar_urun_list can reattach
        // it once the new rows arrive.
        ak_urun_item=new ak_urun_listt(getApplicationContext());
        ak_urun_list.setAdapter(ak_urun_item);


        new wcf_ambar_urun_list().execute(fisref);

        ambar_kontrol_dialog.show();

    }


    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ambar_kontrol);


        // Every extra read here is needed by the queries later; getExtras must not be null, or
        // onCreate throws before any list is shown.
        Bundle gelenicerik= this.getIntent().getExtras();
        kullaniciref=gelenicerik.getString("kullaniciadi");
        firmakodu=gelenicerik.getString("firmakodu");
        server=gelenicerik.getString("server");
        system_db=gelenicerik.getString("system_db");
        logo_db=gelenicerik.getString("logo_db");
        frm_db=gelenicerik.getString("frm_db");
        ambar_nr=gelenicerik.getString("ambarnr");

        ambar_item_list=(ListView)findViewById(R.id.ambar_list);
        ambar_item_list.setClipToPadding(false);
        ambar_item=new ambar_list(getApplicationContext());
        ambar_item_list.setAdapter(ambar_item);

        // Runs with no parameters, since the slip query is built entirely from the fields set just
        // above.
        new wcf_ambar_list().execute();
	}

    public class wcf_ambar_list extends AsyncTask<String, Void, Void>
    {
        /**
         * Created with the activity as context when the task is constructed, so the task must be
         * built while the activity is alive.
         */
        private ProgressDialog dialog = new ProgressDialog(ambar_kontrol.this);
        /**
         * Raw JSON text of the service reply; stays null if the SOAP call threw.
         */
        String sonuc;
        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                // A fresh list is assigned before parsing, so a failed parse leaves the slip list
                // empty rather than showing old rows.
                ambar_array= new ArrayList<HashMap<String, Object>>();
                JSONArray jArr = new JSONArray(sonuc);
                // Read each JSON row into a map and store it in the list
                for(int j = 0; j < jArr.length(); j++)
                {
                    JSONObject cson = jArr.getJSONObject(j);
                    HashMap<String, Object> map = new HashMap<String, Object>();

                    // getString throws if a row lacks any of the four keys, which ends the loop
                    // and shows the error toast with only the rows read so far.
                    map.put("LOGICALREF",  cson.getString("LOGICALREF"));
                    map.put("FICHENO",  cson.getString("FICHENO"));
                    map.put("TARIH",  cson.getString("TARIH"));
                    map.put("NAME",cson.getString("NAME"));

                    ambar_array.add(map);
                }
                // Setting the same adapter again makes the ListView query getCount and redraw the
                // new rows.
                ambar_item_list.setAdapter(ambar_item);
            }
            catch(Exception e){
                Log.e("Hata",e.toString());
                Toast.makeText(ambar_kontrol.this, "Bilgiler al\u0131namad\u0131", Toast.LENGTH_LONG).show();
            }
            // Runs after both success and failure, so the progress dialog never stays up once the
            // reply is handled.
            dialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute()
        {
            this.dialog.setMessage("Bilgiler Al\u0131n\u0131yor...");
            this.dialog.show();
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread; any failure is logged and sonuc is left unset, which
         * onPostExecute then reports through its catch.
         */
        @Override
        protected Void doInBackground(String... params)
        {
            try {

                final String NAMESPACE = "http://LogoTransferService";
                final String METHOD_NAME = "GetSqlDataJson";
                final String URL = "http://"+server.toString()+"/LogoTransferService/service";
                final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/" + METHOD_NAME;


                String SimDate="";
                // The service check value is derived from today's local date in dd.MM.yyyy form,
                // so the phone and service must agree on the day for the call to match.
                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                SimDate = dateFormat.format(c.getTime());


                // Turns the 16-byte MD5 digest into 32 uppercase hex characters, two per byte.
                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto="";

                try
                {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(SimDate.getBytes());
                    byte[] messageDigest = digest.digest();
                    char[] hexChars = new char[messageDigest.length * 2];
                    for ( int j = 0; j < messageDigest.length; j++ )
                    {
                        // Masking with 0xFF undoes sign extension: byte -89 becomes 167, whose
                        // high nibble 167>>>4=10 gives 'A' and low nibble 167&0x0F=7 gives '7'.
                        int v = messageDigest[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    // Copies the hex characters one by one into crypto; if MD5 were unavailable
                    // crypto would stay empty and the call would still be sent.
                    for (int i=0; i<hexChars.length; i++){
                        crypto+=hexChars[i];}
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }




                // The two property names, crypto and sqlquery, are the parameter names the
                // GetSqlDataJson request carries.
                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.setName("crypto");
                parametrecrypto.setValue(crypto.toString());
                parametrecrypto.setType(String.class);


                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.setName("sqlquery");
                // Joins each slip to L_CAPIWHOUSE on DESTINDEX for the company firmakodu, keeping
                // only TRCODE 25, STATUS 1 and this SOURCEINDEX; DATE_ is converted with style 104
                // to dd.mm.yyyy text for TARIH.
                parametreinvoicelist.setValue("select ST.LOGICALREF, ST.FICHENO ,CONVERT(nvarchar(11),DATE_,104) as TARIH,lw.NAME\n" +
                        "                from  "+frm_db.toString()+".dbo.LG_"+firmakodu.toString()+"_01_STFICHE ST RIGHT JOIN "+logo_db.toString()+".dbo.L_CAPIWHOUSE lw on lw.NR=ST.DESTINDEX and lw.FIRMNR="+firmakodu.toString()+" where ST.TRCODE=25 and ST.STATUS=1 and ST.SOURCEINDEX='"+ambar_nr.toString()+"' ");
                parametreinvoicelist.setType(String.class);



                SoapObject  request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(parametrecrypto);
                request.addProperty(parametreinvoicelist);

                // 110 is the ksoap2 value for a SOAP 1.1 envelope.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

                envelope.bodyOut = request;
                // dotNet mode makes ksoap2 serialize the request in the form a .NET service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;


                // A failure here is only printed; sonuc stays null and onPostExecute reports the
                // error.
                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    sonuc=envelope.getResponse().toString();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            catch(Exception e)
            {Log.e("Hata-1 Say\u0131m Background",e.toString());}
            // Returns nothing because the result is handed over through the sonuc field instead of
            // the return value.
            return null;
        }
    }




/**
 * Loads the lines of one slip; params[0] is the slip LOGICALREF passed from kontrol_dialog.
 */
public class wcf_ambar_urun_list extends AsyncTask<String, Void, Void>
{
    private ProgressDialog dialog = new ProgressDialog(ambar_kontrol.this);
    String sonuc;
    @Override
    protected void onPostExecute(Void result)
    {
        try
        {
            // Replacing the list drops all TAMAMLANAN counts from any earlier slip before the new
            // lines are read.
            ambar_urun_array= new ArrayList<HashMap<String, Object>>();
            JSONArray jArr = new JSONArray(sonuc);
            // Read each JSON row into a map and store it in the list
            for(int j = 0; j < jArr.length(); j++)
            {
                JSONObject cson = jArr.getJSONObject(j);
                HashMap<String, Object> map = new HashMap<String, Object>();


                // ITLOGICALREF is the item key that on_malzeme_barkod compares against the scanned
                // item's LOGICALREF.
                map.put("ITLOGICALREF",  cson.getString("ITLOGICALREF"));
                map.put("AMOUNT",  cson.getString("AMOUNT"));
                map.put("BIRIMAD",cson.getString("BIRIMAD"));
                map.put("MALZEMEAD",cson.getString("MALZEMEAD"));
                // Every line starts with a completed count of "0", stored as text so the barcode
                // handler can parse it and add one.
                map.put("TAMAMLANAN","0");


                ambar_urun_array.add(map);
            }
            // Reattaching the adapter redraws the dialog list from the new ambar_urun_array.
            ak_urun_list.setAdapter(ak_urun_item);
        }
        catch(Exception e){
            Log.e("Hata",e.toString());
            Toast.makeText(ambar_kontrol.this, "Bilgiler al\u0131namad\u0131", Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute()
    {
        this.dialog.setMessage("Bilgiler Al\u0131n\u0131yor...");
        this.dialog.show();
        super.onPreExecute();
    }

    /**
     * Same request flow as wcf_ambar_list; only the SQL text differs, and it needs params[0] to be
     * present.
     */
    @Override
    protected Void doInBackground(String... params)
    {
        try {

                final String NAMESPACE = "http://LogoTransferService";
                final String METHOD_NAME = "GetSqlDataJson";
                final String URL = "http://"+server.toString()+"/LogoTransferService/service";
                final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/" + METHOD_NAME;


                String SimDate="";
                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = Calendar.getInstance();
                SimDate = dateFormat.format(c.getTime());


                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                String crypto="";

                try
                {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(SimDate.getBytes());
                    byte[] messageDigest = digest.digest();
                    char[] hexChars = new char[messageDigest.length * 2];
                    for ( int j = 0; j < messageDigest.length; j++ )
                    {
                        int v = messageDigest[j] & 0xFF;
                        hexChars[j * 2] = hexArray[v >>> 4];
                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                    }
                    for (int i=0; i<hexChars.length; i++){
                        crypto+=hexChars[i];}
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }




                PropertyInfo parametrecrypto = new PropertyInfo();
                parametrecrypto.setName("crypto");
                parametrecrypto.setValue(crypto.toString());
                parametrecrypto.setType(String.class);


                PropertyInfo parametreinvoicelist = new PropertyInfo();
                parametreinvoicelist.setName("sqlquery");
                // Selects slip lines with IOCODE 3 for the given STFICHEREF, taking item names
                // from ITEMS and unit names from UNITSETL through left joins, so a line with no
                // matching item or unit still comes back.
                parametreinvoicelist.setValue(" SELECT ST.AMOUNT,IT.NAME AS MALZEMEAD,UN.NAME AS BIRIMAD,IT.LOGICALREF AS ITLOGICALREF FROM "+frm_db.toString()+".dbo.LG_"+firmakodu.toString()+"_01_STLINE ST LEFT JOIN "+frm_db.toString()+".dbo.LG_"+firmakodu.toString()+"_ITEMS IT \n" +
                        " ON ST.STOCKREF=IT.LOGICALREF  LEFT JOIN "+frm_db.toString()+".dbo.LG_"+firmakodu.toString()+"_UNITSETL UN ON ST.UOMREF=UN.LOGICALREF WHERE STFICHEREF='"+params[0]+"' AND IOCODE=3 ");
                parametreinvoicelist.setType(String.class);



                SoapObject  request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(parametrecrypto);
                request.addProperty(parametreinvoicelist);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;


                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    sonuc=envelope.getResponse().toString();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            catch(Exception e)
            {Log.e("Hata-1 Say\u0131m Background",e.toString());}
            return null;

        }
    }



/**
 * Backs the main slip list; each row shows warehouse name, date and slip number from ambar_array.
 */
class ambar_list extends BaseAdapter
{
    private Context mContext;

    public ambar_list(Context c)
    {
        mContext = c;
    }
    public int getCount()
    {
        // Reads the field each time, so the count follows whichever list wcf_ambar_list assigned
        // last.
        return ambar_array.size();
    }
    public Object getItem(int position)
    {
        return ambar_array.get(position);
    }

    public long getItemId(int position)
    {
        // The row position doubles as its id, since rows carry no separate stable id here.
        return position;
    }
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is and only its texts and click listener are rebound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ambar_kontrol_list_item, null);
            }
            TextView ambar = (TextView) convertView.findViewById(R.id.ak_giris_ambar_tv);
            TextView tarih = (TextView) convertView.findViewById(R.id.ak_tarih_tv);
            TextView fisno= (TextView) convertView.findViewById(R.id.ak_fis_no_tv);
            ambar.setText(ambar_array.get(position).get("NAME").toString());
            tarih.setText(ambar_array.get(position).get("TARIH").toString());
            fisno.setText(ambar_array.get(position).get("FICHENO").toString());


            // Opens the item check dialog for the selected slip
            convertView.setOnClickListener(new View.OnClickListener() {
                // The listener is reassigned on every bind, so a recycled row opens the slip at
                // its current position, not the one it first showed.
                public void onClick(View v) {

                    kontrol_dialog(ambar_array.get(position).get("LOGICALREF").toString());

                }
            });}
        catch (Exception e) {}
        return convertView;
    }
}



    /**
     * Backs the dialog's line list, showing item name, unit, amount and completed count from
     * ambar_urun_array.
     */
    class ak_urun_listt extends BaseAdapter
        {
            private Context mContext;

            public ak_urun_listt(Context c)
            {
                mContext = c;
            }
            public int getCount()
            {
                // Follows the field, so it reflects the list from the latest wcf_ambar_urun_list
                // result.
                return ambar_urun_array.size();
            }
            public  Object getItem(int position)
            {
                return ambar_urun_array.get(position);
            }

            public long getItemId(int position)
            {
                return position;
            }
            @SuppressLint("NewApi")
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                try {
                    LayoutInflater inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Same recycling as ambar_list: inflate only when no view is offered, then
                    // rebind all four texts.
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.ambar_kontrol_dialog_item, null);
                    }

                    TextView malzemeadi = (TextView) convertView.findViewById(R.id.ak_malzeme_adi_tv);
                    TextView birim = (TextView) convertView.findViewById(R.id.ak_birim_tv);
                    TextView miktar= (TextView) convertView.findViewById(R.id.ak_miktar_tv);
                    TextView toplanan= (TextView) convertView.findViewById(R.id.ak_tamamlanan_tv);

                    malzemeadi.setText(ambar_urun_array.get(position).get("MALZEMEAD").toString());
                    birim.setText(ambar_urun_array.get(position).get("BIRIMAD").toString());
                    miktar.setText(ambar_urun_array.get(position).get("AMOUNT").toString());
                    // TAMAMLANAN is shown next to AMOUNT so the user can compare the counted
                    // number with the slip's quantity.
                    toplanan.setText(ambar_urun_array.get(position).get("TAMAMLANAN").toString());


                 }
                catch (Exception e) {}
                return convertView;
            }
        }
/**
 * Looks up the barcode typed in the dialog, then adds one to the count of the slip line holding
 * that item.
 */
public  class on_malzeme_barkod extends AsyncTask<String, Void, Void>
{
    private ProgressDialog dialog = new ProgressDialog(ambar_kontrol.this);
    String sonuc;
    /**
     * Keeps the typed barcode as it was passed to execute.
     */
    String gelenpara;
    @Override
    protected void onPostExecute(Void result)
    {
        try
        {

            // Parsing happens before the fields are cleared, so a failed parse leaves the typed
            // text and last item name in place.
            JSONArray jArr = new JSONArray(sonuc);
            final EditText urun_bilgi = (EditText) ambar_kontrol_dialog.findViewById(R.id.ak_urun_bilg_et);
            final TextView urun_adi= (TextView) ambar_kontrol_dialog.findViewById(R.id.urun_adi_tv);
            urun_adi.setText("");
            urun_bilgi.setText("");

            // The last matching row wins
            itemlogreff="";
            // With several matching rows, each overwrites the last, so the final row decides both
            // itemlogreff and the shown name; with no rows, itemlogreff stays empty.
            for(int j = 0; j < jArr.length(); j++)
            {
                JSONObject cson = jArr.getJSONObject(j);
                itemlogreff=cson.get("LOGICALREF").toString();
                urun_adi.setText(cson.get("NAME").toString());

            }
            // The scanned item raises the count of its line on the slip
            for(int j = 0; j < ambar_urun_array.size(); j++)
            {
                // Only the first line with that item is counted; for example two lines with the
                // same item would leave the second at 0 until the first is chosen differently.
                if(ambar_urun_array.get(j).get("ITLOGICALREF").toString().equals(itemlogreff))
                {
                    // Parses the stored text, adds one and stores it back as text, so "2" becomes
                    // "3" after one more scan.
                    ambar_urun_array.get(j).put("TAMAMLANAN", String.valueOf(Integer.valueOf(ambar_urun_array.get(j).get("TAMAMLANAN").toString())+1));
                    break;
                }
            }
            // Redraws the dialog list so the new count appears at once.
            ak_urun_list.setAdapter(ak_urun_item);
        }
        catch(Exception e){
            Log.e("Hata",e.toString());
            Toast.makeText(ambar_kontrol.this, "Bilgiler al\u0131namad\u0131", Toast.LENGTH_LONG).show();
        }
        // Dismissed on both paths, so a failed lookup does not leave the progress dialog showing.
        dialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute()
    {
        this.dialog.setMessage("Bilgiler Al\u0131n\u0131yor...");
        this.dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params)
    {
        try {

            // params[0] must exist; a call with no argument throws here and is logged by the outer
            // catch.
            gelenpara=params[0];
            final String NAMESPACE = "http://LogoTransferService";
            final String METHOD_NAME = "GetSqlDataJson";
            final String URL = "http://"+server.toString()+"/LogoTransferService/service";
            final String SOAP_ACTION = "http://LogoTransferService/ILogoTransferService/" + METHOD_NAME;


            String SimDate="";
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            Calendar c = Calendar.getInstance();
            SimDate = dateFormat.format(c.getTime());


            final char[] hexArray = "0123456789ABCDEF".toCharArray();
            String crypto="";

            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(SimDate.getBytes());
                byte[] messageDigest = digest.digest();
                char[] hexChars = new char[messageDigest.length * 2];
                for ( int j = 0; j < messageDigest.length; j++ ) {
                    int v = messageDigest[j] & 0xFF;
                    hexChars[j * 2] = hexArray[v >>> 4];
                    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                }
                for (int i=0; i<hexChars.length; i++){
                    crypto+=hexChars[i];}
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }




            PropertyInfo parametrecrypto = new PropertyInfo();
            parametrecrypto.setName("crypto");
            parametrecrypto.setValue(crypto.toString());
            parametrecrypto.setType(String.class);


            // Typed barcode is escaped before going into the SQL literal
            String barkod = params[0].replace("'", "''");

            PropertyInfo parametreinvoicelist = new PropertyInfo();
            parametreinvoicelist.setName("sqlquery");
            // Matches the barcode with LIKE against UNITBARCODE, keeps only items with ACTIVE 0,
            // and adds the stock on hand for ambar_nr, the main unit (LINENR 1) and the barcode's
            // own unit; single quotes in the barcode were doubled just above so the literal stays
            // closed.
            parametreinvoicelist.setValue("SELECT  UN.BARCODE,\n" +
                    " IT.CODE,\n" +
                    " IT.LOGICALREF,\n" +
                    " IT.NAME,\n" +
                    " IT.TRACKTYPE,\n" +
                    "KDV=IT.VAT ,\n" +
                    "STOKDURUMU=(SELECT  SUM(ONHAND)  FROM ["+frm_db.toString()+"].[dbo].LV_"+firmakodu.toString()+"_01_STINVTOT WHERE INVENNO='"+ambar_nr.toString()+"' AND STOCKREF=IT.LOGICALREF),\n" +
                    " br.CODE AS ANABIRIM,\n" +
                    "BARKODBIRIM.CODE AS BARKODBIRIM\n" +
                    "  FROM  ["+frm_db.toString()+"].[dbo]. LG_"+firmakodu.toString()+"_ITEMS AS IT LEFT OUTER JOIN ["+frm_db.toString()+"].[dbo]. LG_"+firmakodu.toString()+"_UNITBARCODE AS UN ON UN.ITEMREF = IT.LOGICALREF LEFT OUTER JOIN ["+frm_db.toString()+"].[dbo]. LG_"+firmakodu.toString()+"_UNITSETL AS BR ON IT.UNITSETREF= BR.UNITSETREF AND BR.LINENR =1 \n" +
                    " LEFT OUTER JOIN ["+frm_db.toString()+"].[dbo].LG_"+firmakodu.toString()+"_UNITSETL AS BARKODBIRIM ON BARKODBIRIM.LOGICALREF=UN.UNITLINEREF WHERE  IT.ACTIVE=0  and  UN.BARCODE like '"+ barkod+"' ");
            parametreinvoicelist.setType(String.class);



            SoapObject  request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty(parametrecrypto);
            request.addProperty(parametreinvoicelist);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

            envelope.bodyOut = request;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;


            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                sonuc=envelope.getResponse().toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        catch(Exception e)
        {Log.e("Hata-1 Say\u0131m Background",e.toString());}
        return null;

    }
}
}
