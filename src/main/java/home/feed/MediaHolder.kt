package home.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp as GlideRequests
import com.bumptech.glide.RequestManager as ImageRequestManager
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.databinding.RecommendMediaBinding as MediaBinding

class MediaHolder(val binding: MediaBinding
                  , val onClick: (View, Any, ClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    /**
     * One request manager per holder, built from the application instance rather than the view's
     * context.
     */
    val repository: ImageRequestManager = GlideRequests.with(NewsApplication.INSTANCE)
}
