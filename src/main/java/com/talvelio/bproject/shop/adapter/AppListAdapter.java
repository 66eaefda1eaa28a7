/*
 * Backs a list view with a list of strings. setData merges into or replaces the backing list and
 * triggers a redraw. getCount and getItem treat a null list as empty. getView inflates a row
 * layout only when no recycled view is offered, storing a holder in the view tag for reuse.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talvelio.bproject.shop.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    /**
     * Starts empty, but setData can set it to null.
     */
    private ArrayList<String> _data = new ArrayList<String>();
    private Context _context = null;

    public AppListAdapter(Context context) {
        _context = context;

        clean();
    }

    private class DefaultHolder {


    }

    @Override
    public int getCount() {
        int count = 0;

        // Returning 0 for a null list means a list view asks for no rows while _data is null.
        if (_data != null) {
            count = _data.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object data = null;

        if (_data != null) {
            data = _data.get(position);
        }

        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String data = _data.get(position);

        if (convertView == null) {

            DefaultHolder holder = new DefaultHolder();

            // The layout root must be a LinearLayout or the cast throws; inflating with no parent
            // means the XML root's layout params are not applied.
            convertView = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.applistcell_setting, null, false);

            convertView.setTag(holder);
        }
        else {
            DefaultHolder holder = (DefaultHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Appends when both lists exist, so [a] then [b] yields [a, b]. If _data was null it adopts
     * the caller's list object itself. Passing null clears the list and leaves _data null, and
     * getCount then reports 0.
     */
    public void setData(ArrayList<String> data) {
        if (_data != null && data != null) {
            _data.addAll(data);
        }
        else {
            if (_data != null) {
                _data.clear();
            }

            _data = data;
        }

        notifyDataSetChanged();
    }

    private void clean() {
    }

}
