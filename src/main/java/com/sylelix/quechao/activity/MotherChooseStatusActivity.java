/*
 * Single-choice picker that loads gift-type options from the server, marks the option the caller
 * passed in, and returns the tapped option. init reads the title from the "name" extra and the
 * previous selection from the "map" extra, hides keyrel, wires the back button, then getBrand
 * fetches on a worker thread and posts to handler. The handler builds listmap of ID, Name and
 * IsSaved maps and binds BrandAdapter. A tap returns either the chosen map through exit or, when
 * that row was already checked, an emptied map through exitNULL, both with result code 99 under
 * the extra "MotherMap".
 */
package com.sylelix.quechao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestlesuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

public class MotherChooseStatusActivity extends BaseActivity {

	@ViewInject(id = R.id.listview)
	private ListView listview;
	@ViewInject(id = R.id.keyrel)
	private RelativeLayout keyrel;

	/**
	 * The selection received from the caller; exit replaces it with the tapped map and exitNULL
	 * empties it.
	 */
	private Map<String, String> tmap;
	private BrandAdapter nAdapter;
	/**
	 * Shared by the handler, the adapter's click listener and exit; it stays null until a response
	 * parses as a JSON array.
	 */
	private List<Map<String, String>> listmap;

	@Override
	protected void init(Bundle savedInstanceState) {

		setContentView(R.layout.activity_newcus_add_brand);

		((TextView) findViewById(top.zibin.luban.R.id.title)).setText(getIntent().getExtras().getString("name"));

		// The caller must put a Map<String, String> under the "map" extra for this cast to hold.
		tmap = (Map<String, String>) getIntent().getExtras().getSerializable("map");

		keyrel.setVisibility(View.GONE);

		findViewById(R.id.left).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		getBrand();
	}

	private void getBrand() {

		showLoadingDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query is fixed to ColumnID=GiftType and carries no user or project
				// parameters.
				final String url = "http://app.example/Nestle/App/GetCustomerDDL?ColumnID=GiftType";
				System.out.println(url);

				String result = HttpTools.GetContent(url);
				Message message = handler.obtainMessage();
				// Code 0 is matched by the handler's case 0.
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			dismissLoadingDialog();

			String result = (String) msg.obj;
			switch (msg.what) {
			case 0:
				if (result == null) {
					Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
				} else {

					try {
						JSONArray json = new JSONArray(result);

						// Created only after the text parses as an array, so unparseable text
						// leaves listmap null and no adapter is set; a later missing field keeps
						// the entries added so far and still shows the toast.
						listmap = new ArrayList<Map<String, String>>();

						for (int i = 0; i < json.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();

							map.put("ID", json.getJSONObject(i).getString("ID"));
							map.put("Name", json.getJSONObject(i).getString("Name"));

							// Only the entry whose ID equals the caller's ID inherits the caller's
							// IsSaved; all others get "0". With a caller map of ID "3" and IsSaved
							// "1", only the entry with ID "3" starts checked.
							if (tmap != null && tmap.containsKey("ID")
									&& ((String) tmap.get("ID")).equals((String) (json.getJSONObject(i).getString("ID")))) {
								map.put("IsSaved", tmap.get("IsSaved"));
							} else {
								map.put("IsSaved", "0");
							}

							listmap.add(map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_LONG).show();
					}

					if (listmap != null) {
						nAdapter = new BrandAdapter(listmap);
						listview.setAdapter(nAdapter);
					}

				}
				break;

			}

			return false;
		}
	});

	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no key repeat closes the screen without calling setResult.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the first entry marked "1" as the selection; if none is marked, the caller's original
	 * map is returned unchanged.
	 */
	public void exit() {
		Intent itent = getIntent();

		if (listmap != null) {
			for (Map<String, String> m : listmap) {

				if (m.get("IsSaved").equals("1")) {
					tmap = m;
					break;
				}
			}
		}

		// The result rides on the same Intent that started this activity.
		itent.putExtra("MotherMap", (Serializable) tmap);
		setResult(99, itent);
		finish();
	}

	public void exitNULL() {
		Intent itent = getIntent();

		// Emptied in place, so the caller receives an empty map to signal no selection.
		tmap.clear();

		itent.putExtra("MotherMap", (Serializable) tmap);
		setResult(99, itent);
		finish();
	}

	public class BrandAdapter extends BaseAdapter {

		private List<Map<String, String>> list;
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public BrandAdapter(List<Map<String, String>> list) {
			this.list = list;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.activity_home_item, null);

				viewholder = new ViewHolder();

				viewholder.rb_left = (RadioButton) view.findViewById(R.id.rb_left);
				viewholder.tv_home_content_item = (TextView) view.findViewById(R.id.tv_home_content_item);
				viewholder.in_icon = (ImageView) view.findViewById(R.id.in_icon);

				view.setTag(viewholder);
			} else {

				viewholder = (ViewHolder) view.getTag();
			}

			// The icon is hidden on every row.
			viewholder.in_icon.setVisibility(View.GONE);

			Map<String, String> map = list.get(position);
			final ViewHolder holder1 = viewholder;

			holder1.tv_home_content_item.setText(map.get("Name"));
			// Any IsSaved value other than "0" shows the radio button as checked.
			holder1.rb_left.setChecked(map.get("IsSaved").equals("0") ? false : true);

			final int po = position;

			view.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Every entry is reset to "0" and then only the tapped one is marked "1",
					// keeping at most one selection.
					for (int i = 0; i < listmap.size(); i++) {

						listmap.get(i).put("IsSaved", "0");
					}

					listmap.get(po).put("IsSaved", "1");
					// The rebind requested here happens on a later layout pass, so the isChecked
					// test below still sees the radio state from before the tap.
					nAdapter.notifyDataSetChanged();

					// tapping the already selected entry clears the selection
					if (holder1.rb_left.isChecked()) {

						// All marks are cleared again so the returned map is empty.
						for (int i = 0; i < listmap.size(); i++) {

							listmap.get(i).put("IsSaved", "0");
						}

						exitNULL();

					} else {
						// exit finds the tapped entry because it is now the only one marked "1".
						exit();
					}

				}
			});

			return view;
		}

		private class ViewHolder {
			private RadioButton rb_left;
			private TextView tv_home_content_item;
			private ImageView in_icon;
		}
	}

	@Override
	public void finish() {
		// The activity is finished first; the keyboard is then hidden inside a try because
		// getCurrentFocus() returns null when no view has focus, and any exception from this step
		// is ignored.
		super.finish();
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
}
