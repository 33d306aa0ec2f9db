/*
 * Builds a Glide request that caches on disk and reports its outcome through ImageLoadListener,
 * then starts it on the main thread.
 */
package com.telrenia.android.localnews.ui.news.detail.image

import android.view.View
import android.widget.ImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//开启协程加载图片
suspend fun loadImage(
    imageUrl: String?,
    activity: ImageViewerActivity,
    view: View
) {
    val requestBuilder = GlideApp.with(NewsApplication.appHelper.context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(
        ImageLoadListener(activity)
    )
    // The request is built on the caller's dispatcher, but into() must run on the main thread, so
    // only that step switches context.
    withContext(Dispatchers.Main) {
        // Any other view type starts no load, so the listener never fires and the download action
        // keeps its visibility.
        if (view is ImageView) {
            requestBuilder.into(view)
        }
    }
}
