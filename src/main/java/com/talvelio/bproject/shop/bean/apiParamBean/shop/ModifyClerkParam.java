/*
 * Request body naming one clerk by Id and the position code to give them. Position is carried as
 * text here, while ClerkResult reports it as an int.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.shop;

import com.talvelio.bproject.shop.bean.BaseBean;

// 修改店员职位入参实体类
public class ModifyClerkParam extends BaseBean {
    private static final long serialVersionUID = -8946488566273028024L;

    /**
     * 店员ID
     */
    private int Id;

    /**
     * 职位：100001901店员，100001902店副，100001903店主
     */
    private String Position;

    public void setId(int id) {
        Id = id;
    }

    public void setPosition(String position) {
        Position = position;
    }
}
