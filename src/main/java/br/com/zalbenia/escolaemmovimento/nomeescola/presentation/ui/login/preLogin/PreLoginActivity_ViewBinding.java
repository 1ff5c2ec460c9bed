/*
 * Connects PreLoginActivity to its layout. It looks up each required view by id, casts it to the
 * field's type and stores it in the activity. It attaches debounced click listeners that call the
 * activity's handlers and reads the two status-bar flags from boolean resources. The logo is
 * optional, so a layout without it gets no tap handler. unbind reverses all this once, nulling the
 * activity's fields and detaching each listener, and a second call throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PreLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private PreLoginActivity target;

    /**
     * Views that hold click listeners, kept so that unbind can remove them.
     */
    private View skipButtonView;
    private View addUserButtonView;
    private View signInButtonView;
    private View smsLoginView;
    private View schoolLogoView;

    public PreLoginActivity_ViewBinding(final PreLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView fails when the id is missing from the layout; the description string
        // names the field in that failure.
        target.mLoadingView = Utils.findRequiredView(source, R.id.login_loading_data, "field 'mLoadingView'");
        View view;
        view = Utils.findRequiredView(source, R.id.anonymous_login_button_skip, "field 'mSkipButton' and method 'onSkipLoginClick'");
        target.mSkipButton = Utils.castView(view, R.id.anonymous_login_button_skip, "field 'mSkipButton'", Button.class);
        skipButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive before the first one has been
        // handled, so a double tap on skip starts one anonymous login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSkipLoginClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.anonymous_login_button_add_user, "field 'mAddUserButton' and method 'onAddUserClick'");
        target.mAddUserButton = Utils.castView(view, R.id.anonymous_login_button_add_user, "field 'mAddUserButton'", Button.class);
        addUserButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onAddUserClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.anonymous_login_button_sign_in, "field 'mLoginButton' and method 'onSignInClick'");
        target.mLoginButton = Utils.castView(view, R.id.anonymous_login_button_sign_in, "field 'mLoginButton'", Button.class);
        signInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSignInClick();
            }
        });

        target.mOpenIdLoginLayout = Utils.findRequiredViewAsType(source, R.id.anonymous_login_button_open_id_layout, "field 'mOpenIdLoginLayout'", LinearLayout.class);
        target.mLoginWithLabel = Utils.findRequiredViewAsType(source, R.id.login_with_label, "field 'mLoginWithLabel'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.login_by_sms_button, "field 'mLoginBySmsButton'");
        target.mLoginBySmsButton = Utils.castView(view, R.id.login_by_sms_button, "field 'mLoginBySmsButton'", LinearLayout.class);
        smsLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickSmsLogin();
            }
        });

        target.mLoginBySmsIcon = Utils.findRequiredViewAsType(source, R.id.login_by_sms_icon, "field 'mLoginBySmsIcon'", ImageView.class);

        // A plain lookup with no required check: when the layout has no logo, schoolLogoView stays
        // null, which matches @Optional on the activity's handler.
        view = source.findViewById(R.id.logo_school_login);
        if (view != null) {
            schoolLogoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View source) {
                    target.onClickLoginEmailEdt();
                }
            });
        }

        // The flags are read from the resources of the view's context, so they follow its resource
        // configuration.
        Resources resources = source.getContext().getResources();
        target.mUseCustomStatusBarColor = resources.getBoolean(R.bool.use_custom_login_color_status_bar);
        target.mUseSecondaryColorStatusBar = resources.getBoolean(R.bool.use_secondary_color_status_bar);

    }

    @Override
    public void unbind() {
        PreLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before anything else so that a second unbind hits the exception above.
        this.target = null;

        target.mLoadingView = null;
        target.mSkipButton = null;
        target.mAddUserButton = null;
        target.mLoginButton = null;
        target.mOpenIdLoginLayout = null;
        target.mLoginWithLabel = null;
        target.mLoginBySmsButton = null;
        target.mLoginBySmsIcon = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        addUserButtonView.setOnClickListener(null);
        addUserButtonView = null;
        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
        smsLoginView.setOnClickListener(null);
        smsLoginView = null;

        // Only the optional logo can be unset at this point.
        if (this.schoolLogoView != null) {
            this.schoolLogoView.setOnClickListener(null);
            this.schoolLogoView = null;
        }

        // The base class clears its own bindings last.
        super.unbind();
    }
}
