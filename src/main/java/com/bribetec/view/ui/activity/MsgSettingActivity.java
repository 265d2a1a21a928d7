/*
 * Lets the user switch three chat alert options (message notification, sound and vibration), each
 * row shown as a pair of open and closed images. initViews reads the stored values from the
 * settings object and makes one image of each pair visible. When settings.a() is false, it also
 * hides the sound and vibrate rows and both dividers. Each click reads which image is visible,
 * flips it, then writes the new value twice: into the EMChatOptions that is handed back to
 * EMChatManager, and into the object returned by com.easemob.c.a.a_2.a().c(). On this screen the
 * visible image is the only record of each switch's current state.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

/**
 * 消息设置界面
 * @ClassName MsgSettingActivity
 */
public class MsgSettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	//消息提示、声音、震动开关
	private RelativeLayout notificationSwitch,vibrateSwitch,soundSwitch;
	//消息提示开
	private ImageView notificationOpenImage;
	//消息提示关
	private ImageView notificationCloseImage;
	//声音开
	private ImageView soundOpenImage;
	//声音关
	private ImageView soundCloseImage;
	//震动开
	private ImageView vibrateOpenImage;
	//震动关
	private ImageView vibrateCloseImage;
	//消息提示与声音和震动设置之间的分割线
	private View divider;
	//消息提示与声音和震动设置之间的分割线的布局
	private LinearLayout dividerLayout;
	private EMChatOptions chatOptions;
	/**
	 * Cast from com.easemob.c.a.a_2.a().c() in initViews and read only there; the click handler
	 * writes through a fresh a_2.a().c() call instead of this field.
	 */
	com.easemob.chatuidemo.l settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_setting);
		MyApplication.getInstance().addActivity(this);
		initViews();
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
	/**
	 * 初始化控件
	 */
	private void initViews(){
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("消息设置");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		notificationSwitch=(RelativeLayout) findViewById(R.id.rl_switch_notification);
		vibrateSwitch=(RelativeLayout) findViewById(R.id.rl_switch_vibrate);
		soundSwitch=(RelativeLayout) findViewById(R.id.rl_switch_sound);
		
		notificationOpenImage=(ImageView) findViewById(R.id.iv_switch_open_notification);
		notificationCloseImage=(ImageView) findViewById(R.id.iv_switch_close_notification);
		
		soundOpenImage=(ImageView) findViewById(R.id.iv_switch_open_sound);
		soundCloseImage=(ImageView) findViewById(R.id.iv_switch_close_sound);
		
		vibrateOpenImage=(ImageView) findViewById(R.id.iv_switch_open_vibrate);
		vibrateCloseImage=(ImageView) findViewById(R.id.iv_switch_close_vibrate);
		
		divider=findViewById(R.id.view_line);
		dividerLayout=(LinearLayout) findViewById(R.id.ll_line);
		notificationSwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
		// Fetched once; each click changes one option on this same object and sets it back on
		// EMChatManager.
		chatOptions=EMChatManager.getInstance().getChatOptions();
		settings=(com.easemob.chatuidemo.l)com.easemob.c.a.a_2.a().c();
		// In the false branch the sound and vibrate rows become GONE, so they cannot be clicked
		// until notification is switched on again.
		if(settings.a()){
			notificationOpenImage.setVisibility(View.VISIBLE);
			notificationCloseImage.setVisibility(View.INVISIBLE);
		}else{	
			notificationOpenImage.setVisibility(View.INVISIBLE);
			notificationCloseImage.setVisibility(View.VISIBLE);
			soundSwitch.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			dividerLayout.setVisibility(View.GONE);
			vibrateSwitch.setVisibility(View.GONE);	
		}
		// Sound and vibrate images are set even when their rows are hidden, so they show the
		// stored values once the rows reappear.
		if(settings.b()){
			soundOpenImage.setVisibility(View.VISIBLE);
			soundCloseImage.setVisibility(View.INVISIBLE);
		}else{
			soundOpenImage.setVisibility(View.INVISIBLE);
			soundCloseImage.setVisibility(View.VISIBLE);
		}
		if(settings.c()){
			vibrateOpenImage.setVisibility(View.VISIBLE);
			vibrateCloseImage.setVisibility(View.INVISIBLE);
		}else{
			vibrateOpenImage.setVisibility(View.INVISIBLE);
			vibrateCloseImage.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_switch_notification://消息提示
			// State comes from the open image's visibility, not from chatOptions, so the image
			// pair must stay in step with the stored value. Turning off also hides the sound and
			// vibrate rows and both dividers; turning on shows them again.
			if(notificationOpenImage.getVisibility()==View.VISIBLE){
				notificationOpenImage.setVisibility(View.INVISIBLE);
				notificationCloseImage.setVisibility(View.VISIBLE);
				soundSwitch.setVisibility(View.GONE);
				vibrateSwitch.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
				dividerLayout.setVisibility(View.GONE);
				
				chatOptions.setNotificationEnable(false);
				// The options are set back right after the change, and the same boolean goes to
				// a_2.a().c() through a(boolean).
				EMChatManager.getInstance().setChatOptions(chatOptions);
				com.easemob.c.a.a_2.a().c().a(false);
			}else{
				notificationOpenImage.setVisibility(View.VISIBLE);
				notificationCloseImage.setVisibility(View.INVISIBLE);
				soundSwitch.setVisibility(View.VISIBLE);
				vibrateSwitch.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				dividerLayout.setVisibility(View.VISIBLE);
				
				chatOptions.setNotificationEnable(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				com.easemob.c.a.a_2.a().c().a(true);
			}
			break;
		case R.id.rl_switch_sound://声音
			// Flips sound in the same way, writing through setNoticeBySound and b(boolean); the
			// other rows are left as they are.
			if(soundOpenImage.getVisibility()==View.VISIBLE){
				soundOpenImage.setVisibility(View.INVISIBLE);
				soundCloseImage.setVisibility(View.VISIBLE);
				
				chatOptions.setNoticeBySound(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				com.easemob.c.a.a_2.a().c().b(false);
			}else{
				soundOpenImage.setVisibility(View.VISIBLE);
				soundCloseImage.setVisibility(View.INVISIBLE);
				
				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				com.easemob.c.a.a_2.a().c().b(true);
			}
			break;
		case R.id.rl_switch_vibrate://震动
			// Flips vibration in the same way, writing through setNoticedByVibrate and c(boolean).
			if(vibrateOpenImage.getVisibility()==View.VISIBLE){
				vibrateOpenImage.setVisibility(View.INVISIBLE);
				vibrateCloseImage.setVisibility(View.VISIBLE);
				
				chatOptions.setNoticedByVibrate(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				com.easemob.c.a.a_2.a().c().c(false);
			}else{
				vibrateOpenImage.setVisibility(View.VISIBLE);
				vibrateCloseImage.setVisibility(View.INVISIBLE);
				
				chatOptions.setNoticedByVibrate(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				com.easemob.c.a.a_2.a().c().c(true);
			}
			break;
		}
	}

}
