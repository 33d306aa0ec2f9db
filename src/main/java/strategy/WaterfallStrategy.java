package strategy;

import com.jalvator.ads.ad.data.ControllerData;

/**
 * The loader of a placement whose rule asks for the waterfall strategy. Only the mix algorithm
 * (AbstractAdCache) is built, so it loads with that one; it reports its own mode so that the
 * loader helper keeps it while the rule stays waterfall.
 */
public final class WaterfallStrategy extends MixStrategy {

    public WaterfallStrategy(String placementId) {
        super(placementId);
    }

    @Override
    public int getStrategyMode() {
        return ControllerData.STRATEGY_MODE_WATERFALL;
    }
}
