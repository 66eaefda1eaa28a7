/*
 * Compound view that inflates view_selected and looks up an image, a label and a text field.
 * Callers fill these through setLabel, setText and setImageVisible. A tap anywhere on the view
 * reports the view's own tag to the listener's onRemove. All three constructors run init, so every
 * construction path builds the children. Before the first tap, the tag must be a String or null
 * and setListener must have been called.
 */
package com.talvelio.bproject.shop.customview.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.interfacee.onSelectedListener;

public class SelectedLayout extends LinearLayout {

    private onSelectedListener mListener;

    private ImageView mImage;

    private TextView mText;

    private TextView mLabel;

    public SelectedLayout(Context context) {
        super(context);
        init(context);
    }

    public SelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setListener(onSelectedListener listener) {
        mListener = listener;
    }

    private void init(Context context) {
        View _view = LayoutInflater.from(context).inflate(R.layout.view_selected, this);
        mImage = (ImageView) _view.findViewById(R.id.image);
        mLabel = (TextView) _view.findViewById(R.id.label);
        mText = (TextView) _view.findViewById(R.id.text);
        // The click is set on the whole layout, not on a child. The cast and the listener call are
        // unchecked, so a tag of another type, or no listener, fails at tap time.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRemove((String)SelectedLayout.this.getTag());
            }
        });
    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setImageVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden image frees its space in the row.
        mImage.setVisibility(visible?VISIBLE:GONE);
    }

}
