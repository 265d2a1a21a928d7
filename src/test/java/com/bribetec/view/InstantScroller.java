package com.bribetec.view;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: the looper's clock stands still while Robolectric idles it, so a timed scroll (a Gallery's auto-advance) would
 * re-post itself forever; here every scroll ends at once, as it would once its time had passed on a device.
 */
@Implements(Scroller.class)
public class InstantScroller {
    @RealObject Scroller real;

    @Implementation
    protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
        reflector(ScrollerReflector.class, real).startScroll(startX, startY, dx, dy, 0);
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        void startScroll(int startX, int startY, int dx, int dy, int duration);
    }
}
