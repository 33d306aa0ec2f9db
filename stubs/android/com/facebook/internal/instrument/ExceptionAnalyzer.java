// Stand-in for the Facebook SDK's crash instrumentation (ExceptionAnalyzer): no feature is disabled
// by a crash, as no report is ever sent.
package com.facebook.internal.instrument;

public final class ExceptionAnalyzer {
    private ExceptionAnalyzer() {
    }

    public static void execute(Throwable e) {
    }
}
