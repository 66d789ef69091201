/*
 * Shows the activity_mywallet_bicycle_borrow layout and nothing more; as a plain Activity, none of
 * the base-class setup runs.
 */
package com.selrora;

import android.app.Activity;
import android.os.Bundle;

import com.syveto.R;

public class BicycleBorrowActicity_Not_Open extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet_bicycle_borrow);
		
	}
	
}
