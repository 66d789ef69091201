/*
 * Reads and writes login details, run flags, a server host and a cached location in a private
 * preferences file whose name the caller supplies, so one class can back several files. Setters
 * only stage values on the editor created by openEditor, and closeEditor commits them
 * synchronously. resetAccount is the exception: it opens and commits its own editor.
 */
package com.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public MySharedPreferences(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
	@SuppressLint("CommitPrefEdits")
	public void openEditor() {
		editor = sp.edit();
	}
	public void closeEditor() {
		editor.commit();
	}

	public void setAccount(String account){
		editor.putString("username", account);
	}
	public String getAccount(){
		return sp.getString("username", "");
	}

	public void setPassword(String password){
		editor.putString("password", password);
	}
	public String getPassword(){
		return sp.getString("password", "");
	}

	public void setRemAccount(boolean Isrem){
		editor.putBoolean("RemAccount", Isrem);
	}
	public boolean getRemAccount(){
		// Defaults to true, so the remember-account option stays on until false is explicitly
		// stored.
		return  sp.getBoolean("RemAccount", true);
	}

	public void setSign(String sign) {
		editor.putString("sign", sign);
	}
	public String getSign() {
		return sp.getString("sign", "");
	}

	public void setSessionId(String sessionId){
		editor.putString("sessionId", sessionId);
	}
	public String getSessionId(){
		return sp.getString("sessionId", "");
	}

	public void setIsBackRun(boolean isStart){
		editor.putBoolean("isBackRun", isStart);
	}
	public boolean getIsBackRun(){
		return sp.getBoolean("isBackRun", false);
	}

	public void setIsFirstRun(boolean isFirst){
		editor.putBoolean("isFirst", isFirst);
	}
	public boolean getIsFirstRun(){
		// Returns true until a false value is committed, which resetAccount does.
		return sp.getBoolean("isFirst", true);
	}

	public void setServerHost(String serverHost){
		editor.putString("serverHost", serverHost);
	}
	public String getServerHost(){
		// Without a stored value, a fixed host and port pair is returned.
		return sp.getString("serverHost", "203.0.113.14:8081");
	}

	public void setLonlat(String str_lonlat){
		editor.putString("lonlat", str_lonlat);
	}
	public String getLonlat(){
		return sp.getString("lonlat", "");
	}

	public void setLongitude(double d_longitude){
		editor.putString("longitude", String.valueOf(d_longitude));
	}
	public String getLongitude(){
		return sp.getString("longitude", "0");
	}

	public void setLatitude(double d_latitude){
		editor.putString("latitude", String.valueOf(d_latitude));
	}
	public String getLatitude(){
		return sp.getString("latitude", "0");
	}

	public void setAccuracy(float f_accuracy){
		editor.putFloat("accuracy", f_accuracy);
	}
	public float getAccuracy(){
		return sp.getFloat("accuracy", 0.0f);
	}

	public void setDirection(float f_direction){
		editor.putFloat("direction", f_direction);
	}
	public float getDirection(){
		return sp.getFloat("direction", -1f);
	}

	public void setOffsetLongitude(double d_offsetlon){
		editor.putString("offsetlon", String.valueOf(d_offsetlon));
	}
	public String getOffsetLongitude(){
		return sp.getString("offsetlon", "0");
	}

	public void setOffsetLatitude(double d_offsetlat){
		editor.putString("offsetlat", String.valueOf(d_offsetlat));
	}
	public String getOffsetLatitude(){
		return sp.getString("offsetlat", "0");
	}

	public void resetAccount() {
		// Replaces the editor field, so anything staged through an earlier openEditor and not yet
		// committed is abandoned.
		editor = sp.edit();
		setIsFirstRun(false);
		// At commit, Editor.clear is applied before the puts of the same editor, whatever the call
		// order. The file therefore ends up holding only isFirst=false, and every other getter
		// falls back to its default.
		editor.clear();
		editor.commit();
	}
}
