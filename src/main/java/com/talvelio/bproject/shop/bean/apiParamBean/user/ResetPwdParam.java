/*
 * Carries password-reset input: an outer bean holds one Request, whose inner class stores the
 * phone number, verification code and password as strings, with no checks.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 重置密码入参实体类
public class ResetPwdParam extends BaseBean {

    private static final long serialVersionUID = -8703550877446820885L;
    /**
     * 请求参数
     */
    private RestPwdRequestParam Request;

    public RestPwdRequestParam getRequest() {
        return Request;
    }

    public void setRequest(RestPwdRequestParam request) {
        Request = request;
    }

    /**
     * This is a non-static inner class, so each instance belongs to a ResetPwdParam and is built
     * as param.new RestPwdRequestParam().
     */
    public class RestPwdRequestParam {

        /**
         * 手机号
         */
        private String Phone;

        /**
         * 验证码
         */
        private String VCode;

        /**
         * 密码
         */
        private String Password;

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getVCode() {
            return VCode;
        }

        /**
         * The parameter has the field's name, so this. is required here. Without it, the parameter
         * would be assigned to itself and the field would stay unchanged.
         */
        public void setVCode(String VCode) {
            this.VCode = VCode;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }
    }
}
