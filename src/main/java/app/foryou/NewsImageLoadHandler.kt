/*
 * Handles only LOAD_CACHE_IMAGE events for News items shown in a ShapeableImageView. It passes
 * them to loadFailImage with the fragment's lifecycleScope, so that work ends when the fragment is
 * destroyed. Every other event, item or view is ignored.
 */
package app.foryou

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News
import app.ui.base.ClickEvent
import app.util3.loadFailImage

class NewsImageLoadHandler(
    private val fragment: HeadlineFragment
) : Function3<View, Any, ClickEvent, Unit> {

    override fun invoke(v: View, item: Any, event: ClickEvent) {
        if (event == ClickEvent.LOAD_CACHE_IMAGE && item is News && v is ShapeableImageView) {
            loadFailImage(item, v, fragment.lifecycleScope)
        }
    }
}
