/*
 * Lists Security entries with a name and a two-state status icon, and passes row taps to the
 * context's click listener. setData replaces the list and redraws at once. Each row's outer layout
 * carries its position as a tag, so the listener can look up the entry with getSecurity.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.Security;

import java.util.ArrayList;
import java.util.List;

public class SecurityAdapter extends BaseAdapter {
    private List<Security> securities = new ArrayList<Security>();
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;

    public SecurityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The context must implement View.OnClickListener or this cast throws ClassCastException.
        this.clickListener = (View.OnClickListener) context;
    }

    public void setData(List<Security> securities) {
        this.securities = securities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return securities.size();
    }

    @Override
    public Object getItem(int position) {
        return getSecurity(position);
    }

    public Security getSecurity(int position) {
        return securities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0; the tagged position is what identifies a row.
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        SecurityViewHolder holder;
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_security_adapter, null);
            holder = new SecurityViewHolder();
            holder.statusIcon = (ImageView) converView.findViewById(R.id.iv_status);
            holder.nameView = (TextView) converView.findViewById(R.id.tv_name);
            holder.layout = (LinearLayout) converView.findViewById(R.id.ll_security_adapter);
            converView.setTag(holder);
        } else {
            holder = (SecurityViewHolder) converView.getTag();
        }

        Security security = getSecurity(position);
        if (security != null) {
            holder.nameView.setText(security.getName());
            // A true status shows the blue agreement icon; false shows the other icon.
            if (security.isStatus()) {
                holder.statusIcon.setImageResource(R.drawable.icon_blue_agreement);
            } else {
                holder.statusIcon.setImageResource(R.drawable.icon_rpwd);
            }
        }
        // Set on every bind, so a recycled row reports its new position rather than the one it was
        // inflated for.
        holder.layout.setTag(Integer.valueOf(position));
        holder.layout.setOnClickListener(clickListener);
        return converView;
    }


    static class SecurityViewHolder {
        ImageView statusIcon;
        TextView nameView;
        LinearLayout layout;
    }

}
