/*
 * Takes the user power from a response, stamps its syncTime with the current time and stores it on
 * the given auth model. It then saves that model through UserCenter and starts
 * NewsMediaRequestTask.
 */
package app.splash

import app.api.UserCenter
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.UserPowerResp
import app.newsmedia.NewsMediaRequestTask

class UserPowerSyncTask(private val authModel: AuthModel) : suspend (UserPowerResp) -> Unit {

    override suspend fun invoke(rsp: UserPowerResp) {

        // 保存权益信息
        val userPower = rsp.userPower
        userPower.syncTime = System.currentTimeMillis()
        authModel.userPower = userPower
        UserCenter.saveAuthModel(authModel)

        NewsMediaRequestTask.start()
    }
}
