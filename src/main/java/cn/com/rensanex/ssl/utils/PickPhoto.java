package cn.com.rensanex.ssl.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery; the result comes back to the activity's onActivityResult
 * with request 3022 (camera, picture written to the given path) or 3021 (gallery, data.getData()
 * is the picked image).
 */
public class PickPhoto {

	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int CAMERA_WITH_DATA = 3022;

	public static void takePhoto(Activity activity, String out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(out)));
		activity.startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	public static void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}
}
