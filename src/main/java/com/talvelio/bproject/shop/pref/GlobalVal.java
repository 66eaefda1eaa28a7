/*
 * Holds the account fields in memory as a plain bean and copies them to and from AppPreferences.
 * getGlobalVal builds a fresh snapshot from storage on every call, so edits to the returned object
 * are not saved until it is passed to setGlobalVal. setGlobalVal writes only the fields that
 * StringUtil.isEmpty does not reject, so it never overwrites a stored value with such a field.
 * Blanking stored values is left to clear, clearLoginNameAndPassword and clearLoginPassword.
 */
package com.talvelio.bproject.shop.pref;

import android.app.Fragment;
import android.content.Context;

import com.talvelio.bproject.shop.util.LogUtil;
import com.talvelio.bproject.shop.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GlobalVal {
    private final static String TAG = LogUtil.makeLogTag("BProject.shop", GlobalVal.class);

    public static List<Fragment> fragments = new ArrayList<Fragment>();

    private String loginName;
    private String password;

    private String userId;
    private String nickName;
    private String token;

    public static String address;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Fields never written to storage come back as empty strings, not null, because AppPreferences
     * supplies "" as its default.
     */
    public static GlobalVal getGlobalVal(Context context) {
        AppPreferences pref = new AppPreferences(context);

        GlobalVal gv = new GlobalVal();

        gv.setLoginName(pref.getLoginName());
        gv.setPassword(pref.getPassword());
        gv.setUserId(pref.getUserId());
        gv.setNickName(pref.getNickName());
        gv.setToken(pref.getToken());

        LogUtil.d(TAG, "getGlobalVal");

        return gv;
    }

    public static void setGlobalVal(GlobalVal gv, Context context) {
        AppPreferences pref = new AppPreferences(context);

        if (!StringUtil.isEmpty(gv.getLoginName())) {
            pref.setLoginName(gv.getLoginName());
        }

        if (!StringUtil.isEmpty(gv.getPassword())) {
            pref.setPassword(gv.getPassword());
        }

        if (!StringUtil.isEmpty(gv.getUserId())) {
            pref.setUserId(gv.getUserId());
        }

        if (!StringUtil.isEmpty(gv.getNickName())) {
            pref.setNickName(gv.getNickName());
        }

        if (!StringUtil.isEmpty(gv.getToken())) {
            pref.setToken(gv.getToken());
        }
    }

    /**
     * Wipes the entire preference file, including per-user timestamps and counters, not just the
     * fields this bean mirrors.
     */
    public static void clear(Context context) {
        AppPreferences pref = new AppPreferences(context);
        pref.clear();
    }

    /**
     * Writes empty strings instead of removing the keys, so later reads match never-set keys; user
     * id, nickname and token are kept.
     */
    public static void clearLoginNameAndPassword(Context context) {
        AppPreferences pref = new AppPreferences(context);
        pref.setLoginName("");
        pref.setPassword("");
    }

    /**
     * Blanks only the password and leaves the login name and all other fields in place.
     */
    public static void clearLoginPassword(Context context) {
        AppPreferences pref = new AppPreferences(context);
        pref.setPassword("");
    }
}
