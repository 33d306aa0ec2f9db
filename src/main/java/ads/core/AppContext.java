package ads.core;

import android.content.Context;

/**
 * The ad SDK's process-wide state: the application context it was started with and the base URL
 * of the mediation server (system property {@code ads.api.baseUrl}, for pointing it at a local
 * server).
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public String baseUrl = System.getProperty("ads.api.baseUrl", "https://mediation.service.example/");
    public String appName;
    public int appLogo;
    private Context context;
    /** Platforms whose load and bid statistics are not reported. */
    public final java.util.Set<Integer> statsDisabledPlatforms = new java.util.concurrent.CopyOnWriteArraySet<>();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public boolean isStatsEnabled(int platformId) {
        return !statsDisabledPlatforms.contains(platformId);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
