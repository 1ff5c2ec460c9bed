/*
 * Form for changing the password with fields for the current, new and confirmed password. A submit
 * click first validates all three fields locally, then disables the form, shows a progress dialog
 * and passes the current and new passwords to the presenter. The presenter answers through
 * onPasswordUpdated or onError; both dismiss the dialog tagged "DIALOG_MESSAGE" and enable the
 * form again, and the success dialog's confirm button logs the user out. The presenter holds this
 * view only while the fragment is resumed.
 */
package app.password;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import app.media.DialogUtils;
import app.ui.dialog.ProgressDialogFragment;
import ui.fragments.BaseFragment;

import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, ChangePasswordView {

    private Button submitButton;
    private TextInputLayout currentPassLayout, newPassLayout, confirmPassLayout;
    private EditText currentPassEdit, newPassEdit, confirmPassEdit;

    /**
     * Public and never set here, so the host must assign it before onResume, which calls setView
     * on it.
     */
    public ChangePasswordPresenter presenter;

    /**
     * Locks the three fields and the button together, so no input can change while a request is
     * pending.
     */
    private void setFieldsEnabled(boolean isEnabled) {
        newPassEdit.setEnabled(isEnabled);
        currentPassEdit.setEnabled(isEnabled);
        confirmPassEdit.setEnabled(isEnabled);
        submitButton.setEnabled(isEnabled);
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * Every check runs instead of stopping at the first failure, so all wrong fields show their
     * errors at once.
     */
    private boolean validateFields() {
        boolean isValid = true;

        String newPass = newPassEdit.getText().toString();
        String confirmPass = confirmPassEdit.getText().toString();
        String currentPass = currentPassEdit.getText().toString();

        // Old errors are cleared first so that a field fixed since the last attempt no longer
        // shows a message.
        currentPassLayout.setError(null);
        newPassLayout.setError(null);
        confirmPassLayout.setError(null);

        if (TextUtils.isEmpty(currentPass)) {
            currentPassLayout.setError(getResources().getString(R.string.change_password_type_current_pass));
            isValid = false;
        }

        // Six characters is the minimum, and the same-as-current check runs only when the length
        // passes; for example, current "abc123" with new "abc123" gets the equal-password error.
        if (TextUtils.isEmpty(newPass) || newPass.length() < 6) {
            newPassLayout.setError(getResources().getString(R.string.change_password_new_pass_min_length));
            isValid = false;
        } else if (TextUtils.isEmpty(currentPass) == false
                && currentPass.contentEquals(newPass)) {
            newPassLayout.setError(getResources().getString(R.string.change_password_equal_pass));
            isValid = false;
        }

        // The mismatch check runs only when the confirmation is long enough and the new password
        // is not empty; for example, new "abcdef" with confirm "abcdeg" gets the
        // different-password error, and confirm "abc12" gets the length error.
        if (TextUtils.isEmpty(confirmPass) || confirmPass.length() < 6) {
            confirmPassLayout.setError(getResources().getString(R.string.change_password_new_pass_min_length));
            isValid = false;
        } else if (TextUtils.isEmpty(newPass) == false
                && newPass.contentEquals(confirmPass) == false) {
            confirmPassLayout.setError(getResources().getString(R.string.change_password_diff_pass));
            isValid = false;
        }
        return isValid;
    }

    private void clearFields() {
        newPassEdit.setText("");
        currentPassEdit.setText("");
        confirmPassEdit.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.change_password_fragment, container, false);

        currentPassLayout = (TextInputLayout) v.findViewById(R.id.change_password_current_pass_txl);
        currentPassEdit = (EditText) v.findViewById(R.id.change_password_current_pass_edt);
        newPassLayout = (TextInputLayout) v.findViewById(R.id.change_password_new_pass_txl);
        newPassEdit = (EditText) v.findViewById(R.id.change_password_new_pass_edt);
        confirmPassLayout = (TextInputLayout) v.findViewById(R.id.change_password_new_pass_again_txl);
        confirmPassEdit = (EditText) v.findViewById(R.id.change_password_new_pass_again_edt);

        submitButton = (Button) v.findViewById(R.id.change_password_button);

        // Both typefaces are loaded from the app's assets and need the activity, so this must run
        // while the fragment is attached.
        Typeface robotoR = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface robotoM = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        currentPassLayout.setTypeface(robotoR);
        currentPassEdit.setTypeface(robotoR);
        newPassLayout.setTypeface(robotoR);
        newPassEdit.setTypeface(robotoR);
        confirmPassLayout.setTypeface(robotoR);
        confirmPassEdit.setTypeface(robotoR);
        submitButton.setTypeface(robotoM);

        submitButton.setOnClickListener(this);

        // Registers this fragment with the toolbar host after the views are set up.
        getToolbarHost().inject(this);

        return v;
    }

    @Override
    public void onPasswordUpdated() {
        // Removes the progress dialog that onClick opened, found by its tag.
        actionListener.dismissDialog("DIALOG_MESSAGE");

        DialogUtils.showMessageDialog(getActivity(), getString(R.string.app_name), null,
                R.string.password_update_success, R.string.dialog_message_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout happens only when the user confirms the success dialog, and the
                        // toast follows it.
                        actionListener.logout();
                        showToastResource(R.string.change_password_logoff);
                    }
                })
        .show();

        // The fields are emptied and enabled again whether or not the user has confirmed the
        // dialog yet.
        clearFields();
        setFieldsEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the presenter holds this view only between onResume and onPause.
        presenter.setView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setView(this);
    }

    @Override
    public void onError(Exception e) {
        actionListener.dismissDialog("DIALOG_MESSAGE");
        // The form is unlocked before the error is handled, so the user can fix input and try
        // again.
        setFieldsEnabled(true);
        actionListener.handleError(e);
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent when validation fails, and the fields stay enabled to show their errors.
        if (validateFields()) {
            setFieldsEnabled(false);

            actionListener.showDialog(
                    ProgressDialogFragment.newInstance(
                            getActivity().getString(R.string.recover_password_wait),
                            Boolean.TRUE
                    )
            );

            // The field values are read again at the moment of sending; the confirmation is not
            // sent, as it only mattered for validation.
            presenter.changePassword(currentPassEdit.getText().toString(), newPassEdit.getText().toString());
        }
    }
}
