/*
 * Tracks the app's activities through Application lifecycle callbacks to know which activity is
 * newest, which one is resumed, and when the app as a whole enters or leaves the foreground. After
 * construction, the callbacks in lifecycleListener are the only code here that changes the stacks,
 * the foreground reference and the counters; the getters only read them. Entering the foreground
 * opens a session with a fresh id and reports it through AdStatsReporter, and leaving reports the
 * elapsed time, splitting a session that crossed midnight. Nothing is tracked until
 * lifecycleListener is registered with the Application, and the shared instance lives in
 * SingletonHolder.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.config.AdConfigHolder;

import ads.cloudsmith.SessionInfo;

import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.optAdApi.config.OptAdSdkConfig;
import com.jalvator.ads.optAdApi.helper.OptLoaderHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import ads.stats.AdStatsReporter;

public final class AdActivityTracker {
    public static boolean initialized;
    /**
     * Every created activity in creation order, plus any first seen at resume; entries leave on
     * destroy, so the last element is the newest live one.
     */
    public final Stack<Activity> activityStack = new Stack<>();
    /**
     * Subset of activityStack whose class names contain one of the fixed package strings checked
     * in onActivityCreated.
     */
    public final Stack<Activity> adActivityStack = new Stack<>();
    public final Application.ActivityLifecycleCallbacks lifecycleListener;
    /**
     * True from any pause until the next resume; it starts true so that a stop with nothing
     * resumed can still close the foreground session.
     */
    public boolean paused;
    /**
     * Weak so this tracker does not keep a paused or destroyed activity alive; null between a
     * pause and the next resume.
     */
    public WeakReference<Activity> foregroundActivity;
    public SessionInfo sessionInfo;
    /**
     * Whether a foreground session is open; set only by the start of a non-filtered activity and
     * cleared only in onActivityStopped.
     */
    public boolean inForeground;
    /**
     * Started but not yet stopped activities, filtered ones included, clamped at zero.
     */
    public int startedCount;

    public AdActivityTracker() {
        this.sessionInfo = new SessionInfo();
        this.startedCount = 0;
        this.paused = true;
        this.inForeground = false;
        this.lifecycleListener = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                AdActivityTracker.this.activityStack.add(activity);
                String name = activity.getClass().getName();
                // Matching is by substring of the full class name, so any class under those
                // packages is caught, including inner classes.
                if (name.contains("com.applovin") || name.contains("com.mbridge.msdk") || name.contains("com.facebook.ads")
                        || name.contains("com.google.android.gms.ads.AdActivity")) {
                    AdActivityTracker.this.adActivityStack.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove does nothing when the activity is absent, so calling it on both stacks
                // needs no membership check.
                AdActivityTracker.this.activityStack.remove(activity);
                AdActivityTracker.this.adActivityStack.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Any pause clears the front reference, so getCurrentActivity returns null until
                // the next resume.
                AdActivityTracker.this.paused = true;
                WeakReference<Activity> reference = AdActivityTracker.this.foregroundActivity;
                if (reference != null) {
                    reference.clear();
                }
                AdActivityTracker.this.foregroundActivity = null;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AdActivityTracker.this.paused = false;
                // Covers an activity whose creation callback was not seen, without adding a second
                // entry for one already tracked.
                if (!AdActivityTracker.this.activityStack.contains(activity)) {
                    AdActivityTracker.this.activityStack.add(activity);
                }
                WeakReference<Activity> reference = AdActivityTracker.this.foregroundActivity;
                if (reference != null) {
                    reference.clear();
                    AdActivityTracker.this.foregroundActivity = null;
                }
                AdActivityTracker.this.foregroundActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counted before the filter check, so a filtered activity keeps the app counted as
                // started even though it cannot open a session.
                AdActivityTracker.this.startedCount++;
                if (!AdActivityTracker.this.isFilter(activity)) {
                    // Only the first non-filtered start after leaving the foreground opens a
                    // session; later starts just raise the count.
                    if (!AdActivityTracker.this.inForeground) {
                        AdActivityTracker.this.inForeground = true;
                        AdLog.d("framework", "\u8fdb\u524d\u53f0");
                        AdActivityTracker.this.startAutoLoader();
                        SessionInfo session = AdActivityTracker.this.sessionInfo;
                        session.sessionId = UUID.randomUUID().toString();
                        session.startTime = System.currentTimeMillis();
                        // Code 1 is sent on entering the foreground with duration 0;
                        // onActivityStopped sends code 2 under the same id with the elapsed
                        // millis.
                        AdStatsReporter.trackSession(1, session.sessionId, 0L);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AdActivityTracker adActivityTracker = AdActivityTracker.this;
                // Decrement then clamp, so a stop seen without its matching start cannot drive the
                // count below zero and hold off the next background transition.
                int count = adActivityTracker.startedCount;
                adActivityTracker.startedCount = count - 1;
                if (AdActivityTracker.this.startedCount < 0) {
                    AdActivityTracker.this.startedCount = 0;
                }
                // All three must hold: start A (count 1), start B (2), stop A (1) keeps the
                // session; stop B (0) with B already paused ends it.
                if (AdActivityTracker.this.startedCount == 0 && AdActivityTracker.this.inForeground && AdActivityTracker.this.paused) {
                    AdActivityTracker.this.inForeground = false;
                    AdLog.d("framework", "\u9000\u540e\u53f0");
                    AdActivityTracker.this.stopAutoLoader();
                    SessionInfo session = AdActivityTracker.this.sessionInfo;
                    long currentTimeMillis = System.currentTimeMillis();
                    // When isSameDay accepts both times the whole elapsed time is reported, e.g.
                    // start 1000 and stop 301000 give 300000 ms.
                    if (session.isSameDay(session.startTime, currentTimeMillis)) {
                        AdStatsReporter.trackSession(2, session.sessionId, currentTimeMillis - session.startTime);
                    } else {
                        // A session that ran past midnight is split at the last millisecond of the previous day
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(currentTimeMillis);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // Midnight at the start of the stop's day minus 1 ms; a stop at 00:10
                        // gives 23:59:59.999 of the day before, in the default time zone.
                        long endOfPreviousDay = calendar.getTimeInMillis() - 1L;
                        // For a start at 23:50 and a stop at 00:10, the old id gets 600000 - 1 ms
                        // and a new id gets 600000 + 1 ms; if this check fails too, no end event
                        // is sent.
                        if (session.isSameDay(session.startTime, endOfPreviousDay)) {
                            AdStatsReporter.trackSession(2, session.sessionId, endOfPreviousDay - session.startTime);
                            session.sessionId = UUID.randomUUID().toString();
                            AdStatsReporter.trackSession(1, session.sessionId, 0L);
                            AdStatsReporter.trackSession(2, session.sessionId, currentTimeMillis - endOfPreviousDay);
                        }
                    }
                    // Cleared after every background transition, so the next onActivityStarted
                    // begins from fresh values.
                    session.sessionId = "";
                    session.startTime = 0L;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        };
    }

    /**
     * True when the class name contains any configured filter string, e.g. filter "Splash" matches
     * "x.y.SplashActivity"; a missing config, null activity, or null or empty list means no
     * filtering.
     */
    private boolean isFilter(Activity activity) {
        OptAdSdkConfig config = AdConfigHolder.getInstance().config;
        if (config == null) return false;
        if (activity == null) return false;
        List<String> filterForegroundActivity = config.getFilterForegroundActivity();
        if (filterForegroundActivity == null) return false;
        if (filterForegroundActivity.isEmpty()) return false;
        Iterator<String> iterator = filterForegroundActivity.iterator();
        while (iterator.hasNext()) {
            String filter = iterator.next();
            String name = activity.getClass().getName();
            if (!name.contains(filter)) continue;
            AdLog.d("framework", "\u524d\u540e\u53f0\u88ab\u8fc7\u6ee4\uff1a" + activity.getClass().getName());
            return true;
        }
        return false;
    }

    private void startAutoLoader() {
        OptAdSdkConfig config = AdConfigHolder.getInstance().config;
        if (config == null) {
            return;
        }
        boolean disableAutoLoad = config.isDisableAutoLoadInBackground();
        // Loaders are started here only when the config flag is true; with it false they are left
        // as they are across foreground changes.
        if (!disableAutoLoad) return;
        AdLog.d("framework", "\u8fdb\u524d\u53f0\uff0cstartAllAutoLoader");
        OptLoaderHelper.startAllAutoLoader();
    }

    private void stopAutoLoader() {
        OptAdSdkConfig config = AdConfigHolder.getInstance().config;
        if (config == null) {
            return;
        }
        boolean disableAutoLoad = config.isDisableAutoLoadInBackground();
        // Gated by the same flag as startAutoLoader, so stops pair with starts.
        if (!disableAutoLoad) return;
        AdLog.d("framework", "\u9000\u540e\u53f0\uff0cstopAllAutoLoader");
        OptLoaderHelper.stopAllAutoLoader();
    }

    /**
     * Returns the newest live activity from the fixed package list, or null.
     */
    public final Activity getTopAdActivity() {
        Activity activity = null;
        try {
            boolean empty = this.adActivityStack.empty();
            if (empty) return activity;
            Stack<Activity> stack = this.adActivityStack;
            activity = stack.lastElement();
            return activity;
        }
        catch (Throwable throwable) {
            // lastElement throws on an empty stack; if another thread empties it after the check,
            // the exception lands here and null is returned.
            return activity;
        }
    }

    /** The most recently shown activity still alive, or null. */
    public final Activity getTopActivity() {
        // Holding the Stack's own lock, which its methods also use, makes the empty check and
        // lastElement one step against concurrent add or remove.
        synchronized (this.activityStack) {
            return this.activityStack.empty() ? null : this.activityStack.lastElement();
        }
    }

    /** The activity in front (resumed), or null while none is. */
    public final Activity getCurrentActivity() {
        WeakReference<Activity> reference = this.foregroundActivity;
        return reference == null ? null : reference.get();
    }

    /**
     * Holder idiom: the JVM creates instance once, on first access to this class, without explicit
     * locking.
     */
    public static final class SingletonHolder {
        public static final AdActivityTracker instance = new AdActivityTracker();
    }
}
