// Stand-in for FloatingX (FxAppControlImpl, not on Maven Central): shows the config's layout as a floating
// view (in an FxManagerView) over each activity the config allows, while that activity is in front; a click
// goes to the config's click listener, the view's events to the config's listeners (install listener and
// n) that are IFxViewListeners. The app also reads the shown view under three names (menu, dialog,
// offset), shows it over a given activity (attach), hides it without removing its control (stop), asks
// whether it is showing (isActive) and reads the config as its state.
package com.petterp.floatingx.imp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.FxAppConfig;
import com.petterp.floatingx.listener.IFxAppControl;
import com.petterp.floatingx.listener.IFxViewListener;
import com.petterp.floatingx.view.FxManagerView;

import java.util.ArrayList;
import java.util.List;

public final class FxAppControlImpl implements IFxAppControl, Application.ActivityLifecycleCallbacks {
    private final FxAppConfig config;
    private final FxAppPlatformProvider provider;
    private Application application;
    private FxManagerView view;
    /** The floating view, made once and moved from activity to activity with the listeners the app set in it. */
    private FxManagerView kept;

    public FxAppControlImpl(FxAppConfig config, FxAppPlatformProvider provider) {
        this.config = config;
        this.provider = provider;
    }

    /** Starts showing, when the config is enabled: over the activity in front now, and over each allowed activity that comes to the front. */
    public void show() {
        if (!config.g || application != null) return;
        application = provider.application();
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(this);
        Activity resumed = provider.resumedActivity();
        if (resumed != null) onActivityResumed(resumed);
        for (IFxViewListener l : listeners()) l.onMenuRefresh();
    }

    @Override
    public void cancel() {
        stop();
        if (FloatingX.c.get(config.s) == this) FloatingX.c.remove(config.s);
        for (IFxViewListener l : listeners()) l.onDismiss();
    }

    /** Hides the view and stops following activities; the control stays registered under its key. */
    public void stop() {
        if (application != null) application.unregisterActivityLifecycleCallbacks(this);
        application = null;
        detach();
    }

    /** Whether the view is following activities (shown, or shown again when an allowed one comes to the front). */
    public boolean isActive() {
        return application != null;
    }

    /** Starts following activities, and shows the view over this one now unless it is already there. */
    public void attach(Activity activity) {
        if (application == null) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
        }
        if (view == null || view.getParent() != activity.findViewById(android.R.id.content)) onActivityResumed(activity);
    }

    public FxAppConfig getState() {
        return config;
    }

    public FxManagerView getMenu() {
        return view;
    }

    public FxManagerView getDialog() {
        return view;
    }

    public FxManagerView getOffset() {
        return view;
    }

    private List<IFxViewListener> listeners() {
        List<IFxViewListener> list = new ArrayList<>();
        if (config.installListener instanceof IFxViewListener) list.add((IFxViewListener) config.installListener);
        if (config.n instanceof IFxViewListener) list.add((IFxViewListener) config.n);
        return list;
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        detach();
        if (!config.shows(activity.getClass())) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || config.a == 0) return;
        if (kept == null) {
            kept = new FxManagerView(activity, listeners(), this::cancel);
            View layout = LayoutInflater.from(activity).inflate(config.a, kept, false);
            if (config.m instanceof View.OnClickListener) layout.setOnClickListener((View.OnClickListener) config.m);
            kept.addView(layout);
            kept.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FxManagerView floating = kept;
        content.addView(floating);
        content.post(() -> {
            floating.setX(config.c < 0 ? content.getWidth() + config.c : config.c);
            floating.setY(config.d);
            floating.setOffset(true);
        });
        view = floating;
        if (config.o != null) config.o.d("shown on " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (view != null && view.getParent() == activity.findViewById(android.R.id.content)) detach();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
