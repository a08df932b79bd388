/*
 * Fills each row from an AskForLeaveBean and keeps the ticked beans in chosen. chosen lives in the
 * adapter rather than in the rows, so ticks survive scrolling and view recycling. Each tap updates
 * chosen and passes the live list, not a copy, to the listener.
 */
package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylelix.mvp.bean.AskForLeaveBean;
import com.library.adapter.MBaseAdapter;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave request rows with a tick box each. Every tick or untick hands the ticked requests, in
 * ticking order, to the SubClickListener.
 */
public class AskForLeaveAdapter extends MBaseAdapter {

    /**
     * Adds nothing to QuestionnaireSurveyAdapter's listener, so an implementation of this
     * interface can also be passed where that one is expected.
     */
    public interface SubClickListener extends QuestionnaireSurveyAdapter.SubClickListener {
    }

    private List<AskForLeaveBean> chosen = new ArrayList<AskForLeaveBean>();
    private SubClickListener subClickListener;

    public AskForLeaveAdapter(Context context, List<AskForLeaveBean> data, int resourceId) {
        super(context, data, resourceId);
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    @Override
    protected void newView(View convertView, int position) {
    }

    @Override
    protected void holderView(View convertView, Object row, int position) {
        final AskForLeaveBean item = (AskForLeaveBean) row;
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(item.getLeaveTypeName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getBeginDate() + " " + item.getBeginTime()
                + " 至 " + item.getEndDate() + " " + item.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_day)).setText(item.getLeaveDay() + "天");
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.getSTATUS_CN());
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(item.getRemark());
        final CheckBox choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
        // Restores the tick from chosen on each bind; contains and remove match beans by their
        // equals method.
        choose.setChecked(chosen.contains(item));
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked gives the new state.
                if (choose.isChecked()) {
                    chosen.add(item);
                } else {
                    chosen.remove(item);
                }
                if (subClickListener != null) {
                    // The listener receives the adapter's own list, so any change it makes to that
                    // list shows up in chosen.
                    subClickListener.OntopicClickListener(chosen);
                }
            }
        });
    }
}
