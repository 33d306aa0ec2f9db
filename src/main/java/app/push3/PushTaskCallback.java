/*
 * Runs a periodic push check for the owning PushNotifyTask, but does work only while the app has
 * not started in the foreground and the NewsApplication portrait flag is set. In that case it may
 * start a resident news job, an update check and a weather alert push, each launched as its own
 * coroutine and not awaited. It then starts exactly one of three morning and night paper checks,
 * chosen by the DeviceUtils security checks. Every launch uses NewsCoroutines.ioScope except the
 * update check. When the first condition fails, nothing is launched.
 */
package app.push3;

import com.telrenia.android.localnews.ActivityTracker;
import com.telrenia.android.localnews.NewsApplication;
import com.telrenia.android.localnews.core.push.task.PushNotifyTask;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

import kotlinx.coroutines.Dispatchers;

import push.PushDataSource;
import push.ResidentNewsCoroutine;

import app.scope.ScopeFactory;

import app.auth2.ScreenStateReceiver;

import tasks.TaskRunner;

import app.update.CheckUpdateJob;
import app.update.UpdateNotificationHelper;

import app.util3.DeviceUtils;
import app.util3.NewsCoroutines;

import kotlin.jvm.internal.Intrinsics;

public final class PushTaskCallback implements TaskRunner.TaskCallback {
    public final PushNotifyTask owner;

    public PushTaskCallback(PushNotifyTask owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(TaskRunner.TaskContext context) {
        PushNotifyTask task = this.owner;
        // Throws if the callback was built with a null owner, before any other work.
        Intrinsics.checkNotNullParameter(task, "this$0");
        ActivityTracker.Holder holder = ActivityTracker.Holder;
        boolean isForegroundStarted = ActivityTracker.isForegroundStarted();
        NewsApplication.ApplicationHelper appHelper = NewsApplication.appHelper;
        if (!isForegroundStarted && NewsApplication.isPortrait) {
            int style = 1;
            try {
                // The stored style defaults to 1, and if MMKV throws, style also stays 1, so the
                // resident news job still runs.
                style = MMKV.defaultMMKV().decodeInt("key_resident_notify_style", style);
            } catch (Exception exception) {
                exception.toString();
            }
            if (style == 1) {
                PushDataSource pushRepository = task.pushRepository;
                // A null repository throws here before anything launches, and the update, weather
                // and paper checks are then skipped too.
                Objects.requireNonNull(pushRepository);
                kotlinx.coroutines.BuildersKt.launch(NewsCoroutines.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ResidentNewsCoroutine(pushRepository, null));
            }
            if (UpdateNotificationHelper.INSTANCE.shouldShowNotice()) {
                kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getIO();
                // Builds a new scope on every call from the IO dispatcher and
                // NewsCoroutines.exceptionHandler instead of reusing ioScope.
                kotlinx.coroutines.BuildersKt.launch(ScopeFactory.createScope(dispatcher, dispatcher, NewsCoroutines.exceptionHandler), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CheckUpdateJob(null));
            }
            if (!task.cardRenderer.canShow()) {
                task.cardRenderer.canShow();
                task.pushRepository.isFetchTimeExpired("last_normal_push_show_time");
                task.pushRepository.isFetchTimeExpired("last_comment_news_push_show_time");
                task.pushRepository.isFetchTimeExpired("last_hot_news_push_show_time");
                task.pushRepository.isFetchTimeExpired("last_weather_push_show_time");
            } else if (task.pushRepository.isFetchTimeExpired("last_normal_push_show_time") && task.pushRepository.isFetchTimeExpired("last_comment_news_push_show_time") && task.pushRepository.isFetchTimeExpired("last_hot_news_push_show_time") && task.pushRepository.isFetchTimeExpired("last_weather_push_show_time")) {
                isForegroundStarted = ActivityTracker.isForegroundStarted();
                kotlinx.coroutines.BuildersKt.launch(NewsCoroutines.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WeatherAlertPushCoroutine(task, null));
            } else {
                task.cardRenderer.canShow();
                task.pushRepository.isFetchTimeExpired("last_normal_push_show_time");
                task.pushRepository.isFetchTimeExpired("last_comment_news_push_show_time");
                task.pushRepository.isFetchTimeExpired("last_hot_news_push_show_time");
                task.pushRepository.isFetchTimeExpired("last_weather_push_show_time");
            }
            ScreenStateReceiver.Marker screenMarker = ScreenStateReceiver.marker;
            boolean pushEnabled = ScreenStateReceiver.pushEnabled;
            DeviceUtils.isDeviceSecure(appHelper.getInstance());
            // Exactly one paper check is launched. The keyguard variant runs when both checks
            // pass, the secure variant when only the device check passes, and the default variant
            // otherwise. Each path returns straight after its launch.
            if (DeviceUtils.isDeviceSecure(appHelper.getInstance())) {
                if (DeviceUtils.isKeyguardSecure(appHelper.getInstance())) {
                    kotlinx.coroutines.BuildersKt.launch(NewsCoroutines.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MorningNightPaperCheckKeyguard(task, null));
                    return;
                }
                kotlinx.coroutines.BuildersKt.launch(NewsCoroutines.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MorningNightPaperCheckSecure(task, null));
                return;
            }
            kotlinx.coroutines.BuildersKt.launch(NewsCoroutines.ioScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MorningNightPaperCheckDefault(task, null));
            return;
        }
        ScreenStateReceiver.Marker marker = ScreenStateReceiver.marker;
        boolean pushEnabled = ScreenStateReceiver.pushEnabled;
        NewsApplication.ApplicationHelper applicationHelper = NewsApplication.appHelper;
        boolean isPortrait = NewsApplication.isPortrait;
    }
}
