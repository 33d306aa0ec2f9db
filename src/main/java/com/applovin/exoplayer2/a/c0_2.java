/*
 * Adapts two stored values to two callback interfaces, and each interface reads them as its own
 * types. On an activity result, the pair is a login delegate and a launcher holder. The result
 * code and intent go to the delegate's callback manager, and then the launcher is released and
 * cleared. invoke instead passes both values and the event target to a static method of a_2.
 */
package com.applovin.exoplayer2.a;

import android.content.Intent;
import android.util.Pair;

import com.applovin.exoplayer2.l.p_2;
import com.facebook.internal.e_2;

import callback.ResultCallbackManager;

import kotlin.jvm.internal.Intrinsics;

// Holds two captured values; each implemented callback reads them as its own types.
public final class c0_2 implements p_2.a_2, androidx.activity.result.b_2 {

    public final Object owner;

    public final Object argument;

    public c0_2(Object obj, Object obj2) {
        this.owner = obj;
        this.argument = obj2;
    }

    // Forwards the login activity result to the callback manager, then releases the launcher.
    @Override
    public final void a(Object obj) {
        com.facebook.login.g0_2.a_2 delegate = (com.facebook.login.g0_2.a_2) this.owner;
        com.facebook.login.f0_2 launcherHolder = (com.facebook.login.f0_2) this.argument;
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(delegate, "this$0");
        Intrinsics.checkNotNullParameter(launcherHolder, "$launcherHolder");
        ResultCallbackManager callbackManager = delegate.b;
        // The request code comes from the Login entry of e_2.c_2, because the pair's first element
        // carries only the result code.
        int requestCode = e_2.c_2.Login.b();
        Object first = pair.first;
        // A null result code throws here, before the callback manager is reached.
        Intrinsics.checkNotNullExpressionValue(first, "result.first");
        callbackManager.onActivityResult(requestCode, ((Number) first).intValue(), (Intent) pair.second);
        androidx.activity.result.c_2<Intent> activityResultLauncher = launcherHolder.a;
        if (activityResultLauncher != null) {
            activityResultLauncher.b();
        }
        // Clearing the field after the call means a repeated result finds no launcher and skips
        // the b() call.
        launcherHolder.a = null;
    }

    @Override
    public final void invoke(Object obj) {
        a_2.o((b_2.a_2) this.owner, (Exception) this.argument, (b_2) obj);
    }
}
