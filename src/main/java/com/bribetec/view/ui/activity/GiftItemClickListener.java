package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GiftItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MoreGiftsActivity activity;

  GiftItemClickListener(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, GiftsDetailActivity.class);
    // The click position goes straight to adapter.getBody, so list and adapter positions must
    // match. The id goes out as "bodyId".
    intent.putExtra("bodyId", this.activity.adapter.getBody(position).getId());
    this.activity.startActivity(intent);
  }
}
