package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylelix.nestlesuper.R;

import java.util.List;
import java.util.Map;

/**
 * Project picker rows: one "ProjectName" per map, read from the caller's list at draw time.
 */
public class ProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, String>> data;

    public ProjectAdapter(Context context, List<Map<String, String>> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /** The text a row shows. */
    protected String getText(Map<String, String> item) {
        return item.get("ProjectName");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.project_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(getText(data.get(position)));
        return convertView;
    }
}
