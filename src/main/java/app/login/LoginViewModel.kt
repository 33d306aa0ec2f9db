/*
 * Runs a third-party login for the UI: thirdLogin ignores calls with a null account or token,
 * otherwise sends a LoginReq from viewModelScope and posts true or false to loginResult.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util3.thirdLogin
import com.telrenia.android.localnews.network.req.LoginReq
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    val loginResult = MutableLiveData<Boolean>()

    fun thirdLogin(loginType: Int, account: String?, token: String?) {
        // A null argument returns without posting, so observers of loginResult get no value for
        // that call.
        if (account == null) {
            return
        }
        if (token == null) {
            return
        }
        viewModelScope.launch {
            thirdLogin(
                LoginReq(loginType, account, token),
                onError = {
                    loginResult.postValue(false)
                },
                onSuccess = {
                    loginResult.postValue(true)
                })
        }
    }
}
