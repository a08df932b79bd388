/*
 * Everything but the row text comes from ProjectAdapter; a map without LeaveTypeName gives null as
 * the text.
 */
package com.sylelix.mvp.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Leave type picker rows: one "LeaveTypeName" per map.
 */
public class AskForLeaveItemAdapter extends ProjectAdapter {

    public AskForLeaveItemAdapter(Context context, List<Map<String, String>> data) {
        super(context, data);
    }

    @Override
    protected String getText(Map<String, String> item) {
        return item.get("LeaveTypeName");
    }
}
