/*
 * Lists the comments on the HousekeepInfo item passed under "HousekeepInfo", reusing the
 * share-info layout for its pull list and comment bar. initData asks "BM_CommentGet" for the page
 * in page, five per page, and appends the parsed rows to mAdapter; refresh resets to page 1 after
 * clearing the adapter, and load more moves to the next page. The send button posts the text to
 * "BM_CommentAdd" and, on state 1, appends a local row carrying only the text.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.ConvenienceCommentAdapter;
import cn.com.rensanex.ssl.model.ConvenienceComment;
import cn.com.rensanex.ssl.model.HousekeepInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.EmoteEditText;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelCommentListActivity extends BaseActivity implements AbOnListViewListener, View.OnClickListener {

	@ViewInject(R.id.listView1)
	private AbPullListView mListView;
	@ViewInject(R.id.edContent)
	private EmoteEditText editText;
	@ViewInject(R.id.sendBtn)
	private Button sendBt;

	private HousekeepInfo info;
	private ConvenienceCommentAdapter mAdapter;
	private List<ConvenienceComment> infos;
	/**
	 * One-based page index sent as "pageIndex"; reset to 1 on refresh and raised by one on each
	 * load-more.
	 */
	private int page = 1;
	/**
	 * Sent as "pageSize", so each request asks for up to five comments.
	 */
	private int count = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_share_info);
		setBarTitle("用户评论");
		setRightButtonNotEnable();
		// The extra must be present, because its ID is read on the next line and again by every
		// request.
		info = (HousekeepInfo) getIntent().getSerializableExtra("HousekeepInfo");
		Log.i("info", "id==========>>>" + info.getID());
		sendBt.setOnClickListener(this);
		mAdapter = new ConvenienceCommentAdapter(mContext);
		infos = new ArrayList<ConvenienceComment>();
		mAdapter.setList(infos);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAbOnListViewListener(this);
		// Runs last, after the adapter is attached, because the request callback appends into
		// mAdapter.
		initData();
	}

	@Override
	public void initData() {
		showDialog("正在加载评论,请稍候...");
		Log.i("info", "shareID=>" + info.getID());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", info.getID());
		map.put("pageIndex", page);
		map.put("pageSize", count);
		WebServiceUtils.callWebService("BM_CommentGet", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public Context connectException() {
				return mContext;
			}

			@Override
			public void callBack(Object result) {
				// The dialog closes before parsing, so a failed parse still ends the loading
				// state.
				dismissDialog();
				try {
					// A null result or a missing "data" member throws inside the try, so the error
					// is printed and the list keeps its current rows.
					String data = JSON.parseObject(result.toString()).getString("data");
					List<ConvenienceComment> convenienceComment = JSON.parseArray(data.toString(),
							ConvenienceComment.class);
					mAdapter.addAll(convenienceComment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing before the request makes page 1 replace the old rows instead of repeating them.
		mAdapter.removeAll();
		initData();
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page = 1 + page;
		initData();
		// The footer is reset as soon as the request is queued; the new page is appended later by
		// the callback.
		mListView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn: // 评论内容
			// A user ID of zero means not logged in, and no request is sent.
			if (application.getUser_2().getID() == 0) {
				showToast("请登陆后再评论!");
			} else {
				addComment();
			}
			break;
		default:
			break;
		}
	}

	public void addComment() {
		final String content = editText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入评论内容!");
		} else {
			Log.i("info", "content===>>" + content + "userID=" + application.getUser_2().getID() + ",ID="
					+ info.getID());
			// The field is cleared before the request; content is final so the callback can still
			// use the text.
			editText.setText("");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userid", application.getUser_2().getID());
			map.put("id", info.getID());
			map.put("content", content);
			WebServiceUtils.callWebService("BM_CommentAdd", map, new WebServiceUtils.WebServiceCallBack() {
				@Override
				public Context connectException() {
					return mContext;
				}

				@Override
				public void callBack(Object result) {
					try {
						// Only a numeric "state" of 1 counts as success; any other number shows a
						// failure toast, and a missing or non-numeric state throws into the catch
						// without a toast.
						int state = Integer.parseInt(JSON.parseObject(result.toString()).getString("state"));
						if (state == 1) {

							showToast("评论成功");
							// The local row carries only the comment text, so its other fields
							// keep their defaults until the list is reloaded.
							ConvenienceComment topicComment = new ConvenienceComment();
							topicComment.setCommentContent(content);
							mAdapter.add(topicComment);
							// The target lies past the last comment row so the newly added comment
							// scrolls into view.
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

}
