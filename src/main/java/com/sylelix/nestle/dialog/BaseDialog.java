package com.sylelix.nestle.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that reports its outcome to a CallBack.
 */
public abstract class BaseDialog extends Dialog {

	public interface CallBack {
		/** A choice was made; what returnData holds depends on the dialog. */
		void callBack(Object returnData);

		/** The dialog was cancelled. */
		void cancel(Object returnData);
	}

	protected CallBack callBack;

	public BaseDialog(Context context) {
		super(context);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
