/*
 * Pairs an int shop type id with a text string; the id reads 0 and the text null until their
 * setters run.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

public class ShopTypeResult extends BaseBean {


    private static final long serialVersionUID = 1654442540745848791L;

    public int getShopTypeId() {
        return ShopTypeId;
    }

    public void setShopTypeId(int shopTypeId) {
        ShopTypeId = shopTypeId;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    private int ShopTypeId;
    private String Text;
}
