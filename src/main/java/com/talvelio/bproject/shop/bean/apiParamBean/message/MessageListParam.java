package com.talvelio.bproject.shop.bean.apiParamBean.message;

import com.talvelio.bproject.shop.bean.BaseBean;

/**
 * 消息列表 ParamBean
 * Size	int	 每次获取数量 是
 * Index	Int	  第几页 是
 * LastUpdateTime	String  传空
 * 
 * **/
public class MessageListParam extends BaseBean{

	private static final long serialVersionUID = 2076802429466528389L;
	
	/**
	 * Both paging fields are primitives: if never set they stay 0, which cannot be told apart from
	 * an explicit 0.
	 */
	private int Size; //int	每次获取数量 是
	private int Index; //int	  第几页 是
	private String LastUpdateTime; //String  传空
	
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		Size = size;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	
	
	
}
