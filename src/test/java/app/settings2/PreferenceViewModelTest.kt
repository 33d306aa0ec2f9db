package app.settings2

import android.os.Looper
import app.api.ApiHolder
import app.items.AppContextHolder
import com.google.gson.Gson
import app.startup.ProcessSettings
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * News preferences: the categories the user picks are stored with the account, sent to
 * /api/user/updatePreference on the backend stand-in, and the account the server answers with
 * replaces the stored one.
 */
@RunWith(RobolectricTestRunner::class)
class PreferenceViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @Before
    fun storage() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        AppContextHolder.application = app
        ProcessSettings.application = app
    }

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value within 30 s")
    }

    private fun storedCategories(): List<Int>? =
        Gson().fromJson(MMKV.defaultMMKV().decodeString("key_auth_model"), AuthModel::class.java).user.preferenceCategories

    @Test
    fun pickedCategoriesEndUpOnTheAccountAsTheServerKeptThem() {
        // The app's first call enters a session and stores the account (AuthInterceptor).
        runBlocking { ApiHolder.request { fetchWeatherBackgrounds() } }
        assertEquals(emptyList<Int>(), storedCategories())

        val vm = PreferenceViewModel()
        // 99 is no category of the backend's; it answers with the two it knows.
        vm.updatePreferenceCategories(listOf(3, 99, 4))
        assertTrue(await { vm.syncResult.value })
        assertEquals(listOf(3, 4), storedCategories())
    }

    @Test
    fun firstPickedCategoriesAreStoredWhenTheAccountHasNoListYet() {
        runBlocking { ApiHolder.request { fetchWeatherBackgrounds() } }
        // An account stored without any preference list, as before the user first picks.
        val auth = Gson().fromJson(MMKV.defaultMMKV().decodeString("key_auth_model"), AuthModel::class.java)
        auth.user.preferenceCategories = null
        MMKV.defaultMMKV().encode("key_auth_model", Gson().toJson(auth))

        val vm = PreferenceViewModel()
        vm.updatePreferenceCategories(listOf(3, 4))
        assertEquals(listOf(3, 4), storedCategories())
        assertTrue(await { vm.syncResult.value })
    }
}
