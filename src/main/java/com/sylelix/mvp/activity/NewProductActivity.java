/*
 * Collects a new SKU's code, name, three sizes, barcode, retail and promotional prices and up to
 * six photos, checks them, and hands them to NewProductPrsenter to submit. init finds the views,
 * fills in the barcode from the launching intent, and sets up the save, back and photo listeners.
 * Each photo slot stores its number in index before it opens the camera. The camera and album
 * callbacks use that number to choose which ImageView and which sphoto field get the result. The
 * presenter reports back through the NewProductView methods, and of these only the error and
 * SQL-success callbacks do anything.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.mvp.bean.AskForBean;
import com.sylelix.mvp.presenter.NewProductPrsenter;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.mvp.view.NewProductView;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestlesuper.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewProductActivity extends PhotoBaseActivity implements NewProductView{
    /**
     * Created in init, with this activity as its view, before the save listener is attached, so a
     * save click always finds it set.
     */
    private NewProductPrsenter presenter;

    EditText et_ProductCode;//产品编码

    ImageView Iv_Img1;//照片1
    ImageView Iv_Img2;//照片2
    ImageView Iv_Img3;//照片3
    ImageView Iv_Img4;//照片4
    ImageView Iv_Img5;//照片5
    ImageView Iv_Img6;//照片6

    EditText Et_name;//产品名称
    EditText Et_width;//width
    EditText Et_height;//height
    EditText Et_Depth;//Depth
    EditText Et_Barcode;//Barcode
    EditText Et_Price;//零售价格
    EditText Et_Promotional;//活动价

    /**
     * Encoded photos for slots 1 to 6. Each one is set by the camera or album callback for its
     * slot and sent as it is on save; a slot that was never photographed stays null.
     */
    String sphoto1;
    String sphoto2;
    String sphoto3;
    String sphoto4;
    String sphoto5;
    String sphoto6;

    /**
     * Slot number of the photo being taken, from 1 to 6. It stays 0 until a slot is tapped, and a
     * result that arrives while it is 0 matches no case and is dropped.
     */
    int index = 0;

    Button Bt_title_right;

    /**
     * Taken from the launching intent and used only as the key when the success response is
     * stored.
     */
    String ReportCode = "";
    String BarCode = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_product);

        setTit("SKU新增");

        // getStringExtra gives null when the intent lacks the extra, so either value may be null.
        ReportCode = getIntent().getStringExtra("ReportCode");
        BarCode = getIntent().getStringExtra("BarCode");
        et_ProductCode = (EditText) findViewById(R.id.et_ProductCode);
        Iv_Img1 = (ImageView) findViewById(R.id.iv_Img1);
        Iv_Img2 = (ImageView) findViewById(R.id.iv_Img2);
        Iv_Img3 = (ImageView) findViewById(R.id.iv_Img3);
        Iv_Img4 = (ImageView) findViewById(R.id.iv_Img4);
        Iv_Img5 = (ImageView) findViewById(R.id.iv_Img5);
        Iv_Img6 = (ImageView) findViewById(R.id.iv_Img6);
        Et_name = (EditText) findViewById(R.id.et_name);
        Et_width = (EditText) findViewById(R.id.et_width);
        Et_height = (EditText) findViewById(R.id.et_height);
        Et_Barcode = (EditText) findViewById(R.id.et_Barcode);
        Et_Price = (EditText) findViewById(R.id.tv_Price);
        Et_Promotional = (EditText) findViewById(R.id.tv_Promotional);
        Et_Depth = (EditText) findViewById(R.id.et_Depth);

        Bt_title_right = (Button)findViewById(R.id.bt_title_right);

        Et_Barcode.setText(BarCode);

        // Only the name, barcode and product code block special characters; the number fields are
        // checked on save instead.
        setEditTextInhibitInputSpeChat(Et_name);
        setEditTextInhibitInputSpeChat(Et_Barcode);
        setEditTextInhibitInputSpeChat(et_ProductCode);

        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bt_title_right.setText("保存");
        presenter = new NewProductPrsenter(this, mContext);
        Bt_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The promotional price is the only optional field. Any other empty field
                    // stops the save with a toast, and nothing is sent.
                    if (et_ProductCode.getText().toString().equals("") || Et_name.getText().toString().equals("")
                            || Et_width.getText().toString().equals("") || Et_height.getText().toString().equals("")
                            || Et_Depth.getText().toString().equals("") || Et_Barcode.getText().toString().equals("")
                            || Et_Price.getText().toString().equals("")
                            ) {
                        Toast.makeText(mContext, "请填入必填项", Toast.LENGTH_SHORT).show();
                    }else {
                        // A value that cannot be read as a number stops the submission. Decimal
                        // sizes and prices are accepted, and an empty promotional price is
                        // compared as 0.
                        try {
                            double width = Double.parseDouble(Et_width.getText().toString());
                            double height = Double.parseDouble(Et_height.getText().toString());
                            double Depth = Double.parseDouble(Et_Depth.getText().toString());
                            // Sizes must keep width >= height >= Depth, and equal values are
                            // allowed. For example, width 10, height 8 and Depth 9 pass the first
                            // two checks and fail on height<Depth.
                            if (width<height) {
                                Toast.makeText(mContext, "Width必须最高，height次之，Depth最小相互间可以相等", Toast.LENGTH_SHORT).show();
                                return;
                            }else if(width<Depth){
                                Toast.makeText(mContext, "Width必须最高，height次之，Depth最小相互间可以相等", Toast.LENGTH_SHORT).show();
                                return;
                            }else if(height<Depth){
                                Toast.makeText(mContext, "Width必须最高，height次之，Depth最小相互间可以相等", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            double price = Double.parseDouble(Et_Price.getText().toString());
                            // An empty promotional price becomes "0", so it never exceeds the
                            // price. Price 5 with promotional 6 is rejected, and 5 with 5 passes.
                            double Promotional = Double.parseDouble(IsStringNull(""+Et_Promotional.getText().toString()));
                            if (Promotional>price) {
                                Toast.makeText(mContext, "建议零售价要大于特价", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            Log.e("NewProductActivity","判断有异常"+e);
                            Toast.makeText(mContext, "请输入有效的数字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached only when every check has passed. showErrorToast(String) closes
                        // the dialog shown here.
                        showLoadingDialog("正在提交...");
                        // Fields are sent as the typed text, not as the parsed numbers. An empty
                        // promotional price is replaced by 0, as in the check above, and photos
                        // that were never taken go as null.
                        presenter.getTestData("0", "" + et_ProductCode.getText().toString(), ""+Et_name.getText().toString()
                                , ""+Et_width.getText().toString(), ""+Et_height.getText().toString(), ""+Et_Depth.getText().toString()
                                , ""+Et_Barcode.getText().toString(), ""+Et_Price.getText().toString(), IsStringNull(""+Et_Promotional.getText().toString())
                                , sphoto1, sphoto2, sphoto3, sphoto4, sphoto5, sphoto6
                                , "", "", "", "", "http://app.example/App/AddNilsonProduct");
                    }

            }
        });

        // Each photo tap records its slot before opening the camera, because the result callback
        // only receives a path and relies on index to know which slot it belongs to.
        Iv_Img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                openCamera(0);
            }
        });

        Iv_Img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                openCamera(0);
            }
        });
        Iv_Img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 3;
                openCamera(0);
            }
        });
        Iv_Img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 4;
                openCamera(0);
            }
        });
        Iv_Img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 5;
                openCamera(0);
            }
        });
        Iv_Img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 6;
                openCamera(0);
            }
        });

    }

    @Override
    protected void onReceiveCamera1(String path) {
        // An empty path means the capture failed. Otherwise the file is shown in the slot's
        // ImageView and also turned by HttpTools into the string kept for upload, which replaces
        // any earlier photo for that slot.
        if (path.equals("")) {
            Toast.makeText(mContext, "拍照异常", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("NewProductActivity", "图片" + path);
            switch (index) {
                case 1:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img1);
                    sphoto1 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 2:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img2);
                    sphoto2 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 3:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img3);
                    sphoto3 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 4:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img4);
                    sphoto4 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 5:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img5);
                    sphoto5 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 6:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img6);
                    sphoto6 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
            }
        }
    }

    /**
     * Left empty, so multi-image and crop results are ignored and no photo slot changes.
     */
    @Override
    protected void onReceiveCamera2(String[] path) {

    }

    @Override
    protected void onReceiveCrop(String path) {

    }

    @Override
    protected void onReceiveAlbum(String path) {
        // Uses the same index routing as onReceiveCamera1, for a picture picked from the album.
        if (path.equals("")) {
            Toast.makeText(mContext, "选择异常", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("NewProductActivity", "图片" + path);
            switch (index) {
                case 1:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img1);
                    sphoto1 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 2:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img2);
                    sphoto2 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 3:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img3);
                    sphoto3 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 4:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img4);
                    sphoto4 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 5:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img5);
                    sphoto5 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
                case 6:
                    Picasso.with(this).load(new File(path)).placeholder(R.drawable.photo).error(R.drawable.photo).into(Iv_Img6);
                    sphoto6 = HttpTools.bitmapToBase64(HttpTools.readBitmapAutoSize(path));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLeftOnclick(int type) {
        // Finishes only for type 167, the same value that showErrorToast(String) gives its dialog;
        // any other type does nothing.
        if (type == 167) {
            finish();
        }
    }

    @Override
    protected void onRightOnclick(int type) {

    }

    @Override
    public void setRequestData(AskForBean data) {

    }

    /**
     * Empty; this screen opens its own loading dialog in the save handler and closes it in
     * showErrorToast(String) instead.
     */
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
    public void showErrorToast(String msg) {
        // Closes the dialog opened on save before showing the message with a single confirm
        // button.
        dismissLoadingDialog();
        getMyDialogOne( msg, "确定", 167);

    }

    @Override
    public void showErrorToast() {

    }

    @Override
    public void showonSqlSuccess(JSONObject response) {
        // The response is stored under ReportCode only when SqlUtil.isPTD3() holds; otherwise it
        // is dropped. A new SqlUtil is created on each call.
        if (SqlUtil.isPTD3()) {
            SqlUtil sqlUtil = new SqlUtil();
            sqlUtil.setReportCodeJSONObjectSqlSqlListReportDataFinalDb(ReportCode, response);
        }
    }

    /**
     * 屏蔽输入特殊字符
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The hyphen is added just before the closing bracket, where the regex reads it as
                // a literal character rather than a range.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？" +
                        "-" +
                        "]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // Any special character anywhere in the inserted text rejects the whole insertion;
                // pasting ab#c, for example, inserts nothing. Returning an empty string replaces
                // the source, while null keeps it unchanged.
                if (matcher.find()) return "";
                else return null;
            }
        };
        // setFilters replaces every filter the view already had, such as a length limit set in the
        // layout.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Turns an empty string into 0 so that an empty optional price can be parsed and sent; any
     * other text passes through unchanged.
     */
    private String IsStringNull(String price) {
        if (price.equals("") || price == null) {
            return "0";
        }else {
            return price;
        }
    }

}
