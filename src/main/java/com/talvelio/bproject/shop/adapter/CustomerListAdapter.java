/*
 * Lists customers with their name, VIP, blacklist and followed icons, last consume date, and order
 * and bonus totals prefixed with ¥. A tap opens the customer detail screen for that customer and
 * the shop id set through setShopId. The adapter is its own item-click listener, and its click
 * handler needs the adapter to have been built with a CustomerManagerActivity.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.CustomerDetailActivity;
import com.talvelio.bproject.shop.activity.CustomerManagerActivity;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerResult;
import com.talvelio.bproject.shop.util.StringUtil;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context context;
    private List<CustomerResult> mDatas;
    /**
     * Passed to the detail screen on each tap; it stays 0 until setShopId is called, so set it
     * before the list can be clicked.
     */
    private int mShopId;

    public CustomerListAdapter(Context context, List<CustomerResult> data) {
        this.context = context;
        this.mDatas = data;
    }

    /**
     * Replaces the list by reference and redraws; a null list shows no rows.
     */
    public void update(List<CustomerResult> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setShopId(int shopId){
        this.mShopId = shopId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CustomerResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_list_item, null);
            holder = new ViewHolder();
            holder.tvCusName = (TextView) convertView.findViewById(R.id.cusName);
            holder.ivVip = (ImageView) convertView.findViewById(R.id.cusVip);
            holder.ivBlack = (ImageView) convertView.findViewById(R.id.cusBlack);
            holder.ivConcern = (ImageView) convertView.findViewById(R.id.cusFocus);
            holder.tvOrder = (TextView) convertView.findViewById(R.id.cusOrderNum);
            holder.tvBouns = (TextView) convertView.findViewById(R.id.cusBonusNum);
            holder.tvTime = (TextView) convertView.findViewById(R.id.cusConsumeTime);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerResult result = getItem(position);
        // A null entry skips binding, so a recycled row keeps showing the values of whichever
        // customer used that view before.
        if(result != null){
            holder.tvCusName.setText(result.getCustomerName());
            // Each icon is set both ways because a recycled row may still show another customer's
            // icon; GONE also frees the icon's space.
            holder.ivVip.setVisibility(result.isIsVIP() ? View.VISIBLE : View.GONE);
            holder.ivBlack.setVisibility(result.isIsBlack() ? View.VISIBLE : View.GONE);
            holder.ivConcern.setVisibility(result.isIsConcern() ? View.VISIBLE : View.GONE);
            holder.tvTime.setText(result.getLastConsumeDate());
            holder.tvOrder.setText("¥" + StringUtil.formatDoubleMinDigit(result.getTotalAmount()));
            holder.tvBouns.setText("¥" + StringUtil.formatDoubleMinDigit(result.getBonusTotal()));
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Click positions are one higher than data indexes, so position 1 maps to the first
        // customer.
        CustomerResult result = getItem(position -1);
        // The cast throws ClassCastException unless the context given to the constructor is a
        // CustomerManagerActivity.
        CustomerDetailActivity.actionActivity((CustomerManagerActivity)context, result, mShopId);
    }

    private class ViewHolder{
        private TextView tvCusName;
        private ImageView ivVip;
        private ImageView ivBlack;
        private ImageView ivConcern;
        private TextView tvOrder;
        private TextView tvBouns;
        private TextView tvTime;
    }

}
