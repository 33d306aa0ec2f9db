// Stand-in for the crash/event reporting SDK that start-up initialises once (DelayedInit). There is
// no reporting backend here, so initialising only records the application context.
package reporting;

import android.content.Context;

public final class ReportingSdk {
    private static Context context;

    private ReportingSdk() {
    }

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
