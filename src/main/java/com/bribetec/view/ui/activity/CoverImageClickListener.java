package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows coverUrl, which the info handler builds from the "cover" key. It is read at click time as
 * a one-item list at index 0.
 */
class CoverImageClickListener
	implements android.view.View.OnClickListener
{

	final PublisherActivity activity;

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		ArrayList arraylist = new ArrayList();
		arraylist.add(activity.coverUrl);
		intent.putExtra("image_urls", arraylist);
		intent.putExtra("image_index", 0);
		activity.startActivity(intent);
	}

	CoverImageClickListener(PublisherActivity publisheractivity)
	{
		activity = publisheractivity;
	}
}
