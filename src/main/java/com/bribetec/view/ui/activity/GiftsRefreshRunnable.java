/*
 * Sends message 1 to the activity's handler, which sets isRefreshing and reloads the gift list.
 */
package com.bribetec.view.ui.activity;

class GiftsRefreshRunnable implements Runnable
{
  final MoreGiftsActivity activity;

  GiftsRefreshRunnable(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.handler.sendEmptyMessage(1);
  }
}
