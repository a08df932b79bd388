package com.library.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.library.R;

/**
 * Code entry screen: the user types the bar code and confirms; the text goes back to the caller
 * as extra "result" with result code RESULT_SCAN.
 */
public class CaptureActivity extends Activity {
	public static final int RESULT_SCAN = 6688;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		final EditText code = (EditText) findViewById(R.id.code);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", code.getText().toString().trim());
				setResult(RESULT_SCAN, data);
				finish();
			}
		});
	}
}
