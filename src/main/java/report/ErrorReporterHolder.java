package report;

import app.ads.ErrorReporter;

/**
 * Holds the reporter the ad SDK's own errors go to; none until the app sets one.
 */
public final class ErrorReporterHolder {
    private static final ErrorReporterHolder INSTANCE = new ErrorReporterHolder();

    private volatile ErrorReporter reporter;

    private ErrorReporterHolder() {
    }

    public static ErrorReporterHolder getInstance() {
        return INSTANCE;
    }

    public ErrorReporter getReporter() {
        return reporter;
    }

    public void setReporter(ErrorReporter reporter) {
        this.reporter = reporter;
    }
}
