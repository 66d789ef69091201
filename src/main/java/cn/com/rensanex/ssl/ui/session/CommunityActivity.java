/*
 * Shows a paged list of community posts for the community type passed in the intent extras "title"
 * and "id", under a header with a wallpaper, the user's avatar and the user's name. Pages come
 * from the "S_Community" web service, and its callback appends each page to the adapter:
 * pull-to-refresh clears the list and resets to page 1, and load-more moves to the next page. One
 * bottom dialog offers take photo, pick photo or cancel. The `flag` field, set before the dialog
 * opens, decides whether the returned image becomes the saved wallpaper or goes to
 * ReleaseInfoActivity for a new post. Returning from that activity with request code 10 reloads
 * from page 1.
 */
package cn.com.rensanex.ssl.ui.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.CommunityAdapter;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.CommunityInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.user.UserActivity;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.ImageUtils;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.RoundedImageView;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityActivity extends BaseActivity implements
		View.OnClickListener,AbOnListViewListener,View.OnTouchListener {
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.community_list)
	private AbPullListView mListView;
	@ViewInject(R.id.et_comment)
	private EditText et_comment;
	@ViewInject(R.id.ll_foot)
	private LinearLayout ll_foot;
	String id;
	String title;
	private Dialog dialog;
	private CommunityAdapter mAdapter;
	private FileCache fileCache;
	private View head;
	private RoundedImageView img_avatar;
	private ImageView iv_wallpaper;
	private TextView circle_name;
	private boolean flag;
	/**
	 * The 1-based page number sent as "Page"; callers that reload must reset it together with
	 * clearing the adapter.
	 */
	private int mCurrentPage = 1;
	/**
	 * Page size sent as "Count".
	 */
	private int Count = 10;
	private ArrayList<CommunityInfo> communities;
	/**
	 * The camera's output path, kept in a field because it is chosen in onClick but only read back
	 * later in onActivityResult.
	 */
	private String OUTPUTFILEPATH;

	/**
	 * initView must run first, because initListener and initData use the header views it looks up,
	 * and communityTask needs the adapter that initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_community);
		initView();
		initListener();
		initData();
		// 只在打开时和刷新时加载，从拍照、发布返回时不重复追加
		communityTask();
	}

	@Override
	public void initView() {
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		setBarTitle(title);
		// The header is added here, before initData attaches the adapter, so it sits above every
		// post.
		head = getLayoutInflater().inflate(R.layout.listitem_community_top,
				null);
		mListView.addHeaderView(head);
		iv_wallpaper = (ImageView) head.findViewById(R.id.iv_wallpaper);
		img_avatar = (RoundedImageView) head.findViewById(R.id.img_avatar);
		circle_name = (TextView) head.findViewById(R.id.circle_name);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAbOnListViewListener(this);
		
		// Restores the wallpaper saved under the key "wallpaper", the same key onActivityResult
		// writes when a new wallpaper is chosen.
		Bitmap bm = ImageUtils.getBitmap(mContext, "wallpaper");
		Log.d("Bitmap",""+(bm==null));
		if (bm!=null) {
			iv_wallpaper.setImageBitmap(bm);
		}
	}

	@Override
	public void initListener() {
		iv_wallpaper.setOnClickListener(this);
		mListView.setOnTouchListener(this);
		img_avatar.setOnClickListener(this);
	}

	/**
	 * Setting flag to true makes the next photo result replace the wallpaper.
	 */
	@OnClick(R.id.iv_wallpaper)
	public void wallPaperClick(View v){
		flag = true;
		showDialog();
	}

	
	/**
	 * Setting flag to false makes the next photo result open ReleaseInfoActivity as a new post.
	 */
	@OnClick(R.id.right_button)
	public void rightButtonClick(View v){
		flag = false;
		showDialog();
	}
	@OnClick(R.id.img_avatar)
	public void avatarClick(View v){
		// A user ID of 0 is treated as not logged in.
		if (application.getUser_2().getID() == 0) {
			showToast("登录之后才可以发布");
		} else {
			startActivity(new Intent(mContext,UserActivity.class));
		}
	}
	
	@OnLongClick(R.id.right_button)
	public boolean releaseInfoLongClick(View v){
		Intent intent = new Intent(mContext, ReleaseInfoActivity.class);
		intent.putExtra("tag", "1");
		intent.putExtra("id", id);
		startActivityForResult(intent, 10);
		return false;
	}
	
	@Override
	public void initData() {
		circle_name.setText(application.getUser_2().getUser_name());
		// The default avatar is shown while the image loads, when the URI is empty, and when
		// loading fails; the image is cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_avatar)
		.showImageForEmptyUri(R.drawable.default_avatar)
		.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
		.cacheOnDisc(true).build();
		mImageLoader.displayImage(Constant.HOST_URL
				+ application.getUser_2().getUser_picture(),
				img_avatar, options);
		//向listview中添加圈子
		mAdapter = new CommunityAdapter(mContext);
		communities = new ArrayList<>();
		mAdapter.setList(communities);
		mListView.setAdapter(mAdapter);
		fileCache = new FileCache(this);
	}
	
	/**
	 * Sends the current page, page size, user ID and community type. The callback parses Bean.data
	 * into CommunityInfo items and appends them, so a null result leaves the list unchanged. It
	 * never clears the list, so callers reloading from page 1 must call removeAll first.
	 */
	public void communityTask() {
		HashMap<String , Object> properties = new HashMap<>();
		properties.put("Page", mCurrentPage);
		properties.put("Count", Count);
		properties.put("UserID", application.getUser_2().getID());
		properties.put("CommunityType", id);
		Log.d("tt",mCurrentPage+","+Count+","+application.getUser_2().getID()+","+id);
		WebServiceUtils.callWebService("S_Community", properties, 
				new WebServiceUtils.WebServiceCallBack() {
					
					@Override
					public void callBack(Object result) {
						if (result!=null) {
							Bean parseObject = JSON.parseObject(result.toString(), Bean.class);
							List<CommunityInfo> list = JSON.parseArray(parseObject.getData(),CommunityInfo.class);
							for (CommunityInfo communityInfo : list) {
								Log.d("cc", communityInfo.toString());
							}
							mAdapter.addAll(list);
						}
					}
					
					@Override
					public Context connectException() {
						return mContext;
					}
				});

	}

	/**
	 * Also receives the three dialog buttons, because showDialog registers this activity as their
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wallpaper:
			flag = true;
			showDialog();
			break;
		case R.id.img_avatar:
			avatarClick(v);
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.btn_take_photo:
			dialog.dismiss();
			// The file name is the current time in milliseconds plus ".jpg", inside the image
			// cache directory, so each shot gets a new file.
			OUTPUTFILEPATH = fileCache.getImageCacheDir()
					.getAbsolutePath()
					+ File.separator
					+ System.currentTimeMillis() + ".jpg";
			PickPhoto.takePhoto(this, OUTPUTFILEPATH);
			break;
		case R.id.btn_pick_photo:
			dialog.dismiss();
			PickPhoto.pickPhoto(this);
			break;
		default:
			break;
		}
	}

	// 显示选择界面
	private void showDialog() {

		// Builds a new dialog on each call and overwrites the field, so the dialog buttons in
		// onClick dismiss the latest one.
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_photo_select);
		Button btnTakePhoto = (Button) dialog
				.findViewById(R.id.btn_take_photo);
		Button btnPickPhoto = (Button) dialog
				.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btnTakePhoto.setOnClickListener(this);
		btnPickPhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// On a 1080×1920 display this gives a width of (int)(1069.2) = 1069 and a height of 960,
		// with the dialog anchored to the bottom.
		params.width = (int) (d.getWidth() * 0.99);
		params.height = (int) (d.getHeight() * 0.5);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	// 获取返回的图片，进行缩放
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			String path;
			switch (requestCode) {
			case PickPhoto.CAMERA_WITH_DATA: // 相机
				// Scales the camera file to fit 800×800 and continues with the path returned.
				path = ImageBig.scalePicture(mContext,OUTPUTFILEPATH, 800, 800);
				Log.d("path", path);
				if (!flag) {
					Intent takePhotoIntent = new Intent(this,ReleaseInfoActivity.class);
					takePhotoIntent.putExtra("path", path);
					takePhotoIntent.putExtra("tag", "0");
					takePhotoIntent.putExtra("id", id);
					startActivityForResult(takePhotoIntent, 10);
				}else{
					// In wallpaper mode the scaled image is decoded, saved under "wallpaper" and
					// shown. A null bitmap changes nothing, and an IOException is only printed.
					try {
						Bitmap imageBitmap = ImageBig.getimage(path);
						if (imageBitmap!=null) {
							ImageUtils.saveImage(mContext, "wallpaper", imageBitmap);
							iv_wallpaper.setImageBitmap(imageBitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			case PickPhoto.PHOTO_PICKED_WITH_DATA: // 相册
				// Turns the gallery Uri into a file path by reading the MediaStore DATA column of
				// the first row.
				Cursor cursor = mContext.getContentResolver().query(data.getData()  , null, null, null, null);
				cursor.moveToFirst();
				path = ImageBig.scalePicture(mContext,cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);
				cursor.close();
				Log.d("path", path);
				if (!flag) {
					Intent pickPhotoIntent = new Intent(this,ReleaseInfoActivity.class);
					pickPhotoIntent.putExtra("path", path);
					pickPhotoIntent.putExtra("tag", "0");
					pickPhotoIntent.putExtra("id", id);
					startActivityForResult(pickPhotoIntent, 10);
				}else{
					try {
						Bitmap imageBitmap = ImageBig.getimage(path);
						if (imageBitmap!=null) {
							ImageUtils.saveImage(mContext, "wallpaper", imageBitmap);
							iv_wallpaper.setImageBitmap(imageBitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Coming back from ReleaseInfoActivity resets to page 1, clears the adapter and
			// fetches again, so a new post appears.
			case 10://刷新界面
				mCurrentPage = 1;
				mAdapter.removeAll();
				Log.i("info", "-------------");
				communityTask();
			default:
				break;
			}

		}
	}
	
	@Override
	public void onRefresh() {
		// Resetting the page before clearing means the next callback fills an empty list starting
		// from the first page.
		mCurrentPage = 1;
		mAdapter.removeAll();
		communityTask();
		// Called right after the request is issued, not when the response arrives.
		mListView.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		// After the first page, this sends Page 2, and the results are appended below the existing
		// items.
		mCurrentPage++;
		communityTask();
		mListView.stopLoadMore();
	}

	/**
	 * Touching the list hides the comment footer and the soft keyboard. Returning false lets the
	 * list still handle the touch for scrolling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.community_list:
			ll_foot.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
			break;

		default:
			break;
		}
		return false;
	}

}
