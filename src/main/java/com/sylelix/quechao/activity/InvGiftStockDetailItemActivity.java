/*
 * Shows one gift's stock-count entry form built from a string map passed in the launching intent,
 * and hands the edited map back to the caller. init reads show* flags from the map to hide or
 * reveal each row, fills labels and values from keys such as StVALUE and IdVALUE, and sets up the
 * count inputs. The difference row tracks typed stock minus IdVALUE as the user types. A tap on
 * the difference-note row opens InvGiftStockDetailItemSelectActivity, and its pick comes back
 * through onActivityResult into DRVALUE. gofinish refuses to leave while there is a nonzero
 * difference, no note and a visible note row; otherwise it writes the inputs into map and returns
 * it with result code 97.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;

import java.io.Serializable;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class InvGiftStockDetailItemActivity extends BaseActivity {
    // 返回按钮
    @ViewInject(id = R.id.left)
    private ImageButton left;
    @ViewInject(id = R.id.code)
    private TextView code;
    @ViewInject(id = R.id.name)
    private TextView name;
    @ViewInject(id = R.id.t1)
    private TextView t1;
    @ViewInject(id = R.id.text1)
    private TextView text1;
    @ViewInject(id = R.id.layout_1)
    private LinearLayout layout1;
    @ViewInject(id = R.id.edit1)
    private EditText edit1;
    @ViewInject(id = R.id.t3)
    private TextView t3;
    @ViewInject(id = R.id.text3)
    private TextView text3;
    @ViewInject(id = R.id.layout_3)
    private LinearLayout layout3;
    @ViewInject(id = R.id.t2)
    private TextView t2;
    @ViewInject(id = R.id.layout_2)
    private LinearLayout layout2;
    @ViewInject(id = R.id.edit2)
    private EditText edit2;
    @ViewInject(id = R.id.layout_8)
    private LinearLayout layout8;
    @ViewInject(id = R.id.t8)
    private TextView t8;
    @ViewInject(id = R.id.edit8)
    private EditText edit8;


    @ViewInject(id = R.id.t4)
    private TextView t4;
    @ViewInject(id = R.id.t41)
    private TextView t41;
    @ViewInject(id = R.id.rel)
    private RelativeLayout rel;
    @ViewInject(id = R.id.t5)
    private TextView t5;
    @ViewInject(id = R.id.ll_sales_detail)
    private LinearLayout layout5;

    /**
     * Set by getMyDialog; each call replaces it with a new dialog, and the confirm listener
     * dismisses whichever dialog it holds at that moment.
     */
    Dialog myDialog;

    /**
     * Row data from the caller's intent, edited in place and sent back whole, so keys not touched
     * here return unchanged.
     */
    Map<String, String> map;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.invgift_detail_item);
        // The extras must carry a Serializable map under "map"; every value is read as a string.
        map = (Map<String, String>) getIntent().getExtras().getSerializable("map");
        TextView t = (TextView) findViewById(top.zibin.luban.R.id.title);
        t.setText("盘点填写单");
        code.setText(map.get("GiftCode"));
        name.setText(map.get("GiftName"));
        // Each block below follows one pattern: when a show* flag equals "1" by
        // CheckUtil.checkEquels, the row is shown and its label is filled from the matching
        // *ColumnName key; otherwise the row and its label are hidden.
        if (!CheckUtil.checkEquels(map.get("showIdealStockQty"), "1")) {
            layout1.setVisibility(View.GONE);
            t1.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.VISIBLE);
            t1.setVisibility(View.VISIBLE);
            t1.setText(map.get("IdColumnName"));
            text1.setVisibility(View.VISIBLE);
            text1.setText(map.get("IdVALUE"));
        }
        if (!CheckUtil.checkEquels(map.get("showStockQtyDiffrence"), "1")) {
            layout3.setVisibility(View.GONE);
            t3.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
        } else {
            layout3.setVisibility(View.VISIBLE);
            t3.setVisibility(View.VISIBLE);
            t3.setText(map.get("SDColumnName"));
            text3.setVisibility(View.VISIBLE);
            // The starting difference is stored stock minus ideal stock: StVALUE 12 and IdVALUE 10
            // show 2. Both values must parse as integers here.
            text3.setText((Integer.parseInt(map.get("StVALUE")) - Integer.parseInt(map.get("IdVALUE"))) + "");
        }
        if (!CheckUtil.checkEquels(map.get("showDiffrenceRemark"), "1")) {
            t4.setVisibility(View.GONE);
            t41.setVisibility(View.GONE);
            rel.setVisibility(View.GONE);
        } else {
            t4.setVisibility(View.VISIBLE);
            t4.setText(map.get("DRColumnName"));
            t41.setVisibility(View.VISIBLE);
            t41.setText(map.get("DRVALUE"));
            rel.setVisibility(View.VISIBLE);
        }
        if (!CheckUtil.checkEquels(map.get("showRemark"), "1")) {
            t5.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);
        } else {
            t5.setVisibility(View.VISIBLE);
            t5.setText(map.get("ReColumnName"));
            layout5.setVisibility(View.VISIBLE);
        }
        if (!CheckUtil.checkEquels(map.get("showStockQty"), "1")) {
            t2.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        } else {
            t2.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            t2.setText(map.get("StColumnName"));
        }
        if (!CheckUtil.checkEquels(map.get("showCancelStockQty"), "1")) {
            t8.setVisibility(View.GONE);
            layout8.setVisibility(View.GONE);
        } else {
            t8.setVisibility(View.VISIBLE);
            layout8.setVisibility(View.VISIBLE);
            t8.setText(map.get("CColumnName"));
        }

//填写库存数量
        edit1.setHint(map.get("StVALUE"));
        // The input type comes from the StDATA_TYPE label through get_data_type, and Stmax_length
        // must be an integer string to set the length cap.
        edit1.setInputType(get_data_type(map.get("StDATA_TYPE")));
        edit1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(map.get("Stmax_length"))) });
        String digits = "0123456789";
        // The digits key listener is applied after the input type, so only 0–9 can be typed
        // whatever StDATA_TYPE says; this also keeps the watcher's parseInt input numeric.
        edit1.setKeyListener(DigitsKeyListener.getInstance(digits));


        //填写取消数量
        edit8.setHint(map.get("CVALUE"));
        // The cancel quantity is set up the same way as stock, using CDATA_TYPE, Cmax_length and
        // the same digits.
        edit8.setInputType(get_data_type(map.get("CDATA_TYPE")));
        edit8.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(map.get("Cmax_length"))) });

        edit8.setKeyListener(DigitsKeyListener.getInstance(digits));


        // The back button goes through gofinish, so the difference check applies before leaving.
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gofinish();
            }
        });
        //库存数量改变
        edit1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (text3 != null) {
                    // Recomputes the difference as typed stock minus IdVALUE, taking an empty or
                    // blank value as 0. With IdVALUE 10, typing 7 shows -3 and clearing the field
                    // shows -10. This runs even when the difference row is hidden, and gofinish
                    // reads this text.
                    text3.setText(Integer.parseInt(edit1.getText().toString().trim().length() > 0 ? edit1.getText().toString() : "0") - Integer.parseInt(map.get("IdVALUE").toString().trim().length() > 0 ? map.get("IdVALUE") : "0") + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The remark input follows the same showRemark flag as its label. The length cap is set
        // only when Remax_length is present, and the field starts with the saved ReVALUE.
        if (!CheckUtil.checkEquels(map.get("showRemark"), "1")) {
            edit2.setVisibility(View.GONE);
        } else {
            edit2.setVisibility(View.VISIBLE);
            if (!CheckUtil.isNull(map.get("Remax_length"))) {
                edit2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(map.get("Remax_length"))) });
            }
            edit2.setText(map.get("ReVALUE"));
        }

        //差异说明跳转

        rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the "|"-separated option list, the current choice and the row label as
                // the selection screen's title.
                Bundle bu = new Bundle();
                bu.putString("DRvalue", map.get("DRSearchValue"));
                bu.putString("value", map.get("DRVALUE"));
                bu.putString("MENUNAME", map.get("DRColumnName"));
                Util.go2ActivityForResult(mContext, InvGiftStockDetailItemSelectActivity.class, bu, 1, true);
            }
        });
    }

    /**
     * Turns the DATA_TYPE label (text, date, number, integer) into the int given to setInputType.
     * Null or any other label falls back to 1.
     */
    private int get_data_type(String DATA_TYPE) {
        int a = 1;
        //文本  日期  数字 整数
        if ("文本".equals(DATA_TYPE)) {
            a = 1;
        }
        else if ("日期".equals(DATA_TYPE)) {
            a = 4;
        }
        else if ("数字".equals(DATA_TYPE)) {
            a = 3;
        }
        else if ("整数".equals(DATA_TYPE)) {
            a = 2;
        }
        return a;
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. 98 is what
        // InvGiftStockDetailItemSelectActivity.gofinish sets, and its value is an empty string
        // when no row was picked.
        switch (resultCode) {
            case 98:
                //差异说明选择返回
                map.put("DRVALUE", data.getExtras().getString("value"));
                t41.setText(map.get("DRVALUE"));
                break;
        }
    }

    /**
     * Blocks leaving only when all three hold: the difference text is not "0", DRVALUE is empty,
     * and the note row is visible. The dialog then uses closeFlag "0", so the screen stays open.
     * For example, a difference of -3 with no note blocks, while a difference of 0 always returns.
     */
    public void gofinish() {
        if (!text3.getText().toString().trim().equals("0")) {
            if (CheckUtil.isNull(map.get("DRVALUE")) && rel.getVisibility()==View.VISIBLE) {
                getMyDialog("库存存在差异,请选择差异说明", "0");
            }
            else {
                Intent it = getIntent();
                // An empty stock field keeps the earlier StVALUE instead of storing a blank.
                // Remark and cancel quantity are stored as typed, with the cancel value trimmed.
                map.put("StVALUE", edit1.getText().toString().length() == 0 ? map.get("StVALUE") : edit1.getText().toString());
                map.put("ReVALUE", edit2.getText().toString());
                map.put("CVALUE", edit8.getText().toString().trim());
                it.putExtra("map", (Serializable) map);
                // Result code 97 carries the updated map back to the launching screen.
                setResult(97, it);
                finish();
            }
        } else {
            Intent it = getIntent();
            map.put("StVALUE", edit1.getText().toString().length() == 0 ? map.get("StVALUE") : edit1.getText().toString());
            map.put("ReVALUE", edit2.getText().toString());
            map.put("CVALUE", edit8.getText().toString().trim());
            it.putExtra("map", (Serializable) map);
            setResult(97, it);
            finish();
        }
    }
    //弹出dialog

    public void getMyDialog(String message, final String closeFlag) {
        // A message dialog that can't be cancelled by touch or back, so only the confirm button
        // closes it; closeFlag "1" also finishes the activity.
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        // The content view is set after show() because AlertDialog builds its own content on first
        // show, which would replace a layout set earlier.
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView content = (TextView) myDialog.getWindow().findViewById(com.library.R.id.content);
        content.setText(message);
        TextView BaiduMap = (TextView) myDialog.getWindow().findViewById(R.id.BaiduMap);
        BaiduMap.setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.line).setVisibility(View.GONE);
        myDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                myDialog.dismiss();
                if (closeFlag.equals("1")) {
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish(). Failures such as having no focused view are
        // caught and ignored, so they do not escape finish.
        super.finish();
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

}
