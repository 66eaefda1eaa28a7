/*
 * Runs a phone-number registration screen built from three overlapping panels: the first step
 * (phone, name, verification code, terms checkbox), the password step, and the terms text. The
 * `page` field records which panel is visible. The text watchers use it to decide which button to
 * enable, and back() uses it to decide where to go. Clicks are sent through onClick to a
 * validation method and then either to a page switch or to a network request. Requesting a code
 * starts a countdown that hides the request button. A successful registration stores the user in
 * GlobalVal and returns phone and password to the caller as the activity result.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.bean.apiParamBean.user.RegisterParam;
import com.talvelio.bproject.shop.bean.apiParamBean.user.VCodeParam;
import com.talvelio.bproject.shop.bean.apiResultBean.user.RegisteredResult;
import com.talvelio.bproject.shop.bean.apiResultBean.user.VCodeResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.CryptoUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LightTimer;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.ValidateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/*****
 * 
 * 注册页面
 * 
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LogUtil.makeLogTag("BProject.shop", RegisteredActivity.class);
    /**
     * Page ids; `page` always holds one of these three values once init() has run.
     */
    private final int PRELIMINARY = 1;
    private final int PASSWORD = 2;
    private final int AGREEMENT = 3;

    /**
     * At most one countdown is live at a time; setRefreshTime replaces it and onDestroy cancels
     * it.
     */
    private CountDownTimer _countdownTimer;

    /**
     * The view fields are null until ViewUtils.inject runs in init(), so nothing may touch them
     * before that.
     */
    @ViewInject(R.id.llPreliminary_rigistered)
    private LinearLayout llPreliminary;
    @ViewInject(R.id.llPassW_registered)
    private LinearLayout llPassW;
    @ViewInject(R.id.llAgreement_rigistered)
    private RelativeLayout llAgreement;

    @ViewInject(R.id.etHandphoneLogin_home)
    private EditText etPhoneNo;
    @ViewInject(R.id.etName_registered)
    private EditText etName;
    @ViewInject(R.id.etValidation_registered)
    private EditText etValidation;
    @ViewInject(R.id.etCreatePW_registered)
    private EditText etCreatePW;
    @ViewInject(R.id.etConfirmPW_registered)
    private EditText etConfirmPW;

    @ViewInject(R.id.btValidation_registered)
    private TextView btValidation;
    @ViewInject(R.id.btComplete_registered)
    private Button btComplete;
    @ViewInject(R.id.btAgreement_registered)
    private TextView btAgreement;
    @ViewInject(R.id.btNext_registered)
    private Button btNext;
    @ViewInject(R.id.tvWaitTime_registered)
    private TextView tvWaitTime;

    @ViewInject(R.id.rlBtAgreed_registered)
    private RelativeLayout rlBtAgreed;
    @ViewInject(R.id.rlMain_registered)
    private RelativeLayout rlMain;
    @ViewInject(R.id.cbAgreed_registered)
    private CheckBox cbAgreed;

    // 当前页面位置
    private int page;
    /**
     * phone is written by verificationValidate and again by nextValidate, so registration uses the
     * number that was present when Next was pressed.
     */
    private String phone;
    private String name;
    private String password;

    private String RemainWaitTimes;
    /**
     * Format string for the countdown label; onTick passes it the remaining whole seconds as its
     * only argument.
     */
    private String waitPrompt;

    // 等待时间
    private static int WAIT_TIME = 120;
    /**
     * Set by nextValidate and sent unchanged by postData.
     */
    private String vcode;
    private LightTimer lightTimer;

    /**
     * Starts the screen for a result. On success the caller receives RESULT_OK with "phoneNo" and
     * "password" extras from registeredFinish.
     */
    public static void actionActivity(Activity fromActivity, int requestCode) {
        Intent intent = new Intent(fromActivity, RegisteredActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP 当需要打开的activity已经在前面时，之上的所有activity都结束，然后上前。
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_registered);
    }

    @Override
    public void init() {
        LogUtil.d(TAG, "init");

        // Must run before any @ViewInject field is used, including by preliminaryPage just below.
        ViewUtils.inject(mActivity);

        mHeaderLayout = (HeaderLayout) this.findViewById(R.id.head_layout);
        mHeaderLayout.showPressBack();
        waitPrompt = rString(R.string.registered_wait_prompt);
        // This replaces the value assigned on the previous line, so the countdown text comes from
        // get_code_again.
        waitPrompt = rString(R.string.get_code_again);

        // The screen always opens on the first step with the terms box cleared.
        preliminaryPage();
    }

    /*****
     * 初始化密码页，切换为密码页
     */
    private void passWordPage() {
        // INVISIBLE keeps each panel's space in the layout while only one of them is shown.
        llPreliminary.setVisibility(View.INVISIBLE);
        llPassW.setVisibility(View.VISIBLE);
        llAgreement.setVisibility(View.INVISIBLE);

        mHeaderLayout.setHeaderTitle(R.string.registered_topber_title_registered);
        rlMain.setBackgroundColor(getResources().getColor(R.color.login_bg_color));
        // The watchers read `page`, so after this switch, edits update the Complete button instead
        // of Next.
        page = PASSWORD;
    }

    /*****
     * 初始化预备页，切换为预备页
     */
    private void preliminaryPage() {
        llPreliminary.setVisibility(View.VISIBLE);
        llPassW.setVisibility(View.INVISIBLE);
        llAgreement.setVisibility(View.INVISIBLE);
        // Coming back to this step always clears the terms box. After viewing the terms or backing
        // out of the password step, the user must tick it again before nextValidate passes.
        cbAgreed.setChecked(false);

        mHeaderLayout.setHeaderTitle(R.string.registered_topber_title_registered);
        rlMain.setBackgroundColor(getResources().getColor(R.color.login_bg_color));
        page = PRELIMINARY;
    }

    /*****
     * 初始化协议，切换为协议页
     */
    private void agreementPage() {
        llPreliminary.setVisibility(View.INVISIBLE);
        llPassW.setVisibility(View.INVISIBLE);
        llAgreement.setVisibility(View.VISIBLE);

        mHeaderLayout.setHeaderTitle(R.string.registered_text_title_terms);
        // Only the terms panel uses a white background; the other two restore login_bg_color.
        rlMain.setBackgroundColor(getResources().getColor(R.color.white));
        page = AGREEMENT;
    }

    @Override
    public void initListeners() {
        btValidation.setOnClickListener(this);
        btComplete.setOnClickListener(this);
        rlBtAgreed.setOnClickListener(this);
        btAgreement.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // onClick has no case for the checkbox itself, so a direct tap only uses the checkbox's
        // own toggle.
        cbAgreed.setOnClickListener(this);
        // Each field gets its own watcher instance, but all of them share one rule that depends on
        // `page`.
        etPhoneNo.addTextChangedListener(new inEditTextWatcher());
        etName.addTextChangedListener(new inEditTextWatcher());
        etValidation.addTextChangedListener(new inEditTextWatcher());
        etCreatePW.addTextChangedListener(new inEditTextWatcher());
        etConfirmPW.addTextChangedListener(new inEditTextWatcher());
        LogUtil.d(TAG, "initListener");
    }

    @Override
    public void start() {
        LogUtil.d(TAG, "start");
    }

    // 初始化完帐号，密码页面获得下一步按钮焦点时
    private void updateNextButton() {
        // Values are trimmed, so whitespace-only input counts as empty. Length rules are left to
        // nextValidate.
        String handphone = etPhoneNo.getText().toString().trim();
        String userName = etName.getText().toString().trim();
        String validation = etValidation.getText().toString().trim();
        if (handphone.length() == 0 || userName.length() == 0 || validation.length() == 0) {
            btNext.setEnabled(false);
        } else {
            btNext.setEnabled(true);
        }
    }

    // 初始化完帐号，密码页面获得完成按钮焦点时
    private void updateCompleteButton() {
        // This only gates on non-empty input; finishValidate applies the length and match rules.
        String createPW = etCreatePW.getText().toString().trim();
        String confirmPW = etConfirmPW.getText().toString().trim();
        if (createPW.length() == 0 || confirmPW.length() == 0) {
            btComplete.setEnabled(false);
        } else {
            btComplete.setEnabled(true);
        }
    }

    @Override
    public void onPressBack() {
        // The base handling runs first, then back() moves between panels or finishes.
        super.onPressBack();
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btValidation_registered:
            // 发起验证码
            if (verificationValidate()) {
                sendVerificationRequest();
            }
            break;
        case R.id.rlBtAgreed_registered:
            // 是否同意按钮
            toggleAgreed();
            break;
        case R.id.btAgreement_registered:
            // 协议按钮
            agreementPage();
            break;
        case R.id.btNext_registered:
            // 下一步按钮
            if (nextValidate()) {
                passWordPage();
            }
            break;
        case R.id.btComplete_registered:
            // 完成按钮
            if (finishValidate()) {
                postData();
            }
            break;
        default:
            break;
        }
    }

    /**
     * afterTextChanged does nothing on the terms page, because neither button is visible there.
     */
    class inEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (page == PRELIMINARY) {
                updateNextButton();
            } else if (page == PASSWORD) {
                updateCompleteButton();
            }

        }

    }

    private void toggleAgreed() {
        // Clicking the surrounding row flips the checkbox, so the whole row acts as the toggle.
        if (cbAgreed.isChecked()) {
            cbAgreed.setChecked(false);
        } else {
            cbAgreed.setChecked(true);
        }
    }

    /*****
     * 下一步验证
     * 
     * @return
     */
    private boolean nextValidate() {
        boolean result = false;
        // These reads are not trimmed, unlike updateNextButton. For example, 11 digits plus a
        // trailing space gives length 12 and fails the phone check.
        phone = etPhoneNo.getText().toString();
        vcode = etValidation.getText().toString();
        // Checks run in order (phone length, code length, agreement), and only the first failure
        // is shown. The name is checked only for being non-empty, by the button gate.
        if (phone.length() != 11) {
            alertToast(R.string.registered_error_message1);
        } else if (vcode.length() != 6) {
            alertToast(R.string.registered_error_message2);
        } else if (!cbAgreed.isChecked()) {
            alertToast(R.string.registered_error_message5);
        } else {
            result = true;
        }
        return result;
    }

    /*****
     * 回退
     */
    private void back() {
        // finish() does not change `page`, so the second test cannot also fire for the first step.
        if (page == PRELIMINARY) {
            this.finish();
        }
        if (page == PASSWORD || page == AGREEMENT) {
            preliminaryPage();
        }
    }

    /*****
     * 发起验证码验证
     * 
     * @return
     */
    private boolean verificationValidate() {
        boolean result = false;
        phone = etPhoneNo.getText().toString();

        // Only the length is checked before the code request is sent.
        if (phone.length() != 11) {
            alertToast(R.string.registered_error_message1);
        } else {
            result = true;
        }
        return result;
    }

    /*****
     * 完成验证
     * 
     * @return
     */
    private boolean finishValidate() {
        boolean result = false;
        password = etCreatePW.getText().toString();
        // Example: "abc" (length 3) shows message7, a 25-character value shows message3, and
        // "abc123" against "abc124" shows message4. Only then does ValidateUtil.validatePassword
        // decide.
        if (password.length() == 0 || password.length() > 20) {
            alertToast(R.string.registered_error_message3);
        } else if (password.length() < 6) {
            alertToast(R.string.registered_error_message7);
        } else {
            String passwordConfirm = etConfirmPW.getText().toString();
            // The confirmation must match exactly, including any spaces, since neither value is
            // trimmed.
            if (!passwordConfirm.equals(password)) {
                alertToast(R.string.registered_error_message4);
            } else if (!ValidateUtil.validatePassword(password)) {
                alertToast(R.string.registered_error_message6);
            } else {
                result = true;
            }
        }
        return result;
    }

    /*****
     * 请求发送验证码
     */
    private void sendVerificationRequest() {
        VCodeParam param = new VCodeParam();
        // Uses the phone stored by verificationValidate immediately before this call.
        param.setPhone(phone);
        param.setAction("100001601");
        // Each showLoading is paired with a closeLoading in both callbacks.
        showLoading();
        mIUserApi.getVCode(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The countdown starts as soon as any success response arrives, before the body is
                // parsed.
                sendWait();
                String result = responseInfo.result;
                VCodeResult data = GsonUtil.fromGson(result, VCodeResult.class);
                data.isSuccess();
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
                Log.i("getVCode(registered)", msg);
                closeLoading();
            }
        });
    }

    /*****
     * 用户注册
     */
    private void postData() {
        // The name is read now, untrimmed. phone and vcode come from the last successful
        // nextValidate.
        name = etName.getText().toString();

        RegisterParam param = new RegisterParam();
        RegisterParam.RegisterRequestParam rrp = param.new RegisterRequestParam();
        rrp.setPhone(phone);
        rrp.setVCode(vcode);
        rrp.setName(name);
        // 对密码进行加密
        try {
            // The password is sent through CryptoUtil.EncryptAsDoNet with two null arguments.
            rrp.setPassword(CryptoUtil.EncryptAsDoNet(password, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.setRequest(rrp);

        showLoading();
        mIUserApi.register(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The register response also restarts the code countdown through sendWait.
                sendWait();
                String result = responseInfo.result;
                RegisteredResult data = GsonUtil.fromGson(result, RegisteredResult.class);

                // On success the new session is built from the server's phone, user id, user name
                // and token. The password stored is the one typed, not the encrypted form.
                if (data.isSuccess()) {
                    RegisteredResult.RegisteredResultUser rru = data.getData();

                    GlobalVal gv = new GlobalVal();
                    gv.setLoginName(rru.getPhone());
                    gv.setPassword(password);
                    gv.setUserId(rru.getUserId());
                    gv.setNickName(rru.getUserName());
                    gv.setToken(rru.getToken());

                    // Hands the filled GlobalVal to setGlobalVal along with the activity.
                    GlobalVal.setGlobalVal(gv, mActivity);

                    // This finishes the activity before closeLoading on the following lines runs.
                    registeredFinish(rru.getPhone(), password);
                }
                // 响应中含有登录令牌，只记录结果状态
                Log.i("getVCode(registered)", String.valueOf(data.isSuccess()));
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure shows the library's message and leaves the user on the password
                // step.
                alertToast(msg);
                Log.i("getVCode(registered)", msg);
                closeLoading();
            }
        });
    }

    /*****
     * 注册结束后，返回主界面并登录
     * 
     * @param phone
     * @param pwd
     */
    private void registeredFinish(String phone, String pwd) {
        Intent intent = new Intent();
        // These extra keys are what the caller reads after RESULT_OK.
        intent.putExtra("phoneNo", phone);
        intent.putExtra("password", pwd);

        setResult(RESULT_OK, intent);
        this.finish();
    }

    /*****
     * 等待时间，重置获取按钮
     */
    private void sendWait() {
        // The request button and the wait label swap visibility until onFinish swaps them back.
        btValidation.setVisibility(View.INVISIBLE);
        tvWaitTime.setVisibility(View.VISIBLE);
        setRefreshTime(WAIT_TIME);
    }

    private void setRefreshTime(int time) {
        // Cancelling first keeps two countdowns from writing the label at once.
        if (_countdownTimer != null) {
            _countdownTimer.cancel();
            _countdownTimer = null;
        }
        // With time 120 the timer runs 120000 ms and ticks each second. Because of integer
        // division, a tick with 119998 ms left shows 119.
        _countdownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips a tick that reports zero remaining time.
                if (millisUntilFinished != 0)
                    tvWaitTime.setText(String.format(waitPrompt, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the request button comes back so a new code can be
                // asked for.
                btValidation.setVisibility(View.VISIBLE);
                tvWaitTime.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating views after the activity is destroyed.
        if (_countdownTimer != null) {
            _countdownTimer.cancel();
        }
    }
}
