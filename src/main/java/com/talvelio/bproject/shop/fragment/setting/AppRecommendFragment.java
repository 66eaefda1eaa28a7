/*
 * Shows the app recommendation screen. It inflates its layout, sets the header title and finds the
 * tip text view, and on back it pops the fragment back stack.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.AppListAdapter;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;

/**
 * 应用推荐
 */
public class AppRecommendFragment extends BaseFragment {
    private View _view;
    private ListView _appList;
    private AppListAdapter _appListAdapter;
    private TextView tvTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fm_apprecommend_settting, container, false);
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return _view;
    }

    private void init() {
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.setting_topber_title_recommend);
        
        // The header is set before the tip view is looked up, and onCreateView only attaches the
        // header listener after init() has assigned mHeaderLayout.
        tvTip = (TextView) _view.findViewById(R.id.tvTip_setting);
    }
    
    private void initListener() {
    }

    /**
     * 按返回键的处理
     */
    @Override
    public void onPressBack() {
        // Unlike AboutFragment, back here only pops the stack and leaves the host's bottom bar as
        // it is.
        super.onPressBack();
        back();
    }

	/**
	 * 返回
	 */
	private void back(){
		// getFragmentManager() is read at back time, so the fragment must still be attached when
		// back is pressed.
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	}

}
