/*
 * Handles the reply to cancelling collected news items. On a "success" result it drops the chosen
 * rows from the fragment's list, clears their check marks and refreshes the adapter; any other
 * reply only shows a toast. The host activity's progress dialog is dismissed whenever the fragment
 * is still attached. An empty list afterwards shows status 2 and leaves edit mode; otherwise the
 * delete controls return to their inactive look.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.adapter.NewsAdapter;
import com.bribetec.view.models.Information;
import com.bribetec.view.ui.activity.MyAttentionActivity;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * positions index informations as it was when the cancel was sent.
 */
class CancelCollectionResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final CollectedNewsFragment fragment;
	final List<Integer> positions;

	CancelCollectionResponseHandler(CollectedNewsFragment fragment, List<Integer> positions) {
		this.fragment = fragment;
		this.positions = positions;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		MyAttentionActivity activity = (MyAttentionActivity) fragment.getActivity();
		if (activity != null) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		MyAttentionActivity activity = (MyAttentionActivity) fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.progressDialog.dismiss();
		// Any result other than the literal "success", including a missing one, counts as failure
		// and leaves the list unchanged.
		if (!response.optString("result").equals("success")) {
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Removed together so that each removal does not shift the other positions.
		List<Information> removed = new ArrayList<>();
		// Example: positions [1, 3] in a five-row list. The items at 1 and 3 are gathered first
		// and then removed in one call, leaving three rows.
		for (int position : positions) {
			removed.add(fragment.informations.get(position));
			// The check map entries for these indexes are set to false rather than removed, so the
			// map still holds them after the rows are gone.
			NewsAdapter.getCheckedStates().put(position, false);
		}
		fragment.informations.removeAll(removed);
		fragment.newsAdapter.updateInformations(fragment.informations);
		if (fragment.informations.size() == 0) {
			fragment.loadingView.setLoadingStatus(2);
			activity.submitButton.setTag("cancel");
			activity.toggleEditMode();
		} else {
			// With rows left, the delete controls take the look used when nothing is checked, and
			// the delete row stops taking clicks.
			activity.deleteImage.setBackgroundResource(R.drawable.laji);
			activity.deleteText.setTextColor(fragment.getResources().getColor(R.color.tab_normal));
			activity.callLayout.setClickable(false);
		}
		Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
	}
}
