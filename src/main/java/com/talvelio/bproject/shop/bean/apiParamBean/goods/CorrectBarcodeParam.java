/*
 * Request for correcting a barcode. The order of PicFiles matters, because its last entry is taken
 * as the barcode picture, as the field note says.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.goods;

import com.talvelio.bproject.shop.bean.BaseBean;

import java.util.List;

// 条码纠错入参实体类
public class CorrectBarcodeParam extends BaseBean {
    private static final long serialVersionUID = -2111067516298130906L;

    /**
     * 条码
     */
    private String Barcode;

    /**
     * 商品图片，最后一张为条码图片
     */
    private List<String> PicFiles;

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public void setPicFiles(List<String> picFiles) {
        PicFiles = picFiles;
    }
}
