/*
 * Binds the views and click handlers of LeaveShopActivity for ButterKnife. inject resolves 23
 * required views by id from the source and casts each into the matching package-private field.
 * Four of them get debounced listeners that forward to onClicks: back, leaveShopTime, confirmToNew
 * and confirmToLeave. reset nulls the same 23 fields. Any id missing from the activity's layout
 * makes inject fail, so the layout and these fields must change together.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class LeaveShopActivity$$ViewInjector<T extends LeaveShopActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field if the id is absent. castView then casts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    // The description names both the field and the method, so a missing view reports that both
    // depend on it. The same view is stored and then given a listener.
    view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'onClicks'");
    target.back = finder.castView(view, R.id.left, "field 'back'");
    // onClicks is package-private, and this binder can call it because it sits in the same package
    // as the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    // These header views are bound as plain fields with no listeners.
    view = finder.findRequiredView(source, R.id.left_new, "field 'leftNew'");
    target.leftNew = finder.castView(view, R.id.left_new, "field 'leftNew'");
    view = finder.findRequiredView(source, R.id.titleimg, "field 'titleimg'");
    target.titleimg = finder.castView(view, R.id.titleimg, "field 'titleimg'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.bt_title_right, "field 'btTitleRight'");
    target.btTitleRight = finder.castView(view, R.id.bt_title_right, "field 'btTitleRight'");
    view = finder.findRequiredView(source, com.library.R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, com.library.R.id.title_view, "field 'titleView'");
    // The label and value views for the promoter and the current shop are bound only as fields.
    // The activity fills the values from its intent data.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.title_num, "field 'titleNum'");
    target.titleNum = finder.castView(view, R.id.title_num, "field 'titleNum'");
    view = finder.findRequiredView(source, R.id.user_code, "field 'userCode'");
    target.userCode = finder.castView(view, R.id.user_code, "field 'userCode'");
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.title_shop_name, "field 'titleShopName'");
    target.titleShopName = finder.castView(view, R.id.title_shop_name, "field 'titleShopName'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shop_code, "field 'shopCode'");
    target.shopCode = finder.castView(view, R.id.shop_code, "field 'shopCode'");
    view = finder.findRequiredView(source, R.id.to_shop_time, "field 'toShopTime'");
    target.toShopTime = finder.castView(view, R.id.to_shop_time, "field 'toShopTime'");
    // The previous-shop views are bound like the rest, with no listeners.
    view = finder.findRequiredView(source, R.id.preshop_code, "field 'preshopCode'");
    target.preshopCode = finder.castView(view, R.id.preshop_code, "field 'preshopCode'");
    view = finder.findRequiredView(source, R.id.preshop_name, "field 'preshopName'");
    target.preshopName = finder.castView(view, R.id.preshop_name, "field 'preshopName'");
    view = finder.findRequiredView(source, R.id.preshop_come_time, "field 'preshopComeTime'");
    target.preshopComeTime = finder.castView(view, R.id.preshop_come_time, "field 'preshopComeTime'");
    view = finder.findRequiredView(source, R.id.preshop_leave_time, "field 'preshopLeaveTime'");
    target.preshopLeaveTime = finder.castView(view, R.id.preshop_leave_time, "field 'preshopLeaveTime'");
    // leaveShopTime is a TextView that also takes clicks. onClicks responds by opening a date
    // picker that writes into it.
    view = finder.findRequiredView(source, R.id.leave_shop_time, "field 'leaveShopTime' and method 'onClicks'");
    target.leaveShopTime = finder.castView(view, R.id.leave_shop_time, "field 'leaveShopTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    // Both confirm buttons forward to the same onClicks, which picks the request type by view id.
    view = finder.findRequiredView(source, R.id.confirm_to_new, "field 'confirmToNew' and method 'onClicks'");
    target.confirmToNew = finder.castView(view, R.id.confirm_to_new, "field 'confirmToNew'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_to_leave, "field 'confirmToLeave' and method 'onClicks'");
    target.confirmToLeave = finder.castView(view, R.id.confirm_to_leave, "field 'confirmToLeave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
  }

  /**
   * Clears all 23 fields. Listeners set in inject remain on their views.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.back = null;
    target.leftNew = null;
    target.titleimg = null;
    target.right = null;
    target.btTitleRight = null;
    target.titleView = null;
    target.titleName = null;
    target.userName = null;
    target.titleNum = null;
    target.userCode = null;
    target.startTime = null;
    target.titleShopName = null;
    target.shopName = null;
    target.shopCode = null;
    target.toShopTime = null;
    target.preshopCode = null;
    target.preshopName = null;
    target.preshopComeTime = null;
    target.preshopLeaveTime = null;
    target.leaveShopTime = null;
    target.confirmToNew = null;
    target.confirmToLeave = null;
  }
}
