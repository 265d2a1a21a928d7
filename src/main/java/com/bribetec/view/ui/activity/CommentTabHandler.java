package com.bribetec.view.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message codes 0–5 are tab indexes matching the six comment fragments. Any other code is ignored.
 */
class CommentTabHandler extends Handler
{
  final MoreCommentActivity activity;

  CommentTabHandler(MoreCommentActivity paramMoreCommentActivity)
  {
    this.activity = paramMoreCommentActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 0:
      // needRefresh is set before refresh() so the fragment sees it during the refresh.
      this.activity.fragmentAll.needRefresh = true;
      this.activity.fragmentAll.refresh();
      return;
    case 1:
      this.activity.fragmentOne.needRefresh = true;
      this.activity.fragmentOne.refresh();
      return;
    case 2:
      this.activity.fragmentTwo.needRefresh = true;
      this.activity.fragmentTwo.refresh();
      return;
    case 3:
      this.activity.fragmentThree.needRefresh = true;
      this.activity.fragmentThree.refresh();
      return;
    case 4:
      this.activity.fragmentFour.needRefresh = true;
      this.activity.fragmentFour.refresh();
      return;
    case 5:
      this.activity.fragmentFive.needRefresh = true;
      this.activity.fragmentFive.refresh();
      return;
    default:
      return;
    }
  }
}
