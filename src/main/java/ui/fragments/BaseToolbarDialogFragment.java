/*
 * Shows a dialog fragment full-screen with a toolbar along its top. Subclasses supply the toolbar
 * view and its title. onCreate picks the full-screen style, and onStart stretches the dialog
 * window and sets the status bar color. setupToolbar is not called here, so a subclass must call
 * it once getToolbar returns a view.
 */
package ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.media.AppUtils;
import app.ui.dialog.BaseDialogFragment;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public abstract class BaseToolbarDialogFragment extends BaseDialogFragment {

    /**
     * Must return a non-null toolbar whenever setupToolbar runs, because every step there
     * dereferences it.
     */
    abstract public Toolbar getToolbar();

    abstract public String getToolbarTitle();

    protected void setupToolbar() {
        // A click on the close icon calls dismiss.
        getToolbar().setNavigationIcon(R.drawable.ic_close_white_24dp);
        getToolbar().setNavigationOnClickListener(this::onNavigationClick);
        getToolbar().setTitle(getToolbarTitle());
        // The primary color is read from the context on each call, so getContext must be non-null
        // when setupToolbar runs.
        getToolbar().setBackground(new ColorDrawable(AppUtils.getPrimaryColor(getContext())));
        // The dialog can be null for a fragment that is not shown as a dialog, so only the toolbar
        // is colored in that case.
        if (getDialog() != null && getDialog().getWindow() != null) getDialog().getWindow().setStatusBarColor(AppUtils.getPrimaryColor(getContext()));
    }

    /**
     * Called once the user picked an option: the dialog closes.
     */
    protected void onFirstTouch() {
        dismiss();
    }

    private void onNavigationClick(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        // Fills the whole window. Returns early while getDialog() or its window is null.
        Integer width = ViewGroup.LayoutParams.MATCH_PARENT;
        Integer height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(width, height);

        // The system bar flag and status bar color need API 21, so older devices keep only the
        // full-screen layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().setStatusBarColor(AppUtils.getPrimaryColor(getContext()));
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Anchors the window to the top and centers it horizontally.
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the dialog's frame, while the FullScreenBaseThemeDialog theme
        // supplies the look.
        int style = DialogFragment.STYLE_NORMAL, theme = R.style.FullScreenBaseThemeDialog;
        setStyle(style, theme);
    }
}
