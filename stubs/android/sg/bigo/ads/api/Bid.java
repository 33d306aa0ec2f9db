// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// A bid an ad came with: its price, and the win or loss notice the mediation sends back (kept).
package sg.bigo.ads.api;

public class Bid {
    private final double price;
    public Double wonAt;
    public String wonAgainst;
    public Double lostTo;
    public String lostToBidder;
    public int lossReason;

    public Bid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        this.wonAt = secondPrice;
        this.wonAgainst = secondBidder;
    }

    public void notifyLoss(double firstPrice, String firstBidder, int lossReason) {
        this.lostTo = firstPrice;
        this.lostToBidder = firstBidder;
        this.lossReason = lossReason;
    }
}
