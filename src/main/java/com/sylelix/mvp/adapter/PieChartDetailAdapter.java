/*
 * Fills a list with one row per PieChartDetailBean, showing a shop name, a sale date, a promoter
 * name and a coloured submission state. getView inflates a new row on each call and copies the
 * three strings across. It then turns the bean's submit flag into one of two labels, each with its
 * own text colour.
 */
package com.sylelix.mvp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sylelix.mvp.bean.PieChartDetailBean;
import com.sylelix.nestlesuper.R;

import java.util.List;

public class PieChartDetailAdapter extends BaseAdapter {
    private boolean IStop;

    class ViewHolder {
        @InjectView(R.id.mTime)
        TextView mTime;

        @InjectView(R.id.nameTitle)
        TextView nameTitle;

        @InjectView(R.id.state)
        TextView state;

        @InjectView(R.id.MyName)
        TextView MyName;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Every element must be a PieChartDetailBean, because getView casts without checking. The list
     * must also be non-null for getCount.
     */
    private List<?> data;
    private int resourceId;
    private LayoutInflater inflater;
    private Context context;

    public PieChartDetailAdapter(Context context, List<?> data, int resourceId) {
        this.context = context;
        this.data = data;
        this.resourceId = resourceId;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // 每次都重新加载条目布局
        if (true) {
            // Every call inflates a new row, so a recycled convertView passed in is not reused.
            convertView = inflater.inflate(R.layout.item_piechartdetail, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PieChartDetailBean p = (PieChartDetailBean) data.get(position);
        viewHolder.nameTitle.setText(p.getShopName());
        viewHolder.mTime.setText(p.getSaleDate());
        viewHolder.MyName.setText(p.getPromoterName());

        String isSubmit;
        // Only the exact string "1" counts as submitted. Any other value, the empty string
        // included, shows the not-submitted label in the second colour, and a null flag throws.
        if (p.getIsSubmit().equals("1")){
            isSubmit = "已提交";
            viewHolder.state.setTextColor(Color.parseColor("#95e796"));
        }else{
            isSubmit = "未提交";
            viewHolder.state.setTextColor(Color.parseColor("#ff4444"));
        }
       viewHolder.state.setText(isSubmit);

        return convertView;
    }

    public void setIsPie(boolean b){
        this.IStop = b;
    }
}
