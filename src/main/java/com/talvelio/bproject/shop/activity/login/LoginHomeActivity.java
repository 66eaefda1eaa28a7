/*
 * Runs the phone-and-password sign-in screen and, when a login name and password are already
 * stored, fills them in and signs in at once. A manual sign-in goes login, then validate, then
 * postData. postData encrypts the password, posts it, and on success saves a new GlobalVal,
 * registers the phone as the push alias and opens MainActivity. The static autoLogin does the same
 * from stored values with no UI and reports back through OnLoginFinishListener. init also sends
 * background requests: it reports device info, caches shop types as JSON in AppPreferences, and
 * caches enum rows in the local database through getAndSaveEnum. Text watchers keep the login
 * button enabled only while both fields hold text.
 */
package com.talvelio.bproject.shop.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.AppApplicationApi;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.app.api.common.ICommonApi;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.common.EnumParam;
import com.talvelio.bproject.shop.bean.apiParamBean.common.GetAreasChildrenParam;
import com.talvelio.bproject.shop.bean.apiParamBean.common.MobileSystemParam;
import com.talvelio.bproject.shop.bean.apiParamBean.user.LoginParam;
import com.talvelio.bproject.shop.bean.apiResultBean.common.EnumsResult;
import com.talvelio.bproject.shop.bean.apiResultBean.common.MobileSystemResult;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetProvinceResult;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.bean.apiResultBean.user.LoginResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.common.enums.DbEnumData;
import com.talvelio.bproject.shop.db.common.enums.EnumsDao;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.service.GetAllService;
import com.talvelio.bproject.shop.upgrade.AppUpgradeManager;
import com.talvelio.bproject.shop.util.AppUtil;
import com.talvelio.bproject.shop.util.CryptoUtil;
import com.talvelio.bproject.shop.util.DialogUtil;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginHomeActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = LogUtil.makeLogTag("BProject.shop", LoginHomeActivity.class);

    @ViewInject(R.id.etHandphoneLogin_home)
    private EditText etHandphone; // 电话号码控件
    @ViewInject(R.id.etPassW_home)
    private EditText etPassW; // 密码控件
    @ViewInject(R.id.btLogin_home)
    private Button btLogin; // 登录按钮
    @ViewInject(R.id.btRegisterLogin_home)
    private TextView btRegister; // 注册按钮
    @ViewInject(R.id.btForgetPwLogin_home)
    private TextView btForgetPw; // 忘记密码按钮
    @ViewInject(R.id.tvDialLogin_home)
    private Button tvDial; // 服务电话
    /**
     * Overwritten from the edit texts by both validate and postData; the login success callback
     * reads password when the response arrives, so it holds whatever the latest of those calls
     * captured.
     */
    private String phoneNumber, password;
    /**
     * The number dialCustomerServicePhone places after the "tel:" prefix.
     */
    private String phoneno_test = "020-00000000";
    /**
     * Assigned only inside showWelcome.
     */
    private Handler handler;

    public static void actionActivity(Activity fromActivity) {
        Intent i = new Intent(fromActivity, LoginHomeActivity.class);
        // With CLEAR_TOP, an existing LoginHomeActivity in the task is brought forward and the
        // activities above it are removed, rather than a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login_home);
    }

    @Override
    public void init() {
        LogUtil.d(TAG, "init");

        // Must run before any @ViewInject field is touched, otherwise those fields stay null and
        // the btLogin call below fails.
        ViewUtils.inject(mActivity);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
        mHeaderLayout.setHeaderTitle(rString(R.string.public_app_name));
        // Stays disabled until updateLoginButton sees non-blank text in both fields.
        btLogin.setEnabled(false);

        if (!StringUtil.isEmpty(mGlobalVal.getLoginName())) {
            etHandphone.setText(mGlobalVal.getLoginName());
        }

        if (!StringUtil.isEmpty(mGlobalVal.getPassword())) {
            etPassW.setText(mGlobalVal.getPassword());
        }

        // Stored values still pass through validate, so a stored login name that is not exactly 11
        // characters shows a toast instead of being posted.
        if (!StringUtil.isEmpty(mGlobalVal.getLoginName()) && !StringUtil.isEmpty(mGlobalVal.getPassword())) {
            login();
        }

        // Only reaches the network when the local enum table has no "OpeningBbank" rows.
        getAndSaveEnum(mActivity);
        initJpush();

        // 获取手机信息
        String phoneId = AppUtil.getKey(this);
        String model = Build.MODEL; // 手机型号
        String system = Build.VERSION.RELEASE; // 短版本号
        String brand = Build.BRAND; // 手机品牌

        MobileSystemParam msParam = new MobileSystemParam();
        msParam.setPhoneId(phoneId);
        msParam.setClientType("S");
        msParam.setModel(model);
        msParam.setSystem(system);
        msParam.setBrand(brand);
        mIUserApi.sendMobileSystem(msParam, MobileSystemResult.class, new BaseCallBack() {

            @Override
            public void onError(HttpException error, String msg) {
            }

            @Override
            public void onComplete(Object obj) {
            }
        });

        // 获取店铺类型并保存
        mIUserApi.findShopTypesForApp(null, ShopTypeResult.class, new BaseCallBack() {

            @Override
            public void onError(HttpException error, String msg) {
            }

            @Override
            public void onComplete(Object obj) {
                List<ShopTypeResult> shopTypes = (List<ShopTypeResult>) obj;
                String json = GsonUtil.toGson(shopTypes);
                // Wraps the serialized array under a Data key in exactly this shape, so any code
                // reading the setShopType string must parse this form.
                json = "{\"Data\"=" + json + "}";
                new AppPreferences(mActivity).setShopType(json);
            }
        });
    }

    @Override
    public void initListeners() {
        LogUtil.d(TAG, "initListener");

        tvDial.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        btForgetPw.setOnClickListener(this);
        // Each field gets its own watcher instance, and both route to updateLoginButton.
        etHandphone.addTextChangedListener(new inEditTextWatcher());
        etPassW.addTextChangedListener(new inEditTextWatcher());

    }

    @Override
    public void start() {
        LogUtil.d(TAG, "start");
        // An upgrade check is started every time the base class calls start.
        checkAutoUpdate();
    }


    /**
     * autoLogin calls exactly one of these per call; onFail also covers incomplete stored
     * credentials and network errors.
     */
    public interface OnLoginFinishListener {
        void onSuccess();

        void onFail();
    }


    /**
     * postData is reached only when handleNetworkConnection returns true and validate passes.
     */
    private void login() {

        if (handleNetworkConnection()) {
            if (validate()) {
                postData();
            }
        }
    }


    /**
     * 开启更新
     */
    public void checkAutoUpdate() {
        AppUpgradeManager manager = new AppUpgradeManager(mActivity,true);
        manager.startService();

    }


    /**
     * 验证用户名与密码
     */
    private boolean validate() {
        // Values are trimmed at the ends only. For example, " 13800000000 " becomes 11 characters
        // and passes, while "1380000000" has 10 characters and gets registered_error_message1.
        // Only the length is checked, so non-digit characters also pass. Checks run in order and
        // only the first failing one shows a toast.
        phoneNumber = etHandphone.getText().toString().trim();
        password = etPassW.getText().toString().trim();

        boolean flag = false;

        if (phoneNumber.equals("")) {
            alertToast(R.string.login_editext_number_hint);
            return flag;
        } else if (phoneNumber.length() != 11) {
            alertToast(R.string.registered_error_message1);
            return flag;
        } else if (password.equals("")) {
            alertToast(R.string.registered_error_message3);
            return flag;
        } else {
            flag = true;
            return flag;
        }
    }


    private void postData() {

        // Read again here because onActivityResult calls postData directly, without validate.
        phoneNumber = etHandphone.getText().toString().trim();
        password = etPassW.getText().toString().trim();

        LoginParam param = new LoginParam();
        LoginParam.LoginRequestParam lrp = param.new LoginRequestParam();
        lrp.setPhone(phoneNumber);
        try {
            // If encryption throws, only the stack trace is printed and the request is still sent
            // without a password set on lrp.
            lrp.setPassword(CryptoUtil.EncryptAsDoNet(password,null,null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.setRequest(lrp);

        // Each of the two callbacks below calls closeLoading to pair with this.
        showLoading();
        mIUserApi.login(param, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LoginResult data = GsonUtil.fromGson(result, LoginResult.class);
                // On success a brand-new GlobalVal replaces the stored one. It keeps the plaintext
                // password from the field so that autoLogin can encrypt it again later.
                if (data.isSuccess()) {

                    LoginResult.LoginResultUser lru = data.getData();
                    GlobalVal gv = new GlobalVal();
                    gv.setLoginName(lru.getPhone());
                    gv.setPassword(password);
                    gv.setUserId(lru.getUserId());
                    gv.setNickName(lru.getUserName());
                    gv.setToken(lru.getToken());
                    GlobalVal.setGlobalVal(gv, mActivity);

                    /** jpush set alias **/
                    JPushInterface.setAlias(mActivity, gv.getLoginName(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            if (responseCode == 0) {
                                LogUtil.i(TAG, "setJpushAlias success");
                            }
                        }
                    });

                    alertToast(data.getMessage());
                    MainActivity.actionActivity(mActivity, "", "");

                }
                // Runs after both outcomes: on failure the server's message is the only feedback,
                // and on success it follows the toast above.
                alertToast(data.getMessage());
                closeLoading();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network-level failure: the library message is shown and logged, and the spinner
                // is dismissed.
                alertToast(msg);
                Log.i("login", msg);
                closeLoading();
            }
        });
    }


    /**
     * Static and UI-free, so it can be called with any Context. It needs userId, loginName and
     * password all non-empty. Otherwise onFail runs at once, synchronously, before any request is
     * made.
     */
    public static void autoLogin(final Context activity, final OnLoginFinishListener listener) {
        final IUserApi userApi = ApiFactory.getUserInstance(activity);
        final GlobalVal globalVal = GlobalVal.getGlobalVal(activity);
        if (!StringUtil.isEmpty(globalVal.getUserId()) && !StringUtil.isEmpty(globalVal.getLoginName()) && !StringUtil.isEmpty(globalVal.getPassword())) {

            LoginParam param = new LoginParam();
            LoginParam.LoginRequestParam lrp = param.new LoginRequestParam();
            lrp.setPhone(globalVal.getLoginName());
            try {
                lrp.setPassword(CryptoUtil.EncryptAsDoNet(globalVal.getPassword(),null,null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            param.setRequest(lrp);

            userApi.login(param, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LoginResult data = GsonUtil.fromGson(result, LoginResult.class);
                    if (data.isSuccess()) {

                        LoginResult.LoginResultUser lru = data.getData();
                        GlobalVal gv = new GlobalVal();
                        gv.setLoginName(lru.getPhone());
                        // Keeps the stored plaintext password, because the response carries none.
                        gv.setPassword(globalVal.getPassword());
                        gv.setUserId(lru.getUserId());
                        gv.setNickName(lru.getUserName());
                        gv.setToken(lru.getToken());
                        GlobalVal.setGlobalVal(gv, activity);

                        // Starts GetAllService only if it is not already running and the app is
                        // not in test mode, so a repeated auto-login never starts a second one.
                        if (!AppUtil.isServiceRunning(activity, GetAllService.class.getName())) {
                            if (!AppApplicationApi.isTestMode()) {
                                GetAllService.actionServiceByContext(activity);
                            }
                        }
                        // A null listener is allowed; the outcome is then just not reported.
                        if (listener != null)
                            listener.onSuccess();
                    } else {
                        if (listener != null)
                            listener.onFail();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (listener != null)
                        listener.onFail();
                }
            });
        } else {
            if (listener != null)
                listener.onFail();
        }
    }

    /**
     * Hides the keyboard, swaps the content to the welcome layout and, about 2000 ms later, posts
     * to handler, which opens MainActivity.
     */
    private void showWelcome() {
        // peekDecorView can return null before the window has a decor view; the keyboard is hidden
        // only when one exists.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        setContentView(R.layout.acitvity_welcome);

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, 2000);

        handler = new Handler() {
            public void handleMessage(Message msg) {
                MainActivity.actionActivity(mActivity, "", "");
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the value onClick passes to RegisteredActivity.actionActivity. The
        // returned phoneNo and password fill the fields and go straight to postData, skipping the
        // network and validate checks.
        if (RESULT_OK == resultCode && (requestCode == 1)) {
            String phoneNo = data.getStringExtra("phoneNo");
            String password = data.getStringExtra("password");
            etHandphone.setText(phoneNo);
            etPassW.setText(password);

            postData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin_home:
                login();
                break;
            case R.id.btRegisterLogin_home:
                RegisteredActivity.actionActivity(mActivity, 1);
                break;
            case R.id.btForgetPwLogin_home:
                ResetPwdActivity.actionActivity(mActivity);
                break;
            case R.id.tvDialLogin_home:
                // Does not dial at once; a confirmation dialog comes first.
                callPhoneDialog();
                break;

            default:
                break;
        }
    }


    private void callPhoneDialog() {
        DialogUtil.showDialogManager(this, R.string.dialog_sure_hava_a_call,
                R.string.dialog_btn_cancel, R.string.dialog_btn_yes,
                new onDealDialogListener() {
                    @Override
                    public void doPositive() {
                        dialCustomerServicePhone();
                    }

                });

    }


    public static void getAndSaveEnum(final Context context) {

        List<DbEnumData> enumDatas = DaoFactory.getEnumInstance(context).getEnumDataByKey("OpeningBbank");
        // The "OpeningBbank" key acts as the marker that the whole enum table is already cached;
        // any row with it skips the fetch.
        if (enumDatas == null || enumDatas.size() <= 0) {

            ICommonApi commonApi = ApiFactory.getCommonInstance(context);
            EnumParam ep = new EnumParam();
            ep.setKey("");
            commonApi.getEnums(ep, EnumsResult.class, new BaseCallBack() {

                @Override
                public void onError(HttpException error, String msg) {
                    LogUtil.d(TAG, msg);
                }

                @Override
                public void onComplete(Object obj) {
                    EnumsResult enumsResult = (EnumsResult) obj;
                    List<EnumsResult.Data> dataEnumsResults = enumsResult.getData();
                    // An empty or null response leaves the existing table untouched.
                    if (dataEnumsResults != null && dataEnumsResults.size() > 0) {
                        List<DbEnumData> dbEnumDatas = new ArrayList<DbEnumData>();
                        // Flattens groups into rows: each item becomes one row that also carries
                        // its group's key and name. For example, 2 groups with 3 and 4 items give
                        // 7 rows.
                        for (EnumsResult.Data enumData : dataEnumsResults) {
                            for (EnumsResult.DictData dictData : enumData.getItems()) {
                                DbEnumData dbEnumData = new DbEnumData();
                                dbEnumData.setKey(enumData.getKey());
                                dbEnumData.setName(enumData.getName());
                                dbEnumData.setText(dictData.getText());
                                dbEnumData.setValue(dictData.getValue());
                                dbEnumData.setDescription(dictData.getDescription());
                                dbEnumDatas.add(dbEnumData);
                            }
                        }
                        EnumsDao enumDao = DaoFactory.getEnumInstance(context);
                        // The whole table is replaced rather than merged, so a repeat fetch does
                        // not duplicate rows.
                        enumDao.delAll();
                        enumDao.insert(dbEnumDatas);
                    }
                }
            });

        }
    }

    /**
     * Requests the child areas of the given id; on failure it shows the message as a toast and
     * logs it.
     */
    public void postGetAreasChildren(int id) {
        GetAreasChildrenParam gap = new GetAreasChildrenParam();
        gap.setId(id);
        mIUserApi.getAreaChildren(gap, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                GetProvinceResult data = GsonUtil.fromGson(result, GetProvinceResult.class);
                data.isSuccess();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                alertToast(msg);
                Log.i("getAreaChildrenResult", msg);
            }
        });
    }


    private void dialCustomerServicePhone() {
        // 意图
        Intent intent = new Intent();
        // ACTION_CALL places the call at once instead of opening the dialer, and Android allows it
        // only when the app holds the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneno_test);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are left empty.
     */
    class inEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable txt) {
            LoginHomeActivity.this.updateLoginButton();
        }

    }


    private void updateLoginButton() {
        // Blank-only input counts as empty after trim. For example, phone "138" with password " "
        // leaves the button disabled. Phone length is not checked here, so validate still rejects
        // a short number on click.
        String handphone = etHandphone.getText().toString().trim();
        String password = etPassW.getText().toString().trim();
        if (handphone.length() == 0 || password.length() == 0) {
            btLogin.setEnabled(false);
        } else {
            btLogin.setEnabled(true);
        }
    }

}
