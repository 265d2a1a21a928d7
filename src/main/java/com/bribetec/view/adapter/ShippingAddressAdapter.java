/*
 * Lists shipping addresses with name, phone, address text and a default marker. Taps on each row's
 * set-default, delete and edit areas go to the context's click listener. setAddresses replaces the
 * list and refreshes right away. All three areas carry the row position as their tag, so the
 * single listener gets the tapped view and can find its address through getAddress.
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
import com.bribetec.view.models.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {
    private List<ShippingAddress> addresses = new ArrayList<ShippingAddress>();
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;

    public ShippingAddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Throws ClassCastException unless the context implements View.OnClickListener.
        this.clickListener = (View.OnClickListener) context;
    }

    public void setAddresses(List<ShippingAddress> addresses) {
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    public ShippingAddress getAddress(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows all report id 0; the positions stored in tags identify them.
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        AddressViewHolder holder;
        if(converView==null){
            holder=new AddressViewHolder();
            converView=inflater.inflate(R.layout.item_shipping_address,null);
            holder.nameView=(TextView)converView.findViewById(R.id.tv_name);
            holder.phoneView=(TextView)converView.findViewById(R.id.tv_phone);
            holder.addressView=(TextView)converView.findViewById(R.id.tv_address);
            holder.addressTypeView=(TextView)converView.findViewById(R.id.tv_address_type);
            holder.defaultIcon=(ImageView)converView.findViewById(R.id.iv_remember);
            holder.rememberLayout=(LinearLayout)converView.findViewById(R.id.ll_remember);
            holder.deleteLayout=(LinearLayout)converView.findViewById(R.id.ll_delete);
            holder.editLayout=(LinearLayout)converView.findViewById(R.id.ll_edit);
            converView.setTag(holder);
        }else{
            holder=(AddressViewHolder)converView.getTag();
        }

        ShippingAddress address = getAddress(position);
        if (address != null) {
            holder.nameView.setText(address.getName());
            holder.phoneView.setText(address.getPhone());
            holder.addressView.setText(address.getAddress());
            // IsDefault "0" marks a non-default address, shown with the label "设为默认" (set as
            // default) and the plain icon. Any other value is treated as default, with "默认地址" and
            // the blue icon. A null value throws on equals.
            if (address.getIsDefault().equals("0")) {
                holder.addressTypeView.setText("设为默认");
                holder.defaultIcon.setImageResource(R.drawable.icon_rpwd);
            } else {
                holder.addressTypeView.setText("默认地址");
                holder.defaultIcon.setImageResource(R.drawable.icon_blue_agreement);
            }
            // Tags are refreshed on each bind so a recycled row does not report the position it
            // was first inflated for. For a null address they keep their old values.
            holder.rememberLayout.setTag(Integer.valueOf(position));
            holder.deleteLayout.setTag(Integer.valueOf(position));
            holder.editLayout.setTag(Integer.valueOf(position));
            holder.rememberLayout.setOnClickListener(clickListener);
            holder.deleteLayout.setOnClickListener(clickListener);
            holder.editLayout.setOnClickListener(clickListener);
        }
        return converView;
    }

    static class AddressViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView addressTypeView;
        ImageView defaultIcon;
        LinearLayout rememberLayout;
        LinearLayout deleteLayout;
        LinearLayout editLayout;
    }
}
