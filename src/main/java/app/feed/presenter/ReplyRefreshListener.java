/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package app.feed.presenter;

/**
 * Told when an entry changed and the screen showing it should reload.
 */
public interface ReplyRefreshListener {
    void onRefresh();
}
