/*
 * Binds the fragment's list, project label and refresh button by resource id, and fails with the
 * quoted description if a view is absent or has the wrong type. Clicks on the refresh button, the
 * two date views and the submit view all go to the fragment's single OnClick, which tells them
 * apart by view id. reset clears only the three bound fields; the click listeners stay on the
 * views.
 */
package com.sylelix.mvp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylelix.nestlesuper.R;

public class PromoterFragment$$ViewInjector<T extends PromoterFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    View listView = (View)finder.findRequiredView(source, R.id.promoter_list, "field 'listView'");
    target.listView = ((ListView)finder.castView(listView, R.id.promoter_list, "field 'listView'"));
    View textProject = (View)finder.findRequiredView(source, R.id.text_project, "field 'textProject'");
    target.textProject = ((TextView)finder.castView(textProject, R.id.text_project, "field 'textProject'"));
    View actualizarButton = (View)finder.findRequiredView(source, R.id.attendance_actualizar, "field 'actualizar_button' and method 'OnClick'");
    target.actualizar_button = ((Button)finder.castView(actualizarButton, R.id.attendance_actualizar, "field 'actualizar_button'"));
    // The debouncing listener ignores clicks that arrive before the main thread has run the
    // re-enable posted after the first one, so a fast double tap reaches OnClick once.
    actualizarButton.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.OnClick(view);
      }
    });

    View startTime = (View)finder.findRequiredView(source,R.id.start_time,"method 'OnClick'");
    startTime.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    View endTime = (View)finder.findRequiredView(source,R.id.end_time,"method 'OnClick'");
    endTime.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });

    View submitCheckList = (View)finder.findRequiredView(source,R.id.submit_check_list,"method 'OnClick'");
    submitCheckList.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void reset(T target)
  {
    target.listView = null;
    target.textProject = null;
    target.actualizar_button = null;
  }
}
