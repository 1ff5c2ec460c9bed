/*
 * Watches the new-password field and tints its check icon dark green once the text reaches the
 * minimum length, gray below it. Every change also calls refresh on the given
 * PasswordMatchWatcher, because the confirmation's match state depends on this field's text as
 * well.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import androidx.core.content.ContextCompat;

class PasswordLengthWatcher implements TextWatcher {

    private TextView passwordField;
    private ImageView checkIcon;
    private PasswordMatchWatcher matchWatcher;

    /**
     * Length is counted in chars: abc stays gray and abcd turns green. The match watcher uses the
     * same threshold of 4.
     */
    private int minLength = 4;

    public PasswordLengthWatcher(TextView editText, ImageView checkIcon, PasswordMatchWatcher matchWatcher) {
        this.passwordField = editText;
        this.checkIcon = checkIcon;
        this.matchWatcher = matchWatcher;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Only the full new text is checked; the start, before and count positions are ignored.
        if(charSequence.length() >= minLength){
            ImageViewCompat.setImageTintList(checkIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(passwordField.getContext(),R.color.dark_green)));
        }else{
            ImageViewCompat.setImageTintList(checkIcon,
                    ColorStateList.valueOf(ContextCompat.getColor(passwordField.getContext(),R.color.gray_alpha_50)));
        }
        // Re-run the match check since the password it compares against changed
        matchWatcher.refresh();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
