/*
 * Binds the questionnaire row holder's three fields to views inside an inflated row: the label
 * later used for the product code, the clickable container and the product-name label. reset
 * clears all three fields back to null.
 */
package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.nestlesuper.R;

public class QuestionnaireSurveyAdapter$ViewHolder$$ViewInjector<T extends QuestionnaireSurveyAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The fields Tv_TipColor and Tv_name are bound from the lowercase ids tv_TipColor and tv_name.
    // Each lookup is required and fails with the quoted name if its view is absent.
    view = finder.findRequiredView(source, R.id.tv_TipColor, "field 'Tv_TipColor'");
    target.Tv_TipColor = finder.castView(view, R.id.tv_TipColor, "field 'Tv_TipColor'");
    view = finder.findRequiredView(source, R.id.ll_contain, "field 'll_contain'");
    target.ll_contain = finder.castView(view, R.id.ll_contain, "field 'll_contain'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'Tv_name'");
    target.Tv_name = finder.castView(view, R.id.tv_name, "field 'Tv_name'");
  }

  @Override public void reset(T target) {
    target.Tv_TipColor = null;
    target.ll_contain = null;
    target.Tv_name = null;
  }
}
