/*
 * On retry from PublisherActivity's loading view, sets status 0 and requests the publisher info
 * again; that reply's handler sets status 1 if it fails too.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class PublisherRetryListener
	implements LoadingView.OnRetryListener
{

	final PublisherActivity activity;

	@Override
	public void onRetry()
	{
		activity.loadingView.setLoadingStatus(0);
		activity.loadPublisherInfo();
	}

	PublisherRetryListener(PublisherActivity publisheractivity)
	{
		activity = publisheractivity;
	}
}
