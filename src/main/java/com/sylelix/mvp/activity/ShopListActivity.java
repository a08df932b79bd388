/*
 * Lists the shops returned by ShopListPresenter, filtered by the text in input, and opens a date
 * picker for the tapped shop. The first query runs in initData. Later queries come from the search
 * button, from clearing the input, and from onResume when AppConfig.UPDATA_SHOP_LIST is set.
 * Tapping a row stores its position and asks the presenter for that shop's dates; setTimeData then
 * reads the shop at the stored position to build the extras for DatePickerActivity.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.DateList;
import com.sylelix.mvp.bean.ShopList;
import com.sylelix.mvp.presenter.ShopListPresenter;
import com.sylelix.mvp.view.ShopView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BasicActivity implements ShopView, TextWatcher, AdapterView
        .OnItemClickListener {
    private List<ShopList> requestData;
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.input)
    EditText input;
    @InjectView(R.id.search)
    ImageView search;
    @InjectView(R.id.listview)
    ListView listview;

    private ShopListPresenter presenter;
    private QuickAdapter<ShopList> adapter;
    private int currentPosition;

    @Override
    public int setLayoutId() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        title.setText(getIntent().getStringExtra("MENUNAME"));
        requestData = new ArrayList<>();
        presenter = new ShopListPresenter(this, context);

        adapter = new QuickAdapter<ShopList>(context, R.layout.item_shop_search
                , requestData) {
            @Override
            protected void convert(BaseAdapterHelper helper, ShopList item) {
                setAdapterData(helper, item);
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Loads with the current input, spaces removed, and only then adds the text watcher, so
        // later edits are observed.
        presenter.getReqauestData(input.getText().toString().trim().replace(" ", ""));
        input.addTextChangedListener(this);
    }

    private void setAdapterData(BaseAdapterHelper helper, ShopList item) {
        helper
                .setText(top.zibin.luban.R.id.title, item.getShopName())
                .setText(R.id.code, "(" + item.getShopCode() + ")")
                .setText(R.id.has_day, Html.fromHtml("<font color=#6B6B6B >已排班天数: </font>" +
                        "<font color=#7ac6fa >" + item.getWorkDayCount() + "天</font>"))
                .setText(R.id.address, item.getShopAddress());

    }

    @OnClick({R.id.left, R.id.search})
    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.search:
                presenter.getReqauestData(input.getText().toString().trim().replace(" ", ""));
                break;
        }
    }

    @Override
    public void setRequestData(List<ShopList> data) {
        if (data != null && data.size() > 0) {
            requestData.clear();
            // When the first item carries info, that is when CheckUtil.isNull rejects it, the text
            // is shown in a prompt dialog instead of the rows and the list ends up empty.
            // Otherwise every item is listed.
            if (!CheckUtil.isNull(data.get(0).getInfo())) {
                getPromptDialog(data.get(0).getInfo(), false, false, true);
            } else {
                requestData.addAll(data);
            }
            adapter.replaceAll(requestData);
        } else {
            requestData.clear();
            adapter.clear();
        }
        dismissLoaddingDialog();
    }

    @Override
    public void setTimeData(List<DateList> data) {
        ArrayList<String> datas = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (DateList item : data) {
                datas.add(item.getWorkDate());
            }
        }
        Bundle b = new Bundle();
        b.putString("title", getIntent().getStringExtra("MENUNAME"));
        // Reads the shop at the currentPosition set by onItemClick, so requestData must still hold
        // the same rows when the dates arrive.
        b.putString("shopName", requestData.get(currentPosition).getShopName());
        // The day count and shop id become strings by concatenation with an empty string, so 12
        // becomes "12".
        b.putString("day", ""+requestData.get(currentPosition).getWorkDayCount());
        b.putString("id", ""+requestData.get(currentPosition).getShopID());
        b.putStringArrayList("data", datas);
        startActivity(b, DatePickerActivity.class);
        dismissLoaddingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag makes the next resume reload once and is cleared right after, so other
        // resumes keep the current list.
        if (AppConfig.UPDATA_SHOP_LIST) {
            presenter.getReqauestData(input.getText().toString().trim().replace(" ", ""));
            AppConfig.UPDATA_SHOP_LIST = false;
        }
    }

    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    @Override
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String va = input.getText().toString();
        // Only clearing the field reloads, with an empty query; typed text waits for the search
        // button.
        if (va.length() == 0) {
            presenter.getReqauestData("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        currentPosition = position;
        LogUtil.e("msg==============", DateUtil.getNowDate());
        // Passes today's date and the tapped shop's id; setTimeData later reads the shop at the
        // position stored just above.
        presenter.getTimeData(DateUtil.getNowDate()
                , "" + requestData.get(position).getShopID());
    }
}
