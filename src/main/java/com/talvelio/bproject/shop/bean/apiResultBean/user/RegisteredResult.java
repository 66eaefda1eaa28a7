/*
 * Response for registration and password reset. It holds the shared status fields plus a Data user
 * with id, phone, name and login token, all read-only.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 注册、重置密码出参实体类
public class RegisteredResult extends BaseResultData {
    private static final long serialVersionUID = -3042402450347026840L;

    /**
     * 注册用户
     */
    private RegisteredResultUser Data;

    public RegisteredResultUser getData() {
        return Data;
    }

    /**
     * Non-static inner class that matches LoginResultUser field for field. The two types are still
     * not interchangeable in Java.
     */
    public class RegisteredResultUser {
        /**
         * 用户ID
         */
        private String UserId;

        /**
         * 手机号
         */
        private String Phone;

        /**
         * 用户名称
         */
        private String UserName;

        /**
         * 登录令牌
         */
        private String Token;

        public String getUserId() {
            return UserId;
        }

        public String getPhone() {
            return Phone;
        }

        public String getUserName() {
            return UserName;
        }

        public String getToken() {
            return Token;
        }
    }
}
