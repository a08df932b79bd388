/*
 * Extends BaseView with a setter that receives a list of ExchangeRecord items.
 */
package com.sylelix.mvp.view;

import com.sylelix.mvp.bean.ExchangeRecord;

import java.util.List;

public interface RecordView extends BaseView {
    void setRequestData(List<ExchangeRecord> list);
}
