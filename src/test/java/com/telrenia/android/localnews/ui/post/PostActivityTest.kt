package com.telrenia.android.localnews.ui.post

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gcs.uploadTask
import app.items.AppContextHolder
import app.location.CityLocator
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import app.startup.ProcessSettings
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.tencent.mmkv.MMKV
import election2.PoliticalParty
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import newsbackend.SharedNewsServer
import newsbackend.await
import newsbackend.tapOnScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * Posting: the post screen sends the text with the current city and the picked hashtags to
 * /api/ugc/postContent (mode 0) or, in the election modes, with the user's camp to
 * /api/election/postContent, then closes; text under 30 characters is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class PostActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }

        const val TEXT = "The riverside market opens an hour earlier from Monday."
    }

    @Before
    fun storage() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        AppContextHolder.application = app
        ProcessSettings.application = app
        CityLocator.saveCurrentCity(true, City("KR", "KR", 37.57, 126.98, "Riverton", "North Province", "Riverton", "North Province", serviceCityId = "101"), false)
    }

    @After
    fun closeDb() {
        // What the post's event set off (the database writes of screens still listening) ends
        // before the database closes, so the shared write lock is not left held.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!NewsDb.lock.isLocked) break
            Thread.sleep(10)
        }
        opened.forEach { it.pause().stop().destroy() }
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private val opened = ArrayList<ActivityController<PostActivity>>()

    private fun open(mode: Int, text: String): PostActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PostActivity::class.java).putExtra("extra_key_post_mode", mode)
        val activity = Robolectric.buildActivity(PostActivity::class.java, intent).setup().also { opened.add(it) }.get()
        activity.binding.etContent.setText(text)
        return activity
    }

    private fun send(activity: PostActivity) {
        activity.findViewById<View>(R.id.action_right_main_menu).performClick()
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return
            Thread.sleep(10)
        }
        throw AssertionError("the post screen did not close within 30 s")
    }

    /** My posts as the backend lists them (/api/interact/userContentList with the app's token). */
    private fun myPosts(): JsonArray {
        val token = Gson().fromJson(MMKV.defaultMMKV().decodeString("key_auth_model"), AuthModel::class.java).token
        val c = URL(SharedNewsServer.server.baseUrl() + "api/interact/userContentList").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", token)
        c.outputStream.use { it.write("{\"page_no\":\"1\"}".toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject["data"].asJsonObject["list"].asJsonArray
    }

    @Test
    fun publishesThePostWithCityAndHashtags() {
        val activity = open(0, TEXT)
        // The hashtag control opens the hashtag picker, whose pick joins the post.
        activity.findViewById<View>(R.id.tv_add_tag).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectSubjectActivity::class.java.name, picker.intent.component!!.className)
        // The picker's hot list starts below its header: once rows are shown, a real tap on the search box
        // focuses it and one on Back closes the picker without a pick.
        val pickerScreen = Robolectric.buildActivity(SelectSubjectActivity::class.java, picker.intent).setup()
        await { pickerScreen.get().findViewById<RecyclerView>(R.id.list_hot).getChildAt(0) }
        tapOnScreen(pickerScreen.get().findViewById(R.id.et_key))
        assertTrue(pickerScreen.get().findViewById<View>(R.id.et_key).hasFocus() && !pickerScreen.get().isFinishing)
        tapOnScreen(pickerScreen.get().findViewById(R.id.iv_back))
        assertTrue(pickerScreen.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pickerScreen.get()).resultCode)
        pickerScreen.pause().stop().destroy()
        val picked = Gson().toJson(SubjectResp(0, "Riverside market"))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(SelectSubjectActivity.EX_KEY_RESULT_SUBJECT, picked))
        send(activity)

        val post = myPosts().single().asJsonObject
        assertEquals(1, post["obj_type"].asInt)
        val content = post["user_content"].asJsonObject
        assertEquals(TEXT, content["content"].asString)
        assertEquals("101", content["city_id"].asString)
        assertEquals("Riverton", content["area3"].asString)
        assertEquals(listOf("Riverside market"), content["subject_id_list"].asJsonArray.map { it.asJsonObject["subject_name"].asString })
    }

    @Test
    fun electionModePostsToTheDiscussionWithTheCamp() {
        val activity = open(1, TEXT)
        activity.electionCamp = PoliticalParty.DEMOCRAT
        send(activity)

        val post = myPosts().single().asJsonObject
        assertEquals(2, post["obj_type"].asInt)
        assertEquals("DP", post["election_content"].asJsonObject["support_part"].asString)
    }

    @Test
    fun textUnderThirtyCharactersIsNotSent() {
        val activity = open(0, "Too short to post.")
        activity.findViewById<View>(R.id.action_right_main_menu).performClick()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(activity.getString(R.string.App_Post_Toast, "30"), (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertFalse(activity.isFinishing)
        assertEquals(0, myPosts().size())
    }

    @Test
    fun uploadsRunningAtOnceKeepEveryFilesEntry() {
        // A post's pictures upload at once, each writing its file's entry into the one map that
        // uploadFileToGcs hands back; a lost entry leaves a picture without a name and drops the post.
        // The client refuses an "ftp:" path at once (the failed upload then clears its entry's path),
        // so 20 rounds of 1000 uploads take about two seconds and make a clash of writes near certain.
        val files = (0 until 1000).map { Triple(File("/pictures/$it.jpg"), "key$it", "$it.jpg") }
        val lost = (1..20).sumOf {
            val entries = HashMap<String, Pair<String, String>>()
            runBlocking(Dispatchers.IO) {
                val atOnce = Semaphore(64)
                files.forEach { launch { uploadTask(atOnce, entries, it, "ftp:") } }
            }
            files.size - entries.size
        }
        assertEquals(0, lost)
    }
}
