/*
 * Personal info menu in which each of five rows opens another screen through Util.go2Activity.
 * Every row gets its own anonymous listener in init, so the activity's own onClick, which
 * View.OnClickListener requires, is never given a view.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.view.View;

import com.sylelix.nestle.activity.BankActivity;
import com.sylelix.nestle.activity.WageActivity;
import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.activity.more.EditPasswordActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id=R.id.rl_wage)
	private View rl_wage;
	
	@ViewInject(id=R.id.rl_bank)
	private View rl_bank;
	
	@ViewInject(id=R.id.rl_changepassword)
	private View rl_changepassword;

	//身份证信息栏
	@ViewInject(id=R.id.rl_idcardcode)
	private View rl_idcardcode;

	//历史项目栏
	@ViewInject(id=R.id.rl_historyproject)
	private View rl_historyproject;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_info);
		setTit("个人信息");
		
		rl_wage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the ID card row passes data; the other rows start their screens with no
				// bundle.
				Util.go2Activity(mContext, WageActivity.class, null, true);
			}
		});
		
		rl_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Util.go2Activity(mContext, BankActivity.class, null, true);
			}
		});

		rl_changepassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.go2Activity(mContext, EditPasswordActivity.class,
						null, true);
			}
		});
		rl_idcardcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// Forwards the idcode extra this screen was started with under the key idcardcode;
				// it is null if the launching intent had none.
				bundle.putString("idcardcode",getIntent().getStringExtra("idcode"));
				Util.go2Activity(mContext, IDCardActivity.class,
						bundle, true);
			}
		});
		rl_historyproject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.go2Activity(mContext, HistoryActivity.class,
						null, true);
			}
		});
	}	
	/**
	 * Empty; no view has this activity set as its listener.
	 */
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onLeftOnclick(int type) {
	}
	@Override
	protected void onRightOnclick(int type) {
	}
}
