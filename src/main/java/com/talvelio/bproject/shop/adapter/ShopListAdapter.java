/*
 * Binds a list of shops to two row layouts and lets the user open, close or manage a shop from its
 * row. The adapter holds the shop list and a count, applyNo: the last applyNo positions render as
 * short audit rows, and the others render as full shop rows with counts, amounts, score, hours and
 * an open/closed switch. Toggling the switch calls openOrCloseShop, whose callbacks write the new
 * state into the matching list entry when the server reports success. After a failed request, or
 * any reply that parses, the rows are redrawn from the list. setData replaces the list and count
 * together, and tapping a shop icon brings up ShopManagementFragment2.
 */
package com.talvelio.bproject.shop.adapter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.bean.apiParamBean.home.GetShopBean;
import com.talvelio.bproject.shop.bean.apiParamBean.home.ShopResult;
import com.talvelio.bproject.shop.bean.apiResultBean.home.GetMainDataResult;
import com.talvelio.bproject.shop.customview.image.CircleImageView;
import com.talvelio.bproject.shop.customview.switchview.SwitchButton;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.shop.ShopManagementFragment2;
import com.talvelio.bproject.shop.interfacee.DialogInterface;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.ImageHandlerUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.talvelio.bproject.shop.util.TimeUtil;
import com.talvelio.bproject.shop.view.DialogManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 功能描述：首页店铺列表适配器
 * 
 */
public class ShopListAdapter extends AbstractAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Created on the first icon tap and reused for every later navigation, so one instance
	 * receives new arguments each time.
	 */
	private ShopManagementFragment2 mShopManagementFragment;
	private BaseActivity mActivity;
	private List<GetMainDataResult.MainData.ShopList> _data;
	private BitmapUtils bitmapUtils;
	private IUserApi userApi;
	private FragmentManager fragmentManager;
	private BaseFragment mBaseFragment;

	/*
	 * 自定义的列类型
	 */
	private final int VIEW_TYPE_COUNT = 0x00000002; // 本视图自定义的协议列表种类数

	/**
	 * The type values must stay in the range 0 to VIEW_TYPE_COUNT - 1, because ListView uses them to
	 * index its recycle pools.
	 */
	private final int TYPE_1 = 0x00000000; // 协议类型1
	/**
	 * Must differ from TYPE_1 and stay below VIEW_TYPE_COUNT, because getView uses it to pick both
	 * the layout and the binding branch.
	 */
	private final int TYPE_2 = 0x00000001; // 协议类型2

	/**
	 * Number of trailing list entries drawn with the audit layout; 0 means every row is a full
	 * shop row.
	 */
	private int applyNo = 0;

	/**
	 * The activity serves as the inflation context, the fragment manager source and the
	 * toast/bottom-bar host, and baseFragment is the fragment hidden when shop management is
	 * opened.
	 */
	public ShopListAdapter(final BaseActivity context, List<GetMainDataResult.MainData.ShopList> _data, BaseFragment baseFragment) {
		this._context = context;
		this.mActivity = context;
		this._data = _data;
		bitmapUtils = new BitmapUtils(_context);
		userApi = ApiFactory.getUserInstance(mActivity);
		fragmentManager = mActivity.getFragmentManager();
		mBaseFragment = baseFragment;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getItem on it.
		return _data != null ? _data.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The cutoff is count minus applyNo; for example, with 5 shops and applyNo 2, positions 3
		// and 4 are TYPE_2 and 0 to 2 are TYPE_1. With applyNo 0 the cutoff equals count, so no
		// position qualifies.
		return position >= (getCount() - applyNo) ? TYPE_2 : TYPE_1;
	}

	@Override
	public GetMainDataResult.MainData.ShopList getItem(int position) {
		return _data == null ? null : _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches view lookups; the list view recycles only views of the same type, so a
		// reused convertView's tag matches the layout chosen here.
		DefaultHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new DefaultHolder();
			LayoutInflater lif = LayoutInflater.from(_context);
			switch (type) {
				case TYPE_1:
					convertView = (LinearLayout)lif.inflate(R.layout.home_shoplist_cell, null, false);
					holder.tvShopName = (TextView)convertView.findViewById(R.id.tvShopName_home);
					holder.imShopNoNumber = (ImageView)convertView.findViewById(R.id.shop_no_number);
					holder.tvWaitingNO = (TextView)convertView.findViewById(R.id.tvWaitingNO_home);
					holder.tvWaitingAmount = (TextView)convertView.findViewById(R.id.tvWaitingAmount_home);
					holder.tvTodayNO = (TextView)convertView.findViewById(R.id.tvTodayNO_home);
					holder.tvTodayAmount = (TextView)convertView.findViewById(R.id.tvTodayAmount_home);
					holder.tvCumulativeNo = (TextView)convertView.findViewById(R.id.tvCumulativeNo_home);
					holder.tvCumulativeAmount = (TextView)convertView.findViewById(R.id.tvCumulativeAmount_home);
					holder.tvScoreNo = (TextView)convertView.findViewById(R.id.tvScoreNo_home);
					holder.tvOrderRate = (TextView)convertView.findViewById(R.id.tvOrderRate_home);
					holder.tvTimeContent = (TextView)convertView.findViewById(R.id.tvTimeContent_home);
					holder.tvHandPhone = (TextView)convertView.findViewById(R.id.tvNo_home);
					holder.ivShopIcon_home = (CircleImageView)convertView.findViewById(R.id.ivShopIcon_home);
					holder.tvAddress_home = (TextView)convertView.findViewById(R.id.tvAddress_home);
					holder.imShopState = (ImageView)convertView.findViewById(R.id.imShopState);
					holder.tvShopOpen_home = (TextView)convertView.findViewById(R.id.tvShopOpen_home);
					holder.home_shoplist_RadioGroup = (RadioGroup)convertView.findViewById(R.id.home_shoplist_RadioGroup);
					holder.home_shoplist_switchButton = (SwitchButton)convertView.findViewById(R.id.home_shoplist_switchButton);
					holder.homeRatingBar = (RatingBar)convertView.findViewById(R.id.rbScore_home);

					convertView.setTag(holder);
					break;
				case TYPE_2:
					// The audit layout fills only three holder fields, so the TYPE_2 binding
					// branch below must touch nothing else.
					convertView = (LinearLayout)lif.inflate(R.layout.home_audit_cell, null, false);
					holder.tvShopName = (TextView)convertView.findViewById(R.id.home_audit_tv);
					holder.tvWaitingNO = (TextView)convertView.findViewById(R.id.tvShop_time);
					holder.ivShopIcon_home = (CircleImageView)convertView.findViewById(R.id.ivShopIcon_off);
					convertView.setTag(holder);
					break;

				default:
					break;
			}
		} else {
			// The tag set when the view was inflated supplies the cached child views.
			holder = (DefaultHolder)convertView.getTag();
		}
		final GetMainDataResult.MainData.ShopList data = getItem(position);
		if (data != null) {
			switch (type) {
				case TYPE_1:
					// The row's ShopList is stored as the tag so that the shared onClick can read
					// it back and show that shop's number.
					holder.imShopNoNumber.setTag(data);
					holder.imShopNoNumber.setOnClickListener(this);
					holder.tvShopName.setText(data.getShopName());
					holder.tvShopName.setTag(data);
					holder.tvShopName.setOnClickListener(this);
					String bill = parseResId2Str(mActivity, R.string.home_shoplist_bill);
					String dollor = parseResId2Str(mActivity, R.string.home_shoplist_dollor);

					// Counts are turned into strings by concatenation and put into the localized
					// bill pattern; amounts are first formatted by StringUtil.
					holder.tvWaitingNO.setText(parseFormat(bill, data.getPlanCount() + ""));
					holder.tvWaitingAmount.setText(parseFormat(dollor, (StringUtil.formatDoubleMinDigit(data.getPlanAmount()))));

					holder.tvTodayNO.setText(parseFormat(bill, data.getTodayCount() + ""));
					holder.tvTodayAmount.setText(parseFormat(dollor, StringUtil.formatDoubleMinDigit(data.getTodayAmount())));

					holder.tvCumulativeNo.setText(parseFormat(bill, data.getTotalCount() + ""));
					holder.tvCumulativeAmount.setText(parseFormat(dollor, StringUtil.formatDoubleMinDigit(data.getTotalAmount())));

					String scoreNo = parseResId2Str(mActivity, R.string.home_shoplist_score);

					holder.tvAddress_home.setText(data.getAddress());
					holder.tvScoreNo.setText(parseFormat(scoreNo, data.getScore() + ""));
					String scoreRate = parseResId2Str(mActivity, R.string.home_shoplist_rate);
					holder.tvOrderRate.setText(parseFormat(scoreRate, StringUtil.formatDoubleMinDigit(data.getRate())));
					// The "-" in the shop hours becomes a localized from-to word; for example,
					// "09:00-22:00" becomes "09:00", that word, "22:00".
					String shoptime = data.getShopTime().replace("-", parseResId2Str(mActivity, R.string.home_shoptime_from_to));
					holder.tvTimeContent.setText(shoptime);
					holder.tvHandPhone.setText(data.getPhoneList());
					// A score of "--" shows the no-score text in place of the number set above,
					// and a score that does not parse as a float leaves the rating bar at 0.
					if (data.getScore().equals("--")) {
						holder.homeRatingBar.setRating(0);
						holder.tvScoreNo.setText(R.string.home_no_score);
					} else
						try {
							holder.homeRatingBar.setRating(Float.valueOf(data.getScore()));
						} catch (NumberFormatException e) {
							holder.homeRatingBar.setRating(0);
						}

					holder.home_shoplist_RadioGroup = (RadioGroup)convertView.findViewById(R.id.home_shoplist_RadioGroup);
					// Both listeners are removed before setChecked below, so binding a recycled
					// row does not fire the previous row's listener and send an open or close
					// request.
					holder.home_shoplist_RadioGroup.setOnCheckedChangeListener(null);
					holder.home_shoplist_switchButton.setOnCheckedChangeListener(null);

					// State 100000102 is the value requestSuccess stores after a successful
					// openShop, so it renders as in operation with the switch unchecked; any other
					// state renders as closed with the switch checked.
					if (data.getState() == 100000102) {
						holder.home_shoplist_switchButton.setChecked(false);
						holder.imShopNoNumber.setImageResource(R.drawable.btn_shop_no_number);
						holder.tvShopOpen_home.setText(R.string.home_in_operation);
						holder.imShopState.setImageResource(R.drawable.home_open_green);
						if (!StringUtil.isEmpty(data.getHeadPicture())) {
							// The image address is a fixed host prefix, the head picture name and
							// a width parameter.
							bitmapUtils.display(holder.ivShopIcon_home, "http://image.shop.example/" + data.getHeadPicture() + "?w=640"); // 设置图片网址
						} else {
							holder.ivShopIcon_home.setImageResource(R.drawable.shop_phone_open);
						}

					} else {
						holder.home_shoplist_switchButton.setChecked(true);
						holder.imShopNoNumber.setImageResource(R.drawable.btn_shop_no_number_close);
						holder.tvShopOpen_home.setText(R.string.home_closed);
						holder.imShopState.setImageResource(R.drawable.home_close_gray);

						if (!StringUtil.isEmpty(data.getHeadPicture())) {
							// For a closed shop the loaded picture is replaced with a grayscale
							// copy, and a failed load falls back to the closed placeholder.
							bitmapUtils.display(holder.ivShopIcon_home, "http://image.shop.example/" + data.getHeadPicture() + "?w=640", new BitmapLoadCallBack<ImageView>() {
								@Override
								public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

									Bitmap grayscaleBitmap = ImageHandlerUtil.toGrayscale(bitmap);

									container.setImageBitmap(grayscaleBitmap);
								}

								@Override
								public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
									container.setImageResource(R.drawable.shop_phone_open_off);
								}
							});
						} else {
							holder.ivShopIcon_home.setImageResource(R.drawable.shop_phone_open_off);
						}
					}
					// The id and position are copied into finals so that the click and switch
					// listeners created below see this row's values.
					final String shopId = data.getShopId() + "";
					final int staffPosition = data.getPosition();
					// The switch is shown only for these two staff position values, and the icon
					// click below checks the same two values before navigating.
					if (staffPosition == 100001902 || staffPosition == 100001903) {
						holder.home_shoplist_switchButton.setVisibility(View.VISIBLE);
					} else {
						holder.home_shoplist_switchButton.setVisibility(View.GONE);
					}
					holder.ivShopIcon_home.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (staffPosition == 100001902 || staffPosition == 100001903) {
								// shopId was built from the shop id by string concatenation, so
								// this parse turns it back into the same number.
								gotoShopManagementFragment(Integer.parseInt(shopId), staffPosition, 1);
							}

						}
					});

					/**
					 * 开关改变
					 */
					holder.home_shoplist_switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean check) {
							// Checked means closed, so unchecking the switch sends an open request
							// and checking it sends a close request.
							openOrCloseShop(!check, shopId);
						}
					});

					break;
				case TYPE_2:
					holder.tvShopName.setText(data.getShopName());
					// The shop time string is read with the pattern "yyyy-MM-dd HH:mm:ss" and
					// reformatted to a date-only pattern before going into the apply-time text.
					holder.tvWaitingNO.setText(parseFormat(mActivity, R.string.home_shop_apply_time,
							TimeUtil.stringToString(data.getShopTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日")));
					holder.ivShopIcon_home.setImageResource(R.drawable.shop_phone_open_off);
					break;
				default:
					break;
			}
		}

		return convertView;
	}

	/**
	 * The current fragment is hidden rather than replaced and the transaction goes on the back
	 * stack, so pressing back brings the list fragment back.
	 */
	private void gotoShopManagementFragment(int shopId, int position, int type) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (mShopManagementFragment == null) {
			mShopManagementFragment = new ShopManagementFragment2();
		}
		ft.hide(mBaseFragment);
		ft.add(R.id.flContent_main, mShopManagementFragment, "mShopManagementFragment");
		ft.addToBackStack(null);
		Bundle nBundle = new Bundle(); // 新建一个Bundle对象。
		nBundle.putString("ShopId", String.valueOf(shopId));
		nBundle.putInt("position", position);
		nBundle.putInt("type", type);
		// Arguments carry the shop id as a string, the staff position and type; the icon click
		// always passes type 1.
		mShopManagementFragment.setArguments(nBundle);
		ft.show(mShopManagementFragment).commit();
		// 隐藏底部frg
		mActivity.hideBottomBar();
	}

	/**
	 * Rows handle their own clicks through child-view listeners, so the item click does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 功能描述：ListView视图元素控件对象缓存类
	 * 
	 */
	private static class DefaultHolder {
		TextView tvShopName;// 店铺名称
		TextView tvWaitingNO;// 待接单数量
		TextView tvWaitingAmount;// 待接单金额
		TextView tvTodayNO;// 当日单数
		TextView tvTodayAmount;// 当日金额
		TextView tvCumulativeNo;// 累计单数
		TextView tvCumulativeAmount;// 累计金额
		TextView tvScoreNo;// 评分
		TextView tvOrderRate;// 接单率

		TextView tvHandPhone;// 手机号码
		TextView tvTimeContent;// 营业时间
		CircleImageView ivShopIcon_home;// 店铺
		TextView tvAddress_home;// 地址
		ImageView imShopState;
		TextView tvShopOpen_home;
		RadioGroup home_shoplist_RadioGroup;
		RatingBar homeRatingBar;
		SwitchButton home_shoplist_switchButton; // 开关switch
		ImageView imShopNoNumber;
	}

	// 点编码按钮
	@Override
	public void onClick(View view) {
		// Only imShopNoNumber and tvShopName register this listener, and getView tags both with
		// the row's ShopList before doing so.
		GetMainDataResult.MainData.ShopList data = (GetMainDataResult.MainData.ShopList)view.getTag();
		showDialog(data.getShopNo());
	}

	/**
	 * 显示没有分配店铺号对话框
	 * 
	 * @param shopNo
	 */
	private void showDialog(final String shopNo) {
		// A new DialogManager is created on each tap; its button only dismisses the dialog.
		final DialogManager dManager = new DialogManager(mActivity);
		dManager.initDialog(DialogManager.DIALOG_TYPE_8, new DialogInterface() {
			@Override
			public void clickBtn() {
				dManager.cancelDialog();
			}
		});
		// The message is the localized no-shop-number text followed by the shop number.
		dManager.setContent(mActivity.getResources().getString(R.string.shop_no_number) + shopNo);
		dManager.showDialog();
	}

	/*
	 * 功能描述：开启或关闭店铺
	 */
	public void openOrCloseShop(boolean openOrClose, final String shopId) {
		// The request carries only the shop id, which is the string form of the shop's numeric id.
		GetShopBean getShopParam = new GetShopBean();
		getShopParam.setShopId(shopId);
		if (openOrClose)
			userApi.openShop(getShopParam, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// On success, the shop is marked with the in-operation state and name;
					// requestSuccess still checks the server's success flag.
					requestSuccess(responseInfo, shopId, 100000102, R.string.home_in_operation);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					requestFailure(msg);
				}
			});
		else
			userApi.closeShop(getShopParam, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Marks the shop with state 100000103 and the closed name, the value getView
					// then draws as closed.
					requestSuccess(responseInfo, shopId, 100000103, R.string.home_closed);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					requestFailure(msg);
				}
			});

	}

	private void requestFailure(String msg) {
		mActivity.alertToast(msg);
		// Redrawing from unchanged data moves the switch back to the state the list still holds,
		// undoing the user's toggle.
		notifyDataSetChanged();
	}

	private void requestSuccess(ResponseInfo<String> responseInfo, String shopId, int state, int resID) {
		String result = responseInfo.result;
		// A reply that fails to parse gives null, and then nothing is updated or redrawn.
		ShopResult getShopData = GsonUtil.fromGson(result, ShopResult.class);
		if (getShopData != null) {
			if (getShopData.isSuccess()) {
				// 显示, on the shop of this id in the list shown now (a refresh may have replaced it)
				for (GetMainDataResult.MainData.ShopList shopInfo : _data) {
					// Ids are compared as strings, and the loop stops at the first matching shop.
					if (shopId.equals(shopInfo.getShopId() + "")) {
						shopInfo.setState(state);
						shopInfo.setStateName(parseResId2Str(mActivity, resID));
						break;
					}
				}
			}
			// Runs whether or not the server reported success, so an unsuccessful reply also
			// resets the switch to the stored state.
			notifyDataSetChanged();
		}
	}

	/**
	 * count is the number of trailing entries in list that are drawn as audit rows; replacing both
	 * at once keeps getItemViewType consistent with the new list.
	 */
	public void setData(List<GetMainDataResult.MainData.ShopList> list, int count) {
		this._data = list;
		this.applyNo = count;
		notifyDataSetChanged();

	}
}
