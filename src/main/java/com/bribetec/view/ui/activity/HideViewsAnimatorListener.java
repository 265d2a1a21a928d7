/*
 * Reacts only to the end of an animation on ProductSortListActivity, hiding its sort views and
 * resetting the animating flag it shares with ShowViewsAnimatorListener; the start, repeat and
 * cancel callbacks are empty.
 */
package com.bribetec.view.ui.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Sets the sort layout, menu background and full backdrop to INVISIBLE. Only onAnimationEnd
 * clears animating.
 */
class HideViewsAnimatorListener
	implements android.animation.Animator.AnimatorListener
{

	final ProductSortListActivity activity;

	@Override
	public void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// INVISIBLE keeps the views' layout space, unlike GONE.
		activity.sortLayout.setVisibility(View.INVISIBLE);
		activity.sortMenuBg.setVisibility(View.INVISIBLE);
		activity.viewBgFull.setVisibility(View.INVISIBLE);
		activity.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
	}

	HideViewsAnimatorListener(ProductSortListActivity productsortlistactivity)
	{
		activity = productsortlistactivity;
	}
}
