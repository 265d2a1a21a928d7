/*
 * Reloads the gift list from the loading view's retry by calling refreshGoods directly, without
 * setting isRefreshing.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class GiftsRetryListener implements LoadingView.OnRetryListener
{
  final MoreGiftsActivity activity;

  GiftsRetryListener(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRetry()
  {
    this.activity.refreshGoods();
  }
}
