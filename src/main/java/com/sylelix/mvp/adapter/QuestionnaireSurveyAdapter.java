/*
 * Lists products for a questionnaire screen, one row per QuestionnaireSurveyBean, showing its code
 * and name. The adapter can only be built from a QuestionnaireSurveyActivity, which it keeps so it
 * can read the menu name when a row is tapped. A tap opens the custom chart screen with the menu
 * name, the product's bar code and the report code. If a listener has been registered, the tap
 * then passes it the adapter's leave-bean list.
 */
package com.sylelix.mvp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sylelix.mvp.activity.QuestionnaireCustomChartActivity;
import com.sylelix.mvp.activity.QuestionnaireSurveyActivity;
import com.sylelix.mvp.bean.AskForLeaveBean;
import com.sylelix.mvp.bean.QuestionnaireSurveyBean;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireSurveyAdapter extends BaseAdapter {
    private boolean IStop;

    AskForLeaveBean pb;

    class ViewHolder {
        @InjectView(R.id.tv_TipColor)
        TextView Tv_TipColor;

        @InjectView(R.id.ll_contain)
        LinearLayout ll_contain;

        @InjectView(R.id.tv_name)
        TextView Tv_name;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    String ReportCode;//传递给下一个界面

    QuestionnaireSurveyActivity questionnaireSurveyActivity;

    private List<?> data;

    private List<AskForLeaveBean> askForLeaveBean = new ArrayList<>();

    private int resourceId;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Optional. It stays null until setsubClickListener is called, and taps still open the chart
     * screen without it.
     */
    private SubClickListener subClickListener;

    public interface SubClickListener {
        void OntopicClickListener(List<AskForLeaveBean> Amount);
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }


    public QuestionnaireSurveyAdapter(Context context,String ReportCode, List<?> data, int resourceId) {
        this.context = context;
        // Because of this cast, the context must be a QuestionnaireSurveyActivity; any other
        // context throws ClassCastException during construction.
        questionnaireSurveyActivity = (QuestionnaireSurveyActivity) context;
        this.data = data;
        this.resourceId = resourceId;
        inflater = LayoutInflater.from(context);
       this.ReportCode = ReportCode;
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 每次都重新加载条目布局
        if (true) {
            // A new row is inflated on every call, so a recycled convertView is never reused.
            convertView = inflater.inflate(R.layout.item_questionnairesurvey, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this row's bean.
        final QuestionnaireSurveyBean qs = (QuestionnaireSurveyBean) data.get(position);

        //产品编码
        viewHolder.Tv_TipColor.setText("产品编码：" + qs.getProductCode());
        //产品名称
        viewHolder.Tv_name.setText("产品名称：" + qs.getProductName());

        //点击整个条目
        viewHolder.ll_contain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The menu name is read when the row is tapped, so it reflects the activity's
                // value at that moment rather than when the row was bound.
                bundle.putString("MENUNAME", questionnaireSurveyActivity.getMENUNAME());
                bundle.putString("Where", qs.getBarCode());
                bundle.putString("ReportCode", ReportCode);
                Util.go2Activity(context, QuestionnaireCustomChartActivity.class, bundle, true);
                // The listener runs after the screen start has been requested, and it receives the
                // askForLeaveBean list held by this adapter.
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(askForLeaveBean);
                }
            }

        });

        return convertView;
    }

}
