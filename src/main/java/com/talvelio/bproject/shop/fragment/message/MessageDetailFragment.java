/*
 * Shows one message's name, time, title and content, read from the fragment arguments. The bottom
 * bar is hidden when the view is created. On back it is shown again and this fragment is popped
 * off the back stack.
 */
package com.talvelio.bproject.shop.fragment.message;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;

public class MessageDetailFragment extends BaseFragment
{

	private BaseActivity mActivity;

	private FragmentManager fragmentManager;
	private TextView tvCall_message;
	private TextView tvContent_message;
	private TextView tvSender_message;
	private TextView tvData_message;

	private View _view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_view = inflater.inflate(R.layout.fm_messagedetails_message, container, false);
		// init needs _view to be inflated first because it looks up the header and text views in
		// it.
		init();
		this.injectOnHeaderLayoutListener();

		return _view;
	}

	@Override
	public void onPressBack()
	{
		super.onPressBack();
		// Runs after the base handling; it restores the bottom bar that init hid, then pops the
		// back stack.
		back();

	}

	/**
	 * init
	 */
	private void init()
	{

		mActivity = (BaseActivity) getActivity();

		mActivity.hideBottomBar();

		fragmentManager = getFragmentManager();

		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.message_topber_title_message);

		tvCall_message = (TextView) _view.findViewById(R.id.tvCall_message);
		tvContent_message = (TextView) _view.findViewById(R.id.tvContent_message);
		tvSender_message = (TextView) _view.findViewById(R.id.tvSender_message);
		tvData_message = (TextView) _view.findViewById(R.id.tvData_message);

		// The arguments must be set before display; getArguments returns null when none were
		// given, and getString would then throw. The "time" value is shown in tvData_message.
		Bundle args = getArguments();
		String sender = args.getString("name");
		String data = args.getString("time");
		String call = args.getString("title");
		String content = args.getString("content");

		tvCall_message.setText(call);

		tvContent_message.setText(content);

		tvSender_message.setText(sender);

		tvData_message.setText(data);

	}

	private void back()
	{

		mActivity.showBottomBar();
		fragmentManager.popBackStack();
	}

}
