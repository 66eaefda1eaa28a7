/*
 * Response to an apply-to-join-shop request, with nothing beyond BaseResultData.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 申请加入门店出参实体类
public class LlApplyjionResult extends BaseResultData {
    private static final long serialVersionUID = -5223353907966379119L;
}
