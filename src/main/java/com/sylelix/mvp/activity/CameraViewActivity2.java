/*
 * Shows one local image full screen and returns a result code to whichever activity started it.
 * init reads the image path and a mode string from the intent extras, then shows or hides the
 * button bar according to the mode. It then posts message 1, so the handler loads the file through
 * ImageLoader and picks a scale type once the bitmap arrives. Each exit sets a result on the
 * launching intent and finishes: 111 for the left button or back key, 222 for cancel, and for
 * confirm 333 in mode "0" or 444 otherwise, both carrying the path back as an extra.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.library.R;
import com.library.utils.LogUtil;
import com.library.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import net.tsz.afinal.annotation.view.ViewInject;

public class CameraViewActivity2 extends BaseActivity implements View.OnClickListener {
   @ViewInject(id = com.sylelix.nestlesuper.R.id.img)
    private PhotoView img;
    private String path;
    private ImageButton left;
    private TextView title;
    @ViewInject(id = com.sylelix.nestlesuper.R.id.confirm)
    private Button confirm;
    @ViewInject(id = R.id.cancel)
    private Button cancel;
    private LinearLayout linearLayout;
    String type;
    String MENUNAME;


	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.main_goods_shelf_view);
		left = (ImageButton) findViewById(com.sylelix.nestlesuper.R.id.left);
		linearLayout=(LinearLayout)findViewById(com.sylelix.nestlesuper.R.id.lin);
		left.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		path = getIntent().getExtras().getString("path");
		type=getIntent().getExtras().getString("type");
		if(type.equals("0")){
			confirm.setText("删除");
			linearLayout.setVisibility(View.VISIBLE);
		}
		if(type.equals("1")){
			linearLayout.setVisibility(View.GONE);
			
		}
		// Posting message 1 puts the image load on a later turn of the main looper, after init has
		// returned.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Only what == 1 does anything; returning false lets the Handler's own handleMessage run too,
	 * which is empty by default.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String obj = null;
			if (msg.obj != null) {
				obj = (String) msg.obj;
			}
			switch (msg.what) {
			case 1:
				ImageLoader.getInstance().displayImage("file://" + path, img,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									// For example, a 1920x1080 bitmap passes w > h and gets
									// CENTER_INSIDE, while a 1080x1080 square fails w > h and gets
									// FIT_XY.
									int w = loadedImage.getWidth();
									int h = loadedImage.getHeight();
									// landscape images are shown whole, portrait ones fill the view
									if (w > h) {
										img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									} else {
										img.setScaleType(ImageView.ScaleType.FIT_XY);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
				LogUtil.e("msg", "path1---"+path);
				break;

			}
			return false;
		}
	});


    /**
     * Decodes a file with the options from setBitmapOption; returns null for a null or blank path,
     * and also returns null, after printing the stack trace, when opening or decoding throws.
     */
    public static Bitmap readBitmapAutoSize(String filePath){
        Bitmap bitmap = null;
        if(filePath == null || filePath.trim().length()==0){
            return bitmap;
        }
        FileInputStream fs = null;
        BufferedInputStream bs = null;
        try {
            fs = new FileInputStream(filePath);
            bs = new BufferedInputStream(fs);
            BitmapFactory.Options options = setBitmapOption(filePath);
            bitmap = BitmapFactory.decodeStream(bs, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bs.close();
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Works in two passes over the same options: with inJustDecodeBounds true, decodeFile only
     * fills outWidth and outHeight without allocating pixels. The flag is then cleared so the
     * returned options decode real pixels as RGB_565, two bytes per pixel instead of four.
     */
    private static BitmapFactory.Options setBitmapOption(String file){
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
	@Override
	protected void onLeftOnclick(int type) {

		
	}


	@Override
	protected void onRightOnclick(int type) {

		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sylelix.nestlesuper.R.id.left:
			Intent intn=getIntent();
			setResult(111, intn);
			finish();
			break;

			case R.id.cancel:
				Intent intn2=getIntent();
				setResult(222, intn2);
				finish();
				break;

			case com.sylelix.nestlesuper.R.id.confirm:
				if(type.equals("0")){
					Intent intn3=getIntent();
					intn3.putExtra("path", path);
					setResult(333, intn3);
					finish();
				}else{
					Intent intn4=getIntent();
					intn4.putExtra("path", path);
					LogUtil.e("msg", "path2---"+path);
					setResult(444, intn4);
					finish();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key returns the same result as the left button
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first key-down counts; repeats from a held key go to super instead.
			Intent intn = getIntent();
			setResult(111, intn);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
