/*
 * Wraps Gson conversions so every call uses an instance with the custom enum adapter factory
 * registered. Each method builds its own Gson through getMyGson.
 */
package com.talvelio.bproject.shop.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.custom.MyEnumAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    public static String toGson(Object obj){
        Gson gson =getMyGson();
        return gson.toJson(obj);
    }
    public static String toGson(Object src,Type typeOfSrc){
        Gson gson =getMyGson();
        return gson.toJson(src,typeOfSrc);
    }
    public static <T> T fromGson(String str,Class<T> classOfT){
        Gson gson =getMyGson();
        return gson.fromJson(str, classOfT);
    }
    public static <T> T fromGson(String str,Type typeOfT){
        Gson gson =getMyGson();
        return gson.fromJson(str,typeOfT);
    }
    /**
     * A new builder and Gson are created on each call; nothing is cached between calls.
     */
    public static Gson getMyGson(){
        GsonBuilder gb=new GsonBuilder();
        gb.registerTypeAdapterFactory(new MyEnumAdapterFactory());
        return gb.create();
    }
    public static List<?> jsonToList(String jsonStr) {
        // With a wildcard element type, Gson returns its default forms: objects as maps, numbers
        // as Double, and strings and nested arrays as strings and lists.
        Type type = new TypeToken<List<?>>() {}.getType();
        return getMyGson().fromJson(jsonStr, type);
    }
}
