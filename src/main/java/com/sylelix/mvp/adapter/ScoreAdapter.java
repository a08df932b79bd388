/*
 * Lists gift items, each with a picture, name, point cost and an editable count, and keeps a
 * caller-supplied TextView showing the total points used by all chosen counts. getView builds a
 * new row for every call and sums count × point over the whole list. The add and reduce buttons
 * only rewrite the count text, and the text watcher then parses it, stores it in the item and
 * rejects any change that would push the total past the limit set through setTotalScore. Items are
 * changed in place, so the caller's list sees the new counts.
 */
package com.sylelix.mvp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sylelix.mvp.bean.ScoreList;
import com.sylelix.nestle.tool.Util;
import com.library.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import top.zibin.luban.R;

public class ScoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private  List<ScoreList> data;
	private  Context context;
	private  DisplayImageOptions option;
	/**
	 * Caller-owned TextView that is overwritten with the formatted total each time a row is built
	 * or a count is edited.
	 */
	private  TextView expendScore;
	/**
	 * Upper limit for the selected total. It stays 0 until setTotalScore is called, and with a
	 * limit of 0 any edit that makes the total above zero is refused.
	 */
	private double totalScore;
	/**
	 * Last total computed either in getView or, through the outer field, in the watcher;
	 * getSeleteScore returns it.
	 */
	private double seleteScore;
	public ScoreAdapter(Context context, List<ScoreList> datas, TextView score) {
		this.context = context;
		this.data = datas;
		this.inflater = LayoutInflater.from(context);
		this.expendScore = score;
		// The same drawable is used for stub, empty-uri, loading and failure states; images get
		// rounded corners of radius 7 and are cached in memory and on disc.
		option = new DisplayImageOptions.Builder().showStubImage(R.drawable.abc_item_background_holo_dark)
		.showImageForEmptyUri(R.drawable.abc_item_background_holo_dark).showImageOnLoading(R.drawable.abc_item_background_holo_dark)
		.showImageOnFail(R.drawable.abc_item_background_holo_dark)
		.displayer(new RoundedBitmapDisplayer(7))
		.cacheInMemory(true).cacheOnDisc(true).build();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused: every call inflates a fresh row and builds a new holder
		// with new listeners.
		final View view = inflater.inflate(com.sylelix.nestlesuper.R.layout.item_score_change, null);
		final ViewHolder holder = new ViewHolder(view);
		final ScoreList item = data.get(position);
		// Every "~" is removed before the path is appended to the fixed host, so "~/img/a.jpg"
		// becomes "/img/a.jpg".
		String url = item.getGiftPic().replace("~","");
		ImageLoader.getInstance().displayImage("http://images.example" + url, holder.picture, option);
		holder.title.setText(item.getGiftName());
		holder.score.setText(Util.doubleTrans(item.getPoint())+"分");
		// The text is set before the watcher is attached, so showing the stored count does not
		// trigger the checks below.
		holder.input.setText(""+item.getSeleteCount());
		// The total is recomputed from scratch over all items; for example, counts 2 and 1 at 50
		// and 30 points give 2×50 + 1×30 = 130.
		seleteScore = 0;
		for(ScoreList itemTmp : data) {
			seleteScore += (itemTmp.getSeleteCount() * itemTmp.getPoint());
		}
		// Writes the total as two coloured spans, a grey label followed by the red amount.
		expendScore.setText(Html.fromHtml("<font color=#333333 >消耗积分合计：</font><font color=#D0343A >"+Util.doubleTrans(seleteScore)+"分</font>"));
		holder.input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				try {
					String va = holder.input.getText().toString();
					boolean toReSet = false;
					// Two-character input with a leading zero, such as "05", becomes "5" because
					// every "0" is removed. "00" becomes empty and falls through to the else
					// branch, which shows "0". A single "0" has length 1 and is left as it is.
					if(va.length() == 2 && va.startsWith("0")) {
						//判断字符串是否是01或0，这种怪类型，设置为1或
						va = va.replace("0","");
						toReSet = true;
					}
					if(va.length() > 0){
						int preCount = item.getSeleteCount();
						// Integer.valueOf throws for non-digits or for values beyond int range
						// before the item changes; the catch block then restores the shown text.
						item.setSeleteCount(Integer.valueOf(va));
						// This local exists only inside the if block, so the sum after it further
						// down updates the adapter's field instead.
						double seleteScore = 0;
						for(ScoreList itemTmp : data) {
							seleteScore += (itemTmp.getSeleteCount() * itemTmp.getPoint());
						}
						// If the new total exceeds the limit, the previous count is restored and
						// written back. That setText runs this watcher again with the old,
						// accepted value.
						if(seleteScore > totalScore) {// 超过积分
							Toast.makeText(context, "您的积分不足", Toast.LENGTH_SHORT).show();
							item.setSeleteCount(preCount);
							holder.input.setText("" + item.getSeleteCount());
						} else {
							/**
							 * 不能换算成无意义参数，我们要在原string上直接设置setText
							 * */
							if(toReSet)
								{
								   holder.input.setText(va);
								   item.setSeleteCount(Integer.valueOf(va));
								}
							// The count is read back from the field with spaces removed, so the
							// item matches exactly what the field now shows.
							item.setSeleteCount(Integer.valueOf(holder.input.getText().toString().trim().replace(" ", "")));
						}
					}else{
						// An emptied field is shown as "0" and the count is reset to 0, so the
						// field never stays blank.
						holder.input.setText("0");
						item.setSeleteCount(0);
					}
					// Moves the cursor to the end, because the setText calls above would otherwise
					// leave it at the start.
					holder.input.setSelection(holder.input.getText().length());
					// Updates the adapter field, not the block-local sum, so getSeleteScore
					// reflects this edit.
					seleteScore = 0;
					for(ScoreList itemTmp : data) {
						seleteScore += (itemTmp.getSeleteCount() * itemTmp.getPoint());
					}
					expendScore.setText(Html.fromHtml("<font color=#333333 >消耗积分合计：</font><font color=#D0343A >"+Util.doubleTrans(seleteScore)+"分</font>"));
				}catch (Exception e) {
					LogUtil.e("msg", e.getMessage());
					holder.input.setText("" + item.getSeleteCount());
					holder.input.setSelection(holder.input.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the text changes here; the watcher performs the limit check and stores the
				// count.
				int count = item.getSeleteCount()+1;
				holder.input.setText(""+count);
			}
		});
		holder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrementing stops at 0, so this button never drives the count negative.
				if(item.getSeleteCount()>0){
					int count = item.getSeleteCount()-1;
					holder.input.setText(""+count);
				}
			}
		});
		return view;
	}
	/**
	 * The constructor binds all six fields through the generated injector. title and add take
	 * their ids from the imported top.zibin.luban.R, and the other fields use the app's own R.
	 */
	class ViewHolder{
		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
		@InjectView(com.sylelix.nestlesuper.R.id.picture) ImageView picture;
		@InjectView(R.id.title) TextView title;
		@InjectView(R.id.add) RelativeLayout add;
		@InjectView(com.sylelix.nestlesuper.R.id.reduce) RelativeLayout reduce;
		@InjectView(com.sylelix.nestlesuper.R.id.score) TextView score;
		@InjectView(com.sylelix.nestlesuper.R.id.num) EditText input;
	}
	/**
	 * Sets the limit the watcher checks against; it needs to be called before the user edits
	 * counts.
	 */
	public void setTotalScore(double totalScore2) {
		totalScore = totalScore2;
	}
	/**
	 * Returns the total as of the last row build or edit, not a fresh sum over the current data.
	 */
	public double getSeleteScore() {
		return seleteScore;
	}
}
