/*
 * Shows a weather page from the server in a WebView. When the connected Wi-Fi name contains a set
 * string, it uses the intranet host; otherwise it uses the extranet host. Links open inside the
 * same WebView, and the page is made visible once loading finishes. The title bar's right button
 * is hidden.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能描述：天气预报
 * 
 */
public class Convenience7Activity extends BaseActivity {
	@ViewInject(R.id.webView)
	private WebView mWebView;
	@ViewInject(R.id.right_button)
	private Button right_button;
	/**
	 * Fetched in onCreate before initView, because initWebView reads the connection info from it.
	 */
	WifiManager wifiManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_convenience7);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		initView();
	}


	@Override
	protected void initView() {
		super.initView();
		setBarTitle("天气预报");
		right_button.setVisibility(View.GONE);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initWebView() {
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Placeholder text shown until a URL load replaces it.
		mWebView.loadDataWithBaseURL(null, "加载中。。", "text/html", "utf-8", null);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}

		});
		mWebView.loadUrl(Constant.HOST_URL_EXTRANET + "/WeatherView.aspx");
		
		// 连接内网无线时使用内网地址
		String ssid = wifiManager.getConnectionInfo().getSSID();
		if (ssid != null && ssid.contains("无线松湖")) {
			mWebView.loadUrl(Constant.HOST_URL_INTRANET + "/WeatherView.aspx");
		}else {
			mWebView.loadUrl(Constant.HOST_URL_EXTRANET + "/WeatherView.aspx");
		}
	}


}
