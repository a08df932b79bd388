/*
 * The fragment lists attendance-check records for a chosen project and lets the user approve a
 * record or open its detail screen. On creation it fetches the user's project list on a worker
 * thread and posts the JSON text to a main-thread Handler, which fills listmap, the shared list of
 * ProjectName/ProjectID maps behind the project picker. The presenter loads records for a search
 * text and project ID, then calls back into setRequestData, onSaveSuccess or onSaveFailuer. Most
 * reloads first find the project ID by matching the picker's shown name against listmap. Approving
 * builds a CheckAllSubmit for the presenter to save, and a successful save triggers a reload.
 */
package com.sylelix.mvp.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.activity.CheckDetailActivity;
import com.sylelix.mvp.adapter.ProjectAdapter;
import com.sylelix.mvp.bean.CheckAllSubmit;
import com.sylelix.mvp.bean.CheckList;
import com.sylelix.mvp.presenter.CheckListPresenter;
import com.sylelix.mvp.view.CheckView;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckFragment extends Fragment implements AdapterView.OnItemClickListener ,CheckView,TextWatcher{
    private ListView listView;
    /**
     * Row adapter over checkData; each row is bound through setAdapterData.
     */
    private QuickAdapter<CheckList> adapter;
    private List<CheckList> checkData;
    private EditText input1;
    /**
     * Message code the project-list thread sets on its message so the Handler can pick the branch.
     */
    protected static final int GET_PROJECT=0;
    /**
     * Projects for the picker, each a map with the keys "ProjectName" and "ProjectID"; filled by
     * the Handler and read by the name lookups and both popups.
     */
    private List<Map<String,String>> listmap;
    private Map<String,String> map;
    private ProjectAdapter projectAdapter;
    private  TextView textProject;
    private   CheckListPresenter presenter;
    private   ImageView errorPrompt;
    private LinearLayout layoutPrompt;
    private TextView textPrompt;
    private ImageView submit;
    /**
     * Project ID found by matching textProject's text against listmap; if nothing matches it keeps
     * its previous value.
     */
    private String projectID="";
    /**
     * Work date for the next approval, copied from the clicked row's DateFrom just before commit
     * runs.
     */
    private String lastMothDate="";
    public  ProgressDialog loading;
    ListPopupWindow lpw;
    private   PopupWindow pw;
    private  ListView listView2;
    /**
     * Set together with shopID by a row's approve click and read by commit right after.
     */
    private String promoterID;
    private String shopID;
    String selectProjectID="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listmap=new ArrayList<>();
        get_project();
        checkData=new ArrayList<>();
        projectAdapter=new ProjectAdapter(getContext(),listmap);
        lpw=new ListPopupWindow(getActivity());
        showLoaddingDialog();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.check_fragment,container,false);
        // The loading dialog cannot be cancelled by the user, so only dismissLoaddingDialog closes
        // it.
        loading = new ProgressDialog(getContext());
        loading.setMessage("正在加载中...");
        loading.setCancelable(false);
        textProject= (TextView) view.findViewById(R.id.text_project);
        layoutPrompt= (LinearLayout) view.findViewById(R.id.layout_prompt);
        input1= (EditText) view.findViewById(R.id.search_info_1);
        errorPrompt= (ImageView) view.findViewById(R.id.icon_error);
        textPrompt= (TextView) view.findViewById(R.id.text_prompt);
        submit= (ImageView) view.findViewById(R.id.submit);
        // The picker starts with the project name saved in preferences. The name lookups in other
        // methods depend on this text.
        textProject.setText(SharedPreferencesUtil.getString(getContext(),"ProjectName",""));
        listView= (ListView) view.findViewById(com.library.R.id.list);
        presenter=new CheckListPresenter(this,getContext());
        // Anonymous QuickAdapter that hands each row to setAdapterData, which binds the row and
        // wires its buttons.
        adapter=new QuickAdapter<CheckList>(getActivity(),R.layout.check_list,checkData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CheckList item) {
                setAdapterData(helper,item);

            }
        };
        selectProjectID=SharedPreferencesUtil.getString(getActivity(),"ProjectID","");
        // The first load uses the stored ProjectID directly rather than a name lookup. listmap may
        // still be empty at this point. Search text is trimmed and its inner spaces removed, so "
        // a b " is sent as "ab".
        presenter.getReqauestData(input1.getText().toString().trim().replace(" ",""),SharedPreferencesUtil.getString(getActivity(),"ProjectID",""));
        // The fragment is its own TextWatcher; only onTextChanged does anything, and only when the
        // field becomes empty.
        input1.addTextChangedListener(this);
        textProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();

            }
        });
         // The search button hides the prompt layout and queries once for every listmap entry
         // whose name equals the shown text. No match sends no request, and duplicate names send
         // one request each.
         submit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 layoutPrompt.setVisibility(View.GONE);
                 for(int i=0;i<listmap.size();i++)
                 {
                     if(listmap.get(i).get("ProjectName").equals(textProject.getText()))
                     {
                         projectID=listmap.get(i).get("ProjectID");
                         presenter.getReqauestData(input1.getText().toString().trim().replace(" ",""),projectID);
                     }
                 }


             }
         });
        listView.setAdapter(adapter);
        return view;
    }
    /**
     * Opens the project list in a modal ListPopupWindow below textProject, 800 px tall and as wide
     * as textProject. Item clicks go to this fragment's onItemClick.
     */
    public void show(){
        lpw.setHeight(800);
        lpw.setWidth(textProject.getWidth());
        lpw.setAdapter(projectAdapter);
        lpw.setAnchorView(textProject);
        lpw.setModal(true);
        lpw.setOnItemClickListener(this);
        lpw.show();

    }
    /**
     * A second picker form: a PopupWindow 400 px tall that closes on outside touch. Its item
     * clicks are handled by the listener set in initListView.
     */
    public void showPw(View v){
        View contextView = LayoutInflater.from(getContext()).inflate(R.layout.pw_project_layout,null);
        initListView(contextView);
        pw = new PopupWindow(contextView,textProject.getWidth(),400);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        // The 0 dp horizontal offset converts to 0 px, so the popup lines up with the left edge of
        // textProject.
        pw.showAsDropDown(textProject, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0,getResources().getDisplayMetrics()),0);

    }

    /**
     * Binds the popup's list to the shared projectAdapter. A click shows the chosen name, reloads
     * records for that project's ID, and closes the popup.
     */
    private void initListView(View contextView) {
        listView2=(ListView) contextView.findViewById(R.id.lv);
        listView2.setAdapter(projectAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textProject.setText(listmap.get(position).get("ProjectName"));
                presenter.getReqauestData(input1.getText().toString().trim().replace(" ",""),listmap.get(position).get("ProjectID"));
                pw.dismiss();

            }
        });

    }

    /**
     * The HTTP request runs on a new thread. The raw response, null on failure, goes to the
     * Handler so list and adapter changes happen on the main thread.
     */
    private void get_project() {
        showLoaddingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Login name and promoter type come from preferences and are URL-encoded before
                // they go into the query string.
                String url = "http://app.example/Project/App/Tn_GetPromoterProjectListNew?LoginID="+encodeParam(SharedPreferencesUtil.getString(getContext(),"userName",""))+"&PromoterTypeID="+encodeParam(SharedPreferencesUtil.getString(getContext(),"PromoterTypeID",""));
                System.out.println(url);
                String result = HttpTools.GetContent(url);
                Message msg = handler.obtainMessage();
                msg.what = GET_PROJECT ;
                msg.obj = result ;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * URL-encodes a query value as UTF-8, so "a b&c" becomes "a+b%26c". UTF-8 is a required
     * charset, so the fallback that returns the raw value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Built without an explicit Looper, so it is bound to the thread that constructs the fragment,
     * which is the main thread here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = (String) msg.obj;
            // The loading dialog is dismissed before the result is checked, so it closes on
            // success and failure alike.
            dismissLoaddingDialog();
            switch (msg.what) {
                case GET_PROJECT:
                    if(result==null)
                    {
                        if(getContext()!=null)
                            Toast.makeText(getContext(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        JSONArray array= null;
                        try {
                            // Text that is not a JSON array shows the error toast, and the break
                            // skips the rest of the processing.
                            array = new JSONArray(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(getContext()!=null)
                                Toast.makeText(getContext(),"网络不给力",Toast.LENGTH_LONG).show();
                            break;
                        }
                        // An empty array leaves listmap and the picker as they were.
                        int asset_len=array.length();
                        if(asset_len!=0) {

                            String[] projectCreateTime = new String[asset_len];
                            String[] projectName = new String[asset_len];
                            String[] projectDateTime = new String[asset_len];
                            String[] projectAdress = new String[asset_len];
                            String[] object_id = new String[asset_len];
                            // Cleared only after a non-empty array has parsed, so a bad response
                            // keeps the old projects.
                            listmap.clear();

                            for (int i = 0; i < asset_len; i++) {
                                map = new HashMap<String, String>();
                                // An element without both keys is not added. When "ProjectName"
                                // was read but "ProjectID" throws, the half-filled map is dropped.
                                try {
                                    map.put("ProjectName", array.getJSONObject(i).getString("ProjectName"));
                                    map.put("ProjectID", array.getJSONObject(i).getString("ProjectID"));
                                    listmap.add(map);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            projectAdapter.notifyDataSetChanged();
                            // A record-row tap stores the listmap entry at the same index in
                            // selectProjectID. Rows and projects are separate lists, so the size
                            // check keeps out indexes past listmap.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if(position<listmap.size())
                                        selectProjectID=listmap.get(position).get("ProjectID");
                                }
                            });
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; the plain Handler
            // used here does nothing in it.
            return false;
        }
    });

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Binds one record row. Status 1 disables the approve button and greys it out; any other
     * status enables it with the green style.
     */
    private void setAdapterData(BaseAdapterHelper helper,final CheckList item){
        Button check_pass= (Button) helper.getView(R.id.check_pass);
        if(item.getStatus()==1)
        {
            check_pass.setEnabled(false);

            check_pass.setBackgroundResource(R.drawable.login_graybtn_pressed);

        }
        else {
            check_pass.setEnabled(true);

            check_pass.setBackgroundResource(R.drawable.selector_greenbtn_login);
        }
        LogUtil.e("msg","======"+item.getPromoterName());
        helper.setText(R.id.name,item.getPromoterName())
                .setText(R.id.shopname,item.getShopName())
                .setText(R.id.alreadyAttendance,""+item.getAlreadyAttendance())
                .setText(R.id.shouldAttendance,""+item.getShouldAttendance())
                .setText(R.id.wait_check,item.getStatus()==0?Html.fromHtml("<font color=#9FD29F >待审核</font>"):Html.fromHtml("<font color=#9C9C9C >已审核</font>"))
                .setOnClickListener(R.id.check_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The project ID is found again at click time, so the detail screen gets
                        // the project that is showing now rather than the one that was loaded.
                        for(int i=0;i<listmap.size();i++)
                        {
                            if(listmap.get(i).get("ProjectName").equals(textProject.getText()))
                            {
                                projectID=listmap.get(i).get("ProjectID");

                            }
                        }

                        // Passes the row's fields to CheckDetailActivity. onResume reloads the
                        // list when the user comes back.
                        Intent intent=new Intent(getContext(),CheckDetailActivity.class);
                        intent.putExtra("PromoterName",item.getPromoterName());
                        intent.putExtra("ShopName",item.getShopName());
                        intent.putExtra("ProjectTypeID",item.getProjectTypeID());
                        intent.putExtra("PromoterID",item.getPromoterID());
                        intent.putExtra("ShopID",item.getShopID());
                        intent.putExtra("ProjectID",projectID);
                        intent.putExtra("SalaryDay",item.getSalaryDay());
                        intent.putExtra("ThreeSalaryDay",item.getThreeSalaryDay());
                        intent.putExtra("OTDay",item.getOTDay());
                        intent.putExtra("DateTo",item.getDateTo());
                        intent.putExtra("DateFrom",item.getDateFrom());
                        intent.putExtra("AlreadyAttendance",item.getAlreadyAttendance());
                        startActivity(intent);
                    }
                })
                .setOnClickListener(R.id.check_pass, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves this row's IDs and date in fields, then calls commit, which reads
                        // them to build the request.
                        promoterID=""+item.getPromoterID();
                        shopID=""+item.getShopID();
                        lastMothDate=item.getDateFrom();
                        LogUtil.e("msg","==="+lastMothDate);
                        commit();

                    }
                });

        // Runs on every row bind, so the loading dialog closes once the list draws.
        dismissLoaddingDialog();
    }
      /**
       * Builds an approve-all request for one promoter: IsAll is "true" and one attendance entry
       * has status "1", the row's shop and its DateFrom as the work date. The project ID comes
       * from the name lookup.
       */
      private void commit(){
          for(int i=0;i<listmap.size();i++)
          {
              if(listmap.get(i).get("ProjectName").equals(textProject.getText()))
              {
                  projectID=listmap.get(i).get("ProjectID");
              }
          }
        CheckAllSubmit checkAllSubmit=new CheckAllSubmit();
        List<CheckAllSubmit.AttentanceListBean> attentanceList=new ArrayList<>();
        CheckAllSubmit.AttentanceListBean  attentanceListBean=new CheckAllSubmit.AttentanceListBean();
        checkAllSubmit.setPromoterID(promoterID);
        checkAllSubmit.setProjectID(projectID);
        checkAllSubmit.setIsAll("true");
        checkAllSubmit.setUserID(SharedPreferencesUtil.getString(getActivity(),"userName",""));
        attentanceListBean.setStatus("1");
        attentanceListBean.setShopID(shopID);
        attentanceListBean.setWorkDate(lastMothDate);
        attentanceList.add(attentanceListBean);
        checkAllSubmit.setAttentanceList(attentanceList);
        presenter.saveRequestData(checkAllSubmit);
    }
    /**
     * Shows the dialog only when it exists and is not already visible, so repeated calls do not
     * stack.
     */
    public void showDialog(){
        if(!(loading==null)){
            if(!loading.isShowing()){
                loading.show();
            }
        }
    }

    /**
     * 取消dialog
     */
    public void dismissDialog(){
        // Dismisses only a visible dialog; before onCreateView has run it does nothing.
        if(!(loading==null)){
            if(loading.isShowing()){
                loading.dismiss();
            }
        }
    }
    /**
     * One Toast is kept and its text replaced, so quick messages update one toast instead of
     * queueing several.
     */
    private Toast mToast;
    public void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.show();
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
    public void showToasts(String content) {
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        // Network-failure callback; it uses the same text as the project-list failure toasts.
        showToast("网络不给力");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onResume() {
        super.onResume();
        for(int i=0;i<listmap.size();i++)
        {
            if(listmap.get(i).get("ProjectName").equals(textProject.getText()))
            {
                projectID=listmap.get(i).get("ProjectID");
                presenter.getReqauestData(input1.getText().toString().trim().replace(" ",""),projectID);
            }
        }

        LogUtil.e("msg","刷新一次---------------");

    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String va =input1.getText().toString();
        if(va.length()==0) {
            for (int i = 0; i < listmap.size(); i++) {
                if (listmap.get(i).get("ProjectName").equals(textProject.getText())) {
                    projectID = listmap.get(i).get("ProjectID");
                    presenter.getReqauestData(input1.getText().toString().trim().replace(" ", ""), projectID);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setRequestData(List<CheckList> data) {
        if (data != null&&data.size()>0) {
            layoutPrompt.setVisibility(View.GONE);
            checkData.clear();
            adapter.clear();
            checkData.addAll(data);
            adapter.replaceAll(checkData);
            LogUtil.e("msg",checkData.toString());
        } else {
            checkData.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        dismissLoaddingDialog();
    }

    @Override
    public void onSaveSuccess() {
        LogUtil.e("msg","成功执行");
        for(int i=0;i<listmap.size();i++)
        {
            if(listmap.get(i).get("ProjectName").equals(textProject.getText()))
            {
                projectID=listmap.get(i).get("ProjectID");
                presenter.getReqauestData(input1.getText().toString().trim().replace(" ",""),projectID);
            }
        }

        dismissLoaddingDialog();

    }

    @Override
    public void onSaveFailuer(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        dismissLoaddingDialog();    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        textProject.setText(listmap.get(position).get("ProjectName"));
        projectID=listmap.get(position).get("ProjectID");
        presenter.getReqauestData(input1.getText().toString().trim().replace(" ",""),listmap.get(position).get("ProjectID"));
        lpw.dismiss();

    }
}
