/*
 * Converts a Google Mobile Ads paid-event AdValue into the program's AdPaid record, and computes
 * lowercase hex MD5 digests of strings. toAdRevenue remaps the SDK precision code, scales the
 * micro amount and tags the result with a fixed platform name; md5 stands alone.
 */
package ads.adapter;

import com.google.android.gms.ads.AdValue;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optAdApi.bean.OptAdPlatform;

import ads.model.AdPaid;

import java.math.BigDecimal;
import java.security.MessageDigest;

public final class AdUtils {

    public static AdPaid toAdRevenue(int creativeId, AdValue adValue) {
        //转化为AdPaid对象
        int precisionType = adValue.getPrecisionType();
        long valueMicros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();
        AdLog.e("AdSDKLog", "precisionType:" + precisionType + "|valueMicros:" + valueMicros + "|currencyCode:" + currencyCode);
        // Precision codes are remapped: 1 becomes 2, 2 becomes 3, 3 becomes 1, and 0 or any
        // unknown code stays 0.
        int precisionTypeConverted = 0;
        switch (precisionType) {
            case 1:
                precisionTypeConverted = 2;
                break;
            case 2:
                precisionTypeConverted = 3;
                break;
            case 3:
                precisionTypeConverted = 1;
                break;
            case 0:
            default:
                break;
        }
        int filledPriceCharge = -1;
        // BigDecimal keeps the division exact before rounding to three places half-up; for example
        // 1234567 micros gives 1234.567, and 1500 gives 1.5.
        BigDecimal bigDecimal = new BigDecimal(valueMicros);
        double valueToBeauty = bigDecimal.divide(new BigDecimal(1000), 3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return new AdPaid(valueToBeauty, currencyCode, precisionTypeConverted, OptAdPlatform.getPlatFormName(28), filledPriceCharge);
    }

    public static String cachedValue;

    /**
     * Returns an empty string when the MD5 algorithm cannot be obtained; the input is encoded with
     * the platform default charset, and a null input throws.
     */
    public static String md5(String string) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return "";
        }
        byte[] hash = md5.digest(string.getBytes());

        StringBuilder hex = new StringBuilder(40);
        for (byte b : hash) {
            int k = b & 0xFF;
            // Bytes below 0x10 need a leading zero so that every byte yields two characters, e.g.
            // 0x0A becomes "0a", for 32 characters in total.
            if ((k >> 4) == 0) {
                hex.append("0");
                hex.append(Integer.toHexString(k));
            } else {
                hex.append(Integer.toHexString(k));
            }

        }
        return hex.toString();
    }


}
