package app.newsdetail

import com.petterp.floatingx.listener.IFxViewListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * State listener of the floating listen button: when the button is installed or removed, the
 * speaking state is posted again (DelayUpdateFloatView), so the screens showing a listen icon
 * redraw it.
 */
class FloatTtsStateListener : IFxViewListener {
    override fun onMenuRefresh() {
        MainScope().launch { DelayUpdateFloatView().run() }
    }

    override fun onDismiss() {
        MainScope().launch { DelayUpdateFloatView().run() }
    }
}
