package com.telrenia.android.localnews.ui.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import app.api.ApiHolder
import app.dialog.LoadingDialogFragment
import app.home.AccountViewModel
import app.network.ApiCaller
import app.userinfo.UserInfoViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.auth.api.signin.internal.zbn
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Login and account: the login screen's Google button opens Google's sign-in screen
 * (stand-in answers with its test account); the account signs in on the backend stand-in
 * (/api/user/thirdLogin), the AuthModel is stored in MMKV, the caller gets "logged in" and the Me
 * tab shows the Google account. The nickname is then changed (/api/user/updateUserInfo), and logging out from the Me page's view
 * model re-enters as a new guest (/api/enter/init with is_logout). A cancelled sign-in keeps the
 * guest on the login screen; a nickname the backend refuses (code -5014) gets its own message.
 */
@RunWith(RobolectricTestRunner::class)
class LoginAccountTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    @Before
    fun noSignedInGoogleAccount() {
        zbn.a(null).b = null
    }

    @After
    fun closeDb() {
        zbn.a(null).b = null
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun storedAuth(): AuthModel? =
        GsonHolder.getGson().fromJson(MMKV.defaultMMKV().decodeString("key_auth_model") ?: "", AuthModel::class.java)

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing within 30 s")
    }

    @Test
    fun googleSignInThenNicknameThenLogout() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            LoginActivity::class.java, LoginActivity.createIntent(app, LoginActivity.LoginSource.Me, true)
        ).setup().get()
        // As after the splash: a request without a token enters as a guest first.
        runBlocking { ApiCaller.request(ApiHolder) { api -> api.reportActiveUser() } }
        val guest = storedAuth()!!.user

        activity.findViewById<View>(R.id.action_login_google).performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, signIn.intent.component?.className)
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, SignInHubActivity.testAccountResult())

        await { activity.isFinishing.takeIf { it } }
        // The test account has no photo, so no avatar address is stored.
        assertEquals("", GsonHolder.getGson().fromJson(MMKV.defaultMMKV().decodeString("third_auth_key"), ThirdAuthModel::class.java).avatar)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra("result_key_login_type", 0))
        val user = storedAuth()!!.user
        assertEquals(3, user.accountType)
        assertEquals("test.account@example.com", user.accountThirdId)
        assertEquals(guest.id, user.id)
        // The Me tab shows the Google account (type icon and the logout row).
        MMKV.defaultMMKV().encode("boot_time", 2)
        MMKV.defaultMMKV().encode("new_user_guide_done", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.binding.bottomBar.selectedItemId = R.id.navigation_me
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.meFragment.binding!!.thirdType.visibility)
        assertEquals(View.VISIBLE, main.meFragment.binding!!.menuLogout.visibility)

        val userInfo = UserInfoViewModel()
        userInfo.updateUserInfo("River Reader")
        assertEquals(Triple(true, 0, "River Reader"), await { userInfo.updateResult.value })

        AccountViewModel().logout(activity, false)
        val after = await { storedAuth()?.user?.takeIf { it.id != user.id } }
        assertEquals(0, after.accountType)
        assertNotEquals("", storedAuth()!!.token)
    }

    @Test
    fun cancelledGoogleSignInKeepsTheGuestOnTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            LoginActivity::class.java, LoginActivity.createIntent(app, LoginActivity.LoginSource.Me, true)
        ).setup().get()
        runBlocking { ApiCaller.request(ApiHolder) { api -> api.reportActiveUser() } }
        val guest = storedAuth()!!.user

        activity.findViewById<View>(R.id.action_login_google).performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(false, activity.isFinishing)
        assertEquals(guest.id, storedAuth()!!.user.id)
        assertEquals(0, storedAuth()!!.user.accountType)
    }

    @Test
    fun aGoogleAccountLeftFromAnEarlierSignInStillOpensGooglesSignInScreen() {
        zbn.a(null).b = GoogleSignInAccount("test.account@example.com", "test-google-id-token", "Test Account")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            LoginActivity::class.java, LoginActivity.createIntent(app, LoginActivity.LoginSource.Me, true)
        ).setup().get()
        // The One Tap sheet the screen opens by itself is set aside.
        while (shadowOf(activity).nextStartedActivityForResult != null) continue

        activity.findViewById<View>(R.id.action_login_google).performClick()
        assertEquals(SignInHubActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult?.intent?.component?.className)
    }

    @Test
    fun aNicknameTheBackendRefusesGetsTheNicknameMessage() {
        val tooLong = "A nickname of more than twenty characters"
        val userInfo = UserInfoViewModel()
        userInfo.updateUserInfo(tooLong)
        assertEquals(Triple(false, R.string.App_Nickname_Wrong2, tooLong), await { userInfo.updateResult.value })
    }

    @Test
    fun aOneTapSheetNoActivityCanShowEndsAsAFailedLogin() {
        val app = RuntimeEnvironment.getApplication()
        // No activity on the device handles the sheet's pending intent.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).removeActivity(ComponentName(app, SignInHubActivity::class.java))
        val activity = Robolectric.buildActivity(
            LoginActivity::class.java, LoginActivity.createIntent(app, LoginActivity.LoginSource.Me, true)
        ).setup().get()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The failure path dismisses the loading dialog the screen showed for the request.
        assertEquals(emptyList<Any>(), activity.supportFragmentManager.fragments.filterIsInstance<LoadingDialogFragment>())
    }
}
