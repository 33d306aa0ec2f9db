/*
 * Declares the two ad POST calls; the Gson and RxJava 2 factories that AdApiClient installs turn
 * each body into JSON and each reply into an Observable, and nothing is sent until that Observable
 * is subscribed.
 */
package api;

import com.jalvator.ads.bid.bean.BidResponse;
import com.jalvator.ads.optBean.net.AdBidReq;
import com.jalvator.ads.optBean.net.AdConfigReq;
import com.jalvator.ads.optBean.net.AdConfigRsp;

import retrofit2.http.POST;

import io.reactivex.Observable;

public interface AdApiService {
    @POST("/admediation/init")
    Observable<AdConfigRsp> requestConfig(@retrofit2.http.Body AdConfigReq configReq);

    @POST("/bid/custom/wrapper?v=1")
    Observable<BidResponse> requestBid(@retrofit2.http.Body AdBidReq bidReq);
}
