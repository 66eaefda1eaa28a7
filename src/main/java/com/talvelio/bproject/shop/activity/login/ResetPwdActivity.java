/*
 * An Android screen that resets a password by SMS code, either for the logged-in account or for a
 * phone number the user types. init reads the "STATUS" intent extra into status; that value then
 * picks the header title, whether the phone field can be edited, and which phone and action code
 * the requests send. Text watchers enable the submit button only while all four inputs hold text.
 * onClick validates the fields and then either asks for a code or posts the reset. A successful
 * code request starts a countdown that hides the request button until it ends. A successful reset
 * stores the returned account in GlobalVal and closes the screen.
 */
package com.talvelio.bproject.shop.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.user.ChangePwdParam;
import com.talvelio.bproject.shop.bean.apiParamBean.user.ResetPwdParam;
import com.talvelio.bproject.shop.bean.apiParamBean.user.VCodeParam;
import com.talvelio.bproject.shop.bean.apiResultBean.user.ChangePwdResult;
import com.talvelio.bproject.shop.bean.apiResultBean.user.RegisteredResult;
import com.talvelio.bproject.shop.bean.apiResultBean.user.VCodeResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.CryptoUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LogUtil.makeLogTag("BProject.shop", ResetPwdActivity.class);

    @ViewInject(R.id.etHandPhone_resetpwd)
    private EditText etHandPhone;
    @ViewInject(R.id.btValidation_resetpwd)
    private TextView btValidation;
    @ViewInject(R.id.tvWaitTime_resetpwd)
    private TextView tvWaitTime;
    @ViewInject(R.id.etValidation_resetpwd)
    private EditText etValidation;
    @ViewInject(R.id.etPasswd_resetpwd)
    private EditText etPasswd;
    @ViewInject(R.id.etConfirmPassword_resetpwd)
    private EditText etConfirmPassword;
    @ViewInject(R.id.btSubmit_resetpwd)
    private Button btComplete;
    @ViewInject(R.id.etPasswd_oldPwd)
    private EditText etPasswd_oldPwd;
    @ViewInject(R.id.old_pwd_layout)
    private LinearLayout old_pwd_layout;
    @ViewInject(R.id.lVcode_layout)
    private LinearLayout lVcode_layout;

    @ViewInject(R.id.rlVcode_getVcode)
    private RelativeLayout rlVcode_getVcode;

    /**
     * These are copied from the input fields by validate and isConformConditions and read later by
     * the request builders and their callbacks, so postResetPW relies on isConformConditions
     * having run first.
     */
    private String phoneNo;
    private String vcode;
    private String password;
    private String oldPwd;

    /**
     * Length of the resend countdown in seconds; setRefreshTime multiplies it by 1000.
     */
    private static int WAIT_TIME = 60;// 倒計時時間
    /**
     * Format string that receives the remaining whole seconds on every countdown tick.
     */
    private String waitPrompt;
    private CountDownTimer _countdownTimer;
    public static final int CHANGE_PASSWORD = 1;

    /**
     * Defaults to 0 (find-password mode); any value other than CHANGE_PASSWORD is handled the same
     * way.
     */
    private int status = 0;

    /**
     * Starts the screen without a "STATUS" extra, so init falls back to find-password mode;
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance in the task.
     */
    public static void actionActivity(Activity fromActivity) {
        Intent i = new Intent(fromActivity, ResetPwdActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(i);
    }

    public static void actionActivity(Activity fromActivity, int status) {
        Intent i = new Intent(fromActivity, ResetPwdActivity.class);
        i.putExtra("STATUS", status);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_resetpwd);
    }

    @Override
    public void init() {
        // Must run before any annotated view field is used below.
        ViewUtils.inject(this.mActivity);
        waitPrompt = rString(R.string.get_code_again);

        mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
        mHeaderLayout.showPressBack();

        status = getIntent().getIntExtra("STATUS", 0);
        if (status == CHANGE_PASSWORD) {
            mHeaderLayout.setHeaderTitle(R.string.password_reset);
            // The stored login name is shown but locked; in this mode both requests take the phone
            // from mGlobalVal rather than from this field.
            etHandPhone.setText(mGlobalVal.getLoginName());
            etHandPhone.setEnabled(false);
            old_pwd_layout.setVisibility(View.GONE);
        } else {
            mHeaderLayout.setHeaderTitle(R.string.resetpwd_topber_title_findpw);
            lVcode_layout.setVisibility(View.VISIBLE);
            old_pwd_layout.setVisibility(View.GONE);
        }
        LogUtil.d(TAG, "init");
    }

    @Override
    public void initListeners() {
        btComplete.setOnClickListener(this);
        btValidation.setOnClickListener(this);
        // Every edit to any of the four fields recomputes the submit button state.
        etHandPhone.addTextChangedListener(new inEditTextWatcher());
        etValidation.addTextChangedListener(new inEditTextWatcher());
        etPasswd.addTextChangedListener(new inEditTextWatcher());
        etConfirmPassword.addTextChangedListener(new inEditTextWatcher());
        LogUtil.d(TAG, "initListener");
    }

    @Override
    public void start() {
        LogUtil.d(TAG, "start");
    }

    class inEditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable txt) {
            updateCompleteButton();
        }
    }

    /**
     * Values are trimmed, so a field holding only spaces counts as empty and keeps the button
     * disabled.
     */
    private void updateCompleteButton() {
        String handphone = etHandPhone.getText().toString().trim();
        String password = etPasswd.getText().toString().trim();
        String validation = etValidation.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();

        if (handphone.length() != 0 && password.length() != 0 && validation.length() != 0 && confirmPassword.length() != 0) {
            btComplete.setEnabled(true);
        } else {
            btComplete.setEnabled(false);
        }
    }

    @Override
    public void onPressBack() {
        super.onPressBack();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btValidation_resetpwd:
                // validate checks only the phone number and stores it in phoneNo for
                // sendVerificationRequest.
                if (validate()) {
                    sendVerificationRequest();
                }
                break;
            case R.id.btSubmit_resetpwd:
                if (isConformConditions()) {
                    postResetPW();
                }
                break;
            default:
                break;
        }
    }

    private void sendVerificationRequest() {
        VCodeParam param = new VCodeParam();
        // The action code and phone depend on status; in change mode the phone is the stored login
        // name, not the field text.
        if (status == CHANGE_PASSWORD) {
            param.setAction("100001603");
            param.setPhone(mGlobalVal.getLoginName());
        } else {
            param.setAction("100001602");
            param.setPhone(phoneNo);
        }

        showLoading();
        mIUserApi.getVCode(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The countdown starts as soon as the HTTP call returns, before the body is
                // parsed, and the toast shows whatever message the server sent.
                sendWait();
                String result = responseInfo.result;
                VCodeResult data = GsonUtil.fromGson(result, VCodeResult.class);
                data.isSuccess();
                alertToast(data.getMessage());
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
                Log.i("getVCode(resetPwd)", msg);
                closeLoading();
            }
        });

    }

    /**
     * Counts raw characters without trimming, so any 11-character text passes, including text with
     * spaces or letters.
     */
    private boolean validate() {
        boolean flag = true;
        phoneNo = etHandPhone.getText().toString();
        if (phoneNo.length() != 11) {
            alertToast(R.string.registered_error_message1);
            flag = false;
        }
        return flag;
    }

    /**
     * The checks run in order and stop at the first failure with its own toast: phone is 11
     * characters, code is 6, password is 1–20 and then at least 6, and the confirmation matches.
     * For example, "abc12" passes the 1–20 check but fails the minimum, so the accepted range is
     * 6–20.
     */
    private boolean isConformConditions() {
        boolean flag = true;
        phoneNo = etHandPhone.getText().toString();
        vcode = etValidation.getText().toString();
        // 验证电话
        if (phoneNo.length() != 11) {
            alertToast(R.string.registered_error_message1);
            flag = false;
        } else if (vcode.length() != 6) {
            alertToast(R.string.registered_error_message2);
            flag = false;
        } else {
            // 验证密码长度
            if (status == CHANGE_PASSWORD) {
                // The old password is read only in change mode.
                oldPwd = etPasswd_oldPwd.getText().toString();
            }
            password = etPasswd.getText().toString();
            // Unlike updateCompleteButton, this length is untrimmed, so spaces count toward the
            // 6–20 limit.
            if (password.length() == 0 || password.length() > 20) {
                alertToast(R.string.registered_error_message3);
                flag = false;
            } else {
                if (password.length() < 6) {
                    alertToast("密码不能少于6位");
                    flag = false;
                } else {
                    // 验证密码是否一致
                    String confirmPassword = etConfirmPassword.getText().toString();
                    if (!confirmPassword.equals(password)) {
                        alertToast(R.string.registered_error_message4);
                        flag = false;
                    }
                }
            }
        }
        return flag;
    }

    private void postResetPW() {
        ResetPwdParam param = new ResetPwdParam();
        // RestPwdRequestParam is an inner class, so it is created through the outer param
        // instance.
        ResetPwdParam.RestPwdRequestParam rpp = param.new RestPwdRequestParam();
        if (status == CHANGE_PASSWORD) {
            rpp.setPhone(mGlobalVal.getLoginName());
        } else {
            rpp.setPhone(phoneNo);
        }

        rpp.setVCode(vcode);
        try {
            // If encryption throws, the trace is printed and the request is still sent without a
            // password value.
            rpp.setPassword(CryptoUtil.EncryptAsDoNet(password, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.setRequest(rpp);

        showLoading();
        mIUserApi.resetPwd(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                RegisteredResult data = GsonUtil.fromGson(result, RegisteredResult.class);
                if (data.isSuccess()) {
                    RegisteredResult.RegisteredResultUser rru = data.getData();
                    // A fresh GlobalVal is built from the response plus the plain password typed
                    // here, not copied from mGlobalVal, and is then handed to
                    // GlobalVal.setGlobalVal.
                    GlobalVal gv = new GlobalVal();
                    gv.setLoginName(rru.getPhone());
                    gv.setPassword(password);
                    gv.setUserId(rru.getUserId());
                    gv.setNickName(rru.getUserName());
                    gv.setToken(rru.getToken());
                    GlobalVal.setGlobalVal(gv, mActivity);

                    finish();
                }
                // The server message is shown whether or not the reset succeeded, and closeLoading
                // runs even after finish.
                alertToast(data.getMessage());
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
                Log.i("resetPwd", msg);
                closeLoading();
            }
        });

    }

    /**
     * Sends the login name with the new and old passwords, each encrypted. BaseCallBack drives the
     * loading indicator through onStart and onFinal, and onComplete receives the parsed
     * ChangePwdResult.
     */
    private void postChangePwd() {
        ChangePwdParam cpp = new ChangePwdParam();
        ChangePwdParam.ChangePwdRequestParam cprp = cpp.new ChangePwdRequestParam();
        cprp.setPhone(mGlobalVal.getLoginName());
        try {
            cprp.setPassword(CryptoUtil.EncryptAsDoNet(password, null, null));
            cprp.setOldPassword(CryptoUtil.EncryptAsDoNet(oldPwd, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cpp.setRequest(cprp);
        mIUserApi.ChangePwd(cpp, ChangePwdResult.class, new BaseCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinal() {
                super.onFinal();
                closeLoading();
            }

            @Override
            public void onError(HttpException error, String msg) {
                // An empty error message shows no toast.
                if (!StringUtil.isEmpty(msg))
                    alertToast(msg);
            }

            @Override
            public void onComplete(Object obj) {
                ChangePwdResult data = (ChangePwdResult) obj;
                // The new password and the returned token are written onto the instance returned
                // by GlobalVal.getGlobalVal.
                GlobalVal gv = GlobalVal.getGlobalVal(mActivity);
                gv.setPassword(password);
                gv.setToken(data.getToken());
                alertToast("修改成功");
                finish();
            }
        });
    }

    /**
     * Swaps the request button for the countdown label until onFinish swaps them back.
     */
    private void sendWait() {
        btValidation.setVisibility(View.INVISIBLE);
        tvWaitTime.setVisibility(View.VISIBLE);
        setRefreshTime(WAIT_TIME);
    }

    private void setRefreshTime(int time) {
        // Cancelling any earlier timer keeps two countdowns from writing to the same label.
        if (_countdownTimer != null) {
            _countdownTimer.cancel();
            _countdownTimer = null;
        }
        // Total time is time*1000 ms with 1000 ms ticks; integer division truncates the seconds
        // shown, so 59,400 ms remaining displays as 59.
        _countdownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips a zero remainder so the label never reads 0; onFinish restores the button
                // instead.
                if (millisUntilFinished != 0) {
                    tvWaitTime.setText(String.format(waitPrompt, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                btValidation.setVisibility(View.VISIBLE);
                tvWaitTime.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its callbacks stop touching views after the activity is destroyed.
        if (_countdownTimer != null) {
            _countdownTimer.cancel();
        }
    }

}
