/*
 * Shows the user's followed media in a swipe-to-refresh list and switches to an empty-state guide
 * when the view model returns no items. init builds the adapter and starts the first load.
 * setupContent sets up the observers that fill the list, apply follow toggles and handle follow
 * events from the event bus. The row the user last tapped is kept in selectedMedia, so a later
 * successful toggle or a matching event can flip its follow flag and redraw only that row. Each
 * such change sets refreshPending, and onPause then posts one RefreshUserEvent and clears the
 * flag.
 */
package com.telrenia.android.localnews.ui.me.follow

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.comment2.CommonEmptyView
import app.followed.FollowedMediaViewModel
import app.news.list.FollowedMediaAdapter
import app.ui.base.BaseBindingActivity
import app.ui.base.ClickEvent as ClickType
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.google.android.material.bottomappbar.BottomAppBar
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.FollowedMedia
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import com.telrenia.android.localnews.ui.settings.discovery.DiscoveryMediaActivity
import app.eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import com.telrenia.android.localnews.kr.databinding.FollowedMediaBinding

class FollowedMediaActivity : BaseBindingActivity<FollowedMediaBinding>() {

    /**
     * Created in init. Every later use goes through ?.let, so a call made before init does
     * nothing.
     */
    private var adapter: FollowedMediaAdapter? = null

    private val viewModel by viewModels<FollowedMediaViewModel>()

    /**
     * Created on the first empty result and reused after that. It stays null as long as every
     * result has items.
     */
    private var discoverGuide: CommonEmptyView? = null

    /**
     * The media from the last item or quit-follow click. Its follow flag is changed in place and
     * matched back to rows by mediaId.
     */
    private var selectedMedia: NewsMedia? = null

    /**
     * Set by notifyFollowChanged and cleared in onPause. Several follow changes during one visit
     * therefore produce a single RefreshUserEvent.
     */
    private var refreshPending: Boolean = false

    override fun init() {
        // A missing intent or extra is logged as an empty From value instead of null.
        val arg = intent?.getStringExtra("intent_param_arg") ?: ""
        UpEventUtils.logSubBehavior("Sum_Following_Show", "From", arg)
        setToolbarTitle(getString(R.string.App_Me_Followed_Media))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(this, R.color.c5)
        )
        // The spinner shows at once. The followed observer turns it off when any result arrives,
        // empty or not.
        binding.swipeRefresh.isRefreshing = true

        adapter = FollowedMediaAdapter(this) { _, newsMedia, clickType ->
            when (clickType) {
                // The row is not updated here. It changes only when followedLiveData later reports
                // success.
                ClickType.CLICK_ITEM_QUIT_FOLLOW_BTN -> {
                    selectedMedia = newsMedia
                    viewModel.markMediaFollow(newsMedia.mediaId, newsMedia.follow, 7)
                }

                ClickType.CLICK_ITEM -> {
                    // Kept so that a follow change made on the detail screen and posted as a
                    // FollowEvent with from 5 can be applied to this row.
                    selectedMedia = newsMedia
                    MediaDetailActivity.launcher.start(
                        this,
                        newsMedia.mediaId,
                        newsMedia.mediaName,
                        newsMedia.iconUrl,
                        newsMedia.homeUrl
                    )
                }

                else -> {}
            }
        }
        binding.rlFollow.adapter = adapter
        viewModel.loadFollowed()
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared even when no default bus is available, so in that case the event is
        // not sent.
        if (refreshPending) {
            EventBusHolder.instance.getDefault()?.let {
                it.eventChannel(false).post(
                    RefreshUserEvent::class.java.name,
                    RefreshUserEvent()
                )
            }
            refreshPending = false
        }
    }

    /**
     * Sets refreshPending, then notifies each MediaItem whose mediaId equals the selected one. The
     * "changeFollow" payload lets the adapter rebind just those rows. With no selected media, only
     * the flag is set.
     */
    private fun notifyFollowChanged() {
        refreshPending = true
        adapter?.let {
            val selectedMedia = selectedMedia
            if (selectedMedia != null) {
                for ((index, obj) in it.items.withIndex()) {
                    if (obj is FollowedMedia.MediaItem) {
                        if (selectedMedia.mediaId == obj.newsMedia.mediaId) {
                            it.notifyItemChanged(index, "changeFollow")
                        }
                    }
                }
            }
        }
    }

    override fun setupContent() {
        viewModel.followed.observe(
            this,
            Observer<List<FollowedMedia>> { t ->
                binding.swipeRefresh.isRefreshing = false
                // A null or empty list hides the list, the add button and the bottom bar, and
                // shows the guide.
                if (t == null || t.isEmpty()) {
                    if (discoverGuide == null) {
                        this.discoverGuide = CommonEmptyView(this)
                        this.discoverGuide?.showTip(
                            R.string.App_Follow_Discover,
                            R.drawable.icon_preference, FindMediaAction(this)
                        )
                        // Attached once to the root. Later empty results only make it visible
                        // again.
                        this.discoverGuide?.attachTo(binding.root)
                    }
                    this.discoverGuide?.visibility = View.VISIBLE
                    binding.rlFollow.visibility = View.GONE
                    binding.actionMore.visibility = View.GONE
                    binding.bottomBar.visibility = View.GONE
                } else {
                    // The guide is hidden only if it was ever created.
                    this.discoverGuide?.visibility = View.GONE
                    binding.rlFollow.visibility = View.VISIBLE
                    binding.bottomBar.visibility = View.VISIBLE
                    binding.actionMore.visibility = View.VISIBLE
                    adapter?.let {
                        // Clearing before addAll replaces the contents. For example, 3 old rows
                        // followed by a 2-item result leave exactly 2 rows, with no stale ones.
                        it.items.clear()
                        it.items.addAll(t)
                        it.notifyDataSetChanged()
                    }
                }
            })

        binding.actionMore.setOnDebouncedClick {
            UpEventUtils.logEvent("Following_Add_Click")
            DiscoveryMediaActivity.navigator.launch(this)
        }
        binding.swipeRefresh.setOnRefreshListener {
            // 下拉刷新
            viewModel.loadFollowed()
        }
        viewModel.followedLiveData.observe(this, Observer { isSuccessful ->
            if (isSuccessful) {
                selectedMedia?.let {
                    // Any value other than 1 counts as not followed. So 1 becomes 0, and 0 (or any
                    // other value) becomes 1.
                    it.follow = if (it.follow == 1) 0 else 1
                }
                notifyFollowChanged()
            }
        })

        // Events are delivered on the main thread, immediately when posted from it, so the view
        // updates run on the UI thread.
        EventBusHolder.instance.getDefault()?.observeEvent(
            this, FollowEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event: FollowEvent ->
            when (event.from) {
                5 -> {
                    // The flag changes only when it differs from the event. A repeated event
                    // therefore neither redraws nor sets refreshPending.
                    selectedMedia?.let {
                        if (event.isFollow) {
                            if (it.follow == 0) {
                                it.follow = 1
                                notifyFollowChanged()
                            }
                        } else {
                            if (it.follow == 1) {
                                it.follow = 0
                                notifyFollowChanged()
                            }
                        }
                    }
                }

                3 -> {
                    // Events from 3 reload the whole list instead of patching one row.
                    viewModel.loadFollowed()
                }
            }
        }
    }

    // Inflates the layout and binds its required views
    override fun createBinding(container: ViewGroup?): FollowedMediaBinding {
        val view = layoutInflater.inflate(R.layout.activity_followed_media, container, false)
        // id always holds the last ID looked up. If bottom_bar is missing, for example, the loop
        // of checks stops with id set to R.id.bottom_bar, so the exception names the first missing
        // view. Views are checked in order: action_more, bottom_bar, rl_follow, swipe_refresh.
        var id = R.id.action_more
        val actionMore = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (actionMore != null) {
            id = R.id.bottom_bar
            val bottomBar = ViewBindings.findChildViewById<BottomAppBar>(view, id)
            if (bottomBar != null) {
                id = R.id.rl_follow
                val rlFollow = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (rlFollow != null) {
                    id = R.id.swipe_refresh
                    val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, id)
                    if (swipeRefresh != null) {
                        return FollowedMediaBinding.bind(view)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * A null activity returns without starting anything. arg is read back in init under the
         * same key and logged as the From value.
         */
        fun launcher(activity: Activity?, arg: String?) {
            activity ?: return
            val intent = Intent(activity, FollowedMediaActivity::class.java)
            intent.putExtra("intent_param_arg", arg)
            activity.startActivity(intent)
        }
    }
}
