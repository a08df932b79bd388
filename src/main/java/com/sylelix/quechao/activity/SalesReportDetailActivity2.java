/*
 * Shows the batch rows of one sales report item as a list of alternating date and quantity fields,
 * checks them, and hands the edited list back to the calling screen. The rows arrive in the
 * launching intent as a serializable list of Good3. SalesReportDetailAdapter edits that same list2
 * instance in place, so every watcher, dialog and result path reads and writes one shared list.
 * Leaving, by the title back button or the hardware back key, goes through gofinish, which checks
 * that dates and quantities are filled in pairs, may ask the user to confirm the total, and, when
 * menuid is set, warns about values above SaleQty before setResult and finish. Camera results are
 * compressed to Base64 and sent through PhotoPresenter on a worker thread, and the success
 * callback writes the returned string into the row at selectPosition.
 */
package com.sylelix.quechao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.presenter.PhotoPresenter;
import com.sylelix.mvp.view.PhotoView;
import com.sylelix.nestle.action.Good3;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.DateUtil;
import com.library.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Reads the launch extras, drives the adapter and implements PhotoView, so PhotoPresenter can
 * report upload results back through onSavePhotoSuccess and onSavePhotoFailuer.
 */
@SuppressLint("NewApi")
public class SalesReportDetailActivity2 extends PhotoBaseActivity implements PhotoView {
    /**
     * Request code that onActivityResult compares against requestCode to choose the
     * camera-thumbnail branch.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Bound through the ViewInject annotation to an id from the luban library's R class; init
     * writes the MENUNAME extra into it.
     */
    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;
    @ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = R.id.left_new)
    private ImageButton left_new;
    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;
    /**
     * File that saveBitmap last wrote a thumbnail to. onActivityResult reads its path right after
     * calling saveBitmap, so the field is set before that read.
     */
    private File img;
    private String GoodsTypeID;
    /**
     * Integer part of the SaleQty extra. init parses the string as a double and casts it, so
     * "12.9" becomes 12. Row values above this number trigger the warning dialog.
     */
    private int SaleQty;
    /**
     * When false, the SaleQty comparison in gofinish and onRightOnclick never fires, so large
     * values are returned without a warning.
     */
    private boolean menuid;
    /**
     * Row index passed in by the caller. It is read from the intent again just before each
     * setResult, so the caller gets back the index it sent.
     */
    private int position;
    SalesReportDetailAdapter adapter;
    ListView listview;
    private int position2;
    /**
     * Dot counter shared by the TextWatcher of every row. onTextChanged counts dots into it and
     * sets it back to 0 before leaving its non-empty branch, so each pass counts from zero.
     */
    private int d_count = 0;
    PhotoPresenter presenter;
    /**
     * Starts at -1. onActivityResult and onSavePhotoSuccess use it as the index into list2 of the
     * row that receives a result.
     */
    private int selectPosition = -1;
    private AlertDialog myDialog;
    private String time = "";
    /**
     * Summary of filled batch quantities built by gofinish, then replaced by the confirmation
     * question. It is returned to the caller under the PromptString extra.
     */
    String PromptString = "";
    Bitmap bitmap = null;
    /**
     * Camera thumbnail kept in a field because the upload thread reads it after onActivityResult
     * has returned.
     */
    Bitmap bm = null;

    /**
     * Report rows. Even indexes hold batch dates and odd indexes hold batch quantities, paired as
     * (0,1), (2,3) and so on. The adapter holds this same list instance.
     */
    private ArrayList<Good3> list2;
    boolean flag = false;
    /**
     * Path of the last photo delivered to onReceiveCamera1; its upload thread reads it.
     */
    String fp = "";

    @Override
    protected void onResume() {

        super.onResume();
        // When the stored daytime stamp is not from today, the photo file whose path was saved
        // under the first row's goods code is deleted, so a photo from an earlier day is not kept.
        // If no stamp was ever stored, the current time is passed as the fallback.
        if (!DateUtil.isSameDay(SharedPreferencesUtil.getLong(mContext, "daytime", new Date().getTime()))) {
            if (Util.fileIsExists(SharedPreferencesUtil.getString(mContext, list2.get(0).getGoodsCode(), ""))) {
                Util.deleteFile(mContext, SharedPreferencesUtil.getString(mContext, list2.get(0).getGoodsCode(), ""));
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Reads the launch extras. SaleQty must be a numeric string, and list must be an ArrayList
        // of Good3 with at least one row, because the header, onResume and saveBitmap all read
        // list2.get(0).
        setContentView(R.layout.sales_report_detail);
        presenter = new PhotoPresenter(this, mContext);
        SaleQty = (int) Double.parseDouble(getIntent().getExtras().getString("SaleQty"));
        menuid = getIntent().getExtras().getBoolean("menuid");
        Serializable list = getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        title.setText(getIntent().getExtras().getString("MENUNAME"));
        position2 = getIntent().getIntExtra("position", 0);
        // The plain back button is hidden and left_new takes its place, so the title-bar back
        // press runs the same gofinish checks as the hardware back key.
        left = (ImageButton) findViewById(R.id.left);
        left.setVisibility(View.GONE);
        left_new = (ImageButton) findViewById(R.id.left_new);
        left_new.setVisibility(View.VISIBLE);
        left_new.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gofinish();// 传递数据

            }
        });

        // The cast keeps the same instance, so the adapter's edits go straight into the object
        // that is later put into the result intent.
        ArrayList<Good3> t_list = (ArrayList<Good3>) list;
        list2 = t_list;
        ((TextView) findViewById(R.id.tv_catagory_name)).setText(list2.get(0).getGoodsCode());
        ((TextView) findViewById(R.id.tv_catagory_amount)).setText(list2.get(0).getGoodsName());
        // The adapter receives list2 itself. Its list field and list2 are therefore one object,
        // and a removal through either name affects both.
        adapter = new SalesReportDetailAdapter(list2);
        listview = (ListView) findViewById(R.id.listview);
        // When a row is selected, for example by keyboard, children may take focus and the row's
        // et_content gets it. With no selection, the list takes focus before its children.
        listview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EditText pickup = (EditText) view.findViewById(R.id.et_content);
                pickup.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });
        listview.setAdapter(adapter);

    }


    /**
     * Replaces the value of the row at selectPosition with the string returned by the upload,
     * using remove and re-insert at the same index. It then stores the current time under daytime,
     * so onResume keeps the photo file for the rest of the day.
     */
    @Override
    public void onSavePhotoSuccess(String urls) {
        //保存图片路径和名称成功.
        Good3 t = list2.get(selectPosition);
        list2.remove(selectPosition);
        t.setValue(urls);
        list2.add(selectPosition, t);
        if (bitmap != null) {
            bitmap.recycle();// 回收bitmap空间
        }
        SharedPreferencesUtil.putLong(mContext, "daytime", new Date().getTime());
        dismissLoadingDialog();

    }

    /**
     * Shows the presenter's message as a toast and closes the loading dialog that was opened
     * before the upload.
     */
    @Override
    public void onSavePhotoFailuer(String urls) {
        Toast.makeText(this, urls, Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    /**
     * The four PhotoView display callbacks are empty. The loading dialog is shown and hidden
     * through the showLoadingDialog and dismissLoadingDialog calls elsewhere in this class.
     */
    @Override
    public void showLoaddingDialog() {

    }

    @Override
    public void dismissLoaddingDialog() {

    }

    @Override
    public void showToasts(String msg) {

    }

    @Override
    public void showErrorToast() {

    }


    /**
     * resultCode and requestCode are tested in two separate switches, so one result can enter both
     * branches. A result code of 6688 carries a result string that replaces the value of the row
     * at selectPosition and refreshes the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 6688:
                Good3 t = list2.get(selectPosition);
                list2.remove(selectPosition);
                t.setValue(data.getStringExtra("result"));
                list2.add(selectPosition, t);
                flag = true;
                adapter.notifyDataSetChanged();
                break;
        }
        switch (requestCode) {
            // The camera branch takes the small thumbnail Bitmap from the data extra and writes it
            // to a file. It stores that file's path under the first row's goods code, which is the
            // key onResume reads, and then uploads the image.
            case CAMERA_REQUEST_CODE:

                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        showLoadingDialog("上传图片中...");
                        bm = (Bitmap) bundle.getParcelable("data");// 这里直接从data中得到相应的缩略图的引用，这里是bitmap类型。
                        adapter.notifyDataSetChanged();
                        // saveBitmap must run before the next line because it sets img; the Uri it
                        // returns is not used here.
                        saveBitmap(bm);
                        SharedPreferencesUtil.putString(mContext, list2.get(0).getGoodsCode(), img.getPath());
                        LogUtil.e("msg", img.getPath());

                        // Compression and the request run off the main thread. onSavePhotoSuccess
                        // and onSavePhotoFailuer close the loading dialog opened above.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.sendRequestD(bitmapToBase64(bm), 4);
                            }
                        }).start();
                    }
                }
                break;
        }

    }

    /**
     * 保存bitmap到文件并返回uri
     */
    private Uri saveBitmap(Bitmap bm) {
        // Writes bm as a lossless PNG and returns the file's Uri. It returns null when the stream
        // cannot be opened or written, because both exceptions are caught and uri stays null.
        File tmpDir;
        // Uses external storage when hasSD reports it mounted and the data directory otherwise. In
        // both cases the folder name ends with the first row's goods code.
        if (hasSD()) {
            tmpDir = new File(Environment.getExternalStorageDirectory()
                    + "/com.upc.avatar"+list2.get(0).getGoodsCode());

        } else {
            tmpDir = new File(Environment.getDataDirectory() + "/com.upc.avatar"+list2.get(0).getGoodsCode());
        }

        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        // The file name is appended to the folder path with no separator. For a folder
        // <storage>/com.upc.avatarA01, the file is <storage>/com.upc.avatarA01avater.png, next to
        // the folder. There is one file per goods code, and each save overwrites it.
        img = new File(tmpDir.getAbsolutePath() + "avater" + ".png");
        Uri uri = null;
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * 检查是否存在SDCard
     */
    private boolean hasSD() {
        // Returns true only for MEDIA_MOUNTED. Read-only or missing external storage sends
        // saveBitmap to the data directory.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onReceiveCamera1(final String urls) {
        // Handles a camera photo delivered as a file path. The path is kept in fp, then the worker
        // thread reads the image back with HttpTools.readBitmapAutoSize, compresses it and sends
        // it as the thumbnail branch does. Unlike that branch, no file path is saved to
        // preferences here.
        fp = urls;
        showLoadingDialog("上传图片中...");
        LogUtil.e("msg", urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.sendRequestD(bitmapToBase64(HttpTools.readBitmapAutoSize(fp)), 4);
            }
        }).start();

        adapter.notifyDataSetChanged();
    }

    /**
     * The remaining PhotoBaseActivity callbacks only log a marker string.
     */
    @Override
    protected void onReceiveCamera2(String[] urls) {
        LogUtil.e("msg", "222222222");
    }

    @Override
    protected void onReceiveCrop(String view) {
        LogUtil.e("msg", "333333333");
    }

    @Override
    protected void onReceiveAlbum(final String urls) {
        LogUtil.e("msg", "444444444");
    }


    /**
     * Returns null for a null bitmap. Otherwise it encodes a JPEG at quality 100 and re-encodes at
     * 5 points less until the size in whole KB, using integer division by 1024, is at most 600.
     * The bytes are then Base64-encoded, and Base64.DEFAULT inserts line breaks into the text.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            int maxKB = 600;    //图片应该压缩的最后尺寸
            byte[] b = null;        //byte数组，用以存储bitmap经过压缩后的字节流
            int quality = 100;      //压缩系数(0-100)
            try {
                baos = new ByteArrayOutputStream();                //初始化baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);  //将bitmap压缩到制定OutputStream
                LogUtil.e("msg", "图片原来大小" + baos.toByteArray().length / 1024 + "kb");
                //若baos(以kb为单位)大于maxKB，则开始循环压缩
                while (baos.toByteArray().length / 1024 > maxKB) {
                    // For example, 614,400 bytes counts as 600 KB and ends the loop, while 615,424
                    // bytes counts as 601 KB and triggers another pass at quality 95, then 90, and
                    // so on.
                    baos.reset();								//重置baos（清空）
                    quality -= 5;								//压缩系数每次递减5
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);  //将bitmap压缩到制定OutputStream
                }
                LogUtil.e("msg", "quality=" + quality);
                LogUtil.e("msg", "图片压缩后大小" + baos.toByteArray().length / 1024 + "kb");
                b = baos.toByteArray();
                result = Base64.encodeToString(b, Base64.DEFAULT);

            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();                                //关闭baos
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onLeftOnclick(int type) {

    }

    /**
     * Type 1111 matches the code gofinish passes to getMyAllDialog2 for its total-quantity
     * question. This handler repeats the SaleQty check and, if no value exceeds it, returns the
     * list and PromptString to SalesReportActivity.
     */
    @Override
    protected void onRightOnclick(int type) {
        switch (type) {
            case 1111:
                boolean click_camera = false;

                // Values that are not a number, such as an empty value or a date string, are
                // skipped. The other rows are compared against SaleQty, and the
                // comparison applies only when menuid is set.
                for (Good3 t : list2) {
                    try {
                        double v = Double.parseDouble(t.getValue());
                        if (v > SaleQty && menuid) {
                            click_camera = true;
                            myDialog(t.getValue());
                            break;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
                // Reached only when no value raised the over-quantity dialog; that dialog's
                // confirm button returns the list on its own.
                if (!click_camera) {
                    position = getIntent().getIntExtra("position", 0);
                    Intent intent = new Intent(SalesReportDetailActivity2.this, SalesReportActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("list", list2);
                    intent.putExtra("PromptString", PromptString);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * Walks the rows in fixed pairs from (0,1) to (28,29), where each even row is a batch date and
     * the next odd row its quantity. Filling one side of a pair while the other is empty sets DATA
     * to the must-fill warning. A complete pair prepends that batch's quantity to PromptString and
     * adds it to Num through Integer.parseInt, so quantities must be whole numbers. A filled even
     * row also reads its partner, so the list needs that next row. Rows past index 29 are not
     * checked.
     */
    private void gofinish() {
        //传递数据
        Log.d("SalesReportDetailActivi", "进行了数据传递的操作");
        String DATA = "";
        String title = "批次生产日期和批次产品数量对应的必须要填!";
        PromptString = "";
        int Num = 0;
        for (int i = 0; i < list2.size(); i++) {
            String value = list2.get(i).getValue();
            switch (i) {
                case 0:
                    if (value != null && !value.equals("")) {
                        if (list2.get(1).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 1:
                    if (value != null && !value.equals("")) {
                        if (list2.get(0).getValue().equals("")) {
                            DATA = title;
                        } else {
                            // Prepending reverses the order. With batch 1 = 5 and batch 2 = 3,
                            // PromptString holds the batch-2 text before the batch-1 text, and Num
                            // ends at 8.
                            PromptString = "批次1的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 2:
                    if (value != null && !value.equals("")) {
                        if (list2.get(3).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 3:
                    if (value != null && !value.equals("")) {
                        if (list2.get(2).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次2的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 4:
                    if (value != null && !value.equals("")) {
                        if (list2.get(5).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 5:
                    if (value != null && !value.equals("")) {
                        if (list2.get(4).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次3的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 6:
                    if (value != null && !value.equals("")) {
                        if (list2.get(7).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 7:
                    if (value != null && !value.equals("")) {
                        if (list2.get(6).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次4的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 8:
                    if (value != null && !value.equals("")) {
                        if (list2.get(9).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 9:
                    if (value != null && !value.equals("")) {
                        if (list2.get(8).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次5的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 10:
                    if (value != null && !value.equals("")) {
                        if (list2.get(11).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 11:
                    if (value != null && !value.equals("")) {
                        if (list2.get(10).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次6的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 12:
                    if (value != null && !value.equals("")) {
                        if (list2.get(13).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 13:
                    if (value != null && !value.equals("")) {
                        if (list2.get(12).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次7的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 14:
                    if (value != null && !value.equals("")) {
                        if (list2.get(15).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 15:
                    if (value != null && !value.equals("")) {
                        if (list2.get(14).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次8的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 16:
                    if (value != null && !value.equals("")) {
                        if (list2.get(17).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 17:
                    if (value != null && !value.equals("")) {
                        if (list2.get(16).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次9的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 18:
                    if (value != null && !value.equals("")) {
                        if (list2.get(19).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 19:
                    if (value != null && !value.equals("")) {
                        if (list2.get(18).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次10的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 20:
                    if (value != null && !value.equals("")) {
                        if (list2.get(21).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 21:
                    if (value != null && !value.equals("")) {
                        if (list2.get(20).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次11的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 22:
                    if (value != null && !value.equals("")) {
                        if (list2.get(23).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 23:
                    if (value != null && !value.equals("")) {
                        if (list2.get(22).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次12的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 24:
                    if (value != null && !value.equals("")) {
                        if (list2.get(25).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 25:
                    if (value != null && !value.equals("")) {
                        if (list2.get(24).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次13的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 26:
                    if (value != null && !value.equals("")) {
                        if (list2.get(27).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 27:
                    if (value != null && !value.equals("")) {
                        if (list2.get(26).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次14的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
                case 28:
                    if (value != null && !value.equals("")) {
                        if (list2.get(29).getValue().equals("")) {
                            DATA = title;
                        }
                    }
                    break;
                case 29:
                    if (value != null && !value.equals("")) {
                        if (list2.get(28).getValue().equals("")) {
                            DATA = title;
                        } else {
                            PromptString = "批次15的产品数量:" + value + "," + PromptString;
                            Num += Integer.parseInt(value);
                        }
                    }
                    break;
            }
        }
        Log.d("SalesReportDetailActivi", "提示！" + DATA);
        // Outcomes in priority order. An incomplete pair shows the warning dialog with code 457
        // and the screen stays open. No quantities at all go straight to the SaleQty check and
        // return. Otherwise the total is shown for confirmation, and leaving continues in
        // onRightOnclick(1111).
        if (!DATA.equals("")) {    //处理提示字段方面的逻辑
            getRightMyDialog(DATA, 457);
        } else {
            // When no quantity was entered, PromptString stays empty, so the caller receives an
            // empty PromptString extra.
            if (PromptString.equals("")) {
                boolean click_camera = false;

                for (Good3 t : list2) {
                    try {
                        double v = Double.parseDouble(t.getValue());
                        if (v > SaleQty && menuid) {
                            click_camera = true;
                            myDialog(t.getValue());
                            break;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }

                if (!click_camera) {
                    position = getIntent().getIntExtra("position", 0);
                    Intent intent = new Intent(SalesReportDetailActivity2.this, SalesReportActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("list", list2);
                    intent.putExtra("PromptString", PromptString);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                // The batch summary is replaced here by the question text that carries the total,
                // so this sentence is the PromptString returned later. For example, quantities 5
                // and 3 produce a total of 8.
                PromptString = "此处填写的为货架上对应批次的产品数量，" + "现已填写货架上产品数量累计" + Num + "，" + "是否确认？";
                getMyAllDialog2(PromptString, "取消", "确定", 1111);
            }

        }

    }


    /**
     * The back key goes to gofinish instead of super.onKeyDown, so the screen closes only through
     * gofinish or its dialogs. Every other key keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            gofinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Warns that value exceeds SaleQty. setContentView comes after show() because AlertDialog
     * installs its own content when first shown and would replace a layout set earlier. Cancel
     * only dismisses, leaving the user editing. Confirm returns the list without the PromptString
     * extra.
     */
    protected void myDialog(String value) {
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        int td1 = com.library.R.id.content;
        TextView content = (TextView) myDialog.getWindow().findViewById(td1);
        // The text names the offending value and SaleQty, for example 【150】 against 【120】.
        content.setText("你填写的销售数量【" + value + "】已经超过了上个月的最大数量【" + SaleQty + "】，请确定继续保存?");
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");
        // The view with id BaiduMap is given the cancel label and only dismisses the dialog.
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

                position = getIntent().getIntExtra("position", 0);
                Intent intent = new Intent(SalesReportDetailActivity2.this, SalesReportActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("list", list2);
                setResult(RESULT_OK, intent);
                finish();
            }

        });


    }


    /**
     * Binds each Good3 to one row and writes edits back into the same list by index. getItem and
     * getItemId return null and 0, so everything is driven by position. getView inflates a new row
     * on every call instead of reusing convertView, so each call also attaches new listeners.
     */
    public class SalesReportDetailAdapter extends BaseAdapter {
        /**
         * The inflater is fetched from the enclosing activity when the adapter is created.
         */
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private List<Good3> list;

        public SalesReportDetailAdapter(List<Good3> list) {
            this.list = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {


            final View view = inflater.inflate(R.layout.sales_report_detail_item3, null);

            final ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

            holder.et_content = (EditText) view.findViewById(R.id.et_content);
            holder.TextViewEt_content = (TextView) view.findViewById(R.id.TextViewEt_content);
            view.setTag(holder);
            holder.tv_name.setText(list.get(position).getColumnName());

            // Every row first puts its value into the TextView, which is shown only on even rows
            // below.
            holder.TextViewEt_content.setText(list.get(position).getValue());

            Log.d("SalesReportDetailAdapte", "日期数据" + list.get(position).getValue());

            final String DATA_TYPE = list.get(position).getDATA_TYPE();
            holder.TextViewEt_content.setInputType(get_data_type(DATA_TYPE));
            //如果已有内容就更改输入框的属性和文字颜色
            if (!list.get(position).getValue().equals("")) {
                holder.et_content.setText(list.get(position).getValue());
                String DATA_TYPE1 = list.get(position).getDATA_TYPE();
                holder.et_content.setInputType(get_data_type(DATA_TYPE1));
                // Grey marks a value that arrived with the list. The watchers switch the colour to
                // black once the user edits the field or picks a date.
                holder.et_content.setTextColor(Color.parseColor("#D4D4D4"));
                holder.TextViewEt_content.setTextColor(Color.parseColor("#D4D4D4"));
            }
            // The input type is set again after the filled-value branch, so it matches DATA_TYPE
            // for every row.
            holder.et_content.setInputType(get_data_type(DATA_TYPE));
            LogUtil.e("msg", "类型" + DATA_TYPE);

            String max_length = list.get(position).getMax_length();
            // max_length and maxValue must parse as numbers for every row, date rows included, or
            // getView throws. The length becomes a LengthFilter on the quantity field; for
            // example, "6" caps it at six characters.
            int length = Integer.parseInt(max_length);
            float maxValve = Float.parseFloat(list.get(position).getMaxValue());
            System.out.println("最大值:" + maxValve);
            holder.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

            //根据当前的position为奇数还是偶数来决定TextViewEt_content与EditText的显示与隐藏
            switch (position % 2) {
                // Even rows are date rows shown as a tappable TextView, and odd rows are quantity
                // rows using the EditText. This matches the pairs that gofinish checks.
                case 0:
                    holder.TextViewEt_content.setVisibility(View.VISIBLE);
                    holder.et_content.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.TextViewEt_content.setVisibility(View.GONE);
                    holder.et_content.setVisibility(View.VISIBLE);
                    break;
            }
            // Final copy of position captured by all of this row's listeners.
            final int po = position;
            holder.et_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Cleans the typed text. It counts dots, drops the dot from an integer field
                    // or the last of several dots, then strips the listed symbols and the letter
                    // N. Each setText here fires this watcher again with the shorter text.
                    String va = holder.et_content.getText().toString();
                    holder.et_content.requestFocus();


                    if (va.length() > 0) { //如果有数字存在
                        StringBuffer b = new StringBuffer(s);
                        for (int i = 0; i < b.length(); i++) {
                            if ('.' == b.charAt(i)) {
                                d_count++; //用来判断点号的个数
                            }
                        }
                        if (d_count == 1) {
                            //如果是整数 就去掉点号
                            if ("整数".equals(DATA_TYPE)) {
                                va = b.deleteCharAt(b.lastIndexOf(".")).toString();
                                d_count = 0;
                                holder.et_content.setText(va);
                            }
                        } else if (d_count > 1) {
                            //如果点号超过1个，去掉最后一个点号
                            va = b.deleteCharAt(b.lastIndexOf(".")).toString();
                            d_count = 0;
                            holder.et_content.setText(va);
                        }
                        d_count = 0;


                        // The dot is in this list too, so any dot still present in va after the
                        // checks above is removed as well.
                        String[] s1 = new String[]{",", "/", "*", "-", "+", ";", "#", "(", ")", "N", "."};//需要去掉的字母N以及特殊字符
                        for (int i = 0; i < s1.length; i++) {
                            if (va.contains(s1[i])) {
                                holder.et_content.setText(va.replace(s1[i], ""));//发现特殊符号去掉
                            }
                        }

                    } else {
                        // An empty field uses its hint text as the value.
                        va = (String) holder.et_content.getHint();
                    }

                    // The value is written back by removing and re-inserting at po. list and list2
                    // are the same list, so t is the row just removed. Empty input stores "0" when
                    // DATA_TYPE is 整数 and "" otherwise.
                    final Good3 t = list.get(po);
                    list2.remove(po);

                    if ("".equals(va) || va == null || ".".equals(va)) {   //如果什么也没输入,设置默认值

                        if ("整数".equals(DATA_TYPE)) {
                            t.setValue("0");
                        } else if ("文本".equals(DATA_TYPE)) {
                            t.setValue("");
                        } else {
                            t.setValue("");
                        }
                    } else {
                        t.setValue(va);
                    }
                    list2.add(po, t);

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    holder.et_content.setTextColor(Color.parseColor("#000000"));
                    String title = "请先完成上面内容再进行操作";
                    if (list.get(po - 1).getValue().equals("")) {
                        holder.et_content.removeTextChangedListener(this);
                        getMyDialogOne(title, "确定", 1);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        holder.et_content.setText("");
                        list.get(po).setValue("");
                        holder.et_content.addTextChangedListener(this);

                    } else {
                        //空值和特殊字符不做最大最小值校验
                        String s1 = holder.et_content.getText().toString();
                        // Empty text or a lone symbol skips the range check because it cannot be
                        // parsed as a number.
                        if (s.toString().equals("") || s1.equals("+") || s1.equals("-") || s1.equals(",")
                                || s1.equals("/") || s1.equals("*") || s1.equals(";") || s1.equals("#") || s1.equals("(") || s1.equals(")") || s1.equals("N")) {
                            return;
                        }
                        // minValue and maxValue are parsed on every edit, and a value outside
                        // [min, max] is cleared. For example, with min 0 and max 999, typing 100
                        // is kept, but the next digit making 1000 empties both the field and the
                        // stored value.
                        double v = Double.parseDouble(list.get(po).getMinValue());
                        double v1 = Double.parseDouble(list.get(po).getMaxValue());
                        if (Double.parseDouble(s1) < v || Double.parseDouble(s1) > v1) {//超出最大最小值范围则清空输入
                            holder.et_content.removeTextChangedListener(this);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            holder.et_content.setText("");
                            list.get(po).setValue("");
                            holder.et_content.addTextChangedListener(this);

                        } else {
                            // An in-range value is stored as the raw text, overriding what
                            // onTextChanged wrote.
                            final Good3 t = list.get(po);
                            list2.remove(po);
                            t.setValue(s.toString()); //设置具体的值

                            list2.add(po, t);
                            Log.d("SalesReportDetailAdapte", "输入的数量是" + s);
                        }
                    }

                }
            });

            //销售时间点击之后弹出日期控件栏进行日期的选择
            holder.TextViewEt_content.setOnClickListener(new OnClickListener() {
                // The date picker opens bounded by the row's DateFrom and DateTo. For a later
                // batch date (po > 1), the previous batch's date and quantity at po - 2 and po - 1
                // must both be filled first. The first date row has no such rule.
                @Override
                public void onClick(View v) {
                    if (po > 1) {
                        if (list2.get(po - 2).getValue().equals("") || list2.get(po - 1).getValue().equals("")) {
                            holder.TextViewEt_content.setText("");
                            getMyDialogOne("请先完成上面内容再进行操作", "确定", 1);
                        } else {
                            Log.d("SalesReportDetailAdapte", "开始时间" + list.get(position).getDateFrom());
                            Log.d("SalesReportDetailAdapte", "结束时间" + list.get(position).getDateTo());
                            Util.openDateStartDialog3(holder.TextViewEt_content, SalesReportDetailActivity2.this, list.get(position).getDateFrom(), list.get(position).getDateTo());
                            holder.TextViewEt_content.setTextColor(Color.parseColor("#000000"));
                        }
                    } else {
                        Log.d("SalesReportDetailAdapte", "开始时间" + list.get(position).getDateFrom());
                        Log.d("SalesReportDetailAdapte", "结束时间" + list.get(position).getDateTo());
                        Util.openDateStartDialog3(holder.TextViewEt_content, SalesReportDetailActivity2.this, list.get(position).getDateFrom(), list.get(position).getDateTo());
                        holder.TextViewEt_content.setTextColor(Color.parseColor("#000000"));
                    }
                }
            });


            // A chosen date must differ from every other row's value. The row is taken out of
            // list2 and the rest are compared. A match clears the date, stores "" and shows the
            // duplicate warning. The comparison covers all rows, quantity rows included.
            holder.TextViewEt_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.toString().equals("")) {
                        return;
                    }
                    final Good3 t = list.get(po);
                    list2.remove(po);
                    // This local flag hides the activity field of the same name. It becomes true
                    // once any compared row differs, and only then is the date stored and the row
                    // put back.
                    boolean flag = false;
                    for (int i = 0; i < list2.size(); i++) {
                        Log.d("SalesReportDetailAdapte", list2.get(i).getValue());
                        String zhi = list2.get(i).getValue();
                        if (s.toString().equals(zhi)) {
                            holder.TextViewEt_content.removeTextChangedListener(this);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            holder.TextViewEt_content.setText("");
                            t.setValue("");
                            list2.add(po, t);
                            getMyDialogOne("该批次日期与其他批次日期不可重复!", "确定", 1);
                            holder.TextViewEt_content.addTextChangedListener(this);
                            return;
                        } else {
                            flag = true;
                        }
                    }

                    if (flag) {
                        t.setValue(s.toString());
                        list2.add(po, t);
                        Log.d("SalesReportDetailAdapte", "输入的日期是" + s);
                    } else {
                        return;
                    }
                }
            });
            //获取焦点
            if (position == 0) {
                // Row 0's EditText is given phone-style input and asked for focus each time that
                // row is built.
                holder.et_content.setInputType(InputType.TYPE_CLASS_PHONE);
                holder.et_content.setFocusable(true);//设置输入框可聚集
                holder.et_content.setFocusableInTouchMode(true);//设置触摸聚焦
                holder.et_content.requestFocus();//请求焦点
                holder.et_content.findFocus(); //获取焦点


            }
            return view;

        }


        private class ViewHolder {
            private TextView tv_name, TextViewEt_content;
            private EditText et_content;

        }

        /**
         * Maps the DATA_TYPE label to an input type. 文本 (text) and unknown labels give text, 日期
         * (date) gives datetime, 数字 (number) gives the phone keypad, which also offers symbols
         * such as + and - that onTextChanged strips, and 整数 (integer) gives plain digits.
         */
        private int get_data_type(String DATA_TYPE) {
            int int_data_type;
            if ("文本".equals(DATA_TYPE)) {
                int_data_type = InputType.TYPE_CLASS_TEXT;
            } else if ("日期".equals(DATA_TYPE)) {
                int_data_type = InputType.TYPE_CLASS_DATETIME;
            } else if ("数字".equals(DATA_TYPE)) {
                int_data_type = InputType.TYPE_CLASS_PHONE;
            } else if ("整数".equals(DATA_TYPE)) {
                int_data_type = InputType.TYPE_CLASS_NUMBER; //整数只能输入数字
            } else {
                int_data_type = InputType.TYPE_CLASS_TEXT;
            }
            return int_data_type;
        }
    }
}
