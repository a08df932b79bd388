/*
 * Lists promoters returned for a departure search and lets the user pick one to process. initData
 * creates the presenter, the shared requestData list and a QuickAdapter over it, so it must have
 * run before onResume first asks the presenter for data. The presenter reads the two search boxes
 * through getInputInfo1 and getInputInfo2. It pushes results back through setRequestData, which
 * either refills the list or shows the empty-result prompt. Tapping a row's select button opens
 * ChangCuActivity with that promoter's identifiers.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.LeaveOfficeBean;
import com.sylelix.mvp.presenter.LeaveOfficePresenter;
import com.sylelix.mvp.view.LeaveOfficeView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 长促人员离职
 *
 */
public class LeaveOfficeActivity extends BasicActivity implements LeaveOfficeView {
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.search_info_1)
    EditText input1;
    @InjectView(R.id.search_info_2)
    EditText input2;
    @InjectView(com.library.R.id.list)
    NListView list; // 数据展示
    @InjectView(R.id.layout_scroll)
    ScrollView scrollView;
    @InjectView(R.id.layout_prompt)
    LinearLayout layoutPrompt;
    @InjectView(R.id.icon_error)
    ImageView errorPrompt;
    @InjectView(R.id.text_prompt)
    TextView textPrompt;


    /**
     * Built with this activity as its LeaveOfficeView, so the presenter can read the inputs,
     * toggle the loading dialog and deliver results.
     */
    private LeaveOfficePresenter presenter;
    /**
     * This is the backing list handed to the adapter in initData. setRequestData clears and
     * refills it on every result.
     */
    private List<LeaveOfficeBean> requestData;
    private QuickAdapter<LeaveOfficeBean> adapter;

    @Override
    public int setLayoutId() {
        return R.layout.leave_office_activity;
    }

    @Override
    public void initData() {
        title.setText("长促离职");
        presenter = new LeaveOfficePresenter(this, context);
        scrollView.smoothScrollTo(0, 20);
        requestData = new ArrayList<>();
        // convert runs for each row the list binds and delegates to setAdapterData with that row's
        // bean.
        adapter = new QuickAdapter<LeaveOfficeBean>(context, R.layout.leave_office_item_layout, requestData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final LeaveOfficeBean item) {
                setAdapterData(helper, item);
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, including after ChangCuActivity
        // closes, so the list reflects the current search.
        presenter.getLeaveData("5");
    }

    /**
     * A new Bundle is made per row binding and captured by that row's listener. Repeat taps
     * overwrite the same five keys with the same values.
     */
    private void setAdapterData(final BaseAdapterHelper helper, final LeaveOfficeBean item) {
        final Bundle bundle = new Bundle();
        helper.setText(R.id.name, item.getPromoterName())
                .setText(R.id.code, item.getPromoterCode())
                .setText(R.id.num, item.getMobile())
                .setText(R.id.mineid, item.getIDCode())
                .setOnClickListener(R.id.selete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putString("PromoterName",item.getPromoterName()); // 长促员名称
                        bundle.putString("PromoterCode",item.getPromoterCode());// 长促员代码
                        bundle.putString("DismissionID",item.getDismissionID());
                        bundle.putString("Dismission",item.getDismission());
                        bundle.putString("PromoterID",item.getPromoterID());
                        // Opens ChangCuActivity for a result with request code 0. When this screen
                        // resumes, onResume loads the list again.
                        Util.go2ActivityForResult(LeaveOfficeActivity.this.context, ChangCuActivity.class, bundle, 0, true);
                    }
                });
    }

    @OnClick({R.id.left, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left: finish(); break; // 返回
            case R.id.submit: //搜索
                // Hide any earlier "no result" prompt before searching again. A successful load
                // also hides it.
                layoutPrompt.setVisibility(View.GONE);
                presenter.getLeaveData("5"); break;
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
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getInputInfo1() {
        // Trims the text and then removes every remaining space character, so " ab cd " becomes
        // "abcd". Tabs and other whitespace inside the text are kept.
        return input1.getText().toString().trim().replace(" ", "");
    }

    @Override
    public String getInputInfo2() {
        return input2.getText().toString().trim().replace(" ", "");
    }

    @Override
    public void setRequestData(List<LeaveOfficeBean> data) {
        // Null and empty results both take the else branch.
        if (data != null && data.size() > 0) {
            requestData.clear();
            requestData.addAll(data);
            this.adapter.replaceAll(requestData);
            layoutPrompt.setVisibility(View.GONE);
        } else {
            // Clears both the list and the adapter so no stale rows remain. It then shows the
            // prompt with its icon and text.
            requestData.clear();
            adapter.clear();
            layoutPrompt.setVisibility(View.VISIBLE);
            textPrompt.setText("没有找到相关信息");
            errorPrompt.setVisibility(View.VISIBLE);
        }
        // The loading dialog is dismissed on both branches.
        dismissLoaddingDialog();
    }

    /**
     * Nothing follows a dialog callback on this screen.
     */
    @Override
    public void dialogCallBack() {
    }
}
