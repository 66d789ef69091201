/*
 * Collects a question form (subject, body, topic, department, category, an opt-in flag and an
 * optional photo) and submits it as JSON to the "InfoQuestion" web service. Tapping the topic or
 * department field opens a list dialog that is filled asynchronously from "DictionaryList" or
 * "GetDepID". The shared tag field tells onItemClick which of those lists a tapped row belongs to.
 * The photo dialog starts the camera or gallery, and onActivityResult scales the chosen image and
 * keeps its bytes in mContent, which upload later Base64-encodes. One InfoQuestion object gathers
 * topic and department from item clicks before upload fills in the remaining fields.
 */
package cn.com.rensanex.ssl.ui.government;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.adapter.DictionaryListAdapter;
import cn.com.rensanex.ssl.adapter.Fragment5Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.DictionaryList;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.model.InfoQuestion;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.ImageUtils;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UploadGoveActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener {
	private Button header_right;
	private TextView tvDictionary, tvGetDepId;
	private RadioGroup radioGroup;
	private EditText title, content;
	private LinearLayout lyUploadImg;
	public Dialog dialog;
	private List<DictionaryList> list;// 话题列表
	private List<GetDepInfo> DepInfoList;// 所属部门
	private DictionaryListAdapter mAdapter;
	private Fragment5Adapter fAdapter;
	/**
	 * Category code sent with the question; it starts at the radiobutton1 value, so a form whose
	 * radio group never reports a change still sends 286.
	 */
	private int type = 286;
	/**
	 * Created once per activity: onItemClick writes topic and department into it, and upload adds
	 * the rest just before sending, so the most recent picks are the ones sent.
	 */
	InfoQuestion info = new InfoQuestion();
	private Bitmap photo;
	private Dialog photoDialog;
	private ImageView ivImage;
	/**
	 * Camera target, set when "take photo" is chosen and read back for CAMERA_WITH_DATA; it always
	 * names the same file in the image cache dir, so each capture overwrites the last.
	 */
	private String OUTPUTFILEPATH;
	/**
	 * Image bytes produced by setBitmap; null means no image, which upload sends as an empty
	 * stream string.
	 */
	private byte[] mContent;
	private FileCache fileCache;
	private CheckBox checkBox;
	/**
	 * Which list dialog is open, 1 for topic and 2 for department; onClick writes it and
	 * onItemClick reads it.
	 */
	private int tag;
	int isCheck = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_gove);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 实例化全局变量application
		application = (ZFApplication) getApplication();
	}

	@Override
	public void initView() {
		fileCache = new FileCache(mContext);
		// 设置标题
		((TextView) findViewById(R.id.base_title)).setText("我要问政");

		// 设置头部左按钮按钮
		((Button) findViewById(R.id.left_button))
				.setBackgroundResource(R.drawable.selector_header_back_btn);
		// 头部右按钮，提交问政
		header_right = (Button) findViewById(R.id.right_button);

		tvDictionary = (TextView) findViewById(R.id.tvDictionary);
		tvGetDepId = (TextView) findViewById(R.id.tvGetDepId);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);

		lyUploadImg = (LinearLayout) findViewById(R.id.lyUploadImg);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		checkBox = (CheckBox) findViewById(R.id.ckb_agree);

		header_right.setOnClickListener(this);
		tvDictionary.setOnClickListener(this);
		tvGetDepId.setOnClickListener(this);
		lyUploadImg.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}

	public void upload() {
		// Checks run in order (subject, content, topic label, department label), and the first
		// failure shows a single toast and sends nothing. Topic and department count as chosen
		// only once onItemClick has replaced the placeholder label text.
		String titles = title.getText().toString().trim();
		String conten = content.getText().toString().trim();
		if ("".equals(titles)) {
			application.showToast(mContext, "请输入信件主题");
		} else if ("".equals(conten)) {
			application.showToast(mContext, "请输入信件内容");
		} else if ("选择话题".equals(tvDictionary.getText().toString().trim())) {
			application.showToast(mContext, "请选择话题");
		} else if ("选择部门".equals(tvGetDepId.getText().toString().trim())) {
			application.showToast(mContext, "请选择部门");
		} else {
			// 封装JSON对象，开始提交问政
			info.setPubuser(application.getUser_2().getID());
			info.setTitle(titles);
			info.setContent(conten);
			info.setType(type);
			// Coordinates are always sent as fixed zero strings.
			info.setLatitude("0.0");
			info.setLongitude("0.0");
			info.setIsCheck(isCheck);
			// Base64.DEFAULT wraps its output in lines, so a non-empty stream contains newline
			// characters.
			info
					.setStream(mContent == null ? "" : Base64.encodeToString(
							mContent, Base64.DEFAULT));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("strjson", info.toString());
			Log.i("info", "json=>" + info.toString());
			map.put("action", 1);
			showDialog("正在提交问政");
			WebServiceUtils.callWebService("InfoQuestion", map,
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(Object result) {
							// The progress dialog from showDialog is closed before the result is
							// examined, whatever the outcome.
							if (mProgressDialog != null) {
								dismissDialog();
							}
							Log.i("info", String.valueOf(result));
							// A null result ends silently with no toast. State 1 closes the
							// activity, state 0 keeps the form open for another try, and any other
							// state does nothing.
							if (result != null) {
								Bean bean = JSON.parseObject(result.toString(),
										Bean.class);
								int state = bean.getState();
								switch (state) {
								case 1:
									showToast("提交成功");
									finish();
									break;
								case 0:
									showToast("提交失败");
									break;
								default:
									break;
								}
							}
						}

						@Override
						public Context connectException() {
							return mContext;
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from both the main layout and the photo dialog's buttons, since
		// photoDialog registers this activity as their listener.
		switch (v.getId()) {
		case R.id.tvDictionary:
			tag = 1;
			getDialog(tag);
			break;
		case R.id.tvGetDepId:
			tag = 2;
			getDialog(tag);
			break;
		case R.id.lyUploadImg:
			photoDialog();
			break;
		case R.id.btn_cancel:
			photoDialog.dismiss();
			break;
		case R.id.btn_take_photo:
			// 调用照相机
			photoDialog.dismiss();
			OUTPUTFILEPATH = fileCache.getImageCacheDir().getAbsolutePath()
					+ File.separator + "avatar.jpg";
			PickPhoto.takePhoto(this, OUTPUTFILEPATH);
			break;
		case R.id.btn_pick_photo:
			// 调用图库
			photoDialog.dismiss();
			PickPhoto.pickPhoto(this);
			break;
		case R.id.right_button:
			// A user ID of 0 is treated as not signed in, so Wi_FiActivity opens instead of an
			// upload.
			if (application.getUser_2().getID() == 0) {
				startActivity(new Intent(mContext, Wi_FiActivity.class));
			} else {
				upload();
			}
			break;

		default:
			break;
		}

	}

	public void getDialog(int tag) {
		// A new dialog is built on every call and stored in the dialog field for onItemClick to
		// dismiss. Its list is shown empty and only gets an adapter once the web call returns.
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_list);
		ListView listview = (ListView) dialog.findViewById(R.id.dlistView1);
		listview.setOnItemClickListener(this);
		if (tag == 1) {
			getDictionary(listview);
		} else {
			getGetDepId(listview);
		}
		dialog.show();
	}

	// 获取获取字典的数据
	public void getDictionary(final ListView listview) {

		// 封装参数路由,parentid=288,depth=0
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("parentid", 288);
		map.put("depth", 0);

		WebServiceUtils.callWebService("DictionaryList", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						try {

							// The response must be a JSON object holding a "data" array. Any
							// failure, including a null result, is printed, and the list stays
							// without an adapter, so no row can be tapped.
							String res = JSON.parseObject(result.toString())
									.getString("data");
							list = JSON.parseArray(res, DictionaryList.class);
							mAdapter = new DictionaryListAdapter(mContext);
							mAdapter.setList(list);
							listview.setAdapter(mAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public Context connectException() {
						return mContext;

					}
				});
	}

	// 获取获取部门名称
	public void getGetDepId(final ListView listview) {
		// 封装参数
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The department lookup sends no parameters.
		WebServiceUtils.callWebService("GetDepID", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {

						try {
							String res = JSON.parseObject(result.toString())
									.getString("data");
							// Replaces DepInfoList, which onItemClick indexes by the tapped
							// position.
							DepInfoList = JSON.parseArray(res, GetDepInfo.class);
							fAdapter = new Fragment5Adapter(mContext);
							fAdapter.setList(DepInfoList);
							listview.setAdapter(fAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public Context connectException() {
						return mContext;

					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes whichever list matches tag. The label shows the name while the ID
		// goes into info, and the label change is what lets upload's placeholder check pass.
		if (tag == 1) {
			tvDictionary.setText(list.get(position).getDtyName());
			info.setToppic(list.get(position).getID());
		} else {
			tvGetDepId.setText(DepInfoList.get(position).getName());
			info.setDeprtment(DepInfoList.get(position).getID());
		}

		dialog.dismiss();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked radio ID to a category code; for example, choosing radiobutton3 sets
		// type to 285, which upload passes to setType. Unknown IDs leave type unchanged.
		switch (checkedId) {
		case R.id.radiobutton1:
			type = 286;
			break;
		case R.id.radiobutton2:
			type = 284;
			break;
		case R.id.radiobutton3:
			type = 285;
			break;
		case R.id.radiobutton4:
			type = 287;
			break;
		default:
			break;
		}
	}

	/**
	 * 选择照片
	 */
	public void photoDialog() {
		// Builds a new dialog on each call, and its three buttons route back to onClick by their
		// IDs.
		photoDialog = new Dialog(mContext, R.style.avatar_dialog);
		photoDialog.setCancelable(true);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.setContentView(R.layout.dialog_photo_select);
		Button btnTakePhoto = (Button) photoDialog
				.findViewById(R.id.btn_take_photo);
		Button btnPickPhoto = (Button) photoDialog
				.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) photoDialog.findViewById(R.id.btn_cancel);
		btnTakePhoto.setOnClickListener(this);
		btnPickPhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams params = photoDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		// Width and height are fractions of the screen; on a 1080x1920 display this gives 1069
		// (1080 × 0.99 = 1069.2, truncated) by 960.
		params.width = (int) (d.getWidth() * 0.99); // 宽度为屏幕的0.99
		params.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		photoDialog.getWindow().setGravity(Gravity.BOTTOM);
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, so any earlier image and mContent stay in place.
		if (resultCode == RESULT_OK) {
			String path = null;

			switch (requestCode) {
			// 选择图片
			case PickPhoto.PHOTO_PICKED_WITH_DATA:
				try {
					ContentResolver resolver = mContext.getContentResolver();
					// A null Uri or cursor throws here and lands in the catch, which shows the
					// toast instead of crashing.
					Uri originalUri = data.getData();
					Cursor cursor = resolver.query(originalUri, null, null,
							null, null);
					cursor.moveToFirst();
					// The row's DATA column is the file path. Any exception here, including a null
					// cursor or data, ends in the toast.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					// The gallery file is scaled with 800, 800 limits; a null return leaves the
					// previous image untouched.
					path = ImageBig.scalePicture(mContext, path, 800, 800);
					cursor.close();
					if (path != null) {
						setBitmap(path);
					}
				} catch (Exception e) {
					showToast("请选择图库中的照片");
				}
				break;
			// 照相
			case PickPhoto.CAMERA_WITH_DATA:
				// Reads the file the camera wrote at OUTPUTFILEPATH; a null scaled path skips
				// setBitmap.
				path = ImageBig.scalePicture(mContext, OUTPUTFILEPATH, 800, 800);
				Log.d("path", String.valueOf(path));
				if (path != null) {
					setBitmap(path);
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Shows the preview from the path, then decodes and converts the image into the bytes upload
	 * will encode; a later pick replaces both.
	 */
	private void setBitmap(String path) {
		ivImage.setImageURI(Uri.parse(path));
		photo = ImageBig.getimage(path);
		mContent = ImageUtils.Bitmap2Bytes(photo);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking resets the flag to 0, so only the box's current state is sent.
		if (isChecked) {
			isCheck = 1;
		} else {
			isCheck = 0;
		}

	}

}
