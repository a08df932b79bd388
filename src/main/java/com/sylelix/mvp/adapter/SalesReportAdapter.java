/*
 * Lists sales report rows: getView inflates item_sales for a position, binds a ViewHolder to it
 * and fills five labeled lines from the SalesReportBean at that position. Count, items and ids
 * come straight from the list handed to the constructor. The class also carries pie-chart helpers.
 * rgb turns hex strings into the colors of MATERIAL_COLORS, setData puts entries into a chart with
 * those colors and percent labels, and generateCenterSpannableText sizes the characters of a
 * centre label.
 */
package com.sylelix.mvp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.sylelix.mvp.bean.SalesReportBean;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

public class SalesReportAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference with a wildcard type. getView casts each element to SalesReportBean, so an
     * element of another type throws ClassCastException, and a null list fails in getCount.
     */
    private List<?> data;
    private int resourceId;
    private boolean IStop = false;

    /**
     * Filled through rgb when the class loads; setData applies these four colors in this order,
     * then a holo blue.
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#81e382"),rgb("#f46c60"), rgb("#e74c3c"), rgb("#3498db")
    };
    private LayoutInflater inflater;
    public SalesReportAdapter(Context context, List<?> data, int resourceId) {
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
        // The id is just the position, so it doesn't follow an item when the list changes.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // views are never recycled: a fresh row is inflated every time
        if (true) {
            convertView =  inflater.inflate(R.layout.item_sales, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SalesReportBean item = (SalesReportBean) data.get(position);

        // Each line is a fixed label joined to the bean value by string concatenation, so a null
        // object value shows as the text null.
        holder.t1.setText("门店名称：" + item.getShopName());
        holder.t2.setText("人员：" + item.getPromoterName());
        holder.t3.setText("销量：" + item.getSalesQty());
        holder.t4.setText("新客：" + item.getNewCustomerQty());
        holder.t5.setText("签到次数：" + item.getSignTotal());

        return convertView;
    }

    public void setIsPie(boolean is) {
        IStop = is;
    }

    class ViewHolder {

        @InjectView(R.id.t1)
        TextView t1;
        @InjectView(R.id.t2)
        TextView t2;
        @InjectView(R.id.t3)
        TextView t3;
        @InjectView(R.id.t4)
        TextView t4;
        @InjectView(R.id.t5)
        TextView t5;

        /**
         * Fills the fields before getView writes to them.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * For lengths one to four, the spans cover every character of the combined text, the first
     * three at five times size and the rest at three times. For example, "50%" gives seven
     * characters: "50%" enlarged fivefold, then the newline and the three-character suffix
     * threefold. Other lengths get no spans and come back plain.
     */
    private SpannableString generateCenterSpannableText(String percentage, PieChart mPieChart) {
        int length = percentage.length();
        Log.d("PieChartAdapter", "length:" + length);
        SpannableString spannableString = new SpannableString(percentage + "\n提交率");

        switch (length) {
            case 1:
                Log.d("PieChartAdapter", "length:" + "11");
                spannableString.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                Log.d("PieChartAdapter", "length:" + "22");
                spannableString.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                Log.d("PieChartAdapter", "length:" + "33");
                spannableString.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 4:
                Log.d("PieChartAdapter", "length:" + "44");
                spannableString.setSpan(new RelativeSizeSpan(5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(5f), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(3f), 7, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            default:
                Log.d("PieChartAdapter", "都不匹配");
                break;

        }
        return spannableString;
    }

    /**
     * Strips "#", parses the rest as hexadecimal and keeps the low three bytes as red, green and
     * blue, so "#102030" gives 16, 32 and 48. Any alpha digits are dropped, and a string that
     * isn't hex throws NumberFormatException.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Builds one data set from the entries with an empty label, 3 of spacing between slices and 5
     * of shift on selection. It shows values as percentages in white text of size 11, clears any
     * highlight and redraws the chart.
     */
    private void setData(ArrayList<PieEntry> yVals1, PieChart mPieChart) {
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : MATERIAL_COLORS) {
            colors.add(c);
        }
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
