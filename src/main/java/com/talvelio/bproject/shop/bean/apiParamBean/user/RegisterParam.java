/*
 * Wraps registration input in a nested request: the outer bean holds a single Request, and the
 * inner class carries phone, password, verification code and user name as plain strings. All
 * values are stored and returned exactly as set.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

// 注册页面入参类
public class RegisterParam extends BaseBean {

    private static final long serialVersionUID = -3801457613045906423L;
    /**
     * 请求参数
     */
    private RegisterRequestParam Request;

    /**
     * Null until setRequest is called, so readers must handle a missing request.
     */
    public RegisterRequestParam getRequest() {
        return Request;
    }

    public void setRequest(RegisterRequestParam request) {
        Request = request;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing RegisterParam.
     * From outside, create it as param.new RegisterRequestParam().
     */
    public class RegisterRequestParam {

        /**
         * 手机号
         */
        private String Phone;

        /**
         * 密码
         */
        private String Password;

        /**
         * 验证码
         */
        private String VCode;

        /**
         * 用户名称
         */
        private String Name;

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getVCode() {
            return VCode;
        }

        public void setVCode(String vCode) {
            VCode = vCode;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
