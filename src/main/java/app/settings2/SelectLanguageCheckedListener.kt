package app.settings2

import android.widget.RadioGroup
import app.language.LanguageManager
import com.telrenia.android.localnews.ui.settings.SelectLanguageActivity

/**
 * Sends the checked language to the server; the activity's languageResult observer then applies it.
 */
class SelectLanguageCheckedListener(private val activity: SelectLanguageActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val language = when (checkedId) {
            activity.binding.rbEs.id -> "es"
            activity.binding.rbFr.id -> "fr"
            else -> "en"
        }
        // Checking the current language again (as loadCountryFlags does) sends nothing.
        if (language == LanguageManager.currentLanguage) return
        activity.showLoading()
        activity.viewModel.updateAppLanguage(language)
    }
}
