package ads.appopen;

import java.math.BigDecimal;

/**
 * An eCPM to the cent (half up), as the ad loaders compare and keep it.
 */
public final class EcpmRounding {
    private EcpmRounding() {
    }

    public static double roundToCent(double ecpm) {
        return BigDecimal.valueOf(ecpm).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
