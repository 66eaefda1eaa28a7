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

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
