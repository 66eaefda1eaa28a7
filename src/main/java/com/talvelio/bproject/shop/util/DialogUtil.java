package com.talvelio.bproject.shop.util;

import android.text.Spanned;

import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.view.DialogManager;

/**
 * Dialog显示工具类
 * 
 */
public class DialogUtil {
	
	/**
	 * 显示dialog
	 * 
	 * @param activity
	 * @param content_Id
	 *            显示的内容id
	 * @param leftBtn_Id
	 *            左边按钮id
	 * @param rightBtn_Id
	 *            右边按钮id
	 * @param listener
	 *            详细实现
	 */
	public static void showDialogManager(BaseActivity activity, int content_Id, int leftBtn_Id,
			int rightBtn_Id, final onDealDialogListener listener) {
		// Resolves the resource text first, then falls through to the String overload, which uses
		// dialog type 0.
		showDialogManager(activity, ResIdUtil.parseResId2Str(activity, content_Id),
				leftBtn_Id, rightBtn_Id, listener);
		
	}

	/**
	 * 显示dialog
	 * 
	 * @param activity
	 * @param content
	 *            显示的内容
	 * @param leftBtn_Id
	 *            左边按钮id
	 * @param rightBtn_Id
	 *            右边按钮id
	 * @param listener
	 *            详细实现
	 */
	public static void showDialogManager(BaseActivity activity, String content, int leftBtn_Id,
			int rightBtn_Id, final onDealDialogListener listener) {
		// Passes 0 as the title type, so callers that don't care about the title can omit it.
		showDialogManager(activity, 0, content, leftBtn_Id, rightBtn_Id, listener);
	}

	/**
	 * 显示dialog
	 * 
	 * @param activity
	 * @param Dialog_type
	 *            Dialog类型(最上面的Title)
	 * @param content
	 *            显示的内容
	 * @param leftBtn_Id
	 *            左边按钮id
	 * @param rightBtn_Id
	 *            右边按钮id
	 * @param listener
	 *            详细实现
	 */
	public static void showDialogManager(BaseActivity activity, int Dialog_type,
			String content, int leftBtn_Id,
			int rightBtn_Id, final onDealDialogListener listener) {
		// Each call builds its own DialogManager; the callbacks below capture it so every button
		// closes the dialog it belongs to.
		final DialogManager dManager = new DialogManager(activity);
		dManager.initDialog(Dialog_type, new DialogInterface() {

			@Override
			public void clickLeftBtn() {
				// The listener runs first and the dialog is cancelled afterwards. The listener is
				// called without a null check, so it must not be null.
				listener.doNegative();
				dManager.cancelDialog();
			}

			@Override
			public void clickRightBtn() {
				listener.doPositive();
				dManager.cancelDialog();
			}

			@Override
			public void back() {
				// The back key goes to doPertinent, not doNegative, so callers can handle
				// dismissal apart from the left button.
				listener.doPertinent();
				dManager.cancelDialog();
			}
		});
		// Content and button labels are set after initDialog and before showDialog.
		dManager.setContent(content);
		dManager.setLeftBtnString(leftBtn_Id);
		dManager.setRightBtnString(rightBtn_Id);
		dManager.showDialog();
	}

	/**
	 * @param activity
	 * @param Dialog_type
	 *            Dialog类型(最上面的Title)
	 * @param content
	 *            显示的内容
	 * @param leftBtn_Id
	 *            左边按钮id
	 * @param rightBtn_Id
	 *            右边按钮id
	 * @param listener
	 *            详细实现
	 */
	public static void showDialogManager(BaseActivity activity, int Dialog_type,
			Spanned content, int leftBtn_Id,
			int rightBtn_Id, final onDealDialogListener listener) {
		// Same flow as the String overload, but the content is passed as Spanned so its styling is
		// kept.
		final DialogManager dManager = new DialogManager(activity);
		dManager.initDialog(Dialog_type, new DialogInterface() {

			@Override
			public void clickLeftBtn() {
				listener.doNegative();
				dManager.cancelDialog();
			}

			@Override
			public void clickRightBtn() {
				listener.doPositive();
				dManager.cancelDialog();
			}

			@Override
			public void back() {
				listener.doPertinent();
				dManager.cancelDialog();

			}
		});
		dManager.setContent(content);
		dManager.setLeftBtnString(leftBtn_Id);
		dManager.setRightBtnString(rightBtn_Id);
		dManager.showDialog();
	}
}
