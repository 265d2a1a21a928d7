/*
 * Points history screen with three ViewPager pages: all, expenditure and income. Each page is an
 * IntegralListFragment given a "type" argument of "0", "1" or "-1". Tabs and pager stay in step
 * both ways: a tab tap moves the pager, and a page change recolours the tabs. The fragments list,
 * tabTypes and the TabClickListener indices must share one order, because the adapter looks up
 * both arrays by page index.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseFragmentActivity;
import com.bribetec.view.ui.fragment.IntegralListFragment;

import java.util.ArrayList;

/**
 * 积分明细界面
 *
 */
public class IntegralSubsidiaryActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private RelativeLayout backLayout;
	/**
	 * Public field holding the points total text view from the tabs bar; this class only looks it
	 * up in initTabs.
	 */
	public TextView integralView;


    private TextView allTab;
    private TextView expenditureTab;
    private TextView incomeTab;

    private ViewPager viewPager;
	
	private IntegralListFragment allFragment;
    private IntegralListFragment expenditureFragment;
    private IntegralListFragment incomeFragment;

    private ArrayList<IntegralListFragment> fragments; 
    /**
     * Argument values for pages 0, 1 and 2; the array's length also sets the adapter's page count.
     */
    private String[] tabTypes={"0", "1", "-1"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_subsidiary);
        MyApplication.getInstance().addActivity(this);

        // The fragments are built once here and reused by the adapter, which attaches their
        // arguments in getItem.
        allFragment=new IntegralListFragment();
        expenditureFragment=new IntegralListFragment();
        incomeFragment = new IntegralListFragment();
        
        fragments = new ArrayList<IntegralListFragment>();
        fragments.add(allFragment);
        fragments.add(expenditureFragment);
        fragments.add(incomeFragment);
        
        initTabs();
        
        initViewPager();
	}

	@Override
	protected void inject(ComponentInjector componentInjector) {
		componentInjector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
	
	public void initTabs() {
		// title bar
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("积分明细");// 设置标题内容
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		// tabs bar
		integralView=(TextView) findViewById(R.id.tv_integral);

        allTab = (TextView) findViewById(R.id.tv_all);
        expenditureTab = (TextView) findViewById(R.id.tv_expenditure);
        incomeTab = (TextView) findViewById(R.id.tv_income);
        
        allTab.setOnClickListener(new TabClickListener(0));
        expenditureTab.setOnClickListener(new TabClickListener(1));
        incomeTab.setOnClickListener(new TabClickListener(2));
        
	}
	
	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 2 keeps every page within range of whichever page is shown,
		// so all three list fragments stay alive.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    public void onPageScrollStateChanged(int position) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // All three tabs are reset to grey4 first, and then only the selected one turns darkblue;
        // a position outside 0 to 2 leaves all three grey.
        allTab.setTextColor(getResources().getColor(R.color.grey4));
        expenditureTab.setTextColor(getResources().getColor(R.color.grey4));
        incomeTab.setTextColor(getResources().getColor(R.color.grey4));
 
        switch (position) {
        case 0:
            allTab.setTextColor(getResources().getColor(R.color.darkblue));
            break;
        case 1:
            expenditureTab.setTextColor(getResources().getColor(R.color.darkblue));
            break;
        case 2:
            incomeTab.setTextColor(getResources().getColor(R.color.darkblue));
            break;
        default:
            break;
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the prebuilt fragment at this index with a "type" argument from tabTypes.
            // Example: index 2 returns incomeFragment with type "-1".
            IntegralListFragment fragment = fragments.get(index);
            Bundle bundle = new Bundle();
            bundle.putString("type", tabTypes[index]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTypes.length;
        }
    }
    
    private class TabClickListener implements View.OnClickListener {
        /**
         * The page index that a tap on this tab passes to setCurrentItem.
         */
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
        
    }
}
