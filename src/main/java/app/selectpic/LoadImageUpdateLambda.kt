package app.selectpic

import android.annotation.SuppressLint
import android.net.Uri
import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity

/**
 * Hands the directory groups found by SelectPicQueryImages to the album list; runs on Main.
 */
class LoadImageUpdateLambda(
    private val activity: SelectPicActivity,
    private val groups: List<Triple<String, Uri, Int>>
) {
    @SuppressLint("NotifyDataSetChanged")
    fun run() {
        activity.pathAdapter.paths.clear()
        activity.pathAdapter.paths.addAll(groups)
        activity.pathAdapter.notifyDataSetChanged()
        activity.refreshPics()
    }
}
