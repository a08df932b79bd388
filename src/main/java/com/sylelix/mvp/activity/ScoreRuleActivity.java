/*
 * Shows the points rules text. initData sets the title and asks ScoreRulePresenter for the rules,
 * which arrive through setRequestData and fill content. The back button finishes the activity.
 */
package com.sylelix.mvp.activity;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.presenter.ScoreRulePresenter;
import com.sylelix.mvp.view.ScoreRuleView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.library.R;

public class ScoreRuleActivity extends BasicActivity implements ScoreRuleView {

    @InjectView(com.sylelix.nestlesuper.R.id.left) ImageButton left;
    @InjectView(top.zibin.luban.R.id.title) TextView title;
    /**
     * This R is com.library.R. The other ids are fully qualified with com.sylelix.nestlesuper.R.
     */
    @InjectView(R.id.content) TextView content;

    private ScoreRulePresenter presenter;

    @Override
    public int setLayoutId() {
        return com.sylelix.nestlesuper.R.layout.activity_score_rule;
    }

    @Override
    public void initData() {
        title.setText("积分规则");
        // context is inherited from BasicActivity, and the presenter reports back through this
        // activity's ScoreRuleView methods.
        presenter=new ScoreRulePresenter(this,context);
        presenter.getRequestData();
    }

    @OnClick(com.sylelix.nestlesuper.R.id.left)
    public void OnClick(){
        finish();
    }

    @Override
    public void setRequestData(String data) {
        content.setText(data);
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
        // Goes through showToasts, which calls showToast, so the message appears the same way as
        // in ScoreActivity.
        showToasts("网络不给力");
    }

    @Override
    public void dialogCallBack() {

    }
}
