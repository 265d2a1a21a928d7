/*
 * Clears isRefreshing when the dialog it is attached to is cancelled, so
 * CommentSummaryResponseHandler ignores a reply that arrives afterwards.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

class ReportDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final MoreCommentActivity activity;

  ReportDialogCancelListener(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.isRefreshing = false;
  }
}
