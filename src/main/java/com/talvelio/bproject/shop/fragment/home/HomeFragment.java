/*
 * Displays the signed-in user's home screen: a pull-to-refresh list of their shops and pending
 * shop applications, or a "no shop" panel with buttons to open a new shop or join one as staff.
 * initView builds the widgets, attaches the adapter and fires the first request. postMainData
 * fetches the main data, caches the raw JSON and decides which panel to show through showMainData.
 * Pull-down refreshes repeat the same request. A Handler routes message code 0 to startFragment.
 */
package com.talvelio.bproject.shop.fragment.home;

import android.app.FragmentTransaction;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.JoinActivity;
import com.talvelio.bproject.shop.activity.NewShopActivity;
import com.talvelio.bproject.shop.adapter.ShopListAdapter;
import com.talvelio.bproject.shop.bean.apiParamBean.home.GetMainDataParam;
import com.talvelio.bproject.shop.bean.apiResultBean.home.GetMainDataResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshBase;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.fragment.LazyFragment;
import com.talvelio.bproject.shop.fragment.setting.ChangeShopFragment;
import com.talvelio.bproject.shop.pref.SettingMgr;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * Created on the first startFragment call and reused on later calls.
	 */
	private ChangeShopFragment mShopInfo;
	private FrameLayout llNoshop, lvShopList_layout;
	private TextView btToNewShop, btJoin_home;
	private ImageView imToNewShop, imJoin_home;
	private int ShopId;
	/**
	 * Starts true and is only ever set to false, so once a response has shown shops or
	 * applications, later empty responses keep the list panel rather than the "no shop" panel.
	 */
	private boolean isFirst = true;
	private ShopListAdapter _shopListAdapter;
	private PullToRefreshListView _shopList;

	/**
	 * Replaced by the server's shop list on each successful load and extended with application
	 * entries.
	 */
	private List<GetMainDataResult.MainData.ShopList> shoplist = new ArrayList<GetMainDataResult.MainData.ShopList>();

	private Handler _mHandle = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Code 0 carries a shop id in arg1; any other code is ignored.
			switch (msg.what)
			{
			case 0:
				startFragment(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.fm_homepage_main, container, false);
	}

	@Override
	protected void configContext()
	{
	}

	@Override
	protected void initView()
	{
		mHeaderLayout = (HeaderLayout) _view.findViewById(R.id.head_layout);
		mHeaderLayout.setHeaderTitle(R.string.public_app_name);
		llNoshop = (FrameLayout) _view.findViewById(R.id.llNoshop_home);
		lvShopList_layout = (FrameLayout) _view.findViewById(R.id.lvShopList_layout);
		this._shopList = (PullToRefreshListView) _view.findViewById(R.id.lvShopList_home);
		btToNewShop = (TextView) _view.findViewById(R.id.btToNewShop_home); // 成为商家
		btJoin_home = (TextView) _view.findViewById(R.id.btJoin_home); // 成为员工
		btToNewShop.setEnabled(true);
		btJoin_home.setEnabled(true);

		imToNewShop = (ImageView) _view.findViewById(R.id.imToNewShop_home); // 成为商家
		imJoin_home = (ImageView) _view.findViewById(R.id.imJoin_home); // 成为员工

		// Created here with the still-empty list, so the null check in showMainData finds an
		// adapter when the view is built through this method.
		_shopListAdapter = new ShopListAdapter((BaseActivity) getActivity(), shoplist, this);
		_shopList.getRefreshableView().setAdapter(this._shopListAdapter);
		this._shopList.setOnRefreshListener(this);

		// Issues the first request as soon as the widgets exist, before listeners are registered.
		postMainData();

		top_network_layout = _view.findViewById(R.id.top_network_layout);

	}

	@Override
	protected void registerListener()
	{
		btToNewShop.setOnClickListener(this);
		btJoin_home.setOnClickListener(this);
		imToNewShop.setOnClickListener(this);
		imJoin_home.setOnClickListener(this);
	}

	@Override
	protected void lazyLoad()
	{
		// Both flags must be set, so the network indicator is only shown once the view is built
		// and the page is visible.
		if (!isPrepared || !isVisible)
		{
			return;
		}

		showNetwork();
	}

	@Override
	protected void unVisiable()
	{
	}

	/**
	 * noShop true shows only the "no shop" panel and leaves the list untouched; false swaps in the
	 * server data.
	 */
	private void showMainData(boolean noShop, GetMainDataResult.MainData shopListInfo)
	{
		int applySize = 0;
		if (noShop)
		{
			llNoshop.setVisibility(View.VISIBLE);
			lvShopList_layout.setVisibility(View.GONE);
		} else
		{
			llNoshop.setVisibility(View.GONE);
			lvShopList_layout.setVisibility(View.VISIBLE);

			// The server list becomes the backing list, so owned shops come first and applications
			// follow.
			this.shoplist = shopListInfo.getShopInfos();
			
			if(shopListInfo.getApplyInfos() != null)
			{
				// Stays 0 when there are no applications, so setData receives 0 rather than
				// failing on a null list.
				applySize = shopListInfo.getApplyInfos().size();
			}
			
			// Application entries are labelled with a title built from the user's nickname and an
			// "in process" string, then appended after the owned shops. For example, 2 shops and 1
			// application give a 3-entry list with applySize 1.
			this.shoplist.addAll(shopListInfo.getApplyShop(shopListInfo.getApplyInfos(), parseFormat(getActivity(), R.string.home_whose_shop, gv.getNickName()), parseResId2Str(getActivity(), R.string.home_in_processed)));
			if (_shopListAdapter == null)
			{
				_shopListAdapter = new ShopListAdapter((BaseActivity) getActivity(), shoplist, this);
				this._shopList.getRefreshableView().setAdapter(this._shopListAdapter);
				this._shopList.setOnRefreshListener(this);
				_shopListAdapter.setData(this.shoplist, applySize);
			} else
			{
				_shopListAdapter.setData(this.shoplist, applySize);
			}
		}
	}

	public void postMainData()
	{
		// Skips the request when there is no stored user id; Integer.valueOf then throws
		// NumberFormatException if the stored id is not numeric.
		if (!gv.getUserId().isEmpty())
		{
			int userId = Integer.valueOf(gv.getUserId());
			GetMainDataParam param = new GetMainDataParam();
			param.setUserId(userId);

			IUserApi.getMainData(param, new RequestCallBack<String>()
			{

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					String result = responseInfo.result;
					GetMainDataResult getMainDataResult = GsonUtil.fromGson(result, GetMainDataResult.class);
					if (getMainDataResult.isSuccess())
					{
						// 成功
						GetMainDataResult.MainData mainData = getMainDataResult.getData();
						// The raw JSON is cached under "SHOPLIST" before the null-data check, so a
						// success response without data still replaces the cache.
						SettingMgr.getInstance(mActivity).setStrByKey("SHOPLIST", result);
						if (mainData == null)
						{
							return;
						}
						if (mainData.getShopInfos().size() != 0)
						{
							// The first shop's id is remembered; a response with shops or with at
							// least one application clears isFirst and shows the list.
							ShopId = mainData.getShopInfos().get(0).getShopId();
							isFirst = false;
						}
						int size = 0;
						if(mainData.getApplyInfos() != null)
						{
							size = mainData.getApplyInfos().size();
						}
						// 有审核中的商店
						if (size > 0)
						{
							isFirst = false;
						}
						// With no shops, no applications and isFirst still true, the "no shop"
						// panel is shown and the list keeps its old contents.
						showMainData(isFirst, mainData);
					}
					// Runs whether or not the response reported success, so the refresh spinner
					// always stops after a reply.
					if (null != _shopList)
					{
						_shopList.onRefreshComplete();
					}
					Log.i("getMainData", result);
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					alertToast(msg);
					Log.i("getMainData", msg);
					// Also stops the spinner on network failure, after a toast shows the error
					// message.
					if (null != _shopList)
					{
						_shopList.onRefreshComplete();
					}
				}
			});
		}
	}

	public void startFragment(int ShopId)
	{
		FragmentTransaction mFtransaction = mFragmentManager.beginTransaction();
		if (this.mShopInfo == null)
		{
			this.mShopInfo = new ChangeShopFragment();
		}
		mFtransaction.commit();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imToNewShop_home:
			// join to new shop(成为商家)
			NewShopActivity.actionActivity(mActivity, 1);
			break;
		case R.id.btToNewShop_home:
			// join to new shop(成为商家)
			NewShopActivity.actionActivity(mActivity, 1);
			break;
		case R.id.imJoin_home:
			// join to join staff(成为员工)
			JoinActivity.actionActivity(mActivity);
			break;
		case R.id.btJoin_home:
			// join to join staff(成为员工)
			JoinActivity.actionActivity(mActivity);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setFragmentArguments(BaseFragment fm, String... args)
	{
	}

	@Override
	public void onRefresh()
	{
		// Only pull-down gestures reload the data; other refresh modes do nothing here.
		if (_shopList.getRefreshType() == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH)
			postMainData();
	}

}
