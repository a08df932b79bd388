/*
 * Extends BaseView with a setter that receives a list of ShopNameList items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.ShopNameList;

import java.util.List;

public interface ShopNameInfoView extends BaseView {
    void setRequestData(List<ShopNameList> list);
}
