package mix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the shows of each mix-mode instance, kept across starts.
 */
public final class MixRecorder {
    private MixRecorder() {
    }

    public static void recordShow(Context context, int platformId, int adType, int instanceId) {
        SharedPreferences prefs = context.getSharedPreferences("ad_mix_shows", Context.MODE_PRIVATE);
        String key = platformId + "_" + adType + "_" + instanceId;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
