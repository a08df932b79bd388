/*
 * Shows one ranking image, fetched through EhrentafelPresenter, inside a WebView. initData opens a
 * non-cancelable progress dialog, enables JavaScript, zoom and wide-viewport fitting, then asks
 * the presenter for image entries. setRequestData loads the first entry's file path, or shows a
 * toast when none arrive, and closes the dialog in both cases.
 */
package com.sylelix.mvp.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.GetImageUrl;
import com.sylelix.mvp.presenter.EhrentafelPresenter;
import com.sylelix.mvp.view.EhrentafelView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜上有名
 */
public class EhrentafelActivity extends BasicActivity implements EhrentafelView {
    @InjectView(R.id.webview_image)
    WebView webViewImage;
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(top.zibin.luban.R.id.title)
    TextView title;

    /**
     * Holds the last response, though only its first entry is displayed.
     */
    private List<GetImageUrl> imageUrls;
    private EhrentafelPresenter presenter;
    protected ProgressDialog progressDialog;


    @Override
    public int setLayoutId() {
        return R.layout.activity_ehrentafel;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        // This dialog stays up until setRequestData or onDestroy dismisses it.
        showLoadingDialog("加载中...");
        title.setText("榜上有名");
        presenter = new EhrentafelPresenter(this, context);
        imageUrls = new ArrayList<>();
        WebSettings settings = webViewImage.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setUseWideViewPort(true);
        // Wide viewport with overview mode scales the loaded page to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        presenter.getReqauestData();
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
    public void setRequestData(List<GetImageUrl> data) {
        if (data != null && data.size() > 0) {
            imageUrls.clear();
            imageUrls.addAll(data);
            webViewImage.loadUrl(imageUrls.get(0).getFilePath());
            dismissLoadingDialog();
        } else {
            dismissLoadingDialog();
            Toast.makeText(this, "无图片数据!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The presenter's loading hooks do nothing here; loading is shown through showLoadingDialog
     * instead.
     */
    @Override
    public void showLoaddingDialog() {

    }

    @Override
    public void dismissLoaddingDialog() {

    }

    @Override
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    /**
     * Loading Dialog
     */
    public void showLoadingDialog(String message) {
        // One ProgressDialog is created lazily and reused; only its message changes between calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Dismiss Dialog
     */
    public void dismissLoadingDialog() {
        // Guarded, so a call with no dialog or an already hidden one does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
