/*
 * Binds SplashScreenActivity's views, flags and splash drawable on top of the BaseActivityFragment
 * binding. unbind nulls this class's view fields and then hands off to the base unbind. Calling
 * unbind twice throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

public class SplashScreenActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    // The base class binds its own fields first, before this class's fields are filled.
    super(target, source);

    this.target = target;

    target.mAppDataContainer = Utils.findRequiredView(source, R.id.app_data_item_container, "field 'mAppDataContainer'");
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppLogo'", ImageView.class);
    target.mAppSplashLogo = Utils.findRequiredViewAsType(source, R.id.app_splash_logo, "field 'mAppSplashLogo'", ImageView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.splash_screen_container, "field 'mContainer'");
    target.mAppVersionTvw = Utils.findRequiredViewAsType(source, R.id.app_version_tvw, "field 'mAppVersionTvw'", TextView.class);
    // The flags and drawable come from the source view's context. unbind leaves them set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mIsAppContainer = res.getBoolean(R.bool.is_app_container);
    target.mShowPreLoginActivity = res.getBoolean(R.bool.show_pre_login_activity);
    target.mRemoveSplashImagePadding = res.getBoolean(R.bool.remove_splash_image_padding);
    target.mSplashLogoDrawable = ContextCompat.getDrawable(context, R.drawable.splash_logo_drawable);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A cleared target marks a second unbind, which is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppDataContainer = null;
    target.mAppLogo = null;
    target.mAppSplashLogo = null;
    target.mContainer = null;
    target.mAppVersionTvw = null;

    // The base unbind runs last, after this class's fields are released.
    super.unbind();
  }
}
