/*
 * Opens ImagePagerActivity on a click, passing a one-item list with the activity's shareImageUrl
 * at index 0. The URL is read at click time, so it holds whatever the latest publisher reply
 * stored.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class HeadImageClickListener
	implements android.view.View.OnClickListener
{

	final PublisherActivity activity;

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		ArrayList arraylist = new ArrayList();
		arraylist.add(activity.shareImageUrl);
		intent.putExtra("image_urls", arraylist);
		intent.putExtra("image_index", 0);
		activity.startActivity(intent);
	}

	HeadImageClickListener(PublisherActivity publisheractivity)
	{
		activity = publisheractivity;
	}
}
