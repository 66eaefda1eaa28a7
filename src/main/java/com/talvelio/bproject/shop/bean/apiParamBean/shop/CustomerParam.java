/*
 * Request body for the customer list of one shop, with a paging window, a type filter and free
 * search text. Only Type can also be read back, through its getter.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

// 顾客列表入参实体类
public class CustomerParam extends BaseBean {
    private static final long serialVersionUID = -7948235317194028731L;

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
     * 顾客类型：100000501全部，100000502会员，100000503关注，100000504黑名单
     */
    private int Type;

    /**
     * 搜索内容
     */
    private String SearchText;

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setSize(int size) {
        Size = size;
    }

    /**
     * An instance never given a type keeps 0, which matches none of the listed type codes.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setSearchText(String searchText) {
        SearchText = searchText;
    }
}
