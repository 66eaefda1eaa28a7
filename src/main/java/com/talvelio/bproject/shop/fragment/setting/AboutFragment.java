/*
 * Shows the about screen. When its view is created it hides the host activity's bottom bar, fills
 * in the app version and wires the upgrade row to start an upgrade check. On back it shows the bar
 * again. The host must be MainActivity, because both bar calls cast to it.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.upgrade.AppUpgradeManager;
import com.talvelio.bproject.shop.util.AppUtil;

/**
 * 关于设置
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private View _view;
    private Activity mActivity;
    private RelativeLayout rlScore_setting;//升级
    private TextView update_text;
    
    private TextView version_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fm_about_setting, container, false);
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return _view;
    }

    private void init() {
    	// Kept in a field so the click handler and back() can reach the host later. The cast on
    	// the next line throws if the host is not MainActivity.
    	mActivity=getActivity();
    	((MainActivity)mActivity).hideBottomBar();
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.setting_topber_title_about);
        update_text = (TextView) _view.findViewById(R.id.update_text);
        version_tv = (TextView) _view.findViewById(R.id.version_tv);
        // For a version name of 1.2 this shows "For Android 1.2".
        version_tv.setText("For Android "+AppUtil.getAppVersionName(mActivity));
        rlScore_setting = (RelativeLayout) _view.findViewById(R.id.rlScore_setting);
       
    }

    private void initListener() {
    	rlScore_setting.setOnClickListener(this);
    }

    /**
     * 按返回键的处理
     */
    @Override
    public void onPressBack() {
        super.onPressBack();
        back();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlScore_setting:
			// Each tap builds a new manager and starts its service again, so repeated taps start
			// it repeatedly.
			AppUpgradeManager mAppManager = new AppUpgradeManager(mActivity,false);
			mAppManager.startService();
			break;
		default:
			break;
		}
	}
	/**
	 * 返回
	 */
	private void back(){
		//显示下部Bar
		((MainActivity)mActivity).showBottomBar();
		//返回
		FragmentManager fm = getFragmentManager();
		// The bottom bar is shown before the pop, so it is visible again on the page underneath.
		fm.popBackStack();
	}

}
