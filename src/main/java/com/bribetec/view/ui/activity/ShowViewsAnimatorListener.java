package com.bribetec.view.ui.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the menu background and full backdrop VISIBLE and clears animating at animation end.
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
		activity.sortMenuBg.setVisibility(View.VISIBLE);
		activity.viewBgFull.setVisibility(View.VISIBLE);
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
