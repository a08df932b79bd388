/*
 * Android screen that links five buttons to local database work through SqlUtil and FinalDb, and
 * to an image upload through UploadImgHttp. init inflates the layout, binds the views and
 * registers the activity as the click listener for every button. It then parses the embedded login
 * JSON into the string fields with getHttpData, and creates the uploader last. onClick routes each
 * button by view id: saving a sign record, listing shop names, deleting data, or starting the
 * permission-gated upload in onclick1. setDataFinalDb parses a login array the same way and then
 * inserts or updates one SqlLoginBean row, matched by USERNAME. The uploader and sqlUtil are
 * created in init, so the click handlers rely on init having run first.
 */
package com.sylelix.mvp.database;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sylelix.mvp.oss.UploadImgHttp;
import com.sylelix.mvp.oss.UploadImgHttpInterface;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class AfinalActivity extends BaseActivity implements View.OnClickListener {
    FinalDb db;

    EditText Et_time;
    Button B_deleteLise;
    Button B_delete;
    Button B_caeate, B_save, B_topImg;
    TextView Tv_title, Tv_content, Tv_numbering;
    /**
     * Shared helper made in init and used by the save and list branches; the delete branches build
     * their own new SqlUtil instances instead.
     */
    SqlUtil sqlUtil;
    /**
     * Uploader created at the end of init; onclick1 calls it only after permission is granted and
     * the file check passes.
     */
    UploadImgHttp up;
    /**
     * Fixed local image path at the root of external storage, computed once when the activity
     * instance is built; onclick1 uploads it only if it exists as a regular file.
     */
    private String mUploadFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "tempCamera.jpg";
    /**
     * Remote path prefix passed to StartDownLoad with every upload; it is the same for all uploads
     * from this screen.
     */
    private String HTTPPath = "hgz/photo/test1/";
    /**
     * Callback handed to UploadImgHttp on each upload; here only onSuccess and ProgressCallback
     * produce output, as a toast and log lines.
     */
    UploadImgHttpInterface uploadImgHttpInterface = new UploadImgHttpInterface() {
        @Override
        public void UploadImgHttp(String OSSUrl) {

        }

        @Override
        public void onSuccess(String OSSUrl, PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
            // The address shown is OSSUrl and the request's object key joined directly, with no
            // separator added, so any slash between them must already be part of one of the two
            // values.
            Toast.makeText(AfinalActivity.this, "回传网络图片路径：" + OSSUrl + putObjectRequest.getObjectKey(), Toast.LENGTH_SHORT).show();
            Log.e("MainActivity", "回传网络图片路径：" + OSSUrl + putObjectRequest.getObjectKey());
            // Logs the local file path the request was built from, which should equal
            // mUploadFilePath for uploads started here.
            Log.e("SdkError", "回传本地路径+名称：" + putObjectRequest.getUploadFilePath());
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

        }

        @Override
        public void MyParameter() {

        }

        @Override
        public void ProgressCallback(PutObjectRequest request, long l, long l1) {
            // Logs only the first of the two progress numbers on each progress event.
            Log.d("MainActivity", "l:" + l);
        }
    };


    /**
     * Login values filled by getHttpData and setDataFinalDb. All start as empty strings except
     * ActivityCityName and ActivityCityId, which stay null until a parse assigns them. ERRORMSG is
     * never read from JSON, so setDataFinalDb always stores it as an empty string.
     */
    String ERRORMSG = "", PromoterID = "",
            USERID = "", UserName = "", UserTel = "", MustUpdate = "", PromoterTypeID = "", Version = ""
            , LastUpdateDate = "", City = "", AREA = "", PRJ_TITLE = "", TITLEID = "", E_MAIL = ""
            , MD5PSWD = "", COMPANYID = "", IsDisplayJobStatus = "", IS_ADMIN = "", ActivityCityName, ActivityCityId, appurl = "", LOGINID = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below; otherwise every lookup
        // returns null and the listener calls throw.
        setContentView(R.layout.activity_afinal);

        Et_time = (EditText) findViewById(R.id.et_time);
        B_deleteLise = (Button) findViewById(R.id.b_deleteLise);
        B_delete = (Button) findViewById(R.id.b_delete);
        B_caeate = (Button) findViewById(R.id.b_caeate);
        B_save = (Button) findViewById(R.id.b_save);
        B_topImg = (Button) findViewById(R.id.b_topImg);
        Tv_title = (TextView) findViewById(R.id.tv_title);
        Tv_content = (TextView) findViewById(R.id.tv_content);
        Tv_numbering = (TextView) findViewById(R.id.tv_numbering);
        // All five buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        B_caeate.setOnClickListener(this);
        B_save.setOnClickListener(this);
        B_delete.setOnClickListener(this);
        B_topImg.setOnClickListener(this);
        B_deleteLise.setOnClickListener(this);
        // sqlUtil is created before getHttpData runs, although getHttpData itself only fills the
        // string fields and does not touch it.
        sqlUtil = new SqlUtil();
        // Fills the login string fields from the embedded JSON in data. A parse failure is only
        // logged, so the fields that were not reached keep their defaults.
        getHttpData();
        // The uploader is only created here, so onclick1 depends on init having completed.
        up = new UploadImgHttp();
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through RxPermissions, which emits a single Boolean result.
     * If the result is true and the file at mUploadFilePath exists, the upload is handed to
     * UploadImgHttp with the callback above. If the result is false, or the file is missing, a
     * toast is shown and no upload starts.
     */
    public void onclick1() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from the permission stream is shown in a toast and logged; no
                        // upload is attempted.
                        Toast.makeText(AfinalActivity.this, "出现异常" + e, Toast.LENGTH_SHORT).show();
                        Log.e("SdkError", "e:" + e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result means the permission was not granted, so the user is only
                        // asked to enable it.
                        if (!aBoolean) {
                            Toast.makeText(AfinalActivity.this, "请打开权限", Toast.LENGTH_SHORT).show();
                        } else {
                            File f = new File(mUploadFilePath);
                            // isFile is false both for a missing path and for a directory, so both
                            // cases end in the same toast.
                            if (f.isFile()) {
                                // Passes the callback, the local file, the remote prefix, the
                                // shared OSS client held by AppContext and this activity as
                                // context.
                                up.StartDownLoad(uploadImgHttpInterface, mUploadFilePath, HTTPPath, AppContext.oss, AfinalActivity.this);
                            } else {
                                Toast.makeText(AfinalActivity.this, "上传图片为空或路径有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that are not handled fall through to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.b_save:
                Toast.makeText(mContext, "查表 匹配字段进行替换添加", Toast.LENGTH_SHORT).show();
                // The sign record is filled with fixed strings, each equal to the name of its own
                // setter, so every save writes the same values.
                SqlSignBean setDataSqlSignList = new SqlSignBean();
                setDataSqlSignList.setLoginID("setLoginID");
                setDataSqlSignList.setProjectID("setProjectID");
                setDataSqlSignList.setPromoterID("setPromoterID");
                setDataSqlSignList.setShopID("setShopID");
                setDataSqlSignList.setSignCount("setSignCount");
                setDataSqlSignList.setSignDate("setSignDate");
                setDataSqlSignList.setCreator("setCreator");
                setDataSqlSignList.setCreateDate("setCreateDate");
                // Storing the bean, and any matching against rows already in the table, happens
                // inside SqlUtil.setSqlSignBeanFinalDb.
                sqlUtil.setSqlSignBeanFinalDb(setDataSqlSignList);
                break;
            case R.id.b_caeate:
                // Every shop name is logged, but the TextView is overwritten on each pass. With
                // three rows it ends up showing only the third name, and with an empty list its
                // text stays unchanged.
                List<SqlShopInfoBean> sqlProjectBeanList = sqlUtil.getSqlShopInfoFindAllByWhere();
                for (int i = 0; i < sqlProjectBeanList.size(); i++) {
                    Log.d("AfinalActivity", sqlProjectBeanList.get(i).getShopName());
                    Tv_content.setText(sqlProjectBeanList.get(i).getShopName());
                }
                break;
            case R.id.b_delete:
                //删除
                try {
                    // Any exception thrown by DeleteSql is caught and reported in a toast, so a
                    // failed delete does not crash the screen.
                    new SqlUtil().DeleteSql();
                } catch (Exception e) {
                    Toast.makeText(mContext, "删除所有数据库失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.b_topImg:
                onclick1();
                break;
            case R.id.b_deleteLise:
                //按输入的时间判断是否删除数据库
                if (SqlUtil.isPTD3()) {
                    try {
                        // The raw EditText text is passed without validation, and deletion happens
                        // only when isPrdjectDataTime returns false. An exception from either
                        // SqlUtil call is caught by the surrounding handler and shown in a toast.
                        if (!new SqlUtil().isPrdjectDataTime(Et_time.getText().toString())) {
                            new SqlUtil().DeleteSql();
                            Toast.makeText(mContext, "当年内进行一次删除操作", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "当天内不做删除操作", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "删库失败？？？", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The base class's left-button hook has no action on this screen.
     */
    @Override
    protected void onLeftOnclick(int type) {

    }


    /**
     * The base class's right-button hook has no action on this screen.
     */
    @Override
    protected void onRightOnclick(int type) {

    }

    /**
     * Only delegates to BaseActivity; view setup happens in init, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    //参数初始化
    String data = "[{" +
            "\"LOGINID\":\"13000000000\"," +
            "\"ERRORMSG\":\"\"," +
            "\"USERID\":\"NT000012\"," +
            "\"USERNAME\":\"13000000000\"," +
            "\"COMPANYID\":\"02\"," +
            "\"CITY\":\"广州市\"," +
            "\"AREA\":\"\"," +
            "\"IS_ADMIN\":false," +
            "\"PRJ_TITLE\":\"\"," +
            "\"TITLEID\":\"\"," +
            "\"TEL\":\"13000000000\"," +
            "\"E_MAIL\":\"\"," +
            "\"PromoterID\":\"314\"," +
            "\"ActivityCityId\":\"27809\"," +
            "\"ActivityCityName\":\"广州市\"," +
            "\"MD5PSWD\":\"\"," +
            "\"PromoterTypeID\":1," +
            "\"IsDisplayJobStatus\":false," +
            "\"MustUpdate\":false," +
            "\"Version\":\"6.4.3\"," +
            "\"DowUrl\":\"http://test.example:81/upload/App/Test_MarkeTouch_6.4.3.apk\"," +
            "\"LastUpdateDate\":\"\"," +
            "\"URL\":\"http://test.example:81/upload/App/Test_MarkeTouch_6.4.3.apk\"" +
            "}]";
    //项目获取数据
    String ProjectData = "[\n" +
            "    {\n" +
            "        \"Accumulated_Points\": 0.0,\n" +
            "        \"COMPANYID\": \"02\",\n" +
            "        \"CityQty\": 0,\n" +
            "        \"CreateDate\": \"2017-01-19T16:26:03.857\",\n" +
            "        \"Creator\": \"admin\",\n" +
            "        \"EditDate\": \"2017-06-13T14:41:36.117\",\n" +
            "        \"Editor\": \"admin\",\n" +
            "        \"ExecuteNum\": 0,\n" +
            "        \"IsDisplayJobStatus\": 0,\n" +
            "        \"IsHasWaterMark\": \"0\",\n" +
            "        \"IsManageShop\": 0,\n" +
            "        \"IsMustSign\": \"0\",\n" +
            "        \"IsPhotoAndSign\": \"\",\n" +
            "        \"IsShowMyTeam\": 0,\n" +
            "        \"LOGINID\": \"13000000000\",\n" +
            "        \"Lat\": 23.12477700,\n" +
            "        \"Long\": 113.36539500,\n" +
            "        \"OpenFrom\": \"2017-01-18\",\n" +
            "        \"OpenTo\": \"2019-04-06\",\n" +
            "        \"PARENTID\": \"\",\n" +
            "        \"PlanVisitID\": 0,\n" +
            "        \"ProjectCode\": \"BM2016003-01\",\n" +
            "        \"ProjectDesc\": \"\",\n" +
            "        \"ProjectID\": 3749,\n" +
            "        \"ProjectName\": \"示例曲奇\",\n" +
            "        \"ProjectNameEn\": \"\",\n" +
            "        \"ProjectStyleID\": 9,\n" +
            "        \"ProjectTypeID\": 2,\n" +
            "        \"PromoterCode\": \"NT000012\",\n" +
            "        \"PromoterID\": 314,\n" +
            "        \"PromoterName\": \"13000000000\",\n" +
            "        \"PromoterNum\": 0,\n" +
            "        \"RowNo\": 1,\n" +
            "        \"ShiftMode\": \"0\",\n" +
            "        \"ShopAddress\": \"\",\n" +
            "        \"ShopCode\": \"#31210101051\",\n" +
            "        \"ShopID\": 120306,\n" +
            "        \"ShopName\": \"家乐福(新市店)\",\n" +
            "        \"Status\": 0,\n" +
            "        \"StrCreateDate\": \"2017-01-19\",\n" +
            "        \"StrEditDate\": \"2017-06-13\",\n" +
            "        \"StrOpenFrom\": \"2017-01-18\",\n" +
            "        \"StrOpenTo\": \"2019-04-06\",\n" +
            "        \"USERID\": \"NT000012\",\n" +
            "        \"USERNAME\": \"13000000000\",\n" +
            "        \"WorkDate\": \"2018-02-08 09:54:41\",\n" +
            "        \"WorkScheduleType\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"Accumulated_Points\": 0.0,\n" +
            "        \"COMPANYID\": \"02\",\n" +
            "        \"CityQty\": 0,\n" +
            "        \"CreateDate\": \"2016-04-18T10:45:17.64\",\n" +
            "        \"Creator\": \"admin\",\n" +
            "        \"EditDate\": \"2017-06-15T14:45:43.443\",\n" +
            "        \"Editor\": \"admin\",\n" +
            "        \"ExecuteNum\": 0,\n" +
            "        \"IsDisplayJobStatus\": 0,\n" +
            "        \"IsHasWaterMark\": \"1\",\n" +
            "        \"IsManageShop\": 0,\n" +
            "        \"IsMustSign\": \"0\",\n" +
            "        \"IsPhotoAndSign\": \"1\",\n" +
            "        \"IsShowMyTeam\": 0,\n" +
            "        \"LOGINID\": \"13000000000\",\n" +
            "        \"Lat\": 0E-8,\n" +
            "        \"Long\": 0E-8,\n" +
            "        \"OpenFrom\": \"2016-04-04\",\n" +
            "        \"OpenTo\": \"2018-03-28\",\n" +
            "        \"PARENTID\": \"\",\n" +
            "        \"PlanVisitID\": 0,\n" +
            "        \"ProjectCode\": \"BM2014082-02\",\n" +
            "        \"ProjectDesc\": \"\",\n" +
            "        \"ProjectID\": 3480,\n" +
            "        \"ProjectName\": \"示例中国区临促管理\",\n" +
            "        \"ProjectNameEn\": \"\",\n" +
            "        \"ProjectStyleID\": 9,\n" +
            "        \"ProjectTypeID\": 1,\n" +
            "        \"PromoterCode\": \"NT000012\",\n" +
            "        \"PromoterID\": 314,\n" +
            "        \"PromoterName\": \"13000000000\",\n" +
            "        \"PromoterNum\": 0,\n" +
            "        \"RowNo\": 2,\n" +
            "        \"ShiftMode\": \"1\",\n" +
            "        \"ShopAddress\": \"\",\n" +
            "        \"ShopCode\": \"\",\n" +
            "        \"ShopID\": 0,\n" +
            "        \"ShopName\": \"\",\n" +
            "        \"Status\": 0,\n" +
            "        \"StrCreateDate\": \"2016-04-18\",\n" +
            "        \"StrEditDate\": \"2017-06-15\",\n" +
            "        \"StrOpenFrom\": \"2016-04-04\",\n" +
            "        \"StrOpenTo\": \"2018-03-28\",\n" +
            "        \"USERID\": \"NT000012\",\n" +
            "        \"USERNAME\": \"13000000000\",\n" +
            "        \"WorkDate\": \"\",\n" +
            "        \"WorkScheduleType\": 2\n" +
            "    }\n" +
            "]";
    /**
     * JSON array of shop entries, each carrying ProjectID, PromoterID, ShopID, ShopCode, ShopName
     * and coordinates. Lat, Long, Distance and PlanVisitID are quoted strings here, whereas
     * ProjectData stores Lat and Long as bare numbers, so a parser reading both must accept either
     * form.
     */
    String GetShopInfoListByProjectIDAndUserIdData = "[\n" +
            "    {\n" +
            "        \"Distance\": \"1000000000\",\n" +
            "        \"IsSelect\": \"1\",\n" +
            "        \"Lat\": \"23.12520200\",\n" +
            "        \"Long\": \"113.35726200\",\n" +
            "        \"PlanVisitID\": \"0\",\n" +
            "        \"ProjectID\": 3789,\n" +
            "        \"PromoterID\": 1627,\n" +
            "        \"RowNo\": 1,\n" +
            "        \"ShopAddress\": \"\",\n" +
            "        \"ShopCode\": \"J-0023-000954\",\n" +
            "        \"ShopID\": 123288,\n" +
            "        \"ShopName\": \"大润发2\",\n" +
            "        \"WorkDate\": \"\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"Distance\": \"1000000000\",\n" +
            "        \"IsSelect\": \"1\",\n" +
            "        \"Lat\": \"23.12524000\",\n" +
            "        \"Long\": \"113.35718713\",\n" +
            "        \"PlanVisitID\": \"0\",\n" +
            "        \"ProjectID\": 3789,\n" +
            "        \"PromoterID\": 1627,\n" +
            "        \"RowNo\": 2,\n" +
            "        \"ShopAddress\": \"\",\n" +
            "        \"ShopCode\": \"I000BAN12092659858984\",\n" +
            "        \"ShopID\": 123290,\n" +
            "        \"ShopName\": \"欧尚广州发发店\",\n" +
            "        \"WorkDate\": \"\"\n" +
            "    }\n" +
            "]";
    /**
     * JSON array of eight report column definitions, one object per input column. Each pairs a
     * numeric ColumnType with a ColumnType_Desc label and sets max_length as the input length
     * limit. The choice columns carry their options in SearchValue, separated by the pipe
     * character; for example "1|2|3|56|5" splits into five options.
     */
    private String GetDefineReportData = "[\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0001\",\n" +
            "        \"ColumnID\": 5902,\n" +
            "        \"ColumnName\": \"整数\",\n" +
            "        \"ColumnNameEn\": \"FillInt\",\n" +
            "        \"ColumnType\": 8,\n" +
            "        \"ColumnType_Desc\": \"整数\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 4\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0002\",\n" +
            "        \"ColumnID\": 5903,\n" +
            "        \"ColumnName\": \"数值\",\n" +
            "        \"ColumnNameEn\": \"FillNumeric\",\n" +
            "        \"ColumnType\": 3,\n" +
            "        \"ColumnType_Desc\": \"数字\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 9\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0003\",\n" +
            "        \"ColumnID\": 5904,\n" +
            "        \"ColumnName\": \"文本\",\n" +
            "        \"ColumnNameEn\": \"FillString\",\n" +
            "        \"ColumnType\": 1,\n" +
            "        \"ColumnType_Desc\": \"文本\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 200\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0004\",\n" +
            "        \"ColumnID\": 5905,\n" +
            "        \"ColumnName\": \"附件\",\n" +
            "        \"ColumnNameEn\": \"FillPath\",\n" +
            "        \"ColumnType\": 7,\n" +
            "        \"ColumnType_Desc\": \"照片/附件\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 200\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0005\",\n" +
            "        \"ColumnID\": 5906,\n" +
            "        \"ColumnName\": \"日期\",\n" +
            "        \"ColumnNameEn\": \"FillString\",\n" +
            "        \"ColumnType\": 2,\n" +
            "        \"ColumnType_Desc\": \"日期\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 200\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0006\",\n" +
            "        \"ColumnID\": 5907,\n" +
            "        \"ColumnName\": \"多选\",\n" +
            "        \"ColumnNameEn\": \"FillString\",\n" +
            "        \"ColumnType\": 6,\n" +
            "        \"ColumnType_Desc\": \"多选\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"1231|12312|dasfsd|123123\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 200\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0007\",\n" +
            "        \"ColumnID\": 5908,\n" +
            "        \"ColumnName\": \"单选\",\n" +
            "        \"ColumnNameEn\": \"FillString\",\n" +
            "        \"ColumnType\": 5,\n" +
            "        \"ColumnType_Desc\": \"单选\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"1|2|3|56|5\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 200\n" +
            "    },\n" +
            "    {\n" +
            "        \"ColumnCode\": \"RD0008\",\n" +
            "        \"ColumnID\": 5909,\n" +
            "        \"ColumnName\": \"照片\",\n" +
            "        \"ColumnNameEn\": \"FillPath\",\n" +
            "        \"ColumnType\": 7,\n" +
            "        \"ColumnType_Desc\": \"照片/附件\",\n" +
            "        \"IsInput\": true,\n" +
            "        \"IsMustInput\": false,\n" +
            "        \"IsVisible\": true,\n" +
            "        \"MaxValue\": 0.00,\n" +
            "        \"MinValue\": 0.00,\n" +
            "        \"Remark\": \"\",\n" +
            "        \"SRLPromoterid\": 1900,\n" +
            "        \"SearchValue\": \"\",\n" +
            "        \"ShopID\": 120270,\n" +
            "        \"TableName\": \"ST_DefineReportDetail\",\n" +
            "        \"Value\": \"\",\n" +
            "        \"max_length\": 200\n" +
            "    }\n" +
            "]";

    /**
     * Reads only the first object of the data array and copies its values into the string fields.
     * org.json's getString turns non-string values into text, so IS_ADMIN false becomes "false"
     * and PromoterTypeID 1 becomes "1". A missing key throws, which stops the copy partway: fields
     * assigned before that key keep their new values and the rest keep their old ones.
     */
    private void getHttpData() {
        try {
            JSONArray jsonArray = new JSONArray(data);
            // An empty array throws at this line, so no field is changed and the exception is only
            // logged.
            JSONObject objectArry = jsonArray.getJSONObject(0);
            USERID = objectArry.getString("USERID");
            PromoterID = objectArry.getString("PromoterID");
            ActivityCityName = objectArry.getString("ActivityCityName");
            ActivityCityId = objectArry.getString("ActivityCityId");

            UserName = objectArry.getString("USERNAME");
            UserTel = objectArry.getString("TEL");
            MustUpdate = objectArry.getString("MustUpdate");
            appurl = objectArry.getString("DowUrl");
            PromoterTypeID = objectArry.getString("PromoterTypeID");
            LOGINID = objectArry.getString("LOGINID");
            Version = objectArry.getString("Version");
            LastUpdateDate = objectArry.getString("LastUpdateDate");
            City = objectArry.getString("CITY");
            AREA = objectArry.getString("AREA");
            PRJ_TITLE = objectArry.getString("PRJ_TITLE");
            TITLEID = objectArry.getString("TITLEID");
            E_MAIL = objectArry.getString("E_MAIL");
            MD5PSWD = objectArry.getString("MD5PSWD");
            IsDisplayJobStatus = objectArry.getString("IsDisplayJobStatus");
            IS_ADMIN = objectArry.getString("IS_ADMIN");
            COMPANYID = objectArry.getString("COMPANYID");
        } catch (Exception e) {
            Log.d("AfinalActivity", "原地爆炸吧！" + e);
            e.printStackTrace();
        }
    }


    /**
     * Parses a login JSON array the same way getHttpData does, then upserts one SqlLoginBean row
     * keyed on USERNAME. A parse or database error is caught, logged and not passed to the caller.
     * Because the values are copied into the activity's fields, a failure partway leaves those
     * fields partly overwritten.
     */
    public void setDataFinalDb(String DataString) {
        // The database is opened on every call with the same fixed file name, so every login this
        // method handles goes into that one file.
        FinalDb db = FinalDb.create(this, "/mnt/sdcard/temp/777.db");
        //解析登陆接口参数进行保存
        try {
            // Only index 0 of the array is used, so any later elements in DataString are ignored.
            JSONArray jsonArray = new JSONArray(DataString);
            JSONObject objectArry = jsonArray.getJSONObject(0);
            USERID = objectArry.getString("USERID");
            PromoterID = objectArry.getString("PromoterID");
            ActivityCityName = objectArry.getString("ActivityCityName");
            ActivityCityId = objectArry.getString("ActivityCityId");

            UserName = objectArry.getString("USERNAME");
            UserTel = objectArry.getString("TEL");
            //大版本更新
            MustUpdate = objectArry.getString("MustUpdate");
            //下载地址
            appurl = objectArry.getString("DowUrl");
            PromoterTypeID = objectArry.getString("PromoterTypeID");
            LOGINID = objectArry.getString("LOGINID");
            Version = objectArry.getString("Version");
            LastUpdateDate = objectArry.getString("LastUpdateDate");
            City = objectArry.getString("CITY");
            AREA = objectArry.getString("AREA");
            PRJ_TITLE = objectArry.getString("PRJ_TITLE");
            TITLEID = objectArry.getString("TITLEID");
            E_MAIL = objectArry.getString("E_MAIL");
            MD5PSWD = objectArry.getString("MD5PSWD");
            IsDisplayJobStatus = objectArry.getString("IsDisplayJobStatus");
            COMPANYID = objectArry.getString("COMPANYID");
            IS_ADMIN = objectArry.getString("IS_ADMIN");
            //查表 当有数据时进行更新，没有数据时进行插入
            List<SqlLoginBean> isExistUser = db.findAllByWhere(SqlLoginBean.class, "USERNAME = \"" + UserName.replace("\"", "\"\"") + "\"");
            Log.d("AfinalActivity", "isExistUser.size():" + isExistUser.size());
            // One or more matches means the user already exists, and only the first match is
            // updated. With no match a new row is inserted.
            if (isExistUser.size() > 0) {
                //存在更新
                Toast.makeText(mContext, "刷新数据！！", Toast.LENGTH_SHORT).show();
                // The bean fetched by the query already carries its row id, which is what
                // db.update uses to find the row to rewrite.
                SqlLoginBean loginUserList = isExistUser.get(0);
                loginUserList.setId(loginUserList.getId());
                // Creator and CreateDate get the same fixed values on both branches, so an update
                // replaces whatever creation values the row held before.
                loginUserList.setCreator( "1" );
                loginUserList.setCreateDate( "2018-1-31" );
                loginUserList.setPromoterTypeID( PromoterTypeID );
                loginUserList.setVersion( Version );
                loginUserList.setDowUrl( appurl );
                loginUserList.setLOGINID( LOGINID );
                loginUserList.setERRORMSG( ERRORMSG );
                loginUserList.setUSERID( USERID );
                loginUserList.setUSERNAME( UserName );
                loginUserList.setCOMPANYID( COMPANYID );
                loginUserList.setCITY( City );
                loginUserList.setAREA( AREA );
                loginUserList.setIS_ADMIN( IS_ADMIN );
                loginUserList.setIsDisplayJobStatus( IsDisplayJobStatus );
                loginUserList.setMustUpdate( MustUpdate );
                loginUserList.setPRJ_TITLE( PRJ_TITLE );
                loginUserList.setTITLEID( TITLEID );
                loginUserList.setTEL( UserTel );
                loginUserList.setE_MAIL( E_MAIL );
                loginUserList.setPromoterID( PromoterID );
                loginUserList.setActivityCityName( ActivityCityName );
                loginUserList.setMD5PSWD( MD5PSWD );
                loginUserList.setLastUpdateDate( LastUpdateDate );
                // Rewrites the existing row with the freshly parsed values, so fields that changed
                // on the server replace the stored ones.
                db.update( loginUserList );
            } else {
                //不存在插入
                Toast.makeText(mContext, "哈！！写入数据库吧", Toast.LENGTH_SHORT).show();
                // A new bean has no id yet, so db.save inserts a new row. The same set of fields
                // is copied here as in the update branch.
                SqlLoginBean loginUserList = new SqlLoginBean();
                loginUserList.setCreator( "1" );
                loginUserList.setCreateDate( "2018-1-31" );
                loginUserList.setPromoterTypeID( PromoterTypeID );
                loginUserList.setVersion( Version );
                loginUserList.setDowUrl( appurl );
                loginUserList.setLOGINID( LOGINID );
                loginUserList.setERRORMSG( ERRORMSG );
                loginUserList.setUSERID( USERID );
                loginUserList.setUSERNAME( UserName );
                loginUserList.setCOMPANYID( COMPANYID );
                loginUserList.setCITY( City );
                loginUserList.setAREA( AREA );
                loginUserList.setIS_ADMIN( IS_ADMIN );
                loginUserList.setIsDisplayJobStatus( IsDisplayJobStatus );
                loginUserList.setMustUpdate( MustUpdate );
                loginUserList.setPRJ_TITLE( PRJ_TITLE );
                loginUserList.setTITLEID( TITLEID );
                loginUserList.setTEL( UserTel );
                loginUserList.setE_MAIL( E_MAIL );
                loginUserList.setPromoterID( PromoterID );
                loginUserList.setActivityCityName( ActivityCityName );
                loginUserList.setMD5PSWD( MD5PSWD );
                loginUserList.setLastUpdateDate( LastUpdateDate );
                // ActivityCityId is parsed above but not set on the bean in either branch, so it
                // is not written to the table.
                db.save( loginUserList );
            }
        } catch (Exception e) {
            // The exception is logged with its message and stack trace only; the caller gets no
            // sign that the save failed.
            Log.d("AfinalActivity", "原地爆炸吧！" + e);
            e.printStackTrace();
        }
    }

}
