/*
 * Screen listing delivery addresses, where the user picks one or adds a new one. initData fills
 * the address, name and phone views from the intent and shared preferences. It then attaches an
 * adapter that shares the data list and those three views, and asks the presenter for data, which
 * comes back through setRequestData. The add row opens AddressAddActivity for a result, and
 * onActivityResult appends the new entry as the only chosen one. Save returns the shown address to
 * the caller.
 */
package com.sylelix.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.AddressAdapter;
import com.sylelix.mvp.bean.AddressList;
import com.sylelix.mvp.presenter.AddressPresenter;
import com.sylelix.mvp.view.AddressView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  收货地址列表
 */

public class AddressListActivity extends BasicActivity implements AddressView {

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.name)
    EditText name;
    @InjectView(R.id.phone)
    EditText phone;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.list)
    ListView list;
    @InjectView(R.id.bt_title_right)
    Button save;
    @InjectView(R.id.left)
    ImageButton back;

    /**
     * Given the same data list and the address, name and phone views in initData.
     */
    private AddressAdapter adapter;
    private AddressPresenter presenter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged; the
     * reference is never replaced.
     */
    private List<AddressList> data;
    // 新增地址页面的请求码
    private final int REQUEST_ADDRESS = 1001;

    @Override
    public int setLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        title.setText("编辑收货地址");
        save.setText("保存");
        // The caller must start this screen with extras, since getExtras is used without a null
        // check.
        address.setText(getIntent().getExtras().getString("address"));
        // Missing preferences leave the name and phone views empty.
        name.setText(SharedPreferencesUtil.getString(context,"UserName",""));
        phone.setText(SharedPreferencesUtil.getString(context,"userName",""));
        presenter = new AddressPresenter(this, context);

        data = new ArrayList<>();
        adapter = new AddressAdapter(context, data, address, name, phone);
        list.setAdapter(adapter);
        // The result arrives later in setRequestData.
        presenter.getTestData();
    }

    /**
     *  按钮的监听事件
     * @param v
     */
    @OnClick({R.id.left, R.id.layout_add, R.id.bt_title_right})
    public void onClicks(View v){
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.layout_add:
                startForResult(null,REQUEST_ADDRESS,AddressAddActivity.class);
                break;
            case R.id.bt_title_right:
                // Saving is refused while no address is shown.
                if (CheckUtil.isNull(address.getText().toString())) {
                    showToasts("请先选择收货地址");
                    return;
                }
                Intent intent = new Intent();
                // Only the address goes back, with all spaces removed; name and phone are not
                // returned.
                intent.putExtra("address", address.getText().toString().trim().replace(" ", ""));
                finishResult(intent);
                break;
        }
    }

    @Override
    public void setRequestData(List<AddressList> datas) {
        // A null or empty result keeps the current entries. The loading dialog is dismissed in
        // either case.
        if (datas != null && datas.size() > 0) {
            data.clear();
            data.addAll(datas);
            adapter.notifyDataSetChanged();
        }
        dismissLoaddingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for the add request is used. The extra keys match those set in
        // AddressAddActivity.onSaveSuccess.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_ADDRESS) {
            AddressList item = new AddressList();
            item.setChoose(true);
            item.setAddress(data.getStringExtra("address"));
            item.setReceiver(data.getStringExtra("name"));
            item.setMobile(data.getStringExtra("phone"));
            // Clears every existing choice so the new entry is the only one chosen. this.data is
            // needed because the parameter named data hides the field.
            for (AddressList list : this.data) {
                list.setChoose(false);
            }
            this.data.add(item);
            // Showing the new entry here makes the save button return it.
            address.setText(item.getAddress());
            name.setText(item.getReceiver());
            phone.setText(item.getMobile());
            adapter.notifyDataSetChanged();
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
        showToasts("网络不给力");
    }

}
