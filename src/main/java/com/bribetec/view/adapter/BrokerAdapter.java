/*
 * Binds a list of Pers records to rows inflated from item_finance_broker, caching a view holder in
 * each row's tag so recycled rows skip the findViewById lookups. setItems swaps the backing list
 * and calls notifyDataSetChanged. For each position, getView fills in the avatar (loaded
 * asynchronously by the shared ImageLoader), the name and company text, up to three business-type
 * badges sized from dp, and the online and VIP markers. Every bind attaches a
 * BrokerVipClickListener to the VIP icon, which reads this adapter's package-private context to
 * open the VIP page.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Pers;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BrokerAdapter extends BaseAdapter{

	private List<Pers> items = new ArrayList<Pers>();

	private LayoutInflater inflater;

	/**
	 * Package-private so BrokerVipClickListener can pass it to MyApplication.openVipPage.
	 */
	Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	@Override
	public Object getItem(int position) {
		return getPers(position);
	}

	public BrokerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// The display options come from MyApplication, so every adapter that calls the same method
		// shares one set of loading options.
		imageOptions = MyApplication.getLoadingOptions();
	}

	public void setItems(List<Pers> items) {
		// The list is kept by reference, not copied; later changes to it appear only after another
		// notifyDataSetChanged.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Pers getPers(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_finance_broker, null);
			holder = new PersViewHolder();

			holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.onlineIcon = (ImageView) convertView
					.findViewById(R.id.iv_online);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.businessIcons[0] = (ImageView) convertView.findViewById(R.id.iv_business1); 
			holder.businessIcons[1] = (ImageView) convertView.findViewById(R.id.iv_business2); 
			holder.businessIcons[2] = (ImageView) convertView.findViewById(R.id.iv_business3); 

			// The holder rides on the row's tag; the else branch relies on every row view having
			// been created through this path.
			convertView.setTag(holder);
		} else {
			holder = (PersViewHolder) convertView.getTag();
		}

		Pers pers = getPers(position);

		if (pers != null) {
			imageLoader.displayImage(pers.getImage(), holder.avatar, imageOptions);
			holder.name.setText(pers.getName());
			holder.company.setText(pers.getCompany());
			// The business type is a comma-separated list of numeric codes, e.g. "2,7" yields two
			// badges.
			String[] businessTypes = pers.getBusinessType().split(",");
			// A recycled row may still show badges from an earlier item, so all three are hidden
			// before the loop re-shows only the ones this item needs.
			holder.businessIcons[0].setVisibility(View.GONE);
			holder.businessIcons[1].setVisibility(View.GONE);
			holder.businessIcons[2].setVisibility(View.GONE);
			// Codes after the third are ignored because the holder has exactly three badge views.
			for (int i = 0; i < businessTypes.length && i < 3; i++) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.businessIcons[i].getLayoutParams();
				// Badge height is 15dp converted to pixels, and width keeps a 120:54 ratio, e.g.
				// at density 2.0 the height is 30px and the width is 30*120/54 = 66px after
				// integer division.
				params.height = dpToPx(context, (float)15);
				
				params.width = params.height*120/54;
				holder.businessIcons[i].setLayoutParams(params);
				// Codes 7 and 8 use a wider 146:54 badge, so a 30px height gives 81px width; a
				// non-numeric code makes Integer.parseInt throw NumberFormatException.
				switch (Integer.parseInt(businessTypes[i])) {
				case 1: holder.businessIcons[i].setImageResource(R.drawable.dk5);break;
				case 2: holder.businessIcons[i].setImageResource(R.drawable.gp5);break;
				case 3: holder.businessIcons[i].setImageResource(R.drawable.aj5);break;
				case 4: holder.businessIcons[i].setImageResource(R.drawable.lc5);break;
				case 5: holder.businessIcons[i].setImageResource(R.drawable.bx5);break;
				case 6: holder.businessIcons[i].setImageResource(R.drawable.xm5);break;
				case 7: params.width = params.height*146/54; holder.businessIcons[i].setLayoutParams(params);
				holder.businessIcons[i].setImageResource(R.drawable.rr5);break;
				case 8: params.width = params.height*146/54; holder.businessIcons[i].setLayoutParams(params);
				holder.businessIcons[i].setImageResource(R.drawable.xy5);break;
				default: break;
				}
				holder.businessIcons[i].setVisibility(View.VISIBLE);
			}

			// When offline, the marker is hidden with INVISIBLE and keeps its space, while a
			// non-VIP icon below uses GONE and collapses.
			if (pers.getOnline().equals("1")) {
				holder.onlineIcon.setVisibility(View.VISIBLE);
				holder.onlineIcon
				.setBackgroundResource(R.drawable.ic_online);
			} else {
				holder.onlineIcon.setVisibility(View.INVISIBLE);
			}

			if (pers.getVip().equals("1")) {
				holder.vipIcon.setBackgroundResource(R.drawable.icon_avip);
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
			
			// Set on every bind; the listener only needs the adapter, so every row's VIP icon
			// opens the same page.
			holder.vipIcon.setOnClickListener(new BrokerVipClickListener(this));
			
		}
		return convertView;
	}

	public static int dpToPx(Context context, float dp) {
		// Scales dp by the screen density and rounds half up through the int cast, e.g. 15dp at
		// density 1.5 is 22.5 + 0.5 = 23px.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Caches one row's child views; businessIcons has a fixed length of three, matching the three
	 * badge slots filled in getView.
	 */
	static class PersViewHolder {
		CircleImageView avatar;
		TextView name;
		TextView company;
		ImageView onlineIcon;
		ImageView vipIcon;
		ImageView[] businessIcons = new ImageView[3];
	}
}
