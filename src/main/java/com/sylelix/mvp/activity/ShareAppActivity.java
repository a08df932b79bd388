/*
 * init shows a loading dialog and fetches the version info on a background thread. The handler
 * receives the text, closes the dialog and takes URL from the first object of the returned JSON
 * array. url stays empty until that succeeds, so share refuses to open the chooser before then or
 * after a failed load.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

/**
 * 分享: shows the app's download address (the one the version check returns) and hands it to the
 * phone's share sheet.
 */
public class ShareAppActivity extends BaseActivity {

    @ViewInject(id = R.id.app_url)
    private TextView appUrl;
    @ViewInject(id = R.id.share, click = "share")
    private View share;

    private String url = "";

    /**
     * Created in a field initializer while the activity is built on the main thread, so the
     * handler uses the main looper and handleMessage may update views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissLoadingDialog();
            String result = (String) msg.obj;
            // A null body counts as a network failure; an empty array or a missing URL throws
            // instead and shows the no-address toast.
            if (result == null) {
                showFailToast();
                return false;
            }
            try {
                url = new JSONArray(result).getJSONObject(0).getString("URL");
                appUrl.setText(url);
            } catch (Exception e) {
                showToast("没有可分享的下载地址");
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_app);
        setTit("分享");
        setLeftReturn();
        showLoadingDialog("加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpTools.GetContent("https://app.example/Service/App//GetSuperDownLoadApk");
                handler.sendMessage(handler.obtainMessage(0, result));
            }
        }).start();
    }

    public void share(View v) {
        if (url.length() == 0) {
            showToast("没有可分享的下载地址");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + url);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
