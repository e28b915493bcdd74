/*
 * Shows the activity_dene_menu layout and nothing more; it keeps no state and sets no listeners.
 */
package com.example.card;

import android.app.Activity;
import android.os.Bundle;

public class dene_menu extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dene_menu);
	}
}
