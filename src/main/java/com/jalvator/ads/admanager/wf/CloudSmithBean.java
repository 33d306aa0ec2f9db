package com.jalvator.ads.admanager.wf;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A tier slot of the CloudSmith waterfall: which instance holds it and how its recent requests went.
 * The rate is over the last four requests; a full window of four successes asks for a level up,
 * a full window of four failures for a level down, unless the slot is protected.
 */
public class CloudSmithBean {
    private static final int WINDOW = 4;

    private String placementId;
    private int platformId;
    private int instanceId;
    private boolean needProtect;
    private int requestCount;
    private final Deque<Boolean> recent = new ArrayDeque<>();

    public void setInfo(String placementId, int platformId, int instanceId) {
        this.placementId = placementId;
        this.platformId = platformId;
        this.instanceId = instanceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public boolean isNeedProtect() {
        return needProtect;
    }

    public void setNeedProtect(boolean needProtect) {
        this.needProtect = needProtect;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void onRequestSuccess() {
        record(true);
    }

    public void onRequestFailed() {
        record(false);
    }

    private void record(boolean success) {
        requestCount++;
        recent.addLast(success);
        while (recent.size() > WINDOW) {
            recent.removeFirst();
        }
    }

    /** Share of successes among the last four requests (0 before any request). */
    public double getCurrentRate() {
        if (recent.isEmpty()) {
            return 0;
        }
        int ok = 0;
        for (Boolean b : recent) {
            if (b) {
                ok++;
            }
        }
        return (double) ok / recent.size();
    }

    public boolean needLevelUp() {
        return recent.size() == WINDOW && getCurrentRate() == 1.0;
    }

    public boolean needLevelDown() {
        return !needProtect && recent.size() == WINDOW && getCurrentRate() == 0.0;
    }
}
