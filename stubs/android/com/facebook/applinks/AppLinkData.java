// Stand-in for the Facebook SDK's app links (AppLinkData): no server; a deferred app link is the
// setting "stubs.facebook.deferredAppLink" (a URI, a Java system property) when one is given, else there
// is none and the handler gets null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String set = System.getProperty("stubs.facebook.deferredAppLink");
        new Thread(() -> handler.onDeferredAppLinkDataFetched(set == null ? null : new AppLinkData(Uri.parse(set)))).start();
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
