/*
 * Switches between three tabs under one title. Each tab tap builds a new fragment for that tab,
 * marks only that tab as selected, copies its label into the title and replaces whatever fills
 * main_tab_content. The shop tab is shown when the screen opens.
 */
package com.sylelix.nestle.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Tab host opened after a project is chosen: the shop list, the personal page and the more page,
 * under one title bar whose buttons (left_new, bt_title_right) the tab fragments set up.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.tab_shop)
    private TextView tabShop;
    @ViewInject(id = R.id.tab_mine)
    private TextView tabMine;
    @ViewInject(id = R.id.tab_more)
    private TextView tabMore;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tab);
        tabShop.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        tabMore.setOnClickListener(this);
        show(tabShop);
    }

    @Override
    public void onClick(View v) {
        // Only the three tabs carry this listener, so the cast always holds.
        show((TextView) v);
    }

    private void show(TextView tab) {
        // Any view that is neither the personal tab nor the more tab falls to the shop list.
        // Tapping the current tab again still replaces its fragment with a new one.
        Fragment fragment;
        if (tab == tabMine) {
            fragment = new MineFragment();
        } else if (tab == tabMore) {
            fragment = new MoreFragment();
        } else {
            fragment = new StoreListFragment();
        }
        tabShop.setSelected(tab == tabShop);
        tabMine.setSelected(tab == tabMine);
        tabMore.setSelected(tab == tabMore);
        setTit(tab.getText().toString());
        getFragmentManager().beginTransaction().replace(R.id.main_tab_content, fragment).commit();
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
