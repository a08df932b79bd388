/*
 * Extends BaseView with a ShopList setter and a separate setter for a DateList list of times.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.ShopList;

import java.util.List;

// 窗口的view
public interface ShopView extends BaseView {
    void setRequestData(List<ShopList> list);

    void setTimeData(List<DateList> estimatedTime);
}
