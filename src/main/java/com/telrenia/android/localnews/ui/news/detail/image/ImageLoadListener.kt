/*
 * Glide listener that shows the viewer's download action when a drawable is ready and hides it
 * when loading fails.
 */
package com.telrenia.android.localnews.ui.news.detail.image

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener

class ImageLoadListener(private val activity: ImageViewerActivity) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        activity.binding.actionDownload.visibility = View.VISIBLE
        // Returning false lets Glide go on and set the drawable into its target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        activity.binding.actionDownload.visibility = View.GONE
        // Returning true marks the failure as handled, so Glide does not pass it on to the
        // target's own failure handling.
        return true
    }
}
