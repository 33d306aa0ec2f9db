/*
 * On each floating-window menu refresh, attaches the floating text-to-speech control to the detail
 * activity, sets its offset from the menu bar's visibility and shows the menu. The other callbacks
 * do nothing.
 */
package app.newsdetail

import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.tts.TtsManager
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.petterp.floatingx.listener.IFxViewListener
import com.petterp.floatingx.imp.FxAppControlImpl

class TtsMenuListener(private val activity: NewsDetailActivity) : IFxViewListener {

    override fun onScrollStart() {}

    override fun onMenuRefresh() {
        val tts = TtsManager.getTts()
        // The refresh is ignored when TtsManager has no floating control.
        if (tts != null) {
            (tts as FxAppControlImpl).attach(activity)
            // The control must be an FxAppControlImpl, or these casts throw.
            val session = tts as FxAppControlImpl
            session.menu?.apply {
                // 菜单栏不存在时按可见处理
                session.offset?.setOffset(findViewById<LinearLayout>(R.id.tts_menu)?.isVisible ?: true)
                // The menu is shown only after the offset has been set.
                setShown(true)
            }
        }
    }

    override fun onScrollEnd() {}

    override fun onTouchDown(event: MotionEvent) {}

    override fun onTouchUp(event: MotionEvent) {}

    override fun onDismiss() {}
}
