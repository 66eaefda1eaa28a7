/*
 * Binds a list of Message records to rows that show each one's title, send time and content,
 * reusing inflated rows through a holder kept as the row's tag. Taps are not handled here but
 * passed on: each one posts an android.os.Message carrying the row position to the supplied
 * Handler. The constructor's list is kept and read directly, so changes to it show after
 * notifyDataSetChanged.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.db.query.message.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private List<Message> _data = new ArrayList<Message>();
    private Context _context;
    private Handler _handler;

    public MessageListAdapter(Context context, Handler handler, List<Message> data) {
        this._context = context;
        this._handler = handler;
        this._data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host shows no rows.
        return _data != null ? _data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return _data == null ? null : _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message data = _data.get(position);
        DefaultHolder holder = null;

        // Only a freshly inflated row needs its views looked up; a recycled row brings its holder
        // back through the tag set here.
        if (convertView == null) {
            holder = new DefaultHolder();
            convertView = (RelativeLayout) LayoutInflater.from(_context).inflate(
                    R.layout.messagelistcell, null, false);
            holder.tvTitle_message = (TextView) convertView
                    .findViewById(R.id.message_taitol);
            holder.tvData_message = (TextView) convertView
                    .findViewById(R.id.tvData_message);
            holder.tvContent_message = (TextView) convertView
                    .findViewById(R.id.message_wellocom);
            convertView.setTag(holder);
        } else {
            holder = (DefaultHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because a recycled row would otherwise report the
        // position it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                android.os.Message msg = new android.os.Message();
                // Both what and arg1 carry the position, e.g. tapping the third row sends what = 2
                // and arg1 = 2.
                msg.what = position;
                msg.arg1 = position;
                _handler.sendMessage(msg);
                Bundle buddle = new Bundle();
                buddle.putInt("index", position);

            }
        });

        holder.tvTitle_message.setText(data.getTitle());
        holder.tvData_message.setText(data.getSendTime());
        holder.tvContent_message.setText(data.getContent());
        return convertView;
    }

    private class DefaultHolder {
        TextView tvData_message;
        TextView tvContent_message;
        TextView tvTitle_message;
    }
}
