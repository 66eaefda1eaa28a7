/*
 * Callbacks an adapter calls to navigate, each given a url: activities, dialogs, fragments or
 * HTML.
 */
package com.talvelio.bproject.shop.adapter;

/**
 * Interface to handle redirect issue<br/>
 * 处理跳转的接口
 */
public interface OnAdapterListener {
    void gotoActivity(String url);

    void gotoActivity2(String url);

    void gotoDialog(String url);

    void gotoFragment(String url);

    void gotoActivityForResult(String url);

    void gotoHtml(String url);

}
