/*
 * Lists pending join requests from clerks, each with accept and refuse buttons and a tappable
 * phone number. A button sends the answer to the server asynchronously. Only when the server
 * confirms is the clerk removed from the list by id, the rows redrawn, and a JoinEvent carrying
 * the remaining count posted on the app's EventBus. A failure shows a message and leaves the row
 * in place.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ApplyParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ClerkResult;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class EmployeeApprovalSAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference. removeClerk deletes entries in place, so the list the caller passed in
     * shrinks as well.
     */
    private List<ClerkResult> mClerkResults;
    public EmployeeApprovalSAdapter(Context context,
                                    List<ClerkResult> clerkResults) {
        this.context = context;
        this.mClerkResults = clerkResults;
    }

    /**
     * Swaps in a new list by reference and redraws.
     */
    public void update(List<ClerkResult> datas){
        mClerkResults = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClerkResults == null ?0 : mClerkResults.size();
    }

    @Override
    public Object getItem(int position) {

        return mClerkResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int  position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.employee_approval_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tvEmployeeName = (TextView) convertView.findViewById(R.id.emp_appro_name);
            mViewHolder.tvEmployeeNum = (TextView) convertView.findViewById(R.id.emp_appro_phone);
            mViewHolder.tvEmployeeRemark = (TextView)convertView.findViewById(R.id.emp_appro_remark);
            mViewHolder.mBtnAgree = (Button)convertView.findViewById(R.id.btn_agree);
            mViewHolder.mBtnRefuse = (Button)convertView.findViewById(R.id.btn_refuse);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listeners below act on the clerk bound at this moment.
        final ClerkResult clerkResult = mClerkResults.get(position);
        mViewHolder.tvEmployeeName.setText(clerkResult.getName());
        mViewHolder.tvEmployeeNum.setText(clerkResult.getPhoneNo());
        mViewHolder.tvEmployeeRemark.setText(clerkResult.getRemark());
        // Listeners are set again on every bind because rows are recycled; this replaces any
        // listener left from a clerk that used this view before.
        mViewHolder.mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAcceptClerk(clerkResult.getId());
            }
        });
        mViewHolder.mBtnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRefuseClerk(clerkResult.getId());
            }
        });
        mViewHolder.tvEmployeeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the call-confirmation dialog from EmployeeListAdapter.
                EmployeeListAdapter.showPhoneDialog(context, clerkResult.getPhoneNo());
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private TextView tvEmployeeName;
        private TextView tvEmployeeNum;
        private TextView tvEmployeeRemark;
        private Button mBtnAgree;
        private Button mBtnRefuse;
    }

    /**
     * joinId is the clerk's id from the row; the answered request is removed by it, since other
     * answers may have shifted the rows.
     */
    public void gotoAcceptClerk(final int joinId){
        ApplyParam applyParam = new ApplyParam();
        applyParam.setJoinId(joinId);
        ApiFactory.getUserInstance(context).acceptClerk(applyParam, String.class, new BaseCallBack() {
            @Override
            public void onError(HttpException e, String msg) {
                Toast.makeText(context, context.getString(R.string.staff_info_agree_join_fail),1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, context.getString(R.string.staff_info_agree_join_success),1000).show();
                // The removal comes before the post, so the event carries the count left
                // afterwards: with 3 pending, accepting one posts JoinEvent(2).
                removeClerk(joinId);
                notifyDataSetChanged();
                EventBus.getInstatnce().post(new Event.JoinEvent(mClerkResults != null ? mClerkResults.size() : 0));
            }
        });

    }

    /**
     * Scans linearly and removes only the first entry with a matching id. If no entry matches, for
     * example because the row was already removed, the list is unchanged.
     */
    private void removeClerk(int joinId) {
        for (int i = 0; i < mClerkResults.size(); i++) {
            if (mClerkResults.get(i).getId() == joinId) {
                mClerkResults.remove(i);
                break;
            }
        }
    }

    /**
     * Works like gotoAcceptClerk, but calls the refuse endpoint and shows the refuse messages.
     */
    public void gotoRefuseClerk(final int joinId){
        ApplyParam applyParam = new ApplyParam();
        applyParam.setJoinId(joinId);
        ApiFactory.getUserInstance(context).refuseClerk(applyParam, String.class, new BaseCallBack() {
            @Override
            public void onError(HttpException e, String msg) {
                Toast.makeText(context, context.getString(R.string.staff_info_refuse_join_fail),1000).show();
            }

            @Override
            public void onComplete(Object obj) {
                Toast.makeText(context, context.getString(R.string.staff_info_refuse_join_success),1000).show();
                removeClerk(joinId);
                notifyDataSetChanged();
                EventBus.getInstatnce().post(new Event.JoinEvent(mClerkResults != null ? mClerkResults.size() : 0));
            }
        });

    }


}
