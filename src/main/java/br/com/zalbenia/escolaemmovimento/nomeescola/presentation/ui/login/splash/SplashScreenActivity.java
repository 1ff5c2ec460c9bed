/*
 * Splash screen that shows a logo and version, loads resources, and after a login result moves on
 * to the next screen with a two-second delay. onCreate binds views, injects resourcesPresenter,
 * fills the logo area, starts ResourcesIntentService and enqueues GCM registration. onResume
 * attaches the activity to the presenter and requests resources; onPause cancels any pending
 * navigation and detaches it. Login results arrive through onLoginSuccess or onLoginError, which
 * store the LoginResponse in a field that navigateNext reads when choosing the next screen and its
 * permissions.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.session.SessionCache;

import app.presentation.menu.ActivityListener;
import app.presentation.menu.AppInjector;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.PeriodicalGCMRegisterService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.ResourcesIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Timer;
import java.util.TimerTask;

import app.login.LoginPermissionsFactory;

import login.LoginResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import errors.ApiException;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import config.DebugConfig;

public class SplashScreenActivity extends BaseActivityFragment implements ClientSelectionListener {

    /**
     * On API 16+ finishAffinity first closes the caller and the activities below it in its task. A
     * fresh splash then starts in a new task. Older devices only start the new activity.
     */
    public static void restartApp(Activity activity) {
        Intent mStartActivity = new Intent(activity, SplashScreenActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.finishAffinity();
        }
        activity.startActivity(mStartActivity);
    }

    @BindView(R.id.app_data_item_container)
    public View mAppDataContainer;
    @BindView(R.id.app_icon)
    public ImageView mAppLogo;
    @BindView(R.id.app_splash_logo)
    public ImageView mAppSplashLogo;
    @BindView(R.id.splash_screen_container)
    public View mContainer;
    @BindView(R.id.app_version_tvw)
    public TextView mAppVersionTvw;


    public ResourcesPresenter resourcesPresenter;

    @BindBool(R.bool.is_app_container)
    public boolean mIsAppContainer;

    @BindBool(R.bool.show_pre_login_activity)
    public boolean mShowPreLoginActivity;

    @BindDrawable(R.drawable.splash_logo_drawable)
    public Drawable mSplashLogoDrawable;

    @BindBool(R.bool.remove_splash_image_padding)
    public boolean mRemoveSplashImagePadding;

    private Timer splashTimer;
    private LoginResponse loginResponse;

    /**
     * Makes the logo fill its parent, since -1 is MATCH_PARENT, with no padding or margins. The
     * parent must be a FrameLayout or the cast throws. Glide then loads the bound drawable with a
     * cross-fade.
     */
    private void styleSplashLogo() {
        mAppSplashLogo.setPadding(0, 0, 0, 0);
        mAppSplashLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams)mAppSplashLogo.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = -1;
        layoutParams.width = -1;

        RequestOptions options = new RequestOptions().fitCenter();
        Glide.with(this).load(mSplashLogoDrawable).
                apply(options).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(mAppSplashLogo);
    }

    /**
     * Uses the stored LoginResponse when there is one, else default permissions. Example: a user
     * with token "abc" and getForceChangePassword false goes to MainBaseActivity.start with the
     * response's menu type, or "TAB_BAR" if there is no response. A null user, a blank token or a
     * forced password change leads to PreLoginActivity.start(this, permissions, true, false).
     */
    private void navigateNext() {
        User user;
        Class screenClass;

        LoginPermissions loginPermissions;

        if (loginResponse != null) {
            loginPermissions = loginResponse.getLoginPermissions();
        } else {
            loginPermissions = new LoginPermissions();
        }

        user = getCurrentUser();

        if (user == null || !AppUtils.isNotBlank(user.getToken()) || user.getForceChangePassword()) {
            screenClass = PreLoginActivity.class;
        } else {
            screenClass = MainTabActivity.class;
        }

        // screenClass only selects a branch here: MainTabActivity.class means starting through
        // MainBaseActivity.start.
        if (screenClass == MainTabActivity.class) {

            String mainMenu = "TAB_BAR";

            if (loginResponse != null) {
                mainMenu = loginResponse.getMainMenuType();
            }


            LoginPermissionsFactory loginPermissionsFactory;

            if (loginResponse != null) {
                loginPermissionsFactory = loginResponse.getLoginPermissionsFactory();
            } else {
                loginPermissionsFactory = new LoginPermissionsFactory();
            }


            MainBaseActivity.start(this, mainMenu, loginPermissionsFactory);
        } else if (screenClass == PreLoginActivity.class) {
            PreLoginActivity.start(this, loginPermissions, true, false);

        } else {
            LoginActivity.start(this, loginPermissions, false, true);

        }

        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * Registers only for a user with a non-blank token, and only when the presenter reports that
     * the current Firebase token needs registration.
     */
    private void registerGcmIfLoggedIn() {
        User user = getCurrentUser();
        if (user != null && AppUtils.isNotBlank(user.getToken())) {
            if (resourcesPresenter.needsTokenRegistration(FirebaseInstanceId.getInstance().getToken())) {
                PeriodicalGCMRegisterService.enqueueWork(this, new Intent(this, PeriodicalGCMRegisterService.class));
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse resp) {
        loginResponse = resp;
        scheduleNavigation();
    }

    @Override
    public void onLoginStatus(boolean success, String msg) {

    }

    /**
     * The response is kept even on error, so navigation can still use its permissions, or defaults
     * if it is null.
     */
    @Override
    public void onLoginError(Exception e, LoginResponse response) {
        loginResponse = response;

        // Non-ApiException errors keep this empty code and so always schedule navigation.
        String errorCode = "";
        if (e instanceof ApiException) {
            errorCode = ((ApiException) e).getErrorCode();
        }

        // matches needs a full match, so only exactly "999" goes to handleError. For example, code
        // "401" still navigates after the delay.
        if (errorCode.matches("999")) {
            handleError(e);
        } else {
            scheduleNavigation();
        }

    }

    /**
     * Always fills the splash logo. Per-user branding appears only in container builds that have a
     * selected user; otherwise the data area is hidden.
     */
    protected void loadAppData() {

        final SessionCache cache = SessionCache.getInstance(this);
        final User user = cache.getSelectedUser();

        if(mRemoveSplashImagePadding) {
            styleSplashLogo();
        } else {
            this.mAppSplashLogo.setImageResource(R.drawable.logo_login);
        }

        if (mIsAppContainer && user != null) {
            mAppDataContainer.setVisibility(View.VISIBLE);
            // Logo URL and color come from the session cache for the current user. An empty color
            // string gives a plain white background.
            String logoUrl = SessionCache.getInstance(this).getSplashLogoUrl(getCurrentUser());
            String userColor = SessionCache.getInstance(this).getSplashColor(getCurrentUser());

            RequestOptions options = new RequestOptions().fitCenter();

            Glide.with(this).load(logoUrl).
                    apply(options).
                    into(mAppLogo);


            Drawable draw;
            if (!TextUtils.isEmpty(userColor)) {
                draw = new ColorDrawable(AppUtils.parseColorOrDefault(this, userColor, R.color.white));
            } else {
                draw = new ColorDrawable(ContextCompat.getColor(this, R.color.white));
            }
            // setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mAppDataContainer.setBackground(draw);
            } else {
                mAppDataContainer.setBackgroundDrawable(draw);
            }

        } else {
            mAppDataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each call makes a new Timer and overwrites the field, so onPause cancels only the most
     * recent one. The task runs on the Timer's thread after 2000 ms and does GCM registration
     * before navigating.
     */
    protected void scheduleNavigation() {
        splashTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                registerGcmIfLoggedIn();
                navigateNext();
            }
        };

        splashTimer.schedule(task, 2000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen_activity);

        // Binding must come before injection and before loadAppData, which reads the bound views
        // and flags.
        ButterKnife.bind(this);
        AppInjector.builder().
                activityListener(new ActivityListener(this)).
                appComponent(getAppComponent()).
                build().
                inject(this);

        this.mContainer = findViewById(R.id.splash_screen_container);

        if (DebugConfig.useSecondaryBackground) {
            mContainer.setBackgroundColor(ContextCompat.getColor(SplashScreenActivity.this, R.color.base_color_app_secondary));
        }

        this.mAppVersionTvw.setText(getString(R.string.version, "10.0.11"));

        loadAppData();

        Intent serviceIntent = new Intent(this, ResourcesIntentService.class);
        startService(serviceIntent);

        // Enqueued on every launch, whatever the login state, in addition to the conditional
        // registration in registerGcmIfLoggedIn.
        PeriodicalGCMRegisterService.enqueueWork(this, new Intent(this, PeriodicalGCMRegisterService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending navigation from firing while the splash is paused. Timer is null until a
        // login result has arrived.
        if (splashTimer != null) {
            splashTimer.cancel();
        }

        // Detaching stops presenter callbacks while paused. onResume reattaches it and requests
        // resources again, which can schedule navigation anew.
        resourcesPresenter.attachView(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resourcesPresenter.attachView(this);
        resourcesPresenter.setIsAppContainer(mIsAppContainer);
        resourcesPresenter.loadResources(getCurrentUser(), true);
    }
}
