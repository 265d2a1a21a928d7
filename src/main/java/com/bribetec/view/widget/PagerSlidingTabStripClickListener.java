/*
 * Tap handler for one tab of a PagerSlidingTabStrip; it switches the strip's pager to that tab's
 * fixed position with smooth scrolling.
 */
package com.bribetec.view.widget;

import android.view.View;

class PagerSlidingTabStripClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    PagerSlidingTabStripClickListener(PagerSlidingTabStrip strip,int position)
    {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        strip.pager.setCurrentItem(position,true);
    }
}
