/*
 * Generic response envelope whose Data is one object of a type the caller chooses, plus the server
 * time. fromJson fills it using the app's shared Gson instance.
 */
package com.talvelio.bproject.shop.bean.apiResultBean;

import com.talvelio.bproject.shop.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

// 接口返回结果，Data为单个对象
public class BaseData<T> extends BaseResultData {

    private static final long serialVersionUID = 4325905927101562781L;

    /**
     * 返回数据
     */
    private T Data;

    /**
     * 服务器时间，下次增量同步的起点
     */
    private String HostDate;

    public T getData() {
        return Data;
    }

    public String getHostDate() {
        return HostDate;
    }

    /**
     * 把返回的json解析为BaseData，Data解析为cls类型的对象
     */
    public static <T> BaseData<T> fromJson(String json, Class<T> cls) {
        // Builds the runtime type BaseData<cls>. With plain BaseData.class the erased T would
        // leave Data as Gson's generic map instead of a cls object; malformed JSON makes Gson
        // throw.
        Type type = TypeToken.getParameterized(BaseData.class, cls).getType();
        return GsonUtil.getMyGson().fromJson(json, type);
    }
}
