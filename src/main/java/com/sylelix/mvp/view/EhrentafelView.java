/*
 * Extends BaseView with a setter that receives a list of GetImageUrl items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.GetImageUrl;

import java.util.List;

public interface EhrentafelView extends BaseView {
    void setRequestData(List<GetImageUrl> list);
}
