// Stand-in for the umeng share SDK's WXCallbackActivity (the WeChat callback screen): a plain
// Activity, since there is no WeChat here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
