package base;

/**
 * Holds one loaded platform ad and the ad unit it came from.
 */
public class BaseHolder {
    public Object ad;
    public String adId;
}
