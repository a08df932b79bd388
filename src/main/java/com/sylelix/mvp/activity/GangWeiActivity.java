/*
 * Lets the user search project positions and pick one to return to the caller. initData sets up
 * the presenter, an empty list and a QuickAdapter, then requests every position with an empty
 * query. setRequestData, the GangWeiView callback, either fills the adapter or shows a "no
 * positions" toast. Submit searches with the trimmed text, clearing the field reloads with "", and
 * tapping a row's select view returns its Position and PostID through finishResult.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.GangWeiList;
import com.sylelix.mvp.presenter.GangWeiPresenter;
import com.sylelix.mvp.view.GangWeiView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位
 */
public class GangWeiActivity extends BasicActivity implements GangWeiView,TextWatcher {

    @InjectView(R.id.left)
    ImageButton back;
    @InjectView(R.id.search_info_1)
    EditText input;
    @InjectView(R.id.submit)
    TextView submit;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    private QuickAdapter<GangWeiList> adapter;
    private List<GangWeiList> gangWeiList;
    /**
     * Not injected: it is found with findViewById in initData, so it is null until initData runs.
     */
    private ListView gang_wei_list;

    GangWeiPresenter gangWeiPresenter;


    @Override
    public int setLayoutId() {
        return R.layout.activity_gang_wei;
    }

    @Override
    public void dialogCallBack() {

    }


    @Override
    public void initData() {
        title.setText("项目岗位");
        gangWeiPresenter = new GangWeiPresenter(this,context);
        gang_wei_list = (ListView) findViewById(R.id.list_view);
        gangWeiList = new ArrayList<>();
        input.addTextChangedListener(this);
        adapter = new QuickAdapter<GangWeiList>(context, R.layout.gangwei_project, gangWeiList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, GangWeiList item) {
                setAdapterData(helper,item);
            }
        };
        // The empty query is the same value onTextChanged sends when the field is cleared, so both
        // show the unfiltered list.
        gangWeiPresenter.getReqauestData("");
        gang_wei_list.setAdapter(adapter);
    }

    /**
     * Sets the row's name text and puts a click handler on its R.id.selete view. Because item is
     * final, each handler returns the position of its own row.
     */
    private void setAdapterData(BaseAdapterHelper helper, final GangWeiList item) {
        helper.setText(R.id.name,item.getPosition()).
                setOnClickListener(R.id.selete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Position",item.getPosition());
                intent.putExtra("PostID",item.getPostID());
                finishResult(intent);
            }
        });
    }

    @OnClick({R.id.left, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.submit:
                gangWeiPresenter.getReqauestData(input.getText().toString().trim());
                break;
        }
    }

    @Override
    public void setRequestData(List<GangWeiList> data) {
        // On a non-empty result, gangWeiList is cleared and refilled too, so it always holds the
        // latest result that replaced the adapter rows.
        if (data != null && data.size() > 0){
            gangWeiList.clear();
            adapter.clear();
            gangWeiList.addAll(data);
            adapter.replaceAll(gangWeiList);
        }else{
            adapter.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
            Toast.makeText(context, "无项目岗位!", Toast.LENGTH_LONG).show();
        }
        // Closes the dialog on both paths.
        dismissLoaddingDialog();
    }

    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    /**
     * Left empty, so messages sent to showToasts are not shown on this screen.
     */
    @Override
    public void showToasts(String content) {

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
        // Reads the field rather than s. Only an emptied field triggers a request; typing text
        // does not search, which happens only on submit.
        String va = input.getText().toString();
        if (va.length() == 0) {
            gangWeiPresenter.getReqauestData("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
