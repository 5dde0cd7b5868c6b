/*
 * Makes the support email view in ImprintFragment's layout call sendMailToSupport when clicked,
 * through ButterKnife's debouncing listener so that quick repeated taps are collapsed. Unbind
 * removes that listener and drops the view and the target.
 */
package com.elvitro.inspection.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public final class ImprintFragment_ViewBinding implements Unbinder {
  private ImprintFragment target;

  /**
   * Kept only so unbind can detach the click listener, because the fragment has no field for this
   * view.
   */
  private View supportEmailView;

  public ImprintFragment_ViewBinding(final ImprintFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.support_email, "method 'sendMailToSupport'");
    supportEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMailToSupport();
      }
    });
  }

  @Override
  public void unbind() {
    ImprintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    supportEmailView.setOnClickListener(null);
    supportEmailView = null;
  }
}
