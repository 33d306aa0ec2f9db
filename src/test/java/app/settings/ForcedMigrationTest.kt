package app.settings

import android.content.Intent
import android.os.Looper
import android.os.Process
import com.tencent.mmkv.MMKV
import java.util.function.Consumer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/**
 * Forced migration: once the version check has named a replacement package, this app
 * stops itself for good when that package (and only that one) announces its install.
 */
@RunWith(RobolectricTestRunner::class)
class ForcedMigrationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MMKV.initialize(app)
        ShadowProcess.clearKilledProcesses()
    }

    @After
    fun tearDown() {
        // SettingsStore keeps its storage across tests; a stopped flag left behind would stop
        // every later start-up.
        SettingsStore.getMmkv().removeValueForKey("key_stop_used_app")
        SettingsStore.getMmkv().removeValueForKey("key_force_update_pkg")
        ForceUpdate.onKillListener = null
    }

    private fun announce(pkg: String) {
        app.sendBroadcast(Intent("app_install_broadcaster_filter").putExtra("pkg", pkg))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun onlyTheNamedReplacementStopsTheApp() {
        var handedOver: String? = null
        // What NewsApplication.onCreate sets up, and what the version check stores.
        ForceUpdate.onKillListener = Consumer { handedOver = it }
        ForceUpdateReceiver.register(app)
        ForceUpdate.saveForceUpdateConfig("com.example.localnews2", "com.example.localnews2.Splash")

        announce("com.example.otherapp")
        assertFalse(ForceUpdate.isStopped())
        assertNull(handedOver)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        announce("com.example.localnews2")
        assertTrue(ForceUpdate.isStopped())
        assertEquals("com.example.localnews2", handedOver)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
