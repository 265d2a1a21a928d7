/*
 * Dispatches messages posted to this handler onto AuthActivity. A what of 1 refreshes the online
 * status with "1", 2 runs checkIntegral, and 1001 sets the JPush alias taken from msg.obj.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义消息处理器
 */
class AuthHandler extends Handler{
	
	final AuthActivity activity;
	
	AuthHandler(AuthActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        // Any other what value passes through with no effect.
        switch (msg.what) {
            case 1:
            	activity.refreshOnlineStatus("1");
            	break;
            case 2:
            	activity.checkIntegral();
            	break;
            case 1001:  // 设置极光推送别名
        		// msg.obj must hold a String or the cast throws ClassCastException; the outcome is
        		// reported to the activity's tagAliasCallback.
        		JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null, activity.tagAliasCallback);
        		break;
        }
		
	}	
	
}
