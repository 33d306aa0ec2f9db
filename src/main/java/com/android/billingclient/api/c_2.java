package com.android.billingclient.api;

/**
 * Static helper the decompiled coroutine bodies reach under this merged name (nothing of the billing
 * library): rethrows the failure a resumed coroutine was handed.
 */
public final class c_2 {
    private c_2() {
    }

    public static void f(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
