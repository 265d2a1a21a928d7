/*
 * Keeps ImagePagerActivity's page indicator text in step with the pager; only page selection is
 * handled.
 */
package com.bribetec.view.ui.activity;

import android.support.v4.view.ViewPager;

import com.bribetec.view.R;

class ImagePagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePagerPageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Page indices start at zero, so selecting index 2 of 5 pages formats the indicator with 3
        // and 5.
        CharSequence text = activity.getString(R.string.viewpager_indicator, arg0 + 1, activity.pager.getAdapter().getCount());
        activity.indicatorText.setText(text);
    }

}
