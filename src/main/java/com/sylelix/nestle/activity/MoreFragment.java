/*
 * Runs the app's "more" screen: it sends each row tap to another screen, confirms app exit, and
 * checks for and installs app updates. An update tap starts a worker thread that fetches version
 * JSON. The result is posted to a Handler, which compares versions and offers a download.
 * Updatetask then writes the APK to external storage, posting UPDATEPROGRESS messages that the
 * same Handler applies to the progress dialog. When the task finishes, it records the downloaded
 * bytes and opens the installer or reports failure. The fields appurl, downSize, fileSize and
 * udown are shared between the worker threads and the Handler callbacks.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.more.AboutPhoneActivity;
import com.sylelix.nestle.activity.more.EditPasswordActivity;
import com.sylelix.nestle.activity.more.FlowStatisticActivity;
import com.sylelix.nestle.activity.more.SettingActivity;
import com.sylelix.nestle.db.NetTable;
import com.sylelix.nestle.fragment.base.BaseFragment;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.AppManager;
import com.sylelix.nestlesuper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * One onClick serves all seven rows and dispatches on the clicked view's id.
 */
public class MoreFragment extends BaseFragment implements OnClickListener {
    /**
     * These views come from ViewInject and must already be set when init runs, because init
     * registers a listener on each of them.
     */
    @ViewInject(id = R.id.change_password)
    private View changePassword;
    @ViewInject(id = R.id.logout)
    private View logout;
    @ViewInject(id = R.id.setting)
    private View setting;
    @ViewInject(id = R.id.update)
    private View update;
    @ViewInject(id=R.id.about_phone)
    private View about_phone;
    @ViewInject(id=R.id.flow_statistic)
    private View flow_statistic;
    @ViewInject(id=R.id.SendMessage)
    private View SendMessage;
    private ProgressDialog mypDialog;
    private ImageButton left_new;
    private AlertDialog myDialog;
    @Override
    public void init(Bundle savedInstanceState) {
        // The title bar buttons belong to the host activity, so this screen hides them there.
        left_new = (ImageButton) mActivity.findViewById(R.id.left_new);
        left_new.setVisibility(View.GONE);
        mActivity.findViewById(R.id.bt_title_right).setVisibility(View.GONE);
        
        changePassword.setOnClickListener(this);
        logout.setOnClickListener(this);
        setting.setOnClickListener(this);
        update.setOnClickListener(this);
        about_phone.setOnClickListener(this);
        flow_statistic.setOnClickListener(this);
        SendMessage.setOnClickListener(this);
        
        // The progress dialog is built once here but not shown; the update dialog's confirm button
        // shows it just before the download starts.
        mypDialog=showProgressDialog();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_more;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.change_password:
            Util.go2Activity(mActivity, EditPasswordActivity.class, null, true);
            break;
        case R.id.update:
            getNewVersion();
            break;
        case R.id.logout:
            // show() comes before setContentView so that the custom layout replaces the content
            // the dialog installs when it is first shown.
            myDialog=null;
            myDialog=new AlertDialog.Builder(mActivity).create();
            myDialog.show();
            myDialog.getWindow().setContentView(R.layout.mydialogstyle);
            ((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText("确定退出吗？");
            ((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");
            myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    // Exit runs only after the confirm button is pressed; the cancel button just
                    // dismisses the dialog.
                    AppManager.getAppManager().AppExit(mActivity);
                }
            });
            break;
        case R.id.SendMessage:
            Util.go2Activity(mActivity, SendMessageActivity.class, null, true);
            break;
        case R.id.about_phone:  //手机信息
            Util.go2Activity(mActivity, AboutPhoneActivity.class, null, true);
            break;
        case R.id.flow_statistic://流量统计
            Util.go2Activity(mActivity, FlowStatisticActivity.class, null, true);
            break;
        case R.id.setting://设置
            Util.go2Activity(mActivity, SettingActivity.class, null, true);
            
        }
    }
    /**
     * These are message codes for the Handler; they only need to be distinct.
     */
    protected static final int GETNEWVERSION = 0;
    protected static final int UPDATEPROGRESS = 9;
    /**
     * This counts the bytes written so far and is reset at the start of each download.
     */
    private long downSize;
    /**
     * This holds the Content-Length of the response, which can be negative when the server does
     * not send one.
     */
    private long fileSize;
    /**
     * This is the download percentage, 0 to 100, written by the background task and read by the
     * Handler.
     */
    private int udown;
    /**
     * This is set from the version JSON's URL field before Updatetask reads it.
     */
    private String appurl ="";
    private String apkName ="Nestle.apk";
    /**
     * The request runs off the UI thread. A null result is passed on, and the Handler reports it
     * as a network failure.
     */
    private void getNewVersion(){
        showLoadingDialog("......");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://app.example/App//GetSuperDownLoadApk";
                String result = HttpTools.GetContent(url);
                Message message = handler.obtainMessage();
                message.what = GETNEWVERSION;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();   
    }
    /**
     * Every message, including each progress tick, first dismisses the loading dialog. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissLoadingDialog();
            String result = (String) msg.obj;
            switch (msg.what) {
            case GETNEWVERSION: 
                if (result == null) {
                    Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_LONG).show();
                    return false;
                }
                String curr_version = Util.getPackageInfo(mActivity).versionName;
                String version;
                try {
                    // The reply must be an array whose first object has Version and URL. An empty
                    // array or a missing key throws JSONException, which falls through to the
                    // failure toast.
                    JSONArray array=new JSONArray(result);
                    version=array.getJSONObject(0).getString("Version");
                    appurl=array.getJSONObject(0).getString("URL");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "获取版本信息失败", Toast.LENGTH_LONG).show();
                    return false;
                }
                // A negative comparison is taken to mean the installed version is older, so the
                // update dialog appears; otherwise the user sees the up-to-date notice.
                if (Util.compareVersion(curr_version, version) < 0) {
                    myDialog=null;
                    myDialog=new AlertDialog.Builder(mActivity).create();
                    myDialog.show();
                    myDialog.getWindow().setContentView(R.layout.mydialogstyle);
                    ((TextView)myDialog.getWindow().findViewById(com.library.R.id.content)).setText("检测到新版本"+version+",是否更新？");
                    ((TextView)myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("以后再说");
                    ((TextView)myDialog.getWindow().findViewById(R.id.confirm)).setText("立即更新");
                    myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            // The progress dialog is shown before the task starts, so the first
                            // progress messages have a visible bar to update.
                            mypDialog.show();
                            new Updatetask().execute();
                        }
                    });
                }else{
                    getDialog("已经是最新版本啦").show();
                }
                break;
            case UPDATEPROGRESS:
                // This applies the latest percentage the download loop stored in udown.
                mypDialog.setProgress(udown);
                break;

            default:
                break;
            }
            return false;
        }
    });
    
    /**
     * A horizontal bar with max 100 matches the percentage in udown. Making it non-cancelable
     * keeps it on screen until onPostExecute dismisses it.
     */
    private ProgressDialog showProgressDialog(){
        ProgressDialog mypDialog=new ProgressDialog(mActivity);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mypDialog.setTitle("正在下载更新包...");
        mypDialog.setIcon(R.drawable.ulogo);
        mypDialog.setMax(100);
        mypDialog.setProgress(0);
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(false);
        return mypDialog;
    }
    /**
     * The task's result is "0" when the APK was written fully and "1" when any exception occurred.
     */
    private class Updatetask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // each download counts its own bytes
            downSize = 0;
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(appurl);
            String updatetype = "";
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            try {
                HttpResponse response = client.execute(get);

                HttpEntity entity = response.getEntity();
                // A negative length means the size is unknown; the loop then skips computing
                // percentages.
                fileSize = entity.getContentLength();

                is = entity.getContent();

                // A null stream is turned into an exception, so it takes the same "1" failure path
                // as network errors.
                if (is == null) {
                    throw new RuntimeException("isStream is null");
                }
                // Only on a non-WiFi active network, the byte length of the URL string is recorded
                // as upload traffic. When there is no active network, nothing is recorded.
                ConnectivityManager connectMgr = (ConnectivityManager)AppContext.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectMgr.getActiveNetworkInfo();  
                if (info != null) {  
                    if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                             //更新上传流量  
                         long upFlow=appurl.getBytes().length;
                         NetTable.updateUpFlow(AppContext.mContext, upFlow); 
                             
                    }  
                } 
                // The APK always goes to the same file name, which overwrites any earlier
                // download; installNewApk opens that same path.
                File file = new File(Environment.getExternalStorageDirectory(), apkName);
                fileOutputStream = new FileOutputStream(file);

                byte[] buf = new byte[1024];
                int ch = -1;
                // The loop stops when read returns -1 at end of stream.
                while ((ch = is.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, ch);
                    downSize += ch;

                    if (fileSize > 0) {
                        // The multiplication happens in long before dividing, so small fractions
                        // don't truncate to 0. For example, 1,024,000 bytes of 2,048,000 gives
                        // 102,400,000 / 2,048,000 = 50.
                        udown = (int) (downSize * 100 / fileSize);
                    }
                    // One message is posted per chunk of up to 1 KB, so large files produce many
                    // Handler calls.
                    handler.sendEmptyMessage(UPDATEPROGRESS);
                }
                // The success path closes both streams before returning "0", so the file is
                // complete when install starts. The finally block covers the exception path.
                is.close();
                fileOutputStream.close();
                updatetype = "0";
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the null-stream case, yields "1".
                updatetype = "1";
            } finally {
                Util.closeQuietly(is);
                Util.closeQuietly(fileOutputStream);
            }

            return updatetype;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread. The download byte count is recorded whatever
            // the network type and whatever the outcome, so a partial download is counted too.
            mypDialog.dismiss();
            //更新下载流量
            NetTable.updateDownFlow(AppContext.mContext, downSize);
            if ("0".equals(s)) {
                installNewApk();
            }else {
                getDialog("更新失败,请手动更新").show();
            }
            super.onProgressUpdate(s);
        }
        
    }

    /**
     * The installer is opened with the package-archive MIME type on the same external-storage path
     * that Updatetask wrote.
     */
    protected void installNewApk(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        apkName)), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * This builds a single-button notice: the cancel button and divider are hidden, leaving only
     * confirm, which dismisses it.
     */
    private AlertDialog getDialog(String message ) {
        // A local variable shadows the field, so these notices never replace the logout or update
        // dialog held in myDialog.
        final AlertDialog myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(message);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        return myDialog;
    }
}
