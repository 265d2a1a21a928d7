package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GiftItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MoreGiftsActivity activity;

  GiftItemClickListener(MoreGiftsActivity paramMoreGiftsActivity)
  {
    this.activity = paramMoreGiftsActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(this.activity, GiftsDetailActivity.class);
    // The click position goes straight to adapter.getBody, so list and adapter positions must
    // match. The id goes out as "bodyId".
    localIntent.putExtra("bodyId", this.activity.adapter.getBody(paramInt).getId());
    this.activity.startActivity(localIntent);
  }
}
