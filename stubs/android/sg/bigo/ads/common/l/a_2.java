// Stand-in for the Bigo Ads SDK's internal logger (its obfuscated name kept as the app calls it):
// the message goes to the Android log, at the given severity, under the tag "BigoAds".
package sg.bigo.ads.common.l;

import android.util.Log;

public final class a_2 {
    public static void a(int severity, int callNumber, String details, String message) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, severity)), "BigoAds", details + " " + message);
    }
}
