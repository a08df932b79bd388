/*
 * Shows a list of goods categories and a sales-total line for the current shop, refreshing both
 * every time the screen resumes. Each fetch runs on its own worker thread, builds a query URL from
 * stored preferences and intent extras, and posts the raw response string to one shared Handler.
 * The Handler tells the two replies apart by their message code. It parses the category reply into
 * three parallel arrays that feed CatagoryAdapter. It parses the total reply into HTML-styled text
 * for the amount label.
 */
package com.sylelix.quechao.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppContext;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class InvGiftStockClassifyActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_job_status)
	private ListView lv_job_status;
	@ViewInject(id = R.id.tv_catagory_amount)
	private TextView tv_catagory_amount;
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = com.library.R.id.top)
	private LinearLayout top;

	/**
	 * Message codes for the shared handler. Each worker thread stamps its reply with one of these
	 * so the handler knows how to parse it.
	 */
	protected static final int GET_PROMOTER_CATAGORY = 0;
	protected static final int GETDAYWEEKMONTHSUMMONEY = 1;

	@Override
	protected void onLeftOnclick(int v) {

	}

	@Override
	protected void onRightOnclick(int v) {

	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.catagory);

		Bundle bundle = getIntent().getExtras();
		String ShopName = bundle.getString("MENUNAME");
		title.setText(ShopName);
		// For this one menu id the top container is hidden; any other id leaves it visible.
		if (getIntent().getStringExtra("menuid").equals("MUN_GOODS_DAILY_OOS")) {
			top.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run again on every resume, so returning to the screen rebuilds the list
		// and the total.
		get_promoter_catagory();
		GetDayWeekMonthSumMoney();
	}

	/**
	 * Rows are driven by three parallel arrays indexed by position. getCount uses the
	 * checked-state array's length, so the name and ID arrays must be at least that long.
	 */
	public class CatagoryAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		private Boolean[] is_cheched;
		private String[] GoodsTypeName;
		private String[] GoodsTypeID;

		public CatagoryAdapter(Boolean[] is_cheched, String[] GoodsTypeName,
				String[] GoodsTypeID) {
			this.is_cheched = is_cheched;
			this.GoodsTypeName = GoodsTypeName;
			this.GoodsTypeID = GoodsTypeID;
		}

		@Override
		public int getCount() {
			return is_cheched.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is supplied. Otherwise it reuses the
			// ViewHolder stored in the view's tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_home_item,
						null);
				holder = new ViewHolder();
				holder.rb_left = (RadioButton) convertView
						.findViewById(R.id.rb_left);
				holder.tv_home_content_item = (TextView) convertView
						.findViewById(R.id.tv_home_content_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The checked state is set on every bind, so a recycled row never keeps the previous
			// row's state.
			holder.rb_left.setChecked(is_cheched[position]);
			holder.tv_home_content_item.setText(GoodsTypeName[position]);

			// Copies position into a local that the click listener captures, so the listener reads
			// its own row's ID from GoodsTypeID.
			int po = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collects the parameters for the selected category; the bundle is not used further
					Bundle bundle = new Bundle();

					// The return value is discarded; the bundle takes its shopCode from
					// AppContext.getSCode instead.
					getIntent().getStringExtra("shopCode");
					String MENUNAME = getIntent()
							.getStringExtra("MENUNAME");
					String menuid = getIntent().getStringExtra("menuid");
					String ReportCode = getIntent().getStringExtra(
							"ReportCode");
					String TYPE = getIntent().getStringExtra("TYPE");

					bundle.putString("shopCode", AppContext.getSCode());
					bundle.putString("MENUNAME", MENUNAME);
					bundle.putString("menuid", menuid);
					bundle.putString("ReportCode", ReportCode);
					bundle.putString("GoodsTypeID", GoodsTypeID[po]);
					bundle.putString("TYPE", TYPE);
				}

			});
			return convertView;
		}

		private class ViewHolder {
			private RadioButton rb_left;
			private TextView tv_home_content_item;
		}

	}

	/**
	 * The handler is built during activity construction, so it uses the main looper and can safely
	 * touch views from the worker threads' replies. It dismisses the loading dialog on every
	 * message before parsing.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();
			String result = (String) msg.obj;
			switch (msg.what) {
			case GET_PROMOTER_CATAGORY:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					return false;
				}

				JSONArray array = null;
				try {
					// A malformed body leaves array null, which leads to the same toast as a null
					// body.
					array = new JSONArray(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (array == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					return false;
				}
				int size = array.length();
				// An empty array shows a dialog and returns without setting an adapter, so any
				// list from an earlier resume stays visible.
				if (size == 0) {
					new AlertDialog.Builder(mContext).setTitle("提示")
							.setMessage("该项目没有产品")
							.setPositiveButton("确定", null).show();
					return false;
				}
				String[] GoodsTypeName = new String[size];
				String[] GoodsTypeID = new String[size];
				Boolean[] is_checked = new Boolean[size];

				for (int i = 0; i < size; i++) {
					// Each row starts unchecked. If a key is missing, the JSONException skips the
					// rest of that entry; for example, a missing GoodsTypeID leaves that row's ID
					// null while its name is still set.
					is_checked[i] = false;
					try {
						GoodsTypeName[i] = array.getJSONObject(i).getString(
								"GoodsTypeName");
						GoodsTypeID[i] = array.getJSONObject(i).getString(
								"GoodsTypeID");
						String IsSaveData = array.getJSONObject(i).getString(
								"IsSaveData");
						is_checked[i] = false;
						// Only the exact string "1" checks the row; values such as "0" or "true"
						// leave it unchecked.
						if ("1".equals(IsSaveData)) {
							is_checked[i] = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				CatagoryAdapter adapter = new CatagoryAdapter(is_checked,
						GoodsTypeName, GoodsTypeID);
				lv_job_status.setAdapter(adapter);
				break;
			case GETDAYWEEKMONTHSUMMONEY:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					return false;
				}
				// SumData stays empty if the body is not a JSON array or the array is empty,
				// because getJSONObject(0) then throws and the exception is caught.
				String SumData = "";
				try {
					SumData = new JSONArray(result).getJSONObject(0)
							.getString("SumData");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The formatted amount is HTML-escaped before it is placed inside the font and
				// bold tags. The &#160; entities add non-breaking spaces around it.
				String content = "销售总金额:&#160;<font color="
						+ "#ff4539 ><B>"
						+ TextUtils.htmlEncode(String.valueOf(HttpTools.getMicrometer(SumData)))
						+ "</B></font>&#160;&#160;&#160;元";
				// Html.fromHtml turns the font colour and bold markup into spans for the TextView.
				Spanned s2 = Html.fromHtml(content);
				tv_catagory_amount.setText(s2);
			}
			return false;
		}
	});

	private void GetDayWeekMonthSumMoney() {
		showLoadingDialog(".......");
		// The HTTP call runs off the main thread because Android rejects network access on the UI
		// thread. The result comes back through the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// ProjectID defaults to null, and string concatenation puts the text "null" into
				// the URL when it is unset.
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");

				String url = "http://app.vendor.example/Store/App/GetDayWeekMonthSumMoney?ReportCode="
						+ getIntent().getStringExtra("ReportCode")
						+ "&ProjectID="
						+ ProjectID
						+ "&ShopID="
						+ ShopID
						+ "&PromoterID=" + PromoterID;
				// This blocking call returns the body string, which is forwarded as msg.obj. The
				// handler treats null as a network failure.
				String result = HttpTools.GetContent(url);
				// obtainMessage takes a pooled Message already targeted at this handler.
				Message message = handler.obtainMessage();
				message.what = GETDAYWEEKMONTHSUMMONEY;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void get_promoter_catagory() {
		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String PromoterID = SharedPreferencesUtil.getString(mContext,
						"PromoterID", "");
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", "");
				// The display flag and the menu id come straight from the launching intent and are
				// passed to the server unchanged.
				String Is_Display = getIntent().getStringExtra(
						"Is_DisplayGoodsType_Page");
				String menuid = getIntent().getStringExtra("menuid");

				String url = "http://app.vendor.example/Store/App/NewGetPromoterCatagory?PromoterID="
						+ PromoterID
						+ "&ProjectID="
						+ ProjectID
						+ "&Is_Display="
						+ Is_Display + "&MENUID=" + menuid + "&ShopID=" + ShopID;
				System.out.println("--" + url);
				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				message.what = GET_PROMOTER_CATAGORY;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

}
