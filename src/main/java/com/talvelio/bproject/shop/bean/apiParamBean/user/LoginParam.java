/*
 * Request body for login, wrapping phone and password in a nested Request object instead of
 * sending them as top-level fields.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 登录入参实体类
public class LoginParam extends BaseBean {
    private static final long serialVersionUID = 3819968187854708215L;

    /**
     * 请求参数
     */
    private LoginRequestParam Request;

    public void setRequest(LoginRequestParam request) {
        Request = request;
    }

    /**
     * This is a non-static inner class, so create it with loginParam.new LoginRequestParam()
     * before passing it to setRequest.
     */
    public class LoginRequestParam {
        /**
         * 手机号
         */
        private String Phone;

        /**
         * 密码（已加密）
         */
        private String Password;

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setPassword(String password) {
            Password = password;
        }
    }
}
