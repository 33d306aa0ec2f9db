// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// An ad of any format with its bid (price from stubs.ads.bigo.price, default 1.5).
package sg.bigo.ads.api;

public abstract class Ad {
    private final Bid bid = new Bid(Double.parseDouble(System.getProperty("stubs.ads.bigo.price", "1.5")));

    public Bid getBid() {
        return bid;
    }

    public void destroy() {
    }
}
