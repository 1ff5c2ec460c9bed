/*
 * Hosts the profile list and fills it from the login response's clients. onCreateView binds the
 * RecyclerView, injects the presenter and installs an adapter built from an empty LoginResponse.
 * onResume attaches to the presenter and asks it to load the user only while no response has
 * arrived. Both login callbacks, success and error alike, store the response and pass its clients
 * to the existing adapter, or create one if there is none yet.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presentation.menu.ActivityListener;
import app.presentation.menu.AppInjector;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.session.SessionCache;
import login.LoginResponse;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ui.fragments.BaseFragment;

public class UserProfileFragment extends BaseFragment implements ClientSelectionListener {
    /**
     * Set by the injector in onCreateView, so it is null before that; onResume relies on it.
     */
    public ResourcesPresenter presenter;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    private Unbinder unbinder;

    /**
     * Holds the last response from either login callback; while it is null, each onResume starts
     * another load.
     */
    private LoginResponse loadResult;

    /**
     * Kept when the view is destroyed, so a rebuilt view reattaches this same adapter in
     * setupRecyclerView instead of making a new one.
     */
    public UserProfileAdapter adapter;

    @Override
    public void onLoginSuccess(LoginResponse data) {
        loadResult = data;
        showClients(loadResult);
    }

    @Override
    public void onLoginError(Exception exception, LoginResponse data) {
        // An error still carries a response, and its clients are shown exactly as on success.
        loadResult = data;
        showClients(data);
    }

    @Override
    public void onLoginStatus(boolean add, String tag) {
    }

    private void showClients(LoginResponse data) {
        // On first creation the selected user from the session cache becomes the header, and the
        // client list is used whole, unlike updateClients, which drops the first entry.
        if (adapter == null) {
            User selectedUser = SessionCache.getInstance(getActivity()).getSelectedUser();
            adapter = new UserProfileAdapter(selectedUser, data.getClients());
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.updateClients(data.getClients());
        }

    }

    private void setupRecyclerView() {
        // An empty response creates the first adapter before any data arrives.
        LoginResponse data = new LoginResponse();
        if (adapter == null) {
            showClients(data);
        } else {
            mRecyclerView.setAdapter(adapter);
        }

        // On both paths the layout manager is set after the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.user_profile_fragment, container, false);
        // Binding must come before setupRecyclerView, which uses mRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        AppInjector
                .builder()
                .activityListener(new ActivityListener(getActivity()))
                .toolbarHost(getToolbarHost())
                .build()
                .inject(this);
        setupRecyclerView();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released; the adapter survives for the reattach path in
        // setupRecyclerView.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);

        // Once loadResult is set, coming back to the screen shows the kept data without loading
        // again.
        if (loadResult == null) {
            presenter.loadUser(getCurrentUser(), false);
        }
    }

}
