/*
 * Builds the shop settings menu as a grouped list whose rows open activities, fragments, a web
 * page or a confirm dialog, and fills in the red-packet total from the server. initView finds the
 * views and calls initList, which takes the rows from initListDatas, inserts blank separator rows
 * and hands them to SettingAdapter together with this fragment as its OnAdapterListener. lazyLoad
 * fetches the bonus list: its sum becomes the red-packet row's sub text, and the list itself is
 * kept for gotoActivity2 to pass on. Clearing the cache and logging out both go through
 * showAlertDialog and act only on its confirm button.
 */
package com.talvelio.bproject.shop.fragment.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.login.LoginHomeActivity;
import com.talvelio.bproject.shop.adapter.OnAdapterListener;
import com.talvelio.bproject.shop.adapter.SettingAdapter;
import com.talvelio.bproject.shop.adapter.SettingAdapterItemData;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiResultBean.user.GetShopBonusResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.interfacee.onDealDialogListener;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.view.DialogManager;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**设置
 */
public class SettingFragment2 extends LazyFragment implements OnAdapterListener{
	private ListView mListview;
	private SettingAdapter mAdapter;
	private List<SettingAdapterItemData> mDatas = null;
	/**
	 * Last bonus list from getShopBonus. It stays null until the first successful answer, and
	 * gotoActivity2 sends it as the BONUS_LIST extra.
	 */
	private ArrayList<GetShopBonusResult> bonusList;
	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fm_setting_main2, container, false);
	}
	@Override
	protected void configContext() {
		
	}

	@Override
	protected void initView() {
		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		mHeaderLayout.setHeaderTitle(R.string.setting_topber_title_setting);
		top_network_layout = _view.findViewById(R.id.top_network_layout);
		
		mListview = (ListView)_view.findViewById(R.id.listview);
		initList();
	}
	/** 初始化数据
	 */
	private void initList() {
		mDatas = initListDatas();
		// Separators are blank items, and their positions are listed in this set so the adapter
		// can tell them apart; the set and the list must stay in step.
		TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>(); 
		// Each insert index counts the blanks already added, so the order matters. After the blank
		// at 0 the ten rows sit at 1 to 10. The blank at 6 lands before the red-packet row, the
		// one at 8 before feedback and the one at 10 before clear cache. That gives 14 items in
		// groups of five, one, one and three.
		mSeparatorsSet.add(Integer.valueOf(0));
		mDatas.add(0,new SettingAdapterItemData());
		mSeparatorsSet.add(Integer.valueOf(6));  
		mDatas.add(6,new SettingAdapterItemData());
		mSeparatorsSet.add(Integer.valueOf(8));
		mDatas.add(8, new SettingAdapterItemData());
		mSeparatorsSet.add(Integer.valueOf(10));
		mDatas.add(10, new SettingAdapterItemData());
		mAdapter = new SettingAdapter(getActivity(),mDatas,mSeparatorsSet);
		mListview.setAdapter(mAdapter);
		// The adapter gets this fragment as its OnAdapterListener and also serves as the list's
		// item click listener.
		mAdapter.setOnAdapterListener(this);
		mListview.setOnItemClickListener(mAdapter);
	}
	@Override
	protected void registerListener() {
	}
	/* (non-Javadoc)
	 * @see com.talvelio.bproject.shop.fragment.LazyFragment#lazyLoad()
	 */
	@Override
	protected void lazyLoad() {
		// Runs only once LazyFragment reports both flags set, and each time that holds the bonus
		// total is fetched again.
		if(isPrepared && isVisible){
			showNetwork();
			getShopBonus();
		}
	}
	@Override
	protected void unVisiable() {
		
	}
	private void gotoCleanCache() {
		// Clearing runs only from the confirm button; cancelling or going back just closes the
		// dialog.
		showAlertDialog(R.string.dialog_is_clean_cache, R.string.dialog_btn_cancel, R.string.dialog_btn_yes,new onDealDialogListener() {
			@Override
			public void doPositive() {
				// Empties the app's internal cache directory; the directory itself is kept because
				// only its children are deleted.
				deleteFilesByDirectory(getActivity().getCacheDir());
				Toast.makeText(getActivity(), R.string.dialog_clean_cache, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Removes everything in the directory: each subdirectory is emptied first, since File.delete
	 * fails on a non-empty one.
	 */
	private static void deleteFilesByDirectory(File directory) { 
		if (directory != null && directory.exists() && directory.isDirectory()) { 
			// listFiles returns null when the directory can't be read, hence the check below.
			File[] temp = directory.listFiles();
			if(temp != null){
				for (File item : temp) { 
					// For a plain file the guard above fails, so this call returns at once and
					// item.delete removes the file.
					deleteFilesByDirectory(item);
					item.delete(); 
				}
			}
		} 
	}
	private void gotoLogout() {
		showAlertDialog(R.string.dialog_is_exit_app, R.string.dialog_btn_cancel, R.string.dialog_btn_yes,new onDealDialogListener() {
			@Override
			public void doPositive() {
				// The saved password is cleared before the login screen opens, and finishing the
				// host activity keeps back from returning to it.
				GlobalVal.clearLoginPassword(mActivity);
				LoginHomeActivity.actionActivity(getActivity());
				getActivity().finish();
			}
		});
	}
	private void showAlertDialog(int content_Id, int leftBtn_Id, int rightBtn_Id, final onDealDialogListener dealListener) {
		// The cast requires the host activity to be MainActivity. The left button and back only
		// close the dialog, while the right button runs doPositive first and then closes it.
		final DialogManager dManager = new DialogManager((MainActivity)mActivity);
		dManager.initDialog(0, new DialogInterface() {
			
			@Override
			public void clickLeftBtn() {
				dManager.cancelDialog();
			}
			
			@Override
			public void clickRightBtn() {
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
	@Override
	public void gotoFragment(String fragment) {
		// Shows the fragment named by the row in the main content container.
		tranFragment(null,R.id.flContent_main,fragment);
	}
	@Override
	public void gotoActivity(String activity) {
		try {
			// The row's target is a class name resolved at run time; an unknown name only prints
			// the stack trace and nothing opens. CLEAR_TOP closes any activities above the target
			// if it is already in the task.
			Intent i = new Intent(getActivity(),Class.forName(activity));
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void gotoActivity2(String activity) {
		try {
			Intent i = new Intent(getActivity(),Class.forName(activity));
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes the last bonus list, which is null if getShopBonus has not answered yet.
			i.putExtra("BONUS_LIST", bonusList);
			getActivity().startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public  void gotoActivityForResult(String activity) {
 		try {
 			Intent i = new Intent(getActivity(),Class.forName(activity));
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started from the host activity, so the result with request code 2 goes to that
			// activity's onActivityResult.
			getActivity().startActivityForResult(i,2);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void gotoHtml(String uri) {
		// Hands the URI to whichever app handles ACTION_VIEW for it, such as a browser for an http
		// address.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(uri);  
		intent.setData(content_url);  
		startActivity(intent);
	}
	@Override
	public void gotoDialog(String dialog) {
		// The keys match the targets of the clear cache and log out rows in initListDatas; any
		// other value does nothing.
		if("clean".equals(dialog)){
			gotoCleanCache();
		}else if("exit".equals(dialog)){
			gotoLogout();
		}
	}
	private void getShopBonus(){
		IUserApi.getShopBonus(null, GetShopBonusResult.class, new BaseCallBack(){
			@Override
			public void onError(HttpException error, String msg) {
				alertToast(msg);
			}
			@Override
			public void onComplete(Object obj) {
				// Sums the remaining amount of every bonus. For example, remains of 5.0 and 2.5
				// give 7.5, and an empty list gives 0.
				ArrayList<GetShopBonusResult> list = (ArrayList<GetShopBonusResult>) obj;
				double count = 0;
				for(GetShopBonusResult result : list){
					count += result.getRemain();
				}
				// The row shows the server's total, 0 included.
				int num = mDatas.size();
				// The row is found by its icon rather than its position, because the separators
				// from initList shift positions; the loop stops at the first match.
				for(int i = 0;i<num;i++){
					SettingAdapterItemData data = mDatas.get(i);
					if(data.getImage() == R.drawable.set_hongbao5){
						data.setSub(StringUtil.formatDoubleMinDigit(count));
						break;
					}
				}
				mAdapter.update(mDatas);
				bonusList = list;
			}
		});
	}
	@Override
	protected void setFragmentArguments(BaseFragment fragment,
			String... params) {
		
	}
	/** 填充list数据
	 */
	private List<SettingAdapterItemData> initListDatas() {
		// Each row gets an icon, a title, a sub text, a target and a number the adapter reads. The
		// target is an activity or fragment class name, a web address, or a dialog key read by
		// gotoDialog. The order of rows here fixes the separator positions used in initList.
		List<SettingAdapterItemData> list = new ArrayList<SettingAdapterItemData>();
		SettingAdapterItemData data = new SettingAdapterItemData(R.drawable.setting_newshop_icon,
				getResources().getString(R.string.main_topber_opening), "",	"com.talvelio.bproject.shop.activity.NewShopActivity",1);
		list.add(data);
		SettingAdapterItemData data1 = new SettingAdapterItemData(R.drawable.setting_join_icon,
				getResources().getString(R.string.home_topber_title_join), "",	"com.talvelio.bproject.shop.activity.JoinActivity",2);
		list.add(data1);
		SettingAdapterItemData data2 = new SettingAdapterItemData(R.drawable.shop_management,
				getResources().getString(R.string.setting_topber_title_shop_manage), "",	"com.talvelio.bproject.shop.fragment.shop.ShopEditListFragment",4);
		list.add(data2);
		//account safe
		SettingAdapterItemData data3 = new SettingAdapterItemData(R.drawable.password,
				getResources().getString(R.string.setting_account_safe), "",	"com.talvelio.bproject.shop.activity.login.AccountSaveActivity",2);
		list.add(data3);
		SettingAdapterItemData data4 = new SettingAdapterItemData(R.drawable.setting_goods_manager_icon,
				getResources().getString(R.string.setting_goods_putaway), "",	"http://portal.example/login.html",5);
		list.add(data4);
		// Its sub text starts at the formatted 0.0 and is replaced by getShopBonus's total.
		SettingAdapterItemData data5 = new SettingAdapterItemData(R.drawable.set_hongbao5,
				getResources().getString(R.string.setting_my_redpacket), StringUtil.formatDoubleMinDigit(0.0),"com.talvelio.bproject.shop.activity.BonusListActivity",6);
		list.add(data5);
		SettingAdapterItemData data6 = new SettingAdapterItemData(R.drawable.setting_opinion_feedback_icon,
				getResources().getString(R.string.setting_topber_title_opinion), "",	"com.talvelio.bproject.shop.fragment.setting.OpinionFeedbackFragment",4);
		list.add(data6);
		
		SettingAdapterItemData data7 = new SettingAdapterItemData(R.drawable.setting_clean_icon,
				getResources().getString(R.string.setting_clean_cache), "",	"clean",3);
		list.add(data7);
		SettingAdapterItemData data8 = new SettingAdapterItemData(R.drawable.setting_about_icon,
				getResources().getString(R.string.setting_topber_title_about), "",	"com.talvelio.bproject.shop.fragment.setting.AboutFragment",4);
		list.add(data8);
		SettingAdapterItemData data9 = new SettingAdapterItemData(R.drawable.setting_logout_icon,
				getResources().getString(R.string.setting_exit), "",	"exit",3);
		list.add(data9);
		
		return list;
	}
}
