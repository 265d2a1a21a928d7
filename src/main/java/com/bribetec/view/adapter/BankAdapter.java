/*
 * Feeds a list widget with one row per Bank, showing the bank's name and one of two status icons
 * chosen by isStatus(). Callers replace the whole list with setData, which redraws the list.
 * getView inflates a new row or reuses a recycled one, and caches the row's child views in a
 * BankHolder stored as the row's tag. Taps on each row's bank layout go to the hosting Context,
 * and the row's position is stored in that layout's tag so the listener can fetch the bank with
 * getBank.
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
import com.bribetec.view.models.Bank;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Bank> banks = new ArrayList<Bank>();
    private Context context;
    private View.OnClickListener clickListener;
    public BankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException at construction if the Context does not implement
        // View.OnClickListener.
        clickListener = (View.OnClickListener) context;
    }
    public void setData(List<Bank> banks){
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next redraw; a null list would make getCount throw.
        this.banks = banks;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }
    public Bank getBank(int position) {
        Bank bank = banks.get(position);
        return bank;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bank_adapter, null);
            holder = new BankHolder();
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bankLayout = (LinearLayout) convertView.findViewById(R.id.ll_bank);
            convertView.setTag(holder);
        } else {
            holder = (BankHolder) convertView.getTag();
        }

        Bank bank = getBank(position);
        if (bank != null) {
            holder.nameText.setText(bank.getName());
            if(bank.isStatus()){
                holder.statusIcon.setImageResource(R.drawable.icon_blue_agreement);
            }else{
                holder.statusIcon.setImageResource(R.drawable.icon_rpwd);
            }
        }
        // The position is rewritten on every bind because a recycled row can move to a different
        // position; the shared listener reads it back from the tag.
        holder.bankLayout.setTag(position);
        holder.bankLayout.setOnClickListener(clickListener);
        return convertView;
    }

    static class BankHolder {
        TextView nameText;
        ImageView statusIcon;
        LinearLayout bankLayout;
    }
}
