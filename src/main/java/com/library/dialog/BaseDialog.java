package com.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Dialog showing layoutId. The subclass's @InjectView fields are bound before initDialog and
 * setListener run; it handles its own clicks in onClick and reports through callBack.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	protected CallBack callBack;

	public BaseDialog(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		ButterKnife.inject(this);
		initDialog();
		setListener();
	}

	protected abstract void initDialog();

	protected abstract void setListener();

	public interface CallBack {
		void callBack(int value);
	}
}
