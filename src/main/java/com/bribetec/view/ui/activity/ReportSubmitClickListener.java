/*
 * Submits a comment report from MoreCommentActivity's popup. With at least one reason selected, it
 * closes the popup and passes the selected comment position and the first selected reason to the
 * current tab's fragment. With no reason selected it only shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.Toast;

class ReportSubmitClickListener
  implements View.OnClickListener
{
  final MoreCommentActivity activity;

  ReportSubmitClickListener(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (this.activity.reportAdapter.getSelectedItems().size() > 0)
    {
      // Like DismissPopupTouchListener, it nulls reportPopup after dismissing, so a later check
      // sees no popup.
      if ((this.activity.reportPopup != null) && (this.activity.reportPopup.isShowing()))
      {
        this.activity.reportPopup.dismiss();
        this.activity.reportPopup = null;
      }
      // Tabs 0 to 5 map to fragmentAll and fragmentOne through fragmentFive as in
      // CommentTabHandler; any other tab closes the popup but reports nothing.
      switch (this.activity.currentTab)
      {
      case 0:
        // Only the first selected reason is sent, even when several are selected.
        this.activity.fragmentAll.reportComment(this.activity.selectedCommentPosition, this.activity.reportAdapter.getSelectedItems().get(0));
        return;
      case 1:
        this.activity.fragmentOne.reportComment(this.activity.selectedCommentPosition, this.activity.reportAdapter.getSelectedItems().get(0));
        return;
      case 2:
        this.activity.fragmentTwo.reportComment(this.activity.selectedCommentPosition, this.activity.reportAdapter.getSelectedItems().get(0));
        return;
      case 3:
        this.activity.fragmentThree.reportComment(this.activity.selectedCommentPosition, this.activity.reportAdapter.getSelectedItems().get(0));
        return;
      case 4:
        this.activity.fragmentFour.reportComment(this.activity.selectedCommentPosition, this.activity.reportAdapter.getSelectedItems().get(0));
        return;
      case 5:
        this.activity.fragmentFive.reportComment(this.activity.selectedCommentPosition, this.activity.reportAdapter.getSelectedItems().get(0));
        return;
      default:
        return;
      }
    }
    // Reached only when no reason is selected, since every switch branch returns.
    Toast.makeText(this.activity, "请选择举报原因", Toast.LENGTH_SHORT).show();
  }
}
