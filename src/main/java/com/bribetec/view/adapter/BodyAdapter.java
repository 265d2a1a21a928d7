/*
 * Binds a list of Body records to item_my_body rows in an AdapterView. setBodies swaps the list
 * and notifies observers. getView inflates a row once, caches its five child views in a
 * BodyViewHolder tag, then fills in the name, integral number, exchange date, a remote image and a
 * status icon chosen from the status code. The image loads through the shared ImageLoader with the
 * application's loading options. Rows are recycled, so every field is rewritten on each bind.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Body;

import java.util.ArrayList;
import java.util.List;

public class BodyAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setBodies is first called; setBodies replaces
     * this reference rather than copying the list.
     */
    private List<Body> bodies = new ArrayList<Body>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public BodyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = MyApplication.getLoadingOptions();
    }

    public void setBodies(List<Body> bodies) {
        this.bodies = bodies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bodies.size();
    }

    @Override
    public Object getItem(int position) {
        return getBody(position);
    }

    public Body getBody(int position) {
        return bodies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent view, and the holder is stored as the tag so recycled rows
            // skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.item_my_body, null);
            holder = new BodyViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.integralView = (TextView) convertView.findViewById(R.id.tv_integralNumber);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_exchangeDate);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_body);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.tv_statue);
            convertView.setTag(holder);
        } else {
            holder = (BodyViewHolder) convertView.getTag();
        }
        Body body = getBody(position);
        if (body != null) {
            holder.nameView.setText(body.getName());
            // Appending "" turns the value into a String, so the CharSequence overload of setText
            // runs; a bare int would select the resource-id overload instead.
            holder.integralView.setText(body.getIntegralNumber() + "");
            holder.dateView.setText(body.getExchangeDate());
            imageLoader.displayImage(body.getImage(), holder.image, displayOptions);
            // Status "0" shows the awaiting-shipment icon and "1" the shipped icon; any other
            // value, including unknown codes, shows the receiving icon.
            if (body.getStatue().equals("0")) {
                holder.statusIcon.setImageResource(R.drawable.icon_stayshipments);
            } else if (body.getStatue().equals("1")) {
                holder.statusIcon.setImageResource(R.drawable.icon_shipped);
            } else {
                holder.statusIcon.setImageResource(R.drawable.icon_receiving);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so each bind reads them from the tag instead of searching the
     * view tree.
     */
    static class BodyViewHolder {
        ImageView image;
        TextView nameView;
        TextView integralView;
        TextView dateView;
        ImageView statusIcon;
    }
}
