/*
 * Manages the mobile user accounts kept in an ANDROID_USER table on a remote server, letting the
 * screen list, add and delete them. Each server call is an AsyncTask that POSTs a SQL string as
 * the form field sql to table.asp on the host held in server, and reads the reply as ISO-8859-9
 * text that the UI thread parses as a JSON array. On start, kullanicireferans loads the reference
 * codes into the spinner and then chains userlist, which fills the ListView. Adding and deleting
 * both end by running userlist again. The tasks share the activity's fields: the intent extras,
 * the userref and userlist rows, the form values and logicalref.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class kullaniciekle  extends Activity {
	/**
	 * firmakodu becomes part of the table name LG_<firmakodu>_CLCARD, server is the host of
	 * table.asp, and logicalref holds the LOGICALREF of the row picked by a long press, which
	 * kullanici_sil reads later.
	 */
	String firmakodu,kullaniciadi,server,logicalref;
	/**
	 * One map per spinner entry, in the same order, with keys username and usercode; onClick reads
	 * the usercode at the spinner's selected position.
	 */
	ArrayList<HashMap<String,Object>>userref= new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of ANDROID_USER keyed by column name; user_list reads this field on every call, so the
	 * screen refreshes by replacing the list and binding a new adapter.
	 */
	ArrayList<HashMap<String,Object>>userlist= new ArrayList<HashMap<String, Object>>();
	private ListView user_listview;
	private user_list item;
	/**
	 * Form values copied in onClick and read by kullanici_ekle on its background thread; authority
	 * is only ever set to "1" or "0".
	 */
	String user,password,referans,authority;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kullanici_ekle);

		//BUTON 
		Button kaydet=(Button)findViewById(R.id.tarih_);
		//TV
		final EditText kullaniciadi_tv=(EditText)findViewById(R.id.user_tv);
		final EditText pas1=(EditText)findViewById(R.id.pas_et);
		final EditText pas2=(EditText)findViewById(R.id.pas_re_et);
        //SPİNNER 
		final Spinner ref=(Spinner)findViewById(R.id.depo_sp);
		//RADIO
		RadioButton nuser=(RadioButton)findViewById(R.id.urun_ekle_barcode_radio);
		RadioButton suser=(RadioButton)findViewById(R.id.urun_ekle_sirano_radio);
		
		//KAYDET TIKLAMA OLAYI 
		kaydet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		         // Checks run in order and stop at the first failure: empty name, empty password,
		         // empty confirmation, then whether the two passwords are equal.
		         if (kullaniciadi_tv.getText().toString().equals("")) {
		        	  Toast.makeText(getApplicationContext(),"Kullanıcı Adı Alanını Doldurunuz..  ", Toast.LENGTH_LONG).show();
				}
		         else if(pas1.getText().toString().equals("")) {
		        	 Toast.makeText(getApplicationContext(),"Parola  Alanını Doldurunuz..  ", Toast.LENGTH_LONG).show();
		         }
		         else if(pas2.getText().toString().equals("")) {
		        	 Toast.makeText(getApplicationContext(),"Parolayı Doğrula  Alanını Doldurunuz..  ", Toast.LENGTH_LONG).show();
		         }else if(pas1.getText().toString().equals(pas2.getText().toString())) {
		        	 user=kullaniciadi_tv.getText().toString();
		        	 // pas2 equals pas1 at this point, so either field gives the same password.
		        	 password=pas2.getText().toString();
		             // getSelectedItemPosition returns -1 when nothing is selected, and userref
		             // stays empty until kullanicireferans has parsed its reply, so both cases ask
		             // the user to pick a reference.
		             if(ref.getSelectedItemPosition()<0||ref.getSelectedItemPosition()>=userref.size()){
		            	 Toast.makeText(getApplicationContext(),"Referans Seçiniz..  ", Toast.LENGTH_LONG).show();
		            	 return;
		             }
		             // The spinner labels are built in the same loop as userref, so spinner
		             // position 2 is userref index 2 and gives that entry's usercode.
		             referans=userref.get(ref.getSelectedItemPosition()).get("usercode").toString();
		             // suser is checked first, so if both radios were checked the row would get
		             // authority 1; user_list shows 1 as SUPER.K and 0 as KULLANICI.
		             if(suser.isChecked()){
		            	 authority="1";
		             }else if(nuser.isChecked()){
		            	 authority="0";
		             }else{
		            	 Toast.makeText(getApplicationContext(),"Yetki Seçiniz..  ", Toast.LENGTH_LONG).show();
		            	 return;
		             }
		           
		             new kullanici_ekle().execute();
		         }else{
		        	 Toast.makeText(getApplicationContext(),"Parola Doğrulama Başarısız...  ", Toast.LENGTH_LONG).show();
		        	 // On a mismatch both password fields are cleared so they must be typed again,
		        	 // while the name is kept.
		        	 pas1.setText("");
		        	 pas2.setText("");
		         }
			}
		});
		
		// The extras are read before any task starts, which matters because every task builds its
		// request from server and, for references, firmakodu.
		Bundle gelenicerik=getIntent().getExtras();
		kullaniciadi=gelenicerik.getString("kullaniciadi");
		firmakodu=gelenicerik.getString("firmakodu");
		server=gelenicerik.getString("server");
		
		// Starts the load chain; the user list is fetched only after this task's reply has been
		// parsed.
		new kullanicireferans().execute();
		
	}	
	//KAYIT SILME DIALOG
	public void dialog(final int position){
		final Dialog sil_dialog =new Dialog(this);
		sil_dialog.setContentView(R.layout.user_delete);
		sil_dialog.setTitle(" Kullanıcıyı Kaldırmak İstiyormusunuz ?");
		//ALERT DIALOG TEXVIEW
		TextView tv=(TextView)sil_dialog.findViewById(R.id.extre_tarih);
		tv.setText("["+userlist.get(position).get("NAME").toString()+"]\n Kullanıcısını Kaldırmak İstiyormusunuz ?");    
		//ALERT DIALOG BUTON
		Button btn_tamam=(Button)sil_dialog.findViewById(R.id.tarih_);
		Button btn_iptal=(Button)sil_dialog.findViewById(R.id.urun_giris_btn);
		//IPTAL 
	     btn_iptal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sil_dialog.dismiss();
			}
		});
		//SIL
		 btn_tamam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes at once; the list refresh happens when kullanici_sil finishes.
				new kullanici_sil().execute();
				sil_dialog.dismiss();
			}
		});
		sil_dialog.show();	
	}
	//KULLANICI REFERANSLARINI ÇEK
	public class kullanicireferans extends AsyncTask<Void, Void, Void>{
		/**
		 * Each task owns its ProgressDialog, shown in onPreExecute and dismissed at the end of
		 * onPostExecute whether or not parsing succeeded.
		 */
		private ProgressDialog dialog=new ProgressDialog(kullaniciekle.this);
		String sonuc;
		@Override
		protected void onPostExecute(Void result){
			//SPINNER
			Spinner userref_spn=(Spinner)findViewById(R.id.depo_sp);
			ArrayList<String>userarray=new ArrayList<String>();
			//ADAPTER 
			ArrayAdapter<String> usadp = new ArrayAdapter<String>(kullaniciekle.this, android.R.layout.simple_spinner_dropdown_item, userarray);
			// The adapter is bound while userarray is still empty; the loop fills that list and
			// notifyDataSetChanged redraws the spinner.
			userref_spn.setAdapter(usadp);
			try{
				// userref is replaced rather than appended to, so a reload keeps spinner positions
				// and userref indexes aligned.
				userref= new ArrayList<HashMap<String,Object>>(); 
			JSONArray jArr=new JSONArray(sonuc);
	    	for (int j = 0; j < jArr.length(); j++) {
	     		JSONObject cson = jArr.getJSONObject(j);
	    		HashMap<String, Object> map=new HashMap<String, Object>();
	    		map.put("username",cson.getString("USERNAME"));
	    		map.put("usercode",cson.getString("USERCODE"));
	    		// Label example: a row with USERCODE 12 and USERNAME A shows as "12 -- A".
	    		userarray.add(cson.getString("USERCODE")+ " -- "+cson.getString("USERNAME"));
	    		usadp.notifyDataSetChanged();
	    		userref.add(map);
	            }
	    	// Chained here so the list loads after the references; if sonuc is null or not a JSON
	    	// array the constructor throws, the catch logs it, and userlist is not started.
	    	new userlist().execute();
			}catch(Exception e){
				Log.e("Hata-2 Cari Card",e.toString());
			}
			 this.dialog.dismiss();
			super.onPostExecute(result);
		}
		@Override	
		protected void onPreExecute(){
			this.dialog.setMessage("Veriler Alınıyor...");
			this.dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params){
			InputStream isr=null;
			HttpClient client=new DefaultHttpClient();
			try{
			String s="  select DISTINCT SPECODE2 as USERCODE from LG_"+firmakodu.toString()+"_CLCARD where SPECODE2 not like '' ";
			// Picks each distinct trimmed SPECODE as USERCODE with trimmed COUNTRY as USERNAME,
			// skipping rows where either is empty or COUNTRY is numeric.
			String sqlstr=" select DISTINCT LTRIM (RTRIM (SPECODE)) as [USERCODE],LTRIM (RTRIM (COUNTRY)) AS [USERNAME] From LG_"+firmakodu.toString()+"_CLCARD WHERE   ISNUMERIC (COUNTRY)=0 AND   SPECODE NOT like '' AND COUNTRY  NOT LIKE '' ";
			HttpPost htpost=new HttpPost("http://"+server.toString()+"/table.asp");
			List<NameValuePair>parametrelerim=new ArrayList<NameValuePair>(2);
			parametrelerim.add(new BasicNameValuePair("sql",sqlstr.toString()));
			// The SQL text travels as the single form field sql, URL-encoded as UTF-8.
			htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			HttpResponse rsp=client.execute(htpost);
		    HttpEntity ent=rsp.getEntity();
		    isr=ent.getContent();
			}catch(Exception e){
				Log.e("Hata-1 Cari Card",e.toString());
			}		
			try{
		        // The reply is decoded as ISO-8859-9 through an 8-character buffer; if the request
		        // failed, isr is still null, this line throws, the catch logs it and sonuc stays
		        // null.
		        BufferedReader reader=new BufferedReader(new InputStreamReader(isr,"iso-8859-9"),8);
		    	StringBuilder sb=new StringBuilder();
		    	String satir=null;
		    	while((satir=reader.readLine())!=null){ 
		    		// Each line gets its newline back, so sonuc ends with one, which JSON parsing
		    		// skips as whitespace.
		    		sb.append(satir+"\n"); 
		    		}				    	
		    	isr.close();
		    	sonuc=sb.toString();	   	
			}catch(Exception e){
				Log.e("Hata",e.toString());
			}finally{
				// Closes the stream if it was opened and shuts down this task's own
				// DefaultHttpClient connection manager, even when reading failed.
				try{ if(isr!=null) isr.close(); }catch(Exception e){}
				client.getConnectionManager().shutdown();
			}		
			return null;		
		}
	}
	//USER ADAPTERI
	class user_list extends BaseAdapter {
		private Context mContext;
		public user_list(Context context) {
			mContext = context;
		}
		public int getCount() {
			return userlist.size();
		}
		public Object getItem(int position) {
			return userlist.get(position);
		}
		public long getItemId(int position) {
			// The row id is just the position in userlist.
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try{
				String yetkistring = null;
				// Inflate XML Layout files
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A recycled convertView still shows an older row, so every text and the
				// long-press listener are set again for this position.
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.useritem, null);}
					//TEXTVIEW
					TextView user=(TextView)convertView.findViewById(R.id.kadi_tv);
					TextView pass=(TextView)convertView.findViewById(R.id.sifre_tv);
					TextView yetki=(TextView)convertView.findViewById(R.id.yetki_tv);
				
					user.setText("["+userlist.get(position).get("NAME").toString()+"] ");
					pass.setText("["+userlist.get(position).get("PASSWORD").toString()+"]");
				
					// With any AUTHORITY other than 0 or 1, yetkistring stays null, the setText
					// below throws, and the empty catch returns the row without updating its
					// authority text or long-press listener.
					if(userlist.get(position).get("AUTHORITY").toString().equals("0")){
						 yetkistring ="KULLANICI";
					}else if(userlist.get(position).get("AUTHORITY").toString().equals("1")) {
						 yetkistring ="SUPER.K";
					}
					
					yetki.setText(yetkistring.toString());
				
	
					//TIKLA TUT YAP 
					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// position is captured per row, so the listener stores that row's
							// LOGICALREF for kullanici_sil before opening the confirmation.
							logicalref=userlist.get(position).get("LOGICALREF").toString();
							dialog(position);
							// Returning false leaves the long press unconsumed.
							return false;
						}
					});
			}catch(Exception e){
			}	
			return convertView;
		}
	}
	//KULLANICI LİSTESİNİ ÇEK
	public class userlist extends AsyncTask<Void, Void, Void>{
		private ProgressDialog dialog=new ProgressDialog(kullaniciekle.this);
		String sonuc;
		@Override
		protected void onPostExecute(Void result){
			try{
				//INPUTTEXTLERI SIFILA
				final EditText k=(EditText)findViewById(R.id.user_tv);
				final EditText p1=(EditText)findViewById(R.id.pas_et);
				final EditText p2=(EditText)findViewById(R.id.pas_re_et);
				k.setText("");
				p1.setText("");
				p2.setText("");
				
				// getString throws if a row lacks any of the five columns, which stops the loop
				// and skips binding the new adapter.
				userlist= new ArrayList<HashMap<String,Object>>();
				JSONArray jArr=new JSONArray(sonuc);
	    	for (int j = 0; j < jArr.length(); j++) {
	     		JSONObject cson = jArr.getJSONObject(j);
	    		HashMap<String, Object> map=new HashMap<String, Object>();
	    		map.put("LOGICALREF",cson.getString("LOGICALREF"));
	    		map.put("NAME",cson.getString("NAME"));
	    		map.put("PASSWORD",cson.getString("PASSWORD"));
	    		map.put("REFERANS",cson.getString("REFERANS"));
	    		map.put("AUTHORITY",cson.getString("AUTHORITY"));
	    		userlist.add(map);
	            }
	    	user_listview=(ListView)findViewById(R.id.extre_dialog_listview);
	    	user_listview.setClipToPadding(false);
	    	// A new adapter over the replaced userlist is bound on each reload so the ListView
	    	// redraws from the fresh rows.
	    	item=new user_list(getApplicationContext());
	    	user_listview.setAdapter(item);
	    	
			}catch(Exception e){
				Log.e("Hata-2 Cari Card",e.toString());
			}
			 this.dialog.dismiss();
			super.onPostExecute(result);
		}
		@Override	
		protected void onPreExecute(){
			this.dialog.setMessage("Veriler Alınıyor...");
			this.dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params){
			InputStream isr=null;
			HttpClient client=new DefaultHttpClient();
			try{
			// Fetches every column of ANDROID_USER; onPostExecute expects LOGICALREF, NAME,
			// PASSWORD, REFERANS and AUTHORITY in each row.
			String sqlstr="select * From ANDROID_USER";
			HttpPost htpost=new HttpPost("http://"+server.toString()+"/table.asp");
			List<NameValuePair>parametrelerim=new ArrayList<NameValuePair>(2);
			parametrelerim.add(new BasicNameValuePair("sql",sqlstr.toString()));
			htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			HttpResponse rsp=client.execute(htpost);
		    HttpEntity ent=rsp.getEntity();
		    isr=ent.getContent();
			}catch(Exception e){
				Log.e("Hata-1 Cari Card",e.toString());
			}		
			try{
		        BufferedReader reader=new BufferedReader(new InputStreamReader(isr,"iso-8859-9"),8);
		    	StringBuilder sb=new StringBuilder();
		    	String satir=null;
		    	while((satir=reader.readLine())!=null){ 
		    		sb.append(satir+"\n"); 
		    		}				    	
		    	isr.close();
		    	sonuc=sb.toString();	   	
			}catch(Exception e){
				Log.e("Hata",e.toString());
			}finally{
				try{ if(isr!=null) isr.close(); }catch(Exception e){}
				client.getConnectionManager().shutdown();
			}		
			return null;		
		}
	}
	//KULLANICI SIL
	public class kullanici_sil extends AsyncTask<Void, Void, Void>{
		private ProgressDialog dialog=new ProgressDialog(kullaniciekle.this);
		String sonuc;
		@Override
		protected void onPostExecute(Void result){
			try{
				// The list is reloaded whatever the server replied, so the row disappears only if
				// the DELETE took effect.
				new userlist().execute();
			}catch(Exception e){
				Log.e("Hata-2 Cari Card",e.toString());
			}
			 this.dialog.dismiss();
			super.onPostExecute(result);
		}
		@Override	
		protected void onPreExecute(){
			this.dialog.setMessage("Veriler Alınıyor...");
			this.dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params){
			InputStream isr=null;
			HttpClient client=new DefaultHttpClient();
			try{
			// Deletes by the LOGICALREF stored by the long-press handler before the confirmation
			// dialog opened.
			String sqlstr="DELETE FROM ANDROID_USER WHERE LOGICALREF="+logicalref.toString();
			HttpPost htpost=new HttpPost("http://"+server.toString()+"/table.asp");
			List<NameValuePair>parametrelerim=new ArrayList<NameValuePair>(2);
			parametrelerim.add(new BasicNameValuePair("sql",sqlstr.toString()));
			htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			HttpResponse rsp=client.execute(htpost);
		    HttpEntity ent=rsp.getEntity();
		    isr=ent.getContent();
			}catch(Exception e){
				Log.e("Hata-1 Cari Card",e.toString());
			}		
			try{
		        BufferedReader reader=new BufferedReader(new InputStreamReader(isr,"iso-8859-9"),8);
		    	StringBuilder sb=new StringBuilder();
		    	String satir=null;
		    	while((satir=reader.readLine())!=null){ 
		    		sb.append(satir+"\n"); 
		    		}				    	
		    	isr.close();
		    	sonuc=sb.toString();	   	
			}catch(Exception e){
				Log.e("Hata",e.toString());
			}finally{
				try{ if(isr!=null) isr.close(); }catch(Exception e){}
				client.getConnectionManager().shutdown();
			}		
			return null;		
		}
	}

	//KULLANICI EKLE 
	public class kullanici_ekle extends AsyncTask<Void, Void, Void>{
		private ProgressDialog dialog=new ProgressDialog(kullaniciekle.this);
		String sonuc;
		@Override
		protected void onPostExecute(Void result){
			try{
				// sonuc is null only when the request or reading the reply failed; the list is
				// refreshed in both cases.
				if(sonuc==null){
					Toast.makeText(getApplicationContext(),"Kullanıcı Eklenemedi...  ", Toast.LENGTH_LONG).show();
				}
				//KULLANICILA LİSTESİNİ YENİLE
				new userlist().execute();
			}catch(Exception e){
				Log.e("Hata-2 Cari Card",e.toString());
			}
			 this.dialog.dismiss();
			super.onPostExecute(result);
		}
		@Override	
		protected void onPreExecute(){
			this.dialog.setMessage("Veriler Alınıyor...");
			this.dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params){
			InputStream isr=null;
			HttpClient client=new DefaultHttpClient();
			try{
			// single quotes are doubled so the values stay inside their SQL literals
			String sqlstr="INSERT INTO [dbo].[ANDROID_USER]  (  [NAME]  ,[PASSWORD]  ,[REFERANS] ,[AUTHORITY]) VALUES   ('"+user.toString().replace("'","''")+"' ,'"+password.toString().replace("'","''")+"' ,'"+referans.toString().replace("'","''")+"','"+authority.toString()+"')";
			HttpPost htpost=new HttpPost("http://"+server.toString()+"/table.asp");
			List<NameValuePair>parametrelerim=new ArrayList<NameValuePair>(2);
			parametrelerim.add(new BasicNameValuePair("sql",sqlstr.toString()));
			htpost.setEntity(new UrlEncodedFormEntity(parametrelerim,"UTF8"));
			HttpResponse rsp=client.execute(htpost);
		    HttpEntity ent=rsp.getEntity();
		    isr=ent.getContent();
			}catch(Exception e){
				Log.e("Hata-1 Cari Card",e.toString());
			}		
			try{
		        BufferedReader reader=new BufferedReader(new InputStreamReader(isr,"iso-8859-9"),8);
		    	StringBuilder sb=new StringBuilder();
		    	String satir=null;
		    	while((satir=reader.readLine())!=null){ 
		    		sb.append(satir+"\n"); 
		    		}				    	
		    	isr.close();
		    	sonuc=sb.toString();	   	
			}catch(Exception e){
				Log.e("Hata",e.toString());
			}finally{
				try{ if(isr!=null) isr.close(); }catch(Exception e){}
				client.getConnectionManager().shutdown();
			}		
			return null;		
		}
	}

}
