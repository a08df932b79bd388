/*
 * Shows one stock-out item's code and name with four yes/no choices (oos, cut, lock and
 * AcquiescenceGoodsNomal), then returns the chosen flags to DayStockOutActivity. init reads the
 * item and the starting flags from the launch intent, hides the choice rows the caller disabled,
 * and wires every choice image to one shared click listener. That listener updates the flags, and
 * setI then redraws each pair of check images from them, so the flags alone decide what is shown.
 * Pressing left_new runs gofinish, which sends the flags back with result code 899 and closes the
 * screen.
 */
package com.sylelix.quechao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class DayStockOutDetailActivity extends BaseActivity {

	@ViewInject(id = top.zibin.luban.R.id.title)
	private TextView title;
	@ViewInject(id = R.id.left)
	private ImageButton left;
	@ViewInject(id = R.id.left_new)
	private ImageButton left_new;
	@ViewInject(id = R.id.listview)
	private ListView listview;

	@ViewInject(id = R.id.tv_catagory_name)
	private TextView tv_catagory_name;
	@ViewInject(id = R.id.tv_catagory_amount)
	private TextView tv_catagory_amount;
	
	@ViewInject(id = R.id.suoma)
	private LinearLayout linearLayout;
	@ViewInject(id = R.id.goodscut)
	private LinearLayout linearLayout2;
	@ViewInject(id = R.id.goodsoos)
	private LinearLayout linearLayout3;
	@ViewInject(id = R.id.lock1)
	private ImageView lock1;
	@ViewInject(id = R.id.lock2)
	private ImageView lock2;
	@ViewInject(id = R.id.oos1)
	private ImageView oos1;
	@ViewInject(id = R.id.oos2)
	private ImageView oos2;
	@ViewInject(id = R.id.cut1)
	private ImageView cut1;
	@ViewInject(id = R.id.cut2)
	private ImageView cut2;

	@ViewInject(id = R.id.GoodsNomal1)
	private ImageView GoodsNomal1;
	@ViewInject(id = R.id.GoodsNomal2)
	private ImageView GoodsNomal2;
	@ViewInject(id = R.id.GoodsNomalLi)
	private LinearLayout GoodsNomalLi;
	
	@ViewInject(id = R.id.text_cut)
	private LinearLayout textCut;
	@ViewInject(id = R.id.text_lock)
	private LinearLayout textLock;
	@ViewInject(id = R.id.text_oos)
	private LinearLayout textOOS;

	
	
	/**
	 * isOOS, isCut, isLock and IsGoodsNomal come only from the intent and only decide which choice
	 * rows are visible; the click listener never changes them.
	 */
	private boolean isOOS;
	private boolean isCut;
	private boolean isLock;
	private boolean IsGoodsNomal;
	/**
	 * The current selections: they start from the intent, change on clicks, are drawn by setI and
	 * are sent back by gofinish.
	 */
	private boolean oos;
	private boolean cut;
	private boolean lock;
	private boolean AcquiescenceGoodsNomal;
	/**
	 * Position received as "po" and passed back unchanged under the same key.
	 */
	private int po;

	/**
	 * Each "1" image selects its choice and clears the other three, so exactly one flag is true
	 * after such a click. Each "2" image clears only its own flag, so all four can end up false.
	 * For example, with cut true, tapping oos1 leaves oos true and cut, lock and
	 * AcquiescenceGoodsNomal false.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.oos1:
				oos = true;
				cut = false;
				lock = false;
				AcquiescenceGoodsNomal=false;
				break;
			case R.id.oos2:
				 oos = false;
				break;
			case R.id.cut1:
				 cut = true;
				 oos = false;
				 lock = false;
				 AcquiescenceGoodsNomal=false;
				break;
			case R.id.cut2:
				cut = false;
				break;
			case R.id.lock1:
				 lock = true;
				 cut = false;
				 oos = false;
				 AcquiescenceGoodsNomal=false;
				break;
			case R.id.lock2:
				 lock = false;
				break;
				
			case R.id.GoodsNomal1:
				 AcquiescenceGoodsNomal = true;
				 cut = false;
				 oos = false;
				 lock = false;
				break;
			case R.id.GoodsNomal2:
				 AcquiescenceGoodsNomal = false;
				break;

			default:
				break;
			}
			// Redraws after every click, including ids that match no case, so the icons follow the
			// flags.
			setI();
		}
	};

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.day_stock_out_detail);
		title.setText(getIntent().getExtras().getString("MENUNAME"));
		tv_catagory_name.setText(getIntent().getExtras().getString("code"));
		tv_catagory_amount.setText(getIntent().getExtras().getString("name"));
		po = getIntent().getExtras().getInt("po");
		oos = getIntent().getExtras().getBoolean("GoodsOOS");
		cut = getIntent().getExtras().getBoolean("GoodsCut");
		isLock = getIntent().getExtras().getBoolean("isLock");
		AcquiescenceGoodsNomal = getIntent().getExtras().getBoolean("AcquiescenceGoodsNomal");
		isCut = getIntent().getExtras().getBoolean("isCut");
		isOOS = getIntent().getExtras().getBoolean("isOOS");
		lock = getIntent().getExtras().getBoolean("GoodsLock");
		
		// Read under the key "IsGoodsNoma1", while gofinish writes the normal flag back under
		// "IsGoodsNoma2".
		IsGoodsNomal=getIntent().getExtras().getBoolean("IsGoodsNoma1");
		Log.d("DayStockOutDetailActivi", "IsGoodsNomal:"+IsGoodsNomal+"=============IsGoodsNomal:"+AcquiescenceGoodsNomal);
		
		oos1.setOnClickListener(onclick);
		oos2.setOnClickListener(onclick);
		cut1.setOnClickListener(onclick);
		cut2.setOnClickListener(onclick);
		lock1.setOnClickListener(onclick);
		lock2.setOnClickListener(onclick);
		GoodsNomal1.setOnClickListener(onclick);
		GoodsNomal2.setOnClickListener(onclick);
		
		// Hiding a row leaves its flag as loaded, so a flag that arrived true is still returned
		// even though its row is gone.
		if(!IsGoodsNomal){
			GoodsNomalLi.setVisibility(View.GONE);
		}
		
		
		if (!isLock) {
			linearLayout.setVisibility(View.GONE);
		}
		if (!isOOS) {
			linearLayout3.setVisibility(View.GONE);
		}
		if (!isCut) {
			linearLayout2.setVisibility(View.GONE);
		}
		// First draw, made after every flag is loaded and before any click.
		setI();
		// The plain left button is hidden and left_new takes its place as the way back.
		left = (ImageButton) findViewById(R.id.left);
		left.setVisibility(View.GONE);
		left_new = (ImageButton) findViewById(R.id.left_new);
		left_new.setVisibility(View.VISIBLE);
		left_new.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	gofinish();
            }
        });

	}
	
	
	/**
	 * For each pair, image 1 shows check_on and image 2 shows checked_off when the flag is true,
	 * and the reverse when it is false, so exactly one image per pair looks checked.
	 */
	private void setI(){
		if(AcquiescenceGoodsNomal){
			GoodsNomal1.setImageResource(R.drawable.check_on);
			GoodsNomal2.setImageResource(R.drawable.checked_off);
		}else{
			GoodsNomal2.setImageResource(R.drawable.check_on);
			GoodsNomal1.setImageResource(R.drawable.checked_off);
		}
		
		if (oos) {
			oos1.setImageResource(R.drawable.check_on);
			oos2.setImageResource(R.drawable.checked_off);
		}else{
			oos2.setImageResource(R.drawable.check_on);
			oos1.setImageResource(R.drawable.checked_off);
		}
		
		if (cut) {
			cut1.setImageResource(R.drawable.check_on);
			cut2.setImageResource(R.drawable.checked_off);
		}else{
			cut2.setImageResource(R.drawable.check_on);
			cut1.setImageResource(R.drawable.checked_off);
		}
		if (lock) {
			lock1.setImageResource(R.drawable.check_on);
			lock2.setImageResource(R.drawable.checked_off);
		}else{
			lock2.setImageResource(R.drawable.check_on);
			lock1.setImageResource(R.drawable.checked_off);
		}
	}

	/**
	 * The caller receives po and the four current flags with result code 899. po, GoodsOOS,
	 * GoodsCut and GoodsLock reuse the keys read in init.
	 */
	private void gofinish(){
		Intent intent = new Intent(this, DayStockOutActivity.class);
		intent.putExtra("po", po);
    	intent.putExtra("GoodsOOS", oos);
    	intent.putExtra("GoodsCut", cut);
    	intent.putExtra("GoodsLock", lock);
    	intent.putExtra("IsGoodsNoma2", AcquiescenceGoodsNomal);
		setResult(899, intent);
		finish();//关闭之后传回去，回调onActivityResult
	}
	/**
	 * The header callbacks are empty; the back action is bound directly to left_new in init.
	 */
	@Override
	protected void onLeftOnclick(int type) {

	}

	@Override
	protected void onRightOnclick(int type) {

	}

}
