/*
 * Acts as a menu screen whose only behavior is routing taps. Back closes it, and each other button
 * opens another activity with a Bundle holding a title and, for SearchActivity, a type code.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;

/**
 * 入离店
 */
public class EntryShopActivity extends BasicActivity {
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;

    @Override
    public int setLayoutId() {
        return R.layout.activity_entry_shop;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        title.setText("入离店");
    }


    @OnClick({R.id.entry_shop, R.id.leave_shop, R.id.entry_search, R.id.leave_search,R.id.left,R.id.SMS})
    void onClicks(View view){
        // A fresh bundle per click keeps extras from an earlier tap out of the next launch.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.entry_shop:
                bundle.putString("title","促销员入离店");
                startActivity(bundle,ComeToShopActivity.class);
                break;
            // Both search buttons open SearchActivity, and only the type extra tells them apart:
            // '4' here and '1' for entry_search.
            case R.id.leave_shop:
                bundle.putString("title","促销员离店");
                bundle.putString("type","4");
                startActivity(bundle,SearchActivity.class);
                break;
            case R.id.entry_search:
                bundle.putString("title","短促入离店");
                bundle.putString("type","1");
                startActivity(bundle,SearchActivity.class);
                break;
            // This launch passes an empty bundle, so LeaveOfficeActivity gets no title or type.
            case R.id.leave_search:
                startActivity(bundle,LeaveOfficeActivity.class);
                break;
            case R.id.SMS:
                bundle.putString("title","发送短信");
                startActivity(bundle,SMSActivity.class);
                break;
        }
    }
}
