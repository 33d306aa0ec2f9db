package com.telrenia.android.localnews.ui.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import app.dialog.ShareBottomSheet
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sharing an article from the share sheet asks the backend for the article's share link
 * (type = object type + 1, the target as channel) and hands it on; "copy link" puts it on the
 * clipboard. The tap goes to a target a user can see: it has a size and lies inside the window.
 */
@RunWith(RobolectricTestRunner::class)
class ShareAppActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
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
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun copyLinkPutsTheBackendsShareLinkOnTheClipboard() {
        val app = RuntimeEnvironment.getApplication()
        val dao = NewsDb.getInstance(app).getSavedNewsDao()
        val autoId = runBlocking {
            dao.insert(News().apply { newsId = 50013; title = "Cedar Grove youth team reaches cup final"; type = "foryou" })
            dao.queryByIdAndType(50013, "foryou").single().id
        }
        val intent = Intent(app, ShareAppActivity::class.java).putExtra("EXTRA_KEY_AUTO_ID", autoId)
        val activity = Robolectric.buildActivity(ShareAppActivity::class.java, intent).setup().get()
        var sheet: ShareBottomSheet? = null
        waitFor {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<ShareBottomSheet>().firstOrNull()
            sheet?.binding?.root?.isLaidOut == true
        }

        val target = sheet!!.binding!!.itemCopyLink
        val seen = Rect()
        val window = sheet!!.dialog!!.window!!.decorView
        assertTrue(target.getGlobalVisibleRect(seen) && !seen.isEmpty && Rect(0, 0, window.width, window.height).contains(seen))
        target.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitFor { clipboard.primaryClip != null }
        assertEquals("https://www.sampleapp.example/share/2010016/dlink?page=news&parm1=50013&obj_type=0&channel=CopyLink"
            + "&args=eUpWZFJ19KfIzHvMobZ6062jTThnABLnwENjUc6HOutXC11utwDVberT%2FBf4NKIt",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
