/*
 * Shows queued popups one at a time on the main thread. Entries wait in pending, one becomes
 * current, and it is shown if it is a dialog fragment or a status-bar popup and the queue is
 * resumed with nothing showing. Dialogs get a DismissCallback and status-bar popups get the queue
 * as their callback; DismissCallback clears isShowing and current and calls showNext, so each
 * dismissed dialog pulls the next entry. fragmentManager and anchorView must be set before those
 * entries can be displayed.
 */
package app.util3

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import app.dialog.RecommendNewsDialog
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import app.popup.StatusBarPopup
import com.telrenia.android.localnews.core.eventbus.AddAppShortCutEvent
import java.util.LinkedList

class PopupQueue {
    /**
     * Entries may be of any type; showNext acts only on RecommendNewsDialog, BaseDialogFragment
     * and StatusBarPopup.
     */
    var pending: LinkedList<Any> = LinkedList()
    val handler = Handler(Looper.getMainLooper())
    var isResumed: Boolean = false
    var tag: String = "Main"
    var current: Any? = null
    var isShowing: Boolean = false
    var fragmentManager: FragmentManager? = null
    var anchorView: View? = null

    /**
     * Null delegates are ignored; others are added at the tail, so they are shown in arrival
     * order.
     */
    fun enqueue(delegate: Any?) {
        delegate?.let {
            this.pending.offer(it)
        }
    }

    fun onPopupClosed() {
        showNext()
    }

    fun showNext() {
        // current is polled only when empty, so an entry that could not be shown, for example
        // because fragmentManager or anchorView is still null, stays current and is tried again on
        // the next call.
        if (isResumed && !isShowing) {
            if (current == null) {
                current = pending.poll()
            }
            // This dialog is not shown here. It posts AddAppShortCutEvent, is taken off as current
            // and showNext runs again after 300 ms for the next entry.
            if (current is RecommendNewsDialog) {
                current = null
                val event = AddAppShortCutEvent()
                val eventBus = (EventBusHolder.instance.get() as EventBus?)
                eventBus?.let {
                    val tag = (AddAppShortCutEvent::class.java.name)
                    it.getEmitter(false).post(tag, event)
                }

                handler.postDelayed({ onPopupClosed() }, 300)
            } else {
                if (current is BaseDialogFragment<*> && !(current as BaseDialogFragment<*>).shown) {
                    current?.let {
                        if (it is BaseDialogFragment<*>) {
                           // A cancelled dialog is dropped and showNext recurses to the next
                           // entry; the same happens below for a popup whose status bar changed.
                           if (it.cancelFlag) {
                               current = null
                               showNext()
                           } else {
                               fragmentManager?.let { fm ->
                                   it.extraDialog = DismissCallback(this)
                                   it.showFragment(fm)

                                   // isShowing is set only after a successful show and blocks
                                   // later showNext calls until DismissCallback resets it.
                                   isShowing = true
                               }
                           }
                        }
                    }
                }
                if (current is StatusBarPopup && !(current as StatusBarPopup).isDismissed) {
                    current?.let {
                        if (it is StatusBarPopup) {
                            anchorView?.let { view ->
                                if (it.isStatusBarChanged) {
                                    current = null
                                    showNext()
                                } else {
                                    it.callback = this
                                    it.showAsDropDown(view)

                                    isShowing = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
