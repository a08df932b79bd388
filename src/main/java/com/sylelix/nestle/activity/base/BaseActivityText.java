/*
 * Abstract base activity that gives subclasses shared tools. These are Volley-backed request
 * helpers that check connectivity first, one reused loading dialog, and a family of custom
 * AlertDialogs whose buttons call the abstract onLeftOnclick and onRightOnclick methods. It also
 * sets up image loader options. It drives a report side menu too: initPopupWindows loads the
 * report list from the launching Intent or from the server, then shows a small floating button.
 * Tapping that button opens a full-height list whose rows start report screens and finish this
 * one. The popups are sequenced by delayed messages on handler2, and onDestroy tears down dialogs,
 * popups, queued messages, tagged requests and image caches.
 */
package com.sylelix.nestle.activity.base;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.activity.FreshnessActivity;
import com.sylelix.mvp.activity.WorkTimeActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;

/**
 * Subclasses implement init, which runs at the end of onCreate, plus the three click callbacks
 * that every dialog button routes to, passing the type value the dialog was built with.
 */
public abstract class BaseActivityText extends FinalActivity {
	/**
	 * Context for every dialog, toast, preference read and popup built here; it is this activity.
	 */
	protected Context mContext=this;
	protected boolean mIsActivityGroupBase=false;
	/**
	 * Set by setDisplayImageOptions; displayImage passes whatever is stored here, so set the style
	 * before displaying images.
	 */
	protected DisplayImageOptions options; //图片显示的设置
	/**
	 * text1 and text2 are bound by getMyProgress to the progress dialog's two labels, and
	 * setProGresssNumber writes into them.
	 */
	protected TextView text1;
	protected TextView text2;
	/**
	 * Report menu entries. The list is created empty in onCreate and filled in place from the
	 * Intent extra or the server reply. initPopData turns it into rows, and it is handed on as the
	 * "chartData" extra to whichever screen a row opens.
	 */
	private ArrayList<ChartList> chartList;
	
	/** 记录当前选择位置*/
	protected int seletePosition;
    protected boolean isWindowFree = true;
    
    /**
     * A single Toast reused by showToast, so a new message replaces the text of the existing toast
     * instead of creating another.
     */
    protected Toast mToast;
    /**
     * Shared network-failure message, used by errorListener and by getChartData when the reply is
     * not ok.
     */
    public void  showFailToast(){
    	showToast("网络不给力");
    }
    
	/**
	 * Ready-made Volley error listener for subclass requests. It closes the loading dialog first,
	 * because showLoadingDialog makes it non-cancelable, then shows the failure toast.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
	    @Override
	    public void onErrorResponse(VolleyError error) {
	    	dismissLoadingDialog();
	    	
	    	showFailToast();
	    }
	};
	//显示图片
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	
	/**
	 * Holds the custom dialog built most recently; every builder method below overwrites it, and
	 * the button listeners dismiss through this field.
	 */
	protected AlertDialog myDialog;
	
	/**
	 * Progress dialog from getMyProgress; it is null before that call and after closeMyProgress2,
	 * and setProGresssNumber checks for that.
	 */
	protected AlertDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registers this screen in the app-wide activity stack; onDestroy removes it again.
		AppManager.getAppManager().addActivity(this);
		// Window features must be requested before content is set, so this runs before init, where
		// subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏系统title
		// Created before init so a subclass that calls initPopupWindows from init finds a list to
		// fill.
		chartList=new ArrayList<ChartList>();
		init(savedInstanceState);
	}
	/**
	 * 初始化
	 */
	protected abstract void init(Bundle savedInstanceState);
	/**
	 * 页面返回结果回调,此处不做处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	}
	
	/**
	 * 获取所有报表数据
	 */
	private void initChartData() {
		 // Uses the list handed over in the "chartData" extra when CheckUtil.isNull accepts it, as
		 // happens for a screen opened from this menu. Otherwise it starts the server request.
		 // Either way chartList is replaced in place, not reassigned.
		 @SuppressWarnings("unchecked")
		ArrayList<ChartList>  chartData = (ArrayList<ChartList>) getIntent().getSerializableExtra("chartData");
			if (CheckUtil.isNull(chartData)) {
				getChartData();
			}else {
				chartList.clear();
				chartList.addAll(chartData);
			}
	}
	public void getChartData() {

		// Each id is read from shared preferences and sent as a GET parameter; a missing
		// preference goes out as an empty string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ShopID", SharedPreferencesUtil.getString(mContext, "ShopID", ""));
		map.put("UserId", SharedPreferencesUtil.getString(mContext, "UserId", ""));
		map.put("PromoterID", SharedPreferencesUtil.getString(mContext, "PromoterID", ""));
		map.put("PRMENUID", SharedPreferencesUtil.getString(mContext, "PrMenuID", ""));
		map.put("ProjectID",SharedPreferencesUtil.getString(mContext, "ProjectID", ""));
		map.put("PromoterTypeID",SharedPreferencesUtil.getString(mContext, "PromoterTypeID", ""));
		this.addRequestGet(map, "http://reports.example/app/AppReportMenu",new RequestResponse(new RequestResponse.ResponseListener<JsonResult>() {
			@Override
			public void onSuccessResponse(JsonResult response) {
				// A reply that is not ok shows the failure toast. An ok reply that parses to null
				// or an empty list leaves chartList unchanged and does not close the loading
				// dialog.
				if (response.isOk()) {
					if (!response.equals("[]")) {
						// The Gson TypeToken keeps the generic element type so the JSON parses
						// into ChartList objects.
						List<ChartList> returnData = response.get(new TypeToken<List<ChartList>>(){});
						if(returnData!=null && returnData.size()>0){
							chartList.clear();
							chartList.addAll(returnData);
							dismissLoadingDialog();
							String salesInfoSourceString = "";
							// For each entry whose ReportName is 月销量, its SalesInfoSource is
							// stored under SalesInfoSourceString. If that value is empty, the part
							// of SalesMonth_IsDisplaySalesInfoSoure before the first pipe is
							// stored instead; for example "A|B" stores "A".
							for (int i = 0; i < chartList.size(); i++) {
								//月销量
								if (chartList.get(i).getReportName().equals("月销量")) {
									//SP存销量信息来源
									SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", chartList.get(i).getSalesInfoSource());
									if (chartList.get(i).getSalesInfoSource().equals("")) {
										salesInfoSourceString = chartList.get(i).getSalesMonth_IsDisplaySalesInfoSoure() + "";
										if (!salesInfoSourceString.equals("")) {
											// The character class [|] matches a literal pipe,
											// because a bare | in a regex means alternation.
											String[] all = salesInfoSourceString.split("[|]");
											SharedPreferencesUtil.putString(mContext, "SalesInfoSourceString", all[0]);
											LogUtil.e("msg", "SalesInfoSourceString====="+all[0]);
										}
									}
								}
							}
						}
					}
				}else{
					showFailToast();
				}
			}
		}));
	}
	//GET方式请求
	public void addRequestGet(Map<String,String>map, String url,RequestResponse listener)
	{	 
		// When offline the request is never queued: a toast appears and the loading dialog closes,
		// and the listener is never called, so callers get no callback at all.
		if(!NetworkUtil.checkConnection(mContext))
		{
			showToast("请先打开网络服务");
			dismissLoadingDialog();
		}
		else
		{
			// Tagged with the simple class name, which onDestroy cancels along with the full name.
			Http.http.addRequestGet(map, url, getClass().getSimpleName(), listener);
		}
	}
	/**
	 * Same offline guard and tag as addRequestGet, but queued through Http.http.addRequest.
	 */
	public void addRequestPost(Map<String, String> map, String url,final RequestResponse listener) {
		if(!NetworkUtil.checkConnection(mContext))
		{
			showToast("请先打开网络服务");
			dismissLoadingDialog();
		}
		else
		{
			Http.http.addRequest(map, url, getClass().getSimpleName(), listener);
		}
	}
	/**
	 * Created lazily on first use and then reused for every later showLoadingDialog call.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Each call only changes the message of the one shared dialog. Cancelable is turned off after
	 * show, so it stays up until dismissLoadingDialog runs or setDialogCancelable(true) is called.
	 */
	public void showLoadingDialog(String message) {
		if(progressDialog==null){
			progressDialog = new ProgressDialog(mContext);	
		}
		progressDialog.setMessage(message);
		progressDialog.show();
		progressDialog.setCancelable(false);
	}
	/**
	 * Inflates with a null parent, so the layout_ attributes of the XML root are not applied as
	 * they would be with a parent.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View inflate = LayoutInflater.from(mContext).inflate(layoutResID,
				null);
		super.setContentView(inflate);
	}
	
	/**
	 * Does nothing when the dialog was never created or is already hidden, so error paths and
	 * onDestroy can call it unconditionally.
	 */
	public void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * flag is unboxed for setCancelable, so it must not be null; before the first
	 * showLoadingDialog the call has no effect.
	 */
	public void setDialogCancelable(Boolean flag) {
		if (progressDialog != null) {
			progressDialog.setCancelable(flag);
		}
	}
	
	/**
	 * 设置title
	 * @param tit
	 */
	public void setTit(String tit)
	{
		((TextView)findViewById(top.zibin.luban.R.id.title)).setText(tit);
	}
	
	/**
	 * 自定义Dialog
	 * */
	protected LinearLayout mydig1;
	/**
	 * mydig1, mydig2 and progress are bound by getMyProgress; setIsShow switches mydig1 on and
	 * mydig2 off, so getMyProgress must run first.
	 */
	protected LinearLayout mydig2;
	/**
	 * Bar inside pDialog; setProGresssNumber skips it while it is null.
	 */
	protected ProgressBar progress;
	
	/**
	 * Two-button dialog on mydialogstyle. caoz labels the left (BaiduMap) button, which calls
	 * onLeftOnclick(type); confirm keeps its layout text and calls onRightOnclick(type). Both
	 * buttons dismiss before calling back.
	 */
	public void getMyDialog(final String content,String caoz,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		// Back closes this one; the getMyAllDialog variants turn off both back and outside
		// touches.
		myDialog.setCancelable(true);
		if (!isFinishing()) {
			// Not shown while the activity is finishing, but the window content and listeners
			// below are still set up.
			myDialog.show();
		}
		// The custom layout goes onto the window only after show, because AlertDialog installs its
		// own layout when first shown and would overwrite anything set earlier.
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText(caoz);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onLeftOnclick(type);
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Like getMyDialog, but both buttons get labels and neither back nor an outside touch closes
	 * it, so the user must choose one of the two callbacks.
	 */
	public void getMyAllDialog(final String content,String caoz1,String caoz2,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText(caoz1);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(caoz2);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onLeftOnclick(type);
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Same as getMyAllDialog but on mydialogstyle66, which must carry the same content, BaiduMap
	 * and confirm ids.
	 */
	public void getMyAllDialog2(final String content,String caoz1,String caoz2,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle66);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText(caoz1);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(caoz2);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onLeftOnclick(type);
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Adds two radio buttons from mydialogstyle67, labelled choice_1 and choice_2. The left button
	 * calls onLeftOnclick(type), and confirm passes the chosen label to onRightOnclick(type,
	 * text).
	 */
	public String getMyAllDialogOne(String content,String choice_1,String choice_2,String caoz1,String caoz2, final int type) {
		// One-element array so the anonymous listener can assign the chosen text.
		final String[] time = {""};
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle67);
		final RadioButton mRadioButton1=(RadioButton) myDialog.getWindow().findViewById(R.id.mRadioButton1);
		final RadioButton mRadioButton2=(RadioButton) myDialog.getWindow().findViewById(R.id.mRadioButton2);
		mRadioButton1.setText(choice_1);
		mRadioButton2.setText(choice_2);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText(caoz1);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(caoz2);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onLeftOnclick(type);
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unless the first button is checked, the second one's label is sent, so
						// with neither checked choice_2 is passed on.
						if(mRadioButton1.isChecked()){
							time[0] = mRadioButton1.getText().toString();
						}else{
							time[0] = mRadioButton2.getText().toString();
						}
						onRightOnclick(type,time[0]);
						myDialog.dismiss();
					}
				});

		return time[0];
	}
	
	/**
	 * Shows even while finishing, and the message embeds name as the stored baby birthday. It
	 * hides the divider line and wires both buttons, then returns name unchanged.
	 */
	public String getMyDialogPost(String name,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setCancelable(false);
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText("该新客已在系统中存在宝宝生日"+ name + ",请确认是否修改?");
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onLeftOnclick(type);
					}
				});
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
		return name;
		
	}
	
	/**
	 * Single-button variant that hides the left button and the divider line, so only confirm is
	 * left and onLeftOnclick is never reached from it.
	 */
	public void getRightMyDialog(String content,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(true);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Same as the two-argument form, but also relabels confirm with con.
	 */
	public void getRightMyDialog(String content,String con,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(true);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(con);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Like getRightMyDialog(content, con, type), except that outside touches do not close it while
	 * back still does.
	 */
	public void getRightNoMyDialog(String content,String con,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(con);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	/**
	 * setCancelable(false) keeps both back and outside touches from closing it, so confirm is the
	 * only way out.
	 */
	public void getRightMyDialog2(String content,String con,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(con);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Same as the three-argument form, but confirm keeps its layout text.
	 */
	public void getRightMyDialog2(String content,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		if (!isFinishing()) {
			myDialog.show();
		}
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * Uses mydialogstyle6 with only the confirm listener wired, and shows without the isFinishing
	 * check.
	 */
	public void getMyGiftDialog(String content,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle6);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	
	/**
	 * mydialogstyle7 takes its left action from a cancel id in the library's R instead of
	 * BaiduMap; it calls onLeftOnclick(type).
	 */
	public void getMyGiftAllDialog(String content,final int type) {
		myDialog=null;
		myDialog = new AlertDialog.Builder(mContext).create();
		myDialog.setCancelable(false);
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle7);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		myDialog.getWindow().findViewById(com.library.R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onLeftOnclick(type);
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}

	/**
	 * Only takes effect while pDialog exists. For example, (50, "a", "b") sets the bar to 50 and
	 * both labels, and after closeMyProgress2 the same call does nothing.
	 */
	public void setProGresssNumber(int jindu,String text1S,String text2S){
		if (pDialog != null) {
			if (progress != null) {
				progress.setProgress(jindu);
			}
			if (text1 != null) {
				text1.setText(text1S);
			}
			if (text2 != null) {
				text2.setText(text2S);
			}
		}
	}
	/**
	 * Builds a progress dialog that back and outside touches cannot close. It binds progress,
	 * text1, text2, mydig1 and mydig2 from its window for setProGresssNumber and setIsShow.
	 * Content is set after show, for the same reason as the other dialogs.
	 */
	public void getMyProgress() {
		pDialog=null;
		pDialog = new AlertDialog.Builder(mContext).create();	
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setCancelable(false);
		pDialog.show();
		pDialog.getWindow().setContentView(R.layout.mydialogstyle4);
		progress = (ProgressBar) pDialog.getWindow().findViewById(R.id.id_progress);
		text1 = (TextView) pDialog.getWindow().findViewById(R.id.text1);
		text2 =(TextView) pDialog.getWindow().findViewById(com.library.R.id.text2);
		mydig1=  (LinearLayout) pDialog.getWindow().findViewById(R.id.mydig1);
		mydig2=  (LinearLayout) pDialog.getWindow().findViewById(R.id.mydig2);
	}
	/**
	 * Dereferences mydig1, mydig2 and pDialog without checks, so it requires getMyProgress first.
	 * It swaps the visible panel, shows content, and makes confirm dismiss and call
	 * onRightOnclick(type).
	 */
	public void setIsShow(String content,final int type) {
		mydig1.setVisibility(View.VISIBLE);
		mydig2.setVisibility(View.GONE);
		((TextView) pDialog.getWindow().findViewById(com.library.R.id.content)).setText(content);
		pDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		pDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
		pDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
						onRightOnclick(type);
					}
				});
	}
	/**
	 * Clearing pDialog makes later setProGresssNumber calls no-ops.
	 */
	public void closeMyProgress2() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	/**
	 * Has the View-argument signature that XML onClick handlers need; it just finishes the screen.
	 */
	public void finish(View v) {
		this.finish();
	}
	
	/**
	 * Every dialog button routes to one of these with the type its builder got; the two-argument
	 * onRightOnclick only comes from getMyAllDialogOne.
	 */
	protected abstract void onLeftOnclick(int type);
	protected abstract void onRightOnclick(int type);
	protected abstract void onRightOnclick(int type, String time);

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	/**
	 * 销毁时释放资源
	 */
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog and both menu popups are closed before the window goes away.
		dismissLoadingDialog();
		overPopupWindows();
		// The guide and fade messages still queued would show popups on the destroyed window.
		handler2.removeCallbacksAndMessages(null);
		// Requests are tagged with the full or the simple class name, so both are cancelled.
		Http.http.cancel(this.getClass().getName());
		Http.http.cancel(this.getClass().getSimpleName());
		// Both image caches are cleared whenever any screen built on this class is destroyed, so
		// later screens must load their images again.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		AppManager.getAppManager().removeActivityFromStack(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissLoadingDialog();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置某些图片显示的的样式
	 * @param wen 加载过程中图片
	 */
	public void setDisplayImageOptions(int wen) {
		// 0 picks the launcher icon for loading, empty URI and failure. -1 means nothing is shown
		// while loading, for an empty URI or on failure. Any other value is used as the drawable for all
		// three.
		if (wen==0) {
			wen=com.library.R.drawable.ic_launcher;
		}else if (wen==-1) {
			wen=-1;
		}
		// Example: 0 shows ic_launcher while loading, for an empty URI and on failure; -1 passes 0
		// to all three, which shows nothing.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading((wen == -1 ? 0 : wen)) // 加载过程中显示图片,0 表示不显示
				.showImageForEmptyUri((wen == -1 ? 0 : wen)) // uri为空时显示图片
				.showImageOnFail((wen == -1 ? 0 : wen)) // 加载失败时显示的图片,0 表示不显示
				.cacheInMemory(true) // 内存缓存
				.cacheOnDisc(true) // 硬盘缓存
				.considerExifParams(true) // 是否设置图片的方向
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 图片缩放方式
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)) // 圆角显示
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}
	/**
	 * 显示图片(设置了图片显示的样式后使用)
	 * @param uri 图片链接
	 * @param imageView 显示到的控件
	 */
	public void displayImage(String uri, ImageView imageView) {
		// Uses the options from the last setDisplayImageOptions call.
		imageLoader.displayImage(uri, imageView, options);
	}
   //初始化操作菜单
	private PopupWindow pop = null;
	/**
	 * pop is the full-width report list and pop2 the small floating button; each is built once and
	 * reused.
	 */
	private PopupWindow pop2 = null;
	private ListView plistview;
	private PopupAdapter popouAdapter;
	/**
	 * One string map per chartList entry, rebuilt by initPopData; the adapter reads its rows from
	 * here.
	 */
	private List<Map<String, String>> popupMap;
	private View popview1;
	private View popview2;
	private ImageView popimw;
	/**
	 * The first call builds the popup, adapter and rows. Later calls only rebuild popupMap from
	 * the current chartList and refresh the list, so entries that arrived after the first build
	 * still appear.
	 */
	public void initpop() {
		if (pop == null) {
			pop = new PopupWindow(mContext);
			popview1 = getLayoutInflater().inflate(R.layout.popou_window, null);
			pop.setWidth(Util.screenWidth(mContext));
			pop.setHeight(LayoutParams.FILL_PARENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setAnimationStyle(R.style.mypopwindow_anim_style);
			/* 设置弹出窗口的风格 */
			pop.setContentView(popview1);
			plistview = (ListView) popview1.findViewById(R.id.plistview);
			popouAdapter = new PopupAdapter();
			popupMap = new ArrayList<Map<String, String>>();
			initPopData();
			plistview.setAdapter(popouAdapter);
			popimw = (ImageView) popview1.findViewById(R.id.imw);
			popimw.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing goes through the handler: 6663 dismisses pop, and 250 ms later 6664
					// shows the floating button again with a fade in.
					handler2.sendEmptyMessage(6663);
				}
			});
		} else {
			if (plistview != null) {
				popupMap.clear();
				initPopData();
				popouAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Copies each ChartList field into a string map, turning numbers into text with +"" (a
	 * Sortorder of 3 becomes "3"). Any exception ends the copy silently, keeping the rows added so
	 * far.
	 */
	private void initPopData() {
		try {
			if (!CheckUtil.isNull(chartList)) {
				for (int i = 0; i < chartList.size(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("MenuID", chartList.get(i).getMenuID());
					map.put("PrMenuID", chartList.get(i).getPrMenuID());
					map.put("Sortorder", chartList.get(i).getSortorder() + "");
					map.put("MenuName", chartList.get(i).getMenuName());
					map.put("PrMenuName", chartList.get(i).getPrMenuName());
					map.put("ReportCode", chartList.get(i).getReportCode());
					map.put("ReportName", chartList.get(i).getReportName());
					map.put("IsSaved", chartList.get(i).getIsSaved() + "");
					map.put("Type", chartList.get(i).getType());
					map.put("SalesMonth_IsDisplaySalesInfoSoure", chartList.get(i).getSalesMonth_IsDisplaySalesInfoSoure() + "");
					map.put("SalesMonth_SalesInfoSoure", chartList.get(i).getSalesMonth_SalesInfoSoure());
					map.put("Is_DisplayGoodsType_Page", chartList.get(i).getIs_DisplayGoodsType_Page()+"");
					map.put("SalesInfoSource", chartList.get(i).getSalesInfoSource());
					popupMap.add(map);
				}
			}
		} catch (Exception e) {}
	}
	/**
	 * Requires initpop first, since pop is used without a null check; shows the list against the
	 * right edge of the decor view.
	 */
	public void showPopup() {
		if (!pop.isShowing()) {
			pop.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
		}
	}
	public void showToast(String content) {
		if (mToast == null) {
			mToast = Toast.makeText(this,content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
		}
		mToast.show();
	}
	/**
	 * Full-screen guide overlay, created the first time showPopup2 needs it and shown by message
	 * 6665.
	 */
	protected PopupWindow popGuide;
	/**
	 * Steps of the popup swap, spaced by delays. 6661 fades popview2 to half alpha and after 100
	 * ms 6662 hides pop2. 6663 hides pop and after 250 ms 6664 shows pop2 fading back to full
	 * alpha. 6665 shows the guide.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6661:
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
				animation.setDuration(100);//设置动画持续时间
				popview2.setAnimation(animation);
				handler2.sendEmptyMessageDelayed(6662, 100);
				break;
			case 6662:
				pop2.dismiss();
				break;
			case 6663:
				pop.dismiss();
				handler2.sendEmptyMessageDelayed(6664, 250);
				break;
			case 6664:
				showPopup2();
				AlphaAnimation animation2 = new AlphaAnimation(0.5f, 1.0f);
				animation2.setDuration(100);//设置动画持续时间
				popview2.setAnimation(animation2);
				break;
			case 6665:
				// Posted by showPopup2 500 ms after pop2 appears.
				popGuide.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT,  0, 0);
				break;
			default:
				break;
			}
		}
	};
	TranslateAnimation mAnimation = null;

	@SuppressLint("InflateParams")
	public void initpop2() {
		if (pop2 == null) {
			pop2 = new PopupWindow(mContext);
			popview2 = getLayoutInflater().inflate(R.layout.popou_window2, null);
			pop2.setWidth(Util.getDimension(mContext, R.dimen.w76dp));
			pop2.setHeight(Util.getDimension(mContext, R.dimen.w76dp));
			pop2.setBackgroundDrawable(new BitmapDrawable());
			// Not focusable, so the screen underneath keeps receiving input while the button
			// floats over it.
			pop2.setFocusable(false);
			pop2.setOutsideTouchable(false);
		
			pop2.setContentView(popview2);
			ImageView imw = (ImageView) popview2.findViewById(R.id.imw);
			imw.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					initpop();
					showPopup();
					handler2.sendEmptyMessage(6661);
				}
			});
		}
	}
	/**
	 * Shows the button only while neither it nor the list is up, so the two never appear together;
	 * pop2 must already exist from initpop2.
	 */
	public void showPopup2() {
		if (!pop2.isShowing() && (pop == null || !pop.isShowing())) {
			pop2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			//首次使用时显示功能引导
			if (!SharedPreferencesUtil.getBoolean(mContext, AppConfig.SHOW_3, false)) {
				if (popGuide == null) {
					popGuide = new PopupWindow(mContext);
					View popview1 = getLayoutInflater().inflate(R.layout.dialog_function_guide, null);
					// The guide is sized to the full display in pixels.
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					popGuide.setWidth(dm.widthPixels);
					popGuide.setHeight(dm.heightPixels);
					ColorDrawable dw = new ColorDrawable(getResources().getColor(com.library.R.color.transparent));  
					popGuide.setBackgroundDrawable(dw);
					popGuide.setOutsideTouchable(false);
					popGuide.setFocusable(true);	
					popGuide.setContentView(popview1);
					ImageView popimw = (ImageView) popview1.findViewById(R.id.confirm);
					popimw.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(android.view.View v) {
							popGuide.dismiss();
							SharedPreferencesUtil.putBoolean(mContext, AppConfig.SHOW_3, true);
						}
					});
				}				
				handler2.sendEmptyMessageDelayed(6665, 500);
			}
		}
	}

	/**
	 * getItem returns null and getItemId 0; getView reads rows from popupMap by position instead.
	 */
	private class PopupAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater = null;
		public PopupAdapter() {
			layoutInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return popupMap.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View pconvertView, ViewGroup parent) {
			// The holder is stored as the row's tag, so recycled rows skip the view lookups.
			ViewHodler holder = null;
			if (pconvertView == null) {
				holder = new ViewHodler();
				pconvertView = layoutInflater.inflate(R.layout.popou_window_item, null);
				holder.textView = (TextView) pconvertView.findViewById(com.library.R.id.text);
				holder.icon = (ImageView) pconvertView.findViewById(top.zibin.luban.R.id.icon);
				pconvertView.setTag(holder);
			} else {
				holder = (ViewHodler) pconvertView.getTag();
			}
			final Map<String, String> map = (Map<String, String>) popupMap.get(position);
			holder.textView.setText(map.get("MenuName"));
			// IsSaved "0" gets the popup2 icon; any other value gets save_a1.
			if (CheckUtil.checkEquels(map.get("IsSaved"),"0")) {
				holder.icon.setImageResource(R.drawable.popup2);
			}else{
				holder.icon.setImageResource(R.drawable.save_a1);
			}
				// A new listener is set on every bind, so a recycled row opens the entry at its
				// current position.
				pconvertView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					String Menu="";
					Menu=map.get("MenuID");
					System.out.println(Menu);
					// Every target gets the same bundle, including the whole chartList under
					// chartData, which lets that screen's initChartData skip the request.
					Bundle bundle = new Bundle();
					bundle.putString("shopCode",AppContext.getSCode());
					bundle.putString("MENUNAME", map.get("MenuName"));
					bundle.putString("MENUID", map.get("MenuID"));
					bundle.putString("ReportCode", map.get("ReportCode"));
					bundle.putString("SalesMonth_IsDisplaySalesInfoSoure", map.get("SalesMonth_IsDisplaySalesInfoSoure"));
					bundle.putString("SalesMonth_SalesInfoSoure", map.get("SalesMonth_SalesInfoSoure"));
					bundle.putString("TYPE",map.get("Type"));
					bundle.putSerializable("chartData", chartList);
					bundle.putString("Is_DisplayGoodsType_Page",map.get("Is_DisplayGoodsType_Page") );
					bundle.putString("SalesInfoSource",map.get("SalesInfoSource") );
					SharedPreferencesUtil.putString(mContext, "reportcodephoto", map.get("ReportCode"));
					seletePosition=position;
					// An Is_DisplayGoodsType_Page of "1" opens CatagoryActivity whatever the
					// MenuID is. Otherwise MenuID picks the screen; for example MUN_WEEK_SALES
					// with "0" opens SalesReportActivity.
					if("1".equals(map.get("Is_DisplayGoodsType_Page"))){
						Util.go2Activity(mContext,CatagoryActivity.class, bundle,true);
					}else{
						if("MUN_APP_FUNCTION".equals(Menu)) {//功能上线
							return; // opens nothing, so the side panel and this screen stay
						}else if("MUN_DEFINE_REPORT".equals(Menu)) {//自定义报表
							Util.go2Activity(mContext,CustomChartActivity.class, bundle,true);
						}else if("MUN_GOODS_DAILY_SALES".equals(Menu)) {//日产品销量
							Util.go2Activity(mContext,SalesReportActivity.class, bundle,true);
						}else if("MUN_GOODSTYPE_SALES".equals(Menu)){//产品类别销量
							Util.go2Activity(mContext,SalesReportActivity.class, bundle,true);	
						}else if("MUN_WEEK_WORK_SCH".equals(Menu)){//周行程查询
							Util.go2Activity(mContext,MyClassViewActivity.class, bundle,true);
						}else if("MUN_WEEK_SALES".equals(Menu)) {//周销量
							Util.go2Activity(mContext,SalesReportActivity.class, bundle,true);
						}else if("MUN_GOODS_MONTH_SALES".equals(Menu)) {//月销量[产品]
							Util.go2Activity(mContext,SalesReportActivity.class, bundle,true);
						}else if("MUN_GOODS_MONTH_SALES".equals(Menu)) {//月产品销量
							Util.go2Activity(mContext,SalesReportActivity.class, bundle,true);
						}else if("MUN_STORAGE_PHOTO".equals(Menu)) {//货架照片
							Util.go2Activity(mContext,MainGoodsShelfActivity.class, bundle,true);
						}else if("MUN_GOODS_WEEK_SALES".equals(Menu)) {//周销量[产品]
							Util.go2Activity(mContext,SalesReportActivity.class, bundle,true);	
						}else if("MUN_GOODS_DAILY_OOS".equals(Menu)) {//日缺货
							Util.go2Activity(mContext,DayStockOutActivity.class, bundle,true);
						}else if("MUN_NEW_CUSTOMER".equals(Menu)) {//新客登记
							Util.go2Activity(mContext,NewCustomerActivity.class, bundle,true);
						}else if ("MUN_MATERIAL_SIGNIN".equals(Menu)) { //赠品签收
							Util.go2Activity(mContext, GiftDailyActivity.class, bundle, true);
						}else if ("MUN_CHECK_STOCK".equals(Menu)) { //盘点
							Util.go2Activity(mContext, InvGiftStockActivity.class, bundle, true);
						}else if ("MUN_GIFT_APPLICATION".equals(Menu)) {//赠品领用
							Util.go2Activity(mContext, GiftApplyActivity.class, bundle, true);
						}else if ("MUN_GIFTS_OUT".equals(Menu)) {//赠品派送
							bundle.putString("GiftTypeID", "0");
							Util.go2Activity(mContext,ActGiftActivity.class, bundle,true);
						}else if (Menu.equals("MENU_VISIT_SHOP")) {
							Util.go2Activity(mContext,VisitShopActivity.class, bundle,true);
						}else if (Menu.equals("MUN_GOODS_STOCK")) {//库存
							Util.go2Activity(mContext,InventoryActivity.class, bundle,true);
						}else if (Menu.equals("MUN_PHOTO_REPORT")) {//照片
							Util.go2Activity(mContext,MainGoodsShelfActivity.class, bundle,true);
						}else if (Menu.equals("MUN_FIRST_DAY_REPORT")) {//首日
							Util.go2Activity(mContext, DayReportActivity.class, bundle,true);
						}else if (CheckUtil.checkEquels(Menu,"MUN_GIFT_REPORT") ) {//赠品签收查询
							Util.go2Activity(mContext, GiftSearchActivity.class, bundle,true);
						}else if (CheckUtil.checkEquels(Menu,"MUN_ATTENTANCE_SEARCH") ) {//考勤查询
							Util.go2Activity(mContext, WorkTimeActivity.class, bundle,true);
						}else if ("MUN_GIFT_SIGNIN".equals(Menu)) {//赠品签收
							// Gift sign-in and stock check also pass a map under "map" with
							// GiftTypeID "0". The cast is accepted because HashMap implements
							// Serializable.
							Map<String, String> mapSignin = new HashMap<String, String>();
							mapSignin.put("MENUID", map.get("MenuID"));
							mapSignin.put("MENUNAME", map.get("MenuName"));
							mapSignin.put("MENUID", map.get("MenuID"));
							mapSignin.put("ReportCode", map.get("ReportCode"));
							mapSignin.put("TYPE", map.get("Type"));
							mapSignin.put("GiftTypeID", "0");
							bundle.putSerializable("map", (Serializable) mapSignin);
							Util.go2Activity(mContext,GiftDailyDetailActivity.class, bundle,true);
						}else if ("MUN_GIFT_CHECK_STOCK".equals(Menu)) {//盘点
							Map<String, String> mapStock = new HashMap<String, String>();
							mapStock.put("MENUID", map.get("MenuID"));
							mapStock.put("MENUNAME", map.get("MenuName"));
							mapStock.put("MENUID", map.get("MenuID"));
							mapStock.put("ReportCode", map.get("ReportCode"));
							mapStock.put("TYPE", map.get("Type"));
							mapStock.put("GiftTypeID", "0");
							bundle.putSerializable("map", (Serializable) mapStock);
							Util.go2Activity(mContext,InvGiftStockDetailActivity.class, bundle,true);
						}else if ("MUN_GOODS_FRESH".equals(Menu)) { //产品新鲜度
							Util.go2Activity(mContext,FreshnessActivity.class, bundle,true);
						}else{
							// Unknown MenuID: the toast shows and the method returns, so both
							// popups stay and this screen keeps running.
							Toast.makeText(mContext, "功能尚未开放,敬请期待！",Toast.LENGTH_SHORT).show();	
							return;
						}
					}
					// Both popups are dismissed and this activity finishes once a row has opened
					// a screen.
					if (pop != null && pop.isShowing()) {
						pop.dismiss();
					}
					if (pop2 != null && pop2.isShowing()) {
						pop2.dismiss();
					}
					finish();
				}
			});
			return pconvertView;
		}
		private class ViewHodler {
			TextView textView;
			ImageView icon;
		}
	}
	/**
	 * Entry point for subclasses, relying on chartList from onCreate: loads the data, then builds
	 * and shows the floating button. The request is asynchronous, and rows are only copied from
	 * chartList when the button is tapped and initpop runs.
	 */
	public void initPopupWindows(){
		initChartData();
		initpop2();
		showPopup2();
	}
	
	/**
	 * Hides the list and the button without releasing them, so initpop and showPopup2 can show
	 * them again; popGuide is left as it is.
	 */
	public void overPopupWindows(){
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		if (pop2 != null && pop2.isShowing()) {
			pop2.dismiss();
		}
		if (pop2 != null && pop2.isShowing()) {
			pop2.dismiss();
		}
	}
}
