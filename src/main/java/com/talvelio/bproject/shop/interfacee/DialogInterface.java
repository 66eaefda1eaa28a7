/*
 * Empty click, button, back and timeout hooks for a dialog; callers override only the ones they
 * need.
 */
package com.talvelio.bproject.shop.interfacee;

public class DialogInterface {
    public void clickItem(int pos) {
    }

    public void clickLeftBtn() {
    }

    public void clickRightBtn() {
    }

    public void back() {
    }

    public void clickBtn() {
    }

    public void timeOut() {
    }

}
