/*
 * Handles the comment-summary reply for a publisher on MoreCommentActivity. A success is applied
 * only while isRefreshing is set. It records whether the user has commented and may open
 * UserCommentActivity after a login request. It then fills the four average ratings and the
 * per-star counts, and closes whichever progress display is up. Both callbacks choose between the
 * progress dialog and the loading view by checking whether the dialog is showing.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentSummaryResponseHandler extends JsonHttpResponseHandler
{
  final MoreCommentActivity activity;

  CommentSummaryResponseHandler(MoreCommentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    // With the dialog up, a failure only dismisses it and the page stays as it was; without one,
    // the loading view switches to status 1.
    if (this.activity.progressDialog.isShowing())
      this.activity.progressDialog.dismiss();
    else
      this.activity.loadingView.setLoadingStatus(1);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    // Replies that arrive while isRefreshing is false change nothing, not even the dialog or
    // loading view; ReportDialogCancelListener clears this flag when its dialog is cancelled.
    if (this.activity.isRefreshing)
    {
      // optString returns "" for a missing key, so hasCommented is never null and the equals check
      // below cannot throw.
      this.activity.hasCommented = response.optString("hasComment");
      // Open the comment page for a logged-in user who has not commented on another publisher yet
      if ((!this.activity.hasCommented.equals("1")) && (this.activity.loginRequested) && (!SharedPrefs.getString(this.activity, "publisherId", "").equals(this.activity.publisherId)) && (SharedPrefs.getString(this.activity, "isLogin", "").equals("1")))
      {
        Intent intent = new Intent(this.activity, UserCommentActivity.class);
        intent.putExtra("publisherId", this.activity.publisherId);
        this.activity.startActivity(intent);
      }
      // loginRequested is cleared after one check, so one login request opens the comment page at
      // most once.
      this.activity.loginRequested = false;
      // Each average is shown as text exactly as sent; its rating bar is set only for a non-empty
      // value, because Float.parseFloat("") throws NumberFormatException.
      this.activity.sumText.setText(response.optString("avgLevel"));
      if (!response.optString("avgLevel").equals(""))
        this.activity.sumRating.setRating(Float.parseFloat(response.optString("avgLevel")));
      this.activity.serveText.setText(response.optString("avgServiceLevel"));
      if (!response.optString("avgServiceLevel").equals(""))
        this.activity.serveRating.setRating(Float.parseFloat(response.optString("avgServiceLevel")));
      this.activity.attitudeText.setText(response.optString("avgResponseLevel"));
      if (!response.optString("avgResponseLevel").equals(""))
        this.activity.attitudeRating.setRating(Float.parseFloat(response.optString("avgResponseLevel")));
      this.activity.realText.setText(response.optString("avgRealLevel"));
      if (!response.optString("avgRealLevel").equals(""))
        this.activity.realRating.setRating(Float.parseFloat(response.optString("avgRealLevel")));
      // The labels form two sets of six, indices 0 to 5 and 6 to 11, each ordered as all then 1 to
      // 5 stars, and both sets get the same count; a totalCommentCount of 12 gives "全部(12)" at 0
      // and at 6.
      this.activity.ratingTextViews[0].setText("全部(" + response.optString("totalCommentCount") + ")");
      this.activity.ratingTextViews[6].setText("全部(" + response.optString("totalCommentCount") + ")");
      this.activity.ratingTextViews[1].setText("1星(" + response.optString("levelOneCommentCount") + ")");
      this.activity.ratingTextViews[7].setText("1星(" + response.optString("levelOneCommentCount") + ")");
      this.activity.ratingTextViews[2].setText("2星(" + response.optString("levelTowCommentCount") + ")");
      this.activity.ratingTextViews[8].setText("2星(" + response.optString("levelTowCommentCount") + ")");
      this.activity.ratingTextViews[3].setText("3星(" + response.optString("levelThreeCommentCount") + ")");
      this.activity.ratingTextViews[9].setText("3星(" + response.optString("levelThreeCommentCount") + ")");
      this.activity.ratingTextViews[4].setText("4星(" + response.optString("levelFourCommentCount") + ")");
      this.activity.ratingTextViews[10].setText("4星(" + response.optString("levelFourCommentCount") + ")");
      this.activity.ratingTextViews[5].setText("5星(" + response.optString("levelFiveCommentCount") + ")");
      this.activity.ratingTextViews[11].setText("5星(" + response.optString("levelFiveCommentCount") + ")");
      // Uses the same dialog-or-loading-view choice as onFailure.
      if (this.activity.progressDialog.isShowing())
        this.activity.progressDialog.dismiss();
      else
        this.activity.loadingView.hide();
    }
  }
}
