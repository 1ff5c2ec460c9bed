/*
 * Pairs an event name with the wall-clock time in milliseconds at which the event was built.
 */
package app.analytics;

/**
 * A named user action to record (for example "On Filter Support Calls").
 */
public class AnalyticsEvent {

    private final String name;
    private final long time;

    public AnalyticsEvent(String name) {
        this.name = name;
        // Stamped when the event is created, not when it is tracked.
        this.time = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
