/*
 * Shows each ExchangeRecord as a row with receiver, phone, address, time, a points total and a
 * nested list of its gift lines. newView builds a ViewHolder, stores it as the view's tag and
 * attaches the holder's own RecordItemAdapter to the nested list. holderView reads that tag back,
 * fills the text fields and hands the gift lines to the nested adapter.
 */
package com.sylelix.mvp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sylelix.mvp.bean.ExchangeRecord;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.MBaseAdapter;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends MBaseAdapter {


    public RecordAdapter(Context context, List<?> data) {
        super(context, data, R.layout.item_score_record);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        holder.listView.setAdapter(holder.listviewAdapter);
    }

    @Override
    protected void holderView(View convertView, Object itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ExchangeRecord item = (ExchangeRecord) itemObject;
        holder.address.setText(item.getExpressAddress());

        List<ExchangeRecord.GiftReceiptLogListBean> items = item.getGiftReceiptLogList();
        // Totals the gift lines' SUMPoint strings. A null list gives 0, and a value Double.valueOf
        // can't parse throws. For example, "10" and "2.5" add up to 12.5.
        double allScore = 0;
        if (items != null) {
            for (ExchangeRecord.GiftReceiptLogListBean data : items) {
                allScore = allScore + Double.valueOf(data.getSUMPoint());
            }
        }

        holder.allScore.setText(Html.fromHtml("<font color=#333333 >" + "积分合计：" + "</font>" + "<font color=#D0343A >" + Util.doubleTrans(allScore) + "分" + "</font>"));
        holder.phone.setText(item.getMobile());
        holder.time.setText(Html.fromHtml("<font color=#333333 >" + "兑换时间：" + "</font>" + "<font color=#03a9f4 >" + item.getReceiveDate() + "</font>"));
        holder.username.setText(item.getReceiver());
        // With a null or empty list the inner list is hidden and its adapter is left untouched.
        if (items != null && items.size() > 0) {
            holder.listView.setVisibility(View.VISIBLE);
            // setAllData has to run before notifyDataSetChanged, because the nested adapter's
            // notifyDataSetChanged reads the first element of the list that setAllData fills. The
            // size check above keeps that list from being empty.
            holder.listviewData.clear();
            holder.listviewData.addAll(items);
            holder.listviewAdapter.setAllData(items);
            holder.listviewAdapter.notifyDataSetChanged();
        } else {
            holder.listView.setVisibility(View.GONE);
        }
    }

    /**
     * It is an inner class so its constructor can pass the enclosing adapter's context to the
     * nested adapter.
     */
    class ViewHolder {
        @InjectView(com.library.R.id.time)
        TextView time;

        @InjectView(R.id.all_score)
        TextView allScore;

        @InjectView(R.id.username)
        TextView username;

        @InjectView(R.id.phone)
        TextView phone;

        @InjectView(R.id.address)
        TextView address;

        @InjectView(R.id.list_view)
        NListView listView;

        //绑定gift的adapter
        RecordItemAdapter listviewAdapter;
        /**
         * This is the list given to the nested adapter when the holder is built; each bind clears
         * it and refills it with the record's gift lines.
         */
        List<ExchangeRecord.GiftReceiptLogListBean> listviewData;

        public ViewHolder(View view) {
            // Must run first, since newView reads holder.listView right after the holder is built.
            ButterKnife.inject(this, view);

            listviewData = new ArrayList<>();
            listviewAdapter = new RecordItemAdapter(context, listviewData);
        }
    }
}
