/*
 * One product image row with a close icon, built from load_image_layout by either constructor.
 * Each of its two listeners is registered together with a value it gets back. A close tap calls
 * closeImage with the stored position and this row, and an image tap calls lookPic with the stored
 * key. Both values stay as given until the matching setter runs again.
 */
package com.talvelio.bproject.shop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvelio.bproject.shop.R;

public class ProductImageItemLayout extends LinearLayout implements View.OnClickListener {
	private ImageView mCloseImage;
	private ImageView mLoadPic;
	private OnDeleteImageListener listener;
	private int mPosition;

	private OnCheckBigPicListener mListener;
	private String mKey;

	public ProductImageItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.load_image_layout, this);
		init();

	}

	public ProductImageItemLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.load_image_layout, this);
		init();
	}

	private void init() {
		mCloseImage = (ImageView) findViewById(R.id.close_image);
		mLoadPic = (ImageView) findViewById(R.id.load_image);
		mCloseImage.setOnClickListener(this);
		mLoadPic.setOnClickListener(this);

	}

	/**
	 * The position is captured here and is not recomputed when the close icon is tapped.
	 */
	public void setOnDeleteImageListener(OnDeleteImageListener listener, int position) {
		this.listener = listener;
		this.mPosition = position;
	}

	public void setOnCheckBigPicListener(OnCheckBigPicListener listener, String key) {
		this.mListener = listener;
		this.mKey = key;
	}

	public void setImageResource(Bitmap bm) {
		mLoadPic.setImageBitmap(bm);
	}

	public void setImageResource(int id) {
		mLoadPic.setImageResource(id);
	}

	/**
	 * Both setImageResource overloads fill this same view; it is exposed so callers can set it in
	 * other ways.
	 */
	public ImageView getImageView() {
		return mLoadPic;
	}

	/**
	 * Each listener is used only for its own view and has to be set before that view is tapped.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_image) {
			listener.closeImage(mPosition, this);
		} else if (v.getId() == R.id.load_image) {
			mListener.lookPic(mKey);
		}
	}

	public interface OnCheckBigPicListener {
		void lookPic(String key);
	}
}
