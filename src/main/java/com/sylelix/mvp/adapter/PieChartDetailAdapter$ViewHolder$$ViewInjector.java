/*
 * Binds the detail row holder's four fields to views inside an inflated row, each by a required
 * lookup followed by a cast. reset clears the same four fields back to null.
 */
package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

public class PieChartDetailAdapter$ViewHolder$$ViewInjector<T extends PieChartDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout without this id fails here, and the failure reports the quoted field name. The
    // same applies to each lookup below.
    view = finder.findRequiredView(source, R.id.mTime, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.mTime, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.nameTitle, "field 'nameTitle'");
    target.nameTitle = finder.castView(view, R.id.nameTitle, "field 'nameTitle'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.MyName, "field 'MyName'");
    target.MyName = finder.castView(view, R.id.MyName, "field 'MyName'");
  }

  @Override public void reset(T target) {
    target.mTime = null;
    target.nameTitle = null;
    target.state = null;
    target.MyName = null;
  }
}
