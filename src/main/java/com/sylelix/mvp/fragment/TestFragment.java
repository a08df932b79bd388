/*
 * Shows a list of tests fetched through TestPresenter and draws each row according to its status.
 * initOnceData creates the presenter, the backing list and a QuickAdapter whose convert hands
 * every row to setAdapterData. initData requests page 1 with an empty string and attaches the
 * adapter, so it depends on initOnceData having run first. Results come back through
 * setRequestData. onResume refetches whenever the app-wide AppConfig.UPDATA_TEST_LIST flag is set,
 * then clears it.
 */
package com.sylelix.mvp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylelix.mvp.activity.TestActivity;
import com.sylelix.mvp.bean.TestList;
import com.sylelix.mvp.presenter.TestPresenter;
import com.sylelix.mvp.view.TestView;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.library.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends MBaseFragment implements TestView {
    @InjectView(R.id.list)
    ListView listView;
    private TestPresenter presenter;
    private List<TestList> requestData;
    /**
     * initData can run more than once; this flag limits the first-page request to the first call,
     * while the adapter is reattached on every call.
     */
    private boolean isRequest;
    private QuickAdapter<TestList> adapter;


    @Override
    protected int getResource() {
        return com.sylelix.nestlesuper.R.layout.fragment_train_test;
    }

    @Override
    protected void initData() {
        if (!isRequest) {
            presenter.getTestData(1, "");
            isRequest = true;
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void initOnceData() {
        getArguments().getString("title");
        requestData = new ArrayList<>();
        presenter = new TestPresenter(this, activity);
        //通用列表适配器
        adapter = new QuickAdapter<TestList>(activity, com.sylelix.nestlesuper.R.layout.item_train_content, requestData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final TestList item) {
                setAdapterData(helper, item);
            }
        };
    }

    @Override
    protected void initListener() {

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


    @Override
    public void setRequestData(List<TestList> data) {
        // A null or empty result leaves the rows already shown in place; the loading dialog is
        // dismissed in either case.
        if (data != null && data.size() > 0) {
            requestData.clear();
            requestData.addAll(data);
            adapter.replaceAll(requestData);
        }
        dismissLoaddingDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is a static shared with code outside this fragment; clearing it right after the
        // request means each time it is set produces one refetch on the next resume.
        if (AppConfig.UPDATA_TEST_LIST) {
            presenter.getTestData(1, "");
            AppConfig.UPDATA_TEST_LIST = false;
        }
    }


    /**
     * Rows are recycled, so each branch sets the visibility of both the button and the score view
     * rather than relying on earlier state. Status 1 means an unfinished test and shows an enabled
     * start button with the test time in minutes; otherwise isShowScore chooses between showing
     * the score and a disabled completed button.
     */
    private void setAdapterData(BaseAdapterHelper helper, final TestList item) {
        Button selete = helper.getView(com.sylelix.nestlesuper.R.id.selete);
        TextView score = helper.getView(com.sylelix.nestlesuper.R.id.score);
        TextView state = helper.getView(com.sylelix.nestlesuper.R.id.state);
        Log.d("TestFragment", "item.getStatus():" + item.getStatus());
        if (item.getStatus() == 1) {//考试未完成
            selete.setVisibility(View.VISIBLE);
            score.setVisibility(View.GONE);
            selete.setEnabled(true);
            selete.setText("开始考试");
            selete.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.selector_btn_v2);
            state.setText("考试时间" + Util.doubleTrans(item.getTestTime()) + "分钟");
        } else if (item.isShowScore()) {//已考完-看分数
            selete.setVisibility(View.GONE);
            score.setVisibility(View.VISIBLE);
            score.setText(Util.doubleTrans(item.getUserScore()) + "分");
            // With userScore 85 and passScore 60 the text is green (color_56c62c); with 50 it is
            // red (color_ff0000). A score equal to the pass mark counts as green.
            score.setTextColor(!CheckUtil.isNull(Double.valueOf(item.getUserScore())) && item.getUserScore() >= item.getPassScore() ? getResources().getColor(com.sylelix.nestlesuper.R.color.color_56c62c) : getResources().getColor(com.sylelix.nestlesuper.R.color.color_ff0000));
            state.setText("");
        } else {//已考完
            selete.setVisibility(View.VISIBLE);
            score.setVisibility(View.GONE);
            selete.setEnabled(false);
            selete.setText("考试完成");
            selete.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.textview_bg_v1);
            state.setText("");
        }
        // The listener is rebuilt on every bind, so it captures this row's item, which is sent to
        // TestActivity as the serializable "data" extra with isTest set to true.
        helper.setText(top.zibin.luban.R.id.title, item.getTestName())
                .setImageResource(com.sylelix.nestlesuper.R.id.user_head, com.sylelix.nestlesuper.R.drawable.pen_v1)
                .setOnClickListener(com.sylelix.nestlesuper.R.id.selete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        bundle.putBoolean("isTest", true);
                        startActivity(bundle, TestActivity.class);
                    }
                });
    }
}
