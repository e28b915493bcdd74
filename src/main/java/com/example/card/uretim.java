/*
 * Shows the uretim layout and copies seven string extras from the launching intent into fields
 * that nothing else in this class reads; the intent must carry extras, or getExtras() returns null
 * and onCreate throws.
 */
package com.example.card;

import android.app.Activity;
import android.os.Bundle;

public class uretim extends Activity
{
	String firmakodu,kullaniciref,ambarnr,server,logo_db,frm_db,system_db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uretim);
		
		Bundle gelenicerik = getIntent().getExtras();
		kullaniciref = gelenicerik.getString("kullaniciadi");
    	firmakodu= gelenicerik.getString("firmakodu");
    	server = gelenicerik.getString("server");
    	ambarnr= gelenicerik.getString("ambarnr");
    	logo_db= gelenicerik.getString("logo_db");
    	frm_db= gelenicerik.getString("frm_db");
    	system_db= gelenicerik.getString("system_db");
	}
}
