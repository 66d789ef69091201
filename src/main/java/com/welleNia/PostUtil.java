/*
 * Sends a UTF-8 form-encoded POST on the calling thread and returns the outcome as a string. The
 * parameters are the list from addKey, then r=android, then the caller's params. A loginstate of 1
 * attaches the stored cookie to the request. A loginstate of 0 saves the Set-Cookie headers of a
 * 200 response. The result is the body for 200, "901" or "902" for those codes, and "false" for
 * any other status. Network and parsing errors propagate to the caller.
 */
package com.welleNia;

import android.content.Context;
import android.util.Log;

import com.database.UserSharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PostUtil {
	// ----------------------------------------------------------------------//
	// attribute
	private Context mContext = null;
	private UserSharedPrefs usp;

	// ----------------------------------------------------------------------//
	// constructor

	public PostUtil(Context ctx) {
		mContext = ctx;
	}

	public String sendPOSTRequestHttpClient(final String strPostURL,
			final Map<String, String> params, final int loginstate)
			throws Exception {
		String result = "false";
		// addKey returns a new mutable list, so the adds below append to a list owned by this
		// call.
		List<NameValuePair> pair = addKey(loginstate);

		pair.add(new BasicNameValuePair("r", "android"));

		// A null or empty params map still sends the r=android pair.
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pair.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
		}

		UrlEncodedFormEntity uee = new UrlEncodedFormEntity(pair, "UTF-8");

		Log.d("send post url ", result);

		// 2.创建HttpPost对象
		HttpPost post = new HttpPost(strPostURL);

		if (loginstate == 1) {
			usp = new UserSharedPrefs(mContext);
			// Reads the cookie that a loginstate 0 call stored through addHeader.
			post.addHeader("Cookie", usp.getCookie());
		}
		post.setEntity(uee);
		// 3.执行Post方法
		DefaultHttpClient dhc = new DefaultHttpClient();

		HttpResponse response = dhc.execute(post);

		if (response.getStatusLine().getStatusCode() == 200) {

			// 解析返回的内容
			result = EntityUtils.toString(response.getEntity()).toString();

			// Cookies are saved only after a successful 200 response.
			if (loginstate == 0) {

				Header[] headers1 = response.getHeaders("Set-Cookie");

				addHeader(headers1);
			}
		} else if (response.getStatusLine().getStatusCode() == 901) {
			result = "901";
			Log.d("result", result);
		} else if (response.getStatusLine().getStatusCode() == 902) {
			result = "902";
			Log.d("result", result);
		} else {
			result = "false";
			Log.d("result", result);
		}
		return result;
	}

	// ----------------------------------------------------------------------//
	// add cookies to shared preferences

	private void addHeader(Header[] headers) {
		// Each header is written in its own editor session, in the order the response lists them.
		for (int i = 0; i < headers.length; i++) {
			// 首先转换成String，然后获取内容
			String tmpstr = headers[i].getValue();

			usp = new UserSharedPrefs(mContext);
			usp.openEditor();

			usp.setCookie(tmpstr);
			usp.closeEditor();

		}

	}

	// ----------------------------------------------------------------------//
	// base parameter list for the given login state

	private List<NameValuePair> addKey(int loginstate) {

		List<NameValuePair> pair = new ArrayList<NameValuePair>();

		switch (loginstate) {

		default:
			break;
		}

		return pair;
	}

}
