/*
 * Shows a help screen with only a header title. On back it pops the fragment back stack without
 * touching the host's bottom bar.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;

/**
 * 帮助
 */
public class HelpFragment extends BaseFragment {

    private View _view;
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fm_help_setting, container, false);
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return _view;
    }

    private void init() {
        mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
        header(R.string.setting_topber_title_help);

    }

    /**
     * Empty, so the call in onCreateView only keeps the same init, listener, header sequence used
     * by the other setting pages.
     */
    private void initListener() {
    }

    /**
     * 按返回键的处理
     */
    @Override
    public void onPressBack() {
        super.onPressBack();
        back();
    }

	/**
	 * 返回
	 */
	private void back(){
		FragmentManager fm = getFragmentManager();
		// If the back stack has no entry, popBackStack does nothing and this page stays shown.
		fm.popBackStack();
	}

}
