/*
 * Loads the page from the "mUrl" extra into a WebView that keeps link navigation inside itself,
 * and shows a fixed text whose URL spans are replaced by spans that toast the link. onCreate has
 * to find mWebView before init(String) loads into it, and has to set the text before initData
 * reads it back. The back key steps through the WebView history before it falls back to the
 * default back handling. The title comes from setTit, and the inherited init and left/right title
 * callbacks are empty.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

public class WebActivity extends BaseActivity {

    WebView mWebView;
    TextView mTxtDetail;
    CharSequence mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        mWebView = (WebView) findViewById(R.id.mWebView);
        setTit("阅读");

        String mUrl = getIntent().getStringExtra("mUrl");

        // Calls the private String overload, not the inherited init(Bundle), which does nothing
        // here.
        this.init(mUrl);
        mTxtDetail = (TextView) findViewById(R.id.tv);
        mTxtDetail.setText("「示例公众号」可能是东半球最好的技术分享公众号。每天，www.sample-blog.example每周定时推送一些有关移动开发http://www.sample-blog.example/的原创文章和教程。 " +
                "不信你可以http://www.baidu.com百度一下 哈哈，有意思吧！记住微信号是：sample_account 哦");
        // Must follow the setText above, because initData rewrites the spans of whatever text the
        // view holds at that point.
        initData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void onLeftOnclick(int type) {

    }

    @Override
    protected void onRightOnclick(int type) {

    }

    private void init(String url) {
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps clicked links inside this
            // WebView instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);       // 重载
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While there is history, back moves to the previous page. On the first page it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {       // 监听返回键
            mWebView.goBack();               // 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void initData() {
        mContent = mTxtDetail.getText();
        // The branch runs only when the TextView holds a Spannable; plain text skips it and keeps
        // the text as set.
        if (mContent instanceof Spannable) {
            int end = mContent.length();
            Spannable sp = (Spannable) mTxtDetail.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies both the characters and the spans, and clearSpans then strips all
            // of them so only the new custom spans remain.
            SpannableStringBuilder style = new SpannableStringBuilder(mContent);
            style.clearSpans();  // should clear old spans
            for (URLSpan url : urls) {
                CustomSpan mySpan = new CustomSpan(url.getURL());
                // Each CustomSpan covers the exact range of the URLSpan it replaces, read from sp,
                // whose offsets match the copy. With EXCLUSIVE_INCLUSIVE, text inserted at the
                // span's end joins the span, and text inserted at its start does not.
                style.setSpan(mySpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            mTxtDetail.setText(style);
        }
        mTxtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Stands in for URLSpan, so tapping a link shows a short toast that contains the span's URL
     * instead of opening it.
     */
    private class CustomSpan extends ClickableSpan {

        private String mSpan;

        CustomSpan(String span) {
            mSpan = span;
        }

        @Override
        public void onClick(View widget) {
            Toast.makeText(WebActivity.this, "123" + mSpan, Toast.LENGTH_SHORT).show();
        }
    }
}
