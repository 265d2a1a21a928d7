/*
 * Handles the server reply to a request that removes selected people from PersListFragment,
 * identified by their list positions. When the reply's result is "success", it drops those entries
 * from fragment.persons, clears their checked states in PersAdapter, refreshes the adapter and
 * updates the MyAttentionActivity delete controls. Any other reply, or a failure, only dismisses
 * the progress dialog and shows a toast.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.adapter.PersAdapter;
import com.bribetec.view.ui.activity.MyAttentionActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

// 取消收藏的回调
class CancelCollectHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final PersListFragment fragment;
	/**
	 * Positions into fragment.persons, captured when the request was sent; they must still point
	 * at the same entries when the reply arrives.
	 */
	final List selectedPositions;

	CancelCollectHandler(PersListFragment fragment,List positions) {
		super();
		this.fragment = fragment;
		selectedPositions = positions;
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, Throwable error,
			JSONObject ErrorResponse) {
		if (fragment.getActivity() != null) {
			((MyAttentionActivity) fragment.getActivity()).progressDialog.dismiss();
			Toast.makeText(fragment.getActivity(), "取消收藏失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int errorCode, Header[] headers, JSONObject response) {
		
		if (response.optString("result").equals("success")) {
			// Entries are gathered first and removed afterwards, because removing by index inside
			// the loop would shift later positions; for example, with positions 1 and 3 in a list
			// of 5, the second removal would hit the old item 4.
			List forDel = new ArrayList();
			// 获取需要删除的项，并取消其选中状态
			for (Integer position : (List<Integer>) selectedPositions) {
				int i = position;
				forDel.add(fragment.persons.get(i));
				PersAdapter.getCheckedStates().put(i, false);
			}
			fragment.persons.removeAll(forDel);
			fragment.adapter.updatePersons(fragment.persons);
			fragment.adapter
					.notifyDataSetChanged();
			// The list and adapter are updated even when the fragment is detached; only the
			// activity UI work is skipped.
			if (fragment.getActivity() == null) {
				return;
			}
			// 删除后列表为空时显示无数据页面
			if (fragment.persons.size() == 0) {
				// With nothing left, edit mode is left through the "cancel" tag and
				// toggleEditMode. Otherwise the remaining rows are all unchecked, so the delete
				// icon, the text colour and callLayout go back to their inactive state.
				fragment.loadingView.setLoadingStatus(2);
				((MyAttentionActivity) fragment
						.getActivity()).submitButton
						.setTag("cancel");
				((MyAttentionActivity) fragment
						.getActivity()).toggleEditMode();
			} else {
				((MyAttentionActivity) fragment
						.getActivity()).deleteImage
						.setBackgroundResource(R.drawable.laji);
				((MyAttentionActivity) fragment
						.getActivity()).deleteText
						.setTextColor(fragment
								.getResources().getColor(
										R.color.tab_normal));
				((MyAttentionActivity) fragment
						.getActivity()).callLayout
						.setClickable(false);
			}
			((MyAttentionActivity) fragment.getActivity()).progressDialog.dismiss();
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "取消收藏成功",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (fragment.getActivity() != null) {
				((MyAttentionActivity) fragment.getActivity()).progressDialog.dismiss();
				Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
