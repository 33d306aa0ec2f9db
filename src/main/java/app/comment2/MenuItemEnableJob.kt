/*
 * Inside a coroutine, waits one second and then makes the MenuItemView's switch button clickable.
 */
package app.comment2

import com.telrenia.android.localnews.widget.MenuItemView
import kotlinx.coroutines.delay

class MenuItemEnableJob(private val menuItem: MenuItemView) {
    suspend fun enableAfterDelay() {
        delay(1000)
        menuItem.binding.switchButton.isClickable = true
    }
}
