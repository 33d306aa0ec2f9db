package stats;

import com.jalvator.ads.admanager.log.AdLog;

import report.MediaRootClickListener;

/**
 * Impression-level revenue records of the ad SDK, written to its log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void report(MediaRootClickListener item) {
        AdLog.d("ilrd", String.valueOf(item));
    }
}
