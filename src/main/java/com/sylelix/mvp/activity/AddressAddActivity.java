/*
 * Screen for entering a new delivery address. Tapping province opens a picker for a result, and
 * onActivityResult fills province, city and cityId. Save reads eight fields with every space
 * removed and stops at the first empty one with a toast. Otherwise it hands the values to the
 * presenter. The presenter reports back through the AddressAddView callbacks, and onSaveSuccess
 * returns name, phone and the joined address to the caller.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.presenter.AddressAddPresenter;
import com.sylelix.mvp.view.AddressAddView;
import com.sylelix.nestle.activity.AddShopDetailActivity;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

/**
 *  新增收货地址
 */

public class AddressAddActivity extends BasicActivity implements AddressAddView{

    @InjectView(R.id.left)
    ImageButton back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.bt_title_right)
    Button save;
    @InjectView(R.id.name)
    EditText name;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.province)
    TextView province;
    @InjectView(R.id.city)
    TextView city;
    @InjectView(R.id.area)
    EditText area;
    @InjectView(R.id.country)
    EditText country;
    @InjectView(R.id.address)
    EditText address;
    @InjectView(R.id.code)
    EditText code;

    /**
     * Created in initData, which has to run before the save button can submit.
     */
    private AddressAddPresenter presenter;
    // 选择城市页面的请求码
    private final int REQUEST_ADDRESS = 1001;
    // 用户信息
    private String userName;
    private String userPhone;
    private String userProvince;
    private String userCity;
    private String userArea;
    private String userCountry;
    private String userAddress;
    private String userCode;
    /**
     * Id string of the picked city, set together with the city name in onActivityResult. It starts
     * empty.
     */
    private String cityId = "";


    @Override
    public int setLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        title.setText("新增地址");
        save.setText("保存");
        presenter = new AddressAddPresenter(this, context);
    }
    /**
     *  按钮的监听事件
     * @param v
     */
    @OnClick({R.id.left, R.id.bt_title_right, R.id.province})
    public void OnClicks(View v){
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.province:
                startForResult(null, REQUEST_ADDRESS, AddShopDetailActivity.class);
                break;
            case R.id.bt_title_right:
                // replace removes every space, inner ones too, so "Wang Fang" is stored as
                // "WangFang".
                userName = name.getText().toString().trim().replace(" ","");
                userPhone = phone.getText().toString().trim().replace(" ","");
                userProvince= province.getText().toString().trim().replace(" ","");
                userCity = city.getText().toString().trim().replace(" ","");
                userArea = area.getText().toString().trim().replace(" ","");
                userCountry = country.getText().toString().trim().replace(" ","");
                userAddress = address.getText().toString().trim().replace(" ","");
                userCode = code.getText().toString().trim().replace(" ","");

                // Checks run in form order, and only the first field that CheckUtil.isNull flags
                // gets a toast; the others are not checked.
                if (CheckUtil.isNull(userName)) {
                    showToast("请输入姓名");
                    return;
                }else if (CheckUtil.isNull(userPhone)) {
                    showToast("请输入手机号码");
                    return;
                }else if (CheckUtil.isNull(userProvince)) {
                    showToast("请输入省");
                    return;
                }else if (CheckUtil.isNull(userCity)) {
                    showToast("请输入市");
                    return;
                }else if (CheckUtil.isNull(userArea)) {
                    showToast("请输入区/县");
                    return;
                }else if (CheckUtil.isNull(userCountry)) {
                    showToast("请输入镇/乡");
                    return;
                }else if (CheckUtil.isNull(userAddress)) {
                    showToast("请输入详细地址");
                    return;
                }else if (CheckUtil.isNull(userCode)) {
                    showToast("请输入邮编");
                    return;
                }
                // The argument order must match the presenter's signature. cityId is passed as a
                // number, between the province and city names.
                presenter.sendRequest(userName,userPhone,userProvince,
                        Integer.valueOf(cityId),userCity,userArea,userCountry,userAddress,userCode);
                break;
        }
    }

    @Override
    public void onSaveSuccess() {
        // Name and phone are read from the views again, with the same space stripping as in save.
        Intent intent = new Intent();
        intent.putExtra("name", name.getText().toString().trim().replace(" ",""));
        intent.putExtra("phone", phone.getText().toString().trim().replace(" ",""));
        // The address parts are joined with no separator, for example "A", "B", "C", "D", "E"
        // gives "ABCDE". The postal code is left out.
        intent.putExtra("address", userProvince + userCity + userArea + userCountry + userAddress);
        finishResult(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results with code 998 or 999 are used, not RESULT_OK. Any other result
        // leaves the fields unchanged.
        if (requestCode == REQUEST_ADDRESS && (resultCode == 998 || resultCode == 999)) {
            String cityName = data.getExtras().getString("name");
            // This id is what the save branch later passes to the presenter as a number.
            cityId = data.getExtras().getString("id");
            String provinceName = data.getExtras().getString("province");
            city.setText(cityName);
            province.setText(provinceName);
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
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        // Shows the fixed network-failure message.
        showToasts("网络不给力");
    }

}
