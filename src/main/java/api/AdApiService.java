package api;

import com.jalvator.ads.bid.bean.BidResponse;
import com.jalvator.ads.optBean.net.AdBidReq;
import com.jalvator.ads.optBean.net.AdConfigReq;
import com.jalvator.ads.optBean.net.AdConfigRsp;

import ir.o_2;

import zn.d_2;

/**
 * The query string v=1 is part of the bid path itself and is sent on every bid request.
 */
public interface AdApiService {
    @o_2("/admediation/init")
    d_2<AdConfigRsp> requestConfig(@ir.a_2 AdConfigReq configReq);

    @o_2("/bid/custom/wrapper?v=1")
    d_2<BidResponse> requestBid(@ir.a_2 AdBidReq bidReq);
}
