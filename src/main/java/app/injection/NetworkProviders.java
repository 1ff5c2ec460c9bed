/*
 * Holds the application and supplies its application context, its resources, and a ViewPump. The
 * ViewPump carries a Calligraphy interceptor, so inflated text views default to Roboto Regular
 * unless they set the fontPath attribute.
 */
package app.injection;

import android.content.Context;
import android.content.res.Resources;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class NetworkProviders {

  private final DefaultApplication application;

  public NetworkProviders(DefaultApplication application) {
    this.application = application;
  }

  Context getContext() {
    // Returns the application context rather than an activity, so the result outlives individual
    // screens.
    return application.getApplicationContext();
  }

  ViewPump createHttpClient() {
    return ViewPump
        .builder()
        .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
            .setDefaultFontPath("fonts/Roboto-Regular.ttf")
            .setFontAttrId(R.attr.fontPath)
            .build()))
        .build();
  }

  Resources getResources(Context context) {
    return context.getResources();
  }

}
