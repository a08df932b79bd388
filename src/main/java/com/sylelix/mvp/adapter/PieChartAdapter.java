/*
 * Fills a list with one row per PieChartBean, each row showing submitted and unsubmitted counts
 * and a two-slice donut chart of the submission rate. getView reads the bean's rate as a fraction
 * and derives two things from it: a rounded percent label for the chart centre and percent points
 * for the two slices. It hands the slices to setData, which builds the coloured, percent-formatted
 * data set. generateCenterSpannableText sizes the centre label according to the label's length.
 * Tapping a row compares two stored preference strings and opens one of two report screens.
 */
package com.sylelix.mvp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.sylelix.mvp.activity.PieChartDetailActivity;
import com.sylelix.mvp.activity.SalesTimeReportActivity;
import com.sylelix.mvp.bean.PieChartBean;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChartAdapter extends BaseAdapter {
    private boolean IStop;
    /**
     * Holds one row's title, two count labels, chart and clickable container, all filled by
     * ButterKnife from the row view given to the constructor.
     */
    class ViewHolder {
        @InjectView(R.id.item_title)
        TextView item_title;

        @InjectView(R.id.NotSubmit)
        TextView NotSubmit;

        @InjectView(R.id.HasSubmit)
        TextView HasSubmit;

        @InjectView(R.id.mPieChart)
        PieChart mPieChart;

        @InjectView(R.id.LinearLv)
        LinearLayout LinearLv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Rows in display order. getView casts each element to PieChartBean without checking, and
     * getCount sizes from this list, so it must not be null.
     */
    private List<?> data;
    private int resourceId;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Slice colours in order; setData appends one more. With two entries, the submitted share
     * takes the first colour and the remainder takes the second.
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#81e382"),
            rgb("#f46c60"),
            rgb("#e74c3c"),
            rgb("#3498db")
    };

    public PieChartAdapter(Context context, List<?> data, int resourceId) {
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
            convertView = inflater.inflate(R.layout.item_piechart, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PieChartBean p = (PieChartBean) data.get(position);
        viewHolder.item_title.setText("日销量报表");
        viewHolder.HasSubmit.setText("已提交  " + p.getHasSubmit());
        viewHolder.NotSubmit.setText("未提交  " + p.getNotSubmit());
        String SubmitRate = p.getSubmitRate();
        //提交率为小数，显示时换算成百分比
        final float Float_SubmitRate =  Float.parseFloat(SubmitRate);
        // The # percent pattern multiplies by 100 and rounds to a whole number, so 0.75 becomes
        // "75%" and 0.756 becomes "76%".
        final DecimalFormat fmt = new DecimalFormat("#%");
        String Float_SubmitRate1 =  fmt.format(Float_SubmitRate);
        // The same fraction in percent points: 0.75 gives 75, and other gets the remaining 25, so
        // the two slice values add up to 100.
        final float RealFloat_SubmitRate =  Float.parseFloat( ""+ (100* Float_SubmitRate));
        float other = 100-RealFloat_SubmitRate;

        // Percent mode shows each slice as its share of the total. Because the two values add up
        // to 100, the shown percents equal the values themselves.
        viewHolder.mPieChart.setUsePercentValues(true);
        viewHolder.mPieChart.setEnabled(false);
        viewHolder.mPieChart.setExtraOffsets(5, 10, 5, 5);

        viewHolder.mPieChart.setDragDecelerationFrictionCoef(0.95f);
        viewHolder.mPieChart.setCenterText(generateCenterSpannableText(Float_SubmitRate1, viewHolder.mPieChart));

        viewHolder.mPieChart.setCenterTextColor(Color.parseColor("#05AAF4"));
        // Base size for the centre text. The spans from generateCenterSpannableText multiply it,
        // giving 15 for the first three characters and 9 for the rest.
        viewHolder.mPieChart.setCenterTextSize(3);

        viewHolder.mPieChart.setDrawHoleEnabled(true);
        viewHolder.mPieChart.setHoleColor(Color.WHITE);

        viewHolder.mPieChart.setTransparentCircleColor(Color.WHITE);
        viewHolder.mPieChart.setTransparentCircleAlpha(110);

        viewHolder.mPieChart.setHoleRadius(58f);
        viewHolder.mPieChart.setTransparentCircleRadius(61f);

        viewHolder.mPieChart.setDrawCenterText(true);

        viewHolder.mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        viewHolder.mPieChart.setRotationEnabled(true);
        viewHolder.mPieChart.setHighlightPerTapEnabled(true);
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // The entry order fixes which slice takes which colour from setData.
        entries.add(new PieEntry(RealFloat_SubmitRate, ""));
        entries.add(new PieEntry(other , ""));

        //饼状图数据
        setData(entries,viewHolder.mPieChart);

        viewHolder.mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = viewHolder.mPieChart.getLegend();
        l.setEnabled(false);
        viewHolder.mPieChart.setDescription("");

        List<? extends IDataSet<?>> dataSets = viewHolder.mPieChart.getData().getDataSets();

        for (IDataSet<?> set : dataSets) {
             // Flips each set's value-label flag rather than setting it. The result therefore
             // depends on the flag's state after setData, which never sets it.
             set.setDrawValues(!set.isDrawValuesEnabled());
        }

        viewHolder.mPieChart.invalidate();

        //点进去
        viewHolder.LinearLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both reads fall back to an empty string, so when neither key is stored the
                // values match and the sales-time report opens.
                String reultOpenId = SharedPreferencesUtil.getString(context,"resultOpenId","");
                String ProjectID = SharedPreferencesUtil.getString(context,"ProjectID","");
                Bundle bu = new Bundle();

                // Differing values open the detail screen and equal values open the sales-time
                // report. Both screens are started for a result with request code 1 and an empty
                // bundle.
                if (!reultOpenId.equals(ProjectID)) {
                    Log.d("PieChartAdapter","reultOpenId != ProjectID:" + reultOpenId + "=====" + ProjectID + "公共界面");
                    Util.go2ActivityForResult(context, PieChartDetailActivity.class, bu, 1, true);
                } else {
                    Log.d("PieChartAdapter","reultOpenId != ProjectID:" + reultOpenId + "=====" + ProjectID + "特殊界面");
                    Util.go2ActivityForResult(context, SalesTimeReportActivity.class, bu, 1, true);
                }
            }
        });

        return convertView;
    }
    public void setIsPie(boolean b){
        this.IStop = b;
    }

    /**
     * Builds the centre label as the percent text, a line break and a fixed caption. Each case
     * sets spans up to exactly the text length, which is the percent length plus four, so no span
     * runs past the end. The first three characters get 5x and every later one gets 3x. For "75%",
     * the whole rate is at 5x; for "100%", the percent sign falls into the 3x part. A percent text
     * of five or more characters only logs and is returned without sizing.
     */
    private SpannableString generateCenterSpannableText(String Float_SubmitRate, PieChart mPieChart) {
        int length = Float_SubmitRate.length();
        SpannableString s = new SpannableString(Float_SubmitRate+"\n提交率");

        switch (length){
            case 1:
                s.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                s.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                s.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 4:
                s.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(3f), 7, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            default:
            {
                Log.d("PieChartAdapter","都不匹配");
            }
        }

        return s;
    }

    /**
     * Parses a hex colour with an optional # and takes red, green and blue from bits 16-23, 8-15
     * and 0-7. For example, "#3498db" gives 52, 152 and 219. Any alpha byte in an eight-digit
     * string is dropped, because Color.rgb returns a fully opaque colour.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }



    /**
     * Wraps the entries in one data set with 3-unit gaps between slices and a 5-unit selection
     * shift. It colours the slices from MATERIAL_COLORS followed by holo blue, and formats values
     * as white percents at size 11. It then installs the data and clears any highlight before
     * redrawing.
     */
    private void setData(ArrayList<PieEntry> entries, PieChart mPieChart) {

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : MATERIAL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);


        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
    }


}
