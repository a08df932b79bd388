/*
 * Shows a gift report for a chosen date range, opening with last month's first and last day filled
 * in. Submit sends a GET request carrying the shop, promoter and project ids from shared
 * preferences and the two dates. The server returns one row per gift and column. removeDuplicate
 * folds rows sharing a gift code into one GiftSearch whose GiftCount list holds each column's name
 * and value, and setAdapterData renders that list as coloured HTML. data backs the adapter and is
 * refilled wholesale on each successful reply.
 */
package com.sylelix.quechao.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.bean.GiftCount;
import com.sylelix.nestle.bean.GiftSearch;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.library.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//赠品报表
public class GiftSearchActivity extends BaseActivity {

    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(com.sylelix.nestlesuper.R.id.startdate)
    TextView startdate;
    @InjectView(com.sylelix.nestlesuper.R.id.overdate)
    TextView overdate;
    @InjectView(R.id.list)
    NListView list;
    @InjectView(com.sylelix.nestlesuper.R.id.layout_scroll)
    ScrollView scrollView;
    @InjectView(com.sylelix.nestlesuper.R.id.title_name)
    TextView titleName;

    /**
     * Same list the adapter was built with; a successful reply clears and refills it.
     */
    private List<GiftSearch> data;
    private QuickAdapter<GiftSearch> adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(com.sylelix.nestlesuper.R.layout.activity_gift_search);
        ButterKnife.inject(this);

        scrollView.smoothScrollTo(0, 20);
        title.setText(getIntent().getStringExtra("MENUNAME"));
        titleName.setText("赠品报表");

        Log.e("SqlUtil", "GiftSearchActivity");

        // getLastMonth must return year and month joined by a dash, as the split below needs. The
        // start becomes day 01 of that month, and the end becomes its last day from
        // getDaysByYearMonth, with the year and month parsed back out of date.
        String date = DateUtil.getLastMonth();
        date = date + "-01";
        startdate.setText(date);
        overdate.setText(DateUtil.getLastMonth() + "-" + DateUtil.getDaysByYearMonth(Integer.valueOf(date.split("-")[0]), Integer.valueOf(date.split("-")[1])));

        data = new ArrayList<>();
        // Each row is drawn by setAdapterData.
        adapter = new QuickAdapter<GiftSearch>(mContext, com.sylelix.nestlesuper.R.layout.item_gift_search, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, GiftSearch item) {
                setAdapterData(helper, item);
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * Builds the HTML counts line for one gift. &#160; keeps the gaps, since Html.fromHtml
     * collapses ordinary spaces.
     */
    private void setAdapterData(BaseAdapterHelper helper, GiftSearch item) {
        String con = "";
        // Walks the counts from last to first. removeDuplicate adds a row's own value last, so it
        // prints first, followed by the merged rows in their original order.
        for (int i = item.getGiftCount().size() - 1; i >= 0; i--) {
            con = con + "<font color=#a0a0a0 >" + item.getGiftCount().get(i).getName() + "</font>:&#160;" + "<font color=#42add9 ><B>" + item.getGiftCount().get(i).getValue() + "</B></font>&#160;&#160;&#160;&#160;";
            // With more than three counts, a line break follows the entry at index 2. For 5
            // counts, indices 4, 3 and 2 fill the first line and 1 and 0 the second.
            if (i == 2 && item.getGiftCount().size() > 3) con = con + "<br>";
        }


        // The gift code is shown in parentheses beside the name, and the counts go through
        // Html.fromHtml so the font tags take effect.
        helper.setText(top.zibin.luban.R.id.title, item.getGiftName())
                .setText(com.sylelix.nestlesuper.R.id.code, "(" + item.getGiftCode() + ")")
                .setText(com.sylelix.nestlesuper.R.id.count, Html.fromHtml(con));
    }

    @OnClick({com.sylelix.nestlesuper.R.id.left, com.sylelix.nestlesuper.R.id.submit, com.sylelix.nestlesuper.R.id.startdate, com.sylelix.nestlesuper.R.id.overdate})
    public void onClick(View view) {
        // One handler serves all four views, chosen by view id.
        switch (view.getId()) {
            case com.sylelix.nestlesuper.R.id.left:
                finish();
                break;
            case com.sylelix.nestlesuper.R.id.submit:
                sendRequest();
                break;
            case com.sylelix.nestlesuper.R.id.startdate:
                Util.openDateStartDialog(startdate, overdate, mContext);
                break;
            case com.sylelix.nestlesuper.R.id.overdate:
                Util.openDateOverDialog(startdate, overdate, mContext);
                break;
        }
    }

    private void sendRequest() {
        //赠品报表查询
        showLoadingDialog("正在加载...");
        // Ids missing from preferences are sent as empty strings, and Where is always empty.
        Map<String,String> params = new HashMap<String, String>();
        params.put("ShopID", SharedPreferencesUtil.getString(mContext,"ShopID",""));
        params.put("PromoterID", SharedPreferencesUtil.getString(mContext,"PromoterID",""));
        params.put("ProjectID", SharedPreferencesUtil.getString(mContext,"ProjectID",""));
        params.put("Where", "");
        params.put("DateFrom", startdate.getText().toString());
        params.put("DateTo", overdate.getText().toString());
        // The loading dialog shown above is closed in this callback whether the reply is OK or
        // not.
        addRequestGet(params, "http://app.example/Portal/App/GiftReportForm", new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                if (response.isOk()) {
                    List<GiftSearch> list = response.get(new TypeToken<List<GiftSearch>>() {
                    });
                    // Merging happens in place on the parsed list before it is copied into data.
                    removeDuplicate(list);
                    data.clear();
                    data.addAll(list);
                    adapter.replaceAll(data);
                } else {
                    showFailToast();
                }
                dismissLoadingDialog();
            }
        }));
    }

    // Merges rows with the same gift code into one item, collecting each row's column value as a GiftCount
    private void removeDuplicate(List<GiftSearch> list) {
        // The inner loop runs from the end down to i+1, so removing index j shifts no index still
        // to be checked. For codes A, B, A, A, i=0 merges index 3, then index 2, into item 0,
        // leaving A, B. Each survivor then gets its own column value last.
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getGiftCode().equals(list.get(i).getGiftCode())) {
                    GiftCount gc = new GiftCount();
                    gc.setName(list.get(j).getColumnName());
                    gc.setValue(list.get(j).getVALUE() + "");
                    list.get(i).getGiftCount().add(gc);
                    list.remove(j);
                }
            }

            GiftCount gc = new GiftCount();
            gc.setName(list.get(i).getColumnName());
            gc.setValue(list.get(i).getVALUE() + "");
            list.get(i).getGiftCount().add(gc);
        }
    }

    @Override
    protected void onLeftOnclick(int small) {

    }

    @Override
    protected void onRightOnclick(int small) {

    }

    /**
     * Popups are set up each time the window gains focus, not just on the first.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            initPopupWindows();
    }


}
