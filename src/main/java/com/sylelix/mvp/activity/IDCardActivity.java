/*
 * ViewInject binds the fields and wires the save button to save by name. init fills the field from
 * the launch extra; save checks the length and posts the number with the stored login name. The
 * server's reply appears in a dialog whose right button closes the screen only after a success.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.IDCard;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.api.API;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证信息: shows the promoter's ID card number (extra "idcardcode") and saves a corrected one.
 */
public class IDCardActivity extends BaseActivity {

    @ViewInject(id = R.id.idcardcode)
    private EditText idcardcode;
    @ViewInject(id = R.id.save, click = "save")
    private View save;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_idcard);
        setTit("身份证信息");
        setLeftReturn();
        String code = getIntent().getStringExtra("idcardcode");
        idcardcode.setText(code == null ? "" : code);
    }

    /**
     * Must stay public and keep this name, since the annotation's click attribute refers to it by
     * the string save.
     */
    public void save(View v) {
        String code = idcardcode.getText().toString().trim();
        // Only the length is checked: any 18 characters pass, while 17 or 19 show the error dialog
        // with type 0, which onRightOnclick ignores.
        if (code.length() != 18) {
            getRightMyDialog("身份证号码填写不正确", 0);
            return;
        }
        IDCard idCard = new IDCard();
        idCard.setLoginID(SharedPreferencesUtil.getString(mContext, "userName", ""));
        idCard.setIdCardNum(code);
        showLoadingDialog("正在保存...");
        Http.http.addJsonRequest(idCard, API.CHANGEIDCODE, getClass().getName(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoadingDialog();
                try {
                    // Type 1 on success lets onRightOnclick finish the screen; a failure message
                    // uses 0 and keeps the screen open.
                    getRightMyDialog(response.getString("message"),
                            CheckUtil.checkEquels(response.getString("success"), 1) ? 1 : 0);
                } catch (JSONException e) {
                    showFailToast();
                }
            }
        }, errorListener);
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
        if (type == 1) {
            finish();
        }
    }
}
