/*
 * One object stands in for several single-method callbacks, and c says which job it does. Only a()
 * looks at c: kind 3 handles a location-permission result for MainActivity, and any other kind
 * handles a One Tap sign-in result through GoogleOneTapLoginHelper. The other methods ignore c and
 * cast d straight to the type they need, so the kind given to the constructor must match the
 * interface the instance is used through, or a ClassCastException follows. No state is shared
 * between calls; each call reads only the fixed d.
 */
package com.applovin.exoplayer2.m;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.tabs.TabLayout;
import com.telrenia.android.localnews.core.eventbus.AllPermissionOpenEvent;
import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.model.ThirdAuthModel;
import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.mycontent.MyContentActivity;
import com.tencent.mmkv.MMKV;

import app.eventbus.EventBus;
import app.eventbus.EventBusHolder;
import app.dialog.LocationGuideDialog;
import feed.FeedPage;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import db.GsonHolder;
import kotlin.Unit;
import app.location.CityLocator;
import runtime.DeliveryContext;
import scheduling.ContextRescheduler;
import sync.SyncGuard;
import app.util3.GoogleOneTapLoginHelper;
import app.util3.PermissionHelper;
import app.util3.UpEventUtils;

public final class q_2 implements m_2.b_2.a_2, SyncGuard.Block, DrmSessionManagerProvider, androidx.activity.result.b_2,
        com.google.android.material.tabs.c_2.b_2, SwipeRefreshLayout.h_2 {
    // Selects which callback this instance carries; d is the object it acts on.
    public final int c;
    public final Object d;

    /**
     * Stores the kind and the target unchecked; nothing is validated until a callback casts d.
     */
    public q_2(Object obj, int kind) {
        this.c = kind;
        this.d = obj;
    }

    @Override
    public final void a(Object obj) {
        // Only 3 selects the permission branch; every other kind, including ones no interface
        // expects, falls to the sign-in branch.
        switch (this.c) {
            case 3:
                MainActivity mainActivity = (MainActivity) this.d;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                // The permission state is asked of the activity again rather than read from the
                // result, so the decision reflects what is granted now.
                if (PermissionHelper.hasLocationPermission(mainActivity)) {
                    // The all-permissions event goes out only when every permission is held, not
                    // just location.
                    if (PermissionHelper.hasAllPermissions(mainActivity)) {
                        AllPermissionOpenEvent event = new AllPermissionOpenEvent();
                        EventBus eventBus = (EventBus) EventBusHolder.lazyBus.get();
                        // If the lazily held bus is null the event is dropped without notice;
                        // otherwise it is posted under the event class's full name.
                        if (eventBus != null) {
                            String name = AllPermissionOpenEvent.class.getName();
                            eventBus.getChannel(false).post(name, event);
                        }
                    }
                    // Logged whenever location is granted, whether or not the other permissions
                    // are.
                    UpEventUtils.Companion.onEventWithParam("Location_Permission_Opened", "location", "local");
                    CityLocator.CityStore cityStore = CityLocator.store;
                    // Locating only runs when no location is stored yet, so a repeated grant does
                    // not start a new lookup.
                    if (!cityStore.hasLocation()) {
                        cityStore.locate(mainActivity);
                    }
                } else if (PermissionHelper.shouldShowLocationGuide(mainActivity)) {
                    LocationGuideDialog locationGuideDialog = new LocationGuideDialog();
                    locationGuideDialog.callback = new MainActivity.RefreshActivityAction(mainActivity);
                    FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                    locationGuideDialog.showDialog(supportFragmentManager);
                    return;
                }
                return;
            default:
                GoogleOneTapLoginHelper googleOneTapLoginHelper = (GoogleOneTapLoginHelper) this.d;
                androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) obj;
                try {
                    // An ApiException thrown while the credential is obtained skips everything
                    // below and ends in the catch, which reports failure.
                    SignInCredential credential = googleOneTapLoginHelper.getSignInClient().d(activityResult.d);
                    String token = credential.i;
                    // Without a token nothing is stored or logged; onFailed runs if set, and a
                    // null onFailed means the failure passes silently.
                    if (token == null) {
                        Function0<Unit> onFailed = googleOneTapLoginHelper.onFailed;
                        if (onFailed != null) {
                            onFailed.invoke();
                            return;
                        }
                        return;
                    }
                    // The success event is logged before credential.c is checked, so it is
                    // recorded even when that check then fails.
                    UpEventUtils.Companion.onEvent("Me_Login_AutoGoogle_Login_Success");
                    String name = credential.d;
                    Uri uri = credential.g;
                    String avatar = uri != null ? uri.toString() : null;
                    // TextUtils.isEmpty treats null as empty, so both null and empty values of
                    // credential.c end in onFailed.
                    if (TextUtils.isEmpty(credential.c)) {
                        Function0<Unit> onFailed = googleOneTapLoginHelper.onFailed;
                        if (onFailed != null) {
                            onFailed.invoke();
                            return;
                        }
                        return;
                    }
                    // A missing avatar is stored as an empty string. The 3 matches the type
                    // passed to onSuccess below.
                    ThirdAuthModel thirdAuthModel = new ThirdAuthModel(name, avatar != null ? avatar : "", 3);
                    // Failures while serializing or saving are swallowed at both levels, so
                    // onSuccess still runs even if nothing was persisted.
                    try {
                        MMKV.defaultMMKV();
                        String json = GsonHolder.getGson().j(thirdAuthModel);
                        try {
                            MMKV.defaultMMKV().encode("third_auth_key", json);
                        } catch (Exception e) {
                            e.toString();
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                    // onSuccess gets the same 3 stored in the model, then credential.c and the
                    // token; a null callback means the login ends here without notice.
                    Function3 clickCallback = googleOneTapLoginHelper.onSuccess;
                    if (clickCallback != null) {
                        clickCallback.invoke(3, credential.c, token);
                        return;
                    }
                    return;
                } catch (ApiException e) {
                    e.printStackTrace();
                    e.getMessage();
                    Function0<Unit> onFailed = googleOneTapLoginHelper.onFailed;
                    if (onFailed != null) {
                        onFailed.invoke();
                    }
                    return;
                }
        }
    }

    @Override
    public final void c() {
        // Casts d to FeedPage and reloads it; nothing from the call is used.
        FeedPage feedPage = (FeedPage) this.d;
        feedPage.refresh();
    }

    @Override
    public final void d(TabLayout.g_2 tab, int position) {
        Context context = (MyContentActivity) this.d;
        // Position 0 gets App_Post_24 and 1 gets App_Comment; any other value, for example 2 or a
        // negative index, gets App_Like.
        tab.c(position != 0 ? position != 1 ? context.getString(R.string.App_Like) : context.getString(R.string.App_Comment)
                : context.getString(R.string.App_Post_24));
    }

    @Override
    public final Object execute() {
        // Every context loaded from the store is handed to the scheduler with 1 as the second
        // argument; an empty store schedules nothing, and the result is always null.
        ContextRescheduler rescheduler = (ContextRescheduler) this.d;
        for (DeliveryContext deliveryContext : rescheduler.store.loadContexts()) {
            rescheduler.scheduler.schedule(deliveryContext, 1);
        }
        return null;
    }

    @Override
    public final DrmSessionManager get(MediaItem item) {
        // Delegates with d cast to DrmSessionManager and the item passed through unchanged.
        return ProgressiveMediaSource.Factory.c((DrmSessionManager) this.d, item);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        // Forwards the display, with d cast to m_2, to the static m_2.a.
        m_2.a((m_2) this.d, display);
    }
}
