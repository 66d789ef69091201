/*
 * Shows one news item in a WebView. onCreate sets the layout and title and then runs initView
 * before initWebView, because initView builds the page URL from the "id" intent extra. initWebView
 * configures the view, shows a loading dialog and loads that URL. Links inside the page open in
 * the same view, and the dialog closes when a page finishes.
 */
package cn.com.rensanex.ssl.ui.news;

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
 * 
 * @Description: 新闻详情
 * 
 */

public class NewsDeatilsActivity extends BaseActivity {
	
	/**
	 * 详情的显示
	 */
	@ViewInject(R.id.webView)
	private WebView mWebView;
	/**
	 * 右按钮
	 */
	@ViewInject(R.id.right_button)
	private Button rightButton;
	/** url */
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
		// The extra must be a decimal integer string: "42" gives HOST_URL + "/Show.aspx?id=42",
		// while null or non-numeric text throws NumberFormatException before anything loads.
		url = Constant.HOST_URL + "/Show.aspx?id=" + Integer.valueOf(getIntent().getStringExtra("id"));
		Log.e("url",url+"");
	}

	public void initWebView() {
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条
		// Placeholder text stays visible until the real page replaces it.
		mWebView.loadDataWithBaseURL(null, "加载中。。", "text/html", "utf-8", null);//预览体验
		mWebView.setHorizontalScrollBarEnabled(false);//不能水平滚动
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.getSettings().setBuiltInZoomControls(false); // no zoom
		mWebView.getSettings().setSupportZoom(false);
		//加载动画
			showDialog("正在努力加载中");

		mWebView.setWebViewClient(new WebViewClient() { // 不跳转默认浏览器

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Returning true after loading the URL here keeps every followed link
						// inside this WebView.
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						mWebView.setVisibility(View.VISIBLE);
						super.onPageFinished(view, url);
						// Guarded because the dialog field may not exist when a page finishes.
						if (mProgressDialog != null) {
							dismissDialog();
						}
					}
				});
		// Runs after the client is set, so the first page's finish callback already dismisses the
		// dialog.
		mWebView.loadUrl(url);
	}
}
