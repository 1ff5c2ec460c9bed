/*
 * Runs phone-number login by SMS code in two panels: one to choose an area code and enter a phone
 * number, and one to enter the received code. Clicks go to the injected SMSLoginPresenter, which
 * answers through SMSLoginView methods. These switch panels, show field errors, a progress dialog
 * and a resend countdown, or restart the app through the splash screen. onCreateView must bind and
 * inject before any field is used; the presenter is attached in onStart and stopped in onStop. The
 * area-code dialog reports its choice through this fragment's DialogInterface onClick.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.IconCompoundEditText;

import butterknife.BindArray;
import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import app.media.AppUtils;
import app.media.DialogUtils;
import app.search.PhoneNumberTextWatcher;
import app.ui.dialog.ProgressDialogFragment;
import ui.fragments.BaseFragment;
import ui.images.ImageUtils;
import config.DebugConfig;

public class SMSLoginFragment extends BaseFragment
        implements SMSLoginView, DialogInterface.OnClickListener {

    /**
     * Assigned by SMSLoginInjector in onCreateView; the lifecycle callbacks and click handlers use
     * it without a null check.
     */
    public SMSLoginPresenter presenter;

    /**
     * Its tag holds the code value of the current choice, which onClickSendSMS reads back as a
     * String.
     */
    @BindView(R.id.sms_login_area_code_spinner)
    public View mPhoneAreaCodeSpinner;

    @BindView(R.id.sms_login_area_code_txt)
    public TextView mAreaCodeTxt;

    @BindView(R.id.sms_login_send_code_button)
    public Button mSendCodeButton;

    @BindView(R.id.waiting_sms_login_view_container)
    public View mWaitingCodeViewContainer;

    @BindView(R.id.sms_login_view_container)
    public View mSMSLoginViewContainer;

    @BindView(R.id.sms_login_resubmit_sms_button)
    public Button mResendCodeButton;

    @BindView(R.id.sms_login_phone_number)
    public IconCompoundEditText mPhoneNumberEdt;

    @BindView(R.id.sms_login_code_edt)
    public IconCompoundEditText mSmsLoginCodeEdt;

    /**
     * Parallel to mPhoneNumberAreaCodesText: index i holds the code value and the other array
     * holds its label, so both need the same length and order.
     */
    @BindArray(R.array.phone_number_code_area)
    public String[] mPhoneNumberAreaCodes;

    /**
     * This is also the item list of the area-code dialog, so a position picked there indexes both
     * arrays.
     */
    @BindArray(R.array.phone_number_code_area_items)
    public String[] mPhoneNumberAreaCodesText;

    @BindView(R.id.login_loading_data)
    public View mLoadingView;

    @BindView(R.id.sms_login_back_button)
    public Button mBackButton;

    @BindView(R.id.sms_login_button)
    public Button mDoLogin;

    @BindView(R.id.login_back_button_icon)
    public TextView mLoginBackButtonIcon;

    @BindBool(R.bool.use_custom_login_color_status_bar)
    public boolean mUseCustomStatusBarColor;

    @BindBool(R.bool.login_show_background_gradient_image)
    public boolean mShowBackgroundGradientImage;

    @BindView(R.id.login_background_image)
    public ImageView mBackgroundImage;

    @BindBool(R.bool.use_secondary_color_status_bar)
    public boolean mUseSecondaryColorStatusBar;

    @BindBool(R.bool.is_app_container)
    public boolean mIsAppContainer;

    /**
     * Created in onCreateView with the arguments 2 and 7, and attached to the phone field only
     * while the first area code is chosen.
     */
    private PhoneNumberTextWatcher phoneTextWatcher;

    private Unbinder unbinder;

    private boolean isAppContainerLaunch = false;

    @OnClick(R.id.login_back_button)
    @Optional
    public void onBackButtonClicked() {
        // The click may arrive after the fragment has left its activity, so a null activity
        // returns instead of throwing.
        if(getActivity() == null) {
            return;
        }

        getActivity().onBackPressed();
    }

    private void setupPhoneField() {
        // The form always opens on the first area code, which is also the one that gets the phone
        // watcher.
        showAreaCode(0);
        mPhoneNumberEdt.getEditText().addTextChangedListener(phoneTextWatcher);
    }

    private void setupBackButtonIcon() {
        String angleLeftIcon = getString(R.string.fa_angle_left);
        int whiteColor = ContextCompat.getColor(getActivity(), R.color.white);
        // The left-angle icon goes on mBackButton in white, separate from the icon that
        // onCreateView sets on mLoginBackButtonIcon.
        ImageUtils.setIconText(angleLeftIcon, mBackButton, whiteColor, getActivity());

    }


    public static SMSLoginFragment newInstance(Bundle bundle) {
        SMSLoginFragment fragment =
                new SMSLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void showCodeInput() {
        // The code field is emptied each time the waiting panel opens, so a new request never
        // shows an earlier code.
        mSmsLoginCodeEdt.clearText();
        mSMSLoginViewContainer.setVisibility(View.GONE);
        mWaitingCodeViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMissingPhoneError() {
        mPhoneNumberEdt.setError(getString(R.string.phone_number_missing_info));
    }


    @Override
    public void showMissingCodeError() {
        mSmsLoginCodeEdt.setError(getString(R.string.sms_code_missing_info));
    }

    @Override
    public void showProgress(boolean show) {
        // Does nothing while cannotShowContent() returns true.
        if(cannotShowContent()) {
            return;
        }
        // Showing creates a new dialog on each call, with this fragment as its cancel listener,
        // whose onCancel does nothing.
        if (show) {
            ProgressDialogFragment pd =
                    ProgressDialogFragment.newInstance(getActivity()
                            .getString(R.string.post_message_sending), Boolean.FALSE);
            pd.setCancelListener(this);
            actionListener.showDialog(pd);
            return;
        }

        // Hiding finds the dialog by the DIALOG_MESSAGE tag rather than through a reference to the
        // dialog created above.
        actionListener.dismissDialog("DIALOG_MESSAGE");
    }


    @Override
    public void showResendCountdown(Long ticks) {
        // ticks fills the placeholder of the waiting string, so a value of 30 shows 30 in the
        // button text.
        mResendCodeButton.setText(getString(R.string.waiting_to_resend_code, ticks));

    }

    @Override
    public void setResendEnabled(boolean enabled) {
        int colorSuscess = ContextCompat.getColor(getActivity(), R.color.base_color_app);
        int gray = ContextCompat.getColor(getActivity(), R.color.gray);

        // Disabling leaves the text as it is, so the countdown text stays, greyed; enabling puts
        // back the resend label in the app color.
        if (enabled) {
            mResendCodeButton.setText(R.string.request_sms_resubmit);
            mResendCodeButton.setEnabled(true);
            mResendCodeButton.setTextColor(colorSuscess);
        } else {
            mResendCodeButton.setEnabled(false);
            mResendCodeButton.setTextColor(gray);
        }
    }

    @Override
    public void onError(Exception exc) {
        actionListener.showError(exc);
    }

    @Override
    public void onCodeError(Exception exc) {

        // A rejected code also empties the code field, unlike onError, which leaves both inputs as
        // they are.
        actionListener.showError(exc);

        mSmsLoginCodeEdt.clearText();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is stopped on every stop and attached again in onStart.
        presenter.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching on every start pairs with the stop in onStop, so the presenter reaches the
        // view only while the fragment is started.
        presenter.attachView(this);
    }

    /**
     * id indexes both arrays; a value outside their bounds throws ArrayIndexOutOfBoundsException.
     */
    private void showAreaCode(int id) {
        mAreaCodeTxt.setText(mPhoneNumberAreaCodesText[id]);
        mPhoneAreaCodeSpinner.setTag(mPhoneNumberAreaCodes[id]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments the flag stays false.
        if(getArguments() != null) {
            isAppContainerLaunch = getArguments().getBoolean(DebugConfig.EXTRA_APP_CONTAINER, false);
        }

        View view = inflater.inflate(R.layout.sms_login_internal_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        SMSLoginInjector.builder()
                .toolbarHost(getToolbarHost())
                .build()
                .inject(this);

        if (mUseSecondaryColorStatusBar) {
            actionListener.setStatusBarColor((ContextCompat.getColor(getActivity(), R.color.base_color_app_secondary)));
        }

        // When both status-bar flags are true, the custom login color is set second, so it is the
        // one left.
        if (mUseCustomStatusBarColor) {
            actionListener.setStatusBarColor((ContextCompat.getColor(getActivity(), R.color.status_bar_color_login)));
        }

        // The form starts on the phone panel with the code panel hidden.
        mWaitingCodeViewContainer.setVisibility(View.GONE);

        // Must be built before setupPhoneField, which registers it on the phone field; otherwise
        // null would be registered.
        phoneTextWatcher = new
                PhoneNumberTextWatcher(mPhoneNumberEdt.getEditText(), 2, 7);

        setupPhoneField();

        setupBackButtonIcon();

        // Vertical gradient as background image
        if (mShowBackgroundGradientImage) {
            if (mBackgroundImage != null) {
                // The gradient runs top to bottom, from the start color to the end color supplied
                // by actionListener.
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{actionListener.getGradientStartColor(), actionListener.getGradientEndColor()});
                mBackgroundImage.setImageDrawable(gradient);
            }
        }

        int primaryColor = ContextCompat.getColor(getActivity(), R.color.base_color_app);
        // The primary app color is used here, while mBackButton gets its icon in white.
        ImageUtils.setIconText(getString(R.string.fa_angle_left), mLoginBackButtonIcon, primaryColor, getActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so this assumes the view was created.
        unbinder.unbind();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //no op
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The watcher is removed first so it is never attached twice, and it is added back only
        // for choice 0, so the other area codes get no formatting from it.
        mPhoneNumberEdt.getEditText().removeTextChangedListener(phoneTextWatcher);
        showAreaCode(which);
        if (which == 0) {
            mPhoneNumberEdt.getEditText().addTextChangedListener(phoneTextWatcher);
        }
    }

    @OnClick(R.id.sms_login_area_code_spinner)
    public void onClickAreaCodeSpinner() {
        // Items come from phone_number_code_area_items, and a tap returns the item position to
        // onClick(DialogInterface, int).
        DialogUtils
                .showListDialog(getActivity(),
                        getString(R.string.app_name),
                        R.array.phone_number_code_area_items,
                        R.string.app_name,
                        null,
                        R.string.dialog_message_cancel,
                        null,
                        this)
                .show();
    }

    @OnClick(R.id.sms_login_back_button)
    public void onClickBackButton() {
        actionListener.hideKeyboard();
        // Goes back to the phone panel without calling the presenter.
        mSMSLoginViewContainer.setVisibility(View.VISIBLE);
        mWaitingCodeViewContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.sms_login_button)
    public void onClickLoginButton() {
        actionListener.hideKeyboard();
        // The raw code text is passed on unchecked; the presenter decides whether to answer with
        // showMissingCodeError.
        presenter.confirmCode(mSmsLoginCodeEdt.getEdtTextValue());
    }

    @OnClick({R.id.sms_login_send_code_button, R.id.sms_login_resubmit_sms_button})
    public void onClickSendSMS() {
        actionListener.hideKeyboard();
        // The area code comes from the tag that showAreaCode set, not from the label on screen.
        String areaCode = (String) mPhoneAreaCodeSpinner.getTag();

        // Both the send and resend buttons lead here, so a resend repeats the request with the
        // current field values; the first argument is always null.
        presenter.requestSmsCode(null, areaCode, mPhoneNumberEdt.getEdtTextValue(), AppUtils.getPushToken(getActivity()));
    }

    @Override
    public void navigateToSplash() {
        // Successful login ends by restarting the app from the splash screen rather than opening
        // another screen here.
        SplashScreenActivity.restartApp(getActivity());
    }
}
