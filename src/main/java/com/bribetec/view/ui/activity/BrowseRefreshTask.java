/*
 * Runs the delayed pull-refresh, setting refreshing first so the list reply finishes the pull
 * header instead of using the loading view.
 */
package com.bribetec.view.ui.activity;

class BrowseRefreshTask implements Runnable
{
  final BrowseRefreshListener owner;

  BrowseRefreshTask(BrowseRefreshListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.activity.refreshing = true;
    this.owner.activity.loadData();
  }
}
