/*
 * Shows a list of leave requests for review, filtered by project, date range and search text, and
 * lets each row open a detail screen. Two worker threads fetch data over HTTP: one loads the
 * project list into listmap and sends message GET_PROJECT, the other parses leave records into
 * rows, hands them to requestData and then sends message 168. The handler runs on the thread that
 * constructs the fragment. It copies requestData into checkData, which backs the row adapter, and
 * it fills the project picker. projectID, TimeString, EndTimeString and the search text are shared
 * state that each fetch reads when its worker runs, so controls update them first and then call
 * getHttpData. Many callbacks re-derive projectID by matching the project label against the
 * ProjectName entries in listmap.
 */
package com.sylelix.mvp.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.activity.SalaryCheckItemActivity;
import com.sylelix.mvp.adapter.ProjectAdapter;
import com.sylelix.mvp.bean.AskForLeaveBean;
import com.sylelix.mvp.bean.CheckAllSubmit;
import com.sylelix.mvp.bean.CheckList;
import com.sylelix.mvp.presenter.CheckListPresenter;
import com.sylelix.mvp.util.TimeUtil;
import com.sylelix.mvp.view.CheckView;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 请假审核列表
 */
public class SalaryCheckFragment extends Fragment implements AdapterView.OnItemClickListener, CheckView,TextWatcher {

    /**
     * Message code for the project-list response; the leave-list response uses the literal 168,
     * and handleMessage switches on both.
     */
    protected static final int GET_PROJECT = 0;
    /**
     * Row adapter built in onCreateView over checkData; getHttpData clears it, so it must exist
     * before the first fetch.
     */
    private QuickAdapter<AskForLeaveBean> adapter;
    private CheckListPresenter presenter;
    private Toast mToast;
    /**
     * promoterID, shopID and lastMothDate are read only by commit, which copies them into the
     * submit request.
     */
    private String promoterID;
    private String shopID;
    private String lastMothDate = "";
    /**
     * Project used by every leave-list query; starts from the saved ProjectID in onCreateView and
     * is reassigned whenever the label is matched against listmap or a project is picked.
     */
    private String projectID = "";
    /**
     * Backing list of the row adapter; it is only changed on the handler's thread and by
     * getHttpData's clearing step.
     */
    private List<AskForLeaveBean> checkData;
    public ProgressDialog loading;
    /**
     * Staging list: the worker thread never writes it directly but posts a Runnable that replaces
     * its contents with the parsed rows, and message 168 then copies it into checkData.
     */
    private List<AskForLeaveBean> requestData = new ArrayList<>();

    private LinearLayout layoutPrompt;
    private ImageView errorPrompt,submit;
    private TextView textPrompt, textProject;
    private ListView listView, listView2;
    private ProjectAdapter projectAdapter;
    ListPopupWindow lpw;
    private PopupWindow pw;
    private EditText input1;
    /**
     * Project choices, one map per project with the keys ProjectName and ProjectID; filled by the
     * GET_PROJECT branch of the handler and shown through projectAdapter.
     */
    private List<Map<String, String>> listmap;
    private Map<String, String> map;
    RelativeLayout rl_start_time, rl_end_time;
    TextView tvStartTime, tvEndTime;
    /**
     * Dates last applied by the search button; an empty string makes getHttpData fall back to
     * TimeUtil's first or last day of the current month.
     */
    String TimeString = "";
    String EndTimeString = "";
    /**
     * Snapshot of the search box, taken by each fetch on its worker thread.
     */
    String Where="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listmap must exist before projectAdapter wraps it and before the handler can receive the
        // project list.
        listmap = new ArrayList<>();

        // Starts the project-list download early; its result reaches the handler as GET_PROJECT,
        // possibly after the first leave fetch from onCreateView has started.
        get_project();

        checkData = new ArrayList<>();
        projectAdapter = new ProjectAdapter(getContext(), listmap);
        lpw = new ListPopupWindow(getActivity());
        showLoaddingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.salary_fragment, container, false);
        // The first fetch uses the saved project, because the project list may not have arrived
        // yet.
        projectID = SharedPreferencesUtil.getString(getActivity(), "ProjectID", "");
        presenter = new CheckListPresenter(this, getContext());

        // Views must be bound before SetOnclick attaches listeners and before getHttpData reads
        // the search box.
        initv(view);

        SetOnclick();

        adapter = new QuickAdapter<AskForLeaveBean>(getActivity(), R.layout.salary_list_fragment, checkData) {
            @Override
            protected void convert(BaseAdapterHelper helper, AskForLeaveBean item) {
                setAdapterData(helper, item);
            }
        };
        // The dialog is created before getHttpData runs, because the 168 branch of the handler
        // calls loading.dismiss() without a null check.
        loading = new ProgressDialog(getContext());
        loading.setMessage("正在加载中...");
        loading.setCancelable(false);
        getHttpData();   /*获取网络数据*/

        return view;
    }

    /**
     * 点击事件
     */
    private void SetOnclick() {
        /*开始日期*/
        rl_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalaryTimeDialog(tvStartTime, getContext());

            }
        });

        /*结束日期*/
        rl_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalaryTimeDialog(tvEndTime, getContext());
            }
        });

        //搜索按钮
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only this button copies the date labels into TimeString and EndTimeString, so
               // picking dates alone does not change what getHttpData asks for.
               TimeString= tvStartTime.getText().toString();
               EndTimeString=tvEndTime.getText().toString();
                getHttpData();
            }
        });

        // Text changes refetch only when the box becomes empty; non-empty text is applied by the
        // next fetch, whatever starts it.
        input1.addTextChangedListener(this);//搜索输入变化
        textProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the prompt and refetches for the project whose name equals the label; if
                // no entry matches, nothing is fetched, and each matching entry starts its own
                // fetch.
                layoutPrompt.setVisibility(View.GONE);
                for (int i = 0; i < listmap.size(); i++) {
                    if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                        projectID = listmap.get(i).get("ProjectID");
                        getHttpData();
                    }
                }
            }
        });

    }

    private void initv(View view) {
        rl_start_time = (RelativeLayout) view.findViewById(R.id.rl_start_time);
        rl_end_time = (RelativeLayout) view.findViewById(R.id.rl_end_time);
        textProject = (TextView) view.findViewById(R.id.text_project);
        layoutPrompt = (LinearLayout) view.findViewById(R.id.layout_prompt);
        input1 = (EditText) view.findViewById(R.id.search_info_1);
        errorPrompt = (ImageView) view.findViewById(R.id.icon_error);
        textPrompt = (TextView) view.findViewById(R.id.text_prompt);
        submit = (ImageView) view.findViewById(R.id.submit);
        // The saved project name becomes the label that later lookups match against listmap.
        textProject.setText(SharedPreferencesUtil.getString(getContext(), "ProjectName", ""));
        listView = (ListView) view.findViewById(com.library.R.id.list);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mButton = (Button) view.findViewById(R.id.mButton);
        // Labels start at the current month's first and last day, the same range getHttpData falls
        // back to while TimeString and EndTimeString are empty.
        tvStartTime.setText(getMonthFirstDay());
        tvEndTime.setText(getMonthLastDay());
    }

    /**
     * Drop-down list of projects anchored under the label, 800 pixels high and as wide as the
     * label; a selection is handled by onItemClick.
     */
    public void show() {
        lpw.setHeight(800);
        lpw.setWidth(textProject.getWidth());
        lpw.setAdapter(projectAdapter);
        lpw.setAnchorView(textProject);
        lpw.setModal(true);
        lpw.setOnItemClickListener(this);
        lpw.show();
    }

    /**
     * PopupWindow drop-down built from pw_project_layout, 400 pixels high and as wide as the
     * label, shown directly below the label with no horizontal offset.
     */
    public void showPw(View view) {
        // 首先需要找到PopupWindow依赖的View的布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pw_project_layout, null);

        initListView(contentView);

        pw = new PopupWindow(contentView, textProject.getWidth(), 400);

        // 设置点击外部销毁
        pw.setOutsideTouchable(true);
        // 设置背景
        pw.setBackgroundDrawable(new BitmapDrawable());

        pw.setFocusable(true);
        // 显示内容
        pw.showAsDropDown(textProject, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 0);


    }

    private void initListView(View contentView) {
        listView2 = (ListView) contentView.findViewById(R.id.lv);
        listView2.setAdapter(projectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the label changes here; the fetch uses whatever projectID already holds.
                textProject.setText(listmap.get(position).get("ProjectName"));
                getHttpData();
                pw.dismiss();
            }
        });
    }

    /**
     * Downloads the promoter's projects off the main thread; the login name and promoter type come
     * from saved preferences and go into the query unencoded.
     */
    private void get_project() {
        /*加载进度条*/
        showLoaddingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://app.example/Portal/App/Tn_GetPromoterProjectListNew?LoginID="
                        + SharedPreferencesUtil.getString(getContext(), "userName", "") + "&PromoterTypeID=" + SharedPreferencesUtil.getString(getContext(), "PromoterTypeID", "");

                System.out.println(url);
                // The handler treats a null result as a network failure.
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = GET_PROJECT;
                message.obj = result;
                handler.sendMessage(message);

            }
        }).start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Binds one leave record to a row; rows whose status text is 已审核 get a disabled grey review
     * button, all others an enabled one.
     */
    private void setAdapterData(BaseAdapterHelper helper, final AskForLeaveBean item) {
        Button check_detail = helper.getView(R.id.check_detail);
        //审核按钮
        if (item.getSTATUS_CN().equals("已审核")) {
            check_detail.setEnabled(false);
            check_detail.setBackgroundResource(R.drawable.login_btn_gray);
        } else {
            check_detail.setEnabled(true);
            check_detail.setBackgroundResource(R.drawable.selector_btn_login);
        }

        helper.setText(R.id.name, item.getPromoterName())
                .setText(R.id.check_out, item.getLeaveTypeName()+"天数")
                .setText(R.id.shopname, item.getBeginDate())
                .setText(R.id.alreadyAttendance, item.getLeaveDay())
                .setText(R.id.wait_check, item.getSTATUS_CN())

                .setText(R.id.tv_start_time, "开始日期 "+item.getBeginDate())
                .setText(R.id.tv_end_time, "结束日期 "+item.getEndDate())
                .setText(R.id.tv_start_time_points, item.getBeginTime())
                .setText(R.id.tv_end_time_points, item.getEndTime())
                .setText(R.id.tv_number, "请假编号 "+item.getLeaveID())
                .setText(R.id.tv_note, "备注:"+item.getRemark())

                .setOnClickListener(R.id.check_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refreshes projectID from the label before opening the detail screen; the
                        // screen itself receives only the leave ID and the saved LOGINID.
                        for (int i = 0; i < listmap.size(); i++) {
                            if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                                projectID = listmap.get(i).get("ProjectID");
                            }
                        }
                        Intent intent = new Intent(getContext(), SalaryCheckItemActivity.class);
                        intent.putExtra("LeaveIDs", item.getLeaveID());
                        intent.putExtra("LoginID", SharedPreferencesUtil.getString(getContext(), "LOGINID", ""));
                        startActivity(intent);
                    }
                });
    }

    /**
     * Builds a review-all request for the current project with one attendance entry of status 1,
     * using promoterID, shopID and lastMothDate as they stand, and passes it to the presenter,
     * which was created with this fragment as its CheckView.
     */
    private void commit() {
        //点击审核时先根据弹窗上的项目名进行选择
        for (int i = 0; i < listmap.size(); i++) {
            //把内容遍历是否包含弹窗上的项目名，有就再进行比对得到 projectID（ID如果不同的话就在请求后重新更换）
            if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                projectID = listmap.get(i).get("ProjectID");
            }
        }
        CheckAllSubmit checkAllSubmit = new CheckAllSubmit();
        List<CheckAllSubmit.AttentanceListBean> attentanceList = new ArrayList<>();
        CheckAllSubmit.AttentanceListBean attentanceListBean = new CheckAllSubmit.AttentanceListBean();
        checkAllSubmit.setPromoterID(promoterID);
        checkAllSubmit.setProjectID(projectID);
        checkAllSubmit.setIsAll("true");
        checkAllSubmit.setUserID(SharedPreferencesUtil.getString(getActivity(), "userName", ""));
        attentanceListBean.setStatus("1");
        attentanceListBean.setShopID(shopID);
        attentanceListBean.setWorkDate(lastMothDate);
        attentanceList.add(attentanceListBean);
        checkAllSubmit.setAttentanceList(attentanceList);
        presenter.saveRequestData(checkAllSubmit);
    }

    /**
     * showDialog and dismissDialog do nothing while loading is null, and act only when the
     * dialog's showing state would change, so repeated calls have no further effect.
     */
    public void showDialog() {

        if (loading != null) {
            if (!loading.isShowing()) {
                loading.show();
            }
        }
    }

    public void dismissDialog() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    /**
     * Reuses a single Toast, so a new message replaces the text of the toast on screen instead of
     * queuing behind it.
     */
    public void showToast(String content) {

        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.show();
    }

    //展示加载框
    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    //关闭加载框
    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    @Override
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public void setRequestData(List<CheckList> data) {

    }

    @Override
    public void onSaveSuccess() {
        LogUtil.e("msg", "成功执行");
        for (int i = 0; i < listmap.size(); i++) {
            //把内容遍历是否包含弹窗上的项目名，有就再进行比对得到 projectID（ID如果不同的话就在请求后重新更换）
            if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                projectID = listmap.get(i).get("ProjectID");
                /*请求网络*/
                getHttpData();
            }
        }
        dismissLoaddingDialog();
    }

    @Override
    public void onSaveFailuer(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        dismissLoaddingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        textProject.setText(listmap.get(position).get("ProjectName"));
        projectID = listmap.get(position).get("ProjectID");
        getHttpData();
        lpw.dismiss();
    }

    /**
     * Clears all three lists on the calling thread so the old rows vanish at once, then fetches on
     * a worker thread. The filters are read when the worker runs: projectID, the two date strings
     * and the search text.
     */
    private void getHttpData() {
        /*加载进度条*/
        showLoaddingDialog();
        adapter.clear();
        checkData.clear();
        requestData.clear();
        adapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*请求网址*/
                String LoginID = SharedPreferencesUtil.getString(getContext(), "LOGINID", "");
                String PromoterID = SharedPreferencesUtil.getString(getContext(), "PromoterID", "");
                Where = "" + input1.getText().toString();

                String SalesDate;
                if (TimeString.equals("")){
                    SalesDate=TimeUtil.getMonthFirstDay();//未选择时默认当月第一天
                }else {
                    SalesDate =TimeString;
                }

                String EndTineDate;
                if (EndTimeString.equals("")){
                    EndTineDate=TimeUtil.getMonthLastDay();//未选择时默认当月最后一天
                }else {
                    EndTineDate =EndTimeString;
                }

                //搜索条件
                String WhereData;
                if (Where.equals("")) {
                    WhereData = "";

                } else {
                    // Only the search text is URL-encoded; dates, IDs and projectID go into the
                    // query as they are.
                    WhereData = encodeQueryValue(Where);

                }

                /*接口网址*/
                 String url = "http://app.example/Portal/App/GetPromoterAskLeaveList?LoginID=" + LoginID
                        + "&PromoterID=" + PromoterID + "&AskLeaveType=1" + "&ProjectID=" + projectID + "&DateFrom=" + SalesDate
                         + "&DateTo=" + EndTineDate + "&Where=" + WhereData;

                 LogUtil.e("msg","SalaryCheckFragment==="+url);
                /*请求返回数据*/
                String getGzip = com.sylelix.nestle.http.HttpTools.GetGzip(url);
                Message message = handler.obtainMessage();
                message.what = 168;
                message.obj = getGzip;
                // rows is local to this worker and reaches shared state only through the posted
                // Runnable.
                final List<AskForLeaveBean> rows = new ArrayList<>();
                LogUtil.e("msg", "SalaryCheckFragment===" + getGzip);

                // Message 168 is sent for every response; only a non-null, non-empty body is
                // parsed. A parse error stops the loop but keeps the rows already added, and the
                // message is still sent.
                if (getGzip != null && !getGzip.equals("")) {
                    try {
                        JSONArray array = new JSONArray(getGzip);
                        for (int i = 0; i < array.length(); i++) {
                            AskForLeaveBean Requestlist = new AskForLeaveBean();

                            String BeginDate=array.getJSONObject(i).getString("BeginDate");//开始日期
                            String BeginTime=array.getJSONObject(i).getString("BeginTime");//开始时间
                            String EndDate=array.getJSONObject(i).getString("EndDate");//结束日期
                            String EndTime=array.getJSONObject(i).getString("EndTime");//结束时间
                            String LeaveDay=array.getJSONObject(i).getString("LeaveDay");//请假天数
                            String LeaveID=array.getJSONObject(i).getString("LeaveID");//请假编号
                            String LeaveTypeName=array.getJSONObject(i).getString("LeaveTypeName");//请假类型
                            String Mobile=array.getJSONObject(i).getString("Mobile");//手机号
                            String PromoterIDdata=array.getJSONObject(i).getString("PromoterID");//促销员ID
                            String PromoterName=array.getJSONObject(i).getString("PromoterName");//促销员名字
                            String Remark=array.getJSONObject(i).getString("Remark");//备注
                            String STATUS_CN=array.getJSONObject(i).getString("STATUS_CN");//所属状态
                            String TransDate=array.getJSONObject(i).getString("TransDate");

                        //设置数据
                            Requestlist.setBeginDate(BeginDate);
                            Requestlist.setBeginTime(BeginTime);
                            Requestlist.setEndDate(EndDate);
                            Requestlist.setEndTime(EndTime);
                            Requestlist.setLeaveDay(LeaveDay);
                            Requestlist.setLeaveID(LeaveID);
                            Requestlist.setLeaveTypeName(LeaveTypeName);
                            Requestlist.setMobile(Mobile);
                            Requestlist.setPromoterID(PromoterIDdata);
                            Requestlist.setPromoterName(PromoterName);
                            Requestlist.setRemark(Remark);
                            Requestlist.setSTATUS_CN(STATUS_CN);
                            Requestlist.setTransDate(TransDate);
                            // rows starts empty in this thread, so inserting at
                            // index i appends and keeps the server's order.
                            rows.add(i, Requestlist);
                        }
                    } catch (Exception e) {
                        LogUtil.e("msg", "PieChartActivity===异常发生");
                        e.printStackTrace();
                    }
                }
                // The Runnable and the message go to the same handler in this order, so
                // requestData already holds the new rows when message 168 is handled.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestData.clear();
                        requestData.addAll(rows);
                    }
                });
                handler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Encodes with UTF-8, which every Java platform supports, so the checked exception is rethrown
     * unchecked. Spaces become plus signs: "a b" encodes to "a+b".
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Created with the Looper of the thread that constructs the fragment, so both worker results
     * are handled there and may update views and adapters.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Hides the loading dialog for every message, whatever its code.
            dismissLoaddingDialog();  //进度条消失
            switch (msg.what) {
                case 168:
                     /*请假列表数据请求*/
                    if (result == null) {
                        requestData.clear();
                        adapter.notifyDataSetChanged();
                        if (getContext() != null)
                            Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_LONG).show();
                        loading.dismiss();
                        break;
                    }
                    if (result.equals("[]")) {
                        requestData.clear();
                        adapter.notifyDataSetChanged();
                        loading.dismiss();
                        break;
                    }
                    // Non-empty staged rows replace the adapter's contents and hide the prompt; a
                    // body that yields no rows takes the else branch, which empties the list.
                    if (requestData != null && requestData.size() > 0) {
                        layoutPrompt.setVisibility(View.GONE);
                        checkData.clear();
                        adapter.clear();
                        checkData.addAll(requestData);
                        adapter.replaceAll(checkData);
                        LogUtil.e("msg", checkData.toString());
                        loading.dismiss();
                    } else {
                        checkData.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        loading.dismiss();
                    }
                    // The adapter is attached for each list response that has a body other than
                    // "[]".
                    listView.setAdapter(adapter);
                    loading.dismiss();
                    break;
                case GET_PROJECT: {
                    if (result == null) {
                        if (getContext() != null)
                            Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray array = null;
                        try {
                            // A body that is not a JSON array shows the network toast and leaves
                            // listmap as it was.
                            array = new JSONArray(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getContext() != null)
                                Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_LONG).show();
                            break;
                        }

                        int size = array.length();
                        // An empty array also leaves listmap unchanged, because it is cleared only
                        // when entries arrive. An entry missing either key is skipped, so listmap
                        // can end up shorter than the array.
                        if (size != 0) {
                            String[] ProjectName = new String[size];
                            String[] ProjectID = new String[size];
                            String[] ItemID = new String[size];
                            String[] ItemName = new String[size];
                            String[] DisplayName = new String[size];
                            listmap.clear();
                            for (int i = 0; i < size; i++) {
                                map = new HashMap<>();
                                try {
                                    map.put("ProjectName", array.getJSONObject(i).getString("ProjectName"));
                                    map.put("ProjectID", array.getJSONObject(i).getString("ProjectID"));
                                    listmap.add(map);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // projectAdapter wraps listmap itself, so notifying it is enough to
                            // show the new entries.
                            projectAdapter.notifyDataSetChanged();
                            // Replaces any earlier item listener on the leave list; a row tap only
                            // re-derives projectID from the label and starts no fetch.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    for (int i = 0; i < listmap.size(); i++) {
                                        if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                                            projectID = listmap.get(i).get("ProjectID");
                                        }
                                    }
                                }
                            });
                            dismissLoaddingDialog();
                        }
                        break;
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < listmap.size(); i++) {
            //把内容遍历是否包含弹窗上的项目名，有就再进行比对得到 projectID（ID如果不同的话就在请求后重新更换）
            if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                projectID = listmap.get(i).get("ProjectID");
                getHttpData();
            }
        }
        LogUtil.e("msg", "刷新一次---------------");
    }

    Button mButton;


    /**
     * 时间选择器
     *
     * @param startdate 显示控件
     * @param context
     */
    private void SalaryTimeDialog(final TextView startdate, Context context) {
        // Opens Util.MonPickerDialog at today's date and writes the chosen date into the given
        // label as yyyy-MM-dd with a two-digit month and day.
        Calendar localCalendar = Calendar.getInstance();
        Util.MonPickerDialog monDialog = new Util.MonPickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);
                localCalendar.set(Calendar.DATE, dayOfMonth);

                String day;//日
                // monthOfYear is zero-based, so it is shifted by one before padding: monthOfYear 2
                // and dayOfMonth 5 become "03" and "05".
                if (dayOfMonth >= 10) {
                    day = "" + dayOfMonth;
                } else {
                    day = "0" + dayOfMonth;
                }
                startdate.setText(year + "-" + ((monthOfYear + 1 >= 10) ? (monthOfYear + 1) : ("0" + (monthOfYear + 1)))
                        + "-" + day);
                //如果结束日期早于开始日期，则结束日期改为开始日期
                String s1 = tvEndTime.getText().toString();//结束日期
                // Both labels are re-read whichever one was set, so choosing a start after the
                // end, or an end before the start, moves the end label to the start date; equal
                // dates are kept.
                String s2 = tvStartTime.getText().toString();//开始日期
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                GregorianCalendar gc = new GregorianCalendar();

                Date d1 = null;//结束日期
                Date d2 = null;//开始日期
                try {
                    d1 = timeFormat.parse(s1);
                    d2 = timeFormat.parse(s2);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long diff = d1.getTime() - d2.getTime();//相距的毫秒数

                if (diff < 0) {
                    tvEndTime.setText(tvStartTime.getText().toString());
                }


            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DATE));

        monDialog.show();
    }


    //获取当月的开始时间
    public static String getMonthFirstDay() {


        // Uses the device's current date and default time zone; the day is set to the month's
        // actual minimum, which is 1.
        Calendar calendar = Calendar.getInstance();
        //天数设为本月第一天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleFormate.format(calendar.getTime());
    }

    //获取当月的结束时间
    public static String getMonthLastDay() {
        //本月
        Calendar calendar = Calendar.getInstance();
        //天数设为本月最后一天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // getActualMaximum accounts for month length, giving 28 in a non-leap February and 31 in a
        // 31-day month.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleFormat.format(calendar.getTime());
    }


    /**
     * 搜索输入变化
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refetches only when the search box has just been emptied, restoring the unfiltered list
        // for the project matching the label; typing text starts no request.
        String va = input1.getText().toString();
        if (va.length()==0)
        {
            for (int i = 0; i < listmap.size(); i++) {
                //把内容遍历是否包含弹窗上的项目名，有就再进行比对得到 projectID（ID如果不同的话就在请求后重新更换）
                if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                    projectID = listmap.get(i).get("ProjectID");
                    getHttpData();
                }
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
