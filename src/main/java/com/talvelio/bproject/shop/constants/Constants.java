/*
 * Static int constants only; the class keeps no state and has no methods.
 */
package com.talvelio.bproject.shop.constants;

public class Constants {
    // 登录成功
    public static final int LOGIN_SUCCESS = 1;
}
