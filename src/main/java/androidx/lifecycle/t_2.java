package androidx.lifecycle;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Static helpers the decompiled code reaches under one merged name: the owner's lifecycle scope
 * and the display metrics of the system resources.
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
}
