/*
 * Lets the user pick news interest categories and saves the choice when the screen pauses. init
 * starts the category request and, when the view model publishes categories, builds groups from
 * top categories cached in MMKV: a fixed default group of three built-in entries plus the saved
 * selection, and one group of unselected categories per top category. The groups go to the adapter
 * through categoryMap. onPause reads the default group back, reports the newly added names,
 * records the guide as done and asks the view model to save; a successful saveResult posts a
 * PreferenceEvent and finishes.
 */
package com.telrenia.android.localnews.ui.settings

import app.api.UserCenter as ListOfPreferences
import app.news.adapter.PreferenceAdapter2
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.core.eventbus.PreferenceEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.CategoryName
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.network.rsp.NewsTopCategory
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityPreferenceSettingsBinding
import app.eventbus.EventBusHolder
import db.GsonHolder as GsonHelper
import app.settings2.PreferenceViewModel
import app.settings2.requestCategories
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.util3.MmkvStore
import app.util3.UpEventUtils
import app.util3.showToastText
import java.util.ArrayList
import java.util.HashMap

class PreferenceSettingsActivity : BaseBindingActivity<ActivityPreferenceSettingsBinding>() {

    /**
     * Created only after categories arrive, so it stays null until the first emission.
     */
    var adapter: PreferenceAdapter2? = null

    val viewModel: PreferenceViewModel by viewModels()

    /**
     * Categories from the view model without id 1801; their isCheck flags mark the current
     * selection.
     */
    var allCategories: List<NewsCategory> = ArrayList()

    /**
     * Categories whose ids were in the stored preferences when categories loaded.
     */
    var selectedCategories = ArrayList<NewsCategory>()

    /**
     * Map of top category to the categories shown under it; defaultTopCategory holds the selected
     * group.
     */
    var categoryMap = HashMap<NewsTopCategory, ArrayList<NewsCategory>>()

    /**
     * onPause saves only while this is true; every saveResult resets it, whether the save
     * succeeded or not.
     */
    var pendingSave = false

    /**
     * Deep copy of allCategories taken at load time, so onPause can tell which categories were
     * already checked before this visit.
     */
    var originCategories: List<NewsCategory> = ArrayList()

    override fun init() {
        // A missing KEY_FROM extra is logged as an empty string.
        UpEventUtils.logSubBehavior("NewsPreference_Show", "From", intent.getStringExtra(KEY_FROM).orEmpty())
        setToolbarTitle(getString(R.string.App_Interest_Select))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // Results come back through viewModel.categories, observed below.
        lifecycleScope.launch { requestCategories(viewModel) }
        val preferenceCategories = ListOfPreferences.getPreferenceCategories()
        preferenceCategories?.toString()

        binding.contentList.layoutManager = LinearLayoutManager(this)
        viewModel.categories.observe(this) { categories ->
            // Top categories cached in MMKV as an indexed array of JSON strings
            val topCategories = ArrayList<NewsTopCategory>()
            var tempValue = ""
            try {
                val size = try {
                    // The index key holds the element count; a read failure gives 0 and skips the
                    // loop.
                    MMKV.defaultMMKV().decodeInt("key_cache_news_media_category_top_list_v2_array_index")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
                for (i in 0 until size) {
                    val key = "key_cache_news_media_category_top_list_v2$i"
                    tempValue = try {
                        MMKV.defaultMMKV().decodeString(key) ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    // Empty entries are skipped; a JSON parse error leaves the loop for the outer
                    // catch, and entries parsed before it stay in topCategories.
                    if (!TextUtils.isEmpty(tempValue)) {
                        val gson = GsonHelper.getGson()
                        topCategories.add(gson.fromJson(tempValue, object : TypeToken<NewsTopCategory>() {}.type))
                    }
                }
            } catch (e: Throwable) {
                // Report the broken cache entry, then drop the whole cached array
                try {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    // With no cached user, the user is parsed from the stored auth model JSON and
                    // cached, even when it comes out null.
                    val cachedUser = ListOfPreferences.user
                    if (cachedUser != null) {
                        cachedUser.toString()
                    } else {
                        val authModel = try {
                            val authJson = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (readError: Exception) {
                                readError.toString()
                                ""
                            }
                            GsonHelper.getGson().fromJson(authJson, AuthModel::class.java)
                        } catch (parseError: Exception) {
                            parseError.toString()
                            null
                        }
                        val user = authModel?.user
                        ListOfPreferences.user = user
                        user.toString()
                    }
                    crashlytics.setCustomKey("User", ListOfPreferences.user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key key_cache_news_media_category_top_list_v2, tempValue " + tempValue +
                            ", class " + NewsTopCategory::class
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Every indexed entry and the index key are deleted so the broken array is not
                    // parsed again.
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("key_cache_news_media_category_top_list_v2_array_index")
                    } catch (sizeError: Exception) {
                        sizeError.toString()
                        0
                    }
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("key_cache_news_media_category_top_list_v2$i")
                    }
                    mmkv.removeValueForKey("key_cache_news_media_category_top_list_v2_array_index")
                } catch (reportError: Exception) {
                    reportError.toString()
                }
            }

            allCategories = categories.filter { it.id != 1801 }

            preferenceCategories?.forEach { id ->
                allCategories.forEach {
                    // Each stored id is converted with toInt and matched against category ids;
                    // matches are checked and remembered as selected.
                    if (id?.toInt() == it.id) {
                        it.isCheck = true
                        selectedCategories.add(it)
                    }
                }
            }

            originCategories = allCategories.map { it.deepCopy() }

            ArrayList<NewsCategory>().apply {
                // Three built-in entries with id 0 always lead the selected group and are
                // pre-checked; onPause uses id 0 to tell them apart from real categories.
                add(NewsCategory(0, 0, arrayListOf(CategoryName("default", this@PreferenceSettingsActivity.getString(R.string.App_Following)))).apply {
                    isCheck = true
                })
                add(NewsCategory(0, 0, arrayListOf(CategoryName("default", this@PreferenceSettingsActivity.getString(R.string.App_Home_Foryou)))).apply {
                    isCheck = true
                })
                add(NewsCategory(0, 0, arrayListOf(CategoryName("default", this@PreferenceSettingsActivity.getString(R.string.App_Home_Latest)))).apply {
                    isCheck = true
                })
                addAll(selectedCategories)
                categoryMap[defaultTopCategory] = this
            }

            // Only unselected categories are grouped, each by its categoryTopId; one whose top id
            // matches no cached top category is not shown, so an empty or dropped cache leaves
            // only the default group.
            allCategories.filter { !it.isCheck }.forEach { category ->
                topCategories.forEach {
                    if (category.categoryTopId == it.categoryTopId) {
                        // add returns a Boolean when the list exists; a null map entry falls
                        // through to run, which starts a new list.
                        categoryMap[it]?.add(category) ?: run {
                            categoryMap[it] = arrayListOf<NewsCategory>().apply { add(category) }
                        }
                    }
                }
            }

            adapter = PreferenceAdapter2(this@PreferenceSettingsActivity, CategorySelectionHandler(this, topCategories))
            binding.contentList.adapter = adapter
            adapter?.setCategories(categoryMap)
        }

        viewModel.saveResult.observe(this) { saveResult ->
            pendingSave = false
            if (saveResult != null) {
                if (saveResult) {
                    val event = PreferenceEvent()
                    // Posting is skipped when the holder has no bus instance; the screen still
                    // closes.
                    EventBusHolder.instance.value?.post(true)?.put(PreferenceEvent::class.java.name, event)
                    finish()
                } else {
                    showToastText(getString(R.string.App_Preference_Failed_Content))
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!pendingSave) {
            return
        }
        // With no default group built, nothing is saved.
        val preferenceCategories = categoryMap[defaultTopCategory] ?: return
        preferenceCategories.map { it.id }.toString()
        val originalList = originCategories
        // Names of every entry in the group, fixed ones included, e.g. [Following, For you,
        // Latest, A, C].
        val newList = preferenceCategories.map { it.name }.toMutableList()
        var firstGuide = false
        try {
            firstGuide = MMKV.defaultMMKV().decodeBool("boot_guide_done", false)
        } catch (e: Exception) {
            e.toString()
        }
        // Once the guide is done, the names of entries checked at load time and of the id-0
        // entries are removed. With A and B checked before and A, C now, newList becomes [C] and
        // C's id is stored under new_add_category.
        if (firstGuide) {
            val checkedOrigin = originalList.filter { it.isCheck }
            val selectedNames = (checkedOrigin + preferenceCategories.filter { it.id == 0 }).map { it.name }.toMutableList()
            newList.removeAll(selectedNames)
            // Remember categories that were not selected before
            preferenceCategories.filter { e -> e.id != 0 && checkedOrigin.none { it.id == e.id } }.map { it.id }
                .toMutableList()
                .takeIf { it.isNotEmpty() }
                ?.let { MmkvStore.put("new_add_category", it) }
        }
        // Reports the full name list when the guide was not done yet, otherwise only the added
        // names.
        com.telrenia.android.localnews.network.event.PreferenceEvent.onPreferenceEvent(newList)
        try {
            // Marks the guide as done, so later visits report only the categories added on that
            // visit.
            MMKV.defaultMMKV().encode("boot_guide_done", true)
        } catch (e: Exception) {
            e.toString()
        }
        // The id list includes 0 for each built-in entry.
        viewModel.updatePreferenceCategories(preferenceCategories.map { it.id })
    }

    /**
     * Inflates without attaching to parent and fails fast with the resource name if content_list
     * is absent.
     */
    override fun createBinding(parent: ViewGroup?): ActivityPreferenceSettingsBinding {
        val view = layoutInflater.inflate(R.layout.activity_preference_settings, parent, false)
        val contentList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.content_list)
        if (contentList == null) {
            val resourceName = view.resources.getResourceName(R.id.content_list)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return ActivityPreferenceSettingsBinding.bind(view)
    }

    override fun setupContent() {

    }

    /**
     * Key for the selected group; the same instance both stores the group and reads it back in
     * onPause.
     */
    val defaultTopCategory = NewsTopCategory(-1, arrayListOf(), 1000_000)

    companion object {
        private const val KEY_FROM = "KEY_FROM"

        // A null activity is ignored; from is later logged by init, and the opening uses a custom
        // slide transition.
        fun start(activity: Activity?, from: String?) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, PreferenceSettingsActivity::class.java)
            intent.putExtra(KEY_FROM, from)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.translate_in_activity, R.anim.translate_out_fix_activity)
        }
    }
}
