/*
 * Handles a follow click on a media row. It flips the follow state shown by the holder, then
 * reports the click to the holder's callback.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.model.NewsMedia
import kotlin.jvm.internal.Lambda

class FollowClickLambda(val media: NewsMedia, val holder: DiscoveryMediaAdapter.MediaViewHolder, val showFollowState: Boolean) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        // Show the toggled follow state before reporting the click
        val followState = if (media.follow == 1) {
            2
        } else {
            1
        }
        // media.follow itself is not changed here. For example, follow 1 gives followState 2, so
        // setFollowed(false) is called.
        holder.setFollowed(followState == 1)
        holder.onFollowClick.invoke(it, media, showFollowState)
    }

}
