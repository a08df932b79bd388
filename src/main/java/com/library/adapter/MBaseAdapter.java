package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's own list (changes to it show after notifyDataSetChanged). A row is
 * inflated from layoutId and prepared once by newView; holderView binds it to its item on every
 * display.
 */
public abstract class MBaseAdapter extends BaseAdapter {
    protected Context context;
    @SuppressWarnings("rawtypes")
    protected List data;
    private final int layoutId;

    public MBaseAdapter(Context context, List<?> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            newView(convertView, position);
        }
        holderView(convertView, data.get(position), position);
        return convertView;
    }

    protected abstract void newView(View convertView, int position);

    protected abstract void holderView(View convertView, Object item, int position);
}
