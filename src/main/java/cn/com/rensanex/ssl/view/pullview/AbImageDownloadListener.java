/*
 * Callback interface handed a bitmap together with a URL string.
 */
package cn.com.rensanex.ssl.view.pullview;

import android.graphics.Bitmap;

public interface AbImageDownloadListener {
	
    public void update(Bitmap bitmap, String url);

}
