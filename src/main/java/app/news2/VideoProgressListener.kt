/*
 * Passes the web view's progress callbacks to NewsDetailViewHolder. Progress values are ignored;
 * readiness hides the cover layer and plays the video at the given url.
 */
package app.news2

import android.view.View
import listener.ProgressListener

class VideoProgressListener(
    private val holder: NewsDetailViewHolder,
    private val videoId: String,
) : ProgressListener {
    override fun onProgress(progress: Int) {
    }

    override fun isReady() {
        holder.binding.layoutImage.visibility = View.GONE
        holder.autoPlayVideo(videoId)
    }

}
