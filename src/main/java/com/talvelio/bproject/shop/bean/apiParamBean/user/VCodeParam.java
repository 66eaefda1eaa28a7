/*
 * Request body asking for a verification code for one phone number. Action picks the purpose and
 * is sent as a text code, not an int.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 获取验证码入参实体类
public class VCodeParam extends BaseBean {
    private static final long serialVersionUID = -461796721293150703L;

    /**
     * 手机号
     */
    private String Phone;

    /**
     * 验证码用途：100001601注册，100001602找回密码，100001603修改密码/更换手机
     */
    private String Action;

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setAction(String action) {
        Action = action;
    }
}
