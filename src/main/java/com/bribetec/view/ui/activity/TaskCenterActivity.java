/*
 * Shows a fixed set of 19 task rows and requests the task list from "IntegralMall/GetTaskList"
 * with the stored userId, handing the response to TaskCenterHandler along with this activity.
 * onResume calls loadTasks, so the list is requested again each time the screen comes back to the
 * foreground, not only on creation. initViews binds three TextViews per row into taskViews and one
 * TaskRowClickListener per row container. A row tap opens SignActivity with the row's name text,
 * its column-0 tag as "code" and a boolean "state". Scrolling past 50dp shows a button that jumps
 * back to the top.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.a_2;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.MyScrollView;

public class TaskCenterActivity extends BaseActivity implements OnClickListener, MyScrollView.ScrollViewListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
	 * destroyed, so an older instance going away never nulls out a newer one.
	 */
	public static Activity instance;
	
	private RelativeLayout backButton;
	private ImageView topButton;
	private MyScrollView scrollView;
	private ImageView coverImage;
	private TextView integralView;
	
	private String baseUrl;
	private String userId;
	LoadingView loadingView;
	
	private boolean notCompleted;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_center);
		
		MyApplication.getInstance().addActivity(this);
		// Set to the most recently created instance until it is destroyed.
		instance = this;
		
		userId = SharedPrefs.get(this, "userId", "");
		baseUrl = ServerUrls.apiBaseUrl;
		GiftsDetailActivity.needRefresh = true;
		
		// initViews must run first, because coverImage is only looked up there and the layout
		// params below would otherwise throw NullPointerException. The cast also requires
		// coverImage's parent to be a LinearLayout.
		initViews();
		// 调整横幅的高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		// Keeps the banner at a 1080:555 width-to-height ratio. Multiplying before dividing keeps
		// integer precision: width 1080 gives 555, and width 720 gives 720 * 555 / 1080 = 370.
		params.height = MyApplication.screenWidth * 555 / 1080;
		coverImage.setLayoutParams(params);
	}
	
	@Override
    protected void inject(ComponentInjector injector) {
    	injector.inject(this);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MyApplication.getInstance().removeActivity(this);
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onResume() {
		// loadTasks runs after the superclass resume on every resume, including the first one
		// right after onCreate, so returning from SignActivity or IntegralSubsidiaryActivity
		// requests the task list again.
		super.onResume();
		
		// 获取任务
        loadTasks();
	}

	public void initViews() {
		TextView textTitle = (TextView) findViewById(R.id.title);
		textTitle.setText("任务中心");
		
		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		backButton.setOnClickListener(this);
		
		coverImage = (ImageView)findViewById(R.id.iv_cover);
		
		integralView = (TextView)findViewById(R.id.integral_subsidiary);
		// Made visible here; its taps reach onClick, which opens IntegralSubsidiaryActivity.
		integralView.setVisibility(View.VISIBLE);
		integralView.setOnClickListener(this);
		
		topButton = (ImageView)findViewById(R.id.iv_top);
		topButton.setOnClickListener(this);
		
		scrollView = (MyScrollView)findViewById(R.id.scrollView);
		// onScrolled receives this view's scroll events and uses them to toggle topButton.
		scrollView.setScrollViewListener(this);
		
		loadingView = (LoadingView)findViewById(R.id.loadingview);
		// Retry taps go to TaskCenterRetryListener, which is given this activity.
		loadingView.setRetryClickListener(new TaskCenterRetryListener(this));
		
		/* ---任务列表项--- */
		taskViews[0][0] = (TextView)findViewById(R.id.tv_00);
		// Row r uses ids tv_r0, tv_r1 and tv_r2 for columns 0 to 2. The row listener reads column
		// 0's text and tag and column 2's text, so this index must match the row index passed to
		// that row's TaskRowClickListener.
		taskViews[0][1] = (TextView)findViewById(R.id.tv_01);
		taskViews[0][2] = (TextView)findViewById(R.id.tv_02);
		
		taskViews[1][0] = (TextView)findViewById(R.id.tv_10);
		taskViews[1][1] = (TextView)findViewById(R.id.tv_11);
		taskViews[1][2] = (TextView)findViewById(R.id.tv_12);
		
		taskViews[2][0] = (TextView)findViewById(R.id.tv_20);
		taskViews[2][1] = (TextView)findViewById(R.id.tv_21);
		taskViews[2][2] = (TextView)findViewById(R.id.tv_22);
		
		taskViews[3][0] = (TextView)findViewById(R.id.tv_30);
		taskViews[3][1] = (TextView)findViewById(R.id.tv_31);
		taskViews[3][2] = (TextView)findViewById(R.id.tv_32);
		
		taskViews[4][0] = (TextView)findViewById(R.id.tv_40);
		taskViews[4][1] = (TextView)findViewById(R.id.tv_41);
		taskViews[4][2] = (TextView)findViewById(R.id.tv_42);
		
		taskViews[5][0] = (TextView)findViewById(R.id.tv_50);
		taskViews[5][1] = (TextView)findViewById(R.id.tv_51);
		taskViews[5][2] = (TextView)findViewById(R.id.tv_52);
		
		taskViews[6][0] = (TextView)findViewById(R.id.tv_60);
		taskViews[6][1] = (TextView)findViewById(R.id.tv_61);
		taskViews[6][2] = (TextView)findViewById(R.id.tv_62);
		
		taskViews[7][0] = (TextView)findViewById(R.id.tv_70);
		taskViews[7][1] = (TextView)findViewById(R.id.tv_71);
		taskViews[7][2] = (TextView)findViewById(R.id.tv_72);
		
		taskViews[8][0] = (TextView)findViewById(R.id.tv_80);
		taskViews[8][1] = (TextView)findViewById(R.id.tv_81);
		taskViews[8][2] = (TextView)findViewById(R.id.tv_82);
		
		taskViews[9][0] = (TextView)findViewById(R.id.tv_90);
		taskViews[9][1] = (TextView)findViewById(R.id.tv_91);
		taskViews[9][2] = (TextView)findViewById(R.id.tv_92);
		
		taskViews[10][0] = (TextView)findViewById(R.id.tv_100);
		taskViews[10][1] = (TextView)findViewById(R.id.tv_101);
		taskViews[10][2] = (TextView)findViewById(R.id.tv_102);
		
		taskViews[11][0] = (TextView)findViewById(R.id.tv_110);
		taskViews[11][1] = (TextView)findViewById(R.id.tv_111);
		taskViews[11][2] = (TextView)findViewById(R.id.tv_112);
		
		taskViews[12][0] = (TextView)findViewById(R.id.tv_120);
		taskViews[12][1] = (TextView)findViewById(R.id.tv_121);
		taskViews[12][2] = (TextView)findViewById(R.id.tv_122);
		
		taskViews[13][0] = (TextView)findViewById(R.id.tv_130);
		taskViews[13][1] = (TextView)findViewById(R.id.tv_131);
		taskViews[13][2] = (TextView)findViewById(R.id.tv_132);
		
		taskViews[14][0] = (TextView)findViewById(R.id.tv_140);
		taskViews[14][1] = (TextView)findViewById(R.id.tv_141);
		taskViews[14][2] = (TextView)findViewById(R.id.tv_142);
		
		taskViews[15][0] = (TextView)findViewById(R.id.tv_150);
		taskViews[15][1] = (TextView)findViewById(R.id.tv_151);
		taskViews[15][2] = (TextView)findViewById(R.id.tv_152);
		
		taskViews[16][0] = (TextView)findViewById(R.id.tv_160);
		taskViews[16][1] = (TextView)findViewById(R.id.tv_161);
		taskViews[16][2] = (TextView)findViewById(R.id.tv_162);
		
		taskViews[17][0] = (TextView)findViewById(R.id.tv_170);
		taskViews[17][1] = (TextView)findViewById(R.id.tv_171);
		taskViews[17][2] = (TextView)findViewById(R.id.tv_172);
		
		taskViews[18][0] = (TextView)findViewById(R.id.tv_180);
		taskViews[18][1] = (TextView)findViewById(R.id.tv_181);
		taskViews[18][2] = (TextView)findViewById(R.id.tv_182);
		
		/* ---点击事件--- */
		taskRows[0] = (RelativeLayout)findViewById(R.id.rl_0);
		// The second argument decides the "state" extra that SignActivity receives. Rows 1 and 4
		// to 10 use "N", and the other eleven rows use "Y".
		taskRows[0].setOnClickListener(new TaskRowClickListener(0, "Y"));
		
		taskRows[1] = (RelativeLayout)findViewById(R.id.rl_1);
		taskRows[1].setOnClickListener(new TaskRowClickListener(1, "N"));
		
		taskRows[2] = (RelativeLayout)findViewById(R.id.rl_2);
		taskRows[2].setOnClickListener(new TaskRowClickListener(2, "Y"));
		
		taskRows[3] = (RelativeLayout)findViewById(R.id.rl_3);
		taskRows[3].setOnClickListener(new TaskRowClickListener(3, "Y"));
		
		taskRows[4] = (RelativeLayout)findViewById(R.id.rl_4);
		taskRows[4].setOnClickListener(new TaskRowClickListener(4, "N"));
		
		taskRows[5] = (RelativeLayout)findViewById(R.id.rl_5);
		taskRows[5].setOnClickListener(new TaskRowClickListener(5, "N"));
		
		taskRows[6] = (RelativeLayout)findViewById(R.id.rl_6);
		taskRows[6].setOnClickListener(new TaskRowClickListener(6, "N"));
		
		taskRows[7] = (RelativeLayout)findViewById(R.id.rl_7);
		taskRows[7].setOnClickListener(new TaskRowClickListener(7, "N"));
		
		taskRows[8] = (RelativeLayout)findViewById(R.id.rl_8);
		taskRows[8].setOnClickListener(new TaskRowClickListener(8, "N"));
		
		taskRows[9] = (RelativeLayout)findViewById(R.id.rl_9);
		taskRows[9].setOnClickListener(new TaskRowClickListener(9, "N"));
		
		taskRows[10] = (RelativeLayout)findViewById(R.id.rl_10);
		taskRows[10].setOnClickListener(new TaskRowClickListener(10, "N"));
		
		taskRows[11] = (RelativeLayout)findViewById(R.id.rl_11);
		taskRows[11].setOnClickListener(new TaskRowClickListener(11, "Y"));
		
		taskRows[12] = (RelativeLayout)findViewById(R.id.rl_12);
		taskRows[12].setOnClickListener(new TaskRowClickListener(12, "Y"));
		
		taskRows[13] = (RelativeLayout)findViewById(R.id.rl_13);
		taskRows[13].setOnClickListener(new TaskRowClickListener(13, "Y"));
		
		taskRows[14] = (RelativeLayout)findViewById(R.id.rl_14);
		taskRows[14].setOnClickListener(new TaskRowClickListener(14, "Y"));
		
		taskRows[15] = (RelativeLayout)findViewById(R.id.rl_15);
		taskRows[15].setOnClickListener(new TaskRowClickListener(15, "Y"));
		
		taskRows[16] = (RelativeLayout)findViewById(R.id.rl_16);
		taskRows[16].setOnClickListener(new TaskRowClickListener(16, "Y"));
		
		taskRows[17] = (RelativeLayout)findViewById(R.id.rl_17);
		taskRows[17].setOnClickListener(new TaskRowClickListener(17, "Y"));
		
		taskRows[18] = (RelativeLayout)findViewById(R.id.rl_18);
		// Rows 0 to 18 fill both arrays exactly. Adding a row means growing both taskViews and
		// taskRows, each currently sized 19.
		taskRows[18].setOnClickListener(new TaskRowClickListener(18, "Y"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_top:
			scrollView.scrollTo(0, 0);
			break;
		case R.id.integral_subsidiary:
			startActivity(new Intent(this, IntegralSubsidiaryActivity.class));
			break;
		default:
			break;
		}
	}
	
	final void loadTasks() {
		// Status 0 is set before the check. When a_2.a returns false, the view goes to status 1, a
		// toast is shown and nothing is requested.
		loadingView.setLoadingStatus(0);
		if (!a_2.a(this)) {
			loadingView.setLoadingStatus(1);
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			String url = baseUrl + "IntegralMall/GetTaskList";
			
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new TaskCenterHandler(this) );
		}
	}
	
	/**
	 * Captures a row index and a "Y"/"N" flag, both fixed at construction. As an inner class, it
	 * reads taskViews and writes notCompleted on the enclosing activity.
	 */
	private class TaskRowClickListener implements OnClickListener {
		private int taskIndex = 0;
		private String state = "";
		public TaskRowClickListener(int rowIndex, String state0) {
			taskIndex = rowIndex;
			state = state0;
		}
		
		@Override
		public void onClick(View v) {
			// Taps are ignored while column 2 is blank or only whitespace, so nothing opens until
			// that row's status has text.
			if (!taskViews[taskIndex][2].getText().toString().trim().equals("")) {
				// Status exactly "已完成" sets notCompleted to false, and any other non-blank text sets it
				// true. This comparison is not trimmed, unlike the blank check above, so
				// surrounding spaces count as other text.
				if (taskViews[taskIndex][2].getText().toString().equals("已完成")) {
					// notCompleted is one field shared by all rows, so each tap overwrites it before it
					// is read below.
					notCompleted = false;
				} else {
					notCompleted = true;
				}
				Intent intent = new Intent(TaskCenterActivity.this, SignActivity.class);
				intent.putExtra("taskName", taskViews[taskIndex][0].getText().toString());
				// Column 0 must have a non-null tag by the time column 2 has text, or toString
				// throws NullPointerException.
				intent.putExtra("code", taskViews[taskIndex][0].getTag().toString());
				// Rows built with "N" always send state false to SignActivity. Rows built with "Y"
				// send the notCompleted value just computed.
				if (state.equals("N")) {
					intent.putExtra("state", false);
				} else {
					intent.putExtra("state", notCompleted);
				}
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so both arrays
	 * exist when initViews fills them, even though they are declared after it.
	 */
	TextView[][] taskViews = new TextView[19][3];
	private RelativeLayout[] taskRows = new RelativeLayout[19];

	@Override
	public void onScrolled(MyScrollView view, int x, int y, int oldX, int oldY) {
		// Compares the raw pixel scroll y against 50dp. At density 3 the threshold is 150px, so y
		// = 151 shows the button and y = 150 hides it.
		if (y > dipToPx(this, 50)) {
			topButton.setVisibility(View.VISIBLE);
		} else {
			topButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses the same rounding as the list screen: 50dp at density 2 gives 100.5, which truncates to
	 * 100.
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int)(dip * density + 0.5f);
	}
}
