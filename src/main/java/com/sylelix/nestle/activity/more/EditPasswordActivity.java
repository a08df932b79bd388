/*
 * Checks the new password in order: not empty, then exactly 6 characters, then equal to the
 * confirmation. The first failure is shown in a dialog of type 0. A valid password goes out as a
 * JSON request together with the login name saved at login. The reply's message is shown in a
 * dialog whose type is 1 only when success is 0, and onRightOnclick closes the screen only for
 * type 1, so any error leaves the user on the form.
 */
package com.sylelix.nestle.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.sylelix.mvp.bean.ResetPassWordBean;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码: sets a new 6-character password for the logged-in user through the same backend
 * method the forgotten-password screen uses ("0" = done).
 */
public class EditPasswordActivity extends BaseActivity {

    @ViewInject(id = R.id.newpassword)
    private EditText newpassword;
    @ViewInject(id = R.id.comfirm_newpassword)
    private EditText comfirmNewpassword;
    @ViewInject(id = R.id.sure, click = "sure")
    private View sure;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_password);
        setTit("修改密码");
        setLeftReturn();
    }

    public void sure(View v) {
        String pwd = newpassword.getText().toString().trim();
        if (pwd.equals("")) {
            getRightMyDialog("请输入新密码", 0);
        } else if (pwd.length() != 6) {
            // The length is counted after trimming, so "12345 " with a trailing space counts as 5
            // characters and is rejected.
            getRightMyDialog("新密码必须是6位数", 0);
        } else if (!pwd.equals(comfirmNewpassword.getText().toString().trim())) {
            getRightMyDialog("两次输入的新密码不一致", 0);
        } else {
            ResetPassWordBean bean = new ResetPassWordBean();
            bean.setKEY("YOUR_API_KEY");
            // The login name that LoginActivity saved under "userName", or "" when none is stored.
            bean.setLoginID(SharedPreferencesUtil.getString(mContext, "userName", ""));
            bean.setNewPwd(pwd);
            showLoadingDialog("正在提交...");
            // The class name is passed as the request's tag. Network errors go to the
            // errorListener inherited from the base class.
            Http.http.addJsonRequest(bean, "https://app.example/Store/App/FindPassWord", getClass().getName(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dismissLoadingDialog();
                            // A reply without "message" or "success" shows the failure toast
                            // instead of a dialog.
                            try {
                                getRightMyDialog(response.getString("message"),
                                        CheckUtil.checkEquels(response.getString("success"), 0) ? 1 : 0);
                            } catch (JSONException e) {
                                showFailToast();
                            }
                        }
                    }, errorListener);
        }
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
