/*
 * Shows a vertical list of accounts. onCreateView inflates the layout and binds the recycler view,
 * then creates the account source and fills the list from its getAccounts() result, in that order
 * because the adapter needs the source. The Unbinder kept from binding is released in
 * onDestroyView.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountProvider;
import app.account.ui.AccountAdapter;
import cache.FileCacheCleaner;
import ui.fragments.BaseFragment;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class AccountsFragment extends BaseFragment {

    @BindView(R.id.accounts_recycler_view)
    public RecyclerView mRecyclerView;
    private Unbinder unbinder;
    /**
     * Typed as AccountProvider; this fragment only calls getAccounts() on it.
     */
    private AccountProvider presenter;
    private AccountAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.accounts_fragment,
                container, false);
        unbinder = ButterKnife.bind(this, root);

        setupPresenter();
        setupRecycler();

        return root;
    }

    private void setupPresenter() {
        presenter = new FileCacheCleaner();
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));

        // The list is read once here; nothing in this fragment refreshes it.
        adapter = new AccountAdapter(presenter.getAccounts());
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding nulls mRecyclerView, so it must not be used after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
