/*
 * Lists a shop's clerks with name, phone and position name, plus a switch that enables or disables
 * each clerk through the server. The constructor's position value decides for each clerk whether
 * the switch is shown, and it is also passed on when a row is tapped to open the clerk's info
 * screen. Tapping the phone number opens a confirm dialog that places a call. That dialog is
 * static and is shared with the approval list.
 */
package com.talvelio.bproject.shop.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.EmployeeInfoActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ClerkIdParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ClerkResult;
import com.talvelio.bproject.shop.customview.switchview.SwitchButton;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListAdapter extends BaseAdapter {
	private Activity context;
	private List<ClerkResult> mClerkResults;
	/**
	 * Not a row index. It is compared with each clerk's getPosition in getView and passed to
	 * EmployeeInfoActivity.
	 */
	private int position;

	/**
	 * Overwritten on each getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder = null ;
	public EmployeeListAdapter(Activity context, List<ClerkResult> clerkResults,int position) {
		this.context = context;
		this.mClerkResults = clerkResults;
		this.position = position;
	}


	public void update(List<ClerkResult> datas){
		// A null argument becomes an empty list, so after update getItem and getView never see
		// null. A null passed to the constructor is still covered by getCount.
		mClerkResults = datas==null ? new ArrayList<ClerkResult>() :datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mClerkResults==null?0:mClerkResults.size();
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
	public View getView(final int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.employee_list_item, null);
			holder = new ViewHolder();
			holder.tvEmployeeName = (TextView) convertView.findViewById(R.id.employee_name);
			holder.tvEmployeeNum = (TextView) convertView.findViewById(R.id.employee_phone);
			holder.tvEmployeePosition = (TextView)convertView.findViewById(R.id.employee_position);
			holder.mButton = (SwitchButton) convertView.findViewById(R.id.employee_switchButton);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.employee_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
}
		final ClerkResult clerkResult = mClerkResults.get(index);
		holder.tvEmployeeName.setText(clerkResult.getName());
		holder.tvEmployeeNum.setText(clerkResult.getPhoneNo());
		holder.tvEmployeePosition.setText("(" +clerkResult.getPositionName()+")");
		holder.mButton.setBottomId(R.drawable.enable_disable);
		// Detaching the listener first means that setting the switch for a recycled row does not
		// fire the previous clerk's listener and send an enable or disable request.
		holder.mButton.setOnCheckedChangeListener(null);
		// State 100101 shows the switch unchecked; any other state shows it checked.
		if (clerkResult.getState() == 100101){
			holder.mButton.setChecked(false);
		}else {
			holder.mButton.setChecked(true);
		}
		holder.mButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The local state changes immediately, without waiting for the server, so
				// redrawing this row keeps the switch where the user left it.
				if(isChecked){
					gotoDisableClerk(clerkResult.getId());//禁用
					clerkResult.setState(100102);//禁用
				}else {
					gotoEnableClerk(clerkResult.getId());//启用
					clerkResult.setState(100101);//启用
				}
			}
		});
		// Inside getView, position is the constructor field, because the row index is named index.
		// The switch shows only when it is strictly greater: 3 against 2 shows it, 2 against 2
		// hides it.
		if (position > clerkResult.getPosition()){
			holder.mButton.setVisibility(View.VISIBLE);
		}else {
			holder.mButton.setVisibility(View.GONE);
		}
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 EmployeeInfoActivity.actionActivity(context,clerkResult,position);
			}
		});
		holder.tvEmployeeNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneDialog(context, clerkResult.getPhoneNo());
			}
		});
		return convertView;
	}
	/**
	 * Static so that other adapters can open the same dialog. A tap outside the dialog closes it,
	 * just as the cancel button does.
	 */
	public static void showPhoneDialog(final Context context, final String num){
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_common);
		dialog.setCanceledOnTouchOutside(true);

		TextView content = (TextView)dialog.findViewById(R.id.dialog_content);
		TextView left = (TextView)dialog.findViewById(R.id.dialog_btn_left);
		TextView right = (TextView)dialog.findViewById(R.id.dialog_btn_right);

		// Texts are loaded through the content view's resources, so no Activity reference is
		// needed.
		content.setText(content.getResources().getString(R.string.dialog_sure_hava_a_call));
		left.setText(content.getResources().getString(R.string.dialog_btn_cancel));
		right.setText(content.getResources().getString(R.string.dialog_btn_yes));

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once, with no dialer step in between, and Android allows it
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private class ViewHolder{
		private TextView tvEmployeeName;
		private TextView tvEmployeeNum;
		private TextView tvEmployeeId;
		private TextView tvEmployeePosition;
		private SwitchButton mButton;
		private LinearLayout mLayout;
	}

	/**
	 * Both outcomes only show a toast. The list and the clerk's state are not touched here,
	 * because the switch listener has already updated the state.
	 */
	public void gotoEnableClerk(int clerkId){
		ClerkIdParam clerkIdParam = new ClerkIdParam();
		clerkIdParam.setClerkId(clerkId);
		ApiFactory.getUserInstance(context).enableClerk(clerkIdParam, String.class, new BaseCallBack() {
			@Override
			public void onError(HttpException e, String msg) {
				Toast.makeText(context, context.getString(R.string.staff_info_use_employee_fail),1000).show();

			}

			@Override
			public void onComplete(Object obj) {
				Toast.makeText(context, context.getString(R.string.staff_info_use_employee_success),1000).show();

			}
		});

	}
	/**
	 * Mirrors gotoEnableClerk for the disable endpoint, with its own success and failure messages.
	 */
	public void gotoDisableClerk(int clerkId){
		ClerkIdParam clerkIdParam = new ClerkIdParam();
		clerkIdParam.setClerkId(clerkId);
		ApiFactory.getUserInstance(context).disableClerk(clerkIdParam, String.class, new BaseCallBack() {
			@Override
			public void onError(HttpException e, String msg) {
				Toast.makeText(context, context.getString(R.string.staff_info_forbidden_employee_fail),1000).show();
			}

			@Override
			public void onComplete(Object obj) {
				Toast.makeText(context, context.getString(R.string.staff_info_forbidden_employee_success),1000).show();
			}
		});

	}

}
