package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylelix.mvp.bean.AskForLeaveBean;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave request rows with a tick box each. Every tick or untick hands the ticked requests, in
 * ticking order, to the SubClickListener.
 */
public class AskForLeaveAdapter extends BaseAdapter {

    public interface SubClickListener extends QuestionnaireSurveyAdapter.SubClickListener {
    }

    private LayoutInflater inflater;
    private List<AskForLeaveBean> data;
    private int resourceId;
    private List<AskForLeaveBean> chosen = new ArrayList<AskForLeaveBean>();
    private SubClickListener subClickListener;

    public AskForLeaveAdapter(Context context, List<AskForLeaveBean> data, int resourceId) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.resourceId = resourceId;
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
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
            convertView = inflater.inflate(resourceId, parent, false);
        }
        final AskForLeaveBean item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(item.getLeaveTypeName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getBeginDate() + " " + item.getBeginTime()
                + " 至 " + item.getEndDate() + " " + item.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_day)).setText(item.getLeaveDay() + "天");
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.getSTATUS_CN());
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.getRemark());
        final CheckBox choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
        choose.setChecked(chosen.contains(item));
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choose.isChecked()) {
                    chosen.add(item);
                } else {
                    chosen.remove(item);
                }
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(chosen);
                }
            }
        });
        return convertView;
    }
}
