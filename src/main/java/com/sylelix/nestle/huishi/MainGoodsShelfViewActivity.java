/*
 * Shows one photo file full screen and turns a tap on one of its two buttons into an activity
 * result for the screen that started it. init reads the extras once, turns path into a two-element
 * array, and sets the button labels and visibility from type. onClick then picks the result code
 * from the button tapped and from type, and finishes.
 */
package com.sylelix.nestle.huishi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;
import com.library.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Viewer of a shelf photo. Extra "path" is the pair {display, upload} (or one upload path) and the
 * upload picture is shown. Extra "type": "1" (just taken) offers retake (44) and keep (55, extra
 * "path" = the pair); "0" (already kept) offers retake (44) and delete (66); without a type the
 * photo is only shown.
 */
public class MainGoodsShelfViewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.img)
    private PhotoView img;
    @ViewInject(id = R.id.cancel)
    private Button cancel;
    @ViewInject(id = R.id.confirm)
    private Button confirm;

    private String[] path;
    private String type;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.main_goods_shelf_view);
        String menuName = getIntent().getStringExtra("MENUNAME");
        ((TextView) findViewById(R.id.title)).setText(menuName == null ? "照片反馈" : menuName);
        findViewById(R.id.left).setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // A single string extra is doubled into a pair, so path[1] always exists both for display
        // and for the keep result.
        path = getIntent().getStringArrayExtra("path");
        if (path == null) {
            String one = getIntent().getStringExtra("path");
            path = new String[]{one, one};
        }
        type = getIntent().getStringExtra("type");
        // Without a type, both buttons are hidden, so no button sets a result code and the screen
        // can only be closed.
        if (type == null) {
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        } else {
            cancel.setText("重拍");
            confirm.setText("0".equals(type) ? "删除" : "确定");
        }
        ImageLoader.getInstance().displayImage("file://" + path[1], img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.cancel:
                // The launch intent goes back unchanged, so the caller receives the same extras it
                // sent.
                setResult(44, getIntent());
                finish();
                break;
            case R.id.confirm:
                if ("0".equals(type)) {
                    setResult(66, getIntent());
                } else {
                    // Writing path back means a caller that passed one string still receives the
                    // pair under "path".
                    Intent intent = getIntent();
                    intent.putExtra("path", path);
                    setResult(55, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }
}
