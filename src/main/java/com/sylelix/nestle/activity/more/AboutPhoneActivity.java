/*
 * Fills three text rows once, when the screen opens: the maker and model from Build, the Android
 * release string, and the version name from the app's package info. Nothing refreshes these rows
 * later.
 */
package com.sylelix.nestle.activity.more;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于本机: the phone's maker and model, its Android version and the app's version.
 */
public class AboutPhoneActivity extends BaseActivity {

    @ViewInject(id = R.id.phone_model)
    private TextView phoneModel;
    @ViewInject(id = R.id.system_version)
    private TextView systemVersion;
    @ViewInject(id = R.id.app_version)
    private TextView appVersion;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_phone);
        setTit("关于本机");
        setLeftReturn();
        phoneModel.setText("手机型号：" + Build.MANUFACTURER + " " + Build.MODEL);
        systemVersion.setText("系统版本：Android " + Build.VERSION.RELEASE);
        // versionName comes from the package info that Util returns for this context.
        appVersion.setText("软件版本：" + Util.getPackageInfo(mContext).versionName);
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
