/*
 * Plain data holder built on BaseBean. Each private field has a getter and setter that read or
 * write it directly. There is no validation, no rule linking one field to another, and no defaults
 * beyond Java's own: null for strings, 0 for ints, false for the boolean. Field names start with a
 * capital letter and setters assign them without this. That works because each parameter name
 * starts in lower case and so differs from its field.
 */
package com.talvelio.bproject.shop.bean.apiResultBean.user;

import com.talvelio.bproject.shop.bean.BaseBean;

public class JpushResult extends BaseBean {

    private String JpushId;

    public String getJpushId() {
        return JpushId;
    }

    public void setJpushId(String jpushId) {
        JpushId = jpushId;
    }

    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    private int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Held as an int, not text like the String fields around it; unset, it reads 0.
     */
    private int StatusName;

    public int getStatusName() {
        return StatusName;
    }

    public void setStatusName(int statusName) {
        StatusName = statusName;
    }

    private String TrickerText;

    public String getTrickerText() {
        return TrickerText;
    }

    public void setTrickerText(String trickerText) {
        TrickerText = trickerText;
    }

    private String TitleText;

    public String getTitleText() {
        return TitleText;
    }

    public void setTitleText(String titleText) {
        TitleText = titleText;
    }

    private String ContentText;

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String contentText) {
        ContentText = contentText;
    }

    /**
     * The getter uses the is prefix, so bean tools see the property as vibrate.
     */
    private boolean Vibrate;

    public boolean isVibrate() {
        return Vibrate;
    }

    public void setVibrate(boolean vibrate) {
        Vibrate = vibrate;
    }

    private String Sound;

    public String getSound() {
        return Sound;
    }

    public void setSound(String sound) {
        Sound = sound;
    }

    private int Intent;

    public int getIntent() {
        return Intent;
    }

    public void setIntent(int intent) {
        Intent = intent;
    }

    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    private String HostDate;

    public String getHostDate() {
        return HostDate;
    }

    public void setHostDate(String hostDate) {
        HostDate = hostDate;
    }
}
