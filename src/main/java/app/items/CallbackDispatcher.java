/*
 * Gathers several unrelated callbacks into one class whose constructor stores an int variant and
 * an untyped target. Each callback method casts target to the type it expects, so the creator must
 * pair the target with the callback it registers it for. onActivityResult also branches on
 * variant: 2 means a MainActivity and every other value means a CitySearchActivity. Both location
 * branches follow one pattern: when permission is held, an AllPermissionOpenEvent may be posted,
 * the grant is logged and a location lookup starts. The other callbacks apply a font size, store
 * an error report, or finish a remote config activation.
 */
package app.items;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import codec.ReportStorage;

import com.facebook.FacebookException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.telrenia.android.localnews.core.eventbus.AllPermissionOpenEvent;
import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.news.detail.NewsLinkActivity;
import com.telrenia.android.localnews.ui.settings.CitySearchActivity;
import com.telrenia.android.localnews.ui.settings.guide.location.LocationPermissionGuideActivity;

import app.home.tabs.PermissionRationale;

import app.base.MainActivityResetActionAlt;
import app.dialog.LocationGuideDialog;
import app.location.CityLocator;
import app.util3.PermissionHelper;
import app.util3.UpEventUtils;

import configstore.ConfigCache;
import configstore.ConfigFile;
import configstore.ConfigSnapshot;

import contextcompat.AppResources;

import errorreport.ErrorReport;

import app.eventbus.EventBus;
import app.eventbus.EventBusHolder;

import remoteconfig.RemoteConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class CallbackDispatcher implements com.facebook.internal.s_2.a_2, Continuation, ActivityResultCallback, FragmentResultListener {

    /**
     * Only onActivityResult reads variant; onFragmentResult, d and then ignore it.
     */
    public final int variant;
    /**
     * The object each callback acts on, cast at call time; a target of the wrong type throws
     * ClassCastException when the callback fires.
     */
    public final Object target;

    @Override
    public final void onActivityResult(Object obj) {
        switch (variant) {
            // Reached for any variant other than 2, including 0 and 1.
            default:
                CitySearchActivity citySearchActivity = (CitySearchActivity) this.target;
                Boolean result = (Boolean) obj;
                Intrinsics.checkNotNullParameter(citySearchActivity, "this$0");
                // checkPermission returns 0 (PERMISSION_GRANTED) when the fine location permission
                // is held; otherwise PermissionRationale.shouldShow decides whether this path is
                // still taken or the code falls through to the guide screen.
                if (AppResources.checkPermission(citySearchActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 || PermissionRationale.shouldShow(citySearchActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                    Context applicationContext = citySearchActivity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    // Permission is checked again through PermissionHelper; only when it holds
                    // does a lookup start.
                    if (PermissionHelper.INSTANCE.hasLocationPermission(applicationContext)) {
                        // The event goes out only when auto start is also enabled and an event bus
                        // instance exists; otherwise just the log and lookup happen.
                        if (PermissionHelper.INSTANCE.isAutoStartEnabled(citySearchActivity)) {
                            AllPermissionOpenEvent allPermissionOpenEvent = new AllPermissionOpenEvent();
                            EventBus eventBus = (EventBus) EventBusHolder.lazyInstance.getValue();
                            if (eventBus != null) {
                                String name = AllPermissionOpenEvent.class.getName();
                                // Posted under the event class's full name as its key.
                                eventBus.channel(false).post(name, allPermissionOpenEvent);
                            }
                        }
                        UpEventUtils.INSTANCE.logSubBehavior("Location_Permission_Opened", "location", "CityChoose");
                        CityLocator.Companion.requestLocation(citySearchActivity);
                        return;
                    }
                    // Reports a -1 code with an empty string to CityLocator instead of starting a
                    // lookup.
                    CityLocator.Companion.notifyResult(-1, "");
                    return;
                }
                // Permission denied for good: send the user to the guide screen.
                Context applicationContext2 = citySearchActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
                // If the launcher is null, the intent is built but nothing is launched.
                ActivityResultLauncher<Intent> launcher = citySearchActivity.permissionGuideLauncher;
                Intent intent = new Intent(applicationContext2, LocationPermissionGuideActivity.class);
                // "CityChoose" matches the label used in the logged permission event, so the guide
                // knows which screen sent the user.
                intent.putExtra("from", "CityChoose");
                if (launcher != null) {
                    launcher.launch(intent);
                    return;
                }
                return;
            // The MainActivity variant.
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                Boolean bool = (Boolean) obj;
                MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The guide check comes before the permission check, so a user who needs the guide
                // gets it even if other branches would apply; its result returns through
                // settingsResultLauncher.
                if (PermissionHelper.INSTANCE.needsLocationGuide(mainActivity)) {
                    PermissionHelper.INSTANCE.launchLocationGuide(mainActivity, mainActivity.settingsResultLauncher);
                    return;
                } else if (PermissionHelper.INSTANCE.hasLocationPermission(mainActivity)) {
                    if (PermissionHelper.INSTANCE.isAutoStartEnabled(mainActivity)) {
                        AllPermissionOpenEvent allPermissionOpenEvent2 = new AllPermissionOpenEvent();
                        EventBus eventBus2 = (EventBus) EventBusHolder.lazyInstance.getValue();
                        if (eventBus2 != null) {
                            String name2 = AllPermissionOpenEvent.class.getName();
                            eventBus2.channel(false).post(name2, allPermissionOpenEvent2);
                        }
                    }
                    UpEventUtils.INSTANCE.logSubBehavior("Location_Permission_Opened", "location", "local");
                    CityLocator.Companion cityLocator = CityLocator.Companion;
                    // A lookup already running is not started again.
                    if (!cityLocator.isLocating()) {
                        cityLocator.startLocating(mainActivity);
                    }
                    return;
                } else {
                    // Neither guide nor permission applies: a dialog is shown, and dismissing it
                    // runs MainActivityResetActionAlt for this activity.
                    LocationGuideDialog locationGuideDialog = new LocationGuideDialog();
                    locationGuideDialog.setOnDismiss(new MainActivityResetActionAlt(mainActivity));
                    FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    locationGuideDialog.show(supportFragmentManager, null);
                    return;
                }
        }
    }

    /**
     * Applies a font size chosen in a fragment to the NewsLinkActivity held in target.
     */
    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        NewsLinkActivity newsLinkActivity = (NewsLinkActivity) this.target;
        NewsLinkActivity.Companion companion = NewsLinkActivity.Companion;
        Intrinsics.checkNotNullParameter(newsLinkActivity, "this$0");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(bundle, "result");
        // The hashCode test is a quick filter and equals confirms the match; any other request key
        // is ignored.
        if ((str.hashCode() == 1883232103) && str.equals("typeface_font_request_key")) {
            // Bundle.getInt yields 0 when "type_font_gear" is missing, so a result without it sets
            // size 0.
            newsLinkActivity.setFontSize(bundle.getInt("type_font_gear"));
            // Clearing the stored result keeps the same choice from being delivered to a listener
            // again later.
            newsLinkActivity.getSupportFragmentManager().clearFragmentResult("typeface_font_request_key");
        }
    }

    /**
     * When z is true, target is parsed as an ErrorReport and written only if it has both a message
     * and a timestamp; any exception is swallowed, so bad input just leaves nothing stored.
     */
    @Override
    public final void d(boolean z) {
        String str = (String) this.target;
        int i2 = FacebookException.c;
        if (z) {
            try {
                ErrorReport report = new ErrorReport(str);
                if (report.message != null && report.timestamp != null) {
                    ReportStorage.writeReport(report.fileName, report.toString());
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Continuation for a remote config task: on success it resets the cached task, deletes the
     * stored file and pushes experiments to experimentManager, then returns true; a failed task
     * returns false.
     */
    @Override
    public final Object then(Task task) {
        RemoteConfig remoteConfig = (RemoteConfig) this.target;
        Objects.requireNonNull(remoteConfig);
        boolean z = false;
        if (task.isSuccessful()) {
            ConfigCache configCache = remoteConfig.configCache;
            synchronized(configCache) {
                // Under the cache lock the cached task becomes one already resolved to null, so
                // later readers of cachedTask get null.
                configCache.cachedTask = Tasks.forResult(null);
            }
            ConfigFile configFile = configCache.storage;
            // The file is deleted while holding the ConfigFile lock, so this does not interleave
            // with other code that locks the same object.
            synchronized(configFile) {
                configFile.context.deleteFile(configFile.fileName);
            }
            if (task.getResult() != null) {
                JSONArray jSONArray = ((ConfigSnapshot) task.getResult()).experiments;
                if (remoteConfig.experimentManager != null) {
                    try {
                        // A JSONException is logged and an AbtException ignored; neither changes
                        // the true result.
                        remoteConfig.experimentManager.replaceAll(RemoteConfig.toExperimentList(jSONArray));
                    } catch (JSONException e2) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e2);
                    } catch (AbtException unused) {
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            // True means only that the task succeeded; a null result or an experiment parse
            // failure still returns true.
            z = true;
        }
        return Boolean.valueOf(z);
    }

    /**
     * Argument order is (target, variant).
     */
    public CallbackDispatcher(Object obj, int i2) {
        this.variant = i2;
        this.target = obj;
    }
}
