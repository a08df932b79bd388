/*
 * Extends BaseView with a setter that receives a list of AddressChangeList items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.AddressChangeList;

import java.util.List;

public interface AddressChangeView extends BaseView{

    void setRequestData(List<AddressChangeList> list);
}
