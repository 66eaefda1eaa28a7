/*
 * Shows the executor names of an order, one text row each. Data arrives only through setData,
 * which either appends to the current list or replaces it. getView reads the list without a null
 * check and relies on getCount returning 0 while no list is set.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult;

import java.util.List;

public class DispatcherAdapter extends BaseAdapter {

    protected static int[] Spinner_STATE_COLOR = { R.color.pub_gray2, R.color.pub_red1 };

    private Context _context;

    private List<GetOrderDetailResult.OrderDetailResultParam.ExecutorsData> _data;

    public DispatcherAdapter(Context context) {
        _context = context;
    }

    @Override
    public int getCount() {
        return _data != null ? _data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null-safe, unlike getView, which reads _data directly.
        return _data == null ? null : _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DefaultHolder holder = null;

        final GetOrderDetailResult.OrderDetailResultParam.ExecutorsData data = _data.get(position);
        if (convertView == null) {
            holder = new DefaultHolder();

            convertView = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.order_dispatcher_cell, null, false);

            holder.dispatcher = (TextView) convertView.findViewById(R.id.tvDispatcher_order);

            convertView.setTag(holder);
        } else {
            holder = (DefaultHolder) convertView.getTag();
        }

        // A null entry leaves a recycled row showing the name it was last bound to.
        if (data != null) {
            holder.dispatcher.setText(data.getExecutorName());
        }


        return convertView;
    }

    /**
     * With both lists non-null the new items are appended, e.g. 2 held and 3 given gives 5 rows.
     * Otherwise any held list is cleared and ed takes its place, so null empties the adapter. The
     * first non-null list is kept by reference, and later appends go into that same caller-owned
     * list.
     */
    public void setData(List<GetOrderDetailResult.OrderDetailResultParam.ExecutorsData> ed) {
        if (_data != null && ed != null) {
            _data.addAll(ed);
        } else {
            if (_data != null) {
                _data.clear();
            }

            _data = ed;
        }
        notifyDataSetChanged();
    }

    private class DefaultHolder {
        TextView dispatcher;
    }

}
