/*
 * Turns a pull-down on MyBrowse's PullToRefreshView into a reload one second later, by posting
 * BrowseRefreshTask on the activity's handler.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.PullToRefreshView;

class BrowseRefreshListener implements PullToRefreshView.OnHeaderRefreshListener
{
  final MyBrowse activity;

  BrowseRefreshListener(MyBrowse activity)
  {
    this.activity = activity;
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view)
  {
    this.activity.handler.postDelayed(new BrowseRefreshTask(this), 1000L);
  }
}
