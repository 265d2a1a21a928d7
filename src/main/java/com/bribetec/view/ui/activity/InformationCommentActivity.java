/*
 * Shows the comments of one news item, identified by the newsId extra, and lets the user post a
 * comment. onCreate looks up the views, wires the text watcher, adapter and refresh/load-more
 * listeners, then requests page 1. showCommentsWithCount and showCommentPage take a JSON page,
 * append its comments, advance the adapter's page counter and refresh the title, the count and
 * isComment. Refresh resets the adapter to page 1 and clears it before requesting, while load-more
 * requests whatever page the adapter holds. commentSubmit decides whether to post, using either
 * the server's isComment value or a per-news timestamp stored in shared preferences.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.InformationCommentAdapter;
import com.bribetec.view.models.CommentList;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.AutoLoadListView.FootViewType;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationCommentActivity extends BaseActivity {

	/**
	 * Set only from a server response, and "0" lets a user with a userId submit. Until the first
	 * response it is null, and such a user then gets the once-a-day toast.
	 */
	private String isComment;

	private String serverUrl, imageUrl;

	/**
	 * userId is an empty string when none is stored; that empty value selects the date-based rule
	 * in commentSubmit.
	 */
	String userId, newsId;

	/**
	 * Millisecond timestamp read from the preference key newsId + "CommentTime", e.g.
	 * "42CommentTime", and 0 when absent. isNewDay compares it by calendar day.
	 */
	long lastCommentTime;

	private InputMethodManager inputMethodManager;

	Handler handler;

	PullToRefreshView pullView;
	AutoLoadListView commentList;
	LoadingView loadingView;

	/**
	 * 新闻标题、评论数量和提交按钮
	 */
	private TextView titleView;

	private TextView commentCountView;
	ImageView submitView;
	private TextView plusIconView;
	private TextView noCommentView;

	EditText commentEdit;

	private InformationCommentAdapter commentAdapter;

	ProgressDialog progressDialog;

	/**
	 * Toast state kept by showToast so it reuses one Toast instead of creating a new one for each
	 * message.
	 */
	private Toast mToast;
	private String mToastStr;
	private long mToastShowTime = 0;
	private long mToastNowTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment_detail);
		MyApplication.getInstance().addActivity(this);

		newsId = getIntent().getStringExtra("newsId");

		userId = SharedPrefs.getString(this, "userId", "");

		lastCommentTime = SharedPrefs.getLong(this, newsId + "CommentTime", 0L);
		handler = new Handler();

		serverUrl = ServerUrls.apiBaseUrl;
		imageUrl = ServerUrls.backupApiBaseUrl;

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The order matters: initListeners dereferences the views that initViews assigns, and
		// loadComments uses loadingView.
		initViews();
		initListeners();
		loadComments();
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	private void initViews() {
		// 获取相关View
		pullView = (PullToRefreshView) findViewById(R.id.comment_pull_view);
		commentList = (AutoLoadListView) findViewById(R.id.comment_list);
		loadingView = (LoadingView) findViewById(R.id.loadingview);

		titleView = (TextView) findViewById(R.id.comment_title_tv);
		commentCountView = (TextView) findViewById(R.id.tv_comment_num);
		submitView = (ImageView) findViewById(R.id.comment_submit);
		commentEdit = (EditText) findViewById(R.id.comment_edit_text);
		plusIconView = (TextView) findViewById(R.id.tv_plus_icon);
		noCommentView = (TextView) findViewById(R.id.no_comment_text);
	}

	private void initListeners() {
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));

		// Created once here and shown by submitComment; refreshComments dismisses it on its
		// no-request path.
		progressDialog = new ProgressDialog(this);

		commentAdapter = new InformationCommentAdapter(this, new ArrayList<>());
		commentList.setAdapter(commentAdapter);
		commentList.setLoadNotifyer(new CommentLoadMoreListener(this));

		loadingView.setRetryClickListener(new CommentRetryListener(this));
		pullView.setEnablePullTorefresh(true);
		pullView.setEnablePullLoadMoreDataStatus(false);
		pullView.setOnHeaderRefreshListener(new CommentRefreshListener(this));
	}

	/**
	 * 载入评论列表和相关信息
	 */
	final void loadComments() {
		// Status 0 is the start state; this first load always asks for page "1" and ignores the
		// adapter's page counter.
		loadingView.setLoadingStatus(0);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("userId", userId);
		params.put("newsId", newsId);
		params.put("curPage", "1");
		String url = serverUrl + "Comment/GetNewsComment";
		new com.loopj.android.http.AsyncHttpClient().get(url, params, new CommentLoadResponseHandler(this));
	}

	/**
	 * 刷新评论列表
	 */
	final void refreshComments() {
		if (!com.easemob.chatuidemo.utils.a_2.a(InformationCommentActivity.this)) {
			// Without a request, the pull spinner and any open progress dialog are closed here,
			// since no response will close them.
			pullView.onHeaderRefreshComplete();
			Toast.makeText(InformationCommentActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
			if (progressDialog.isShowing()) progressDialog.dismiss();
		} else {
			// The reset and the clear happen before the request, so the list empties at once and
			// the response is appended as page 1.
			commentAdapter.setPage(1);
			commentAdapter.clearComments();

			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("userId", userId);
			params.put("newsId", newsId);
			params.put("curPage", String.valueOf(commentAdapter.getPage()));
			String url = serverUrl + "Comment/GetNewsComment";
			new com.loopj.android.http.AsyncHttpClient().get(url, params, new CommentFetchResponseHandler(this));
		}
	}

	/**
	 * 加载更多评论
	 */
	final void loadMoreComments() {
		if (!com.easemob.chatuidemo.utils.a_2.a(InformationCommentActivity.this)) {
			// Without a request only the footer changes to RETRY; the page counter is left
			// unchanged, so a retry asks for the same page.
			commentList.setFootviewType(FootViewType.RETRY);
			Toast.makeText(InformationCommentActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("userId", userId);
			params.put("newsId", newsId);
			// Sends the adapter's current page; the counter moves on only when a non-empty page is
			// appended.
			params.put("curPage", String.valueOf(commentAdapter.getPage()));
			String url = serverUrl + "Comment/GetNewsComment";
			new com.loopj.android.http.AsyncHttpClient().get(url, params, new CommentPageResponseHandler(this));
		}
	}

	/**
	 * 追加一页评论并更新新闻相关信息
	 */
	void showCommentsWithCount(JSONObject json, boolean noComments) throws JSONException {
		try {
			// A non-empty page advances the counter by one, e.g. from 2 to 3, and sets the footer
			// back to LOADING; an empty page sets NOMOR.
			if (json.getJSONArray("commentList").length() > 0) {
				// 成功获取了评论数据

				commentAdapter.setPage(commentAdapter.getPage() + 1);
				commentAdapter.addComments(CommentList.parse(json.getJSONArray(
						"commentList"), imageUrl).getCommentlist());
				commentAdapter.notifyDataSetChanged();
				commentList.setFootviewType(FootViewType.LOADING);
			} else {
				// 没有更多评论
				commentList.setFootviewType(FootViewType.NOMOR);
			}

			// 更新新闻相关信息
			String commentCount = json.getString("commentCount");
			// The count is parsed with Integer.valueOf, and the plus icon shows only above 99,
			// e.g. "120" shows it and "99" hides it; a non-numeric count throws
			// NumberFormatException, which the catch does not handle.
			commentCountView.setText(commentCount);
			if (Integer.valueOf(commentCount) > 99) {
				plusIconView.setVisibility(View.VISIBLE);
			} else {
				plusIconView.setVisibility(View.GONE);
			}

			titleView.setText(json.getString("newsTitle"));
			isComment = json.getString("isComment");
		} catch (JSONException e) {
			// Rethrows the original JSONException unwrapped; sneakyThrow never returns, so the
			// throw in front of it only ends the block.
			throw sneakyThrow(e);
		}
	}

	void showCommentPage(JSONObject json) throws JSONException {
		try {
			// Unlike showCommentsWithCount, this also switches between the list and the no-comment
			// text.
			if (json.getJSONArray("commentList").length() > 0) {
				// 成功获取了评论数据

				commentAdapter.setPage(commentAdapter.getPage() + 1);
				commentAdapter.addComments(CommentList.parse(json.getJSONArray(
						"commentList"), imageUrl).getCommentlist());
				commentAdapter.notifyDataSetChanged();

				// 更新“正在加载界面”
				if (commentAdapter.getComments().size() < 10) {
					// 防止容错，如果评论内容没有显示出10条评论，就不用显示评论正在加载了
					commentList.setFootviewType(FootViewType.NOMOR);
				} else {
					commentList.setFootviewType(FootViewType.LOADING);
				}

				// 隐藏“暂无评论”
				noCommentView.setVisibility(View.GONE);
				pullView.setVisibility(View.VISIBLE);
			} else {
				// An empty page hides the list with INVISIBLE, not GONE, and shows the no-comment
				// text.
				pullView.setVisibility(View.INVISIBLE);
				noCommentView.setVisibility(View.VISIBLE);
			}

			// 更新新闻相关信息
			String commentCount = json.getString("commentCount");
			commentCountView.setText(commentCount);
			// 当评论数量大于99时显示加号
			if (Integer.valueOf(commentCount) > 99) {
				plusIconView.setVisibility(View.VISIBLE);
			} else {
				plusIconView.setVisibility(View.GONE);
			}

			titleView.setText(json.getString("newsTitle"));
			isComment = json.getString("isComment");
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 提交评论，包括接口调用、更新控件等
	 */
	private void submitComment() {
		String comment = commentEdit.getText().toString();

		// Only the exact empty string is rejected, so whitespace-only text passes; both checks
		// return before the dialog appears.
		if (comment.equals("")) {
			showToast("评论不能为空");
			return;
		}

		if (EmojiUtil.containsEmoji(comment)) {
			showToast("评论不能含有表情");
			return;
		}

		progressDialog.setMessage("正在提交评论...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The dialog can't be dismissed by touching outside, and nothing in submitComment
		// dismisses it.
		progressDialog.show();

		// 调用提交接口
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("commentUserId", userId);
		params.put("newsId", newsId);
		params.put("commentContent", comment);
		String url = serverUrl + "Comment/DoNewsComment";
		// Posts with commentUserId and passes the response to InformationCommentHandler.
		new com.loopj.android.http.AsyncHttpClient().post(url, params, new InformationCommentHandler(this));
	}

	/**
	 * 判断上次评论时间是否不在今天
	 */
	private boolean isNewDay() {
		// Compares year, month and day of the current time with lastCommentTime in the default
		// time zone; with lastCommentTime 0 the stored date is the epoch day, so the result is
		// true for any later date.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTimeInMillis(lastCommentTime);
		int lastDate = cal.get(Calendar.DAY_OF_MONTH);
		int lastYear = cal.get(Calendar.YEAR);
		int lastMonth = cal.get(Calendar.MONTH);

		return year != lastYear || month != lastMonth || date != lastDate;
	}

	/** 返回按钮点击事件 */
	public void clickBack(View v) {
		finish();
	}

	/** 评论提交 */
	public void commentSubmit(View view) {
		// Without a userId, posting is allowed when isNewDay is true; with a userId, only when the
		// server reported isComment "0". Every other case shows the once-a-day toast.
		if (userId.equals("") && isNewDay()) {
			submitComment();
		} else if (!userId.equals("") && "0".equals(isComment)) {
			if (isComment.equals("0")) {
				submitComment();
			}
		} else {
			showToast("每天只能评论一次");
		}
	}

	void showToast(String str) {
		// One Toast is kept: the first call creates it, the same text is shown again, and new text
		// replaces the old text, so rapid calls update one toast instead of queueing several.
		if (mToast == null) {
			mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
			mToastShowTime = System.currentTimeMillis();
			mToastStr = str;
		} else {
			mToastNowTime = System.currentTimeMillis();
			if (str.equals(mToastStr)) {
				if (mToastNowTime - mToastShowTime > 0) {
					mToast.show();
				}
			} else {
				mToastStr = str;
				mToast.setText(str);
				mToast.show();
			}
		}
		mToastShowTime = mToastNowTime;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, a touch outside the focused EditText hides the soft keyboard, and the
		// event still goes through normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutsideEditText(view, ev)) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go straight to the window and fall back to onTouchEvent when no view
		// consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 判断触摸点是否落在获得焦点的EditText之外
	 */
	public boolean isTouchOutsideEditText(View view, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// window bounds. Null or non-EditText focus gives false. The comparisons are strict, so a
		// touch exactly on an edge counts as outside, e.g. for a 120 px tall field at top 1700, y
		// = 1700 is outside.
		boolean isTouch = false;
		if (view != null) {
			if (view instanceof EditText) {
				int[] location = { 0, 0 };
				view.getLocationInWindow(location);
				int left = location[0];
				int top = location[1];
				int bottom = top + view.getHeight();
				int right = left + view.getWidth();

				boolean isInView = event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom;
				isTouch = !isInView;
			}
		}
		return isTouch;
	}

	// 不经包装地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The cast to T is erased at run time, so the original checked exception is thrown
		// unchanged without wrapping.
		throw (T) throwable;
	}
}
