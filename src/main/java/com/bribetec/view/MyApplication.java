/*
 * Application subclass that sets up process-wide services once in onCreate and exposes them
 * through static fields and getters. onCreate records the screen size, starts the sharing, chat,
 * map, push and image-loading libraries, builds the shared image display options, and last builds
 * the dependency component, so the static getters return null until it has run. Contact and user
 * calls are passed straight to the static chat helper. Activities register themselves in a list
 * that exitApp and finishActivities use to finish them all. Static helpers show a custom toast and
 * choose between the VIP introduction page and the payment screen.
 */
package com.bribetec.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.ChatHelper;
import com.easemob.chatuidemo.domain.User;
import com.bribetec.view.ui.activity.VipPayActivity;
import com.bribetec.view.ui.activity.WebViewActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MyApplication extends Application {

    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    //定位相关
    public LocationClient locationClient;
    /**
     * Activities registered through addActivity; exitApp and finishActivities finish each entry
     * and then empty it.
     */
    public List<Activity> activities = new LinkedList<>();
    /**
     * Static, so it is shared across the process; toggleSelected keeps at most one copy of each
     * name it adds.
     */
    public static List<String> selectedItems = new ArrayList<String>();
    public static String defaultText = "";
    final public String  usernameKey = "username";
    /**
     * 环信聊天
     */
    public static ChatHelper chatHelper = new ChatHelper();
    @Override
    public void onCreate() {
        super.onCreate();
        SkinManager.a().a(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Pixel size of the default display, read once here and kept in the static width and
        // height fields.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        ShareSDK.initSDK(this);
        // The static handles are set here, so getInstance returns null and appContext is null
        // before the framework calls onCreate.
        appContext = this;
        instance = this;
        locationClient = new LocationClient(getApplicationContext());
        MobclickAgent.openActivityDurationTrack(false);  //禁止默认的页面统计方式
        // chatHelper is created along with the class, but it gets the application context only at
        // this point.
        chatHelper.init(appContext);
        SDKInitializer.initialize(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The loader is configured before any display options are built or used, because
        // ImageLoader will not display images until init has been called.
        initImageLoader(getApplicationContext());

        // The same placeholder is shown while loading, for an empty URI and on failure; results
        // are cached in memory and on disk, and the view is cleared before each load.
        loadingOptions = new DisplayImageOptions.Builder( ).showImageOnLoading(R.drawable.icon_img_loading)
                .showImageForEmptyUri(R.drawable.icon_img_loading).showImageOnFail( R.drawable.icon_img_loading)
                .cacheInMemory( true).cacheOnDisk( true).resetViewBeforeLoading(true)  .build();

        // Same settings as loadingOptions, but with the default head image as the placeholder for
        // avatars.
        headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default)
                .showImageForEmptyUri(R.drawable.head_default).showImageOnFail( R.drawable.head_default)
                .cacheInMemory( true).cacheOnDisk( true).resetViewBeforeLoading(true)  .build();
        initComponent();
    }

    private void initComponent() {
        // Passes this application into AppModule, then injects into this instance; getAppComponent
        // returns null until this has run.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);
    }
    private ComponentInjector appComponent;
    public ComponentInjector getAppComponent() {return appComponent;}
    public static MyApplication fromContext(Context context) {
        // Casts the context's application object, so it throws ClassCastException if the
        // manifest's application class is not MyApplication.
        return (MyApplication) context.getApplicationContext();
    }
    public static void initImageLoader(Context context) {
        // LIFO processing loads the most recently requested image first, the MD5 of the URI names
        // each disk cache file, and only one decoded size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(8)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }
    private static MyApplication instance;
    private static  DisplayImageOptions loadingOptions ;
    private static  DisplayImageOptions headOptions ;
    public static DisplayImageOptions getEmptyOptions() {
        return emptyOptions;
    }
    private static  DisplayImageOptions emptyOptions ;
    public static MyApplication getInstance() {
        return instance;
    }
    public static DisplayImageOptions getLoadingOptions() {
        return loadingOptions;
    }

    public static DisplayImageOptions getHeadOptions() {
        return headOptions;
    }


    /**
     * 获取内存中好友user list
     */
    public Map<String, User> getContacts() {
        return chatHelper.loadContacts();
    }

    /**
     * 设置好友user list到内存中
     */
    public  void setContacts(Map<String, User> users) {
        chatHelper.setContactList(users);
    }

    public String getUsername(){
        return chatHelper.getCurrentUsername();
    }

    public void toggleSelected(String username){
        // Removes the name by equals if it is present, otherwise appends it; for example, toggling
        // "a" twice leaves the list as it started.
        if (selectedItems.contains(username)){
            selectedItems.remove(username);
        } else {
            selectedItems.add(username);
        }
    }
    /**
     * 添加联系人
     */
    public void addContact(String userName) {
        chatHelper.addContact(userName);
    }

    /**
     * 移除联系人
     */
    public void removeContact(String userName) {
        chatHelper.removeContact(userName);
    }


    public void logoutChat( EMCallBack emCallBack) {
        chatHelper.login(  emCallBack );
    }
    /** Chat logout, the same call the other logout paths make through logoutChat. */
    public void logout(EMCallBack emCallBack) {
        chatHelper.login(emCallBack);
    }
    /**
     * 请在每个Activity的onCreate()方法中调用此方法
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 请在每个Activity的onDestory()方法中调用此方法
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有Activity，并且退出apk
     */
    public void exitApp() {
        // finish() only requests closing, so each activity's removeActivity runs later; clearing
        // the list here empties it either way.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        // ExitTask runs on a Timer background thread about 3000 ms after the activities were asked
        // to finish.
        new Timer().schedule(new ExitTask(this), 3 * 1000);
    }
    /**
     * Same as exitApp without the delayed ExitTask, so the process keeps running.
     */
    public void finishActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public static void showGoldToast(Context context, String msg) {
        // Inflated with a null root, so the layout's root parameters are dropped and the toast
        // sizes the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.toast_img, null);
        ImageView iv_toast = (ImageView) v.findViewById(R.id.iv_toast);
        iv_toast.setImageResource(R.drawable.icon_gold);
        TextView tv_toast = (TextView) v.findViewById(R.id.tv_toast);
        tv_toast.setText(msg);
        Toast toast = new Toast(context);
        // Centered with zero offset, replacing the toast's default bottom placement.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }
  public static void openVipPage(Context context) {
      // Both flags are read as strings, with an empty default when they are unset.
      String vip = SharedPrefs.getString(context, "isVip", "");
      // Not logged in, or a VIP flag of "0", opens the introduction page; for example, isLogin "1"
      // with isVip "1" or unset goes to VipPayActivity instead.
      if (SharedPrefs.getString(context, "isLogin", "").equals("") || vip.equals("0")) {
          //去介绍页面
          Intent intent = new Intent(context, WebViewActivity.class);
          intent.putExtra("url", ServerUrls.aboutPayUrl);
          intent.putExtra("titleName", "VIP介绍");
          context.startActivity(intent);
      }else{
          context.startActivity(new Intent(context, VipPayActivity.class));
      }
  }
}
