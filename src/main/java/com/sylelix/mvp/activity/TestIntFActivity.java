/*
 * Runs a three-step device check of location, photo and data submission, each recorded in a
 * boolean flag and shown by a check image. The location step opens TestLocationActivity and judges
 * the coordinates it returns in onActivityResult, and the photo step keeps the captured file path.
 * Submission is allowed once the first two steps have passed. It packs the Wi-Fi address, app
 * version, photo and coordinates into a TestDataList and hands it to NetWorkTestPresenter on a
 * worker thread, which answers through onSaveSuccess or onFailuer. The "Type" extra chooses
 * between a self-check that finishes and a test that continues to LoginActivity.
 */
package com.sylelix.mvp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.TestDataList;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.presenter.NetWorkTestPresenter;
import com.sylelix.mvp.view.NetWorkTestView;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity3;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.DeviceUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;

import net.tsz.afinal.FinalDb;

import rx.functions.Action1;

public class TestIntFActivity extends PhotoBaseActivity3 implements View.OnClickListener, NetWorkTestView {

    private ImageView locationImage, photoImage, dataImage;
    PackageInfo info;
    TextView textView;
    View conview;

    /**
     * Wi-Fi interface address sent as the Meid of the test record; init fills it from the "mac"
     * preference or, when that is empty, from getMac.
     */
    String mac = "";

    Button nextbutton;
    ImageButton left;
    private ImageView choose, choose2, choose3;
    /**
     * Pass flags for location (flag), photo (flag2) and data submission (flag3). Submission needs
     * flag and flag2, and the next button needs all three.
     */
    boolean flag = false, flag2 = false, flag3 = false;
    NetWorkTestPresenter netpresenter;
    /**
     * Set by getMac when the address file printed nothing and no address was stored, after Wi-Fi
     * was switched on; it makes the submission step read the address file again.
     */
    boolean flag4 = false;

    /**
     * Latitude and longitude strings returned by the location screen, and fp, the photo path read
     * into the upload; all start empty.
     */
    String lat = "", log = "", fp = "";

    private String filePath;
    private String mPictureFile;
    private final int OPEN_RESULT2 = 3;

    /**
     * Inflates the layout, binds the views and the presenter, then sets the mode from the "Type"
     * extra, which is read without a null check and so must be present. "1" shows a back button
     * that finishes, and any other value keeps the forward label.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        conview = getLayoutInflater().inflate(R.layout.activity_test_int_f, null);
        setContentView(conview);
        netpresenter = new NetWorkTestPresenter(this, mContext);
        locationImage = (ImageView) findViewById(R.id.location_image);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        dataImage = (ImageView) findViewById(R.id.date_image);
        textView = (TextView) findViewById(R.id.title_test);
        nextbutton = (Button) findViewById(R.id.next);
        left = (ImageButton) findViewById(R.id.left_test);
        choose = (ImageView) findViewById(R.id.choose_ornot);
        choose2 = (ImageView) findViewById(R.id.choose_ornot2);
        choose3 = (ImageView) findViewById(R.id.choose_ornot3);
        choose.setBackgroundResource(R.drawable.gou_notselect);

        if (getIntent().getStringExtra("Type").equals("1")) {
            nextbutton.setText("完成");
            textView.setText("手机自检");
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            nextbutton.setText("下一步");
            textView.setText("测试接口");
        }

        if (SharedPreferencesUtil.getString(mContext, "mac", "").equals("")) {
            mac = getMac();
        } else {
            mac = SharedPreferencesUtil.getString(mContext, "mac", "");
        }
        onClickListener();
    }

    /**
     * 监听事件
     */
    private void onClickListener() {
        locationImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        dataImage.setOnClickListener(this);
        nextbutton.setOnClickListener(this);
    }


    @Override
    protected void onLeftOnclick(int type) {

    }

    /**
     * Runs cat on the wlan0 address file in sysfs and keeps the first line, trimmed, in both mac
     * and the "mac" preference. If the command prints nothing and no address is stored, Wi-Fi is
     * switched on and flag4 is set; the loop then ends because the line is null. An IOException
     * stores an empty address. The result is re-read from the preference, so it may be empty.
     */
    public String getMac() {
        mac = "";
        String str = "";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    mac = str.trim();//去空格
                    SharedPreferencesUtil.putString(mContext, "mac", mac);
                    break;
                } else {
                    if (SharedPreferencesUtil.getString(mContext, "mac", "").equals("")) {
                        toggleWiFi(TestIntFActivity.this, true);
                        flag4 = true;
                    }
                }
            }
            input.close();
        } catch (IOException ex) {
            mac = "";
            SharedPreferencesUtil.putString(mContext, "mac", mac);
            ex.printStackTrace();
        } finally {
            // The child process is destroyed on every path, including after an exception.
            if (pp != null) {
                pp.destroy();
            }
        }
        return SharedPreferencesUtil.getString(mContext, "mac", "");
    }

    /**
     * 设置wifi开关状态
     */
    private void toggleWiFi(Context context, boolean isOpen) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(isOpen);
    }


    @Override
    protected void onRightOnclick(int type) {
        // 4 is the code given to getMyAllDialog when GPS is off; for that code the system settings
        // screen is opened.
        if (type == 4) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_image:
                try {
                    // Location permissions are requested first. When they are granted and GPS is
                    // on, TestLocationActivity starts with request code 1. flag is raised before
                    // that screen returns and is then overwritten by onActivityResult.
                    RxPermissions.getInstance(TestIntFActivity.this)
                            .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean grantee) {
                                    LogUtil.e("mag", "====" + grantee);
                                    if (grantee) {
                                        if (NetworkUtil.gpsIsOpen(mContext)) {
                                            LogUtil.e("mag", "====" + grantee);
                                            flag = true;
                                            Util.go2ActivityForResult(mContext, TestLocationActivity.class, null, 1, false);
                                        } else {
                                            LogUtil.e("mag", "====" + grantee);
                                            flag = false;
                                            getMyAllDialog("请检查定位权限是否开启", "取消", "去设置", 4);
                                        }
                                    } else {
                                        showToast("请您打开获取位置信息权限，并尝试重新签到");
                                    }
                                }
                            });
                } catch (Exception e) {
                    LogUtil.e("msg", e.getMessage());
                }
                break;
            case R.id.photo_image:
                openCamera(0);
                break;
            case R.id.date_image:
                // Submission needs both the location and photo steps to have passed.
                if (flag && flag2) {
                    showLoadingDialog("提交中...");
                    // When getMac had to switch Wi-Fi on, the address file is read again now that
                    // the interface may be up; otherwise the stored preference is used.
                    if (flag4) {
                        mac = "";
                        String str = "";
                        Process pp = null;
                        try {
                            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                            LineNumberReader input = new LineNumberReader(ir);
                            for (; null != str; ) {
                                str = input.readLine();
                                if (str != null) {
                                    mac = str.trim();// 去空格
                                    LogUtil.e("msg", "强制开启wifi获取的MAC====" + mac);
                                    SharedPreferencesUtil.putString(mContext, "mac", mac);
                                    break;
                                }
                            }
                            input.close();
                        } catch (IOException ex) {
                            // 赋予默认值
                            mac = "";
                            SharedPreferencesUtil.putString(mContext, "mac", mac);
                            ex.printStackTrace();
                        } finally {
                            if (pp != null) {
                                pp.destroy();
                            }
                        }
                    } else {
                        mac = SharedPreferencesUtil.getString(mContext, "mac", "");
                    }
                    // The package info supplies versionName for the record.
                    info = null;
                    PackageManager manager = this.getPackageManager();
                    try {
                        info = manager.getPackageInfo(this.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The connectivity check and the upload run on a new thread. When offline,
                    // that thread prepares its own Looper so it can show the dialog. Looper.loop
                    // then blocks until the dialog's dismiss listener quits it, which ends the
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtil.checkConnection(mContext)) {
                                commit(info);
                            } else {
                                dismissLoadingDialog();
                                Looper.prepare();
                                getMyDialog("请检查网络是否开启!");
                                final Looper looper = Looper.myLooper();
                                myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        looper.quit();
                                    }
                                });
                                Looper.loop();
                            }
                        }
                    }).start();

                } else {
                    Toast.makeText(this, "请先测试完定位检测和拍照检测再进行数据提交检测!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.next:
                // Moving on needs all three flags. Self-check mode just finishes; otherwise
                // "testtype" is stored as "1" and LoginActivity opens.
                if (flag && flag2 && flag3) {
                    if (getIntent().getStringExtra("Type").equals("1")) {
                        Toast.makeText(this, "测试完成", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        SharedPreferencesUtil.putString(mContext, "testtype", "1");
                        Util.go2Activity(mContext, LoginActivity.class, null, true);
                    }
                } else {
                    // The message names the first step that has not passed, checked in the order
                    // location, photo, submission.
                    if (!flag) {
                        Toast.makeText(this, "请先完成定位测试", Toast.LENGTH_LONG).show();
                    } else if (!flag2) {
                        Toast.makeText(this, "请先完成拍照测试", Toast.LENGTH_LONG).show();
                    } else if (!flag3) {
                        Toast.makeText(this, "请先完成数据提交测试", Toast.LENGTH_LONG).show();
                    } else {
                        getMyDialog("测试未通过，请重新测试或退出掌终宝再重试!");
                    }
                }
                break;
        }
    }

    /**
     * Shows the server's message and URL joined as "msg-url" in a non-cancelable dialog. Only its
     * confirm button closes it, and that click is what checks the third box and sets flag3.
     */
    public void getMyDialog3(String sid, String url) {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid + "-" + url);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        (((TextView) myDialog.getWindow().findViewById(R.id.confirm))).setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                choose3.setBackgroundResource(R.drawable.gou_select);
                flag3 = true;
            }
        });
    }

    /**
     * Same layout with a single message; confirming only dismisses the dialog.
     */
    public void getMyDialog(String sid) {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(sid);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        (((TextView) myDialog.getWindow().findViewById(R.id.confirm))).setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the worker thread started in onClick. It builds the record from mac, the version
     * name, the photo at fp decoded and Base64-encoded, the stored coordinates, device name, build
     * model and the current time. The presenter's answer comes back through onSaveSuccess or
     * onFailuer.
     */
    public void commit(PackageInfo info) {
        Log.d("TestIntFActivity", "我草草草的图片" + fp);
        Log.d("TestIntFActivity", "我草草草的图片" + HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(fp)));
        TestDataList list = new TestDataList();
        list.setMeid(mac);
        list.setAppVision(info.versionName);
        list.setImg(HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(fp)));
        list.setLat(lat);
        list.setLong(log);
        list.setModel(DeviceUtil.getDeviceName());
        list.setOSVision(Build.MODEL);
        list.setTestDate(DateUtil.getDateAndTime());
        LogUtil.e("msg", "shuju===" + list.toString());
        netpresenter.saveRequestData(list);
    }

    /**
     * Branches on resultCode, not requestCode. 8 is the code TestLocationActivity sets on each
     * return, together with its "lat" and "log" extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 8:
                lat = data.getStringExtra("lat");
                log = data.getStringExtra("log");
                LogUtil.e("msg", lat + "----" + log);
                // Passes when either coordinate is non-empty and not zero, and an empty string
                // short-circuits before Double.valueOf. For example, "31.2"/"121.5" passes, while
                // "0.0"/"0.0" or ""/"" fails and clears the check image.
                if ((!lat.equals("") && !(Double.valueOf(lat) == 0)) || (!log.equals("") && !(Double.valueOf(log) == 0))) {
                    flag = true;
                    choose.setBackgroundResource(R.drawable.gou_select);
                } else {
                    flag = false;
                    choose.setBackgroundResource(R.drawable.gou_notselect);
                }
                break;
        }
    }

    @Override
    protected void onReceiveCamera1(String path) {
        // Keeps the path for commit and marks the photo step passed as soon as any path arrives.
        fp = path;
        flag2 = true;
        choose2.setBackgroundResource(R.drawable.gou_select);
        LogUtil.e("msg", "拍照路径===" + fp);
    }

    @Override
    protected void onReceiveCamera2(String[] path) {

    }

    @Override
    protected void onReceiveCrop(String path) {

    }

    @Override
    protected void onReceiveAlbum(String path) {

    }

    /**
     * These view callbacks do nothing; this activity shows its own loading dialog before
     * submitting and closes it in onSaveSuccess and onFailuer.
     */
    @Override
    public void showLoaddingDialog() {

    }

    @Override
    public void dismissLoaddingDialog() {

    }

    @Override
    public void showToasts(String content) {

    }

    @Override
    public void showErrorToast() {

    }

    /**
     * Database handle and logged-in users, set by onSaveSuccess and onFailuer just before savaLog
     * reads them.
     */
    FinalDb finalDb;
    List<UserInfo> users;

    @Override
    public void onSaveSuccess(String msg, String url) {
        // Closes the loading dialog and shows the result dialog, whose confirmation completes the
        // third step. In self-check mode a local log entry is also saved.
        dismissLoadingDialog();
        getMyDialog3(msg, url);
        if (getIntent().getStringExtra("Type").equals("1")) {
            finalDb = DataBaseUtil.getFinalDB(mContext);
            users = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
            savaLog("手机自检", msg + "-" + url);
        }
    }

    public void savaLog(String msg, String msg2) {
        // Saves a LocalLog under the user name of the first row whose isLogin is 1, with msg as
        // the flag, msg2 as the text, and the current date-time and date. users and finalDb must
        // be set first, as both callers do.
        LocalLog localLog = new LocalLog();
        localLog.setLOGINID(users.get(0).getUserName());
        localLog.setLogFlag(msg);
        localLog.setLogInfo(msg2);
        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    @Override
    public void onFailuer(String msg) {
        // Shows the error but leaves flag3 false, so the next button still refuses; self-check
        // mode also logs the message.
        dismissLoadingDialog();
        getMyDialog(msg);
        if (getIntent().getStringExtra("Type").equals("1")) {
            finalDb = DataBaseUtil.getFinalDB(mContext);
            users = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
            savaLog("手机自检", msg);
        }
    }
}
