package com.bribetec.view.ui.activity;

import android.animation.Animator;

/**
 * Makes the menu background and full backdrop VISIBLE (0) and clears animating at animation end.
 * sortLayout is left as it is.
 */
class ShowViewsAnimatorListener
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
		activity.sortMenuBg.setVisibility(0);
		activity.viewBgFull.setVisibility(0);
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

	ShowViewsAnimatorListener(ProductSortListActivity productsortlistactivity)
	{
		activity = productsortlistactivity;
	}
}
