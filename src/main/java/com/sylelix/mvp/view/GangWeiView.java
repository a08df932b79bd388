/*
 * Extends BaseView with a setter that receives a list of GangWeiList items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.GangWeiList;

import java.util.List;

public interface GangWeiView extends BaseView {
    void setRequestData(List<GangWeiList> list);
}
