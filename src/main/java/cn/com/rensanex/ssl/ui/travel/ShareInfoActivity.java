/*
 * Shows one shared post and its comments, using the ShareInfo passed in the intent under "model".
 * initView fills a list header with the post image, poster avatar, name and question text, and
 * wires a comment bar whose smile grid pages sit in a ViewFlow. initData then requests one page of
 * comments from "GetTopicComment" and appends the parsed rows to mAdapter. Pull to refresh resets
 * the page to 1 and clears the adapter first, while load more advances the page, so the adapter
 * accumulates pages in order. Sending a comment posts "AddTopicComment" and appends a local row on
 * success. Tapping the post image opens an enlarged view, and tapping the avatar offers a friend
 * request.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.SmileGridAdapter;
import cn.com.rensanex.ssl.adapter.TopicCommentAdapter;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.ShareInfo;
import cn.com.rensanex.ssl.model.TopicComment;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.CircleFlowIndicator;
import cn.com.rensanex.ssl.view.EmoteEditText;
import cn.com.rensanex.ssl.view.MyGridView;
import cn.com.rensanex.ssl.view.ViewFlow;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for its own clicks, editor actions, pull-list refresh and load-more, and
 * smile-grid item taps.
 */
public class ShareInfoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AbOnListViewListener, AdapterView.OnItemClickListener {

	private ShareInfo shareInfo;
	private Drawable image;
	private int imgW;
	private int imgH;
	private TextView titleTv;
	private Button leftBt;
	private Button button;
	private Button send_button;
	private EmoteEditText editText;
	private LinearLayout lyContainer;
	private ViewFlow viewflow;
	private CircleFlowIndicator indicator;
	private MyGridView myGridView;
	private ImageView smileBt;
	private SmileGridAdapter smileAdapter;
	private AbPullListView mListView;
	private TopicCommentAdapter mAdapter;
	private List<TopicComment> list;
	private TextView username;
	private TextView title;
	private ImageView img;
	private ImageView userImg;
	/**
	 * One-based page index sent as "PageIndex"; onRefresh resets it to 1 and onLoadMore raises it
	 * by one before each request.
	 */
	private int currentPage = 1;
	/**
	 * Sent as "PageSize", so each request asks for up to 15 comments.
	 */
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_info);
		// The extra must be present, because the next line dereferences it at once; initView must
		// run before initData, since the request callback writes into mAdapter.
		shareInfo = (ShareInfo) getIntent().getSerializableExtra("model");
		Log.i("info", "shareInfo=" + shareInfo.toString());
		initView();
		initData();
	}

	@Override
	public void initView() {
		titleTv = (TextView) findViewById(R.id.base_title);
		titleTv.setText("详情");
		leftBt = (Button) findViewById(R.id.left_button);
		leftBt.setOnClickListener(this);
		button = (Button) findViewById(R.id.right_button);
		button.setVisibility(View.GONE);
		send_button = (Button) findViewById(R.id.sendBtn);
		editText = (EmoteEditText) findViewById(R.id.edContent);
		lyContainer = (LinearLayout) findViewById(R.id.chat_smile_container);
		viewflow = (ViewFlow) findViewById(R.id.common_viewflow);
		indicator = (CircleFlowIndicator) findViewById(R.id.common_indicator);
		mListView = (AbPullListView) findViewById(R.id.listView1);
		smileBt = (ImageView) findViewById(R.id.ivChatTool);

		smileAdapter = new SmileGridAdapter(mContext);
		viewflow.setAdapter(smileAdapter);
		viewflow.setFlowIndicator(indicator);
		// Right after setAdapter, the first child of the ViewFlow is the grid for the first smile
		// page, so listeners and measuring start from that page.
		myGridView = (MyGridView) viewflow.getChildAt(0);
		myGridView.setOnItemClickListener(this);
		measureView(myGridView);
		// The grid is measured before layout so the ViewFlow can be fixed to the height of one
		// smile page instead of wrapping an unmeasured child.
		viewflow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, myGridView
				.getMeasuredHeight()));
		viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			// Each page of the ViewFlow is its own grid, so the item listener is bound again to
			// whichever page becomes current.
			public void onSwitched(View view, int position) {
				myGridView = (MyGridView) view;
				myGridView.setOnItemClickListener(ShareInfoActivity.this);
			}
		});
		mAdapter = new TopicCommentAdapter(this);
		list = new ArrayList<TopicComment>();
		mAdapter.setList(list);
		// The post details go in a list header, so they scroll with the comments and take list
		// position 0 ahead of the comment rows.
		View headView = LayoutInflater.from(mContext).inflate(R.layout.activity_share_head, null);
		username = (TextView) headView.findViewById(R.id.username);
		title = (TextView) headView.findViewById(R.id.title);
		img = (ImageView) headView.findViewById(R.id.img);
		userImg = (ImageView) headView.findViewById(R.id.userImage);
		mListView.addHeaderView(headView);
		mListView.setAdapter(mAdapter);
		img.setOnClickListener(this);
		userImg.setOnClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAbOnListViewListener(this);

		send_button.setOnClickListener(this);
		editText.setOnEditorActionListener(this);

		Log.i("info", "url======>>" + shareInfo.getImageUrl());
		// Image paths in the model are relative and are joined to Constant.HOST_URL; the enlarged
		// view in onClick builds the same URL.
		mImageLoader.displayImage(Constant.HOST_URL + shareInfo.getImageUrl(), img);
		mImageLoader.displayImage(Constant.HOST_URL + shareInfo.getUser_picture(), userImg);
		username.setText(shareInfo.getUser_name());
		title.setText(shareInfo.getQuestionContent());
	}

	@Override
	public void initData() {
		showDialog("正在加载评论,请稍候...");
		Log.i("info", "shareID=>" + shareInfo.getID());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", shareInfo.getID());
		map.put("PageIndex", currentPage);
		map.put("PageSize", pageSize);
		// Each call fetches the page named by currentPage and appends it; callers that want a
		// fresh list must clear the adapter first, as onRefresh does.
		WebServiceUtils.callWebService("GetTopicComment", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public Context connectException() {
				return mContext;
			}

			@Override
			public void callBack(Object result) {
				// The dialog is dismissed before parsing, so it closes even when the reply cannot
				// be parsed.
				dismissDialog();
				try {
					// The reply is a JSON object whose "data" member holds the comment array; a
					// null result or a missing "data" throws inside the try, so the error is
					// printed and the list is left unchanged.
					String data = JSON.parseObject(result.toString()).getString("data");
					list = JSON.parseArray(data.toString(), TopicComment.class);
					mAdapter.addAll(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// The adapter is cleared before the request is sent, so page 1 replaces the old rows
		// instead of being appended after them.
		mAdapter.removeAll();
		initData();
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		currentPage = 1 + currentPage;
		initData();
		// The footer is reset as soon as the request is queued; the rows of the new page arrive
		// later through the initData callback.
		mListView.stopLoadMore();
	}

	/**
	 * Fits an image of imgW by imgH into a box of cvW by cvH while keeping its aspect ratio,
	 * scaled by pW over pH, and returns the width and height. For example, 400 by 200 in 300 by
	 * 300 with pW equal to pH gives r = 2; since 300 / 2 = 150 fits, the result is {300, 150}.
	 * With 100 by 400, r = 0.25 and 300 / 0.25 = 1200 is too tall, so the result is {75, 300}.
	 */
	public static int[] getViewWH(int imgW, int imgH, int cvW, int cvH, float pW, float pH) {
		int[] re = new int[2];
		// The cast makes this float division; an imgH of zero gives an infinite r, so cvW / r is 0
		// and the result is {cvW, 0}.
		float r = (float) imgW / imgH * pW / pH;
		// Width-bound when the full box width leaves a height that still fits, otherwise
		// height-bound.
		if (cvW / r <= cvH) {
			re[0] = cvW;
			re[1] = (int) (cvW / r);
		} else {
			re[0] = (int) (cvH * r);
			re[1] = cvH;
		}
		return re;
	}

	/**
	 * The back key is consumed and handled like the title bar's left button; other keys return
	 * false without reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			application.setFlag(true);
			finish();
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn: // 评论内容
			// A user ID of zero is treated as not logged in, so no comment request is sent.
			if (application.getUser_2().getID() == 0) {
				showToast("请登陆后再评论!");
			} else {
				addComment();
			}
			break;
		case R.id.img: // 高清头像显示

			// A full-screen dialog showing the post image, which closes on a tap on the image or
			// outside it.
			final Dialog dialog = new Dialog(mContext, R.style.ImageScale);
			dialog.setContentView(R.layout.dialog_show_hd_avatar);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			final ImageView hd_avatar_iv = (ImageView) dialog.findViewById(R.id.hd_avatar_iv);
			hd_avatar_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mImageLoader.displayImage(Constant.HOST_URL + shareInfo.getImageUrl(), hd_avatar_iv);
			dialog.show();
			break;
		case R.id.userImage: // 添加好友
			// Compares the poster's UID with the current user's ID so users cannot send a friend
			// request to themselves.
			if (shareInfo.getUID() == application.getUser_2().getID())
				application.showToast(mContext, "不能添加自己为好友");
			else
				new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("是否添加" + shareInfo.getUser_name() + "为好友")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("userid", application.getUser_2().getID());
								map.put("friendid", shareInfo.getUID());
								map.put("ppplyfordescribe", "可以加你好友吗？");
								map.put("user_name", application.getUser_2().getUser_name());
								map.put("user_picture", application.getUser_2().getUser_picture());
								WebServiceUtils.callWebService("S_FriendRequest", map, new WebServiceUtils.WebServiceCallBack() {
									@Override
									public void callBack(Object result) {
										// A null reply is ignored, so no toast is shown; states 1
										// and 0 both show the server message, and any other state
										// is silent.
										if (result != null) {
											Bean bean = JSON.parseObject(result.toString(), Bean.class);
											switch (bean.getState()) {
											case 1:
												Toast.makeText(mContext, "添加" + bean.getMsg(), Toast.LENGTH_LONG).show();
												break;
											case 0:
												Toast.makeText(mContext, "添加" + bean.getMsg(), Toast.LENGTH_LONG).show();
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
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create().show();
			break;
		case R.id.left_button:
			application.setFlag(true);
			finish();
			break;
		default:
			break;
		}
	}

	public void addComment() {
		// The text is final so the success callback can build the local row after the field has
		// been cleared.
		final String content = editText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入评论内容!");
		} else {
			Log.i("info", "content===>>" + content);
			editText.setText("");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("UserId", application.getUser_2().getID());
			map.put("ID", shareInfo.getID());
			map.put("Content", content);
			WebServiceUtils.callWebService("AddTopicComment", map, new WebServiceUtils.WebServiceCallBack() {
				@Override
				public Context connectException() {
					return mContext;
				}

				@Override
				public void callBack(Object result) {
					try {
						int state = Integer.parseInt(JSON.parseObject(result.toString()).getString("state"));
						// The "state" member is parsed as an integer; only 1 counts as success,
						// and a non-numeric or missing state throws into the catch without a
						// toast.
						if (state == 1) {

							showToast("评论成功");
							// The local echo carries only the text and the sender; other fields stay
							// at their defaults until the list is reloaded.
							TopicComment topicComment = new TopicComment();
							topicComment.setCommentContent(content);
							topicComment.setUserID(String.valueOf(application.getUser_2().getID()));
							mAdapter.add(topicComment);
							// List positions include the header view ahead of the comments, so the
							// target lies past the last comment row and scrolls the newest comment
							// into view.
							mListView.smoothScrollToPosition(mAdapter.getCount() + 1);
						} else {
							showToast("评论失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves every editor action to the default handling; sending happens only
		// through the send button.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Measures a view that has not been laid out yet, so its measured height can be read straight
	 * away.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p;
		p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a zero parent spec and no padding, the width spec follows only the view's own
		// layout width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is kept exactly; any other value, including match and wrap, is
		// measured without limit so the content decides the height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
