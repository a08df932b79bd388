/*
 * Scheduling screen titled "排班" with a save button in the title bar and a list bound to an
 * initially empty list of maps. The fetch method reads the user, project and shop IDs from shared
 * preferences and requests the working list on a background thread. It then hands the raw response
 * string to a main-thread Handler as message GETMYCLASSLIST. The Handler dismisses the loading
 * dialog, shows a toast on a null result, and otherwise parses a JSON array before asking the
 * adapter to redraw.
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class MyClassActivity extends BaseActivity{
	@ViewInject(id = R.id.listview)
	private ListView lv;
	@ViewInject(id = R.id.bt_title_right)
	private Button bt_title_right;
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.left_new)
	private ImageButton left_new;
	@ViewInject(id = R.id.left)
	private ImageButton left;

	private MyAdapter myadapter;
	/**
	 * The adapter holds this same list reference, so entries added here appear only after
	 * notifyDataSetChanged is called.
	 */
	private List<Map<String, String>> list;
	/**
	 * Message code shared by the worker thread that sends the response and the Handler that
	 * dispatches on msg.what.
	 */
	private final int GETMYCLASSLIST = 0;
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.myclass);
		title.setText("排班");
		bt_title_right.setVisibility(View.VISIBLE);
		bt_title_right.setText("保存");
		left = (ImageButton) this.findViewById(R.id.left);
		// The default back button is hidden and left_new takes its place; its click just closes
		// the screen.
		left.setVisibility(View.GONE);
		left_new = (ImageButton) this.findViewById(R.id.left_new);
		left_new.setVisibility(View.VISIBLE);
		
		left_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list must exist before the adapter is built, because getCount calls list.size(); an
		// empty list gives zero rows.
		list = new ArrayList<Map<String,String>>();
		myadapter = new MyAdapter(list);
		lv.setAdapter(myadapter);
	
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onLeftOnclick(int type) {
		
	}
	@Override
	protected void onRightOnclick(int type) {
		
	}
	/**
	 * 获取班次列表接口
	 */
	private void getMyClasslist()
	{
		// The dialog stays up until the Handler receives the message, which dismisses it whatever
		// the outcome.
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			public void run() {
				String userid = SharedPreferencesUtil.getString(mContext, "UserID", "");
				// ProjectID and ShopID default to null, and string concatenation turns a null into
				// the text "null" in the URL.
				String ProjectID = SharedPreferencesUtil.getString(mContext, "ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext, "ShopID", null);
				String url = "http://app.example/Demo/App/GetNewMyworkingList?ShopId="+ShopID+"&UserId="+userid+"&ProjectId="+ProjectID;
				String result = null;
				// If GetContent throws, result stays null, and the Handler reports that as a
				// network failure.
				try {
				 result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// sendMessage from the worker thread queues the message on the looper of the
				// thread that created the Handler, here the main thread, so the UI is only touched
				// there.
				Message message = handler.obtainMessage();
				message.what = GETMYCLASSLIST;
				message.obj = result;
				handler.sendMessage(message);

			}
		}).start();
	}
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Runs before the switch, so the loading dialog closes for every message code.
			dismissLoadingDialog();
			JSONArray array = null;
			switch (msg.what) {
			case GETMYCLASSLIST:
				if (result == null) {
					Toast.makeText(MyClassActivity.this, "网络不给力",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						array = new JSONArray(result);
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not a JSON array leaves the switch here without a toast.
						break;
					}
					int length = array.length();
					// An empty array skips the redraw.
					if (length != 0) {
						String[] id = new String[length];
						String[] name = new String[length];
						String[] intime = new String[length];
						String[] outtime = new String[length];
						for (int i = 0; i < length; i++) {
							try {
								id[i] = array.getJSONObject(i)
										.getString("IsSaved");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						myadapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private List<Map<String, String>> list;

		public MyAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; the holder is kept in the
			// view's tag so findViewById runs once per row view.
			if (null == convertView) {
				// 每个名字的xml
				convertView = inflater.inflate(R.layout.myclass_item, null);
				holder = new ViewHolder();
				holder.content_item = (TextView) convertView.findViewById(R.id.content_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.content_item.setText("测试");
			return convertView;
		}

		private class ViewHolder {
		    private TextView content_item;
		}

	}
}
