/*
 * Click handler that acts only on LOAD_CACHE_IMAGE with a News item and a ShapeableImageView
 * target, passing them to loadFailImage with the fragment's lifecycle scope; every other
 * combination is ignored.
 */
package app.feed2

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.base.ClickEvent
import app.util3.loadFailImage
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News

class CacheImageLoader(val fragment: LocalNewsFragment) : (View, Any, ClickEvent) -> Unit {
    override fun invoke(itemView: View, data: Any, event: ClickEvent) {
        if (event == ClickEvent.LOAD_CACHE_IMAGE && data is News && itemView is ShapeableImageView) {
            loadFailImage(data, itemView, fragment.lifecycleScope)
        }
    }
}
