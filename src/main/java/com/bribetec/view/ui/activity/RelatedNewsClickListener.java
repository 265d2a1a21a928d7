/*
 * Click handler for related-news rows. It opens another NewsDetailActivity on top of the current
 * one, passing the tapped item's id as newsId and using the list position as the newsAdapter
 * index.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RelatedNewsClickListener implements AdapterView.OnItemClickListener {
    final NewsDetailActivity activity;

    RelatedNewsClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("newsId", activity.newsAdapter.getInformation(position).getId());
        activity.startActivity(intent);
    }
}
