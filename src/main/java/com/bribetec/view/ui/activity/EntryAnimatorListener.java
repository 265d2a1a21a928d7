package com.bribetec.view.ui.activity;

import android.animation.Animator;

/**
 * Once the location icon has landed, the category circle plays its entry animation.
 */
class EntryAnimatorListener implements Animator.AnimatorListener {
	final NearlyActivity activity;

	EntryAnimatorListener(NearlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		activity.circleLayout.startAnimation(activity.entryAnimation);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
