/*
 * Decides what the launch screen shows. When the stored string "runFirst25" is "1" and the screen
 * was not opened from settings, it loads a stored ad image, shows it, then runs a skip button and
 * a repeating one-second countdown. Otherwise it shows four inflated guide pages in a ViewPager.
 * goToNextScreen is the exit used by the skip button, the countdown, a failed ad load and
 * onResume. The timer field is shared by startSkipCountdown, onPause and onResume, and a null
 * timer means the countdown was stopped. adFinished is false on the ad path and true on the guide
 * path, and both goToNextScreen and onResume branch on it.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewWelcomeActivity extends BaseActivity {
    String adUrl = "";
    /**
     * Left false on the ad path and set true only when the guide is built; goToNextScreen routes
     * on it, and onResume skips its auto-advance when it is true.
     */
    boolean adFinished = false;

    /**
     * Cancelled and set to null by onPause, by the skip click and by the first countdown tick;
     * startSkipCountdown makes a new one when it finds null.
     */
    Timer timer;
    private String action;
    private boolean fromSetting;
    private Button skipButton;
    ImageView startImage;
    ImageView adImage;
    TextView tickerText;
    /**
     * Created with the activity on the main thread, so the delayed ad display and the delayed
     * guide reveal both run on the UI thread.
     */
    Handler handler = new Handler();
    ViewPager viewPager;
    /**
     * getPageTitle indexes this array by pager position, so it needs at least as many entries as
     * pageViews has (four).
     */
    private String[] pageTitles = new String[] { "1", "2", "3", "4" };
    private ArrayList<View> pageViews = new ArrayList<>();
    private View itemView1;
    private View itemView2;
    private View itemView3;
    private View itemView4;
    private GuidePagerAdapter adapter;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_welcome_ad);

        action = getIntent().getStringExtra("action");
        // Defaults to false, so only an explicit "setting" extra of true makes the guide end by
        // simply finishing.
        fromSetting = getIntent().getBooleanExtra("setting", false);
        timer = new Timer();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initViews() {
        // 带 action 启动时，对应类型的未读消息数减一
        if (action != null) {
            // With an action extra, a msg_type of "0" lowers sysNewsCount and any other value
            // lowers localNewsCount; an unset count reads as 0 and is stored as -1.
            if(getIntent().getStringExtra("msg_type").equals("0")) {
                SharedPrefs.putInt(NewWelcomeActivity.this, "sysNewsCount", SharedPrefs.getInt(NewWelcomeActivity.this, "sysNewsCount", 0) - 1);
            } else {
                SharedPrefs.putInt(NewWelcomeActivity.this, "localNewsCount", SharedPrefs.getInt(NewWelcomeActivity.this, "localNewsCount", 0) - 1);
            }
        }

        // Example: on a first run the stored value is "" rather than "1", so the guide branch
        // below is taken.
        if (SharedPrefs.getString(this, "runFirst25", "").equals("1") && !fromSetting) {
            adImage = (ImageView)findViewById(R.id.welcome_ad_image);
            tickerText = (TextView)findViewById(R.id.welcome_ticker);
            skipButton = (Button)findViewById(R.id.welcome_skip);
            startImage = (ImageView)findViewById(R.id.welcome_start_image);
            String adImageUri = SharedPrefs.getString(NewWelcomeActivity.this, "topAdImage", "");
            adUrl = SharedPrefs.getString(NewWelcomeActivity.this, "topWelcomeAdUrl", "");
            // 如果广告没数据
            if (adImageUri.equals("")) {
                startSkipCountdown();
            } else { // 显示广告
                // The stored relative URI is appended to backupApiBaseUrl, and WelcomeAdListener
                // receives the outcome.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(ServerUrls.backupApiBaseUrl + adImageUri, MyApplication.getEmptyOptions(), new WelcomeAdListener());
            }
        } else {
            // The guide is shown: its last button and goToNextScreen honour fromSetting.
            adFinished = true;
            viewPager = (ViewPager) findViewById(R.id.mViewPager);
            inflater = getLayoutInflater();
            itemView1 = inflater.inflate(R.layout.welcome_item1, null);
            pageViews.add(itemView1);

            itemView2 = inflater.inflate(R.layout.welcome_item2, null);
            pageViews.add(itemView2);

            itemView3 = inflater.inflate(R.layout.welcome_item3, null);
            pageViews.add(itemView3);

            itemView4 = inflater.inflate(R.layout.welcome_item4, null);
            TextView btnEnter = (TextView) itemView4.findViewById(R.id.tv_submit);
            RelativeLayout.LayoutParams btnEnterLp = (RelativeLayout.LayoutParams) btnEnter.getLayoutParams();
            // Margins scale with the screen, multiplying before dividing to keep integer
            // precision: on 1080x1920 the right margin is 1080*87/800 = 117 px and the bottom is
            // 1920*80/1424 = 107 px.
            btnEnterLp.setMargins(0,0, MyApplication.screenWidth * 87 / 800, MyApplication.screenHeight * 80 / 1424);
            btnEnter.setLayoutParams(btnEnterLp);
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!adFinished) {
                        if (!SharedPrefs.getBoolean(NewWelcomeActivity.this, "hasLocation", false)) {
                            Intent intent = new Intent(NewWelcomeActivity.this, ChooseCityActivity.class);
                            intent.putExtra("action", "welcome");
                            startActivity(intent);
                            finish();
                            return;
                        } else {
                            startActivity(new Intent(NewWelcomeActivity.this, MainActivity.class));
                            finish();
                            return;
                        }
                    }

                    // When opened from settings the button only closes the guide and writes no
                    // flag.
                    if (fromSetting) {
                        finish();
                    } else {
                        // The guide has been gone through: later starts show the launch ad.
                        SharedPrefs.putString(NewWelcomeActivity.this, "runFirst25", "1");
                        // hasLocation defaults to false, so without it the user goes to city
                        // selection tagged with action "welcome".
                        if (!SharedPrefs.getBoolean(NewWelcomeActivity.this, "hasLocation", false)) {
                            Intent intent = new Intent(NewWelcomeActivity.this, ChooseCityActivity.class);
                            intent.putExtra("action", "welcome");
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(NewWelcomeActivity.this, MainActivity.class));
                        }

                        finish();
                    }
                }
            });
            pageViews.add(itemView4);

            // The adapter holds this same pageViews list, so the four pages are created once and
            // reused.
            adapter = new GuidePagerAdapter(pageViews, pageTitles);
            viewPager.setAdapter(adapter);

            if (fromSetting) {
                viewPager.setVisibility(View.VISIBLE);
            } else {
                // On a normal start the pager appears only after 2000 ms; from settings it appears
                // at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Picks the next screen. Every path finishes this activity; once it is finishing, a later call
     * (an ad load or countdown that outlived a return to the screen) does nothing.
     */
    final void goToNextScreen() {
        if (isFinishing()) {
            return;
        }
        // Ad path: the destination depends on hasLocation, and each branch finishes and returns.
        if (!adFinished) {
            if (!SharedPrefs.getBoolean(NewWelcomeActivity.this, "hasLocation", false)) {
                Intent intent = new Intent(NewWelcomeActivity.this, ChooseCityActivity.class);
                intent.putExtra("action", "welcome");
                startActivity(intent);
                finish();
                return;
            } else {
                startActivity(new Intent(NewWelcomeActivity.this, MainActivity.class));
                finish();
                return;
            }
        }

        // Guide path from settings only closes; otherwise it picks the same destinations as the ad
        // path.
        if (fromSetting) {
            finish();
        } else {
            if (!SharedPrefs.getBoolean(NewWelcomeActivity.this, "hasLocation", false)) {
                Intent intent = new Intent(NewWelcomeActivity.this, ChooseCityActivity.class);
                intent.putExtra("action", "welcome");
                startActivity(intent);
            } else {
                startActivity(new Intent(NewWelcomeActivity.this, MainActivity.class));
            }

            finish();
        }
    }

    // 显示跳过按钮并开始计时
    final void startSkipCountdown() {
        skipButton.setVisibility(View.VISIBLE);
        // Fades the skip button in over 1000 ms.
        AlphaAnimation skipAnimation = new AlphaAnimation(0, 1);
        skipAnimation.setDuration(1000);
        skipButton.startAnimation(skipAnimation);
        // A cancelled java.util.Timer rejects new tasks, so after onPause has dropped it a fresh
        // one is needed.
        if (timer == null) {
            timer = new Timer();
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps a pending tick from calling goToNextScreen a second time.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                goToNextScreen();
            }
        });
        // The first tick comes after 1000 ms and cancels the timer, so the repeat period never
        // fires and the screen moves on about one second after the countdown starts.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the cancel and the navigation are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A skip or onPause may have cleared the timer between the tick and this
                        // runnable running.
                        if (timer == null) {
                            return;
                        }
                        timer.cancel();
                        timer = null;
                        goToNextScreen();
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // A null timer means onPause or a skip cancelled the countdown. Returning to the screen
        // then moves straight on instead of restarting it. The guide has no countdown and stays.
        if (timer == null && !adFinished) {
            goToNextScreen();
        }
    }

    @Override
    protected void inject(ComponentInjector activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the countdown here leaves timer null, which onResume reads as a cue to advance.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        JPushInterface.onPause(this);
    }

    /**
     * Image-load callbacks. A failed load moves on at once; a completed one schedules showing the
     * ad.
     */
    class WelcomeAdListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        @Override
        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            NewWelcomeActivity.this.goToNextScreen();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Shows the ad 1500 ms after it loads, on the main-thread handler.
            NewWelcomeActivity.this.handler.postDelayed(new WelcomeAdRunnable(loadedImage), 1500);
        }
    }

    /**
     * Holds the loaded bitmap until the delayed display runs.
     */
    class WelcomeAdRunnable implements Runnable {
        Bitmap bitmap;

        WelcomeAdRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            adImage.setImageBitmap(bitmap);
            // The countdown starts only once the ad is on screen, so its one second is measured
            // from the display.
            startSkipCountdown();
        }
    }

    /**
     * Fixed-page adapter: instantiateItem adds the stored view and returns it as the page key,
     * isViewFromObject compares by identity, and destroyItem removes it again, so the views are
     * reused and never re-inflated.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        public ArrayList<View> views;
        private String[] titles;

        public GuidePagerAdapter(ArrayList<View> views, String[] titles) {
            if (views != null)
                this.views = views;

            if (titles != null)
                this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions 0 to 3 map to "1" to "4".
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getCount() {

            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(views.get(position));
            Object obj = views.get(position);
            return obj;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == (View) arg1;
        }
    }
}
