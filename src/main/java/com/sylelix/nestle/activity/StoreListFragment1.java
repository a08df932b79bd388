/*
 * Fragment that inflates the project layout and does nothing in init, so it shows only that
 * layout.
 */
package com.sylelix.nestle.activity;

import android.os.Bundle;

import com.sylelix.nestle.fragment.base.BaseFragment;
import com.sylelix.nestlesuper.R;

public class StoreListFragment1 extends BaseFragment{

	@Override
	public void init(Bundle savedInstanceState) {
		
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.project;
	}

}
