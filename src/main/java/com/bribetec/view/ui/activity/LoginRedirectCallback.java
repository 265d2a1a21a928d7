/*
 * Runs once the push service reports the result of setting the user's tag and alias after login,
 * and uses that report only as the signal to leave the login flow. The result code is logged, and
 * the progress dialog is closed if the activity is still alive. The activity's action string then
 * decides which screen opens next. When no main screen instance exists, the main screen opens
 * instead, whatever the action. Finally the login screen and this activity are both finished.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.util.ServerUrls;

import java.util.Set;

class LoginRedirectCallback implements TagAliasCallback {
    final AuthActivity activity;

    LoginRedirectCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias,
                          Set<String> tags) {
        // Code 0 is success; any other code is only logged, and navigation goes ahead either way.
        switch (responseCode) {
            case 0:
                Log.i("log", "Set tag and alias success");
                break;
            default:
                Log.e("log", "Failed with errorCode = " + responseCode);
        }
        // isFinishing is checked first so the dialog of an activity that is already closing is
        // left alone.
        if (!activity.isFinishing()) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // When MainActivity.instance is set, the action picks the target; a null action opens
        // nothing, but both screens are still finished below.
        if (MainActivity.instance != null) {
            if(activity.action!=null) {
                // "index" is tested on its own rather than in the chain below, but no later branch
                // matches it, so it only opens the main screen.
                if(activity.action.equals("index")){
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                if (activity.action.equals("shop")) {
                    activity.startActivity(new Intent(activity, IntegralStoreActivity.class));
                } else if (activity.action.equals("MyBrowse")) {
                    activity.startActivity(new Intent(activity, MyBrowse.class));
                } else if (activity.action.equals("MyAttention")) {
                    activity.startActivity(new Intent(activity,
                            MyAttentionActivity.class));
                } else if (activity.action.equals("SecuritySettings")) {
                    activity.startActivity(new Intent(activity, SecuritySettingsActivity.class));
                } else if (activity.action.equals("Online")) {
                    // The chat screen gets five user and publisher extras copied from the intent
                    // that started this activity.
                    Intent i = new Intent(activity, ChatActivity.class);
                    i.putExtra("userId", activity.getIntent().getStringExtra("userId"));
                    i.putExtra("userName", activity.getIntent().getStringExtra("userName"));
                    i.putExtra("userHead", activity.getIntent().getStringExtra("userHead"));
                    i.putExtra("publisherId", activity.getIntent().getStringExtra("publisherId"));
                    i.putExtra("selfHead", activity.getIntent().getStringExtra("selfHead"));
                    activity.startActivity(i);
                } else if (activity.action.equals("publish")) {
                    // userRole "1" opens MyPublish and "0" opens PublisherMaterial. Any other
                    // value posts a toast runnable instead of opening a screen.
                    if (activity.userRole.equals("1")) {
                        Intent i = new Intent(activity, MyPublish.class);
                        i.putExtra("action", "publish");
                        activity.startActivity(i);
                    } else if (activity.userRole.equals("0")) {
                        activity.startActivity(new Intent(activity, PublisherMaterial.class).putExtra("action", "publish"));
                    } else {
                        activity.runOnUiThread(new PublisherLawyerToastRunnable(this));
                    }
                } else if (activity.action.equals("coupon")) {
                    activity.startActivity(new Intent(activity, CouponActivity.class));
                } else if (activity.action.equals("task")) {
                    activity.startActivity(new Intent(activity, TaskCenterActivity.class));
                } else if (activity.action.equals("GiftsDetail")) {
                    // "GiftsDetail" opens no screen; it only sets the static firstLoad and
                    // needRefresh flags of GiftsDetailActivity.
                    GiftsDetailActivity.firstLoad = true;
                    GiftsDetailActivity.needRefresh = true;
                } else if (activity.action.equals("MyBody")) {
                    activity.startActivity(new Intent(activity, MyBodyActivity.class));
                } else if (activity.action.equals("scratch")) {
                    Intent i = new Intent(activity, WebViewActivity.class);
                    // The game pages receive easemobUsername as userId in the query string;
                    // "scratch" and "rotor" differ only in page and title.
                    i.putExtra("url", ServerUrls.mobileSiteUrl + "game/ggl.html?isapp=1&userId=" + activity.easemobUsername);
                    i.putExtra("titleName", "刮刮乐");
                    activity.startActivity(i);
                }else if (activity.action.equals("rotor")){
                    Intent i = new Intent(activity, WebViewActivity.class);
                    i.putExtra("url", ServerUrls.mobileSiteUrl + "game/dzp.html?isapp=1&userId="+activity.easemobUsername);
                    i.putExtra("titleName", "幸运大转盘");
                    activity.startActivity(i);
                } else if (activity.action.equals("lightenVip")) {
                    // Same role split as "publish": "1" goes to the VIP payment screen, "0" goes
                    // to the material form with action "lightenVip", and any other role gets a
                    // toast runnable.
                    if (activity.userRole.equals("1")) {
                        Intent i = new Intent(activity, VipPayActivity.class);
                        activity.startActivity(i);
                    } else if (activity.userRole.equals("0")) {
                        activity.startActivity(new Intent(activity, PublisherMaterial.class).putExtra("action", "lightenVip"));
                    } else {
                        activity.runOnUiThread(new RedirectLawyerToastRunnable(this));
                    }
                }
            }
        } else {
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
        }
        // The login screen is finished through its static reference whenever one is set, whatever
        // the action was.
        if (LoginActivity.currentActivity != null) {
            LoginActivity.currentActivity.finish();
        }
        activity.finish();
    }
}
