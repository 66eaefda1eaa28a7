/*
 * Login response. On top of the shared status fields, Data holds the signed-in user's id, phone,
 * name and token. UserId is text here, while ClerkResult gives UserId as an int.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.apiResultBean.BaseResultData;

// 登录出参实体类
public class LoginResult extends BaseResultData {
    private static final long serialVersionUID = -7523478172580665896L;

    /**
     * 登录用户
     */
    private LoginResultUser Data;

    public LoginResultUser getData() {
        return Data;
    }

    /**
     * Has the same fields as RegisteredResultUser but is a separate type, so one cannot be
     * assigned to the other.
     */
    public class LoginResultUser {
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
