/*
 * Holds one settings row: an icon resource, a label, an optional amount text, an action string and
 * a type code that SettingAdapter uses to choose how a click is handled. The no-argument
 * constructor leaves every string null, so sub must be set before SettingAdapter binds the row.
 */
package com.talvelio.bproject.shop.adapter;

/**
 * adapter 数据类
 */
public class SettingAdapterItemData {

	private int mImage;

	private String mItemTag;

	/**
	 * Empty means no amount; for type 6 the text is also parsed as a number to decide whether a
	 * click opens anything.
	 */
	private String mSub;
	private String mAction;
	/**
	 * Click type code, 1 to 6, read by SettingAdapter.onItemClick.
	 */
	private int mType;

	public SettingAdapterItemData() {

	}

	public SettingAdapterItemData(int image, String tag, String sub,
			String action, int type) {
		mImage = image;
		mItemTag = tag;
		mSub = sub;
		mAction = action;
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public int getImage() {
		return mImage;
	}

	public void setImage(int mImage) {
		this.mImage = mImage;
	}

	public String getItemTag() {
		return mItemTag;
	}

	public void setItemTag(String mTag) {
		this.mItemTag = mTag;
	}

	public String getSub() {
		return mSub;
	}

	public void setSub(String mSub) {
		this.mSub = mSub;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String mAction) {
		this.mAction = mAction;
	}
}
