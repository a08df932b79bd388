/*
 * Shows the promoter's planned shop visits for the project saved in SharedPreferences, filtered by
 * a search keyword, and lets the user open a shop or delete a planned visit. Each network call
 * runs on its own thread, reads IDs from SharedPreferences and posts its raw reply to one Handler.
 * That Handler parses the JSON on the main thread and refills the shoplist that the adapter
 * renders. On resume, the add-visit-plan permission is fetched only on the first call; its reply,
 * or the "999" marker on later calls, then triggers the list fetch.
 */
package com.sylelix.nestle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.action.Shop;
import com.sylelix.nestle.fragment.base.BaseFragment;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.JobStatusActivity;
import com.sylelix.service.ShelfImageDelService;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListFragment extends BaseFragment {

	private ImageButton left_new;
	@ViewInject(id = R.id.keyword)
	private EditText keyword;
	@ViewInject(id = R.id.listview)
	private ListView listView;
	@ViewInject(id = R.id.addRoute)
	private RelativeLayout addRoute;
	/**
	 * Values of msg.what that route each background reply to its branch in handler.
	 */
	protected static final int GET_PROJECT = 0x0;
	protected static final int GET_SHOP_LIST = 0x1;
	protected static final int GET_JOB_STATUS = 0x2;
	protected static final int DEI_SHOP_LIST = 0x3;
	protected static final int GET_SHOP_SHOW = 0x4;
	protected static final int GET_SENDMESSAGE = 0x5;

	/**
	 * Shared by reference with MyAdapter and cleared and refilled in place; each map holds one
	 * shop's reply fields as strings plus "ischeck" set to "0".
	 */
	private List<Map<String, String>> shoplist;

	private MyAdapter myadapter;
	/**
	 * Row picked for deletion when its delete icon is tapped; after the server confirms,
	 * List.remove drops the first row whose map is equal to it.
	 */
	private Map<String, String> delItem = null;
	/**
	 * Incremented for each list request, and the handler applies only the reply tagged with the
	 * latest value. For example, typing "ab" sends requests 1 and 2; if reply 1 arrives after
	 * reply 2, its arg1 of 1 no longer equals 2 and it is ignored.
	 */
	private int shopListSeq = 0;

	/**
	 * Current trimmed search text, reused by every refresh and kept across saved instance state.
	 */
	private String skey = "";

	/**
	 * True only when the server returned IsHasAddVisitPlan "1"; it decides whether rows get a
	 * delete listener and the del icon.
	 */
	private boolean IsHasVisitShopPlanStart = false;
	/**
	 * Stays false until the first permission request has been sent; after that get_shop_show skips
	 * the network.
	 */
	private boolean isFirst=false;
	@Override
	public void init(Bundle savedInstanceState) {
		// The list and keyword are restored only when the bundle carries the "is" marker that
		// onSaveInstanceState writes; otherwise the list starts empty.
		if(savedInstanceState!=null && savedInstanceState.getInt("is")==1){
			shoplist = (List<Map<String, String>>) savedInstanceState.getSerializable("shoplist");
			skey=savedInstanceState.getString("skey");
		}else{
			shoplist = new ArrayList<Map<String, String>>();
		}
		left_new = (ImageButton) mActivity.findViewById(R.id.left_new);
		left_new.setVisibility(View.VISIBLE);
		left_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.go2Activity(mActivity, ProjectActivity.class, null, true);
			}
		});
		keyword.setHint("请输入门店名称或者编号");
		// Each text change starts a new list request, and shopListSeq discards the replies of
		// earlier ones.
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				skey = keyword.getText().toString().trim();
				get_shop_list(skey);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		addRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						ALLRouteShopActivity.class);
				startActivityForResult(intent, 0);

			}
		});

		// The adapter must exist before onResume, which calls notifyDataSetChanged on it.
		myadapter = new MyAdapter(shoplist);
		listView.setAdapter(myadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen row's fields are stored in SharedPreferences before leaving, and the
				// shop coordinates are reset to "0".
				SharedPreferencesUtil.putString(mActivity, "ShopName",
						shoplist.get(position).get("ShopName"));
				SharedPreferencesUtil.putString(mActivity, "ShopID",
						shoplist.get(position).get("ShopID"));
				SharedPreferencesUtil.putString(mActivity, "ShopCode",
						shoplist.get(position).get("ShopCode"));
				SharedPreferencesUtil.putString(mActivity, "PlanVisitID",
						shoplist.get(position).get("PlanVisitID"));
				SharedPreferencesUtil.putString(mActivity, "ShopAddress",
						shoplist.get(position).get("ShopAddress"));
				SharedPreferencesUtil.putString(mActivity, "ShopLon", "0");
				SharedPreferencesUtil.putString(mActivity, "ShopLat", "0");

				Shop shop = new Shop();

				shop.setShopID(shoplist.get(position).get("ShopID"));
				shop.setShopCode(shoplist.get(position).get("ShopCode"));
				shop.setShopName(shoplist.get(position).get("ShopName"));
				shop.setShopAddress(shoplist.get(position).get("ShopAddress"));

				Util.go2Activity(mActivity, JobStatusActivity.class, null, true);

			}
		});
		// The project message request and the service start run once per init, not on each resume.
		getSendMesage();
		
		mActivity.startService(new Intent(mActivity, ShelfImageDelService.class));

		
	}

	/**
	 * Each resume goes through get_shop_show, whose reply starts get_shop_list, so the list is
	 * reloaded from the server whenever the screen returns.
	 */
	@Override
	public void onResume() {
         super.onResume();
         get_shop_show();
         myadapter.notifyDataSetChanged();
	}
	@Override
	public int getLayoutID() {
		return R.layout.fragment_store_list;
	}

	/**
	 * 获取项目消息
	 */
	private void getSendMesage() {
		showLoadingDialog("正在加载...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mActivity,
						"ProjectID", "");
				String UserID = SharedPreferencesUtil.getString(mActivity,
						"UserID", "");
				
				String url = "http://app.vendor.example/Nestle/App/GetProjectMessage?UserID=" + UserID
						+ "&ProjectID=" + ProjectID+"&Type=SRL";
				String result = HttpTools.GetContent(url);
				System.out.println(url);
				Message message = handler.obtainMessage();
				message.what = GET_SENDMESSAGE;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * 提交项目消息已查看
	 */
	private void SaveSendMesage(final String mid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mActivity,
						"ProjectID", "");
				String UserID = SharedPreferencesUtil.getString(mActivity,
						"UserID", "");
				String url = "http://app.vendor.example/Nestle/App/AddUserMessage";
				String result = "";
				// For mid "7", UserID "u1" and ProjectID "3" this builds
				// [{"MessageID":"7","UserID":"u1","ProjectID":"3"}].
				String da = "[{\"MessageID\":\""+mid+"\",\"UserID\":\""+UserID+"\",\"ProjectID\":\""+ProjectID+"\"}]";
				try {
					result = HttpTools.GetContentByPost(url, da);
				} catch (Exception e) {
				}
				System.out.println(da);
				System.out.println(result);
			}
		}).start();
	}
	
	/**
	 * 获取是否可以添加拜访计划（仅首次请求，之后直接刷新列表）
	 */
	private void get_shop_show() {
		showLoadingDialog("正在加载...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mActivity,
						"ProjectID", "");
				String url = "http://app.vendor.example/Nestle/App/GetAddVisitPlan?ProjectID="
						+ ProjectID ;
				String result = "";
				// The first call does the request and sets isFirst; later calls post "999", which
				// the handler treats as a direct list refresh.
				if(!isFirst){
					result = HttpTools.GetContent(url);
					isFirst=true;
				}else{
					result="999";
				}
				
				System.out.println(url);
				Message message = handler.obtainMessage();
				message.what = GET_SHOP_SHOW;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 获取拜访计划
	 */
	private void get_shop_list(final String key) {
		showLoadingDialog("正在加载...");
		// The number is taken on the calling thread before the worker starts, so the reply carries
		// the number of its own request.
		final int seq = ++shopListSeq;

		new Thread(new Runnable() {

			@Override
			public void run() {
			
				String wsky=key;
				try {
					// The value encoded is the current skey field; key is used only if encoding
					// throws.
					wsky=URLEncoder.encode(skey,"UTF-8");
				} catch (Exception e) {
				}
				String ProjectID = SharedPreferencesUtil.getString(mActivity,
						"ProjectID", "");
				String PromoterID = SharedPreferencesUtil.getString(mActivity,
						"PromoterID", "");

				// An empty keyword gives an empty Where value.
				String url = "http://app.vendor.example/Nestle/App/GetVisitShopPlanList?ProjectID="
						+ ProjectID + "&PromoterID=" + PromoterID + "&Where="+wsky;
               
				System.out.println("大王叫我来巡店啰计划："+url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GET_SHOP_LIST;
				message.arg1 = seq;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Posts a delete of ShopID's visit plan under the saved project and promoter; the handler
	 * drops delItem from the list only on success.
	 */
	private void del_shop_list(final String ShopID) {
		showLoadingDialog("正在加载...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mActivity,
						"ProjectID", "");
				String PromoterID = SharedPreferencesUtil.getString(mActivity,
						"PromoterID", "");
				String userid = SharedPreferencesUtil.getString(mActivity,
						"UserID", "");
				String url = "http://app.vendor.example/Nestle/App/DelVisitShopPlan";

				// ProjectID, PromoterID and ShopID go in unquoted as JSON numbers, while Creator
				// is quoted. With 3, "u1", 5 and 9 this gives
				// [{"ProjectID":3,"Creator":"u1","PromoterID":5,"ShopID":9}].
				String data = "[{\"ProjectID\":" + ProjectID + ",\"Creator\":\""
						+ userid + "\",\"PromoterID\":" + PromoterID
						+ ",\"ShopID\":" + ShopID + "}]";
				System.out.println("大王叫我来删店啰计划：" + data);
				String result = "";
				try {
					result = HttpTools.GetContentByPost(url, data);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message = handler.obtainMessage();
				message.what = DEI_SHOP_LIST;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created during field initialisation, so it runs on the fragment's main thread. Every message
	 * first dismisses the loading dialog, stale list replies included, and a null result is
	 * treated as a network failure.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case GET_SENDMESSAGE:
				if (result == null) {
					Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}
				
				try {
					// An empty array or a missing key throws JSONException, which is printed, and
					// then no dialog appears.
					JSONObject jb = new JSONArray(result).getJSONObject(0);
					showSendMessage(jb.getString("MessageTitle"), jb.getString("MessageContent"),jb.getString("MessageID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case GET_SHOP_LIST:
				if (msg.arg1 != shopListSeq) {
					break;
				}
				if (result == null) {
					Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}

				JSONArray array = null;
				try {
					array = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A reply that is not a JSON array leaves the current list unchanged.
				if (array == null) {
					break;
				}
				int size = array.length();
				// The list is cleared before the size check, so an empty array empties the view.
				shoplist.clear();
				if (size == 0) {
					myadapter.notifyDataSetChanged();
					break;
				}
				for (int i = 0; i < size; i++) {
					Map<String, String> m = new HashMap<String, String>();
					// If a key is missing, the row is still added with the keys put before the
					// failure.
					try {
						m.put("PlanVisitID", array.getJSONObject(i)
								.getString("PlanVisitID"));
						m.put("ShopID", array.getJSONObject(i).getString(
								"ShopID"));
						m.put("ShopName", array.getJSONObject(i).getString(
								"ShopName"));
						m.put("ShopCode", array.getJSONObject(i).getString(
								"ShopCode"));
						m.put("ShopAddress", array.getJSONObject(i).getString(
								"ShopAddress"));
						m.put("PlanVisitDate", array.getJSONObject(i)
								.getString("PlanVisitDate"));
						m.put("IsTick", array.getJSONObject(i).getString(
								"IsTick"));
						m.put("ischeck", "0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					shoplist.add(m);
				}
				myadapter.notifyDataSetChanged();

				break;

			case GET_SHOP_SHOW:
				if (result == null) {
					Toast.makeText(mActivity, "网络不给力", Toast.LENGTH_LONG).show();
					break;
				}else if(result.equals("999")){
					get_shop_list(skey);
					break;
				}
				// If parsing fails, this stays "" and counts as not allowed, which hides addRoute.
				String IsHasVisitShopPlan = "";	
				try {
					IsHasVisitShopPlan = new JSONArray(result).getJSONObject(0)
							.getString("IsHasAddVisitPlan");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (IsHasVisitShopPlan.equals("1")) {
					IsHasVisitShopPlanStart = true;
					addRoute.setVisibility(View.VISIBLE);
				} else {
					IsHasVisitShopPlanStart = false;
					addRoute.setVisibility(View.GONE);
				}
				// The list is requested only after the permission flag is set, so the rows are
				// drawn with the matching icons and listeners.
				get_shop_list(skey);

				break;

			case DEI_SHOP_LIST:
				if (result != null) {
					String success="";
					try {
						success=new JSONObject(result).getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any reply other than an object with success "1", including one that does not
					// parse, leaves the list unchanged.
					if(success.equals("1")){
						shoplist.remove(delItem);
						myadapter.notifyDataSetChanged();
					}
				}
				break;
			}
			return false;
		}
	});

	/**
	 * getItem returns null and getItemId returns 0, so the item click listener reads shoplist by
	 * position instead.
	 */
	public class MyAdapter extends BaseAdapter {

		private List<Map<String, String>> list;
		private LayoutInflater inflater;

		public MyAdapter(List<Map<String, String>> list) {
			this.list = list;
			inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = inflater
					.inflate(R.layout.fragment_store_list_item, null);
			ViewHolder holder = new ViewHolder();

			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.de_icon = (RelativeLayout) view.findViewById(R.id.de_icon);
			holder.ic_icon = (ImageView) view.findViewById(R.id.ic_icon);
			final Map<String, String> m = list.get(position);
			holder.tv_content.setText(m.get("ShopName"));
			// When adding plans is not allowed, no delete listener is attached. When it is, a row
			// with IsTick "1" shows a notice instead of asking to delete.
			if (IsHasVisitShopPlanStart) {
				holder.de_icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (m.get("IsTick").equals("1")) {
							showToast();
						} else {
							delItem = m;
							getMyDialog(m.get("ShopID"));
						}

					}
				});
			}
			// IsTick "1" shows check_on3; any other value shows del when deleting is allowed and
			// checked_off when it is not.
			if (m.get("IsTick") != null && m.get("IsTick").equals("1")) {
				holder.ic_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.check_on3));
			} else {
				// 显示删除
				if (IsHasVisitShopPlanStart) {
					holder.ic_icon
							.setImageDrawable(getResources().getDrawable(
									R.drawable.del));
				} else {
					holder.ic_icon.setImageDrawable(getResources().getDrawable(
							R.drawable.checked_off));
				}

			}

			return view;
		}

		private class ViewHolder {
			private TextView tv_content;
			private RelativeLayout de_icon;
			private ImageView ic_icon;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Puts the custom layout on the dialog after show(), then hides the second button and the
	 * divider so only the confirm button remains.
	 */
	public void showToast() {
		myDialog = new AlertDialog.Builder(mActivity).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content))
				.setText("该门店已签到结束，不能删除");
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line)
				.setVisibility(View.GONE);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm))
				.setText("确定");
		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
	}
	
	/**
	 * The confirm button marks message mid as read and then closes the dialog; the second button
	 * and the divider are hidden.
	 */
	public void showSendMessage(String title,String content,final String mid) {
		myDialog = new AlertDialog.Builder(mActivity).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle3);
		((TextView) myDialog.getWindow().findViewById(R.id.dialogTitletext))
				.setText(title);
		((TextView) myDialog.getWindow().findViewById(R.id.jmcontent))
		            .setVisibility(View.VISIBLE);
		((TextView) myDialog.getWindow().findViewById(R.id.jmcontent))
	            .setText(content);
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setVisibility(View.GONE);
		myDialog.getWindow().findViewById(R.id.line)
				.setVisibility(View.GONE);
		((TextView) myDialog.getWindow().findViewById(R.id.confirm))
				.setText("确认");
		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SaveSendMesage(mid);
						myDialog.dismiss();
					}
				});
	}

	/**
	 * Shared by all three dialog methods; each call replaces it, so a listener's dismiss closes
	 * the dialog that was opened last.
	 */
	AlertDialog myDialog = null;

	/**
	 * The second button is relabelled as cancel. Confirm closes the dialog before starting the
	 * delete of sid, and delItem was set by the row tap.
	 */
	public void getMyDialog(final String sid) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(mActivity).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.mydialogstyle);
		((TextView) myDialog.getWindow().findViewById(com.library.R.id.content))
				.setText("确定删除行程吗?");
		((TextView) myDialog.getWindow().findViewById(R.id.BaiduMap))
				.setText("取消");
		myDialog.getWindow().findViewById(R.id.BaiduMap)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.getWindow().findViewById(R.id.confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						del_shop_list(sid);
					}
				});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast holds for the ArrayList built in init, or the list restored from a bundle; "is"
		// set to 1 tells init to restore.
		outState.putSerializable("shoplist", (Serializable)shoplist);
		outState.putString("skey", skey);
		outState.putInt("is", 1);
	}
}
