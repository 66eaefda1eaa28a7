/*
 * Builds, configures and shows one dialog at a time for a BaseActivity. initDialog picks a layout
 * from the dialog type and creates a MyDialog with the dialog style. It wires the button views to
 * a DialogListener built around the caller's callback and, when a subcode is given, presets the
 * title, content and button texts. The setters then change views of that current dialog, and
 * showDialog hands the callback to the dialog and shows it. Each setter and showDialog does
 * nothing while no dialog exists, so initDialog has to come first; calling it again replaces the
 * dialog.
 */
package com.talvelio.bproject.shop.view;

import android.text.Spanned;
import android.view.Gravity;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;

/**
 * 对弹窗统一管理的工具类 使用方法： 1,先调用initdialog方法。其中，dialogType代表弹窗样式
 * 2,再调用setdata上各种方法，设置弹窗中具体的显示信息
 * 
 * @note 这里只是提供了弹窗的项目统一样式，用上面的方法可以快速的设置自己的弹窗，而不用自己另写，防止重复的代码。
 *       如果对颜色和样式布局不满意，建议在这里全部修改
 */

public class DialogManager {

	/** 未知 **/
	public static final int DIALOG_TYPE_0 = 0;
	/** 退出 app **/
	public static final int DIALOG_TYPE_1_ExitApp = 1;
	/** 选择图片 **/
	public static final int DIALOG_TYPE_1_choose = 2;
	/** 优惠劵码 **/
	public static final int DIALOG_TYPE_1_PromoteCode = 3;
	/** WIFI提醒 **/
	public static final int DIALOG_TYPE_1_WifiTip = 4;
	/** 公告关闭提醒 **/
	public static final int DIALOG_TYPE_1_CloseNotify = 5;
	/** 强制更新 **/
	public static final int DIALOG_TYPE_2_ForceUpdate = 6;
	/** 无SD卡提示 */
	public static final int DIALOG_TYPE_3_SD = 7;
	/**
	 * This subcode, like DIALOG_TYPE_0 and DIALOG_TYPE_1_CloseNotify, has no case in initType, so
	 * the caller sets every text itself.
	 */
	public static final int DIALOG_TYPE_4_TwoDimensionalCode = 8;
	/** 网络连接失败 **/
	public static final int DIALOG_TYPE_5_NetWork = 9;
	/** 商品下架 **/
	public static final int DIALOG_TYPE_5_putaway = 10;

	/**
	 * Layout and listener types passed as dialogType. They share numbers with the subcodes above
	 * but are matched only in getLayout and setListener, while subcodes are matched only in
	 * initType.
	 */
	public static final int DIALOG_TYPE_1 = 1;
	public static final int DIALOG_TYPE_2 = 2;
	public static final int DIALOG_TYPE_3 = 3;
	public static final int DIALOG_TYPE_4 = 4;
	public static final int DIALOG_TYPE_5 = 5;
	public static final int DIALOG_TYPE_6 = 6;
	public static final int DIALOG_TYPE_7 = 7;
	public static final int DIALOG_TYPE_8 = 8;
	public static final int DIALOG_TYPE_9 = 9;

	private MyDialog dialog;
	private BaseActivity activity;
	/**
	 * Kept so showDialog can pass it to the dialog, which calls it on the back key.
	 */
	private com.talvelio.bproject.shop.interfacee.DialogInterface callback;

	public DialogManager(BaseActivity act) {
		activity = act;

	}

	/**
	 * For example, initDialog(DIALOG_TYPE_1, DIALOG_TYPE_1_ExitApp, cb) inflates dialog_normal and
	 * wires the left and right buttons. It fills in the exit texts and gives the right button
	 * black text on a white-gray selector.
	 */
	public void initDialog(int dialogType, int typeSubCode,
			com.talvelio.bproject.shop.interfacee.DialogInterface callback) {

		this.callback = callback;
		int layoutId = getLayout(dialogType);
		// A new listener is built for each dialog so clicks reach the callback passed in this
		// call.
		listener = new DialogListener(callback);
		dialog = new MyDialog(activity, R.style.dialog, layoutId);
		// Outside touches cancel by default; callers can change this with
		// setCanceledOnTouchOutside after init.
		dialog.setCanceledOnTouchOutside(true);

		// Listeners and presets run only now because both look views up in the dialog just
		// created.
		setData(dialogType, typeSubCode);
	}

	/**
	 * Same as the three-argument form but presets no texts; the caller fills them in with the
	 * setters.
	 */
	public void initDialog(int dialogType,
			com.talvelio.bproject.shop.interfacee.DialogInterface callback) {

		this.callback = callback;
		int layoutId = getLayout(dialogType);
		listener = new DialogListener(callback);
		dialog = new MyDialog(activity, R.style.dialog, layoutId);
		dialog.setCanceledOnTouchOutside(true);
		setData(dialogType);
	}

	/**
	 * Click handler shared by the buttons of the current dialog, replaced on each initDialog.
	 */
	private DialogListener listener;

	/**
	 * 设置弹窗事件监听
	 * 
	 * @param type
	 */
	private void setListener(int type) {

		// 添加事件
		switch (type) {
		// Types 0, 1, 2, 4 and 9 get the left and right buttons, and types 5 and 8 get the single
		// dialog_btn. Any other type gets no click handler.
		case 0:
		case 1:// 通用：1/2
		case 2:
		case 4:
		case 9:

			TextView leftBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_left);
			TextView rightBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_right);
			leftBtn.setOnClickListener(listener);
			rightBtn.setOnClickListener(listener);
			break;
		case 5:// 单按钮
		case 8:// 单按钮
			TextView btn = (TextView) dialog.findViewById(R.id.dialog_btn);
			btn.setOnClickListener(listener);
			break;
		}
	}

	/**
	 * Types with no case here, for example 3 or 5, keep the dialog_normal default.
	 */
	private int getLayout(int type) {
		int layoutId = R.layout.dialog_normal;
		switch (type) {
		case 0:
			layoutId = R.layout.dialog_common;
			break;
		case 1:// 双按钮通用布局
			layoutId = R.layout.dialog_normal;
			break;
		case 2:// 特殊双按钮通用布局
			layoutId = R.layout.dialog_def;
			break;
		case 8:// 单按钮布局
			layoutId = R.layout.dialog_common_one;
			break;
		case 9:
			layoutId = R.layout.dialog_common_other;
			break;
		}
		return layoutId;
	}

	/**
	 * 默认设置信息
	 * 
	 * @param type
	 * @param subcode
	 */
	private void setData(int type, int subcode) {
		// Listeners are attached first, then the subcode texts, both on the dialog just built.
		setListener(type);
		initType(subcode);
	}

	private void setData(int type) {
		setListener(type);
	}

	/**
	 * Subcodes with no case leave every view as the layout inflated it.
	 */
	private void initType(int subcode) {
		switch (subcode) {
		case DIALOG_TYPE_1_ExitApp:
			setTitle(R.string.dialog_title_exit);
			setContent(R.string.dialog_content_exit);
			setLeftBtnString(R.string.dialog_btn_cancel);
			setRightBtnString(R.string.dialog_btn_exit);

			// Only the exit dialog restyles its right button.
			setRightBtnBgselector(R.drawable.bg_white_gray_selector);
			setRightBtnTxetColor(activity.getResources().getColor(
					R.color.black_1));
			break;
		case DIALOG_TYPE_1_choose:
			setTitle(R.string.pls_select_post_mothed);
			setLeftBtnString(R.string.photo_uploading);
			setRightBtnString(R.string.local_uploading);
			break;

		case DIALOG_TYPE_1_PromoteCode:
			setTitle(R.string.fillout_promo_code);
			setLeftBtnString(R.string.no2);
			setRightBtnString(R.string.yes);
			break;
		case DIALOG_TYPE_1_WifiTip:
			setTitle(R.string.dialog_title_warm);
			setContent(R.string.dialog_content_wifi);
			setLeftBtnString(R.string.dialog_btn_cancelload);
			setRightBtnString(R.string.dialog_btn_continueload);
		
			break;
		// The force-update, network and delisting cases write to the single dialog_btn instead of
		// the left and right buttons.
		case DIALOG_TYPE_2_ForceUpdate:
			setTitle(R.string.dialog_title_forceupdate);
			setBtnString(R.string.dialog_btn_update);
			setBtnBgselector(R.drawable.bg_yellow_1_3_selector);
			setBtnTxetColor(activity.getResources().getColor(R.color.white));
			break;
		case DIALOG_TYPE_3_SD:
			setTitle(R.string.dialog_title_warm);
			setContent(R.string.dialog_content_nosd);
			// The SD-card notice centers its content both ways, while the network and delisting
			// notices center it only horizontally.
			setContentGravity(Gravity.CENTER);
			break;
		case DIALOG_TYPE_5_NetWork:
			setTitle(R.string.dialog_title_warm);
			setContent(R.string.dialog_content_nettimeout);
			setBtnString(R.string.dialog_btn_refresh);
			setContentGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case DIALOG_TYPE_5_putaway:
			setTitle(R.string.dialog_title_warm);
			setContent(R.string.dialog_content_putaway);
			setBtnString(R.string.dialog_btn_confirm);
			setContentGravity(Gravity.CENTER_HORIZONTAL);
			break;
		}
	}

	public void setContentGravity(int gra) {
		if (null != dialog) {
			TextView txt = (TextView) dialog.findViewById(R.id.dialog_content);
			txt.setGravity(gra);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		if (null != dialog) {
			dialog.setCanceledOnTouchOutside(cancel);
		}
	}

	public void setCancelable(boolean cancel) {
		if (null != dialog) {
			dialog.setCancelable(cancel);
		}
	}

	/**
	 * 显示弹窗
	 */
	public void showDialog() {
		// Nothing is shown while the activity is finishing. The callback is attached here so the
		// back key reaches the one given to the latest initDialog.
		if (dialog != null && !activity.isFinishing()) {
			dialog.setCallback(callback);
			dialog.show();
		}
	}

	/**
	 * 弹窗是否正在显示中
	 * 
	 * @return
	 */
	public boolean isShowing() {
		// False before any initDialog.
		return dialog != null ? dialog.isShowing() : false;
	}

	/**
	 * 消除弹窗
	 */
	public void cancelDialog() {
		// The dialog reference is kept, so showDialog can show it again after this.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 设置弹窗左按钮的背景选择器
	 */
	public void setLeftBtnBgselector(int selId) {
		// Like every setter below, a call made before initDialog is ignored.
		if (dialog != null) {
			TextView leftBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_left);
			leftBtn.setBackgroundResource(selId);
		}
	}

	/**
	 * 设置弹窗右按钮的背景选择器
	 */
	public void setRightBtnBgselector(int selId) {
		if (dialog != null) {
			TextView rightBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_right);
			rightBtn.setBackgroundResource(selId);
		}
	}

	/**
	 * 设置弹窗按键的背景选择器
	 */
	public void setBtnBgselector(int selId) {
		if (dialog != null) {
			TextView btn = (TextView) dialog.findViewById(R.id.dialog_btn);
			btn.setBackgroundResource(selId);
		}
	}

	/**
	 * 设置弹窗左按钮的文字颜色
	 */
	public void setLeftBtnTxetColor(int color) {
		if (dialog != null) {
			TextView leftBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_left);
			leftBtn.setTextColor(color);
		}
	}

	public void setRightBtnTxetColor(int color) {
		if (dialog != null) {
			TextView rightBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_right);
			rightBtn.setTextColor(color);
		}
	}

	public void setBtnTxetColor(int color) {
		if (dialog != null) {
			TextView btn = (TextView) dialog.findViewById(R.id.dialog_btn);
			btn.setTextColor(color);
		}
	}

	/****************** 设置文字 ***********************/

	public void setTitle(String title) {
		// The title setters look up dialog_title in the current dialog on each call.
		if (dialog != null) {
			TextView dtitle = (TextView) dialog.findViewById(R.id.dialog_title);

			dtitle.setText(title);
		}
	}

	public void setTitle(int resId) {
		if (dialog != null) {
			TextView dtitle = (TextView) dialog.findViewById(R.id.dialog_title);

			dtitle.setText(resId);
		}
	}

	public void setContent(String content) {
		if (dialog != null) {
			TextView dcontent = (TextView) dialog
					.findViewById(R.id.dialog_content);

			dcontent.setText(content);
		}
	}

	public void setContent(Spanned content) {
		// This overload passes the Spanned straight to setText, so styled spans in the content are
		// kept.
		if (dialog != null) {
			TextView dcontent = (TextView) dialog
					.findViewById(R.id.dialog_content);

			dcontent.setText(content);
		}
	}

	public void setContent(int resId) {
		if (dialog != null) {
			TextView dcontent = (TextView) dialog
					.findViewById(R.id.dialog_content);

			dcontent.setText(resId);
		}
	}

	public void setLeftBtnString(String title) {
		if (dialog != null) {
			TextView dleftBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_left);
			dleftBtn.setText(title);
		}
	}

	public void setLeftBtnString(int resId) {
		if (dialog != null) {
			TextView dleftBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_left);
			dleftBtn.setText(resId);
		}
	}

	public void setRightBtnString(String title) {
		if (dialog != null) {
			TextView drightBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_right);
			drightBtn.setText(title);
		}
	}

	public void setRightBtnString(int resId) {
		if (dialog != null) {
			TextView drightBtn = (TextView) dialog
					.findViewById(R.id.dialog_btn_right);
			drightBtn.setText(resId);
		}
	}

	public void setBtnString(String title) {
		// dialog_btn is the single button that the one-button presets use.
		if (dialog != null) {
			TextView dbtn = (TextView) dialog.findViewById(R.id.dialog_btn);
			dbtn.setText(title);
		}
	}

	public void setBtnString(int resId) {
		if (dialog != null) {
			TextView dbtn = (TextView) dialog.findViewById(R.id.dialog_btn);
			dbtn.setText(resId);
		}
	}
}
