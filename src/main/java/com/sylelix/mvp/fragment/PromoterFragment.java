/*
 * Shows a project's attendance records grouped by work date, lets the user switch project or date
 * range, and loads further pages as the list is scrolled. A worker thread fetches the project list
 * over HTTP and posts it to handler, which fills listmap for the project popup. Attendance pages
 * come from AttendancePresenter into setRequestData, which appends them to the static
 * attendanceLists that AtteAdapter displays, and each date row nests an AtteAdapter2 list of
 * promoter records. A project pick, a date submit or a returning OK result clears the list and
 * resets PagesIndex to 1. Scrolling raises PagesIndex and has handler2 fetch that page a second
 * later, using dateFrom and dateTo when they are set.
 */
package com.sylelix.mvp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.activity.ActualizarActivity;
import com.sylelix.mvp.activity.GeocoderActivity;
import com.sylelix.mvp.adapter.ProjectAdapter;
import com.sylelix.mvp.bean.AttendanceList;
import com.sylelix.mvp.presenter.AttendancePresenter;
import com.sylelix.mvp.view.AttendanceView;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PromoterFragment extends MBaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AttendanceView {
    /**
     * Shared with AtteAdapter as the same instance, so clear and addAll followed by
     * notifyDataSetChanged change what the list shows; initData replaces it with a new list before
     * the adapter is built.
     */
    public static List<AttendanceList> attendanceLists;

    @InjectView(R.id.promoter_list)
    ListView listView;
    @InjectView(R.id.text_project)
    TextView textProject;
    @InjectView(R.id.attendance_actualizar)
    Button actualizar_button;

    /**
     * total mirrors the list's totalItemCount from onScroll, footer included; shuaType is read
     * from the result of a REQUEST_GET_INFO launch and is -2 when that extra is absent.
     */
    int total, shuaType;
    AtteAdapter atteAdapter;
    AttendancePresenter presenter;
    /**
     * Starts at 0 and becomes 1 on the first project pick, so an empty first page shows the 无考勤数据
     * toast only once a project has been picked, not on the initial load.
     */
    int count;
    /**
     * 1-based page number sent with each request; a scroll load raises it by one and every new
     * query resets it to 1.
     */
    int PagesIndex = 1;
    // The dates of the last 查询, so the next pages keep to them; null for the unfiltered list.
    String dateFrom, dateTo;
    int num = 1;
    /**
     * Loading row added below the list while a further page is fetched, and removed when that
     * page's result arrives.
     */
    View footer = null;
    View inflate = null;
    private PopupWindow pw;
    private ProjectAdapter projectAdapter;
    private List<Map<String, String>> listmap;
    private Map<String, String> map;
    private ListView listView2;
    ListPopupWindow lpw;
    protected static final int GET_PROJECT = 0;
    String selectProject;
    String selectProjectID;
    String selectPromoterName;
    String selectShopName;
    String firstProjectID;
    String shopID;
    String promoterID, startTime, endTime, workDate;
    /**
     * True while another page may be requested: a scroll load sets it false and only a non-empty
     * page sets it back, so after an empty page no further scroll load starts until a non-empty
     * result comes in.
     */
    boolean flag = true;
    private TextView start_time;
    private TextView end_time;
    /**
     * Request code shared by the ActualizarActivity and GeocoderActivity launches; either
     * returning RESULT_OK reloads page 1 in onActivityResult.
     */
    private final int REQUEST_GET_INFO = 888;

    /**
     * The project fetch starts first so the popup gets entries, and page 1 of the stored project
     * is then requested without a date filter. Adding the footer before setAdapter and removing it
     * right after makes the list wrap its adapter for footer views, which older platform versions
     * need before addFooterView can be called once an adapter is set.
     */
    @Override
    protected void initData() {

        showDialog();
        listmap = new ArrayList<>();
        get_project();
        presenter = new AttendancePresenter(this, getContext());
        attendanceLists = new ArrayList<>();
        projectAdapter = new ProjectAdapter(getContext(), listmap);
        listView.setOnScrollListener(this);
        // The label and selectProjectID start from the ProjectName and ProjectID preferences,
        // empty when unset, so the first request uses the stored project.
        textProject.setText(SharedPreferencesUtil.getString(this.getContext(), "ProjectName", ""));
        textProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        selectProjectID = SharedPreferencesUtil.getString(getActivity(), "ProjectID", "");
        selectProject = SharedPreferencesUtil.getString(getActivity(), "ProjectName", "");
        // The date views are looked up through getView() rather than injected, so initData needs
        // the fragment's view to exist; they default to the first and last day of the current
        // month.
        start_time = (TextView) getView().findViewById(R.id.start_time);
        end_time = (TextView) getView().findViewById(R.id.end_time);
        start_time.setText(Util.getFirstdayofThisMonth());
        end_time.setText(Util.getLastDayEnd());
        footer = getActivity().getLayoutInflater().inflate(R.layout.pull_load_more, null);
        listView.addFooterView(footer);
        presenter.getAttendanceData(2, selectProjectID, PagesIndex);
        atteAdapter = new AtteAdapter(getActivity(), attendanceLists);
        listView.setAdapter(atteAdapter);
        listView.removeFooterView(footer);

    }

    @Override
    protected void initOnceData() {

    }

    @Override
    protected int getResource() {
        return R.layout.promoter_layout1;
    }

    @Override
    protected void initListener() {

    }


    /**
     * Builds a new modal popup on every call, anchored under the project label, 800 pixels tall
     * and as wide as the label. It shows listmap through projectAdapter, so it stays empty until
     * the project fetch has filled it, and a pick goes to onItemClick.
     */
    public void show() {
        /* create the popup list view */
        lpw = new ListPopupWindow(getActivity());
        lpw.setHeight(800);
        lpw.setWidth(textProject.getWidth());
        lpw.setAdapter(projectAdapter);
        lpw.setAnchorView(textProject);
        lpw.setModal(true);

        lpw.setOnItemClickListener(this);

        lpw.show();
    }

    private void get_project() {
        showDialog();
        // The HTTP call runs on a new thread, and the raw response is posted with what GET_PROJECT
        // so the parsing and UI updates happen on handler's looper; handler treats a null response
        // as a network failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://app.example/App/Tn_GetPromoterProjectListNew?LoginID=" + SharedPreferencesUtil.getString(getContext(), "userName", "") + "&PromoterTypeID=" + SharedPreferencesUtil.getString(getContext(), "PromoterTypeID", "");
                System.out.println(url);
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = GET_PROJECT;
                message.obj = result;
                handler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Bound to the looper of the thread that constructs the fragment. For GET_PROJECT it turns a
     * JSON array of objects carrying ProjectName and ProjectID into listmap, and it dismisses the
     * loading dialog on every path.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            JSONArray json = null;
            String result = (String) msg.obj;
            dismissLoaddingDialog();
            switch (msg.what) {
                case GET_PROJECT:
                    // A null context means the fragment is no longer attached, so the result is
                    // dropped without a toast.
                    if (getContext() == null) {
                        break;
                    }
                    if (result == null) {
                        Toast.makeText(PromoterFragment.this.getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        json = new JSONArray(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PromoterFragment.this.getContext(), "网络不给力", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    int size = json.length();

                    // An empty array keeps the previous project list; otherwise listmap is cleared
                    // first so repeated fetches do not stack entries.
                    if (size != 0) {
                        String[] arr = new String[size];
                        String[] arr1 = new String[size];
                        String[] arr2 = new String[size];
                        String[] arr3 = new String[size];
                        String[] arr4 = new String[size];
                        listmap.clear();
                        for (int i = 0; i < size; i++) {

                            map = new HashMap<>();
                            // An element lacking either key is skipped rather than ending the
                            // loop: three objects with the second missing ProjectID give a popup
                            // of two projects.
                            try {
                                map.put("ProjectName", json.getJSONObject(i).getString("ProjectName"));
                                map.put("ProjectID", json.getJSONObject(i).getString("ProjectID"));
                                listmap.add(map);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        projectAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            dismissLoaddingDialog();
            return false;
        }
    });

    /**
     * One handler serves all four views, chosen by id. The date views open a picker that writes
     * into the view itself, and nothing reloads until submit is pressed.
     */
    @OnClick({R.id.start_time, R.id.end_time, R.id.attendance_actualizar, R.id.submit_check_list})
    public void OnClick(View view) {
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.start_time:
                Util.PromopenDateStartDialog(start_time, getContext());
                break;
            case R.id.end_time:
                Util.PromopenDateStartDialog(end_time, getContext());
                break;
            case R.id.submit_check_list:
                // Submit clears the current rows before asking for page 1 of the range, and keeps
                // the range in dateFrom and dateTo so later scroll pages stay within it.
                attendanceLists.clear();
                atteAdapter.notifyDataSetChanged();
                PagesIndex = 1;
                dateFrom = start_time.getText().toString();
                dateTo = end_time.getText().toString();
                presenter.getAttendanceDataTime(2, selectProjectID, dateFrom, dateTo, 1);
                break;
            case R.id.attendance_actualizar:
                // Finds the ID of the project shown in the label. If several entries share the
                // name the last one wins, and with no match the previous selectProjectID is kept.
                for (int i = 0; i < listmap.size(); i++) {

                    if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                        selectProjectID = listmap.get(i).get("ProjectID");

                    }
                }
                b.putString("selectProjectID", selectProjectID);
                b.putString("selectProject", selectProject);
                b.putInt("type", 1);
                // This launch sends type 1, while a record row sends type 2; an OK result reloads
                // page 1 through onActivityResult.
                startForResult(b, REQUEST_GET_INFO, ActualizarActivity.class);
                break;
        }
    }


    /**
     * Receives each page from the presenter. A non-empty page is appended, re-enables paging and
     * removes the footer. An empty page 1 gives the no-data toast only when count is 1. An empty
     * later page gives the all-loaded toast: with two pages on the server, scrolling to page 3
     * ends here with the footer removed and flag still false.
     */
    @Override
    public void setRequestData(List<AttendanceList> data) {
        if (data != null && data.size() > 0) {
            flag = true;
            if (shuaType == 999) {
                LogUtil.e("msg", "进来没-----");

            }
            attendanceLists.addAll(data);
            // The footer is removed only when one is attached, since it is added only by scroll
            // loads.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footer);
            }

            atteAdapter.notifyDataSetChanged();

        } else {
            if (PagesIndex == 1) {
                if (count == 1) {

                    Toast.makeText(getActivity(), "无考勤数据", Toast.LENGTH_SHORT).show();
                    listView.removeFooterView(footer);
                }

            } else {
                Toast.makeText(getActivity(), "已加载完全部数据", Toast.LENGTH_SHORT).show();
                listView.removeFooterView(footer);
            }


        }
        dismissLoaddingDialog();
    }

    @Override
    public void showLoaddingDialog() {

    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();


    }

    @Override
    public void showToasts(String content) {

    }

    @Override
    public void showErrorToast() {

        showToast("网络不给力");
    }

    /**
     * Handles a project pick from the popup. A pending delayed page request is cancelled first, so
     * a page of the old project cannot land in the new list. Paging and the date filter are then
     * reset, and page 1 of the chosen project is requested.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDialog();
        handler2.removeMessages(0);
        PagesIndex = 1;
        dateFrom = null;
        // Marks that a project has been picked, which enables the no-data toast in setRequestData.
        count = 1;
        attendanceLists.clear();
        atteAdapter.notifyDataSetChanged();
        textProject.setText(listmap.get(position).get("ProjectName"));
        selectProject = listmap.get(position).get("ProjectName");

        selectProjectID = listmap.get(position).get("ProjectID");
        presenter.getAttendanceData(2, selectProjectID, PagesIndex);
        lpw.dismiss();
    }

    private int lastVisibleIndex;

    /**
     * Starts a load when scrolling stops with the last record visible: with 10 records,
     * lastVisibleIndex 9 equals getCount() - 1. total rules out an empty list, and flag stops a
     * second stop from asking for the next page before the first result arrives.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // load the next page once the list has come to rest at its last item
        if (lastVisibleIndex == atteAdapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            LogUtil.e("msg", "总的条数是=====" + total);

            if (total > 0) {
                if (flag) {
                    flag = false;
                    PagesIndex++;
                    LogUtil.e("msg", "页码=====" + PagesIndex);
                    // The footer is shown only with a connection, but the request is scheduled
                    // either way; handler2 sends it one second later.
                    if (NetworkUtil.checkConnection(getActivity())) {
                        listView.addFooterView(footer);
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();

                    }
                    handler2.sendEmptyMessageDelayed(0, 1000);
                    LogUtil.e("msg", atteAdapter.getCount() + "======" + lastVisibleIndex);
                }
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        // Index of the last visible row: firstVisibleItem 5 with 5 rows visible gives 9.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        total = totalItemCount;


        if (total == totalItemCount) {
            LogUtil.e("msg", "滑动" + total);
        }

    }

    /**
     * Sends the page request scheduled by a scroll stop. With a submitted date range it asks for
     * that page within dateFrom and dateTo, otherwise for the unfiltered page; project picks and
     * returning results set dateFrom to null to switch back.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    if (dateFrom != null) {
                        presenter.getAttendanceDataTime(2, selectProjectID, dateFrom, dateTo, PagesIndex);
                    } else {
                        presenter.getAttendanceData(2, selectProjectID, PagesIndex);
                    }
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * After either launched screen returns OK, reads shuaType, drops any date filter and reloads
     * page 1 of the current project into a cleared list. Other result codes leave the list as it
     * is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            showDialog();
            switch (requestCode) {
                case REQUEST_GET_INFO:
                    shuaType = data.getIntExtra("shuaType", -2);
                    LogUtil.e("msg", "回来的项目ID是：" + selectProjectID);
                    attendanceLists.clear();
                    PagesIndex = 1;
                    dateFrom = null;
                    atteAdapter.notifyDataSetChanged();
                    presenter.getAttendanceData(2, selectProjectID, 1);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * One row per work date, each holding a nested NListView of that date's promoter records. It
     * keeps the list it is given, so it reflects changes to attendanceLists after
     * notifyDataSetChanged.
     */
    public class AtteAdapter extends BaseAdapter {
        private Context context;
        private List<AttendanceList> list;
        private LayoutInflater inflater;

        public AtteAdapter(Context context, List<AttendanceList> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_in_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.work_date = (TextView) convertView.findViewById(R.id.workdate);
                viewHolder.nListView = (NListView) convertView.findViewById(R.id.nlistview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.work_date.setText(list.get(position).getWorkDate());
            // The day's records are copied into a new list and a fresh AtteAdapter2 is set on each
            // bind, so a recycled row never shows the records of the date it held before.
            List<AttendanceList.PromoterAttentanceMListBean> attendanceLists = new ArrayList<>();
            LogUtil.e("msg", "数据====" + list.get(position).toString());
            attendanceLists.addAll(list.get(position).getPromoterAttentanceMList());
            AtteAdapter2 atteAdapter2 = new AtteAdapter2(getActivity(), attendanceLists);
            viewHolder.nListView.setAdapter(atteAdapter2);


            return convertView;
        }

        private class ViewHolder {
            private TextView work_date;
            private NListView nListView;
        }
    }

    /**
     * One promoter record per row, showing name, shop, address and clock-in and clock-out times.
     * Tapping the row opens ActualizarActivity for that record, and its jump button opens
     * GeocoderActivity.
     */
    public class AtteAdapter2 extends BaseAdapter {
        private Context context;
        private List<AttendanceList.PromoterAttentanceMListBean> list;
        private LayoutInflater inflater;

        public AtteAdapter2(Context context, List<AttendanceList.PromoterAttentanceMListBean> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nlistview_in2, null);
                viewHolder = new ViewHolder();
                viewHolder.list_in_name = (TextView) convertView.findViewById(R.id.list_in_name);
                viewHolder.list_in_shopname = (TextView) convertView.findViewById(R.id.list_in_shopname);
                viewHolder.list_in_shopaddress = (TextView) convertView.findViewById(R.id.list_in_shopaddress);
                viewHolder.work_start_time = (TextView) convertView.findViewById(R.id.work_start_time);
                viewHolder.work_finish_time = (TextView) convertView.findViewById(R.id.work_finish_time);
                viewHolder.jumpButton = (Button) convertView.findViewById(R.id.jumpButton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set on every bind, not only when the view is created, because they
            // capture position; a recycled view would otherwise act on the record it showed
            // before.
            viewHolder.jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    selectShopName = list.get(position).getShopName();
                    selectPromoterName = list.get(position).getPromoterName();
                    shopID = list.get(position).getShopID();
                    promoterID = list.get(position).getPromoterID();
                    startTime = list.get(position).getRealInTime().trim();
                    endTime = list.get(position).getRealOutTime().trim();
                    workDate = list.get(position).getWorkDate();

                    b.putString("selectShopName", selectShopName);
                    b.putString("selectPromoterName", selectPromoterName);
                    b.putString("selectProjectID", selectProjectID);
                    b.putString("selectProject", selectProject);
                    b.putString("shopID", shopID);
                    b.putString("PromoterID", promoterID);
                    b.putInt("type", 2);
                    b.putString("startTime", startTime);
                    b.putString("endTime", endTime);
                    b.putString("workDate", workDate);
                    // GeocoderActivity is started without extras, so the record's promoter,
                    // project, shop and work date are saved in the PromoterFragment preferences
                    // first; commit writes them synchronously before the launch.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PromoterFragment", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("PromoterID", promoterID);
                    editor.putString("selectProjectID", selectProjectID);
                    editor.putString("shopID", shopID);
                    editor.putString("workDate", workDate);
                    editor.commit();
                    Util.go2ActivityForResult(getContext(), GeocoderActivity.class, null, REQUEST_GET_INFO, true);

                }
            });


            viewHolder.list_in_name.setText(list.get(position).getPromoterName());
            viewHolder.list_in_shopname.setText(list.get(position).getShopName());
            viewHolder.list_in_shopaddress.setText(list.get(position).getShopAddress());
            // Blank or whitespace-only times show as ----; otherwise the untrimmed value is shown.
            if (list.get(position).getRealInTime().trim().equals("")) {
                viewHolder.work_start_time.setText("----");
            } else {
                viewHolder.work_start_time.setText(list.get(position).getRealInTime());
            }
            if (list.get(position).getRealOutTime().trim().equals("")) {
                viewHolder.work_finish_time.setText("----");
            } else {
                viewHolder.work_finish_time.setText(list.get(position).getRealOutTime());
            }

            // Tapping the row passes the record as extras with type 2 to ActualizarActivity; an OK
            // result reloads the list through onActivityResult.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    selectShopName = list.get(position).getShopName();
                    selectPromoterName = list.get(position).getPromoterName();
                    shopID = list.get(position).getShopID();
                    promoterID = list.get(position).getPromoterID();
                    startTime = list.get(position).getRealInTime().trim();
                    endTime = list.get(position).getRealOutTime().trim();
                    workDate = list.get(position).getWorkDate();

                    b.putString("selectShopName", selectShopName);
                    b.putString("selectPromoterName", selectPromoterName);
                    b.putString("selectProjectID", selectProjectID);
                    b.putString("selectProject", selectProject);
                    b.putString("shopID", shopID);
                    b.putString("PromoterID", promoterID);
                    b.putInt("type", 2);
                    b.putString("startTime", startTime);
                    b.putString("endTime", endTime);
                    b.putString("workDate", workDate);

                    startForResult(b, REQUEST_GET_INFO, ActualizarActivity.class);

                }
            });


            return convertView;
        }

        private class ViewHolder {
            private TextView list_in_name, list_in_shopname, list_in_shopaddress, work_start_time, work_finish_time;
            private Button jumpButton;
        }
    }


}
