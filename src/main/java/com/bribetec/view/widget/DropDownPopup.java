/*
 * Shows a list of DropDownItem entries in a focusable popup anchored below a view, and reports the
 * position of the tapped row to a listener. The ListView and its adapter are built once in the
 * constructor. The PopupWindow is created on the first call to show and reused after that.
 * setItems replaces the shared items list and tells the adapter its data changed. A click
 * dismisses the popup before the listener runs.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class DropDownPopup implements AdapterView.OnItemClickListener{

    private PopupWindow popup;
    private ListView listView;
    private BaseAdapter adapter = new DropDownAdapter(this);
    /**
     * Package-visible, and null until setItems is called; setItems stores the caller's list by
     * reference.
     */
    List<DropDownItem> items;
    private DropDownSelectionListener listener;

    public DropDownPopup(Context context) {
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        initListView();
    }

    public void setListener(DropDownSelectionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DropDownItem> items){
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    protected void initListView(){
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }

    public void show(View anchor) {
        // Does nothing while the popup is already on screen, so repeated taps on the anchor do not
        // reopen it.
        if (popup == null || !popup.isShowing()) {
            if (popup == null) {
                // Converts a fixed width of 160 dp to pixels for the anchor's screen; for example,
                // 320 px at a density of 2.0.
                int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, anchor.getResources().getDisplayMetrics()));
                popup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup.setTouchable(true);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
            }
            popup.showAsDropDown(anchor);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parentAdapterView, View view, int position, long l) {
        // popup is non-null here because rows can only be tapped after show has created and
        // displayed it.
        popup.dismiss();
        if (listener != null) listener.onItemSelected(position);

    }

    public interface DropDownSelectionListener{
        void onItemSelected(int position);
    }

    public static class DropDownItem {
        private final int id;
        private final Bitmap icon;
        private final String label;

        public DropDownItem(Bitmap icon, String label) {
            this.id = 0;
            this.icon = icon;
            this.label = label;
        }

        public String getLabel(){
            return label;
        }

    }
}
