// Stand-in for FloatingX (FxAppConfig, not on Maven Central): an app-wide floating view's settings. The
// fields keep the shortened names the app's code sets; the ones this stand-in uses are a (layout id),
// c and d (x and y offset: a negative x counts from the right edge), g (enabled), m (click listener, a
// View.OnClickListener), o (logger), p (tag) and s (the key it is registered under). The others (gravity
// b_5, edge offset e, border margin f, switches h to l, state listener n, install listener) are kept
// as set.
package com.petterp.floatingx.assist;

import com.petterp.floatingx.util.FxLog;

import java.util.List;

public final class FxAppConfig {
    public final String s;
    public final List<Class<?>> blackList;
    public final List<Class<?>> whiteList;
    public final boolean enableAllInstall;
    public final Object installListener;

    public int a;
    public int b_5;
    public float c;
    public float d;
    public float e;
    public FxBorderMargin f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public boolean l;
    public Object m;
    public Object n;
    public FxLog o;
    public String p;

    public FxAppConfig(String key, List<Class<?>> blackList, List<Class<?>> whiteList, boolean enableAllInstall,
                       Object installListener) {
        this.s = key;
        this.blackList = blackList;
        this.whiteList = whiteList;
        this.enableAllInstall = enableAllInstall;
        this.installListener = installListener;
    }

    /** Whether the floating view is enabled (g), as the app's state property "enabled". */
    public boolean getEnabled() {
        return g;
    }

    public void setEnabled(boolean enabled) {
        g = enabled;
    }

    public boolean shows(Class<?> activityClass) {
        if (blackList != null && blackList.contains(activityClass)) return false;
        return enableAllInstall || (whiteList != null && whiteList.contains(activityClass));
    }
}
