// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// What every request names: the slot to fill.
package sg.bigo.ads.api;

public abstract class AdRequest {
    final String slotId;

    AdRequest(String slotId) {
        this.slotId = slotId;
    }
}
