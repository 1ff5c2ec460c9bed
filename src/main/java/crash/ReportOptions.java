/*
 * Both options start as true and there are no setters, so every instance reports sending enabled
 * and uncaught exceptions recorded.
 */
package crash;

/**
 * Options of the crash-report service started by ReportHelper: whether reports are sent and
 * whether uncaught exceptions are recorded.
 */
public class ReportOptions {

    private boolean enabled = true;
    private boolean catchUncaught = true;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCatchUncaught() {
        return catchUncaught;
    }
}
