/*
 * Shows the user's current address and a set of product-category tiles, each opening
 * ProductSortListActivity with a fixed typeId. onCreate starts the location client at once and
 * posts a DelayedStartRunnable to run 500 ms later. NearlyLocationListener stops the client after
 * the first fix, stores the address and truncated coordinates in SharedPrefs and displays them. A
 * manual refresh goes through startLocating, which is guarded by the locating flag and shows a
 * progress dialog. onResume shows the last stored address, and onPause and onResume stop and
 * restart the client.
 */
package com.bribetec.view.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.CircleLayout;

public class NearlyActivity extends BaseActivity implements View.OnClickListener {
	CircleLayout circleLayout;
	private ImageView locationIcon;
	private ImageView shadowImage;
	Animation entryAnimation;
	private TextView addressView;
	private Handler handler = new Handler();
	LocationClient locationClient;
	private NearlyLocationListener locationListener;
	boolean locating;
	private ProgressDialog progressDialog;
	private boolean restartOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearly);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title)).setText("周边");
		((RelativeLayout)findViewById(R.id.rl_back)).setVisibility(View.GONE);
		circleLayout = (CircleLayout) findViewById(R.id.cirleLayout);
		addressView = (TextView) findViewById(R.id.tv_address);
		locationIcon = (ImageView) findViewById(R.id.location);
		shadowImage = (ImageView) findViewById(R.id.shadow);
		findViewById(R.id.rl_card).setOnClickListener(this);
		findViewById(R.id.rl_gupiao).setOnClickListener(this);
		findViewById(R.id.rl_anjie).setOnClickListener(this);
		findViewById(R.id.rl_project).setOnClickListener(this);
		findViewById(R.id.rl_daikuai).setOnClickListener(this);
		findViewById(R.id.rl_licai).setOnClickListener(this);
		findViewById(R.id.rl_baoxian).setOnClickListener(this);
		findViewById(R.id.rl_touzi).setOnClickListener(this);
		
		//当前位置定位
		locationClient = new LocationClient(getApplication());
        locationListener = new NearlyLocationListener();
        locationClient.registerLocationListener(locationListener);
        setLocationOption();
        locationClient.start();
        // The automatic locate started above neither sets locating nor shows a dialog, so only
        // refreshes go through the guard in startLocating.
        handler.postDelayed(new DelayedStartRunnable(NearlyActivity.this), 500);
	}
	/**
	 * Drops the location pin from 600 px above into place while its shadow widens from zero, both
	 * over 500 ms with acceleration; EntryAnimatorListener receives this activity.
	 */
	final void playEntryAnimation() {
		entryAnimation = AnimationUtils.loadAnimation(this, R.anim.nearly_alpha_rotate);
		ObjectAnimator transAnim = ObjectAnimator.ofFloat(locationIcon, "translationY", -600, 0);
		transAnim.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator ScaleXAnim = ObjectAnimator.ofFloat(shadowImage, "scaleX", 0, 1.0f);
		ScaleXAnim.setInterpolator(new AccelerateInterpolator());
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(500);
		animSet.playTogether(transAnim, ScaleXAnim);
		animSet.addListener(new EntryAnimatorListener(this));
		animSet.start();
		locationIcon.setVisibility(View.VISIBLE);
		shadowImage.setVisibility(View.VISIBLE);
	}
	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves every tile and only the typeId extra differs; clicks from any other
		// view reach default and start nothing.
		Intent i = new Intent(NearlyActivity.this, ProductSortListActivity.class);
		switch (v.getId()) {
		case R.id.rl_card:
			i.putExtra("typeId", "8");
			startActivity(i);
			break;
		case R.id.rl_gupiao:
			i.putExtra("typeId", "2");
			startActivity(i);
			break;
		case R.id.rl_anjie:
			i.putExtra("typeId", "3");
			startActivity(i);
			break;
		case R.id.rl_project:
			i.putExtra("typeId", "6");
			startActivity(i);
			break;
		case R.id.rl_daikuai:
			i.putExtra("typeId", "1");
			startActivity(i);
			break;
		case R.id.rl_licai:
			i.putExtra("typeId", "4");
			startActivity(i);
			break;
		case R.id.rl_baoxian:
			i.putExtra("typeId", "5");
			startActivity(i);
			break;
		case R.id.rl_touzi:
			i.putExtra("typeId", "7");
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
        //退出时销毁定位
    	if (locationClient != null) {
			locationClient.stop();
		}
        locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (locationClient != null) {
			// Captured before stop() so onResume restarts only a locate that pausing interrupted.
			restartOnResume = locationClient.isStarted();
			locationClient.stop();
		}
		super.onPause();
	}
	
	 private void setLocationOption()
	    {
	        LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
	        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
	        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
	        locationClient.setLocOption(option);
	    }
	 
	 // Classe Interna
	    public class NearlyLocationListener implements BDLocationListener
	    {
	        public void onReceiveLocation(BDLocation location)
	        {
	        	// Clearing the flag and stopping the client first means both success and failure
	        	// end the attempt and allow the next refresh; stopping also ends the one-second
	        	// repeat set in setLocationOption.
	        	locating =  false;
	        	locationClient.stop();
	        	// progressDialog stays null until the first manual refresh, since the automatic
	        	// locate from onCreate creates no dialog.
	        	if (progressDialog != null) {
		        	progressDialog.dismiss();
	        	}
	        	// A non-null city counts as success. The address is stored so onResume can show it
	        	// later, and latlog holds coordinates truncated to six decimals, longitude first,
	        	// e.g. 116.4043579 becomes 116.404357.
	        	if (location.getCity() != null) {
					String address = location.getAddrStr();
					SharedPrefs.put(NearlyActivity.this, "LocationAddress", location.getAddrStr());
					SharedPrefs.put(NearlyActivity.this, "latlog",((int)(location.getLongitude()*1000000))/1000000.0+","+((int)(location.getLatitude()*1000000))/1000000.0);
					addressView.setText(address);
	        	}else {
	        		addressView.setText("定位失败");
	        	}
	        }
	    }
	public void refleshClick(View view){
		startLocating();
	}
	/**
	 * Ignored while a locate is in progress. Each call builds a new dialog, and cancelling it
	 * clears the flag and shows a failure toast so a refresh can be tried again.
	 */
	private void  startLocating() {
		if(locating) 
			return;
	    	locating = true;
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					locating = false;
					Toast.makeText(NearlyActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
				}
	        });
	        progressDialog.setMessage("正在定位...");
	        progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			locationClient.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (restartOnResume && locationClient != null) {
			restartOnResume = false;
			locationClient.start();
		}
		// Shows the last stored address, or the locating placeholder when nothing has been stored
		// yet.
		String address = SharedPrefs.get(this, "LocationAddress", "");
		if(!address.equals("")){
			addressView.setText(address);
		}else{
			addressView.setText("正在定位...");
		}
	}
}
