/*
 * Runs the add-user form. The arguments bundle carries LoginPermissions, which decide in
 * onViewCreated whether the form and its adapter are created or a disabled message is shown, and
 * whether the save menu item is visible. Pressing save builds a User from the adapter's values. A
 * null result turns on row validation; otherwise a progress dialog opens and the presenter's
 * addUser reports back to onResponse or onError. Success shows a dialog whose confirm button
 * refreshes the selected user and restarts the app from the splash screen.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import services.DataService;
import callbacks.ErrorCallback;
import com.android.volley.Response;
import app.media.DialogUtils;
import app.model.UserFieldRule;
import app.session.SessionCache;
import app.ui.dialog.ProgressDialogFragment;
import org.parceler.Parcels;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import ui.fragments.BaseFragment;

public class AddUserFragment extends BaseFragment implements Response.Listener<String>, ErrorCallback {

    @BindView(R.id.add_user_steps_to_register_title)
    public TextView mTitle;
    @BindView(R.id.add_user_cant_register_message)
    public View mErrorMessage;
    /**
     * Field ids for the form rows, in order. The adapter and UserFieldRule.buildUser both read
     * them, so row i's value pairs with mUserFieldNames[i].
     */
    @BindArray(R.array.add_user_fields)
    public int[] mUserFieldNames;
    @BindView(R.id.add_user_form)
    public View mForm;
    @BindView(R.id.add_user_steps_to_register_one)
    public TextView mOpOne;
    @BindView(R.id.add_user_steps_to_register_two)
    public TextView mOpTwo;
    @BindView(R.id.add_user_steps_to_register_three)
    public TextView mOpThree;

    /**
     * Makes the network calls: addUser on save, refreshUser after success, and
     * cancelPendingRequests on pause.
     */
    public DataService presenter;

    @BindView(R.id.add_user_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Set by applyPermissions and read by onPrepareOptionsMenu to show or hide the save item.
     */
    private LoginPermissions permissions;

    /**
     * Created only in showForm, so it exists only when the permissions allow adding users.
     */
    private AddUserAdapter adapter;

    public static AddUserFragment newInstance(Bundle extras) {
        AddUserFragment fragment = new AddUserFragment();
        // The activity's whole extras bundle becomes the arguments, which onViewCreated reads.
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_user_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.add_user_fragment,
                container, false);
        ButterKnife.bind(this, root);
        getToolbarHost().inject(this);
        return root;
    }

    private void submitUser() {
        User user = buildUser();
        // A null User from buildUser stops the save: rows are rebound with validation on and
        // nothing is sent.
        if (user == null) {
            showValidationErrors();
            return;
        }

        // onResponse, onError and onPause dismiss the dialog under the tag DIALOG_MESSAGE.
        actionListener.showDialog(ProgressDialogFragment.newInstance(
                getContext().getString(R.string.loading_data), Boolean.FALSE));
        // This fragment serves as both the success listener and the error callback.
        presenter.addUser(user, this, this);
    }

    public User buildUser() {
        return UserFieldRule.buildUser(adapter.getValues(), mUserFieldNames);
    }


    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            LoginPermissions permissions = Parcels.unwrap(args.getParcelable("EXTRA_PERMISSION_ADD_USER"));
            // applyPermissions treats a null result as no permission.
            applyPermissions(permissions);
        }
    }

    @Override
    public void onPause() {
        // The progress dialog is closed here because a cancelled request may never reach
        // onResponse or onError to close it.
        actionListener.dismissDialog("DIALOG_MESSAGE");
        presenter.cancelPendingRequests();
        super.onPause();
    }

    @Override
    public void onResponse(String result) {
        // Results are dropped whenever cannotShowContent() returns true.
        if (cannotShowContent()) {
            return;
        }

        actionListener.dismissDialog("DIALOG_MESSAGE");
        // On confirm, refresh the selected user and restart the app from the splash screen
        DialogUtils.showMessageDialog(getActivity(), getString(R.string.app_name), null,
                R.string.add_user_success, R.string.dialog_message_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity may be gone by the time the button is pressed, in which
                        // case nothing runs.
                        if (getActivity() != null) {
                            SessionCache sessionCache = SessionCache.getInstance(getActivity());
                            // Both callbacks of the refresh are empty, and the restart below runs
                            // at once, without waiting for the refresh to finish.
                            presenter.refreshUser(sessionCache.getSelectedUser(),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String data) {

                                        }
                                    },
                                    new ErrorCallback() {
                                        @Override
                                        public void onError(Exception error) {

                                        }
                                    });

                            SplashScreenActivity.restartApp(getActivity());
                            getActivity().finish();
                        }
                    }
                }).show();
    }

    @Override
    public void onError(Exception error) {
        if (cannotShowContent()) {
            return;
        }

        actionListener.dismissDialog("DIALOG_MESSAGE");
        actionListener.showError(error);
    }

    private void showValidationErrors() {
        // Turning validation on and rebinding every row makes each invalid row show its rule's
        // missing-value message.
        adapter.setValidationEnabled(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem saveItem = menu.findItem(R.id.action_save);
        // With null permissions the item keeps the visibility the menu file gives it.
        if (saveItem != null && permissions != null) {
            saveItem.setVisible(permissions.getCanAddUser());
        }
    }

    @Override
    public void onOptionSelected(MenuItem item) {
        super.onOptionSelected(item);
        if (item.getItemId() == R.id.action_save) {
            submitUser();
        }
    }

    private void applyPermissions(LoginPermissions login) {
        this.permissions = login;
        // login and permissions are the same object here; a null or false permission shows the
        // message panel.
        if (login != null && permissions.getCanAddUser()) {
            showForm();
        } else {
            showErrorMessage();
        }
    }

    private void setupFormFields() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));

        adapter = new AddUserAdapter(mUserFieldNames);
        mRecyclerView.setAdapter(adapter);
    }

    private void showErrorMessage() {
        mForm.setVisibility(View.GONE);
        mErrorMessage.setVisibility(View.VISIBLE);
        showDisabledMessage();
    }

    private void showDisabledMessage() {
        // With null permissions the error panel stays visible, but its title and steps are left
        // unchanged.
        if (permissions != null) {
            // The disabled message is HTML taken from the permissions, with its links made
            // clickable; the three step texts are hidden.
            mTitle.setText(Html.fromHtml(permissions.getMessageDisable()));
            mTitle.setMovementMethod(LinkMovementMethod.getInstance());
            mOpOne.setVisibility(View.GONE);
            mOpTwo.setVisibility(View.GONE);
            mOpThree.setVisibility(View.GONE);
        }
    }

    private void showForm() {
        mForm.setVisibility(View.VISIBLE);
        mErrorMessage.setVisibility(View.GONE);
        // The adapter is created only now, after the form is made visible; submitUser relies on
        // it.
        setupFormFields();
    }
}
