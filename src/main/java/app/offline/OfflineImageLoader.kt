/*
 * Click-event callback for the offline news screen that acts on one event type only. For
 * LOAD_CACHE_IMAGE on a News item shown in a ShapeableImageView, it starts loadFailImage. Every
 * other event, or any other view or item type, is ignored.
 */
package app.offline

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import app.ui.base.ClickEvent
import app.util3.loadFailImage

class OfflineImageLoader(val activity: OfflineNewsActivity) : (View, Any, ClickEvent) -> Unit {

    override fun invoke(view: View, any: Any, type: ClickEvent) {
        when {
            type == ClickEvent.LOAD_CACHE_IMAGE -> {
                if (any is News && view is ShapeableImageView) {
                    // Tying the load to the activity's lifecycleScope cancels it when the activity
                    // is destroyed.
                    loadFailImage(any, view as ImageView, activity.lifecycleScope)
                }
            }
            else -> {

            }
        }
    }
}
