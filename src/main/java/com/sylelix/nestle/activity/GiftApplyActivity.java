/*
 * Shows a user's gift applications in three tabs (waiting, agreed and not agreed), fetched from an
 * HTTP service and held in three lists of applications, where each application is a list of gift
 * maps. Startup sizes the tab indicator and the row layouts, then requests the application-date
 * tip (message 8). That reply enables or greys out the bottom button and starts the fetch for the
 * current tab. Worker threads post results to one Handler keyed by msg.what: 0, 1 and 2 for the
 * tab lists, 8 for the tip and 9 for a delete. GiftAdapter draws one row per application and nests
 * a MyPagerAdapter that pages through its gifts three at a time, and the shared field type picks
 * the list that both adapters and the fetch use.
 */
package com.sylelix.nestle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestle.view.BadgeView;
import com.sylelix.nestle.view.MyListView;
import com.sylelix.nestle.view.MyNestViewPager;
import com.sylelix.nestlesuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the tab and bottom-button clicks itself; row and page clicks are anonymous listeners
 * inside the two adapters.
 */
public class GiftApplyActivity extends BaseActivity implements OnClickListener {

	@ViewInject(id = R.id.tab_line_iv)
	private ImageView tab_line_iv;// 动画图片
	@ViewInject(id = R.id.agree)
	private RelativeLayout agree;
	@ViewInject(id = R.id.toplayout)
	private LinearLayout toplayout;

	@ViewInject(id = R.id.wait)
	private RelativeLayout wait;

	@ViewInject(id = R.id.bottomlayout)
	private RelativeLayout bottomlayout;

	@ViewInject(id = R.id.noagree)
	private RelativeLayout noagree;
	@ViewInject(id = R.id.giftlistview)
	private MyListView giftlistview;
	@ViewInject(id = R.id.title)
	private TextView title;
	/**
	 * Index of the tab the indicator line sits under (0, 1 or 2); setTabAn reads it as the start
	 * of the slide and then overwrites it.
	 */
	private int currentTab = 0;// 当前页卡编号
	/**
	 * Half of one tab's width, set in initTabLineWidth; setTabAn doubles it to get the distance of
	 * one tab step.
	 */
	private int offset = 0;// 动画图片偏移量
	private int screenWidth;
	/**
	 * Cleared when the tip reply carries Tip "0", after which switching to tabs 0 and 2 keeps the
	 * bottom button grey and unclickable; nothing in this class sets it back to true.
	 */
	private boolean isSaveShow = true;
	/**
	 * Applications for tab 0. Each inner list holds one application's gift maps, and
	 * application-level values such as ApplyID, IsEdit, ApplicationDate and ApplyGiftTotalQty are
	 * always read from its first map.
	 */
	private List<List<Map<String, String>>> wListMap;
	/**
	 * Applications for tab 1, in the same shape, with SignGiftTotalQty and a running count per
	 * gift.
	 */
	private List<List<Map<String, String>>> aListMap;
	/**
	 * Applications for tab 2, in the same shape, with CheckInfo added.
	 */
	private List<List<Map<String, String>>> nListMap;
	/**
	 * Badge attached to the top layout; setBv shows the count of not-agreed applications on it.
	 */
	BadgeView bv;
	/**
	 * ApplyID chosen by a row's delete button; del() sends it, and message 9 uses it to find the
	 * row to drop.
	 */
	private String DelApplyID = "";
	/**
	 * Layout params built once in init() and shared by every row: flayoutParms and flayoutParms2
	 * for the left and right arrows, vplayoutParams for the nested pager, vp_layoutParams for each
	 * gift image.
	 */
	RelativeLayout.LayoutParams flayoutParms;
	RelativeLayout.LayoutParams flayoutParms2;
	RelativeLayout.LayoutParams vplayoutParams;
	RelativeLayout.LayoutParams vp_layoutParams;
	/**
	 * Passed in by the caller and forwarded to every request and to every screen opened from here.
	 */
	private String ReportCode;

	@Override
	protected void init(Bundle savedInstanceState) {
		// The layout is set first because the listeners below go on the injected views. Both
		// extras are read without a check, so the starting Intent must carry a Bundle, or
		// getExtras() returns null.
		setContentView(R.layout.activity_giftapply);
		wait.setOnClickListener(this);
		agree.setOnClickListener(this);
		noagree.setOnClickListener(this);
		bottomlayout.setOnClickListener(this);
		title.setText(getIntent().getExtras().getString("MENUNAME"));
		ReportCode = getIntent().getExtras().getString("ReportCode");
		initTabLineWidth();

		Log.e("SqlUtil", "GiftApplyActivity");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs each time the window regains focus, not only the first time, so initPopupWindows is
		// called again after returning from another screen.
		if (hasFocus) {
			initPopupWindows();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 1. 初如化动画图片宽度
	 */
	private void initTabLineWidth() {
		// Sizes the indicator line to one third of the screen and shifts its image by half a tab;
		// a 1080 px screen gives a 360 px line and an offset of 180.
		screenWidth = Util.screenWidth(mContext);
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) tab_line_iv
				.getLayoutParams();
		lp.width = screenWidth / 3;// 图片宽度
		tab_line_iv.setLayoutParams(lp);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		offset = screenWidth / 3 / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		tab_line_iv.setImageMatrix(matrix);// 设置动画初始位置
		// The lists and the adapter are created here, before init() starts any fetch, because the
		// Handler writes into these lists and notifies GAdapter.
		bv = new BadgeView(mContext, toplayout);
		wListMap = new ArrayList<List<Map<String, String>>>();
		aListMap = new ArrayList<List<Map<String, String>>>();
		nListMap = new ArrayList<List<Map<String, String>>>();
		GAdapter = new GiftAdapter();
		giftlistview.setAdapter(GAdapter);

		init();

	}

	public void init() {
		// Derives shared sizes from screen width W and the pager margin m. The pager is W-2m wide,
		// and its height is one image row ((W-2m)/3) plus two text heights plus the image top
		// margin; W=1080 and m=60 give a width of 960 and an image row of 320.
		vplayoutParams = new RelativeLayout.LayoutParams(screenWidth - Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin) * 2,
				(screenWidth - Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin) * 2) / 3 + (Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_item_text_height)) * 2 + Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_item_img_top));
		// -1 is RelativeLayout.TRUE, so the pager is centred both horizontally and vertically.
		vplayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		vplayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		
		flayoutParms = new RelativeLayout.LayoutParams(Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin),Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin));
		// Arrow buttons are m-by-m squares pushed down by half of (one third of the pager width
		// minus two horizontal margins h); with width 960 and h=16 that is (320-32)/2 = 144.
		int ftop=(screenWidth - Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin) * 2) / 3-Util.getDimension(mContext, R.dimen.activity_horizontal_margin)*2;
		flayoutParms.setMargins(0,ftop/2,0,0);
		flayoutParms2 = new RelativeLayout.LayoutParams(Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin),Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin));
		int ftop2=(screenWidth- Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin) * 2) / 3-Util.getDimension(mContext, R.dimen.activity_horizontal_margin)*2;
		flayoutParms2.setMargins(0,ftop2/2,0,0);
		// The right arrow has the same size and offset as the left one but is pinned to the
		// parent's right edge.
		flayoutParms2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		
		int mwidth=screenWidth-Util.getDimension(mContext, R.dimen.activity_giftapply_viewpager_margin)*2;
		// Each gift image is a square one third of the pager width minus one horizontal margin:
		// 960/3-16 = 304 with the numbers above.
		vp_layoutParams = new RelativeLayout.LayoutParams(mwidth / 3-Util.getDimension(mContext, R.dimen.activity_horizontal_margin),mwidth / 3-Util.getDimension(mContext, R.dimen.activity_horizontal_margin));
	
		// Starts the chain: the tip reply (message 8) in turn fetches the list for the current
		// tab.
		getGiftApplyTime();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both branches open GiftApplyListActivity with request code 994; a 991 result for that
		// code clears the cached tab 0 and tab 2 lists in onActivityResult.
		case R.id.bottomlayout:
			Bundle bu = new Bundle();
			bu.putString("ReportCode", ReportCode);
			if(type==0){
				Util.go2ActivityForResult(mContext,
						GiftApplyListActivity.class, bu, 994, true);
			}else{
				Util.go2ActivityForResult(mContext,
						GiftApplyListActivity.class, bu, 994, true);
			}
			
			break;
		case R.id.wait:

			// The slide runs only on a real switch, because setTabAn builds an animation only when
			// the target differs from currentTab.
			if (currentTab != 0) {
				setTabAn(0);
			}
			// type must be set before the fetch or the redraw, since getGiftApply and both
			// adapters pick their list by it.
			type = 0;
			// A filled cache is only redrawn; an empty one, including one emptied by
			// onActivityResult, is fetched again.
			if (wListMap != null && wListMap.size() > 0) {
				GAdapter.notifyDataSetChanged();
			} else {
				getGiftApply();

			}

			break;

		case R.id.agree:

			if (currentTab != 1) {
				setTabAn(1);
			}
			type = 1;
			// Same pattern as tab 0, for the agreed list.
			if (aListMap != null && aListMap.size() > 0) {
				GAdapter.notifyDataSetChanged();
			} else {
				getGiftApply();

			}

			break;

		case R.id.noagree:

			if (currentTab != 2) {
				setTabAn(2);
			}
			type = 2;
			// Same pattern as tab 0, for the not-agreed list.
			if (nListMap != null && nListMap.size() > 0) {
				GAdapter.notifyDataSetChanged();
			} else {
				getGiftApply();

			}

			break;

		}

	}

	/**
	 * Slides the indicator from currentTab to tab over 300 ms and sets the bottom button for the
	 * target. Steps are one = 2*offset for one tab and two = 2*one; offset 180 gives 360 and 720,
	 * so moving from tab 2 to tab 0 runs from 720 to 0. The caller must pass a tab different from
	 * currentTab, because no animation is built otherwise.
	 */
	private void setTabAn(int tab) {
		Animation animation = null;
		int one = offset * 2;
		int two = one * 2;

		switch (tab) {
		case 0:
			if (currentTab == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currentTab == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			// Tabs 0 and 2 colour and enable the bottom button from isSaveShow.
			if (!isSaveShow) {
				bottomlayout.setBackgroundColor(getResources().getColor(
						R.color.color_C8C8C8));
				bottomlayout.setClickable(false);
			} else {
				bottomlayout.setBackgroundColor(getResources().getColor(
						R.color.color_42add9));
				bottomlayout.setClickable(true);
			}

			break;

		case 1:
			if (currentTab == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currentTab == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			// Tab 1 always greys out and disables the bottom button, whatever isSaveShow holds.
			bottomlayout.setBackgroundColor(getResources().getColor(
					R.color.color_C8C8C8));
			bottomlayout.setClickable(false);
			break;

		case 2:
			if (!isSaveShow) {
				bottomlayout.setBackgroundColor(getResources().getColor(
						R.color.color_C8C8C8));
				bottomlayout.setClickable(false);
			} else {
				bottomlayout.setBackgroundColor(getResources().getColor(
						R.color.color_42add9));
				bottomlayout.setClickable(true);
			}
			if (currentTab == 0) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currentTab == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;

		}
		// Updated before the animation starts, so the next call slides from this tab.
		currentTab = tab;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		tab_line_iv.startAnimation(animation);
	}

	/**
	 * Shows the number on the badge when it is positive and hides the badge for zero or a negative
	 * value.
	 */
	public void setBv(int bo) {
		if (bo > 0) {
			bv.setText(bo + "");
			bv.show();
		} else {
			bv.hide();
		}
	}

	/**
	 * Pages through one application's gifts, three per page. pos is that application's row index
	 * in the list for the current type, and the page click listeners use it to read the
	 * application's first map.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private ArrayList<View> viewList = new ArrayList<View>();
		List<Map<String, String>> pList;
		int pos;

		public MyPagerAdapter(List<Map<String, String>> list, int pos) {
			this.pList = list;
			this.pos = pos;
		}

		@Override
		public int getCount() {
			// Page count is the ceiling of size/3: 7 gifts give 7/3+1 = 3 pages, 6 give 2, and an
			// empty list gives 0.
			return pList.size() % 3 == 0 ? pList.size() / 3
					: pList.size() / 3 + 1;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;

		}

		public class ViewHolder {
			ImageView img1;
			LinearLayout layout1;
			ImageView img2;
			LinearLayout layout2;
			ImageView img3;
			LinearLayout layout3;
			TextView shopname1;
			TextView shopid1;
			TextView shopnum1;
			TextView shopname2;
			TextView shopid2;
			TextView shopnum2;
			TextView shopname3;
			TextView shopid3;
			TextView shopnum3;

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			ViewHolder holder;
			// Reuses a page that destroyItem queued when one is waiting. Only a fresh inflation
			// builds a holder and gets the shared square image size.
			if (viewList.isEmpty()) {
				getLayoutInflater();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.activity_giftapply_viewpager_item, null);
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
			// All three branches fill slots the same way: slot k on page p shows gift p*3+k and is
			// made INVISIBLE, which keeps its space, past the end of the list. For 7 gifts on page
			// 2, index 6 shows while 7 and 8 are hidden.
			switch (type) {
			case 0:

				if (position * 3 < pList.size()) {
					holder.layout1.setVisibility(View.VISIBLE);
					holder.shopname1.setText(pList.get(position * 3).get(
							"GiftName"));
					holder.shopid1.setText(pList.get(position * 3).get(
							"GiftCode"));
					holder.shopnum1.setText("X"
							+ pList.get(position * 3).get("VALUE"));
				} else {
					holder.layout1.setVisibility(View.INVISIBLE);
				}
				if (position * 3 + 1 < pList.size()) {
					holder.layout2.setVisibility(View.VISIBLE);
					holder.shopname2.setText(pList.get(position * 3 + 1).get(
							"GiftName"));
					holder.shopid2.setText(pList.get(position * 3 + 1).get(
							"GiftCode"));
					holder.shopnum2.setText("X"
							+ pList.get(position * 3 + 1).get("VALUE"));
				} else {
					holder.layout2.setVisibility(View.INVISIBLE);
				}
				if (position * 3 + 2 < pList.size()) {
					holder.layout3.setVisibility(View.VISIBLE);
					holder.shopname3.setText(pList.get(position * 3 + 2).get(
							"GiftName"));
					holder.shopid3.setText(pList.get(position * 3 + 2).get(
							"GiftCode"));
					holder.shopnum3.setText("X"
							+ pList.get(position * 3 + 2).get("VALUE"));
				} else {
					holder.layout3.setVisibility(View.INVISIBLE);
				}

				// Tapping a page opens the editor only when the application's IsEdit, trimmed, is
				// "1", and passes pos along with the application fields.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wListMap.get(pos).get(0).get("IsEdit").trim()
								.equals("1")) {

							Bundle bu = new Bundle();

							bu.putString("ApplyID", wListMap.get(pos).get(0)
									.get("ApplyID"));
							bu.putString("FlowStatus", wListMap.get(pos).get(0)
									.get("FlowStatus"));
							bu.putString("Status", wListMap.get(pos).get(0)
									.get("Status"));

							bu.putString("ReceiveAddress",
									wListMap.get(pos).get(0)
											.get("ReceiveAddress"));
							bu.putString(
									"ReportCode",
									ReportCode);
							bu.putString("pos", pos + "");
							Util.go2ActivityForResult(mContext,
									GiftApplyCompileListActivity.class, bu, 994,
									true);
						}
					}
				});

				break;
			case 1:

				if (position * 3 < pList.size()) {
					holder.layout1.setVisibility(View.VISIBLE);
					holder.shopname1.setText(pList.get(position * 3).get(
							"GiftName"));
					holder.shopid1.setText(pList.get(position * 3).get(
							"GiftCode"));
					holder.shopnum1.setText("X"
							+ pList.get(position * 3).get("VALUE"));
				} else {
					holder.layout1.setVisibility(View.INVISIBLE);
				}
				if (position * 3 + 1 < pList.size()) {
					holder.layout2.setVisibility(View.VISIBLE);
					holder.shopname2.setText(pList.get(position * 3 + 1).get(
							"GiftName"));
					holder.shopid2.setText(pList.get(position * 3 + 1).get(
							"GiftCode"));
					holder.shopnum2.setText("X"
							+ pList.get(position * 3 + 1).get("VALUE"));
				} else {
					holder.layout2.setVisibility(View.INVISIBLE);
				}
				if (position * 3 + 2 < pList.size()) {
					holder.layout3.setVisibility(View.VISIBLE);
					holder.shopname3.setText(pList.get(position * 3 + 2).get(
							"GiftName"));
					holder.shopid3.setText(pList.get(position * 3 + 2).get(
							"GiftCode"));
					holder.shopnum3.setText("X"
							+ pList.get(position * 3 + 2).get("VALUE"));
				} else {
					holder.layout3.setVisibility(View.INVISIBLE);
				}

				// Agreed applications are always viewable: the page opens GiftSendActivity with
				// request code 2, with no IsEdit check.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Bundle bu = new Bundle();
						bu.putString("ApplyID",
								aListMap.get(pos).get(0).get("ApplyID"));
						bu.putString("FlowStatus",
								aListMap.get(pos).get(0).get("FlowStatus"));
						bu.putString("Status", aListMap.get(pos).get(0).get("Status"));
						bu.putString("ReportCode", ReportCode);
						bu.putString("ReceiveAddress",aListMap.get(pos).get(0).get("ReceiveAddress"));
						Util.go2ActivityForResult(mContext,
								GiftSendActivity.class, bu, 2, true);

					}
				});

				break;
			case 2:

				if (position * 3 < pList.size()) {
					holder.layout1.setVisibility(View.VISIBLE);
					holder.shopname1.setText(pList.get(position * 3).get(
							"GiftName"));
					holder.shopid1.setText(pList.get(position * 3).get(
							"GiftCode"));
					holder.shopnum1.setText("X"
							+ pList.get(position * 3).get("VALUE"));
				} else {
					holder.layout1.setVisibility(View.INVISIBLE);
				}
				if (position * 3 + 1 < pList.size()) {
					holder.layout2.setVisibility(View.VISIBLE);
					holder.shopname2.setText(pList.get(position * 3 + 1).get(
							"GiftName"));
					holder.shopid2.setText(pList.get(position * 3 + 1).get(
							"GiftCode"));
					holder.shopnum2.setText("X"
							+ pList.get(position * 3 + 1).get("VALUE"));
				} else {
					holder.layout2.setVisibility(View.INVISIBLE);
				}
				if (position * 3 + 2 < pList.size()) {
					holder.layout3.setVisibility(View.VISIBLE);
					holder.shopname3.setText(pList.get(position * 3 + 2).get(
							"GiftName"));
					holder.shopid3.setText(pList.get(position * 3 + 2).get(
							"GiftCode"));
					holder.shopnum3.setText("X"
							+ pList.get(position * 3 + 2).get("VALUE"));
				} else {
					holder.layout3.setVisibility(View.INVISIBLE);
				}

				// Same IsEdit gate as tab 0, reading from the not-agreed list.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (nListMap.get(pos).get(0).get("IsEdit").trim()
								.equals("1")) {

							Bundle bu = new Bundle();
							bu.putString("ApplyID",
									nListMap.get(pos).get(0).get("ApplyID"));
							bu.putString("FlowStatus",
									nListMap.get(pos).get(0).get("FlowStatus"));
							bu.putString("Status", nListMap.get(pos).get(0)
									.get("Status"));
							bu.putString("ReportCode", ReportCode);

							bu.putString("ReceiveAddress",
									nListMap.get(pos).get(0)
											.get("ReceiveAddress"));
							bu.putString("pos", pos + "");
							Util.go2ActivityForResult(mContext,
									GiftApplyCompileListActivity.class, bu, 994,
									true);
						}
					}
				});
				break;
			}

			// The page is added to the container here and removed in destroyItem, which also
			// queues it for reuse.
			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Discarded pages go into viewList so instantiateItem can rebind them instead of
			// inflating.
			View view = (View) object;
			((ViewPager) container).removeView(view);
			viewList.add(view);

		}

	}

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {
		// 444 is the code passed with the delete confirmation dialog, so its right-hand button
		// starts the delete of DelApplyID.
		if (type == 444) {
			del();
		}

	}

	/**
	 * Current tab: 0 waiting, 1 agreed, 2 not agreed. The click handlers, both adapters, the fetch
	 * thread and the delete reply all share it.
	 */
	int type = 0;
	GiftAdapter GAdapter;
	/**
	 * Created on the main thread, so messages sent from the worker threads are handled there;
	 * every message first dismisses the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			dismissLoadingDialog();
			switch (msg.what) {

			// 等待签收
			case 0:
				// Rebuilds the tab 0 list from a JSON array of applications. Each application
				// object supplies IsEdit, which is copied onto every gift map, and a
				// GiftApplicationList array of gifts. A null result means the request failed, so a
				// toast is shown and the cleared list is redrawn. A parse error is only printed,
				// which keeps whatever was added before it and skips the redraw.
				try {
					wListMap.clear();
					if (null != result) {
						JSONArray ja = new JSONArray(result);
						for (int i = 0; i < ja.length(); i++) {
							JSONArray js = ja.getJSONObject(i).getJSONArray(
									"GiftApplicationList");
							List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
							for (int j = 0; j < js.length(); j++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("IsEdit", ja.getJSONObject(i)
										.getString("IsEdit"));
								map.put("GiftID", js.getJSONObject(j)
										.getString("GiftID"));
								map.put("GiftCode", js.getJSONObject(j)
										.getString("GiftCode"));
								map.put("GiftName", js.getJSONObject(j)
										.getString("GiftName"));
								map.put("max_length", js.getJSONObject(j)
										.getString("max_length"));
								map.put("VALUE", js.getJSONObject(j)
										.getString("VALUE"));
								map.put("MaxValue", js.getJSONObject(j)
										.getString("MaxValue"));
								map.put("ApplicationDate", js.getJSONObject(j)
										.getString("ApplicationDate"));
								map.put("ApplyID", js.getJSONObject(j)
										.getString("ApplyID"));
								map.put("ReceiveAddress", js.getJSONObject(j)
										.getString("ReceiveAddress"));
								map.put("FlowStatus", js.getJSONObject(j)
										.getString("FlowStatus"));
								map.put("Status", js.getJSONObject(j)
										.getString("Status"));
								map.put("ApplyGiftTotalQty", js.getJSONObject(j)
										.getString("ApplyGiftTotalQty"));
								lm.add(map);

							}
							wListMap.add(lm);

						}
						GAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
						GAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// 已同意
			case 1:

				// Same as tab 0 but without IsEdit and with SignGiftTotalQty. count is a running
				// total of VALUE over one application's gifts, so gifts with VALUE 2 and 3 get
				// count "2" and "5"; a non-numeric VALUE throws and ends parsing through the
				// catch.
				try {
					aListMap.clear();
					if (null != result) {
						JSONArray ja = new JSONArray(result);

						for (int i = 0; i < ja.length(); i++) {

							JSONArray js = ja.getJSONObject(i).getJSONArray(
									"GiftApplicationList");
							List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
							int count = 0;
							for (int j = 0; j < js.length(); j++) {
								Map<String, String> map = new HashMap<String, String>();

								map.put("GiftID", js.getJSONObject(j)
										.getString("GiftID"));
								map.put("GiftCode", js.getJSONObject(j)
										.getString("GiftCode"));
								map.put("GiftName", js.getJSONObject(j)
										.getString("GiftName"));
								map.put("max_length", js.getJSONObject(j)
										.getString("max_length"));
								map.put("VALUE", js.getJSONObject(j)
										.getString("VALUE"));
								map.put("MaxValue", js.getJSONObject(j)
										.getString("MaxValue"));
								map.put("ApplicationDate", js.getJSONObject(j)
										.getString("ApplicationDate"));
								map.put("ApplyID", js.getJSONObject(j)
										.getString("ApplyID"));
								map.put("ReceiveAddress", js.getJSONObject(j)
										.getString("ReceiveAddress"));
								map.put("FlowStatus", js.getJSONObject(j)
										.getString("FlowStatus"));
								map.put("Status", js.getJSONObject(j)
										.getString("Status"));
								map.put("SignGiftTotalQty", js.getJSONObject(j)
										.getString("SignGiftTotalQty"));
								map.put("ApplyGiftTotalQty", js.getJSONObject(j)
										.getString("ApplyGiftTotalQty"));
								count += Integer.parseInt(js.getJSONObject(j)
										.getString("VALUE"));
								map.put("count", count + "");
								lm.add(map);

							}
							aListMap.add(lm);

						}
						GAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
						GAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// 不同意
			case 2:
				// Same as tab 0, plus each gift's CheckInfo, which the row shows in its opinion
				// field.
				try {
					nListMap.clear();
					if (null != result) {
						JSONArray ja = new JSONArray(result);

						for (int i = 0; i < ja.length(); i++) {
							JSONArray js = ja.getJSONObject(i).getJSONArray(
									"GiftApplicationList");
							List<Map<String, String>> lm = new ArrayList<Map<String, String>>();
							for (int j = 0; j < js.length(); j++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("IsEdit", ja.getJSONObject(i)
										.getString("IsEdit"));
								map.put("GiftID", js.getJSONObject(j)
										.getString("GiftID"));
								map.put("GiftCode", js.getJSONObject(j)
										.getString("GiftCode"));
								map.put("GiftName", js.getJSONObject(j)
										.getString("GiftName"));
								map.put("max_length", js.getJSONObject(j)
										.getString("max_length"));
								map.put("VALUE", js.getJSONObject(j)
										.getString("VALUE"));
								map.put("MaxValue", js.getJSONObject(j)
										.getString("MaxValue"));

								map.put("ApplicationDate", js.getJSONObject(j)
										.getString("ApplicationDate"));
								map.put("ApplyID", js.getJSONObject(j)
										.getString("ApplyID"));
								map.put("ReceiveAddress", js.getJSONObject(j)
										.getString("ReceiveAddress"));
								map.put("FlowStatus", js.getJSONObject(j)
										.getString("FlowStatus"));
								map.put("Status", js.getJSONObject(j)
										.getString("Status"));
								map.put("CheckInfo", js.getJSONObject(j)
										.getString("CheckInfo"));
								map.put("ApplyGiftTotalQty", js.getJSONObject(j)
										.getString("ApplyGiftTotalQty"));

								lm.add(map);

							}
							nListMap.add(lm);
						}
						// The badge shows how many not-agreed applications came back.
						setBv(ja.length());
						GAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
						GAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			case 8:
				try {
					// The list fetch for the current tab starts before this reply is parsed, so it
					// runs whatever the reply holds.
					getGiftApply();
					if (null != result) {
						JSONArray js = new JSONArray(result);
						JSONObject object = js.getJSONObject(0);
						String Tip = object.getString("Tip");
						// The reply is an array whose first object carries Tip and NotPassCount; a
						// NotPassCount that does not parse as an int throws into the catch, which
						// enables the button.
						String NotPassCount = object.getString("NotPassCount");
						setBv(Integer.parseInt(NotPassCount));

						System.out.println(result);
						// Tip "0" greys out and disables the bottom button and clears isSaveShow.
						// Any other Tip, a null reply or an exception leaves the button enabled.
						if (Tip.trim().equals("0")) {
							bottomlayout.setBackgroundColor(getResources()
									.getColor(R.color.color_C8C8C8));
							bottomlayout.setClickable(false);
							isSaveShow = false;

						} else {
							bottomlayout.setBackgroundColor(getResources()
									.getColor(R.color.color_42add9));
							bottomlayout.setClickable(true);
						}
					} else {
						bottomlayout.setBackgroundColor(getResources()
								.getColor(R.color.color_42add9));
						bottomlayout.setClickable(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
					bottomlayout.setBackgroundColor(getResources().getColor(
							R.color.color_42add9));
					bottomlayout.setClickable(true);
				}
				break;

			case 9:

				try {
					if (null != result) {
						// The delete reply is one object with success and message; if either key
						// is missing, both fall back to failure with a local message.
						JSONObject object = new JSONObject(result);
						String success = null;
						String message = null;
						try {

							success = object.getString("success");

							message = object.getString("message");

						} catch (JSONException e) {
							e.printStackTrace();
							success = "0";
							message = "删除失败";
						}
						if ("1".equals(success)) {
							// Success shows the service's message with dialog code 71; failure
							// shows it with code 70.
							getMyGiftDialog(message, 71);
							int i = 0;
							// Only tabs 0 and 2 show a delete button, so the row is looked up in
							// wListMap for type 0 and in nListMap otherwise. i counts the rows
							// before the match, so remove(i) drops the first application whose
							// first ApplyID equals DelApplyID, and the break stops the iteration
							// right after the list changes.
							List list = (type == 0 ? wListMap : nListMap);
							for (Iterator iterator = list.iterator(); iterator
									.hasNext();) {
								List map = (List) iterator.next();
								if (!((String) ((Map) map.get(0))
										.get("ApplyID"))
										.equals(DelApplyID))
									i++;
								else {
									(type == 0 ? wListMap : nListMap).remove(i);
									// On tab 2 the badge is refreshed from the list's new size.
									if(type == 2 )
										setBv(nListMap.size());
									break;
								}
							}

							GAdapter.notifyDataSetChanged();

						} else {
							getMyGiftDialog(message, 70);
						}

					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);

		};
	};

	/**
	 * Draws one row per application in the list picked by type. Every control and listener is
	 * reset on each bind because a recycled row may come from another position or another tab.
	 */
	public class GiftAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GiftAdapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}



		@Override
		public int getCount() {
			// Changing type and calling notifyDataSetChanged is enough to swap the list shown.
			int co = 0;
			switch (type) {
			case 0:
				co = wListMap.size();
				break;

			case 1:
				co = aListMap.size();
				break;
			case 2:
				co = nListMap.size();
				break;
			}
			return co;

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
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Fresh rows take the shared layout params built in init(), so init() must run before
			// the first row is drawn.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_giftapply_item,
						null);
				holder.viewPager = (MyNestViewPager) convertView
						.findViewById(R.id.viewpager);
				holder.forwardleft = (RelativeLayout) convertView.findViewById(R.id.forwardleft);
				holder.forwardright = (RelativeLayout) convertView.findViewById(R.id.forwardright);
				holder.compile = (TextView) convertView
						.findViewById(R.id.compile);
				holder.nametext = (TextView) convertView
						.findViewById(R.id.nametext);
				holder.datetext = (TextView) convertView
						.findViewById(R.id.datetext);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.t4 = (TextView) convertView.findViewById(R.id.t4);
				holder.signcount = (TextView) convertView
						.findViewById(R.id.signcount);
				holder.opinion = (TextView) convertView
						.findViewById(R.id.opinion);
				holder.opinionLayout = (LinearLayout) convertView
						.findViewById(R.id.opinionLayout);
				holder.del = (ImageView) convertView.findViewById(R.id.del);
				holder.viewPager.setLayoutParams(vplayoutParams);
				holder.forwardleft.setLayoutParams(flayoutParms);
				holder.forwardright.setLayoutParams(flayoutParms2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each branch shows or hides the del, opinion and sign-count views itself, since a
			// recycled row may keep the visibility set by another tab.
			switch (type) {
			case 0:
				holder.del.setVisibility(View.VISIBLE);
				holder.opinionLayout.setVisibility(View.GONE);
				holder.t4.setVisibility(View.GONE);
				holder.signcount.setVisibility(View.GONE);
				// A new MyPagerAdapter is set on every bind, with this row's gifts and its
				// position as pos.
				holder.viewPager.setAdapter(new MyPagerAdapter(wListMap
						.get(position), position));
				// The name comes from the stored UserName and is the same on every row.
				holder.nametext.setText(SharedPreferencesUtil.getString(
						mContext, "UserName", ""));
				holder.datetext.setText(wListMap.get(position).get(0)
						.get("ApplicationDate"));
				holder.count.setText(wListMap.get(position).get(0)
						.get("ApplyGiftTotalQty"));

				holder.compile.setText("编辑");

				// The disabled background is set here, but setOnClickListener below makes the view
				// clickable again, so the IsEdit check inside the listener is what keeps the
				// editor closed.
				if (wListMap.get(position).get(0).get("IsEdit").trim()
						.equals("1")) {
					holder.compile.setClickable(true);
					holder.compile
							.setBackgroundResource(R.drawable.giftapply_item_compile);
				} else {
					holder.compile.setClickable(false);
					holder.compile
							.setBackgroundResource(R.drawable.giftapply_item_compile2);
				}
				holder.compile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wListMap.get(position).get(0).get("IsEdit").trim()
								.equals("1")) {

							Bundle bu = new Bundle();

							bu.putString("ApplyID", wListMap.get(position)
									.get(0).get("ApplyID"));
							bu.putString("FlowStatus", wListMap.get(position)
									.get(0).get("FlowStatus"));
							bu.putString("Status", wListMap.get(position)
									.get(0).get("Status"));

							bu.putString("ReceiveAddress",
									wListMap.get(position).get(0)
											.get("ReceiveAddress"));
							bu.putString("ReportCode",
									ReportCode);
							bu.putString("pos", position + "");
							Util.go2ActivityForResult(mContext,
									GiftApplyCompileListActivity.class, bu, 994,
									true);
						}
					}
				});
				// Only records which application to delete and asks for confirmation; the request
				// itself runs from onRightOnclick with code 444.
				holder.del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						DelApplyID = wListMap.get(position).get(0)
								.get("ApplyID");

						getMyGiftAllDialog("确定删除该赠品申请单么?", 444);

					}
				});
				;
				break;

			case 1:
				// Agreed rows get no delete button but do show the signed quantity.
				holder.del.setVisibility(View.GONE);
				holder.opinionLayout.setVisibility(View.GONE);
				holder.t4.setVisibility(View.VISIBLE);
				holder.signcount.setVisibility(View.VISIBLE);
				holder.viewPager.setAdapter(new MyPagerAdapter(aListMap
						.get(position), position));
				holder.nametext.setText(SharedPreferencesUtil.getString(
						mContext, "UserName", ""));
				holder.datetext.setText(aListMap.get(position).get(0)
						.get("ApplicationDate"));
				holder.count.setText(aListMap.get(position).get(0)
						.get("ApplyGiftTotalQty"));
				holder.compile.setText("查看发货单");
				holder.signcount.setText(aListMap.get(position).get(0)
						.get("SignGiftTotalQty"));
				// Always clickable on this tab; opens GiftSendActivity with request code 2, the
				// same as tapping a page.
				holder.compile.setClickable(true);
				holder.compile.setBackgroundResource(R.drawable.giftapply_item_compile);
				holder.compile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Bundle bu = new Bundle();

						bu.putString("ApplyID", aListMap.get(position)
								.get(0).get("ApplyID"));
						bu.putString("FlowStatus", aListMap
								.get(position).get(0).get("FlowStatus"));
						bu.putString("Status", aListMap.get(position)
								.get(0).get("Status"));
						bu.putString("ReportCode",
								ReportCode);
						bu.putString("ReceiveAddress",
								aListMap.get(position).get(0)
										.get("ReceiveAddress"));
						Util.go2ActivityForResult(mContext,
								GiftSendActivity.class, bu, 2, true);

					}
				});
				break;

			case 2:
				holder.del.setVisibility(View.VISIBLE);
				holder.opinionLayout.setVisibility(View.VISIBLE);
				holder.t4.setVisibility(View.GONE);
				holder.signcount.setVisibility(View.GONE);
				holder.viewPager.setAdapter(new MyPagerAdapter(nListMap
						.get(position), position));
				holder.nametext.setText(SharedPreferencesUtil.getString(
						mContext, "UserName", ""));
				holder.datetext.setText(nListMap.get(position).get(0)
						.get("ApplicationDate"));
				// CheckInfo from the first gift map fills the opinion field, which is visible only
				// on this tab.
				holder.opinion.setText(nListMap.get(position).get(0)
						.get("CheckInfo"));

				holder.count.setText(nListMap.get(position).get(0)
						.get("ApplyGiftTotalQty"));
				holder.compile.setText("编辑");
				if (nListMap.get(position).get(0).get("IsEdit").trim()
						.equals("1")) {
					holder.compile.setClickable(true);
					holder.compile
							.setBackgroundResource(R.drawable.giftapply_item_compile);
				} else {
					holder.compile.setClickable(false);
					holder.compile
							.setBackgroundResource(R.drawable.giftapply_item_compile2);
				}
				holder.compile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (nListMap.get(position).get(0).get("IsEdit").trim()
								.equals("1")) {

							Bundle bu = new Bundle();
							bu.putString("ApplyID",
									nListMap.get(position).get(0)
											.get("ApplyID"));
							bu.putString("FlowStatus",
									nListMap.get(position).get(0)
											.get("FlowStatus"));
							bu.putString("Status", nListMap.get(position)
									.get(0).get("Status"));
							bu.putString("ReportCode", ReportCode);

							bu.putString("ReceiveAddress",
									nListMap.get(position).get(0)
											.get("ReceiveAddress"));
							bu.putString("pos", position + "");
							Util.go2ActivityForResult(mContext,
									GiftApplyCompileListActivity.class, bu, 994,
									true);
						}
					}
				});
				holder.del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						DelApplyID = nListMap.get(position).get(0)
								.get("ApplyID");

						getMyGiftAllDialog("确定删除该赠品申请单么?", 444);

					}
				});
				break;

			}
			// Final copy so the arrow listeners can reach this row's pager.
			final ViewHolder holder1 = holder; 
			holder.forwardleft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The arrows step the nested pager by one page; ViewPager clamps the index, so
					// pressing left on the first page leaves it in place.
					holder1.viewPager.setCurrentItem(holder1.viewPager.getCurrentItem()-1);
					
				}
			});
			holder.forwardright.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					holder1.viewPager.setCurrentItem(holder1.viewPager.getCurrentItem()+1);;
				}
			});
			return convertView;
		}

		private class ViewHolder {
			MyNestViewPager viewPager;
			RelativeLayout forwardleft;
			RelativeLayout forwardright;
			TextView compile;
			TextView nametext;
			TextView datetext;
			TextView count;
			TextView t4;
			TextView signcount;
			TextView opinion;
			LinearLayout opinionLayout;
			ImageView del;

		}

	}

	private void getGiftApply() {
		(type == 0 ? wListMap : type == 1 ? aListMap : nListMap).clear();
		GAdapter.notifyDataSetChanged();
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A missing ProjectID or ShopID stays null and is joined into the query as the
				// text "null".
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String status="";
				// type is read when the thread runs, and the same value picks the status filter
				// and becomes msg.what: 0 maps to FlowStatus=0&Status=0, 1 to
				// FlowStatus=1&Status=1, 2 to FlowStatus=1&Status=0.
				switch (type) {
				case 0:
					status="&FlowStatus=0&Status=0";
					break;
				case 1:
					status="&FlowStatus=1&Status=1";
					break;
				case 2:
					status="&FlowStatus=1&Status=0";
					break;
				}
				// The query carries the shop, project, report code, today's date from DateUtil and
				// the tab's status filter.
				String url = "http://service.example/Shop/App/Exec_GiftApplication_Record?ShopId="
						+ ShopID
						+ "&ProjectId="
						+ ProjectID
						+"&ReportCode="
                        + ReportCode
						+ "&SaleDate="
						+ DateUtil.getNowDate()
						+status+"&Where=";

				String result = null;
				System.out.println(url);
				try {
					// Any exception leaves result null, which the handler reports as a network
					// failure.
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = type;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
	 
	/**
	 * Requests the application-date tip and the not-passed count for this shop and report; the
	 * reply goes to message 8.
	 */
	private void getGiftApplyTime() {
		showLoadingDialog("正在加载。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ProjectID = SharedPreferencesUtil.getString(mContext,
						"ProjectID", null);
				String ShopID = SharedPreferencesUtil.getString(mContext,
						"ShopID", null);
				String url = "http://service.example/Shop/App/GetHasGiftApplicationDate?ProjectId="
						+ ProjectID + "&ShopId=" + ShopID + "&ReportCode=" + ReportCode;

				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 8;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Sends DelApplyID as it stands when the thread runs; the reply goes to message 9, which
	 * removes the row on success.
	 */
	private void del() {
		showLoadingDialog("正在删除。。。");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://service.example/Shop/App/DelGiftApplication?&ApplyID="
						+ DelApplyID;

				String result = null;
				System.out.println(url);
				try {
					result = HttpTools.GetContent(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 9;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. 992 only refetches the current tab. 991 from a
		// screen opened with request 994 also empties the tab 0 and tab 2 caches, so those tabs
		// refetch when next opened, and then refetches the current tab.
		switch (resultCode) {
	
		case 992:
			getGiftApply();
			break;

		case 991:
			if(requestCode == 994){
				wListMap.clear();
				nListMap.clear();
				GAdapter.notifyDataSetChanged();
			}
			getGiftApply();
			break;

		}

	}
	
	

}
