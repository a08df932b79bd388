/*
 * Full-screen camera screen that photographs the ID card front, the ID card back or a bank card,
 * as chosen by the "control" extra. The surface callbacks open the camera, pick picture and
 * preview sizes, and start the preview. Tapping the screen triggers autofocus. The capture button
 * hands JPEG data to a callback that releases the camera and then saves the image on a background
 * task. The saved image is downsampled, rotated and written as a file. Its path is returned in the
 * "data" extra with RESULT_OK, while the back key returns code 321.
 */
package com.sylelix.nestle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.tool.CustomToast;
import com.sylelix.nestle.tool.MyCamPara;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RegCameraActivity extends Activity{

	/**
	 * Decoded afresh on each pass of saveToSDCard and recycled and cleared at the end of the pass.
	 */
	Bitmap bitmap;
	
	/** 界面上显示的预览 */
	private SurfaceView surfaceView;
	/** 拍照布局 */
	private View layout;
	/** 照相 */
	private Camera camera;
	/** 照相的初始化设置 */
	private Parameters parameters = null;
	Bundle bundle = null;
	/** 点击之后判断是身份证还是银行卡 */
	int control = 0;
	
	/** 身份证信息采集文字提示 */
	TextView cardtext;
	/** 保存拍照返回的参数类 */
	MyPictureCallback jpeg;

	private Button takepicture;

	/** 收到消息 0 时触发自动对焦 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				camera.autoFocus(null);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_regcamera);
		jpeg = new MyPictureCallback();
		// Without an SD card the screen finishes at once and the camera is never opened.
		if (Util.hasSDCard()) {
			control = getIntent().getExtras().getInt("control");
			layout = (View) findViewById(R.id.buttonLayout);
			takepicture = (Button) findViewById(R.id.takepicture);
			cardtext = (TextView)findViewById(R.id.cardtext);
			// A control value other than 0, 1 or 2 leaves the prompt text from the layout
			// unchanged.
			switch (control) {
			case 0:
				cardtext.setText("将身份证正面置于此区域,并对齐扫描框边缘。");
				break;
			case 1:
				cardtext.setText("将身份证反面置于此区域,并对齐扫描框边缘。");
				break;
			case 2:
				cardtext.setText("将银行卡正面置于此区域,并对齐扫描框边缘。");
				break;
			}
			// Each tap asks for one autofocus; errors such as a released camera are ignored.
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (camera != null) {
						try {
							camera.autoFocus(null);
						} catch (Exception e) {
						}
					}
				}
			});

			surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
			// Push-buffer surfaces are what the camera preview draws into on older platform
			// versions.
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceView.getHolder().setKeepScreenOn(true);
			// The camera field stays null until surfaceCreated runs, which is why capture and
			// focus check it first.
			surfaceView.getHolder().addCallback(new SurfaceCallback());
			Toast.makeText(this, "请点击屏幕自动对焦", Toast.LENGTH_LONG).show();
		} else {
			CustomToast.showText(getString(R.string.no_sd_no_photo));
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent it = getIntent();
			// Code 321 lets the caller tell a back-out apart from a saved photo, which uses
			// RESULT_OK.
			RegCameraActivity.this.setResult(321,it);
			RegCameraActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected ProgressDialog progressDialog;
	
	/**
	 * Disabling the button blocks a second capture while the first is saved; the activity finishes
	 * afterward, so it is never re-enabled.
	 */
	public void btnOnclick(View v) {
		if (camera != null) {
			switch (v.getId()) {
			case R.id.takepicture:
				takepicture.setClickable(false);
				System.out.println("-------------点击----");
				showLoadingDialog("拍照中...");
				// 调用camera方法获取图片数据
				camera.takePicture(null, null, jpeg);
				break;
			}
		}
	}

	/** 摄像头拍摄回调 */
	private class MyPictureCallback implements PictureCallback {
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			// The camera is released on the main thread before the decode starts; the path, or
			// null if saving threw, is still returned with RESULT_OK.
			new AsyncTask<Void, Void, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					RegCameraActivity.this.camera.release();
				}

				@Override
				protected String doInBackground(Void... params) {
					String node = null;
					try {
						node = saveToSDCard(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return node;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					dismissLoadingDialog();
					Intent intent = new Intent();
					intent.putExtra("data", result);
					setResult(RESULT_OK, intent);
					finish();
				}
			}.execute();
		}
	}
	
	/**
	 * Picks a sample size from the JPEG's size against a 128 KB target and retries with a smaller
	 * one while the saved file comes out under 128 KB. For example, 976 KB of data gives mi
	 * 976/128/1 = 7. If that file is too small, insize 2 gives 7/2 = 3, then 7/3 = 2, then 7/4 =
	 * 1, and the loop stops because mi is no longer above 1.
	 */
	public String saveToSDCard(byte[] data) throws IOException {

		int size = 128;
		int insize = 1;
		boolean status = true;
		
		String filename = null;
		while(status){
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			int mi = 1;
			// Data at or under size/insize kilobytes keeps mi at 1, so the image is decoded at
			// full size in a single pass.
			if (data.length/1024 > size/insize) {
				mi = (data.length/1024)/size/insize;
			}
			options.inSampleSize = mi;
			options.inTempStorage = new byte[256 * 1024];
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			
			// mkdir creates only the last directory level, so the parent of OCR_IMAGE must already
			// exist.
			File imagepath = new File(AppConfig.OCR_IMAGE);
			
			if (!imagepath.isDirectory()) {
				imagepath.mkdir();
			}
			// Millisecond timestamps keep each retry's file name separate from the one deleted
			// before it.
			filename = AppConfig.OCR_IMAGE + System.currentTimeMillis() + ".jpg";
			File file = new File(filename);
			
			Matrix matrix = new Matrix();
			// Turns the image 90 degrees, the same angle getPreviewDegree gives the preview at the
			// natural rotation.
			matrix.postRotate(90);
			System.out.println("拍照后保存的图片信息：压缩倍数:"+mi
					+ "_字节长度:"+data.length
					+ "_bitmap宽度_"+bitmap.getWidth()
					+ "_bitmap高度_"+bitmap.getHeight());
			Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
			System.out.println("拍照后保存的图片文件大小"+ file.length() / 1024 + "kb");
			System.out.println("拍照后保存的图片文件路径"+filename);
			bos.flush();// 输出
			
			bos.close();// 关闭
			// 文件过小时降低采样倍数重新保存
			if (mi > 1 && insize <= 10 && file.length()/1024 < 128) {
				insize++;
				status = true;
				Util.deleteFile(this, filename);
			} else {
				status = false;
			}
			// Both bitmaps are freed on every pass so that retries do not pile up decoded images
			// in memory.
			bm.recycle();
			bitmap.recycle();
			bitmap = null;
		}
		
		return filename;
	}

	/** 初始化摄像头 */
	private void initCamera() {
		try {
			parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setJpegThumbnailQuality(80);// 设置缩略图质量
			// 设置对焦
			if(Build.VERSION.SDK_INT >= 14){
				parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);// 连续对焦，需要 SDK 14 以上
			}
			camera.setParameters(parameters);
			setDispaly(parameters, camera);
			camera.startPreview();
			camera.cancelAutoFocus();
		} catch (Exception e) {
		}
	}

	/** SurfaceHolder回调 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			try {
				// The camera is reconfigured only after a focus attempt succeeds.
				camera.autoFocus(new AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							initCamera();
							camera.cancelAutoFocus();
						}
					}
					
				});
				parameters = camera.getParameters();

				parameters.setPictureFormat(ImageFormat.JPEG);

				parameters.setPreviewFrameRate(5);
				
				List<Size> list = parameters.getSupportedPictureSizes();
				for (int i = 0; i < list.size(); i++) {
					System.out.println(width + "_____"
							+ list.get(i).width+"X"+list.get(i).height);
				}
				// Both sizes are requested with 1280 as the target value.
				Size pictureS = MyCamPara.getInstance().getPictureSize(parameters.getSupportedPictureSizes(), 1280);
				Size pictureS1 = MyCamPara.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), 1280);
				System.out.println("手机型号"+ android.os.Build.MANUFACTURER.toLowerCase());
				
				// Unless the manufacturer string contains one of the three listed names, the
				// surface is resized to 4:3 and centred. With a 1920-pixel screen height in
				// portrait this gives 2559 x 1920, and with a 1920-pixel width in landscape it
				// gives 1920 x 1440.
				if (!android.os.Build.MANUFACTURER.toLowerCase().contains("xiaomi") && !android.os.Build.MANUFACTURER.toLowerCase().contains("samsung")
						&& !android.os.Build.MANUFACTURER.toLowerCase().contains("yulong")) {
					if(width<height){
						android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(screenHeight(getApplicationContext())*1.333333), screenHeight(getApplicationContext()));
						params.gravity = Gravity.CENTER;
						surfaceView.setLayoutParams(params);
						
					} else {
						android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth(getApplicationContext()), (int)(screenWidth(getApplicationContext())*0.75));
						params.gravity = Gravity.CENTER;
						surfaceView.setLayoutParams(params);
					}
				}
				parameters.setPreviewSize(pictureS1.width, pictureS1.height);
				parameters.setPictureSize(pictureS.width, pictureS.height);

				parameters.setJpegQuality(100);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Applying the parameters and starting the preview are guarded separately, so a
			// failure in one does not skip the other.
			try {
				camera.setParameters(parameters);
			} catch (Exception e) {
			}
			try {
				camera.startPreview();
			} catch (Exception e) {
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// open() returns null when there is no back-facing camera, and the next call then
				// throws into the handler, which shows a message and closes the screen.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(RegCameraActivity.this, "设备摄像头不能正常工作，请检查你的设备", Toast.LENGTH_LONG).show();
				RegCameraActivity.this.finish();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing the field makes btnOnclick and the focus tap skip the camera once the
			// surface is gone.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	// 预览旋转
	private void setDispaly(Camera.Parameters parameters, Camera camera) {
		camera.setDisplayOrientation(getPreviewDegree(this));
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down shows the button layout, and returning true consumes every touch event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setVisibility(View.VISIBLE);
			break;
		}
		return true;
	}
	
	/**
	 * Turns display rotation into preview rotation: ROTATION_0 becomes 90, 90 becomes 0, 180
	 * becomes 270 and 270 becomes 180.
	 */
	public int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}
	
	/**
	 * 显示加载窗口
	 * @param message
	 */
	public void showLoadingDialog(String message) {
		// A single dialog is reused, and because it cannot be cancelled the user cannot dismiss it
		// while a capture is being saved.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	/**
	 * 关闭 加载窗口
	 */
	public void dismissLoadingDialog() {
		// Safe to call when no dialog was ever shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Current display size in pixels, used to give the preview surface a 4:3 shape.
	 */
	public int screenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int screenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
