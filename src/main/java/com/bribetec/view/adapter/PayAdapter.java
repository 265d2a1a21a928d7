/*
 * Lists Pay options. Each row shows a status icon chosen by isStatus(), the period text from
 * getDate and the amount from getMoney. The bonus-points and original-price labels are not read
 * from Pay: they are picked by matching the period text against three fixed period strings, and
 * only the 6-month option gets the extra icon. Rows are recycled through a PayHolder stored in the
 * view's tag, and setData swaps the list by reference and redraws.
 */
package com.bribetec.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetec.view.R;
import com.bribetec.view.models.Pay;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Pay> pays = new ArrayList<Pay>();
    private Context context;
    
    public PayAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    public void setData(List<Pay> pays){
        this.pays = pays;
        // Redraws immediately, so the caller should pass a list it is done building.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return pays.size();
    }

    @Override
    public Object getItem(int position) {
        return getPay(position);
    }
    public Pay getPay(int position) {
        Pay pay = pays.get(position);
        return pay;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay, null);
            holder = new PayHolder();
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.costPriceText = (TextView) convertView.findViewById(R.id.tv_costPrice);
            holder.donateIntegralText = (TextView) convertView.findViewById(R.id.tv_donateIntegral);
            holder.jianIcon = (ImageView) convertView.findViewById(R.id.iv_jian);
            convertView.setTag(holder);
        } else {
            holder = (PayHolder) convertView.getTag();
        }

        Pay pay = getPay(position);
        if (pay != null) {
            if(pay.isStatus()){
                holder.statusIcon.setImageResource(R.drawable.icon_blue_agreement);
            }else{
                holder.statusIcon.setImageResource(R.drawable.icon_rpwd);
            }
            holder.dateText.setText(pay.getDate());
            holder.moneyText.setText(pay.getMoney());
            // The extra icon is hidden on every bind and shown again only in the 6-month branch,
            // so a row recycled from that option loses it.
            holder.jianIcon.setVisibility(View.GONE);
            // Matching uses exact string equality on the period text, and a null period would
            // throw. A period other than the three listed leaves both labels as they were from the
            // layout or the row's earlier binding.
            if (pay.getDate().equals("12个月")) {
            	// Each branch sets the points label and the original-price label together, so the
            	// two values always come from the same option.
            	holder.donateIntegralText.setText("1200");
     			holder.costPriceText.setText("（原价2400元）");
     		   
     		} else if (pay.getDate().equals("6个月")) {
     			holder.donateIntegralText.setText("600");
     			holder.costPriceText.setText("（原价1200元）");
     			holder.jianIcon.setVisibility(View.VISIBLE);
     		} else if (pay.getDate().equals("1个月")) {
     			holder.donateIntegralText.setText("180");
     			holder.costPriceText.setText("（原价200元）");
     		}
            
        }
        return convertView;
    }

    static class PayHolder {
        TextView dateText;
        TextView moneyText;
        TextView costPriceText;
        TextView donateIntegralText;
        ImageView statusIcon;
        ImageView jianIcon;
    }
}
