/*
 * Shown when a scanned barcode matched no goods in the shop, this page offers two choices: list a
 * new product for the barcode, or scan again. Scanning again starts CaptureActivity with a
 * callback and pops this page at once. The callback looks up public goods for the barcode and this
 * shop, then routes on the result: several matches open a list, one complete match opens its
 * detail, one incomplete match opens the new-product form, and none opens a fresh no-result page.
 * Each route hides this fragment, adds the target to flContent_main and records a back-stack
 * entry, passing ShopId and ScanResult along.
 */
package com.talvelio.bproject.shop.fragment.shop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.api.ApiFactory;
import com.talvelio.bproject.shop.app.api.BaseCallBack;
import com.talvelio.bproject.shop.bean.apiParamBean.goods.GoodsBarcodeParam;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.fragment.BaseFragment;
import com.talvelio.bproject.shop.interfacee.ScanBarcodeCallBack;
import com.talvelio.bproject.shop.util.scanbar.CaptureActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺扫描失败页面 扫描后该店铺下未找到对应的条码或商品
 */
public class ScanNoResultFragment extends BaseFragment implements
        View.OnClickListener {

    // 界面属性
    private View rootView;
    /**
     * Used for every navigation here, including those fired from the scan callback after this page
     * has been popped.
     */
    private FragmentManager fragmentManager;
    private Button btnScan;
    /**
     * Opens the new-product form for the current barcode.
     */
    private Button btnRelease;// 去上架

    /**
     * Barcode this page was opened with; it also appears in the title.
     */
    private String scanResult;// 得到的扫描结果

    // Fragment
    private ProductDetailFragment mDetailFragment;
    private ScanProductListFragment mListFragment;
    private ScanNoResultFragment mScanNoResultFragment;
    private ReleaseNewProductFragment mNewProductFragment;
    /**
     * Shop id from the arguments, forwarded to each target and to the barcode lookup.
     */
    private String shopId;

    // Fragment 对象
    private ReleaseNewProductFragment releaseNewProductFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_scan_no_result, container,
                false);
        // Assigns the inherited mActivity, which init and the lookup use.
        mActivity = (BaseActivity) getActivity();
        fragmentManager = getFragmentManager();
        init();
        initListener();
        injectOnHeaderLayoutListener();
        return rootView;
    }

    /**
     * Reads ShopId and ScanResult from the arguments, defaulting both to empty strings, and sets
     * the title to the scan_code text followed by the barcode.
     */
    private void init() {
        mHeaderLayout = (HeaderLayout) rootView.findViewById(R.id.head_layout);
        mHeaderLayout.showPressBack();
        btnScan = (Button) rootView.findViewById(R.id.btn_goto_scan);
        btnRelease = (Button) rootView.findViewById(R.id.btn_goto_putaway);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            shopId = bundle.getString("ShopId", "");
            scanResult = bundle.getString("ScanResult", "");
            mHeaderLayout.setHeaderTitle(rString(R.string.scan_code)+scanResult);// 扫描二维码界面
        }

    }

    private void initListener() {
        btnScan.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
    }

    @Override
    public void onPressBack() {
        super.onPressBack();
    	fragmentManager.popBackStack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_goto_scan:// 继续扫描
                CaptureActivity.actionStartActivity(getActivity(), new ScanBarcodeCallBack() {
                    @Override
                    public void onScanBarcodeCallBack(int resultCode, String result) {
                        super.onScanBarcodeCallBack(resultCode, result);
                        // Any result code other than SCAN_FAIL counts as a successful scan, and
                        // the scanned text is looked up for the same shop.
                        if (resultCode != CaptureActivity.SCAN_FAIL)// 判断是否扫描成功
                        {
                            GoodsBarcodeParam param = new GoodsBarcodeParam();
                            param.setShopId(shopId);
                            param.setBarcode(result);
                            GetPublicGoodsListForBarcode(param, result);
                        } else {
                            alertToast(rString(R.string.product_detail_scan_fail));
                            // Closes the scanner so the user returns to the app after a failed
                            // scan.
                            CaptureActivity.actionFinishActivity();
                        }
                    }
                });
                // Runs right after the scanner starts, before any result arrives. The callback
                // keeps using this instance's shopId and fragmentManager.
                fragmentManager.popBackStack();
                break;
            case R.id.btn_goto_putaway:// 去上架 上架新商品
                // Passes the barcode this page was opened with, not a newly scanned one.
                gotoProductFragment(scanResult);
                break;

            default:
                break;
        }

    }

    /**
     * 上架新商品
     *
     * @param result
     */
    private void gotoProductFragment(String result) {

        // Reuses the cached form, hides this page and adds the form with a back-stack entry, so
        // Back returns here. Arguments are set before commit.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mNewProductFragment == null) {
            mNewProductFragment = new ReleaseNewProductFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mNewProductFragment,// Fragment
                "mNewProductFragment");// tag--查找时使用
        ft.addToBackStack(null);

        Bundle nBundle = new Bundle();
        nBundle.putString("ScanResult", result);
        nBundle.putString("ShopId", shopId);
        mNewProductFragment.setArguments(nBundle);
        ft.show(mNewProductFragment).commit();
    }


    /**
     * 扫描
     * @param param
     * @param result
     */
    public void GetPublicGoodsListForBarcode(GoodsBarcodeParam param, final String result) {
        // Both callbacks close the scanner before showing a toast or navigating.
        ApiFactory.getUserInstance(mActivity).getPublicGoodsListForBarcode(param, PublicGoodsListResult.class, new BaseCallBack() {

            @Override
            public void onError(HttpException error, String msg) {
                alertToast(msg);
                CaptureActivity.actionFinishActivity();

            }

            @Override
            public void onComplete(Object obj) {
                CaptureActivity.actionFinishActivity();
                // Routing example: three results open the list; one result with isIsComplete true
                // opens its detail; one with false opens the form with its Id; null or empty opens
                // a new no-result page.
                List<PublicGoodsListResult> results = (List<PublicGoodsListResult>) obj;
                if (results != null && results.size() > 0) {
                    if (results.size() > 1) {// 结果大于1
                        gotoProductListFragment(results, result);
                    } else {// 结果仅有一个对象
                        if (results.get(0).isIsComplete()) {// 是否完整
                            gotoProductDetailFragment(results.get(0), result);
                        } else {
                            gotoNewProductFragment(results.get(0), result);
                        }
                    }
                } else {// 无结果
                    gotoScanFragment(result);
                }
            }

        });

    }

    /**
     * 多条商品列表信息
     *
     * @param results
     * @param scanCode
     */
    private void gotoProductListFragment(List<PublicGoodsListResult> results, String scanCode) {

        // Same hide, add and back-stack pattern as the other routes. commitAllowingStateLoss still
        // commits if the activity state was already saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mListFragment == null) {
            mListFragment = new ScanProductListFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mListFragment,// Fragment
                "mListFragment");// tag--查找时使用
        ft.addToBackStack(null);

        Bundle nBundle = new Bundle();
        // The whole result list is wrapped as the single element of an ArrayList under "Barcode";
        // ScanProductListFragment reads it back as element 0.
        ArrayList list = new ArrayList();
        list.add(results);
        nBundle.putParcelableArrayList("Barcode", list);
        nBundle.putInt("type", 0);
        nBundle.putString("ScanResult", scanCode);
        nBundle.putString("ShopId", shopId);
        mListFragment.setArguments(nBundle);
        ft.show(mListFragment).commitAllowingStateLoss();
    }

    /**
     * 商品详情
     *
     * @param result
     */
    private void gotoProductDetailFragment(PublicGoodsListResult result, String scanCode) {

        // Passes the matched goods object as a Serializable, plus its Id.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mDetailFragment == null) {
            mDetailFragment = new ProductDetailFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mDetailFragment,// Fragment
                "mDetailFragment");// tag--查找时使用
        ft.addToBackStack(null);

        Bundle nBundle = new Bundle();
        nBundle.putSerializable("Barcode", result);
        nBundle.putInt("Id", result.getId());
        nBundle.putString("ScanResult", scanCode);
        nBundle.putString("ShopId", shopId);
        mDetailFragment.setArguments(nBundle);
        ft.show(mDetailFragment).commitAllowingStateLoss();
    }

    /**
     * 扫描失败回到当前页面
     */
    private void gotoScanFragment(String result) {

        // Opens a separate new instance of this class, carrying the newly scanned barcode.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (mScanNoResultFragment == null) {
            mScanNoResultFragment = new ScanNoResultFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, mScanNoResultFragment,// Fragment
                "mScanNoResultFragment");// tag--查找时使用
        ft.addToBackStack(null);

        Bundle nBundle = new Bundle();
        nBundle.putString("ScanResult", result);
        nBundle.putString("ShopId", shopId);
        mScanNoResultFragment.setArguments(nBundle);
        ft.show(mScanNoResultFragment).commitAllowingStateLoss();
    }

    /**
     * 完善货品页面
     *
     * @param result   商品对象
     * @param scanCode 二维码
     */
    private void gotoNewProductFragment(PublicGoodsListResult result, String scanCode) {

        // Opens the form for an existing but incomplete goods record, identified by its Id.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (releaseNewProductFragment == null) {
            releaseNewProductFragment = new ReleaseNewProductFragment();
        }
        ft.hide(this);
        ft.add(R.id.flContent_main, releaseNewProductFragment,// Fragment
                "releaseNewProductFragment");// tag--查找时使用
        ft.addToBackStack(null);

        Bundle nBundle = new Bundle();
        nBundle.putString("ScanResult", scanCode);// 二维码
        nBundle.putInt("Id", result.getId());// 货品id
        nBundle.putString("ShopId", shopId);
        releaseNewProductFragment.setArguments(nBundle);
        ft.show(releaseNewProductFragment).commitAllowingStateLoss();
    }
}
