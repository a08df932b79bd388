/*
 * A password-reset screen that checks the new password locally and then posts it, with the login
 * ID taken from the launching Intent, as a JSON request. The server's reply is shown in a dialog.
 * Only a dialog raised with type 1 leads, through its right button, back to the login screen.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.mvp.bean.ResetPassWordBean;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import java.io.IOException;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
    @ViewInject(id = R.id.comfirm_newpassword)
    private EditText comfirm_newpassword;
    @ViewInject(id = R.id.newpassword)
    private EditText newpassword;
    @ViewInject(id = R.id.title)
    private TextView title;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        title.setText("重置密码");
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    /**
     * Type 1 is used only for a successful reset. It opens the login screen and closes this one,
     * while type 0 dialogs just close.
     */
    @Override
    protected void onRightOnclick(int type) {
        if (type == 1) {
            startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
            ResetPasswordActivity.this.finish();
        }
    }


    /**
     * Despite the name, it sends a password-reset request. The login ID comes from the
     * "userphonec" Intent extra.
     */
    public void sendSms(String newPasW) throws IOException {
        ResetPassWordBean resetPassWordBean = new ResetPassWordBean();
        resetPassWordBean.setKEY("YOUR_API_KEY");
        resetPassWordBean.setLoginID(getIntent().getStringExtra("userphonec"));
        resetPassWordBean.setNewPwd(newPasW);

        Http.http.addJsonRequest(resetPassWordBean, "https://app.example/Store/App/FindPassWord",
                getClass().getName(), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // When CheckUtil.checkEquels matches the "success" field against 0,
                            // the server message is shown with dialog type 1. Any other value uses
                            // type 0. A reply missing "success" or "message" shows no dialog.
                            if (CheckUtil.checkEquels(response.getString("success"), 0)) {
                                getRightMyDialog(response.getString("message"), 1);
                            } else {
                                getRightMyDialog(response.getString("message"), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ResetPasswordActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Checks run in order and stop at the first failure: new password present, exactly
                // six characters after trimming, confirmation present, then both equal. For
                // example, "12345" fails the length check.
                if (newpassword.getText().toString().trim().equals("")) {
                    getRightMyDialog("请输入新密码", 0);
                } else if (newpassword.getText().toString().trim().length() != 6) {
                    getRightMyDialog("新密码必须是6位数", 0);
                } else if (comfirm_newpassword.getText().toString().trim().equals("")) {
                    getRightMyDialog("请确认新密码", 0);
                } else if (!newpassword.getText().toString().trim().equals(comfirm_newpassword.getText().toString().trim())) {
                    getRightMyDialog("两次输入的新密码不一致", 0);
                } else {

                    try {
                        sendSms(newpassword.getText().toString().trim());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }


                break;
        }
    }
}
