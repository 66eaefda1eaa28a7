/*
 * Response to submitting feedback, with no fields beyond BaseResultData.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.setting;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 意见反馈出参实体类
public class SendData extends BaseResultData {
    private static final long serialVersionUID = 7434158874737313894L;
}
