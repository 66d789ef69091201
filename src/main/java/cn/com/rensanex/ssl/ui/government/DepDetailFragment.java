/*
 * Shows one department's details. It reads a GetDepInfo serialized under "GetDepInfo" from the
 * hosting activity's intent and fills the name, contact, phone and location labels. It then loads
 * that department's page into a WebView, built from HOST_URL and the department ID. The injected
 * views must exist before init runs, so onCreateView inflates, injects and only then calls init.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 部门详细信息
 * */
public class DepDetailFragment extends BaseFragment {

	@ViewInject(R.id.base_title)
	private TextView mTvTitle;
	@ViewInject(R.id.webView)
	private WebView mWebView;
	@ViewInject(R.id.tv_depName)
	private TextView depName;
	@ViewInject(R.id.tv_depLinkman)
	private TextView depLinkman;
	@ViewInject(R.id.tv_depPhone)
	private TextView depPhone;
	@ViewInject(R.id.tv_workLocation)
	private TextView workLocation;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bepdetail, null);
		ViewUtils.inject(this, view);
		// The title layout has a right button, and this screen has no use for it.
		view.findViewById(R.id.right_button).setVisibility(View.GONE);
		init();
		return view;
	}

	public void init() {
		intent = mAct.getIntent();
		// The hosting activity's intent must carry this extra, because the getters below are
		// called on it with no null check.
		GetDepInfo depInfo = (GetDepInfo) intent.getSerializableExtra("GetDepInfo");
		depName.setText(depInfo.getName());
		depLinkman.setText(depInfo.getDepLinkman());
		depPhone.setText(depInfo.getDepPhone());
		workLocation.setText(depInfo.getWorkLocation());
		mTvTitle.setText("部门详细");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		// For example, a department with ID 7 loads HOST_URL + "/Department.aspx?id=7".
		mWebView.loadUrl(Constant.HOST_URL+"/Department.aspx?id="+depInfo.getID());
		// With a WebViewClient set, links the user follows open inside this WebView and not in an
		// outside browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
	}
}
