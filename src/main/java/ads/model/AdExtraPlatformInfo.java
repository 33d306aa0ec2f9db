package ads.model;

/**
 * Extra per-instance platform data: the sequence number the mediation gave the instance and the id
 * it is counted under when one network runs as several dynamic platforms.
 */
public final class AdExtraPlatformInfo {
    public int seq;
    public int dynamicPlatformId;
}
