/*
 * Connects each widget field of TestSubjectAdapter.ViewHolder to a view in an inflated row and
 * later disconnects it. ButterKnife.inject, called from the holder's constructor, locates this
 * class and calls inject with the row as source. inject resolves every id through the Finder,
 * casts the result to the field's declared type and assigns it, and reset undoes those same
 * assignments by setting each field to null.
 */
package com.sylelix.mvp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylelix.mvp.myview.SmoothImageView;
import com.sylelix.nestlesuper.R;

/**
 * T is bounded by TestSubjectAdapter.ViewHolder so the methods can write that holder's fields
 * directly; those fields have package access, which is why this class sits in the same package as
 * the adapter.
 */
public class TestSubjectAdapter$ViewHolder$$ViewInjector<T extends TestSubjectAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Ids are resolved in one fixed pass, and the first missing or mistyped view throws, leaving
     * the remaining fields unassigned. The quoted descriptions name the Java field, not the id,
     * and appear only in those error messages.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when source has no view with this id; castView then converts the
        // View to the field's type, LinearLayout here, and throws with the same description if the
        // widget is of another class.
        view = finder.findRequiredView(source, R.id.All_Listview, "field 'All_Listview'");
        target.All_Listview = finder.castView(view, R.id.All_Listview, "field 'All_Listview'");
        view = finder.findRequiredView(source, R.id.title_img, "field 'title_img'");
        target.title_img = finder.castView(view, R.id.title_img, "field 'title_img'");
        // The id is title_name but the field and its description are title, so an error for this
        // view mentions 'title'.
        view = finder.findRequiredView(source, R.id.title_name, "field 'title'");
        target.title = finder.castView(view, R.id.title_name, "field 'title'");
        // Each answerN field receives the RadioButton with id answerN; the adapter puts answer1 to
        // answer15 into a list in that order and its group listener switches on these same ids, so
        // an id attached to the wrong field would store the wrong option.
        view = finder.findRequiredView(source, R.id.answer1, "field 'answer1'");
        target.answer1 = finder.castView(view, R.id.answer1, "field 'answer1'");
        view = finder.findRequiredView(source, R.id.answer2, "field 'answer2'");
        target.answer2 = finder.castView(view, R.id.answer2, "field 'answer2'");
        view = finder.findRequiredView(source, R.id.answer3, "field 'answer3'");
        target.answer3 = finder.castView(view, R.id.answer3, "field 'answer3'");
        view = finder.findRequiredView(source, R.id.answer4, "field 'answer4'");
        target.answer4 = finder.castView(view, R.id.answer4, "field 'answer4'");
        view = finder.findRequiredView(source, R.id.answer5, "field 'answer5'");
        target.answer5 = finder.castView(view, R.id.answer5, "field 'answer5'");
        view = finder.findRequiredView(source, R.id.answer6, "field 'answer6'");
        target.answer6 = finder.castView(view, R.id.answer6, "field 'answer6'");
        view = finder.findRequiredView(source, R.id.answer7, "field 'answer7'");
        target.answer7 = finder.castView(view, R.id.answer7, "field 'answer7'");
        view = finder.findRequiredView(source, R.id.answer8, "field 'answer8'");
        target.answer8 = finder.castView(view, R.id.answer8, "field 'answer8'");
        view = finder.findRequiredView(source, R.id.answer9, "field 'answer9'");
        target.answer9 = finder.castView(view, R.id.answer9, "field 'answer9'");
        view = finder.findRequiredView(source, R.id.answer10, "field 'answer10'");
        target.answer10 = finder.castView(view, R.id.answer10, "field 'answer10'");
        view = finder.findRequiredView(source, R.id.answer11, "field 'answer11'");
        target.answer11 = finder.castView(view, R.id.answer11, "field 'answer11'");
        view = finder.findRequiredView(source, R.id.answer12, "field 'answer12'");
        target.answer12 = finder.castView(view, R.id.answer12, "field 'answer12'");
        view = finder.findRequiredView(source, R.id.answer13, "field 'answer13'");
        target.answer13 = finder.castView(view, R.id.answer13, "field 'answer13'");
        view = finder.findRequiredView(source, R.id.answer14, "field 'answer14'");
        target.answer14 = finder.castView(view, R.id.answer14, "field 'answer14'");
        view = finder.findRequiredView(source, R.id.answer15, "field 'answer15'");
        target.answer15 = finder.castView(view, R.id.answer15, "field 'answer15'");
        // The answerNM ids are bound to CheckBox fields; they back the multi-choice panel and pair
        // by number with the radio buttons above, slot N-1 of the adapter's list holding answerNM.
        view = finder.findRequiredView(source, R.id.answer1M, "field 'answer1M'");
        target.answer1M = finder.castView(view, R.id.answer1M, "field 'answer1M'");
        view = finder.findRequiredView(source, R.id.answer2M, "field 'answer2M'");
        target.answer2M = finder.castView(view, R.id.answer2M, "field 'answer2M'");
        view = finder.findRequiredView(source, R.id.answer3M, "field 'answer3M'");
        target.answer3M = finder.castView(view, R.id.answer3M, "field 'answer3M'");
        view = finder.findRequiredView(source, R.id.answer4M, "field 'answer4M'");
        target.answer4M = finder.castView(view, R.id.answer4M, "field 'answer4M'");
        view = finder.findRequiredView(source, R.id.answer5M, "field 'answer5M'");
        target.answer5M = finder.castView(view, R.id.answer5M, "field 'answer5M'");
        view = finder.findRequiredView(source, R.id.answer6M, "field 'answer6M'");
        target.answer6M = finder.castView(view, R.id.answer6M, "field 'answer6M'");
        view = finder.findRequiredView(source, R.id.answer7M, "field 'answer7M'");
        target.answer7M = finder.castView(view, R.id.answer7M, "field 'answer7M'");
        view = finder.findRequiredView(source, R.id.answer8M, "field 'answer8M'");
        target.answer8M = finder.castView(view, R.id.answer8M, "field 'answer8M'");
        view = finder.findRequiredView(source, R.id.answer9M, "field 'answer9M'");
        target.answer9M = finder.castView(view, R.id.answer9M, "field 'answer9M'");
        view = finder.findRequiredView(source, R.id.answer10M, "field 'answer10M'");
        target.answer10M = finder.castView(view, R.id.answer10M, "field 'answer10M'");
        view = finder.findRequiredView(source, R.id.answer11M, "field 'answer11M'");
        target.answer11M = finder.castView(view, R.id.answer11M, "field 'answer11M'");
        view = finder.findRequiredView(source, R.id.answer12M, "field 'answer12M'");
        target.answer12M = finder.castView(view, R.id.answer12M, "field 'answer12M'");
        view = finder.findRequiredView(source, R.id.answer13M, "field 'answer13M'");
        target.answer13M = finder.castView(view, R.id.answer13M, "field 'answer13M'");
        view = finder.findRequiredView(source, R.id.answer14M, "field 'answer14M'");
        target.answer14M = finder.castView(view, R.id.answer14M, "field 'answer14M'");
        view = finder.findRequiredView(source, R.id.answer15M, "field 'answer15M'");
        target.answer15M = finder.castView(view, R.id.answer15M, "field 'answer15M'");
        // radio_group is the RadioGroup whose checked-change listener in the adapter switches on
        // the answer1 to answer15 ids.
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        // The three panel layouts are bound so the adapter can show exactly one of them per row
        // according to the question type.
        view = finder.findRequiredView(source, R.id.layout_single, "field 'layoutSingle'");
        target.layoutSingle = finder.castView(view, R.id.layout_single, "field 'layoutSingle'");
        view = finder.findRequiredView(source, R.id.layout_multi, "field 'layoutMulti'");
        target.layoutMulti = finder.castView(view, R.id.layout_multi, "field 'layoutMulti'");
        view = finder.findRequiredView(source, R.id.layout_input, "field 'layoutInput'");
        target.layoutInput = finder.castView(view, R.id.layout_input, "field 'layoutInput'");
        // input is the EditText of the free-text panel; it is the last field bound, so a failure
        // on any earlier id means it is never set.
        view = finder.findRequiredView(source, R.id.input, "field 'input'");
        target.input = finder.castView(view, R.id.input, "field 'input'");
    }

    /**
     * Clears every field that inject assigned, in the same order, so the holder stops referencing
     * the row's views; any field added to inject needs a matching line here, or it keeps its view
     * after reset.
     */
    public void reset(T target) {
        target.All_Listview = null;
        target.title_img = null;
        target.title = null;
        target.answer1 = null;
        target.answer2 = null;
        target.answer3 = null;
        target.answer4 = null;
        target.answer5 = null;
        target.answer6 = null;
        target.answer7 = null;
        target.answer8 = null;
        target.answer9 = null;
        target.answer10 = null;
        target.answer11 = null;
        target.answer12 = null;
        target.answer13 = null;
        target.answer14 = null;
        target.answer15 = null;
        target.answer1M = null;
        target.answer2M = null;
        target.answer3M = null;
        target.answer4M = null;
        target.answer5M = null;
        target.answer6M = null;
        target.answer7M = null;
        target.answer8M = null;
        target.answer9M = null;
        target.answer10M = null;
        target.answer11M = null;
        target.answer12M = null;
        target.answer13M = null;
        target.answer14M = null;
        target.answer15M = null;
        target.radioGroup = null;
        target.layoutSingle = null;
        target.layoutMulti = null;
        target.layoutInput = null;
        target.input = null;
    }
}
