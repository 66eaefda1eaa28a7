/*
 * Paging parameters for reading message history, all three kept as Strings, so page size and page
 * number travel as text and are parsed nowhere in this class.
 */
package com.talvelio.bproject.shop.bean.apiParamBean.message;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 客服历史消息
 * Size	String	读取条数 是
 * Index	String	读取的第几页 是
 * BeforeDate	String	这个传空
 * **/
public class HistoryMessageParam  extends BaseBean{

	private static final long serialVersionUID = 7703463769430541969L;
	
	private String Size;
	private String Index;
	/**
	 * Left null when never set.
	 */
	private String BeforeDate;
	
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getIndex() {
		return Index;
	}
	public void setIndex(String index) {
		Index = index;
	}
	public String getBeforeDate() {
		return BeforeDate;
	}
	public void setBeforeDate(String beforeDate) {
		BeforeDate = beforeDate;
	}
	
	
	
	
}
