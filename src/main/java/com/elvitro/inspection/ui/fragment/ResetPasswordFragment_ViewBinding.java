/*
 * Binds ResetPasswordFragment's name field to the inflated layout and routes clicks on the submit
 * view to onResetButtonClicked. unbind clears both and may run only once.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  private View viewResetSubmit;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not an EditText, and the message names the
    // field.
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.reset_password_et_name, "field 'userNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reset_password_bt_submit, "method 'onResetButtonClicked'");
    viewResetSubmit = view;
    // Debounced, so rapid taps produce one resetPassword call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // A second unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameEditText = null;

    // Removing the listener stops the submit view from holding on to the fragment.
    viewResetSubmit.setOnClickListener(null);
    viewResetSubmit = null;
  }
}
