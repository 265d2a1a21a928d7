/*
 * Covers first start: the welcome guide, choosing a hot city, and the home tab listing that city's
 * products. Helpers advance the main looper's clock, follow an activity's started intent and read
 * the home list. The test walks from guide to city chooser to main screen, each step building the
 * next activity from the intent the previous one started. The city id saved by the chooser is what
 * the home tab then shows.
 */
package com.bribetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.server.FakeBackend;
import com.bribetec.view.models.Product;
import com.bribetec.view.ui.activity.ChooseCityActivity;
import com.bribetec.view.ui.activity.IndexActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.util.SharedPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends ServerTestBase {
    /** Fresh install: guide's last page → choose a hot city → main screen whose home tab lists that city's products. */
    @Test
    public void startGuideCityHome() {
        NewWelcomeActivity welcome = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.mViewPager);
        // The pager is only checked after two seconds of looper time have passed.
        pass(2000);
        assertEquals(View.VISIBLE, pager.getVisibility());
        pager.setCurrentItem(3, false);
        // Zero milliseconds runs only what is already due, so the pager lays out page index 3
        // before its submit view is looked up.
        pass(0);
        pager.findViewById(R.id.tv_submit).performClick();
        ChooseCityActivity choose = next(welcome, ChooseCityActivity.class);
        ViewGroup hot = choose.findViewById(R.id.ll_hot_city);
        waitFor(() -> hot.getChildCount() > 0);
        child(hot, "上海").performClick();
        // Picking the city stores its id under NewCityId before the main screen is built.
        assertEquals("201", SharedPrefs.getString(choose, "NewCityId", ""));
        MainActivity main = next(choose, MainActivity.class);
        List<String> titles = homeTitles(main);
        // Exactly one product row must show, with this title.
        assertEquals(List.of("上海车险"), titles);
        assertEquals("上海", ((TextView) IndexActivity.instance.findViewById(R.id.tv_city3)).getText().toString());
    }

    /** Runs the main looper's clock on by ms (delayed posts), then what is due. */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity that from started last, built as Android would (checks its class). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads and consumes this activity's queue, unlike UserCenterJobsTest.next, which drains
        // the application's; with no intent queued this fails with an exception rather than an
        // assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Returns the first child whose text matches exactly; every child is cast to TextView, so a
     * child of another type throws instead of being skipped.
     */
    static View child(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (((TextView) parent.getChildAt(i)).getText().toString().equals(text)) return parent.getChildAt(i);
        throw new AssertionError("no " + text);
    }

    /** Names of the server's products in a city. */
    static Set<String> productsOf(FakeBackend backend, String city) {
        Set<String> names = new HashSet<>();
        // Rows keep the name under key n; the set folds repeated names into one.
        for (JSONObject p : backend.table("products")) if (p.optString("city").equals(city)) names.add(p.optString("n"));
        return names;
    }

    /** Waits for the home tab's first load; the titles of its product rows as the list shows them. */
    static List<String> homeTitles(MainActivity main) {
        ListView list = IndexActivity.instance.findViewById(R.id.ll_product);
        // With two rows or fewer, a second of looper time passes first, so delayed loads are due
        // before the wait.
        if (list.getAdapter().getCount() <= 2) pass(1000);
        waitFor(() -> list.getAdapter().getCount() > 2);
        List<String> titles = new ArrayList<>();
        // Only Product items of type product count, in adapter order; any other rows are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Product && "product".equals(((Product) list.getAdapter().getItem(i)).getType()))
                titles.add(((Product) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }
}
