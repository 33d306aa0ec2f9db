package androidx.lifecycle;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

/**
 * Static helpers the decompiled code reaches under one merged name: the owner's lifecycle scope,
 * the display metrics of the system resources, and an eCPM to the cent (half up), as the ad loaders
 * compare and keep it.
 */
public final class t_2 {
    private t_2() {
    }

    public static LifecycleCoroutineScope k(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static DisplayMetrics j() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static double e(double ecpm) {
        return BigDecimal.valueOf(ecpm).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
