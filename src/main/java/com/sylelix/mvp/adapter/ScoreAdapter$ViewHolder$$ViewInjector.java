/*
 * Connects each field of a ScoreAdapter.ViewHolder to a view inside one inflated row, and can
 * later clear those links. inject works through the ButterKnife finder: for each field it looks up
 * a required view by id, then casts it to the field's declared type. reset sets the same six
 * fields back to null, so the holder stops referencing the row's views.
 */
package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

/**
 * Fills the six ViewHolder fields by id, using ids from both com.sylelix.nestlesuper.R and
 * top.zibin.luban.R as in the ViewHolder annotations.
 */
public class ScoreAdapter$ViewHolder$$ViewInjector<T extends ScoreAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field follows the same two steps: findRequiredView fails with the quoted field
   * description when the id is absent, and castView converts the found view to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.picture, "field 'picture'");
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, top.zibin.luban.R.id.add, "field 'add'");
    target.add = finder.castView(view, top.zibin.luban.R.id.add, "field 'add'");
    view = finder.findRequiredView(source, R.id.reduce, "field 'reduce'");
    target.reduce = finder.castView(view, R.id.reduce, "field 'reduce'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    // The id is num but the description names field 'input', so a lookup error reports the Java
    // field name rather than the layout id.
    view = finder.findRequiredView(source, R.id.num, "field 'input'");
    target.input = finder.castView(view, R.id.num, "field 'input'");
  }

  /**
   * Clears exactly the six fields that inject set, so nothing from the released row stays
   * reachable through the holder.
   */
  @Override public void reset(T target) {
    target.picture = null;
    target.title = null;
    target.add = null;
    target.reduce = null;
    target.score = null;
    target.input = null;
  }
}
