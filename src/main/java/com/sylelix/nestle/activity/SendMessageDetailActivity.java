/*
 * Shows one message in detail. init reads the row map passed by the list screen, and a background
 * thread requests the message using the stored user id and the map's MessageID and ProjectID,
 * handing the raw response (or null) to the main-thread handler. The handler fills the title,
 * sender, date and content views and turns the content's link spans into spans that open
 * WebActivity. It also shows an image when a URL field is present and sets loaded. Leaving through
 * the back key or the left title button goes through isfinish, which returns result code 99 with
 * "read" and the row's "num" only once loaded is true.
 */
package com.sylelix.nestle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.mvp.activity.WebActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LibraryUtil;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageDetailActivity extends BaseActivity {

	protected static final int RE_SENDMESSAGE_MSG = 1;
	@ViewInject(id = R.id.title)
	private TextView title;

	@ViewInject(id = R.id.title2)
	private TextView title2;
	
	@ViewInject(id = R.id.sname)
	private TextView sname;
	
	@ViewInject(id = R.id.stime)
	private TextView stime;
	
	@ViewInject(id = R.id.detail)
	private TextView detail;
	
	@ViewInject(id = R.id.icon_pic)
	private ImageView picture;
	
	@ViewInject(id = R.id.left)
	private ImageButton back;
	
	
	private Map<String, String> sendmap;
	
	/**
	 * Set true once a response element has been shown, and reset to false if parsing throws;
	 * isfinish uses it to decide whether to report the message as read.
	 */
	boolean loaded = false;
	private String pictureUrl;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sendmessagedetail);

		// Row map from the list screen; its MessageID and ProjectID build the request, and its
		// "num" is sent back in the result.
		sendmap = (Map<String, String>) getIntent().getExtras().getSerializable("map");  
		title.setText("我的消息");
		
		getSendMessageDetail();
		
		// Placeholder image used by displayImage below.
		setDisplayImageOptions(R.drawable.default_image);
	
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isfinish();
			}
		});
		
		picture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!CheckUtil.checkURL(pictureUrl))
					pictureUrl= "http://media.vendor.example"+pictureUrl;
				LibraryUtil.openDisplayPhotoActivity((Activity)mContext, true, new String[]{pictureUrl}, 0,R.drawable.default_image);
                
			}
		});
	}

	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case RE_SENDMESSAGE_MSG:
				if(result==null)
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
				else{
					System.out.println(result);
					try {
						JSONArray js = new JSONArray(result);
						// Each element writes to the same views, so with several elements the last
						// one stays on screen.
						for(int i = 0; i<js.length(); i++){
							JSONObject jb = js.getJSONObject(i);
							title2.setText(jb.getString("MessageTitle"));
							sname.setText(jb.getString("Sender"));
							stime.setText(jb.getString("SentDate"));
							String messageContent = jb.getString("MessageContent");
							Log.d("SendMessageDetailActivi", messageContent);
							detail.setText(messageContent);
							// Must follow detail.setText so initData reads the new content.
							initData();
							loaded = true;
						
							
							// optString gives an empty string when URL is absent; in that case the
							// picture view's visibility is left unchanged.
							pictureUrl = jb.optString("URL");
							if(!CheckUtil.isNull(pictureUrl)){
								if(!CheckUtil.checkURL(pictureUrl)){
									pictureUrl="http://media.vendor.example"+pictureUrl;
								}
								picture.setVisibility(View.VISIBLE);
								displayImage(pictureUrl, picture);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A failure part way through the array clears loaded even if an earlier
						// element was displayed.
						loaded = false;
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

		
	};

	private void getSendMessageDetail() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String UserID = SharedPreferencesUtil.getString(mContext, "UserID", "");
				String url = "http://app.vendor.example/Nestle/App/GetMessageInfo?UserId="+UserID+"&MessageID="+sendmap.get("MessageID")+"&ProjectID="+sendmap.get("ProjectID");
				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = RE_SENDMESSAGE_MSG;
				message.obj = result;
				handler.sendMessage(message);
				
			}
		}).start();
	}

	@Override
	protected void onLeftOnclick(int type) {}

	@Override
	protected void onRightOnclick(int type) {}

	CharSequence mContent;
    /**
     * When the shown text is Spannable, copies its characters into a new builder, drops every
     * span, and adds one CustomSpan over each former URLSpan range. Links then open WebActivity
     * instead of using the default URL handling; text that is not Spannable is left as is.
     */
    private void initData() {
            mContent = detail.getText();
            if (mContent instanceof Spannable) {
                    int end = mContent.length();
                    Spannable sp = (Spannable) detail.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(mContent);
                    // Removes the copied URLSpans along with any other styling, leaving only the
                    // custom spans added below.
                    style.clearSpans();
                    
                    for (URLSpan urlSpan : urls) {
                            CustomSpan mySpan = new CustomSpan(urlSpan.getURL());
                            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a link's end join
                            // that link.
                            style.setSpan(mySpan, sp.getSpanStart(urlSpan),
                            		sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    detail.setText(style);
            }
            detail.setOnClickListener(new View.OnClickListener(){
            	@Override
            	public void onClick(View v){
            		
            	}
            });
    }

    /**
     * Holds one link target; a click passes it as "mUrl" in a bundle to WebActivity through
     * Util.go2ActivityForResult with request code 66668.
     */
    private class CustomSpan extends ClickableSpan {
            private String mSpan;

            CustomSpan(String span) {
                    mSpan = span;
            }

            @Override
            public void onClick(View widget) {
                    Bundle bundle = new Bundle();
    				bundle.putString("mUrl",mSpan);
    				Util.go2ActivityForResult(mContext, WebActivity.class, bundle, 66668, false);
            }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the first back event (repeat count 0) is consumed and routed through isfinish
            // so the result is set; repeats from a held key fall through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
            		isfinish();
                    return true;
            }
            return super.onKeyDown(keyCode, event);
    }
    /**
     * 判断是否完成了接口
     */
    public void isfinish(){
    		// Reuses the launching intent as result data, so its extras carry "read" and "num"
    		// back to the list. Without loaded, the screen closes with no result set and the row
    		// keeps its STATUS.
    		if(loaded){
    			Intent intent = getIntent();
                intent.putExtra("read", loaded);
                intent.putExtra("num", sendmap.get("num"));
                setResult(99, intent);	
	            finish();
            }else
	            finish();
    }
}
