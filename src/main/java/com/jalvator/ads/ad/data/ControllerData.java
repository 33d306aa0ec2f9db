package com.jalvator.ads.ad.data;

/**
 * A placement's loading strategy, as the placement rule's strategyMode names it. Any other value
 * is loaded as mix.
 */
public final class ControllerData {
    public static final int STRATEGY_MODE_MIX = 1;
    public static final int STRATEGY_MODE_WATERFALL = 2;
    public static final int STRATEGY_MODE_MIX_LITE = 3;

    private ControllerData() {
    }
}
