/*
 * Callbacks for a header's back action, right action, search field and search image.
 */
package com.talvelio.bproject.shop.interfacee;

public interface OnHeaderLayoutListener {
    public void onPressBack();

    public void onRightAction();

    public void onSearchTextDelete();

    public void onSearchImage();

    public void onTextChanged();
}
