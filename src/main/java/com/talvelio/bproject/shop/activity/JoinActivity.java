/*
 * Lets a logged-in user join an existing shop in two steps on one screen. First the typed shop
 * number is looked up with searchShopNo. When the server returns data whose shop number still
 * matches the field, a second panel asks for the clerk name and a note, which applyShop sends.
 * pageControl records which panel is showing: the text watcher uses it to choose which button to
 * re-check, and back uses it to return to the lookup panel instead of closing. shopResultData is
 * filled by the lookup and read by the submit, so submitting depends on an earlier successful
 * lookup.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.JoinData;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.JoinShopParam;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.LlApplyjionResult;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.SetShopJoin;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.ShopJoinResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.ResIdUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class JoinActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btApplyJoin_home)
	private Button btApplyJoin;
	@ViewInject(R.id.btSubmitApply_home)
	private Button btSubmitApply;

	@ViewInject(R.id.etShopName_home)
	private EditText etShopName;
	@ViewInject(R.id.etApplyName_home)
	private EditText etApplyName;
	@ViewInject(R.id.etApplyNote_home)
	private EditText etApplyNote;
	
	@ViewInject(R.id.tvShopName_home)
	private TextView tvShopName_home;
	@ViewInject(R.id.llApplyJoin_home)
	private LinearLayout llApplyJoin;
	@ViewInject(R.id.llSubmitApply_home)
	private LinearLayout llSubmitApply;
	
	//加入门店用户向接口传递的信息
	private JoinData shopResultData;

	private final int JOIN_SHOPID = 1;
	private final int JOIN_SUBMITAPPLY = 2;

	/**
	 * Starts on the lookup panel. It changes only in submitApply (to the form step) and applyJoin
	 * (back to the lookup step).
	 */
	private int pageControl = JOIN_SHOPID;

	public static void actionActivity(Activity activity) {
		Intent intent = new Intent(activity,JoinActivity.class);
		// With CLEAR_TOP, an instance already in the task is brought to the front and the
		// activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_join_home);
	}

	@Override
	public void init() {
		// Fills the @ViewInject fields; initListeners and every panel method read them, so this
		// has to run before they do.
		ViewUtils.inject(mActivity);

		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		header(R.string.home_topber_title_join);
	}

	@Override
	public void start() {

	}
	
	/**
	 * The lookup sends only the shop number. A response without data leaves the screen unchanged
	 * and shows no message; a transport failure is shown as a long toast.
	 */
	private void shopIdData(String shopNo) {
		SetShopJoin setShopJoin = new SetShopJoin();
		setShopJoin.setShopNo(shopNo);
		mIUserApi.searchShopNo(setShopJoin, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e("searchShopNo", result);
				ShopJoinResult joinResult = GsonUtil.fromGson(result,ShopJoinResult.class);
				if(joinResult.getData() != null){
					shopResultData = joinResult.getData();
					submitApply();
					} 
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				Toast.makeText(JoinActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
		
	}

	@Override
	public void initListeners() {
		btApplyJoin.setOnClickListener(this);
		btSubmitApply.setOnClickListener(this);
		
		// Each field gets its own watcher, but all of them run the same afterTextChanged, which
		// checks the button for the panel currently shown.
		etShopName.addTextChangedListener(new inEditTextWatcher());
		etApplyName.addTextChangedListener(new inEditTextWatcher());
		etApplyNote.addTextChangedListener(new inEditTextWatcher());
	}


	/**
	 * Spaces alone do not count: "  " trims to length 0 and disables the button.
	 */
	private void updateApplyJoinButton() {
		String shopName = etShopName.getText().toString().trim();
		if (shopName.length() != 0) {
			btApplyJoin.setEnabled(true);
		}else {
			btApplyJoin.setEnabled(false);
		}
	}

	/**
	 * Submit is enabled only when both the trimmed name and the trimmed note are non-empty.
	 */
	private void updateSubmitApplyButton() {
		String applyname = etApplyName.getText().toString().trim();
		String applynote = etApplyNote.getText().toString().trim();
		if (applyname.length() != 0 && applynote.length() != 0) {
			btSubmitApply.setEnabled(true);
		}else {
			btSubmitApply.setEnabled(false);
		}
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		// From the form panel, back shows the lookup panel again and keeps the typed values and
		// shopResultData. From the lookup panel it closes the activity.
		if(pageControl==JOIN_SUBMITAPPLY){
			applyJoin();
		}else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btApplyJoin_home:
			// The trimmed text is sent here, and submitApply compares the returned number against
			// the same trimmed text.
			shopIdData(etShopName.getText().toString().trim());
			break;
		case R.id.btSubmitApply_home:
			SubmitApplyData();
			break;
		}
	}
	
	private void SubmitApplyData(){
		GlobalVal  globalVal = GlobalVal.getGlobalVal(mActivity);
		JoinShopParam  joinShopParam = new JoinShopParam();
		JoinShopParam.JoinShopRequestParam  requestParam = joinShopParam.new JoinShopRequestParam();
		// The stored user id is parsed to an Integer. The phone is taken from the login name, not
		// from a field on this screen.
		requestParam.setUserId(Integer.valueOf(globalVal.getUserId()));
		// Reads the shop found by the last lookup. The submit button sits on the panel that is
		// shown only after a lookup has set this.
		requestParam.setShopId(shopResultData.getShopId());
		requestParam.setClerkName(etApplyName.getText().toString().trim());
		requestParam.setClerkPhone(globalVal.getLoginName());
		requestParam.setDescription(etApplyNote.getText().toString().trim());
		joinShopParam.setRequest(requestParam);
		mIUserApi.applyShop(joinShopParam, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Log.e("applyShop", result);
				LlApplyjionResult applyData = GsonUtil.fromGson(result,LlApplyjionResult.class);
				// A response that does not parse to a result object shows nothing. A rejected
				// application shows the server's message.
				if (applyData != null){
					if(applyData.isSuccess()){
						// On success the user is sent to the main screen, then told to wait for
						// the shop owner's approval.
						MainActivity.actionActivity(mActivity,"","");
						alertToast(ResIdUtil.parseResId2Str(mActivity, R.string.home_waitfor_shopper_agree));
					}else {
						alertToast(applyData.getMessage());
					}	
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
			}
		});
	}

	/**
	 * Only the panels and step change. Field text and shopResultData stay as they are, so a second
	 * lookup can replace the data.
	 */
	private void applyJoin(){
		pageControl = JOIN_SHOPID;
		llApplyJoin.setVisibility(View.VISIBLE);
		llSubmitApply.setVisibility(View.GONE);
	}

	private void submitApply(){
		// Panels swap only if the field still holds the number the server returned, so an edit
		// made during the request keeps the lookup panel and its step.
		if(etShopName.getText().toString().trim().equals(shopResultData.getShopNo())){
			pageControl = JOIN_SUBMITAPPLY;// 页面标识
			llApplyJoin.setVisibility(View.GONE);
			llSubmitApply.setVisibility(View.VISIBLE);
			
			if(pageControl==JOIN_SUBMITAPPLY){
				// The name shown on the form panel comes from the lookup response, not from what
				// the user typed.
				tvShopName_home.setText(shopResultData.getShopName());
			}
			
		}
		
		
	}

	class inEditTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable txt) {
			// Buttons are re-checked only on an edit. Switching panels does not recompute the
			// enabled state of the newly shown button.
			if(pageControl == JOIN_SHOPID){
				updateApplyJoinButton();
			}else if(pageControl == JOIN_SUBMITAPPLY){
				updateSubmitApplyButton();
			}
		}
	}


}
