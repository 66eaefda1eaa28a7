/*
 * Result of a password change, holding only the new login token the server returns.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 修改密码出参实体类
public class ChangePwdResult extends BaseBean {
    private static final long serialVersionUID = -7186884811009093332L;

    /**
     * 新的登录令牌
     */
    private String Token;

    public String getToken() {
        return Token;
    }
}
