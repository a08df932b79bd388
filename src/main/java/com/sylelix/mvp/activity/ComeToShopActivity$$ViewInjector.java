/*
 * Binds the views of ComeToShopActivity's layout to its fields and routes clicks on nine views to
 * its single onClicks handler. inject looks up each id in the given source, casts the view to the
 * field's declared type and stores it on the target; reset later clears those same 34 fields.
 * Every lookup is required, so inject can only run once the layout holding all these ids is in
 * place. Four ids (sh_name, ru_dian_date, gang_wei, pro_date) get only a click listener and no
 * field, so the activity reacts to them but never reads them.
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

/**
 * Typed to ComeToShopActivity so it can write the activity's package-private view fields and call
 * its package-private onClicks directly; making either private there would put them out of reach
 * from here.
 */
public class ComeToShopActivity$$ViewInjector<T extends com.sylelix.mvp.activity.ComeToShopActivity> implements ButterKnife.Injector<T> {
  /**
   * Walks the ids in a fixed order, reusing one local for each looked-up view. Where an id has
   * both a field and a handler, the cast and store happen first and the listener is then set on
   * that same view object. The description strings serve only the error raised by a failed lookup
   * or cast, naming the field or method that needed the view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null, so a layout missing R.id.left stops
    // injection here and leaves every later field unset.
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onClicks'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    // Each click goes through a DebouncingOnClickListener, whose doClick receives the clicked
    // view; onClicks then tells views apart by id, so one handler serves all nine wired views.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    // From here the plain bindings only store the view; these ids get no listener in this method.
    view = finder.findRequiredView(source, R.id.left_new, "field 'leftNew'");
    target.leftNew = finder.castView(view, R.id.left_new, "field 'leftNew'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.titleimg, "field 'titleimg'");
    target.titleimg = finder.castView(view, R.id.titleimg, "field 'titleimg'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_num, "field 'titleNum'");
    target.titleNum = finder.castView(view, R.id.title_num, "field 'titleNum'");
    view = finder.findRequiredView(source, R.id.title_come_time, "field 'titleComeTime'");
    target.titleComeTime = finder.castView(view, R.id.title_come_time, "field 'titleComeTime'");
    view = finder.findRequiredView(source, R.id.title_shop_name, "field 'titleShopName'");
    target.titleShopName = finder.castView(view, R.id.title_shop_name, "field 'titleShopName'");
    view = finder.findRequiredView(source, R.id.title_shop_num, "field 'titleShopNum'");
    target.titleShopNum = finder.castView(view, R.id.title_shop_num, "field 'titleShopNum'");
    view = finder.findRequiredView(source, R.id.title_come_shop_time, "field 'titleComeShopTime'");
    target.titleComeShopTime = finder.castView(view, R.id.title_come_shop_time, "field 'titleComeShopTime'");
    view = finder.findRequiredView(source, R.id.title_preshop_code, "field 'titlePreshopCode'");
    target.titlePreshopCode = finder.castView(view, R.id.title_preshop_code, "field 'titlePreshopCode'");
    view = finder.findRequiredView(source, R.id.preshop_code, "field 'preshopCode'");
    target.preshopCode = finder.castView(view, R.id.preshop_code, "field 'preshopCode'");
    view = finder.findRequiredView(source, R.id.title_preshop_name, "field 'titlePreshopName'");
    target.titlePreshopName = finder.castView(view, R.id.title_preshop_name, "field 'titlePreshopName'");
    view = finder.findRequiredView(source, R.id.preshop_name, "field 'preshopName'");
    target.preshopName = finder.castView(view, R.id.preshop_name, "field 'preshopName'");
    view = finder.findRequiredView(source, R.id.title_come_preshop_time, "field 'titleComePreshopTime'");
    target.titleComePreshopTime = finder.castView(view, R.id.title_come_preshop_time, "field 'titleComePreshopTime'");
    view = finder.findRequiredView(source, R.id.title_out_preshop_time, "field 'titleOutPreshopTime'");
    target.titleOutPreshopTime = finder.castView(view, R.id.title_out_preshop_time, "field 'titleOutPreshopTime'");
    // This button and the title-bar button bound further down both reach onClicks; in the activity
    // this one sends at once, while the title-bar one runs its checks first.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClicks'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.to_shop_time, "field 'toShopTime'");
    target.toShopTime = finder.castView(view, R.id.to_shop_time, "field 'toShopTime'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onClicks'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.user_code, "field 'userCode'");
    target.userCode = finder.castView(view, R.id.user_code, "field 'userCode'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shop_code, "field 'shopCode'");
    target.shopCode = finder.castView(view, R.id.shop_code, "field 'shopCode'");
    view = finder.findRequiredView(source, R.id.project_name, "field 'projectName'");
    target.projectName = finder.castView(view, R.id.project_name, "field 'projectName'");
    // Field name and id differ here: R.id.project_time fills preProjectTime, which the activity
    // uses for the previous shop's entry date.
    view = finder.findRequiredView(source, R.id.project_time, "field 'preProjectTime'");
    target.preProjectTime = finder.castView(view, R.id.project_time, "field 'preProjectTime'");
    // The listener is attached unconditionally, but a disabled view does not deliver clicks, and
    // the activity enables or disables this view depending on whether a previous shop and its
    // leave date are known.
    view = finder.findRequiredView(source, R.id.preoutTime, "field 'preOutTime' and method 'onClicks'");
    target.preOutTime = finder.castView(view, R.id.preoutTime, "field 'preOutTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.project_to_right, "field 'projectRight'");
    target.projectRight = finder.castView(view, R.id.project_to_right, "field 'projectRight'");
    view = finder.findRequiredView(source, R.id.name_to_right, "field 'nameRight'");
    target.nameRight = finder.castView(view, R.id.name_to_right, "field 'nameRight'");
    view = finder.findRequiredView(source, R.id.pre_time_to_right, "field 'preTimeRight'");
    target.preTimeRight = finder.castView(view, R.id.pre_time_to_right, "field 'preTimeRight'");
    // R.id.bt_title_right is stored as confirmSave, which the activity makes visible and labels
    // "保存" as its save action.
    view = finder.findRequiredView(source, R.id.bt_title_right, "field 'confirmSave' and method 'onClicks'");
    target.confirmSave = finder.castView(view, R.id.bt_title_right, "field 'confirmSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_name_right, "field 'shopNameRight'");
    target.shopNameRight = finder.castView(view, R.id.shop_name_right, "field 'shopNameRight'");
    view = finder.findRequiredView(source, R.id.project_name_right, "field 'projectNameRight'");
    target.projectNameRight = finder.castView(view, R.id.project_name_right, "field 'projectNameRight'");
    // No field for R.id.sh_name: its description names only the method, so the view is looked up
    // solely to attach the click handler and reset has nothing to clear for it. The same holds for
    // the next three ids.
    view = finder.findRequiredView(source, R.id.sh_name, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ru_dian_date, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gang_wei, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pro_date, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
  }

  /**
   * Nulls every field inject stored, in the same order, so the activity stops holding the views;
   * the listeners set in inject stay on the views themselves, since reset never touches them.
   */
  @Override public void reset(T target) {
    target.left = null;
    target.leftNew = null;
    target.title = null;
    target.titleimg = null;
    target.right = null;
    target.titleView = null;
    target.titleName = null;
    target.titleNum = null;
    target.titleComeTime = null;
    target.titleShopName = null;
    target.titleShopNum = null;
    target.titleComeShopTime = null;
    target.titlePreshopCode = null;
    target.preshopCode = null;
    target.titlePreshopName = null;
    target.preshopName = null;
    target.titleComePreshopTime = null;
    target.titleOutPreshopTime = null;
    target.confirm = null;
    target.startTime = null;
    target.toShopTime = null;
    target.userName = null;
    target.userCode = null;
    target.shopName = null;
    target.shopCode = null;
    target.projectName = null;
    target.preProjectTime = null;
    target.preOutTime = null;
    target.projectRight = null;
    target.nameRight = null;
    target.preTimeRight = null;
    target.confirmSave = null;
    target.shopNameRight = null;
    target.projectNameRight = null;
  }
}
