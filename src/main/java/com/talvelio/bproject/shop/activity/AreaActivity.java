/*
 * Lets the user pick a province, then a city, then an area from three successive lists shown in
 * one ListView, and returns the picked names and ids to the caller. The step field says which
 * level is showing. Each adapter reports a tap through _mHandle, whose handler saves the name and
 * id for the current step, empties the list and asks mIUserApi for the next level's children.
 * Provinces come from a cached setting, while cities and areas are fetched every time. Picking an
 * area ends the activity with RESULT_OK, and back steps up one level.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.AreaAdapter;
import com.talvelio.bproject.shop.adapter.CityAdapter;
import com.talvelio.bproject.shop.adapter.ProvinceAdapter;
import com.talvelio.bproject.shop.bean.apiParamBean.common.GetAreasChildrenParam;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetAreaResult;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetCityResult;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetProvinceResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.pref.SettingMgr;
import com.talvelio.bproject.shop.util.GsonUtil;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 地址设置 */
public class AreaActivity extends BaseActivity {

	/**
	 * These three are constant variables (final with constant initializers), which is what lets
	 * them serve as case labels in the handler and in back().
	 */
	private final int PROVINCE = 1;

	private final int CITY = 2;

	private final int AREA = 3;

	/**
	 * 0 until init sets PROVINCE; after that it moves forward only in the handler and backward
	 * only in back().
	 */
	private int step = 0; // 步骤

	private String province = ""; // 省

	private String city = ""; // 市

	private String area = ""; // 区

	/**
	 * The ids stay -1 until their level is picked; by the time close runs, all three have been
	 * set.
	 */
	private int areaId = -1; // id

	private int cityId = -1; // id

	private int provinceId = -1; // id

	@ViewInject(R.id.tvChosened_settting)
	private TextView tvChosened;

	/**
	 * Created once in init and kept, so back() can show the provinces again without a reload; the
	 * city and area adapters are replaced by a fresh instance on every fetch.
	 */
	private ProvinceAdapter mProvinceAdapter;

	private CityAdapter mCityAdapter;

	private AreaAdapter mAreaAdapter;

	private ListView listView;

	/**
	 * Starts the picker for a result. The caller gets RESULT_OK under requestCode, with the extras
	 * put in close, only when an area is picked.
	 */
	public static void actionActivity(Activity fromActivity, int requestCode) {
		Intent i = new Intent(fromActivity, AreaActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivityForResult(i, requestCode);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_area_setting);
	}

	@Override
	public void init() {
		// Injection fills tvChosened, which the handler and back() write to, so it must run first.
		ViewUtils.inject(mActivity);
		step = PROVINCE;

		// header() calls into mHeaderLayout, so it has to be assigned first; BaseActivity attaches
		// itself as its listener after init returns.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		header(R.string.setting_topber_title_address);

		listView = (ListView) findViewById(R.id.lvArea_setting);
		mProvinceAdapter = new ProvinceAdapter(mActivity, _mHandle);
		mCityAdapter = new CityAdapter(mActivity, _mHandle);
		mAreaAdapter = new AreaAdapter(mActivity, _mHandle);
		listView.setAdapter(mProvinceAdapter);
		listView.setOnItemClickListener(mProvinceAdapter);
		setListData();
	}

	@Override
	public void start() {

	}

	private Handler _mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is read as the picked item's id and msg.obj as its name, for whichever
			// level step says is showing.
			switch (step) {
			case PROVINCE:
				province = String.valueOf(msg.obj);
				step = CITY;
				provinceId = msg.what;
				// Emptying the list at once means no tap on the old list can reach the handler
				// under the new step. If the request fails, the list stays empty until back is
				// pressed.
				listView.setAdapter(null);
				postGetCityChildren(msg.what);
				break;
			case CITY:
				city = String.valueOf(msg.obj);
				step = AREA;
				cityId = msg.what;
				listView.setAdapter(null);
				postGetAreaChildren(msg.what);
				break;
			case AREA:
				area = String.valueOf(msg.obj);
				areaId = msg.what;
				break;
			}
			// Example: after picking province P and city C, this reads "P C " with a trailing
			// space, since area is still empty.
			String chosened = province + " " + city + " " + area;

			// Area is non-empty only after the AREA step, so this is the single exit that saves
			// the address and returns a result.
			if (!StringUtil.isEmpty(area)) {
				GlobalVal.address = chosened;
				close(province, city, area);
			}

			tvChosened.setText(chosened);
		}
	};

	/**
	 * Provinces come from the cached "ADDRESS_PROVINCE" setting; while it holds none, they are
	 * fetched.
	 */
	private void setListData() {
		String str = SettingMgr.getInstance(mActivity).getStrByKey(
				"ADDRESS_PROVINCE", "{}");
		GetProvinceResult data = GsonUtil
				.fromGson(str, GetProvinceResult.class);
		// When the cache parses as a success, the list is shown with no request.
		if (data.isSuccess()) {
			mProvinceAdapter.setData(data.getData());
		} else {
			postGetProvinces();
		}
	}

	/** Nothing else fills "ADDRESS_PROVINCE": the provinces are asked for here and kept there. */
	private void postGetProvinces() {
		mIUserApi.getAreas(null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only a response that parses as a success is stored, so the setListData call that
				// follows takes the cached branch and cannot loop back here.
				if (GsonUtil.fromGson(responseInfo.result, GetProvinceResult.class).isSuccess()) {
					SettingMgr.getInstance(mActivity).setStrByKey("ADDRESS_PROVINCE", responseInfo.result);
					setListData();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the province list stays empty and nothing retries.
				alertToast(msg);
			}
		});
	}

	/**
	 * Fetches the children of province id and, on success, shows them through a new CityAdapter
	 * wired to the same handler. showLoading(false) makes the dialog non-cancelable, and
	 * closeLoading runs on both paths.
	 */
	public void postGetCityChildren(int id) {
		showLoading(false);
		GetAreasChildrenParam gap = new GetAreasChildrenParam();
		gap.setId(id);
		mIUserApi.getAreaChildren(gap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;
				Log.i("getAreaChildrenResult", result);
				GetCityResult data = GsonUtil.fromGson(result,
						GetCityResult.class);
				if (data.isSuccess()) {

					// A new adapter per fetch holds no cities from an earlier province; back()
					// from the area level shows this instance again.
					mCityAdapter = new CityAdapter(mActivity, _mHandle);
					listView.setAdapter(mCityAdapter);
					mCityAdapter.setData(data.getData());
					listView.setOnItemClickListener(mCityAdapter);

				}
				closeLoading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
				Log.i("getAreaChildrenResult", msg);
			}
		});
	}

	/**
	 * Same flow as postGetCityChildren, but for a city id, parsed as GetAreaResult into a new
	 * AreaAdapter.
	 */
	public void postGetAreaChildren(int id) {
		showLoading(false);
		GetAreasChildrenParam gap = new GetAreasChildrenParam();
		gap.setId(id);
		mIUserApi.getAreaChildren(gap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;
				Log.i("getAreaChildrenResult", result);
				GetAreaResult data = GsonUtil.fromGson(result,
						GetAreaResult.class);
				if (data.isSuccess()) {

					mAreaAdapter = new AreaAdapter(mActivity, _mHandle);
					listView.setAdapter(mAreaAdapter);
					mAreaAdapter.setData(data.getData());
					listView.setOnItemClickListener(mAreaAdapter);

				}
				closeLoading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				alertToast(msg);
				closeLoading();
				Log.i("getAreaChildrenResult", msg);
			}
		});
	}

	/**
	 * Names come from the parameters and ids from the fields; the caller reads them by these extra
	 * keys.
	 */
	public void close(String province, String city, String area) {
		Intent intent = new Intent();
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		intent.putExtra("area", area);
		intent.putExtra("areaId", areaId);
		intent.putExtra("cityId", cityId);
		intent.putExtra("provinceId", provinceId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onPressBack() {
		// The base implementation is empty, so all the work is done in back().
		super.onPressBack();
		back();

	}

	private void back() {
		// At PROVINCE, back finishes without a result. Otherwise it clears the names of the level
		// being left and of the one above it, then shows that upper level's adapter again.
		switch (step) {
		case PROVINCE:
			finish();
			break;
		case CITY:
			city = "";
			province = "";
			step = PROVINCE;
			listView.setAdapter(mProvinceAdapter);
			listView.setOnItemClickListener(mProvinceAdapter);
			break;
		case AREA:
			area = "";
			city = "";
			step = CITY;
			listView.setAdapter(mCityAdapter);
			listView.setOnItemClickListener(mCityAdapter);
			break;
		}
		// Example: going back from CITY after picking P leaves all three names empty, so the label
		// shows just two spaces.
		String chosened = province + " " + city + " " + area;
		tvChosened.setText(chosened);
	}

}
