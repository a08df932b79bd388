/*
 * Binds the views of one RecordAdapter row to the fields of its ViewHolder and clears them again.
 * inject fetches each id from the source through the Finder, which fails when a view is absent,
 * then casts it to the field's type. reset nulls the same six fields so the holder lets go of its
 * views.
 */
package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.library.R;
import com.library.widget.NListView;

public class RecordAdapter$ViewHolder$$ViewInjector<T extends RecordAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order, so a missing view stops injection at that field and leaves the
   * later fields unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R here is com.library.R, matching the annotation on time. The remaining ids are spelled out
    // as com.sylelix.nestlesuper.R.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.all_score, "field 'allScore'");
    target.allScore = finder.castView(view, com.sylelix.nestlesuper.R.id.all_score, "field 'allScore'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.username, "field 'username'");
    target.username = finder.castView(view, com.sylelix.nestlesuper.R.id.username, "field 'username'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, com.sylelix.nestlesuper.R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.address, "field 'address'");
    target.address = finder.castView(view, com.sylelix.nestlesuper.R.id.address, "field 'address'");
    view = finder.findRequiredView(source, com.sylelix.nestlesuper.R.id.list_view, "field 'listView'");
    target.listView = finder.<NListView>castView(view, com.sylelix.nestlesuper.R.id.list_view, "field 'listView'");
  }

  /**
   * Each field set in inject is nulled here, so a field added to one method needs adding to the
   * other.
   */
  @Override public void reset(T target) {
    target.time = null;
    target.allScore = null;
    target.username = null;
    target.phone = null;
    target.address = null;
    target.listView = null;
  }
}
