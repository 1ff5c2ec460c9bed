package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.ui.common.DialogHost;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;

/**
 * Base dialog whose own dialog style is applied in onCreate unless a caller opts out first. It also
 * keeps the attached activity as listener when that activity implements DialogHost.
 */
public class BaseDialogFragment extends DialogFragment {

    private Boolean themeEnabled = true;
    /**
     * Starts equal to themeEnabled, so the style is applied unless setThemeRequested(false) is
     * called before onCreate runs.
     */
    private Boolean themeRequested = themeEnabled;
    protected DialogHost listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (themeRequested) {
            setStyle(0, R.style.AppBaseThemeDialog);
        }
    }

    public void dismissIfEnabled() {
        if (getThemeEnabled()) {
            dismiss();
        }
    }

    public Boolean getThemeEnabled() {
        return themeEnabled;
    }

    public void setThemeRequested(Boolean requestTheme) {
        themeRequested = requestTheme;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that are not a DialogHost leave listener null, so subclasses must check it
        // before use.
        if (activity instanceof DialogHost) {
            listener = (DialogHost) activity;
        }
    }
}
