package report;

import ads.model.AdExtraInfo;

/**
 * One impression-level revenue record: which instance (and wrapped network) showed where, and
 * what one impression earned.
 */
public final class MediaRootClickListener {
    public int instanceId;
    public int platformId;
    public int adType;
    public String positionId;
    public String requestId;
    public int adnId;
    public int wrappedInstanceId;
    public double ecpm;
    public AdExtraInfo extraInfo;

    public void setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "instanceId=" + instanceId + " platformId=" + platformId + " adType=" + adType
                + " positionId=" + positionId + " requestId=" + requestId + " adnId=" + adnId
                + " wrappedInstanceId=" + wrappedInstanceId + " ecpm=" + ecpm;
    }
}
