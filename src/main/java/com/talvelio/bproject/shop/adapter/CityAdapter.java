/*
 * Shows city entries from GetCityResult in a list and forwards taps to a Handler. setData replaces
 * the list and redraws, and getView fills a recycled row, built from the setting_area_cell layout,
 * with the entry text through a cached holder. When registered as the list's item-click listener,
 * onItemClick sends a Message with the tapped city's id and text.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetCityResult;

import java.util.List;

public class CityAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{

    private Context _context = null;
    private List<GetCityResult.CityResultData> _data;
    /**
     * Target of the Message posted on each tap; must be set before the list is clickable.
     */
    private Handler _handler = null;

    public CityAdapter(Context context, Handler handler)
    {

        _context = context;
        _handler = handler;

        clean();
    }

    private class DefaultHolder
    {
        TextView tvAddress;
    }

    @Override
    public int getCount()
    {
        int count = 0;

        if (_data != null)
        {
            count = _data.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        Object data = null;

        if (_data != null)
        {
            data = _data.get(position);
        }

        return data;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // The entry is read before the row view is resolved. This relies on _data being non-null
        // whenever rows are requested, which holds because getCount returns 0 for a null list.
        final GetCityResult.CityResultData data = _data.get(position);

        DefaultHolder holder;

        if (convertView == null)
        {

            holder = new DefaultHolder();

            convertView = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.setting_area_cell, null, false);

            // Cached in the holder so a recycled row reuses the lookup instead of searching the
            // tree again.
            holder.tvAddress = (TextView)convertView.findViewById(R.id.tvAddress_setting);

            convertView.setTag(holder);
        }
        else
        {
            holder = (DefaultHolder) convertView.getTag();
        }

        // A null entry keeps whatever text the recycled row last showed.
        if (data != null) {
            holder.tvAddress.setText(data.getText());
        }

        return convertView;
    }

    /**
     * Each call shows the list it is given.
     */
    public void setData(List<GetCityResult.CityResultData> data)
    {
        _data = data;

        notifyDataSetChanged();
    }

    private void clean()
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Message msg = new Message();
        // msg.what holds the city id and msg.obj its text; for example, an entry with id 7 reaches
        // the handler as what 7.
        msg.what = _data.get(position).getId();
        msg.obj = _data.get(position).getText();

        _handler.sendMessage(msg);
    }
}
