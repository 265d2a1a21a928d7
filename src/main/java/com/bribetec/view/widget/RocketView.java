package com.bribetec.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Back-to-top rocket: its first child is the base, its second the rocket image. launch() flies the
 * rocket up the view's height, then shows the base again and tells the launch listener.
 */
public class RocketView extends FrameLayout {
    public interface OnLaunchListener {
        void onLaunchFinished();
    }

    View baseView, rocketImage;
    final Animation showAnimation = new AlphaAnimation(0, 1);
    boolean cancelled;
    float flightDistance;
    OnLaunchListener launchListener;

    public RocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showAnimation.setDuration(300);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        baseView = getChildAt(0);
        rocketImage = getChildAt(1);
    }

    public void setOnLaunchListener(OnLaunchListener listener) {
        launchListener = listener;
    }

    public void launch() {
        flightDistance = getHeight();
        baseView.setVisibility(INVISIBLE);
        ObjectAnimator flight = ObjectAnimator.ofFloat(rocketImage, "translationY", 0, -flightDistance, 0);
        flight.setDuration(800);
        flight.addUpdateListener(new RocketViewUpdateListener(this));
        flight.addListener(new RocketViewAnimatorListener(this));
        flight.start();
    }
}
