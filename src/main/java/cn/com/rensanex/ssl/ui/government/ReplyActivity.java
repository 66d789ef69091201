/*
 * Shows the comments on one question passed in as the serializable "Fragment3Info" extra and lets
 * a logged-in user add one. getQuestionComment posts S_SelectQuestionComment with the question id,
 * page and count, and its callback appends results and toggles load-more. onRefresh and onLoadMore
 * drive the page counter, and a successful submission calls onRefresh so the list reloads from
 * page 1. Submitting needs application.isLoad, otherwise the Wi-Fi screen opens, then a non-empty
 * comment and a nonzero user id.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.adapter.ReplyAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.Fragment3Info;
import cn.com.rensanex.ssl.model.QuestionCommentInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回复界面
 */
public class ReplyActivity extends BaseActivity implements AbOnListViewListener{
	private int page=1;
	/**
	 * Page size for every comment request, and also the threshold the callback uses to decide
	 * whether load-more stays enabled.
	 */
	private int count=10;
	@ViewInject(R.id.listView)
	private AbPullListView mListView;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_comment) 
	private Button comment;
	@ViewInject(R.id.et_comment) 
	private EditText mEtComment;
	private ReplyAdapter mAdapter;
	private List<QuestionCommentInfo>infos;
	private Fragment3Info info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_reply);
		setBarTitle("用户评论");
		setRightButtonNotEnable();
		// The extra must be present: info is dereferenced at once for the title and later for the
		// QuestionID of every request.
		info=(Fragment3Info) getIntent().getSerializableExtra("Fragment3Info");
		title.setText("·"+info.getTitle());
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAbOnListViewListener(this);
		
		mAdapter=new ReplyAdapter(mContext);
		infos=new ArrayList<QuestionCommentInfo>();
		mAdapter.setList(infos);
		mListView.setAdapter(mAdapter);
		
		getQuestionComment(page, count);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// application is fetched again on each start; commentClick reads isLoad and the current
		// user from it.
		application=(ZFApplication) getApplication();
	}
	//获取问政评论列表
	private void getQuestionComment(int page,int count){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("QuestionID", info.getID());
		map.put("Page", page);
		map.put("Count", count);
		WebServiceUtils.callWebService("S_SelectQuestionComment", map, new WebServiceUtils.WebServiceCallBack() {
			
			@Override
			public void callBack(Object result) {
				// Any failure while parsing, including a null result reaching toString, is caught
				// and only printed, leaving the list as it was.
				try {
					Bean bean=JSON.parseObject(result.toString(),Bean.class);
					int state=bean.getState();
					switch (state) {
					case 0:
						// On state 0 the data field carries the message shown to the user.
						showToast(bean.getData());
						break;
					case 1:
						List<QuestionCommentInfo> list=JSON.parseArray(bean.getData(),QuestionCommentInfo.class);
						mAdapter.addAll(list);
						
						// The test uses the adapter's total row count, not this page's size: a
						// first page of 7 comments gives 7 < 10 and disables load-more, while once
						// 10 or more rows are held it stays enabled.
						if (mAdapter.getCount()<ReplyActivity.this.count) {
							mListView.setPullLoadEnable(false);
						}else {
							mListView.setPullLoadEnable(true);
						}
						break;
					}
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
	public void onRefresh() {
		page=1;
		mAdapter.removeAll();
		getQuestionComment(page, count);
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		getQuestionComment(page, count);
		mListView.stopLoadMore();
	}
	@OnClick(R.id.btn_comment)
	public void commentClick(View v){
		if (!application.isLoad) {
			//加载wifi界面
			startActivity(new Intent(mContext,Wi_FiActivity.class));
		}else {
			//获取评论内容
			String commentContent=mEtComment.getText().toString();
			if (TextUtils.isEmpty(commentContent)) {
				showToast("请输入评论内容");
				mEtComment.setFocusable(true);
				mEtComment.requestFocus();
			}else {
				// A user id of 0 is treated as not logged in, so no request is sent.
				if (application.getUser_2().getID()==0) {
					application.showToast(mContext,"登录之后可以评论");
				}else {
					//提交评论
					HashMap<String, Object>map=new HashMap<String, Object>();
					map.put("UserID", application.getUser_2().getID());
					map.put("QuestionID", info.getID());
					map.put("CommentContent", commentContent);
					WebServiceUtils.callWebService("S_AddQuestionComment", map, new WebServiceUtils.WebServiceCallBack() {
						
						@Override
						public void callBack(Object result) {
							Bean bean=JSON.parseObject(result.toString(), Bean.class);
							int state=bean.getState();
							switch (state) {
							case 0:
								showToast(bean.getData());
								break;
							case 1:
								showToast("添加评论成功");
								// onRefresh resets to page 1 and clears the adapter, so the new
								// comment appears through a full reload.
								onRefresh();
								mEtComment.setText("");
								try {
									// imm comes from the base class; any exception while hiding
									// the keyboard is swallowed so the success path still
									// finishes.
									imm.hideSoftInputFromWindow(mEtComment.getApplicationWindowToken(), 0);
								} catch (Exception e) {
								}
								break;
							}
						}
						
						@Override
						public Context connectException() {
							return mContext;
						}
					});
				}
			}
		}
	}
}
