/*
 * Shows one clerk's details passed in through the intent and lets the viewer delete, enable,
 * disable or change that clerk's position through server calls on mIUserApi. init reads the
 * ClerkResult and the viewer's position id from the intent, decides which controls appear, and
 * fills the views through setData. The listeners wired in initListeners then drive the actions.
 * Picking an entry in the popup (onSet) writes its id into the shared result and enables submit,
 * which sends that id with gotoClerkPosition. Successful calls post an EmployeeEvent on the
 * EventBus, and the delete and position calls also post it on failure and close the screen either
 * way.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ClerkIdParam;
import com.talvelio.bproject.shop.bean.apiParamBean.shop.ModifyClerkParam;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ClerkResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.popupwindow.ShopTypePopupWindow;
import com.talvelio.bproject.shop.customview.switchview.SwitchButton;
import com.talvelio.bproject.shop.event.Event;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.util.DialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:员工信息界面
 */
public class EmployeeInfoActivity extends BaseActivity implements View.OnClickListener, ShopTypePopupWindow.onBackCallListener {

	/**
	 * Intent extra keys written by actionActivity and read back in init, so both sides must use
	 * these same strings.
	 */
	private static final String TAG_CUSTOMER = "ClerkResult";
	private static final String POSITION = "position";

	private TextView mName;
	private TextView mPhone;
	private TextView mPosition;
	private Button btnSubmit;
	private TextView mRemark;
	private SwitchButton mBtnState;

	/**
	 * Clerk being shown, read from the intent in init; the action methods and onSet read and
	 * modify it, so they rely on it being non-null.
	 */
	private ClerkResult result;

	private BaseActivity mActivity;

	/**
	 * Position id of the viewer, compared with the clerk's position in init; a missing extra reads
	 * as 0, which hides the submit button and, for any non-negative clerk position, the state
	 * switch and delete image too.
	 */
	private int position;
	private ImageView mIvChoose;

	private ShopTypeResult shopTypeResult;
	private View mLine;
	/**
	 * Reused list of popup choices; it is cleared before each refill so entries never pile up
	 * across openings.
	 */
	private List<ShopTypeResult> shopResult = new ArrayList<ShopTypeResult>();
	private ShopTypePopupWindow shopTypePopupWindow;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this screen in
	 * the task instead of stacking another; init reads the clerk back with getSerializableExtra
	 * and a cast.
	 */
	public static void actionActivity(Activity fromActivity,
			ClerkResult clerkResult, int position) {
		Intent i = new Intent(fromActivity, EmployeeInfoActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(TAG_CUSTOMER, clerkResult);
		i.putExtra(POSITION, position);
		fromActivity.startActivity(i);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration here is paired with the unregister in onDestroy.
		EventBus.getInstatnce().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstatnce().unregister(this);
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		finish();
	}

	@Override
	public void onSearchImage() {
		showDialog();
	}

	/**
	 * The header's right image opens this dialog; the delete request is sent from doNegative,
	 * while doPositive is empty.
	 */
	public void showDialog() {
		DialogUtil.showDialogManager(mActivity,
				9,
				rString(R.string.employee_manager_delete), R.string.confirm,
				R.string.cancel, new onDealDialogListener() {
					@Override
					public void doPositive() {
					}

					@Override
					public void doNegative() {
						gotoDeleteClerk(result.getId());
					}
				});
	}

	/**
	 * Both outcomes post an EmployeeEvent and finish, so listeners refresh and this screen closes
	 * even when the removal failed; only the toast text differs.
	 */
	public void gotoDeleteClerk(int clerkId) {
		ClerkIdParam clerkIdParam = new ClerkIdParam();
		clerkIdParam.setClerkId(clerkId);
		mIUserApi.deleteClerk(clerkIdParam, String.class,
				new BaseCallBack() {

					@Override
					public void onError(HttpException error, String msg) {
						alertToast(rString(R.string.staff_info_remove_employee_fail));
						EventBus.getInstatnce().post(new Event.EmployeeEvent(true));
						finish();
					}

					@Override
					public void onComplete(Object obj) {
						alertToast(rString(R.string.staff_info_remove_employee_success));
						EventBus.getInstatnce().post(new Event.EmployeeEvent(true));
						finish();
					}
				});
	}

	/**
	 * Sends the position id held in result, which onSet has just replaced with the popup choice,
	 * as a decimal string, e.g. 100001902 becomes "100001902". Like delete, both outcomes post the
	 * event and close the screen.
	 */
	public void gotoClerkPosition() {
		ModifyClerkParam param = new ModifyClerkParam();
		param.setId(result.getId());
		param.setPosition(result.getPosition() + "");
		mIUserApi.ModifyClerkPosition(param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertToast(rString(R.string.staff_info_setting_position_success));
				EventBus.getInstatnce().post(new Event.EmployeeEvent(true));
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(rString(R.string.staff_info_setting_position_fail));
				EventBus.getInstatnce().post(new Event.EmployeeEvent(true));
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the position text and tapping the arrow image build the same two choices, ids
		// 100001901 and 100001902 with their labels, then open the popup under the position field.
		case R.id.staff_position:
			shopResult.clear();
			shopTypeResult = new ShopTypeResult();
			shopTypeResult.setShopTypeId(100001901);//店员
			shopTypeResult.setText(rString(R.string.staff_info_clerk));
			shopResult.add(shopTypeResult);
			shopTypeResult = new ShopTypeResult();
			shopTypeResult.setShopTypeId(100001902);//店副
			shopTypeResult.setText(rString(R.string.staff_info_shop_manager));
			shopResult.add(shopTypeResult);
			showShopTypeWindow(shopResult, mPosition);
			break;
		case R.id.staff_position_spinner:// 选择职位
			shopResult.clear();
			shopTypeResult = new ShopTypeResult();
			shopTypeResult.setShopTypeId(100001901);//店员
			shopTypeResult.setText(rString(R.string.staff_info_clerk));
			shopResult.add(shopTypeResult);
			shopTypeResult = new ShopTypeResult();
			shopTypeResult.setShopTypeId(100001902);//店副
			shopTypeResult.setText(rString(R.string.staff_info_shop_manager));
			shopResult.add(shopTypeResult);
			showShopTypeWindow(shopResult, mPosition);
			break;
		// Submit is only enabled by onSet, so this sends a position chosen on this screen.
		case R.id.btn_update_staff_submit:
			gotoClerkPosition();
			break;
		default:
			break;
		}
	}

	/**
	 * Places the popup with TOP gravity at y = field top + field height - screen height / 28, so
	 * it slightly overlaps the field's lower edge; e.g. a field at y 600, 48 high, on a 1920
	 * screen gives 600 + 48 - 68 = 580, since 1920 / 28 truncates to 68. The choice comes back
	 * through onSet.
	 */
	private void showShopTypeWindow(List<ShopTypeResult> shopResult, TextView mPosition) {
		shopTypePopupWindow = new ShopTypePopupWindow(
					shopResult, mActivity, mScreenHeight);
		shopTypePopupWindow.setNewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		mLine.getLocationOnScreen(location);
		int[] positionLocation = new int[2];
		mPosition.getLocationOnScreen(positionLocation);
		shopTypePopupWindow.setOnBackCallListener(this);
		shopTypePopupWindow.showAtLocation(mPosition, Gravity.TOP, 0,
				positionLocation[1] + mPosition.getHeight() - mScreenHeight / 28);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.fm_employee_info_fragment);
	}

	@Override
	public void init() {
		mActivity = this;
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		mHeaderLayout.setOnHeaderLayoutListener(this);
		header(rString(R.string.employee_manager_staff_info));
		mHeaderLayout.showPressBack();
		mHeaderLayout.showRightImage();
		mHeaderLayout.hideRightAction();
		mHeaderLayout.setRightImage(R.drawable.img_delete);
		mName = (TextView) findViewById(R.id.staff_name);
		mPhone = (TextView) findViewById(R.id.staff_phone);
		mPosition = (TextView) findViewById(R.id.staff_position);
		mBtnState = (SwitchButton) findViewById(R.id.staff_states);
		mRemark = (TextView) findViewById(R.id.staff_remark);
		btnSubmit = (Button) findViewById(R.id.btn_update_staff_submit);
		mBtnState.setBottomId(R.drawable.enable_disable);
		// Enabled here and disabled again once the intent is read below, so submit starts disabled
		// until a position is picked in onSet.
		btnSubmit.setEnabled(true);

		mIvChoose = (ImageView) findViewById(R.id.staff_position_spinner);
		mLine = (View) findViewById(R.id.employee_line);
		result = (ClerkResult) getIntent().getSerializableExtra(TAG_CUSTOMER);
		btnSubmit.setEnabled(false);
		position = getIntent().getIntExtra(POSITION, 0);// 100001901,//店员100001902,//店副
		// Only the viewer position id 100001903 shows the submit button; any other value hides it.
		if (position == 100001903) {// 店主
			btnSubmit.setVisibility(View.VISIBLE);
		} else {
			btnSubmit.setVisibility(View.GONE);
		}
		// The state switch and delete image appear only when the viewer's id is numerically
		// greater than the clerk's, e.g. 100001903 over 100001901; equal or lower ids, or a
		// missing clerk, hide both.
		if ((result != null) && (position > result.getPosition())) {
			mBtnState.setVisibility(View.VISIBLE);
			mHeaderLayout.showRightImage();
		} else {
			mBtnState.setVisibility(View.GONE);
			mHeaderLayout.hideRightImage();
		}
		if (result != null) {
			setData(result);
		}

	}

	private void setData(ClerkResult results) {
		mName.setText(results.getName());
		mPhone.setText(results.getPhoneNo());
		mPosition.setText(results.getPositionName());
		// State 100101 shows the switch unchecked and any other state shows it checked, matching
		// the listener where checked means disable.
		if (results.getState() == 100101) {// 可用100101,//不可用100102
			mBtnState.setChecked(false);
		} else {
			mBtnState.setChecked(true);
		}
		mRemark.setText(results.getRemark());
	}

	@Override
	public void initListeners() {
		btnSubmit.setOnClickListener(this);
		mIvChoose.setOnClickListener(this);
		mPosition.setOnClickListener(this);
		// Each toggle sends a request right away: checked disables the clerk, unchecked enables
		// it.
		mBtnState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean check) {
				if (check) { // 禁用
					gotoDisableClerk(result.getId());
				} else { // 可用
					gotoEnableClerk(result.getId());
				}
			}
		});

	}

	/**
	 * Unlike delete, these calls keep the screen open; only success posts an EmployeeEvent, and
	 * failure just shows a toast.
	 */
	public void gotoEnableClerk(int clerkId) {
		ClerkIdParam clerkIdParam = new ClerkIdParam();
		clerkIdParam.setClerkId(clerkId);
		mIUserApi.enableClerk(clerkIdParam,
				String.class, new BaseCallBack() {

					// 启用员工失败
					@Override
					public void onError(HttpException error, String msg) {
						alertToast(rString(R.string.staff_info_use_employee_fail));
					}

					// 启用员工成功
					@Override
					public void onComplete(Object obj) {
						alertToast(rString(R.string.staff_info_use_employee_success));
						EventBus.getInstatnce().post(new Event.EmployeeEvent(true));
					}
				});
	}

	/**
	 * Same flow as gotoEnableClerk, but the toasts use literal texts instead of string resources.
	 */
	public void gotoDisableClerk(int clerkId) {
		ClerkIdParam clerkIdParam = new ClerkIdParam();
		clerkIdParam.setClerkId(clerkId);
		mIUserApi.disableClerk(clerkIdParam,
				String.class, new BaseCallBack() {

					// 禁用员工失败
					@Override
					public void onError(HttpException error, String msg) {
						Toast.makeText(mActivity, "禁用员工失败", 1000).show();
					}

					// 禁用员工成功
					@Override
					public void onComplete(Object obj) {
						Toast.makeText(mActivity, "禁用员工成功", 1000).show();
						EventBus.getInstatnce().post(new Event.EmployeeEvent(true));
					}
				});

	}

	@Override
	public void start() {
	}

	@Override
	public void onSet(ShopTypeResult text) {
		mPosition.setText(text.getText());
		result.setPosition(text.getShopTypeId());//100001901,//店员100001902,//店副
		btnSubmit.setEnabled(true);
	}

}
