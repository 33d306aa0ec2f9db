/*
 * Signs the user out and then resets local account state. run() launches a coroutine that sends a
 * session-init request of the logout type through ApiHolder. LogoutFailureHandler posts false to
 * logoutResult if the request fails, and LogoutCancellationHandler tells the collector which
 * errors are cancellations. On success, the user info is synced and the stored third_auth_key is
 * cleared. If the account's language differs from the app's, the app switches language and is
 * restarted. Otherwise, true is posted, push and local caches are reset, and a refresh event is
 * sent.
 */
package app.home

import app.home.AccountViewModel
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.api.UserCenter
import app.config.SessionHolder
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import app.language.LanguageManager
import app.newsmedia.NewsMediaRequestTask
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.util3.LoginUtil
import app.util3.MmkvStore
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.core.eventbus.RestartAppCommand
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.network.req.InitType
import com.telrenia.android.localnews.service.FCMService
import com.telrenia.android.localnews.service.NotificationService
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * logoutResult receives the outcome (true on the normal success path, false on request failure);
 * viewModel supplies the news database whose favorites are wiped when the auth update returns
 * false.
 */
class MeLogoutJob(
    private val logoutResult: MutableLiveData<Boolean>,
    private val viewModel: AccountViewModel,
) {
    fun run(scope: CoroutineScope) {
        scope.launch {
            // A missing key gives null from the let, and a read or JSON parse failure is caught
            // and also gives null.
            val thirdAuth = try {
                MMKV.defaultMMKV().decodeString("third_auth_key")?.let {
                    GsonHolder.get().fromJson(it, ThirdAuthModel::class.java)
                }
            } catch (e: Exception) {
                e.toString()
                null
            }

            val type = InitType.createLogout()
            val requester = ApiHolder
            val logoutFlow = requester.requestFlow { initSession(type) }
            val config = ProviderRequest(true, LogoutCancellationHandler())
            // The lambda runs only with a successful authModel; the failure handler is the third
            // argument.
            requester.collectResult(logoutFlow, config, LogoutFailureHandler(logoutResult)) { authModel ->
                try {
                    UserCenter.syncUserInfo(authModel.user)
                    // Cleared before the branch, so both the language-restart path and the normal
                    // path leave no stored third-party auth.
                    MmkvStore.putObject("third_auth_key", null)

                    if (authModel.user.appLanguage != LanguageManager.currentLanguage) {
                        // The account language differs from the app language: switch it and restart the app
                        UserCenter.updateAuthModel(authModel)
                        LoginUtil.cleanData()
                        LanguageManager.setLanguage(NewsApplication.getInstance(), authModel.user.appLanguage)
                        NotificationService.startIfNotRunning(NewsApplication.getInstance())
                        val command = RestartAppCommand()
                        // The bus may be absent; the nullable cast lets a null bus skip posting
                        // instead of throwing.
                        val bus = EventBusHolder.get() as AppEventBus?
                        if (bus != null) {
                            val name = RestartAppCommand::class.java.name
                            // Events are posted under their fully qualified class name. This
                            // branch posts nothing to logoutResult, so an observer waiting on it
                            // gets no value before the restart.
                            bus.channel(false).post(name, command)
                        }
                    } else {
                        val auth = UserCenter.updateAuthModel(authModel)
                        // Posted before the FCM token and cached data are reset below, so
                        // observers can react while that work is still running.
                        logoutResult.postValue(true)

                        // The stored token is emptied before fetchFcmToken is called.
                        MmkvStore.putString("FCM_TOKEN", "")
                        FCMService.fetchFcmToken()
                        MmkvStore.putObject("key_local_service", null)
                        MmkvStore.putList("key_consume_category", emptyList<Any>())

                        // Both branches post RefreshUserEvent. Only a false result from
                        // updateAuthModel also cleans login data, deletes favorites and resets
                        // NewsMediaRequestTask.
                        if (auth) {
                            val event = RefreshUserEvent()
                            val bus = EventBusHolder.get() as AppEventBus?
                            if (bus != null) {
                                val name = RefreshUserEvent::class.java.name
                                bus.channel(false).post(name, event)
                            }
                        } else {
                            SessionHolder
                            LoginUtil.cleanData()
                            val event = RefreshUserEvent()
                            val bus = EventBusHolder.get() as AppEventBus?
                            if (bus != null) {
                                val name = RefreshUserEvent::class.java.name
                                bus.channel(false).post(name, event)
                            }
                            // The database call runs inside the success lambda, so it runs on
                            // whatever dispatcher collectResult invokes it on.
                            viewModel.newsDb.newsDao().deleteFavorites()
                            NewsMediaRequestTask.reset()
                        }
                    }
                } catch (e: Throwable) {
                    // Anything thrown while handling success stops here. The failure handler never
                    // sees it, and logoutResult keeps whatever was posted before the throw.
                    e.toString()
                }
            }
        }
    }
}

/**
 * Matches only java.util.concurrent.CancellationException, which kotlinx.coroutines'
 * CancellationException aliases on the JVM.
 */
private class LogoutCancellationHandler : ErrorPredicate {
    override fun test(e: Throwable): Boolean {
        return e is CancellationException
    }
}

/**
 * Function-typed failure callback: every error passed to it posts false, from any thread.
 */
private class LogoutFailureHandler(
    private val logoutResult: MutableLiveData<Boolean>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        logoutResult.postValue(false)
    }
}
