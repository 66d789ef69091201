/*
 * Holds the logged-in user's session and profile fields, such as cookie, user id, sign, session id
 * and status, balance and several flag strings, in the preferences file Constant.SP_USER. Every
 * mutating call, including removeCookie and doClear, acts on the editor. So openEditor must come
 * first, and closeEditor must follow for anything to reach disk. ForgetPayPWDSharedPrefs reads
 * getUsername from here to name its own per-user file.
 */
package com.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.entity.Constant;

public class UserSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public UserSharedPrefs(Context context){
		sp = context.getSharedPreferences(Constant.SP_USER, 
									Context.MODE_PRIVATE);
	}

	/**
	 * Only stages the removal; getCookie still returns the cookie until closeEditor commits.
	 */
	public void removeCookie(){
		editor.remove("set_Cookie");
	}
	@SuppressLint("CommitPrefEdits")
	public void openEditor(){
		editor = sp.edit();
	}
	public void closeEditor(){
		editor.commit();
	}

	/*******************用户登录会话信息*******************/
	public String getCookie(){
		return sp.getString("set_Cookie", "");
	}
	public void setCookie(String set_Cookie){
		editor.putString("set_Cookie", set_Cookie);
	}
	
	public String getUserid(){
		return sp.getString("s_userid", "");
	}

    public void setUserid(String s_userid) {
        editor.putString("s_userid",s_userid);
    }
	
	public String getUsername(){
		// Reads the key s_username, which is separate from the username key behind getAccount, so
		// the two can hold different values.
		return sp.getString("s_username", "");
	}

    public void setUsername(String s_username) {
        editor.putString("s_username",s_username);
    }
	
	/*------------------用户账户------------------*/
	public void setAccount(String account){
		editor.putString("username", account);
	}
	public String getAccount(){
		return sp.getString("username", "");
	}
	/*------------------用户密码------------------*/
	public void setPassword(String password){
		editor.putString("password", password);
	}
	public String getPassword(){
		return sp.getString("password", "");
	}

	/*------------------用户签名------------------*/
	public void setSign(String sign){
		editor.putString("s_sign", sign);
	}
	public String getSign(){
		return sp.getString("s_sign", "");
	}


	/*------------------会话ID------------------*/
	public void setSessionId(String sessionId){
		editor.putString("sessionId", sessionId);
	}
	public String getSessionId(){
		return sp.getString("sessionId", "");
	}

	public void setSessionStatus(boolean status){
		editor.putBoolean("sessionStatus", status);
	}
	public boolean getSessionStatus(){
    	// Returns false until a true status is committed.
    	return sp.getBoolean("sessionStatus", false);
    }

    public void setMessage(String message){
    	editor.putString("message", message);
    }
    public String getMessage(){
    	return sp.getString("message", "");
    }

    public void setMoney(String money){
    	editor.putString("money", money);
    }
    public String getMoney(){
    	return sp.getString("money", "");
    }

    /**
     * paypwdconfig, devicebind, idcardflag and idcardgrant are kept as strings and default to
     * empty text rather than false.
     */
    public String getPaypwdconfig() {
        return sp.getString("paypwdconfig", "");
    }

    public void setPaypwdconfig(String paypwdconfig) {
        editor.putString("paypwdconfig",paypwdconfig);
    }

    public String getDevicebind() {
        return sp.getString("devicebind", "");
    }

    public void setDevicebind(String devicebind) {
        editor.putString("devicebind",devicebind);
    }

    public String getMobile() {
        return sp.getString("mobile", "");
    }

    public void setMobile(String mobile) {
        editor.putString("mobile",mobile);
    }

    public String getIdcardflag() {
        return sp.getString("idcardflag", "");
    }

    public void setIdcardflag(String idcardflag) {
        editor.putString("idcardflag",idcardflag);
    }

    public String getIdcardgrant() {
        return sp.getString("idcardgrant", "");
    }

    public void setIdcardgrant(String idcardgrant) {
        editor.putString("idcardgrant",idcardgrant);
    }

    /**
     * Staged like any setter. At commit the clear runs before any values put on the same editor,
     * so those values survive while all other keys are removed.
     */
    public void doClear() {
        editor.clear();
	}
}
