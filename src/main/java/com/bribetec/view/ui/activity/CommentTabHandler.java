/*
 * Maps a tab index in msg.what to MoreCommentActivity's comment fragments, 0 to fragmentAll and 1
 * to 5 to fragmentOne through fragmentFive, and makes that fragment reload. CommentSendRunnable
 * sends the current tab here, and ReportSubmitClickListener uses the same numbering.
 */
package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

class CommentTabHandler extends Handler
{
  final MoreCommentActivity activity;

  CommentTabHandler(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
      // needRefresh is set before loadComments() so the fragment sees it during the refresh.
      this.activity.fragmentAll.needRefresh = true;
      this.activity.fragmentAll.loadComments();
      return;
    case 1:
      this.activity.fragmentOne.needRefresh = true;
      this.activity.fragmentOne.loadComments();
      return;
    case 2:
      this.activity.fragmentTwo.needRefresh = true;
      this.activity.fragmentTwo.loadComments();
      return;
    case 3:
      this.activity.fragmentThree.needRefresh = true;
      this.activity.fragmentThree.loadComments();
      return;
    case 4:
      this.activity.fragmentFour.needRefresh = true;
      this.activity.fragmentFour.loadComments();
      return;
    case 5:
      this.activity.fragmentFive.needRefresh = true;
      this.activity.fragmentFive.loadComments();
      return;
    // Any other value is dropped without effect, so a new tab needs its own case here.
    default:
      return;
    }
  }
}
