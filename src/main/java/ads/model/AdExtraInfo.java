package ads.model;

/**
 * Extra data of a placement rule: the ad group's id, where the rule came from and the data passed
 * on to the loaded ads.
 */
public final class AdExtraInfo {
    public String groupId;
    public String source;
    public String extraData;
    /** The id the placement's ads are requested under. */
    public String pid;
}
