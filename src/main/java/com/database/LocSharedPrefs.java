/*
 * Caches the last known location in the preferences file Constant.SP_LOCATION: coordinates,
 * offsets, accuracy, heading, place name, address and two status flags. Setters stage values on
 * the editor opened by openEditor, and nothing persists until closeEditor commits. Doubles are
 * stored as strings, so the getters for longitude, latitude and the offsets return text the caller
 * must parse.
 */
package com.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.entity.Constant;

public class LocSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public LocSharedPrefs(Context context){
		sp = context.getSharedPreferences(Constant.SP_LOCATION, 
						Context.MODE_PRIVATE);
	}
	@SuppressLint("CommitPrefEdits")
	public void openEditor(){
		editor = sp.edit();
	}
	public void closeEditor(){
		editor.commit();
	}

	/*******************当前地址*******************/
	public void setLonlat(String str_lonlat){
		editor.putString("lonlat", str_lonlat);
	}
	public String getLonlat(){
		return sp.getString("lonlat", "");
	}
	public void setLongitude(double d_longitude){
		// String.valueOf keeps the double's text form: 113.2644 is stored as 113.2644, and 0.0001
		// as 1.0E-4, both of which Double.parseDouble reads back exactly.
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
		// Defaults to -1 when no heading has been stored, so a caller can tell it apart from a
		// stored 0.
		return sp.getFloat("direction", -1f);
	}
	public void setName(String str_name){
		editor.putString("name", str_name);
	}
	public String getName(){
		// Without a stored value the fixed text 广东省 is returned; getAddress uses the same
		// fallback.
		return sp.getString("name", "广东省");
	}
	public void setAddress(String str_address){
		editor.putString("address", str_address);
	}
	public String getAddress(){
		return sp.getString("address", "广东省");
	}
	public void setOffsetLongitude(double d_offsetlon){
		editor.putString("offsetlon", String.valueOf(d_offsetlon));
	}
	public String getOffsetLongitude(){
		// Falls back to fixed nonzero offsets when none is stored, unlike the zero defaults for
		// the coordinates themselves.
		return sp.getString("offsetlon", "0.007081");
	}
	public void setOffsetLatitude(double d_offsetlat){
		editor.putString("offsetlat", String.valueOf(d_offsetlat));
	}
	public String getOffsetLatitude(){
		return sp.getString("offsetlat", "0.004949");
	}
	public void setGpsStatus(boolean haswgs84){
		editor.putBoolean("haswgs84", haswgs84);
	}
	public boolean getGpsStatus(){
		return sp.getBoolean("haswgs84", false);
	}
	public void setLocStatus(boolean hasloc){
		editor.putBoolean("hasloc", hasloc);
	}
	public boolean getLocStatus(){
		return sp.getBoolean("hasloc", false);
	}
}
