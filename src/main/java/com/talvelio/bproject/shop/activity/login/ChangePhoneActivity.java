/*
 * Runs a three-step flow for changing the login phone number. At step 0 the user requests a code
 * for the current number and types it in. At step 1 the user enters a new number and the code sent
 * to it. Step 2 shows a completion panel. The static variableState selects the panel that
 * changeState shows: onPressBack steps it back and onPause resets it to 0. Two LightTimers lock
 * the code buttons during a countdown, and text watchers enable Next and Submit. After a
 * successful change, completeTimer saves the new number as the login name and opens
 * LoginHomeActivity.
 */
package com.talvelio.bproject.shop.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.user.ChangePhoneNoParam;
import com.talvelio.bproject.shop.bean.apiParamBean.user.VCodeParam;
import com.talvelio.bproject.shop.bean.apiResultBean.user.ChangePhoneNoResult;
import com.talvelio.bproject.shop.bean.apiResultBean.user.VCodeResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.CommonFunction;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LightTimer;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.ValidateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能描述：更换绑定手机 <br>
 */
public class ChangePhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = LogUtil.makeLogTag("BProject.shop",
			ChangePhoneActivity.class);
	@ViewInject(R.id.change_phone_ly)
	private LinearLayout change_phone_ly;
	@ViewInject(R.id.get_code_ly)
	private LinearLayout get_code_ly;
	@ViewInject(R.id.complete_ly)
	private LinearLayout complete_ly;
	@ViewInject(R.id.get_code_desc)
	private TextView get_code_desc;
	@ViewInject(R.id.get_code_succeed_hint)
	private TextView get_code_succeed_hint;
	@ViewInject(R.id.code_edit)
	private EditText codeEdit;
	@ViewInject(R.id.next_button)
	private Button next_button;
	@ViewInject(R.id.mEdtTelphone)
	private EditText mEdtTelphone;
	@ViewInject(R.id.note_code_edit)
	private EditText note_code_edit;
	@ViewInject(R.id.get_code_button)
	private TextView getCodeButton;
	@ViewInject(R.id.get_new_code_button)
	private TextView get_new_code_button;
	@ViewInject(R.id.changephone_submit_button)
	private Button changephone_submit_button;
	@ViewInject(R.id.set_password_ly)
	private LinearLayout set_password_ly;

	@ViewInject(R.id.mine_phone)
	private TextView mine_phone;

	@ViewInject(R.id.bg_imageview_one)
	private ImageView bg_imageview_one;
	@ViewInject(R.id.bg_imageview_two)
	private ImageView bg_imageview_two;
	@ViewInject(R.id.bg_imageview_three)
	private ImageView bg_imageview_three;

	/**
	 * Each timer has its own job. changephoneTimer counts down for get_new_code_button and
	 * firstTimer for getCodeButton. completeTimer delays the steps that follow a successful
	 * change.
	 */
	private LightTimer changephoneTimer;
	private LightTimer completeTimer;
	/**
	 * Holds true while getCodeButton is locked. Only firstTimer clears it, at run count WAITTIME.
	 */
	private boolean isClickButton;
	private String codeSentPrompt;
	private String RemainWaitTimes;
	private String oldVCode;
	private String newPhone;
	private String newVCode;
	private String password;
	/**
	 * The value counts timer ticks, not seconds. With the 1000 ms period used below, 120 ticks
	 * last about 120 seconds.
	 */
	private int WAITTIME = 120;
	private String oldPhoneNo;
	/**
	 * These 2000 ms are the toast argument on a failed change and the delay before completeTimer
	 * fires.
	 */
	private int RETURNWAITTIME = 2*1000;
	private LightTimer firstTimer;

	/**
	 * Locks get_new_code_button. It is cleared when changephoneTimer reaches WAITTIME or when
	 * getNewCodeFailure runs.
	 */
	private boolean isClickButtonOne = false;

	/*
	 * 当前步骤：0 验证原手机 1 绑定新手机 2 完成
	 */
	private static int variableState = 0;
	/**
	 * Holds the time of the last accepted Next click. Its start value of 0 lets the first click
	 * always pass the one-second check.
	 */
	private long clickCurrentTimeMillis;

	/**
	 * function: Quick enter page,
	 * @param fromActivity
	 */
	public static void actionActivity(Activity fromActivity) {
		Intent i = new Intent(fromActivity, ChangePhoneActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
	}

	/**
	 * The visibility of get_code_ly is read before changeState runs, so it still shows the step
	 * that was on screen when back was pressed. At step 0 the panel is visible and the screen
	 * finishes. From steps 1 and 2 the lowered step is displayed instead. Leaving step 1 also
	 * clears both new-number fields.
	 */
	public void onPressBack() {
		super.onPressBack();
		if (variableState == 0) {
			this.finish();
		} else if (variableState == 1) {
			mEdtTelphone.setText("");
			note_code_edit.setText("");
			variableState--;
		} else {
			variableState--;
		}
		if (get_code_ly.isShown()) {
			finish();
		} else {
			changeState();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_code_button:
			// Locked until firstTimer reaches WAITTIME, even if the request then fails. Earlier
			// codes and newPhone are cleared so a fresh attempt starts clean.
			if (!isClickButton) {
				codeEdit.setText("");
				oldVCode = "";
				newVCode = "";
				newPhone = "";
				isClickButton = true;
				get_code_desc.setVisibility(View.GONE);
				get_code_succeed_hint.setVisibility(View.GONE);
				firstTimer.startTimerDelay(0, 1000,
						WAITTIME);
				getCodeButton
						.setBackgroundResource(R.drawable.mine_order_normal_nonactivated);
				getVCode();
			}
			break;
		case R.id.next_button:
			// Clicks less than 1000 ms after the last accepted one are ignored. For example, a
			// click at 5000 is accepted, one at 5600 is dropped and one at 6000 is accepted. The
			// code is not sent to the server at this step.
			if (System.currentTimeMillis() - clickCurrentTimeMillis >= 1000) {
				clickCurrentTimeMillis = System.currentTimeMillis();
				variableState = 1;
				changeState();
			}
			break;
		case R.id.get_new_code_button:
			String tempPhone = mEdtTelphone.getText().toString().trim();
			// An invalid number returns early, so newPhone keeps its previous value and no code is
			// requested.
			if (!ValidateUtil.isMobileNunber(tempPhone)) {
				CommonFunction.Toast(this, "请输入正确的手机号");
				return;
			}
			newPhone = tempPhone;
			// While a request is pending or the countdown runs, further taps do nothing.
			// note_code_edit is cleared so that an earlier code is not submitted with the new
			// request.
			if (!isClickButtonOne) {
				isClickButtonOne = true;
				note_code_edit.setText("");
				getNewVCode();
			}
			break;
		case R.id.changephone_submit_button:
			sendData();
			break;
		default:
			break;
		}
	}

	private void isActivatSubmit(){
		// Spaces are removed before the check, so "12 34 56" becomes "123456" and counts as six
		// characters.
		String code =note_code_edit.getText().toString().replace(" ", "").trim();
		String handphone=mEdtTelphone.getText().toString().replace(" ", "").trim();
		if(ValidateUtil.isMobileNunber(handphone)&&code.length()==6){
			// The number now in the field: the current number itself keeps submit disabled.
			if(oldPhoneNo.equals(handphone)){
				changephone_submit_button.setEnabled(false);
			}else{
				changephone_submit_button.setEnabled(true);
			}
		}else{
			changephone_submit_button.setEnabled(false);
		}
	}

	private void updateNextButton(){
		String code =codeEdit.getText().toString().replace(" ", "").trim();
		// Exactly six characters are needed once spaces are removed. Five or seven keep Next
		// disabled.
		if(code.length()==6){
			next_button.setEnabled(true);
		}else{
			next_button.setEnabled(false);
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_change_phone);
	}

	@Override
	public void init() {
		ViewUtils.inject(this);
		codeSentPrompt = rString(R.string.get_code_desc);
		RemainWaitTimes = rString(R.string.get_code_again);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		header("修改绑定手机");
		// This value is read once here. It serves as the phone for getVCode, the old number sent
		// on submit, and the comparison in isActivatSubmit.
		oldPhoneNo=mGlobalVal.getLoginName();
		mine_phone.setText(CommonFunction.CoverPhone(mGlobalVal.getLoginName()));
		changephoneTimer = new LightTimer() {
			@Override
			public void run(LightTimer timer) {
				// Until WAITTIME is reached the label counts down. At run count 20, for example,
				// the label shows 100. At WAITTIME the button unlocks and this timer stops.
				if (timer.getRunCount() == WAITTIME) {
					isClickButtonOne = false;
					get_new_code_button.setText(R.string.get_note_code_again);
					get_new_code_button
							.setBackgroundResource(R.drawable.mine_order_normal);
					stop();
				} else {
					get_new_code_button.setText(String.format(RemainWaitTimes,
							(WAITTIME - timer.getRunCount()) + ""));
				}
			}
		};
		firstTimer = new LightTimer() {
			@Override
			public void run(LightTimer timer) {
				// This countdown matches changephoneTimer, but it unlocks getCodeButton by
				// clearing isClickButton.
				if (timer.getRunCount() == WAITTIME) {
					isClickButton = false;
					getCodeButton.setText(R.string.get_note_code_again);
					getCodeButton
							.setBackgroundResource(R.drawable.mine_order_normal);
					stop();
				} else {
					getCodeButton.setText(String.format(RemainWaitTimes,
							(WAITTIME - timer.getRunCount()) + ""));
				}
			}
		};
		this.completeTimer = new LightTimer() {
			@Override
			public void run(LightTimer timer) {
				// A new GlobalVal is built with newPhone as its login name and stored for this
				// activity. newPhone was set by sendData just before the call.
				GlobalVal gv = new GlobalVal();
				gv.setLoginName(newPhone);
				GlobalVal.setGlobalVal(gv, mActivity);
				alertToast("修改成功");
				stop();
				LoginHomeActivity.actionActivity(mActivity);
			}
		};
		// The opening display matches step 0: the first indicator image is shown and the password
		// section is hidden.
		next_button.setVisibility(View.VISIBLE);
		bg_imageview_one.setVisibility(View.VISIBLE);
		set_password_ly.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		getCodeButton.setOnClickListener(this);
		get_new_code_button.setOnClickListener(this);
		findViewById(R.id.next_button).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.changephone_submit_button).setOnClickListener(this);
		// codeEdit controls Next. The two step-1 fields each have their own SubEditTextWatcher, so
		// an edit in either one re-checks Submit.
		codeEdit.addTextChangedListener(new inEditTextWatcher());
		note_code_edit.addTextChangedListener(new SubEditTextWatcher());
		mEdtTelphone.addTextChangedListener(new SubEditTextWatcher());
	}

	@Override
	public void start() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the step value is reset here. The visible panel changes at the next changeState
		// call. Because the field is static, the reset also applies to the next instance of this
		// screen.
		variableState = 0;
	}

	public void changeState() {
		// Each step shows exactly one of the three panels and its matching indicator image. A
		// value outside 0 to 2 changes nothing.
		switch (variableState) {
		case 0:
			get_code_ly.setVisibility(View.VISIBLE);
			change_phone_ly.setVisibility(View.GONE);
			complete_ly.setVisibility(View.GONE);
			changeImgBg(0);
			break;
		case 1:
			get_code_ly.setVisibility(View.GONE);
			change_phone_ly.setVisibility(View.VISIBLE);
			complete_ly.setVisibility(View.GONE);
			changeImgBg(1);
			break;
		case 2:
			get_code_ly.setVisibility(View.GONE);
			change_phone_ly.setVisibility(View.GONE);
			complete_ly.setVisibility(View.VISIBLE);
			changeImgBg(2);
			break;
		}
	}

	/**
	 * 修改绑定手机号
	 */
	public void sendData() {

		// The old-number code is read from codeEdit at submit time, not from the oldVCode field set
		// earlier.
		oldVCode = codeEdit.getText().toString();
		newVCode = note_code_edit.getText().toString();
		// The new number is the one in the field, as submit was enabled for it.
		newPhone = mEdtTelphone.getText().toString().replace(" ", "").trim();
		ChangePhoneNoParam cpp = new ChangePhoneNoParam();
		cpp.setOldPhoneNo(oldPhoneNo);
		cpp.setNewPhoneNo(newPhone);
		cpp.setOldVCode(oldVCode);
		cpp.setNewVCode(newVCode);
		// On success the flow moves to step 2, and completeTimer fires once after RETURNWAITTIME.
		// On error the message is toasted and the step stays the same, so the user can submit
		// again.
		mIUserApi.changePhoneNo(cpp, ChangePhoneNoResult.class,new BaseCallBack() {
					@Override
					public void onError(HttpException error, String msg) {
						alertToast(msg,RETURNWAITTIME);
					}
					@Override
					public void onComplete(Object obj) {
						variableState = 2;
						changeState();
						completeTimer.startTimerDelay(RETURNWAITTIME);
					}
				});
	}

	/**
	 * 获取当前手机号的验证码
	 */
	private void getVCode() {
		VCodeParam vcp = new VCodeParam();

		// The code is requested for the number captured in init, not for anything typed by the
		// user.
		vcp.setPhone(oldPhoneNo);
		vcp.setAction("100001603");
		mIUserApi.getVCode(vcp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				VCodeResult data = GsonUtil.fromGson(result,
						VCodeResult.class);
				// The prompt and hint appear only when the server reports success. Otherwise
				// nothing is shown, and the button stays locked by the countdown that onClick
				// already started.
				if (data.isSuccess()) {
					get_code_desc.setVisibility(View.VISIBLE);
					get_code_desc.setText(String.format(codeSentPrompt, CommonFunction.CoverPhone(mGlobalVal.getLoginName())));
					get_code_succeed_hint.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
			}
		});
	}
	
	
	
	/**
	 * 获取新手机号的验证码
	 */
	private void getNewVCode() {
		VCodeParam vcp = new VCodeParam();
		vcp.setPhone(newPhone);
		vcp.setAction("100001601");
		mIUserApi.getVCode(vcp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				VCodeResult data =GsonUtil.fromGson(result,VCodeResult.class);
				// The countdown starts on any HTTP success; the result of isSuccess has no effect
				// on it.
				data.isSuccess();
				isClickButtonOne = true;
				get_new_code_button.setBackgroundResource(R.drawable.mine_order_normal_nonactivated);
				changephoneTimer.startTimerDelay(0,1000,WAITTIME);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				// A failed request unlocks the new-number button at once and restores its first
				// label, because no countdown was started for it.
				getNewCodeFailure();
			}
		});
	}

	private void getNewCodeFailure() {
		isClickButtonOne = false;
		get_new_code_button.setText(R.string.get_note_code);
		get_new_code_button.setBackgroundResource(R.drawable.mine_order_normal);
	}
	
	/**
	 * All three images are hidden before one is shown, so a state outside 0 to 2 leaves them all
	 * hidden.
	 */
	public void changeImgBg(int state) {
		bg_imageview_one.setVisibility(View.GONE);
		bg_imageview_two.setVisibility(View.GONE);
		bg_imageview_three.setVisibility(View.GONE);
		switch (state) {
		case 0:
			bg_imageview_one.setVisibility(View.VISIBLE);
			break;
		case 1:
			bg_imageview_two.setVisibility(View.VISIBLE);
			break;
		case 2:
			bg_imageview_three.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * function:验证码是否为空(空则弹出为空提示)
	 * 
	 * @param editText
	 * @return 返回true则不为空
	 */
	public boolean verifyCode(EditText editText) {
		// The result is true only for text that CommonFunction.isEmptyOrNullStr does not count as
		// empty. Empty text shows a short toast and returns false.
		String temp = editText.getText().toString();
		boolean valid = false;
		if (CommonFunction.isEmptyOrNullStr(temp)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	class inEditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void afterTextChanged(Editable txt) {
			updateNextButton();
		}
	}

	/**
	 * The same class serves both step-1 fields, and each edit runs the full submit check again.
	 */
	class SubEditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {}

		@Override
		public void afterTextChanged(Editable txt) {
			isActivatSubmit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timers are stopped so that no tick touches the views of a destroyed activity. If
		// completeTimer is stopped before it fires, the new number is not saved and the login home
		// screen does not open. The null checks cover a destroy that happens before init has run.
		if(firstTimer!=null){
			firstTimer.stop();
		}
		if(changephoneTimer!=null){
			changephoneTimer.stop();
		}
		if(completeTimer!=null){
			completeTimer.stop();
		}
	}
}
