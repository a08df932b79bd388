/*
 * Checks and submits a leave-shop request. sendRequestData compares the leave date with the entry
 * date shown in a TextView, then calls LeaveShopModel. Both callbacks close the loading dialog and
 * show a prompt dialog.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;
import android.widget.TextView;

import com.sylelix.mvp.bean.Search;
import com.sylelix.mvp.view.LeaveShopModel;
import com.sylelix.mvp.view.LeaveShopView;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;

public class LeaveShopPresenter implements LeaveShopModel.OnSendListener {

	private LeaveShopModel model;
	private LeaveShopView leaveView;
	private Context context;
	private boolean toNew;

	public LeaveShopPresenter(LeaveShopView leaveView, Context context) {
		this.leaveView = leaveView;
		model = new LeaveShopModel(context);
		this.context = context;
	}

	public void sendRequestData(boolean toNew,String date1, Search search, TextView comeShop) {
		this.toNew = toNew;
		// Spaces are stripped before the text is parsed with the yyyy-MM-dd pattern.
		String date2 = comeShop.getText().toString().trim().replace(" ", "");
		if (CheckUtil.isNull(date1)) {
			leaveView.showPromptToast("请填写离店时间");
		} else if (!CheckUtil.isNull(date2) && !CheckUtil.isNull(date1)
				&& DateUtil.parseToDateLong(date2, "yyyy-MM-dd") > DateUtil
						.parseToDateLong(date1, "yyyy-MM-dd")) {
			// Reached only when both dates are present and the entry date is later than the leave
			// date. Equal dates go through.
			leaveView.showPromptToast("离店时间不能小于入店时间");
		} else {
			leaveView.showLoaddingDialog();
			// toNew picks request type 3, otherwise type 2. The flag is also stored in a field,
			// because onSuccess reads it from there.
			model.sendRequest(date1,search,toNew?3:2, this);
		}
	}

	@Override
	public void onSuccess() {
		leaveView.dismissLoaddingDialog();
		if (toNew) {
			leaveView.showPromptDialog("已成功完成离店", true, true);
		} else {
			leaveView.showPromptDialog("已成功完成离店", false, true);
		}
	}

	@Override
	public void onFailure(String data2) {
		leaveView.dismissLoaddingDialog();
		leaveView.showPromptDialog(data2, false, false);
	}

}
