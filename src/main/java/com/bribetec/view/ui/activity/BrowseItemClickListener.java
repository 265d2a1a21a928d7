package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.Browse;

class BrowseItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyBrowse activity;

  BrowseItemClickListener(MyBrowse paramMyBrowse)
  {
    this.activity = paramMyBrowse;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The click position indexes browses directly, so list positions and browses must line up. The
    // id goes out as "productId".
    Intent localIntent = new Intent(this.activity, ProductDetailActivity.class).putExtra("productId", this.activity.browses.get(paramInt).getId());
    this.activity.startActivity(localIntent);
  }
}
