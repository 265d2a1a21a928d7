package com.bribetec.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.bribetec.server.FakeBackend;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.MyAdGallery;
import com.bribetec.view.widget.MyViewPagerGallery;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Starts the server replacement for each test, points ServerUrls at it, and waits for its answers. */
public abstract class ServerTestBase {
    protected FakeBackend backend;

    @Before
    public void startBackend() throws Exception {
        MainActivity.instance = null; // the app's static handle outlives a test's activities
        backend = new FakeBackend();
        pointAt(backend);
    }

    /**
     * Ends the test's background work before the next test starts: the requests and image loads still on their way are
     * answered while this test's app is alive, and the banners' auto-scroll timers (real threads) stop, so neither lays out this test's views
     * during the next one.
     */
    @After
    public void stopBackend() {
        for (Activity activity : MyApplication.getInstance().activities) {
            stopBanners(activity.getWindow().getDecorView());
        }
        waitUntilQuiet();
        backend.stop();
    }

    /** Waits until no request or image load has been on its way for three rounds of the main looper, so every answer has been handled. */
    public static void waitUntilQuiet() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = requestsInFlight() ? 0 : quiet[0] + 1) >= 3);
    }

    private static void stopBanners(View view) {
        if (view instanceof MyAdGallery) {
            ((MyAdGallery) view).stopAutoScroll();
        } else if (view instanceof MyViewPagerGallery) {
            ((MyViewPagerGallery) view).stopAutoScroll();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopBanners(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static boolean requestsInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")
                        || frame.getClassName().startsWith("com.nostra13.universalimageloader.core.LoadAndDisplayImageTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the backend and points every server address of the app at it. */
    public static void pointAt(FakeBackend server) throws Exception {
        hostSetup();
        ServerUrls.apiBaseUrl = server.start();
        ServerUrls.backupApiBaseUrl = server.imageUrl();
        ServerUrls.mobileSiteUrl = server.siteUrl();
    }

    /**
     * Host fix for SDK 35: with the sdk-sandbox flag sandbox_activity_sdk_based_context on, ActivityThread.startActivityNow
     * (used by LocalActivityManager for MainActivity's tabs) fails with an NPE under Robolectric; turn that flag off.
     * Robolectric's AbsSpinner.setSelection calls the selection listener at once; take the real (later) call.
     * A phone that a finger works is in touch mode, where only text fields take focus; Robolectric starts outside it.
     */
    public static void hostSetup() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a Gallery's listener fires after layout, as on a device
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, flags);
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Logs in through the login screen as a user would; returns once the app has saved the session. */
    public static void signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "1".equals(SharedPrefs.getValue(login, "isLogin", "")) && login.isFinishing());
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens the login redirect opened (started activities are recorded for the whole app)
        }
    }

    /**
     * Runs the main looper until the condition holds (the server has answered), for at most 30 s (an unreachable server
     * answers only after the HTTP client's retries). The fake clock moves on with each task and with the real time waited, so delayed posts run and a view's own animation (a Gallery's fling
     * re-posting itself until its Scroller's time is up) ends, as on a device; a plain idle() would spin on it forever.
     */
    public static void waitFor(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            for (int i = 0; i < 1000 && !main.isIdle(); i++) {
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    /** Lets the given span of time pass on the main looper, as waitFor does. */
    public static void settle(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        waitFor(() -> SystemClock.uptimeMillis() >= until);
    }
}
