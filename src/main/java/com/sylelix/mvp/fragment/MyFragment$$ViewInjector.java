/*
 * Binds the five annotated view fields of MyFragment. inject looks each view up by id in the given
 * source and stores it, cast to the field's type, and reset clears the same fields. The quoted
 * field names are the descriptions the finder reports when a required view is missing or has the
 * wrong type.
 */
package com.sylelix.mvp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

public class MyFragment$$ViewInjector<T extends com.sylelix.mvp.fragment.MyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promoter_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.promoter_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.text_project, "field 'textProject'");
    target.textProject = finder.castView(view, R.id.text_project, "field 'textProject'");
    view = finder.findRequiredView(source, R.id.attendance_actualizar, "field 'actualizar_button'");
    target.actualizar_button = finder.castView(view, R.id.attendance_actualizar, "field 'actualizar_button'");
    view = finder.findRequiredView(source, R.id.line, "field 'attendance_line'");
    // The field is declared as a plain View, so no cast is needed.
    target.attendance_line = view;
    view = finder.findRequiredView(source, R.id.project_select, "field 'projectSelect'");
    target.projectSelect = finder.castView(view, R.id.project_select, "field 'projectSelect'");
  }

  /**
   * Nulls every field set by inject, so the fragment keeps no views once they are released.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.textProject = null;
    target.actualizar_button = null;
    target.attendance_line = null;
    target.projectSelect = null;
  }
}
