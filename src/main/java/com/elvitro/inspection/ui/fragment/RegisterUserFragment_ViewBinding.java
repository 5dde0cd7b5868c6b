/*
 * Attaches RegisterUserFragment to its inflated layout. Three text fields and two input layouts
 * are looked up by id and stored in the fragment, and the send and abort buttons are wired to the
 * fragment's handlers. The fragment must call unbind once when its view goes away, which clears
 * all five fields and both listeners.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class RegisterUserFragment_ViewBinding implements Unbinder {
  private RegisterUserFragment target;

  /**
   * Held only so unbind can remove the listener from the send button.
   */
  private View viewRegisterSend;

  private View viewRegisterAbort;

  @UiThread
  public RegisterUserFragment_ViewBinding(final RegisterUserFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type throws, and the quoted text
    // names the field.
    target.etRegistrationName = Utils.findRequiredViewAsType(source, R.id.register_et_name, "field 'etRegistrationName'", TextInputEditText.class);
    target.etRegistrationPassword1 = Utils.findRequiredViewAsType(source, R.id.register_et_password1, "field 'etRegistrationPassword1'", TextInputEditText.class);
    target.etRegistrationPassword2 = Utils.findRequiredViewAsType(source, R.id.register_et_password2, "field 'etRegistrationPassword2'", TextInputEditText.class);
    target.tilName = Utils.findRequiredViewAsType(source, R.id.register_til_name, "field 'tilName'", TextInputLayout.class);
    target.tilPassword1 = Utils.findRequiredViewAsType(source, R.id.register_til_password1, "field 'tilPassword1'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.register_bt_send, "method 'onRegisterUserClicked'");
    viewRegisterSend = view;
    // Debouncing ignores further taps until the first has been handled, so a burst of taps
    // validates and submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterUserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_bt_abort, "method 'onRegisterAbortClicked'");
    viewRegisterAbort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterAbortClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterUserFragment target = this.target;
    // A repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegistrationName = null;
    target.etRegistrationPassword1 = null;
    target.etRegistrationPassword2 = null;
    target.tilName = null;
    target.tilPassword1 = null;

    // Removing the listeners breaks the path from the buttons back to the fragment.
    viewRegisterSend.setOnClickListener(null);
    viewRegisterSend = null;
    viewRegisterAbort.setOnClickListener(null);
    viewRegisterAbort = null;
  }
}
