package com.example.card;

import android.app.Activity;
import android.os.Bundle;

public class islemler_class extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
