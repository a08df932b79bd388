/*
 * Binds the pie-chart row holder's five fields to views inside an inflated row, and unbinds them
 * again. inject fills each field by a required lookup followed by a cast to the field's type;
 * reset sets the same five fields back to null.
 */
package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.sylelix.nestlesuper.R;

public class PieChartAdapter$ViewHolder$$ViewInjector<T extends PieChartAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout without one of these ids fails here, and the
    // quoted field name is the text that failure reports. castView then checks that the view fits
    // the field's type.
    view = finder.findRequiredView(source, R.id.item_title, "field 'item_title'");
    target.item_title = finder.castView(view, R.id.item_title, "field 'item_title'");
    view = finder.findRequiredView(source, R.id.NotSubmit, "field 'NotSubmit'");
    target.NotSubmit = finder.castView(view, R.id.NotSubmit, "field 'NotSubmit'");
    view = finder.findRequiredView(source, R.id.HasSubmit, "field 'HasSubmit'");
    target.HasSubmit = finder.castView(view, R.id.HasSubmit, "field 'HasSubmit'");
    view = finder.findRequiredView(source, R.id.mPieChart, "field 'mPieChart'");
    target.mPieChart = finder.castView(view, R.id.mPieChart, "field 'mPieChart'");
    view = finder.findRequiredView(source, R.id.LinearLv, "field 'LinearLv'");
    target.LinearLv = finder.castView(view, R.id.LinearLv, "field 'LinearLv'");
  }

  @Override public void reset(T target) {
    target.item_title = null;
    target.NotSubmit = null;
    target.HasSubmit = null;
    target.mPieChart = null;
    target.LinearLv = null;
  }
}
