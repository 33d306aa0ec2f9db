/*
 * Receives the Glide-decoded image for the viewer activity. On success it stores the bitmap on the
 * activity and hands control back through ImageViewerActivity.retryLoad. On failure it loads the
 * current page's cover URL once more. That second load uses an anonymous CustomTarget with the
 * same success handling, so a bitmap from either load ends up in the activity's currentBitmap. A
 * failure that is not retried resets the download icon with updateDownloadIcon(false).
 */
package app.imagesave

import com.bumptech.glide.request.transition.Transition
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.GlideApp
import app.util3.showToastText
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ImageModel
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.target.CustomTarget

class ImageLoadTarget(private val activity: ImageViewerActivity) : CustomTarget<Drawable>() {
  override fun onResourceReady(
    resource: Drawable,
    transition: Transition<in Drawable>?,
  ) {
    // The cast assumes Glide delivered a BitmapDrawable. The bitmap is stored before retryLoad is
    // called, so that call runs with the new bitmap already set.
    val bitmap: Bitmap = (resource as BitmapDrawable).bitmap
    activity.currentBitmap = bitmap
    ImageViewerActivity.retryLoad(activity)
  }

  override fun onLoadCleared(placeholder: Drawable?) {
  }

  override fun onLoadFailed(errorDrawable: Drawable?) {
    val position = activity.currentPage
    // A negative currentPage means there is no page whose URL could be reloaded, so only the icon
    // is reset and no toast is shown.
    if (position < 0) {
      activity.updateDownloadIcon(false)
      return
    }
    val adapter = activity.imageAdapter ?: return
    val bean = adapter.imageModels[position]
    if (bean is ImageModel.ImageBean) {
      // Only cover images are retried. A non-cover bean yields null, which becomes the empty
      // string and takes the failure branch below.
      val url = bean.let {
        if (it.isCover) {
          it.url
        } else {
          null
        }
      } ?: ""
      if (TextUtils.isEmpty(url)) {
        showToastText(activity.getString(R.string.App_Download_Image_Fail))
        activity.updateDownloadIcon(false)
      } else {
        activity.lifecycleScope.launch(Dispatchers.Main) {
          val requests =
            GlideApp.with(NewsApplication.instance).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
          requests.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
              resource: Drawable,
              transition: Transition<in Drawable>?,
            ) {
              val bitmap: Bitmap = (resource as BitmapDrawable).bitmap
              activity.currentBitmap = bitmap
              ImageViewerActivity.retryLoad(activity)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
              // A second failure is final: it shows the download-failed toast and resets the icon
              // on the main thread, with no further retry.
              activity.lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                  showToastText(activity.getString(R.string.App_Download_Image_Fail))
                  activity.updateDownloadIcon(false)
                }
              }
            }
          })
        }
      }
    } else {
      activity.updateDownloadIcon(false)
    }
  }
}
