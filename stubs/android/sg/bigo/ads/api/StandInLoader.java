// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// A load answers on the main thread: filled, or error 1001 (no fill) when the system property
// stubs.ads.bigo.noFill is "true" or the request names no slot.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

abstract class StandInLoader<T extends Ad> {
    interface Maker<T> {
        T make(AdRequest request);
    }

    private final AdLoadListener<T> listener;

    StandInLoader(AdLoadListener<T> listener) {
        this.listener = listener;
    }

    void answer(AdRequest request, Maker<T> maker) {
        StandInScreen.track();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (Boolean.getBoolean("stubs.ads.bigo.noFill") || request == null || request.slotId == null) {
                listener.onError(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill"));
                return;
            }
            T ad = maker.make(request);
            ad.slotId = request.slotId;
            listener.onAdLoaded(ad);
        });
    }
}
