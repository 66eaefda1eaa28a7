/*
 * Collects an optional promotion code as the last step of opening a shop and submits it with three
 * photo values taken from the fragment arguments. onCreateView reads the arguments, then binds the
 * views and the click listener. The finish button posts at once when the field has text; otherwise
 * it shows a confirm dialog whose right button posts with an empty code. postData builds a
 * NewShopParam with empty bank fields, the code and the stored user id, and isPosting allows only
 * one request at a time. Both callbacks hide the loading view and clear that flag, and a success
 * reply also leads to close, which opens MainActivity.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.setting.NewShopParam;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.NewShopResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.view.DialogManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 推广码
 */
public class PromoteCodeFragment extends BaseFragment implements View.OnClickListener {
    private EditText etPromoteC;
    private Button btFinish;

    /**
     * Only getVcode writes this field, and postData sends it as the code, so the request carries
     * whatever the field held at the last getVcode call, or "" if getVcode never ran.
     */
    private String pCode = "";
    private View _view;
    private FragmentManager fragmentManager;
    private String photo1;
    private String photo2;
    private String photo3;
    private String BankName;
    private String AccountNo;
    private String UserName;
    private String BankRepeatNo;

    private BaseActivity mActivity;
    private IUserApi IUserApi;
    /**
     * True from the start of postData until one of its callbacks runs, so extra taps in between
     * send nothing.
     */
    private boolean isPosting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _view = inflater
                .inflate(R.layout.fm_promotecode_newshop, container, false);
        // Without arguments the three photo fields stay null and are sent that way.
        if (getArguments() != null) {
            photo1 = getArguments().getString("PHOTO1");
            photo2 = getArguments().getString("PHOTO2");
            photo3 = getArguments().getString("PHOTO3");
        }
        // init has to run before initListener, because btFinish is only assigned in init.
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return _view;
    }

    private void init() {
        mActivity = (BaseActivity) getActivity();
        IUserApi = ApiFactory.getUserInstance(mActivity);
        fragmentManager = getFragmentManager();
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.new_shop_topber_title_promotec);
        etPromoteC = (EditText) _view.findViewById(R.id.etName_newshop);
        btFinish = (Button) _view.findViewById(R.id.btFinish_newshop);
        btFinish.setEnabled(true);
    }

    private void initListener() {
        btFinish.setOnClickListener(this);
    }

    /**
     * Reading the code also stores it in pCode, which postData then sends.
     */
    public String getVcode() {
        pCode = etPromoteC.getText().toString();
        return pCode;
    }

    public void postData() {
        if (!isPosting) {
            isPosting = true;
            NewShopParam param = new NewShopParam();
            NewShopParam.NewShopRequestParam dataParam = param.new NewShopRequestParam();
            dataParam.setPhoto1(photo1);
            dataParam.setPhoto2(photo2);
            dataParam.setPhoto3(photo3);

            dataParam.setBankName("");
            dataParam.setAccountNo("");
            dataParam.setUserName("");
            dataParam.setATMPwd("");
            dataParam.setPCode(pCode);
            GlobalVal globalVal = GlobalVal.getGlobalVal(mActivity);
            // The user id kept in GlobalVal is sent as an Integer.
            dataParam.setUserld(Integer.valueOf(globalVal.getUserId()));
            param.setRequest(dataParam);

            showLoading();
            IUserApi.newShop(param, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    NewShopResult data = GsonUtil.fromGson(result, NewShopResult.class);
                    // Only a reply that reports success leads to close; any other reply is only
                    // logged, with no message to the user.
                    if (data.isSuccess()) {
                        data.getData();
                        close();
                    }
                    Log.i("newShop", result);
                    closeLoading();
                    // The flag is cleared on both paths so that a later tap can submit again.
                    isPosting = false;
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure shows the library's message as a toast.
                    alertToast(msg);
                    Log.i("newShop", msg);
                    closeLoading();
                    isPosting = false;
                }
            });
        }

    }

    @Override
    public void onPressBack() {
        super.onPressBack();
        // After the base handling, the fragment back stack is popped.
        fragmentManager.popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btFinish_newshop:
                btFinish();
                break;

            default:
                break;
        }
    }

    /**
     * For example, "AB12" in the field posts at once, while an empty field opens the confirm
     * dialog.
     */
    private void btFinish() {
        if (getVcode().length() != 0) {
            postData();
        } else {
            dialog();
        }
    }

    /**
     * Shows the success toast, then starts MainActivity.
     */
    public void close() {
        alertToast("开店成功");
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
    }


    /**
     * The right button posts with the empty code that getVcode just stored; the left button and
     * back only close the dialog.
     */
    private void dialog() {
        final DialogManager dialogManager = new DialogManager(mActivity);
        dialogManager.initDialog(DialogManager.DIALOG_TYPE_2, DialogManager.DIALOG_TYPE_1_PromoteCode, new DialogInterface() {

            @Override
            public void clickLeftBtn() {
                dialogManager.cancelDialog();
            }

            @Override
            public void clickRightBtn() {
                postData();
                dialogManager.cancelDialog();
            }

            @Override
            public void back() {
                dialogManager.cancelDialog();
            }
        });
        dialogManager.showDialog();
    }

}
