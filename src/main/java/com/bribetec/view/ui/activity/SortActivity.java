/*
 * Builds a four-column grid of categories from one intent string, "allType", whose entries are
 * split on "|" and whose fields are split on ",". onCreate turns each entry into a SortMenu and
 * prefixes its image path with the base URL stored in SharedPrefs under "ImageUploadUrl". It hands
 * the list to SortAdapter, which binds one image and one title per cell. Cell taps go to
 * SortItemClickListener, and the back row finishes the activity.
 */
package com.bribetec.view.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.SortMenu;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity implements OnClickListener{
	SortAdapter adapter;
	private RelativeLayout backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		
		// Registers with MyApplication. onDestroy removes the same instance, so the two calls must
		// stay paired.
		MyApplication.getInstance().addActivity(this);
		
		TextView textTitle = (TextView)findViewById(R.id.title);
		textTitle.setText("全部分类");
		
		backButton = (RelativeLayout)findViewById(R.id.rl_back);
		backButton.setOnClickListener(this);
		
		// 图片地址前缀
		imageBaseUrl = SharedPrefs.get(this,"ImageUploadUrl","");
		MyGridView gridview = (MyGridView) findViewById(R.id.allSort);
		gridview.setNumColumns(4);

		// getStringExtra returns null when the extra is absent, and the split below then throws
		// NullPointerException, so callers must always pass "allType".
		allTypes = getIntent().getStringExtra("allType");
		// 构造相应多列格式数据
		String []ss = allTypes.split("\\|");
		
		List<SortMenu> getList = new ArrayList<SortMenu>();
		// Each entry needs at least three comma fields, in the order id, title, image path, or
		// ss0[2] throws ArrayIndexOutOfBoundsException. Example: entry "7,Books,b.png" with base
		// "img/" gives id "7", title "Books" and image "img/b.png".
		for (int i = 0; i < ss.length; i++) {
			String []ss0 = ss[i].split(",");
			SortMenu menu = new SortMenu();
			menu.setImageView(imageBaseUrl + ss0[2]);
			menu.setTitle(ss0[1]);
			menu.setId(ss0[0]);
			getList.add(menu);
		}
		
		adapter = new SortAdapter(this, getList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new SortItemClickListener(this));
	}
	
	public class SortAdapter extends BaseAdapter {
	    
		List<SortMenu> menus;
		private Context context;
		private ImageLoader imageLoader;
	    private DisplayImageOptions displayOptions;
		
		public SortAdapter(Context self, List<SortMenu> menus) {
			this.context = self;
			this.menus= menus;
			this.imageLoader = ImageLoader.getInstance();
	    	this.displayOptions = MyApplication.getLoadingOptions();
		}
		
		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses the recycled cell when the grid offers one. Image and title are rebound on
			// every call regardless, so a recycled cell never keeps another position's content.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_index_gridview, null);
			}
			
			ImageView imageView = (ImageView)view.findViewById(R.id.image_list);
			imageLoader.displayImage(menus.get(position).getImageView(), imageView, displayOptions);
			TextView textView = (TextView)view.findViewById(R.id.text_list);
			textView.setText(menus.get(position).getTitle());

			
			return view;
		}
		
	}
	
	private String allTypes;
    /**
     * Holds "" when the preference is missing, in which case the image paths from the intent are
     * used unchanged.
     */
    private String imageBaseUrl;
    
    @Override
    protected void inject(ComponentInjector injector) {
    	injector.inject(this);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MyApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
