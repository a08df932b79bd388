/*
 * Lets the user record a promoter entering or leaving a shop, or edit such a record, depending on
 * the "title" extra the screen is opened with ("促销员入离店" or "入离店编辑"). initData fills the form from
 * the optional "data" extra and sets seleteType, isOk and which fields are editable. onClicks
 * opens searches, pickers and date dialogs, and onActivityResult writes the picked promoter, shop
 * or position back into the form and into the shared Search object. Both send buttons hand the
 * form views, search, PostID, seleteType and isOk to ComeShopPresenter, which reports back through
 * the ComeShopView methods at the end.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.Search;
import com.sylelix.mvp.presenter.ComeShopPresenter;
import com.sylelix.mvp.view.ComeShopView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

public class ComeToShopActivity extends BasicActivity implements ComeShopView {

    /**
     * Request codes for the promoter, shop and position pickers; onClicks passes the same numbers
     * as literals, so changing a value here without changing those calls would make
     * onActivityResult miss the reply.
     */
    private final int REQUEST_GET_INFO_USER = 1001;
    private final int REQUEST_GET_INFO_SHOP = 1002;
    private final int REQUEST_GET_INFO_GANGWEI = 1003;
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(R.id.left_new)
    ImageButton leftNew;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.titleimg)
    ImageView titleimg;
    @InjectView(R.id.right)
    ImageButton right;
    @InjectView(R.id.title_view)
    RelativeLayout titleView;
    @InjectView(R.id.title_name)
    TextView titleName;
    @InjectView(R.id.title_num)
    TextView titleNum;
    @InjectView(R.id.title_come_time)
    TextView titleComeTime;
    @InjectView(R.id.title_shop_name)
    TextView titleShopName;
    @InjectView(R.id.title_shop_num)
    TextView titleShopNum;
    @InjectView(R.id.title_come_shop_time)
    TextView titleComeShopTime;
    @InjectView(R.id.title_preshop_code)
    TextView titlePreshopCode;
    @InjectView(R.id.preshop_code)
    TextView preshopCode;
    @InjectView(R.id.title_preshop_name)
    TextView titlePreshopName;
    @InjectView(R.id.preshop_name)
    TextView preshopName;
    @InjectView(R.id.title_come_preshop_time)
    TextView titleComePreshopTime;
    @InjectView(R.id.title_out_preshop_time)
    TextView titleOutPreshopTime;
    @InjectView(R.id.confirm)
    Button confirm;
    @InjectView(R.id.start_time)
    TextView startTime;
    @InjectView(R.id.to_shop_time)
    TextView toShopTime;
    @InjectView(R.id.bt_title_right)
    Button confirmSave;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_code)
    TextView userCode;
    @InjectView(R.id.shop_name)
    TextView shopName;
    @InjectView(R.id.project_name)
    TextView projectName;
    @InjectView(R.id.shop_code)
    TextView shopCode;
    @InjectView(R.id.project_time)
    TextView preProjectTime;
    @InjectView(R.id.preoutTime)
    TextView preOutTime;
    @InjectView(R.id.project_to_right)
    ImageView projectRight;
    @InjectView(R.id.name_to_right)
    ImageView nameRight;
    @InjectView(R.id.pre_time_to_right)
    ImageView preTimeRight;
    @InjectView(R.id.shop_name_right)
    ImageView shopNameRight;
    @InjectView(R.id.project_name_right)
    ImageView projectNameRight;

    /**
     * Position id from the position picker: 0 until a position is chosen, and -1 if the picker
     * replies without a "PostID" extra.
     */
    int PostID;
    private ComeShopPresenter presenter;
    /**
     * The record passed in as the "data" extra; when it is null the form starts empty.
     */
    private Search data;
    /**
     * Request object sent to the presenter. In edit mode it is the same instance as data, so
     * changes to it also change data; otherwise it is a fresh Search filled field by field.
     */
    private Search search;
    /**
     * Sent with each request: starts at 1 and stays 1 for "促销员入离店", is set to 0 for "入离店編辑", and
     * is forced to 0 once dialogCallBack runs.
     */
    private int isOk = 1;
    private boolean fromEdit;

    /**
     * Mode sent with each request: stays 3 unless a promoter is loaded; becomes 1 when that
     * promoter has no previous shop and 2 when a previous shop exists under the "促销员入离店" title.
     */
    private int seleteType = 3;

    @Override
    public int setLayoutId() {
        return R.layout.activity_cometo_shop;
    }

    /**
     * Sends the same request again with isOk switched to 0, which then also applies to any later
     * send from this screen.
     */
    @Override
    public void dialogCallBack() {
        isOk = 0;
        presenter.sendRequestData(seleteType, isOk, userName, userCode, startTime, shopName, shopCode, projectName, toShopTime, PostID, search, getIntent().getStringExtra("title"));
    }

    /**
     * Writes into the bound views right away, so the views must already be injected. It builds the
     * presenter and a fresh search before looking at data, then takes one of three paths: no data
     * leaves the form empty, the edit title copies data into the form as is, and any other title
     * treats data as a promoter whose current shop becomes the previous shop.
     */
    @Override
    public void initData() {
        title.setText(getIntent().getStringExtra("title"));
        data = (Search) getIntent().getSerializableExtra("data");
        confirmSave.setVisibility(View.VISIBLE);
        confirmSave.setText("保存");
        presenter = new ComeShopPresenter(this, context
                , getIntent().getStringExtra("title"));
        search = new Search();
        if (!CheckUtil.isNull(data)) {
            // Edit mode: the stored record is shown unchanged and becomes the request object
            // itself.
            if (CheckUtil.checkEquels("入离店编辑", getIntent().getStringExtra("title"))) {
                search = data;
                userName.setText(data.text);
                userCode.setText(data.value);
                startTime.setText(data.getEnterDate());
                shopName.setText(data.ShopName + "");
                shopCode.setText(data.ShopCode + "");
                toShopTime.setText(data.getEnterShop());
                titleComeShopTime.setTextColor(getResources().getColor(R.color.main_color));

                preshopCode.setText(data.getPreShopCode());
                preshopName.setText(data.getPreShopName());
                preProjectTime.setText(data.getPreInTime());
                preOutTime.setText(data.getPreoutTime());
                projectName.setText(data.getPosition());
                IsMoreShop = data.getIsMoreShop();
                LogUtil.e("msg", IsMoreShop);
                LogUtil.e("msg", data.getPosition());
                fromEdit = true;
                if (!CheckUtil.isNull(data.ShopName)) {
                    titleComeShopTime.setTextColor(getResources().getColor(R.color.main_color));
                }
            } else {
                // Promoter mode: the promoter comes from the caller, so the name field stops
                // opening the search and its arrow is hidden.
                userName.setClickable(false);
                nameRight.setVisibility(View.GONE);
                String temp = "";
                // The previous shop id prefers ShopID, then Shopid; a value of 0 counts as no
                // shop, and when neither yields an id the previous shop id stays empty.
                if (!CheckUtil.isNull(data.ShopID) && !CheckUtil.checkEquels(data.ShopID, 0)) {
                    temp = data.ShopID + "";
                    LogUtil.e("msg", "shopId" + temp);
                } else {
                    if (!CheckUtil.isNull(search.Shopid) && !CheckUtil.checkEquels(data.Shopid, 0)) {
                        temp = data.Shopid + "";
                        LogUtil.e("msg", "shopId22" + temp);
                    } else {
                        temp = "";
                    }
                }
                // The promoter's current shop and dates move into the pre* fields, so the form
                // shows where the promoter was before and leaves the new shop to be chosen.
                search.setPreShopID(temp);
                search.setPreShopName(CheckUtil.isNull(data.ShopName) ? "" : data.ShopName);
                search.setPreShopCode(CheckUtil.isNull(data.ShopCode) ? "" : data.ShopCode);
                search.setPreInTime(data.getEnterShop());
                search.setPreoutTime(data.getLeaveShop());
                search.id = data.id;
                search.setEnterDate(data.getEnterDate());
                search.setEnterShop(data.getEnterShop());
                search.setIDCode(data.getIDCode());
                search.value = data.value;
                search.text = data.text;
                search.setMobile(data.getMobile());
                search.setSPID(data.getSPID());
                projectName.setText("");

                userName.setText(search.text);
                userCode.setText(search.value);
                startTime.setText(search.getEnterDate());
                preshopCode.setText(search.getPreShopCode());
                preshopName.setText(search.getPreShopName());
                preProjectTime.setText(search.getPreInTime());
                preOutTime.setText(search.getPreoutTime());
                shopName.setText("");
                shopCode.setText("");
                toShopTime.setText("");

                // Clears the new-shop values and both shop ids in the request, matching the
                // emptied shop fields above, so the previous shop is not sent as the new one.
                search.ShopCode = "";
                search.ShopName = "";
                search.ShopID = 0;
                search.Shopid = 0;
                IsMoreShop = data.getIsMoreShop();
                LogUtil.e("msg", "促销员入离店");
                LogUtil.e("msg", IsMoreShop);
                titleComeShopTime.setTextColor(getResources().getColor(R.color.text_color));
                // With no previous shop code or name there is nothing to leave, so the previous
                // leave date is locked and seleteType becomes 1.
                if (CheckUtil.isNull(search.getPreShopCode()) || CheckUtil.isNull(search.getPreShopName())) {
                    preOutTime.setClickable(false);
                    preOutTime.setFocusable(false);
                    preOutTime.setEnabled(false);
                    titleOutPreshopTime.setTextColor(getResources().getColor(R.color.text_color));
                    preTimeRight.setVisibility(View.GONE);
                    if (!fromEdit) {
                        seleteType = 1;
                    }
                } else {
                    if (CheckUtil.checkEquels("促销员入离店", getIntent().getStringExtra("title"))) {
                        //原离店日期为空时允许选择
                        if (CheckUtil.isNull(preOutTime.getText().toString().trim())) {
                            preOutTime.setClickable(true);
                            preOutTime.setFocusable(true);
                            preOutTime.setEnabled(true);
                            flagP = false;
                            titleOutPreshopTime.setTextColor(getResources().getColor(R.color.main_color));
                            preTimeRight.setVisibility(View.VISIBLE);
                        } else {
                            preOutTime.setClickable(false);
                            preOutTime.setFocusable(false);
                            preOutTime.setEnabled(false);
                            flagP = true;
                            titleOutPreshopTime.setTextColor(getResources().getColor(R.color.text_color));
                            preTimeRight.setVisibility(View.GONE);
                        }
                        seleteType = 2;
                    }
                }
            }
        }

        // isOk and the edit-mode locks are applied after the data paths, so they take effect
        // whether or not a data extra was given.
        if (CheckUtil.checkEquels("促销员入离店", getIntent().getStringExtra("title"))) {
            isOk = 1;
        }
        // Edit mode locks the promoter, the project start date, the previous leave date and the
        // shop, and hides four arrows; the to-shop date and position views keep their handlers.
        if (CheckUtil.checkEquels("入离店编辑", getIntent().getStringExtra("title"))) {
            isOk = 0;
            userName.setClickable(false);
            startTime.setClickable(false);
            preOutTime.setClickable(false);
            preOutTime.setFocusable(false);
            preOutTime.setEnabled(false);

            shopName.setEnabled(false);
            shopName.setClickable(false);


            titleComeTime.setTextColor(getResources().getColor(R.color.text_color));
            preTimeRight.setVisibility(View.GONE);
            projectRight.setVisibility(View.GONE);
            shopNameRight.setVisibility(View.GONE);
            nameRight.setVisibility(View.GONE);
        }
    }

    /**
     * flagP records whether the previous leave date came preloaded and locked; flag88 is set once
     * the user touches the position, a date or the shop, and gates the title-bar save.
     */
    boolean flagP = false;
    boolean flag88 = false;
    boolean flag8 = false;
    /**
     * Handles all nine wired views by id. Pickers are started for a result and answered in
     * onActivityResult; date fields are filled by Util dialogs given lower and upper bounds; the
     * two send buttons differ only in their checks.
     */
    @OnClick({R.id.left, R.id.user_name, R.id.pro_date, R.id.sh_name, R.id.gang_wei, R.id.ru_dian_date, R.id.preoutTime, R.id.confirm, R.id.bt_title_right})
    void onClicks(View view) {
        Bundle data = new Bundle();
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.user_name:
                data.putString("type", "1");
                data.putString("title", "促销员查询");
                startForResult(data, 1001, SearchActivity.class);
                break;
            // The upper bound for the project start date is the earlier of the to-shop date and
            // the stored "OpenTo" value, with the error text chosen to match. Both strings lose
            // spaces and hyphens and are compared as integers, so they must reduce to digits only
            // or parseInt throws. Example: OpenTo giving 100 and to-shop giving 120 makes OpenTo
            // the bound; with to-shop empty OpenTo is used directly; with OpenTo empty the to-shop
            // value is the bound, even when empty.
            case R.id.pro_date: {
                String temps = SharedPreferencesUtil.getString(context, "OpenTo", "");
                String temp = toShopTime.getText().toString().trim().replace(" ", "");
                String s = temp;
                String s1 = "入项目日期不能晚于入店日期";
                if (!CheckUtil.isNull(temps)) {
                    if (!CheckUtil.isNull(temp)) {
                        if (Integer.parseInt(temps.replace("-", "")) < Integer.parseInt(temp.replace("-", ""))) {
                            s = temps;
                            s1 = "入项目日期不能晚于结束项目日期";
                        }
                    } else {
                        s = temps;
                        s1 = "入项目日期不能晚于结束项目日期";
                    }
                }
                Util.openDateDialog(startTime, SharedPreferencesUtil.getString(context, "OpenFrom", ""), s, context, "入项目日期不能早于项目开始时间"
                        , s1);
                break;
            }
            case R.id.sh_name:
                data.putString("type", "2");
                data.putString("title", "门店查询");
                startForResult(data, 1002, SearchActivity.class);
                break;
            case R.id.gang_wei:
                // flag88 is set before the shop check, so even a tap rejected for a missing shop
                // lets the title-bar save proceed later.
                flag88 = true;
                if (CheckUtil.isNull(shopName.getText().toString())) {
                    showToast("请填写门店名称");
                    return;
                } else {
                    startForResult(null, 1003, GangWeiActivity.class);
                }
                break;
            case R.id.ru_dian_date:
                flag88 = true;
                // The to-shop date needs a project start date, used as its lower bound, and a
                // chosen shop.
                if (CheckUtil.isNull(startTime.getText().toString().trim())) {
                    showToast("请先填写入项目日期");
                    return;
                } else if (CheckUtil.isNull(shopName.getText().toString())) {
                    showToast("请填写门店名称");
                    return;
                }
                // IsMoreShop "1", or no previous shop, opens a plain dialog bounded below by the
                // start date. Otherwise promoter mode opens a dialog that also gets the previous
                // leave date, its label, arrow and flagP, and edit mode one that also gets the
                // previous shop name, leave date and entry date; a title matching neither opens no
                // dialog.
                if (IsMoreShop.equals("1")) {

                    Util.openDateDialog4(toShopTime, startTime.getText().toString().trim().replace(" ", ""), null, context, "入店日期不能早于入项目日期"
                            , "");
                } else {
                    if (preshopCode.getText().toString().trim().equals("") || preshopName.getText().toString().trim().equals("")) {
                        Util.openDateDialog4(toShopTime, startTime.getText().toString().trim().replace(" ", ""), null, context, "入店日期不能早于入项目日期"
                                , "");
                    } else {
                        if (CheckUtil.checkEquels("促销员入离店", getIntent().getStringExtra("title"))) {
                            Util.openDateDialog2(toShopTime, startTime.getText().toString().trim().replace(" ", ""), context, "入店日期不能早于入项目日期"
                                    , preOutTime, flagP, titleOutPreshopTime, preTimeRight);
                        }
                        if (CheckUtil.checkEquels("入离店编辑", getIntent().getStringExtra("title"))) {
                            Util.openDateDialog3(toShopTime, startTime.getText().toString().trim().replace(" ", ""), context, "入店日期不能早于当前日期"
                                    , preshopName, preOutTime, preProjectTime);
                        }
                    }
                }
                // The label is recoloured as soon as the dialog is opened, before any date is
                // picked.
                titleComeShopTime.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.preoutTime:
                // The previous leave date is bounded below by the previous entry date.
                flag88 = true;
                Util.openDateDialog(preOutTime, preProjectTime.getText().toString().trim().replace(" ", ""), null, context, "原离店日期不能早于原入店日期"
                        , "");
                titleOutPreshopTime.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.confirm:
                // The plain confirm button copies the leave date into the request and sends with
                // no checks.
                search.setPreoutTime(preOutTime.getText().toString().trim());
                presenter.sendRequestData(seleteType, isOk, userName, userCode, startTime, shopName, shopCode, projectName, toShopTime, PostID, search, getIntent().getStringExtra("title"));
                break;
            case R.id.bt_title_right:
                // Title-bar save refuses until flag88 is set, then requires a position and a
                // to-shop date whenever a shop is named.
                if (!flag88) {
                    showToast("请修改数据");
                    return;
                }
                search.setPreoutTime(preOutTime.getText().toString().trim());
                if (!CheckUtil.isNull(shopName.getText().toString())) {
                    if (CheckUtil.isNull(projectName.getText().toString().trim())) {
                        showToast("请填写项目岗位");
                        return;
                    }
                    if (CheckUtil.isNull(toShopTime.getText().toString())) {
                        showToast("请填写入店时间");
                        return;
                    }
                }
                // The previous entry date must not be after the previous leave date, compared as
                // digit-only integers. Example: entry 120 and leave 110 gives 120 > 110, so a long
                // toast is shown and nothing is sent; equal values pass.
                if (!preProjectTime.getText().toString().trim().equals("") && !preOutTime.getText().toString().trim().equals("")) {
                    int s1 = Integer.parseInt(preProjectTime.getText().toString().trim().replace("-", ""));
                    int s2 = Integer.parseInt(preOutTime.getText().toString().trim().replace("-", ""));
                    if (s1 > s2) {
                        Toast.makeText(this, "原门店入店日期已大于离店日期，当前不能执行换店操作，请调整！", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                presenter.sendRequestData(seleteType, isOk, userName, userCode, startTime, shopName, shopCode, projectName, toShopTime,
                        PostID, search, getIntent().getStringExtra("title"));
                break;
        }
    }

    /**
     * Compared with "1" in onClicks to choose the plain to-shop dialog; set from data in initData
     * and from the promoter picker's "IsMoreShop" extra.
     */
    private String IsMoreShop = "";

    /**
     * Only RESULT_OK replies are handled, so a cancelled picker leaves the form unchanged; the
     * reply intent is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_INFO_USER:

                    //促销员查询回调
                    Search s1 = (Search) data.getSerializableExtra("data");
                    // Promoter reply: repeats the promoter path of initData, including the
                    // ShopID-then-Shopid fallback.
                    String temp = "";
                    if (!CheckUtil.isNull(s1.ShopID) && !CheckUtil.checkEquels(s1.ShopID, 0)) {
                        temp = s1.ShopID + "";
                    } else {
                        if (!CheckUtil.isNull(search.Shopid) && !CheckUtil.checkEquels(s1.Shopid, 0)) {
                            temp = s1.Shopid + "";
                        } else {
                            temp = "";
                        }
                    }
                    LogUtil.e("msg", "shopId-------" + temp);
                    search.setPreShopID(temp);
                    search.setPreShopName(CheckUtil.isNull(s1.ShopName) ? "" : s1.ShopName);
                    search.setPreShopCode(CheckUtil.isNull(s1.ShopCode) ? "" : s1.ShopCode);
                    search.setPreInTime(s1.getEnterShop());
                    search.setPreoutTime(s1.getLeaveShop());
                    search.id = s1.id;
                    search.setEnterDate(s1.getEnterDate());
                    search.setEnterShop(s1.getEnterShop());
                    search.setIDCode(s1.getIDCode());
                    search.value = s1.value;
                    search.text = s1.text;
                    search.setMobile(s1.getMobile());
                    search.setSPID(s1.getSPID());
                    projectName.setText("");


                    userName.setText(search.text);
                    userCode.setText(search.value);
                    startTime.setText(search.getEnterDate());
                    preshopCode.setText(search.getPreShopCode());
                    preshopName.setText(search.getPreShopName());
                    preProjectTime.setText(search.getPreInTime());
                    preOutTime.setText(search.getPreoutTime());
                    shopName.setText("");
                    shopCode.setText("");
                    toShopTime.setText("");

                    // Only the new shop code and name are reset here; unlike initData, ShopID and
                    // Shopid in the request are left as they were.
                    search.ShopCode = "";
                    search.ShopName = "";

                    titleComeShopTime.setTextColor(getResources().getColor(R.color.text_color));

                    if (CheckUtil.isNull(search.getPreShopCode()) || CheckUtil.isNull(search.getPreShopName())) {
                        preOutTime.setClickable(false);
                        preOutTime.setFocusable(false);
                        preOutTime.setEnabled(false);
                        titleOutPreshopTime.setTextColor(getResources().getColor(R.color.text_color));
                        preTimeRight.setVisibility(View.GONE);
                        if (!fromEdit) {
                            seleteType = 1;
                        }
                    } else {
                        if (CheckUtil.checkEquels("促销员入离店", getIntent().getStringExtra("title"))) {
                            //原离店日期为空时允许选择
                            if (CheckUtil.isNull(preOutTime.getText().toString().trim())) {
                                preOutTime.setClickable(true);
                                preOutTime.setFocusable(true);
                                preOutTime.setEnabled(true);
                                flagP = false;
                                titleOutPreshopTime.setTextColor(getResources().getColor(R.color.main_color));
                                preTimeRight.setVisibility(View.VISIBLE);
                            } else {
                                preOutTime.setClickable(false);
                                preOutTime.setFocusable(false);
                                preOutTime.setEnabled(false);
                                flagP = true;
                                titleOutPreshopTime.setTextColor(getResources().getColor(R.color.text_color));
                                preTimeRight.setVisibility(View.GONE);
                            }
                            seleteType = 2;


                            // IsMoreShop is refreshed only on this path; on the others it keeps
                            // its last value.
                            IsMoreShop = data.getStringExtra("IsMoreShop");
                            LogUtil.e("msg", IsMoreShop);
                        }
                    }

                    break;
                case REQUEST_GET_INFO_SHOP:
                    // Shop reply: a new shop invalidates the position and to-shop date, so both
                    // are cleared and must be chosen again.
                    flag88 = true;
                    //门店查询回调
                    Search s = (Search) data.getSerializableExtra("data");
                    titleComeShopTime.setTextColor(getResources().getColor(R.color.main_color));
                    search.ShopCode = s.value;
                    search.ShopName = s.text;
                    search.ShopID = s.id;
                    LogUtil.e("msg", "ShopID-------" + search.ShopID);
                    shopName.setText(search.ShopName);
                    shopCode.setText(search.ShopCode);
                    projectName.setText("");
                    toShopTime.setText("");
                    // The previous leave date is cleared unless flagP shows it was preloaded;
                    // either way the field is then locked.
                    if (!flagP) {
                        preOutTime.setText("");
                    }

                    preOutTime.setClickable(false);
                    preOutTime.setFocusable(false);
                    preOutTime.setEnabled(false);
                    titleOutPreshopTime.setTextColor(getResources().getColor(R.color.text_color));
                    preTimeRight.setVisibility(View.GONE);
                    break;
                case REQUEST_GET_INFO_GANGWEI:
                    // -1 when the reply has no "PostID"; the position text is shown as returned.
                    PostID = data.getIntExtra("PostID", -1);
                    projectName.setText(data.getStringExtra("Position"));
                    break;
            }
        }
    }

    /**
     * These ComeShopView callbacks are what the presenter uses to drive the screen; each forwards
     * to the matching BasicActivity helper.
     */
    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    @Override
    public void showPromptToast(String text) {
        showToast(text);

    }

    @Override
    public void showPromptDialog(String text, boolean visibleCancle, boolean finishActivity, boolean toCallBack) {
        getPromptDialog(text, visibleCancle, toCallBack, finishActivity);
    }


}
