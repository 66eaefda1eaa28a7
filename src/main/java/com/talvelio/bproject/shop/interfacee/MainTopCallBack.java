/*
 * Click callback that receives a string id; the default does nothing.
 */
package com.talvelio.bproject.shop.interfacee;

public class MainTopCallBack {
    public void Onclick(String checkId) {

    }
}
