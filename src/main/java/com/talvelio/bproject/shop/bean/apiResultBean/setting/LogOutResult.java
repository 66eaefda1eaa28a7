/*
 * Carries only an int UserId, which reads 0 until setUserId is called; nothing is added beyond
 * BaseBean.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.setting;

import com.talvelio.bproject.shop.bean.BaseBean;

public class LogOutResult extends BaseBean {

    private static final long serialVersionUID = 6047683416168042161L;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    private int UserId;
}
