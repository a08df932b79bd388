package com.library.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Verification-code countdown: the button stays disabled for 60 seconds, showing the seconds left,
 * then gets its label back.
 */
public class TimeUtil {
	private final Button button;
	private final String label;

	public TimeUtil(Button button, String label) {
		this.button = button;
		this.label = label;
	}

	public void RunTimer() {
		button.setEnabled(false);
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText((millisUntilFinished / 1000) + "秒");
			}

			@Override
			public void onFinish() {
				button.setText(label);
				button.setEnabled(true);
			}
		}.start();
	}
}
