/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.selrora;

import android.app.Activity;
import android.os.Bundle;

public class CatchExceptionLogActivity extends Activity {
	private String s;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public static void main(String[] args){
		
	}
}
