/*
 * Shows the "巡店费用" screen as an expandable list of groups, each labelled with a number and holding
 * store entries that pair a name with a numeric string. The views are injected from the layout
 * returned by setLayoutId. initData then sets the title, builds the in-memory group list and hands
 * it to MyAdapter for the ExpandableListView. All data is hard-coded in initDatas, and the back
 * button closes the screen.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.MyAdapter;
import com.sylelix.mvp.bean.ChildBean;
import com.sylelix.mvp.bean.GroupBean;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

public class TourShopActivity extends BasicActivity {
    @InjectView(R.id.left)
    ImageButton back;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.my_listview)
    ExpandableListView mListView;
    /**
     * Group data shared with the adapter by reference; only initDatas fills it.
     */
    private List<GroupBean> list;
    private MyAdapter adapter;

    @Override
    public void dialogCallBack() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_tour_shop;
    }

    /**
     * Uses the injected title and mListView, so it relies on injection having happened before it
     * runs.
     */
    @Override
    public void initData() {
        title.setText("巡店费用");
        initDatas();
        // initDatas must run first, because the adapter is built from list, which is null until
        // then.
        adapter = new MyAdapter(list, this);
        mListView.setAdapter(adapter);
        mListView.setGroupIndicator(null);  // 去掉默认带的箭头
    }

    /**
     * Builds four groups in order, labelled "11", "10", "9" and "8", with 4, 7, 3 and 5 children.
     * Store names repeat within and across groups. Two children of group "8" are identical in both
     * name and value "000", and nothing removes duplicates.
     */
    private void initDatas() {
        list = new ArrayList<>();
        List<ChildBean> list1 = new ArrayList<>();//孩子的数据
        ChildBean cb1 = new ChildBean("员村家乐福", "123");
        ChildBean cb2 = new ChildBean("广电平云广场", "456");
        ChildBean cb3 = new ChildBean("永旺天河店", "789");
        ChildBean cb4 = new ChildBean("沃尔玛新港店", "000");

        list1.add(cb1);
        list1.add(cb2);
        list1.add(cb3);
        list1.add(cb4);
        GroupBean gb1 = new GroupBean("11",list1);
        list.add(gb1);

        List<ChildBean> list11 = new ArrayList<>();//孩子的数据
        ChildBean cb11 = new ChildBean("广电平云广场", "123");
        ChildBean cb21 = new ChildBean("员村家乐福", "456");
        ChildBean cb31 = new ChildBean("永旺天河店", "789");
        ChildBean cb41 = new ChildBean("永旺天河店", "000");
        ChildBean cb5 = new ChildBean("沃尔玛新港店", "1111");
        ChildBean cb6 = new ChildBean("沃尔玛新港店", "222");
        ChildBean cb7 = new ChildBean("沃尔玛新港店", "3333333");

        list11.add(cb11);
        list11.add(cb21);
        list11.add(cb31);
        list11.add(cb41);
        list11.add(cb5);
        list11.add(cb6);
        list11.add(cb7);
        GroupBean gb11 = new GroupBean("10",list11);
        list.add(gb11);

        List<ChildBean> list12 = new ArrayList<>();//孩子的数据
        ChildBean cb12 = new ChildBean("沃尔玛新港店", "123");
        ChildBean cb22 = new ChildBean("沃尔玛新港店", "456");
        ChildBean cb42 = new ChildBean("沃尔玛新港店", "000");

        list12.add(cb12);
        list12.add(cb22);
        list12.add(cb42);
        GroupBean gb12 = new GroupBean("9",list12);
        list.add(gb12);

        List<ChildBean> list13 = new ArrayList<>();//孩子的数据
        ChildBean cb13 = new ChildBean("沃尔玛新港店", "123");
        ChildBean cb23 = new ChildBean("沃尔玛新港店", "456");
        ChildBean cb32 = new ChildBean("沃尔玛新港店", "789");
        ChildBean cb43 = new ChildBean("沃尔玛新港店", "000");
        ChildBean cb51 = new ChildBean("沃尔玛新港店", "000");

        list13.add(cb13);
        list13.add(cb23);
        list13.add(cb32);
        list13.add(cb43);
        list13.add(cb51);
        GroupBean gb13 = new GroupBean("8",list13);
        list.add(gb13);
    }

    /**
     * Only the back button id is handled, and the generated binder also routes that button's
     * clicks here.
     */
    @OnClick({R.id.left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }
}
