/*
 * Closes the report popup on any touch while it is showing and drops the reference; returning
 * false lets the touched view handle the event as usual.
 */
package com.bribetec.view.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener
{
  final MoreCommentActivity activity;

  DismissPopupTouchListener(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if ((this.activity.reportPopup != null) && (this.activity.reportPopup.isShowing()))
    {
      this.activity.reportPopup.dismiss();
      this.activity.reportPopup = null;
    }
    return false;
  }
}
