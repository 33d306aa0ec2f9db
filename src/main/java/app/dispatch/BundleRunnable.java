/*
 * Runnable with a target and one argument, with kind choosing the work. Kind 0 re-runs a feed
 * fragment's query callback, and kind 1 forwards both values to n_2.a_2.h. Any other kind logs an
 * app event implicitly through the Facebook app-events logger. The two-argument String/Bundle
 * constructor fixes kind at 2, so instances built with it always take the logging branch.
 */
package app.dispatch;

import android.content.Context;
import android.os.Bundle;

import app.crash2.CrashGuard;
import app.events.AppEventsHelper;
import app.sdk.SdkConfig;
import kotlin.jvm.internal.Intrinsics;

public final class BundleRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FeedFragment feedFragment = (FeedFragment) target;
                String str = (String) arg;
                Intrinsics.checkNotNullParameter(feedFragment, "this$0");
                Intrinsics.checkNotNullParameter(str, "$sql");
                feedFragment.callback.onQuery();
                return;
            }

            case 1: {
                com.applovin.exoplayer2.m.n_2.a_2.h((com.applovin.exoplayer2.m.n_2.a_2) target,
                        (com.applovin.exoplayer2.m.o_2) arg);
                return;
            }

            default: {
                String str = (String) arg;
                Bundle bundle = (Bundle) target;
                // Logging is skipped entirely when CrashGuard marks AppEventsHelper as ignored.
                // Otherwise any throwable is handed to CrashGuard instead of propagating, so a
                // failed log never escapes run.
                if (!CrashGuard.isIgnored(AppEventsHelper.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(str, "$eventName");
                        Intrinsics.checkNotNullParameter(bundle, "$parameters");
                        SdkConfig sdkConfig = SdkConfig.INSTANCE;
                        // A new logger is created for each event from the SDK's application
                        // context.
                        Context context = SdkConfig.getApplicationContext();
                        new com.facebook.appevents.InternalAppEventsLogger(context, null).logEventImplicitly(str, bundle);
                    } catch (Throwable th) {
                        CrashGuard.handleCrash(th, AppEventsHelper.class);
                    }
                }
                break;
            }

        }
    }

    public BundleRunnable(Object obj, Object obj2, int i) {
        kind = i;
        target = obj;
        arg = obj2;
    }

    /**
     * The order is swapped here: the bundle is stored in target and the event name in arg, which
     * matches the casts in the default branch.
     */
    public BundleRunnable(String str, Bundle bundle) {
        kind = 2;
        arg = str;
        target = bundle;
    }
}
