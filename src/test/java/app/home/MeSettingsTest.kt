package app.home

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.api.ApiHolder
import app.api.LocalNewsApi
import app.dialog.CommonDialog
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity
import com.telrenia.android.localnews.ui.settings.SelectLanguageActivity
import com.telrenia.android.localnews.ui.settings.privacy.PrivacyTermsActivity
import com.tencent.mmkv.MMKV
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings rows of the Me tab. The day/night switch stores the mode and applies it
 * app-wide; "clear cache" empties the app's caches (here the share-card image folder); the privacy
 * row bears the title of the page it opens.
 */
@RunWith(RobolectricTestRunner::class)
class MeSettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val mmkv get() = MMKV.defaultMMKV()

    @Before
    fun returningUser() {
        MMKV.initialize(app)
        SharedNewsServer.use()
        mmkv.encode("boot_time", 2)
        mmkv.encode("new_user_guide_done", true)
    }

    @After
    fun systemMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun meTab(): MeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        main.get().binding.bottomBar.selectedItemId = R.id.navigation_me
        shadowOf(Looper.getMainLooper()).idle()
        return main.get().meFragment
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun dayNightSwitchStoresAndAppliesNightMode() {
        val me = meTab()
        val switch = me.binding!!.menuDayNight.binding.switchButton
        assertFalse(switch.isChecked)
        // A user's tap: the listener ignores changes that are not pressed.
        switch.isPressed = true
        switch.performClick()
        // Saved and restored as on a recreate, the row keeps its own switch state, not another row's.
        val state = SparseArray<Parcelable>()
        me.requireView().saveHierarchyState(state)
        me.requireView().restoreHierarchyState(state)
        assertTrue(switch.isChecked)
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertTrue(mmkv.decodeBool("DAY_NIGHT_MODE", false))
    }

    @Test
    fun privacyRowIsNamedAfterThePageItOpens() {
        val row = meTab().binding!!.menuCompliance
        row.performClick()
        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .single { it.component?.className == PrivacyTermsActivity::class.java.name }
        val page = Robolectric.buildActivity(PrivacyTermsActivity::class.java, opened).setup().get()
        assertEquals(page.toolbarBinding.title.text.toString(), row.binding.tvTitle.text.toString())
    }

    @Test
    fun clearCacheEmptiesTheShareImageCache() {
        val shareDir = File(app.cacheDir, "temp_share_image").apply { mkdirs() }
        File(shareDir, "card.png").writeText("png")
        val me = meTab()
        me.binding!!.menuClearCache.performClick()
        waitFor { me.viewModel.clearDoneEvent.value == true }
        assertFalse(shareDir.exists())
    }

    @Test
    fun fullScreenNoticeTurnedOffIsStoredOffAndTheDialogCloses() {
        meTab().binding!!.menuPermission.performClick()
        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .single { it.component?.className == PermissionManagerActivity::class.java.name }
        val page = Robolectric.buildActivity(PermissionManagerActivity::class.java, opened).setup().get()
        val switch = page.binding.permissionFullScreenNotice.binding.switchCompat
        assertTrue(switch.isShown)
        switch.performClick()
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_cancle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(mmkv.decodeBool("switch_full_screen_notice", true))
        assertTrue(page.supportFragmentManager.fragments.none { it is CommonDialog })
    }

    @Test
    fun aFailedLanguageSwitchRechecksTheCurrentLanguageWithoutSendingIt() {
        // Offline: every request fails; the languages sent are noted. The switch to Spanish fails
        // and the app's English is checked again.
        val sent = CopyOnWriteArrayList<Any?>()
        ApiHolder.api = Proxy.newProxyInstance(LocalNewsApi::class.java.classLoader, arrayOf(LocalNewsApi::class.java)) { _, method, args ->
            if (method.name == "updateUserInfo") sent += (args[0] as Map<*, *>)["app_lang"]
            throw IllegalStateException("offline")
        } as LocalNewsApi
        val page = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        page.binding.rbEs.performClick()
        waitFor { sent.isNotEmpty() && page.viewModel.languageResult.value == "" }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertTrue(page.binding.rbEn.isChecked)
        assertEquals(setOf("es"), sent.toSet())
    }
}
