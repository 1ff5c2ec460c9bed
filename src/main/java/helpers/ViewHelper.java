/*
 * Registers itself as a global-layout listener and, on each layout pass, compares the visible
 * window frame with the root view's height, calling back only when the keyboard state changes.
 */
package helpers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view for the soft keyboard: when it takes more than a quarter of the
 * screen the callback is told to hide the school logo, and to show it again when it closes.
 * register(null) stops watching.
 */
public class ViewHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Callback {
        void setSchoolLogoHidden(boolean hidden);
    }

    private final View root;
    private Callback callback;
    private Boolean keyboardShown;

    public ViewHelper(View root) {
        this.root = root;
    }

    public void register(Callback callback) {
        // Removing first keeps a repeated register from adding the listener twice.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.callback = callback;
        // Reset so that the first layout pass after registering always reports a state.
        this.keyboardShown = null;
        if (callback != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (callback == null) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // Example: root 1920 px, visible 1000 px: 920 > 480, so shown; a zero height counts as
        // hidden.
        boolean shown = screenHeight > 0 && (screenHeight - visible.height()) > screenHeight / 4;
        if (keyboardShown == null || keyboardShown != shown) {
            keyboardShown = shown;
            callback.setSchoolLogoHidden(shown);
        }
    }
}
