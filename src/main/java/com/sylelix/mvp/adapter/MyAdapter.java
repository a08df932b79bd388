/*
 * Serves a list of GroupBean, each carrying its ChildBean children, to an ExpandableListView.
 * Counts and items are read straight from the list on every call, so changes to it show after
 * notifyDataSetChanged without copying. Group and child rows reuse the recycled view when one is
 * passed and only set its text.
 */
package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sylelix.mvp.bean.ChildBean;
import com.sylelix.mvp.bean.GroupBean;
import com.sylelix.nestlesuper.R;

import java.util.List;

/**
 * Expandable list of groups (title) with their child rows (shop name, amount).
 */
public class MyAdapter extends BaseExpandableListAdapter {
    private List<GroupBean> list;
    private LayoutInflater inflater;

    public MyAdapter(List<GroupBean> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getChildren must not be null for any group, since its size is taken directly.
        return list.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id repeats across groups, e.g. the first child of
        // every group has id 0; hasStableIds is false, reporting that ids do not follow items when
        // the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tour_shop_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(list.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tour_shop_child, parent, false);
        }
        ChildBean child = list.get(groupPosition).getChildren().get(childPosition);
        ((TextView) convertView.findViewById(R.id.child_name)).setText(child.getName());
        ((TextView) convertView.findViewById(R.id.child_value)).setText(child.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as not selectable, so the list treats them as disabled and
        // sends no child clicks.
        return false;
    }
}
