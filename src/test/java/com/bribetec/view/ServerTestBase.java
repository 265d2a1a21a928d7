package com.bribetec.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.bribetec.server.FakeBackend;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Starts the server replacement for each test, points ServerUrls at it, and waits for its answers. */
@Config(shadows = ServerTestBase.AnimationClock.class)
public abstract class ServerTestBase {
    /**
     * Host fix: animation time moves on a frame (16 ms) with every read, as it does between frames on a device. On the
     * host's still clock a Scroller never finishes, so MyAdGallery's auto-scroll (a Gallery fling) would re-post itself
     * forever and idling the main looper would never end.
     */
    @Implements(AnimationUtils.class)
    public static class AnimationClock {
        private static long frames;

        @Implementation
        protected static long currentAnimationTimeMillis() {
            return SystemClock.uptimeMillis() + 16 * ++frames;
        }
    }

    protected FakeBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new FakeBackend();
        pointAt(backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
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
     */
    public static void hostSetup() throws Exception {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, flags);
        // Spinners/galleries report a selection on layout as on a device, not inside setSelection (MyAdGallery.initGallery).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Logs in through the login screen as a user would; returns once the app has saved the session. */
    public static void signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "1".equals(SharedPrefs.getValue(login, "isLogin", "")));
    }

    /** Runs the main looper until the condition holds (the server has answered), for at most 15 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
