/*
 * Lists promoted products with a cover image, title, date, view and collect counts, and a review
 * status. The status string picks the row's look: rejected, approved or pending. Only approved
 * rows show the top button and the share bar, whose taps go to the context as a
 * View.OnClickListener with the row position as tag. Callers replace, append or clear the product
 * list without a refresh. page is a counter that starts at 1, which callers read and set.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.bribetec.view.models.SpreadProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpreadProductAdapter extends BaseAdapter {
    private List<SpreadProduct> products;
    private LayoutInflater inflater;
    /**
     * A shared holder field, reassigned in each getView before use.
     */
    private SpreadViewHolder holder;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Context context;
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    static class SpreadViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView viewCountView;
        TextView dateView;
        TextView statusView;

        TextView collectCountView;
        ImageView topIcon;
        LinearLayout qqShareLayout;
        LinearLayout wxShareLayout;
        LinearLayout wbShareLayout;
        ImageView collectIcon;
        LinearLayout shareBar;
    }

    /**
     * Keeps the caller's own list, which addProducts and clearProducts then change.
     */
    public void setProducts(List<SpreadProduct> products) {
        this.products = products;
    }

    public void addProducts(List<SpreadProduct> products) {
        this.products.addAll(products);
    }

    public void clearProducts() {
        this.products.clear();
    }

    public List<SpreadProduct> getProducts() {
        return products;
    }

    public SpreadProductAdapter(Context context) {
        this.context=context;
        this.products = new ArrayList<SpreadProduct>();
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = MyApplication.getLoadingOptions();
        this.page = 1;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public SpreadProduct getProduct(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_spread, null);
            holder = new SpreadViewHolder();
            holder.coverView = (ImageView) converView.findViewById(R.id.iv_information);
            holder.titleView = (TextView) converView.findViewById(R.id.tv_title);
            holder.viewCountView = (TextView) converView.findViewById(R.id.tv_view);
            holder.dateView = (TextView) converView.findViewById(R.id.tv_date);
            holder.statusView = (TextView) converView.findViewById(R.id.tv_vs);

            holder.topIcon = (ImageView) converView.findViewById(R.id.iv_top);
            holder.qqShareLayout = (LinearLayout) converView.findViewById(R.id.btn_qq_share);
            holder.wxShareLayout = (LinearLayout) converView.findViewById(R.id.btn_wx_share);
            holder.wbShareLayout = (LinearLayout) converView.findViewById(R.id.btn_wb_share);
            holder.collectCountView = (TextView) converView.findViewById(R.id.tv_collect_num);
            holder.collectIcon = (ImageView) converView.findViewById(R.id.iv_collect_num);
            holder.shareBar = (LinearLayout) converView.findViewById(R.id.share_bar);

            converView.setTag(holder);

        } else {
            holder = (SpreadViewHolder) converView.getTag();
        }

        SpreadProduct product = products.get(position);
        if (product != null) {
            // Positions are tagged on the top icon and share layouts for every product, even when
            // its status leaves them hidden.
            holder.topIcon.setTag(Integer.valueOf(position));
            holder.wbShareLayout.setTag(Integer.valueOf(position));
            holder.wxShareLayout.setTag(Integer.valueOf(position));
            holder.qqShareLayout.setTag(Integer.valueOf(position));

            holder.titleView.setText(product.getTitle());
            holder.dateView.setText(product.getDate());
            holder.viewCountView.setText(product.getViewCount());
            holder.collectCountView.setText(product.getCollectCount());
            // A collect count that is exactly the string "0" shows the grey collect icon. Any
            // other text, including "00", shows the normal icon.
            if(product.getCollectCount().toString().equals("0")){
                holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_collect_grey));
            }else{
                holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_collect));
            }
            // Hidden by default so a row recycled from an approved product does not keep its top
            // icon and share bar. Only the approved branch shows them again.
            holder.topIcon.setVisibility(View.GONE);
            holder.shareBar.setVisibility(View.GONE);

            // The state containing "被拒绝" is checked first and uses contains; the other states need
            // an exact match. A state matching none keeps the status text and color of the
            // recycled row.
            if (product.getVerifyState().contains("被拒绝")) {
                holder.statusView.setText("已拒绝");
                holder.statusView.setTextColor(Color.parseColor("#e13535"));
            } else if (product.getVerifyState().equals("已审核")) {
                // The context must implement View.OnClickListener for these casts to succeed.
                holder.topIcon.setOnClickListener((View.OnClickListener) context);

                holder.wbShareLayout.setOnClickListener((View.OnClickListener) context);
                holder.wxShareLayout.setOnClickListener((View.OnClickListener) context);
                holder.qqShareLayout.setOnClickListener((View.OnClickListener) context);

                holder.topIcon.setVisibility(View.VISIBLE);
                holder.shareBar.setVisibility(View.VISIBLE);
                // One minute in milliseconds, and diff / nm truncates. A top 9 min 59 s ago gives
                // 599000 / 60000 = 9 and the grey icon, while exactly 10 min gives 10 and the
                // normal icon. A last-top date in the future gives a negative value and also the
                // grey icon. getLastTopDate must be non-null.
                long nm = 1000 * 60;
                Date now = new Date();
                long diff = now.getTime() - product.getLastTopDate().getTime();
                long minite = diff / nm;
                // the top icon is greyed out for ten minutes after the last top
                if (minite < 10) {
                    holder.topIcon.setImageResource(R.drawable.icon_stick_grey);
                } else {
                    holder.topIcon.setImageResource(R.drawable.icon_stick);
                }
                holder.statusView.setText("已通过");
                holder.statusView.setTextColor(Color.parseColor("#4070ff"));
            } else if (product.getVerifyState().equals("未审核")) {
                holder.statusView.setText("未审核");
                holder.statusView.setTextColor(Color.parseColor("#cecece"));
            }

            // The cover is requested for every non-null product, using the loading display
            // options.
            imageLoader.displayImage(product.getProductImg(), holder.coverView, displayOptions);
        }

        return converView;
    }

}
