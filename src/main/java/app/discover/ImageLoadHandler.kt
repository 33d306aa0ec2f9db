/*
 * Retries a news image: only LOAD_CACHE_IMAGE events carrying a News and targeting a
 * ShapeableImageView reach loadFailImage, scoped to the fragment's lifecycle, and all other events
 * are ignored.
 */
package app.discover

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.base.ClickEvent
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News
import app.util3.loadFailImage

class ImageLoadHandler(private val fragment: FollowNewsFragment) : (View, Any, ClickEvent) -> Unit {

    override fun invoke(view: View, any: Any, type: ClickEvent) {
        if (type == ClickEvent.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
            loadFailImage(any, view, fragment.lifecycleScope)
        }
    }
}
