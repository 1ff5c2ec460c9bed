/*
 * Gives presenters one CompositeDisposable to collect their Rx subscriptions, cleared by stop.
 */
package app.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of presenters that hold Rx subscriptions: stop disposes the ones still running.
 */
public abstract class BasePresenter {

    private CompositeDisposable subscriptions;

    /** The presenter's subscriptions, renewed once disposed. */
    protected CompositeDisposable getSubscriptions() {
        // A disposed composite would immediately dispose anything added to it, so a fresh one
        // replaces it.
        if (subscriptions == null || subscriptions.isDisposed()) {
            subscriptions = new CompositeDisposable();
        }
        return subscriptions;
    }

    public void stop() {
        if (subscriptions != null) {
            // clear, unlike dispose, leaves the composite usable for later subscriptions.
            subscriptions.clear();
        }
    }
}
