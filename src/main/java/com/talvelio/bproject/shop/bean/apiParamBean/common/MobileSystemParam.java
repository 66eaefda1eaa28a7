/*
 * Serializable bean describing the calling phone: its unique id, operating system, model and brand
 * as strings, plus a client-type code. Each string is null until its setter runs, except
 * ClientType, which starts as "S".
 */
package com.talvelio.bproject.shop.bean.apiParamBean.common;

import com.talvelio.bproject.shop.bean.BaseBean;

public class MobileSystemParam extends BaseBean {
	private static final long serialVersionUID = 5130085576964427729L;

	private String PhoneId; // 手机的uiniqueId
    private String System; // 操作系统
    private String Model; // 手机型号
    private String Brand; // 手机品牌
    /**
     * This default differs from the "2" preset in BaseParamData; the two fields are separate, so
     * setting one leaves the other unchanged.
     */
    private String ClientType = "S"; //客户端类型 Android S

    public String getPhoneId() {
        return PhoneId;
    }

    public void setPhoneId(String phoneId) {
        this.PhoneId = phoneId;
    }

    public String getSystem() {
        return System;
    }

    public void setSystem(String system) {
        this.System = system;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        this.Model = model;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        this.Brand = brand;
    }

	public String getClientType() {
		return ClientType;
	}

	public void setClientType(String clientType) {
		ClientType = clientType;
	}
}
