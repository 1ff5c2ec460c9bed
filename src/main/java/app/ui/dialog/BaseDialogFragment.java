package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.c_2;

import app.host.DialogHost;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;

/**
 * Base dialog whose own dialog style is applied in A4 unless a caller opts out first. It also
 * keeps the attached activity as listener when that activity implements DialogHost.
 */
public class BaseDialogFragment extends c_2 {

    private Boolean themeEnabled = true;
    /**
     * Starts equal to themeEnabled, so the style is applied unless setThemeRequested(false) is
     * called before A4 runs.
     */
    private Boolean themeRequested = themeEnabled;
    protected DialogHost listener;

    @Override
    public void A4(Bundle savedInstanceState) {
        super.A4(savedInstanceState);
        if (themeRequested) {
            g6(0, R.style.AppBaseThemeDialog);
        }
    }

    public void dismissIfEnabled() {
        if (getThemeEnabled()) {
            X5();
        }
    }

    public Boolean getThemeEnabled() {
        return themeEnabled;
    }

    public void setThemeRequested(Boolean requestTheme) {
        themeRequested = requestTheme;
    }

    @Override
    public void w4(Activity activity) {
        super.w4(activity);
        // Activities that are not a DialogHost leave listener null, so subclasses must check it
        // before use.
        if (activity instanceof DialogHost) {
            listener = (DialogHost) activity;
        }
    }
}
