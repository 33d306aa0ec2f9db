package ads.cloudsmith;

import com.jalvator.ads.ad.data.OptAdInfoInner;

import java.util.List;

/**
 * Log text of an ad list: instance, platform and weighted price of each ad, in order.
 */
public final class AdListInfo {
    private AdListInfo() {
    }

    public static String buildAdListInfo(List<OptAdInfoInner> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (OptAdInfoInner ad : list) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(ad == null ? "null" : ad.getInstanceId() + "/" + ad.getPlatformId() + "/" + ad.getWeightEcpm());
        }
        return sb.append(']').toString();
    }
}
