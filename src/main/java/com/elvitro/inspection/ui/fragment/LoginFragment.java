package com.elvitro.inspection.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvitro.inspection.R;
import com.elvitro.inspection.ui.callback.InspectionOverviewView;

/**
 * Presents the login view with fields and actions for the user.
 */
public class LoginFragment extends Fragment {

    @BindView(R.id.login_et_name)
    EditText nameEditText;

    @BindView(R.id.login_et_password)
    EditText passwordEditText;

    @BindView(R.id.login_automatic_login)
    CheckBox automaticLoginCheckbox;

    @BindView(R.id.login_tv_error)
    TextView errorTextView;

    /**
     * handler for user interaction callbacks
     */
    private InspectionOverviewView handler;

    /**
     * Initialization value when creating the fragment
     */
    private String name;

    /**
     * Initialization value when creating the fragment
     */
    private String password;

    /**
     * Initialization value when creating the fragment
     */
    private boolean automaticLogin;

    /**
     * A message, which should be shown as soon as the view is created
     */
    private String errorMessage;

    /**
     * Creates a new instance of the login fragment.
     *
     * @param userName        the prepopulated name value for the login
     * @param password        the prepopulated password value for the login
     * @param automaticLogin  the prepopulated state of the automatic login checkbox
     *
     * @return new instance of LoginFragment
     */
    public static LoginFragment newInstance(String userName, String password, boolean automaticLogin) {
        LoginFragment fragment = new LoginFragment();
        Bundle arguments = new Bundle();
        arguments.putString("name", userName);
        arguments.putString("password", password);
        arguments.putBoolean("automatic_login", automaticLogin);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was made by newInstance; without arguments this throws a
        // NullPointerException.
        Bundle arguments = getArguments();

        this.name             = arguments.getString("name");
        this.password         = arguments.getString("password");
        this.automaticLogin   = arguments.getBoolean("automatic_login");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);

        automaticLoginCheckbox.setChecked(automaticLogin);
        nameEditText.setText(name);
        passwordEditText.setText(password);

        // show an error that arrived before the view was created
        if (errorMessage != null) {
            errorTextView.setText(errorMessage);
        }

        return view;
    }

    @OnClick(R.id.login_bt_submit)
    public void onLoginButtonPressed() {
        // Reads only the views, never the stored name and password, so the login uses what the
        // user typed or kept; the null checks skip clicks without a handler or a bound view.
        if (handler != null && nameEditText != null) {
            String username = nameEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            boolean autoLogin = isAutomaticLoginChecked();

            // dispatch the action
            handler.login(username, password, autoLogin);
        }
    }

    @OnClick(R.id.login_bt_register)
    public void onRegisterButtonPressed() {
        // No null check on handler, unlike the login button; relies on clicks arriving only while
        // attached.
        handler.showRegisterUser();
    }

    @OnClick(R.id.login_link_reset)
    public void onResetLinkClicked() {
        handler.showResetPassword();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement InspectionOverviewView; anything else fails here at
        // attach rather than at the first click.
        if (context instanceof InspectionOverviewView) {
            handler = (InspectionOverviewView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InspectionOverviewView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment no longer holds the activity.
        handler = null;
    }

    /**
     * Show an error message.
     *
     * @param msg message containing the error
     */
    public void showError(String msg) {
        // A null text view means the view does not exist yet; the message is kept and shown by
        // onCreateView.
        if (errorTextView == null) {
            // keep the message until the view is created
            errorMessage = msg;
        } else {
            errorTextView.setText(msg);
        }
    }

    /**
     * Returns whether automatic login is enabled.
     *
     * @return true if the automatic login checkbox is enabled
     */
    public boolean isAutomaticLoginChecked() {
        // Needs the bound view; throws if called before onCreateView or after the view is unbound.
        return automaticLoginCheckbox.isChecked();
    }

    /**
     * Clear the text fields of all user preferences and errors.
     */
    public void clearFields() {
        // Only the views are cleared; the stored name, password and pending error stay, and a
        // recreated view shows them again.
        automaticLoginCheckbox.setChecked(false);
        nameEditText.setText(null);
        passwordEditText.setText(null);
        errorTextView.setText(null);
    }
}
