/*
 * Adds an app shortcut through ShortcutHelper for every AddAppShortCutEvent received; the event's
 * contents are not read.
 */
package app.base

import app.util3.ShortcutHelper
import com.telrenia.android.localnews.core.eventbus.AddAppShortCutEvent
import com.telrenia.android.localnews.ui.MainActivity

internal class ShortcutEventHandler(
    private val activity: MainActivity
) : (AddAppShortCutEvent) -> Unit {
    override fun invoke(t: AddAppShortCutEvent) {
        ShortcutHelper.addAppShortcut(activity)
    }
}
