/*
 * Form screen for entering a new customer or editing an existing one. It collects name, customer
 * type, birthday or due date, city, phone numbers, purchased products, previously used brands,
 * gifts and a consent photo, and posts them to the server as a hand-built JSON string. init reads
 * the "type" extra: "1" loads the customer through getNewCus and the handler's case 1, and any
 * other value fills in defaults. Chooser screens report back through onActivityResult, keyed by
 * result code, and update the shared lists newList, oldList and gifList and the maps statusMap and
 * motherMap. CustomerType drives TypeControl, which resets which fields are shown and required,
 * and isSave checks those fields before SaveNewCus posts the body from getDate. When the server
 * reports one or two existing birthdays, follow-up posts reuse the sss fragment that getDate
 * leaves behind.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.bean.LocalLog;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.mvp.bean.UserInfo;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.action.NewCusImageInfo2;
import com.sylelix.nestle.activity.CameraViewActivity;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CalendarDate;
import com.sylelix.nestle.calendar.CustomDate;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.huishi.PhotoBaseActivity;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.sylelix.service.NewCusImageDelService;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members inherited from PhotoBaseActivity (init, mContext, openCamera, displayImage,
 * the loading dialog, getMyDialogPost and the onReceive callbacks), and acts as the click listener
 * for most rows of the form.
 */
public class NewCusAddActivity extends PhotoBaseActivity implements
        OnClickListener {
    /**
     * Parent name field; a text watcher in init rewrites its content whenever it holds characters
     * other than Latin letters or CJK ideographs.
     */
    @ViewInject(id = R.id.name)
    private EditText name;

    /**
     * Row holding the class code field; TypeControl shows it only for customer type 5 and hides it
     * for every other type.
     */
    @ViewInject(id = R.id.coding)
    private LinearLayout coding;

    /**
     * Class code input, capped at 5 characters by a LengthFilter; isSave requires exactly 5
     * characters when CustomerType is 5.
     */
    @ViewInject(id = R.id.encoding)
    private EditText encoding;

    /**
     * Customer type row; opens the type chooser, whose reply comes back as result code 90.
     */
    @ViewInject(id = R.id.status)
    private RelativeLayout status;

    /**
     * Shows the chosen customer type name; an empty value here is what the gift and photo clicks
     * and isSave treat as "no type chosen yet".
     */
    @ViewInject(id = R.id.statustext)
    private TextView statustext;

    /**
     * Birthday or due date row; it opens the calendar only for types 0, 5 and 6, and init removes
     * its listener in edit mode.
     */
    @ViewInject(id = R.id.data)
    private RelativeLayout data;

    /**
     * Birthday or due date text in yyyy-MM-dd form; types 1 and 2 get fixed values from
     * TypeControl.
     */
    @ViewInject(id = R.id.datatext)
    private TextView datatext;

    /**
     * Fixed-line phone, sent as FixedTel and checked only by isExit.
     */
    @ViewInject(id = R.id.phone1)
    private EditText phone1;

    /**
     * Mobile A, capped at 11 characters; required for every type except 2, 3 and 4.
     */
    @ViewInject(id = R.id.phone2)
    private EditText phone2;

    /**
     * Mobile B, optional; when filled, isSave checks its length and format.
     */
    @ViewInject(id = R.id.phone3)
    private EditText phone3;

    /**
     * "Bought" yes image; together with oos2 it mirrors the oos flag through check_on and
     * checked_off drawables.
     */
    @ViewInject(id = R.id.oos1)
    private ImageView oos1;

    @ViewInject(id = R.id.oos2)
    private ImageView oos2;

    /**
     * Required-field markers for the purchased product and purchase date rows; shown only while
     * oos is true.
     */
    @ViewInject(id = R.id.bnamesign)
    private TextView bnamesign;

    @ViewInject(id = R.id.bdatasign)
    private TextView bdatasign;

    /**
     * Container for the purchased product rows, hidden together with newbdata whenever oos is
     * false.
     */
    @ViewInject(id = R.id.newbname)
    private LinearLayout newbname;

    /**
     * List of purchased products bound to newList; the bname placeholder row is shown instead
     * whenever this list is hidden.
     */
    @ViewInject(id = R.id.brandlist)
    private ListView brandlist;

    @ViewInject(id = R.id.bname)
    private RelativeLayout bname;

    @ViewInject(id = R.id.newbdata)
    private LinearLayout newbdata;

    /**
     * Purchase date row; it opens the calendar only while oos is true.
     */
    @ViewInject(id = R.id.data2)
    private RelativeLayout data2;

    @ViewInject(id = R.id.datatext2)
    private TextView datatext2;

    /**
     * Gift yes and no images that mirror the cos flag.
     */
    @ViewInject(id = R.id.cos1)
    private ImageView cos1;

    @ViewInject(id = R.id.cos2)
    private ImageView cos2;

    /**
     * Gift section container; hidden only when the user picks "no gift" for a type that allows it.
     */
    @ViewInject(id = R.id.giftlin)
    private LinearLayout giftlin;

    @ViewInject(id = R.id.giftlist)
    private ListView giftlist;

    /**
     * Placeholder row that opens the gift chooser; it is hidden whenever giftlist shows entries.
     */
    @ViewInject(id = R.id.gift)
    private RelativeLayout gift;

    @ViewInject(id = R.id.city)
    private RelativeLayout city;

    @ViewInject(id = R.id.citytext)
    private TextView citytext;

    @ViewInject(id = R.id.rank)
    private EditText rank;

    @ViewInject(id = R.id.tname)
    private EditText tname;

    /**
     * Mother type row; its chooser replies with result code 99 and fills motherMap and MotherType.
     */
    @ViewInject(id = R.id.mother)
    private RelativeLayout mother;

    @ViewInject(id = R.id.motherText)
    private TextView motherText;

    /**
     * List of previously used brands bound to oldList, with bname2 as its placeholder row.
     */
    @ViewInject(id = R.id.obrandlist)
    private ListView obrandlist;

    @ViewInject(id = R.id.bname2)
    private RelativeLayout bname2;

    /**
     * Consent photo thumbnail; its id comes from the library module's R class, so the click switch
     * matches it by that id.
     */
    @ViewInject(id = com.library.R.id.image)
    private ImageView image;

    /**
     * Title bar right button, turned into the save button in init.
     */
    @ViewInject(id = R.id.bt_title_right)
    private Button bt_title_right;

    /**
     * Required markers for mobile A and the photo, and the photo row itself; TypeControl hides
     * them for types that need neither.
     */
    @ViewInject(id = R.id.phonexing)
    private TextView phonexing;
    @ViewInject(id = R.id.imglin)
    private LinearLayout imglin;
    @ViewInject(id = R.id.imgxing)
    private TextView imgxing;

    /**
     * Padding of the name field, cached by getPadding; a left value of 0 means nothing has been
     * captured yet.
     */
    int bottom = 0;
    int top = 0;
    int right = 0;
    int left = 0;

    /**
     * Extras map passed in by the caller; the code reads MENUNAME, ReportCode, type and, in edit
     * mode, CustomerID from it.
     */
    private Map<String, String> Cmap; // 传入值
    /**
     * Selected city id: taken from preferences for a new customer, from the server in edit mode,
     * or from the city chooser (result 998); isSave requires it to be non-empty.
     */
    private String CityID;

    /**
     * Chosen purchased products as maps with GoodsID, GoodsName and IsSaved; getGoodsID joins the
     * ids for the request.
     */
    private List<Map<String, String>> newList;
    /**
     * Previously used brands as maps with ID, Name and IsSaved; getOGoodsID joins the ids.
     */
    private List<Map<String, String>> oldList;
    /**
     * Chosen gifts as maps with GiftID, GiftName, value (raw quantity), value2 (display text) and
     * ColumnName; getGift turns them into a JSON array.
     */
    private List<Map<String, String>> gifList;

    /**
     * -1 means no customer type has been chosen yet, and onClick blocks most rows until it
     * changes; the values 0 to 6 select the branches of TypeControl and of the visibility rules in
     * isSave and onClick.
     */
    private int CustomerType = -1;
    // 妈妈看点类型
    private int MotherType = 0;

    /**
     * True when "bought" is selected; it makes products and purchase date required and is sent as
     * IsBuy 1 or 0.
     */
    private boolean oos = false;
    /**
     * True when "gift" is selected; isSave then demands at least one entry in gifList.
     */
    private boolean cos = false;


    /**
     * "1" means edit mode for an existing customer; several branches keep server-loaded lists and
     * lock fields when this is set.
     */
    String type = "";
    /**
     * "0" for a new customer; replaced with the server id in edit mode and sent back as
     * CustomerID.
     */
    String CustomerID = "0";
    /**
     * Server-side photo reference from the edit load; getDate sends it when no local photo path
     * exists, and isSave accepts it in place of a new photo.
     */
    String PhotoLocation = "";
    /**
     * Report code taken from the extras; sent with every save and used as the cache key after a
     * successful save.
     */
    String reportCode = "";
    /**
     * The single existing birthday returned by the server when Count is 1; onRightOnclick sends it
     * as OldBirthday.
     */
    String myAllDialogOne;

    /**
     * Logged-in user and shop rows (isLogin=1); savaLog and the save reply read only element 0 of
     * each, so both lists must hold at least one row.
     */
    List<UserInfo> userInfos;
    List<ShopDB> shopDBs2;
    FinalDb finalDb;

    /**
     * Login id from preferences, sent as LoginID in the birthday-change requests.
     */
    String loginid;

    /**
     * Sets up the screen: it reads the extras and the local database, wires the listeners, then
     * either starts the edit load or fills new-customer defaults. Cmap and the three lists must
     * exist before any callback runs, because the handlers use them directly.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newcus_add);

        loginid = SharedPreferencesUtil.getString(this, "LOGINID", "");
        finalDb = DataBaseUtil.getFinalDB(mContext);
        userInfos = finalDb.findAllByWhere(UserInfo.class, "isLogin=1");
        shopDBs2 = finalDb.findAllByWhere(ShopDB.class, "isLogin=1");
        // getExtras() and the "map" entry must both be present, since Cmap is read straight away
        // for the title, report code and type.
        Cmap = (Map<String, String>) getIntent().getExtras().getSerializable(
                "map");
        // statusMap and motherMap are declared near the end of the class but must be created here;
        // getDate and the choosers read them.
        statusMap = new HashMap<String, String>();
        motherMap = new HashMap<String, String>();
        newList = new ArrayList<Map<String, String>>();
        oldList = new ArrayList<Map<String, String>>();
        gifList = new ArrayList<Map<String, String>>();
        ((TextView) findViewById(R.id.title)).setText(Cmap.get("MENUNAME"));
        reportCode = Cmap.get("ReportCode");
        // type must be non-null because several places call type.equals("1") on it.
        type = Cmap.get("type");

        data.setOnClickListener(this);
        data2.setOnClickListener(this);
        city.setOnClickListener(this);
        bname.setOnClickListener(this);
        bname2.setOnClickListener(this);
        gift.setOnClickListener(this);
        oos1.setOnClickListener(this);
        oos2.setOnClickListener(this);
        cos1.setOnClickListener(this);
        cos2.setOnClickListener(this);
        image.setOnClickListener(this);
        status.setOnClickListener(this);
        mother.setOnClickListener(this);
        // The generic title-bar button becomes the save action, handled by the bt_title_right case
        // in onClick.
        bt_title_right.setVisibility(View.VISIBLE);
        bt_title_right.setText("保存");
        bt_title_right.setOnClickListener(this);

        // Purchase rows start hidden; the new-customer branch below and TypeControl decide when to
        // show them.
        newbname.setVisibility(View.GONE);
        newbdata.setVisibility(View.GONE);

        // Tapping any row of the product list reopens the product chooser with the whole current
        // list, whatever the position tapped; it replies with result code 88 and type 0.
        brandlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Bundle bu = new Bundle();
                bu.putInt("type", 0);
                bu.putInt("CustomerType", CustomerType);
                bu.putSerializable("list", (Serializable) newList);
                bu.putString("name", "现购买产品");
                Util.go2ActivityForResult(mContext,
                        NewCusAddNewBrandActivity.class, bu, 2, true);
            }
        });
        // Same pattern for previously used brands: the chooser receives oldList and replies with
        // result code 88 and type 1.
        obrandlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Bundle bu = new Bundle();
                bu.putInt("type", 1);
                bu.putSerializable("list", (Serializable) oldList);
                bu.putString("name", "原使用品牌");
                Util.go2ActivityForResult(mContext,
                        NewCusAddBrandActivity.class, bu, 2, true);
            }
        });
        // Tapping any gift row reopens the gift chooser with gifList and the current type; it
        // replies with result code 89.
        giftlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Bundle bu = new Bundle();
                bu.putInt("type", 1);
                bu.putSerializable("list", (Serializable) gifList);
                bu.putString("name", "赠品");
                bu.putInt("CustomerType", CustomerType);
                Util.go2ActivityForResult(mContext, NewCusAddGiftActivity.class,
                        bu, 2, true);
            }
        });

        // The title-bar back arrow behaves like the hardware back key: it closes at once only when
        // isExit finds the form empty, and otherwise asks for confirmation.
        findViewById(R.id.left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExit()) {
                    getMyDialog("数据未保存，确定退出吗？");
                } else {
                    finish();
                }
            }
        });

        name.addTextChangedListener(new TextWatcher() { // 输入的内容变化的监听

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Text is read back from the field instead of from arg0, so it reflects the
                // current content when the watcher runs.
                String va = name.getText().toString();
                if (va.length() > 0) {
                    // 判断得到的字符串是否有特殊字符
                    String reg = "[^a-zA-Z\u4e00-\u9fa5]";

                    // The regex removes every character that is not an ASCII letter or an
                    // ideograph in U+4E00 to U+9FA5; a shorter result means something was removed.
                    // For example "Li 3" has length 4, strips to "Li" of length 2, and triggers
                    // the rewrite through Util.ReString.
                    if (va.replaceAll(reg, "").length() < (va.length())) {
                        // setText fires this watcher again with the rewritten text; the nested
                        // pass then sees the new content.
                        name.setText(Util.ReString(va));
                    }

                }
                System.out.println(Util.ReString(va));
                // setText puts the cursor back at the start, so it is moved to the end to keep
                // typing natural.
                name.setSelection(name.getText().length());
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {

            }

        });

        // Edit mode loads the record from the server; a new customer starts with the remembered
        // activity city, "bought" set to yes with today as purchase date, and "gift" set to yes.
        if (type.equals("1")) {
            getNewCus();
        } else {
            citytext.setText(SharedPreferencesUtil.getString(mContext,
                    "ActivityCityName", ""));
            CityID = SharedPreferencesUtil.getString(mContext,
                    "ActivityCityId", "");
            oos1.setImageResource(R.drawable.check_on);
            oos2.setImageResource(R.drawable.checked_off);
            oos = true;
            bnamesign.setVisibility(View.VISIBLE);
            bdatasign.setVisibility(View.VISIBLE);
            newbname.setVisibility(View.VISIBLE);
            newbdata.setVisibility(View.VISIBLE);
            oos = true;
            // Today's date is filled in only when the purchase date is blank, so a date already
            // shown is kept.
            if (datatext2.getText() == null || datatext2.getText().equals("null") || datatext2.getText().length() <= 0) {
                datatext2.setText(DateUtil.getNowDate());
            }
            cos2.setImageResource(R.drawable.checked_off);
            cos1.setImageResource(R.drawable.check_on);
            giftlin.setVisibility(View.VISIBLE);
            gift.setVisibility(View.VISIBLE);
            cos = true;
        }
        // Starts the image clean-up service every time this screen is created.
        startService(new Intent(mContext, NewCusImageDelService.class));

        // Focus is placed on the type label so that no text field takes focus when the screen
        // opens.
        statustext.setFocusable(true);
        statustext.setFocusableInTouchMode(true);
        statustext.requestFocus();
        statustext.findFocus();

        // These filters replace any filters from the layout; mobile A can hold at most 11
        // characters and the class code at most 5.
        phone2.setFilters(new InputFilter[]{new LengthFilter(11)});
        encoding.setFilters(new InputFilter[]{new LengthFilter(5)});
        // When focus leaves a non-empty mobile A, a toast appears if Util.isMobileNum rejects it
        // or its length is not 11; this only warns, and isSave does the blocking checks.
        phone2.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus && (phone2.getText().toString().trim().length() > 0)) {
                    if (!Util.isMobileNum(phone2.getText().toString().trim())) {
                        Toast.makeText(mContext, "你输入的手机号A号码不正确", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        if (phone2.getText().toString().trim().length() != 11) {
                            Toast.makeText(mContext, "你输入的手机号A号码不正确", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // Same warning for mobile B when it loses focus while non-empty.
        phone3.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus && (phone3.getText().toString().trim().length() > 0)) {
                    if (!Util.isMobileNum(phone3.getText().toString().trim())) {
                        Toast.makeText(mContext, "你输入的手机号B号码不正确", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        if (phone3.getText().toString().trim().length() != 11) {
                            Toast.makeText(mContext, "你输入的手机号B号码不正确", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // With the 5-character cap, this warning fires only for a code shorter than 5 characters
        // when the field loses focus.
        encoding.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (!hasFocus && (encoding.getText().toString().trim().length() > 0)) {

                    if (!(encoding.getText().toString().trim().length() == 5)) {
                        Toast.makeText(mContext, "你输入的妈妈班编码不正确", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        // In edit mode the birthday row is greyed and loses its click listener, so the birthday
        // cannot be changed there.
        if (type.equals("1")) {
            Log.d("NewCusAddActivity", "不是编辑页");
            datatext.setTextColor(Color.parseColor("#e6e6e6"));
            data.setOnClickListener(null);
        }
    }

    /**
     * Saves a LocalLog row to the local database, tagged with the first logged-in user's name, the
     * current timestamp and today's date; userInfos must not be empty.
     */
    public void savaLog(String msg, String msg2) {

        LocalLog localLog = new LocalLog();

        localLog.setLOGINID(userInfos.get(0).getUserName());
        localLog.setLogFlag(msg);
        localLog.setLogInfo(msg2);

        localLog.setCreateData(DateUtil.getDateAndTime());
        localLog.setQueryDate(DateUtil.getNowDate());
        finalDb.save(localLog);

    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Only the first back press (repeat count 0) is handled: it either confirms or finishes, and
     * returns true so the system does not also close the screen. Repeats from a held key go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!isExit()) {
                getMyDialog("数据未保存，确定退出吗？");
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Loads the customer being edited on a worker thread and posts the reply to handler with what
     * = 1. If the request throws, result stays "", not null, so case 1 tries to parse it and the
     * JSON exception is caught and printed there.
     */
    private void getNewCus() {
        showLoadingDialog("正在获取...");
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://app.vendor.example/Nestle/App/GetEditCustomer?CustomerID="
                        + Cmap.get("CustomerID");
                System.out.println(url);

                String result = "";
                try {
                    result = HttpTools.GetContent(url);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);

            }

        }).start();
    }

    /**
     * count holds the server's Count value from the last save reply, and all holds the non-empty
     * pieces of its message; the count selects the follow-up dialog.
     */
    private int count = 0;
    String[] all;

    /**
     * Created during construction on the main thread, so every message sent from the worker
     * threads is handled on the UI thread. Each case first dismisses the loading dialog; the
     * callback returns false, leaving any further handling to the Handler itself.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissLoadingDialog();
            String result = (String) msg.obj;
            switch (msg.what) {
                // Reply to the save request from SaveNewCus.
                case 0:
                    if (result == null) {
                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                    } else {

                        String success = "";
                        String message = "";
                        String JCustomerID = "";
                        try {
                            JSONObject ja = new JSONObject(result);
                            success = ja.getString("success");
                            message = ja.getString("message");
                            // If Count is missing or not a number, the exception skips the rest of
                            // this block, and count keeps its previous value.
                            count = Integer.parseInt(ja.getString("Count"));
                            // "[|]" is a regex character class that matches a literal pipe. For
                            // "a||b|", split gives ["a", "", "b"] (trailing empty pieces are
                            // dropped), and the loop keeps ["a", "b"].
                            all = message.split("[|]");
                            List<String> tmp = new ArrayList<String>();
                            for (String str : all) {
                                if (str != null && str.length() != 0) {
                                    tmp.add(str);
                                }
                            }
                            all = tmp.toArray(new String[]{});
                            for (int i = 0; i < all.length; i++) {
                                Log.d("NewCusAddActivity", "返回的数据是" + i + all[i].trim());
                            }


                            // Read last, so a failure on any earlier key leaves JCustomerID as ""
                            // and success as whatever was already read; the empty catch lets the
                            // code below run with those values.
                            JCustomerID = ja.getString("CustomerID");


                        } catch (Exception e) {
                        }


                        // A log entry is written for every non-null reply, whatever its outcome,
                        // and needs at least one ShopDB row.
                        savaLog("新客户录入", shopDBs2.get(0).getProjectName() + "--" + shopDBs2.get(0).getShopName() + "--" + message);
                        System.out.println(result);
                        if (success.equals("1")) {
                            // The photo path is stored under CustomerID followed by CustomerType.
                            // For example, id "123" and type 5 give the key "1235"; case 1 builds
                            // the same key to find the photo when the customer is edited later.
                            NewCusImageInfo2.save(mContext, new NewCusImageInfo2(ipath, SharedPreferencesUtil.getString(mContext, "UserID", ""), JCustomerID.trim() + String.valueOf(CustomerType).trim(), phone2.getText().toString().trim(), DateUtil.getNowDate()));
                            System.out.println("保存" + JCustomerID.trim() + String.valueOf(CustomerType).trim());
                            Log.d("NewCusAddActivity", "message" + success);
                            // After a successful save, SqlUtil.isPTD3 decides whether the raw
                            // reply is also stored under the report code.
                            if (SqlUtil.isPTD3()) {
                                SqlUtil sqlUtil = new SqlUtil();
                                sqlUtil.setReportCodeSqlSqlListReportDataFinalDb(reportCode, result);
                            }
                            // Passing success "1" makes the dialog's confirm button close the
                            // screen; any other value keeps the form open.
                            getMyDialog(message, success);

                        } else {
                            // Count tells how many existing birthdays the server found: with 1 it
                            // asks whether to change that birthday (button type 666 leads to
                            // onRightOnclick), with 2 the user picks one in getMyAllDialogOne, and
                            // any other value shows the message.
                            switch (count) {
                                case 0:
                                    getMyDialog(message, success);
                                    break;
                                case 1:
                                    // Kept in a field because the 666 request, sent later from
                                    // onRightOnclick, needs it as OldBirthday.
                                    myAllDialogOne = all[0].trim();
                                    getMyDialogPost(all[0].trim(), 666);

                                    break;
                                case 2:
                                    // Both birthdays become radio button labels; all must hold at
                                    // least two pieces here, so Count and the message have to
                                    // agree.
                                    getMyAllDialogOne("该新客已在系统中存在2个宝宝生日,请选择修改", all[0].trim(), all[1].trim(), "取消", "确定");
                                    break;
                                default:
                                    getMyDialog(message, success);
                                    break;

                            }


                        }

                    }
                    break;
                // Edit load reply. A null result closes the screen; otherwise the JSON fills every
                // field, and the lists are replaced only when the server sends entries, so an
                // empty array keeps the initial empty list.
                case 1:
                    if (result == null) {

                        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        try {
                            JSONObject ja = new JSONObject(result);
                            CustomerID = ja.getString("CustomerID");
                            name.setText(ja.getString("CustomerName"));
                            datatext.setText(ja.getString("ChildBirthday"));
                            citytext.setText(ja.getString("CityName"));
                            CityID = ja.getString("CityID");
                            PhotoLocation = ja.getString("PhotoLocation");
                            phone2.setText(ja.getString("MobileA"));
                            phone3.setText(ja.getString("MobileB"));
                            rank.setText(ja.getString("Remark"));
                            tname.setText(ja.getString("RefereeName"));
                            // The server can send the text "null" for a missing purchase date; it
                            // is shown as blank so isSave still asks for a date when "bought" is
                            // yes.
                            datatext2.setText(ja.getString("BuyDate").toString().trim().equals("null") ? "" : ja.getString("BuyDate"));
                            // IsBuy is compared with the exact text "True"; any other value counts
                            // as not bought.
                            oos = ja.getString("IsBuy").equals("True");
                            if (oos) {
                                oos1.setImageResource(R.drawable.check_on);
                                oos2.setImageResource(R.drawable.checked_off);

                                bnamesign.setVisibility(View.VISIBLE);
                                bdatasign.setVisibility(View.VISIBLE);
                                newbname.setVisibility(View.VISIBLE);
                                newbdata.setVisibility(View.VISIBLE);
                            } else {
                                oos1.setImageResource(R.drawable.checked_off);
                                oos2.setImageResource(R.drawable.check_on);

                                bnamesign.setVisibility(View.GONE);
                                bdatasign.setVisibility(View.GONE);
                                newbname.setVisibility(View.GONE);
                                newbdata.setVisibility(View.GONE);
                            }

                            JSONArray js1 = ja.getJSONArray("GoodsIDList");
                            if (js1.length() > 0) {
                                newList = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < js1.length(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("GoodsID", js1.getJSONObject(i).getString("GoodsID"));
                                    map.put("GoodsName", js1.getJSONObject(i).getString("GoodsName"));
                                    // IsSaved "1" marks products that came from the server rather
                                    // than from a new pick in the chooser.
                                    map.put("IsSaved", "1");
                                    newList.add(map);
                                }
                                SimpleAdapter adapter = new SimpleAdapter(
                                        mContext, newList,
                                        R.layout.activity_newcus_add_bitem,
                                        new String[]{"GoodsName"},
                                        new int[]{com.library.R.id.text});
                                brandlist.setVisibility(View.VISIBLE);
                                brandlist.setAdapter(adapter);
                                // Util.setListViewHeightBasedOnChildren sizes the list to its
                                // rows; the list sits inside the form, and the placeholder bname
                                // is hidden because the list now shows the products.
                                Util.setListViewHeightBasedOnChildren(brandlist);
                                bname.setVisibility(View.GONE);
                            }

                            JSONArray js2 = ja.getJSONArray("OldUseBrandList");
                            if (js2.length() > 0) {
                                oldList = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < js2.length(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("ID", js2.getJSONObject(i).getString("ID"));
                                    map.put("Name", js2.getJSONObject(i).getString("Name"));
                                    map.put("IsSaved", "1");
                                    oldList.add(map);
                                }
                                SimpleAdapter adapter = new SimpleAdapter(
                                        mContext, oldList,
                                        R.layout.activity_newcus_add_bitem,
                                        new String[]{"Name"},
                                        new int[]{com.library.R.id.text});
                                obrandlist.setVisibility(View.VISIBLE);
                                obrandlist.setAdapter(adapter);
                                Util.setListViewHeightBasedOnChildren(obrandlist);
                                bname2.setVisibility(View.GONE);
                            }

                            // 赠品列表

                            JSONArray js3 = ja.getJSONArray("GiftList");
                            if (js3.length() > 0) {
                                gifList = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < js3.length(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("GiftID", js3.getJSONObject(i).getString("GiftID"));
                                    map.put("GiftName", js3.getJSONObject(i).getString("GiftName"));
                                    // value keeps the raw quantity for getGift, and value2 is the
                                    // display text. For example, GiftQty "3" gives value "3" and
                                    // value2 "x3".
                                    map.put("value", js3.getJSONObject(i).getString("GiftQty"));
                                    map.put("value2", "x" + js3.getJSONObject(i).getString("GiftQty"));
                                    map.put("ColumnName", "赠送数量:");
                                    gifList.add(map);
                                }
                                SimpleAdapter adapter = new SimpleAdapter(
                                        mContext, gifList,
                                        R.layout.activity_newcus_add_gitem,
                                        new String[]{"GiftName", "value2"},
                                        new int[]{com.library.R.id.text, com.library.R.id.text2});
                                giftlist.setVisibility(View.VISIBLE);
                                giftlist.setAdapter(adapter);
                                Util.setListViewHeightBasedOnChildren(giftlist);
                                // A server record with gifts forces the gift toggle to yes and
                                // shows the list in place of the placeholder row.
                                cos = true;
                                gift.setVisibility(View.GONE);
                                giftlin.setVisibility(View.VISIBLE);
                                cos1.setImageResource(R.drawable.check_on);
                                cos2.setImageResource(R.drawable.checked_off);
                            }

                            // 客户类型
                            JSONArray js4 = ja.getJSONArray("CustomerTypeList");
                            // Only the first customer type in the array is used; it fills
                            // statusMap, which getDate later sends as CustomerType.
                            if (js4.length() > 0) {
                                statusMap.put("ID", js4.getJSONObject(0).getString("ID"));
                                statusMap.put("Name", js4.getJSONObject(0).getString("Name"));
                                statusMap.put("IsSaved", "1");

                                statustext.setText(js4.getJSONObject(0).getString("Name"));
                                CustomerType = Integer.parseInt(js4.getJSONObject(0).getString("ID"));
                                // Only type 5 has a class code, so CustomerCode2 is restored just
                                // for that type.
                                if (CustomerType == 5) {
                                    encoding.setText(ja.getString("CustomerCode2"));
                                }
                                // Runs TypeControl in edit mode: every branch keeps the server
                                // gift list, but types 2, 3 and 4 still clear newList because
                                // their clear is not guarded by the edit check.
                                TypeControl();
                            }
                            System.out.println(String.valueOf(CustomerType).trim() + "----");
                            // Looks up the locally stored photo with the same CustomerID plus
                            // CustomerType key and mobile A used when the customer was saved.
                            NewCusImageInfo2 newCusImageInfo = NewCusImageInfo2.getAllByUserId(mContext, SharedPreferencesUtil.getString(mContext, "UserID", ""), CustomerID.trim() + String.valueOf(CustomerType).trim(), ja.getString("MobileA"));
                            ipath = newCusImageInfo.getPath();
                            System.out.println("读取" + CustomerID.trim() + String.valueOf(CustomerType).trim());
                            // If the stored photo file is gone, ipath is cleared, so getDate falls
                            // back to PhotoLocation and the tap on the image opens the camera.
                            if (Util.fileIsExists(ipath)) {
                                ImageLoader.getInstance().displayImage("file://" + ipath, image);
                            } else {
                                ipath = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // Reply to the single-birthday change sent from onRightOnclick; its message is
                // shown, and success "1" closes the screen.
                case 666:
                    try {
                        JSONObject jj = new JSONObject(result);
                        String message = jj.getString("message");
                        String success = jj.getString("success");

                        getMyDialog(message, success);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    break;
                // Reply to the two-birthday change sent from getMyAllDialogOne; handled the same
                // way as case 666.
                case 1238:
                    try {
                        JSONObject jj = new JSONObject(result);
                        String message = jj.getString("message");
                        String success = jj.getString("success");

                        getMyDialog(message, success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Posts the body built by getDate on a worker thread and sends the reply to handler with what
     * = 0. Calling getDate here also refreshes sss, which the two-birthday dialog needs later.
     */
    private void SaveNewCus() {
        showLoadingDialog("正在保存...");
        new Thread(new Runnable() {
            @Override
            public void run() {

                String ProjectID = SharedPreferencesUtil.getString(mContext,
                        "ProjectID", "");
                String PromoterID = SharedPreferencesUtil.getString(mContext,
                        "PromoterID", "");
                String url = "http://app.vendor.example/Nestle/App/AddCustomer";
                System.out.println(url);
                String data = getDate();
                System.out.println("__提交数据————" + data);
                String result = "";
                try {
                    result = HttpTools.GetContentByPost(url, data);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);

            }

        }).start();
    }

    /**
     * Handles taps on the form rows. Until a customer type is chosen (CustomerType -1), only the
     * status row and the left id pass the gate; every other tap shows the "choose a type first"
     * dialog and moves focus to the type label.
     */
    @Override
    public void onClick(View v) {
        Bundle bu = new Bundle();
        if (CustomerType != -1 || v.getId() == R.id.left
                || v.getId() == R.id.status) {
            switch (v.getId()) {
                case R.id.status:
                    // In edit mode the type cannot be changed; the tap only disables the birthday
                    // row again, as init does.
                    if (!type.equals("1")) {
                        setFous(status);
                        bu.putString("name", "客户类型");
                        bu.putSerializable("map", (Serializable) statusMap);
                        Util.go2ActivityForResult(mContext,
                                NewCusAddStatusActivity.class, bu, 4, true);
                    } else {
                        Log.d("NewCusAddActivity", "不是编辑页");
                        datatext.setTextColor(Color.parseColor("#e6e6e6"));
                        data.setOnClickListener(null);
                    }
                    break;
                // Mother type chooser, using request code 4; the chosen value comes back as result
                // code 99.
                case R.id.mother:
                    setFous(mother);
                    bu.putString("name", "客户类型");
                    bu.putSerializable("map", (Serializable) motherMap);
                    Util.go2ActivityForResult(mContext,
                            MotherChooseStatusActivity.class, bu, 4, true);
                    break;

                // Saving starts only after isSave passes all its checks, so failed validation
                // sends no request.
                case R.id.bt_title_right:
                    if (isSave()) {
                        SaveNewCus();
                    }
                    break;
                case R.id.data:
                    // Only types 0, 5 and 6 take a user-picked birthday; the other types get a
                    // fixed value or a blank one from TypeControl, so the tap does nothing for
                    // them.
                    if (CustomerType == 0 || CustomerType == 5 || CustomerType == 6) {
                        setFous(data);
                        bu.putInt("data", 3);
                        bu.putString("MENUNAME", "宝宝生日/预产期");
                        // Parses the shown yyyy-MM-dd text into the static CalendarDate.cdate that
                        // the calendar screen starts from. For example, "2020-03-15" gives 2020,
                        // 3, 15; blank text or any parse failure gives CustomDate(0, 0, 0).
                        try {
                            int year = Integer.parseInt(datatext.getText().toString()
                                    .split("-")[0]);
                            int month = Integer.parseInt(datatext.getText().toString()
                                    .split("-")[1]);
                            int day = Integer.parseInt(datatext.getText().toString()
                                    .split("-")[2]);
                            CalendarDate.cdate = new CustomDate(year, month, day);
                        } catch (Exception e) {
                            CalendarDate.cdate = new CustomDate(0, 0, 0);
                        }
                        bu.putString("Value", datatext.getText().toString());
                        // HuiYuanType is "1" for type 6 and "2" for types 0 and 5; it is passed on
                        // to the calendar screen.
                        if (CustomerType == 6) {
                            bu.putString("HuiYuanType", "1");
                        } else {
                            bu.putString("HuiYuanType", "2");
                        }
                        Util.go2ActivityForResult(mContext, CalendarActivity.class,
                                bu, 1, true);
                    }
                    break;
                // The purchase date can be picked only while "bought" is yes; the calendar reply
                // with data = 1 fills datatext2.
                case R.id.data2:
                    setFous(data2);
                    if (oos) {
                        bu.putInt("data", 1);
                        bu.putString("MENUNAME", "购买产品日期");
                        try {
                            int year = Integer.parseInt(datatext2.getText().toString()
                                    .split("-")[0]);
                            int month = Integer.parseInt(datatext2.getText().toString()
                                    .split("-")[1]);
                            int day = Integer.parseInt(datatext2.getText().toString()
                                    .split("-")[2]);
                            CalendarDate.cdate = new CustomDate(year, month, day);
                        } catch (Exception e) {
                            CalendarDate.cdate = new CustomDate(0, 0, 0);
                        }
                        bu.putString("Value", datatext2.getText().toString());
                        Util.go2ActivityForResult(mContext, CalendarActivity.class,
                                bu, 1, true);
                    }
                    break;
                // City chooser; its reply arrives as result code 998 with name and id extras.
                case R.id.city:
                    setFous(city);
                    Util.go2ActivityForResult(mContext, CityActivity.class, bu,
                            2, true);
                    break;
                // The product placeholder row opens the chooser only while "bought" is yes.
                case R.id.bname:
                    if (oos) {
                        setFous(bname);
                        bu.putInt("type", 0);
                        bu.putInt("CustomerType", CustomerType);
                        bu.putString("name", "现购买产品");
                        bu.putSerializable("list", (Serializable) newList);
                        Util.go2ActivityForResult(mContext,
                                NewCusAddNewBrandActivity.class, bu, 2, true);
                    }
                    break;
                case R.id.bname2:
                    setFous(bname2);
                    bu.putInt("type", 1);
                    bu.putString("name", "原使用品牌");
                    bu.putSerializable("list", (Serializable) oldList);
                    Util.go2ActivityForResult(mContext,
                            NewCusAddBrandActivity.class, bu, 2, true);
                    break;
                // Selecting "gift" is always allowed; the placeholder row is shown, and
                // onActivityResult hides it again once gifts are picked.
                case R.id.cos1:
                    cos = true;
                    cos1.setImageResource(R.drawable.check_on);
                    cos2.setImageResource(R.drawable.checked_off);
                    giftlin.setVisibility(View.VISIBLE);
                    gift.setVisibility(View.VISIBLE);
                    break;
                case R.id.cos2:
                    // Types 3, 4, 5 and 6 cannot switch the gift off, so for them the tap does
                    // nothing and gifts stay required.
                    if (CustomerType == 3 || CustomerType == 4 ||CustomerType == 5 ||CustomerType== 6 ) {

                    } else {
                        cos = false;
                        giftlist.setVisibility(View.GONE);
                        giftlin.setVisibility(View.GONE);
                        // Choosing "no gift" throws away the gifts already picked.
                        gifList.clear();
                        cos1.setImageResource(R.drawable.checked_off);
                        cos2.setImageResource(R.drawable.check_on);
                    }
                    break;
                case R.id.oos1:
                    // Only types 0, 1 and 5 can switch "bought" to yes; for other types the tap
                    // does nothing.
                    if (CustomerType == 0 || CustomerType == 1 || CustomerType == 5) {
                        oos = true;
                        oos1.setImageResource(R.drawable.check_on);
                        oos2.setImageResource(R.drawable.checked_off);
                        bnamesign.setVisibility(View.VISIBLE);
                        bdatasign.setVisibility(View.VISIBLE);
                        newbname.setVisibility(View.VISIBLE);
                        newbdata.setVisibility(View.VISIBLE);

                        if (datatext2.getText() == null || datatext2.getText().equals("null") || datatext2.getText().length() <= 0) {
                            datatext2.setText(DateUtil.getNowDate());
                        }
                    }
                    break;
                case R.id.oos2:
                    // Only types 2, 3, 4 and 5 can switch "bought" to no. Type 5 can therefore
                    // toggle both ways, types 0, 1 and 6 stay on yes, and types 2, 3 and 4 stay on
                    // no.
                    if (CustomerType == 2 || CustomerType ==3 || CustomerType ==4 ||CustomerType ==5 ) {
                        oos = false;
                        brandlist.setVisibility(View.GONE);
                        bname.setVisibility(View.VISIBLE);
                        newList.clear();
                        oos2.setImageResource(R.drawable.check_on);
                        oos1.setImageResource(R.drawable.checked_off);
                        bnamesign.setVisibility(View.GONE);
                        bdatasign.setVisibility(View.GONE);
                        newbname.setVisibility(View.GONE);
                        newbdata.setVisibility(View.GONE);
                        datatext2.setText("");
                    }
                    break;
                // Checks the shown type name instead of CustomerType, and uses request code 3; the
                // reply comes back as result code 89.
                case R.id.gift:
                    if (statustext.getText() != null && statustext.getText().toString().trim().length() != 0) {
                        setFous(gift);
                        bu.putString("name", "赠品");
                        bu.putInt("CustomerType", CustomerType);
                        bu.putSerializable("list", (Serializable) gifList);
                        Util.go2ActivityForResult(mContext,
                                NewCusAddGiftActivity.class, bu, 3, true);
                    } else {
                        getMyDialog("请先选择客户类型", "0");
                        statustext.setFocusable(true);
                        statustext.setFocusableInTouchMode(true);
                        statustext.requestFocus();
                        statustext.findFocus();
                        LogUtil.e("msg", "222");
                    }
                    break;
                // With an existing photo file, the tap opens the preview screen (type "0") instead
                // of the camera; without one, the camera opens only if Util.Availfilesize reports
                // enough free space on the SD card path.
                case com.library.R.id.image:
                    Log.d("NewCusAddActivity", "进行了拍照操作？");
                    if (statustext.getText() != null && statustext.getText().toString().trim().length() != 0) {
                        if (Util.fileIsExists(ipath)) {
                            bu = new Bundle();
                            bu.putString("path", ipath);
                            bu.putString("type", "0");
                            Util.go2ActivityForResult(mContext, CameraViewActivity.class, bu, 1, true);
                        } else {
                            // 调用照相机
                            if (Util.Availfilesize(AppConfig.SDCARD_PATH)) {
                                openCamera(0);
                            } else {
                                Toast.makeText(mContext, "内存空间不足1M,请释放你的内存空间", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        getMyDialog("请先选择客户类型", "0");
                        statustext.setFocusable(true);
                        statustext.setFocusableInTouchMode(true);
                        statustext.requestFocus();
                        statustext.findFocus();
                    }
                    break;

                default:
                    break;
            }
        } else {
            getMyDialog("请先选择客户类型", "0");
            statustext.setFocusable(true);
            statustext.setFocusableInTouchMode(true);
            statustext.requestFocus();
            statustext.findFocus();
            LogUtil.e("msg", "111");
        }

    }

    /**
     * Dispatches on resultCode, not requestCode: each chooser answers with its own result code, so
     * request codes 1 to 4 do not matter here. data must be non-null for every handled code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Calendar reply: data 0 or 3 sets the birthday and data 1 sets the purchase date,
            // matching the values passed in onClick.
            case 77:
                if (data.getExtras().getInt("data") == 0
                        || data.getExtras().getInt("data") == 3) {
                    datatext.setText(data.getExtras().getString("Value"));
                } else if (data.getExtras().getInt("data") == 1) {
                    datatext2.setText(data.getExtras().getString("Value"));
                }
                break;
            case 88:
                // Chooser reply for both product lists, told apart by the type extra: 0 for
                // purchased products, 1 for previously used brands. Each list replaces the old
                // one, and an empty or null list hides its ListView and shows the placeholder row.
                if (data.getExtras().getInt("type") == 0) {
                    newList = (List<Map<String, String>>) data.getExtras()
                            .getSerializable("list");

                    if (newList != null && newList.size() > 0) {
                        SimpleAdapter adapter = new SimpleAdapter(mContext,
                                newList, R.layout.activity_newcus_add_bitem,
                                new String[]{"GoodsName"},
                                new int[]{com.library.R.id.text});
                        brandlist.setVisibility(View.VISIBLE);
                        brandlist.setAdapter(adapter);
                        Util.setListViewHeightBasedOnChildren(brandlist);
                    } else {
                        brandlist.setVisibility(View.GONE);
                    }
                    bname.setVisibility(brandlist.getVisibility() == View.GONE ? View.VISIBLE
                            : View.GONE);

                } else if (data.getExtras().getInt("type") == 1) {
                    oldList = (List<Map<String, String>>) data.getExtras()
                            .getSerializable("list");
                    if (oldList != null && oldList.size() > 0) {
                        SimpleAdapter adapter = new SimpleAdapter(mContext,
                                oldList, R.layout.activity_newcus_add_bitem,
                                new String[]{"Name"}, new int[]{com.library.R.id.text});
                        obrandlist.setVisibility(View.VISIBLE);
                        obrandlist.setAdapter(adapter);
                        Util.setListViewHeightBasedOnChildren(obrandlist);
                    } else {
                        obrandlist.setVisibility(View.GONE);
                    }

                    bname2.setVisibility(obrandlist.getVisibility() == View.GONE ? View.VISIBLE
                            : View.GONE);

                }

                break;
            // Gift chooser reply; the placeholder row is shown exactly when the returned list is
            // empty or null.
            case 89:
                gifList = (List<Map<String, String>>) data.getExtras()
                        .getSerializable("list");
                if (gifList != null && gifList.size() > 0) {
                    SimpleAdapter adapter = new SimpleAdapter(mContext, gifList,
                            R.layout.activity_newcus_add_gitem, new String[]{
                            "GiftName", "value2"}, new int[]{com.library.R.id.text,
                            com.library.R.id.text2});
                    giftlist.setVisibility(View.VISIBLE);
                    giftlist.setAdapter(adapter);
                    Util.setListViewHeightBasedOnChildren(giftlist);
                } else {
                    giftlist.setVisibility(View.GONE);
                }
                gift.setVisibility(giftlist.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                break;
            // The photo screen returns the kept photo path, which becomes ipath and is shown in
            // the thumbnail.
            case 444:
                ipath = data.getExtras().getString("path");
                displayImage("file://" + ipath, image);
                break;
            // An empty map (toString "{}") clears the mother type back to 0; otherwise its ID must
            // be numeric and becomes MotherType, which getDate sends as GiftType.
            case 99:
                motherMap = (Map<String, String>) data.getExtras().getSerializable("MotherMap");
                if (motherMap != null) {
                    if (motherMap.toString().equals("{}")) {
                        motherText.setText("");
                        MotherType = 0;
                    } else {
                        motherText.setText(motherMap.get("Name"));
                        MotherType = Integer.parseInt(motherMap.get("ID"));
                    }
                    LogUtil.e("msg", "MMMMMMMMMMMMMMMMM" + MotherType);
                }

                break;
            // The photo was discarded: the file is deleted and ipath cleared, so isSave will ask
            // for a photo again unless PhotoLocation is set.
            case 333:
                image.setImageResource(R.drawable.photo);
                Util.deleteFile(mContext, ipath);
                ipath = "";
                break;
            // Retake: the old file is deleted and the camera reopened; ipath is cleared
            // afterwards, and the new path arrives later through onReceiveCamera1 and the photo
            // screen.
            case 222:
                image.setImageResource(R.drawable.photo);
                Util.deleteFile(mContext, ipath);
                openCamera(0);
                ipath = "";
                break;
            // Type chooser reply. Nothing changes unless the returned ID differs from the current
            // type, so re-picking the same type keeps the form as it is. Types 0, 5 and 6 clear
            // the birthday because they need a user-picked date, then TypeControl applies the new
            // type's rules.
            case 90:
                statusMap = (Map<String, String>) data.getExtras().getSerializable("map");
                if (statusMap != null && statusMap.containsKey("ID")
                        && CustomerType != Integer.parseInt(statusMap.get("ID"))) {
                    if (!CheckUtil.isNull(statusMap.get("Name"))) {
                        statustext.setText(statusMap.get("Name"));
                    }
                    CustomerType = Integer.parseInt(statusMap.get("ID"));
                    LogUtil.e("msg", CustomerType + "");
                    if (CustomerType == 0 || CustomerType == 5 || CustomerType ==6) {
                        datatext.setText("");
                    }
                    TypeControl();
                }
                break;

            case 998:
                citytext.setText(data.getExtras().getString("name"));
                CityID = data.getExtras().getString("id");
                break;

            default:
                break;
        }

    }

    // 转义用户输入，避免破坏拼接的 JSON
    private static String jsonEscape(Object value) {
        // JSONObject.quote escapes the text and wraps it in double quotes; substring drops those
        // outer quotes so the result can go inside quotes that are already in the body. For
        // example, a"b becomes a\"b. A null value becomes the text "null".
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Builds the save request body as a JSON object string. The photo is either the local file at
     * ipath, shrunk and Base64-encoded, or the server's PhotoLocation. Picker, date and preference
     * values go in as they are, and the free-text fields pass through jsonEscape. As a side effect
     * it also rebuilds sss.
     */
    public String getDate() {
        String ProjectID = SharedPreferencesUtil.getString(mContext,
                "ProjectID", "");
        String PromoterID = SharedPreferencesUtil.getString(mContext,
                "PromoterID", "");
        String UserID = SharedPreferencesUtil.getString(mContext,
                "UserID", "");
        String ShopID = SharedPreferencesUtil.getString(mContext,
                "ShopID", "");
        String sphoto = "";
        if (ipath != null && ipath.trim().length() > 0) {
            Bitmap bitmap = readBitmapAutoSize(ipath);
            sphoto = HttpTools.bitmapToBase64(bitmap);
        } else {
            sphoto = PhotoLocation;
        }

        String body = "{\"CustomerName\":\"" + jsonEscape(name.getText()) + "\"," +
                "\"ChildBirthday\":\"" + datatext.getText() + "\"," +
                "\"CityID\":\"" + CityID + "\"," +
                "\"FixedTel\":\"" + jsonEscape(phone1.getText()) + "\"," +
                "\"MobileA\":\"" + jsonEscape(phone2.getText()) + "\"," +
                "\"MobileB\":\"" + jsonEscape(phone3.getText()) + "\"," +
                "\"IsBuy\":\"" + (oos ? 1 : 0) + "\"," +
                "\"BuyDate\":\"" + datatext2.getText() + "\"," +
                "\"GoodsID\":\"" + getGoodsID() + "\"," +
                "\"OldUseBrand\":\"" + getOGoodsID() + "\"," +
                "\"RefereeName\":\"" + jsonEscape(tname.getText()) + "\"," +
                "\"Remark\":\"" + jsonEscape(rank.getText()) + "\"," +
                "\"ReportCode\":\"" + reportCode + "\"," +
                "\"GiftList\":" + getGift() + "," +
                "\"PromoterID\":\"" + PromoterID + "\"," +
                "\"ProjectID\":\"" + ProjectID + "\"," +
                "\"Creator\":\"" + UserID + "\"," +
                "\"ShopID\":\"" + ShopID + "\"," +
                "\"CustomerID\":\"" + CustomerID + "\"," +
                "\"CustomerType\":\"" + statusMap.get("ID") + "\"," +
                "\"CustomerCode2\":\"" + jsonEscape(encoding.getText().toString()) + "\"," +
                "\"GiftType\":\"" + MotherType + "\"," +
                "\"PhotoLocation\":\"" + sphoto + "\"}";

        // 不带括号的字段片段，供修改宝宝生日的请求拼接
        sss = ",\"CustomerName\":\"" + jsonEscape(name.getText()) + "\"," +
                "\"ChildBirthday\":\"" + datatext.getText() + "\"," +
                "\"CityID\":\"" + CityID + "\"," +
                "\"FixedTel\":\"" + jsonEscape(phone1.getText()) + "\"," +
                "\"MobileA\":\"" + jsonEscape(phone2.getText()) + "\"," +
                "\"MobileB\":\"" + jsonEscape(phone3.getText()) + "\"," +
                "\"IsBuy\":\"" + (oos ? 1 : 0) + "\"," +
                "\"BuyDate\":\"" + datatext2.getText() + "\"," +
                "\"GoodsID\":\"" + getGoodsID() + "\"," +
                "\"OldUseBrand\":\"" + getOGoodsID() + "\"," +
                "\"RefereeName\":\"" + jsonEscape(tname.getText()) + "\"," +
                "\"Remark\":\"" + jsonEscape(rank.getText()) + "\"," +
                "\"GiftList\":" + getGift() + "," +
                "\"PromoterID\":\"" + PromoterID + "\"," +
                "\"ProjectID\":\"" + ProjectID + "\"," +
                "\"Creator\":\"" + UserID + "\"," +
                "\"ReportCode\":\"" + reportCode + "\"," +
                "\"PhotoLocation\":\"" + sphoto + "\"," +
                "\"CustomerID\":\"" + CustomerID + "\"," +
                "\"CustomerType\":\"" + statusMap.get("ID") + "\"," +
                "\"CustomerCode2\":\"" + jsonEscape(encoding.getText().toString()) + "\"," +
                "\"ShopID\":\"" + ShopID + "\"";
        // Only the full object is returned; the brace-free fragment stays in sss. That fragment
        // starts with a comma, leaves out GiftType and is appended after the birthday fields in
        // getMyAllDialogOne.
        return body;
    }

    /**
     * Field fragment left behind by the last getDate call; it is empty until a save has been
     * attempted, so the two-birthday dialog depends on SaveNewCus having run first.
     */
    String sss;

    /**
     * Joins the GoodsID of each product with commas and then drops the trailing comma. For
     * example, ids 7 and 9 give "7,9," and then "7,9"; a null or empty list gives "".
     */
    public String getGoodsID() {
        String s = "";
        if (newList != null && newList.size() != 0) {
            for (Map<String, String> map : newList) {
                s += map.get("GoodsID") + ",";
            }
            return s.substring(0, s.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Same comma join for the previously used brand IDs; for example, ids 2 and 5 give "2,5".
     */
    public String getOGoodsID() {
        String s = "";
        if (oldList != null && oldList.size() != 0) {
            for (Map<String, String> map : oldList) {
                s += map.get("ID") + ",";
            }
            return s.substring(0, s.length() - 1);
        } else {
            return "";
        }

    }

    /**
     * Builds a JSON array of GiftID and GiftQty pairs from value, not value2. For example, one
     * gift with id 4 and quantity 2 gives [{"GiftID":"4","GiftQty":"2"}]; no gifts give [].
     */
    public String getGift() {
        if (gifList != null && gifList.size() != 0) {
            String s = "[";
            for (Map<String, String> map : gifList) {
                s += "{\"GiftID\":\"" + map.get("GiftID") + "\",\"GiftQty\":\""
                        + map.get("value") + "\"},";
            }
            return s.substring(0, s.length() - 1) + "]";
        } else {
            return "[]";
        }

    }

    /**
     * Makes the view focusable and requests focus, so the row that was tapped becomes the focused
     * view before a chooser opens.
     */
    public void setFous(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: it shows a dialog with "0"
     * (the screen stays open), focuses the field in question and returns false. Types 3 and 4 skip
     * the name, birthday and mobile A checks; type 2 skips only the required mobile A but still
     * checks its length and format when one is typed. The photo is demanded only when neither
     * ipath nor PhotoLocation is set and the type is not 2, 3 or 4.
     */
    public boolean isSave() {
        boolean b = false;

        if (CustomerType != 3 && CustomerType != 4
                && (name.getText() == null
                || name.getText().toString().trim().length() == 0)) {

            getMyDialog("请先填写家长名称", "0");
            name.setFocusable(true);
            name.setFocusableInTouchMode(true);
            name.requestFocus();
            name.findFocus();
        } else if (statustext.getText() == null
                || statustext.getText().toString().trim().length() == 0) {
            getMyDialog("请先选择客户类型", "0");
            statustext.setFocusable(true);
            statustext.setFocusableInTouchMode(true);
            statustext.requestFocus();
            statustext.findFocus();
        } else if (CustomerType != 3 && CustomerType != 4
                && (datatext.getText() == null
                || datatext.getText().toString().trim().length() == 0)) {
            getMyDialog("请选择宝宝生日/预产期", "0");
            datatext.setFocusable(true);
            datatext.setFocusableInTouchMode(true);
            datatext.requestFocus();
            datatext.findFocus();
        } else if (CityID == null || CityID.trim().length() == 0) {
            getMyDialog("请选择所在城市", "0");
            citytext.setFocusable(true);
            citytext.setFocusableInTouchMode(true);
            citytext.requestFocus();
            citytext.findFocus();
        } else if (!(CustomerType == 3 || CustomerType ==2 ||CustomerType ==4) && (phone2.getText() == null || phone2.getText().toString().trim().length() == 0)) {
            getMyDialog("请先填写手机号A", "0");
            phone2.setFocusable(true);
            phone2.setFocusableInTouchMode(true);
            phone2.requestFocus();
            phone2.findFocus();
        } else if (CustomerType != 3 && CustomerType !=4 && phone2.getText().toString().trim().length() > 0
                && phone2.getText().toString().trim().length() != 11) {

            getMyDialog("手机号A长度不能超出或少于11位", "0");
            phone2.setFocusable(true);
            phone2.setFocusableInTouchMode(true);
            phone2.requestFocus();
            phone2.findFocus();
        } else if (CustomerType != 3 && CustomerType !=4 && phone2.getText().toString().trim().length() > 0
                && !Util.isMobileNum(phone2.getText().toString().trim())) {

            getMyDialog("手机号A填写格式不正确", "0");
            phone2.setFocusable(true);
            phone2.setFocusableInTouchMode(true);
            phone2.requestFocus();
            phone2.findFocus();
        } else if (phone3.getText() != null
                && phone3.getText().toString().trim().length() > 0
                && phone3.getText().toString().trim().length() != 11) {
            getMyDialog("手机号B填写不正确", "0");
            phone3.setFocusable(true);
            phone3.setFocusableInTouchMode(true);
            phone3.requestFocus();
            phone3.findFocus();
        } else if (phone3.getText() != null
                && phone3.getText().toString().trim().length() > 0
                && !Util.isMobileNum(phone3.getText().toString().trim())) {
            getMyDialog("手机号B填写不正确", "0");
            phone3.setFocusable(true);
            phone3.setFocusableInTouchMode(true);
            phone3.requestFocus();
            phone3.findFocus();
        } else if (oos
                && (newList == null || newList.size() == 0)) {
            getMyDialog("请选择购买产品", "0");
            brandlist.setFocusable(true);
            brandlist.setFocusableInTouchMode(true);
            brandlist.requestFocus();
            brandlist.findFocus();
        } else if (oos
                && (datatext2.getText() == null || datatext2.getText()
                .toString().trim().length() == 0)) {
            getMyDialog("请选择购买日期", "0");
            datatext2.setFocusable(true);
            datatext2.setFocusableInTouchMode(true);
            datatext2.requestFocus();
            datatext2.findFocus();
        } else if (cos
                && (gifList == null || gifList.size() == 0)) {
            getMyDialog("请选择赠送赠品", "0");
            gift.setFocusable(true);
            gift.setFocusableInTouchMode(true);
            gift.requestFocus();
            gift.findFocus();
        } else if (CustomerType == 5 && encoding.getText().toString().trim().length() != 5) {
            getMyDialog("妈妈班编码长度不能超出或少于5位", "0");
            encoding.setFocusable(true);
            encoding.setFocusableInTouchMode(true);
            encoding.requestFocus();
            encoding.findFocus();
        } else if ((PhotoLocation == null || PhotoLocation.trim().length() <= 0)
                && (ipath == null || ipath.trim().length() <= 0) && !(CustomerType == 3 || CustomerType ==4 ||CustomerType ==2)) {
            getMyDialog("请拍知情书图片", "0");
            image.setFocusable(true);
            image.setFocusableInTouchMode(true);
            image.requestFocus();
            image.findFocus();
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Returns true only when every listed field is empty and oos is false. A new customer starts
     * with oos true and today's purchase date, so for new entries this is false and leaving always
     * asks for confirmation.
     */
    public boolean isExit() {
        boolean b = false;
        if (
                (name.getText() == null || name.getText().toString().trim()
                        .length() == 0)
                        && (datatext.getText() == null || datatext.getText().toString()
                        .trim().length() == 0)
                        && (CityID == null || CityID.trim().length() == 0)
                        && (phone2.getText() == null || phone2.getText().toString()
                        .trim().length() == 0)
                        && (phone1.getText() == null || phone1.getText().toString()
                        .trim().length() == 0)
                        && (phone3.getText() == null || phone3.getText().toString()
                        .trim().length() == 0) && !oos
                        && (newList == null || newList.size() <= 0)
                        && (oldList == null || oldList.size() <= 0)
                        && (gifList == null || gifList.size() <= 0)
                        && (rank.getText() == null || rank.getText().toString()
                        .trim().length() == 0)
                        && (datatext2.getText() == null || datatext2.getText()
                        .toString().trim().length() == 0)) {

            b = true;
        }
        return b;
    }

    /**
     * Captures the name field's padding once; a left value of 0 is taken to mean nothing has been
     * captured yet.
     */
    public void getPadding() {
        if (left == 0) {
            bottom = name.getPaddingBottom();
            top = name.getPaddingTop();
            right = name.getPaddingRight();
            left = name.getPaddingLeft();
        }
    }

    /**
     * setBackgroundResource can replace a view's padding with the drawable's own, so TypeControl
     * reapplies the cached padding after swapping backgrounds.
     */
    public void setPadding() {
        name.setPadding(left, top, right, bottom);
        phone2.setPadding(left, top, right, bottom);
        datatext.setPadding(left, top, right, bottom);

    }

    /**
     * Applies the rules for the current CustomerType. First it resets the shared state: name and
     * mobile A editable, normal backgrounds, required markers and photo row shown, class code
     * hidden. Then the switch changes the toggles, lists, dates and photo for the chosen type. The
     * common reset must come first, because types 3 and 4 rely on it being undone only inside
     * their own branch.
     */
    public void TypeControl() {
        getPadding();
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);

        phone2.setFocusable(true);
        phone2.setFocusableInTouchMode(true);

        name.setBackgroundResource(R.drawable.newcus_add);
        data.setBackgroundResource(R.drawable.newcus_add);
        phone2.setBackgroundResource(R.drawable.newcus_add);
        phonexing.setVisibility(View.VISIBLE);
        imgxing.setVisibility(View.VISIBLE);
        imglin.setVisibility(View.VISIBLE);
        coding.setVisibility(View.GONE);
        setPadding();
        switch (CustomerType) {
            // Type 0: "bought" is forced to yes and the purchase date defaults to today. A new
            // entry also drops picked gifts and products, while edit mode keeps what the server
            // sent.
            case 0:
                encoding.setText("");
                oos = true;
                oos1.setImageResource(R.drawable.check_on);
                oos2.setImageResource(R.drawable.checked_off);
                bnamesign.setVisibility(View.VISIBLE);
                bdatasign.setVisibility(View.VISIBLE);
                newbname.setVisibility(View.VISIBLE);
                newbdata.setVisibility(View.VISIBLE);
                if (datatext2.getText() == null || datatext2.getText().equals("null") || datatext2.getText().length() <= 0) {
                    datatext2.setText(DateUtil.getNowDate());
                }
                if (!type.equals("1")) {
                    gifList.clear();
                    newList.clear();
                }
                if (newList != null && newList.size() > 0) {
                    brandlist.setVisibility(View.VISIBLE);
                } else {
                    brandlist.setVisibility(View.GONE);
                }
                bname.setVisibility(brandlist.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                // notifyDataSetChanged needs giftlist to have an adapter already; a non-empty
                // gifList only exists after the edit load or the gift chooser set one.
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                break;
            // Type 1 behaves like type 0 but fixes the birthday text, and the second background
            // marks the birthday row as not editable.
            case 1:// 宝宝生日固定为 0000-00-00
                encoding.setText("");
                oos = true;
                oos1.setImageResource(R.drawable.check_on);
                oos2.setImageResource(R.drawable.checked_off);
                bnamesign.setVisibility(View.VISIBLE);
                bdatasign.setVisibility(View.VISIBLE);
                newbname.setVisibility(View.VISIBLE);
                newbdata.setVisibility(View.VISIBLE);

                if (datatext2.getText() == null || datatext2.getText().equals("null") || datatext2.getText().length() <= 0) {
                    datatext2.setText(DateUtil.getNowDate());
                }
                datatext.setText("0000-00-00");
                if (!type.equals("1")) {
                    gifList.clear();
                    newList.clear();
                }
                if (newList != null && newList.size() > 0) {
                    brandlist.setVisibility(View.VISIBLE);
                } else {
                    brandlist.setVisibility(View.GONE);
                }
                bname.setVisibility(brandlist.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                data.setBackgroundResource(R.drawable.newcus_add2);
                break;
            // Type 2: "bought" is forced to no, the birthday is fixed, the phone and photo markers
            // and the photo row are hidden, and any photo already taken is dropped.
            case 2:// 宝宝生日固定为 1111-11-11
                encoding.setText("");
                oos = false;
                brandlist.setVisibility(View.GONE);
                bname.setVisibility(View.VISIBLE);
                newList.clear();
                oos2.setImageResource(R.drawable.check_on);
                oos1.setImageResource(R.drawable.checked_off);
                bnamesign.setVisibility(View.GONE);
                bdatasign.setVisibility(View.GONE);
                newbname.setVisibility(View.GONE);
                newbdata.setVisibility(View.GONE);
                datatext.setText("1111-11-11");
                datatext2.setText("");
                data.setBackgroundResource(R.drawable.newcus_add2);
                phonexing.setVisibility(View.GONE);
                imgxing.setVisibility(View.GONE);
                imglin.setVisibility(View.GONE);
                // The photo file is deleted only when the USE_CAMERA preference equals 1 (default
                // "1"); ipath is cleared either way, so no photo is sent for this type.
                if (ipath != null && ipath.trim().length() > 0) {
                    String use_camera = SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1");
                    if (CheckUtil.checkEquels(use_camera, 1)) {
                        Util.deleteFile(mContext, ipath);
                    }
                    ipath = null;
                    image.setImageResource(R.drawable.photo);
                }
                if (!type.equals("1")) {
                    gifList.clear();
                }
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                break;
            // Type 3: name, birthday and mobile A are cleared and locked, "bought" is forced to
            // no, a gift is required, and the photo is dropped and its row hidden.
            case 3:
                encoding.setText("");
                name.setText("");
                datatext.setText("");
                phone2.setText("");

                name.setFocusableInTouchMode(false);

                phone2.setFocusable(false);
                phone2.setFocusableInTouchMode(false);

                name.setFocusable(false);
                oos = false;
                brandlist.setVisibility(View.GONE);
                bname.setVisibility(View.VISIBLE);
                newList.clear();
                oos2.setImageResource(R.drawable.check_on);
                oos1.setImageResource(R.drawable.checked_off);
                bnamesign.setVisibility(View.GONE);

                bdatasign.setVisibility(View.GONE);
                newbname.setVisibility(View.GONE);
                newbdata.setVisibility(View.GONE);
                datatext2.setText("");

                cos = true;
                cos1.setImageResource(R.drawable.check_on);
                cos2.setImageResource(R.drawable.checked_off);
                giftlin.setVisibility(View.VISIBLE);
                if (!type.equals("1")) {
                    gifList.clear();
                }
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                imgxing.setVisibility(View.GONE);
                imglin.setVisibility(View.GONE);
                if (ipath != null && ipath.trim().length() > 0) {
                    String use_camera = SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1");
                    if (CheckUtil.checkEquels(use_camera, 1)) {
                        Util.deleteFile(mContext, ipath);
                    }
                    ipath = null;
                    image.setImageResource(R.drawable.photo);
                }
                name.setBackgroundResource(R.drawable.newcus_add2);
                data.setBackgroundResource(R.drawable.newcus_add2);
                phone2.setBackgroundResource(R.drawable.newcus_add2);
                break;
            // Type 4: the same rules as type 3, applied in the same order.
            case 4:
                encoding.setText("");
                name.setText("");
                datatext.setText("");
                phone2.setText("");

                name.setFocusableInTouchMode(false);

                phone2.setFocusable(false);
                phone2.setFocusableInTouchMode(false);

                name.setFocusable(false);
                oos = false;
                brandlist.setVisibility(View.GONE);
                bname.setVisibility(View.VISIBLE);
                newList.clear();
                oos2.setImageResource(R.drawable.check_on);
                oos1.setImageResource(R.drawable.checked_off);
                bnamesign.setVisibility(View.GONE);

                bdatasign.setVisibility(View.GONE);
                newbname.setVisibility(View.GONE);
                newbdata.setVisibility(View.GONE);
                datatext2.setText("");

                cos = true;
                cos1.setImageResource(R.drawable.check_on);
                cos2.setImageResource(R.drawable.checked_off);
                giftlin.setVisibility(View.VISIBLE);
                if (!type.equals("1")) {
                    gifList.clear();
                }
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                imgxing.setVisibility(View.GONE);
                imglin.setVisibility(View.GONE);
                if (ipath != null && ipath.trim().length() > 0) {
                    String use_camera = SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1");
                    if (CheckUtil.checkEquels(use_camera, 1)) {
                        Util.deleteFile(mContext, ipath);
                    }
                    ipath = null;
                    image.setImageResource(R.drawable.photo);
                }
                name.setBackgroundResource(R.drawable.newcus_add2);
                data.setBackgroundResource(R.drawable.newcus_add2);
                phone2.setBackgroundResource(R.drawable.newcus_add2);
                break;
            // Type 5 shows the class code row and requires a gift. For a new entry it resets
            // "bought" to no and clears products, gifts and purchase date; edit mode keeps the
            // server values.
            case 5:// 妈妈班宝宝，需要填写妈妈班编码
                coding.setVisibility(View.VISIBLE);

                cos = true;
                cos1.setImageResource(R.drawable.check_on);
                cos2.setImageResource(R.drawable.checked_off);
                giftlin.setVisibility(View.VISIBLE);

                if (!type.equals("1")) {
                    oos = false;
                    oos1.setImageResource(R.drawable.checked_off);
                    oos2.setImageResource(R.drawable.check_on);
                    bnamesign.setVisibility(View.GONE);
                    bdatasign.setVisibility(View.GONE);
                    newbname.setVisibility(View.GONE);
                    newbdata.setVisibility(View.GONE);
                    gifList.clear();
                    newList.clear();
                    datatext2.setText("");
                }
                if (newList != null && newList.size() > 0) {
                    brandlist.setVisibility(View.VISIBLE);
                } else {
                    brandlist.setVisibility(View.GONE);
                }
                bname.setVisibility(brandlist.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                break;
            // Type 6: the same rules as type 0; in addition, onRestart forces the gift toggle back
            // to yes for this type.
            case 6:
                encoding.setText("");
                oos = true;
                oos1.setImageResource(R.drawable.check_on);
                oos2.setImageResource(R.drawable.checked_off);
                bnamesign.setVisibility(View.VISIBLE);
                bdatasign.setVisibility(View.VISIBLE);
                newbname.setVisibility(View.VISIBLE);
                newbdata.setVisibility(View.VISIBLE);
                if (datatext2.getText() == null || datatext2.getText().equals("null") || datatext2.getText().length() <= 0) {
                    datatext2.setText(DateUtil.getNowDate());
                }
                if (!type.equals("1")) {
                    gifList.clear();
                    newList.clear();
                }
                if (newList != null && newList.size() > 0) {
                    brandlist.setVisibility(View.VISIBLE);
                } else {
                    brandlist.setVisibility(View.GONE);
                }
                bname.setVisibility(brandlist.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                if (gifList != null && gifList.size() > 0) {
                    ((SimpleAdapter) giftlist.getAdapter())
                            .notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(giftlist);
                    gift.setVisibility(View.GONE);
                    giftlist.setVisibility(View.VISIBLE);
                } else {
                    gift.setVisibility(View.VISIBLE);
                    giftlist.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every dialog in this class; each show replaces the reference, so the button
     * listeners always act on the dialog shown last.
     */
    Dialog myDialog;

    /**
     * One-button message dialog that cannot be cancelled by touch or back. It hides the left
     * button and the divider line, and the confirm button closes the screen only when s is "1".
     */
    public void getMyDialog(String sid, final String s) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        (myDialog.getWindow().findViewById(R.id.BaiduMap)).setVisibility(View.GONE);
        (myDialog.getWindow().findViewById(R.id.line)).setVisibility(View.GONE);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content))
                .setText(sid);
        myDialog.getWindow().findViewById(R.id.confirm)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        myDialog.dismiss();
                        if (s.equals("1")) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Exit confirmation with cancel and confirm buttons. In new mode, confirm also deletes the
     * local photo when the USE_CAMERA preference equals 1, then closes the screen; edit mode keeps
     * the file because it belongs to a saved customer.
     */
    public void getMyDialog(String sid) {
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content))
                .setText(sid);

        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText("取消");
        myDialog.getWindow().findViewById(R.id.confirm)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!type.equals("1")) {
                            String use_camera = SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1");
                            if (CheckUtil.checkEquels(use_camera, 1)) {
                                Util.deleteFile(mContext, ipath);
                            }
                        }
                        myDialog.dismiss();
                        finish();
                    }
                });
        myDialog.getWindow().findViewById(R.id.BaiduMap)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        myDialog.dismiss();
                    }
                });
    }

    /**
     * A freshly taken photo goes to the photo screen with type "1"; ipath is set only after that
     * screen returns result 444.
     */
    @Override
    protected void onReceiveCamera1(String path) {
        Log.d("NewCusAddActivity", "12312312312" + "====================" + path);
        Bundle bu = new Bundle();
        bu.putString("path", path);
        bu.putString("type", "1");
        Util.go2ActivityForResult(mContext, CameraViewActivity.class, bu, 1, true);
    }

    @Override
    protected void onReceiveCamera2(String[] path) {

    }

    @Override
    protected void onReceiveCrop(String path) {

    }

    /**
     * A photo picked from the album is used directly, without the photo screen.
     */
    @Override
    protected void onReceiveAlbum(String path) {
        ipath = path;
        ImageLoader.getInstance().displayImage("file://" + path, image);
    }

    /**
     * Hands the file to HttpTools.readBitmapAutoSize, which returns the bitmap that getDate
     * Base64-encodes.
     */
    public static Bitmap readBitmapAutoSize(String filePath) {
        return HttpTools.readBitmapAutoSize(filePath);
    }

    /**
     * The first decode, with inJustDecodeBounds set, reads only the image size; the options are
     * then set to RGB_565 with dithering off, and bounds-only mode is switched off so the same
     * options can decode real pixels.
     */
    @SuppressWarnings("deprecation")
    private static BitmapFactory.Options setBitmapOption(String file) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opt);
        int outWidth = opt.outWidth;
        int outHeight = opt.outHeight;
        opt.inDither = false;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        return opt;
    }

    /**
     * Chosen customer type (ID, Name, IsSaved), filled from result 90 or the edit load; its ID is
     * sent as CustomerType.
     */
    private Map<String, String> statusMap;
    private Map<String, String> motherMap;
    /**
     * Local path of the consent photo; "" or null means there is no local photo, and getDate then
     * sends PhotoLocation instead.
     */
    String ipath = "";

    /**
     * Left button callback from the inherited dialogs; only type 1238 is handled, and it closes
     * the screen.
     */
    @Override
    protected void onLeftOnclick(int type) {
        switch (type) {
            case 1238:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Right button callback from the inherited dialogs. Type 666 confirms changing the single
     * existing birthday: a worker thread posts the old birthday, the new one from the form, the
     * login id and mobile A, and the reply goes to handler case 666. If the post throws, no
     * message is sent and nothing more is shown.
     */
    @Override
    protected void onRightOnclick(int type) {
        switch (type) {
            case 666:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("NewCusAddActivity", "网络请求！！！");
                        String Url = "http://app.vendor.example/Nestle/App/AddNestleCustomer";
                        String data1 = "{\"CustomerID\":\"0\",\"OldBirthday\":\"" + myAllDialogOne + "\",\"NewBirthday\":\"" + datatext.getText().toString() + "\",\"LoginID\":\"" + loginid + "\",\"MobileA\":\"" + jsonEscape(phone2.getText().toString()) + "\"}";
                        String s = null;
                        try {
                            s = HttpTools.GetContentByPost(Url, data1);
                            Log.d("NewCusAddActivity", s);
                            Message message = handler.obtainMessage();
                            message.what = 666;
                            message.obj = s;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


                break;
            case 1238:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the user choose which of two existing birthdays to replace. Show is skipped while the
     * activity is finishing, but the content view is still set.
     */
    private void getMyAllDialogOne(String title, String message1, String message2, String leftmessage, String rightmessage) {

        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle67);

        final RadioButton RadioButton1 = (RadioButton) (myDialog.getWindow().findViewById(R.id.mRadioButton1));
        final RadioButton RadioButton2 = (RadioButton) (myDialog.getWindow().findViewById(R.id.mRadioButton2));
        RadioButton1.setText(message1);
        RadioButton2.setText(message2);
        ((TextView) myDialog.getWindow().findViewById(com.library.R.id.content)).setText(title);
        ((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap)).setText(leftmessage);
        ((TextView) myDialog.getWindow().findViewById(R.id.confirm)).setText(rightmessage);
        myDialog.getWindow().findViewById(R.id.BaiduMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
            }
        });

        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String time;
                // If the first radio button is not checked, the second one's date is used, even
                // when neither was checked.
                if (RadioButton1.isChecked()) {
                    time = RadioButton1.getText().toString();
                } else {
                    time = RadioButton2.getText().toString();
                }
                Log.d("NewCusAddActivity", "OldBirthday"+time);
                final String finalTime = time;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String Url = "http://app.vendor.example/Nestle/App/AddNestleCustomer";
                        // The fixed fields end without a comma, and sss starts with one, so
                        // joining them and adding the closing brace gives one object. For example,
                        // ..."LoginID":"u1" + ,"CustomerName":... + }.
                        String data1 = "{\"CustomerID\":\"0\"," +
                                "\"OldBirthday\":\"" + finalTime.trim() + "\"," +
                                "\"NewBirthday\":\"" + datatext.getText().toString().trim() + "\"," +
                                "\"LoginID\":\"" + loginid.trim() + "\"" +
                                sss.trim() +
                                "}";
                        String s = null;
                        try {
                            s = HttpTools.GetContentByPost(Url, data1);

                            System.out.println("DATA等于等于" + "========================" + data1);
                            Message message = handler.obtainMessage();
                            message.what = 1238;
                            message.obj = s;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                myDialog.dismiss();
            }
        });


    }

    /**
     * When the screen comes back to the foreground with type 6, the gift toggle is forced back to
     * yes and the gift row shown again.
     */
    @Override
    protected void onRestart() {
        Log.d("NewCusAddActivity", "CustomerType:" + "=================" + CustomerType);
        if (CustomerType == 6) {

            cos = true;
            cos1.setImageResource(R.drawable.check_on);
            cos2.setImageResource(R.drawable.checked_off);
            giftlin.setVisibility(View.VISIBLE);
            gift.setVisibility(View.VISIBLE);
        }
        super.onRestart();
    }
}
