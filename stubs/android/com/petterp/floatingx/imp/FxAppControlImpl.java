// Stand-in for FloatingX (FxAppControlImpl, not on Maven Central): shows the config's layout as a floating
// view over each activity the config allows, while that activity is in front; a click goes to the
// config's click listener.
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

public final class FxAppControlImpl implements IFxAppControl, Application.ActivityLifecycleCallbacks {
    private final FxAppConfig config;
    private final FxAppPlatformProvider provider;
    private Application application;
    private View view;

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
    }

    @Override
    public void cancel() {
        if (application != null) application.unregisterActivityLifecycleCallbacks(this);
        application = null;
        detach();
        if (FloatingX.c.get(config.s) == this) FloatingX.c.remove(config.s);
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
        View floating = LayoutInflater.from(activity).inflate(config.a, content, false);
        floating.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (config.m instanceof View.OnClickListener) floating.setOnClickListener((View.OnClickListener) config.m);
        content.addView(floating);
        content.post(() -> {
            floating.setX(config.c < 0 ? content.getWidth() + config.c : config.c);
            floating.setY(config.d);
        });
        view = floating;
        if (config.o != null) config.o.d("shown on " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (view != null && view.getContext() == activity) detach();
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
