package com.sylelix.nestle.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.sylelix.nestlesuper.R;

/**
 * Asks where a photo comes from: "拍照" (camera), "相册" (album) or "取消". The layout given holds
 * the three choices as R.id.photo_camera, R.id.photo_album and R.id.photo_cancel. callBack gets
 * Boolean.TRUE for the album and Boolean.FALSE for the camera; cancel (also on back or a tap
 * outside) gets null.
 */
public class PhotoPickUpDialog extends BaseDialog {

	public PhotoPickUpDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		findViewById(R.id.photo_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callBack != null) {
					callBack.callBack(Boolean.FALSE);
				}
			}
		});
		findViewById(R.id.photo_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callBack != null) {
					callBack.callBack(Boolean.TRUE);
				}
			}
		});
		findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callBack != null) {
					callBack.cancel(null);
				}
			}
		});
	}
}
