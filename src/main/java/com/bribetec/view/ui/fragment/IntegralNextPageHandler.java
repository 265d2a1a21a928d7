/*
 * Handles the reply to IntegralListFragment.loadMore by appending one Integral per "h" entry to
 * the fragment's list and refreshing the adapter. A failed request, a malformed reply or an empty
 * page steps currentPage back by one, so the next load-more asks for the same page again. Every
 * path ends the load-more footer and clears loadingMore.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Integral;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IntegralNextPageHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final IntegralListFragment fragment;

	@Override
	public void onFailure(
		int statusCode,
		Header[] headers,
		Throwable throwable,
		JSONObject errorResponse )
	{
		super.onFailure( statusCode,
			headers,
			throwable,
			errorResponse );
		if ( fragment.getActivity() != null )
        {
        	Toast.makeText( fragment.getActivity(), R.string.connect_server_fail, Toast.LENGTH_SHORT ).show();
        }
		fragment.listView.stopLoadMore();
		fragment.loadingMore = false;
		// E.g. a failed request for page 3 leaves currentPage at 2.
		fragment.currentPage--;
	}

	@Override
	public void onSuccess(
		int statusCode,
		Header[] headers,
		JSONObject response )
	{
		try
		{
			JSONArray array = response.getJSONArray( "h" );
			if ( array.length() > 0 )
			{
			for ( int i = 0 ; i < array.length() ; i++ )
			{
				JSONObject itemArray = array.getJSONObject( i );
				Integral integral = new Integral();
				integral.setName( itemArray.optString( "n" ) );
				integral.setDate( itemArray.optString( "d" ) );
				integral.setNumber( itemArray.optString( "f" ) );
				fragment.integrals.add( integral );
			}
			// The whole list, old rows plus the new page, goes to the adapter.
			fragment.adapter.setItems( fragment.integrals );
			}
			else
			{
	        	// Undoes the increment made in IntegralLoadMoreRunnable, because this page had no
	        	// rows.
	        	fragment.currentPage -- ;
	        	if ( fragment.getActivity() != null )
	            	Toast.makeText( fragment.getActivity(), "没有更多数据", Toast.LENGTH_SHORT ).show();
	            	// Runs even when the activity is gone; only the toast above depends on the
	            	// null check.
	            	fragment.listView.showNoMoreData();
			}
			fragment.listView.stopLoadMore();
			fragment.loadingMore = false;
		}
		catch ( JSONException e )
		{
			if ( fragment.getActivity() != null )
				Toast.makeText( fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT ).show();
			fragment.listView.stopLoadMore();
			fragment.loadingMore = false;
			fragment.currentPage--;
			e.printStackTrace();
		}
	}
	
	IntegralNextPageHandler( IntegralListFragment integralListFragment )
	{
		super();
		fragment = integralListFragment;
	}
}
