/*
 * Fields that every response shares: a success flag, an error code and a message, all read-only.
 * When the JSON has no Success key, the flag stays false.
 */
package com.talvelio.bproject.shop.bean.apiResultBean;

import com.talvelio.bproject.shop.bean.BaseBean;

// 接口返回结果的公共部分
public class BaseResultData extends BaseBean {
    private static final long serialVersionUID = -4216699814323262993L;

    /**
     * 是否成功
     */
    private boolean Success;

    /**
     * 错误代码（"403"需重新登录，"B001"需清除保存的密码）
     */
    private String Code;

    /**
     * 返回消息
     */
    private String Message;

    public boolean isSuccess() {
        return Success;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
