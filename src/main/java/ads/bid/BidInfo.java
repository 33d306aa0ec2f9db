package ads.bid;

/**
 * A bid an ad network answered with: price, currency, the payload the ad is then loaded with, and
 * who to tell how the auction ended.
 */
public final class BidInfo {
    public final double price;
    public final String currency;
    public final String adString;
    public final String bidPayload;
    public final BidResultListener listener;
    /** Set when the price came from the network's own client-side bidding. */
    public boolean bidding;
    /** Set once the auction's outcome was reported to the listener. */
    public boolean bidResultReported;

    public BidInfo(double price, String currency, String adString, BidResultListener listener) {
        this.price = price;
        this.currency = currency;
        this.adString = adString;
        this.bidPayload = adString;
        this.listener = listener;
    }
}
