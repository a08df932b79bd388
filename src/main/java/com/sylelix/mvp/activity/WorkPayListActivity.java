/*
 * Shows a two-row entry list, attendance view and wage query, and opens the matching screen when a
 * row is tapped. initData sets the title from the "MENUNAME" extra, builds the two Search rows,
 * keeps the intent's extras in bundle and binds the rows through a QuickAdapter whose convert
 * picks each row's image. itemClick depends on the row order: position 0 opens WorkTimeActivity
 * with the stored extras, and position 1 opens WageActivity with no extras.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.sylelix.mvp.bean.Search;
import com.sylelix.nestle.activity.WageActivity;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.CheckUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤查看、工资查询入口列表
 */
public class WorkPayListActivity extends BasicActivity {
    @InjectView(R.id.left)
    ImageButton back;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;

    @InjectView(com.library.R.id.list)
    NListView list;
    private QuickAdapter<Search> adapter;
    /**
     * Rows in display order; only ShopName is set on each.
     */
    private List<Search> requestData;
    private Bundle bundle;

    @Override
    public void dialogCallBack() {
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_work_pay;
    }

    @Override
    public void initData() {
        String titlebarName = getIntent().getStringExtra("MENUNAME");
        title.setText(titlebarName);

        requestData = new ArrayList<>();
        Search search = new Search();
        search.ShopName = "考勤查看";
        requestData.add(search);
        Search search1 = new Search();
        search1.ShopName = "工资查询";
        requestData.add(search1);

        // Read once here so that itemClick can reuse it when it opens the attendance screen.
        bundle = getIntent().getExtras();

        adapter = new QuickAdapter<Search>(context, R.layout.item_work_pay_icon, requestData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Search item) {
                setAdapterData(helper, item);
            }
        };

        list.setAdapter(adapter);
    }

    /**
     * The image is chosen by matching ShopName against the attendance label, not by position. Any
     * other name, the wage row included, gets the work image.
     */
    private void setAdapterData(BaseAdapterHelper helper, Search item) {
        if (CheckUtil.checkEquels(item.ShopName, "考勤查看")) {
            helper.setImageResource(R.id.tv_home_content_item, R.drawable.test_layout_v1);
        } else {

            helper.setImageResource(R.id.tv_home_content_item, R.drawable.work_layout_v1);
        }
    }

    @OnItemClick(R.id.list)
    public void itemClick(int position) {
        // Positions follow the insertion order in initData: 0 is the attendance row and 1 is the
        // wage row. Any other position does nothing.
        switch (position) {
            case 0:

                // Overwrites the MENUNAME received from the caller, so WorkTimeActivity gets the
                // attendance label as its menu name.
                bundle.putString("MENUNAME", "考勤查看");
                Util.go2Activity(context, WorkTimeActivity.class, bundle, true);
                break;
            case 1:
                Util.go2Activity(context, WageActivity.class, null, true);
                break;
        }
    }

    /**
     * Only the back button id is handled, and the generated binder routes that button's clicks
     * here.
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
