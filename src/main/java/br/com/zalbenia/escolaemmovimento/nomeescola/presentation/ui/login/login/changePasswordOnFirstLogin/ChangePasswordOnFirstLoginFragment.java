/*
 * Asks a user to choose a new password on first login and sends it through LoginPresenter. As the
 * user types, two text watchers tint the check icons and enable the submit button. The length
 * watcher re-runs the match watcher, and the match watcher stores its result in a static flag.
 * onClick reads that flag and calls presenter.changePassword with values taken from newInstance's
 * bundle. onUserLoaded shows a confirmation, then returns the updated user to the activity after
 * one second.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import login.LoginPresenter;
import login.LoginView;
import auth.Injection;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;
import ui.fragments.BaseFragment;
import app.media.AppUtils;
import helpers.ViewHelper;
import app.presentation.menu.ActivityListener;
import org.parceler.Parcels;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

public class ChangePasswordOnFirstLoginFragment extends BaseFragment implements View.OnClickListener, ViewHelper.Callback,
        LoginView {
    private Unbinder unbinder;
    private ViewHelper viewHelper;
    /**
     * Both come from the bundle in newInstance and go unchanged to changePassword; they stay null
     * when the bundle is null.
     */
    private String oldPassword;
    private String customBaseUrl;

    @BindView(R.id.submit_button)
    Button mSubmitButton;

    @BindView(R.id.icon_check_password)
    ImageView mIconCheckPassword;

    @BindView(R.id.icon_check_confirmation)
    ImageView mIconCheckConfirmation;

    @BindView(R.id.password_confirmation_field)
    TextView mConfirmationField;

    @BindView(R.id.password_field)
    TextView mPasswordField;

    @BindView(R.id.padding_view)
    View mPaddingView;

    @BindView(R.id.confirmation_view)
    View mConfirmationView;

    /**
     * Set to false each time the view is created and to true in onUserLoaded. After that, submit
     * no longer calls the presenter.
     */
    Boolean passwordUpdated;

    @Inject
    public LoginPresenter presenter;

    /**
     * Unwrapped from the USER_INFO extra. onClick and onUserLoaded both call its getters, so the
     * bundle must carry it before submit is tapped.
     */
    User user;

    /**
     * The values are set directly on the new instance, and the same bundle is also stored as the
     * fragment's arguments.
     */
    public static ChangePasswordOnFirstLoginFragment newInstance(Bundle bundleUserItem){
        ChangePasswordOnFirstLoginFragment fragment = new ChangePasswordOnFirstLoginFragment();
        if(bundleUserItem!=null){
            fragment.user = Parcels.unwrap(bundleUserItem.getParcelable("USER_INFO"));
            fragment.oldPassword = bundleUserItem.getString("USER_OLD_PASSWORD");
            fragment.customBaseUrl = bundleUserItem.getString("CUSTOM_BASE_URL");
        }
        fragment.setArguments(bundleUserItem);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.change_password_on_first_login_fragment, container, false);

        // Binding must come before any field access below, because the @BindView fields stay null
        // until it runs.
        unbinder = ButterKnife.bind(this, view);

        mSubmitButton.setOnClickListener(this);

        viewHelper = new ViewHelper(view);

        passwordUpdated = false;

        // Without a context, the tints and text watchers are skipped and the confirmation view
        // keeps its layout visibility.
        if (getContext() != null) {
            int grayAlpha = ContextCompat.getColor(getContext(), R.color.gray_alpha_50);

            ImageViewCompat.setImageTintList(mIconCheckPassword,
                    ColorStateList.valueOf(grayAlpha));
            ImageViewCompat.setImageTintList(mIconCheckConfirmation,
                    ColorStateList.valueOf(grayAlpha));

            // The match watcher is built first because the length watcher needs it. Example:
            // typing abcd in both fields turns both icons green and enables submit. Then typing
            // abcde in the password field makes refresh turn the confirmation icon gray and
            // disable submit again.
            PasswordMatchWatcher passwordMatchWatcher = new PasswordMatchWatcher(mConfirmationField, mIconCheckConfirmation, mPasswordField, mSubmitButton);
            mConfirmationField.addTextChangedListener(passwordMatchWatcher);

            mPasswordField.addTextChangedListener(new PasswordLengthWatcher(mPasswordField, mIconCheckPassword, passwordMatchWatcher));
            // Hidden until onUserLoaded reports a successful update.
            mConfirmationView.setVisibility(View.GONE);
        }

        // Injection must finish before presenter is used. setView then lets the presenter call
        // back into this fragment, for example through onUserLoaded.
        Injection.builder()
                .listener(new ActivityListener(getActivity()))
                .toolbarHost(getToolbarHost())
                .build()
                .inject(this);
        presenter.setView(this);
        return view;
    }

    /**
     * On this screen the request only collapses or restores the padding view.
     */
    @Override
    public void setSchoolLogoHidden(boolean hidden) {
        if (hidden) {
            mPaddingView.setVisibility(View.GONE);
        } else {
            mPaddingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewHelper.register(this);
    }

    @Override
    public void onLoadError(Exception ex) {
        // Forwards the error to the inherited actionListener.
        actionListener.showError(ex);
    }

    @Override
    public void showDefaultError() {

    }

    @Override
    public void showError(Exception ex) {

    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this fragment as its click listener.
        if (v.getId() == R.id.submit_button) {

            // passwordsMatch is true only when the confirmation has at least four characters and
            // equals the password. Once an update has succeeded, further taps show the must-match
            // message instead of sending again.
            if (PasswordMatchWatcher.passwordsMatch && !passwordUpdated) {
                // Sends the push token, customBaseUrl from the bundle, the old and new passwords,
                // and the username and base URL of the bundled user.
                presenter.changePassword(AppUtils.getPushToken(getActivity()), customBaseUrl, oldPassword, mPasswordField.getText().toString(), user.getUsername(), user.getBaseUrl());
            } else {
                showToastResource(R.string.passwords_must_match);
            }
        }
    }

    @Override
    public void showLoading(Boolean status) {

    }

    @Override
    public void onProfileSelected(ContextProfile profile) {

    }

    @Override
    public void onPasswordChangeRequired(User user, String customBaseUrl) {

    }

    @Override
    public void onProfilesReceived(List<ContextProfile> contextProfiles) {

    }

    @Override
    public void onCheckComplete(boolean allFine, Exception ex) {

    }

    /**
     * Shows the confirmation view, marks the update as done, relabels the button and hides the
     * keyboard. It then schedules the result for 1000 ms later on a new Handler.
     */
    @Override
    public void onUserLoaded(final User user) {
        mConfirmationView.setVisibility(View.VISIBLE);
        passwordUpdated = true;
        mSubmitButton.setText(getString(R.string.updating_text));
        actionListener.hideKeyboard();
        // Hand the updated user back to the calling activity after a short pause
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // REQUEST_BASE_URL comes from the user given to newInstance, while USER_INFO wraps
                // the user passed to this callback.
                Intent intent = new Intent();
                intent.putExtra("REQUEST_BASE_URL", ChangePasswordOnFirstLoginFragment.this.user.getBaseUrl());
                intent.putExtra("USER_INFO", Parcels.wrap(user));

                // The activity may already be gone when the delayed task runs. In that case no
                // result is set and nothing is finished.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }, 1 * 1000);
    }
}
