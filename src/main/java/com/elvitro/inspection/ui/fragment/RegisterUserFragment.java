/*
 * Collects an email address and a password typed twice, checks them, and hands the valid pair to
 * the host activity. The send button closes the keyboard and runs the checks in a fixed order,
 * showing only the first failure on the matching input layout. The abort button just tells the
 * host. The host must implement RegisterUserListener, which is captured in onAttach and dropped in
 * onDetach.
 */
package com.elvitro.inspection.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;

public class RegisterUserFragment extends Fragment {

    @BindView(R.id.register_til_name)
    TextInputLayout tilName;
    @BindView(R.id.register_til_password1)
    TextInputLayout tilPassword1;
    @BindView(R.id.register_et_name)
    TextInputEditText etRegistrationName;
    @BindView(R.id.register_et_password1)
    TextInputEditText etRegistrationPassword1;
    @BindView(R.id.register_et_password2)
    TextInputEditText etRegistrationPassword2;

    private Unbinder unbinder;
    private RegisterUserListener listener;

    public RegisterUserFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_user, container, false);
        // Kept so onDestroyView can release the bound views; the views are valid only between
        // these two calls.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.register_bt_send)
    public void onRegisterUserClicked() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The second password field's window token identifies the window whose keyboard is closed
        // before validation runs.
        imm.hideSoftInputFromWindow(etRegistrationPassword2.getWindowToken(), 0);
        submitRegistration();
    }

    @OnClick(R.id.register_bt_abort)
    public void onRegisterAbortClicked() {
        // Expects the fragment to be attached, because listener is null after onDetach.
        listener.onRegistrationAborted();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisterUserListener) {
            listener = (RegisterUserListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRegisterUserFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Tries to submit the registration via the provided listener. Will display warnings if a step in the input validation fails.
     */
    private void submitRegistration() {
        // Old messages are cleared first, so a field the user has since fixed stops showing its
        // error.
        clearErrors();
        if (!isValidEmail(etRegistrationName.getText())) {
            tilName.setError(getString(R.string.login_register_error_email_invalid));
        } else if (etRegistrationPassword1.getText().length() <= 4) {
            tilPassword1.setError(getString(R.string.login_register_error_password_too_short));
        } else if (!etRegistrationPassword1.getText().toString().equals(etRegistrationPassword2.getText().toString())) {
            tilPassword1.setError(getString(R.string.login_register_error_password_mismatch));
        } else {
            // Reached only when all three checks pass; the name and the first password are sent as
            // strings.
            listener.onRegistrationSubmitted(etRegistrationName.getText().toString(), etRegistrationPassword1.getText().toString());
        }
    }

    private boolean isValidEmail(CharSequence target) {
        // matches() requires the whole text to fit the platform email pattern, so leading or
        // trailing spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Clear all previous error messages.
     */
    private void clearErrors() {
        tilName.setError(null);
        tilPassword1.setError(null);
    }

    /**
     * Implemented by the host activity; username carries the validated email text.
     */
    public interface RegisterUserListener {
        void onRegistrationSubmitted(String username, String password);

        void onRegistrationAborted();
    }
}
