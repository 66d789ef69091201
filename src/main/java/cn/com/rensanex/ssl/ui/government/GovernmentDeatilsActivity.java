/*
 * Loads one page in a WebView, building the address from the host base URL and the url extra
 * passed by the list screens. A progress dialog stays up until the page finishes loading.
 */
package cn.com.rensanex.ssl.ui.government;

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

public class GovernmentDeatilsActivity extends BaseActivity {
	@ViewInject(R.id.webView)
	private WebView mWebView;
	@ViewInject(R.id.right_button)
	private Button rightButton;
	/**
	 * 加载URL
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_government_deatils);
		setBarTitle("详情");
		initView();
		initWebView();

	}

	@Override
	public void initView() {
		rightButton.setVisibility(View.GONE);
		// The relative path goes after a slash. If the extra is missing, string concatenation
		// yields a path ending in null.
		url = Constant.HOST_URL + "/" + getIntent().getStringExtra("url");
		Log.e("url", url);
	}

	public void initWebView() {
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格
		// Placeholder text shown until the real URL replaces it.
		mWebView.loadDataWithBaseURL(null, "加载中。。", "text/html", "utf-8", null);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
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
				// Returning true after loading the link keeps navigation inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
				// Runs for each finished page, including followed links. The null check covers a
				// dialog that was never created.
				if(mProgressDialog != null)
				dismissDialog();
			}
		});
		mWebView.loadUrl(url);
	}

}
