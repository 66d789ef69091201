/*
 * Stores a verification-code marker in a per-user preferences file named Constant.SP_USER followed
 * by the username currently held in UserSharedPrefs. The setter needs openEditor first and
 * closeEditor afterwards to commit.
 */
package com.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.entity.Constant;

public class ForgetPayPWDSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public ForgetPayPWDSharedPrefs(Context context){
		String username = new UserSharedPrefs(context).getUsername();
		sp = context.getSharedPreferences(Constant.SP_USER + username,
						Context.MODE_PRIVATE);
	}
	@SuppressLint("CommitPrefEdits")
	public void openEditor(){
		editor = sp.edit();
	}
	public void closeEditor(){
		editor.commit();
	}


	/*******************忘记支付密码*******************/
	public String getVcodeTag(){
		// Returns the text 0 when no marker has been saved.
		return sp.getString("vcode", "0");
	}
	public void setVcodeTag(String vcode){
		editor.putString("vcode", vcode);
	}

}
