/*
 * Extends BaseView with a setter that receives a list of PromoterInfoList items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.PromoterInfoList;

import java.util.List;

public interface PromoterInfoView extends BaseView {
    void setRequestData(List<PromoterInfoList> list);
}
