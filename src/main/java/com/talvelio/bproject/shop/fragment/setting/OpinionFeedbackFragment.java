/*
 * Sends free-text feedback to the user API and returns to the previous page on success. init hides
 * the activity's bottom bar, and back shows it again and pops the back stack. A text watcher keeps
 * Send enabled only while the trimmed text is non-empty. The reply is parsed with GsonUtil into
 * SendData to choose between a thank-you toast and the server's message.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.SendData;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.SendDataParam;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class OpinionFeedbackFragment extends BaseFragment implements
		View.OnClickListener {
	private FragmentManager fragmentManager;
	private View _view;
	private BaseActivity mActivity;

	private Button btSend;
	private EditText etOpinion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_view = inflater.inflate(R.layout.fm_opinion_setting, container, false);
		init();
		initListener();
		injectOnHeaderLayoutListener();
		return _view;
	}

	private IUserApi IUserApi;

	private void init() {
		mActivity = (BaseActivity) getActivity();
		IUserApi = ApiFactory.getUserInstance(mActivity);
		
		fragmentManager = getFragmentManager();
		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		header(R.string.setting_topber_title_opinion);
		btSend = (Button) _view.findViewById(R.id.btSend_setting);
		etOpinion = (EditText) _view.findViewById(R.id.etOpinion_settting);
		mActivity.hideBottomBar();
	}

	private void initListener() {
		etOpinion.addTextChangedListener(new inEditTextWatcher());
		btSend.setOnClickListener(this);
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSend_setting:
			sendData();
			break;
		}
	}

	/**
	 * Title and picture list are sent empty; only the trimmed text varies between requests.
	 */
	private void sendData() {
		SendDataParam sendDataParam = new SendDataParam();
		SendDataParam.SendRequestData sendRequestData = sendDataParam.new SendRequestData();
		sendRequestData.setTitle("");
		sendRequestData.setPictureList("");
		sendRequestData.setUserType(100000802);
		sendRequestData.setContent(etOpinion.getText().toString().trim());
		sendDataParam.setRequest(sendRequestData);
		showLoading();
		IUserApi.feedback(sendDataParam, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Clearing the text also triggers the watcher, which disables Send again.
				etOpinion.setText("");
				closeLoading();
				String result = responseInfo.result;
				SendData sendData = GsonUtil.fromGson(result, SendData.class);
				// A reply without a message shows no toast and stays on the page; on success the
				// page is closed.
				if (sendData.getMessage() != null) {
					if (sendData.isSuccess()) {
						alertToast("谢谢您的宝贵意见。");
						back();
					} else {
						alertToast(sendData.getMessage());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
			}
		});

	}

	/**
	 * Restores the bottom bar that init hid, then pops this fragment; both the back key and a
	 * successful send go through here.
	 */
	private void back() {
		mActivity.showBottomBar();
		fragmentManager.popBackStack();
	}

	class inEditTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateSendButton();
		}

		/**
		 * Text that is only whitespace counts as empty, so Send stays disabled for it.
		 */
		private void updateSendButton() {
			String opinion = etOpinion.getText().toString().trim();
			if (opinion.length() == 0) {
				btSend.setEnabled(false);
			} else {
				btSend.setEnabled(true);
			}
		}
	};
}
