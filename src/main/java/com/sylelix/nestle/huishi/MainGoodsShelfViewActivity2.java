/*
 * Shows one local image full-screen under a title bar with a cancel/confirm pair, and reports how
 * the screen was left through result codes. init reads the title, the image paths, a preference
 * key and a mode from the intent extras, wires the buttons, then posts message 1 so the handler
 * loads the file at path[1] after init returns. Once the bitmap arrives, the loading listener
 * picks a scale type from its shape. In mode "0" confirm blanks the preference stored under key,
 * while cancel and the back key finish with result codes 222 and 88. The two static helpers, a
 * bitmap decoder and a display-options builder, are not called from this flow.
 */
package com.sylelix.nestle.huishi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.library.R;
import com.library.utils.LogUtil;
import com.library.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import net.tsz.afinal.annotation.view.ViewInject;

public class MainGoodsShelfViewActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * The handler displays the image into this view, so it must be bound before message 1 is
     * handled.
     */
    @ViewInject(id = com.sylelix.nestlesuper.R.id.img)
    private PhotoView img;
    /**
     * Image file paths from the extras; only index 1 is displayed, so the array needs at least two
     * entries, otherwise the display call throws and the handler only logs it.
     */
    String[] path;
    String key;
    /**
     * Mode from the extras; "0" turns confirm into a delete button. It must be present, since init
     * and onClick call equals on it.
     */
    String type;
    private DisplayImageOptions option;
    String MENUNAME;

    /**
     * Not looked up in init, so cancel and confirm must already be injected when init sets their
     * listeners.
     */
    @ViewInject(id = R.id.cancel)
    private Button cancel;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.confirm)
    private Button confirm;
    private ImageButton left;


    private TextView title;

    @Override
    protected void init(Bundle savedInstanceState) {
        Log.d("MainGoodsShelfViewActiv", "MainGoodsShelfViewActivity");
        setContentView(com.sylelix.nestlesuper.R.layout.main_goods_shelf_view);
        left = (ImageButton) findViewById(com.sylelix.nestlesuper.R.id.left);
        title = (TextView) findViewById(top.zibin.luban.R.id.title);
        try {
            // With no extras at all, getExtras returns null and the exception falls to the default
            // title; with extras but no MENUNAME, getString returns null without throwing and the
            // title is set from null.
            MENUNAME = getIntent().getExtras().getString("MENUNAME");
        } catch (Exception e) {
            MENUNAME = "照片反馈";
        }
        title.setText(MENUNAME);
        left.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Unlike the title, these reads have no guard, so a launch without extras fails here.
        path = getIntent().getExtras().getStringArray("path");
        key = getIntent().getExtras().getString("key");
        System.out.println(path);
        type = getIntent().getExtras().getString("type");
        if (type.equals("0")) {
            confirm.setText("删除");
        }
        // Posted rather than run inline: the handler belongs to the main looper, so loading starts
        // only after init has returned.
        handler.sendEmptyMessage(1);
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(com.sylelix.nestlesuper.R.drawable.default_image)
                .showImageOnFail(com.sylelix.nestlesuper.R.drawable.default_image).cacheInMemory(false)
                .cacheOnDisc(false).build();
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        ImageLoader.getInstance().displayImage("file://" + path[1], img, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                //当图片的宽大于高的时候CENTER_INSIDE（完整显示）
                                //当图片的高大于宽的时候FIT_XY（充满屏显示显示）

                                if (loadedImage != null) {
                                    // Strictly wider than tall gives CENTER_INSIDE, anything else,
                                    // squares included, gives FIT_XY: 1600×1200 shows whole,
                                    // 1200×1200 is stretched to the view.
                                    if (loadedImage.getWidth() > loadedImage.getHeight()) {
                                        Log.d("MainGoodsShelfViewActiv", "什么鬼CENTER_INSIDE");
                                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    } else {
                                        Log.d("MainGoodsShelfViewActiv", "什么鬼FIT_XY");
                                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("msg", "黑屏了吗???");
                    }

                // Case 1 has no break and falls through to here, which only breaks.
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Returns null for a null or blank path, or when opening or decoding throws; otherwise the
     * decoded bitmap, using options that setBitmapOption prepared from a separate bounds-only read
     * of the same file.
     */
    public static Bitmap readBitmapAutoSize(String filePath) {
        FileInputStream fs = null;
        BufferedInputStream bs = null;
        Bitmap bitmap = null;
        if (filePath == null || filePath.trim().length() == 0) {
            return bitmap;
        }
        try {
            fs = new FileInputStream(filePath);
            bs = new BufferedInputStream(fs);
            BitmapFactory.Options options = setBitmapOption(filePath);
            bitmap = BitmapFactory.decodeStream(bs, null, options);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // In finally so the streams are released on success and failure alike; close
                // errors are only printed.
                bs.close();
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private static BitmapFactory.Options setBitmapOption(String file) {

        // First pass: with inJustDecodeBounds true, decodeFile fills outWidth and outHeight
        // without allocating pixels; the flag is reset below so the same options then decode real
        // pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opt);

        // 获取到这个图片的原始宽度和高度
        int outWidth = opt.outWidth;
        int outHeight = opt.outHeight;
        // 不来抖动
        opt.inDither = false;
        // No inSampleSize is set, so the image decodes at full size in RGB_565, two bytes per
        // pixel: a 4000×3000 photo takes 24,000,000 bytes.
        opt.inPreferredConfig = Bitmap.Config.RGB_565; // 设置让解码器以最佳方式解码
        opt.inJustDecodeBounds = false;
        return opt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Returns the launching intent with code 222, so the caller can tell cancel (222)
                // from back (88).
                Intent intn2 = getIntent();
                setResult(222, intn2);
                finish();
                break;
            case com.sylelix.nestlesuper.R.id.confirm:
                if (type.equals("0")) {
                    // Stores an empty string rather than removing the key; in any other mode
                    // confirm does nothing and the screen stays open.
                    SharedPreferencesUtil.putString(mContext, key, "");
                    finish();
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onLeftOnclick(int type) {
    }

    @Override
    protected void onRightOnclick(int type) {
    }

    /**
     * One drawable serves loading, empty URI and failure; images are cached in memory and on disk,
     * decoded as RGB_565, and shown through a RoundedBitmapDisplayer with radius 0, so corners
     * stay square.
     */
    public static DisplayImageOptions getmayo() {
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 在ImageView加载过程中显示图片
                .showStubImage(com.sylelix.nestlesuper.R.drawable.png)
                // image连接地址为空时
                .showImageForEmptyUri(com.sylelix.nestlesuper.R.drawable.png)
                // image加载失败
                .showImageOnFail(com.sylelix.nestlesuper.R.drawable.png)
                // 加载图片时会在内存中加载缓存
                .cacheInMemory(true)
                // 加载图片时会在磁盘中加载缓存
                .cacheOnDisc(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 这个地方设置了图片圆角弧度
                .displayer(new RoundedBitmapDisplayer(0))
                .build();// 构建完成
        return options;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the first event of a back press (repeat count 0) is handled: it finishes with code
        // 88 and consumes the key; repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intn = getIntent();
            setResult(88, intn);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}
