/*
 * Dialog button callbacks whose default bodies are empty, so a caller overrides only some.
 */
package com.talvelio.bproject.shop.interfacee;

public abstract class onDealDialogListener {
    /** 点叉时做的事件 */
    public void doNegative() {
    }

    /** 点确认时做的事件 */
    public void doPositive() {
    }

    /** 点中间时做的事件 */
    public void doPertinent() {
    };

}
