/*
 * Collects a long-term promoter's resignation: name and code from the intent, a leave date, a
 * reason picked from a server list, and a photo of the signed letter. init fills the header, loads
 * the reason list and wires the clicks. Choosing a reason sets flag and DismissionID. Taking or
 * picking a photo uploads it as Base64 on a background thread through PhotoPresenter, whose
 * success callback stores the server path in successPath. Submit runs commit only once a reason is
 * chosen, the photo exists and successPath is set; commit then posts a CommitLeaveDataBean and
 * shows the server's message.
 */
package com.sylelix.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.sylelix.mvp.bean.CommitLeaveDataBean;
import com.sylelix.mvp.bean.LeaveReasonBean;
import com.sylelix.mvp.presenter.PhotoPresenter;
import com.sylelix.mvp.view.PhotoView;
import com.sylelix.nestle.activity.CameraViewActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.library.http.Http;
import com.library.http.RequestResponse;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangCuActivity extends PhotoBaseActivity implements PhotoView, AdapterView.OnItemClickListener {

    @ViewInject(id = com.sylelix.nestlesuper.R.id.left)
    private ImageButton left;
    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.promoter_name)
    private TextView promoterName;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.promoter_code)
    private TextView promoterCode;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.select_leave_date)
    private TextView selectLeaveDate;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.re_leave)
    private RelativeLayout reLeave;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.leave_photo)
    private ImageView leavePhoto;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.choose_why)
    private TextView chooseWhy;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.leave_commit)
    private Button leaveCommit;

    private PhotoPresenter presenter;
    /**
     * Local path of the current letter photo; cleared when the photo is deleted or its upload
     * fails.
     */
    private String ipath = "";
    /**
     * Becomes true once a reason is picked in onItemClick and is never reset here; submit refuses
     * to commit until then.
     */
    private boolean flag = false;
    private String shopID;
    private String projectID;
    private String promoteID;
    private String proID = "";
    /**
     * Server path returned for the uploaded photo; emptied whenever a new photo is chosen, so
     * submit waits for that photo's own upload to succeed.
     */
    private String successPath = "";


    private List<Map<String, String>> listmap ;
    ListPopupWindow lpw ;

    /**
     * Id of the chosen reason; stays 0 until onItemClick runs, which flag guarantees before
     * commit.
     */
    private int DismissionID;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(com.sylelix.nestlesuper.R.layout.chang_cu);
        presenter = new PhotoPresenter(this, mContext);
        title.setText("长促离职");
        selectLeaveDate.setText(DateUtil.getNowDate());
        LogUtil.e("msg", getIntent().getStringExtra("PromoterName"));
        promoterName.setText(getIntent().getStringExtra("PromoterName"));
        promoterCode.setText(getIntent().getStringExtra("PromoterCode"));
        // These three ids are concatenated into the preferences key for the latest photo path,
        // e.g. ShopID "S1", ProjectID "P2" and PromoterID "R3" give "S1P2R3".
        shopID = SharedPreferencesUtil.getString(mContext, "ShopID", "");
        projectID = SharedPreferencesUtil.getString(mContext, "ProjectID", "");
        promoteID = SharedPreferencesUtil.getString(mContext, "PromoterID", "");
        listmap = new ArrayList<>();
        lpw = new ListPopupWindow(this);

        // If a file exists at ipath, tapping opens the viewer with type "0" under request code 1.
        // Otherwise the camera opens only when Util.Availfilesize reports enough free space at the
        // SD card path, and a low-space toast shows if not.
        leavePhoto.setOnClickListener(new View.OnClickListener() {
            Bundle bu = new Bundle();

            @Override
            public void onClick(View v) {
                if (Util.fileIsExists(ipath)) {
                    bu = new Bundle();
                    bu.putString("path", ipath);
                    bu.putString("type", "0");
                    Util.go2ActivityForResult(mContext,
                            CameraViewActivity.class, bu, 1, true);
                } else {
                    if(Util.Availfilesize(AppConfig.SDCARD_PATH)){
                        openCamera(0);
                    }else{
                        Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        selectLeaveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openDateStartDialog2(selectLeaveDate, mContext);
            }
        });

        leaveCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    if (Util.fileIsExists(ipath) && !successPath.isEmpty()) {
                        commit();
                    } else {
                        Toast.makeText(ChangCuActivity.this, "请先上传离职书！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangCuActivity.this, "请先选择离职原因！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        chooseWhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        // The reason list is fetched once here; projectAdapter is assigned only when that response
        // comes back ok.
        getLeaveReason();
    }

    /**
     * 根据登陆信息获取离职原因
     */
    public void getLeaveReason() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("LoginID", SharedPreferencesUtil.getString(mContext, "userName", ""));
        Http.http.addRequest(params, "http://app.retail.example/Brand/App/GetProjectDismission", mContext.getClass().getName(), new RequestResponse(new RequestResponse.ResponseListener<com.library.http.JsonResult>() {
            @Override
            public void onSuccessResponse(com.library.http.JsonResult response) {
                // The parsed list is kept in returnData and wrapped by ProjectAdapter2, so adapter
                // positions and onItemClick positions index the same list; a failed response only
                // shows a weak-network toast.
                if (response.isOk()) {
                    returnData = response.get(new TypeToken<List<LeaveReasonBean>>() {
                            }
                            );
                    projectAdapter = new ProjectAdapter2(mContext, returnData);
                } else {
                    Toast.makeText(ChangCuActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    List<LeaveReasonBean> returnData;
    private ProjectAdapter2 projectAdapter;
    public void show(){
        // The popup is 500 pixels tall, as wide as the reason text view, anchored to it, and modal
        // so it holds focus while open.
        lpw.setHeight(500);
        lpw.setWidth(chooseWhy.getWidth());
        lpw.setAdapter(projectAdapter);
        lpw.setAnchorView(chooseWhy);
        lpw.setModal(true);
        lpw.setOnItemClickListener(this);
        lpw.show();
    }

    /**
     * 提交离职书的数据
     */
    private void commit() {
        // PromoterID comes from the launching intent, while promoteID from preferences is only
        // part of the photo key. The leave date is whatever the date view shows: today's date from
        // init unless changed through the dialog.
        CommitLeaveDataBean commmitdata = new CommitLeaveDataBean();
        commmitdata.setLoginID(SharedPreferencesUtil.getString(mContext, "userName", ""));//登录帐号
        commmitdata.setFilePath(successPath);//离职书的路径
        commmitdata.setLeaveDate(selectLeaveDate.getText().toString().trim());//选择离职的日期
        commmitdata.setProjectID(projectID);
        commmitdata.setPromoterID(getIntent().getStringExtra("PromoterID"));
        // The int id is sent as its decimal string, e.g. 7 becomes "7".
        commmitdata.setDismissionID(DismissionID + "");//离职原因id
        commmitdata.setRemark(chooseWhy.getText().toString().trim());//离职原因
        toUploadData(commmitdata);
    }

    /**
     * 用该方法提交离职书的数据到服务器
     */
    public void toUploadData(CommitLeaveDataBean commitleavedata) {
        Http.http.addJsonRequest(commitleavedata, "http://app.retail.example/Brand/App/ProjectPromoterDismission",
                mContext.getClass().getName(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // success is read as a string and compared with 1 or 0 through
                            // CheckUtil.checkEquels: 1 passes 66 to getRightMyDialog2 and 0 passes
                            // 0. Any other value does nothing, and a missing key ends in the
                            // JSONException catch.
                            if (CheckUtil.checkEquels(response.getString("success"), 1)) {
                                getRightMyDialog2(response.getString("message"), 66);
                            } else if (CheckUtil.checkEquels(response.getString("success"), 0)) {
                                getRightMyDialog2(response.getString("message"), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, not only a timeout, shows this timeout toast.
                        Toast.makeText(ChangCuActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }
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

    @Override
    protected void onReceiveCamera1(final String path) {
        ipath = path;
        successPath = "";
        SharedPreferencesUtil.putString(mContext, shopID + projectID + promoteID, path);
        showLoadingDialog("上传图片中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.sendRequestD(HttpTools
                                .bitmapToBase64(HttpTools.readBitmapAutoSize(path)),
                        2);
            }
        }).start();
        ImageLoader.getInstance().displayImage("file://" + path, leavePhoto);
    }

    @Override
    protected void onReceiveCamera2(String[] path) {

    }

    @Override
    protected void onReceiveCrop(String path) {

    }

    @Override
    protected void onReceiveAlbum(final String path) {
        ipath = path;
        successPath = "";
        SharedPreferencesUtil.putString(mContext, shopID + projectID + promoteID, path);
        showLoadingDialog("上传图片中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                presenter.sendRequestD(
                        HttpTools.bitmapToBase64(HttpTools
                                .readBitmapAutoSize(path)), 2);
            }
        }).start();
        ImageLoader.getInstance().displayImage("file://" + path, leavePhoto);
    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {
        // Only type 66 closes the screen, and toUploadData passes 66 when the server reports
        // success.
        if (type == 66) {
            finish();
        }
    }

    @Override
    public void onSavePhotoSuccess(String msg) {
        // The presenter's success message is the server-side path that commit later sends as
        // FilePath.
        dismissLoadingDialog();
        successPath = msg;
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSavePhotoFailuer(String msg) {
        // Drops the failed photo's path; successPath was already emptied when the photo was
        // received, so submit stays blocked.
        ipath = "";
        Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone, whatever the request code: 222 deletes the photo and
        // reopens the camera, 333 deletes it, and 444 reads a path back from the returned extras
        // and shows it. Any other code changes nothing.
        switch (resultCode) {
            case 222:
                leavePhoto.setImageResource(com.sylelix.nestlesuper.R.drawable.photo);
                // deleteFile needs the old path, so ipath is only cleared after this call.
                Util.deleteFile(mContext, ipath);
                openCamera(0);

                ipath = "";
                break;
            case 333:
                leavePhoto.setImageResource(com.sylelix.nestlesuper.R.drawable.photo);
                Util.deleteFile(mContext, ipath);
                ipath = "";
                break;
            case 444:
                ipath = data.getExtras().getString("path");
                displayImage("file://" + ipath, leavePhoto);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes returnData directly, which matches the rows because ProjectAdapter2
        // shows that same list in order.
        chooseWhy.setText(returnData.get(position).getValue());
        DismissionID = returnData.get(position).getDismissionID();
        flag = true;
        lpw.dismiss();
    }


    /**
     * Adapter over the reason list; each row shows a reason's value in check_project's tv_content.
     */
    public class ProjectAdapter2 extends BaseAdapter {

        private Context context;
        private List<LeaveReasonBean> list;
        private LayoutInflater inflater;

        public ProjectAdapter2(Context context, List<LeaveReasonBean> list) {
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
            ViewHolder holder = null;

            // A new row is inflated once and its TextView cached in the view tag; a recycled row
            // reuses the cached holder, so findViewById runs only on inflation.
            if (convertView == null) {
                convertView = inflater.inflate(com.sylelix.nestlesuper.R.layout.check_project, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(com.sylelix.nestlesuper.R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_content.setText(list.get(position).getValue());
            return convertView;
        }


        private class ViewHolder {
            private TextView tv_content;
        }
    }
}
