/*
 * Stores the signed-in account's login name, password, user id, nickname and token in one private
 * SharedPreferences file. The same file also holds per-user sync timestamps, unread counters, and
 * cached shop-type and category text. Every setter opens a fresh editor and calls commit(), so
 * each write is written to storage before the setter returns. Getters fall back to an empty
 * string, zero or "{}" when a key was never written. Per-user values use a fixed prefix followed
 * directly by the user id as the key, so several accounts can share the file without overwriting
 * each other's timestamps or counts.
 */
package com.talvelio.bproject.shop.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvelio.bproject.shop.util.LogUtil;

public class AppPreferences {
    private static final String SHARED_PREFERENCE_NAME = "b_project_clinet_preferences";
    private static final String MESSAGE_LAST_RESPONSE_DATE_TIME = "MESSAGE_LAST_RESPONSE_DATE_TIME";
    private static final String ORDER_LAST_RESPONSE_DATE_TIME = "ORDER_LAST_RESPONSE_DATE_TIME";
    private static final String TEMP_MESSAGE_UNREAD_COUNT = "TEMP_MESSAGE_UNREAD_COUNT";
    private static final String TEMP_ORDER_UNREAD_COUNT = "TEMP_ORDER_UNREAD_COUNT";
    private static final String TAG = LogUtil.makeLogTag("BProject.shop", AppPreferences.class);
    private static final String TEMP_DATA_LOGIN_NAME = "TEMP_DATA_LOGIN_NAME";
    private static final String TEMP_DATA_PASSWORD = "TEMP_DATA_PASSWORD";
    private static final String TEMP_DATA_USER_ID = "TEMP_DATA_USER_ID";
    private static final String TEMP_DATA_NICK_NAME = "TEMP_DATA_NICK_NAME";
    private static final String TEMP_DATA_TOKEN = "TEMP_DATA_TOKEN";
    private static final String TEMP_SHOP_TYPE = "TEMP_SHOP_TYPE_DATA";
    /**
     * Opened once in the constructor, and every read and write goes through it. Android returns
     * the same object for the same file name within a process, so separate AppPreferences
     * instances see each other's committed values.
     */
    private SharedPreferences mSharedPrefs;

    public AppPreferences(Context context) {
        mSharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, including per-user timestamps, unread counts and cached
     * shop-type and category text, not only the account fields.
     */
    public void clear() {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.clear();
        editor.commit();
        LogUtil.d(TAG, "clear");
    }

    public String getLoginName() {
        return mSharedPrefs.getString(TEMP_DATA_LOGIN_NAME, "");
    }

    public void setLoginName(String loginName) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(TEMP_DATA_LOGIN_NAME, loginName);
        mSharedEditor.commit();
    }

    public String getPassword() {
        return mSharedPrefs.getString(TEMP_DATA_PASSWORD, "");
    }

    public void setPassword(String password) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(TEMP_DATA_PASSWORD, password);
        mSharedEditor.commit();
    }

    public String getUserId() {
        return mSharedPrefs.getString(TEMP_DATA_USER_ID, "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(TEMP_DATA_USER_ID, userId);
        mSharedEditor.commit();
    }

    public String getNickName() {
        return mSharedPrefs.getString(TEMP_DATA_NICK_NAME, "");
    }

    public void setNickName(String nickName) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(TEMP_DATA_NICK_NAME, nickName);
        mSharedEditor.commit();
    }

    public String getToken() {
        return mSharedPrefs.getString(TEMP_DATA_TOKEN, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(TEMP_DATA_TOKEN, token);
        mSharedEditor.commit();
    }

    /**
     * The key is the prefix with the user id appended, so user id "42" reads
     * MESSAGE_LAST_RESPONSE_DATE_TIME42; a user with nothing stored gets the empty-string default.
     */
    public String getMessageLastTime(String userId) {
        return mSharedPrefs.getString(MESSAGE_LAST_RESPONSE_DATE_TIME + userId, "");
    }

    public void setMessageLastTime(String userId, String messageLastTime) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(MESSAGE_LAST_RESPONSE_DATE_TIME + userId, messageLastTime);
        mSharedEditor.commit();
    }

    public String getOrderLastTime(String userId) {
        return mSharedPrefs.getString(ORDER_LAST_RESPONSE_DATE_TIME + userId, "");
    }

    public void setOrderLastTime(String userId, String orderLastTime) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(ORDER_LAST_RESPONSE_DATE_TIME + userId, orderLastTime);
        mSharedEditor.commit();
    }

    /**
     * Returns 0 for a user with no stored count; the boxed result is never null because getInt
     * yields a primitive.
     */
    public Integer getTempMessageUnReadCount(String userId) {
        return mSharedPrefs.getInt(TEMP_MESSAGE_UNREAD_COUNT + userId, 0);
    }

    public void setTempMessageUnReadCount(String userId, int count) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putInt(TEMP_MESSAGE_UNREAD_COUNT + userId, count);
        mSharedEditor.commit();
    }

    public Integer getTempOrderUnReadCount(String userId) {
        return mSharedPrefs.getInt(TEMP_ORDER_UNREAD_COUNT + userId, 0);
    }

    public void setTempOrderUnReadCount(String userId, int count) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putInt(TEMP_ORDER_UNREAD_COUNT + userId, count);
        mSharedEditor.commit();
    }
    
    /**
     * The fallback is the text "{}", an empty JSON object, rather than an empty string.
     */
    public String getShopType() {
        return  mSharedPrefs.getString(TEMP_SHOP_TYPE, "{}");
    }
    
    public void setShopType(String text) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(TEMP_SHOP_TYPE, text);
        mSharedEditor.commit();
    }
    
    /**
     * The id is used as the whole key, with no prefix, so it shares the key space with every other
     * entry in this file; the stored text comes first in the argument list.
     */
    public void setCategory(String text, String id) {
        SharedPreferences.Editor mSharedEditor = mSharedPrefs.edit();
        mSharedEditor.putString(id, text);
        mSharedEditor.commit();
    }
    
    /**
     * Returns "{}" when nothing is stored under this id.
     */
    public String getCategory(String id){
        return mSharedPrefs.getString(id, "{}");
    }
}
