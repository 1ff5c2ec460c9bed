package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

/**
 * Records the user actions the screens report. No analytics service is configured for the app,
 * so each event is written to the app's log and kept in memory for the running session.
 */
public final class Analytics {

    private static Analytics instance;
    private final List<AnalyticsEvent> events = new ArrayList<>();

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized void track(AnalyticsEvent event) {
        events.add(event);
        Logger.log("analytics: " + event.getName());
    }

    /** The events recorded in this session, oldest first. */
    public synchronized List<AnalyticsEvent> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
