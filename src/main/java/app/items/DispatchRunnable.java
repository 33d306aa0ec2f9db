/*
 * Provides one Runnable whose work depends on variant. Variant 0 passes each finished fragment to
 * its callback, then notifies the pending listeners of an ItemList. Variant 1 forwards to
 * DownloadHelper.f. Any other value forces a highest-priority upload and then releases a latch for
 * a waiting thread.
 */
package app.items;

import android.database.SQLException;
import android.util.Pair;

import com.google.android.exoplayer2.offline.DownloadHelper;

import crashreport.CrashReport;

import crashupload.ReportUploader;

import transport.EventPriority;
import transport.EventTransport;

import transportruntime.DefaultEventTransport;
import transportruntime.DeliveryRuntime;
import transportruntime.SendContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;
import app.newsdetail.NewsContentHtmlFragment;

public final class DispatchRunnable implements Runnable {

    /**
     * 0, 1, or any other value for the upload branch.
     */
    public final int variant;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                ArrayList arrayList = (ArrayList) this.target;
                ItemList requests = (ItemList) this.argument;
                Intrinsics.checkNotNullParameter(arrayList, "$callbacks");
                Intrinsics.checkNotNullParameter(requests, "$requests");
                // Each pair's callback receives the fragment paired with it, and all callbacks run
                // before any change listener.
                Iterator<Pair<ApiRequest.Callback, NewsContentHtmlFragment>> it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Pair<ApiRequest.Callback, NewsContentHtmlFragment> next = it2.next();
                    ApiRequest.Callback first = next.first;
                    NewsContentHtmlFragment second = next.second;
                    Intrinsics.checkNotNullExpressionValue(second, "pair.second");
                    first.onCompleted(second);
                }
                // Every listener from getPending receives the same ItemList.
                for (ItemList.ChangeListener changeListener : requests.getPending()) {
                    changeListener.onChanged(requests);
                }
                return;
            case 1:
                DownloadHelper.f((DownloadHelper) this.target, (DownloadHelper.Callback) this.argument);
                return;
            default:
                ReportUploader reportUploader = (ReportUploader) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                Objects.requireNonNull(reportUploader);
                try {
                    EventTransport<CrashReport> eventTransport = reportUploader.transport;
                    EventPriority priority = EventPriority.HIGHEST;
                    // Only DefaultEventTransport is supported; for any other type the
                    // IllegalArgumentException is not caught here and propagates before countDown
                    // runs.
                    if (eventTransport instanceof DefaultEventTransport) {
                        SendContext sendContext = ((DefaultEventTransport) eventTransport).sendContext.withPriority(priority);
                        DeliveryRuntime.getInstance().uploader.upload(sendContext, 1);
                    } else {
                        throw new IllegalArgumentException("Expected instance of TransportImpl.");
                    }
                } catch (SQLException unused) {
                }
                // An SQLException is swallowed, so the latch is still counted down after a failed
                // upload.
                countDownLatch.countDown();
                return;
        }
    }

    /**
     * Argument order is (target, argument, variant).
     */
    public DispatchRunnable(Object obj, Object obj2, int i2) {
        this.variant = i2;
        this.target = obj;
        this.argument = obj2;
    }
}
