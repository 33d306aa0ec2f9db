package picker

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.telrenia.android.localnews.kr.databinding.ActivitySelectPicBinding
import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity

/**
 * A tap on the album list's empty area (below its rows) closes the list.
 */
class PicTouchListener(
    private val binding: ActivitySelectPicBinding,
    private val activity: SelectPicActivity
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.touchDownX = event.x
                activity.touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val slop = android.view.ViewConfiguration.get(v.context).scaledTouchSlop
                val moved = Math.abs(event.x - activity.touchDownX) > slop || Math.abs(event.y - activity.touchDownY) > slop
                if (!moved && binding.listAlbum.findChildViewUnder(event.x, event.y) == null) {
                    activity.setAlbumVisible(false)
                    return true
                }
            }
        }
        return false
    }
}
