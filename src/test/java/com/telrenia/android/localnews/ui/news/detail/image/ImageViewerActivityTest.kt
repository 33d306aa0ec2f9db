package com.telrenia.android.localnews.ui.news.detail.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Tapping an article image opens the viewer on it; its download button saves the image as a
 * PNG into the gallery's Pictures folder and says so.
 */
@RunWith(RobolectricTestRunner::class)
class ImageViewerActivityTest {

    @Before
    fun storage() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadSavesTheShownImageToPictures() {
        val app = RuntimeEnvironment.getApplication()
        val png = File(app.cacheDir, "article-image.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val article = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageViewerActivity.start(article, 0, News().apply { newsId = 50013; imageContents = arrayListOf(Uri.fromFile(png).toString()) }, false)

        val started = shadowOf(article).nextStartedActivity
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, started).setup().get()
        waitFor { viewer.binding.actionDownload.visibility == View.VISIBLE }
        viewer.binding.actionDownload.performClick()
        // The app's toasts show their text in their own view (ToastUtil), so it is read from there.
        val toastText = { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() }
        waitFor { toastText() != null }

        assertEquals(app.getString(R.string.App_SaveToGallery), toastText())
        val inserted = shadowOf(app.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals("Pictures", inserted.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", inserted.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }

    @Test
    fun downloadStaysHiddenOnReturningToAnImageThatFailed() {
        val app = RuntimeEnvironment.getApplication()
        val png = File(app.cacheDir, "article-image.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val missing = File(app.cacheDir, "missing-image.png")
        val article = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageViewerActivity.start(article, 0, News().apply { newsId = 50013; imageContents = arrayListOf(Uri.fromFile(png).toString(), Uri.fromFile(missing).toString()) }, false)

        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, shadowOf(article).nextStartedActivity).setup().get()
        waitFor { viewer.binding.actionDownload.visibility == View.VISIBLE }
        viewer.binding.viewPager.setCurrentItem(1, false)
        // Glide logs the failed load just before it reports it to the page.
        waitFor { ShadowLog.getLogsForTag("Glide").any { it.msg.contains("missing-image.png") } }
        viewer.binding.viewPager.setCurrentItem(0, false)
        waitFor { viewer.binding.actionDownload.visibility == View.VISIBLE }
        viewer.binding.viewPager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, viewer.binding.actionDownload.visibility)
    }
}
