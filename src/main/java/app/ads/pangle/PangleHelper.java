/*
 * Holds Pangle-specific lookup data: a fixed list of lower-case load-error fragments, and a
 * mapping from platform ids to the name sent with a lost bid. Both are static, so the class is
 * used without an instance. The list is filled once, when the class is initialized, and
 * getMediationName starts from OptAdPlatform's registered name.
 */
package app.ads.pangle;

import com.jalvator.ads.optAdApi.bean.OptAdPlatform;

import java.util.ArrayList;

public final class PangleHelper {

    /** Lower-case fragments of load error messages. */
    public static final ArrayList<String> noFillErrors = new ArrayList<String>();
    static {
        new ArrayList<String>();
        // Each entry is a lower-case substring of an error message, not a full message; there are
        // 26 entries.
        String[] lower = new String[] {
                "the fill rate for this placement was restricted temporarily due to the low cpr",
                "the bid price was lower than the floor price",
                "unable to resolve host",
                "timeout",
                "the country/region is currently not supported by pangle",
                "the number of returned ads was reduced due to the overwhelming stress on the server side. sporadic occurrences of this error are normal",
                "request was not filled",
                "failed to connect to",
                "unable to parse tls packet header",
                "read timed out",
                "java.net.connectexception",
                "java.net.unknownhostexception",
                "javax.net.ssl.sslhandshakeexception",
                "prohibit requesting ads",
                "connection reset",
                "hostname api16-access-gcp.pangle-b.io",
                "hostname api16-access-sg.pangle.io not verified",
                "ssl handshake timed out",
                "connection closed",
                "java.security.cert.certpathvalidatorexception",
                "internal service error",
                "invalid ad slot id",
                "internal server error",
                "unexpected end of stream on connection",
                "gateway time-out",
                "mismatch of ad slot id and app id or lack of app id"
        };

        // Copies the entries in array order into the shared public list; nothing here removes
        // duplicates.
        for (String l : lower) {
            noFillErrors.add(l);
        }
    }

    /**
     * Platform name passed to Pangle when reporting a lost bid.
     * @return platform name.
     */
    public static String getMediationName(int platformId) {
        // Any id not listed in the switch keeps this registered name unchanged.
        String name = OptAdPlatform.getPlatFormName(platformId);
        // Only six ids are overridden with fixed short names, and ids 9 and 20 both give applovin.
        // For example, id 7 returns is whatever the registered name is, while an unlisted id such
        // as 3 returns the registered name.
        switch (platformId) {
            case 4:
                name = "admob";
                break;
            case 9:
            case 20:
                name = "applovin";
                break;
            case 7:
                name = "is";
                break;
            case 11:
                name = "fan";
                break;
            case 15:
                name = "tapjoy";
                break;
            default:
                break;
        }
        return name;
    }
}
