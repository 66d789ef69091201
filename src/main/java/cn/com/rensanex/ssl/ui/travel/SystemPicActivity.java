package cn.com.rensanex.ssl.ui.travel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.Bimp;
import cn.com.rensanex.ssl.utils.PickPhoto;

/**
 * Picks a picture from the system gallery for the publish screen: its file path is added to
 * Bimp.drr (at most nine), and the screen closes whether or not one was picked.
 */
public class SystemPicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PickPhoto.pickPhoto(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && Bimp.drr.size() < 9) {
					Bimp.drr.add(cursor.getString(0));
				}
				cursor.close();
			}
		}
		finish();
	}
}
