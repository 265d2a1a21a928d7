/*
 * Runs once, after the strip's first global layout. It reads the pager's current page into the
 * strip and scrolls the strip to that tab with zero offset.
 */
package com.bribetec.view.widget;

import android.view.ViewTreeObserver;

class PagerSlidingTabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final PagerSlidingTabStrip strip;

    PagerSlidingTabStripLayoutListener(PagerSlidingTabStrip strip)
    {
        this.strip = strip;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {

        // Unregistered first so that later layout passes do not repeat the scroll.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.scrollToTab(strip.currentPosition, 0);
    }
}
