/*
 * Binds the views of the attendance entry screen into the activity's fields. Clicks on the back
 * button, save button, shop and promoter selectors, date field and both time fields all go to the
 * activity's single OnClick handler. Each lookup is required, so if a layout lacks one of these
 * ids, inject throws instead of leaving a field null. Clickable views get a debouncing listener,
 * which ignores a further tap arriving before the previous one has been handled. reset drops the
 * field references but leaves the listeners on the views.
 */
package com.sylelix.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class ActualizarActivity$$ViewInjector<T extends ActualizarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description strings name the field and method, and they appear in the error if the view
    // is missing.
    view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'OnClick'");
    target.back = finder.castView(view, R.id.left, "field 'back'");
    // The clicked view is passed on unchanged, so OnClick tells the controls apart only by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The title id comes from a different R class than the other ids. It must match the id that
    // the inflated layout actually contains.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.bt_title_right, "field 'save' and method 'OnClick'");
    target.save = finder.castView(view, R.id.bt_title_right, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actualizar_shopname_select, "field 'shopNameSelect' and method 'OnClick'");
    target.shopNameSelect = finder.castView(view, R.id.actualizar_shopname_select, "field 'shopNameSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actualizar_promoter_select, "field 'promoterSelect' and method 'OnClick'");
    target.promoterSelect = finder.castView(view, R.id.actualizar_promoter_select, "field 'promoterSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attendance_date, "field 'attendanceDate' and method 'OnClick'");
    target.attendanceDate = finder.castView(view, R.id.attendance_date, "field 'attendanceDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attendance_start_time, "field 'startTime' and method 'OnClick'");
    target.startTime = finder.castView(view, R.id.attendance_start_time, "field 'startTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attendance_end_time, "field 'endTime' and method 'OnClick'");
    target.endTime = finder.castView(view, R.id.attendance_end_time, "field 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The remaining views are bound without listeners, because the activity only reads them or
    // changes their text, background or visibility.
    view = finder.findRequiredView(source, R.id.project_text, "field 'projectText'");
    target.projectText = finder.castView(view, R.id.project_text, "field 'projectText'");
    view = finder.findRequiredView(source, R.id.shopname_text, "field 'shopNameText'");
    target.shopNameText = finder.castView(view, R.id.shopname_text, "field 'shopNameText'");
    view = finder.findRequiredView(source, R.id.promoter_text, "field 'promoterText'");
    target.promoterText = finder.castView(view, R.id.promoter_text, "field 'promoterText'");
    view = finder.findRequiredView(source, R.id.attendance_remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.attendance_remark, "field 'remark'");
    // These two images are hidden by the activity when the shop and promoter come preset from the
    // intent.
    view = finder.findRequiredView(source, R.id.t2, "field 'imageShop'");
    target.imageShop = finder.castView(view, R.id.t2, "field 'imageShop'");
    view = finder.findRequiredView(source, R.id.t3, "field 'imagePromoter'");
    target.imagePromoter = finder.castView(view, R.id.t3, "field 'imagePromoter'");
  }

  /**
   * Clears the same fourteen fields that inject binds, in the same order.
   */
  @Override public void reset(T target) {
    target.back = null;
    target.title = null;
    target.save = null;
    target.shopNameSelect = null;
    target.promoterSelect = null;
    target.attendanceDate = null;
    target.startTime = null;
    target.endTime = null;
    target.projectText = null;
    target.shopNameText = null;
    target.promoterText = null;
    target.remark = null;
    target.imageShop = null;
    target.imagePromoter = null;
  }
}
