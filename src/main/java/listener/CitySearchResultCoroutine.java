package listener;

import ads.model.AdPaid;

import com.jalvator.ads.optActualAd.ad.ActualAd;

/**
 * What an ActualAd tells the placement that loads it: load result, show, click, close, reward
 * events, and the price it paid or is estimated at.
 */
public interface CitySearchResultCoroutine {
    void onLoaded(int adType, ActualAd ad);

    void onCached();

    void onLoadFailed(int adType, int errorCode, int thirdCode, String errorMsg);

    void onShowSuccess(int adType, ActualAd ad);

    void onShowFailed(int adType, int errorCode, int thirdCode, String errorMsg, ActualAd ad);

    void onClicked(int adType, ActualAd ad);

    void onClosed(int adType, ActualAd ad);

    void onAdEvent(int adType, int event, ActualAd ad);

    void onPaid(AdPaid adPaid, ActualAd ad);

    void onEcpmEstimated(double ecpm);

    void onEcpmUpdated();

    void onExpired(ActualAd ad);
}
