package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fills MoreCommentActivity's rating summary and per-star counts.
 */
class CommentSummaryResponseHandler extends JsonHttpResponseHandler
{
  final MoreCommentActivity activity;

  CommentSummaryResponseHandler(MoreCommentActivity paramMoreCommentActivity)
  {
    this.activity = paramMoreCommentActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
    // Only one indicator is cleared. The dialog is dismissed if it is showing; otherwise the
    // loading view goes to status 1.
    if (this.activity.progressDialog.isShowing())
      this.activity.progressDialog.dismiss();
    else
      this.activity.loadingView.setLoadingStatus(1);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
    // Replies that arrive while isRefreshing is false, such as after the report dialog was
    // cancelled, are dropped whole.
    if (this.activity.isRefreshing)
    {
      this.activity.hasCommented = paramJSONObject.optString("hasComment");
      // Open the comment page for a logged-in user who has not commented on another publisher yet
      if ((!this.activity.hasCommented.equals("1")) && (this.activity.loginRequested) && (!SharedPrefs.getString(this.activity, "publisherId", "").equals(this.activity.publisherId)) && (SharedPrefs.getString(this.activity, "isLogin", "").equals("1")))
      {
        Intent localIntent = new Intent(this.activity, UserCommentActivity.class);
        localIntent.putExtra("publisherId", this.activity.publisherId);
        this.activity.startActivity(localIntent);
      }
      // loginRequested is cleared on every handled reply, so the comment page opens at most once
      // per request.
      this.activity.loginRequested = false;
      this.activity.sumText.setText(paramJSONObject.optString("avgLevel"));
      // Only an empty value skips the rating update. Any other text goes straight to
      // Float.parseFloat.
      if (!paramJSONObject.optString("avgLevel").equals(""))
        this.activity.sumRating.setRating(Float.parseFloat(paramJSONObject.optString("avgLevel")));
      this.activity.serveText.setText(paramJSONObject.optString("avgServiceLevel"));
      if (!paramJSONObject.optString("avgServiceLevel").equals(""))
        this.activity.serveRating.setRating(Float.parseFloat(paramJSONObject.optString("avgServiceLevel")));
      this.activity.attitudeText.setText(paramJSONObject.optString("avgResponseLevel"));
      if (!paramJSONObject.optString("avgResponseLevel").equals(""))
        this.activity.attitudeRating.setRating(Float.parseFloat(paramJSONObject.optString("avgResponseLevel")));
      this.activity.realText.setText(paramJSONObject.optString("avgRealLevel"));
      if (!paramJSONObject.optString("avgRealLevel").equals(""))
        this.activity.realRating.setRating(Float.parseFloat(paramJSONObject.optString("avgRealLevel")));
      // Indexes i and i+6 get the same label and must stay paired. For example,
      // levelOneCommentCount "3" gives "1星(3)" at both 1 and 7.
      this.activity.ratingTextViews[0].setText("全部(" + paramJSONObject.optString("totalCommentCount") + ")");
      this.activity.ratingTextViews[6].setText("全部(" + paramJSONObject.optString("totalCommentCount") + ")");
      this.activity.ratingTextViews[1].setText("1星(" + paramJSONObject.optString("levelOneCommentCount") + ")");
      this.activity.ratingTextViews[7].setText("1星(" + paramJSONObject.optString("levelOneCommentCount") + ")");
      // The key must match the reply exactly. A mismatch reads "" and shows "2星()".
      this.activity.ratingTextViews[2].setText("2星(" + paramJSONObject.optString("levelTowCommentCount") + ")");
      this.activity.ratingTextViews[8].setText("2星(" + paramJSONObject.optString("levelTowCommentCount") + ")");
      this.activity.ratingTextViews[3].setText("3星(" + paramJSONObject.optString("levelThreeCommentCount") + ")");
      this.activity.ratingTextViews[9].setText("3星(" + paramJSONObject.optString("levelThreeCommentCount") + ")");
      this.activity.ratingTextViews[4].setText("4星(" + paramJSONObject.optString("levelFourCommentCount") + ")");
      this.activity.ratingTextViews[10].setText("4星(" + paramJSONObject.optString("levelFourCommentCount") + ")");
      this.activity.ratingTextViews[5].setText("5星(" + paramJSONObject.optString("levelFiveCommentCount") + ")");
      this.activity.ratingTextViews[11].setText("5星(" + paramJSONObject.optString("levelFiveCommentCount") + ")");
      // Same pairing as the failure path: dismiss the dialog if it is showing, otherwise hide the
      // loading view.
      if (this.activity.progressDialog.isShowing())
        this.activity.progressDialog.dismiss();
      else
        this.activity.loadingView.hide();
    }
  }
}
