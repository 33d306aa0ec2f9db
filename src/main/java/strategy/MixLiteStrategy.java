package strategy;

import com.jalvator.ads.ad.data.ControllerData;

/**
 * The loader of a placement whose rule asks for the mix-lite strategy. Only the mix algorithm
 * (AbstractAdCache) is built, so it loads with that one; it reports its own mode so that the
 * loader helper keeps it while the rule stays mix-lite.
 */
public final class MixLiteStrategy extends MixStrategy {

    public MixLiteStrategy(String placementId) {
        super(placementId);
    }

    @Override
    public int getStrategyMode() {
        return ControllerData.STRATEGY_MODE_MIX_LITE;
    }
}
