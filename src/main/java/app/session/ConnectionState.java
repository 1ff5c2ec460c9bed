/*
 * Holds a single flag that the screen sets and others read; it starts false, and access is not
 * synchronised.
 */
package app.session;

/**
 * Whether a screen is in its active (resumed) state, so dialogs and fragments may be shown.
 */
public class ConnectionState {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
