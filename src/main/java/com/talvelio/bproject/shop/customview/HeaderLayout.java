/*
 * Custom top bar that inflates topbar_main into itself and looks up a back button, title,
 * right-hand text action, right-hand image, search box and search clear icon. Public setters only
 * change the text, image or visibility of those children. Taps on four of them, and search text
 * longer than 20 characters, are forwarded to one OnHeaderLayoutListener. Typing also switches the
 * right action label between search and cancel. Only the (Context, AttributeSet) constructor runs
 * init, so the header is usable only when built that way, and the listener must be set before the
 * user interacts.
 */
package com.talvelio.bproject.shop.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.interfacee.OnHeaderLayoutListener;

public class HeaderLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Used only by init for inflation; set solely in the two-argument constructor.
     */
    private Context mContext;

    private TextView mHeaderTitle;

    private ImageView mPressBack;

    private TextView mRightAction;

    private ImageView mRightImage;

    private RelativeLayout mSearchLayout;

    private EditText mSearchEdit;

    private ImageView mImageSearch;

    private ImageView mSearchTextDelete;

    private OnHeaderLayoutListener mListener;

    /**
     * Skips init, so mContext and every child view field stay unset.
     */
    public HeaderLayout(Context context) {
        super(context);
    }

    /**
     * Constructor used by XML inflation; the context is stored first because init inflates with
     * it.
     */
    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Like the one-argument form, this skips init, so no child views are created.
     */
    public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        // Passing this as the root attaches the layout as children and returns this header, so the
        // lookups below search it.
        View _view = LayoutInflater.from(mContext).inflate(
                R.layout.topbar_main, this);
        mPressBack = (ImageView) _view.findViewById(R.id.press_back);
        mHeaderTitle = (TextView) _view.findViewById(R.id.header_title);
        mRightAction = (TextView) _view.findViewById(R.id.right_action);
        mRightImage = (ImageView) _view.findViewById(R.id.right_image);
        mSearchLayout = (RelativeLayout) _view.findViewById(R.id.search_layout);
        mSearchEdit = (EditText) _view.findViewById(R.id.search_edit);
        mImageSearch = (ImageView) _view.findViewById(R.id.image_search);
        mSearchTextDelete = (ImageView) _view.findViewById(R.id.search_text_delete);
        // Listeners are wired only after every view is found, because initListener uses each one.
        initListener();
    }

    /**
     * mImageSearch gets no click listener, so its taps are never reported.
     */
    private void initListener() {
        mPressBack.setOnClickListener(this);
        mRightAction.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mSearchTextDelete.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(this);
    }

    public void setHeaderTitle(String title) {
        mHeaderTitle.setText(title);
    }

    public void setHeaderTitle(int titleId) {
        mHeaderTitle.setText(titleId);
    }

    public void showHeaderTitle() {
        mHeaderTitle.setVisibility(View.VISIBLE);
    }

    public void hideHeaderTitle() {
        mHeaderTitle.setVisibility(View.GONE);
    }

    public void showPressBack() {
        mPressBack.setVisibility(View.VISIBLE);
    }

    public void hidePressBack() {
        mPressBack.setVisibility(View.GONE);
    }

    public void setRightAction(String content) {
        mRightAction.setText(content);
    }

    public void setRightAction(int contentId) {
        mRightAction.setText(contentId);
    }

    public void showRightAction() {
        mRightAction.setVisibility(View.VISIBLE);
    }

    public void hideRightAction() {
        mRightAction.setVisibility(View.GONE);
    }

    public void setRightImage(int resourceId) {
        mRightImage.setImageResource(resourceId);
    }

    public void showSearchLayout() {
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    public void hideSearchLayout() {
        mSearchLayout.setVisibility(View.GONE);
    }

    public void setHint(String content) {
        mSearchEdit.setHint(content);
    }

    /**
     * Setting empty text fires onTextChanged, which sets the right action back to cancel.
     */
    public void clearSearchText() {
        mSearchEdit.setText("");
    }

    public void showRightImage() {
        mRightImage.setVisibility(View.VISIBLE);
    }

    public void hideRightImage() {
        mRightImage.setVisibility(View.GONE);
    }

    /**
     * Trimmed, so input made only of spaces returns an empty string.
     */
    public String getSearchEditText() {
        return mSearchEdit.getText().toString().trim();
    }

    public void setRightActionEnable(boolean mEnable) {
        mRightAction.setEnabled(mEnable);
    }

    public void setOnHeaderLayoutListener(OnHeaderLayoutListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Dispatches by view id. mListener is called without a null check, so it must be set first. A
     * tap on the right image is reported as onSearchImage.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.press_back:
                mListener.onPressBack();
                break;
            case R.id.right_action:
                mListener.onRightAction();
                break;
            case R.id.search_text_delete:
                mListener.onSearchTextDelete();
                break;
            case R.id.right_image:
                mListener.onSearchImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Runs on every edit. Any text sets the right action to map_search and empty text sets it to
     * cancel. From the 21st character on, every further change, deletions included, also calls
     * onTextChanged. For example, going from 21 to 20 characters still notifies, because the check
     * sees the length after the change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length() > 0) {
            setRightAction(R.string.map_search);
        } else {
            setRightAction(R.string.cancel);
        }
        if (s.length() > 20) {
            mListener.onTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
