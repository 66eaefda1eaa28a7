package com.talvelio.bproject.shop.adapter;

/**
 * Supporting multiple types of items<br/>
 * 支持多类型item的接口
 *
 */
public interface MultiItemTypeSupport<T> {
    /**
     * 根据position和item得到ViewType<br/>
     * get ViewType according to position and item
     * @param position
     * @param t
     * @return
     */
    int getItemViewType(int position, T t);

    /**
     * Get the total number of layout resources<br/>
     * 得到总的布局资源数
     * @return
     */
    int getViewTypeCount();

    /**
     * Get the layout id according to position and item<br/>
     * 根据position和item得到布局id
     * @param position
     * @param t
     * @return
     */
    int getLayoutId(int position , T t);

}
