/*
 * Generic response envelope whose Data is a list of a caller-chosen element type, plus the server
 * time. fromJson parses it through the shared Gson instance.
 */
package com.talvelio.bproject.shop.bean.apiResultBean;

import com.talvelio.bproject.shop.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

// 接口返回结果，Data为列表
public class BaseData4List<T> extends BaseResultData {

    private static final long serialVersionUID = -2739108426518376504L;

    /**
     * 返回数据列表
     */
    private List<T> Data;

    /**
     * 服务器时间，下次增量同步的起点
     */
    private String HostDate;

    public List<T> getData() {
        return Data;
    }

    public String getHostDate() {
        return HostDate;
    }

    /**
     * 把返回的json解析为BaseData4List，Data解析为cls类型的列表
     */
    public static <T> BaseData4List<T> fromJson(String json, Class<T> cls) {
        // BaseData4List<cls> lets Gson see the field as List<cls>, so each element becomes a cls
        // object. A missing Data key leaves getData returning null, not an empty list.
        Type type = TypeToken.getParameterized(BaseData4List.class, cls).getType();
        return GsonUtil.getMyGson().fromJson(json, type);
    }
}
