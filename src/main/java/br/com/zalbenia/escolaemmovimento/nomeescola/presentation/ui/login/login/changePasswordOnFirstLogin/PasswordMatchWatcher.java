/*
 * Watches the confirmation field and decides whether the new password may be submitted. The
 * confirmation matches only when it has at least four characters and equals the password field's
 * text exactly. A match tints the icon dark green, sets passwordsMatch and enables the submit
 * button; any other input reverses all three. refresh re-runs the same check, so edits to the
 * password field update it too.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import androidx.core.content.ContextCompat;

class PasswordMatchWatcher implements TextWatcher {

    private TextView confirmationField;
    private ImageView checkIcon;
    private TextView passwordField;
    private Button submitButton;

    private int minLength = 4;

    // Read by the fragment before submitting the new password
    public static Boolean passwordsMatch = false;

    public PasswordMatchWatcher(TextView editText, ImageView checkIcon, TextView passwordField, Button submitButton) {
        this.confirmationField = editText;
        this.checkIcon = checkIcon;
        this.passwordField = passwordField;
        this.submitButton = submitButton;
    }

    public void refresh(){
        // onTextChanged reads only its text argument, so the position values passed here have no
        // effect.
        onTextChanged(confirmationField.getText(),confirmationField.getText().length(),confirmationField.getText().length(),0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


        // equals compares case-sensitively, so Abcd and abcd do not match.
        if(charSequence.length() >= minLength && charSequence.toString().equals(passwordField.getText().toString())){
            ImageViewCompat.setImageTintList(checkIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(confirmationField.getContext(),R.color.dark_green)));

            // passwordsMatch is static, so every instance shares it, and the most recent check by
            // any watcher decides what the fragment reads.
            passwordsMatch = true;
            submitButton.setEnabled(true);

        }else{
            ImageViewCompat.setImageTintList(checkIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(confirmationField.getContext(),R.color.gray_alpha_50)));

            passwordsMatch = false;
            submitButton.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


}
