/*
 * Dialog fragment that lists the authorized users of one client under a toolbar. Callers build it
 * through FACTORY.newInstance, which serializes the client and the user list into string
 * arguments. On first use, getAdapter parses those arguments back and builds the adapter.
 * onCreateView inflates the layout, binds the toolbar and recycler fields, and then sets up both;
 * onDestroyView unbinds those fields again.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.authorizedUsers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.fragments.BaseToolbarDialogFragment;

import parser.ModelParser;

import serializer.ModelSerializer;

/**
 * Fragment que mostra a lista de usuários autorizados de um cliente.
 */
public final class AuthorizedUsersFragment extends BaseToolbarDialogFragment {


    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    private Unbinder unbinder;
    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Built lazily by getAdapter. It survives view recreation, because onDestroyView does not
     * reset it.
     */
    private AuthorizedUsersAdapter adapter;
    /**
     * The only way to reach newInstance, since Companion's constructor is private.
     */
    public static final Companion FACTORY = new Companion();

    /**
     * Reads the user list stored under EXTRAS_USERS. With no arguments or no such key, the parser
     * is given an empty string instead.
     */
    private final List<Client> parseUsers() {
        Bundle args = this.getArguments();
        String userString;
        if (args != null) {
            String value;
            if ((value = args.getString("EXTRAS_USERS")) != null) {
                userString = value;
                return ModelParser.parseClientList(userString);
            }
        }
        userString = "";
        return ModelParser.parseClientList(userString);
    }

    private final void setupRecycler() {
        // Vertical list that is not reversed.
        this.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // This getAdapter call is what triggers the one-time parsing of the arguments.
        this.getRecyclerView().setAdapter(this.getAdapter());
    }

    /**
     * Uses the same fallback as parseUsers, with the EXTRAS_CLIENT key and the entrance client
     * parser.
     */
    private final EntranceClient parseClient() {
        Bundle args = this.getArguments();
        String clientString;
        if (args != null) {
            String value = args.getString("EXTRAS_CLIENT");
            if (value != null) {
                clientString = value;
                return ModelParser.parseEntranceClient(clientString);
            }
        }

        clientString = "";
        return ModelParser.parseEntranceClient(clientString);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View v = inflater.inflate(R.layout.choose_grade_fragment, parent, false);
        // Binding comes first so that mToolbar and mRecyclerView are set before the toolbar and
        // recycler setup use them. The inflated layout must contain both ids.
        this.unbinder = ButterKnife.bind(this, v);
        this.setupToolbar();
        this.setupRecycler();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        // The guard covers onDestroyView running when onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }

        this.clearViewCache();
    }

    @Override
    public Toolbar getToolbar() {
        return this.getToolbarView();
    }

    @Override
    public String getToolbarTitle() {
        // The title falls back to an empty string when the fragment has no activity attached.
        Activity activity = this.getActivity();
        String title;
        if (activity != null) {
            title = activity.getString(R.string.authorized_users_frag_title);
        } else {
            title = null;
        }

        String result;
        if (title != null) {
            result = title;
        } else {
            result = "";
        }

        return result;
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    // Criado na primeira chamada a partir dos argumentos do fragment
    public final AuthorizedUsersAdapter getAdapter() {
        // Later calls return the same adapter, so arguments set after the first call are not
        // picked up.
        if (this.adapter == null) {
            this.adapter = new AuthorizedUsersAdapter(parseClient(), parseUsers());
        }
        return this.adapter;
    }

    public final RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    public final Toolbar getToolbarView() {
        return this.mToolbar;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The keys written here must match the ones that parseClient and parseUsers read.
         */
        public final AuthorizedUsersFragment newInstance(EntranceClient client, List<? extends Client> users) {
            AuthorizedUsersFragment fragment = new AuthorizedUsersFragment();
            Bundle args = new Bundle();
            args.putString("EXTRAS_CLIENT", ModelSerializer.serializeEntranceClient(client));
            // The raw cast lets the wildcard-typed list reach the serializer.
            args.putString("EXTRAS_USERS", ModelSerializer.serializeClientList((List) users));
            fragment.setArguments(args);
            return fragment;
        }
    }

}
