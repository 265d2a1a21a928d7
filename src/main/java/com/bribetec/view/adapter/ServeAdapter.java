/*
 * Binds a list of Serve records to server_item rows, each showing a name and a circular avatar.
 * updateData replaces the list and notifies observers. getView reuses recycled rows through a
 * ServeViewHolder tag and picks the avatar from the record's status, falling back to an icon
 * chosen by list position. The position icons use the same eight drawable families as
 * PublishAdapter's codes 1 to 8, in the order dk, gp, aj, lc, bx, xm, rr, xy.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.Serve;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ServeAdapter extends BaseAdapter {
    /**
     * Empty until updateData runs, so the list shows no rows at first.
     */
    private List<Serve> serves = new ArrayList<Serve>();
    private LayoutInflater inflater;

    public ServeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void updateData(List<Serve> serves) {
        this.serves = serves;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serves.size();
    }

    @Override
    public Serve getItem(int position) {
        return getServe(position);
    }

    public Serve getServe(int position) {
        return serves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.server_item, null);
            holder = new ServeViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ServeViewHolder) convertView.getTag();
        }
        Serve serve = getServe(position);
        if (serve != null) {
            holder.nameView.setText(serve.getName());
            // Status "1" overrides the per-position icon with the agreement icon; any other status
            // falls through to the position switch.
            if (serve.getStatus().equals("1")) {
                holder.avatar.setImageResource(R.drawable.icon_blue_agreement);
            } else {
                // The icon depends on the row's position, not on the Serve data: position 0 gets
                // dk3, matching category code "1", up to position 7 with xy3. Positions 8 and
                // above match no case, so the avatar keeps whatever image the recycled row last
                // showed.
                switch (position) {
                    case 0:
                        holder.avatar.setImageResource(R.drawable.dk3);
                        break;
                    case 1:
                        holder.avatar.setImageResource(R.drawable.gp3);
                        break;
                    case 2:
                        holder.avatar.setImageResource(R.drawable.aj3);
                        break;
                    case 3:
                        holder.avatar.setImageResource(R.drawable.lc3);
                        break;
                    case 4:
                        holder.avatar.setImageResource(R.drawable.bx3);
                        break;
                    case 5:
                        holder.avatar.setImageResource(R.drawable.xm3);
                        break;
                    case 6:
                        holder.avatar.setImageResource(R.drawable.rr3);
                        break;
                    case 7:
                        holder.avatar.setImageResource(R.drawable.xy3);
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the avatar and name views so binds skip findViewById.
     */
    static class ServeViewHolder {
        CircleImageView avatar;
        TextView nameView;
    }
}
