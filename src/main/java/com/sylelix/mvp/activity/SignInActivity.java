/*
 * Runs a check-in screen: it takes a location fix, lets the user attach up to three photos and,
 * when the project shows job statuses, pick one from a server-loaded list, then builds a
 * NewSignList for NewSignPresenter. onResume asks AddressChangePresenter for the shop's radius and
 * coordinates, which setRequestData stores; commit or commit2 then either submit at once or, when
 * the converted fix lies beyond that radius, show a dialog whose buttons submit with a report flag
 * or open an abnormal-report screen. Photos upload as Base64 through PhotoPresenter. On success
 * onSaveSuccess saves photo paths in SharedPreferences, and handler2 animates and finishes with
 * result code 8.
 */
package com.sylelix.mvp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sylelix.mvp.bean.AddressChangeList;
import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.NewSignList;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.database.SqlSignBean;
import com.sylelix.mvp.presenter.AddressChangePresenter;
import com.sylelix.mvp.presenter.NewSignPresenter;
import com.sylelix.mvp.presenter.PhotoPresenter;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.mvp.view.AddressChangeView;
import com.sylelix.mvp.view.NewSignView;
import com.sylelix.mvp.view.PhotoView;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.dialog.PhotoPickUpDialog;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters and as the AMap location listener; PhotoBaseActivity
 * supplies init, the camera and album callbacks, the loading dialog and the two-button dialog
 * callbacks onLeftOnclick and onRightOnclick.
 */
public class SignInActivity extends PhotoBaseActivity implements PhotoView,
        AddressChangeView, NewSignView, AMapLocationListener {
    /**
     * image, image2 and image3 are the three photo slots; image_d1 to image_d3 are their delete
     * buttons, made visible once a photo fills the slot.
     */
    private ImageView image, image2, image3, image_d1, image_d2, image_d3;
    private LinearLayout isshowphoto;
    private TextView title;
    private ScrollView scrollView;
    private RelativeLayout re2;

    /**
     * Filled by SignInActivity$$ViewInjector, which also routes its clicks to onClick.
     */
    @InjectView(R.id.left)
    ImageButton left;
    /**
     * presenter2 submits the sign-in, presenter3 uploads photos, and presenter loads the shop's
     * distance settings each time the screen resumes.
     */
    private NewSignPresenter presenter2;
    private PhotoPresenter presenter3;
    private AddressChangePresenter presenter;
    private ListView lv_job_status;
    private Button button1, button2;
    private PhotoPickUpDialog pickUpDialog;
    /**
     * jingDu holds the longitude text and weiDu the latitude text; commit and commit2 parse these
     * fields, so they are the only source of the submitted position.
     */
    private TextView jingDu, weiDu, nametext, calendartext, timetext,
            shopnametext, shopaddresstext;
    /**
     * Shop coordinates from setRequestData, measured against the converted fix in commit and
     * commit2.
     */
    double longitude2, latitude2;
    /**
     * allowDistance is the radius for the distance check; isCheckAxes 0 submits without the check
     * and 1 applies it.
     */
    private int allowDistance, isCheckAxes;
    private String TimeString;
    List<ShopDB> shopDBs2;
    FinalDb finalDb;
    private String shopID, key;
    String username, projectID, promoteID;
    /**
     * Photo paths read from the 上班 and 下班 keys in job-status mode; yzg picks which key
     * onSaveSuccess writes and ywz holds the path already stored there.
     */
    String yzg = "", yzgsb = "", yzgxb = "", ywz = "";
    /**
     * what code for the job-status load in handler and for the first animation step in handler2;
     * the two handlers are separate objects, so the shared value does not collide.
     */
    protected static final int GET_JOB_STATUS = 0;
    /**
     * Parallel arrays filled from the job-status JSON, one entry per row, and passed to
     * JobAdapter.
     */
    private String JobStatusName[];
    private String JobStatusID[];
    private Boolean is_checked[];

    int num = 1;
    /**
     * Chosen job status ID; while empty, every submission sends "0" instead.
     */
    String jobStatusID = "";
    /**
     * Name of the chosen job status, or of the last server row flagged IsShow.
     */
    String MenuName = "";
    private String longitude, latitude;
    String Ttime;
    /**
     * Row the server preselected; JobAdapter unchecks it when the user picks a row.
     */
    int itemposition;
    String xiaban = "下班", shangban = "上班";
    String sbpath = "", xbpath = "";
    /**
     * True once a job status is selected, by the user or by a preselected row; in job-status mode
     * the sign button requires it and the camera only opens with it.
     */
    private boolean isFlag = false;

    String shopName;
    List<ShopDB> users;
    /**
     * Raw fix parsed from the coordinate fields before bd_encrypt converts it; also passed to the
     * abnormal-report screen.
     */
    double signlat;
    double signlon;
    private String shopname, shopaddress;
    NewSignList newSignList = null;
    private String curr_JobStatusName;
    /**
     * Photo requirement: 0 hides the photo row and sends an empty photo location, 1 requires a
     * photo and sends the uploaded value from showPhotoPath.
     */
    int isShow = 0;
    /**
     * IsWork of the chosen job status; 1 makes onSaveSuccess file the photo under the 上班 key, any
     * other value under 下班.
     */
    int isWork;
    private Integer[] isWork2;
    String info;
    /**
     * From setRequestData: 0 sends an over-distance user to the abnormal report, 1 submits anyway
     * with IsReport 3; stays -1 until that data arrives.
     */
    int HasReport = -1;
    /**
     * photoPath is the value returned by the last successful upload; photoFlag turns false on an
     * upload failure and blocks signing until a later upload succeeds.
     */
    String photoPath = "";
    boolean photoFlag = true;
    /**
     * Exactly one of these is 1 after a slot is tapped, telling the photo callbacks which slot
     * receives the image.
     */
    int count1, count2, count3;
    int total;

    /**
     * cover and signsucceed form the success overlay that setAnimation animates.
     */
    @ViewInject(id = R.id.cover)
    private View cover;
    @ViewInject(id = R.id.signsucceed)
    private ImageView signsucceed;
    @ViewInject(id = R.id.signsucceed2)
    private ImageView signsucceed2;

    /**
     * Shared by the three getMyDialog methods; each call replaces the reference with a new dialog.
     */
    protected AlertDialog myDialog;
    /**
     * Converted fix as [lat, lon] from bd_encrypt; set by commit or commit2 and reused by the
     * over-distance dialog callbacks.
     */
    double[] doubles;
    /**
     * 1 when the last photo came from the camera, 2 when it came from the album.
     */
    int photoType;
    private static double x_pi = 52.35987755982988;
    private double distance;
    private static final double EARTH_RADIUS = 6.3706935E06;
    private static final double PI = 3.141592653589793;
    /**
     * ipath and ipath2 hold the photo paths shown in slots one and two; their delete buttons
     * remove the files and clear them.
     */
    private String ipath = "", ipath2 = "", ipath3 = "", ipath4 = "", ipath5 = "";
    private LinearLayout linearLayout;
    /**
     * Checked state per adapter row, keyed by the row index as a string; a user pick clears every
     * entry and then records only the clicked row.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    /**
     * Path of the most recent camera or album photo, read by the sign button, onSaveSuccess,
     * commit and the third delete button.
     */
    String fp;
    private boolean flag;
    private String number;
    /**
     * Index of the last row the user picked.
     */
    private int pop;
    public AMapLocationClientOption mLocationOption = null;
    AMapLocationClient aMapLocationClient = null;

    /**
     * Builds the screen, starts location when possible, reloads the day's saved photos and wires
     * every click handler; at least one ShopDB row with isLogin=1 must exist, since later code
     * reads index 0 of users and shopDBs2.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
        finalDb = DataBaseUtil.getFinalDB(mContext);
        users = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
        shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
        addressChangeData = new ArrayList<>();
        presenter = new AddressChangePresenter(this, mContext);
        presenter2 = new NewSignPresenter(this, mContext);
        presenter3 = new PhotoPresenter(this, mContext);
        title = (TextView) findViewById(R.id.title);
        scrollView = (ScrollView) findViewById(R.id.scrollview_detail);
        scrollView.smoothScrollTo(0, 0);
        isshowphoto = (LinearLayout) findViewById(R.id.isshowphoto);
        // Plays the start animation on the success image when the screen opens.
        setAnimation(0);
        title.setText("签到");

        // Location starts only with network and GPS on; otherwise the coordinate fields stay empty
        // and the sign button later offers the settings dialog.
        if (NetworkUtil.checkConnection(mContext)) {
            if (gpsIsOpen()) {
                showLoadingDialog("定位中...");
                locationinit();
            } else {
                dismissLoadingDialog();
            }
        } else {
            dismissLoadingDialog();
            Toast.makeText(this, "网络信号不好或没打开,请检查。", Toast.LENGTH_SHORT).show();
        }
        key = "JobStatusName"
                + SharedPreferencesUtil.getString(mContext, "UserID", "")
                + SharedPreferencesUtil.getString(mContext, "ProjectID", "")
                + AppContext.getSID() + DateUtil.getNowDate();

        SharedPreferencesUtil.getString(mContext, key, null);
        shopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
        projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        promoteID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
        username = SharedPreferencesUtil.getString(mContext, "UserName", "");
        lv_job_status = (ListView) findViewById(R.id.lv_job_status);
        button1 = (Button) findViewById(R.id.sign_btn);
        button2 = (Button) findViewById(R.id.address_change_btn);
        image = (ImageView) findViewById(R.id.sign_image);
        image2 = (ImageView) findViewById(R.id.sign_image2);
        image3 = (ImageView) findViewById(R.id.sign_image3);
        image_d1 = (ImageView) findViewById(R.id.sign_delect);
        image_d2 = (ImageView) findViewById(R.id.sign_delect2);
        image_d3 = (ImageView) findViewById(R.id.sign_delect3);
        re2 = (RelativeLayout) findViewById(R.id.re_image3);
        jingDu = (TextView) findViewById(R.id.longitude);
        weiDu = (TextView) findViewById(R.id.latitude);


        nametext = (TextView) findViewById(R.id.name);
        calendartext = (TextView) findViewById(R.id.calendar);
        timetext = (TextView) findViewById(R.id.time);
        shopnametext = (TextView) findViewById(R.id.shopname);
        shopaddresstext = (TextView) findViewById(R.id.shopaddress);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout_sign);

        AppConfig.UPDATA_MAIN_COUNT = true;
        if (!SharedPreferencesUtil.getString(mContext, "ShopName", "")
                .equals("")) {
            shopName = SharedPreferencesUtil.getString(mContext, "ShopName", "");
            shopnametext.setText(shopName);
        }
        calendartext.setText("日期：" + DateUtil.getNowDate());
        timetext.setText("时间：" + DateUtil.getTime2());
        nametext.setText(username);
        if (isShow == 0) {
            isshowphoto.setVisibility(View.GONE);
        }
        // attenTime is written when a sign-in completes; if it belongs to an earlier day the saved
        // slot photos are forgotten. With no stored value the default is the current time, so the
        // same-day test passes and nothing is removed.
        if (!com.library.utils.DateUtil.isSameDay(SharedPreferencesUtil.getLong(mContext,
                "attenTime", new Date().getTime()))) {
            SharedPreferencesUtil.remove(mContext, promoteID + projectID
                    + shopID + shangban);
            SharedPreferencesUtil.remove(mContext, promoteID + projectID
                    + shopID + xiaban);
            SharedPreferencesUtil.remove(mContext, promoteID + projectID
                    + shopID + "上班");
            SharedPreferencesUtil.remove(mContext, promoteID + projectID
                    + shopID + "下班");

            // showPhotoPath is the uploaded-photo value that commit2 sends, so it is dropped with
            // the old photos.
            SharedPreferencesUtil.remove(mContext, "showPhotoPath");
            image.setImageResource(R.drawable.photo);
            image2.setImageResource(R.drawable.photo);
            image3.setImageResource(R.drawable.photo);
            LogUtil.e("msg", "超过当天清除照片");
        }
        // IsDisplayJobStatus 1 selects job-status mode: the status list is shown and loaded, and
        // saved photos are looked up under the 上班 and 下班 keys.
        if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus",
                "0").equals("1")) {
            linearLayout.setVisibility(View.VISIBLE);
            get_job_status();
            LogUtil.e("msg", promoteID + "====" + projectID);
            yzgsb = SharedPreferencesUtil.getString(mContext, promoteID
                    + projectID + shopID + "上班", "");
            yzgxb = SharedPreferencesUtil.getString(mContext, promoteID
                    + projectID + shopID + "下班", "");
            LogUtil.e("msg", "有在岗上班路径" + yzgsb);
            LogUtil.e("msg", "有在岗下班路径" + yzgxb);
            if (Util.fileIsExists(yzgsb)) {
                ImageLoader.getInstance().displayImage("file://" + yzgsb,
                        image);
            }
            if (Util.fileIsExists(yzgxb)) {
                ImageLoader.getInstance().displayImage("file://" + yzgxb,
                        image2);
            }
            // The third slot appears only once both earlier photos exist on disk.
            if (Util.fileIsExists(yzgsb) && Util.fileIsExists(yzgxb)) {
                re2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
            }
        } else {
            // Without job statuses the list is hidden and sbpath and xbpath are read from the same
            // per-promoter, project and shop key layout.
            linearLayout.setVisibility(View.GONE);
            sbpath = SharedPreferencesUtil.getString(mContext, promoteID
                    + projectID + shopID + shangban, "");
            xbpath = SharedPreferencesUtil.getString(mContext, promoteID
                    + projectID + shopID + xiaban, "");
            if (Util.fileIsExists(sbpath)) {
                ImageLoader.getInstance().displayImage("file://" + sbpath,
                        image);
            }
            if (Util.fileIsExists(xbpath)) {
                ImageLoader.getInstance().displayImage("file://" + xbpath,
                        image2);
            }
            if (Util.fileIsExists(sbpath) && Util.fileIsExists(xbpath)) {
                re2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
            }
        }
        // Validates, then submits on a worker thread; each failed check dismisses the loading
        // dialog it just opened and returns.
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SignInActivity.this.showLoadingDialog("签到中...");
                LogUtil.e("msg", "jinlaile======");
                // A failed upload must be redone before signing.
                if (photoFlag == false) {
                    SignInActivity.this.dismissLoadingDialog();
                    getMyDialog2("图片上传失败，请重新拍照上传");
                    return;
                }
                // Empty fields mean no fix arrived; type 5 makes onRightOnclick open system
                // settings.
                if (jingDu.getText().toString().toString().equals("") || weiDu.getText().toString().equals("")) {
                    SignInActivity.this.dismissLoadingDialog();
                    SignInActivity.this
                            .getMyAllDialog("请检查网络或是否开启定位权限！", "取消", "去设置", 5);
                    return;
                }
                // Both fields must be zero to fail: a fix at 0,0 becomes 0.000000 in
                // onLocationChanged, and plain 0 is accepted too.
                if ((jingDu.getText().toString().equals("0.000000") || jingDu.getText().toString().equals("0")) && (weiDu.getText().toString().equals("0.000000") || weiDu.getText().toString().equals("0"))) {
                    SignInActivity.this.dismissLoadingDialog();
                    SignInActivity.this.getMyDialog2("当前地方信号较弱，请到信号较强的地方再进行定位！");
                    return;
                }
                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (isFlag) {
                        if (isShow == 1) {
                            // With isShow 1 a photo must exist: the latest fp or a saved 上班 or 下班
                            // photo.
                            if (Util.fileIsExists(fp) || Util.fileIsExists(SharedPreferencesUtil.getString(mContext, promoteID + projectID + shopID + "上班", "")) || Util.fileIsExists(SharedPreferencesUtil.getString(mContext, promoteID + projectID + shopID + "下班", ""))) {
                                // commit2 runs off the UI thread; in the over-distance case it
                                // blocks its own thread in Looper.loop while the dialog is shown.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        commit2();

                                    }
                                }).start();
                            } else {
                                SignInActivity.this.dismissLoadingDialog();
                                Toast.makeText(SignInActivity.this, "请先拍照再点提交", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    commit2();

                                }
                            }).start();
                        }
                    } else {
                        SignInActivity.this.dismissLoadingDialog();
                        Toast.makeText(mContext, "请先选择在岗状态",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // commit, not commit2, is used when job statuses are hidden.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            commit();
                        }
                    }).start();
                }
            }
        });

        // Opens the address-correction screen with the radius and the coordinates this activity
        // was started with, 0 when absent; onActivityResult takes its reply.
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, AddressChangeActivity.class);
                intent.putExtra("allowDistance", allowDistance);
                LogUtil.e("msg", getIntent().getDoubleExtra("latitude", 0) + "");
                intent.putExtra("LA", getIntent().getDoubleExtra("latitude", 0));
                intent.putExtra("long", getIntent().getDoubleExtra("longitude", 0));
                startActivityForResult(intent, 0);
            }
        });
        // Sets count1 so the photo callbacks fill slot one. A saved photo for the slot opens the
        // preview screen instead of the camera; in job-status mode the camera also needs a chosen
        // status, though the reminder toast appears either way.
        image.setOnClickListener(new View.OnClickListener() {
            Bundle bu = new Bundle();

            @Override
            public void onClick(View v) {

                count1 = 1;
                count2 = 0;
                count3 = 0;

                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (!isFlag) {
                        Toast.makeText(SignInActivity.this, "请选择在岗状态",
                                Toast.LENGTH_SHORT).show();
                    }
                    if (Util.fileIsExists(yzgsb)) {
                        bu = new Bundle();
                        bu.putString("path", yzgsb);
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
                        if (isFlag)
                            openCamera(0);
                    } else
                        Toast.makeText(mContext,
                                "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
                                .show();
                } else {
                    if (Util.fileIsExists(sbpath)) {
                        bu = new Bundle();
                        bu.putString("path", sbpath);
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {

                        openCamera(0);
                    } else
                        Toast.makeText(mContext,
                                "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
                                .show();
                }
            }

        });
        // Works like slot one, but in job-status mode it also previews a path stored under the
        // ipath3 preference before falling back to the camera.
        image2.setOnClickListener(new View.OnClickListener() {
            Bundle bu = new Bundle();

            @Override
            public void onClick(View v) {

                count2 = 1;
                count1 = 0;
                count3 = 0;

                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (!isFlag) {
                        Toast.makeText(SignInActivity.this, "请选择在岗状态",
                                Toast.LENGTH_SHORT).show();
                    }
                    if (Util.fileIsExists(yzgxb)) {
                        bu = new Bundle();
                        bu.putString("path", yzgxb);
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.fileIsExists(SharedPreferencesUtil.getString(mContext, "ipath3", ""))) {
                        bu = new Bundle();
                        bu.putString("path", SharedPreferencesUtil.getString(mContext, "ipath3", ""));
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
                        if (isFlag)
                            openCamera(0);
                    } else
                        Toast.makeText(mContext,
                                "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
                                .show();
                } else {
                    if (Util.fileIsExists(xbpath)) {
                        bu = new Bundle();
                        bu.putString("path", xbpath);
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {

                        openCamera(0);
                    } else
                        Toast.makeText(mContext,
                                "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
                                .show();
                }
            }
        });
        // Slot three previews the file at the ipath3 field when it exists, otherwise opens the
        // camera, which in job-status mode again needs a chosen status.
        image3.setOnClickListener(new View.OnClickListener() {
            Bundle bu = new Bundle();

            @Override
            public void onClick(View v) {

                count2 = 0;
                count1 = 0;
                count3 = 1;

                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (!isFlag) {
                        Toast.makeText(SignInActivity.this, "请选择在岗状态",
                                Toast.LENGTH_SHORT).show();
                    }
                    if (Util.fileIsExists(ipath3)) {
                        bu = new Bundle();
                        bu.putString("path", ipath3);
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
                        if (isFlag)
                            openCamera(0);
                    } else
                        Toast.makeText(mContext,
                                "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
                                .show();
                } else {
                    if (Util.fileIsExists(ipath3)) {
                        bu = new Bundle();
                        bu.putString("path", ipath3);
                        bu.putString("type", "1");
                        Util.go2ActivityForResult(mContext,
                                CameraViewActivity2.class, bu, 1, true);
                    } else if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {

                        openCamera(0);
                    } else
                        Toast.makeText(mContext,
                                "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT)
                                .show();
                }
            }

        });


        // Resets slot one to the placeholder, hides its delete button and, if the file at ipath
        // exists, deletes it and drops showPhotoPath so commit2 sends an empty photo location. The
        // same steps run whether or not job statuses are shown.
        image_d1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                image.setImageResource(R.drawable.photo);
                image_d1.setVisibility(View.GONE);
                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (Util.fileIsExists(ipath)) {
                        Util.deleteFile(mContext, ipath);
                        ipath = "";
                        SharedPreferencesUtil.remove(mContext, "showPhotoPath");
                    }
                } else {
                    if (Util.fileIsExists(ipath)) {
                        Util.deleteFile(mContext, ipath);
                        ipath = "";
                        SharedPreferencesUtil.remove(mContext, "showPhotoPath");
                    }
                }
            }
        });
        // Same as slot one, applied to slot two and ipath2.
        image_d2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image2.setImageResource(R.drawable.photo);
                image_d2.setVisibility(View.GONE);
                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (Util.fileIsExists(ipath2)) {
                        Util.deleteFile(mContext, ipath2);
                        ipath2 = "";
                        SharedPreferencesUtil.remove(mContext, "showPhotoPath");
                    }
                } else {
                    if (Util.fileIsExists(ipath2)) {
                        Util.deleteFile(mContext, ipath2);
                        ipath2 = "";
                        SharedPreferencesUtil.remove(mContext, "showPhotoPath");
                    }
                }
            }
        });
        // Slot three has no path field of its own, so deletion removes fp, the latest photo.
        image_d3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                image3.setImageResource(R.drawable.photo);
                image_d3.setVisibility(View.GONE);
                if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
                    if (Util.fileIsExists(fp)) {
                        Util.deleteFile(mContext, fp);
                        fp = "";
                        SharedPreferencesUtil.remove(mContext, "showPhotoPath");
                    }
                } else {
                    if (Util.fileIsExists(fp)) {
                        Util.deleteFile(mContext, fp);
                        fp = "";
                        SharedPreferencesUtil.remove(mContext, "showPhotoPath");
                    }
                }
            }
        });

    }

    /**
     * Only the GPS provider is checked; network-based location being on does not count.
     */
    private boolean gpsIsOpen() {
        boolean bRet = true;
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Requests continuous high-accuracy fixes with address lookup and mock locations disabled;
     * onLocationChanged stops the client after its first callback, so only one fix is used.
     */
    public void locationinit() { /* 初始化定位 */
        aMapLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        aMapLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        mLocationOption.setNeedAddress(true);//返回逆地理地址信息
        mLocationOption.setOnceLocation(false);//连续定位
        mLocationOption.setWifiActiveScan(true);//开启wifi扫描
        mLocationOption.setMockEnable(false);//不使用模拟位置
        aMapLocationClient.setLocationOption(mLocationOption);
        aMapLocationClient.startLocation();
    }

    /**
     * Writes the fix as six-decimal text into the coordinate fields that commit and commit2 parse,
     * and shows province, city, district, street and number as the address.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {//定位成功
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                // For example a latitude of 31.2304567 is shown as 31.230457.
                DecimalFormat df = new DecimalFormat("0.000000");
                String lat = df.format(aMapLocation.getLatitude());
                String lon = df.format(aMapLocation.getLongitude());
                jingDu.setText(lon);
                weiDu.setText(lat);
                shopaddresstext.setText(aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                // The unrounded values are saved under jd and wd.
                SharedPreferencesUtil.putString(mContext, "jd", aMapLocation.getLongitude() + "");
                SharedPreferencesUtil.putString(mContext, "wd", aMapLocation.getLatitude() + "");
                // Stopping here keeps the first successful fix; later movement does not update the
                // fields.
                aMapLocationClient.stopLocation();
                dismissLoadingDialog();
                LogUtil.e("msg", aMapLocation.getLatitude() + "---" + aMapLocation.getLongitude() + "===" + aMapLocation.getAddress());
            } else {
                //定位失败
                LogUtil.e("msg", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                // On any error code the client is stopped and no further fix is requested here.
                SignInActivity.this.dismissLoadingDialog();
                Toast.makeText(mContext, "请检查网络或者定位权限是否开启", Toast.LENGTH_SHORT).show();
                aMapLocationClient.stopLocation();
            }
        } else {
            SignInActivity.this.dismissLoadingDialog();
            aMapLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if locationinit ran, hence the null check.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }

    /**
     * Called by NewSignPresenter once a sign-in is accepted; time is kept in Ttime for handler2 to
     * store.
     */
    @Override
    public void onSaveSuccess(String time) {
        SharedPreferencesUtil.putString(mContext, "IsSignBackImg", "1");
        Ttime = time;
        // In job-status mode fp goes to the 上班 key when isWork is 1, else to the 下班 key, but only
        // if that key has no existing file; when it has one, fp replaces the 下班 photo only if a 下班
        // file already exists.
        if (SharedPreferencesUtil.getString(mContext, "IsDisplayJobStatus", "0").equals("1")) {
            LogUtil.e("msg", "iswork是===" + isWork);
            if (Util.fileIsExists(fp)) {
                if (isWork == 1)

                    yzg = "上班";
                else
                    yzg = "下班";
                ywz = SharedPreferencesUtil.getString(mContext,
                        promoteID + projectID + shopID + yzg, "");
                if (!Util.fileIsExists(ywz)) {
                    LogUtil.e("msg", promoteID + "====" + projectID + yzg);
                    SharedPreferencesUtil.putString(mContext,
                            promoteID + projectID + shopID + yzg, fp);

                } else {
                    LogUtil.e("msg", "有在岗上班路径" + yzgsb);
                    if (!Util.fileIsExists(SharedPreferencesUtil.getString(
                            mContext, promoteID + projectID + shopID + "上班", "")))
                        ;
                    if (Util.fileIsExists(SharedPreferencesUtil.getString(
                            mContext, promoteID + projectID + shopID + "下班", ""))) {
                        SharedPreferencesUtil.putString(mContext,
                                promoteID + projectID + shopID + "下班", fp);
                        LogUtil.e("msg", "有在岗下班路径" + yzgxb);
                    }

                }
            }
        } else {

            // Without job statuses the first photo of the day goes to the 上班 key and any later one
            // overwrites the 下班 key.
            if (Util.fileIsExists(fp)) {
                SharedPreferencesUtil.getString(mContext, promoteID
                        + projectID + shopID + shangban, "");

                if (Util.fileIsExists(SharedPreferencesUtil.getString(mContext,
                        promoteID + projectID + shopID + shangban, ""))) {
                    SharedPreferencesUtil.putString(mContext, promoteID
                                    + projectID + shopID + xiaban,
                            fp);
                    LogUtil.e("msg",
                            promoteID + projectID + shopID + xiaban);
                } else
                    SharedPreferencesUtil.putString(mContext, promoteID
                                    + projectID + shopID + shangban,
                            fp);
            }
        }
        SignInActivity.this.dismissLoadingDialog();
        // Reads the first logged-in ShopDB row, so that list must not be empty.
        Toast.makeText(SignInActivity.this, shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName(), Toast.LENGTH_SHORT).show();
        savaLog("签到", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + "签到成功");
        // Shows the overlay and slides the success image in; handler2 slides it out after 1500 ms
        // and finishes the screen 500 ms after that.
        cover.setVisibility(View.VISIBLE);
        setAnimation(1);
        handler2.sendEmptyMessageDelayed(GET_JOB_STATUS, 1500);
    }

    /**
     * Saves one LocalLog row tagged msg with text msg2 under the login name of the first logged-in
     * ShopDB row, stamped with the current date and time.
     */
    public void savaLog(String msg, String msg2) {
        finalDb = DataBaseUtil.getFinalDB(mContext);
        LocalLog localLog = new LocalLog();
        localLog.setLOGINID(users.get(0).getUserName());
        localLog.setLogFlag(msg);
        localLog.setLogInfo(msg2);
        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);
    }

    /**
     * Shifts a latitude and longitude pair by a fixed polar-coordinate formula and returns [lat,
     * lon]. For input 0,0 z is 0 and theta is 0.000003, so the result is [0.006, 0.0065]. The
     * output is what commit and commit2 send and measure with DistanceUtil.
     */
    public static double[] bd_encrypt(double gg_lat, double gg_lon) {
        double[] location = new double[2];
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        location[0] = bd_lat;
        location[1] = bd_lon;
        return location;
    }

    /**
     * Builds the job-status-mode submission. isCheckAxes 0 sends it straight away; 1 first
     * measures the distance to the shop and, past allowDistance, shows the correction dialog
     * instead; other values send nothing. The photo location is showPhotoPath when isShow is 1.
     */
    @SuppressWarnings("unused")
    public void commit2() {
        // doubles is refreshed only when the longitude field has text; the sign button rejects
        // empty fields before calling here.
        if (!jingDu.getText().toString().trim().equals("")) {
            signlon = Double.parseDouble(jingDu.getText().toString());
            signlat = Double.parseDouble(weiDu.getText().toString());
            LogUtil.e("msg", "signlon" + signlon + "signlat" + signlat);
            doubles = bd_encrypt(signlat, signlon);
        }
        if (isCheckAxes == 0) {
            newSignList = new NewSignList();
            newSignList.setIsReport("0");
            // LAT and LONG carry the converted coordinates, not the raw fix.
            newSignList.setLAT(doubles[0] + "");
            newSignList.setLONG(doubles[1] + "");
            newSignList.setMenuName(MenuName);
            newSignList.setLoginID(users.get(0).getUserName());
            newSignList.setProjectID(projectID);
            newSignList.setPromoterID(shopDBs2.get(0).getPromoterID() + "");
            newSignList.setShopID(shopID);
            newSignList.setShopErrorAdss("");
            if (!jobStatusID.equals("")) {
                newSignList.setJobStatusID(jobStatusID);
            } else
                newSignList.setJobStatusID("0");
            if (isShow == 0) {
                newSignList.setPhotoLocation("");
            } else if (isShow == 1) {
                LogUtil.e("msg", "path====================" + SharedPreferencesUtil.getString(mContext, "showPhotoPath", ""));
                if (!SharedPreferencesUtil.getString(mContext, "showPhotoPath", "").equals("")) {
                    newSignList.setPhotoLocation(SharedPreferencesUtil.getString(mContext, "showPhotoPath", ""));
                } else {
                    newSignList.setPhotoLocation("");
                }
            }
            presenter2.saveRequestData(newSignList);
        } else if (isCheckAxes == 1) {
            LatLng p1LL = new LatLng(doubles[0], doubles[1]);
            LatLng p2LL = new LatLng(latitude2, longitude2);
            // DistanceUtil returns metres, matching the unit in the dialog; with allowDistance
            // 200, a distance of 250.4 is shown as 250.40 and offers correction.
            distance = DistanceUtil.getDistance(p2LL, p1LL);
            if (distance > allowDistance) {
                SignInActivity.this.dismissLoadingDialog();
                // A dialog cannot be created on this worker thread without a Looper; prepare gives
                // it one and loop then processes that thread's messages for the dialog, blocking
                // here.
                Looper.prepare();
                DecimalFormat df = new DecimalFormat("0.00");
                String distance2 = df.format(distance);
                getMyAllDialog2("签到位置：\n" + shopaddresstext.getText().toString() + "\n门店位置：\n" + users.get(0).getShopAddress() + "\n相差距离：" + distance2 + "米,是否纠错？", "取消", "纠错", 4);
                Looper.loop();
            } else {
                newSignList = new NewSignList();
                newSignList.setIsReport("0");
                newSignList.setLAT(doubles[0] + "");
                newSignList.setLONG(doubles[1] + "");
                newSignList.setLoginID(users.get(0).getUserName());
                newSignList.setMenuName(MenuName);
                newSignList.setProjectID(projectID);
                newSignList.setPromoterID(shopDBs2.get(0).getPromoterID() + "");
                newSignList.setShopID(shopID);
                newSignList.setShopErrorAdss("");
                if (!jobStatusID.equals("")) {
                    newSignList.setJobStatusID(jobStatusID);
                } else
                    newSignList.setJobStatusID("0");
                if (isShow == 0) {
                    newSignList.setPhotoLocation("");
                } else if (isShow == 1) {
                    if (!SharedPreferencesUtil.getString(mContext, "showPhotoPath", "").equals("")) {
                        newSignList.setPhotoLocation(SharedPreferencesUtil.getString(mContext, "showPhotoPath", ""));
                    } else {
                        newSignList.setPhotoLocation("");
                    }
                }
                presenter2.saveRequestData(newSignList);
            }
        }
    }

    /**
     * Drives the success sequence started by onSaveSuccess: message GET_JOB_STATUS slides the
     * image out and schedules message 1 after 500 ms, which records the sign time and finishes the
     * screen.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            SignInActivity.this.dismissLoadingDialog();
            switch (msg.what) {
                case GET_JOB_STATUS:
                    setAnimation(2);
                    handler2.sendEmptyMessageDelayed(1, 500);
                    break;
                case 1:
                    cover.setVisibility(View.GONE);
                    Intent in = new Intent();
                    in.putExtra("JobStatusName",
                            curr_JobStatusName);

                    // attenTime lets init notice a new day and forget the saved photos.
                    SharedPreferencesUtil.putLong(mContext, "attenTime",
                            new Date().getTime());
                    SharedPreferencesUtil.putString(mContext, "WorkDate",
                            Ttime);
                    AppContext appContext = (AppContext) getApplication();
                    appContext.setTime(Ttime);
                    // Ttime, the server time from onSaveSuccess, is stored both as WorkDate and on
                    // the application object.
                    SharedPreferencesUtil.putLong(mContext, AppConfig.SIGN_TIME,
                            new Date().getTime());
                    LogUtil.e("msg", "ShopID3.4----" + SharedPreferencesUtil.getString(mContext, "ShopID", ""));
                    System.out.println("-JobStatusName_" + curr_JobStatusName);
                    // Result code 8 with the chosen job status name tells the caller the sign-in
                    // finished.
                    setResult(8, in);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * flag 0 loads the start animation, 1 slides the success image in and 2 slides it out; only
     * these three flags load an animation.
     */
    public void setAnimation(int flag) {
        Animation animation = null; //动画对象
        switch (flag) {
            case 0:
                animation = AnimationUtils.loadAnimation(this, R.anim.view_slide_start);
                break;
            case 1:
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
                break;
            case 2:
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
                break;
        }
        //动画结束后保持最终状态
        animation.setFillAfter(true);
        signsucceed.startAnimation(animation);
    }

    /**
     * success 0 shows the dialog whose button opens system settings, 1 a plain dialog; both write
     * a local log entry naming the project and shop. Other codes are ignored.
     */
    @Override
    public void onFailuer(String msg, int success) {
        LogUtil.e("msg", "message" + msg + "  success " + success);
        if (success == 0) {
            SignInActivity.this.dismissLoadingDialog();
            savaLog("签到", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + msg);
            getMyDialog(msg);
        } else if (success == 1) {
            SignInActivity.this.dismissLoadingDialog();
            savaLog("签到", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + msg);
            getMyDialog2(msg);
        }
    }

    /**
     * Reads TimeString and IsSign from the server reply and, only when SqlUtil.isPTD3() holds,
     * writes a SqlSignBean and the sign project date through SqlUtil. A missing key throws
     * JSONException, which is logged and dropped.
     */
    @Override
    public void onSqlDataSaveSuccess(JSONObject response) {
        Log.e("NewMainActivity", "onSqlDataSaveSuccess");
        try {
            String time = response.getString("TimeString");
            if (SqlUtil.isPTD3()) {

                //签到回传后写入签到表
                SqlSignBean setDataSqlSignList = new SqlSignBean();
                setDataSqlSignList.setCreator(SharedPreferencesUtil.getString(mContext, "UserName", ""));
                setDataSqlSignList.setLoginID(SharedPreferencesUtil.getString(mContext, "LOGINID", ""));
                setDataSqlSignList.setProjectID(SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
                setDataSqlSignList.setPromoterID(SharedPreferencesUtil.getString(mContext, "PromoterID", ""));
                setDataSqlSignList.setShopID(SharedPreferencesUtil.getString(mContext, "ShopID", ""));
                setDataSqlSignList.setSignCount(response.getString("IsSign"));
                setDataSqlSignList.setCreateDate(time);
                setDataSqlSignList.setSignDate(time);
                new SqlUtil().setSqlSignBeanFinalDb(setDataSqlSignList);
                new SqlUtil().setSignProjectDataFinalDb(time);

            }
        } catch (Exception e) {
            Log.e("NewMainActivity", "签到成功后 返回数据出现异常 写表也异常" + e);
        }
    }

    /**
     * Shows sid with one button that opens system settings and closes the dialog; unlike
     * getMyDialog2 it can be cancelled.
     */
    public void getMyDialog(String sid) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        // show() runs before setContentView so the custom layout replaces the AlertDialog's own
        // content instead of being overwritten when it is first shown.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView content = (TextView) myDialog.getWindow().findViewById(
                R.id.content);
        content.setText(sid);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
                .setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line)
                .setVisibility(View.GONE);

        TextView confirm = (TextView) myDialog.getWindow().findViewById(
                R.id.confirm);
        confirm.setText("去设置");
        myDialog.getWindow().findViewById(R.id.confirm)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        //去设置

                        myDialog.dismiss();
                    }
                });
    }

    /**
     * Non-cancellable message whose single button only dismisses it.
     */
    public void getMyDialog2(String sid) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView content = (TextView) myDialog.getWindow().findViewById(
                R.id.content);
        content.setText(sid);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
                .setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line)
                .setVisibility(View.GONE);

        TextView confirm = (TextView) myDialog.getWindow().findViewById(
                R.id.confirm);
        confirm.setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        myDialog.dismiss();
                    }
                });
    }

    /**
     * Non-cancellable message whose only button finishes the activity, so a non-blank info from
     * setRequestData ends the check-in.
     */
    public void getMyDialog3(String sid) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView content = (TextView) myDialog.getWindow().findViewById(
                R.id.content);
        content.setText(sid);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
                .setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line)
                .setVisibility(View.GONE);

        TextView confirm = (TextView) myDialog.getWindow().findViewById(
                R.id.confirm);
        confirm.setText("确定");
        myDialog.getWindow().findViewById(R.id.confirm)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //确定

                        finish();
                    }
                });
    }

    /**
     * Used when job statuses are hidden. Unlike commit2 it takes the login ID from the userName
     * preference, sends photoPath from the last upload when the fp file exists, and sets no
     * ShopErrorAdss; the distance check and dialog are the same.
     */
    @SuppressWarnings("unused")
    public void commit() {
        if (!jingDu.getText().toString().trim().equals("")) {
            signlon = Double.parseDouble(jingDu.getText().toString());
            signlat = Double.parseDouble(weiDu.getText().toString());
            LogUtil.e("msg", "signlon" + signlon + "signlat" + signlat);
            doubles = bd_encrypt(signlat, signlon);
        }
        if (isCheckAxes == 0) {
            newSignList = new NewSignList();
            newSignList.setIsReport("0");
            newSignList.setLAT(doubles[0] + "");
            newSignList.setLONG(doubles[1] + "");
            newSignList.setLoginID(SharedPreferencesUtil.getString(mContext, "userName", ""));
            newSignList.setMenuName(MenuName);
            newSignList.setProjectID(projectID);
            newSignList.setPromoterID(shopDBs2.get(0).getPromoterID() + "");
            newSignList.setShopID(shopID);
            if (!jobStatusID.equals("")) {
                newSignList.setJobStatusID(jobStatusID);
            } else
                newSignList.setJobStatusID("0");
            if (Util.fileIsExists(fp))
                newSignList.setPhotoLocation(photoPath);
            else
                newSignList.setPhotoLocation("");
            presenter2.saveRequestData(newSignList);
        } else if (isCheckAxes == 1) {
            LatLng p1LL = new LatLng(doubles[0], doubles[1]);
            LatLng p2LL = new LatLng(latitude2, longitude2);

            distance = DistanceUtil.getDistance(p2LL, p1LL);
            if (distance > allowDistance) {
                SignInActivity.this.dismissLoadingDialog();
                Looper.prepare();
                DecimalFormat df = new DecimalFormat("0.00");
                String distance2 = df.format(distance);
                getMyAllDialog2("签到位置：\n" + shopaddresstext.getText().toString() + "\n门店位置：\n" + users.get(0).getShopAddress() + "\n相差距离：" +
                        distance2 + "米,是否纠错？", "取消", "纠错", 4);
                Looper.loop();
            } else {
                newSignList = new NewSignList();
                newSignList.setIsReport("0");
                newSignList.setLAT(doubles[0] + "");
                newSignList.setLONG(doubles[1] + "");
                newSignList.setLoginID(SharedPreferencesUtil.getString(mContext, "userName", ""));
                newSignList.setMenuName(MenuName);
                newSignList.setProjectID(projectID);
                newSignList.setPromoterID(shopDBs2.get(0).getPromoterID() + "");
                newSignList.setShopID(shopID);
                if (!jobStatusID.equals("")) {
                    newSignList.setJobStatusID(jobStatusID);
                } else
                    newSignList.setJobStatusID("0");
                if (Util.fileIsExists(fp))
                    newSignList.setPhotoLocation(photoPath);
                else
                    newSignList.setPhotoLocation("");
                presenter2.saveRequestData(newSignList);
            }
        }

    }

    /**
     * These view callbacks are left empty; loading state goes through showLoadingDialog and
     * dismissLoadingDialog instead.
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
     * Rows from AddressChangePresenter; only the first is read.
     */
    private List<AddressChangeList> addressChangeData;

    /**
     * Takes the radius, check flag, shop coordinates, info and HasReport from the first row; a
     * null or empty list keeps the previous values. A non-blank info is shown in getMyDialog3,
     * which closes the screen on confirm.
     */
    @Override
    public void setRequestData(List<AddressChangeList> data) {
        if (data != null && data.size() > 0) {
            addressChangeData.clear();
            addressChangeData.addAll(data);
            allowDistance = addressChangeData.get(0).getAllowDistance();
            isCheckAxes = addressChangeData.get(0).getIsCheckAxes();
            longitude2 = addressChangeData.get(0).getLong();
            latitude2 = addressChangeData.get(0).getLat();
            info = addressChangeData.get(0).getInfo();
            HasReport = addressChangeData.get(0).getHasReport();
            if (!info.trim().equals("")) {
                getMyDialog3(info);
            }
            LogUtil.e("msg", "info是========" + info);
            LogUtil.e("msg", "距离" + allowDistance);
        }
    }

    /**
     * 拍照返回后上传并显示图片
     */

    @Override
    protected void onReceiveCamera1(final String path) {
        // fp records the path before the upload finishes, so the sign button's file check passes
        // while onSavePhotoSuccess or onSavePhotoFailuer is still pending.
        photoType = 1;
        fp = path;
        showLoadingDialog("上传图片中...");
        // Reading, scaling and Base64-encoding the image run on a worker thread, with upload type
        // 0 passed to sendRequestD.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 图片转Base64后上传
                presenter3.sendRequestD(HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path)), 0);
            }
        }).start();

        // The count flag set by the last slot tap chooses where the image shows; slot three keeps
        // no path field of its own.
        if (count1 == 1) {
            ipath = path;
            ImageLoader.getInstance().displayImage("file://" + path, image);
            LogUtil.e("msg", "拍照第一张图片路径" + ipath);
            image_d1.setVisibility(View.VISIBLE);
        }
        if (count2 == 1) {
            ipath2 = path;
            LogUtil.e("msg", "拍照第二张图片路径" + ipath2);
            ImageLoader.getInstance().displayImage("file://" + path, image2);
            image_d2.setVisibility(View.VISIBLE);
        }
        if (count3 == 1) {
            LogUtil.e("msg", "拍照第二张图片路径" + ipath2);
            ImageLoader.getInstance().displayImage("file://" + path, image3);
            image_d3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Multi-photo and crop results are ignored.
     */
    @Override
    protected void onReceiveCamera2(String[] path) {

    }

    @Override
    protected void onReceiveCrop(String path) {

    }

    /**
     * Same flow as onReceiveCamera1 for a photo picked from the album, marked with photoType 2.
     */
    @Override
    protected void onReceiveAlbum(final String path) {
        photoType = 2;
        fp = path;
        showLoadingDialog("上传图片中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 图片转Base64后上传
                presenter3.sendRequestD(HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path)), 0);
            }
        }).start();

        if (count1 == 1) {
            ipath = path;
            ImageLoader.getInstance().displayImage("file://" + path, image);
            image_d1.setVisibility(View.VISIBLE);
        }
        if (count2 == 1) {
            ipath2 = path;
            ImageLoader.getInstance().displayImage("file://" + path, image2);
            image_d2.setVisibility(View.VISIBLE);
        }
        if (count3 == 1) {
            ImageLoader.getInstance().displayImage("file://" + path, image3);
            image_d3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches on resultCode, not requestCode: 666 from the address-correction screen replaces the
     * coordinate and address text, so the next commit uses the corrected place. Other result codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 666:
                // For code 666 data must be present, as its extras are read without a check.
                longitude = data.getStringExtra("long");
                latitude = data.getStringExtra("lat");
                LogUtil.e("msg", "jindu==" + longitude + "weidu==" + latitude);
                shopname = data.getStringExtra("name");
                shopaddress = data.getStringExtra("address");
                jingDu.setText(longitude);
                weiDu.setText(latitude);
                shopaddresstext.setText(shopaddress);
                break;
        }

    }

    /**
     * Back button in the title bar, bound through SignInActivity$$ViewInjector; it only closes the
     * screen.
     */
    @OnClick(R.id.left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }



    /**
     * type 4 is the over-distance dialog from commit or commit2. HasReport 0 opens
     * NewAbnormalActivity2 with the shop, status, raw fix and distance past the radius, then
     * finishes; HasReport 1 submits anyway with IsReport 3. Other values do nothing.
     */
    @Override
    protected void onLeftOnclick(int type) {
        if (type == 4) {
            if (HasReport == 0) {
                Bundle bu = new Bundle();
                bu.putString("shopID", SharedPreferencesUtil.getString(mContext, "ShopID", ""));
                bu.putString("shopName", SharedPreferencesUtil.getString(mContext, "ShopName", ""));
                bu.putString("shopCode", SharedPreferencesUtil.getString(mContext, "ShopCode", ""));
                bu.putString("shopAddress", SharedPreferencesUtil.getString(mContext, "ShopAddress", ""));
                bu.putString("JobStatusName", SharedPreferencesUtil.getString(mContext, "JobStatusName", ""));
                bu.putString("JobStatusID", jobStatusID);
                bu.putString("longitude", String.valueOf(signlon));
                bu.putString("latitude", String.valueOf(signlat));
                bu.putString("MenuName", MenuName);
                // For example a distance of 260.0 with allowDistance 200 sends 60.0.
                bu.putString("nowdistance", String.valueOf(distance - allowDistance));
                Util.go2ActivityForResult(mContext, NewAbnormalActivity2.class,
                        bu, 1, false);
                finish();
            } else if (HasReport == 1) {
                newSignList = new NewSignList();
                newSignList.setIsReport("3");
                newSignList.setLAT(doubles[0] + "");
                newSignList.setLONG(doubles[1] + "");
                newSignList.setLoginID(users.get(0).getUserName());
                newSignList.setMenuName(MenuName);
                newSignList.setProjectID(projectID);
                newSignList.setPromoterID(shopDBs2.get(0).getPromoterID() + "");
                newSignList.setShopID(shopID);
                newSignList.setShopErrorAdss("");
                if (!jobStatusID.equals("")) {
                    newSignList.setJobStatusID(jobStatusID);
                } else
                    newSignList.setJobStatusID("0");
                if (isShow == 0) {
                    newSignList.setPhotoLocation("");
                } else if (isShow == 1) {
                    if (!SharedPreferencesUtil.getString(mContext, "showPhotoPath", "").equals("")) {
                        newSignList.setPhotoLocation(SharedPreferencesUtil.getString(mContext, "showPhotoPath", ""));
                    } else {
                        newSignList.setPhotoLocation("");
                    }
                }
                presenter2.saveRequestData(newSignList);
            }

        }
    }

    /**
     * type 4 submits with IsReport 2 and the shown address as ShopErrorAdss; type 5, from the
     * missing-coordinates dialog, opens system settings.
     */
    @Override
    protected void onRightOnclick(int type) {
        if (type == 4) {
            newSignList = new NewSignList();
            newSignList.setIsReport("2");
            newSignList.setLAT(doubles[0] + "");
            newSignList.setLONG(doubles[1] + "");
            newSignList.setLoginID(users.get(0).getUserName());
            newSignList.setMenuName(MenuName);
            newSignList.setProjectID(projectID);
            newSignList.setPromoterID(shopDBs2.get(0).getPromoterID() + "");
            newSignList.setShopID(shopID);
            newSignList.setShopErrorAdss(shopaddresstext.getText().toString());
            if (!jobStatusID.equals("")) {
                newSignList.setJobStatusID(jobStatusID);
            } else
                newSignList.setJobStatusID("0");
            if (isShow == 0) {
                newSignList.setPhotoLocation("");
            } else if (isShow == 1) {
                if (!SharedPreferencesUtil.getString(mContext, "showPhotoPath", "").equals("")) {
                    newSignList.setPhotoLocation(SharedPreferencesUtil.getString(mContext, "showPhotoPath", ""));
                } else {
                    newSignList.setPhotoLocation("");
                }
            }
            presenter2.saveRequestData(newSignList);
        } else if (type == 5) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Reloads the shop's radius and coordinates each time the screen comes to the front, so
     * setRequestData has current values when a submission checks distance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getDistanceData();
    }

    /**
     * Fetches the status list over HTTP on a worker thread and posts the raw text to handler as
     * GET_JOB_STATUS; handler treats a null result as a network failure.
     */
    private void get_job_status() {
        showLoadingDialog("正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String curr_ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
                String PromoterID = SharedPreferencesUtil.getString(
                        mContext, "PromoterID", null);
                String url = "http://app.vendor.example/App/GetZzbJobStatusList?ProjectID="
                        + curr_ProjectID + "&ShopID=" + shopID
                        + "&PromoterID=" + PromoterID;
                String result = HttpTools.GetContent(url);
                System.out.println(url);

                // The message is delivered on the thread that created handler, which is where the
                // list can be updated.
                Message message = handler.obtainMessage();
                message.what = GET_JOB_STATUS;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Parses the status JSON array into the parallel arrays and installs a JobAdapter in
     * single-choice mode; a parse error leaves the array null and the list unchanged.
     */
    private Handler handler = new Handler(new android.os.Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            SignInActivity.this.dismissLoadingDialog();
            SignInActivity.this.setDialogCancelable(true);
            String result = (String) msg.obj;
            if (result == null) {
                Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();

            } else
                switch (msg.what) {

                    case GET_JOB_STATUS:
                        if (result == null) {
                            Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
                                    .show();
                            return false;
                        }
                        JSONArray array = null;
                        try {
                            array = new JSONArray(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (array != null && array.length() != 0) {
                            int length = array.length();
                            JobStatusName = new String[length];
                            JobStatusID = new String[length];
                            is_checked = new Boolean[length];
                            isWork2 = new Integer[length];
                            for (int i = 0; i < length; i++) {
                                try {
                                    JobStatusName[i] = array.getJSONObject(i)
                                            .getString("JobStatusName");
                                    JobStatusID[i] = array.getJSONObject(i).getString("JobStatusID");
                                    // IsShow 1 marks a row the server preselects; MenuName ends up
                                    // as the last such row.
                                    is_checked[i] = array.getJSONObject(i).getInt("IsShow") == 1;
                                    isWork2[i] = array.getJSONObject(i).getInt("IsWork");
                                    if (is_checked[i]) {
                                        MenuName = array.getJSONObject(i)
                                                .getString("JobStatusName");
                                    }
                                    LogUtil.e("msg", "isShow==" + isShow);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            JobAdapter adapter = new JobAdapter(mContext,
                                    is_checked, JobStatusName, JobStatusID, isWork2);
                            lv_job_status.setAdapter(adapter);
                            lv_job_status.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        }
                        break;

                }
            return false;
        }
    });

    /**
     * Any key closes the screen, not only Back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * msg is the value returned by the photo service; it becomes photoPath for commit and
     * showPhotoPath for commit2, and re-enables signing.
     */
    @Override
    public void onSavePhotoSuccess(String msg) {
        photoPath = msg;
        SharedPreferencesUtil.putString(mContext, "showPhotoPath", msg);
        photoFlag = true;
        dismissLoadingDialog();
    }

    @Override
    public void onSavePhotoFailuer(String msg) {
        dismissLoadingDialog();
        // Clearing photoFlag makes the sign button refuse until a new photo uploads.
        getMyDialog2("图片上传失败，请重新拍照上传");
        photoFlag = false;
    }

    /**
     * Lists job statuses as radio rows and writes the activity's selection fields directly:
     * isWork, MenuName, jobStatusID, curr_JobStatusName and isFlag.
     */
    public class JobAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Boolean is_cheched[];
        private String menuname[], bianhao[];
        private Integer[] isWork2;

        public JobAdapter(Context context, Boolean is_cheched[],
                          String menuname[], String bianhao[], Integer[] isWork2) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.is_cheched = is_cheched;
            this.menuname = menuname;
            this.bianhao = bianhao;
            this.isWork2 = isWork2;
        }

        @Override
        public int getCount() {
            // Row count comes from the checked array, which has the same length as the other
            // arrays.
            return is_cheched.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through a ViewHolder, binds the label and click handler, then sets
         * the radio from the server preselection or from states.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.signin_layout, null);
                holder = new ViewHolder();
                holder.select = (RadioButton) convertView.findViewById(R.id.select);
                holder.tv_home_content_item = (TextView) convertView
                        .findViewById(R.id.tv_home_content_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_home_content_item.setText(menuname[position]);
            final RadioButton radio = (RadioButton) convertView
                    .findViewById(R.id.select);
            holder.select = radio;
            final int po = position;
            final ViewHolder holder1 = holder;
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isWork = isWork2[position];
                    MenuName = menuname[position];
                    // A status with IsWork 0 is refused when the qiandaoT intent extra is empty,
                    // unless its name contains one of the listed words; the row is then unchecked
                    // and the selection stays as it was.
                    if (isWork == 0 && getIntent().getStringExtra("qiandaoT").equals("") && !MenuName.contains("休息") && !MenuName.contains("例会") && !MenuName.contains("会议") && !MenuName.contains("病假") && !MenuName.contains("事假") && !MenuName.contains("三期")) {
                        getMyDialog2("你未打上班卡，请你先打上班卡！");
                        is_cheched[itemposition] = false;
                        holder1.select.setChecked(false);
                        if (!isFlag)
                            isFlag = false;
                    } else {
                        // Accepted pick: every states entry is cleared, the clicked row's checked
                        // state is stored, the list is redrawn, and the preselected row at
                        // itemposition is unchecked.
                        isFlag = true;
                        pop = po;
                        curr_JobStatusName = menuname[po];
                        for (String key : states.keySet()) {
                            states.put(key, false);
                        }
                        states.put(String.valueOf(position), holder1.select.isChecked());
                        JobAdapter.this.notifyDataSetChanged();
                        jobStatusID = bianhao[position];
                        MenuName = menuname[position];
                        is_cheched[itemposition] = false;
                        holder1.select.setChecked(false);
                        LogUtil.e("msg", "在岗状态编号" + jobStatusID + "--" + MenuName);
                    }
                }
            });
            boolean res = false;
            // A row with no states entry gets false, so the next clearing loop covers it.
            if (states.get(String.valueOf(position)) == null
                    || (states.get(String.valueOf(position)) == false)) {
                res = false;
                states.put(String.valueOf(position), false);
            } else
                res = true;
            // A server-preselected row checks itself and becomes the selection each time it is
            // drawn; once a user pick clears it, states decides.
            if (is_cheched[position] == true) {
                holder.select.setChecked(is_cheched[position]);
                isWork = isWork2[position];
                jobStatusID = bianhao[position];
                curr_JobStatusName = menuname[po];
                itemposition = position;
                isFlag = true;
            } else {
                holder.select.setChecked(res);
            }
            return convertView;
        }

        /**
         * Caches the row's label and radio so reused rows skip the lookups.
         */
        private class ViewHolder {
            private TextView tv_home_content_item;
            private RadioButton select;
        }
    }
}
