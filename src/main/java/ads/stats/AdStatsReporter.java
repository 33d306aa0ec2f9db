package ads.stats;

import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;

import ads.model.AdExtraInfo;

/**
 * The ad SDK's load, show, click and reward statistics, written to its log.
 */
public final class AdStatsReporter {
    private static final String TAG = "stats";

    private AdStatsReporter() {
    }

    public static void reportLoad(OptAdInfoInner info, long costMs, OptAdInfoInner.WrappedInstance wrapped, boolean success) {
        AdLog.d(TAG, "load " + (success ? "ok" : "failed") + " instance " + info.getInstanceId() + " in " + costMs + " ms" + adn(wrapped));
    }

    public static void reportShow(OptAdInfoInner info, String positionId, long durationNs, String requestId, OptAdInfoInner.WrappedInstance wrapped, boolean success) {
        AdLog.d(TAG, "show " + (success ? "ok" : "failed") + " instance " + info.getInstanceId() + " at " + positionId + " request " + requestId + adn(wrapped));
    }

    public static void reportAdShow(OptAdInfoInner info, String positionId) {
        AdLog.d(TAG, "show instance " + info.getInstanceId() + " at " + positionId);
    }

    public static void reportClick(OptAdInfoInner info, String positionId, OptAdInfoInner.WrappedInstance wrapped, long durationNs) {
        AdLog.d(TAG, "click instance " + info.getInstanceId() + " at " + positionId + adn(wrapped));
    }

    public static void reportReward(OptAdInfoInner info, String positionId, OptAdInfoInner.WrappedInstance wrapped, int rewardType) {
        AdLog.d(TAG, "reward " + rewardType + " instance " + info.getInstanceId() + " at " + positionId + adn(wrapped));
    }

    public static void reportLoadTime(OptAdInfoInner info, long costMs, boolean success) {
        AdLog.d(TAG, "load time " + costMs + " ms " + (success ? "ok" : "failed") + " instance " + info.getInstanceId());
    }

    public static void reportBidWin(OptAdInfoInner info) {
        AdLog.d(TAG, "bid win instance " + info.getInstanceId() + " at " + info.getEcpm());
    }

    public static void reportRoundTime(long costMs, boolean loaded, AdExtraInfo extraInfo) {
        AdLog.d(TAG, "round " + costMs + " ms " + (loaded ? "loaded" : "nothing loaded") + (extraInfo == null ? "" : " group " + extraInfo.groupId));
    }

    /** A foreground session: type 1 starts it, type 2 ends it after durationMs. */
    public static void trackSession(int type, String sessionId, long durationMs) {
        AdLog.d(TAG, "session " + (type == 1 ? "start " : "end ") + sessionId + " " + durationMs + " ms");
    }

    private static String adn(OptAdInfoInner.WrappedInstance wrapped) {
        return wrapped == null ? "" : " adn " + wrapped.getAdnId();
    }
}
