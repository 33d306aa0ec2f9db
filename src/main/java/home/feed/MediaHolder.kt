/*
 * A RecyclerView holder for a recommended media row. It keeps the click callback used by the media
 * click handlers, plus a Glide RequestManager bound to the application instance.
 */
package home.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import com.bumptech.glide.RequestManager
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.databinding.RecommendMediaBinding

class MediaHolder(val binding: RecommendMediaBinding
                  , val onClick: (View, Any, ClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    val repository: RequestManager = GlideApp.with(NewsApplication.INSTANCE)
}
