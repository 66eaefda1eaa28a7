/*
 * Shows the account security screen. It fills a text view with the masked login phone number and
 * sends taps on two rows either to the password reset screen or to the phone change screen.
 */
package com.talvelio.bproject.shop.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.util.CommonFunction;
import com.talvelio.bproject.shop.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***********************************************************
 * 功能描述：账户安全
 **********************************************************/
public class AccountSaveActivity extends BaseActivity implements View.OnClickListener {
	private static final String					TAG	= LogUtil.makeLogTag("BProject.shop", AccountSaveActivity.class);

	@ViewInject(R.id.loginPw_ly)
	private LinearLayout						loginPw_ly;
	@ViewInject(R.id.phone)
	private TextView tvPhone;

	/** function: Quick enter page
	 * @param fromActivity */
	public static void actionActivity(Activity fromActivity) {
		Intent i = new Intent(fromActivity, AccountSaveActivity.class);
		// With CLEAR_TOP, an instance already in the task is brought forward and the activities
		// above it are closed, so a second copy is not stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginPw_ly:
			ResetPwdActivity.actionActivity(mActivity, 1);
			break;
		case R.id.changPhone_ly:
			ChangePhoneActivity.actionActivity(mActivity);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		// After the base class handles back, this screen closes.
		finish();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_save);
	}

	@Override
	public void init() {
		// Injection must run before tvPhone is used; otherwise the field is still null when
		// setText is called.
		ViewUtils.inject(mActivity);
		tvPhone.setText(CommonFunction.CoverPhone(mGlobalVal.getLoginName()));
		// initialization HEADER
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		header(R.string.account_safe);
	}

	@Override
	public void initListeners() {
		// Both rows get their listeners by id. changPhone_ly has no injected field, and onClick
		// tells the two rows apart by these same ids.
		findViewById(R.id.loginPw_ly).setOnClickListener(this);
		findViewById(R.id.changPhone_ly).setOnClickListener(this);
	}

	@Override
	public void start() {
	}

}
