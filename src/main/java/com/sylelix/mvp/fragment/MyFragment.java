/*
 * Shows a promoter attendance list for one project at a time, with a popup for picking the project
 * and paging as the list is scrolled to its end. initData fetches the project list on a worker
 * thread, and handler parses the JSON result into listmap for the popup. It also asks the
 * presenter for page 1 of the stored project. Picking a project resets the page and data and asks
 * again, while scrolling to the last row raises PagesIndex and requests that page a second later
 * through handler2. The presenter answers through setRequestData, which appends days shown by
 * AtteAdapter, each nesting an AtteAdapter2 list of promoters.
 */
package com.sylelix.mvp.fragment;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.sylelix.mvp.adapter.ProjectAdapter;
import com.sylelix.mvp.bean.AttendanceList;
import com.sylelix.mvp.presenter.AttendancePresenter2;
import com.sylelix.mvp.view.AttendanceView2;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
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

public class MyFragment extends MBaseFragment implements  AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AttendanceView2 {

    AtteAdapter atteAdapter;
    List<AttendanceList> attendanceLists;
    @InjectView(R.id.promoter_list)
    ListView listView;
    @InjectView(R.id.text_project)
    TextView textProject;
    AttendancePresenter2 presenter;
    private PopupWindow pw;
    /**
     * Index of the last row on screen as set by onScroll, counted in the list's own positions.
     */
    private int lastVisibleIndex;
    /**
     * Total item count from the last onScroll, used only as a non-empty check before paging.
     */
    int total;
    /**
     * One-based page number of the loaded data; reset to 1 on a project change and raised once per
     * paging request.
     */
    int PagesIndex = 1;
    /**
     * Loading row shown at the bottom of the list while a further page is requested.
     */
    View footer = null;
    /**
     * Lets only one next-page request be pending: cleared when one is made and set again only when
     * a non-empty page arrives, so after an empty page no further pages are requested.
     */
    boolean flag = true;
    @InjectView(R.id.attendance_actualizar)
    Button actualizar_button;
    @InjectView(R.id.line)
    View attendance_line;
    /**
     * Project entries for the popup, each a map with ProjectName and ProjectID keys;
     * projectAdapter wraps this same list, so it is refilled in place rather than replaced.
     */
    private List<Map<String, String>> listmap;
    private ProjectAdapter projectAdapter;
    @InjectView(R.id.project_select)
    RelativeLayout projectSelect;
    String selectProjectID;
    ListPopupWindow lpw;
    private ListView listView2;
    /**
     * message.what value for the project-list result posted by get_project.
     */
    protected static final int GET_PROJECT = 0;


    @Override
    protected void initData() {
        showDialog();
        actualizar_button.setVisibility(View.GONE);
        attendance_line.setVisibility(View.GONE);
        // Created before the fetch starts, since handler clears and fills this same list and
        // projectAdapter is built on it.
        listmap = new ArrayList<Map<String, String>>();
        get_project();
        listView.setOnScrollListener(this);
        // The presenter gets this fragment as its AttendanceView2, so results come back through
        // setRequestData and the dialog and error callbacks.
        presenter = new AttendancePresenter2(this, getContext());
        attendanceLists = new ArrayList<>();
        projectAdapter = new ProjectAdapter(getContext(), listmap);
        // Shows the last stored project name, or nothing if none was stored.
        textProject.setText(SharedPreferencesUtil.getString(getContext(), "ProjectName", ""));
        lpw = new ListPopupWindow(getActivity());
        textProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        footer = getActivity().getLayoutInflater().inflate(R.layout.pull_load_more, null);
        // The stored project is the current one until another is picked, so later pages load for it too
        selectProjectID = SharedPreferencesUtil.getString(getActivity(), "ProjectID", "");
        presenter.getAttendanceData(1, selectProjectID, PagesIndex);
        atteAdapter = new AtteAdapter(getActivity(), attendanceLists);
        // Adding the footer before setAdapter and removing it right after lets the list take the
        // footer again later while paging, since on older platform versions footers can be added
        // after setAdapter only if one was present when the adapter was set.
        listView.addFooterView(footer);
        listView.setAdapter(atteAdapter);
        listView.removeFooterView(footer);
    }

    /**
     * Opens the project picker as a modal list, 800 pixels high, anchored under textProject. Its
     * width is read from projectSelect each time it opens, because that width is known only after
     * layout. A pick goes to onItemClick.
     */
    public void show(){
        lpw.setHeight(800);
        lpw.setWidth(projectSelect.getWidth());
        lpw.setAdapter(projectAdapter);
        lpw.setAnchorView(textProject);
        lpw.setModal(true);
        lpw.setOnItemClickListener(this);
        lpw.show();
    }


    @Override
    protected void initOnceData() {
    }

    @Override
    protected int getResource() {
        return R.layout.promoter_layout;
    }

    @Override
    protected void initListener() {

    }

    /**
     * Fetches the project list for the stored login and promoter type off the UI thread, then
     * posts the raw response text to handler under GET_PROJECT.
     */
    private void get_project() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlGetProjectData = "http://app.example/Project/App/Tn_GetPromoterProjectListNew?" +
                        "LoginID=" +
                        SharedPreferencesUtil.getString(getContext(), "userName", "") +
                        "&PromoterTypeID=" +
                        SharedPreferencesUtil.getString(getContext(), "PromoterTypeID", "");
                System.out.println(urlGetProjectData);
                String result = HttpTools.GetContent(urlGetProjectData);
                Message message = handler.obtainMessage();
                message.what = GET_PROJECT;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    private Map<String, String> map;
    /**
     * Parses the project list. A null result or unparsable JSON shows the network toast and leaves
     * listmap as it was, and an empty array also leaves it unchanged.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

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
                        Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "网络不给力", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        int count = array.length();
                        if (count != 0) {
                            String[] projectname = new String[count];
                            String[] brand = new String[count];
                            String[] brief = new String[count];

                            String[] promotertype = new String[count];
                            String[] promotertypeID = new String[count];
                            // Cleared only once a non-empty array has parsed, so a failed refresh
                            // keeps the old choices.
                            listmap.clear();
                            for (int i = 0; i < count; i++) {
                                map = new HashMap<String, String>();
                                // An object missing either key is skipped instead of ending the
                                // loop, because the map is added only after both puts succeed. For
                                // example, three objects with a broken middle one give two
                                // entries.
                                try {
                                    map.put("ProjectName", array.getJSONObject(i).getString("ProjectName"));
                                    map.put("ProjectID", array.getJSONObject(i).getString("ProjectID"));

                                    listmap.add(map);

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                            // Needed because listmap was changed in place rather than handed to
                            // the adapter anew.
                            projectAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
            dismissLoaddingDialog();
            return false;
        }
    });


    /**
     * Receives one page from the presenter. A non-empty page is appended, reopens paging and hides
     * the footer. An empty one ends paging with a toast that reports no data on page 1, or that
     * everything is loaded on later pages.
     */
    @Override
    public void setRequestData(List<AttendanceList> data) {
        if (data != null && data.size() > 0) {
            flag = true;
            attendanceLists.addAll(data);
            // Removed only when present, since no footer is added when there was no connection.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footer);
            }
            atteAdapter.notifyDataSetChanged();
        } else {
            listView.removeFooterView(footer);
            if (PagesIndex == 1) {
                Toast.makeText(getActivity(), "无考勤数据", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "已加载完全部数据", Toast.LENGTH_SHORT).show();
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


    // Loads the next page of the selected project
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String string = (String) msg.obj;

            switch (msg.what) {
                case 0:
                    // Every later page is requested with 2 rather than the 1 passed for first
                    // loads. selectProjectID and PagesIndex are read when the delayed message
                    // fires, not when it was sent.
                    presenter.getAttendanceData(2, selectProjectID, PagesIndex);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Switches project. Pending next-page messages are removed first, so a page cannot be
     * requested after the switch. Then the list is emptied and page 1 of the picked project is
     * requested.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        showDialog();
        handler2.removeMessages(0);
        PagesIndex = 1;
        attendanceLists.clear();
        atteAdapter.notifyDataSetChanged();
        textProject.setText(listmap.get(position).get("ProjectName"));
        selectProjectID = listmap.get(position).get("ProjectID");
        presenter.getAttendanceData(1, selectProjectID, PagesIndex);
        lpw.dismiss();
    }

    /**
     * Requests the next page once scrolling stops with the last row visible. Example: with 10
     * loaded days and rows 5 to 9 on screen, lastVisibleIndex is 9, equal to getCount() minus 1,
     * so PagesIndex goes from 1 to 2 and handler2 sends the request one second later.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (lastVisibleIndex == atteAdapter.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            LogUtil.e("msg", "总的条数是=====" + total);
            if (total > 0 && flag) {
                flag = false;
                PagesIndex++;
                LogUtil.e("msg", "页码=====" + PagesIndex);
                // The footer is shown only when a connection exists, but the delayed request is
                // queued either way.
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


    /**
     * Keeps the last visible position and the total count for onScrollStateChanged; for example,
     * first item 5 with 5 visible gives 9.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = (firstVisibleItem + visibleItemCount) - 1;
        total = totalItemCount;
    }

    /**
     * Adapts attendanceLists, one row per work date, holding the fragment's list by reference, so
     * appends and clears there show after notifyDataSetChanged.
     */
    public class AtteAdapter extends BaseAdapter {

        private Context context;
        private List<AttendanceList> list;
        private LayoutInflater inflater;

        public AtteAdapter(Context context, List<AttendanceList> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their looked-up views in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_in_layout, null);
                holder = new ViewHolder();
                holder.work_date = (TextView) convertView.findViewById(R.id.workdate);
                holder.nListView = (NListView) convertView.findViewById(R.id.nlistview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.work_date.setText(list.get(position).getWorkDate());


            // A fresh copy of the day's promoter entries and a new inner adapter are made on every
            // bind, so a recycled row never keeps another day's promoters.
            List<AttendanceList.PromoterAttentanceMListBean> attendanceLists = new ArrayList<>();
            LogUtil.e("msg", "数据====" + list.get(position).toString());
            attendanceLists.addAll(list.get(position).getPromoterAttentanceMList());
            AtteAdapter2 atteAdapter2 = new AtteAdapter2(getActivity(), attendanceLists);
            holder.nListView.setAdapter(atteAdapter2);
            return convertView;
        }
        private class ViewHolder {
            private TextView work_date;
            private NListView nListView;

        }
    }

    /**
     * Adapts one day's promoter entries, showing name, shop, address and check-in and check-out
     * times, with the same tag-based view reuse as AtteAdapter.
     */
    public class AtteAdapter2 extends BaseAdapter {
        private Context context;
        private List<AttendanceList.PromoterAttentanceMListBean> list;
        private LayoutInflater inflater;

        public AtteAdapter2(Context context, List<AttendanceList.PromoterAttentanceMListBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nlistview_in, null);
                holder = new ViewHolder();
                holder.list_in_name = (TextView) convertView.findViewById(R.id.list_in_name);
                holder.list_in_shopname = (TextView) convertView.findViewById(R.id.list_in_shopname);
                holder.list_in_shopaddress = (TextView) convertView.findViewById(R.id.list_in_shopaddress);
                holder.work_start_time = (TextView) convertView.findViewById(R.id.work_start_time);
                holder.work_finish_time = (TextView) convertView.findViewById(R.id.work_finish_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.list_in_name.setText(list.get(position).getPromoterName());
            holder.list_in_shopname.setText(list.get(position).getShopName());
            holder.list_in_shopaddress.setText(list.get(position).getShopAddress());
            // A blank time, including one made only of spaces, is shown as four dashes; the
            // check-out time below follows the same rule.
            if (list.get(position).getRealInTime().trim().equals("")) {
                holder.work_start_time.setText("----");
            } else {
                holder.work_start_time.setText(list.get(position).getRealInTime());
            }
            if (list.get(position).getRealOutTime().trim().equals("")) {
                holder.work_finish_time.setText("----");
            } else {
                holder.work_finish_time.setText(list.get(position).getRealOutTime());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView list_in_name;
            private TextView list_in_shopname;
            private TextView list_in_shopaddress;
            private TextView work_start_time;
            private TextView work_finish_time;
        }
    }
}
