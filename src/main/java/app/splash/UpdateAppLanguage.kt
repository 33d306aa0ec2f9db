/*
 * Sends the chosen app language to the server and reports the outcome through the view model's
 * language LiveData.
 */
package app.splash

import app.api.ApiHolder
import java.util.HashMap

class UpdateAppLanguage(
    private val viewModel: LanguageViewModel,
    private val language: String
) {
    suspend fun run() {
        val params = HashMap<String, String>()
        params["app_lang"] = language
        val rsp = ApiHolder.request { updateUserInfo(params) }
        val response = rsp.response
        // A failed call or missing body posts an empty string, and a reply with a code other than
        // 0 posts nothing at all.
        if (rsp.error != null || response == null) {
            viewModel.language.postValue("")
            return
        }
        if (response.code == 0) {
            viewModel.language.postValue(language)
        }
    }
}
