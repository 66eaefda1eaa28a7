/*
 * Keeps at most one RadioButton checked among buttons at any depth below this layout. Added
 * subtrees are searched, and each button gets an id and the shared mChildListener. A user check
 * goes through that listener to setCheckedId, which unchecks the previous button and calls the
 * group listener. While the group flips buttons itself, mProtectFromCheckedChange stops those
 * flips from looping back.
 */
package com.talvelio.bproject.shop.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside child layouts at any depth. Checking one
 * unchecks the others and tells the listener.
 */
public class NestRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;

    /**
     * Raised only around setChecked in setCheckedStateForView, so mChildListener ignores changes
     * the group makes itself.
     */
    private boolean mProtectFromCheckedChange = false;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // An uncheck never changes mCheckedId.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation fills a child layout before adding it here, so the whole added subtree is searched.
     */
    private void init() {
        // Setting another hierarchy listener on this group replaces this one, and buttons added
        // after that are not wired.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attach(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Selection is tracked by id, so a button without one gets a generated id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // If several buttons arrive already checked, the last one reached stays checked, since
            // each setCheckedId call unchecks the one before.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the RadioButton with this id. Checking the button that is already checked does
     * nothing.
     */
    public void check(int id) {
        // check(NO_ID) never returns here, so clearing always reaches setCheckedId and the
        // listener.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (id != View.NO_ID) {
            // An id with no RadioButton below is still recorded, and the old button is still
            // unchecked.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            setCheckedStateForView(mCheckedId, false);
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found. With duplicate
        // ids, the first match wins.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
