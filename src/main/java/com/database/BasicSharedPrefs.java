/*
 * Keeps a few app-wide flags and an update-check URL in the private preferences file sp_basic.
 * Getters read the file directly. Setters only stage values on the editor, so callers must call
 * openEditor before any setter and closeEditor afterwards to commit them synchronously.
 */
package com.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.entity.ConstantInterface;

/**
 * 对应 sp_basic.xml
 *
 */
public class BasicSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public BasicSharedPrefs(Context context){
		sp = context.getSharedPreferences("sp_basic", Context.MODE_PRIVATE);
	}
	@SuppressLint("CommitPrefEdits")
	public void openEditor(){
		// Each call replaces the editor field, so values staged on an earlier editor that was
		// never committed are no longer reachable from this class.
		editor = sp.edit();
	}
	public void closeEditor(){
		editor.commit();
	}



	/*******************Android系统配置*******************/
	public void setHasRunned(boolean hasrunned){
		editor.putBoolean("hasrunned", hasrunned);
	}
	public boolean getHasRunned(){
		return sp.getBoolean("hasrunned", false);
	}

	public void setServerHost(String serviceHost){
		editor.putString("service", serviceHost);
	}
	public String getServerHost(){
		// When nothing is stored, returns the URL from ConstantInterface.getUrl_PORT7091() with
		// /payapp/getlatestapk appended.
		return sp.getString("service", ConstantInterface.getUrl_PORT7091()+"/payapp/getlatestapk");
	}

	public void setExitSystem(boolean exitsystem){
		editor.putBoolean("exitsystem", exitsystem);
	}
	public boolean getExitSystem(){
		return sp.getBoolean("exitsystem", false);
	}

	public void setPromptAlreadyNew(boolean promptalreadynew){
		editor.putBoolean("promptalreadynew", promptalreadynew);
	}
	public boolean getPromptAlreadyNew(){
		return sp.getBoolean("promptalreadynew", false);
	}
}
