/*
 * Dismissal hook that frees a PopupQueue and shows its next popup.
 */
package app.util3

import app.base.Dismissible

class DismissCallback(val queue: PopupQueue) : Dismissible {
    override fun dismiss() {
        queue.isShowing = false
        queue.current = null
        queue.showNext()
    }
}
