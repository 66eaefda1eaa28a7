/*
 * Request body for a password change. Phone, new password and old password sit inside one nested
 * Request object rather than at the top level.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 修改密码入参实体类
public class ChangePwdParam extends BaseBean {
    private static final long serialVersionUID = 3288693219873493755L;

    /**
     * 请求参数
     */
    private ChangePwdRequestParam Request;

    public void setRequest(ChangePwdRequestParam request) {
        Request = request;
    }

    /**
     * This is a non-static inner class, so it is built from an outer instance, as in param.new
     * ChangePwdRequestParam(), and then handed to setRequest.
     */
    public class ChangePwdRequestParam {
        /**
         * 手机号
         */
        private String Phone;

        /**
         * 新密码（已加密）
         */
        private String Password;

        /**
         * 旧密码（已加密）
         */
        private String OldPassword;

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public void setOldPassword(String oldPassword) {
            OldPassword = oldPassword;
        }
    }
}
