/*
 * Shows one customer's orders as list rows (order number, time, and bonus and amount with a ¥
 * prefix) and opens the order detail screen when a row is tapped. The adapter is also its own
 * item-click listener, so onItemClick runs only if the same object is registered with
 * setOnItemClickListener as well as setAdapter. The backing list is swapped as a whole through
 * update.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.OrderDetailActivity;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerOrderResult;
import com.talvelio.bproject.shop.util.StringUtil;

import java.util.List;

public class CustomerDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context mContext;
    private List<CustomerOrderResult> mDatas;
    private LayoutInflater inflater;

    /**
     * Overwritten on every getView call, so it only points at the holder of the row currently
     * being bound; it is not per-row state.
     */
    private ViewHolder holder;

    public CustomerDetailAdapter(Context context, List<CustomerOrderResult> data){
        mContext = context;
        mDatas = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference, not a copy; passing null empties the view because
     * getCount then reports 0.
     */
    public void update(List<CustomerOrderResult> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CustomerOrderResult getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.customer_detail_item, null);
            holder = new ViewHolder();
            holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            holder.consTime = (TextView) convertView.findViewById(R.id.consumeTime);
            holder.bonusCount = (TextView) convertView.findViewById(R.id.bonus_count);
            holder.orderCount = (TextView) convertView.findViewById(R.id.order_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerOrderResult result = getItem(position);
        holder.orderNum.setText(result.getOrderNo());
        holder.consTime.setText(result.getOrderTime());
        holder.bonusCount.setText("¥" + StringUtil.formatDoubleMinDigit(result.getBonus()));
        holder.orderCount.setText("¥" + StringUtil.formatDoubleMinDigit(result.getAmount()));

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position runs one ahead of the data index: position 1 reads item 0, and
        // position 0 would ask for index -1.
        CustomerOrderResult result = getItem(position - 1);
        Bundle bundle = new Bundle();
        // The numeric order id is turned into a string, so both extras travel as strings under the
        // keys orderId and state.
        bundle.putString("orderId", String.valueOf(result.getOrderId()));
        bundle.putString("state",
                result.getState());
        Intent i = new Intent(mContext, OrderDetailActivity.class);
        i.putExtras(bundle);
        // Android requires NEW_TASK when startActivity is called on a Context that is not an
        // Activity, and mContext may be any Context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);

    }

    private class ViewHolder{
        private TextView orderNum;
        private TextView consTime;
        private TextView bonusCount;
        private TextView orderCount;

    }

}
