/*
 * Shows Information items as rows with a cover image, title, summary, date, comment count and view
 * count. In edit mode each row also gets a checkbox for selecting items. setEditable switches the
 * mode and redraws. Each row's checked state lives in a static position-to-Boolean map shared by
 * all instances, which other code reads or replaces through the static accessors. getView
 * re-applies visibility and checked state on every bind so that a recycled row never carries over
 * another item's state.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Information;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Information> informations = new ArrayList<Information>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private boolean editable = false;
    private Context context;
    
    public NewsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = MyApplication.getLoadingOptions();
        // Because checkedStates is static, constructing another NewsAdapter replaces the map and
        // discards any selections recorded so far.
        checkedStates = new HashMap<Integer, Boolean>();
    }
    public void setInformations(List<Information> informations){
        this.informations = informations;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return informations.size();
    }

    @Override
    public Object getItem(int position) {
        return getInformation(position);
    }
    public Information getInformation(int position) {
        Information information = informations.get(position);
        return information;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Has the same effect as setInformations: it swaps in the list by reference and redraws.
     */
    public void updateInformations(List<Information> informations){
    	this.informations = informations;
    	notifyDataSetChanged();
    }
    public void setEditable(boolean editable) {
	    this.editable = editable;
	    notifyDataSetChanged();
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_attention, null);
			holder = new NewsHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.divider = convertView.findViewById(R.id.view_left);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_data);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.viewCountText = (TextView) convertView.findViewById(R.id.tv_view);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_cb);
			// The drawable is loaded and configured only when a row is first inflated; recycled
			// rows keep the checkbox set up here.
			Drawable dra = context.getResources().getDrawable(R.drawable.selector_question);
			int left = dipToPx(context, 1.0f);
			int right = dipToPx(context, 20.0f);
			int height = dipToPx(context, 19.0f); 
	        // Bounds are in pixels converted from dp. At density 2.0, left = 1*2+0.5 → 2, right =
	        // 20*2+0.5 → 40 and bottom = 19*2+0.5 → 38, giving a 38×38 px box.
	        dra.setBounds(left, 0, right, height);
			// The built-in check mark is made transparent and the selector drawable is drawn as a
			// left compound drawable instead, so the state selector supplies the checked look.
			holder.checkBox.setButtonDrawable(android.R.color.transparent);
			// This padding is a raw pixel value and is not converted from dp.
			holder.checkBox.setCompoundDrawablePadding(10);
			holder.checkBox.setCompoundDrawables(dra, null, null, null);
			convertView.setTag(holder);
		} else {
			holder = (NewsHolder) convertView.getTag();
		}
		// The box is cleared first so a recycled row never shows a stale tick. It is ticked again
		// only in edit mode and only when the map holds an entry for this position.
		holder.checkBox.setChecked(false);
        Information information = getInformation(position);
        if (information != null) {
			// 根据editable判断是否显示左侧视图及checkbox
			if (editable) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// Positions with no entry in the map stay unchecked. Entries are keyed by list
				// position, not by item.
				if(getCheckedStates().get(position) != null){
					holder.checkBox.setChecked( getCheckedStates().get(position));
				}
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
			
			}
            // The cover is loaded asynchronously, and the ImageLoader handles a recycled ImageView
            // that is reassigned before its earlier image arrives.
            imageLoader.displayImage(information.getInfoImg(), holder.coverImage,  displayOptions);
            holder.titleText.setText(information.getTitle());
            holder.contentText.setText(information.getContent());
            holder.dateText.setText(information.getDate());
            holder.commentCountText.setText(information.getCommentNum());
            holder.viewCountText.setText(information.getViewCount());
        }
        return convertView;
    }
	public static class NewsHolder {
		public ImageView coverImage;
		public TextView titleText;
		public TextView contentText;
		public TextView dateText;
		public TextView viewCountText;
		public TextView commentCountText;
		public View divider;
		public CheckBox checkBox;
	}
	//把dip换算成px
	public static int dipToPx(Context context, float dipValue) 
	{ 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Adds 0.5 before truncating to round to the nearest pixel. For example, at density 1.5,
		// 20 dp gives 30.5, which becomes 30, and 1 dp gives 2.0, which becomes 2.
		return (int) (dipValue * scale + 0.5f); 
	}
	/**
	 * Shared by every NewsAdapter instance. It is created empty by each constructor and can be
	 * swapped wholesale through setCheckedStates.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}
	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		NewsAdapter.checkedStates = checkedStates;
	}
	
}
