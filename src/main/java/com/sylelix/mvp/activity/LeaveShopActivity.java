/*
 * Records a promoter leaving a shop. initData reads the Search passed under the "data" extra and
 * shows the promoter's name, code and dates and the current shop. The leave date is chosen through
 * a date dialog that uses the shop entry date as its lower bound. The two confirm buttons send the
 * request through LeaveShopPresenter with a flag that tells moving to a new shop apart from simply
 * leaving. dialogCallBack turns the current shop into the previous shop on that same Search object
 * and opens ComeToShopActivity with it.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.Search;
import com.sylelix.mvp.presenter.LeaveShopPresenter;
import com.sylelix.mvp.view.LeaveShopView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

public class LeaveShopActivity extends BasicActivity implements LeaveShopView {
    @InjectView(R.id.left)
    ImageButton back;
    @InjectView(R.id.left_new)
    ImageButton leftNew;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;
    @InjectView(R.id.titleimg)
    ImageView titleimg;
    @InjectView(R.id.right)
    ImageButton right;
    @InjectView(R.id.bt_title_right)
    Button btTitleRight;
    @InjectView(com.library.R.id.title_view)
    RelativeLayout titleView;
    @InjectView(R.id.title_name)
    TextView titleName;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.title_num)
    TextView titleNum;
    @InjectView(R.id.user_code)
    TextView userCode;
    @InjectView(R.id.start_time)
    TextView startTime;
    @InjectView(R.id.title_shop_name)
    TextView titleShopName;
    @InjectView(R.id.shop_name)
    TextView shopName;
    @InjectView(R.id.shop_code)
    TextView shopCode;
    @InjectView(R.id.to_shop_time)
    TextView toShopTime;
    @InjectView(R.id.preshop_code)
    TextView preshopCode;
    @InjectView(R.id.preshop_name)
    TextView preshopName;
    @InjectView(R.id.preshop_come_time)
    TextView preshopComeTime;
    @InjectView(R.id.preshop_leave_time)
    TextView preshopLeaveTime;
    @InjectView(R.id.leave_shop_time)
    TextView leaveShopTime;
    @InjectView(R.id.confirm_to_new)
    Button confirmToNew;
    @InjectView(R.id.confirm_to_leave)
    Button confirmToLeave;
    private LeaveShopPresenter presenter;
    /**
     * Comes from the intent extra "data". initData fills the screen from it only when it is
     * present.
     */
    private Search data;
    /**
     * Refreshed from leaveShopTime at the start of every click, so it holds the text shown when
     * the last button was pressed.
     */
    private String leaveTime;// 离店日期

    @Override
    public int setLayoutId() {
        return R.layout.activity_leave_shop;
    }

    @Override
    public void initData() {
        title.setText("促销员离店");
        data = (Search) getIntent().getSerializableExtra("data");
        presenter = new LeaveShopPresenter(this, context);
        if (data != null) {
            userName.setText(data.text);
            userCode.setText(data.value);
            startTime.setText(data.getEnterDate());
            shopName.setText(data.ShopName);
            shopCode.setText(data.ShopCode);
            toShopTime.setText(data.getEnterShop());
        }
    }

    @OnClick({R.id.left, R.id.leave_shop_time, R.id.confirm_to_new, R.id.confirm_to_leave})
    void onClicks(View view) {
        // Read before the switch so the confirm branches, and later dialogCallBack, use the date
        // currently shown. Spaces are stripped, so " a b " becomes "ab".
        leaveTime = leaveShopTime.getText().toString().trim().replace(" ", "");
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.leave_shop_time:
                // Passes the shown entry date, with spaces removed, as the lower bound, together
                // with the message to show when the chosen date is earlier.
                Util.openDateDialog(leaveShopTime, toShopTime.getText().toString().trim().replace(" ", ""), null, context,
                        "离店日期不能早于入店日期", ""); // 离店日期
                break;
            case R.id.confirm_to_new: // 确定入新店
                // The first argument is true here and false for confirm_to_leave. Otherwise both
                // branches send the same date, data and view.
                presenter.sendRequestData(true, leaveTime, data,toShopTime);
                break;
            case R.id.confirm_to_leave: // 确定离店
                presenter.sendRequestData(false, leaveTime, data,toShopTime);
                break;
        }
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
    public void showPromptToast(String content) {
        showToast(content);
    }

    @Override
    public void showPromptDialog(String content, boolean toCallBack, boolean finishActivity) {
        // Always passes false as the second argument and forwards the caller's callback and finish
        // flags.
        getPromptDialog(content, false, toCallBack, finishActivity);
    }

    @Override
    public void dialogCallBack() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "促销员入店");
        String shopid = "";
        // ShopID is preferred and Shopid is the fallback. If neither is set, the previous-shop id
        // stays "".
        if (!CheckUtil.isNull(data.ShopID)) {
            shopid = data.ShopID + "";
        } else if(!CheckUtil.isNull(data.Shopid)){
            shopid = data.Shopid + "";
        }
        // The current shop's id, leave time, code, entry date and name move into the previous-shop
        // fields. This has to happen before the clearing below overwrites them.
        data.setPreShopID(shopid);
        data.setPreoutTime(leaveTime);
        data.setPreShopCode(data.ShopCode);
        data.setPreInTime(data.getEnterShop());
        data.setPreShopName(data.ShopName);

        // The current shop is blanked so the next screen starts with no shop and entry date.
        data.ShopName = "";
        data.ShopCode = "";
        data.setEnterShop("");

        // The modified object is passed on under the same "data" key that this screen reads its
        // input from.
        bundle.putSerializable("data", data);
        startActivity(bundle, ComeToShopActivity.class);
    }
}
