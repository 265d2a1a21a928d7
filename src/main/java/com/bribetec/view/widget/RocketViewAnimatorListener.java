/*
 * Reacts to the end of the rocket's animation by showing the base view again with its show
 * animation. Unless the cancelled flag is set, it also notifies the launch listener.
 */
package com.bribetec.view.widget;

import android.animation.Animator;
import android.view.View;

class RocketViewAnimatorListener implements Animator.AnimatorListener{

    final RocketView rocket;

    RocketViewAnimatorListener(RocketView rocket)
    {
        this.rocket = rocket;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        rocket.baseView.startAnimation(rocket.showAnimation);
        rocket.baseView.setVisibility(View.VISIBLE);
        if (!(rocket.cancelled)) rocket.launchListener.onLaunchFinished();
        // Clearing the flag here means a cancellation suppresses only the one notification that
        // follows it.
        rocket.cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
