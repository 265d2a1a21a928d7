/*
 * Handles the first-page reply for PersListFragment's people list. A non-empty JSON array replaces
 * fragment.persons, hides the loading view or closes the refresh header, and picks the footer from
 * the page size. An empty array shows status 2 and empties the list. Failures show status 1, and
 * object replies or parse errors show status 2 or close the header, each with a toast. Every path
 * clears isRefreshing, which decides whether the loading view or the refresh header is updated.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Pers;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载列表的请求回调
class PersListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final PersListFragment fragment;

	PersListHandler(PersListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorCode, Header[] headers, Throwable error,
			JSONObject response) {
		super.onFailure(errorCode, headers, error, response);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
		// A failed pull-to-refresh keeps the current rows and only closes the header; a failed
		// initial load shows status 1.
		if (!fragment.isRefreshing) {
			fragment.loadingView.setLoadingStatus(1);
		} else {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.isRefreshing = false;
	}

	/**
	 * Shows the empty-data status 2 and ends any pull-to-refresh.
	 */
	@Override
	public void onSuccess(int errorCode, Header[] headers, JSONObject response) {
		super.onSuccess(errorCode, headers, response);
		fragment.loadingView.setLoadingStatus(2);
		if (fragment.isRefreshing) {
			fragment.refreshView.onHeaderRefreshComplete();
		}
		fragment.isRefreshing = false;
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.data_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int code, Header[] headers, JSONArray arg2) {
		super.onSuccess(code, headers, arg2);
		try {
			if (arg2.length() > 0) {
				// The first page replaces the whole list; later pages are appended by
				// PersMoreHandler.
				fragment.persons.clear();
				for (int i = 0; i < arg2.length(); i++) {
					JSONObject obj = arg2.getJSONObject(i);
					Pers person = new Pers();
					person.setId(obj.optString("id"));
					// optString tolerates missing fields, so only getJSONObject can throw inside
					// this loop. The i field is joined to backupApiBaseUrl to form the image
					// address.
					person.setImage(ServerUrls.backupApiBaseUrl + obj.optString("i"));
					person.setName(obj.optString("n"));
					person.setContent(obj.optString("d"));
					person.setVip(obj.optString("v"));
					person.setOnline(obj.optString("o"));
					person.setDate(obj.optString("cd"));
					fragment.persons.add(person);
				}
				fragment.adapter.setPersons(fragment.persons);
				if (!fragment.isRefreshing) {
					fragment.loadingView.hide();
				} else {
					fragment.refreshView.onHeaderRefreshComplete();
				}
				fragment.isRefreshing = false;
				// A page shorter than 10 rows is treated as the last one: 7 rows set the NOMOR
				// footer, while 10 rows set LOADING so the next scroll asks for page 2.
				if (arg2.length() < 10) {
					fragment.listView
							.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
				} else {
					fragment.listView
							.setFootviewType(AutoLoadListView.FootViewType.LOADING);
				}
			} else {
				fragment.loadingView.setLoadingStatus(2);
				if (fragment.isRefreshing) {
					fragment.refreshView.onHeaderRefreshComplete();
				}
				fragment.isRefreshing = false;
				// 没有数据时需要清空list
				fragment.persons.clear();
				fragment.adapter.setPersons(fragment.persons);
			}
		} catch (JSONException e) {
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.data_error,
						Toast.LENGTH_SHORT).show();
			}
			if (!fragment.isRefreshing) {
				fragment.loadingView.setLoadingStatus(2);
			} else {
				fragment.refreshView.onHeaderRefreshComplete();
			}
			fragment.isRefreshing = false;
		}
	}
}
