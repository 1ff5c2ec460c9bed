/*
 * Collects Rx disposables in one CompositeDisposable, so a single clear cancels all of them.
 */
package app.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Subscriptions that outlive one screen visit (for example a send in progress); clear disposes
 * them all.
 */
public class DisposableRegistry {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // clear keeps the registry usable, so later adds are tracked normally.
        disposables.clear();
    }
}
