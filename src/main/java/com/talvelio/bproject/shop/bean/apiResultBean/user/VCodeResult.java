/*
 * Adds no fields; a code request is answered only with the inherited success, code and message.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 获取验证码出参实体类
public class VCodeResult extends BaseResultData {
    private static final long serialVersionUID = 6549733531819275390L;
}
