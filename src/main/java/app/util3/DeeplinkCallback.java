/*
 * Completion callback for a deep-link task that ignores the returned data and calls
 * UpEventUtils.retryDeepLinkQuery with first argument 1 and the stored deep-link URI as a string.
 */
package app.util3;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class DeeplinkCallback implements tasks.DeepLinkTask.Callback {
    public final Uri deeplink;

    public DeeplinkCallback(Uri uri) {
        this.deeplink = uri;
    }

    @Override
    public final void onComplete(tasks.DeepLinkTask.Data data) {
        Uri uri = this.deeplink;
        Intrinsics.checkNotNullParameter(uri, "$deeplink");
        uri.toString();
        UpEventUtils upEventUtils = UpEventUtils.INSTANCE;
        String uri2 = uri.toString();
        Intrinsics.checkNotNullExpressionValue(uri2, "deeplink.toString()");
        upEventUtils.retryDeepLinkQuery(1, uri2);
    }
}
