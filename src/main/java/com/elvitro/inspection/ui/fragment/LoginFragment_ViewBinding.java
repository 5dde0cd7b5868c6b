/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up four input and text
 * views by id, stores them in the fragment's fields, and wires three clickable views to the
 * fragment's submit, register and reset handlers. unbind reverses this and may run only once per
 * binding.
 */
package com.elvitro.inspection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so unbind can detach the click listener from the submit view.
   */
  private View viewLoginSubmit;

  private View viewLoginRegister;

  private View viewLoginReset;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
    // text names the field in that error.
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'passwordEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.login_et_name, "field 'nameEditText'", EditText.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.login_tv_error, "field 'errorTextView'", TextView.class);
    target.automaticLoginCheckbox = Utils.findRequiredViewAsType(source, R.id.login_automatic_login, "field 'automaticLoginCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_bt_submit, "method 'onLoginButtonPressed'");
    viewLoginSubmit = view;
    // The debouncing listener drops further taps until the first one has been handled, so a double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt_register, "method 'onRegisterButtonPressed'");
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_link_reset, "method 'onResetLinkClicked'");
    viewLoginReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetLinkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the listeners leaves no path from the views back to the
    // fragment after its view is gone.
    target.passwordEditText = null;
    target.nameEditText = null;
    target.errorTextView = null;
    target.automaticLoginCheckbox = null;

    viewLoginSubmit.setOnClickListener(null);
    viewLoginSubmit = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewLoginReset.setOnClickListener(null);
    viewLoginReset = null;
  }
}
