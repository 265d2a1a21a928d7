/*
 * Shows a paged list of Body items for the "type" argument, with pull-to-refresh and load-more.
 * onCreateView reads the stored user id and that argument, wires the list listeners and starts the
 * first load. Once the network check passes, loadData requests page 1 and hands the reply to
 * GoodFirstPageHandler. loadMore requests whatever currentPage the caller left and hands the reply
 * to LoadMoreHandler. The refreshing and loadingMore flags and currentPage are package-visible
 * state that the listener, runnable and handler classes read and change.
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
import com.bribetec.view.adapter.BodyAdapter;
import com.bribetec.view.models.Body;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodListFragment extends Fragment {
	 private String baseUrl;
	 private String statusType;
	XListView listView;
	BodyAdapter adapter;
	List<Body> goods = new ArrayList<Body>();
	 Handler handler;
	 private String userId;
	 LoadingView loadingView;
	 /**
	  * Page last requested; loadData resets it to 1, and GoodLoadMoreRunnable raises it by one
	  * before loadMore reads it.
	  */
	 int currentPage;
	    /**
	     * Set by GoodRefreshRunnable before it calls loadData; while true, an offline load ends
	     * the refresh gesture instead of switching the loading view.
	     */
	    boolean refreshing = false;
	    /**
	     * Keeps page requests from overlapping: GoodLoadMoreRunnable only starts loadMore while
	     * this is false.
	     */
	    boolean loadingMore = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	 MyApplication.fromContext(getActivity()).getAppComponent().inject(GoodListFragment.this);
        View view = inflater.inflate(R.layout.fragment_item, null);
        handler = new Handler();
        baseUrl = ServerUrls.apiBaseUrl;
        userId=SharedPrefs.getString(getActivity(),"userId","");
        // getArguments must be non-null and hold a "type" entry; the value is sent as the "statue"
        // query parameter.
        statusType = getArguments().getString("type");
        listView = (XListView) view.findViewById(R.id.xlistview);
        loadingView = (LoadingView)view.findViewById(R.id.loadingview);
        setUpListView();
        
        // The load starts on view creation only, so the fragment does not reload when it resumes
        // with its existing view.
        loadData();
        
        return view;
    }
    
    private void setUpListView(){
    	// The click listener reads fragment.adapter only when a row is tapped, so creating the
    	// adapter on the next line is still in time.
    	listView.setOnItemClickListener(new GoodItemClickListener(this) );
        adapter = new BodyAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new GoodListRefreshListener(this ));
        loadingView.setRetryClickListener(new GoodRetryClickListener(this));
    }
    
    final void loadData(){
		
		// A first load or retry drives the loading view, with status 1 when offline; a
		// pull-to-refresh keeps the current rows and only stops the refresh.
		if(!refreshing)
		{
			loadingView.setLoadingStatus( 0 );
	        if ( getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity()) )
	        {
	        	Toast.makeText( getActivity(), R.string.the_current_network, Toast.LENGTH_SHORT ).show();
        	loadingView.setLoadingStatus( 1 );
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

    	// Reset only after the network check passes, so an offline attempt leaves the page counter
    	// as it was.
    	currentPage = 1;
    	com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String url = baseUrl+"IntegralMall/GetMyGoodList";
		params.put("statue",statusType);
		params.put("curPage",currentPage);
		params.put("userId",userId);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.get( url, params, new GoodFirstPageHandler(this ) );
    }
    
   /**
    * Expects GoodLoadMoreRunnable to have set loadingMore and raised currentPage already; when
    * offline it undoes both, e.g. page 2 goes back to 1, so the next pull asks for page 2 again.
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
		String url = baseUrl+"IntegralMall/GetMyGoodList";
		params.put("statue",statusType);
		params.put("curPage",currentPage);
		params.put("userId",userId);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.get( url, params, new LoadMoreHandler(this ) );
    }
}
