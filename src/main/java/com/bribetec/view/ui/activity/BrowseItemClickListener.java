/*
 * Opens ProductDetailActivity for a tapped row of MyBrowse's list, passing that row's id as
 * "productId".
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.Browse;

class BrowseItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyBrowse activity;

  BrowseItemClickListener(MyBrowse activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes activity.browses directly, so that list must hold the same items in the
    // same order as the adapter.
    Intent intent = new Intent(this.activity, ProductDetailActivity.class).putExtra("productId", this.activity.browses.get(position).getId());
    this.activity.startActivity(intent);
  }
}
