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

/**
 * Full-screen dialog with a toolbar. Subclasses must return a non-null toolbar by the time
 * setupToolbar runs.
 */
public abstract class BaseToolbarDialogFragment extends BaseDialogFragment {

    abstract public Toolbar getToolbar();

    abstract public String getToolbarTitle();

    protected void setupToolbar() {
        // A click on the close icon calls X5.
        getToolbar().setNavigationIcon(R.drawable.ic_close_white_24dp);
        getToolbar().setNavigationOnClickListener(this::onNavigationClick);
        getToolbar().setTitle(getToolbarTitle());
        // The toolbar and, from API 21, the status bar use the same primary colour.
        getToolbar().setBackground(new ColorDrawable(AppUtils.getPrimaryColor(H3())));
        p0.j0(AppUtils.getPrimaryColor(H3()));
    }

    private void onNavigationClick(View view) {
        X5();
    }

    @Override
    public void X4() {
        super.X4();
        if (Z5() == null) {
            return;
        }
        if (Z5().getWindow() == null) {
            return;
        }
        // Fills the whole window. Returns early while Z5() or its window is null.
        Integer width = ViewGroup.LayoutParams.MATCH_PARENT;
        Integer height = ViewGroup.LayoutParams.MATCH_PARENT;
        Z5().getWindow().setLayout(width, height);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Z5().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Z5().getWindow().setStatusBarColor(AppUtils.getPrimaryColor(H3()));
            Z5().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Anchored to the top and centred horizontally.
            Z5().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }


    @Override
    public void A4(Bundle savedInstanceState) {
        super.A4(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL, theme = R.style.FullScreenBaseThemeDialog;
        g6(style, theme);
    }
}
