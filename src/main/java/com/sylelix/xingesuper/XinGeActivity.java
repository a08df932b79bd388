/*
 * Shows a push message whose title, content and optional link were stored in SharedPreferences.
 * init fills the title and text views, and switches to a WebView only when the stored key is an
 * http or https URL longer than four characters. The WebView keeps link navigation inside itself,
 * limited to http and https. The back key first walks the WebView's history, then closes the
 * screen, opening IndexActivity first when this is the only tracked activity.
 */
package com.sylelix.xingesuper;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylelix.nestle.activity.IndexActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppManager;
import com.library.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 推送消息展示
 */
public class XinGeActivity extends BaseActivity {

	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.content)
	private TextView content;
	@ViewInject(id = com.sylelix.nestlesuper.R.id.webview)
	private WebView webView;
	/**
	 * Holds the stored XG_key1 value; initWeb loads the same preference again rather than this
	 * field.
	 */
	String key1;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(com.sylelix.nestlesuper.R.layout.activity_xinge);

		title.setText(SharedPreferencesUtil.getString(mContext, "XG_title",""));
		content.setText(SharedPreferencesUtil.getString(mContext, "XG_content",""));
		key1 = SharedPreferencesUtil.getString(mContext, "XG_key1","");
		if (key1 != null && key1.trim().length() > 4 && isWebUrl(key1)) {
			initWeb();
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@SuppressLint("NewApi")
	private void initWeb() {
		content.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否支持使用屏幕控制缩放,默认为false(不支持)
		webSettings.setDisplayZoomControls(false);
		// JS开关
		webSettings.setJavaScriptEnabled(true);
		// 设置可访问文件
		webSettings.setAllowFileAccess(true);
		// 使用setWebViewClient重写shouldOverrideUrlLoading方法，让点击链接不跳用其他浏览器打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isWebUrl(url)) {
					view.loadUrl(url);
				}
				// Returning true for every URL means non-web schemes are ignored instead of going
				// to the default handling.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with the API check below: below 19 images start off, and this turns them
				// on once the page has finished.
				if (!view.getSettings().getLoadsImagesAutomatically()) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}
			}
		});
		if (Build.VERSION.SDK_INT >= 19) {// 这个api 19代表android4.4
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		// The searchBoxJavaBridge_ interface is removed only on APIs 11 to 16.
		if (Build.VERSION.SDK_INT < 17) {
			if (Build.VERSION.SDK_INT >= 11) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
		}
		webView.loadUrl(SharedPreferencesUtil.getString(mContext, "XG_key1",""));
	}

	@Override
	protected void onLeftOnclick(int flag) {

	}

	@Override
	protected void onRightOnclick(int flag) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the web view was never initialised it is still present in the layout, so canGoBack
		// can be called here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		// A repeat count of 0 means only the first event of a held back key is handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			int activityCount = AppManager.getAppManager().getActivityCount();
			// With more than one tracked activity, finishing returns to the one below; otherwise
			// IndexActivity is opened so the task is not left empty.
			if (activityCount > 1) {
				finish();
			} else {
				Util.go2Activity(mContext, IndexActivity.class, null, false);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
