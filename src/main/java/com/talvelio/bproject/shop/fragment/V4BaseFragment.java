/*
 * Gives support-library fragments toasts, string lookup and a single reusable loading dialog. All
 * of these go through getActivity(), so they need the fragment to be attached.
 */
package com.talvelio.bproject.shop.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.HeaderLayout;

/**
 * Base of the support-v4 fragments shown in a ViewPager of a FragmentActivity: header, toasts and
 * the loading dialog, as BaseFragment has them.
 */
public abstract class V4BaseFragment extends Fragment {

	protected HeaderLayout mHeaderLayout;
	private ProgressDialog dialog;

	public void alertToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected String rString(int id) {
		return getActivity().getResources().getString(id);
	}

	public void showLoading() {
		showLoading(true);
	}

	/**
	 * Same dialog as BaseActivity.showLoading: created once, later calls only show it again.
	 */
	public void showLoading(boolean cancelable) {
		// The first call builds the dialog and shows it, and only then sets its content view and
		// starts the frame animation found in that layout. Later calls only update cancelable and
		// show the same instance.
		if (dialog == null) {
			dialog = new ProgressDialog(getActivity(), R.style.loading);
			dialog.setCancelable(cancelable);
			// The gravity is changed in place on the window's attributes before the first show.
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialog.show();
			dialog.setContentView(R.layout.loadinglayout);
			ImageView iv = (ImageView) dialog.findViewById(R.id.loadingImageView);
			AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
			animationDrawable.start();
		} else {
			dialog.setCancelable(cancelable);
			dialog.show();
		}
	}

	protected void closeLoading() {
		// Does nothing when showLoading never ran or the dialog is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
