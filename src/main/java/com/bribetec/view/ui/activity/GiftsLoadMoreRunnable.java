/*
 * Asks MoreGiftsActivity's handler for the next page by sending message 2, which
 * GiftsMessageHandler ignores while a load is running.
 */
package com.bribetec.view.ui.activity;

class GiftsLoadMoreRunnable implements Runnable
{
  final MoreGiftsActivity activity;

  GiftsLoadMoreRunnable(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.handler.sendEmptyMessage(2);
  }
}
