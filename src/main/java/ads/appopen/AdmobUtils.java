/*
 * Static helpers shared by the AdMob adapters: an MD5 hex digest, the mapping from ad source ids
 * to the codes the notify calls take, a request builder carrying the rusd floor, and conversion of
 * a paid-event AdValue into AdPaid.
 */
package ads.appopen;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optAdApi.bean.OptAdPlatform;

import ads.model.AdPaid;

import java.math.BigDecimal;
import java.security.MessageDigest;

public final class AdmobUtils {
    public static String cachedAdId;

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the default charset, or
     * an empty string if MD5 is unavailable. Each byte is masked to 0..255 and padded to two
     * digits, e.g. 0x0A gives "0a" and -1 gives "ff".
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = java.security.MessageDigest
                    .getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return "";
        }
        // Create MD5 Hash
        byte messageDigest[] = digest.digest(s.getBytes());

        // Create Hex String
        StringBuilder hexString = new StringBuilder(40);
        for (byte aMessageDigest : messageDigest) {
            int b = 0xFF & aMessageDigest;
            if (b >> 4 == 0) {
                hexString.append("0").append(Integer.toHexString(b));
            } else {
                hexString.append(Integer.toHexString(b));
            }
        }
        return hexString.toString();
    }

    /**
     * Maps fixed source ids to codes 11, 6, 9 or 14, with two ids sharing each of the last two
     * codes; any other id, null or empty included, gives -1, which callers take as no code.
     */
    public static int resolveSourceCode(String sourceId) {
        if ("11198165126854996598".equals(sourceId)) {
            return 11;
        }
        if ("3525379893916449117".equals(sourceId)) {
            return 6;
        }
        if ("1063618907739174004".equals(sourceId) || "1328079684332308356".equals(sourceId)) {
            return 9;
        }
        if ("1357746574408896200".equals(sourceId) || "6250601289653372374".equals(sourceId)) {
            return 14;
        }
        return -1;
    }

    /**
     * Same request LoadTask builds: the floor string goes in the AdMob extras bundle as rusd, and
     * a null or empty floor leaves the bundle empty.
     */
    public static AdRequest.Builder buildRequest(String paramRusd) {
        Bundle rusdBundle = new Bundle();
        if (!TextUtils.isEmpty(paramRusd )) {
            AdLog.d("admob动态底价", "设置Admob底价：" + paramRusd );
            rusdBundle.putString("rusd", paramRusd );
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, rusdBundle);
    }

    /**
     * Precision types 3, 2 and 1 become 1, 3 and 2, and anything else becomes 0. The micro value
     * is divided by 1000 to three decimals, rounding half up, e.g. 1234567 gives 1234.567; the
     * currency passes through, and the platform name is the one for code 4.
     */
    public static AdPaid buildPaidInfo(int formatHint, AdValue value, String adSourceId, String adSourceInstanceId) {
        int resolveSourceCode = resolveSourceCode(adSourceId);
        int precisionType = value.getPrecisionType();
        long mValue = value.getValueMicros();
        String currency = value.getCurrencyCode();
        int type;
        switch (precisionType) {
            case 3: {
                type = 1;
                break;
            }
            case 2: {
                type = 3;
                break;
            }
            case 1: {
                type = 2;
                break;
            }
            default: {
                type = 0;
                break;
            }
        }

        BigDecimal billionthsUsd = new BigDecimal(mValue);
        billionthsUsd = billionthsUsd.divide(new BigDecimal(1000), 3, BigDecimal.ROUND_HALF_UP);
        double priceValue = billionthsUsd.doubleValue();
        return new AdPaid(priceValue, currency, type, OptAdPlatform.getPlatFormName(4), resolveSourceCode);
    }
}
