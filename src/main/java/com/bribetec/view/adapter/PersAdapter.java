/*
 * Shows Pers entries as rows with a circular head image, name, content, date, VIP and online
 * markers, and a checkbox in edit mode. Checked states live in a static position-keyed map that
 * all PersAdapter instances share and that each constructor resets; setEditable toggles checkbox
 * visibility and redraws. The host Context must implement View.OnClickListener because the
 * constructor casts it. Taps on a VIP icon go to an AdapterClickListener created with this
 * adapter. Each bind resets the checkbox and the row separator so recycled rows show only the
 * current person's state.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Pers;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Pers> persons = new ArrayList<Pers>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private View.OnClickListener clickListener;
    private boolean editable = false;
    Context context;
    public PersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = MyApplication.getLoadingOptions();
        // Throws ClassCastException during construction if the Context is not a
        // View.OnClickListener.
        clickListener = (View.OnClickListener) context;
        // The map is static, so creating another PersAdapter clears selections recorded through
        // any earlier instance.
        checkedStates = new HashMap<Integer, Boolean>();
    }
    public void setPersons(List<Pers> persons){
        this.persons = persons;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }
    public Pers getPerson(int position) {
        Pers person = persons.get(position);
        return person;
    }
    /**
     * Has the same effect as setPersons: it replaces the list by reference and redraws.
     */
    public void updatePersons(List<Pers> persons){
    	this.persons = persons;
    	notifyDataSetChanged();
    }
    public void setEditable(boolean editable) {
	    this.editable = editable;
	    notifyDataSetChanged();
	}
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pres_attention, null);
            holder = new PersHolder();
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.civ_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);
            holder.intervalLayout = (LinearLayout) convertView.findViewById(R.id.ll_interval);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_data);
            holder.divider = convertView.findViewById(R.id.view_left);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_cb);
            Drawable dra = context.getResources().getDrawable(R.drawable.selector_question);
			int left = dipToPx(context, 1.0f);
			int right = dipToPx(context, 20.0f);
			int height = dipToPx(context, 19.0f); 
	        // The bounds are computed the same way as the dp conversion below. At density 3.0,
	        // left = 3, right = 60 and bottom = 57 px; the padding of 10 that follows is in raw
	        // pixels.
	        dra.setBounds(left, 0, right, height);
			holder.checkBox.setButtonDrawable(android.R.color.transparent);
			holder.checkBox.setCompoundDrawablePadding(10);
			holder.checkBox.setCompoundDrawables(dra, null, null, null);
			
            convertView.setTag(holder);
        } else {
            holder = (PersHolder) convertView.getTag();
        }
		// Cleared before anything else so a recycled row starts unticked. It is then re-ticked
		// only in edit mode and only when the map has an entry for this position.
		holder.checkBox.setChecked(false);
		// 最后一项隐藏间隔布局
		if (position == getCount() - 1) {
			holder.intervalLayout.setVisibility(View.GONE);
		} else {
			holder.intervalLayout.setVisibility(View.VISIBLE);
		}

        Pers person = getPerson(position);
        if (person != null) {
			// 根据editable判断是否显示左侧视图及checkbox
			if (editable) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// A missing entry leaves the box unchecked, and the keys are list positions rather
				// than persons.
				if(getCheckedStates().get(position) != null){
					holder.checkBox.setChecked( getCheckedStates().get(position));
				}
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
			
			}
            imageLoader.displayImage(person.getImage(), holder.headImage,  displayOptions);
            holder.nameText.setText(person.getName());
            holder.contentText.setText(person.getContent());
            holder.dateText.setText(person.getDate());
            // VIP is a string flag: "1" shows the icon and "0" hides it. Any other value leaves
            // the visibility from the row's earlier binding, and a null value throws.
            if (person.getVip().equals("1")) {
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.vipIcon.setImageResource(R.drawable.icon_avip);
            } else if(person.getVip().equals("0")){
                holder.vipIcon.setVisibility(View.GONE);
            }
              // A new listener object is created on every bind and replaces the one on the
              // recycled view.
              holder.vipIcon.setOnClickListener(new AdapterClickListener(this));
            // 是否在线
            if (person.getOnline().equals("1")) {
                holder.onlineIcon.setVisibility(View.VISIBLE);
                holder.onlineIcon.setImageResource(R.drawable.ic_online);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between online and offline people.
                holder.onlineIcon.setVisibility(View.INVISIBLE);
            }
          

            
        }
        return convertView;
    }

    public static class PersHolder {
        public CircleImageView headImage;
        public LinearLayout intervalLayout;
        public TextView nameText;
    	public TextView contentText;
        public TextView dateText;
		public ImageView vipIcon;
        public ImageView onlineIcon;
		public View divider;
    	public CheckBox checkBox;
    }
    //把dip换算成px
  	public static int dipToPx(Context context, float dipValue) 
  	{ 
  		final float scale = context.getResources().getDisplayMetrics().density; 
  		// Rounds to the nearest pixel by adding 0.5 before the int cast; 19 dp at density 2.0
  		// gives 38.5, which becomes 38.
  		return (int) (dipValue * scale + 0.5f); 
  	}
  	/**
  	 * Shared by all instances. It is reset by every constructor and can be replaced through
  	 * setCheckedStates.
  	 */
  	private static HashMap<Integer, Boolean> checkedStates;
  	public static HashMap<Integer, Boolean> getCheckedStates() {
  		return checkedStates;
  	}
  	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
  		PersAdapter.checkedStates = checkedStates;
  	}
    
}
