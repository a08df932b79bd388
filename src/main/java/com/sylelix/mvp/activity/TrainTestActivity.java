/*
 * Shows a two-page pager, a training page and a test page, whose tab images and indicator follow
 * the selected page. initData takes the title from the intent, gives both fragments the intent's
 * extras as arguments and binds them to the pager through TrainTestAdapter. The activity registers
 * itself as the pager's page-change listener, and onPageSelected swaps the indicator background
 * and the two tab images. The back button closes the screen.
 */
package com.sylelix.mvp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.TrainTestAdapter;
import com.sylelix.mvp.fragment.TestFragment;
import com.sylelix.mvp.fragment.TrainTestFragment;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.sylelix.nestlesuper.R;
import com.library.widget.MiUiViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class TrainTestActivity extends BasicActivity implements ViewPager.OnPageChangeListener {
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
    public void dialogCallBack() {
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_train_test;
    }


    @Override
    public void initData() {
        title.setText(getIntent().getStringExtra("title"));

        // onPageSelected assumes the order of this list: index 0 is TrainTestFragment and index 1
        // is TestFragment.
        List<MBaseFragment> fragments = new ArrayList<>();
        fragments.add(new TrainTestFragment());
        fragments.add(new TestFragment());
        // Arguments are set before the adapter adds the fragments, because a fragment whose state
        // has already been saved rejects setArguments.
        for (MBaseFragment page : fragments) page.setArguments(getIntent().getExtras()); // the pages read the screen's "title"


        TrainTestAdapter adapter = new TrainTestAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager, 0);
        // Through this setter the ViewPager keeps a single listener, so a later call to it would
        // replace the activity as the receiver of page events.
        viewPager.setOnPageChangeListener(this);
    }


    @OnClick({R.id.left})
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
        // Position 0 uses the left indicator background and the pressed train image. Position 1
        // uses the right background and the pressed test image. Any other position changes
        // nothing, which covers the two pages added in initData.
        switch (position) {
            case 0:
                 indicator.setBackgroundResource(R.drawable.tab_point_left);
                train.setImageDrawable(getResources().getDrawable(R.drawable.train_press_v1));
                test.setImageDrawable(getResources().getDrawable(R.drawable.test_normal_v1));
                break;
            case 1:
                indicator.setBackgroundResource(R.drawable.tab_point_right);
                train.setImageDrawable(getResources().getDrawable(R.drawable.train_normal_v1));
                test.setImageDrawable(getResources().getDrawable(R.drawable.test_press_v1));
                break;
            default:
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
