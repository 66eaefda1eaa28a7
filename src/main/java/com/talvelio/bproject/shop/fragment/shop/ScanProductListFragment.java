/*
 * Lists the several goods that matched one scanned barcode. ShopId, ScanResult and the goods list
 * come from the arguments, where the list is element 0 of "Barcode". A ProductListAdapter shows
 * them, and Back pops the back stack.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.adapter.ProductListAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * 扫描得到多条商品信息显示（显示为列表）
 */
public class ScanProductListFragment extends BaseFragment {

    // 界面属性
    private View rootView;
    private FragmentManager fragmentManager;

    private ListView mProductList;

    private String scanResult;// 二维码
    // Adapter
    private ProductListAdapter adapter;
    // 店铺id
    private String shopId;


    // list
    private List<PublicGoodsListResult> result;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_scan_product_list, container,
                false);
        mActivity = (BaseActivity) getActivity();
        fragmentManager = getFragmentManager();
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return rootView;
    }

    private void init() {
        ViewUtils.inject(mActivity);
        mHeaderLayout = (HeaderLayout) rootView.findViewById(R.id.head_layout);
        mHeaderLayout.showPressBack();
        mProductList= (ListView) rootView.findViewById(R.id.scan_product_list);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            shopId = bundle.getString("ShopId", "");
            scanResult = bundle.getString("ScanResult", "");
            // 第一个元素为商品列表
            result = (List) bundle.getParcelableArrayList("Barcode").get(0);
            mHeaderLayout.setHeaderTitle(rString(R.string.scan_code)+scanResult);// 扫描二维码界面
        }

        // The adapter is built only once. When the view is created again, the existing adapter
        // keeps the list it was built with and is only refreshed.
        if (adapter == null) {
            adapter = new ProductListAdapter(mActivity, result, this,scanResult);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The shop id is passed again on each view creation, before the adapter is attached.
        adapter.setShopID(shopId);
        mProductList.setAdapter(adapter);// 加载商品列表

    }

    private void initListener() {

    }

    @Override
    public void onPressBack() {
        super.onPressBack();
        fragmentManager.popBackStack();
    }

}
