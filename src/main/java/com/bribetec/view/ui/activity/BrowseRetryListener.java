/*
 * Reloads MyBrowse's first page when the loading view's retry control is used, without changing
 * the refreshing flag.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class BrowseRetryListener implements LoadingView.OnRetryListener
{
  final MyBrowse activity;

  BrowseRetryListener(MyBrowse activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRetry()
  {
    this.activity.loadData();
  }
}
