/*
 * Sends a third-party login request and applies its result to the local session. On success it
 * syncs the user and then branches on the account's language. If the language differs, it stores
 * the auth, wipes local data, switches the language, restarts the notification service and posts a
 * restart command. If the language matches, it updates the auth and refreshes the user. Only the
 * matching-language path then blanks the stored FCM token, fetches a new one and calls onSuccess,
 * and events go out through postEvent.
 */
package app.util3

import app.api.ApiHolder
import app.api.UserCenter
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.language.LanguageManager
import app.newsmedia.NewsMediaRequestTask
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.core.eventbus.RestartAppCommand
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.req.LoginReq
import com.telrenia.android.localnews.service.FCMService
import com.telrenia.android.localnews.service.NotificationService
import com.tencent.mmkv.MMKV

/**
 * onError receives request failures. onSuccess runs only when the account's language is the
 * app's current one, after the FCM steps.
 */
suspend fun thirdLogin(
    loginReq: LoginReq,
    onError: ((err: Throwable) -> Unit)? = null,
    onSuccess: (suspend (authModel: AuthModel) -> Unit)? = null
) {
    ApiHolder.collectResult(
        ApiHolder.requestFlow { thirdPartyLogin(loginReq) },
        onError = { onError?.invoke(it) },
        onSuccess = { authModel ->
            UserCenter.syncUserInfo(authModel.user)
            val userId = authModel.user.id
            val appLanguage = authModel.user.appLanguage

            if (appLanguage != LanguageManager.currentLanguage) {
                UserCenter.updateAuthModel(authModel)
                LoginUtil.cleanData()
                val mainThread = Thread.currentThread()
                mainThread.name
                LanguageManager.setLanguage(
                    NewsApplication.getInstance(),
                    authModel.user.appLanguage
                )
                LanguageManager.wrapContext(NewsApplication.getInstance())
                NotificationService.restartService(NewsApplication.getInstance())
                postEvent(RestartAppCommand())
                // The app restarts with the new language, so nothing else runs here
                return@collectResult
            } else {
                // A false result from updateAuthModel clears follows and user data before the
                // refresh event is posted; a true result only posts the refresh.
                if (!UserCenter.updateAuthModel(authModel)) {
                    LoginUtil.cleanMediaFollow()
                    postEvent(RefreshUserEvent())
                    LoginUtil.newsDao.clearUserData()
                    NewsMediaRequestTask.notifyMediaLoaded()
                } else {
                    postEvent(RefreshUserEvent())
                }
            }
            try {
                // The cached token is blanked before a new fetch. If the MMKV write fails, the
                // error is ignored and the fetch still runs.
                MMKV.defaultMMKV().encode("FCM_TOKEN","")
            } catch (e: Exception) {
                e.toString()
            }
            FCMService.fetchFcmToken()
            onSuccess?.invoke(authModel)
        })
}

// Posts a non-sticky event keyed by its class name, if the event bus is available
private inline fun <reified T : Any> postEvent(event: T) {
    val bus = EventBusHolder.bus as EventBus?
    if (bus != null) {
        // The fully qualified class name of T is the key the event is posted under, for example
        // RefreshUserEvent's full name.
        val name = T::class.java.name
        bus.channel(false).post(name, event)
    }
}
