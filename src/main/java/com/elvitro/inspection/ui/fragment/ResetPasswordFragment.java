/*
 * The host must implement MessageView, which is captured on attach and released on detach. The
 * submit click reads the field's current text and is ignored while no host is attached.
 */
package com.elvitro.inspection.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvitro.inspection.R;
import com.elvitro.inspection.ui.callback.MessageView;

/**
 * Asks for a user name and, on submit, passes it to the host's resetPassword.
 */
public class ResetPasswordFragment extends Fragment {
    @BindView(R.id.reset_password_et_name)
    EditText userNameEditText;
    private MessageView listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.elvitro.inspection.R.layout.fragment_reset_password, container, false);
        // Binding fills userNameEditText and wires the submit view to onResetButtonClicked.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MessageView) {
            listener = (MessageView) context;
        } else {
            // Attaching to a context that is not a MessageView throws immediately.
            throw new RuntimeException(context.toString() + " must implement MessageView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.reset_password_bt_submit)
    public void onResetButtonClicked() {
        if (listener != null) {
            // The text is passed exactly as typed, with no trimming and no check for an empty
            // field.
            listener.resetPassword(userNameEditText.getText().toString());
        }
    }
}
