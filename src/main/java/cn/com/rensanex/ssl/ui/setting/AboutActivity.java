/*
 * Shows the "about us" page in a WebView. initView picks the page address, choosing the intranet
 * host when the current Wi-Fi SSID contains a fixed name and the public host otherwise.
 * initWebView then loads that address, showing a progress dialog until the page finishes.
 */
package cn.com.rensanex.ssl.ui.setting;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.right_button)
	private Button rightButton;

	private String url;
	WifiManager wifiManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_government_deatils);
		setBarTitle("关于我们");
		// Must be set before initView, which reads the connection info from it.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		initView();
		initWebView();
	}

	@ViewInject(R.id.webView)
	private WebView mWebView;

	@Override
	public void initView() {
		rightButton.setVisibility(View.GONE);

		// 连接内网无线时使用内网地址
		String ssid = wifiManager.getConnectionInfo().getSSID();
		// getSSID can return the name wrapped in quotes, so contains is used rather than equals.
		if (ssid != null && ssid.contains("无线松湖")) {
			url = Constant.HOST_URL_INTRANET
					+ "/"
					+ "news.aspx?id=1158";
		} else {
			url = Constant.HOST_URL + "/" + "news.aspx?id=1158";
		}

		Log.e("url", url + "");
	}

	public void initWebView() {
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Shows placeholder text until the real URL loaded at the end of this method replaces it.
		mWebView.loadDataWithBaseURL(null, "加载中。。", "text/html", "utf-8", null);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setSupportZoom(false);
		showDialog("正在努力加载中");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
				// Guarded because the dialog may already be gone; onPageFinished can also run
				// again for each later link.
				if (mProgressDialog != null) {
					dismissDialog();
				}
			}

		});
		mWebView.loadUrl(url);
	}

}
