/*
 * Shows three collection lists (products, publishers and news) in a pager with a matching tab row,
 * plus an edit mode for picking and deleting entries. The submit text view switches between edit
 * and cancel; its tag ("edit" or "cancel") and the editing flag record the mode. Entering edit
 * mode slides in a bottom bar and turns off pull-to-refresh in the current page's fragment. A
 * deletion starts with removeClick, which opens a confirm AlertDialog for request code 1.
 * onActivityResult then shows the progress dialog and calls the current fragment's cancel method.
 * Every page change resets edit mode. Several views, fields and finishWithResult are public.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseFragmentActivity;
import com.bribetec.view.ui.fragment.CollectedNewsFragment;
import com.bribetec.view.ui.fragment.PersListFragment;
import com.bribetec.view.ui.fragment.ProductCollectFragment;
import com.bribetec.view.widget.MyViewPager;

import java.util.ArrayList;

/**
 * 我关注的界面
 * @ClassName MyAttentionActivity
 */
public class MyAttentionActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	private RelativeLayout backLayout;
	MyViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private LinearLayout productTab, personTab,infoTab;
	/**
	 * Made non-clickable in initViews; no other code in this class touches it.
	 */
	public LinearLayout callLayout;
	private ImageView productIcon,personIcon,infoIcon;
	public ImageView deleteImage;
	private TextView productLabel,personLabel,infoLabel;
	public TextView submitButton,deleteText;
	private Animation slideInAnimation,slideOutAnimation;
	private View bottomView;
	public CheckBox selectAllCheckBox;
	/**
	 * True while the current page is in edit mode; toggleEditMode sets it, and onPageSelected
	 * clears it.
	 */
	public boolean editing = false;
	/**
	 * Shown in onActivityResult just before the current fragment is asked to delete.
	 */
	public ProgressDialog progressDialog;
	ProductCollectFragment productFragment;
	PersListFragment publisherFragment;
	CollectedNewsFragment newsFragment;
	/**
	 * Read from the launching intent's "action" extra in initViews.
	 */
	public String action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		MyApplication.getInstance().addActivity(this);
		// The three fragments are created before initViewPager, which puts these same instances in
		// the pager list. The tab, click and result handlers also call them directly by field.
		productFragment=new ProductCollectFragment("收藏产品界面");
		publisherFragment=new PersListFragment("收藏发布者页面");
		newsFragment=new CollectedNewsFragment("收藏新闻资讯");
		progressDialog=new ProgressDialog(this);
		initViews();
		// Must run before any call to setBottomBarVisible, which starts these animations.
		initAnimations();
		initViewPager();
	}
	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
	/**
	 * 初始化控件
	 */
	public void initViews(){
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		productTab=(LinearLayout) findViewById(R.id.ll_product);
		productIcon=(ImageView) findViewById(R.id.iv_product);
		productLabel=(TextView) findViewById(R.id.tv_product);
		personTab=(LinearLayout) findViewById(R.id.ll_pers);
		personIcon=(ImageView) findViewById(R.id.iv_pers);
		personLabel=(TextView) findViewById(R.id.tv_pers);
		infoTab=(LinearLayout) findViewById(R.id.ll_information);
		infoIcon=(ImageView) findViewById(R.id.iv_information);
		infoLabel=(TextView) findViewById(R.id.tv_information);
		productTab.setOnClickListener(this);
		personTab.setOnClickListener(this);
		infoTab.setOnClickListener(this);
		bottomView=(RelativeLayout) findViewById(R.id.viewBottom);
		callLayout=(LinearLayout) findViewById(R.id.ll_call);
		callLayout.setClickable(false);
		selectAllCheckBox=(CheckBox) findViewById(R.id.cb_all);
		// Bounds run from 1 dp to 20 dp across and 0 to 19 dp down, e.g. at density 2: left 2,
		// right 40, bottom 38 px. setCompoundDrawables draws with the drawable's own bounds, so
		// they must be set first.
		Drawable drawable = getResources().getDrawable(R.drawable.selector_question);//selector_question
		int paddingH=MyAttentionActivity.dip2px(this, 1);
		int paddingT=MyAttentionActivity.dip2px(this, 19);
		drawable.setBounds(paddingH, 0, MyAttentionActivity.dip2px(this, 20), paddingT);
		// A transparent button hides the default check box, so only the compound drawable on the
		// left shows.
		selectAllCheckBox.setButtonDrawable(android.R.color.transparent);			
		selectAllCheckBox.setCompoundDrawablePadding(10);
		selectAllCheckBox.setCompoundDrawables(drawable,null,null,null);
		selectAllCheckBox.setOnCheckedChangeListener(new AttentionCheckedListener(this));
		deleteText=(TextView) findViewById(R.id.tv_delete);
		deleteImage=(ImageView) findViewById(R.id.iv_delete);
		submitButton=(TextView) findViewById(R.id.tv_submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText("编辑");
		// toggleEditMode compares the tag with "edit" to decide whether to enter or leave edit
		// mode.
		submitButton.setTag("edit");
		submitButton.setOnClickListener(this);
		viewPager = (MyViewPager) findViewById(R.id.mViewPager);
		action=getIntent().getStringExtra("action");
	}
	private void initViewPager() {
		// With three pages, a limit of 3 keeps every page in the pager instead of destroying
		// off-screen ones.
		viewPager.setOffscreenPageLimit(3);
		fragments = new ArrayList<Fragment>();
		fragments.add(productFragment);
		fragments.add(publisherFragment);
		fragments.add(newsFragment);
		// The list order sets page indices 0 product, 1 publisher and 2 news, which
		// onPageSelected, onClick, toggleEditMode and onActivityResult all assume.
		viewPager.setAdapter(new AttentionPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
		// All three tabs are first reset to the unselected look, then only the chosen one is
		// restyled.
		productTab.setBackgroundDrawable(null);
		productIcon.setImageResource(R.drawable.icon_nproduct);
		productLabel.setTextColor(getResources().getColor(R.color.grey1));
		personLabel.setTextColor(getResources().getColor(R.color.grey1));
		personTab.setBackgroundDrawable(null);
		personIcon.setImageResource(R.drawable.icon_npers);
		infoLabel.setTextColor(getResources().getColor(R.color.grey1));
		infoTab.setBackgroundDrawable(null);
		infoIcon.setImageResource(R.drawable.icon_ninformation);
		switch (position) {
		case 0:
			productTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_big));
			productIcon.setImageResource(R.drawable.icon_yproduct);
			productLabel.setTextColor(getResources().getColor(R.color.white));
			// On each page the bottom bar is hidden, edit mode is left, pull refresh is on and
			// pull load-more stays off.
			bottomView.setVisibility(View.GONE);
			productFragment.setEditMode(false);
			productFragment.refreshView.setEnablePullTorefresh(true);
			productFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
			break;
		case 1:
			personTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_big));
			personIcon.setImageResource(R.drawable.icon_ypers);
			personLabel.setTextColor(getResources().getColor(R.color.white));
			bottomView.setVisibility(View.GONE);
			publisherFragment.setEditMode(false);
			publisherFragment.refreshView.setEnablePullTorefresh(true);
			publisherFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
			break;
		case 2:
			infoTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_blue_round_big));
			infoIcon.setImageResource(R.drawable.icon_yinformation);
			infoLabel.setTextColor(getResources().getColor(R.color.white));
			bottomView.setVisibility(View.GONE);
			newsFragment.setEditMode(false);
			newsFragment.refreshView.setEnablePullTorefresh(true);
			newsFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
			break;
		}
		// Edit state resets on every page change, so edit mode started on the old page does not
		// carry over, and select-all is unchecked.
		submitButton.setTag("edit");
		submitButton.setText("编辑");
		selectAllCheckBox.setChecked(false);
		editing = false;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	/**
	 * 将dp转为px
	 */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_product:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_submit:
			// Edit mode is refused with a toast when the current page's adapter has no items; the
			// news page checks newsAdapter.
			if(viewPager.getCurrentItem()==0&&productFragment.adapter.getCount()<=0){
				Toast.makeText(this, "没有收藏的产品", Toast.LENGTH_SHORT).show();
				return;
			}
			if(viewPager.getCurrentItem()==1&&publisherFragment.adapter.getCount()<=0){
				Toast.makeText(this, "没有收藏的发布者", Toast.LENGTH_SHORT).show();
				return;
			}
			if(viewPager.getCurrentItem()==2&&newsFragment.newsAdapter.getCount()<=0){
				Toast.makeText(this, "没有收藏的资讯", Toast.LENGTH_SHORT).show();
				return;
			}
			toggleEditMode();
			break;
		case R.id.ll_pers:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ll_information:
			viewPager.setCurrentItem(2);
			break;
		}
	}
	/**
	 * 切换编辑模式
	 */
	public void toggleEditMode(){
		if(viewPager.getCurrentItem()==0){
			// The tag picks the direction. Entering shows the bar and turns off both pull actions;
			// cancelling hides the bar, turns pull refresh back on and keeps load-more off. Pages
			// 1 and 2 below do the same.
			if (submitButton.getTag().toString().equals("edit")) {// 编辑
				setBottomBarVisible(true);
				productFragment.setEditMode(true);
				submitButton.setTag("cancel");
				submitButton.setText("取消");
				productFragment.refreshView.setEnablePullTorefresh(false);
				productFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
				editing = true;
			} else { // 取消
				setBottomBarVisible(false);
				productFragment.setEditMode(false);
				productFragment.refreshView.setEnablePullTorefresh(true);
				productFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
				submitButton.setTag("edit");
				submitButton.setText("编辑");
				editing = false;
			}
		}else if(viewPager.getCurrentItem()==1){
			if (submitButton.getTag().toString().equals("edit")) {// 编辑
				setBottomBarVisible(true);
				publisherFragment.setEditMode(true);
				submitButton.setTag("cancel");
				submitButton.setText("取消");
				publisherFragment.refreshView.setEnablePullTorefresh(false);
				publisherFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
				editing = true;
			} else {// 取消
				setBottomBarVisible(false);
				publisherFragment.setEditMode(false);
				submitButton.setTag("edit");
				submitButton.setText("编辑");
				publisherFragment.refreshView.setEnablePullTorefresh(true);
				publisherFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
				editing = false;
			}
		}else if(viewPager.getCurrentItem()==2){
			if (submitButton.getTag().toString().equals("edit")) {// 编辑
				setBottomBarVisible(true);
				newsFragment.setEditMode(true);
				submitButton.setTag("cancel");
				submitButton.setText("取消");
				newsFragment.refreshView.setEnablePullTorefresh(false);
				newsFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
				editing = true;
			} else {// 取消
				setBottomBarVisible(false);
				newsFragment.setEditMode(false);
				submitButton.setTag("edit");
				submitButton.setText("编辑");
				newsFragment.refreshView.setEnablePullTorefresh(true);
				newsFragment.refreshView.setEnablePullLoadMoreDataStatus(false);
				editing = false;
			}
		}
		// Only entering edit mode restyles the delete icon and text; leaving does not change them
		// here.
		if(editing){
			deleteImage.setBackgroundResource(R.drawable.laji);
			deleteText.setTextColor(getResources().getColor(R.color.tab_normal));
		}
	}
	public void removeClick(View v){
		// Opens the confirm screen for result with request code 1, which onActivityResult checks.
		startActivityForResult(new Intent(this, AlertDialog.class).
				putExtra("titleIsCancel", true).putExtra("msg", "你确定要删除所选收藏?")
				.putExtra("cancel", true), 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request code 1 goes on. The dialog is shown before the fragment call
		// and cannot be closed by touching outside. The news page uses cancelSelectedCollections,
		// not cancelCollection.
		if (resultCode == RESULT_OK && requestCode == 1) {
			progressDialog.setMessage("正在删除中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			if(viewPager.getCurrentItem()==0){
				productFragment.cancelCollection();
			}else if(viewPager.getCurrentItem()==1){
				publisherFragment.cancelCollection();
			}else if(viewPager.getCurrentItem()==2){
				newsFragment.cancelSelectedCollections();
			}
		}
	}
	public void finishWithResult(Intent intent){
		// The result is set before finish so the caller receives RESULT_OK with this intent.
		setResult(RESULT_OK, intent);
		finish();
	}
	public void setBottomBarVisible(boolean visible) {
		if (visible) {
			bottomView.setVisibility(View.VISIBLE);
			// clearAnimation stops any slide still running before the new one starts, so quick
			// toggles do not stack animations.
			bottomView.clearAnimation();
			bottomView.startAnimation(slideInAnimation);
		} else {
			// Unchecking select-all fires the listener set in initViews before the bar is hidden.
			selectAllCheckBox.setChecked(false);
			bottomView.setVisibility(View.GONE);
			bottomView.clearAnimation();
			bottomView.startAnimation(slideOutAnimation);
		}
	}
	public void initAnimations() {
		// Slides in from one own-height below its place (Y 1 to 0) and out from its place to one
		// own-height below (Y 0 to 1), 500 ms each.
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
				0);
		slideInAnimation.setDuration(500);
		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1);
		slideOutAnimation.setDuration(500);
	}
	class AttentionPagerAdapter extends FragmentPagerAdapter {
		public AttentionPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int val) {
			// Returns the shared fragments list entry, so pages are the same instances the
			// activity holds in its fields.
			return fragments.get(val);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
