/*
 * Switches the app language and restarts the app. It stores the language, copies it onto the
 * logged-in user if any, rebuilds the shortcut and clears login data. Then it posts a restart
 * command and finishes the activity.
 */
package com.telrenia.android.localnews.ui.settings

import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.RestartAppCommand
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.language.LanguageManager
import app.api.UserCenter
import app.util3.LoginUtil
import app.util3.ShortcutHelper

/**
 * Language switch coroutine
 */
class LanguageSwitchCoroutine(private val activity: SelectLanguageActivity, private val language: String) {
    /**
     * Execute
     */
    suspend fun execute() {
        LanguageManager.setLanguage(activity.applicationContext, language)
        UserCenter.getCurrentUser()?.apply {
            appLanguage = language
            UserCenter.updateUser(this)
        }

        ShortcutHelper.createCompatShortcut(NewsApplication.appHelper.getInstance())

        LoginUtil.cleanData()

        // Launched on a new main-thread scope and not awaited, so execute returns before the
        // restart command is posted.
        MainScope().launch {
            val command = RestartAppCommand()
            // Post the restart command to the event bus, if one is available
            val eventBus = EventBusHolder.getEventBus() as EventBus?
            if (eventBus != null) {
                // The command is keyed by its class's full name, and with no event bus only the
                // activity finishes.
                val name = RestartAppCommand::class.java.name
                eventBus.channel(false).post(name, command)
            }
            activity.finish()
        }
    }

}
