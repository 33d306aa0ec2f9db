package androidx.lifecycle;

import java.math.BigDecimal;

/**
 * Static helper the decompiled code reaches under a merged name: an eCPM to the cent (half up), as
 * the ad loaders compare and keep it.
 */
public final class t_2 {
    private t_2() {
    }

    public static double e(double ecpm) {
        return BigDecimal.valueOf(ecpm).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
