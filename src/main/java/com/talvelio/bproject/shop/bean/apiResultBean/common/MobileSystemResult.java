/*
 * Holds the server time for a response as one string, kept exactly as set, with no parsing or
 * time-zone handling.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.common;

import com.talvelio.bproject.shop.bean.BaseBean;

// 取服务器时间出参实体类
public class MobileSystemResult extends BaseBean {

    private static final long serialVersionUID = 8911780994691570850L;
    /**
     * 服务器时间
     */
    private String HostDate;

    public String getHostDate() {
        return HostDate;
    }

    public void setHostDate(String hostDate) {
        HostDate = hostDate;
    }
}
