/*
 * Lazily created singleton that writes each tracked event's name to the app log through Logger.
 */
package app.analytics;

import logging.Logger;

/**
 * Records the user actions the screens report. No analytics service is configured for the app,
 * so each event is written to the app's log.
 */
public final class Analytics {

    private static Analytics instance;

    private Analytics() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized void track(AnalyticsEvent event) {
        Logger.log("analytics: " + event.getName());
    }
}
