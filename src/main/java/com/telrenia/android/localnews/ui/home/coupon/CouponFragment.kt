/*
 * Shows coupon pages in a ViewPager2 tied to a tab bar. The category list comes from MMKV, stored
 * as a count key plus one JSON string per index. initData reads that cache, sets up the pager
 * adapter and TabLayoutMediator, restores the last page and logs an event on each page change. If
 * decoding fails, the failing value and the current user go to Crashlytics and every cached
 * category key is removed. onDestroyView undoes the pager wiring, so initData can build it again
 * for a new view.
 */
package com.telrenia.android.localnews.ui.home.coupon

import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.api.UserCenter
import app.base.BaseFragment
import app.base.ListenerAdapter
import app.util3.UpEventUtils
import app.util3.AppStoreHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.kr.databinding.FragmentConsumeBinding
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.ConsumeCategory
import com.tencent.mmkv.MMKV
import consume.fragment.CouponPagerAdapter
import consume.fragment.CouponViewModel
import db.GsonHolder
import home.feed.FeedClickListener
import java.util.ArrayList

class CouponFragment : BaseFragment<ViewBinding>() {
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Lives on the fragment rather than the view, so the last selected page survives view
     * recreation and is restored in initData.
     */
    private var currentPage: Int = DEFAULT_TAB_INDEX
    private val loadingHelper = CouponViewModel()
    /**
     * onPageSelected indexes this list by page position to build the logged event name.
     */
    val categories = ArrayList<ConsumeCategory>()
    override fun createBinding(): ViewBinding {
        return FragmentConsumeBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val binding = binding as? FragmentConsumeBinding
        binding?.run {
            AppStoreHelper.increaseViewPagerTouchSlop(pager)

            // Read the cached categories; a broken cache is reported and cleared
            val cached = ArrayList<ConsumeCategory>()
            try {
                var tempValue = ""
                try {
                    // The count key says how many indexed entries exist; a read error treats it as
                    // zero, so nothing loads.
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("key_consume_category_array_index")
                    } catch (e: Exception) {
                        e.toString()
                        0
                    }
                    // Entries live under key_consume_category0 to key_consume_category(size-1), so
                    // size 3 reads three keys. Empty values are skipped, so cached can end up
                    // shorter than size.
                    for (i in 0 until size) {
                        val key = "key_consume_category$i"
                        tempValue = try {
                            MMKV.defaultMMKV().decodeString(key) ?: ""
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }
                        if (!TextUtils.isEmpty(tempValue)) {
                            val gson = GsonHolder.getGson()
                            cached.add(gson.fromJson(tempValue, object : TypeToken<ConsumeCategory>() {}.type))
                        }
                    }
                } catch (e: Throwable) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    var user = UserCenter.user
                    // With no user in memory, it is restored from the cached auth model so the
                    // report can carry it, and UserCenter.user is set as a side effect.
                    if (user == null) {
                        val authModel = try {
                            val json = try {
                                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                            } catch (ex: Exception) {
                                ex.toString()
                                ""
                            }
                            GsonHolder.getGson().fromJson(json, AuthModel::class.java)
                        } catch (ex: Exception) {
                            ex.toString()
                            null
                        }
                        UserCenter.user = authModel?.user
                        user = UserCenter.user
                    }
                    crashlytics.setCustomKey("User", user?.toString() ?: "")
                    FirebaseCrashlytics.getInstance().setCustomKey(
                        "Data",
                        "MMKV getArray key key_consume_category, tempValue $tempValue, class ${ConsumeCategory::class}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Removing every indexed entry and then the count lets the next load start
                    // from an empty cache instead of failing on the same data.
                    val mmkv = MMKV.defaultMMKV()
                    val size = try {
                        MMKV.defaultMMKV().decodeInt("key_consume_category_array_index")
                    } catch (ex: Exception) {
                        ex.toString()
                        0
                    }
                    for (i in 0 until size) {
                        mmkv.removeValueForKey("key_consume_category$i")
                    }
                    mmkv.removeValueForKey("key_consume_category_array_index")
                }
            } catch (e: Exception) {
                e.toString()
            }
            // An empty cache leaves categories as it was instead of clearing it.
            if (cached.isNotEmpty()) {
                categories.clear()
                categories.addAll(cached)
            }

            // view pager
            val pagerAdapter = CouponPagerAdapter(
                this@CouponFragment,
                childFragmentManager,
                viewLifecycleOwner.lifecycle
            )

            pager.adapter = pagerAdapter

            // The adapter must be set on the pager before the mediator attaches, since attach
            // builds the tabs from it.
            tabLayoutMediator = TabLayoutMediator(
                tabLayout,
                pager,
                ListenerAdapter(this@CouponFragment)
            )
            tabLayoutMediator?.attach()
            // false jumps straight to the saved page without a scroll animation.
            pager.setCurrentItem(currentPage, false)
        }
        binding?.pager?.offscreenPageLimit = 1
        binding?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                try {
                    // A position past the end of categories throws here and is swallowed, so that
                    // page logs no event.
                    UpEventUtils.logEvent2("Home_${categories[position].name}_Show")
                } catch (e: Throwable) {
                }
            }
        })
    }

    override fun initListeners() {
        with(binding as? FragmentConsumeBinding) {
            this?.tvBack?.setOnClickListener(FeedClickListener(this@CouponFragment, 1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching and dropping the mediator and adapter releases their hold on the destroyed
        // view; the next initData creates fresh ones.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        (binding as? FragmentConsumeBinding)?.run {
            pager.adapter = null
        }
    }

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }
}
