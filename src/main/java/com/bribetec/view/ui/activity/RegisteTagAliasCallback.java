/*
 * Last step of RegisteActivity's login, run when JPush reports the alias result; the result code
 * is only logged. It closes the progress dialog, opens the next screen, and finishes both
 * LoginActivity.currentActivity (if set) and RegisteActivity. The next screen is MainActivity when
 * MainActivity.instance is null. Otherwise it is chosen from activity.action, with userRole
 * deciding the publish and lightenVip targets.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.bribetec.view.util.ServerUrls;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.Set;

class RegisteTagAliasCallback implements TagAliasCallback {

    final RegisteActivity activity;

    RegisteTagAliasCallback(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> set) {
        // Code 0 means success and any other code is logged as an error, but the navigation below
        // runs the same either way.
        switch (code) {
            case 0:
                Log.i("log", "Set tag and alias success");
                break;
            default:
                Log.e("log", "Failed with errorCode = " + code);
        }
        // The isFinishing check keeps dismiss from running on an activity that is already closing.
        if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // When MainActivity.instance is null, MainActivity opens whatever action was requested,
        // and no action target is opened.
        if (MainActivity.instance == null) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            // A null action, or an action string not matched below, opens no screen; both cases
            // still reach the finish calls at the end.
            if (activity.action != null) {
                // "index" is tested in its own if, outside the else-if chain below. No branch of
                // that chain matches "index", so it only opens MainActivity.
                if (activity.action.equals("index")) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                if (activity.action.equals("shop")) {
                    activity.startActivity(new Intent(activity, IntegralStoreActivity.class));
                } else if (activity.action.equals("MyBrowse")) {
                    activity.startActivity(new Intent(activity, MyBrowse.class));
                } else if (activity.action.equals("MyAttention")) {
                    activity.startActivity(new Intent(activity, MyAttentionActivity.class));
                } else if (activity.action.equals("SecuritySettings")) {
                    activity.startActivity(new Intent(activity, SecuritySettingsActivity.class));
                } else if (activity.action.equals("Online")) {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("userId", activity.getIntent().getStringExtra("userId"));
                    intent.putExtra("userName", activity.getIntent().getStringExtra("userName"));
                    intent.putExtra("userHead", activity.getIntent().getStringExtra("userHead"));
                    intent.putExtra("publisherId", activity.getIntent().getStringExtra("publisherId"));
                    intent.putExtra("selfHead", activity.getIntent().getStringExtra("selfHead"));
                    activity.startActivity(intent);
                } else if (activity.action.equals("publish")) {
                    // userRole "1" goes to MyPublish with action "publish" and "0" goes to
                    // PublisherMaterial. Any other value, including "" from a missing field, only
                    // shows a toast.
                    if (activity.userRole.equals("1")) {
                        Intent intent = new Intent(activity, MyPublish.class);
                        intent.putExtra("action", "publish");
                        activity.startActivity(intent);
                    } else if (activity.userRole.equals("0")) {
                        activity.startActivity(new Intent(activity, PublisherMaterial.class).putExtra("action", "publish"));
                    } else {
                        activity.runOnUiThread(new RegisteLawyerToastRunnable(this));
                    }
                } else if (activity.action.equals("coupon")) {
                    activity.startActivity(new Intent(activity, CouponActivity.class));
                } else if (activity.action.equals("task")) {
                    activity.startActivity(new Intent(activity, TaskCenterActivity.class));
                } else if (activity.action.equals("GiftsDetail")) {
                    // GiftsDetail opens no screen; it only sets two static flags on
                    // GiftsDetailActivity before this activity finishes.
                    GiftsDetailActivity.firstLoad = true;
                    GiftsDetailActivity.needRefresh = true;
                } else if (activity.action.equals("MyBody")) {
                    activity.startActivity(new Intent(activity, MyBodyActivity.class));
                } else if (activity.action.equals("scratch")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // The URL joins ServerUrls.mobileSiteUrl, the game page, isapp=1 and the
                    // userId from the login reply; for example, userId 42 gives mobileSiteUrl +
                    // "game/ggl.html?isapp=1&userId=42".
                    intent.putExtra("url", ServerUrls.mobileSiteUrl + "game/ggl.html?isapp=1&" + "userId=" + activity.userId);
                    intent.putExtra("titleName", "刮刮乐");
                    activity.startActivity(intent);
                } else if (activity.action.equals("rotor")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", ServerUrls.mobileSiteUrl + "game/dzp.html?isapp=1&" + "userId=" + activity.userId);
                    intent.putExtra("titleName", "幸运大转盘");
                    activity.startActivity(intent);
                } else if (activity.action.equals("lightenVip")) {
                    // Same role split as publish: "1" goes to VipPayActivity, "0" goes to
                    // PublisherMaterial with action "lightenVip", and other values show a toast.
                    if (activity.userRole.equals("1")) {
                        Intent intent = new Intent(activity, VipPayActivity.class);
                        activity.startActivity(intent);
                    } else if (activity.userRole.equals("0")) {
                        activity.startActivity(new Intent(activity, PublisherMaterial.class).putExtra("action", "lightenVip"));
                    } else {
                        activity.runOnUiThread(new RegisteLightenVipToastRunnable(this));
                    }
                }
            }
        }
        // Reached on every path, so the login screen and this activity both close once the alias
        // result arrives.
        if (LoginActivity.currentActivity != null) {
            LoginActivity.currentActivity.finish();
        }
        activity.finish();
    }
}
