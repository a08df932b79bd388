/*
 * Shows a captured photo full-screen and reports the user's choice back to the caller as an
 * activity result. init reads the "path" and "type" extras, wires the buttons and posts message 1,
 * and the handler then loads the file into the PhotoView. Each exit reuses the launching Intent as
 * the result data: back or the top-left button returns 111, cancel returns 222, and confirm
 * returns 333 when type is "0" (the button then reads "删除", delete) or 444 otherwise, in both
 * cases with "path" put back.
 */
package com.sylelix.nestle.activity;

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
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.library.R;
import com.library.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import net.tsz.afinal.annotation.view.ViewInject;

public class RegCameraViewActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏的标题
	/**
	 * 顶部菜单与TITLE
	 */
	/** 标题 **/
	private TextView title;
	/** 左上 **/
	private ImageButton left;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.img)
	private PhotoView img;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.confirm)
	private Button confirm;
	@ViewInject(id = R.id.cancel)
	private Button cancel;
	private String path;
	String type, MENUNAME;

	/**
	 * Runs on the main thread's looper, so the image load for message 1 happens after init has
	 * returned; returning false leaves any other default handling of the message in place.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String t_result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				ImageLoader.getInstance().displayImage("file://" + path, img);
				break;

			}
			return false;
		}
	});

	/**
	 * 按RGB_565读取图片文件，减少内存占用
	 */

	public static Bitmap readBitmapAutoSize(String filePath) {
		// Returns null for a null or blank path and for any failure to open or decode the file;
		// otherwise decodes at full resolution using the RGB_565 options from setBitmapOption.
		Bitmap bm = null;
		if (filePath == null || filePath.trim().length() == 0) {
			return bm;
		}
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
			BitmapFactory.Options options = setBitmapOption(filePath);
			bm = BitmapFactory.decodeStream(bs, null, options);// 把流转化为Bitmap图片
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

		return bm;
	}

	/**
	 * 生成解码参数：不抖动，使用RGB_565
	 */
	private static BitmapFactory.Options setBitmapOption(String file) {
		// Two-stage options: the first decode only fills in the bounds, and inJustDecodeBounds
		// must be switched back to false before returning, or decodeStream would return no bitmap.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);

		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		opt.inDither = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image needs
		// about 2 MB instead of 4 MB, and it has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inJustDecodeBounds = false;


		return opt;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.regmain_goods_shelf_view);


		left = (ImageButton) findViewById(com.sylelix.nestlesuper.R.id.left);
		left.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Both extras are required; a missing bundle or a missing "type" throws here or at the
		// equals call.
		path = getIntent().getExtras().getString("path");
		type = getIntent().getExtras().getString("type");
		if (type.equals("0")) {
			confirm.setText("删除");
		}
		handler.sendEmptyMessage(1);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sylelix.nestlesuper.R.id.left:

			Intent intn = getIntent();
			// 111 tells the caller the user left without choosing; the back key sends the same
			// code.
			setResult(111, intn);
			this.finish();

			break;
		// Only type "0" returns 333; any other type, including one the caller did not set to "0",
		// returns 444.
		case com.sylelix.nestlesuper.R.id.confirm:
			if (type.equals("0")) {
				Intent intn3 = getIntent();
				intn3.putExtra("path", path);

				setResult(333, intn3);
				this.finish();
			} else {
				Intent intn3 = getIntent();
				intn3.putExtra("path", path);

				setResult(444, intn3);
				this.finish();
			}

			break;
		case R.id.cancel:
			Intent intn2 = getIntent();
			setResult(222, intn2);
			this.finish();

			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The repeat-count check makes a held back key finish the activity only once.
			Intent intn = getIntent();
			setResult(111, intn);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

}
