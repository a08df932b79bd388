/*
 * Shows the gift deliveries for one application. getGiftSend fetches JSON on a worker thread, the
 * handler parses it on the main thread into aListMap, and GiftAdapter draws one row per delivery
 * with a nested pager of three gifts per page. Each inner list of aListMap is one delivery, and
 * each map in it is one gift that also carries copies of the delivery-level fields, so rows read
 * delivery data from the first map and totals from the last. Row buttons and page taps open a
 * detail screen through Util.go2ActivityForResult. When a child returns result code 991 the list
 * is reloaded, and leaving the screen after that returns result code 992.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestle.view.MyNestViewPager;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发货单列表
 */
public class GiftSendActivity extends BaseActivity {

	@ViewInject(id = R.id.left)
	private ImageButton left;

	@ViewInject(id = R.id.sendlist)
	private ListView sendlist;

	@ViewInject(id = R.id.title)
	private TextView title;

	/**
	 * Read once in init(Bundle) before init() runs, because every layout param built there is
	 * derived from it.
	 */
	private int screenWidth;

	/**
	 * One entry per delivery in response order: all HasSendList groups first, then all
	 * HasReceiveList groups. The handler skips groups without gifts, so each inner list holds at
	 * least one map, which getView relies on when it reads get(0) and get(size - 1).
	 */
	private List<List<Map<String, String>>> aListMap;
	private GiftAdapter gAdapter;

	/**
	 * Built once in init() and shared by all rows and pages. viewPara sizes each row's pager and
	 * vp_layoutParams each gift image; viewforaw and viewforaw2 are square boxes offset from the
	 * top, and the second is also pinned to the right.
	 */
	RelativeLayout.LayoutParams viewPara, viewforaw, viewforaw2,
			vp_layoutParams;

	/**
	 * Taken from the launching intent's extras and sent as a query parameter on every fetch.
	 */
	private String ApplyID;
	/**
	 * Set to true only after a child returns 991. From then on, both the left button and the back
	 * key finish with result 992 instead of a plain finish.
	 */
	private boolean isRefresh = false;// 返回刷新状态

	/**
	 * Sets the layout, reads ApplyID and attaches the adapter, then calls init(), which builds the
	 * layout params and starts the first fetch. The launching intent must carry extras, because
	 * getExtras() is dereferenced directly here and again in the click listeners.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_giftsend);
		title.setText("发货单列表");
		ApplyID = getIntent().getExtras().getString("ApplyID");

		screenWidth = Util.screenWidth(mContext);

		aListMap = new ArrayList<List<Map<String, String>>>();
		gAdapter = new GiftAdapter();
		// The adapter starts over an empty list; the handler fills aListMap later and calls
		// notifyDataSetChanged.
		sendlist.setAdapter(gAdapter);

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same exit path as onKeyDown: the launching intent is handed back as result data
				// with code 992, but only once a reload has happened.
				if (isRefresh) {
					Intent inte = getIntent();
					setResult(992, inte);
					finish();
				} else {
					finish();
				}
			}
		});
		init();
	}

	/**
	 * The pager width is the screen width minus the pager margin on each side. Its height is one
	 * third of that width, plus two text heights, plus the image top offset, minus one horizontal
	 * margin. With a screen width of 1080 and a margin of 40, the pager is 1000 wide and the third
	 * is 333 by integer division. The first fetch starts last, so every param exists before
	 * getView first uses them.
	 */
	public void init() {

		// lParams
		viewPara = new RelativeLayout.LayoutParams(screenWidth - Util.getDimension(mContext,R.dimen.activity_giftapply_viewpager_margin) * 2, (screenWidth - Util.getDimension(mContext,R.dimen.activity_giftapply_viewpager_margin) * 2) / 3 + Util.getDimension(mContext,R.dimen.activity_giftapply_viewpager_item_text_height) * 2 + Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_item_img_top) - Util.getDimension(mContext, R.dimen.activity_horizontal_margin));
		
		// -1 is the value of RelativeLayout.TRUE, so both rules are switched on: the pager is
		// centred horizontally and pinned to the parent's top.
		viewPara.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		viewPara.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		// lParams
		viewforaw = new RelativeLayout.LayoutParams(
				Util.getDimension(mContext,
						R.dimen.activity_giftapply_viewpager_margin),
				Util.getDimension(mContext,
						R.dimen.activity_giftapply_viewpager_margin));
		// A third of the pager width minus two horizontal margins; half of this becomes the top
		// margin. With a third of 333 and a margin of 16, the box sits (333 - 32) / 2 = 150 pixels
		// down.
		int ftop = (screenWidth - Util.getDimension(mContext,
				R.dimen.activity_giftapply_viewpager_margin) * 2)
				/ 3
				- Util.getDimension(mContext,
						R.dimen.activity_horizontal_margin) * 2;
		viewforaw.setMargins(0, ftop / 2, 0, 0);
		// lParams
		viewforaw2 = new RelativeLayout.LayoutParams(
				Util.getDimension(mContext,
						R.dimen.activity_giftapply_viewpager_margin),
				Util.getDimension(mContext,
						R.dimen.activity_giftapply_viewpager_margin));
		// Same value as ftop, so both boxes share one vertical offset and differ only in the
		// right-alignment rule added below.
		int ftop2 = (screenWidth - Util.getDimension(mContext,
				R.dimen.activity_giftapply_viewpager_margin) * 2)
				/ 3
				- Util.getDimension(mContext,
						R.dimen.activity_horizontal_margin) * 2;
		viewforaw2.setMargins(0, ftop2 / 2, 0, 0);
		viewforaw2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		// lParams
		int mwidth = screenWidth
				- Util.getDimension(mContext,
						R.dimen.activity_giftapply_viewpager_margin) * 2;
		// Side of each square gift image: a third of the pager width minus one horizontal margin,
		// e.g. 333 - 16 = 317. This single instance is set on all three image views of every page.
		vp_layoutParams = new RelativeLayout.LayoutParams(
				mwidth
						/ 3
						- Util.getDimension(mContext,
								R.dimen.activity_horizontal_margin), mwidth
						/ 3
						- Util.getDimension(mContext,
								R.dimen.activity_horizontal_margin));

		getGiftSend();
	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	/**
	 * Only the result code is checked and the request code is ignored: any child returning 991
	 * flags the refresh and refetches, and other codes do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 991:
			isRefresh = true;
			getGiftSend();
			break;

		default:
			break;
		}
	}

	/**
	 * Pages one delivery's gifts three to a page. mList is that delivery's inner list, and pos is
	 * its row index, which the page click listener uses to read the delivery's fields back out of
	 * aListMap.
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages taken down by destroyItem are queued here, so instantiateItem can reuse them
		 * instead of inflating the layout again.
		 */
		private ArrayList<View> viewList = new ArrayList<View>();
		List<Map<String, String>> mList;
		int pos;
		public MyPagerAdapter(List<Map<String, String>> mList, int pos) {
			this.mList = mList;
			this.pos = pos;
		}

		@Override
		public int getCount() {
			// Ceiling of size / 3: 7 gifts give 7 / 3 + 1 = 3 pages, and 6 gifts give exactly 2.
			return mList.size() % 3 == 0 ? mList.size() / 3 : mList.size() / 3 + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			ViewHolder holder;
			// Reuses a queued page when there is one; otherwise it inflates a new page and caches
			// its views in a ViewHolder tag. A reused page keeps its holder, and every slot is
			// refilled below.
			if (viewList.isEmpty()) {
				getLayoutInflater();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.activity_giftsendviewpager_item, null);
				
				holder = new ViewHolder();
				holder.img1 = (ImageView) view.findViewById(R.id.img1);
				holder.img2 = (ImageView) view.findViewById(R.id.img2);
				holder.img3 = (ImageView) view.findViewById(R.id.img3);

				holder.shopname1 = (TextView) view.findViewById(R.id.shopname1);
				holder.shopname2 = (TextView) view.findViewById(R.id.shopname2);
				holder.shopname3 = (TextView) view.findViewById(R.id.shopname3);

				holder.shopid1 = (TextView) view.findViewById(R.id.shopid1);
				holder.shopid2 = (TextView) view.findViewById(R.id.shopid2);
				holder.shopid3 = (TextView) view.findViewById(R.id.shopid3);

				holder.shopnum1 = (TextView) view.findViewById(R.id.shopnum1);
				holder.shopnum2 = (TextView) view.findViewById(R.id.shopnum2);
				holder.shopnum3 = (TextView) view.findViewById(R.id.shopnum3);

				holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
				holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
				holder.layout3 = (LinearLayout) view.findViewById(R.id.layout3);

				holder.img1.setLayoutParams(vp_layoutParams);
				holder.img2.setLayoutParams(vp_layoutParams);
				holder.img3.setLayoutParams(vp_layoutParams);
				view.setTag(holder);
			} else {
				view = viewList.remove(0);
				holder = (ViewHolder) view.getTag();
			}

			// Page position covers gift indices position*3 to position*3+2. A slot past the end is
			// made INVISIBLE rather than GONE, so it keeps its space; on the last page of 7 gifts
			// (position 2), only index 6 is shown.
			if (position * 3 < mList.size()) {
				holder.layout1.setVisibility(View.VISIBLE);
				holder.shopname1.setText(mList.get(position * 3).get("GiftName"));
				holder.shopid1.setText(mList.get(position * 3).get("GiftCode"));
				holder.shopnum1.setText("X"+mList.get(position*3).get("GiftQty"));
			} else {
				holder.layout1.setVisibility(View.INVISIBLE);
			}

			if (position * 3 + 1 < mList.size()) {
				holder.layout2.setVisibility(View.VISIBLE);
				holder.shopname2.setText(mList.get(position * 3 + 1).get("GiftName"));
				holder.shopid2.setText(mList.get(position * 3 + 1).get("GiftCode"));
				holder.shopnum2.setText("X"+mList.get(position*3+1).get("GiftQty"));
			} else {
				holder.layout2.setVisibility(View.INVISIBLE);
			}

			if (position * 3 + 2 < mList.size()) {
				holder.layout3.setVisibility(View.VISIBLE);
				holder.shopname3.setText(mList.get(position * 3 + 2).get("GiftName"));
				holder.shopid3.setText(mList.get(position * 3 + 2).get("GiftCode"));
				holder.shopnum3.setText("X"+mList.get(position * 3 + 2).get("GiftQty"));
			} else {
				holder.layout3.setVisibility(View.INVISIBLE);
			}
			
			// A tap anywhere on the page opens the delivery of row pos, always using the first
			// gift map for the delivery-level fields.
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bu = new Bundle();
					// ReportCode is read from this activity's intent at click time and forwarded
					// together with the delivery's DeliverID and ArrivalDays.
					bu.putString("ReportCode", getIntent().getExtras().getString("ReportCode"));
					bu.putString("DeliverID", aListMap.get(pos).get(0).get("DeliverID"));//传当前ID
					bu.putString("ArrivalDays", aListMap.get(pos).get(0).get("ArrivalDays"));
					
					// Sent deliveries (Type 0) always open GiftSendDetailActivity. Received ones
					// open GiftSendDetailLookActivity when IsEdit is 0 and GiftSendDetailActivity
					// otherwise, which matches the row button for IsEdit values 0 and 1.
					if(aListMap.get(pos).get(0).get("Type").trim().equals("0"))
						Util.go2ActivityForResult(mContext, GiftSendDetailActivity.class,bu, 2, true);
					else{
						if(aListMap.get(pos).get(0).get("IsEdit").trim().equals("0"))
							Util.go2ActivityForResult(mContext, GiftSendDetailLookActivity.class,bu, 2, true);
						else
							Util.go2ActivityForResult(mContext, GiftSendDetailActivity.class,bu, 2, true);
					}
					
				}
				
			});

			// The page must be in the container before it is returned, because isViewFromObject
			// matches the returned object against the page view itself.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
			// Kept for the next instantiateItem call instead of being discarded.
			viewList.add(view);
		}

		// 缓存view对象，避免每次都重新解析布局和new对象
		public class ViewHolder {
			ImageView img1, img2, img3;
			TextView shopname1, shopname2, shopname3;
			TextView shopid1, shopid2, shopid3;
			TextView shopnum1, shopnum2, shopnum3;
			LinearLayout layout1, layout2, layout3;
		}
	}

	/**
	 * Adapter over aListMap. Each getView call gives its row a fresh MyPagerAdapter over that
	 * delivery's gifts, so a recycled row never shows a previous delivery's pages.
	 */
	public class GiftAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GiftAdapter() {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return aListMap.size();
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

			ViewHolder holder = null;

			// A new row inflates its layout and caches the child views; a recycled row takes the
			// holder from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.activity_giftsend_item, null);

				holder.viewPager = (MyNestViewPager) convertView
						.findViewById(R.id.viewpager);
				holder.forwardleft = (RelativeLayout) convertView
						.findViewById(R.id.forwardleft);
				holder.forwardright = (RelativeLayout) convertView
						.findViewById(R.id.forwardright);
				holder.compile = (TextView) convertView
						.findViewById(R.id.compile);
				holder.status = (ImageView) convertView
						.findViewById(R.id.status);
				// Every row's pager shares the single viewPara instance built in init().
				holder.viewPager.setLayoutParams(viewPara);
				holder.datetext = (TextView) convertView
						.findViewById(R.id.datetext);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.t4 = (TextView) convertView.findViewById(R.id.t4);
				holder.signcount = (TextView) convertView
						.findViewById(R.id.signcount);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Type records which JSON array the delivery was parsed from: 0 for HasSendList, 1 for
			// HasReceiveList.
			if (aListMap.get(position).get(0).get("Type").trim().equals("0")) {
				holder.status.setImageResource(R.drawable.fahuo);
				holder.t4.setVisibility(View.GONE);
				holder.signcount.setVisibility(View.GONE);
				holder.viewPager.setAdapter(new MyPagerAdapter(aListMap
						.get(position), position));
				

				holder.datetext.setText(aListMap.get(position).get(0)
						.get("DeliverDate"));
				// DeliverGiftTotalQty is a delivery-level field copied into every gift map, so the
				// last map gives the same value as the first.
				holder.count.setText(aListMap.get(position)
						.get(aListMap.get(position).size() - 1)
						.get("DeliverGiftTotalQty"));
				holder.compile.setText("进入签收");
				holder.compile.setClickable(true);
				holder.compile
						.setBackgroundResource(R.drawable.giftapply_item_compile);
				holder.compile.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Bundle bu = new Bundle();
						bu.putString("ReportCode", getIntent().getExtras().getString("ReportCode"));
						bu.putString("DeliverID", aListMap.get(position).get(0).get("DeliverID"));//传当前ID
						bu.putString("ArrivalDays", aListMap.get(position).get(0).get("ArrivalDays"));
						Util.go2ActivityForResult(mContext, GiftSendDetailActivity.class,bu, 2, true);
						
					}
					
				});
			} else {
				// Received rows make t4 and signcount visible, while sent rows set both GONE.
				// Because rows are recycled, each branch must set them explicitly.
				holder.status.setImageResource(R.drawable.qianshou);
				holder.t4.setVisibility(View.VISIBLE);
				holder.signcount.setVisibility(View.VISIBLE);
				holder.viewPager.setAdapter(new MyPagerAdapter(aListMap
						.get(position), position));
				
				// SignGiftTotalQty is also copied into every map of the delivery, so reading the
				// last one is enough.
				holder.signcount.setText(aListMap.get(position)
						.get(aListMap.get(position).size() - 1)
						.get("SignGiftTotalQty"));
				holder.datetext.setText(aListMap.get(position).get(0)
						.get("DeliverDate"));
				holder.count.setText(aListMap.get(position)
						.get(aListMap.get(position).size() - 1)
						.get("DeliverGiftTotalQty"));
				// IsEdit 1 keeps the 进入签收 entry to GiftSendDetailActivity; any other value
				// switches the button to 查看记录, which opens GiftSendDetailLookActivity.
				if (aListMap.get(position).get(0).get("IsEdit").trim()
						.equals("1")) {
					holder.compile.setText("进入签收");
					holder.compile.setClickable(true);
					holder.compile.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Bundle bu = new Bundle();
							bu.putString("ReportCode", getIntent().getExtras().getString("ReportCode"));
							bu.putString("DeliverID", aListMap.get(position).get(0).get("DeliverID"));//传当前ID
							bu.putString("ArrivalDays", aListMap.get(position).get(0).get("ArrivalDays"));
							Util.go2ActivityForResult(mContext, GiftSendDetailActivity.class,bu, 2, true);
							
						}
						
					});
				} else {
					holder.compile.setText("查看记录");
					holder.compile.setClickable(true);
					holder.compile.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Bundle bu = new Bundle();
							bu.putString("ReportCode", getIntent().getExtras().getString("ReportCode"));
							bu.putString("DeliverID", aListMap.get(position).get(0).get("DeliverID"));//传当前ID
							bu.putString("ArrivalDays", aListMap.get(position).get(0).get("ArrivalDays"));
							Util.go2ActivityForResult(mContext, GiftSendDetailLookActivity.class,bu, 2, true);
							
						}
						
					});
				}

			}

			// A final copy of the holder, so the anonymous arrow listeners can capture it.
			final ViewHolder holder2 = holder;
			// The arrows step the pager one page back or forward. ViewPager clamps the requested
			// index to its page range, so pressing past either end leaves the page unchanged.
			holder.forwardleft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder2.viewPager.setCurrentItem(holder2.viewPager
							.getCurrentItem() - 1);
				}
			});
			holder.forwardright.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder2.viewPager.setCurrentItem(holder2.viewPager
							.getCurrentItem() + 1);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			MyNestViewPager viewPager;
			RelativeLayout forwardleft, forwardright;
			TextView datetext, count, t4, signcount;
			TextView compile;
			ImageView status;
		}

		/**
		 * Listener that jumps a pager to the fixed page index given at construction.
		 */
		class forwardListener implements View.OnClickListener {
			private int position = 0;

			ViewPager vp;

			forwardListener(ViewPager vp, int pos) {
				this.position = pos;
				this.vp = vp;
			}

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(position);
			}
		}
	}

	/**
	 * Handles only the first back-key event, mirroring the left button, and returns true to
	 * consume it. Repeated events from holding the key fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (isRefresh) {
				Intent inte = getIntent();
				setResult(992, inte);
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so messages from
	 * the fetch thread are handled on the main thread, where the adapter and views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj is the raw response text, or null when the request failed. The loading dialog is
			// dismissed before the switch, so it closes for any message.
			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				JSONArray sendJson, ReceiveJson;
				JSONObject ja;
				try {
					// A null result covers both an exception in HttpTools.GetContent and a null
					// return. aListMap is left untouched then, so the previous list stays on
					// screen.
					if (result == null) {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					} else {
						// Cleared before parsing. If parsing throws, the list keeps only the
						// entries added so far and the adapter is notified of them.
						aListMap.clear();
						ja = new JSONObject(result);
						// Both arrays are required; getJSONArray throws when a key is missing, and
						// that lands in the catch below.
						sendJson = ja.getJSONArray("HasSendList");
						ReceiveJson = ja.getJSONArray("HasReceiveList");

						// Each sent group becomes one inner list. Its delivery-level fields are
						// copied into every gift map, so any map can stand for the delivery.
						for (int i = 0; i < sendJson.length(); i++) {
							JSONArray json = sendJson.getJSONObject(i)
									.getJSONArray("DeliverIDList");
							int GiftQty = 0;
							int InQty=0;
							List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
							for (int j = 0; j < json.length(); j++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("Type", "0");
								map.put("DeliverGiftTotalQty", sendJson
										.getJSONObject(i).getString(
												"DeliverGiftTotalQty"));
								map.put("SignGiftTotalQty", sendJson
										.getJSONObject(i).getString(
												"SignGiftTotalQty"));
								map.put("ArrivalDays", sendJson
										.getJSONObject(i).getString(
												"ArrivalDays"));
								map.put("IsEdit", sendJson.getJSONObject(i).getString(
												"IsEdit"));
								map.put("GiftID", json.getJSONObject(j)
										.getString("GiftID"));
								map.put("GiftCode", json.getJSONObject(j)
										.getString("GiftCode"));
								map.put("GiftName", json.getJSONObject(j)
										.getString("GiftName"));
								map.put("DeliverID", json.getJSONObject(j)
										.getString("DeliverID"));
								map.put("GiftQty", json.getJSONObject(j)
										.getString("GiftQty"));
								map.put("DeliverDate", json.getJSONObject(j)
										.getString("DeliverDate"));
								
								map.put("ApplicationDate", json.getJSONObject(j).getString("ApplicationDate"));
								
								// Running sums: ApplyGiftTotalQty and InQty in each map hold the
								// total up to and including that gift. For example, GiftQty values
								// 2 and 3 give 2 and then 5, so only the last map carries the full
								// total. A non-numeric value throws NumberFormatException, which
								// is caught below.
								GiftQty+=Integer.parseInt(json.getJSONObject(j)
										.getString("GiftQty"));
								map.put("ApplyGiftTotalQty", GiftQty+"");
								
								InQty+=Integer.parseInt(json.getJSONObject(j).getString("InQty"));
								map.put("InQty", InQty+"");
								lm.add(map);
							}
							// Groups with an empty DeliverIDList are dropped, which keeps every
							// inner list non-empty for getView.
							if(json.length()>0)
								aListMap.add(lm);
						}

						// Received groups are parsed the same way but tagged Type 1, and they are
						// appended after all sent groups.
						for (int i = 0; i < ReceiveJson.length(); i++) {
							JSONArray json = ReceiveJson.getJSONObject(i)
									.getJSONArray("DeliverIDList");
							int GiftQty = 0;
							int InQty=0;
							List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
							for (int j = 0; j < json.length(); j++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("Type", "1");
								map.put("DeliverGiftTotalQty", ReceiveJson
										.getJSONObject(i).getString(
												"DeliverGiftTotalQty"));
								map.put("SignGiftTotalQty", ReceiveJson
										.getJSONObject(i).getString(
												"SignGiftTotalQty"));
								map.put("ArrivalDays", ReceiveJson
										.getJSONObject(i).getString(
												"ArrivalDays"));
								map.put("IsEdit", ReceiveJson.getJSONObject(i).getString(
												"IsEdit"));
								map.put("GiftID", json.getJSONObject(j)
										.getString("GiftID"));
								map.put("GiftCode", json.getJSONObject(j)
										.getString("GiftCode"));
								map.put("GiftName", json.getJSONObject(j)
										.getString("GiftName"));
								map.put("DeliverID", json.getJSONObject(j)
										.getString("DeliverID"));
								map.put("GiftQty", json.getJSONObject(j)
										.getString("GiftQty"));
								map.put("DeliverDate", json.getJSONObject(j)
										.getString("DeliverDate"));
								
								map.put("ApplicationDate", json.getJSONObject(j).getString("ApplicationDate"));
								
								GiftQty+=Integer.parseInt(json.getJSONObject(j)
										.getString("GiftQty"));
								map.put("ApplyGiftTotalQty", GiftQty+"");
								
								InQty+=Integer.parseInt(json.getJSONObject(j).getString("InQty"));
								map.put("InQty", InQty+"");
								lm.add(map);
							}
							if(json.length()>0)
								aListMap.add(lm);
						}

						// Reached only when both arrays were parsed completely.
						gAdapter.notifyDataSetChanged();

					}
				} catch (Exception e) {
					e.printStackTrace();
					// Refreshes the list with whatever groups were added before the failure, then
					// reports the failure.
					gAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows the loading dialog and then makes the network call on a new thread; the handler closes
	 * the dialog when the message arrives. Called from init() and again after each 991 result.
	 */
	private void getGiftSend() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {
			public void run() {
				// ProjectID comes from shared preferences and is sent with ApplyID as query
				// parameters.
				String ProjectID = SharedPreferencesUtil.getString(mContext,"ProjectID", null);
				SharedPreferencesUtil.getString(mContext,"ShopID", null);
				
				String url = "http://app.example/Nestle/App/GetGiftDeliverList?ApplyID=" + ApplyID+"&ProjectId="+ProjectID;
				String result = null;
				System.out.println(url);
				// 连接地址
				try {
					// Any exception is only logged, leaving result null. The message is still
					// sent, so the handler always runs and closes the dialog.
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 将结果发送个handler
				Message message = handler.obtainMessage();
				// 0 is the only what value the handler parses.
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();

	}
}
