/*
 * Shows the user's exchange records in a list. initData creates the presenter, an empty backing
 * list and a RecordAdapter over that same list, then asks the presenter for data. setRequestData,
 * the RecordView callback, refills that shared list and refreshes the adapter. The loading-dialog
 * and toast callbacks hand off to the BasicActivity helpers.
 */
package com.sylelix.mvp.activity;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.RecordAdapter;
import com.sylelix.mvp.bean.ExchangeRecord;
import com.sylelix.mvp.presenter.ExchangeRecordPresenter;
import com.sylelix.mvp.view.RecordView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BasicActivity implements RecordView {
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    private ExchangeRecordPresenter presenter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; assigning a new list would leave the adapter showing the old rows.
     */
    private List<ExchangeRecord> data;
    private RecordAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        presenter = new ExchangeRecordPresenter(this,context);
        title.setText("兑换记录");
        data = new ArrayList<>();
        adapter = new RecordAdapter(context,data);
        listView.setAdapter(adapter);
        presenter.getRequestData();
    }

    @Override
    public void setRequestData(List<ExchangeRecord> data) {
        // A null or empty result keeps whatever rows are already shown and only dismisses the
        // dialog.
        if (data != null && data.size() > 0) {
            // Reverses both the records and each record's gift receipt log in place, so records
            // [A, B, C] are shown as C, B, A; this also reorders the list the caller passed in.
            Collections.reverse(data);
            for (ExchangeRecord exchangeRecord : data) {
                Collections.reverse(exchangeRecord.getGiftReceiptLogList());
            }
            this.data.clear();
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not any records arrived, so the dialog closes on an empty result too.
        dismissLoaddingDialog();
    }

    @OnClick(R.id.left)
    public void onClick() {
        finish();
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
}
