/*
 * Provides the settings screen: version display, links to feedback and about, cache clearing and a
 * manual update check. The update check runs update on a background thread, which compares the
 * server's version code with the installed one and posts result code 1, 2 or 3 to mHandler. The
 * handler, on the main thread, closes the progress dialog and either shows the update dialog or a
 * toast. The update dialog's buttons come back to onClick, which can open androidUrl in a browser.
 */
package cn.com.rensanex.ssl.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.DataCleanManager;
import cn.com.rensanex.ssl.utils.XMLParser;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.clear_cache)
	private TextView clearCache;
	@ViewInject(R.id.frame_layout)
	private FrameLayout frameLayout;
	@ViewInject(R.id.left_button)
	private Button mBtnHeadLeft;
	@ViewInject(R.id.right_button)
	private Button mBtnHeadRight;
	@ViewInject(R.id.tvVersion)
	private TextView mTvVersion;
	@ViewInject(R.id.tvAbout)
	private TextView tvAbout;
	@ViewInject(R.id.tvFeedBack)
	private TextView tvFeedBack;
	String serverCode;
	String androidUrl;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 1 means a newer version exists, 2 means up to date, 3 means the check failed.
			case 1:
				if (SettingActivity.this.mProgressDialog != null) {
					SettingActivity.this.dismissDialog();
				}
				updateDialog();
				break;
			case 2:
				showToast("您当前的版本是最新版");
				if (SettingActivity.this.mProgressDialog != null) {
					SettingActivity.this.dismissDialog();
				}
				break;
			case 3:
				showToast("检查版本失败");
				if (SettingActivity.this.mProgressDialog != null) {
					SettingActivity.this.dismissDialog();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_setting);

		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mBtnHeadLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		mBtnHeadRight.setVisibility(View.GONE);
		// A version name that cannot be read leaves the version text unchanged.
		try {
			String versionName = XMLParser.getVersionName(mContext);
			mTvVersion.setText(versionName);
		} catch (Exception e) {
		}
	}

	@OnClick(R.id.tvFeedBack)
	public void onClickFeedback(View v) {
		Intent intent = new Intent(mContext, FeedBackActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.tvUpdateVersion)
	public void onClickUpdateVersion(View v) {

		if (!application.isNetworkAvailable()) {
			showToast("请检查网络连接");
		} else {
			showDialog("正在检查版本信息");
			new Thread(new updateTask()).start();
		}
	}

	private class updateTask implements Runnable {
		@Override
		public void run() {
			update();
		}
	};

	public void update() { // 从服务器信息进行版本核对
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(Constant.UPDATE_VERSION_URL); // 从HTTP获取xml

		HashMap<String, String> mHashMap = (HashMap<String, String>) parser
				.ParseUpdateInfo(xml); // 解析XML
		// For example, a server value "12" against local code 11 posts 1; "11" posts 2; a missing
		// or non-numeric value makes parseInt throw and posts 3.
		serverCode = mHashMap.get("androidversion"); // 获取服务器的版本号
		// When the public host already contains the intranet host string, the "androidurl" entry
		// is used; otherwise the "url" entry.
		if (Constant.HOST_URL.contains(Constant.HOST_URL_INTRANET)) {
			androidUrl = mHashMap.get("androidurl");
		} else {
			androidUrl = mHashMap.get("url"); // 获取新版本的下载地址
		}
		try {
			int verCode = XMLParser.getVersionCode(mContext);
			if (Integer.parseInt(serverCode) > verCode) {
				Message m = new Message();
				m.what = 1;
				mHandler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = 2;
				mHandler.sendMessage(m);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}

	}

	private Dialog dialog;

	public void updateDialog() {
		// Built once and reused, so the listeners and layout are set up only on the first update
		// prompt.
		if (dialog == null) {
			dialog = new Dialog(mContext, R.style.dialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.dialog_update);
			Button btnTakePhoto = (Button) dialog.findViewById(R.id.update_btn);
			Button btnPickPhoto = (Button) dialog
					.findViewById(R.id.no_update_btn);
			Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
			btnTakePhoto.setOnClickListener(this);
			btnPickPhoto.setOnClickListener(this);
			btnCancel.setOnClickListener(this);

			WindowManager m = ((Activity) mContext).getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			// Sized to the screen, e.g. on 1080x1920 the width becomes (int)(1080*0.99)=1069 and
			// the height 960, and the dialog sits at the bottom.
			params.width = (int) (d.getWidth() * 0.99); // 宽度为屏幕的0.99
			params.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}

		dialog.show();
	}

	@OnClick(R.id.tvAbout)
	public void onClickAbout(View v) {

		Intent intent = new Intent(mContext, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		setBarTitle("设置");

	}

	@OnClick(R.id.frame_layout)
	public void clearCache(View v) {

		// Removes stored sessions from the local database as well as the app's cache files.
		dbUtils.deleteSession();
		DataCleanManager.clearAppCache(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.update_btn:
			// androidUrl comes from the last update check, which ran before this dialog could be
			// shown.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl)));// 打开最新版本的下载地址
			dialog.dismiss();
			break;
		case R.id.no_update_btn:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
