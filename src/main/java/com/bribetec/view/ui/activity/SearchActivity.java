/*
 * Drives a search screen made of a keyword box, a category picker, recent search history and an ad
 * area that reloads when the InputHelper fires its trigger. onCreate wires the views and builds
 * the category list. onResume reloads the ad and the history stored under the "history"
 * preference, then restores the saved keyword. onClick switches between three layouts: normal,
 * category panel open (sortOpen) and expanded history list. InputHelper runs only in the normal
 * layout: opening the panel, expanding the list and pausing all stop it, and click and text
 * handling is passed to small listener classes that receive this activity.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.HistoryAdapter;
import com.bribetec.view.adapter.SearchAdapter;
import com.bribetec.view.adapter.SortAdapter;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.InputHelper;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.MyScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    MyScrollView scrollView;
    EditText searchEdit;
    private TextView deleteText;
    private RelativeLayout sortLayout, historyLayout;
    ListView listView;
    SearchAdapter resultAdapter;
    private HistoryAdapter historyAdapter;
    private ImageView searchIcon, backIcon;
    TextView sortText;
    LayoutInflater inflater;
    /**
     * sortNames and sortCodes are parallel arrays filled by initSortData; index i of either one
     * matches index i of the other and of sortItems.
     */
    String[] sortNames, sortCodes;
    private int screenWidth;
    Handler handler = new Handler();
    private ArrayList<Map<String, Object>> sortItems = new ArrayList<Map<String, Object>>();
    String businessType = "";
    int dpOffset = 0;
    ImageView expandIcon, collapseIcon;

    private SortAdapter sortAdapter;
    private GridView sortGridView;
    private RelativeLayout classifyLayout;
    private List<String> sortLabels = new ArrayList<String>();
    protected boolean sortOpen = false;
    private View bgView;
    LinearLayout adLayout;
    LinearLayout keywordLayout;
    /**
     * Three fixed slots for the newest history entries; refreshHistory never writes past index 2.
     */
    TextView[] historyViews = new TextView[3];
    LinearLayout handoverLayout;
    private LinearLayout moreLayout;
    private TextView intervalView;
    ArrayList<String> historyList;
    String keyword = "";
    /**
     * Raised in onResume just before setText restores a non-empty keyword, because setText fires
     * the text-changed listener added in initSearchEdit.
     */
    boolean skipNextTextChange = false;
    ListView historyListView;
    InputHelper inputHelper;
    JSONArray historyJson;
    String baseUrl;
    private String cityId;
    TextView toastView;
    TextView queryView;

    Runnable refreshRunnable = new SearchRunnable(this);

    /**
     * The findViewById calls and the three init methods here must finish before onResume, which
     * reads searchEdit, expandIcon, moreLayout and the history views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        MyApplication.getInstance().addActivity(this);

        inflater = LayoutInflater.from(this);

        inputHelper = new InputHelper(this);
        inputHelper.setOnTriggerListener(new VibrateListener());

        // 25 dp converted once to pixels for this screen's density, for example 50 px at density
        // 2.0.
        dpOffset = convertDpToPx(this, 25f);
        baseUrl = ServerUrls.apiBaseUrl;

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        sortLayout = (RelativeLayout) findViewById(R.id.rl_sort);
        sortLayout.setOnClickListener(this);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
        intervalView = (TextView) findViewById(R.id.tv_interval);

        searchIcon = (ImageView) findViewById(R.id.imageView1);
        backIcon = (ImageView) findViewById(R.id.imageView2);
        expandIcon = (ImageView) findViewById(R.id.imageView3);
        collapseIcon = (ImageView) findViewById(R.id.imageView4);
        sortText = (TextView) findViewById(R.id.tv_sort);
        toastView = (TextView) findViewById(R.id.tv_toast);
        queryView = (TextView) findViewById(R.id.tv_query);

        initSearchEdit();
        initDeleteButton();
        initListView();

        // The city is read only once, at creation, so every later ad request from loadSearchAd
        // uses this value until the activity is recreated.
        cityId = SharedPrefs.get(this, "NewCityId", "");

        adLayout = (LinearLayout) findViewById(R.id.ll_ad);
        keywordLayout = (LinearLayout) findViewById(R.id.ll_keyword);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setOnClickListener(this);
        handoverLayout = (LinearLayout) findViewById(R.id.ll_handover);
        scrollView = (MyScrollView) findViewById(R.id.mScrollView);
        historyAdapter = new HistoryAdapter(this);
        sortAdapter = new SortAdapter(this);
        bgView = findViewById(R.id.viewBg);
        bgView.setOnClickListener(this);
        classifyLayout = (RelativeLayout) findViewById(R.id.rl_classify);
        sortGridView = (GridView) findViewById(R.id.myGridView);
        historyViews[0] = (TextView) findViewById(R.id.tv_history_one);
        historyViews[1] = (TextView) findViewById(R.id.tv_history_two);
        historyViews[2] = (TextView) findViewById(R.id.tv_history_three);
        initSortData();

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

    /**
     * Runs each time InputHelper fires: it vibrates, plays the shake animation on the handover
     * area and requests a fresh ad.
     */
    private class VibrateListener implements InputHelper.OnTriggerListener {

        @Override
        public void onTrigger() {
            // 摇一摇震动效果
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern alternates off and on durations, starting with off: wait 100 ms, buzz 10
            // ms, wait 100 ms, buzz 1000 ms. A repeat index of -1 plays it once.
            vibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);
            Animation shake = AnimationUtils.loadAnimation(SearchActivity.this,
                    R.anim.search_shake);
            handoverLayout.startAnimation(shake);
            loadSearchAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper stays stopped while the category panel is open, so resuming over the panel
        // does not re-arm it.
        if (!sortOpen) {
            inputHelper.start();
        }
        loadSearchAd();
        refreshHistory();

        // setText below triggers the text watcher; the flag is raised only for a non-empty
        // keyword, so restoring an empty box leaves it clear.
        if (!keyword.equals("")) {
            skipNextTextChange = true;
        }
        searchEdit.setText(keyword);
        // If the screen was left with the history list expanded, resuming folds it back to the
        // normal layout, matching the collapse branch in onClick.
        if (expandIcon.getVisibility()==View.GONE) {
            expandIcon.setVisibility(View.VISIBLE);
            collapseIcon.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
            keywordLayout.setVisibility(View.VISIBLE);
            handoverLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取历史记录
     */
    final void refreshHistory() {
        // Stored history is a JSON array of objects with a "name" field, read back to front so the
        // last stored entry is shown first. When nothing is stored, the history block and its
        // spacer are hidden. A parse error keeps whatever names were read before it.
        String historyStr = SharedPrefs.get(this, "history", "");
        moreLayout.setVisibility(View.GONE);
        if (historyStr.equals("")) {
            historyLayout.setVisibility(View.GONE);
            intervalView.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            intervalView.setVisibility(View.VISIBLE);
            historyList = new ArrayList<String>();
            try {
                historyJson = new JSONArray(historyStr);
                for (int i = historyJson.length() - 1; i >= 0; i--) {
                    historyList.add(historyJson.getJSONObject(i).optString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The footer is inflated on each refresh but attached only once, so repeated onResume
            // calls do not stack clear-history rows.
            historyListView = (ListView) findViewById(R.id.mHistoryListView);
            View footer = LayoutInflater.from(this).inflate(R.layout.clear_history, null);
            footer.setOnClickListener(new SearchClearHistoryClickListener(this));
            if (historyListView.getFooterViewsCount() == 0) {
                historyListView.addFooterView(footer);
            }
            historyAdapter.setItems(historyList);
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new SearchItemClickListener(this));

            // Must follow setAdapter, because fitListViewHeight measures rows through the list's
            // current adapter.
            fitListViewHeight(historyListView);

            // Fills at most three chips, and a fourth entry reveals moreLayout, which was hidden
            // at the top of this method. With two entries, chips 0 and 1 get new text and chip 2
            // keeps what it showed before.
            for (int i = 0; i < historyList.size(); i++) {
                if (i >= 3) {
                    moreLayout.setVisibility(View.VISIBLE);
                    break;
                }
                historyViews[i].setText(historyAdapter.getHistory(i));
                historyViews[i].setBackgroundResource(R.drawable.search_keyword_shape);
                final String historyItem =  historyAdapter.getHistory(i);
                historyViews[i].setOnClickListener(new SearchHistoryClickListener(this, historyItem));
            }
        }
    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers between rows, so
     * every row is laid out at once. Rows are measured without constraints, and once the footer is
     * attached the adapter count includes it. For 4 rows of 48 px with a 2 px divider, the height
     * is 192 + 3 × 2 = 198 px.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int allHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                item.measure(0, 0);
                allHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = allHeight
                    + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * 产品分类数据
     */
    private void initSortData() {
        // Each entry is "code,name" and entries are separated by '|'. The pipe is escaped because
        // split takes a regular expression. The nine entries give nine names, nine codes and nine
        // maps keyed "sort".
        String sortText = ",所有分类|1,贷款|2,股票|3,按揭|4,理财|5,保险|6,项目|7,投资方|8,信用卡";
        String[] sorts = sortText.split("\\|");
        sortNames = new String[sorts.length];
        sortCodes = new String[sorts.length];
        String[] arrSort = null;

        for (int i = 0; i < sorts.length; i++) {
            arrSort = sorts[i].split(",");
            sortNames[i] = arrSort[1];
            sortCodes[i] = arrSort[0];
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("sort", arrSort[1]);
            sortItems.add(item);
        }
    }

    private void loadSearchAd() {
        RequestParams params = new RequestParams();
        String searchAdUrl = baseUrl + "Search/GetSearchAd";
        params.put("cityId", cityId);
        AsyncHttpClient HttpClient = new AsyncHttpClient();
        HttpClient.get(searchAdUrl, params, new SearchAdResultHandler(this));
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.mListView);
        resultAdapter = new SearchAdapter(this, new ArrayList<>());
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new SearchResultClickListener(this));
    }

    private void initSearchEdit() {
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchInputWatcher(this));
    }

    private void initDeleteButton() {
        deleteText = (TextView) findViewById(R.id.ivDeleteText);
        deleteText.setOnClickListener(new BackClickListener(this));
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // sortLayout toggles the panel open or closed, while tapping the search box or the dimmed
        // background only closes it.
        switch (v.getId()) {
            case R.id.rl_sort:
                if (!sortOpen) {
                    // Closes the soft keyboard with the decor view's token before the panel covers
                    // the screen; peekDecorView returns null if the window has no decor yet.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    showSortPanel();
                } else {
                    exitSortMode();
                }
                break;
            case R.id.etSearch:
                exitSortMode();
                break;
            case R.id.viewBg:
                exitSortMode();
                break;
            case R.id.ll_more:
                // A visible expandIcon means the history list is collapsed. Expanding hides the
                // ad, keyword and handover areas and stops InputHelper; collapsing restores them
                // and starts it again.
                if (expandIcon.getVisibility()==View.VISIBLE) {
                    expandIcon.setVisibility(View.GONE);
                    collapseIcon.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);
                    keywordLayout.setVisibility(View.GONE);
                    handoverLayout.setVisibility(View.GONE);
                    inputHelper.stop();
                } else {
                    expandIcon.setVisibility(View.VISIBLE);
                    collapseIcon.setVisibility(View.GONE);
                    historyListView.setVisibility(View.GONE);
                    adLayout.setVisibility(View.VISIBLE);
                    keywordLayout.setVisibility(View.VISIBLE);
                    handoverLayout.setVisibility(View.VISIBLE);
                    inputHelper.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示分类选择面板
     */
    private void showSortPanel() {
        sortGridView.setAdapter(sortAdapter);
        sortLabels.clear();
        for (int s = 0; s < sortItems.size(); s++) {
            sortLabels.add(sortItems.get(s).get("sort") + "");

        }

        // The labels are rebuilt from sortItems on every opening and passed together with the
        // label currently shown in sortText.
        sortAdapter.setData(sortLabels, sortText.getText().toString());
        sortGridView.setOnItemClickListener(new BusinessTypeClickListener(this));

        enterSortMode();
    }

    /*** 进入分类模式 */
    private void enterSortMode() {
        // Shows the back icon and the dimming background; a click on that background goes to
        // onClick, which closes the panel again.
        sortOpen = true;
        searchIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.VISIBLE);
        classifyLayout.setVisibility(View.VISIBLE);
        inputHelper.stop();
    }

    /*** 退出分类模式 */
    final void exitSortMode() {
        // Reverses enterSortMode, but restarts InputHelper only when the history list is collapsed
        // (expandIcon visible), since the expanded list keeps the helper stopped.
        sortOpen = false;
        searchIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
        classifyLayout.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        if (expandIcon.getVisibility()==View.VISIBLE) {
            inputHelper.start();
        } else {
            inputHelper.stop();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 25 dp at density 1.5 gives 37.5
     * + 0.5 = 38 px.
     */
    public static int convertDpToPx(Context context, float dp) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float scale = displayMetrics.density;

        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the helper whenever the screen leaves the foreground; onResume decides whether to
        // start it again.
        inputHelper.stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each first touch, a tap outside the focused EditText closes the keyboard, and then
        // the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            boolean isOutSide = isTouchOutsideEditText(view, ev);
            if (isOutSide) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent when no view consumes
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window. Edges count as outside because the comparisons are strict: for a box at left
     * 40 with width 200, x = 240 is outside. A null or non-EditText view gives false, so
     * dispatchTouchEvent never reads a token from a null view.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent e) {
        boolean isOutside = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();

            isOutside = true;
            if (e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom) {
                isOutside = false;
            }
        }
        return isOutside;
    }
}
