/*
 * Appends the next page of people to PersListFragment. It pairs with LoadMessageHandler, which
 * sets isLoadingMore and increments curPage before the request. Every reply path here clears
 * isLoadingMore, and failures, object replies, parse errors and empty pages decrement curPage so
 * the next attempt asks for the same page again. The footer becomes RETRY on errors, NOMOR on an
 * empty page and LOADING after rows are added.
 */
package com.bribetec.view.ui.fragment;

import com.bribetec.view.models.Pers;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载更多的回调
class PersMoreHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PersListFragment fragment;

	PersMoreHandler(PersListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, Throwable t,
			JSONObject errorResponse) {
		super.onFailure(errorCode, headers, t, errorResponse);
		if (fragment.getActivity() != null) {
			// The footer is only touched while the fragment is attached, but the flag and the page
			// counter are restored regardless so paging can resume.
			fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
		}
		fragment.isLoadingMore = false;
		fragment.curPage--;
	}

	@Override
	public void onSuccess(int errorCode, Header[] headers,
			JSONObject errorResponse) {
		super.onSuccess(errorCode, headers, errorResponse);
		if (fragment.getActivity() != null) {
			fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
		}
		fragment.isLoadingMore = false;
		fragment.curPage--;
	}

	@Override
	public void onSuccess(int code, Header[] headers, JSONArray arg2) {
		super.onSuccess(code, headers, arg2);
		try {
			if (arg2.length() > 0) {
				for (int i = 0; i < arg2.length(); i++) {
					JSONObject obj = arg2.getJSONObject(i);
					Pers person = new Pers();
					person.setId(obj.optString("id"));
					// Rows are parsed as on the first page, appended to the existing persons, and
					// the whole list is handed back to the adapter.
					person.setImage(ServerUrls.backupApiBaseUrl + obj.optString("i"));
					person.setName(obj.optString("n"));
					person.setContent(obj.optString("d"));
					person.setVip(obj.optString("v"));
					person.setOnline(obj.optString("o"));
					person.setDate(obj.optString("cd"));
					fragment.persons.add(person);
				}
				fragment.adapter.setPersons(fragment.persons);
				// Any non-empty page keeps the LOADING footer, so the end is only detected by a
				// later empty page, unlike the fewer-than-10 check on the first page.
				fragment.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
			} else {
				fragment.curPage--;
				if (fragment.getActivity() != null) {
					fragment.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
				}
			}
			// Cleared when parsing completes. A JSONException clears it in the catch block.
			fragment.isLoadingMore = false;
		} catch (JSONException e) {
			if (fragment.getActivity() != null) {
				fragment.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
			}
			fragment.isLoadingMore = false;
			fragment.curPage--;
		}
	}
}
