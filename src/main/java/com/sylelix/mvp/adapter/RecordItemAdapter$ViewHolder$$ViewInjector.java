package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

/**
 * Binds seven required views of a gift row by id. content comes from com.library.R; the rest come
 * from the app's R.
 */
public class RecordItemAdapter$ViewHolder$$ViewInjector<T extends RecordItemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = finder.<ImageView>castView(view, R.id.picture, "field 'picture'");
    // The explicit type argument fixes the cast target; without it the type is inferred from the
    // field assignment.
    view = finder.findRequiredView(source, com.library.R.id.content, "field 'content'");
    target.content = finder.<TextView>castView(view, com.library.R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.open, "field 'open'");
    target.open = finder.castView(view, R.id.open, "field 'open'");
    view = finder.findRequiredView(source, R.id.layout_open, "field 'layoutOpen'");
    target.layoutOpen = finder.<RelativeLayout>castView(view, R.id.layout_open, "field 'layoutOpen'");
    view = finder.findRequiredView(source, R.id.direction, "field 'direction'");
    target.direction = finder.castView(view, R.id.direction, "field 'direction'");
  }

  /**
   * Nulls every bound field so the holder no longer references the row's views.
   */
  @Override public void reset(T target) {
    target.picture = null;
    target.content = null;
    target.count = null;
    target.score = null;
    target.open = null;
    target.layoutOpen = null;
    target.direction = null;
  }
}
