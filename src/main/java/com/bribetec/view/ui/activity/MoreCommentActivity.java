/*
 * Shows a publisher's comments in six pager pages, each a CommentFragment given a type argument
 * from "0" to "5", with two rows of tab labels that are styled together. onCreate reads the intent
 * extras, builds the views and then the fragments. Row actions such as delete or reply open dialog
 * activities, remember the row position, and send the result to the fragment matching currentTab
 * in onActivityResult. onResume loads summary ratings over HTTP and, after the first visit,
 * reloads all six fragments, unless a just-returned activity result set skipNextResume. The
 * pager's height follows the current fragment's listHeight.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.ReportCommentAdapter;
import com.bribetec.view.ui.common.BaseFragmentActivity;
import com.bribetec.view.ui.fragment.CommentFragment;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyScrollView;
import com.bribetec.view.widget.MyViewPager;
import com.bribetec.view.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多商家评论
 */
public class MoreCommentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MyScrollView.ScrollViewListener, PullToRefreshView.OnFooterRefreshListener {

	private RelativeLayout backLayout;
	private MyScrollView scrollView;
	/**
	 * Null when the intent has no "publisherId" extra; initFragments then fills it from
	 * SharedPrefs and treats the page as the user's own publisher.
	 */
	public String publisherId;
	private Button commentIntegralButton;// 评论有礼按钮
	private MyViewPager viewPager;

	CommentFragment fragmentAll;
	CommentFragment fragmentOne;
	CommentFragment fragmentTwo;
	CommentFragment fragmentThree;
	CommentFragment fragmentFour;
	CommentFragment fragmentFive;

	TextView sumText;// 综合评分
	RatingBar sumRating;
	TextView serveText;// 服务评分
	RatingBar serveRating;
	TextView attitudeText;// 态度评分
	RatingBar attitudeRating;
	TextView realText;// 真实评分
	RatingBar realRating;
	/**
	 * Two rows of six tabs: index i and i + 6 stand for the same tab, so selectTab always styles
	 * both together.
	 */
	TextView[] ratingTextViews = new TextView[12];
	/**
	 * Position-aligned with the fragments list; getCount returns this length, so the array and the
	 * list must both hold six entries.
	 */
	private String[] tabTypes = { "0", "1", "2", "3", "4", "5" };

	private ImageView topImageView;

	private PullToRefreshView pullRefreshView;

	protected boolean isRefreshing = false;// 是否正在刷新

	private boolean firstLoad = true;// 是否是第一次进来

	PopupWindow reportPopup; // 举报窗口

	private View reportPopupView;

	ReportCommentAdapter reportAdapter;

	private ListView reportListView;

	public String source;

	private LinearLayout commentTopLayout;

	/**
	 * Row index parsed from the clicked view's tag; held until onActivityResult passes it to the
	 * current fragment.
	 */
	int selectedCommentPosition;

	/**
	 * Pixel values converted from 50dp and 120dp; at density 2.0 they are 100 and 240.
	 */
	private int scrollTopThreshold, headerThreshold;

	/**
	 * Set before a delete or reply dialog is launched so repeated taps launch nothing;
	 * onActivityResult clears it whatever the result code.
	 */
	public boolean replyPending; // 是否已启动删除、回复activity，用于阻止多次点击
	public boolean loginRequested;
	/**
	 * Read in onClick, where the value "1" blocks starting a new comment.
	 */
	public String hasCommented;// 是否有过评论：1 已经评论过
	private List<CommentFragment> fragments = new ArrayList<CommentFragment>();
	/**
	 * Set at the end of onActivityResult so that the onResume which follows skips its reload; each
	 * onResume resets it.
	 */
	private boolean skipNextResume;
	public ProgressDialog progressDialog;
	/**
	 * Index 0 to 5 of the visible page; only selectTab assigns it, and every per-tab switch in
	 * this class dispatches on it.
	 */
	int currentTab = 0;
	LoadingView loadingView;
	public boolean isOwnPublisher;
	Handler tabHandler = new CommentTabHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_comment);
		MyApplication.getInstance().addActivity(this);
		publisherId = getIntent().getStringExtra("publisherId");
		source = getIntent().getStringExtra("from");
		// Thresholds are computed before initViews so that onScrolled has them once the scroll
		// listener is attached.
		scrollTopThreshold = dpToPx(this, 50);
		headerThreshold = dpToPx(this, 120);
		// initViews must run first: initFragments uses pullRefreshView and commentIntegralButton,
		// which initViews assigns.
		initViews();
		initFragments();
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's activity list drops this
		// instance.
		MyApplication.getInstance().removeActivity(this);
	}

	private void initFragments() {
		fragmentAll = new CommentFragment();
		fragmentOne = new CommentFragment();
		fragmentTwo = new CommentFragment();
		fragmentThree = new CommentFragment();
		fragmentFour = new CommentFragment();
		fragmentFive = new CommentFragment();
		// List order fixes page positions: fragmentAll is page 0 and fragmentFive page 5, the same
		// mapping the currentTab switches use.
		fragments.add(fragmentAll);
		fragments.add(fragmentOne);
		fragments.add(fragmentTwo);
		fragments.add(fragmentThree);
		fragments.add(fragmentFour);
		fragments.add(fragmentFive);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new CommentPagerAdapter(getSupportFragmentManager()));
		// Six is above the five other pages, so no page is torn down when it leaves view, and each
		// fragment keeps its listHeight and list.
		viewPager.setOffscreenPageLimit(6);
		viewPager.setOnPageChangeListener(this);
		// Only the footer load-more gesture is active; pulling down from the top does nothing.
		pullRefreshView.setEnablePullTorefresh(false);
		pullRefreshView.setEnablePullLoadMoreDataStatus(true);
		pullRefreshView.setOnFooterRefreshListener(this);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		loadingView.setRetryClickListener(new CommentStatsRetryListener(this));
		// With no publisherId extra, the stored own id is used (empty string if none is stored),
		// the comment-gift button is hidden and isOwnPublisher is set.
		if (publisherId == null) {
			publisherId = SharedPrefs.getString(this, "publisherId", "");
			commentIntegralButton.setVisibility(View.GONE);// 评论有礼按钮
			isOwnPublisher = true;
		}
	}

	// 初始化View
	public void initViews() {
		((TextView) findViewById(R.id.title)).setText("全部评论");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);// 返回键
		backLayout.setOnClickListener(this);
		// All twelve tab labels share onClick, where each pair maps to one selectTab index.
		ratingTextViews[0] = (TextView) findViewById(R.id.tv_all);
		ratingTextViews[0].setOnClickListener(this);
		ratingTextViews[1] = (TextView) findViewById(R.id.tv_one);
		ratingTextViews[1].setOnClickListener(this);
		ratingTextViews[2] = (TextView) findViewById(R.id.tv_two);
		ratingTextViews[2].setOnClickListener(this);
		ratingTextViews[3] = (TextView) findViewById(R.id.tv_three);
		ratingTextViews[3].setOnClickListener(this);
		ratingTextViews[4] = (TextView) findViewById(R.id.tv_four);
		ratingTextViews[4].setOnClickListener(this);
		ratingTextViews[5] = (TextView) findViewById(R.id.tv_five);
		ratingTextViews[5].setOnClickListener(this);
		ratingTextViews[6] = (TextView) findViewById(R.id.tv_all1);
		ratingTextViews[6].setOnClickListener(this);
		ratingTextViews[7] = (TextView) findViewById(R.id.tv_one1);
		ratingTextViews[7].setOnClickListener(this);
		ratingTextViews[8] = (TextView) findViewById(R.id.tv_two1);
		ratingTextViews[8].setOnClickListener(this);
		ratingTextViews[9] = (TextView) findViewById(R.id.tv_three1);
		ratingTextViews[9].setOnClickListener(this);
		ratingTextViews[10] = (TextView) findViewById(R.id.tv_four1);
		ratingTextViews[10].setOnClickListener(this);
		ratingTextViews[11] = (TextView) findViewById(R.id.tv_five1);
		ratingTextViews[11].setOnClickListener(this);
		sumText = (TextView) findViewById(R.id.tv_sum);
		sumRating = (RatingBar) findViewById(R.id.rb_sum);
		serveText = (TextView) findViewById(R.id.tv_serve);
		serveRating = (RatingBar) findViewById(R.id.rb_serve);
		attitudeText = (TextView) findViewById(R.id.tv_attitude);
		attitudeRating = (RatingBar) findViewById(R.id.rb_attitude);
		realText = (TextView) findViewById(R.id.tv_real);
		realRating = (RatingBar) findViewById(R.id.rb_real);
		commentIntegralButton = (Button) findViewById(R.id.btn_comment_integral);// 评论有礼按钮
		commentIntegralButton.setOnClickListener(this);
		scrollView = (MyScrollView) findViewById(R.id.myScrollView);
		scrollView.setScrollViewListener(this);
		topImageView = (ImageView) findViewById(R.id.iv_top);
		topImageView.setOnClickListener(this);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		commentTopLayout = (LinearLayout) findViewById(R.id.ll_comment_top);
		// One dialog reused by every refresh in onResume; its cancel listener is the
		// ReportDialogCancelListener.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new ReportDialogCancelListener(this));
		// Inflated once here; each showReportPopup wraps this same view in a new PopupWindow.
		reportPopupView = getLayoutInflater().inflate(R.layout.popup_report_comment, null);
		reportPopupView.setOnTouchListener(new DismissPopupTouchListener(this));
		reportPopupView.findViewById(R.id.tv_confirm).setOnClickListener(new ReportSubmitClickListener(this));
		reportListView = (ListView) reportPopupView.findViewById(R.id.reportlistview);
		reportAdapter = new ReportCommentAdapter(this);
		// Fixed report reasons shown as the popup's list items.
		List<String> list = new ArrayList<String>();
		list.add("广告骚扰");
		list.add("政治敏感");
		list.add("谣言");
		list.add("欺诈骗钱");
		list.add("其他");
		reportAdapter.setItems(list);
		reportListView.setAdapter(reportAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.iv_top: // 滑到顶部
			scrollView.scrollTo(0, 0);
			break;
		case R.id.ll_comment: // 点击评论
		case R.id.ll_reply:// 回复评论框
			// Comment-row and reply-box clicks are passed to the current fragment, and the pager
			// is then resized to that fragment's new list height.
			resizePagerToTab(v);
			break;
		case R.id.btn_comment_integral: // 评论有礼 去评论
			// The stored "isLogin" value "1" means logged in; anything else, including the empty
			// default, opens LoginActivity instead.
			if (SharedPrefs.getString(MoreCommentActivity.this, "isLogin", "").equals("1")) { // 已登录
				if (hasCommented.equals("1")) {// 已经评论过该发布者
					Toast.makeText(MoreCommentActivity.this, "你已经评论过该发布者的产品了", Toast.LENGTH_SHORT).show();
				} else {
					// Compares the user's own stored publisherId with the one being viewed, so a
					// publisher cannot comment on itself.
					if (SharedPrefs.getString(MoreCommentActivity.this, "publisherId", "").equals(publisherId)) {
						Toast.makeText(MoreCommentActivity.this, "不能评论自己！", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(MoreCommentActivity.this, UserCommentActivity.class);
						intent.putExtra("publisherId", publisherId);
						startActivity(intent);
					}
				}
			} else {
				loginRequested = true;
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.tv_reply_comment:// 回复评论
			if (!replyPending) {
				replyPending = true;
				// The tag must hold a decimal integer string, or parseInt throws
				// NumberFormatException.
				selectedCommentPosition = Integer.parseInt(v.getTag().toString());
				// Request code 3: onActivityResult reads the typed reply from the "edittext"
				// extra.
				startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "回复内容"), 3);
			}
			break;
		case R.id.tv_delete_comment:// 删除评论
			if (!replyPending) {
				replyPending = true;
				selectedCommentPosition = Integer.parseInt(v.getTag().toString());
				// Request code 1 confirms a comment deletion; code 2 below does the same for a
				// reply.
				startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", "你确定要删除该评论?").putExtra("cancel", true), 1);
			}
			break;
		case R.id.tv_report_comment: // 举报评论
			// Reporting requires login but, unlike the comment-gift path, does not set
			// loginRequested.
			if (SharedPrefs.getString(this, "isLogin", "").equals("1")) {
				selectedCommentPosition = Integer.parseInt(v.getTag().toString());
				showReportPopup();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.tv_delete_reply:// 删除回复评论
			if (!replyPending) {
				replyPending = true;
				selectedCommentPosition = Integer.parseInt(v.getTag().toString());
				startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", "你确定要删除该回复?").putExtra("cancel", true), 2);
			}
			break;
		case R.id.tv_all:
		case R.id.tv_all1:
			selectTab(0);
			break;
		case R.id.tv_one:
		case R.id.tv_one1:
			selectTab(1);
			break;
		case R.id.tv_two:
		case R.id.tv_two1:
			selectTab(2);
			break;
		case R.id.tv_three:
		case R.id.tv_three1:
			selectTab(3);
			break;
		case R.id.tv_four:
		case R.id.tv_four1:
			selectTab(4);
			break;
		case R.id.tv_five:
		case R.id.tv_five1:
			selectTab(5);
			break;
		}
	}

	// 点击评论 设置pager的大小为当前item的高度
	private void resizePagerToTab(View v) {
		// newHeight stays 0 if currentTab is outside 0 to 5 or the fragment's listHeight is 0, and
		// then the layout is left alone.
		int newHeight = 0;
		switch (currentTab) {
		case 0:
			fragmentAll.onCommentClick(v);
			newHeight = fragmentAll.listHeight;
			break;
		case 1:
			fragmentOne.onCommentClick(v);
			newHeight = fragmentOne.listHeight;
			break;
		case 2:
			fragmentTwo.onCommentClick(v);
			newHeight = fragmentTwo.listHeight;
			break;
		case 3:
			fragmentThree.onCommentClick(v);
			newHeight = fragmentThree.listHeight;
			break;
		case 4:
			fragmentFour.onCommentClick(v);
			newHeight = fragmentFour.listHeight;
			break;
		case 5:
			fragmentFive.onCommentClick(v);
			newHeight = fragmentFive.listHeight;
			break;
		}
		if (newHeight > 0) {
			// Replaces the pager's params with full width and the list height, e.g. listHeight
			// 1800 gives an 1800px pager, so the outer scroll view scrolls the whole list.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, newHeight);
			viewPager.setLayoutParams(params);
			viewPager.requestLayout();
		}
	}

	// 选中对应tab
	private void selectTab(int index) {
		// Loops over the first row only and reaches the second row through i + 6; index must be 0
		// to 5.
		for (int i = 0; i < 6; i++) {
			if (i == index) { // 选择第index项
				ratingTextViews[i].setBackgroundResource(R.drawable.btn_blue_round);
				ratingTextViews[i].setTextColor(getResources().getColor(R.color.white));
				ratingTextViews[i + 6].setBackgroundResource(R.drawable.btn_blue_round);
				ratingTextViews[i + 6].setTextColor(getResources().getColor(R.color.white));
			} else { // 不选中
				ratingTextViews[i].setBackgroundResource(R.drawable.btn_white_gray_selector);
				ratingTextViews[i].setTextColor(getResources().getColor(R.color.grey4));
				ratingTextViews[i + 6].setBackgroundResource(R.drawable.btn_white_gray_selector);
				ratingTextViews[i + 6].setTextColor(getResources().getColor(R.color.grey4));
			}
		}
		// currentTab is set before setCurrentItem because a page change calls onPageSelected,
		// which reads currentTab in refreshPagerHeight.
		currentTab = index;
		viewPager.setCurrentItem(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled dialogs fall through to the flag resets below without touching any fragment.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 删除评论返回
				switch (currentTab) {
				case 0:
					fragmentAll.deleteComment(selectedCommentPosition);
					break;
				case 1:
					fragmentOne.deleteComment(selectedCommentPosition);
					break;
				case 2:
					fragmentTwo.deleteComment(selectedCommentPosition);
					break;
				case 3:
					fragmentThree.deleteComment(selectedCommentPosition);
					break;
				case 4:
					fragmentFour.deleteComment(selectedCommentPosition);
					break;
				case 5:
					fragmentFive.deleteComment(selectedCommentPosition);
					break;
				}
			} else if (requestCode == 2) {
				// 删除回复返回
				switch (currentTab) {
				case 0:
					fragmentAll.deleteReply(selectedCommentPosition);
					break;
				case 1:
					fragmentOne.deleteReply(selectedCommentPosition);
					break;
				case 2:
					fragmentTwo.deleteReply(selectedCommentPosition);
					break;
				case 3:
					fragmentThree.deleteReply(selectedCommentPosition);
					break;
				case 4:
					fragmentFour.deleteReply(selectedCommentPosition);
					break;
				case 5:
					fragmentFive.deleteReply(selectedCommentPosition);
					break;
				}
			} else if (requestCode == 3) {
				// 添加回复返回
				String text = data.getStringExtra("edittext");
				switch (currentTab) {
				case 0:
					fragmentAll.addReply(selectedCommentPosition, text);
					break;
				case 1:
					fragmentOne.addReply(selectedCommentPosition, text);
					break;
				case 2:
					fragmentTwo.addReply(selectedCommentPosition, text);
					break;
				case 3:
					fragmentThree.addReply(selectedCommentPosition, text);
					break;
				case 4:
					fragmentFour.addReply(selectedCommentPosition, text);
					break;
				case 5:
					fragmentFive.addReply(selectedCommentPosition, text);
					break;
				}
			}
		}
		// Runs for every request and result code, so a cancelled dialog re-enables the delete and
		// reply buttons.
		replyPending = false;
		// Stops the onResume that follows from reloading every list and overwriting the change
		// just applied.
		skipNextResume = true;
	}

	public static int dpToPx(Context ctx, float dp) {
		float density = ctx.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round to nearest before truncation: 50dp at density 2.75 gives 137.5 + 0.5 =
		// 138px.
		return (int) (dp * density + 0.5f);
	}

	@Override
	public void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The back-to-top button shows only past 50dp of scroll; the visibility checks avoid
		// setting a state that is already in place.
		if (y > scrollTopThreshold) {
			if (topImageView.getVisibility() == View.GONE)
				topImageView.setVisibility(View.VISIBLE);
		} else {
			if (topImageView.getVisibility() == View.VISIBLE)
				topImageView.setVisibility(View.GONE);
		}
		// The tab header layout appears only past 120dp of scroll and hides again below it.
		if (y > headerThreshold) {
			if (commentTopLayout.getVisibility() == View.GONE)
				commentTopLayout.setVisibility(View.VISIBLE);
		} else {
			if (commentTopLayout.getVisibility() == View.VISIBLE)
				commentTopLayout.setVisibility(View.GONE);
		}
	}

	class CommentPagerAdapter extends FragmentPagerAdapter {

		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment at that position and sets its "type" argument from
			// tabTypes, e.g. position 3 gets "3".
			Fragment fragment = fragments.get(position);
			Bundle args = new Bundle();
			args.putString("type", tabTypes[position]);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTypes.length;
		}
	}

	// 拉到底部 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posts a CommentSendRunnable on the pull view with a 1000 ms delay.
		pullRefreshView.postDelayed(new CommentSendRunnable(this), 1000);
	}

	// 刷新完评论 设置pager的大小为当前item的高度
	public void refreshPagerHeight() {
		int newHeight = 0;
		switch (currentTab) {
		case 0:
			newHeight = fragmentAll.listHeight;
			break;
		case 1:
			newHeight = fragmentOne.listHeight;
			break;
		case 2:
			newHeight = fragmentTwo.listHeight;
			break;
		case 3:
			newHeight = fragmentThree.listHeight;
			break;
		case 4:
			newHeight = fragmentFour.listHeight;
			break;
		case 5:
			newHeight = fragmentFive.listHeight;
			break;
		}
		if (newHeight > 0) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, newHeight);
			viewPager.setLayoutParams(params);
			viewPager.requestLayout();
		}
		// Called even when newHeight is 0, so the footer loading state always ends.
		pullRefreshView.finishLoadMore();
	}

	// 举报弹窗
	private void showReportPopup() {
		// Clears the reason picked last time before the popup is shown again.
		reportAdapter.clearSelection();
		reportAdapter.notifyDataSetChanged();
		// A fresh full-screen PopupWindow is created on each call, and it is shown anchored below
		// the back button.
		reportPopup = new PopupWindow(reportPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		reportPopup.setOutsideTouchable(true);
		reportPopup.setTouchable(true);
		reportPopup.setAnimationStyle(R.style.Animations_PopDownMenu_BottomIn);
		reportPopup.showAsDropDown(backLayout);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Ignores position and sizes by currentTab, which selectTab has already updated when it
		// drives the change.
		refreshPagerHeight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从onActivityResult返回时跳过本次刷新
		if (!skipNextResume) {
			// The first visit shows the loading view and fetches only the summary; later visits
			// show the progress dialog and also reload all six fragments.
			if (!firstLoad) {
				isRefreshing = true;
				progressDialog.setMessage("正在刷新");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				loadCommentStats();
				fragmentAll.reloadComments();
				fragmentOne.reloadComments();
				fragmentTwo.reloadComments();
				fragmentThree.reloadComments();
				fragmentFour.reloadComments();
				fragmentFive.reloadComments();
			} else {
				isRefreshing = true;
				loadingView.setLoadingStatus(0);
				loadCommentStats();
				// Cleared only on the first pass, so every later resume takes the full-reload
				// branch.
				firstLoad = false;
			}
		}
		skipNextResume = false;
	}

	// 加载发布者的综合评分数据
	public void loadCommentStats() {
		// When this check returns false, a toast is shown and the request is skipped.
		if (!com.easemob.chatuidemo.utils.a_2.a(MoreCommentActivity.this)) {
			Toast.makeText(MoreCommentActivity.this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
			// A showing dialog means a later-resume refresh, which is dismissed; otherwise the
			// first-load view gets status 1.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			} else {
				loadingView.setLoadingStatus(1);
			}
		} else {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("publisherId", publisherId);
			params.put("userId", SharedPrefs.getString(MoreCommentActivity.this, "userId", ""));
			// Only a source of "UserCenter" sends isCommentManager "1"; a null or other source
			// sends "0".
			if (source != null && source.equals("UserCenter")) {
				params.put("isCommentManager", "1");
			} else {
				params.put("isCommentManager", "0");
			}
			String url = ServerUrls.apiBaseUrl + "Comment/GetPublisherAvgCommentByProductId";
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			// A new client is created per call; the reply is handled by
			// CommentSummaryResponseHandler.
			client.get(url, params, new CommentSummaryResponseHandler(this));
		}
	}

	// 告诉其他页面更新回复
	public void forwardCommentUpdate(int tabId, String commentId, String company, String text) {
		// The tab equal to currentTab is skipped; only other tabs get updateReply with the comment
		// id, company and text.
		if (currentTab != tabId) {
			switch (tabId) {
			case 0:
				fragmentAll.updateReply(commentId, company, text);
				break;
			case 1:
				fragmentOne.updateReply(commentId, company, text);
				break;
			case 2:
				fragmentTwo.updateReply(commentId, company, text);
				break;
			case 3:
				fragmentThree.updateReply(commentId, company, text);
				break;
			case 4:
				fragmentFour.updateReply(commentId, company, text);
				break;
			case 5:
				fragmentFive.updateReply(commentId, company, text);
				break;
			}
		}
	}

	// 告诉其他页面要删除跟帖
	public void removeFromTab(int tab, String commentId) {
		// As in forwardCommentUpdate, only a tab other than currentTab gets removeReply for the
		// given comment id.
		if (currentTab != tab) {
			switch (tab) {
			case 0:
				fragmentAll.removeReply(commentId);
				break;
			case 1:
				fragmentOne.removeReply(commentId);
				break;
			case 2:
				fragmentTwo.removeReply(commentId);
				break;
			case 3:
				fragmentThree.removeReply(commentId);
				break;
			case 4:
				fragmentFour.removeReply(commentId);
				break;
			case 5:
				fragmentFive.removeReply(commentId);
				break;
			}
		}
	}

	// 通知其他页面同步评论
	public void addToTab(int tab, String name) {
		// For a tab other than currentTab, calls removeComment with name on that tab's fragment;
		// the current tab is left unchanged.
		if (currentTab != tab) {
			switch (tab) {
			case 0:
				fragmentAll.removeComment(name);
				break;
			case 1:
				fragmentOne.removeComment(name);
				break;
			case 2:
				fragmentTwo.removeComment(name);
				break;
			case 3:
				fragmentThree.removeComment(name);
				break;
			case 4:
				fragmentFour.removeComment(name);
				break;
			case 5:
				fragmentFive.removeComment(name);
				break;
			}
		}
	}
}
