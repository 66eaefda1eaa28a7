/*
 * Builds the shop's settings screen as a lazily loaded fragment that inflates its layout, finds
 * each row and routes the row's click to an activity, a browser intent, a fragment change or a
 * confirm dialog. Once the fragment is both prepared and visible, lazyLoad shows the network state
 * and asks for the shop's bonus list. The sum of each entry's remaining amount fills the total
 * label, and the list is kept for the bonus row. Clearing the cache and logging out both go
 * through showAlertDialog, which runs its doPositive callback only when the right button is
 * pressed. Inherited fields such as _view, mActivity, IUserApi and mHeaderLayout are used
 * throughout.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BonusListActivity;
import com.talvelio.bproject.shop.activity.JoinActivity;
import com.talvelio.bproject.shop.activity.NewShopActivity;
import com.talvelio.bproject.shop.activity.ShopEditActivity;
import com.talvelio.bproject.shop.activity.login.AccountSaveActivity;
import com.talvelio.bproject.shop.activity.login.LoginHomeActivity;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiResultBean.user.GetShopBonusResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.fragment.shop.ReleaseNewProductFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.view.DialogManager;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;

/**
 * configContext, unVisiable and setFragmentArguments are overridden with empty bodies, so those
 * hooks do nothing here.
 */
public class SettingFragment extends LazyFragment implements View.OnClickListener {

    private RelativeLayout rlOpinionFeedback;
    private RelativeLayout rlAppRecommend;
    private RelativeLayout rlAbout;
    private RelativeLayout rlNewShop;
    private RelativeLayout rlJoin;
    private RelativeLayout rlChangeShop;
    private RelativeLayout rlLogout;
    private RelativeLayout rlHelp;
    private RelativeLayout rlClean;
    private RelativeLayout rlChangeShop_password;
    private RelativeLayout rlGoodsManager;
    private RelativeLayout rlmybonus_setting;
    private TextView bonus_total_tv;
    /**
     * Stays null until the first bonus request completes; until then, a tap on the bonus row does
     * nothing.
     */
    private ArrayList<GetShopBonusResult> bonusList;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fm_setting_main, container, false);
    }

    @Override
    protected void configContext() {
    }

    @Override
    protected void initView() {
        // The header title is set here from a string resource, while the view is being bound.
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        mHeaderLayout.setHeaderTitle(R.string.setting_topber_title_setting);
        rlOpinionFeedback = (RelativeLayout) _view
                .findViewById(R.id.rlOpinionFeedback_setting);
        rlHelp = (RelativeLayout) _view.findViewById(R.id.rlHelp_settting);
        rlAppRecommend = (RelativeLayout) _view
                .findViewById(R.id.rlAppRecommend_setting);
        rlAbout = (RelativeLayout) _view.findViewById(R.id.rlAbout_setting);
        rlNewShop = (RelativeLayout) _view.findViewById(R.id.rlNewShop_setting);
        rlJoin = (RelativeLayout) _view.findViewById(R.id.rlJoin_setting);
        rlChangeShop = (RelativeLayout) _view
                .findViewById(R.id.rlChangeShop_setting);
        rlLogout = (RelativeLayout) _view.findViewById(R.id.rlLogout_setting);
        rlGoodsManager = (RelativeLayout) _view
                .findViewById(R.id.rlGoodsManager_setting);

        // 清除缓存
        rlClean = (RelativeLayout) _view.findViewById(R.id.rlClean_setting);
        // 修改商家密码
        rlChangeShop_password = (RelativeLayout) _view
                .findViewById(R.id.rlChangeShop_password);
        top_network_layout = _view.findViewById(R.id.top_network_layout);

        bonus_total_tv = (TextView) _view.findViewById(R.id.bonus_total_tv);
        rlmybonus_setting = (RelativeLayout) _view.findViewById(R.id.rlmybonus_setting);

    }

    @Override
    protected void registerListener() {
        // Every row shares this fragment as its listener, and onClick picks the action by view id.
        rlOpinionFeedback.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlAppRecommend.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlNewShop.setOnClickListener(this);
        rlJoin.setOnClickListener(this);
        rlChangeShop.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        rlClean.setOnClickListener(this);
        rlGoodsManager.setOnClickListener(this);
        rlChangeShop_password.setOnClickListener(this);
        rlmybonus_setting.setOnClickListener(this);

    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true. For example, if the fragment becomes visible before it is
        // prepared, this returns and no request is sent.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            showNetwork();
            // The bonus request runs on each load that passes the check, so the total is refreshed
            // every time.
            getShopBonus();
        }

    }

    @Override
    protected void unVisiable() {
    }



    private void alertToast(int id) {
        mActivity.alertToast(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlNewShop_setting:
                NewShopActivity.actionActivity(getActivity(),2);
                break;
            case R.id.rlJoin_setting:
                JoinActivity.actionActivity(getActivity());
                break;
            case R.id.rlChangeShop_setting:
                gotoChangeShopFragment();
                break;
            case R.id.rlChangeShop_password:
                AccountSaveActivity.actionActivity(mActivity);
                break;
            case R.id.rlGoodsManager_setting:
                // Opens a fixed web page with ACTION_VIEW. If no app can handle the intent,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri
                        .parse("http://shop.example/login.html");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.rlAppRecommend_setting:
                gotoAppRecommendFragment();
                break;

            case R.id.rlmybonus_setting:

                // Nothing opens until a bonus list has been received.
                if (bonusList != null) {
                    BonusListActivity.actionActivity(mActivity, bonusList);
                }

                break;
            case R.id.rlOpinionFeedback_setting:
                // 开启意见反馈Fragment
                gotoOpinionFragment();
                break;
            case R.id.rlClean_setting:
                // 清除缓存
                gotoCleanCache();
                break;
            case R.id.rlHelp_settting:
                gotoHelpFragment();
                break;
            case R.id.rlAbout_setting:
                gotoAboutFragment();
                break;
            case R.id.rlLogout_setting:
                gotoLogout();
                break;

            default:
                break;
        }
    }

    /***
     * 清除缓存
     */
    private void gotoCleanCache() {

        showAlertDialog(R.string.dialog_is_clean_cache, R.string.dialog_btn_cancel,
                R.string.dialog_btn_yes, new onDealDialogListener() {
                    @Override
                    public void doPositive() {
                        // Only the contents of the app's cache directory are removed; the
                        // directory itself is kept, because the helper deletes children only.
                        deleteFilesByDirectory(getActivity().getCacheDir());
                        Toast.makeText(getActivity(), R.string.dialog_clean_cache,
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 清除缓存目录
     *
     * @param directory 目录
     *
     */
    private static void deleteFilesByDirectory(File directory) {
        // A null, missing or non-directory argument does nothing. A plain file reached through
        // recursion returns here and is then deleted by its caller.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] temp = directory.listFiles();
            if (temp != null) {
                for (File item : temp) {
                    // A subdirectory is emptied first, since File.delete returns false for a
                    // non-empty one. The result of delete is ignored.
                    deleteFilesByDirectory(item);
                    item.delete();
                }
            }
        }
    }

    /**
     * 弹出对话框，提交退出应用
     */
    private void gotoLogout() {
        showAlertDialog(R.string.dialog_is_exit_app, R.string.dialog_btn_cancel,
                R.string.dialog_btn_yes, new onDealDialogListener() {
                    @Override
                    public void doPositive() {
                        // 清除用户信息
                        GlobalVal.clearLoginPassword(mActivity);
                        // 跳转登陆界面
                        LoginHomeActivity.actionActivity(getActivity());
                        // The host activity is finished so that back from the login screen does
                        // not return to settings.
                        getActivity().finish();
                    }
                });
    }

    /**
     * 公用对话框
     *
     * @param content_Id    内容
     * @param leftBtn_Id    左边按钮名称
     * @param rightBtn_Id   右边按钮名称
     * @param dealListener  对话框处理
     */
    private void showAlertDialog(int content_Id, int leftBtn_Id, int rightBtn_Id,
                                 final onDealDialogListener dealListener) {
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        final DialogManager dManager = new DialogManager((MainActivity) mActivity);
        // The dialog is created with type 0, and its text and button labels are applied afterwards
        // from the given resource ids.
        dManager.initDialog(0,
                new DialogInterface() {
                    @Override
                    public void clickLeftBtn() {
                        dManager.cancelDialog();
                    }

                    @Override
                    public void clickRightBtn() {
                        // The caller's action runs before the dialog is dismissed, whichever
                        // screen that action opens.
                        dealListener.doPositive();
                        dManager.cancelDialog();
                    }

                    @Override
                    public void back() {
                        dManager.cancelDialog();
                    }
                });
        dManager.setContent(content_Id);
        dManager.setLeftBtnString(leftBtn_Id);
        dManager.setRightBtnString(rightBtn_Id);
        dManager.showDialog();
    }

    /**
     * 切换商铺
     */
    private void gotoChangeShopFragment() {
        ShopEditActivity.actionActivity(getActivity());
    }

    /**
     * 跳转意见反馈
     */
    private void gotoOpinionFragment() {
        // Each target fragment is passed to tranFragment with the flContent_main container and a
        // class-name string.
        tranFragment(new OpinionFeedbackFragment(), R.id.flContent_main,
                "com.talvelio.bproject.shop.fragment.setting.OpinionFeedbackFragment");
    }

    /**
     * 跳转帮助
     */
    private void gotoHelpFragment() {
        tranFragment(new HelpFragment(), R.id.flContent_main,
                "com.talvelio.bproject.shop.fragment.setting.HelpFragment");
    }

    /**
     * 跳转发布新商品
     */
    private void gotoProductFragment() {
        tranFragment(new ReleaseNewProductFragment(), R.id.flContent_main,
                "com.talvelio.bproject.shop.fragment.ReleaseNewProductFragment");
    }

    /**
     * 程序推荐
     */
    private void gotoAppRecommendFragment() {
        tranFragment(new AppRecommendFragment(), R.id.flContent_main,
                "com.talvelio.bproject.shop.fragment.setting.AppRecommendFragment");
    }

    /**
     * 关于程序
     */
    private void gotoAboutFragment() {
        tranFragment(new AboutFragment(), R.id.flContent_main,
                "com.talvelio.bproject.shop.fragment.setting.AboutFragment");
    }

    @Override
    protected void setFragmentArguments(BaseFragment fragment, String... params) {

    }

    private void getShopBonus() {
        // Sent with no parameters. On an error its message is shown, and the total keeps its
        // previous text and bonusList its previous value.
        IUserApi.getShopBonus(null, GetShopBonusResult.class, new BaseCallBack() {
            @Override
            public void onError(HttpException error, String msg) {
                alertToast(msg);
            }

            @Override
            public void onComplete(Object obj) {
                // The callback's object is cast to a list of bonus results without a check.
                ArrayList<GetShopBonusResult> list = (ArrayList<GetShopBonusResult>) obj;
                double count = 0;
                // For example, entries with remaining amounts 12.5 and 7.5 add up to 20.0. An
                // empty list gives 0.
                for (GetShopBonusResult result : list) {
                    count += result.getRemain();
                }
                // The sum is formatted by StringUtil.formatDoubleMinDigit and shown with a ¥
                // prefix.
                bonus_total_tv.setText("¥" + StringUtil.formatDoubleMinDigit(count));
                // The list is stored only after the label is set, so the bonus row opens the same
                // entries that were just summed.
                bonusList = list;
            }
        });
    }
}
