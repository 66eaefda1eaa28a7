/*
 * Request body for the clerk list of one shop, with a paging window and an optional name filter.
 * Fields can only be written here; ints left unset stay 0 and Name stays null.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

// 店员列表入参实体类
public class ClerkParam extends BaseBean {
    private static final long serialVersionUID = -2467060444458524258L;

    /**
     * 门店ID
     */
    private int ShopId;

    /**
     * 起始位置
     */
    private int Index;

    /**
     * 每页条数
     */
    private int Size;

    /**
     * 按姓名搜索
     */
    private String Name;

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setSize(int size) {
        Size = size;
    }

    public void setName(String name) {
        Name = name;
    }
}
