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

    public ReportOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isCatchUncaught() {
        return catchUncaught;
    }

    public ReportOptions setCatchUncaught(boolean catchUncaught) {
        this.catchUncaught = catchUncaught;
        return this;
    }
}
