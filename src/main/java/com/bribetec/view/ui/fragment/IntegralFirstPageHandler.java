/*
 * Handles the reply to IntegralListFragment's first-page request. On success it writes the
 * top-level "i" value into the host activity's integralView. When the "h" array has entries, it
 * replaces the fragment's integrals with one Integral per entry and passes them to the adapter.
 * Each outcome ends whichever indicator started the request: the loading view for a first load or
 * retry, stopRefresh for a pull-to-refresh. Every path finishes by clearing fragment.refreshing.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Integral;
import com.bribetec.view.ui.activity.IntegralSubsidiaryActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IntegralFirstPageHandler extends com.loopj.android.http.JsonHttpResponseHandler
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
		// refreshing tells which indicator is active: without it the loading view takes status 1,
		// with it the refresh gesture is ended.
		if(!fragment.refreshing)
        {
        	fragment.loadingView.setLoadingStatus( 1 );
        }
        else
        {
        	fragment.listView.stopRefresh();
        }
		fragment.refreshing = false;
	}

	@Override
	public void onSuccess(
		int statusCode,
		Header[] headers,
		JSONObject response )
	{
		super.onSuccess( statusCode,
			headers,
			response );
		try
		{
			JSONArray array = response.getJSONArray( "h" );
			// The cast requires the fragment to be hosted by IntegralSubsidiaryActivity; any other
			// host throws ClassCastException.
			if(fragment.getActivity() !=null) 
			{
				((IntegralSubsidiaryActivity)fragment.getActivity()).integralView.setText(response.optString( "i" ));
			}
			// An empty array leaves the previous rows untouched and sets loading status 2 instead.
			if ( array.length() > 0 )
			{
				// The list is cleared only once a non-empty reply has arrived, so a failed or
				// empty refresh keeps the old rows.
				fragment.integrals.clear();
				for ( int i = 0 ; i < array.length() ; i++ )
				{
					JSONObject itemArray = array.getJSONObject( i );
					Integral integral = new Integral();
					// optString does not throw on a missing key, so an incomplete entry is still
					// listed.
					integral.setName( itemArray.optString( "n" ) );
					integral.setDate( itemArray.optString( "d" ) );
					integral.setNumber( itemArray.optString( "f" ) );
					fragment.integrals.add( integral );
				}
				fragment.adapter.setItems( fragment.integrals );
				if(!fragment.refreshing)
				{
					fragment.loadingView.hide();
				}
				else
				{
					fragment.listView.stopRefresh();
				}
			}
			else
			{
				fragment.loadingView.setLoadingStatus( 2 );
				if(fragment.refreshing)
				{
					fragment.listView.stopRefresh();
				}
			}
		}
		catch ( JSONException e )
		{
			// A missing or malformed "h" array lands here and is treated like a failed request.
			if(!fragment.refreshing)
	        {
	        	fragment.loadingView.setLoadingStatus( 1 );
	        }
			else
			{
				fragment.listView.stopRefresh();
			}
			if ( fragment.getActivity() != null )
			{
				Toast.makeText( fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT ).show();
			}
			e.printStackTrace();
		}
		fragment.refreshing = false;
	}
	
	IntegralFirstPageHandler( IntegralListFragment integralListFragment )
	{
		super();
		fragment = integralListFragment;
	}
}
