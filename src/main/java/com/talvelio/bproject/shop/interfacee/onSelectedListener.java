package com.talvelio.bproject.shop.interfacee;

/**
 * 搜索结果监听
 * */
public interface onSelectedListener {
    /**
     * 选中某一个item
     * */
    public void onSelected(String cityName, String cityCode, String cityType);

    /**
     * 从adapter中移除一个item
     * */
    public void onRemove(String cityCode);

    /**
     * 隐藏inputfield下方的line
     * */
    public void onHideLine();

    /**
     * 清空
     * */
    public void onClear();
}
