/*
 * A themed dialog with no title bar that lists strings under a title. It passes the tapped
 * position, together with the dialog itself, to an ItemClickCallback. The title and items given to
 * the constructor are held until onCreate inflates the layout, finds the list and title views, and
 * passes them to showItems. showItems can be called again later to replace the content, but only
 * after onCreate has found the views.
 */
package com.bribetec.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.R;

public class ListDialog extends Dialog{
    private ListView listView;
    private String[] items;
    private TextView titleView;
    private String title;
    private Context context;
    /**
     * Package-visible so that ListDialogItemClickListener can call it.
     */
    ItemClickCallback callback;

    public ListDialog(Context context, String title, String[] items)  {
        super(context, R.style.MyDialogStyle);
        this.title = title;
        this.items = items;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_share_dialog);
        this.setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.dialog_list_view);
        titleView = (TextView)findViewById(R.id.dialog_title);
        showItems(items,title);
    }

    public void showItems(String[] items, String title)  {
        // A null title or item array logs and returns, leaving the views unfilled.
        if (title == null || items == null){
            Log.d("Tovan", "dialog data is null");
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.share_dialog_item, R.id.dialog_text_view, items);
        listView.setAdapter(adapter);
        // The listener reads callback only when a row is tapped, so setCallback must run before
        // the user taps.
        listView.setOnItemClickListener(new ListDialogItemClickListener(this));
        titleView.setText(title);
    }

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public interface ItemClickCallback{
        public void onItemChosen(int position,Dialog dialog);
    }

}
