package com.sylelix.nestle.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import top.zibin.luban.R;

/**
 * Shows the web page named by the "XG_key1" preference, under the title from "XG_title"; both are
 * empty when unset.
 */
public class XinGeWebActivity extends BaseActivity{

    @ViewInject(id = com.sylelix.nestlesuper.R.id.webview)
    private WebView webView;
    @ViewInject(id=R.id.title)
    private TextView title;
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(com.sylelix.nestlesuper.R.layout.activity_xingeweb);
        String msg = SharedPreferencesUtil.getString(mContext, "XG_title", "");
        title.setText(msg);
        
        // Remove the JavaScript bridge that older WebView versions expose by default
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
          // removeJavascriptInterface exists only from API 11. Together with the outer check, the
          // call therefore runs only on API 11 to 16.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
              webView.removeJavascriptInterface("searchBoxJavaBridge_");
          }
        }
        webView.loadUrl(SharedPreferencesUtil.getString(mContext, "XG_key1", ""));
    }

    @Override
    protected void onLeftOnclick(int id) {
        
    }

    @Override
    protected void onRightOnclick(int id) {
        
    }
}
