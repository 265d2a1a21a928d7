/*
 * Final step of login, called by the push SDK once the alias request completes. Whatever the
 * result code, it logs the code, closes the progress dialog if it is still shown, opens the screen
 * named by the login activity's action, and finishes LoginActivity. When MainActivity.instance is
 * null, it starts MainActivity and ignores the action. A null or unknown action only finishes.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.util.ServerUrls;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
    final LoginActivity activity;

    TagAliasResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        // Code 0 is logged as success and any other code as an error; either way navigation
        // continues below.
        switch (code) {
            case 0:
                Log.i("log", "Set tag and alias success");
                break;
            default:
                Log.e("log", "Failed with errorCode = " + code);
        }
        if (!activity.isFinishing()) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // With MainActivity.instance set, the action picks which screen opens; with it null,
        // MainActivity is started and the action is dropped.
        if (MainActivity.instance != null) {
            if (activity.action != null) {
                if (activity.action.equals("index")) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                } else if (activity.action.equals("shop")) {
                    activity.startActivity(new Intent(activity, IntegralStoreActivity.class));
                } else if (activity.action.equals("MyBrowse")) {
                    activity.startActivity(new Intent(activity, MyBrowse.class));
                } else if (activity.action.equals("MyAttention")) {
                    activity.startActivity(new Intent(activity, MyAttentionActivity.class));
                } else if (activity.action.equals("SecuritySettings")) {
                    activity.startActivity(new Intent(activity, SecuritySettingsActivity.class));
                } else if (activity.action.equals("Online")) {
                    // The Online action reopens a chat using the user fields from the intent that
                    // started LoginActivity; extras absent from that intent are passed on as null.
                    Intent groupIntent = new Intent(activity, ChatActivity.class);
                    groupIntent.putExtra("userId", activity.getIntent().getStringExtra("userId"));
                    groupIntent.putExtra("userName", activity.getIntent().getStringExtra("userName"));
                    groupIntent.putExtra("userHead", activity.getIntent().getStringExtra("userHead"));
                    groupIntent.putExtra("publisherId", activity.getIntent().getStringExtra("publisherId"));
                    groupIntent.putExtra("selfHead", activity.getIntent().getStringExtra("selfHead"));
                    activity.startActivity(groupIntent);
                } else if (activity.action.equals("publish")) {
                    // forward to publish page
                    if (activity.userRole.equals("1")) {
                        // Role "1" goes straight to MyPublish, role "0" goes to PublisherMaterial
                        // carrying the same action, and any other role only gets the
                        // lawyer_publisher toast. userRole comes from the login reply and must be
                        // non-null here.
                        Intent intent = new Intent(activity, MyPublish.class);
                        intent.putExtra("action", "publish");
                        activity.startActivity(intent);
                    } else if (activity.userRole.equals("0")) {
                        activity.startActivity(new Intent(activity, PublisherMaterial.class).putExtra("action", "publish"));
                    } else {
                        activity.runOnUiThread(new LawyerToastRunnable(this));
                    }
                } else if (activity.action.equals("coupon")) {
                    activity.startActivity(new Intent(activity, CouponActivity.class));
                } else if (activity.action.equals("task")) {
                    activity.startActivity(new Intent(activity, TaskCenterActivity.class));
                } else if (activity.action.equals("GiftsDetail")) {
                    // GiftsDetail opens no screen; it only sets the two static flags on
                    // GiftsDetailActivity before this activity finishes.
                    GiftsDetailActivity.firstLoad = true;
                    GiftsDetailActivity.needRefresh = true;
                } else if (activity.action.equals("MyBody")) {
                    activity.startActivity(new Intent(activity, MyBodyActivity.class));
                } else if (activity.action.equals("scratch")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // The game pages are web pages built from mobileSiteUrl, the page path,
                    // isapp=1 and the user id, for example the base followed by
                    // "game/ggl.html?isapp=1&userId=42".
                    intent.putExtra("url", ServerUrls.mobileSiteUrl + "game/ggl.html?isapp=1&userId=" + activity.easeUserId);
                    intent.putExtra("titleName", "刮刮乐");
                    activity.startActivity(intent);
                } else if (activity.action.equals("rotor")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", ServerUrls.mobileSiteUrl + "game/dzp.html?isapp=1&userId=" + activity.easeUserId);
                    intent.putExtra("titleName", "幸运大转盘");
                    activity.startActivity(intent);
                } else if (activity.action.equals("lightenVip")) {
                    // lightenVip follows the publish branch: role "1" opens VipPayActivity, role
                    // "0" opens PublisherMaterial with action lightenVip, and other roles get the
                    // toast.
                    Log.e("userRole", activity.userRole);
                    if (activity.userRole.equals("1")) {
                        Intent intent = new Intent(activity, VipPayActivity.class);
                        activity.startActivity(intent);
                    } else if (activity.userRole.equals("0")) {
                        activity.startActivity(new Intent(activity, PublisherMaterial.class).putExtra("action", "lightenVip"));
                    } else {
                        activity.runOnUiThread(new VipLawyerToastRunnable(this));
                    }
                }
            }
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // finish runs on every path, including a failed alias code, so LoginActivity does not stay
        // open after this callback.
        activity.finish();

    }
}
