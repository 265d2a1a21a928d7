/*
 * Robolectric tests of the search screen against the fake backend: search as you type, category
 * filtering, hot keyword rows, the shake-to-refresh gesture and the stored search history. The
 * screen is always opened through search(), which stores a city id first and waits for the keyword
 * rows. The waiting, clicking and started-activity checks come from HomeJobsTest helpers. History
 * is a JSON array under the shared-preference key "history", which the tests both seed and read
 * back.
 */
package com.bribetec.view;

import static com.bribetec.view.HomeJobsTest.app;
import static com.bribetec.view.HomeJobsTest.await;
import static com.bribetec.view.HomeJobsTest.change;
import static com.bribetec.view.HomeJobsTest.click;
import static com.bribetec.view.HomeJobsTest.next;
import static com.bribetec.view.HomeJobsTest.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.SearchActivity;
import com.bribetec.view.util.SharedPrefs;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends ServerTestBase {
    /** The search screen as the home page opens it, once the server's hot keywords are shown. */
    static SearchActivity search() {
        // The city id must be stored before the activity is built, because the screen reads it
        // when loading its keywords.
        SharedPrefs.putString(app(), "NewCityId", "200");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The rows in ll_ad come from the server, so their appearance shows the first answer has
        // been handled.
        await(() -> ((ViewGroup) a.findViewById(R.id.ll_ad)).getChildCount() > 0);
        return a;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The hot keyword chips of one business type's row. */
    static ViewGroup chips(SearchActivity a, int row) {
        // Each row of ll_ad belongs to one business type, and its fl_keyword group holds that
        // type's keyword chips.
        return ((ViewGroup) a.findViewById(R.id.ll_ad)).getChildAt(row).findViewById(R.id.fl_keyword);
    }

    @Test
    public void j74SearchAsYouTypeByCategory() throws Exception {
        SearchActivity a = search();
        ListView results = a.findViewById(R.id.mListView);
        ((TextView) a.findViewById(R.id.etSearch)).setText("险");
        // Typing a single character is expected to give four results: three products and one
        // publisher.
        await(() -> results.getAdapter().getCount() == 4);
        assertEquals(List.of("企业财产险", "定期寿险", "车险优惠投保", "李顾问"), titles(results));
        click(results, 3);
        assertEquals("2", next(PublisherActivity.class).getStringExtra("publisherId"));
        click(results, 0);
        assertEquals("22", next(ProductDetailActivity.class).getStringExtra("productId"));
        // The two clicks were saved in the order they were made: the publisher first at index 0,
        // then product "22" at index 1.
        JSONArray history = new JSONArray(SharedPrefs.getString(app(), "history", ""));
        assertEquals("李顾问", history.getJSONObject(0).getString("name"));
        assertEquals("22", history.getJSONObject(1).getString("id"));

        a.findViewById(R.id.rl_sort).performClick();
        // Picking the fifth category in the sort grid relabels tv_sort. With the typed text, that
        // category has no match, so the empty-result notice appears.
        click((GridView) a.findViewById(R.id.myGridView), 4);
        assertEquals("理财", text(a.findViewById(R.id.tv_sort)));
        await(() -> a.findViewById(R.id.tv_toast).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void j75SearchAdsKeywordsAndShake() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before search() builds the activity, so the screen finds a
        // sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SearchActivity a = search();
        assertEquals("搜索产品或发布者", ((TextView) a.findViewById(R.id.etSearch)).getHint().toString());
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.ll_ad)).getChildCount());
        assertEquals("房产抵押贷", text(chips(a, 0).getChildAt(0)));
        chips(a, 0).getChildAt(0).performClick();
        assertEquals("5", next(ProductDetailActivity.class).getStringExtra("productId"));

        // Raising item "1"'s views to 999 changes what the server ranks first, so a refresh shows
        // different keywords.
        change(backend, "1", "views", "999");
        // An x reading of 30 is a strong shake, expected to vibrate with the pattern below and
        // reload the keyword rows.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {30, 0, 9.8f}).build());
        assertArrayEquals(new long[] {100, 10, 100, 1000}, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        await(() -> text(chips(a, 0).getChildAt(0)).equals("工薪信用贷"));
    }

    @Test
    public void j76ReuseAndClearHistory() {
        // Four entries are seeded in stored order, oldest first.
        SharedPrefs.putString(app(), "history", "[{\"id\":\"5\",\"type\":\"0\",\"name\":\"房产抵押贷\"},{\"id\":\"2\",\"type\":\"1\",\"name\":\"李顾问\"},"
                + "{\"id\":\"1\",\"type\":\"0\",\"name\":\"工薪信用贷\"},{\"id\":\"22\",\"type\":\"0\",\"name\":\"企业财产险\"}]");
        SearchActivity a = search();
        // The quick slots show the history newest first: tv_history_one holds the last stored
        // entry and tv_history_three the second.
        assertEquals("企业财产险", text(a.findViewById(R.id.tv_history_one)));
        assertEquals("李顾问", text(a.findViewById(R.id.tv_history_three)));
        a.findViewById(R.id.tv_history_three).performClick();
        assertEquals("2", next(PublisherActivity.class).getStringExtra("publisherId"));
        // Reusing an entry moves it to the end of the stored array. Here the publisher goes from
        // index 1 to index 3.
        assertEquals("[\"房产抵押贷\",\"工薪信用贷\",\"企业财产险\",\"李顾问\"]", names());

        a.findViewById(R.id.ll_more).performClick();
        ListView all = a.findViewById(R.id.mHistoryListView);
        assertEquals(View.VISIBLE, all.getVisibility());
        // The full list is also newest first, so row 3 is stored entry 0, the product with id "5".
        click(all, 3);
        assertEquals("5", next(ProductDetailActivity.class).getStringExtra("productId"));
        // The row after the last entry is the clear action, reached through the adapter.
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        // The default "x" tells an emptied value apart from a missing key.
        assertEquals("", SharedPrefs.getString(app(), "history", "x"));
        assertEquals(View.GONE, a.findViewById(R.id.rl_history).getVisibility());
        assertEquals("", text(a.findViewById(R.id.tv_history_one)));
    }

    static String names() {
        try {
            // Returns only the names, as a JSON array string. A JSONException becomes an
            // AssertionError, so callers need no throws clause.
            JSONArray h = new JSONArray(SharedPrefs.getString(app(), "history", "")), n = new JSONArray();
            for (int i = 0; i < h.length(); i++) n.put(h.getJSONObject(i).getString("name"));
            return n.toString();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
