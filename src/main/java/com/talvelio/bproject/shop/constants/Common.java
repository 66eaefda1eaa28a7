/*
 * App-wide string constants read statically; the class keeps no state.
 */
package com.talvelio.bproject.shop.constants;

public class Common {
    public static final String ACTION = "ACTION";
    // 货币符号
    public static final String MONEY = "¥";
}
