/*
 * Sends the current tab index as an empty message to tabHandler, which reloads that tab's comment
 * fragment.
 */
package com.bribetec.view.ui.activity;

class CommentSendRunnable implements Runnable
{
  final MoreCommentActivity activity;

  CommentSendRunnable(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.tabHandler.sendEmptyMessage(this.activity.currentTab);
  }
}
