/*
 * Flow error handler: it does not inspect the throwable, marks the view model as loading and
 * starts the update check, so the splash goes on as it does after a successful collect.
 */
package app.splash

import app.update.UpdateChecker
import com.telrenia.android.localnews.network.rsp.UserInfoRsp
import com.telrenia.android.localnews.network.rsp.UserPowerResp
import kotlinx.coroutines.flow.FlowCollector
import app.splash.WeatherViewModel

class LoginInfoLambda(private val viewModel: WeatherViewModel): suspend (FlowCollector<Pair<UserInfoRsp?, UserPowerResp?>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Pair<UserInfoRsp?, UserPowerResp?>>, error: Throwable) {
        viewModel.isLoading.postValue(true)
        UpdateChecker.checkForUpData()
    }
}
