/*
 * Runs gift-list loads on the activity's handler thread. Message 1 marks a pull-refresh and
 * reloads the list. Message 2 starts a next-page load only when none is running.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class GiftsMessageHandler extends Handler
{
  final MoreGiftsActivity activity;

  GiftsMessageHandler(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1:
      this.activity.isRefreshing = true;
      this.activity.refreshGoods();
      return;
    case 2:
      if (!this.activity.isLoadingMore)
      {
        this.activity.isLoadingMore = true;
        // The page is raised before the request and lowered again by GiftsLoadMoreResponseHandler
        // when a reply adds no items; page 3 becomes 4, and an empty reply takes it back to 3.
        this.activity.currentPage += 1;
        this.activity.loadMoreGoods();
      }
      return;
    default:
      return;
    }
  }
}
