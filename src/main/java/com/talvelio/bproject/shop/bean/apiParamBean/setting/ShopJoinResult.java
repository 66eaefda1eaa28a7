/*
 * Response for the look-up-shop-by-number call. It carries the inherited success, code and message
 * fields, plus one parsed JoinData read through getData.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 按门店编号查门店出参实体类
public class ShopJoinResult extends BaseResultData {
    private static final long serialVersionUID = 6764886022422959458L;

    /**
     * 查到的门店
     */
    private JoinData Data;

    public JoinData getData() {
        return Data;
    }
}
