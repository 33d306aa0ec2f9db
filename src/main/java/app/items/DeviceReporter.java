/*
 * Bundles unrelated callbacks behind one class, exposed as five shared instances that differ only
 * in variant. extract reports the device form factor from package manager system features. d
 * either switches a feature flag on (variant 0) or uploads stored error reports (any other
 * variant). then returns 403 for every task, and onTrackSelectionsInvalidated forwards to
 * DownloadHelper.d.
 */
package app.items;

import android.content.Context;
import android.os.Build;

import codec.ReportStorage;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import collections.ListSorting;

import errorreport.ErrorReport;
import errorreport.ReportFileFilter;
import errorreport.ReportUploadCallback;

import fetch.FetchState;

import versioninfo.LibraryVersions;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public final class DeviceReporter implements com.facebook.internal.s_2.a_2, TrackSelector.InvalidationListener, LibraryVersions.ValueExtractor, Continuation {

    public static final DeviceReporter ENABLED_SETTER = new DeviceReporter(0);
    public static final DeviceReporter REPORT_SENDER = new DeviceReporter(1);
    public static final DeviceReporter OPTION_TWO = new DeviceReporter(2);
    public static final DeviceReporter OPTION_THREE = new DeviceReporter(3);
    public static final DeviceReporter OPTION_FOUR = new DeviceReporter(4);
    /**
     * Only d reads this: 0 sets the flag and every other value uploads reports.
     */
    public final int variant;

    // Form factor of the device, judged from its system features.
    @Override
    public final String extract(Object obj) {
        Context context = (Context) obj;
        int i2 = Build.VERSION.SDK_INT;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
        }
        // Checks run in order tv, watch, auto, embedded, and the first match wins; embedded is
        // only checked on SDK 26 and later, and a device with none of these features gets "". A TV
        // that also reported the watch feature would give "tv".
        return i2 >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public final void d(boolean z) {
        switch (variant) {
            case 0:
                AiSummaryFeedbackSheet aiSummaryFeedbackSheet = AiSummaryFeedbackSheet.INSTANCE;
                if (z) {
                    // Only ever sets the flag to true; false leaves it unchanged.
                    AiSummaryFeedbackSheet.featureEnabled = true;
                    return;
                }
                return;
            // Reached for variants 1 through 4.
            default:
                if (!z) {
                    return;
                }
                AiSummaryFeedbackSheet aiSummaryFeedbackSheet2 = AiSummaryFeedbackSheet.INSTANCE;
                // Nothing is uploaded when reporting is disabled or data processing is restricted.
                if (!AiSummaryFeedbackSheet.isReportingEnabled() || com.facebook.internal.Utility.isDataProcessingRestricted()) {
                    return;
                }
                // Collects the valid stored error reports and uploads at most 1000 of them.
                File reportDir = ReportStorage.getReportDir();
                // With no report directory an empty array is used, so an empty list is sent.
                File[] listFiles = reportDir == null ? new File[0] : reportDir.listFiles(ReportFileFilter.INSTANCE);
                Intrinsics.checkNotNullExpressionValue(listFiles, "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                ArrayList arrayList = new ArrayList();
                for (File file : listFiles) {
                    ErrorReport report = new ErrorReport(file);
                    if (report.message != null && report.timestamp != null) {
                        arrayList.add(report);
                    }
                }
                // Sorting happens before the cap, so the reports sent are the first 1000 in
                // comparator order.
                ListSorting.sortWith(arrayList, com.applovin.impl.sdk.utils.b0_2.e);
                JSONArray jSONArray = new JSONArray();
                for (int i2 = 0; i2 < arrayList.size() && i2 < 1000; i2++) {
                    jSONArray.put(arrayList.get(i2));
                }
                // The callback gets the full list, not the capped array: with 1200 valid reports,
                // 1000 are sent but all 1200 reach ReportUploadCallback.
                ReportStorage.sendReports("error_reports", jSONArray, new ReportUploadCallback(arrayList));
                return;
        }
    }

    @Override
    public final void onTrackSelectionsInvalidated() {
        DownloadHelper.d();
    }

    @Override
    public final Object then(Task task) {
        Object status = FetchState.DEFAULT;
        // Returns boxed 403 whatever the task holds.
        return 403;
    }

    public DeviceReporter(int i2) {
        this.variant = i2;
    }
}
