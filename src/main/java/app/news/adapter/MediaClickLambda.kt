/*
 * Click handler for a media row. It passes the clicked view and its media to the holder's
 * onItemClick callback.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.model.NewsMedia
import kotlin.jvm.internal.Lambda

class MediaClickLambda(val holder: DiscoveryMediaAdapter.MediaViewHolder, val media: NewsMedia) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        holder.onItemClick.invoke(it, media)
    }

}
