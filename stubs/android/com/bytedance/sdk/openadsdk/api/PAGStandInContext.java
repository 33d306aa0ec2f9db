// Stand-in for the Pangle ads SDK, an ad service that is not rebuilt here.
// The SDK builds its views with the running application's context.
package com.bytedance.sdk.openadsdk.api;

import android.content.Context;

public final class PAGStandInContext {
    private PAGStandInContext() {
    }

    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
