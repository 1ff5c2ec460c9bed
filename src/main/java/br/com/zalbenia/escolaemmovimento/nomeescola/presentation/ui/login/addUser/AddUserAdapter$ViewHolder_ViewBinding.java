/*
 * Fills the four view fields of an AddUserAdapter.ViewHolder from its row view: the input layout,
 * the edit text and the two text views. Each is looked up by id and must exist with the named
 * type, or the lookup throws. unbind() nulls all four fields and the link to the holder.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

public class AddUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AddUserAdapter.ViewHolder target;

    public AddUserAdapter$ViewHolder_ViewBinding(AddUserAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.add_user_input_layout, "field 'mTextInputLayout'", TextInputLayout.class);
        target.mAddUserEdt = Utils.findRequiredViewAsType(source, R.id.add_user_edt, "field 'mAddUserEdt'", EditText.class);
        target.mAddUserInfo = Utils.findRequiredViewAsType(source, R.id.add_user_info_txv, "field 'mAddUserInfo'", TextView.class);
        target.mAddUserHint = Utils.findRequiredViewAsType(source, R.id.add_user_info_hint_txv, "field 'mAddUserHint'", TextView.class);
    }

    @Override
    public void unbind() {
        AddUserAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the fields makes unbind() single-use; calling it again throws
            // IllegalStateException instead of nulling the fields a second time.
            this.target = null;
            target.mTextInputLayout = null;
            target.mAddUserEdt = null;
            target.mAddUserInfo = null;
            target.mAddUserHint = null;
        }
    }
}
