/*
 * initData fills the title and tab views, then each tab tap builds a new fragment and replaces
 * whatever is in check_content, so the chosen list is loaded again each time rather than kept. The
 * tab highlight and the shown fragment always change together in show.
 */
package com.sylelix.mvp.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sylelix.mvp.fragment.CheckFragment;
import com.sylelix.mvp.fragment.SalaryCheckFragment;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;

/**
 * 督导验收: hosts the attendance review list (CheckFragment) and the leave review list
 * (SalaryCheckFragment), one at a time, switched by the two tabs.
 */
public class CheckActivity extends BasicActivity implements View.OnClickListener {
    private TextView tabCheck;
    private TextView tabLeave;

    @Override
    public int setLayoutId() {
        return R.layout.activity_check;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title)).setText("督导验收");
        findViewById(R.id.left).setOnClickListener(this);
        tabCheck = (TextView) findViewById(R.id.tab_check);
        tabLeave = (TextView) findViewById(R.id.tab_leave);
        tabCheck.setOnClickListener(this);
        tabLeave.setOnClickListener(this);
        // Opens on the attendance tab; every later switch goes through onClick.
        show(new CheckFragment(), tabCheck);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.tab_check:
                show(new CheckFragment(), tabCheck);
                break;
            case R.id.tab_leave:
                show(new SalaryCheckFragment(), tabLeave);
                break;
        }
    }

    /**
     * Marks only the passed tab as selected, compared by identity, then replaces the content;
     * commit is asynchronous, so the new fragment appears after this method returns.
     */
    private void show(Fragment fragment, TextView tab) {
        tabCheck.setSelected(tab == tabCheck);
        tabLeave.setSelected(tab == tabLeave);
        getSupportFragmentManager().beginTransaction().replace(R.id.check_content, fragment).commit();
    }

    @Override
    public void dialogCallBack() {
    }
}
