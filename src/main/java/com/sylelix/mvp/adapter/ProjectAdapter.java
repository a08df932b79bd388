package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.library.adapter.MBaseAdapter;
import com.sylelix.nestlesuper.R;

import java.util.List;
import java.util.Map;

/**
 * Project picker rows: one "ProjectName" per map, read from the caller's list at draw time.
 */
public class ProjectAdapter extends MBaseAdapter {

    public ProjectAdapter(Context context, List<Map<String, String>> data) {
        super(context, data, R.layout.project_item);
    }

    /** The text a row shows. */
    protected String getText(Map<String, String> item) {
        return item.get("ProjectName");
    }

    @Override
    protected void newView(View convertView, int position) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void holderView(View convertView, Object item, int position) {
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(getText((Map<String, String>) item));
    }
}
