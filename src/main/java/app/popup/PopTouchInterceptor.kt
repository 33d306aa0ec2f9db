/*
 * Decides where each touch on the recommendation popup goes. A touch inside the popup container's
 * hit rectangle goes to the popup root and is consumed, unless the host MainActivity reports that
 * its current tab is loading. Otherwise, on a NewsDetailActivity the event is sent to the activity
 * with the status-bar height added to Y. On any other screen it goes to the anchor view. Only the
 * first case returns true. Any throwable gives false.
 */
package app.popup

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity

class PopTouchInterceptor(
    private val popup: RecommendNewsPop,
    private val anchorView: View
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return try {
            // Without a binding there is nothing to hit-test, so the event is left to the popup.
            val binding = popup.binding ?: return false
            var interceptEvent = false

            val rect = Rect().also {
                binding.popContainer.getHitRect(it)
            }

            // The event's coordinates are compared directly with the container's hit rectangle,
            // which is in its parent's coordinates.
            val isTouchInsidePopup = rect.contains(event.x.toInt() , event.y.toInt())

            val activity = popup.activity4
            // While a tab loads, touches on the popup fall through to the branches below.
            val isLoadingTab = if (activity is MainActivity) {
                activity.isCurrentTabLoading()
            } else {
                false
            }

            when {
                // 情况1：触摸点在弹窗区域内，且不在加载状态
                isTouchInsidePopup && !isLoadingTab -> {
                    binding.root.dispatchTouchEvent(event)
                    interceptEvent = true
                }

                // 情况2：在 NewsDetailActivity 中
                popup.activity4 is NewsDetailActivity -> {
                    binding.root.run {
                        (context as NewsDetailActivity).dispatchTouchEvent(
                            popup.offsetForStatusBar(event)
                        )
                    }
                }

                // 情况3：其他所有情况
                else -> {
                    anchorView.dispatchTouchEvent(event)
                }
            }
            // A false result lets the popup window's own handling run too.
            interceptEvent
        } catch (e: Throwable) {
            false
        }
    }

}
