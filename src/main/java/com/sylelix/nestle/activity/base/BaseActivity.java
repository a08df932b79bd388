/*
 * Abstract base screen that subclasses build on. On create it registers the activity with
 * AppManager, hides the title bar and then hands setup to init. On destroy it closes dialogs and
 * popups, cancels this screen's network requests and clears the image caches. It wraps the shared
 * Http queue with a connectivity check, reuses one loading dialog and one toast, and builds many
 * variants of a custom AlertDialog whose buttons report back through onLeftOnclick and
 * onRightOnclick with a type the caller chooses. A report menu is taken from the launching intent
 * or fetched from the server into chartList, copied into popupMap rows, and shown in a right-side
 * panel whose rows open the matching screen and finish this one; the panel, a small floating
 * button and a one-time guide hand off to each other through messages on handler2, starting from
 * initPopupWindows.
 */
package com.sylelix.nestle.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.activity.FreshnessActivity;
import com.sylelix.mvp.activity.QuestionnaireSurveyActivity;
import com.sylelix.mvp.activity.WorkTimeActivity;
import com.sylelix.mvp.bean.PushHttpBean;
import com.sylelix.mvp.database.SqlReportBean;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.ActGiftActivity;
import com.sylelix.nestle.activity.CustomChartActivity;
import com.sylelix.nestle.activity.DayReportActivity;
import com.sylelix.nestle.activity.GiftApplyActivity;
import com.sylelix.nestle.activity.InventoryActivity;
import com.sylelix.nestle.activity.VisitShopActivity;
import com.sylelix.nestle.bean.ChartList;
import com.sylelix.nestle.huishi.MainGoodsShelfActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.CatagoryActivity;
import com.sylelix.quechao.activity.DayStockOutActivity;
import com.sylelix.quechao.activity.GiftDailyActivity;
import com.sylelix.quechao.activity.GiftDailyDetailActivity;
import com.sylelix.quechao.activity.GiftSearchActivity;
import com.sylelix.quechao.activity.InvGiftStockActivity;
import com.sylelix.quechao.activity.InvGiftStockDetailActivity;
import com.sylelix.quechao.activity.MyClassViewActivity;
import com.sylelix.quechao.activity.NewCustomerActivity;
import com.sylelix.quechao.activity.SalesReportActivity;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;

/**
 * BaseActivity.java
 * <p>
 * desc：BaseActivty基类
 *
 */
public abstract class BaseActivity extends FinalActivity {

    /**
     * Single toast reused by showToast, so a new message replaces the text on screen instead of
     * queuing another toast.
     */
    protected Toast mToast;
    /**
     * Set here and again in onCreate; every dialog, popup, preference read and network helper
     * below uses it as its context.
     */
    protected Context mContext = this;
    protected boolean mIsActivityGroupBase = false;
    protected boolean isWindowFree = true;
    /**
     * Created by showLoadingDialog on first use and reused for every later loading message; it is
     * dismissed on the back key, on destroy and by request outcomes.
     */
    protected ProgressDialog progressDialog;

    /**
     * Report menu entries for the side panel. They are filled from the intent's chartData extra or
     * from the server in getChartData, copied into popupMap by initPopData, and passed to the next
     * screen when a row is tapped.
     */
    private ArrayList<ChartList> chartList;
    /**
     * Image options used by displayImage; they stay null until setDisplayImageOptions builds them.
     */
    protected DisplayImageOptions options;

    /**
     * Two panes of the progress dialog layout, looked up in getMyProgress; setIsShow shows the
     * first pane and hides the second.
     */
    protected LinearLayout mydig1;
    protected LinearLayout mydig2;

    /**
     * Shared failure message, used by errorListener and by getChartData when the server result is
     * not ok.
     */
    public void showFailToast() {
        showToast("网络不给力");
    }

    /**
     * Volley error callback that subclasses can pass with their requests. It closes the loading
     * dialog first, so a failed request does not leave the spinner over the screen, and then shows
     * the failure toast.
     */
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            dismissLoadingDialog();
            showFailToast();
        }
    };
    /**
     * Shared singleton loader; onDestroy clears its memory and disk caches, which affects every
     * screen that uses it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before init so the app-wide stack knows this screen; onDestroy removes it
        // again as its last step.
        AppManager.getAppManager().addActivity(this);
        // The no-title feature has to be requested before any content is set, which is why it
        // comes before init, where the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created before init because a subclass may call initPopupWindows from init, and that
        // path fills and reads this list.
        chartList = new ArrayList<ChartList>();
        // Subclass setup hook; it runs last, after registration, the window feature and the chart
        // list are in place.
        init(savedInstanceState);
    }

    /**
     * 得到图表数据
     */
    private void initChartData() {
        // A row tapped in another screen's side panel puts its chartList here under chartData, so
        // the menu is carried between screens without a new request.
        ArrayList<ChartList> chartData = (ArrayList<ChartList>) getIntent().getSerializableExtra("chartData");
        // When CheckUtil.isNull reports no list, the menu is requested from the server. The answer
        // arrives asynchronously, so a panel built right away uses the still-empty list until a
        // later initpop call rebuilds its rows.
        if (CheckUtil.isNull(chartData)) { //当前页没有数据时候，跳转页面但没有传递数据过来
            getChartData();
        } else {
            // Cleared first so the intent's list replaces earlier entries instead of being
            // appended to them.
            chartList.clear();
            chartList.addAll(chartData);
        }
    }

    /********************************
     * 对数据的处理
     *****************************/
    public void getChartData() {
        // Each parameter is read from shared preferences with an empty-string default, so a
        // missing login value is sent as an empty parameter rather than left out. The PRMENUID
        // parameter comes from the preference named PrMenuID.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ShopID", SharedPreferencesUtil.getString(mContext, "ShopID", ""));
        params.put("UserId", SharedPreferencesUtil.getString(mContext, "UserId", ""));
        params.put("PromoterID", SharedPreferencesUtil.getString(mContext, "PromoterID", ""));
        params.put("PRMENUID", SharedPreferencesUtil.getString(mContext, "PrMenuID", ""));
        params.put("ProjectID", SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
        params.put("PromoterTypeID", SharedPreferencesUtil.getString(mContext, "PromoterTypeID", ""));
        // Sent through addRequestGet, so on an offline device the user only gets a toast and this
        // listener never runs.
        addRequestGet(params, "http://app.vendor.example/Brand/App/AppReportMenu", new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
            @Override
            public void onSuccessResponse(JsonResult response) {
                if (response.isOk()) {
                    if (!response.equals("[]")) {
                        // The anonymous TypeToken keeps the List element type, which erasure would
                        // otherwise drop, so the entries come back as ChartList objects.
                        List<ChartList> returnData = (List<ChartList>) response.get(new TypeToken<List<ChartList>>() {
                        });
                        // A null or empty list leaves the previous chartList untouched, and in
                        // that case the loading dialog is not dismissed here.
                        if (returnData != null && returnData.size() > 0) {
                            chartList.clear();
                            chartList.addAll(returnData);
                            dismissLoadingDialog();
                            // Only the entry whose report name is the monthly-sales label changes
                            // preferences. Its SalesInfoSource is stored, and when that is empty,
                            // the first pipe-separated part of SalesMonth_IsDisplaySalesInfoSoure
                            // is stored in its place.
                            for (int i = 0; i < chartList.size(); i++) {
                                //存储月销量的SalesInfoSource值
                                if (chartList.get(i).getReportName().equals("月销量")) {
                                    SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", chartList.get(i).getSalesInfoSource());
                                    if (chartList.get(i).getSalesInfoSource().equals("")) {
                                        String salesMonth_isDisplaySalesInfoSoure = "" + chartList.get(i).getSalesMonth_IsDisplaySalesInfoSoure();
                                        if (!salesMonth_isDisplaySalesInfoSoure.equals("")) {
                                            // The regex [|] is a character class that matches a
                                            // literal pipe, because a bare | would mean
                                            // alternation. For a value A|B, all[0] is A; a value
                                            // without a pipe is stored whole.
                                            String[] all = salesMonth_isDisplaySalesInfoSoure.split("[|]");
                                            SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", all[0]);
                                            LogUtil.e("msg", "SalesInfoSourceString=====" + all[0]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A non-ok result only shows the toast; chartList keeps whatever it held
                    // before.
                    showFailToast();
                }

            }
        }));
    }

    public void addRequestGet(Map<String, String> params, String url, RequestResponse listener) {
        // Requests are tagged with this class's simple name, which is the tag onDestroy cancels.
        // When offline, the loading dialog is dismissed because no callback will follow to close a
        // dialog shown before the call.
        if (!NetworkUtil.checkConnection(mContext)) {
            showToast("请先打开网络服务");
            dismissLoadingDialog();
        } else {
            Http.http.addRequestGet(params, url, getClass().getSimpleName(),
                    listener);
        }
    }

    /**
     * Same connectivity check and tagging as addRequestGet, but the request goes through
     * Http.addRequest.
     */
    public void addRequestPost(Map<String, String> params, String url, RequestResponse listener) {
        if (!NetworkUtil.checkConnection(mContext)) {
            showToast("请先打开网络服务");
            dismissLoadingDialog();
        } else {
            Http.http.addRequest(params, url, getClass().getSimpleName(),
                    listener);
        }
    }

    public void showLoadingDialog(String message) {
        // One ProgressDialog per activity, created on first use; later calls only change the
        // message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        // Made non-cancelable after showing, so onKeyDown and the request callbacks close it;
        // setDialogCancelable can change this while it is up.
        progressDialog.setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root view's layout_ attributes from the XML are not
        // applied before the view is handed to the window.
        View view = LayoutInflater.from(mContext).inflate(
                layoutResID, null);
        super.setContentView(view);
    }

    /**************************
     * 加载框消失
     ****************************/
    public void dismissLoadingDialog() {
        // The isShowing check lets callbacks, onKeyDown and onDestroy call this even when nothing
        // is on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setDialogCancelable(Boolean flag) {
        // Has no effect until showLoadingDialog has created the dialog.
        if (progressDialog != null) {
            progressDialog.setCancelable(flag);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTit(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /**
     * 左上角返回键
     */
    public void setLeftReturn() {
        // Expects the current layout to contain a view with id left; tapping it finishes this
        // screen.
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called at the end of onCreate, after the title feature has been requested, so the layout and
     * views can be set up here.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * 对话框
     */
    protected AlertDialog myDialog;

    /**
     * Two-button dialog on the mydialogstyle layout. The content view shows the message, the
     * BaiduMap view is the left button labelled leftmessage, and confirm keeps its label from the
     * layout. Either button dismisses the dialog and passes type to its callback, so one subclass
     * can tell several dialogs apart by type.
     */
    public void getMyDialog(String message, String leftmessage, int type) {
        // Every dialog builder here overwrites the one myDialog field, and the click handlers read
        // that field when clicked, so they dismiss whichever dialog was built last.
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);
        // Showing is skipped while the activity is finishing, so no window is added for an
        // activity that is going away.
        if (!isFinishing()) {
            myDialog.show();
        }

        // The custom layout is set after show() because AlertDialog installs its own content when
        // it is first shown, and that would replace a layout set earlier.
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        ((TextView) (myDialog.getWindow().findViewById(R.id.BaiduMap))).setText(leftmessage);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
    }

    /**
     * Like getMyDialog, but with the confirm button hidden and outside touches ignored, which
     * leaves a single left button; back still cancels it, and no callback runs then.
     */
    public void getMyDialogOne(String message, String leftmessage, int type) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.setCanceledOnTouchOutside(false);

        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        ((TextView) (myDialog.getWindow().findViewById(R.id.BaiduMap))).setText(leftmessage);
        ((TextView) (myDialog.getWindow().findViewById(R.id.confirm))).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
    }

    /**
     * Both labels are supplied, and neither back nor an outside touch closes it, so the user has
     * to pick one of the two callbacks.
     */
    public void getMyAllDialog(String message, String leftmessage, String rightmessage, int type) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            myDialog.show();
        }

        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        ((TextView) (myDialog.getWindow().findViewById(R.id.BaiduMap))).setText(leftmessage);
        ((TextView) (myDialog.getWindow().findViewById(R.id.confirm))).setText(rightmessage);

        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
    }

    /**
     * Same as getMyAllDialog, but on the mydialogstyle66 layout.
     */
    public void getMyAllDialog2(String message, String leftmessage, String rightmessage, int type) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle66);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        ((TextView) (myDialog.getWindow().findViewById(R.id.BaiduMap))).setText(leftmessage);
        ((TextView) (myDialog.getWindow().findViewById(R.id.confirm))).setText(rightmessage);

        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
    }

    /**
     * Receives the type given to the dialog method after the left button dismisses the dialog; the
     * left button is BaiduMap, or cancel in getMyGiftAllDialog.
     */
    protected abstract void onLeftOnclick(int type);

    /**
     * Receives the type after the confirm button is tapped. In getMyAllDialogOne it runs before
     * the dismiss; in the other dialogs it runs after.
     */
    protected abstract void onRightOnclick(int type);


    /**
     * Fixed confirmation text with sid inserted into the message. The dialog is shown without the
     * isFinishing check the other builders make, and back or an outside touch cannot cancel it;
     * sid is returned unchanged.
     */
    public String getMyDialogPost(final String sid, final int type) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText("该新客已在系统中存在宝宝生日" + sid + ",请确认是否修改?");
        ((TextView) (myDialog.getWindow().findViewById(R.id.BaiduMap))).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        // Hides the divider view while both buttons stay wired.
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
        return sid;
    }

    /**
     * Single-button variant: the left button and divider are hidden, and confirm keeps its layout
     * label. Back or an outside touch dismisses it without calling onRightOnclick.
     */
    public void getRightMyDialog(String message, final int right) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(right);
            }
        });
    }

    /**
     * Same as the two-argument form, but the confirm label is supplied.
     */
    public void getRightMyDialog(String message, String rightmessage, final int right) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(rightmessage);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(right);
            }
        });
    }


    /**
     * Like getRightMyDialog with a label, but an outside touch no longer closes it; back still
     * does, and no callback runs then.
     */
    public void getRightNoMyDialog(String message, String rightmessage, final int right) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(rightmessage);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(right);
            }
        });
    }

    /**
     * Not cancelable, so confirm is the only user action that closes it, and closing it that way
     * always reaches onRightOnclick.
     */
    public void getRightMyDialog2(String message, String rightmessage, final int right) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(rightmessage);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(right);
            }
        });
    }

    /**
     * 不可以点空白的取消
     *
     * @param message
     * @param right
     */
    public void getRightMyDialog2(String message, final int right) {
        // Same behaviour as the three-argument variant, but confirm keeps its layout label.
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(right);
            }
        });
    }

    /**
     * Single-button dialog on mydialogstyle6; it is shown even while the activity is finishing,
     * and back does not cancel it.
     */
    public void getMyGiftDialog(String message, final int type) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle6);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
    }

    /**
     * Two-button dialog on mydialogstyle7, where the left action is the view with id cancel rather
     * than BaiduMap; both buttons report type.
     */
    public void getMyGiftAllDialog(String message, final int type) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle7);
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onRightOnclick(type);
            }
        });
    }


    /**
     * Builds the options for displayImage. 0 selects the launcher icon as the placeholder for
     * loading, empty URI and failure, and any other id is used as it is. -1 becomes 0 at each
     * placeholder, which means no placeholder image: 0 gives ic_launcher in all three cases, -1
     * gives none.
     */
    public void setDisplayImageOptions(int loadicon) {
        if (loadicon == 0) {
            loadicon = R.drawable.ic_launcher; // 默认图像
        }
        if (loadicon == -1) {
            loadicon = -1;
        }
        // Images are cached in memory and on disk, follow EXIF orientation, are stretched to the
        // target size and decoded as RGB_565, which takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        loadicon == -1 ? 0 : loadicon) // 图像正在加载时所示图像
                .showImageForEmptyUri(
                        loadicon == -1 ? 0 : loadicon) // 当URI为空或找不到图像时的显示图像
                .showImageOnFail(loadicon == -1 ? 0 : loadicon).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))// 样式转换
                .displayer(new FadeInBitmapDisplayer(0))// 将图像淡入到给定持续时间
                .build();
    }

    //ImageView显示图片
    public void displayImage(String url, ImageView imw) {
        // Uses the options field as it is at call time, so setDisplayImageOptions has to run first
        // for the placeholders to apply.
        imageLoader.displayImage(url, imw, options);
    }

    /**
     * The progress dialog and its views are kept in fields so setProGresssNumber and setIsShow can
     * update it after getMyProgress has built it.
     */
    protected AlertDialog pDialog;
    protected ProgressBar progress;
    protected TextView text1;
    protected TextView text2;

    /**
     * 带进度条的对话框
     */
    public void getMyProgress() {
        // Replaces any earlier progress dialog reference. Back and outside touches cannot close
        // this dialog, so closeMyProgress2 or the confirm button set by setIsShow has to close it.
        pDialog = null;
        pDialog = new AlertDialog.Builder(mContext).create();
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();
        pDialog.getWindow().setContentView(R.layout.mydialogstyle4);
        // The views can only be found once the content is set, and the update methods depend on
        // these fields.
        progress = (ProgressBar) pDialog.getWindow().findViewById(R.id.id_progress);
        text1 = (TextView) pDialog.getWindow().findViewById(R.id.text1);
        text2 = (TextView) pDialog.getWindow().findViewById(R.id.text2);
        mydig1 = (LinearLayout) pDialog.getWindow().findViewById(R.id.mydig1);
        mydig2 = (LinearLayout) pDialog.getWindow().findViewById(R.id.mydig2);
    }

    /**
     * Switches the progress dialog to its message pane. getMyProgress must have run first, since
     * pDialog and both panes are used without null checks; confirm dismisses the dialog and
     * reports right.
     */
    public void setIsShow(String message, final int right) {
        mydig1.setVisibility(View.VISIBLE);
        mydig2.setVisibility(View.GONE);
        ((TextView) pDialog.getWindow().findViewById(R.id.content)).setText(message);
        pDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        pDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        pDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                onRightOnclick(right);
            }
        });
    }

    /**
     * The pDialog guard makes updates that arrive after closeMyProgress2 do nothing. pro goes
     * straight to the ProgressBar, whose range is 0 to 100 unless the layout sets another max.
     */
    public void setProGresssNumber(int pro, String s, String s2) {
        if (pDialog != null) {
            if (progress != null) {
                progress.setProgress(pro);
            }
            if (text1 != null) {
                text1.setText(s);
            }
            if (text2 != null) {
                text2.setText(s2);
            }
        }
    }

    public void closeMyProgress2() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Clearing the field is what turns later setProGresssNumber calls into no-ops.
            pDialog = null;
        }
    }

    /**
     * Has the public void name(View) shape that an android:onClick attribute in a layout needs, so
     * a button can close the screen without extra code.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; the onResume and onPause calls are paired for each screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭Dialog
        dismissLoadingDialog();
        // The popups are closed and the handler's pending messages dropped, so a delayed show or
        // dismiss cannot run against this destroyed activity's windows.
        overPopupWindows();
        handler2.removeCallbacksAndMessages(null);
        // Requests are cancelled under both the full and the simple class name, and the simple
        // name is the tag addRequestGet and addRequestPost use. When the shared Http.http is null,
        // a new Http is created for the cancel calls and kept in httpS.
        if (Http.http == null) {
            httpS = new Http(this);
            httpS.cancel(getClass().getName());
            httpS.cancel(getClass().getSimpleName());
        } else {
            Http.http.cancel(getClass().getName());
            Http.http.cancel(getClass().getSimpleName());
        }
        // Clears the shared loader's memory and disk caches whenever any screen is destroyed, so
        // the next screen loads its images again.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        AppManager.getAppManager().removeActivityFromStack(this);
    }

    Http httpS;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the loading dialog before the default handling runs, and that handling may
        // finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissLoadingDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * pop is the full-height side panel with the report menu and pop2 is the small floating
     * button; showPopup2 will not show pop2 while pop is showing, and handler2 switches between
     * the two.
     */
    private PopupWindow pop;
    private PopupWindow pop2;
    /**
     * One-time feature guide overlay, built in showPopup2 and shown after a delay through
     * handler2.
     */
    protected PopupWindow popGuide;
    private View popview1;
    private View popview2;
    private ListView plistview;
    private ImageView popimw;
    TranslateAnimation mAnimation = null;
    private PopupAdapter popouAdapter;
    /**
     * Rows of the side panel list, one string map per chartList entry, rebuilt by initPopData.
     */
    private List<Map<String, String>> popupMap;
    /**
     * Index of the row last tapped in the side panel, set before any navigation; subclasses can
     * read it.
     */
    protected int seletePosition;

    public void initpop() {

        // The first call builds the side panel at full screen width and full height, with its list
        // adapter. Later calls keep the window and only rebuild the rows from the current
        // chartList, which picks up a menu that arrived from the server after the first build.
        if (pop == null) {
            pop = new PopupWindow(mContext);
            popview1 = getLayoutInflater().inflate(R.layout.popou_window, null);
            pop.setWidth(Util.screenWidth(mContext));
            pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setAnimationStyle(R.style.mypopwindow_anim_style);
            pop.setContentView(popview1);

            plistview = (ListView) popview1.findViewById(R.id.plistview);
            popouAdapter = new PopupAdapter();
            // The row list has to exist before initPopData adds to it; the adapter only reads it
            // once it is attached to the list view.
            popupMap = new ArrayList<Map<String, String>>();
            initPopData();
            plistview.setAdapter(popouAdapter);

            popimw = (ImageView) popview1.findViewById(R.id.imw);
            popimw.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The close image starts the hand-off back to the floating button: message
                    // 6663 dismisses this panel and shows pop2 again 250 ms later.
                    handler2.sendEmptyMessage(6663);
                }
            });
        } else {
            if (plistview != null) {
                // Rows are cleared before the rebuild so entries are not duplicated, and the
                // adapter is then told to redraw.
                popupMap.clear();
                initPopData();
                popouAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initPopData() {

        //数据库中的报表数据
        List<SqlReportBean> sqlShopInfoBeanList = null;
        // When SqlUtil.isPTD3() is true, each row's saved flag comes from the local report table
        // instead of the server. A failure here is only logged and leaves the list null.
        try {
            if (SqlUtil.isPTD3()) {
                sqlShopInfoBeanList = new SqlUtil().getSqlReportDataData();
                Log.e("SqlUtil", "BaseActivity_sqlShopInfoBeanList.size():" + sqlShopInfoBeanList.size() + "===" + chartList.size());
            }
        } catch (Exception e) {
            Log.e("SqlUtil", "有毒" + e);
        }
        try {
            // Each chartList entry becomes one map of strings, and the empty-string prefix turns
            // numbers into text, so a Sortorder of 3 is stored as the string 3.
            if (!CheckUtil.isNull(chartList)) {
                for (int i = 0; i < chartList.size(); i++) {
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("MenuID", chartList.get(i).getMenuID());
                    map1.put("PrMenuID", chartList.get(i).getPrMenuID());
                    map1.put("Sortorder", "" + chartList.get(i).getSortorder());
                    map1.put("MenuName", chartList.get(i).getMenuName());
                    map1.put("PrMenuName", chartList.get(i).getPrMenuName());
                    map1.put("ReportCode", chartList.get(i).getReportCode());
                    map1.put("ReportName", chartList.get(i).getReportName());
                    // Database rows are matched to menu entries by index i, so the table has to be
                    // in the same order as chartList, and a null ReportValue counts as 0. If the
                    // list is null or shorter than chartList, get throws and the catch falls back
                    // to the server's IsSaved for that row only.
                    try {
                        if (SqlUtil.isPTD3()) {
                            String rpt = sqlShopInfoBeanList.get(i).getReportValue();
                            if (rpt == null) {
                                rpt = "0";
                            }
                            map1.put("IsSaved", rpt);
                        } else {
                            map1.put("IsSaved", "" + chartList.get(i).getIsSaved());
                        }
                    } catch (Exception e) {
                        Log.e("SqlUtil", "for里面挂了IsSaved" + e);
                        map1.put("IsSaved", "" + chartList.get(i).getIsSaved());
                    }
                    map1.put("Type", chartList.get(i).getType());
                    map1.put("SalesMonth_IsDisplaySalesInfoSoure", "" + chartList.get(i).getSalesMonth_IsDisplaySalesInfoSoure());
                    map1.put("SalesMonth_SalesInfoSoure", chartList.get(i).getSalesMonth_SalesInfoSoure());
                    map1.put("Is_DisplayGoodsType_Page", "" + chartList.get(i).getIs_DisplayGoodsType_Page());
                    map1.put("SalesInfoSource", chartList.get(i).getSalesInfoSource());
                    popupMap.add(map1);
                }
            }
        } catch (Exception e) {
            // An exception anywhere else in the loop stops it: rows already added stay, and the
            // rest are dropped.
            Log.e("BaseActivity", "侧边栏BUG" + e);
        }
    }

    /**
     * Adapter over popupMap that draws each row with the menu name and a saved or unsaved icon,
     * and sends a tap to the screen for that menu.
     */
    private class PopupAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public PopupAdapter() {

            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return popupMap.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // View holder pattern: the child views are looked up once per new row view and fetched
            // from the tag when the view is recycled.
            ViewHodler vh = null;
            if (convertView == null) {
                vh = new ViewHodler();
                convertView = layoutInflater.inflate(R.layout.popou_window_item, null);
                vh.textView = (TextView) convertView.findViewById(R.id.text);
                vh.icon = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(vh);

            } else {
                vh = (ViewHodler) convertView.getTag();
            }
            final Map<String, String> map = popupMap.get(position);
            vh.textView.setText(map.get("MenuName"));

            //根据是否已保存显示图标
            if (CheckUtil.checkEquels(map.get("IsSaved"), "0")) {
                // IsSaved equal to 0 shows the popup2 icon; any other value shows save_a1.
                vh.icon.setImageResource(R.drawable.popup2);
            } else {
                vh.icon.setImageResource(R.drawable.save_a1);
            }

            // Set again on every bind, because a recycled row view would otherwise keep the
            // listener, and the map, of the row it showed before.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    String menu = map.get("MenuID");
                    System.out.println(menu);
                    // Everything the target screen may need goes into one bundle, including the
                    // whole chartList under chartData, so that screen's initChartData can skip the
                    // server request.
                    Bundle bundle = new Bundle();
                    bundle.putString("shopCode", AppContext.getSCode());
                    bundle.putString("MENUNAME", map.get("MenuName"));
                    bundle.putString("MENUID", map.get("MenuID"));
                    bundle.putString("ReportCode", map.get("ReportCode"));
                    Log.e("BaseActivity", "" + map.get("ReportCode"));
                    bundle.putString("SalesMonth_IsDisplaySalesInfoSoure", map.get("SalesMonth_IsDisplaySalesInfoSoure"));
                    bundle.putString("SalesMonth_SalesInfoSoure", map.get("SalesMonth_SalesInfoSoure"));
                    bundle.putString("TYPE", map.get("Type"));
                    bundle.putSerializable("chartData", chartList);
                    bundle.putString("Is_DisplayGoodsType_Page", map.get("Is_DisplayGoodsType_Page"));
                    bundle.putString("SalesInfoSource", map.get("SalesInfoSource"));
                    // The tapped row's report code is saved in preferences under reportcodephoto
                    // before it is known whether any screen opens.
                    SharedPreferencesUtil.putString(mContext, "reportcodephoto", map.get("ReportCode"));
                    // Recorded for every tap, including rows that end up opening nothing.
                    seletePosition = position;
                    // Is_DisplayGoodsType_Page equal to 1 takes priority over the menu id and
                    // opens the category screen.
                    if ("1".equals(map.get("Is_DisplayGoodsType_Page"))) {
                        Util.go2Activity(mContext, CatagoryActivity.class, bundle, true);
                    } else if ("MUN_APP_FUNCTION".equals(menu)) {
                        // 此菜单不跳转: the side panel stays and this screen stays open.
                        return;
                    } else if ("MUN_DEFINE_REPORT".equals(menu)) {
                        Util.go2Activity(mContext, CustomChartActivity.class, bundle, true);
                    } else if ("MUN_GOODS_DAILY_SALES".equals(menu)) {
                        // Several menu ids open the same sales report screen; only the MENUID,
                        // ReportCode and TYPE in the bundle differ between them.
                        Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
                    } else if ("MUN_GOODSTYPE_SALES".equals(menu)) {
                        Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
                    } else if ("MUN_WEEK_WORK_SCH".equals(menu)) {
                        Util.go2Activity(mContext, MyClassViewActivity.class, bundle, true);
                    } else if ("MUN_WEEK_SALES".equals(menu)) {
                        Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
                    } else if ("MUN_GOODS_MONTH_SALES".equals(menu)) {
                        Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
                    } else if ("MUN_STORAGE_PHOTO".equals(menu)) {
                        Util.go2Activity(mContext, MainGoodsShelfActivity.class, bundle, true);
                    } else if ("MUN_GOODS_WEEK_SALES".equals(menu)) {
                        Util.go2Activity(mContext, SalesReportActivity.class, bundle, true);
                    } else if ("MUN_GOODS_DAILY_OOS".equals(menu)) {
                        Util.go2Activity(mContext, DayStockOutActivity.class, bundle, true);
                    } else if ("MUN_NEW_CUSTOMER".equals(menu)) {
                        Util.go2Activity(mContext, NewCustomerActivity.class, bundle, true);
                    } else if ("MUN_MATERIAL_SIGNIN".equals(menu)) {
                        Util.go2Activity(mContext, GiftDailyActivity.class, bundle, true);
                    } else if ("MUN_CHECK_STOCK".equals(menu)) {
                        Util.go2Activity(mContext, InvGiftStockActivity.class, bundle, true);
                    } else if ("MUN_GIFT_APPLICATION".equals(menu)) {
                        Util.go2Activity(mContext, GiftApplyActivity.class, bundle, true);
                    } else if ("MUN_GIFTS_OUT".equals(menu)) {
                        // The gift-out row adds GiftTypeID 0 to the common bundle.
                        bundle.putString("GiftTypeID", "0");
                        Util.go2Activity(mContext, ActGiftActivity.class, bundle, true);
                    } else if (menu.equals("MENU_VISIT_SHOP")) {
                        Util.go2Activity(mContext, VisitShopActivity.class, bundle, true);
                    } else if (menu.equals("MUN_GOODS_STOCK")) {
                        Util.go2Activity(mContext, InventoryActivity.class, bundle, true);
                    } else if (menu.equals("MUN_PHOTO_REPORT")) {
                        Util.go2Activity(mContext, MainGoodsShelfActivity.class, bundle, true);
                    } else if (menu.equals("MUN_FIRST_DAY_REPORT")) {
                        Util.go2Activity(mContext, DayReportActivity.class, bundle, true);
                    } else if (CheckUtil.checkEquels(menu, "MUN_GIFT_REPORT")) {
                        Util.go2Activity(mContext, GiftSearchActivity.class, bundle, true);
                    } else if (CheckUtil.checkEquels(menu, "MUN_ATTENTANCE_SEARCH")) {
                        Util.go2Activity(mContext, WorkTimeActivity.class, bundle, true);
                    } else if ("MUN_GIFT_SIGNIN".equals(menu)) {
                        // These two gift screens get a separate map of the menu fields with
                        // GiftTypeID 0 under the key map, on top of the common bundle; HashMap is
                        // Serializable, so the cast holds.
                        Map<String, String> map3 = new HashMap<>();
                        map3.put("MENUID", map.get("MenuID"));
                        map3.put("MENUNAME", map.get("MenuName"));
                        map3.put("MENUID", map.get("MenuID"));
                        map3.put("ReportCode", map.get("ReportCode"));
                        map3.put("TYPE", map.get("Type"));
                        map3.put("GiftTypeID", "0");
                        bundle.putSerializable("map", (Serializable) map3);
                        Util.go2Activity(mContext, GiftDailyDetailActivity.class, bundle, true);
                    } else if ("MUN_GIFT_CHECK_STOCK".equals(menu)) {
                        Map<String, String> map2 = new HashMap<>();
                        map2.put("MENUID", map.get("MenuID"));
                        map2.put("MENUNAME", map.get("MenuName"));
                        map2.put("MENUID", map.get("MenuID"));
                        map2.put("ReportCode", map.get("ReportCode"));
                        map2.put("TYPE", map.get("Type"));
                        map2.put("GiftTypeID", "0");
                        bundle.putSerializable("map", (Serializable) map2);
                        Util.go2Activity(mContext, InvGiftStockDetailActivity.class, bundle, true);
                    } else if ("MUN_GOODS_FRESH".equals(menu)) {
                        Util.go2Activity(mContext, FreshnessActivity.class, bundle, true);
                    } else if ("MUN_NILSON_REPORT".equals(menu)) {
                        Util.go2Activity(mContext, QuestionnaireSurveyActivity.class, bundle, true);
                    } else if ("MUN_NILSON_REPORT".equals(menu)) {
                        Util.go2Activity(mContext, QuestionnaireSurveyActivity.class, bundle, true);
                    } else {
                        // An unknown menu id only shows a toast and returns, so the panel stays
                        // open and this screen is not finished.
                        Toast.makeText(mContext, "功能尚未开放,敬请期待！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both popups are closed before finish so their windows do not outlive the
                    // activity.
                    if (pop != null) {
                        if (pop.isShowing()) {
                            pop.dismiss();
                        }
                    }
                    if (pop2 != null) {
                        if (pop2.isShowing()) {
                            pop2.dismiss();
                        }
                    }
                    // Only a row that opened a screen gets here, and this screen makes way for it.
                    finish();

                }
            });

            return convertView;
        }

        private class ViewHodler {
            private TextView textView;

            private ImageView icon;
        }
    }

    public void showPopup() {
        // initpop has to have built pop first. The panel is anchored to the decor view at the
        // right edge, and the check keeps the same popup from being shown twice.
        if (!pop.isShowing()) {
            pop.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Empty override that subclasses override to receive results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showToast(String text) {

        // One Toast per activity: a later call changes the text of the same toast and shows it
        // again, so quick repeated messages do not stack up.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    /**
     * Created while the activity is constructed on the UI thread, so the popup changes it handles
     * run there; the delayed messages give each fade time to play before a window changes.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 6661 fades the floating button's view from full to half opacity over 100 ms,
                // then asks for its removal once the fade is over.
                case 6661:
                    final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
                    animation.setDuration(100);
                    popview2.setAnimation(animation);
                    handler2.sendEmptyMessageDelayed(6662, 100);
                    break;
                // 6662 removes the floating button after the fade.
                case 6662:
                    pop2.dismiss();
                    break;
                // 6663 closes the side panel and brings the floating button back 250 ms later.
                case 6663:
                    pop.dismiss();
                    handler2.sendEmptyMessageDelayed(6664, 250);
                    break;
                // 6664 runs after pop has closed, so showPopup2 passes its check and shows pop2,
                // which then fades back to full opacity.
                case 6664:
                    showPopup2();
                    final AlphaAnimation animation2 = new AlphaAnimation(0.5f, 1.0f);
                    animation2.setDuration(100);
                    popview2.setAnimation(animation2);
                    break;
                // 6665 shows the guide built in showPopup2 over the bottom-right corner.
                case 6665:
                    popGuide.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    break;
            }
        }
    };

    public void initpop2() {

        // Built only once. The button's width and height both come from the w76dp dimension, and
        // because the popup is not focusable, key input stays with the activity.
        if (pop2 == null) {
            pop2 = new PopupWindow(mContext);
            popview2 = getLayoutInflater().inflate(R.layout.popou_window2, null);
            pop2.setWidth(Util.getDimension(mContext, R.dimen.w76dp));
            pop2.setHeight(Util.getDimension(mContext, R.dimen.w76dp));
            pop2.setBackgroundDrawable(new BitmapDrawable());
            pop2.setFocusable(false);
            pop2.setOutsideTouchable(false);
            pop2.setContentView(popview2);

            ImageView imw = (ImageView) popview2.findViewById(R.id.imw);
            imw.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping the floating button opens the side panel with its rows refreshed
                    // from chartList, and message 6661 fades the button out and removes it.
                    initpop();
                    showPopup();
                    handler2.sendEmptyMessage(6661);
                }
            });
        }
    }

    /**
     * 侧边栏和悬浮窗都未弹出时显示悬浮窗，未看过功能引导时延迟显示引导.
     */
    public void showPopup2() {
        // pop2 has to exist already from initpop2; the second condition keeps the button hidden
        // while the side panel is up.
        if (!pop2.isShowing() && !(pop != null && pop.isShowing())) {
            pop2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

            // The guide keeps appearing until the user confirms it once, which stores true under
            // AppConfig.SHOW_3.
            if (!SharedPreferencesUtil.getBoolean(mContext, AppConfig.SHOW_3, false)) {
                if (popGuide == null) {
                    popGuide = new PopupWindow(mContext);
                    // This local view shadows the popview1 field, which still belongs to the side
                    // panel.
                    View popview1 = getLayoutInflater().inflate(R.layout.dialog_function_guide, null);

                    //计算popwindow的宽高
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Full-screen size taken from the display metrics; the guide is focusable with
                    // outside touch off, so it takes input until it is confirmed.
                    popGuide.setWidth(dm.widthPixels);
                    popGuide.setHeight(dm.heightPixels);

                    //点击空域是否可以取消
                    ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
                    popGuide.setBackgroundDrawable(dw);
                    popGuide.setOutsideTouchable(false);
                    popGuide.setFocusable(true);
                    popGuide.setContentView(popview1);

                    ImageView popimw = (ImageView) popview1.findViewById(R.id.confirm);
                    popimw.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            popGuide.dismiss();
                            SharedPreferencesUtil.putBoolean(mContext, AppConfig.SHOW_3, true);
                        }
                    });
                }
                // Shown 500 ms after the floating button, through message 6665. The guide window
                // is built only once, but this message is posted on every showPopup2 call until
                // the flag is set.
                handler2.sendEmptyMessageDelayed(6665, 500);
            }
        }
    }

    /**
     * 初始化悬浮窗
     */
    public void initPopupWindows() {
        // Order matters: the menu is taken or requested first, and the floating button has to be
        // built before showPopup2 uses it.
        initChartData();
        initpop2();
        showPopup2();
    }

    /**
     * 关闭侧边栏和悬浮窗
     */
    public void overPopupWindows() {
        // Closes the side panel and the floating button if they exist; the guide is left alone.
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
        if (pop2 != null) {
            if (pop2.isShowing()) {
                pop2.dismiss();
            }
        }
        if (pop2 != null) {
            if (pop2.isShowing()) {
                pop2.dismiss();
            }
        }
    }


    /**
     * Dialog on mydialogstyle68 that lists PushHttpBean entries parsed from the JSON string, under
     * a title and two labelled buttons; neither back nor an outside touch closes it.
     */
    public void getMyAllDialogOne(String Title, String message1, String message2, String leftmessage, String rightmessage, int type, String pushHttpBeanString) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle68);
        ListView listview = (ListView) myDialog.getWindow().findViewById(R.id.my_listview);
        List<PushHttpBean> gangWeiList = new ArrayList<>();
        // The adapter starts over an empty list and is filled after parsing; each row is bound by
        // setAdapterDataPH.
        QuickAdapter<PushHttpBean> adapter = new QuickAdapter<PushHttpBean>(mContext, R.layout.fragment_store_list_item1, gangWeiList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PushHttpBean item) {
               setAdapterDataPH(helper, item);
            }
        };
        listview.setAdapter(adapter);
        List<PushHttpBean> dataList= userFromJsonPH(pushHttpBeanString);
        // An empty JSON array leaves the list empty; otherwise the parsed rows replace the
        // adapter's contents.
        if (dataList.size() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            gangWeiList.addAll(dataList);
            adapter.replaceAll(gangWeiList);
        }
        adapter.notifyDataSetChanged();
        ((TextView) myDialog.getWindow().findViewById(R.id.content)).setText(Title);
        ((TextView) (myDialog.getWindow().findViewById(R.id.BaiduMap))).setText(leftmessage);
        ((TextView) (myDialog.getWindow().findViewById(R.id.confirm))).setText(rightmessage);

        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onLeftOnclick(type);
            }
        });
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other dialogs, the right callback runs while this dialog is still
                // showing, and the dismiss follows.
                onRightOnclick(type);
                myDialog.dismiss();
            }
        });
    }

    public List<PushHttpBean> userFromJsonPH(String jsondata) {
        // The anonymous TypeToken subclass keeps the generic List<PushHttpBean> type, so Gson
        // builds bean objects rather than generic maps; the text [] yields an empty list.
        Type listType = new TypeToken<List<PushHttpBean>>() {
        }.getType();
        Gson gson = new Gson();
        List<PushHttpBean> list=gson.fromJson(jsondata, listType);
        return list;
    }


    private void setAdapterDataPH(BaseAdapterHelper helper, final PushHttpBean item) {
        // Fills the three row texts with city, promoter name and reward; the empty-string prefix
        // turns the reward into text.
        helper.setText(R.id.tv_content, item.getCity())
                .setText(R.id.tv_content1,  item.getPromoterName())
                .setText(R.id.tv_content2, "" + item.getReward())
                .setOnClickListener(R.id.tv_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }
}
