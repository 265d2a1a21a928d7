/*
 * On retry, puts the loading view back into status 0 before requesting the comment statistics
 * again.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class CommentStatsRetryListener implements LoadingView.OnRetryListener
{
  final MoreCommentActivity activity;

  CommentStatsRetryListener(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRetry()
  {
    this.activity.loadingView.setLoadingStatus(0);
    this.activity.loadCommentStats();
  }
}
