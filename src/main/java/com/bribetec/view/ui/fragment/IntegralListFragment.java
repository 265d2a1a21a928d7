/*
 * Shows a paged list of Integral records for the "type" argument, with pull-to-refresh and
 * load-more. setUpListView wires IntegralListRefreshListener and IntegralRetryClickListener.
 * onResume calls loadData, which requests page 1 and passes the reply to IntegralFirstPageHandler.
 * Later pages come from loadMore, whose reply IntegralNextPageHandler appends to integrals. The
 * refreshing and loadingMore flags and currentPage are package-visible state that those classes
 * set and clear around each request.
 */
package com.bribetec.view.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.NetworkUtils;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.adapter.IntegralAdapter;
import com.bribetec.view.models.Integral;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralListFragment extends Fragment {
	 private String userId;
    XListView listView;
    IntegralAdapter adapter;
    /**
     * Owned here but filled by the two handlers: the first-page handler replaces its contents, the
     * next-page handler appends, and both pass it to the adapter.
     */
    List<Integral> integrals = new ArrayList<Integral>();
    Handler handler;
    private String baseUrl;
    private String alternateUrl;//备用服务器地址
    private String listType;
    LoadingView loadingView;
    /**
     * Number of the last page requested; loadMore and IntegralNextPageHandler lower it again when
     * a page fails or comes back empty.
     */
    int currentPage = 1;
    /**
     * Set by IntegralRefreshRunnable before loadData; IntegralFirstPageHandler clears it on each
     * reply.
     */
    boolean refreshing = false;
    boolean loadingMore = false;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	 MyApplication.fromContext(getActivity()).getAppComponent().inject(IntegralListFragment.this);
        View view = inflater.inflate(R.layout.fragment_item, null);
        handler = new Handler();
        baseUrl = ServerUrls.apiBaseUrl;
        alternateUrl= ServerUrls.backupApiBaseUrl;
        // Requires arguments with a "type" entry; its value is sent as the "status" parameter.
        listType = getArguments().getString("type");
        userId=SharedPrefs.getString(getActivity(),"userId","");
        loadingView = (LoadingView)view.findViewById(R.id.loadingview);
        listView = (XListView) view.findViewById(R.id.xlistview);
        setUpListView();
        return view;
    }
    
    private void setUpListView(){
        adapter = new IntegralAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new IntegralListRefreshListener(this ));
        loadingView.setRetryClickListener(new IntegralRetryClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume requests page 1 again, and resets currentPage, each time the
        // fragment returns to the foreground.
        loadData();
    }

    final void loadData(){
    	// Outside a refresh the loading view gets status 0 before the check and status 1 when
    	// offline; during a refresh the rows stay and only the refresh gesture ends.
    	if(!refreshing)
		{
			loadingView.setLoadingStatus( 0 );
	        if ( getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity()) )
	        {
	        	loadingView.setLoadingStatus( 1 );
	        	Toast.makeText( getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT ).show();
	    
	        	return;
	        }
		}
		else
		{
			if ( getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity()) )
	        {
				Toast.makeText( getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT ).show();
				listView.stopRefresh();
	        	return;
	        }
		}

    	// Set only after the network check, so an offline attempt keeps the old page number.
    	currentPage = 1;
    	com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String url = baseUrl+"IntegralMall/GetIntegralDetail";
		params.put("status",listType);
		params.put("curPage",currentPage);
		params.put("userId",userId);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.get( url, params, new IntegralFirstPageHandler(this ) );
    }
    
   /**
    * Relies on IntegralLoadMoreRunnable having set loadingMore and raised currentPage; when
    * offline it reverses both, e.g. 3 back to 2.
    */
   final void loadMore(){
    	if ( getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity()) )
        {
    		listView.stopLoadMore();
    		loadingMore = false;
    		currentPage--;
        	Toast.makeText( getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT ).show();
        	return;
        }
    	com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String url = baseUrl+"IntegralMall/GetIntegralDetail";
		params.put("status",listType);
		params.put("curPage",currentPage);
		params.put("userId",userId);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		// IntegralNextPageHandler resets loadingMore on every outcome; until then further
		// load-more gestures are ignored.
		client.get( url, params, new IntegralNextPageHandler(this ) );
    }
}
