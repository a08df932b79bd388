/*
 * Binds TrainTestActivity's six view fields from the source: back button, title, page indicator,
 * pager and the two tab images. Injection fails on the first required id that is absent. Only the
 * back button gets a listener, which passes debounced clicks to the activity's onClick. reset
 * nulls every field that inject set, so the activity keeps no references to the old views.
 */
package com.sylelix.mvp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;
import com.library.widget.MiUiViewPagerIndicator;

public class TrainTestActivity$$ViewInjector<T extends TrainTestActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.left, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The title is looked up with the id constant from top.zibin.luban.R, which matches the id
    // named in the activity's annotation for that field.
    view = finder.findRequiredView(source, top.zibin.luban.R.id.title, "field 'title'");
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.id_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.id_vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.id_vp, "field 'viewPager'");
    // The two tab images are bound without listeners; the activity only swaps their drawables when
    // the selected page changes.
    view = finder.findRequiredView(source, R.id.train, "field 'train'");
    target.train = finder.castView(view, R.id.train, "field 'train'");
    view = finder.findRequiredView(source, R.id.test, "field 'test'");
    target.test = finder.castView(view, R.id.test, "field 'test'");
  }

  @Override
  public void reset(T target) {
    target.back = null;
    target.title = null;
    target.indicator = null;
    target.viewPager = null;
    target.train = null;
    target.test = null;
  }
}
