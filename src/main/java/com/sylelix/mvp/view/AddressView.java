/*
 * Extends BaseView with a setter that receives a list of AddressList items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.AddressList;

import java.util.List;

public interface AddressView extends BaseView{
    void setRequestData(List<AddressList> list);
}
