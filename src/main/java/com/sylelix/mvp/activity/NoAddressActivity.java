/*
 * Shows the activity_no_address layout with a sign-in title. Its only action is the back button,
 * which closes the screen.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;

public class NoAddressActivity extends BasicActivity {

    @InjectView(R.id.left)
            ImageButton left;
    @InjectView(R.id.title)
            TextView title;

    @Override
    public int setLayoutId() {
        return R.layout.activity_no_address;
    }

    @Override
    public void initData() {
        title.setText("签到");
    }

    @Override
    public void dialogCallBack() {

    }
    /**
     * Attached to the back button by the injector; any other view id does nothing.
     */
    @OnClick({R.id.left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left://返回
                finish();
                break;
        }
    }
}
