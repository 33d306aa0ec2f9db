/*
 * Fills a black screenshot layout with a news item's source name, title, cover and publisher logo,
 * then saves it as a PNG in the cache and passes a content Uri to onUri. run sets the texts and
 * starts two image loads. Each result is posted to the main handler with its own BooleanRef flag
 * and the same PostLayoutRunnable. That runnable queues ShareReadyRunnable on the view, which
 * exports only when both load flags are set and the finish flag is still clear. These three
 * BooleanRef holders are the only state the runnables share, so the check after the last image
 * arrives starts the export.
 */
package share

import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.share.ShareAppActivity
import com.telrenia.android.localnews.kr.databinding.BlackScreenshotBinding
import app.file.FileUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.telrenia.android.localnews.GlideApp
import app.util3.showToastRes
import java.io.File

class BlackShareSetup(
    val binding: BlackScreenshotBinding,
    val news: News,
    val activity: ShareAppActivity,
    private val view: View,
    val onUri: (Uri) -> Unit,
    private val size: Pair<Int, Int>
) : Runnable {
    override fun run() {
        // Mutable holders so loader callbacks and later runnables read and change the same flags;
        // each starts false.
        val coverImageLoaded = Ref.BooleanRef()
        val mediaLogoLoaded = Ref.BooleanRef()
        // Set when the export starts, so a later readiness check after both images are in does not
        // build the image again.
        val finishLoadFlag = Ref.BooleanRef()
        // One instance is shared by both loaders so either can run the readiness check; the logo
        // flag goes in as coverLoaded, and the check needs both flags whatever their names.
        val finishRunnable = PostLayoutRunnable(
            view,
            activity = activity,
            finishLoadFlag = finishLoadFlag,
            coverImageLoaded = coverImageLoaded,
            coverLoaded = mediaLogoLoaded,
            news = news,
            onUri = onUri,
            binding = binding,
            size = size
        )
        // Texts are set right away, before any image result arrives, so they are in place whenever
        // the export runs.
        binding.tvNewsSource.text = news.showMediaName
        binding.tvNewsTitle.text = news.showTitle

        // The cover result is posted to the main handler, so binding changes and its flag update
        // run on the main thread.
        activity.loadNewsCover(news) { drawableImg ->
            activity.mainHandler.post(
                ImageLoadRunnable(
                    drawableImg,
                    binding,
                    news,
                    coverImageLoaded,
                    activity,
                    finishRunnable
                )
            )
        }
        // The logo is loaded with the application context and submit() has no view target, so the
        // drawable reaches the layout only through the listener callback, posted as a
        // DrawableApplier.
        GlideApp.with(NewsApplication.appHelper.getContext())
            .asDrawable()
            .load(news.showMediaUrl)
            .listener(activity.createRequestListener { drawablePublisher ->
                activity.mainHandler.post(
                    DrawableApplier(
                        mediaLogoLoaded,
                        drawablePublisher,
                        binding,
                        activity,
                        finishRunnable
                    )
                )
            })
            .submit()
    }

    class PostLayoutRunnable(
        val view: View,
        val activity: ShareAppActivity,
        val finishLoadFlag: Ref.BooleanRef,
        val coverImageLoaded: Ref.BooleanRef,
        val coverLoaded: Ref.BooleanRef,
        val news: News,
        val onUri: (Uri) -> Unit,
        val binding: BlackScreenshotBinding,
        val size: Pair<Int, Int>
    ) : Runnable {
        /**
         * Posting to the view puts the readiness check behind work already queued there, after the
         * drawables were set.
         */
        override fun run() {
            view.post(
                ShareReadyRunnable(
                    activity,
                    finishLoadFlag,
                    coverImageLoaded,
                    coverLoaded,
                    news,
                    onUri,
                    binding,
                    size
                )
            )
        }

        class ShareReadyRunnable(
            val activity: ShareAppActivity,
            val finishLoadFlag: Ref.BooleanRef,
            val coverImageLoaded: Ref.BooleanRef,
            val coverLoaded: Ref.BooleanRef,
            val news: News,
            val onUri: (Uri) -> Unit,
            val binding: BlackScreenshotBinding,
            val size: Pair<Int, Int>
        ) : Runnable {
            override fun run() {
                // Builds the share image only once, after both images have been applied
                synchronized(activity.blackScreenshotBinding) {
                    if (!finishLoadFlag.element && coverImageLoaded.element && coverLoaded.element) {
                        finishLoadFlag.element = true
                        // Launched in the activity's lifecycle scope, so the work is cancelled
                        // when the activity is destroyed.
                        activity.lifecycleScope.launch {
                            // Example: for newsId 42 the path is
                            // cacheDir/temp_share_image/share_black_img_42.png; the name depends
                            // only on the id, so an existing file is reused without rendering
                            // again.
                            val shareFile = File(
                                File(
                                    "${activity.cacheDir.absolutePath}${File.separator}temp_share_image"
                                ),
                                "share_black_img_${news.newsId}.png"
                            )
                            if (!shareFile.exists()) {
                                // Rendering and writing run on the IO dispatcher; on failure the
                                // toast is shown on Main and the partial file is deleted.
                                withContext(Dispatchers.IO) {
                                    FileUtils.clearFile(shareFile)
                                    val shareImageSaveSuccess = activity.saveViewAsImage(
                                        binding.root,
                                        shareFile,
                                        size
                                    )
                                    if (!shareImageSaveSuccess) {
                                        withContext(Dispatchers.Main) {
                                            showToastRes(R.string.App_Share_Image_Fail)
                                        }
                                        FileUtils.deleteFile(shareFile)
                                    }
                                }
                            }
                            // Checked again because the save may have failed; then any open dialog
                            // is dismissed and onUri is not called.
                            if (!shareFile.exists()) {
                                if (activity.dialogHelper.isShowing()) {
                                    activity.dialogHelper.dismiss()
                                }
                                return@launch
                            }
                            // The authority must match a FileProvider declared as packageName plus
                            // .fileprovider, otherwise getUriForFile throws.
                            val shareImageUri = FileProvider.getUriForFile(
                                activity,
                                "${activity.packageName}.fileprovider",
                                shareFile
                            )
                            onUri(shareImageUri)
                        }
                    }
                }
            }
        }
    }
}
