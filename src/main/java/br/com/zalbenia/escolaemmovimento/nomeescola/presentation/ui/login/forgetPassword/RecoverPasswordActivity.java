/*
 * Screen that asks for a password recovery email. The field is prefilled from the launch intent,
 * and pressing send hands its current text to the injected LoginPresenter, which answers through
 * the LoginView callbacks. Once a ContextProfile is chosen, directly or through the result of
 * request 800, recovery either opens the profile's own retrieval page in the browser or posts the
 * email through dataService. The presenter is stopped and pending requests are cancelled in
 * onPause, and the presenter is reattached in onResume.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.forgetPassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.presentation.menu.ActivityListener;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import errors.ApiException;

import app.media.AppUtils;

import java.util.List;

import recovery.ActivityComponent;
import login.LoginPresenter;
import login.LoginView;

import com.android.volley.Response;

import navigation.MessageUtils;

import callbacks.ErrorCallback;

public class RecoverPasswordActivity extends BaseActivity implements LoginView {
    private static final Integer DEFAULT_CODE = -100;

    // @TODO - REFACTOR, pra que isto?
    private String typedEmail;

    @BindView(R.id.recover_pass_edit_text_email)
    public EditText mEditTextEmail;

    @BindView(R.id.recover_password_loading_data)
    public View mLoadingView;

    @BindView(R.id.recover_password_relative_layout)
    public View mRecoverPasswordView;

    @BindView(R.id.loading_status_message)
    public TextView mTextViewLoadingData;

    public LoginPresenter presenter;

    /**
     * Restores the form first. A dialog is shown only for an ApiException whose message, resolved
     * against this context, is non-empty; any other exception leaves just the form visible.
     */
    private void showErrorMessage(Exception error) {
        showRecoverForm();

        String message = null;

        if (error instanceof ApiException) {
            message = ((ApiException) error).getErrorMessage(this);
        }

        if (!TextUtils.isEmpty(message)) {
            showDialog(message);
        }
    }

    @Override
    public void showDefaultError() {
        showRecoverForm();

        // Wraps the no-profiles text in an ApiException so it goes through the same dialog path as
        // server errors.
        Exception e = new ApiException("", getString(R.string.no_profiles_message), null);
        showErrorMessage(e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request 800 with RESULT_OK carries the chosen base URL. The view is
        // reattached first because onPause stopped the presenter, and this callback runs before
        // onResume.
        if (requestCode == 800) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.setView(this);
                onProfileSelected(new ContextProfile(data.getStringExtra("REQUEST_BASE_URL")));
            }
        }
    }

    public static void start(Context context, String typedEmail) {
        Intent intent = new Intent(context, RecoverPasswordActivity.class);
        intent.putExtra("TYPED_EMAIL", typedEmail);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.recover_password_activity);

        // Injection must come before any use of presenter or dataService. ButterKnife.bind must
        // come before the setText below, or mEditTextEmail would still be null.
        ActivityComponent.builder()
                .activityListener(new ActivityListener(this))
                .appComponent(getAppComponent())
                .build()
                .inject(this);

        ButterKnife.bind(this);

        typedEmail = getIntent().getStringExtra("TYPED_EMAIL");
        mEditTextEmail.setText(typedEmail);
    }

    private void showRecoverForm() {
        hideKeyboard();

        mLoadingView.setVisibility(View.GONE);
        mRecoverPasswordView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        // The status text is updated only when that view is bound; the loading and form views are
        // switched in either case.
        if (mTextViewLoadingData != null) {
            mTextViewLoadingData.setText(getResources().getString(R.string.recover_password_wait));
            mTextViewLoadingData.setVisibility(View.VISIBLE);
        }

        mLoadingView.setVisibility(View.VISIBLE);
        mRecoverPasswordView.setVisibility(View.GONE);
    }


    @OnClick(R.id.recover_pass_button_sent)
    public void OnClickSendRequest(View v) {
        // Reads the current field text rather than the intent's email, so the user's edits are
        // what gets sent.
        String typedEmail = mEditTextEmail.getText().toString();
        presenter.requestRecovery(typedEmail);
    }

    @Override
    public void onPause() {
        // Cancels in-flight requests and stops the presenter so no callback reaches the paused
        // screen. It also resets the form so returning does not show a stale spinner.
        dataService.cancelPendingRequests();
        presenter.stop();

        showRecoverForm();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setView(this);
    }

    @Override
    public void onProfilesReceived(List<ContextProfile> profiles) {
        // No profile is chosen here; the user only gets the profiles message.
        MessageUtils.showProfilesMessage(this);
    }

    /**
     * This screen takes no action on these LoginView callbacks.
     */
    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void onPasswordChangeRequired(User user, String password) {

    }

    @Override
    public void onCheckComplete(boolean result, Exception error) {

    }

    @Override
    public void onLoadError(Exception error) {

    }

    @Override
    public void showError(Exception error) {
        showRecoverForm();
        showErrorMessage(error);
    }

    @Override
    public void showLoading(Boolean showAnimation) {
        if (showAnimation) {
            showLoading();
        } else {
            showRecoverForm();
        }
    }

    @Override
    public void onProfileSelected(ContextProfile contextProfile) {
        String typedEmail = mEditTextEmail.getText().toString();
        // An empty field returns here, before the loading state is shown, so nothing changes on
        // screen.
        if (TextUtils.isEmpty(typedEmail)) {
            return;
        }

        showLoading();
        String passwordRetrievalURL = contextProfile.getUrlRetrievePassword();

        // A profile with its own retrieval page is sent to the browser and this screen closes.
        // Otherwise the request goes to the profile's base URL.
        if (!AppUtils.isBlank(passwordRetrievalURL)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(passwordRetrievalURL));
            startActivity(browserIntent);
            finish();

            return;
        }

        dataService.requestNewPassword(
                contextProfile.getUrl(),
                typedEmail,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        // The server's response text is shown as is in a dialog after the form
                        // comes back.
                        showRecoverForm();
                        showDialog(result);
                    }
                },
                new ErrorCallback() {
                    @Override
                    public void onError(Exception error) {
                        showRecoverForm();
                        // Errors go to the inherited handleError, not to showErrorMessage.
                        handleError(error);
                    }
                });


    }
}
