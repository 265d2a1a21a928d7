/*
 * Keeps a horizontal strip of title tabs in step with a ViewPager. setViewPager builds one
 * TextView per page and registers this strip as the pager's page listener; the strip forwards
 * every page event to an optional delegate. During a swipe, onPageScrolled records the page and
 * fraction, scrolls the strip so the moving tab stays centred, and triggers a redraw. onDraw then
 * slides the underline between the current tab and the next. Text size and colour are applied to
 * tabs when setViewPager builds them, while the underline reads the colour on every draw.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Scrollable row of the pager's page titles with a line under the current one. */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    ViewPager pager;
    int currentPosition;
    private float offset;
    private int textColor = 0xff666666, textSize = 30;
    private ViewPager.OnPageChangeListener delegate;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setWillNotDraw(false) makes the scroll view call onDraw, which the underline needs. Fill
        // viewport lets weighted tabs stretch when all titles fit.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any page listener set on the pager before. Callers get the events through
        // the strip's own setOnPageChangeListener instead.
        pager.setOnPageChangeListener(this);
        tabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new PagerSlidingTabStripClickListener(this, i));
            // WRAP_CONTENT with weight 1 lets tabs share leftover width when they fit, and lets
            // the strip scroll when they do not.
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerSlidingTabStripLayoutListener(this));
    }

    void scrollToTab(int position, int offset) {
        View tab = tabs.getChildAt(position);
        // Centres the tab, shifted by offset pixels. A tab at left 400, 100 wide, in a 300 px
        // strip with offset 0 gives scrollTo(300).
        if (tab != null) scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentPosition);
        if (tab == null) return;
        View next = tabs.getChildAt(currentPosition + 1);
        float left = tab.getLeft(), right = tab.getRight();
        if (next != null) {
            // The underline interpolates both edges. At offset 0.5, between a tab at 0–100 and one
            // at 100–250, it spans 50–175.
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        paint.setColor(textColor);
        canvas.drawRect(left, getHeight() - 6, right, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        offset = positionOffset;
        View tab = tabs.getChildAt(position);
        // The scroll offset is the swipe fraction of the current tab's width, so the strip moves
        // along with the pager.
        if (tab != null) scrollToTab(position, (int) (positionOffset * tab.getWidth()));
        invalidate();
        if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) delegate.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position) {
        if (delegate != null) delegate.onPageSelected(position);
    }
}
