package com.telrenia.android.localnews

// Pending (testsa, written before the start-up chain compiled; never compiled or run yet): move to
// src/test/java/ under the same path once NewsApplication, ApiHolder/LocalNewsApi, SplashActivity,
// MainActivity and the screens it names are off build/excluded-sources.txt, then run and adjust.

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The process start-up (NewsApplication). It records the install time once, schedules the
 * background and push workers, keeping one pending request of each however often the app
 * starts, and sets the remote-config defaults the splash and article screens read.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartupTest {

    private fun pending(tag: String, total: Int): List<WorkInfo> {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 30_000
        var infos = workManager.getWorkInfosByTag(tag).get()
        while (infos.size < total && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            infos = workManager.getWorkInfosByTag(tag).get()
        }
        assertEquals(tag, total, infos.size)
        return infos.filter { it.state != WorkInfo.State.CANCELLED }
    }

    @Test
    fun startUpSchedulesOneBackgroundAndOnePushWorker() {
        val app = RuntimeEnvironment.getApplication() as NewsApplication
        val installTime = MMKV.defaultMMKV().decodeInt("key_boot_first_timestamp")
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - installTime) < 60)

        // The start-up the host ran enqueued one of each (the host runs no workers); it is then
        // repeated as on a later launch.
        assertEquals(1, pending("BackgroundWorker", 1).size)
        assertEquals(1, pending("PushWorker", 1).size)
        app.onCreate()
        assertEquals(1, pending("BackgroundWorker", 2).size)
        assertEquals(1, pending("PushWorker", 2).size)

        assertEquals(installTime, MMKV.defaultMMKV().decodeInt("key_boot_first_timestamp"))
        assertEquals("5000", FirebaseRemoteConfig.getInstance().getString("AD_ScreenLoad_Time"))
        assertEquals("0", FirebaseRemoteConfig.getInstance().getString("NewsDetailShowStyle"))
    }
}
