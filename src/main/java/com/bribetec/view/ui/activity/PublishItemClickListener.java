/*
 * Opens PublishCompile for the tapped category of MyPublish. It passes the row's type, the action,
 * and the enablePublish flag that PublishListHandler stored; PublishCompile blocks saving when
 * that flag is "0".
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PublishItemClickListener implements AdapterView.OnItemClickListener {
    final MyPublish activity;

    PublishItemClickListener(MyPublish activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No productId: PublishCompile opens an empty form for a new product of this type.
        Intent intent = new Intent(activity, PublishCompile.class);
        intent.putExtra("typeId", activity.adapter.getType(position));
        intent.putExtra("action", activity.action);
        intent.putExtra("enablePublish", activity.enablePublish);
        activity.startActivity(intent);
    }
}
