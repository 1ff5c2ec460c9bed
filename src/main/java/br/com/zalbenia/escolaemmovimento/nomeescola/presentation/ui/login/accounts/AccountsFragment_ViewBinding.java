/*
 * Looks up the accounts RecyclerView in the given root and stores it in AccountsFragment's field;
 * unbind() nulls that field and this object's link to the fragment.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.accounts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

public class AccountsFragment_ViewBinding implements Unbinder {

    private AccountsFragment target;

    public AccountsFragment_ViewBinding(AccountsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.accounts_recycler_view, "field \'mRecyclerView\'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AccountsFragment target = this.target;
        // A second unbind() finds target already null and throws, because the first call cleared
        // it.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mRecyclerView = null;
        }
    }
}
