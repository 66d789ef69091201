/*
 * Keeps the payment password and a second pending value under the keys paypwd and newpaypwd in the
 * file Constant.SP_PAY. Both setters require openEditor beforehand and take effect only after
 * closeEditor commits; the getters return an empty string when unset.
 */
package com.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.entity.Constant;

public class PayPasswordSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private String newPassword;

	public PayPasswordSharedPrefs(Context context){
		sp = context.getSharedPreferences(Constant.SP_PAY, 
				Context.MODE_PRIVATE);
	}

	/*------------------支付密码------------------*/
	@SuppressLint("CommitPrefEdits")
	public void openEditor(){
		editor = sp.edit();
	}
	public void closeEditor(){
		editor.commit();
	}

	public void setPassword(String password){
		editor.putString("paypwd", password);
	}
	public String getPassword(){
		return sp.getString("paypwd", "");
	}

    public String getNewPassword() {
        return sp.getString("newpaypwd", "");
    }

    public void setNewPassword(String newPassword) {
        editor.putString("newpaypwd",newPassword);
    }

}
