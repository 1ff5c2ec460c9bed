/*
 * Static setters that write the presenter and the SessionCache straight into
 * SendPositionFragment's fields, and both must run before the fragment uses either.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition;

import app.session.SessionCache;
import tracker.SendPositionPresenter;

/**
 * Sets SendPositionFragment's @Inject fields (package-private, hence this class in the same
 * package, as Dagger generates it).
 */
public final class SendPositionFragment_MembersInjector {

    private SendPositionFragment_MembersInjector() {
    }

    public static void injectPresenter(SendPositionFragment instance, SendPositionPresenter presenter) {
        // Plain field assignment with no null check, so passing null leaves the field null.
        instance.presenter = presenter;
    }

    public static void injectNavigationHelper(SendPositionFragment instance, SessionCache navigationHelper) {
        instance.navigationHelper = navigationHelper;
    }
}
