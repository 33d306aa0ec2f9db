package app.language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics
import app.util3.MmkvStore
import com.tencent.mmkv.MMKV
import java.util.LinkedHashMap
import java.util.Locale

object LanguageManager {

    /**
     * Keys are the values stored as user_language; a stored key missing here resolves to English
     * in getCurrentLocale.
     */
    val languages = object : LinkedHashMap<String, LanguageModel>() {
        init {
            // supported languages
            put("en", LanguageModel("en", "English", "en", "US"))
            put("es", LanguageModel("es", "Español", "es", "US"))
            put("fr", LanguageModel("fr", "Français", "fr", "CA"))
        }
    }

    /**
     * Stays Locale.KOREA unless reassigned; applyDefaultLanguage compares its language and country
     * against the entries.
     */
    var systemLocale: Locale = Locale.KOREA

    // stored on first start; not in languages, so the locale falls back to English
    const val DEFAULT_LANGUAGE = "kr"

    /** The stored user_language value, empty when none is stored. */
    val language: String
        get() = MmkvStore.getString("user_language") ?: ""
    val appLanguage: String
        get() = language
    val currentLanguage: String
        get() = language

    /**
     * Example: user_language "fr" gives Locale("fr", "CA"), while "kr" or no value gives
     * Locale("en").
     */
    fun getCurrentLocale(): Locale = try {
        val locale: Locale
        // Defaults to true so a fresh install applies the default once; the flag is cleared first,
        // so a throw inside applyDefaultLanguage is not retried.
        if (MmkvStore.getBoolean("is_first_set_language", true)) {
            MmkvStore.putBoolean("is_first_set_language", false)
            applyDefaultLanguage()
        }
        // The default equals the current code, so a fresh install never raises key_update_app_now;
        // only a different stored code does.
        val lastVersionCode = MmkvStore.getInt("key_last_app_version_code", 10103000)
        if (lastVersionCode != 10103000) {
            // Nothing here resets this flag.
            MmkvStore.putBoolean("key_update_app_now", true)
        }
        // sync version code
        MmkvStore.putInt("key_last_app_version_code", 10103000)
        // stored user language
        val currentLanguage = MmkvStore.getString("user_language")
        val languageModel = languages[currentLanguage]
        languageModel.toString()
        if (languageModel != null) {
            // Order: language with country, then language alone, then uploadLocal.
            locale = if (!TextUtils.isEmpty(languageModel.androidLocal)
                    && !TextUtils.isEmpty(languageModel.country)) {
                // with country
                Locale(languageModel.androidLocal, languageModel.country)
            } else if (!TextUtils.isEmpty(languageModel.androidLocal)) {
                // without country
                Locale(languageModel.androidLocal)
            } else {
                Locale(languageModel.uploadLocal)
            }
            locale.toString()
        } else {
            locale = Locale("en")
            locale.toString()
        }
        locale
    } catch (e: Throwable) {
        val locale = Locale("en")
        locale.toString()
        locale
    }

    /**
     * Covers the deprecated Configuration.locale field and updateConfiguration.
     */
    @Suppress("DEPRECATION")
    fun setLanguage(context: Context, select: String) {
        try {
            MMKV.defaultMMKV().encode("user_language", select)
        } catch (e: java.lang.Exception) {
            e.toString()
        }
        // Kept in its own try so a failure here does not skip the step after it.
        try {
            val resources: Resources = context.applicationContext.resources
            val dm: DisplayMetrics = resources.displayMetrics
            val configuration: Configuration = resources.configuration
            // The locale comes from getCurrentLocale, not from select; a select missing from
            // languages ends as English.
            val currentLocale = getCurrentLocale()
            // Both the single-locale field and the locale list are set so older and newer APIs
            // agree.
            configuration.locale = currentLocale
            val localeList = LocaleList(currentLocale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            context.applicationContext.createConfigurationContext(configuration)
            Locale.setDefault(currentLocale)
            resources.updateConfiguration(configuration, dm)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            MMKV.defaultMMKV().decodeString("user_language")
        } catch (e: java.lang.Exception) {
            e.toString()
        }
    }


    /**
     * Null in gives null out; any failure returns the passed context unchanged. Also changes the
     * JVM default locale.
     */
    fun wrapContext(context: Context?): Context? = if (context == null)
        null else try {
        val locale = getCurrentLocale()
        Locale.setDefault(locale)
        try {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        } catch (e: Exception) {
            e.printStackTrace()
            context
        }
    } catch (e: Throwable) {
        context
    }

    /**
     * Always stores DEFAULT_LANGUAGE as user_language, whatever the loop over languages matches.
     */
    fun applyDefaultLanguage() {
        systemLocale.toString() // default locale
        val actLanguage = StringBuilder()
        languages.toString()
        for ((_, value) in languages) {
            systemLocale.language
            if (null != value && (systemLocale.language == value.androidLocal || systemLocale.language == value.uploadLocal)) {
                if (actLanguage.isNotEmpty()) {
                    if (systemLocale.country == value.country) {
                        systemLocale.country
                        break
                    }
                    continue
                }
                actLanguage.insert(0, systemLocale.language)
            }
        }
        try {
            MMKV.defaultMMKV().encode("user_language", DEFAULT_LANGUAGE)
        } catch (e: java.lang.Exception) {
            e.toString()
        }
    }

}
