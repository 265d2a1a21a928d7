/*
 * Shows products of one category in a two-page pager, with a map page and a list page, under a
 * title chosen from the category code in the launching intent. One button opens an animated
 * circular menu for switching category. Another toggles a popup of filters for distance, VIP
 * status, online status, sort order and, for some categories, a subtype. Distance, VIP, online and
 * sort choices made in the popup are held in pending fields. They reach the public applied fields
 * only through searchClick or applyDistance, each of which then hands a refresh to the UI thread.
 * onCreate must run initViews before initData, because initData uses the pager and title views
 * that initViews looks up.
 */
package com.bribetec.view.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseFragmentActivity;
import com.bribetec.view.ui.fragment.NearbyProductMapFragment;
import com.bribetec.view.ui.fragment.NearlyProductFragment;
import com.bribetec.view.widget.CircleLayout;
import com.bribetec.view.widget.MyViewPager;

import java.util.ArrayList;

/**
 * Acts as its own pager listener and click listener; onClick dispatches every registered tap by
 * view id.
 */
public class ProductSortListActivity extends BaseFragmentActivity implements  ViewPager.OnPageChangeListener, View.OnClickListener {

    private RelativeLayout topLayout;
    private TextView titleView;
    private RelativeLayout backLayout;
    CircleLayout sortLayout;
    private RelativeLayout sortMenuLayout;
    private MyViewPager viewPager;
    private View whiteBg;
    private TextView mapTab;
    private TextView listTab;
    private TextView submitView;

    private RadioGroup distanceGroup;
    private RadioGroup vipGroup;
    private RadioGroup onlineGroup;
    private RadioGroup sortGroup;


    /**
     * True between showSortMenu and hideSortMenu; decides whether a tap on the menu button opens
     * or closes the circular menu.
     */
    private boolean menuOpen = false;
    /**
     * Stays true until the first showSortMenu measures menuOffsetY; after that the cached offset
     * is reused.
     */
    private boolean menuOffsetPending = true;
    /**
     * Only its length is read: it fixes the pager's page count at two, matching the two fragments
     * added in initData.
     */
    private String[] pageTypes = new String[]{"1","2"};
    /**
     * Vertical distance in pixels from the centre of sortLayout to the centre of sortMenuLayout,
     * as measured on the first show.
     */
    private int menuOffsetY;
    View sortMenuBg;
    View viewBgFull;
    NearbyProductMapFragment mapFragment;
    NearlyProductFragment listFragment;
    private ArrayList<Fragment> fragments;
    /**
     * Set when either menu animation starts; the menu and category click cases do nothing while it
     * is true.
     */
    boolean animating;
    /**
     * Category code, "1" to "8" in the cases handled; updateTitle and showFilterPopup call equals
     * on it, so it must not be null.
     */
    public String typeId;
    private TextView typeText;
    private RelativeLayout typeLayout;
    private View typeLine;

    private RadioGroup ajGroup;
    private RadioGroup tzGroup;
    private RadioGroup bxGroup;
    private RadioGroup xmGroup;
    private RadioGroup dkGroup;
    private RadioGroup lcGroup;
    /**
     * Empty means every subtype; otherwise a two-digit code whose first digit matches the
     * category, as the cases in showFilterPopup show. The subtype handlers write it directly, with
     * no pending copy.
     */
    public String subTypeFilter = "";

    /**
     * The defaults equal the pending defaults below, so the first popup opens on 10000, all VIP,
     * all online and the "vc" sort.
     */
    public String distanceFilter = "10000";
    public String vipFilter = "";//全部：""   vip:"1"   非vip:"0"
    public String onlineFilter = "";//全部：""   在线:"1"   离线:"0"
    public String sortFilter = "vc";//vc：浏览量    bc：预约量

    /**
     * Popup choices not yet applied; showFilterPopup resets them to the applied values on every
     * opening, so edits made in a popup closed without searchClick are dropped.
     */
    private String pendingDistance = "10000";
    private String pendingVip = "";
    private String pendingOnline = "";
    private String pendingSort = "vc";
    private PopupWindow popupWindow;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sortlist);
        // Registered here and removed again in onDestroy, so the two calls stay paired.
        MyApplication.getInstance().addActivity(this);
        // initViews must run first: initData sets the pager's adapter, and updateTitle writes to
        // titleView, both looked up there.
        initViews();
        initData();
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the popup from staying attached to a window that
        // is going away; nulling the field keeps the null-means-closed rule used by onClick.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        sortLayout = (CircleLayout) findViewById(R.id.cl_sort);
        sortMenuLayout = (RelativeLayout) findViewById(R.id.rl_sortmenu);
        sortMenuLayout.setOnClickListener(this);
        viewPager = (MyViewPager) findViewById(R.id.mViewPager);
        whiteBg = findViewById(R.id.white_bg);
        listTab = (TextView) findViewById(R.id.tv_list);
        listTab.setOnClickListener(this);
        mapTab = (TextView) findViewById(R.id.tv_map);
        mapTab.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        findViewById(R.id.rl_xinyongka).setOnClickListener(this);
        findViewById(R.id.rl_daikuai).setOnClickListener(this);
        findViewById(R.id.rl_gupiao).setOnClickListener(this);
        findViewById(R.id.rl_anjie).setOnClickListener(this);
        findViewById(R.id.rl_licai).setOnClickListener(this);
        findViewById(R.id.rl_baoxian).setOnClickListener(this);
        findViewById(R.id.rl_xiangmu).setOnClickListener(this);
        findViewById(R.id.rl_touzi).setOnClickListener(this);
        sortMenuBg = findViewById(R.id.sortMenuBg);
        sortMenuBg.setOnClickListener(this);
        viewBgFull = findViewById(R.id.viewBgFull);
        viewBgFull.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setText("筛选");
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);

        // The popup layout is inflated once with no parent and its groups are looked up now, so
        // showFilterPopup reuses the same view and radio groups on every opening.
        popupView = getLayoutInflater().inflate(R.layout.popup_nearly_product_select, null);
        distanceGroup = (RadioGroup) popupView.findViewById(R.id.rg_distance);
        vipGroup = (RadioGroup) popupView.findViewById(R.id.rg_vip);
        onlineGroup = (RadioGroup) popupView.findViewById(R.id.rg_online);
        sortGroup = (RadioGroup) popupView.findViewById(R.id.rg_sort);
        typeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_type);
        typeText = (TextView) popupView.findViewById(R.id.tv_type);
        typeLine = popupView.findViewById(R.id.view_type);
        dkGroup = (RadioGroup) popupView.findViewById(R.id.rg_dk);
        lcGroup = (RadioGroup) popupView.findViewById(R.id.rg_lc);
        ajGroup = (RadioGroup) popupView.findViewById(R.id.rg_aj);
        bxGroup = (RadioGroup) popupView.findViewById(R.id.rg_bx);
        xmGroup = (RadioGroup) popupView.findViewById(R.id.rg_xm);
        tzGroup = (RadioGroup) popupView.findViewById(R.id.rg_tz);
        titleView = (TextView) findViewById(R.id.title);

    }

    private void initData() {
        // Keeps the page that is not shown attached, so the map and list fragments are not torn
        // down when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        mapFragment = new NearbyProductMapFragment();
        // The map fragment is handed a listener that holds this activity.
        mapFragment.setDistanceListener(new SortSelectionListener(this));
        listFragment = new NearlyProductFragment();
        fragments.add(mapFragment);
        fragments.add(listFragment);
        // The adapter serves fragments by index, so the add order above makes page 0 the map and
        // page 1 the list, matching tv_map and tv_list in onClick and updateTabs.
        viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // No default is given, so an intent without this extra leaves typeId null.
        typeId = getIntent().getStringExtra("typeId");
        updateTitle();
    }

    /**
     * Any code outside 1 to 8 leaves the title unchanged.
     */
    private void updateTitle() {
        if (typeId.equals("1")) {
            titleView.setText("贷款");
        } else if (typeId.equals("2")) {
            titleView.setText("股票");
        } else if (typeId.equals("3")) {
            titleView.setText("按揭");
        } else if (typeId.equals("4")) {
            titleView.setText("理财");
        } else if (typeId.equals("5")) {
            titleView.setText("保险");
        } else if (typeId.equals("6")) {
            titleView.setText("项目");
        } else if (typeId.equals("7")) {
            titleView.setText("投资方");
        } else if (typeId.equals("8")) {
            titleView.setText("信用卡");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The popup field doubles as the open flag: non-null means showing, so a tap then
            // dismisses it, and a tap while it is null builds and shows a fresh PopupWindow.
            case R.id.tv_submit:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    showFilterPopup(v);
                }
                break;
            // Each category entry closes the menu, switches typeId, clears the subtype because its
            // codes belong to the old category, retitles and refreshes; the animating guard drops
            // taps while the menu is moving.
            case R.id.rl_xinyongka:
                if(!animating) {
                    hideSortMenu();
                    typeId = "8";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_daikuai:
                if(!animating) {
                    hideSortMenu();
                    typeId = "1";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_gupiao:
                if(!animating) {
                    hideSortMenu();
                    typeId = "2";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_anjie:
                if(!animating) {
                    hideSortMenu();
                    typeId = "3";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_licai:
                if(!animating) {
                    hideSortMenu();
                    typeId = "4";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_baoxian:
                if(!animating) {
                    hideSortMenu();
                    typeId = "5";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_xiangmu:
                if(!animating) {
                    hideSortMenu();
                    typeId = "6";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            case R.id.rl_touzi:
                if(!animating) {
                    hideSortMenu();
                    typeId = "7";
                    subTypeFilter = "";
                    updateTitle();
                    refreshList();
                }
                break;
            // Only the pager is moved; tab highlighting follows through onPageSelected, so swipes
            // and taps update it the same way.
            case R.id.tv_map:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_list:
                viewPager.setCurrentItem(1);
                break;
            // Taps on either backdrop or on the open menu itself close it.
            case R.id.sortMenuBg:
            case R.id.viewBgFull:
            case R.id.cl_sort:
                if(!animating) hideSortMenu();
                break;
            // The menu button toggles, using menuOpen to pick the direction.
            case R.id.rl_sortmenu:
                if(!animating) {
                    if (!menuOpen) {
                        showSortMenu();
                    } else {
                        hideSortMenu();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Each popup handler takes the tapped view's tag as the value, so every option view must carry
     * a tag; these four touch only pending fields.
     */
    public void distanceClick(View view) {
        pendingDistance = view.getTag().toString();
    }
    public void vipClick(View view) {
        pendingVip = view.getTag().toString();
    }
    public void onlineClick(View view) {
        pendingOnline = view.getTag().toString();
    }
    public void sortClick(View view) {
        pendingSort = view.getTag().toString();
    }
    /**
     * All six subtype handlers write the same applied field; showFilterPopup makes only the
     * current category's group visible.
     */
    public void dkClick(View view) {
        subTypeFilter = view.getTag().toString();
    }
    public void ajClick(View view) {
        subTypeFilter = view.getTag().toString();
    }
    public void lcClick(View view) {
        subTypeFilter = view.getTag().toString();
    }
    public void bxClick(View view) {
        subTypeFilter = view.getTag().toString();
    }
    public void xmClick(View view) {
        subTypeFilter = view.getTag().toString();
    }
    public void tzClick(View view) {
        subTypeFilter = view.getTag().toString();
    }
    /**
     * Expects the popup to be open, since it dismisses it without a null check. It copies all four
     * pending values into the applied fields before refreshing, so the refresh sees the new set
     * together.
     */
    public void searchClick(View view) {
        popupWindow.dismiss();
        popupWindow = null;

        this.distanceFilter = pendingDistance;
        this.vipFilter = pendingVip;
        this.onlineFilter = pendingOnline;
        this.sortFilter = pendingSort;
        refreshList();
    }

    /**
     * Takes a distance from outside the popup and stores it as both applied and pending, so the
     * next popup opens on it. It commits the other pending values along with it before refreshing.
     */
    public void applyDistance(String distance) {
        this.distanceFilter = distance;
        this.pendingDistance = this.distanceFilter;
        this.vipFilter = pendingVip;
        this.onlineFilter = pendingOnline;
        this.sortFilter = pendingSort;
        refreshList();
    }

    private void refreshList() {
        // The refresh work lives in a runnable that holds this activity; runOnUiThread runs it at
        // once when already on the UI thread and posts it otherwise.
        this.runOnUiThread(new NetworkCheckRunnable(this));
    }

    /**
     * Runs the reverse of showSortMenu over 300 ms. sortLayout shrinks, fades and moves from its
     * resting place to the menu button's centre and half a screen to the right, while
     * sortMenuLayout slides from a third of its height back to 0.
     */
    private void hideSortMenu() {

        int[] loc  = new int[2];
        int[] loc2 = new int[2];

        sortMenuLayout.getLocationOnScreen(loc);
        sortLayout.getLocationOnScreen(loc2);

        // Recomputed on every hide rather than using menuOffsetY: the offset is the menu button's
        // centre y minus sortLayout's centre y, measured now.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", 0, loc[1] + (sortMenuLayout.getHeight() / 2) - (loc2[1] + (sortLayout.getHeight() / 2)));
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationX", 0, MyApplication.screenWidth / 2);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);

        ObjectAnimator toOuterCircle = ObjectAnimator.ofPropertyValuesHolder(sortLayout, pvh2, pvh1, pvh3, pvh4, pvh5);
        toOuterCircle.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator moveRight = ObjectAnimator.ofFloat(sortMenuLayout, "translationX", sortMenuLayout.getHeight() / 3, 0);

        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(300);
        set3.playTogether(moveRight, toOuterCircle);
        set3.start();
        // animating is set right after start, and the listener added next receives the set's end;
        // menuOpen is cleared at once, not at the end.
        animating = true;
        set3.addListener(new HideViewsAnimatorListener(this));
        menuOpen = false;
    }

    private void showSortMenu() {

        // Measured only on the first show: the hide animation ends with sortLayout translated, and
        // getLocationOnScreen includes translation, so a later measurement could differ.
        if (menuOffsetPending) {
            int[] loc = new int[2];
            int[] loc2 = new int[2];

            sortMenuLayout.getLocationOnScreen(loc);
            sortLayout.getLocationOnScreen(loc2);

            // For example, a button at y 100 with height 40 has its centre at 120, and sortLayout
            // at y 300 with height 200 has its centre at 400. The offset is then 120 - 400 = -280,
            // so sortLayout starts 280 px up and slides down to 0.
            menuOffsetY = loc[1] + (sortMenuLayout.getHeight() / 2) - (loc2[1] + (sortLayout.getHeight() / 2));
            menuOffsetPending = false;
        }

        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("translationY", menuOffsetY, 0);
        // Starts half a screen to the right; if screenWidth is an int the half is taken with
        // integer division before widening to float.
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationX", MyApplication.screenWidth / 2, 0);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator toInnerCircle = ObjectAnimator.ofPropertyValuesHolder(sortLayout, pvh2, pvh1, pvh3, pvh4, pvh5);
        toInnerCircle.setInterpolator(new AccelerateInterpolator());
        // Moves sortMenuLayout by a third of its height using integer division; for example, a
        // height of 40 gives 13 px.
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(sortMenuLayout, "translationX", 0, sortMenuLayout.getHeight() / 3);

        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(300);
        set3.playTogether(moveLeft, toInnerCircle);
        set3.start();
        animating = true;
        set3.addListener(new ShowViewsAnimatorListener(this));
        // Made visible here, since the hide animation ends with sortLayout at zero alpha and zero
        // scale.
        sortLayout.setVisibility(View.VISIBLE);
        menuOpen = true;
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    /**
     * Slides the white highlight under the selected tab through its left margin and swaps the text
     * colours. Position 0 puts it at 0 with the map tab white; any other position puts it at 70
     * dp, which is 140 px at density 2, with the list tab white.
     */
    private void updateTabs(int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) whiteBg.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin =  0;
            whiteBg.setLayoutParams(layoutParams);
            mapTab.setTextColor(getResources().getColor(R.color.white));
            listTab.setTextColor(getResources().getColor(R.color.grey1));
        } else{
            layoutParams.leftMargin =   dp2px(this, 70.0F);
            whiteBg.setLayoutParams(layoutParams);
            mapTab.setTextColor(getResources().getColor(R.color.grey1));
            listTab.setTextColor(getResources().getColor(R.color.white));
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Syncs the popup's controls to the applied filters, resets the pending copies and shows only
     * the current category's subtype section. It then places the popup below topLayout; the parent
     * argument plays no part in placement.
     */
    protected void showFilterPopup(View parent) {

        Rect frame = new Rect();
        // The visible display frame leaves out the system bars; its height sizes the popup below.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // Only these four distances have buttons; any other value leaves the group's check as it
        // was.
        if(distanceFilter.equals("500")){
            distanceGroup.check(R.id.btn_500m);
        } else if(distanceFilter.equals("1000")){
            distanceGroup.check(R.id.btn_1km);
        } else if(distanceFilter.equals("5000")){
            distanceGroup.check(R.id.btn_5km);
        } else if(distanceFilter.equals("10000")){
            distanceGroup.check(R.id.btn_10km);
        }

        pendingDistance = distanceFilter;
        pendingVip = vipFilter;
        pendingOnline = onlineFilter;
        pendingSort = sortFilter;

        // VIP and online fall back to "all", and sort falls back to view count, for any value they
        // don't match.
        if(vipFilter.equals("0")){
            vipGroup.check(R.id.btn_notvip);
        } else if(vipFilter.equals("1")){
            vipGroup.check(R.id.btn_isvip);
        } else {
            vipGroup.check(R.id.btn_allvip);
        }

        if(onlineFilter.equals("0")){
            onlineGroup.check(R.id.btn_notonline);
        } else if(onlineFilter.equals("1")){
            onlineGroup.check(R.id.btn_isonline);
        } else {
            onlineGroup.check(R.id.btn_allonline);
        }

        if(sortFilter.equals("bc")){
            sortGroup.check(R.id.btn_yuyue);
        } else {
            sortGroup.check(R.id.btn_viewcount);
        }

        // Every subtype section is hidden first, so a section shown for an earlier category does
        // not stay visible; categories 2 and 8 get no section at all.
        typeLayout.setVisibility(View.GONE);
        typeLine.setVisibility(View.GONE);
        dkGroup.setVisibility(View.GONE);
        lcGroup.setVisibility(View.GONE);
        ajGroup.setVisibility(View.GONE);
        bxGroup.setVisibility(View.GONE);
        xmGroup.setVisibility(View.GONE);
        tzGroup.setVisibility(View.GONE);

        if(typeId.equals("1")){
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            typeText.setText("贷款类型");
            dkGroup.setVisibility(View.VISIBLE);
            // An unknown subtype code leaves the group's earlier check in place.
            if(subTypeFilter.equals("")){
                dkGroup.check(R.id.dk_all);
            } else if(subTypeFilter.equals("11")){
                dkGroup.check(R.id.dk_1);
            } else if(subTypeFilter.equals("12")){
                dkGroup.check(R.id.dk_2);
            } else if(subTypeFilter.equals("13")){
                dkGroup.check(R.id.dk_3);
            }
        } else if(typeId.equals("3")){
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            typeText.setText("按揭类型");
            ajGroup.setVisibility(View.VISIBLE);
            if(subTypeFilter.equals("")){
                ajGroup.check(R.id.aj_all);
            } else if(subTypeFilter.equals("31")){
                ajGroup.check(R.id.aj_1);
            } else if(subTypeFilter.equals("32")){
                ajGroup.check(R.id.aj_2);
            } else if(subTypeFilter.equals("33")){
                ajGroup.check(R.id.aj_3);
            }
        } else if(typeId.equals("4")){
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            typeText.setText("理财类型");
            lcGroup.setVisibility(View.VISIBLE);
            if(subTypeFilter.equals("")){
                lcGroup.check(R.id.lc_all);
            } else if(subTypeFilter.equals("41")){
                lcGroup.check(R.id.lc_1);
            } else if(subTypeFilter.equals("42")){
                lcGroup.check(R.id.lc_2);
            }
        } else if(typeId.equals("5")){
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            typeText.setText("保险类型");
            bxGroup.setVisibility(View.VISIBLE);
            if(subTypeFilter.equals("")){
                bxGroup.check(R.id.bx_all);
            } else if(subTypeFilter.equals("51")){
                bxGroup.check(R.id.bx_1);
            } else if(subTypeFilter.equals("52")){
                bxGroup.check(R.id.bx_2);
            } else if(subTypeFilter.equals("53")){
                bxGroup.check(R.id.bx_3);
            }
        } else if(typeId.equals("6")){
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            typeText.setText("项目类型");
            xmGroup.setVisibility(View.VISIBLE);
            if(subTypeFilter.equals("")){
                xmGroup.check(R.id.xm_all);
            } else if(subTypeFilter.equals("61")){
                xmGroup.check(R.id.xm_1);
            } else if(subTypeFilter.equals("62")){
                xmGroup.check(R.id.xm_2);
            }
        } else if(typeId.equals("7")){
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            typeText.setText("投资方类型");
            tzGroup.setVisibility(View.VISIBLE);
            if(subTypeFilter.equals("")){
                tzGroup.check(R.id.tz_all);
            } else if(subTypeFilter.equals("71")){
                tzGroup.check(R.id.tz_1);
            } else if(subTypeFilter.equals("72")){
                tzGroup.check(R.id.tz_2);
            } else if(subTypeFilter.equals("73")){
                tzGroup.check(R.id.tz_3);
            }
        }
        // Full width, and as tall as the visible frame minus 45 dp: a frame of 1800 px at density
        // 3 gives 1800 - 135 = 1665 px.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, frame.height() - dp2px(this, 45.0F));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_BottomIn);
        popupWindow.showAsDropDown(topLayout);
    }

    // Converts dp to pixels, rounded to the nearest pixel
    public static int dp2px(Context context, float dpValue) {
        // For positive values the int cast truncates, so adding 0.5 first rounds: 45 dp at density
        // 1.5 is 67.5, plus 0.5 is 68.0, cast to 68.
        return (int) (context.getResources().getDisplayMetrics().density * dpValue + 0.5F);
    }

    /**
     * Serves the fragments already built in initData from the activity's list rather than creating
     * new ones.
     */
    class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from pageTypes, so it and fragments must stay the same size, or
            // getItem would index past the list.
            return pageTypes.length;
        }
    }

}
