package com.telrenia.android.localnews.core.push.task

import android.app.NotificationManager
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.news.repository.NewsRepository
import app.util3.lastRefreshTime
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.ui.NotifySplashActivity
import newsbackend.SharedNewsServer
import push.PushDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Local news pushes (job 26): WorkManager's push worker, from its second run in a process, fetches
 * news to push (/api/news/v3/forPush on the backend stand-in) and, with the app in the
 * background, posts a news notification whose tap opens that article through NotifySplashActivity.
 */
@RunWith(RobolectricTestRunner::class)
class PushWorkerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @Before
    fun appInTheBackground() {
        // Activities of earlier tests in this process may have left the app marked as in front.
        NewsApplication.isInForeground = false
        ActivityTracker.isAppLaunching = false
        lastRefreshTime = 0L
        // The push data source is built once per process; an earlier test may have built it on a database it closed since.
        PushDataSource::class.java.getDeclaredField("newsDao").apply { isAccessible = true }
            .set(PushDataSource.instance, NewsRepository(NewsDb.getInstance(RuntimeEnvironment.getApplication())))
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun <T> await(read: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing within 10 s")
    }

    private fun worker(): PushWorker {
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            { it.run() }, WorkManagerTaskExecutor { it.run() }, WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        return PushWorker(RuntimeEnvironment.getApplication(), params)
    }

    @Test
    fun secondRunPostsANewsPushThatOpensTheArticle() {
        assertEquals(ListenableWorker.Result.success(), worker().doWork())
        await { PushWorker.initialized.takeIf { it } }
        worker().doWork()

        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val push = await { notifications.allNotifications.firstOrNull { it.channelId == "news_push" } }
        val tap = shadowOf(push.contentIntent).savedIntent
        assertEquals(NotifySplashActivity::class.java.name, tap.component?.className)
        assertEquals(2, tap.getIntExtra("intent_param_from", 0))
        assertEquals(50001L, tap.getLongExtra("intent_param_news_id", 0))
        assertEquals("New footbridge opens over the Riverton canal", shadowOf(push).contentTitle)
    }
}
