/*
 * Shows one product's report fields as an editable list, lets the user fill in values, scan a
 * barcode or take a product photo, and returns the edited rows to the calling screen. init reads
 * the starting data from the launching Intent and binds the rows to the inner adapter. Edits, scan
 * results and upload results are all written back into the shared list2, replacing the row at the
 * same index. The shared selectPosition records which row a camera or scanner tap was for, so
 * onActivityResult and onSavePhotoSuccess can update that row later. On back, gofinish may ask the
 * user to confirm a quantity above SaleQty, then sends list2 back as the result.
 */
package com.sylelix.quechao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.library.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions.RxPermissions;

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

import rx.Subscriber;

@SuppressLint("NewApi")
public class SalesReportDetailActivity extends PhotoBaseActivity implements
        PhotoView {

    @ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = R.id.left_new)
    private ImageButton left_new;
    /**
     * Counts the '.' characters in the text while onTextChanged checks it; it is set back to 0
     * after each check, so no count carries over between edits.
     */
    private int d_count = 0;
    private String GoodsTypeID;
    private boolean menuid;
    /**
     * Index of the row whose camera or scanner button was last tapped; it stays -1 until a tap
     * sets it.
     */
    private int selectPosition = -1;
    /**
     * Reference quantity that gofinish compares each row value against before finishing.
     */
    private int SaleQty;
    private int position2;
    private int position;
    @ViewInject(id = top.zibin.luban.R.id.title)
    private TextView title;
    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;

    private String time = "";
    Bitmap bitmap = null;
    Bitmap bm = null;
    private static final int CAMERA_REQUEST_CODE = 1;
    private File img;

    String fp = "";
    boolean flag = false;
    SalesReportDetailAdapter adapter;
    private ArrayList<Good3> list2;

    PhotoPresenter presenter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.sales_report_detail);
        presenter = new PhotoPresenter(this, mContext);
        // The extra arrives as text, so it is parsed as a double and truncated: "12.0" and "12.9"
        // both become 12.
        SaleQty = (int) Double.parseDouble(getIntent().getExtras().getString(
                "SaleQty"));
        // When true, gofinish checks row values against SaleQty; when false it returns the list
        // without checking.
        menuid = getIntent().getExtras().getBoolean("menuid");
        Serializable listss = getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        title.setText(getIntent().getExtras().getString("MENUNAME"));
        position2 = getIntent().getIntExtra("position", 0);
        left = (ImageButton) findViewById(R.id.left);
        left.setVisibility(View.GONE);
        left_new = (ImageButton) findViewById(R.id.left_new);
        left_new.setVisibility(View.VISIBLE);
        left_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gofinish();
            }

        });
        // The caller must pass a non-empty ArrayList of Good3; the header shows the first row's
        // goods code and name, and that code is also the key for the cached photo path.
        list2 = (ArrayList<Good3>) listss;
        ((TextView) findViewById(R.id.tv_catagory_name)).setText(list2.get(0)
                .getGoodsCode());
        ((TextView) findViewById(R.id.tv_catagory_amount)).setText(list2.get(0)
                .getGoodsName());

        // The adapter and list2 share the same list object, so every change made through either
        // one is visible to the other.
        adapter = new SalesReportDetailAdapter(list2);
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
    }

    /**
     * Builds one row per Good3: a label, a text field limited by that field's type, length and
     * maximum value, and, on the daily-sales menu, a barcode scan button or a photo button.
     */
    public class SalesReportDetailAdapter extends BaseAdapter {
        private List<Good3> list;

        public SalesReportDetailAdapter(List<Good3> list) {
            super();
            this.list = list;
        }

        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
            // Each call inflates a fresh row and attaches fresh listeners; convertView is not
            // used.
            View view = inflater.inflate(R.layout.sales_report_detail_item,
                    null);
            final ViewHolder holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.et_content = (EditText) view.findViewById(R.id.et_content);
            holder.imageView = (ImageView) view.findViewById(R.id.tiaoxingma);
            holder.text = (EditText) view.findViewById(R.id.text_tiaoxingma);
            holder.imageView2 = (ImageView) view
                    .findViewById(R.id.image_tiaoxingma);
            view.setTag(holder);
            final int po = position;
            // Compares the menu name from the Intent with the literal; only that menu shows the
            // barcode and photo controls, and all other menus hide them.
            if (getIntent().getExtras().getString("MENUNAME").equals("日销量")) {
                // The GoodsIMEI row shows the scan button and the barcode text field in place of
                // the normal input field.
                if (list.get(position).getColumnNameEn().equals("GoodsIMEI")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.GONE);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.et_content.setVisibility(View.GONE);
                } else {
                    holder.et_content.setVisibility(View.VISIBLE);
                    holder.text.setVisibility(View.GONE);
                    holder.imageView2.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                }
                // Runs after the IMEI check, so on the GoodsPicture row the photo button replaces
                // the normal input field and the barcode controls stay hidden.
                if (list.get(position).getColumnNameEn()
                        .equals("GoodsPicture")) {
                    holder.et_content.setVisibility(View.GONE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.text.setVisibility(View.GONE);
                } else {
                    holder.imageView2.setVisibility(View.GONE);
                }
                // After a scan result comes back, flag is true and the barcode field shows the
                // stored value as real text; before that, the value is shown only as a hint.
                if (flag) {
                    holder.text.setText(list.get(position).getValue());
                } else {
                    holder.text.setHint(list.get(position).getValue());
                }
                holder.imageView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Records the tapped row before the camera starts, because the photo
                        // result arrives later in onActivityResult.
                        selectPosition = position;

                        // No output file is passed, so the camera app returns only a small bitmap
                        // in the "data" extra, which onActivityResult reads.
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);

                    }
                });

                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The scanner opens only if both storage and camera permissions are
                        // granted; a denial shows a toast and leaves selectPosition as it was.
                        RxPermissions.getInstance(SalesReportDetailActivity.this)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("PhotoBaseActivity3", "e:" + e);
                                        showToast("请把存储权限打开");
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {

                                        if (aBoolean) {
                                            Bundle bundle = new Bundle();
                                            selectPosition = position;
                                            Util.go2ActivityForResult(mContext,
                                                    CaptureActivity.class, bundle, 0, true);
                                        } else {
                                            showToast("请把相机和存储权限打开");
                                        }
                                    }
                                });


                    }
                });

                // If a photo path was cached under the first row's goods code and that file still
                // exists, it is shown in the photo button, so a photo taken earlier that day is
                // displayed again.
                if (Util.fileIsExists(SharedPreferencesUtil.getString(mContext, list2.get(0).getGoodsCode(), ""))) {
                    ImageLoader.getInstance().displayImage("file://" + SharedPreferencesUtil.getString(mContext, list2.get(0).getGoodsCode(), ""), holder.imageView2);
                }

            } else {
                // Other menus show only the label and the normal input field.
                holder.imageView.setVisibility(View.GONE);
                holder.imageView2.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
            }
            holder.tv_name.setText(list.get(position).getColumnName());
            // The current value is shown as a hint and not as text, so a field the user leaves
            // empty keeps that value (see the fallback in onTextChanged).
            holder.et_content.setHint(list.get(position).getValue());

            final String DATA_TYPE = list.get(position).getDATA_TYPE();
            // Maps the type label to an InputType class; row 0 is overridden further down.
            holder.et_content.setInputType(get_data_type(DATA_TYPE));
            LogUtil.e("msg", "类型" + DATA_TYPE);
            final String max_length = list.get(position).getMax_length();
            // max_length and MaxValue must be numeric strings; parseInt and parseFloat throw if
            // they are not, which breaks the bind of this row.
            int length = Integer.parseInt(max_length);
            final float maxValve = Float.parseFloat(list.get(position)
                    .getMaxValue());
            System.out.println("最大值:" + maxValve);

            holder.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            holder.et_content.addTextChangedListener(new TextWatcher() {

                // Cleans the typed text and writes it into list2 at this row's index on every
                // change.
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String va = holder.et_content.getText().toString();
                    holder.et_content.requestFocus();
                    if (va.length() > 0) {
                        StringBuffer b = new StringBuffer(s);
                        // Example: "1.2.3" has 2 dots, so the last dot is removed, giving "1.23";
                        // for an integer field, "12." has 1 dot and becomes "12".
                        for (int i = 0; i < b.length(); i++) {
                            if ('.' == b.charAt(i)) {
                                d_count++;
                            }
                        }
                        if (d_count == 1) {
                            if ("整数".equals(DATA_TYPE)) {
                                va = b.deleteCharAt(b.lastIndexOf(".")).toString();
                                d_count = 0;
                                holder.et_content.setText(va);
                            }
                        } else if (d_count > 1) {
                            va = b.deleteCharAt(b.lastIndexOf(".")).toString();
                            d_count = 0;
                            holder.et_content.setText(va);
                        }
                        d_count = 0;
                        // Any of these characters is removed from the text; setText fires this
                        // watcher again, so the field is checked once more after each removal.
                        String[] s1 = {",", "/", "*", "-", "+", ";", "#", "(",
                                ")", "N"};
                        for (int j = 0; j < s1.length; j++) {
                            if (va.contains(s1[j])) {
                                holder.et_content.setText(va.replace(s1[j],
                                        ""));
                            }
                        }
                    } else {
                        // An empty field falls back to the hint, which is the value the row had
                        // when it was bound.
                        va = (String) holder.et_content.getHint();
                    }
                    // Replaces the list entry at the same index with remove then add, so the order
                    // of the rows does not change.
                    Good3 good = list.get(po);
                    list2.remove(po);
                    if (!(va == null || "".equals(va) || ".".equals(va))) {
                        good.setValue(va);
                    } else {
                        // Null, empty or a single "." is stored as a default that depends on the
                        // type: "0" for integer, "" for text, and "0.00" for all other types.
                        if ("整数".equals(DATA_TYPE)) {
                            good.setValue("0");
                        } else if ("文本".equals(DATA_TYPE)) {
                            good.setValue("");
                        } else {
                            good.setValue("0.00");
                        }

                    }
                    list2.add(po, good);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Enforces MaxValue only when it is above 0. Example with MaxValue 100:
                        // typing "1005" trims the last character, giving "100". A one-character
                        // value above the maximum becomes "0". A value that won't parse is caught
                        // and logged.
                        if (maxValve > 0 && holder.et_content.getText().toString().trim().length() > 0
                                && maxValve < Float.parseFloat(holder.et_content.getText().toString().trim())) {
                            if (holder.et_content.getText().toString().trim().length() == 1) {
                                holder.et_content.setText("0");
                            } else if (holder.et_content.getText().toString().trim().length() > 1) {
                                LogUtil.e("msg", "小数点");
                                holder.et_content.setText(holder.et_content.getText().toString().trim().subSequence(0, holder.et_content.getText().toString().trim().length() - 1));
                            }
                            // Puts the cursor at the end, because setText moves it to the start.
                            holder.et_content.setSelection(holder.et_content.getText().toString().trim().length());
                        }
                    } catch (Exception e) {
                        LogUtil.e("msg", e.toString());
                    }

                }
            });

            // The first row always gets the phone-class keypad and the focus, whatever type label
            // it has.
            if (position == 0) {
                holder.et_content.setInputType(InputType.TYPE_CLASS_PHONE);

                holder.et_content.setFocusable(true);
                holder.et_content.setFocusableInTouchMode(true);
                holder.et_content.requestFocus();
                holder.et_content.findFocus();

            }

            return view;
        }

        /**
         * Returns Android InputType class values: text (1), number (2), phone (3) or datetime (4).
         * Any label not listed, including null, falls back to text.
         */
        private int get_data_type(String DATA_TYPE) {
            int type = 1;
            if ("文本".equals(DATA_TYPE)) {
                type = 1;
            } else if ("日期".equals(DATA_TYPE)) {
                type = 4;
            } else if ("数字".equals(DATA_TYPE)) {
                type = 3;
            } else if ("整数".equals(DATA_TYPE)) {
                type = 2;
            }
            return type;
        }

        /**
         * Holds the row views found in getView; it is set as the row tag but never read back.
         */
        private class ViewHolder {
            private TextView tv_name;
            private EditText et_content;
            private ImageView imageView;
            private EditText text;
            private ImageView imageView2;
        }

    }

    /**
     * Called after an upload succeeds: the returned value goes into the row that was tapped, and
     * the current time is saved as "daytime" so onResume keeps the cached photo until the day
     * changes.
     */
    @Override
    public void onSavePhotoSuccess(String value) {
        Good3 good = list2.get(selectPosition);
        list2.remove(selectPosition);
        good.setValue(value);
        list2.add(selectPosition, good);
        if (bitmap != null) {
            bitmap.recycle();
        }
        SharedPreferencesUtil.putLong(mContext, "daytime", new Date().getTime());
        dismissLoadingDialog();

    }

    @Override
    public void onSavePhotoFailuer(String msg) {
        Toast.makeText(SalesReportDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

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
    protected void onResume() {
        super.onResume();
        // The default is the current time, so if no upload has been saved yet, nothing is deleted;
        // once "daytime" falls on an earlier day, the cached photo file for this product is
        // removed.
        if (!DateUtil.isSameDay(SharedPreferencesUtil.getLong(mContext, "daytime", new Date().getTime()))) {
            if (Util.fileIsExists(SharedPreferencesUtil.getString(mContext, list2.get(0).getGoodsCode(), ""))) {
                Util.deleteFile(mContext, SharedPreferencesUtil.getString(mContext, list2.get(0).getGoodsCode(), ""));
            }
        }
    }

    private AlertDialog myDialog;

    @Override
    public void showErrorToast() {

    }

    /**
     * Handles both the scanner result and the camera result; the scanner branch is chosen by
     * resultCode and the camera branch by requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // scan result returned by the barcode scanner
            case 6688:
                // Writes the scanned text into the row whose scan button was tapped.
                Good3 good = list2.get(selectPosition);
                list2.remove(selectPosition);
                good.setValue(data.getStringExtra("result"));
                list2.add(selectPosition, good);
                // Sets flag so the next bind shows the scanned value as text and not as a hint.
                flag = true;
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
        // Runs only when the camera returned an Intent with extras; a cancelled capture usually
        // returns none.
        if (requestCode == CAMERA_REQUEST_CODE && null != data) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                showLoadingDialog("上传图片中...");
                // This is the thumbnail bitmap from the camera app's "data" extra.
                bm = extras.getParcelable("data");
                adapter.notifyDataSetChanged();
                // saveBitmap must run before the next line, because it sets img, whose path is
                // cached under the goods code for getView and onResume.
                saveBitmap(bm);
                SharedPreferencesUtil.putString(mContext, list2.get(0).getGoodsCode(), img.getPath());

                LogUtil.e("msg", img.getPath());


                // Compression, Base64 encoding and the upload run on a worker thread; the result
                // comes back through onSavePhotoSuccess or onSavePhotoFailuer.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.sendRequestD(bitmapToBase64(bm), 4);
                    }
                }).start();


            }
        }
    }

    // 保存图像
    private Uri saveBitmap(Bitmap bm) {
        // Uses external storage when hasSD reports it mounted, otherwise the data directory; the
        // path includes the first row's goods code, so each product gets its own photo file.
        File tmpDir;
        if (hasSD()) {
            tmpDir = new File(Environment.getExternalStorageDirectory()
                    + "/com.upc.avatar" + list2.get(0).getGoodsCode());
        } else {
            tmpDir = new File(Environment.getDataDirectory()
                    + "/com.upc.avatar" + list2.get(0).getGoodsCode());
        }
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        // The bitmap is written at full PNG quality; the same path is overwritten each time for
        // this product.
        img = new File(tmpDir.getAbsolutePath() + "avater" + ".png");
        FileOutputStream fos;
        Uri uritempFile = null;
        try {
            fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The Uri is set only after the file was written; if opening or writing fails, the
            // stack trace is printed and null is returned.
            uritempFile = Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uritempFile;
    }

    private boolean hasSD() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount counts as no card.
        String status = Environment.getExternalStorageState();
        // android.os.Environment.getExternalStorageState()方法用于获取外部存储设备，即SD卡的状态。
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onLeftOnclick(int requestCode) {
    }

    @Override
    protected void onReceiveCamera1(String path) {
        // Called with a photo path; the path is kept in fp so the worker thread can read it, then
        // the photo is loaded at a reduced size and uploaded.
        fp = path;
        showLoadingDialog("上传图片中...");
        LogUtil.e("msg", path);

        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.sendRequestD(bitmapToBase64(HttpTools.readBitmapAutoSize(fp)), 4);
            }
        }).start();


        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onReceiveCamera2(String[] paths) {
        LogUtil.e("msg", "222222222");

    }

    @Override
    protected void onReceiveCrop(String path) {
        LogUtil.e("msg", "333333333");
    }

    @Override
    protected void onReceiveAlbum(String path) {
        LogUtil.e("msg", "444444444");
    }

    @Override
    protected void onRightOnclick(int requestCode) {
    }

    /**
     * Returns null for a null bitmap; otherwise it returns Base64 text of a JPEG that fits the
     * size limit.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();

                int maxQuality = 100;
                int maxSize = 600;
                // Compresses at quality 100 first to see whether any reduction is needed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, maxQuality, baos);
                LogUtil.e("msg", "图片原来大小" + baos.toByteArray().length / 1024 + "kb");

                // lower the JPEG quality until the image is no larger than maxSize kb
                while (baos.toByteArray().length / 1024 > maxSize) {
                    // The stream must be cleared before each retry, or the new bytes would be
                    // appended to the old ones. Example: 900 KB at 100 → retry at 95, 90 … until
                    // the size is at most 600 KB. The size is rounded down, so up to 615,423 bytes
                    // counts as 600.
                    baos.reset();
                    maxQuality -= 5;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, maxQuality, baos);
                }
                LogUtil.e("msg", "quality=" + maxQuality);
                LogUtil.e("msg", "图片压缩后大小" + baos.toByteArray().length / 1024 + "kb");

                // Uses Base64.DEFAULT, which inserts line breaks in the output.
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }

        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Called from the back button. If menuid is set and a row value exceeds SaleQty, it shows a
     * confirm dialog and does not finish; otherwise it returns list2 and the original position to
     * the caller.
     */
    private void gofinish() {
        boolean b = false;
        for (Good3 good3 : list2) {
            try {
                // This check applies only when menuid is true. The first value above SaleQty opens
                // the confirm dialog and blocks finishing. A value that won't parse is skipped
                // and the check goes on to the next row.
                if (Double.parseDouble(good3.getValue()) > SaleQty && menuid == true) {
                    b = true;
                    myDialog(good3.getValue());
                    break;
                }
            } catch (Exception e) {
                continue;
            }
        }
        if (!b) {
            // Sends back the same position the caller passed, so the caller can tell which entry
            // this list belongs to.
            position = getIntent().getIntExtra("position", 0);
            Intent intent = new Intent(this, SalesReportActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("list", list2);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Builds the confirm dialog: the cancel button only closes it, and the confirm button returns
     * the same result as gofinish and finishes.
     */
    protected void myDialog(String value) {

        // show() is called before setContentView, because the dialog window is set up only once
        // the dialog is shown.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content))
                .setText("你填写的销售数量【" + value + "】已经超过了上个月的最大数量【"
                        + SaleQty + "】，请确定继续保存?");
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
                .setText("取消");
        myDialog.getWindow().findViewById(R.id.BaiduMap)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
        // Confirm sends list2 back with RESULT_OK, keeping the value that exceeded SaleQty.
        myDialog.getWindow().findViewById(R.id.confirm)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        position = getIntent().getIntExtra("position", 0);
                        Intent intent = new Intent(
                                SalesReportDetailActivity.this,
                                SalesReportActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("list", list2);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

}
