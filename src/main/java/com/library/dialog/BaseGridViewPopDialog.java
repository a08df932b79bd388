/*
 * A full-screen popup that shows a grid of MapModel choices and reports the chosen key and value
 * through CallBack. The constructor inflates the layout given by the subclass's setLayout, lets
 * initData fill the shared data list, and then wires a TotalPopAdapter to the grid. An item click
 * either reports at once and closes, or, when the complete button is visible and clickToDismiss is
 * false, only records the position until complete is pressed. The markSelected methods flip each
 * model's hasSelected flag, and the adapter reads that flag to highlight rows.
 */
package com.library.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.R;
import com.library.adapter.TotalPopAdapter;
import com.library.dto.MapModel;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The same instance listens to grid item clicks and to clicks on the complete, close and
 * whole-layout views.
 */
public abstract class BaseGridViewPopDialog implements AdapterView.OnItemClickListener, android.view.View.OnClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private TextView title;
	private GridView modelList;
	private LinearLayout layoutClose, layoutAll;
	private TextView complete;
	protected List<MapModel> data;
	private TotalPopAdapter adapter;
	/**
	 * Set by showAsDropDown; when true, a clicked item becomes the only highlighted one.
	 */
	private boolean markSelect;
	/**
	 * 选中单个，点击直接回调
	 */
	private boolean clickToDismiss;
	private CallBack callBack;

	/**
	 * 完成按钮可见时记录的选中位置
	 */
	private int selectePosition = -1;

	public BaseGridViewPopDialog(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// setLayout and initData are called here from the base constructor, so subclass versions
		// run before the subclass's own field initialisers and must not rely on them.
		View layout = inflater.inflate(setLayout(), null);
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		modelList = (GridView) layout.findViewById(R.id.model_list);// 有可能是listview
		complete = (TextView) layout.findViewById(R.id.complete);
		layoutClose = (LinearLayout) layout.findViewById(R.id.layout_close);
		layoutAll = (LinearLayout) layout.findViewById(R.id.layout_all);
		title = (TextView) layout.findViewById(R.id.title);
		layoutAll.setOnClickListener(this);
		layoutClose.setOnClickListener(this);
		complete.setOnClickListener(this);
		modelList.setOnItemClickListener(this);

		// 设置数据
		data = new ArrayList<MapModel>();
		initData(data, title);
		// The adapter gets the same list that initData filled, so later flag changes on these
		// models appear after notifyDataSetChanged.
		adapter = new TotalPopAdapter(context, data, R.layout.item_gridview_model);
		modelList.setAdapter(adapter);

		// 当有点击的时候要消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setCompleteVisible(boolean b) {
		if (b) {
			complete.setVisibility(View.VISIBLE);
		} else {
			complete.setVisibility(View.GONE);
		}
	}

	public void setItemClickDismiss(boolean md) {
		this.clickToDismiss = md;
	}

	/**
	 * 显示
	 */
	public void showAsDropDown(View anchor, boolean markSelect) {
		this.markSelect = markSelect;
		// The x offset comes from a dimension resource and the y offset is 0.
		popupWindow.showAsDropDown(anchor, context.getResources().getDimensionPixelSize(R.dimen.popmenu_xoff), 0);
		// 这个的目的就是点击别的地方或者按返回的时候，popupwindow消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public MapModel getModel(int index) {
		return data.get(index);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 初始化菜单的数据
	 */
	protected abstract void initData(List<MapModel> data, TextView title);

	/**
	 * 布局
	 */
	protected abstract int setLayout();

	/**
	 * 返回此菜单中数据的个数
	 */
	public int size() {
		return data.size();
	}

	/**
	 * true表示已选中，false表示没有被选中
	 * 
	 * @param list
	 */
	public void markSelectedState(List<String> list) {
		// Clears every flag first and then sets it for models whose key matches any entry; an
		// empty list leaves nothing selected, and duplicate keys have no extra effect.
		for (MapModel m : data) {
			m.hasSelected = false;
			for (String key : list) {
				if (CheckUtil.checkEquels(m.key, key)) {
					m.hasSelected = true;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same as markSelectedState but matches on the display value instead of the key.
	 */
	public void markSelectWithName(List<String> list) {
		for (MapModel m : data) {
			m.hasSelected = false;
			for (String key : list) {
				if (CheckUtil.checkEquels(m.value, key)) {
					m.hasSelected = true;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(View view) {
		// Clicks on the close and whole-layout views also land here and only dismiss; complete
		// reports only when an item was recorded, for example position 2 after a click that left
		// the popup open.
		if (view == complete && selectePosition >= 0 && callBack != null) {
			callBack.callBack(data.get(selectePosition).key, data.get(selectePosition).value);
		}
		// Resetting to -1 means the next opening needs a fresh item click before complete reports
		// anything.
		selectePosition = -1;
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The clicked key is wrapped in a one-element list so the existing matching loop can be
		// reused.
		if (markSelect) {
			List<String> cids = new ArrayList<String>();
			cids.add(data.get(position).key);
			markSelectedState(cids);
		}
		// With complete hidden there is no second step, so the click is the final choice;
		// clickToDismiss forces this path even when complete is shown.
		if (complete.getVisibility() == View.GONE || clickToDismiss) {
			if (callBack != null) {
				callBack.callBack(data.get(position).key, data.get(position).value);
			}
			dismiss();
		} else {
			selectePosition = position;
		}
	}

	public interface CallBack {
		public void callBack(String key, String value);
	}
}
