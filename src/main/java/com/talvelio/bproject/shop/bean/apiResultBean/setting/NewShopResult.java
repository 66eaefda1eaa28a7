/*
 * Response for opening a new shop. Its Data is a single string, and nothing here interprets what
 * it holds.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 新开门店出参实体类
public class NewShopResult extends BaseResultData {
    private static final long serialVersionUID = 6871292506858903725L;

    /**
     * 返回数据
     */
    private String Data;

    public String getData() {
        return Data;
    }
}
