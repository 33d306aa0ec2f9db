package com.telrenia.android.localnews.ui.news.detail

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrenia.android.localnews.kr.databinding.NewsLinkBinding
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The in-app browser opens the article's original link in its web view, with the more-news
 * button and the menus; browser mode (the "isBrowsermMde" title) hides them.
 */
@RunWith(RobolectricTestRunner::class)
class NewsLinkActivityTest {

    @Before
    fun storage() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    private fun open(title: String, from: String = "Media"): NewsLinkActivity {
        val news = News().apply {
            newsId = 50013
            this.title = title
            linkUrl = "https://media.localnews.example/50013"
        }
        val intent = NewsLinkActivity.buildIntent(RuntimeEnvironment.getApplication(), news, from, false)
        return Robolectric.buildActivity(NewsLinkActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsTheOriginalLinkWithMoreNewsAndMenus() {
        val activity = open("Cedar Grove youth team reaches cup final")
        assertEquals("https://media.localnews.example/50013", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, (activity.binding as NewsLinkBinding).actionMoreNews.visibility)
        assertEquals(View.VISIBLE, activity.mToolbarBinding.actionRightViceMenu.visibility)
    }

    @Test
    fun browserModeHidesMoreNewsAndMenus() {
        val activity = open("isBrowsermMde")
        assertEquals("https://media.localnews.example/50013", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals(View.GONE, (activity.binding as NewsLinkBinding).actionMoreNews.visibility)
        assertEquals(View.GONE, activity.mToolbarBinding.actionRightMainMenu.visibility)
    }

    @Test
    fun aYoutubeLinkPinsMoreNewsToTheBottomWithoutMenus() {
        val activity = open("Cup final highlights", "Youtube")
        val moreNews = (activity.binding as NewsLinkBinding).actionMoreNews.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, moreNews.bottomToBottom)
        assertEquals(View.GONE, activity.mToolbarBinding.actionRightViceMenu.visibility)
    }
}
