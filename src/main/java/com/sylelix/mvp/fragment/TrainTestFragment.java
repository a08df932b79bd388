/*
 * Lists training articles from TrainPresenter, opens one as a picture, video or file once storage
 * permissions are granted, and marks it as read on return. initOnceData builds the download
 * progress dialog, the backing list, the presenter and an adapter that delegates rows to
 * setAdapterData; initData then fetches once and attaches the adapter. The presenter drives the
 * dialog through the TrainTestView methods and delivers rows through setRequestData. On resume, a
 * stored start_train flag triggers an upload of the current time, and the last opened row is
 * marked read; on destroy, a downloaded file at the presenter's static path is deleted.
 */
package com.sylelix.mvp.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;

import com.sylelix.mvp.bean.TrainTest;
import com.sylelix.mvp.model.TrainModel;
import com.sylelix.mvp.presenter.TrainPresenter;
import com.sylelix.mvp.view.TrainTestView;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.library.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.tool.Preference;
import com.library.utils.DateUtil;
import com.library.utils.FileUtil;
import com.library.utils.LogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

public class TrainTestFragment extends MBaseFragment implements TrainTestView {
    @InjectView(R.id.list)
    ListView listView;
    private TrainPresenter presenter;
    private List<TrainTest> requestData;
    /**
     * initData can run more than once; this flag limits the fetch to the first call, while the
     * adapter is reattached on every call.
     */
    private boolean isRequest;
    private QuickAdapter<TrainTest> adapter;
    /**
     * Assigned only in initOnceData, so setProgress, showProgress, dissmissProgress and
     * getProgressDialog all depend on initOnceData having run first.
     */
    private ProgressDialog mypDialog;
    private String pictureUrl;

    @Override
    protected int getResource() {
        return com.sylelix.nestlesuper.R.layout.fragment_train_test;
    }

    @Override
    protected void initData() {
        if (!isRequest) {
            presenter.getTrainData();
            isRequest = true;
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void initOnceData() {
        getArguments().getString("title");
        mypDialog = newProgressDialog();
        requestData = new ArrayList<>();
        presenter = new TrainPresenter(this, activity);
        adapter = new QuickAdapter<TrainTest>(activity, com.sylelix.nestlesuper.R.layout.item_train_content, requestData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final TrainTest item) {
                setAdapterData(helper, item);
            }
        };
    }

    @Override
    protected void initListener() {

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
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public ProgressDialog newProgressDialog() {
        // The local variable shadows the field, and every call builds a new dialog; only the one
        // created in initOnceData is kept and driven by the other methods.
        ProgressDialog mypDialog = new ProgressDialog(activity);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mypDialog.setTitle("正在下载文件...");
        mypDialog.setIcon(com.sylelix.nestlesuper.R.drawable.ulogo);
        // The maximum of 100 makes setProgress a percentage, so 50 fills half the bar. Because the
        // dialog cannot be cancelled, it stays up until dissmissProgress is called.
        mypDialog.setMax(100);
        mypDialog.setProgress(0);
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(false);
        return mypDialog;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return mypDialog;
    }

    @Override
    public void setProgress(int progress) {
        mypDialog.setProgress(progress);
    }

    @Override
    public void showProgress() {
        mypDialog.show();
    }

    @Override
    public void dissmissProgress() {
        mypDialog.dismiss();
    }

    @Override
    public void setRequestData(List<TrainTest> data) {
        // A null or empty result keeps the current rows; the loading dialog is dismissed either
        // way.
        if (data != null && data.size() > 0) {
            requestData.clear();
            requestData.addAll(data);
            adapter.replaceAll(requestData);
        }
        dismissLoaddingDialog();
    }

    /**
     * -1 means no row has been opened yet. Otherwise this holds the adapter index of the last
     * opened row, which onResume marks as read.
     */
    private int position = -1;
    /**
     * An isReade value of 0 shows 未完成 in the hint colour; any other value shows 已完成 in the main
     * colour.
     */
    private void setAdapterData(final BaseAdapterHelper helper, final TrainTest item) {
        helper.setText(top.zibin.luban.R.id.title, item.getArticleTitle())
                .setText(com.sylelix.nestlesuper.R.id.state, item.getIsReade() == 0 ? "未完成" : "已完成")
                .setTextColorRes(com.sylelix.nestlesuper.R.id.state, item.getIsReade() == 0 ? com.library.R.color.text_hint : com.sylelix.nestlesuper.R.color.main_color)
                .setOnClickListener(com.sylelix.nestlesuper.R.id.selete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("msg", "item.getFileType()-----" + item.getFileType());
                        // The static article id is set before the permission check, so it changes
                        // even when permission is then refused.
                        TrainModel.articleId = item.getArticleID();
                        // The tapped position is kept here and recorded only once a row opens.
                        final int tapped = helper.getPosition();
                        // RxPermissions emits true only when both storage permissions are granted;
                        // a false value or an error shows the same toast asking for storage
                        // access.
                        RxPermissions.getInstance(activity)
                                //添加需要判断的权限即可
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("PhotoBaseActivity3", "e:" + e);
                                        Toast.makeText(activity, "请把存储权限打开", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        Log.d("TrainPresenter", "进来了吗！！" + aBoolean);
                                        if (!aBoolean) {
                                            Toast.makeText(activity, "请把存储权限打开", Toast.LENGTH_SHORT).show();
                                        } else {// 成功后
                                            // The file types 0, 1 and 2 open a picture, a video or
                                            // a file respectively. Any other value opens nothing
                                            // and leaves position unchanged, so no row is marked
                                            // as read.
                                            switch (item.getFileType()) {
                                                case 0:
                                                    position = tapped;
                                                    presenter.openPicture(item, activity);
                                                    break;
                                                case 1:
                                                    position = tapped;
                                                    presenter.openVedio(item, activity);
                                                    break;
                                                case 2:
                                                    position = tapped;
                                                    presenter.openFile(item, activity);
                                                    break;
                                            }
                                        }
                                    }
                                });


                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // start_train acts as a one-shot preference flag: the current time is uploaded in
        // "yyyy-MM-dd HH:mm:ss" form, then the flag is cleared so it is sent once per setting.
        if (Preference.getInstance().getBoolean("start_train")) {
            presenter.uploadTrainData(DateUtil.parseToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            Preference.getInstance().putBoolean("start_train", false);
        }
        // position is not reset after use, so every later resume marks the same row again and
        // refreshes the adapter; setting the value to 1 a second time gives the same result.
        if (position != -1) {
            requestData.get(position).setIsReade(1);
            adapter.replaceAll(requestData);
        }
    }

    @Override
    public void onDestroy() {
        // The download path is a static on TrainPresenter, and the file is removed only when its
        // isDownload flag is set, before the base class tears down.
        if (TrainPresenter.isDownload) {
            FileUtil.deleteFile(TrainPresenter.downloadPath);
        }
        super.onDestroy();
    }
}
