/*
 * Binds InspectionButtonFragment's two buttons. The finish view is both stored in the fragment's
 * field and wired to onFinishButtonClicked, while the cancel view is only wired to
 * onCancelButtonClicked. Both listeners are debouncing and call the final target captured here.
 * Unbind nulls the field, removes both listeners and drops the stored views.
 */
package com.elvitro.inspection.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public final class InspectionButtonFragment_ViewBinding implements Unbinder {
  private InspectionButtonFragment target;

  private View finishInspectionView;

  private View cancelInspectionView;

  public InspectionButtonFragment_ViewBinding(final InspectionButtonFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_finish_inspection, "field 'finishInspectionButton' and method 'onFinishButtonClicked'");
    // castView reuses the view just found for the click binding and checks that it is a Button, so
    // one lookup serves both the field and the listener.
    target.finishInspectionButton = Utils.castView(view, R.id.button_finish_inspection, "field 'finishInspectionButton'", Button.class);
    finishInspectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel_inspection, "method 'onCancelButtonClicked'");
    cancelInspectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InspectionButtonFragment target = this.target;
    // Because target is nulled on the first call, a second unbind fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishInspectionButton = null;

    finishInspectionView.setOnClickListener(null);
    finishInspectionView = null;
    cancelInspectionView.setOnClickListener(null);
    cancelInspectionView = null;
  }
}
