/*
 * Settings menu that shows the app version and the total cache size, opens sub-screens or web
 * pages for help, about and rating, forces an update check, clears the cache and logs out.
 * calculateCacheSize, called from initViews, both measures the internal files, cache and external
 * cache directories and stores them in fields. clearAllCache deletes from those same fields, so it
 * relies on that earlier call. Clearing is handed to a CacheClearThread, and logout goes through
 * MyApplication.logoutChat with a callback into this activity.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout backLayout;
    private LinearLayout viewLayout, logoutLayout, msgSettingLayout, wipeCacheLayout, feedbackLayout,
            benchReferralLayout, benchMarkLayout, helpLayout, aboutLayout, versionsLayout;
    TextView cacheText;
    private File filesDir;
    private File cacheDir;
    private File externalCacheDir;
    private TextView versionText;

    String userId;
    Handler handler = new JPushAliasHandler(this);
    final TagAliasCallback aliasCallback = new JPushTagAliasCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        MyApplication.getInstance().addActivity(this);

        initViews();
        // Must run after initViews, where versionText is looked up; if the package is not found,
        // the label reads just "v".
        versionText.setText("v" + getVersionName(this));
    }

    @Override
    protected void inject(ComponentInjector builder) {
        builder.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }


    // 界面初始化
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("设置");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
        viewLayout = (LinearLayout) findViewById(R.id.ll_view);

        // 未登录不显示退出登录按钮
        if (SharedPrefs.get(this, "isLogin", "").equals("")) {
            viewLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        } else {
            // Only a logged-in user gets a logout click listener, so the hidden button cannot
            // start a logout.
            logoutLayout.setOnClickListener(this);
        }

        msgSettingLayout = (LinearLayout) findViewById(R.id.rl_msg_setting);
        msgSettingLayout.setOnClickListener(this);
        wipeCacheLayout = (LinearLayout) findViewById(R.id.ll_wipecache);
        wipeCacheLayout.setOnClickListener(this);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        feedbackLayout.setOnClickListener(this);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        // Also fills filesDir, cacheDir and externalCacheDir, which clearAllCache later depends
        // on.
        cacheText.setText(calculateCacheSize());
        benchReferralLayout = (LinearLayout) findViewById(R.id.ll_benchReferral);
        benchReferralLayout.setOnClickListener(this);
        benchMarkLayout = (LinearLayout) findViewById(R.id.ll_benchMark);
        benchMarkLayout.setOnClickListener(this);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        aboutLayout.setOnClickListener(this);
        versionsLayout = (LinearLayout) findViewById(R.id.ll_versions);
        versionsLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_versions);
        helpLayout = (LinearLayout) findViewById(R.id.ll_help);
        helpLayout.setOnClickListener(this);
    }

    /**
     * 获取版本号
     */
    private String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.bribetec.view", 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        // One WebViewActivity intent is built on each click, and it is started only by the rating,
        // help and about branches, each of which adds a page address and a title.
        Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_msg_setting:
                startActivity(new Intent(SettingActivity.this, MsgSettingActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.ll_benchReferral:
                startActivity(new Intent(this, NewWelcomeActivity.class).putExtra("setting", true));
                break;
            case R.id.ll_benchMark:
                intent.putExtra("url", "http://app.qq.com/#id=detail&appid=YOUR_QQ_APP_ID");
                intent.putExtra("titleName", "软件评分");
                startActivity(intent);
                break;
            case R.id.ll_wipecache:
                clearCache(getApplicationContext());
                break;
            case R.id.ll_help:
                intent.putExtra("url", "http://www.loanportal.example/app_about/help.html");
                intent.putExtra("titleName", "使用帮助");
                startActivity(intent);
                break;
            case R.id.ll_versions:
                // 强制进行检查更新
                UmengUpdateAgent.forceUpdate(this);
                break;
            case R.id.ll_about:
                intent.putExtra("url", "http://www.loanportal.example/app_about/index.html");
                intent.putExtra("titleName", "关于我们");
                startActivity(intent);
                break;
            case R.id.ll_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 计算缓存大小
     */
    private String calculateCacheSize() {
        // A total of zero keeps the fixed "0KB" label, where formatSize(0) would give ".00B".
        long fileSize = 0;
        String cacheSize = "0KB";
        filesDir = getFilesDir();
        cacheDir = getCacheDir();

        fileSize += getDirSize(filesDir);
        fileSize += getDirSize(cacheDir);
        // 2.2版本才有将应用缓存转移到sd卡的功能
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            // getExternalCacheDir returns null when external storage is unavailable, and
            // getDirSize counts null as 0.
            externalCacheDir = externalCacheOf(this);
            fileSize += getDirSize(externalCacheDir);
        }
        if (fileSize > 0)
            cacheSize = formatSize(fileSize);
        return cacheSize;
    }

    /**
     * Sums file lengths recursively and also adds each subdirectory's own length as reported by
     * File.length. A null argument, or one that is not a directory, counts as 0.
     */
    public long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    /**
     * 判断SDK版本是否大于等于目标版本
     *
     * <p>
     * A method to judge whether the device's SDK Version is at least the target
     * version.
     *
     * @param version 目标版本<br>
     *                Target version
     * @return boolean<br>
     * If true, it means the SDK Version is at least the target
     * version.<br>
     * If false, it means the SDK Version is lower than the target
     * version.
     */
    public boolean isSdkAtLeast(int version) {

        int currentVersion = android.os.Build.VERSION.SDK_INT;

        return currentVersion >= version;

    }

    /**
     * <p>
     * This function is used to obtain the external cache dir path.
     * </p>
     *
     * @param context An activity&#39;s context
     * @return File
     */
    public File externalCacheOf(Context context) {
        return context.getExternalCacheDir();
    }


    // 格式化文件字节大小，自动转换 b k m g
    public String formatSize(long size) {
        // Units step by 1024, with limits at 1024, 1024² and 1024³ bytes, and two decimals are
        // always shown: 1536 bytes is 1.5 KB and prints "1.50KB", while 500 bytes prints
        // "500.00B".
        double kiloByte = size / 1024.0;
        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;

        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format(kiloByte) + "KB";
        } else if (size < 1073741824) {
            return df.format(megaByte) + "MB";
        } else {
            return df.format(gigaByte) + "G";
        }
    }

    // 清理缓存
    public void clearCache(Context context) {
        // The handler is built here on the calling thread and passed with this activity to a
        // CacheClearThread, which runs apart from that thread.
        final CacheClearHandler handler = new CacheClearHandler(this, context);
        new CacheClearThread(this, handler).start();
    }

    public void clearAllCache() {
        // Each call takes the current time, so every entry last modified before that moment can be
        // deleted. Only the directories recorded by calculateCacheSize are touched.
        deleteOldFiles(filesDir, System.currentTimeMillis());
        deleteOldFiles(cacheDir, System.currentTimeMillis());
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            deleteOldFiles(externalCacheDir, System.currentTimeMillis());
        }
    }


    /**
     * Recurses into a subdirectory before trying to delete it, because File.delete fails on a
     * directory that still has entries. The count covers deleted files and directories. An
     * exception ends the loop for that directory but keeps the count reached so far.
     */
    private int deleteOldFiles(File dir, long time) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }

        int dirCount = 0;

        try {

            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    dirCount += deleteOldFiles(file, time);
                }
                // 只删除早于指定时间修改的文件
                if (file.lastModified() < time) {
                    if (file.delete()) {
                        dirCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirCount;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The dialog is shown before logoutChat runs, and tapping outside it does not dismiss it;
        // LogoutCallback receives this activity.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        MyApplication.getInstance().logoutChat(new LogoutCallback(this));
    }

    /**
     * Posts the userId field and the given status code to the Account/DoRefreshUserOnlineStatus
     * endpoint and passes the reply to UpdateStatusResponseHandler.
     */
    void refreshOnlineStatus(String statusCode) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("statusCode", statusCode);
        String statusUrl = ServerUrls.apiBaseUrl + "Account/DoRefreshUserOnlineStatus";
        new AsyncHttpClient().post(statusUrl, params, new UpdateStatusResponseHandler(this));
    }

}
