/*
 * Shows attendance as two swipeable pages, a MyFragment and a PromoterFragment, under a custom
 * indicator. Two tab images change highlight to match the selected page. The annotated view fields
 * are filled through the generated injector. initData builds the pager, and this activity itself
 * listens for page changes to update the indicator background and images.
 */
package com.sylelix.mvp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.AttendanceAdapter;
import com.sylelix.mvp.fragment.MyFragment;
import com.sylelix.mvp.fragment.PromoterFragment;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.widget.MiUiViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.left)
    ImageButton back;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.id_indicator)
    MiUiViewPagerIndicator indicator;
    @InjectView(R.id.id_vp)
    ViewPager viewPager;
    @InjectView(R.id.train)
    ImageView train;
    @InjectView(R.id.test)
    ImageView test;

    @Override
    public int setLayoutId() {
        return R.layout.activity_attendance;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        title.setText("考勤查看");
        // List order fixes the page positions: 0 is MyFragment and 1 is PromoterFragment, which
        // onPageSelected relies on.
        List<MBaseFragment> fragments = new ArrayList<>();
        fragments.add(new MyFragment());
        fragments.add(new PromoterFragment());
        AttendanceAdapter adapter = new AttendanceAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Page 0 is shown first.
        indicator.setViewPager(viewPager, 0);
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager before.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Reached through the injector's debouncing listener on R.id.left; the back button only closes
     * the screen.
     */
    @OnClick(R.id.left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // Each case moves the indicator background to the side of the selected tab and
                // highlights the matching image while dimming the other.
                indicator.setBackgroundResource(R.drawable.tab_point_left);
                train.setImageDrawable(getResources().getDrawable(R.drawable.my_select));
                test.setImageDrawable(getResources().getDrawable(R.drawable.promoter));
                break;
            case 1:
                // Page 1 reads PromoterFragment's static attendanceLists, which all instances
                // share. When it is empty a toast says there is no attendance data, but the page
                // still switches.
                LogUtil.e("msg", "数据是===" + PromoterFragment.attendanceLists.toString());
                if (PromoterFragment.attendanceLists.size() > 0) {

                } else {
                    Toast.makeText(this, "无考勤数据", Toast.LENGTH_SHORT).show();
                }
                indicator.setBackgroundResource(R.drawable.tab_point_right);
                train.setImageDrawable(getResources().getDrawable(R.drawable.my));
                test.setImageDrawable(getResources().getDrawable(R.drawable.promoter_select));
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
