/*
 * Asked to show a picker for a product option, given its name and id views, its type and its value
 * list.
 */
package com.talvelio.bproject.shop.view;

import android.widget.TextView;

import com.talvelio.bproject.shop.bean.apiResultBean.product.EndCategotyInfoResult;

import java.util.List;

public interface OnShowPopwindowListener {
    void showPop(TextView mKindName, int type, List<EndCategotyInfoResult.Sku.SkuValue> result, TextView mKindId);
}
