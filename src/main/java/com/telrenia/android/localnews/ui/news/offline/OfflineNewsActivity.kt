/*
 * Shows the news saved for offline reading and lets the user delete it, download more, or open
 * offline settings. init sets up the toolbar, the list adapter and its divider, and connects the
 * view model's LiveData to OfflineNewsListUpdater. It then shows either the refresh spinner or the
 * download panel, depending on whether OfflineNewsService is already downloading. onResume reloads
 * the saved news on each resume, and the LiveData passes the result on to the list. setupContent
 * wires the buttons and registers event-bus handlers. Some handlers edit the adapter's list in
 * place; others drive the download panel through the states carried by OfflineEvent.
 */
package com.telrenia.android.localnews.ui.news.offline

import app.ui.localcity.ActionClickListener
import app.news.adapter.NewsAdapter2
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.core.eventbus.AddCommentEvent
import com.telrenia.android.localnews.core.eventbus.DelCommentEvent
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.core.eventbus.NoInterestedEvent
import com.telrenia.android.localnews.core.eventbus.OfflineEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import app.decoration.DividerItemDecoration as NewsDividerDecoration
import com.telrenia.android.localnews.kr.databinding.ActivityOfflineNewsBinding
import app.dialog.CommonDialog
import app.eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.offline.OfflineDividerProvider
import app.offline.OfflineImageLoader
import app.offline.OfflineNewsClickHandler
import app.offline.OfflineNewsListUpdater
import app.offline.OfflineNewsViewModel
import app.util.ToastUtil
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.isRapidClick
import app.util3.setOnDebouncedClick
import app.comment2.CommonEmptyView

class OfflineNewsActivity : BaseBindingActivity<ActivityOfflineNewsBinding>() {

    companion object {

        /**
         * Puts "Me" into the "from" extra, which init reports as the "From" value of the show
         * event.
         */
        fun start(activity: Activity?) {
            Intent(activity, OfflineNewsActivity::class.java).let {
                it.putExtra("from", "Me")
                activity?.startActivity(it)
            }
        }
    }

    /**
     * Built together with the activity instance rather than fetched from a provider. init observes
     * its newsLiveData, and getOfflineNews refills it on every resume.
     */
    val viewModel = OfflineNewsViewModel()
    /**
     * Stays null until init runs, so the event handlers reach it through ?. and do nothing before
     * then.
     */
    var adapter: NewsAdapter2? = null
    /**
     * Hidden when a download reports state 0; the ?. call skips it while it is null.
     */
    var downloadView: CommonEmptyView? = null

    override fun init() {
        setToolbarTitle(getString(R.string.App_Menu_Offline_News))
        // Falls back to an empty string when the activity was opened without the "from" extra.
        UpEventUtils.logSubBehavior(
            "Sum_OffLineNews_Show",
            "From",
            intent?.getStringExtra("from") ?: ""
        )
        mToolbarBinding.actionRightMainMenu.setImageResource(R.drawable.icon_line_set)
        mToolbarBinding.tvRightMainMenu.setText(R.string.App_Upload10)

        val clickHandler = OfflineNewsClickHandler(this)
        val imageLoader = OfflineImageLoader(this)
        val adapter = NewsAdapter2(this, clickHandler, imageLoader).apply { showAds = true }
        this.adapter = adapter
        // With no item animator, each submitted list is drawn straight away, with no add, remove
        // or change animations.
        binding.listOfflineNews.itemAnimator = null
        binding.listOfflineNews.adapter = adapter

        // Divider height is 6 dp converted to pixels, drawn in colour c1_1. The provider set next
        // decides per item how the divider is applied.
        val divider = NewsDividerDecoration(this, dpToPx(6).toInt(), ContextCompat.getColor(this, R.color.c1_1))
        divider.dividerProvider = OfflineDividerProvider(this)
        binding.listOfflineNews.addItemDecoration(divider)
        // Bound to this activity's lifecycle, so list updates reach OfflineNewsListUpdater only
        // while the activity is active.
        viewModel.newsLiveData.observe(this, OfflineNewsListUpdater(this))

        // While a download is already running, the download panel is shown instead of the spinner.
        // Its progress figures are filled in later by OfflineEvent states 0 and 1.
        if (!OfflineNewsService.isDownloading) {
            startRefreshing()
        } else {
            binding.viewDownload.visibility = View.VISIBLE
            UpEventUtils.logEvent2("Sum_OffLineNews_LoadingDetail_Show")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume as well as on returns, for example from OfflineSettingActivity,
        // so the list reflects the current stored news.
        NewsCoroutines.ioScope.launch { viewModel.getOfflineNews() }
    }

    /**
     * Shows the spinner and disables pull-to-refresh, so the user cannot start a second pull while
     * the first load is shown.
     */
    fun startRefreshing() {
        binding.swipeRefresh.isRefreshing = true
        binding.swipeRefresh.isEnabled = false
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(binding.swipeRefresh.context, R.color.c5)
        )
    }

    /**
     * Checks each required child view in a fixed order before binding. missingId always holds the
     * view currently being looked up, so the exception names the first one absent. For example, if
     * btn_del exists but btn_download does not, the loop stops there and the message names
     * btn_download. progress_view and view_bottom are only checked for presence, not kept.
     */
    override fun createBinding(parent: ViewGroup?): ActivityOfflineNewsBinding {
        val view = layoutInflater.inflate(R.layout.activity_offline_news, parent, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.btn_del
        val btnDel = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btn_del)
        if (btnDel != null) {
            missingId = R.id.btn_download
            val btnDownload = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.btn_download)
            if (btnDownload != null) {
                missingId = R.id.iv_download
                val ivDownload = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_download)
                if (ivDownload != null) {
                    missingId = R.id.list_offline_news
                    val listOfflineNews = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list_offline_news)
                    if (listOfflineNews != null) {
                        missingId = R.id.progress_bar
                        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                        if (progressBar != null) {
                            missingId = R.id.progress_view
                            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.progress_view) != null) {
                                missingId = R.id.swipe_refresh
                                val swipeRefresh =
                                    ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipe_refresh)
                                if (swipeRefresh != null) {
                                    missingId = R.id.tv_download
                                    val tvDownload = ViewBindings.findChildViewById<TextView>(view, R.id.tv_download)
                                    if (tvDownload != null) {
                                        missingId = R.id.tv_position
                                        val tvPosition =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_position)
                                        if (tvPosition != null) {
                                            missingId = R.id.tv_total
                                            val tvTotal = ViewBindings.findChildViewById<TextView>(view, R.id.tv_total)
                                            if (tvTotal != null) {
                                                missingId = R.id.view_bottom
                                                if (ViewBindings.findChildViewById<LinearLayoutCompat>(
                                                        view, R.id.view_bottom
                                                    ) != null
                                                ) {
                                                    missingId = R.id.view_download
                                                    val viewDownload = ViewBindings.findChildViewById<LinearLayoutCompat>(
                                                        view, R.id.view_download
                                                    )
                                                    if (viewDownload != null) {
                                                        return ActivityOfflineNewsBinding.bind(view)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name of the missing view for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        binding.run {
            mToolbarBinding.actionRightMainMenu.setOnDebouncedClick {
                UpEventUtils.logEvent2("Sum_OffLineNews_Setting_Click")
                startActivity(Intent(this@OfflineNewsActivity, OfflineSettingActivity::class.java))
            }

            // Deletion asks for confirmation first; the dialog's OK press goes to
            // ActionClickListener with this activity and 2.
            btnDel.setOnDebouncedClick {
                UpEventUtils.logEvent2("Sum_OffLineNews_Delete_Click")
                val checkDialog = CommonDialog()
                checkDialog.titleText = getString(R.string.App_OffLineNews_Check)
                checkDialog.okClickListener = ActionClickListener(this@OfflineNewsActivity, 2)
                checkDialog.show(supportFragmentManager, "")
            }

            btnDownload.setOnDebouncedClick {
                // A second guard on top of the debounced listener, so a fast repeated tap does not
                // start the check twice.
                if (!isRapidClick()) {
                    UpEventUtils.logEvent2("Sum_OffLineNews_Download_Click")
                    // offlineNewsCheck runs on the IO scope, keeping the main thread free.
                    NewsCoroutines.ioScope.launch { offlineNewsCheck() }
                }
            }
        }
        // Every handler here is registered with Dispatchers.Main.immediate, so it runs on the main
        // thread, and runs directly if the event is posted from there. That lets it touch views
        // and the adapter.
        EventBusHolder.eventBus?.register<Any>(
            this, NoInterestedEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            // Drop the news the user is not interested in from the list
            adapter?.also {
                // Builds a new filtered list instead of editing currentList, because submitList
                // needs a fresh list to diff against. For example, with [news 5, ad, news 7] and
                // an event for newsId 7, the result is [news 5, ad].
                val newItems = mutableListOf<NewsModel>()
                it.currentList.forEach { model ->
                    when (model) {
                        is NewsModel.CommonNewsItem -> {
                            // The same newsId comparison is repeated for each of the three news
                            // item types, since each keeps its news under its own type.
                            if ((event as NoInterestedEvent).newsId != model.news.newsId) {
                                newItems.add(model)
                            }
                        }

                        is NewsModel.ElectionDiscussItem -> {
                            if ((event as NoInterestedEvent).newsId != model.news.newsId) {
                                newItems.add(model)
                            }
                        }

                        is NewsModel.NorPostItem -> {
                            if ((event as NoInterestedEvent).newsId != model.news.newsId) {
                                newItems.add(model)
                            }
                        }

                        else -> {
                            // Items of any other type are never removed by this event.
                            newItems.add(model)
                        }
                    }
                }
                // Submitting an unchanged copy, when no item matched the id, leaves the displayed
                // rows as they were.
                it.submitList(newItems)
            }
        }
        EventBusHolder.eventBus?.register<Any>(
            this, LikeShareEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            // The update is a suspending call, so it runs in lifecycleScope and is cancelled if
            // the activity is destroyed before it finishes.
            lifecycleScope.launch { likeShareUpdate(it as LikeShareEvent) }
        }
        EventBusHolder.eventBus?.register<Any>(
            this, AddCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            lifecycleScope.launch { addCommentUpdate(it as AddCommentEvent) }
        }
        EventBusHolder.eventBus?.register<Any>(
            this, DelCommentEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            lifecycleScope.launch { delCommentUpdate(it as DelCommentEvent) }
        }
        EventBusHolder.eventBus?.register<Any>(
            this, OfflineEvent::class.java.name, Dispatchers.Main.immediate, false
        ) { event ->
            (event as OfflineEvent).apply {
                // In state 0 a download has begun: the panel is reset and the progress maximum is
                // set. State 1 is a progress tick that updates only the position, so it relies on
                // state 0 having set the maximum. State 3 means there is no news to fetch. Any
                // other state, 2 included, starts the download on the IO scope.
                when (state) {
                    0 -> {
                        downloadView?.visibility = View.GONE
                        binding.btnDownload.setBackgroundResource(R.drawable.bg_radius4_c2)
                        // Once a download has started, the download button relabels itself as
                        // cancel and drops its icon.
                        binding.tvDownload.text = getString(R.string.App_OffLineNews_Cancel)
                        binding.ivDownload.visibility = View.GONE
                        binding.viewDownload.visibility = View.VISIBLE
                        binding.progressBar.max = total
                        binding.progressBar.progress = position
                        binding.tvPosition.text = position.toString()
                        // For position 3 of 20, the panel reads "3" followed by "/20"; Char plus
                        // String gives "/20".
                        binding.tvTotal.text = '/' + total.toString()
                        UpEventUtils.logEvent2("Sum_OffLineNews_LoadingDetail_Show")
                    }

                    1 -> {
                        // Only the position changes during progress, so the text and bar advance
                        // against the total that state 0 already set.
                        binding.tvPosition.text = position.toString()
                        binding.progressBar.progress = position
                    }

                    3 -> {
                        ToastUtil.show(R.string.App_OffLineNews_NoNews)
                    }

                    else -> {
                        NewsCoroutines.ioScope.launch { downloadStart() }
                    }
                }
            }
        }
    }
}
