/*
 * Hosts the shop-opening flow by placing an IdCardFragment into flContent_shopopening. The screen
 * is opened for a result with a request code the caller chooses, so the caller's onActivityResult
 * receives whatever this activity returns. init gets the fragment manager, and start uses it
 * through showFragment to add the fragment.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.setting.IdCardFragment;
import com.talvelio.bproject.shop.util.LogUtil;
import com.lidroid.xutils.ViewUtils;

public class NewShopActivity extends BaseActivity {
    /**
     * Log tag built from the "BProject.shop" prefix and this class; it is used by the lifecycle
     * log lines below.
     */
    private static final String TAG =LogUtil.makeLogTag("BProject.shop", NewShopActivity.class);
    private FragmentManager fragmentManager;
    private IdCardFragment mIdCardFragment;

    public static void actionActivity(Activity activity,int requestCode){
        Intent intent = new Intent(activity,NewShopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because the activity is started for a result, the caller must be ready to handle
        // requestCode when this screen returns.
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shopopening);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void init() {
        LogUtil.d(TAG,"init");
        ViewUtils.inject(mActivity);
        // Kept for showFragment, which uses it to build its transaction.
        fragmentManager = getFragmentManager();

        mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
    }

    @Override
    public void initListeners() {
        LogUtil.d(TAG,"initListener");
    }

    @Override
    public void start() {
        LogUtil.d(TAG,"start");
        showFragment();
    }

    /**
     * The fragment is created on the first call, then added under the tag "mIdCardFragment" and
     * shown in the same committed transaction.
     */
    public void showFragment(){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if(mIdCardFragment==null){
            mIdCardFragment = new IdCardFragment();
        }
        ft.add(R.id.flContent_shopopening,mIdCardFragment,"mIdCardFragment");
        ft.show(mIdCardFragment).commit();
    }
}
