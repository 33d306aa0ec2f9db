/*
 * Offers a one-time hint to switch the app language, linking to the language settings screen.
 * shouldShowHint compares the device locale's language with the one saved under user_language and
 * checks a shown flag. show writes that flag before displaying, so the hint appears at most once.
 * initData builds the message with an underlined, coloured link part.
 */
package app.dialog

import android.content.Intent
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.HintSwitchLanguageBinding
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.settings.SelectLanguageActivity
import com.tencent.mmkv.MMKV
import java.util.Locale

class HintSwitchLanguageDialog : BaseDialogFragment<HintSwitchLanguageBinding>() {

    companion object LanguageHintChecker {
        fun shouldShowHint(): Boolean {
            // Resources.getSystem gives the device's first preferred locale, not the configuration
            // of the app context.
            val locale = Resources.getSystem().configuration.locales[0]

            // Read failures fall back to defaults: no saved language, and the hint is treated as
            // not yet shown.
            var userLanguage = kotlin.run {
                try {
                    MMKV.defaultMMKV().decodeString("user_language") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
            }

            var showedHint = try {
                MMKV.defaultMMKV().decodeBool("showed_hint_switch_language", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            locale.toString()

            // Only the US and CA channels offer the hint
            return if (locale.language != Locale(userLanguage).language) {
                // For the US channel, the device and saved languages must each be Spanish or
                // English, and the hint must not have been shown. For example, device es with
                // saved en passes.
                if ("KR" == "US") {
                    (locale.language == Locale("es").language || locale.language == Locale("en").language)
                            && (Locale(userLanguage).language == Locale("es").language || Locale(
                        userLanguage
                    ).language == Locale("en").language)
                            && !showedHint
                } else if ("KR" == "CA") {
                    (locale.language == Locale("fr").language || locale.language == Locale("en").language)
                            && (Locale(userLanguage).language == Locale("fr").language || Locale(
                        userLanguage
                    ).language == Locale("en").language)
                            && !showedHint
                } else {
                    false
                }

            } else {
                false
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {

        // The flag is checked again here, so a second call to show returns without displaying. The
        // flag is written before super.show runs.
        var showed = try {
            MMKV.defaultMMKV().decodeBool("showed_hint_switch_language", false)
        } catch (e: Exception) {
            e.toString()
            false
        }

        if (showed) return

        try {
            MMKV.defaultMMKV().encode("showed_hint_switch_language", true)
        } catch (e: Exception) {
            e.toString()
        }

        super.show(manager, tag)
    }

    override fun createBinding(): HintSwitchLanguageBinding =
        HintSwitchLanguageBinding.inflate(LayoutInflater.from(context), null, false)

    override fun initData() {
        binding?.run {
            val locale = Resources.getSystem().getConfiguration().locales.get(0);
            // preText ends with a space, and its length marks where the link part begins. Both
            // spans run from there to the end: a 30-character prefix plus a 12-character link
            // gives spans over 30 to 42.
            var preText =
                getString(R.string.App_Hint_Switch_Language_Content, locale.getDisplayLanguage(locale)) + " "
            var text = StringBuilder(preText)
                .append(getString(R.string.App_Hint_Switch_Language_Content1))
                .toString()
            var spannable = SpannableString(text)
            spannable.setSpan(UnderlineSpan(), preText.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(root.context, R.color.c5)),
                preText.length,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            hintContent.text = spannable

        }
    }

    /**
     * Both the link text and the close button dismiss the dialog. Only the link text also starts
     * SelectLanguageActivity.
     */
    override fun initListeners() {
        binding?.run {
            hintContent.setOnDebouncedClick {
                startActivity(Intent(context, SelectLanguageActivity::class.java))
                dismissDialog(false, false)
            }
            actionClose.setOnDebouncedClick {
                dismissDialog(false, false)
            }
        }
    }
}
