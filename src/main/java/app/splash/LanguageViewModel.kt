/*
 * Holds the app language as observable state, which UpdateAppLanguage writes.
 */
package app.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LanguageViewModel : ViewModel() {

    val language = MutableLiveData<String>()

}
