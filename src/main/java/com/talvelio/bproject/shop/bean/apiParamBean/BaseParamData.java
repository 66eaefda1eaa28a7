/*
 * Generic request envelope that holds a client-type string, preset to "2", and a payload of type
 * T.
 */
package com.talvelio.bproject.shop.bean.apiParamBean;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 介绍: 接口请求的参数
 * @param <T>
 */
public class BaseParamData<T> extends BaseBean{
	
	private static final long serialVersionUID = 2027583488253629577L;

	private String ClientType = "2";  //客户端类型 手机 2

    /**
     * Null until setData is called; Java serialization of the envelope also needs this payload to
     * be Serializable.
     */
    private T Data;

	public String getClientType() {
		return ClientType;
	}

	public void setClientType(String clientType) {
		ClientType = clientType;
	}

	public T getData() {
		return Data;
	}
	public void setData(T data) {
		Data = data;
	}
}
