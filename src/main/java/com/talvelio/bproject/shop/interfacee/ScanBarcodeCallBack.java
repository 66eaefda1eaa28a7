package com.talvelio.bproject.shop.interfacee;

/**
 * 扫码后的回调
 */
public abstract class ScanBarcodeCallBack {

    /**
     * 获取扫码信息后的回调
     * 
     * @param resultCode
     *            解析结果
     * @param msg
     *            扫码内容
     */
    public void onScanBarcodeCallBack(int resultCode, String msg) {

    }

    /**
     * The navigation hooks default to no-ops; subclasses override only the ones they need.
     */
    public void gotoFragment() {

    }

    public void gotoActivity() {

    }
}
