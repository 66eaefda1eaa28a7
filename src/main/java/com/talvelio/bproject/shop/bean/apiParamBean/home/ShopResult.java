/*
 * Response to opening or closing the shop, adding no fields to BaseResultData.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.home;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 开店、关店出参实体类
public class ShopResult extends BaseResultData {
    private static final long serialVersionUID = -1644097475491315188L;
}
