/*
 * Click callback that acts only on LOAD_CACHE_IMAGE events that carry a News bound to a
 * ShapeableImageView. It passes both to loadFailImage in the host fragment's lifecycle scope and
 * ignores every other event.
 */
package app.foryou

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.base.ClickEvent
import app.util3.loadFailImage
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News

class CacheImageLoader(val host: ForYouFragment) : Function3<View, Any, ClickEvent, Unit> {

    override fun invoke(view: View, any: Any, type: ClickEvent) {
        if (type == ClickEvent.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
            loadFailImage(any, view, host.lifecycleScope)
        }
    }
}
