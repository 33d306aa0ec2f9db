/*
 * Click callback that acts only on LOAD_CACHE_IMAGE with a News payload and a ShapeableImageView.
 * It passes both to loadFailImage with the fragment's lifecycle scope, and ignores every other
 * combination.
 */
package app.foryou

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.base.ClickEvent
import app.util3.loadFailImage
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News

class CacheImageLoadHandler(private val fragment: NewsListFragment) :
    (View, Any, ClickEvent) -> Unit {

    override fun invoke(p1: View, p2: Any, p3: ClickEvent) {
        if (p3 == ClickEvent.LOAD_CACHE_IMAGE
            && p2 is News
            && p1 is ShapeableImageView
        ) {
            loadFailImage(p2, p1, fragment.lifecycleScope)
        }
    }
}
