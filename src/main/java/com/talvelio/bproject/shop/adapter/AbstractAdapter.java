/*
 * Base for list adapters that gives subclasses two helpers: one turns a string resource id into
 * text through the application instance, and one fills a format with a single string argument via
 * String.format.
 */
package com.talvelio.bproject.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.talvelio.bproject.shop.app.AppApplication;

public abstract class AbstractAdapter extends BaseAdapter {
    /**
     * Left null here; subclasses store their own context.
     */
    protected Context _context = null;

    protected String parseResId2Str(Activity ctx, int resId) {
        return AppApplication.getInstance(ctx).getResources().getString(resId);
    }

    protected String parseFormat(Activity ctx, int resId, String values) {
        return parseFormat(parseResId2Str(ctx, resId), values);
    }

    protected String parseFormat(String format, String values) {
        return String.format(format, values);
    }

    public AbstractAdapter() {
        super();
    }
}
