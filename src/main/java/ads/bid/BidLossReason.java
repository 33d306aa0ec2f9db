package ads.bid;

/**
 * Why a bid that was taken part in did not end in a shown ad.
 */
public enum BidLossReason {
    LOST_TO_HIGHER_BIDDER,
    BID_WIN_NOT_SHOW,
    AD_LOAD_FAIL,
    TIMEOUT
}
