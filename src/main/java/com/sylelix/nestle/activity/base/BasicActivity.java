/*
 * Abstract base for the app's FragmentActivity screens. onCreate builds shared helpers (a
 * non-cancelable loading dialog, image display options, screen size, preferences), registers the
 * activity with AppManager and hides the title bar, then calls the subclass's setLayoutId and
 * initData in that order. Network calls go through addRequestGet and addRequestPost, which tag
 * each request with the simple class name so that onDestroy can cancel them; failures close the
 * loading dialog and report through one reused Toast. The class also offers prompt dialogs,
 * camera, gallery and crop intents, and result-finishing helpers. onStart and onStop connect and
 * disconnect the app-indexing client that onCreate builds.
 */
package com.sylelix.nestle.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sylelix.mvp.view.BaseCallBack;
import com.sylelix.nestlesuper.AppManager;
import com.library.adapter.QuickAdapter;
import com.library.dto.LoadType;
import com.library.http.Http;
import com.library.http.RequestResponse;
import com.library.http.StateCode;
import com.library.tool.Preference;
import com.library.utils.NetworkUtil;
import com.library.utils.SdCardUtil;
import com.library.utils.StringUtil;
import com.library.widget.refreshlayout.RefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import top.zibin.luban.R;

public abstract class BasicActivity extends FragmentActivity {
    /**
     * 当前屏幕的宽度
     */
    public int screenWidth = 0;
    /**
     * 当前屏幕的高度
     */
    public int screenHeight = 0;

    /**
     * Holds this activity so that anonymous listeners can pass it as a Context; it is set at the
     * start of onCreate and is null before then.
     */
    protected BasicActivity context;

    /**
     * Shared Volley error listener that subclasses can pass to requests: it hides the loading
     * dialog and toasts a generic network message, but unlike showFailResult it leaves
     * refreshLayout spinning.
     */
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissDialog();
            showToast("网络不给力");
        }
    };

    /**
     * The most recent prompt dialog. Each getPromptDialog call overwrites it, and the button
     * listeners dismiss whatever dialog this field holds at click time.
     */
    Dialog myDialog;
    public Preference preference;
    /**
     * 加载框
     */
    public ProgressDialog loading;
    /**
     * 加载方式
     */
    protected LoadType loadType;
    /**
     * 标识
     */
    protected String timestamp;
    /**
     * 显示图片的设置
     */
    protected DisplayImageOptions option;
    /**
     * Request codes that openCamera(), pickUpPhoto() and the crop methods pass to
     * startActivityForResult, so results come back tagged with them.
     */
    protected static final int REQUEST_CODE_CAMERA = 1; // 打开相机
    protected static final int REQUEST_CODE_PHOTO = 2; // 选择图片
    protected static final int REQUEST_CODE_PHOTO_DEAL = 3; // 裁剪图片
    protected Fragment tempFragment;

    // 下拉刷新 布局
    protected RefreshLayout refreshLayout;

    /**
     * Cached once in onCreate so subclasses can read resources without calling getResources() each
     * time.
     */
    public Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the ProgressDialog below is built, because that dialog takes
        // context as its owner.
        context = this;

        resources = getResources();

        // 加载中弹出框
        loading = new ProgressDialog(context);
        loading.setMessage("正在加载中...");
        loading.setCancelable(false);

        // With the default ReplaceALL, setListViewStatus replaces the adapter's contents; a
        // subclass switches to AddAll to append the next page instead.
        loadType = LoadType.ReplaceALL;

        // Uses the same drawable for the stub, empty-URI, loading and failure states.
        // RoundedBitmapDisplayer(0) gives a corner radius of 0, and images are cached in memory
        // and on disc.
        option = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.abc_item_background_holo_dark) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.abc_item_background_holo_dark) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.abc_item_background_holo_dark) // 设置图片加载过程中显示的图片
                .showImageOnFail(R.drawable.abc_item_background_holo_dark)
                .displayer(new RoundedBitmapDisplayer(0)).
                cacheInMemory(true).cacheOnDisc(true).build();

        DisplayMetrics dm = new DisplayMetrics();
        // Pushes this activity onto the AppManager stack; onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On API 11 and later the action bar is hidden if one exists. Older versions instead
        // request FEATURE_NO_TITLE, which has to happen before setContentView below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getActionBar() != null)
                getActionBar().hide();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        preference = Preference.instance(context);
        // The layout is set first so that ButterKnife injects the subclass's views before initData
        // runs, which lets initData use the injected fields.
        setContentView(setLayoutId());
        initData();

        // Built after initData; onStart, which runs after onCreate, connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 设置前台布局
     *
     * @return
     */
    public abstract int setLayoutId();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Every setContentView overload injects with ButterKnife after the layout is set, so annotated
     * views are bound whichever overload a subclass calls.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.inject(this);
    }

    /**
     * 设置下拉刷新需要重载的方法
     * @param refreshLayout
     */
    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        // Applies the app's main color and stores the layout; setListViewStatus and showFailResult
        // stop its spinner only after this has been called.
        refreshLayout.setColorSchemeResources(com.sylelix.nestlesuper.R.color.main_color);
        this.refreshLayout = refreshLayout;
    }

    protected void setListViewStatus(QuickAdapter adapter, List datas) {
        // Compares keys rather than instances. For example, with AddAll a second page of 10 items
        // follows the first 10 for 20 rows; any other type swaps in just the new list.
        if (loadType.getKey() == LoadType.AddAll.getKey()) {
            adapter.addAll(datas);
        } else {
            adapter.replaceAll(datas);
        }
        // Ends a pull-to-refresh once the new data is in the adapter.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 用于EventBus的发送广播，也可以继承的子类拥有
     *
     * @param event
     */
    public void onEventMainThread(Object event) {

    }

    /**
     * 提示框确认后的回调，需要复写的方法
     */
    public abstract void dialogCallBack();

    /**
     * With no connection, this shows a toast and hides the loading dialog, and the response
     * callback is never called. Otherwise the request is tagged with the simple class name, which
     * is the tag onDestroy cancels.
     */
    public void addRequestGet(Map<String, String> map, String url, RequestResponse response) {
        if (!NetworkUtil.checkConnection(context)) {
            showToast("请先打开网络服务");
            dismissDialog();
        } else {
            Http.http.addRequestGet(map, url, getClass().getSimpleName(), response);
        }
    }

    /**
     * Same connection check as addRequestGet, but sends through Http.http.addRequest instead of
     * addRequestGet.
     */
    public void addRequestPost(Map<String, String> map, String url, RequestResponse response) {
        if (!NetworkUtil.checkConnection(context)) {
            showToast("请先打开网络服务");
            dismissDialog();
        } else {
            Http.http.addRequest(map, url, getClass().getSimpleName(), response);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // The action-bar home button closes the screen; other items go to the default
            // handling.
            case android.R.id.home:
                finish();
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * 显示失败结果
     */
    public void showFailResult(int code) {
        dismissDialog();
        // The numeric code is turned into a string (for example 404 becomes "404") to look up its
        // message in StateCode.
        String message = StateCode.getMessage(context, code + "");
        if (!StringUtil.isEmpty(code + "")) {
            showToast(message);
        }
        if (StateCode.C5000103.getStatus().equals(code + "")) {
        }
        // Stops the spinner whether or not a refresh was in progress, so a failed pull-to-refresh
        // does not hang.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    // 显示加载dialog
    public void showDialog() {
        // The isShowing guards make showDialog and dismissDialog safe to call repeatedly.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    // 取消加载dialog
    public void dismissDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void finishResult(Intent data) {
        // Sets RESULT_OK with the given extras for the caller's onActivityResult, then closes the
        // screen; the overloads below differ only in the data or code they set.
        setResult(RESULT_OK, data);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void finishResult(int code) {
        setResult(code);
        finish();
    }

    /**
     * finish的简化版
     */
    public void finishSimple() {
        // Calls super.finish directly, so it bypasses any finish override in a subclass.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels under both the full and the simple class name; requests sent through
        // addRequestGet or addRequestPost carry the simple name.
        Http.http.cancel(getClass().getName());
        Http.http.cancel(getClass().getSimpleName());
        dismissDialog();
        AppManager.getAppManager().removeActivityFromStack(this);
    }

    /**
     * The custom layout is set on the window after show(), because AlertDialog installs its own
     * layout when first shown. canle toggles both the cancel button and the divider. On confirm
     * the dialog is dismissed, then dialogCallBack runs if bl is true, then the activity finishes
     * if finish is true.
     */
    public void getPromptDialog(String content, boolean canle, final boolean bl, final boolean finish) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setContentView(com.sylelix.nestlesuper.R.layout.mydialogstyle);
        TextView dialogContent = (TextView) myDialog.getWindow().findViewById(com.library.R.id.content);
        TextView cancle = (TextView) window.findViewById(com.sylelix.nestlesuper.R.id.BaiduMap);
        View confrim = window.findViewById(com.sylelix.nestlesuper.R.id.confirm);
        dialogContent.setText(content);

        cancle.setVisibility(canle ? View.VISIBLE : View.GONE);

        if (canle) {
            window.findViewById(com.sylelix.nestlesuper.R.id.line).setVisibility(View.VISIBLE);
        } else {
            window.findViewById(com.sylelix.nestlesuper.R.id.line).setVisibility(View.GONE);
        }

        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                myDialog.dismiss();
                if (bl) {
                    dialogCallBack();
                }
                if (finish) {
                    finish();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Builds the same dialog, with the same flags and confirm and cancel handling, as
     * getPromptDialog(String, boolean, boolean, boolean).
     */
    public void getPromptDialog1(String content, boolean canle, final boolean bl, final boolean finish) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setContentView(com.sylelix.nestlesuper.R.layout.mydialogstyle);
        TextView dialogContent = (TextView) myDialog.getWindow().findViewById(com.library.R.id.content);
        TextView cancle = (TextView) window.findViewById(com.sylelix.nestlesuper.R.id.BaiduMap);
        View confrim = window.findViewById(com.sylelix.nestlesuper.R.id.confirm);
        dialogContent.setText(content);

        cancle.setVisibility(canle ? View.VISIBLE : View.GONE);

        if (canle) {
            window.findViewById(com.sylelix.nestlesuper.R.id.line).setVisibility(View.VISIBLE);
        } else {
            window.findViewById(com.sylelix.nestlesuper.R.id.line).setVisibility(View.GONE);
        }

        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                myDialog.dismiss();
                if (bl) {
                    dialogCallBack();
                }
                if (finish) {
                    finish();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Variant with a title, custom button labels and a BaseCallBack. Both buttons invoke callBack
     * before dismissing, so callBack must not be null. When canle is false the cancel button is
     * hidden, so onDialogCancle cannot fire.
     */
    public void getPromptDialog(CharSequence content, String cancleS, String confrimS, String title, boolean canle, final BaseCallBack callBack) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setContentView(com.sylelix.nestlesuper.R.layout.mydialogstyle);
        TextView dialogContent = (TextView) window.findViewById(com.library.R.id.content);
        TextView cancle = (TextView) window.findViewById(com.sylelix.nestlesuper.R.id.BaiduMap);
        TextView line = (TextView) window.findViewById(com.sylelix.nestlesuper.R.id.line);
        TextView confrim = (TextView) window.findViewById(com.sylelix.nestlesuper.R.id.confirm);
        TextView dialogTitle = (TextView) window.findViewById(com.sylelix.nestlesuper.R.id.dialogTitletext);
        dialogContent.setText(content);
        dialogTitle.setText(title);
        cancle.setText(cancleS);
        confrim.setText(confrimS);

        cancle.setVisibility(canle ? View.VISIBLE : View.GONE);

        if (canle) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                callBack.onDialogComfirm();

                myDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                callBack.onDialogCancle();
                myDialog.dismiss();
            }
        });
    }

    /**
     * A null bundle is allowed and starts the target class without extras.
     */
    public void startActivity(Bundle bundle, Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Here the parameter named context is the target activity class; requeType becomes the request
     * code.
     */
    public void startForResult(Bundle bundle, int requeType, Class<?> context) {
        Intent intent = new Intent(this, context);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requeType);
    }

    // 打开相机
    public void openCamera() {
        // Asks the capture app to write the photo to SdCardUtil.TEMP with return-data false, so
        // the result is read from that file rather than from the returned intent. Any exception
        // while launching shows the camera-permission toast.
        try {
            // 打开系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));

            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            showToast("请打开使用相机权限");
        }
    }

    /**
     * Same as openCamera(), but the caller chooses the request code.
     */
    public void openCamera(int flat) {
        try {
            // 打开系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));

            startActivityForResult(intent, flat);
        } catch (Exception e) {
            showToast("请打开使用相机权限");
        }
    }

    public void openCamera(String url) {
        try {
            // 打开系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + url));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            showToast("请打开使用相机权限");
        }
    }

    /**
     * 选择图片
     */
    public void pickUpPhoto() {
        // Opens the external image gallery. There is no try block here, so a launch failure
        // propagates to the caller.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(photoPickerIntent, REQUEST_CODE_PHOTO);
    }

    /**
     * 选择图片
     */
    public void pickUpPhoto(int flat) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(photoPickerIntent, flat);
    }

    /**
     * 切割图片，正方形
     *
     * @param uri 图片URI
     */
    protected void cropPhoto(Uri uri) {
        // Requests a square crop: a 5:5 aspect ratio scaled to 256x256. The output goes to the
        // same SdCardUtil.TEMP file the camera uses, so it replaces any captured photo stored
        // there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));

        startActivityForResult(intent, REQUEST_CODE_PHOTO_DEAL);
    }

    /**
     * 切割图片，长方形
     *
     * @param uri 图片URI
     */
    protected void cropPhotoTop(Uri uri) {
        // The 64:45 ratio matches the 640x450 output size, so the crop frame and the saved image
        // keep the same proportions.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 64);
        intent.putExtra("aspectY", 45);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 450);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));

        startActivityForResult(intent, REQUEST_CODE_PHOTO_DEAL);
    }

    // 防止连续点击，出现多个toast问题
    private Toast mToast;

    /**
     * 防止多次Toast 的方法
     *
     * @param text
     */
    public void showToast(String text) {
        // Reuses one Toast, so rapid calls replace its text instead of queueing several toasts.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can track when this screen is
        // active.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Built in onCreate; onStart and onStop use it.
     */
    private GoogleApiClient client;

    /**
     * Builds a new completed VIEW action on each call; onStart and onStop each get their own
     * instance with the same content.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Basic Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects before starting the indexing action; onStop reverses this order, ending the
        // action before disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
