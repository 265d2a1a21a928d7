/*
 * Bound to one row's layout and position. On click, it reports the row, its position and the
 * adapter's item at that position to the list's item click listener, if one is set.
 */
package com.bribetec.view.widget;

import android.view.View;
import android.widget.LinearLayout;

class MyListViewItemClickListener implements View.OnClickListener{
    final MyListView list;
    final LinearLayout layout;
    final int position;

    MyListViewItemClickListener(MyListView list,LinearLayout layout,int position)
    {
        this.list = list;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(list.itemClickListener!=null){
            list.itemClickListener.onItemClick(list,layout,position,list.adapter.getItem(position));
        }
    }
}
