/*
 * Shows a searchable list of questionnaires and lets the user open an unfinished one. initData
 * builds an adapter over the shared requestData list, asks the presenter for data using the
 * current search text, and starts watching the search box. Results arrive through the TestView
 * callbacks: setRequestData refills requestData and the adapter, then closes the loading dialog. A
 * row's button opens TestActivity only when the item's status is nonzero. A static AppConfig flag
 * makes onResume reload the unfiltered list once.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.TestList;
import com.sylelix.mvp.presenter.TestPresenter;
import com.sylelix.mvp.view.TestView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷列表
 */
public class QuestionnaireListActvity extends BasicActivity implements TestView, TextWatcher {

    @InjectView(R.id.left)
    ImageButton back;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.searchtext)
    EditText searchtext;

    @InjectView(R.id.search)
    ImageView search;

    @InjectView(R.id.listview)
    ListView listview;


    private List<TestList> requestData;
    private QuickAdapter<TestList> adapter;
    private TestPresenter presenter;




    @Override
    public int setLayoutId() {
        return R.layout.activity_question_list;
    }

    @Override
    public void initData() {
        title.setText(getIntent().getStringExtra("title"));
        // requestData must exist before the adapter is created, because the adapter is built over
        // this list.
        requestData = new ArrayList<>();
        presenter = new TestPresenter(this, context);

        // convert is called for each visible row and hands the row to setAdapterData for binding.
        adapter = new QuickAdapter<TestList>(context, R.layout.item_train_content, requestData) {
            @Override
            protected void convert(BaseAdapterHelper helper, TestList item) {
                setAdapterData(helper, item);
            }
        };
        listview.setAdapter(adapter);

        // The query is trimmed and has every space removed. For example, " ab c " becomes "abc".
        // The first argument 2 is the same in every call in this class.
        presenter.getTestData(2,searchtext.getText().toString().trim().replace(" ",""));

        searchtext.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is static and shared, so any other screen can set it. It is cleared right after
        // use, so one setting triggers one reload. The reload ignores the search box text.
        if(AppConfig.UPDATA_TEST_LIST){
            presenter.getTestData(2, "");
            AppConfig.UPDATA_TEST_LIST = false;
        }
    }

    @Override
    public void dialogCallBack() {

    }

    @OnClick({R.id.left,R.id.search})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;

            case R.id.search:
                    // The query gets the same normalization as in initData.
                    presenter.getTestData(2,searchtext.getText().toString().trim().replace(" ",""));
                break;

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
    public void showErrorToast() {
        showToast("网络不给力");
    }

    /**
     * A non-empty result replaces the old rows. A null or empty result clears both the list and
     * the adapter, so stale rows never stay visible. In both cases the loading dialog is closed.
     */
    @Override
    public void setRequestData(List<TestList> data) {
        if (data != null && data.size() > 0) {
            requestData.clear();
            requestData.addAll(data);
            adapter.replaceAll(requestData);
        } else {
            requestData.clear();
            adapter.clear();
        }
        dismissLoaddingDialog();
    }







    /**
     * A status of 0 marks the row as finished: the button is disabled, the state text uses the
     * hint colour, and the button gets the plain background. Any other status gives the unfinished
     * text, the main colour and an enabled button.
     */
    private void setAdapterData(BaseAdapterHelper helper, final TestList item) {

        Button selete = helper.getView(R.id.selete);
        // Because the button is disabled when the status is 0, the click listener below only acts
        // for rows with a nonzero status.
        selete.setEnabled(item.getStatus() != 0);

        helper.setText(R.id.title, item.getTestName())

                .setText(R.id.state, item.getStatus() == 0 ? "已完成" : "未完成")
                .setTextColorRes(R.id.state, item.getStatus() == 0 ? R.color.text_hint : R.color.main_color)

                .setText(R.id.selete, item.getStatus() == 0 ? "谢谢支持" : "开始填写")
                .setBackgroundRes(R.id.selete, item.getStatus() == 0 ? R.drawable.textview_bg_v1 : R.drawable.selector_btn_v2)
                .setVisible(R.id.selete, true)
                .setImageResource(R.id.user_head,R.drawable.pen_v1)

                .setOnClickListener(R.id.selete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is passed as a Serializable under "data", and isTest is set to
                        // false. The BasicActivity startActivity helper receives the bundle
                        // together with the target class.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        bundle.putBoolean("isTest",false);
                        startActivity(bundle, TestActivity.class);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field rather than from s. Only an emptied box triggers a
        // request, which reloads the unfiltered list. Non-empty text waits for a tap on the search
        // icon.
        String va =searchtext.getText().toString();
        if(va.length()==0){
            presenter.getTestData(2,"");
        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
