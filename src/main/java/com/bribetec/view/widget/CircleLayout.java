/*
 * Places every child on one circle around the view's centre, spaced by equal angles and starting
 * at the top. Each child is measured at its own natural size, and the radius shrinks so the
 * largest child stays inside the view.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out evenly on a circle, the first one at the top. */
public class CircleLayout extends ViewGroup {
    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED specs let each child report its natural size, whatever this layout's own
        // bounds are.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount(), cx = (r - l) / 2, cy = (b - t) / 2, big = 0;
        for (int i = 0; i < n; i++) big = Math.max(big, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        // Pulling the radius in by half the biggest child keeps children inside the view. With cx
        // = cy = 150 and a 60 px child, the radius is 120.
        int radius = Math.min(cx, cy) - big / 2;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            // The angle starts at -π/2, which is the top, and grows clockwise in screen
            // coordinates. Four children sit at the top, right, bottom and left.
            double a = 2 * Math.PI * i / n - Math.PI / 2;
            int x = cx + (int) (radius * Math.cos(a)) - c.getMeasuredWidth() / 2;
            int y = cy + (int) (radius * Math.sin(a)) - c.getMeasuredHeight() / 2;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }
}
