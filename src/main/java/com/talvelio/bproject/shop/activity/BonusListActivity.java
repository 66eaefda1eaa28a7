/*
 * Shows the bonuses passed in the launching intent, one row per item with its shop name and
 * remaining amount. It makes no request of its own.
 */
package com.talvelio.bproject.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.BaseAdapterHelper;
import com.talvelio.bproject.shop.adapter.QuickAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.user.GetShopBonusResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BonusListActivity extends BaseActivity {

	@ViewInject(R.id.shop_bonus_listView)
	private ListView shop_bonus_listView;

	private ArrayList<GetShopBonusResult> list;

	/**
	 * Puts no BONUS_LIST extra, so list is null when the screen is started this way.
	 */
	public static void actionActivity(Activity fromActivity) {
		Intent i = new Intent(fromActivity, BonusListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fromActivity.startActivity(i);
	}

	public static void actionActivity(Activity fromActivity,ArrayList<GetShopBonusResult> list) {
		Intent i = new Intent(fromActivity, BonusListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("BONUS_LIST", list);
		fromActivity.startActivity(i);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bonus_list);
	}

	@Override
	public void onPressBack() {
		super.onPressBack();
		// Back from the header closes the screen with no result.
		finish();
	}

	@Override
	public void init() {
		ViewUtils.inject(mActivity);
		// The extra is read as a Serializable and cast unchecked to the list type.
		list = (ArrayList<GetShopBonusResult>) getIntent().getSerializableExtra("BONUS_LIST");
		mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
		header(R.string.setting_my_redpacket);
		
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void start() {
		// Runs after init, so list has already been read from the intent; convert fills each row
		// from its item.
		shop_bonus_listView
				.setAdapter(new QuickAdapter<GetShopBonusResult>(mActivity,
						R.layout.item_bonus, list) {
					@Override
					protected void convert(BaseAdapterHelper helper,
							GetShopBonusResult item) {
						helper.setText(R.id.bonus_name_tv, item.getShopName());
						// The remaining amount is formatted by StringUtil.formatDoubleMinDigit and
						// prefixed with the ¥ sign.
						helper.setText(R.id.bonus_count_tv, "¥"
								+ StringUtil.formatDoubleMinDigit(item
										.getRemain()));
					}
				});
	}
}
