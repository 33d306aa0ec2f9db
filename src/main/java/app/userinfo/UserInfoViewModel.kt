/*
 * Sends user-profile updates through ApiCaller on the IO dispatcher and reports each outcome
 * through a LiveData field that observers watch. updateAppLanguage posts the requested language to
 * languageResult on success and an empty string otherwise. updateUserInfo posts a Triple of
 * success flag, string resource id (0 on success) and the submitted nickname to updateResult. Each
 * call launches its own viewModelScope coroutine, so results arrive later via postValue.
 */
package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.network.ApiCaller
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInfoViewModel : ViewModel() {
    val updateResult = MutableLiveData<Triple<Boolean, Int, String>>()
    fun updateAppLanguage(language: String) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val result = ApiCaller.request(ApiHolder) {
                updateUserInfo(
                    HashMap<String, String>().apply {
                        put("app_lang", language)
                    }
                )
            }
            if (result.error != null || result.data == null) {
                // An empty string signals failure; a reply with a non-zero code posts it too.
                languageResult.postValue("")
            } else {
                if (result.data?.code == 0) languageResult.postValue(language) else languageResult.postValue("")
            }
        }
    }

    val languageResult = MutableLiveData<String>()
    fun updateUserInfo(nickname: String) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            val result = ApiCaller.request(ApiHolder) {
                updateUserInfo(
                    HashMap<String, String>().apply {
                        put("nickname", nickname)
                    }
                )
            }

            // A transport error or missing reply posts the network-failure message along with the
            // submitted nickname.
            if (result.error != null || result.data == null) {
                updateResult.postValue(Triple(false, R.string.App_Comment_Failed_Network, nickname))
            } else {
                // Code -5014 gets its own message resource, and every other non-success code falls
                // through to the network-failure message.
                if (result.data?.code == -5014) {
                    updateResult.postValue(Triple(false, R.string.App_Nickname_Wrong2, nickname))
                } else {
                    // Success needs both code 0 and a non-null payload, so code 0 with null data
                    // still posts false with the network-failure id.
                    if (result.data?.code == 0 && result.data?.data != null) updateResult.postValue(
                        Triple(
                            true, 0, nickname
                        )
                    )
                    else updateResult.postValue(
                        Triple(
                            false, R.string.App_Comment_Failed_Network, nickname
                        )
                    )
                }
            }
        }
    }
}
