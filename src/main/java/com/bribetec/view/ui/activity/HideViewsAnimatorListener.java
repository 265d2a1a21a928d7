package com.bribetec.view.ui.activity;

import android.animation.Animator;

/**
 * Sets the sort layout, menu background and full backdrop to INVISIBLE (4). Only onAnimationEnd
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
		activity.sortLayout.setVisibility(4);
		activity.sortMenuBg.setVisibility(4);
		activity.viewBgFull.setVisibility(4);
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
