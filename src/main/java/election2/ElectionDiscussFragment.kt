/*
 * Shows a list of election discussion posts loaded by ElectionPostViewModel, with a floating post
 * button over it, and switches between the list, a loading view and a lazily built empty view.
 * initData adds the button and re-anchors actionTop before the base class setup runs.
 * setupEventHandlers sends each list from newsLiveData to the adapter, or to the loading or empty
 * state depending on connectivity. It also puts posts from PostElectionContentEvent at the top of
 * the list.
 */
package election2

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import app.post.viewmodel.ScrollToFirstRunnable as ElectionDiscussCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telrenia.android.localnews.core.eventbus.PostElectionContentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.ui.post.PostActivity
import app.ui.base.BaseNewsListFragment
import app.dialog.TurnOnMessagePushDialog
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import app.network.NetworkUtils
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import com.telrenia.android.localnews.kr.databinding.NewsListBinding

class ElectionDiscussFragment : BaseNewsListFragment("discuss") {

    private val viewModel by viewModels<ElectionPostViewModel>()
    /**
     * Null until the first showError call builds it; later calls reuse the same view.
     */
    private var actionView: ElectionDiscussEmptyView? = null
    /**
     * Set in initData only when binding is non-null, so every use is null-safe.
     */
    private var actionButton: FloatingActionButton? = null

    /**
     * Hides the button and loading view and shows the empty view. Its action logs the same event
     * and opens PostActivity with 1, just as the floating button does. The list itself is hidden
     * at the end.
     */
    override fun showError() {
        actionButton?.isVisible = false
        loadingView?.isVisible = false
        val view = actionView
        if (view != null) {
            view.isVisible = true
        } else {
            actionView = ElectionDiscussEmptyView(requireActivity()).apply {
                setActionView {
                    UpEventUtils.logEvent2("Election_Discuss_Post_Click")
                    PostActivity.start(requireContext(), 1)
                }

                (binding as NewsListBinding?)?.run {
                    // Index 0 makes it the first child, and -1 by -1 sizes it to match the parent;
                    // bringToFront below then moves it to the top of the drawing order.
                    root.addView(this@apply, 0, ViewGroup.LayoutParams(-1, -1))
                }
                bringToFront()
            }
        }
        (binding as NewsListBinding?)?.newsList?.isVisible = false
    }

    override fun showContent() {
        super.showContent()
        // Runs after the base handling so the empty view cannot cover restored content.
        actionView?.isVisible = false
    }

    /**
     * Depends on the view model's token, which onNetworkRestored resets to an empty string.
     */
    override fun getPageType(): String = viewModel.token


    override fun initData() {
        (binding as NewsListBinding?)
            ?.run {
                root.run {
                    // The ConstraintSet is cloned after addView, so the new button is part of the
                    // set.
                    val constraintSet = ConstraintSet()
                    val button = FloatingActionButton(requireContext())
                    button.customSize = 54.dpToPx().toInt()
                    button.setImageResource(R.drawable.icon_line_add)
                    // -1 as an ARGB int is opaque white.
                    button.imageTintList = ColorStateList.valueOf(-1)
                    button.elevation = 8.dpToPx()
                    button.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.c5))
                    // ConstraintSet keys constraints by view id, so the button needs a unique one.
                    button.id = View.generateViewId()
                    addView(button, ConstraintLayout.LayoutParams(-2, -2))
                    constraintSet.clone(this)
                    // Side 4 is BOTTOM and 7 is END: the button sits 30dp above the bottom edge
                    // and 12dp from the end edge.
                    constraintSet.connect(button.id, 4, ConstraintSet.PARENT_ID, 4, 30.dpToPx().toInt())
                    constraintSet.connect(button.id, 7, ConstraintSet.PARENT_ID, 7, 12.dpToPx().toInt())
                    button.setOnDebouncedClick {
                        UpEventUtils.logEvent2("Election_Discuss_Post_Click")
                        PostActivity.start(requireContext(), 1)
                    }
                    actionButton = button
                    // actionTop sits 96dp above the bottom, and the 54dp button's top is at 30 +
                    // 54 = 84dp, leaving a 12dp gap between them.
                    constraintSet.connect(actionTop.id, 4, ConstraintSet.PARENT_ID, 4, 96.dpToPx().toInt())
                    constraintSet.connect(actionTop.id, 7, ConstraintSet.PARENT_ID, 7, 12.dpToPx().toInt())
                    // Nothing in the set takes effect until applyTo runs, and it runs before
                    // super.initData.
                    constraintSet.applyTo(this)
                }
            }

        super.initData()
    }

    override fun loadData() {
        viewModel.loadElectionPost(null, null)
    }

    override fun reloadData() {
        viewModel.loadElectionPost(null, null)
    }

    override fun onNetworkRestored() {
        // Cancels any load in flight and resets hasMore and token before starting a new load.
        viewModel.loadJob?.cancel()
        viewModel.hasMore = true
        viewModel.token = ""
        viewModel.loadElectionPost(null, null)
    }

    override fun setupEventHandlers() {
        viewModel.newsLiveData
            .observe(this) {
                // The refresh state is read before it is cleared, so the callback can tell a
                // pull-to-refresh from other loads.
                val isPullRefresh = (binding as NewsListBinding?)?.swipeRefresh?.isRefreshing ?: false
                (binding as NewsListBinding?)?.swipeRefresh?.isRefreshing = false
                // For a null or empty list, the loading view is shown when offline and the empty
                // view when online.
                if (it.isNullOrEmpty()) {
                    if (!NetworkUtils.isConnected(requireContext())) {
                        actionButton?.isVisible = false
                        this.showLoading()
                    } else {
                        this.showError()
                    }
                } else {
                    actionButton?.isVisible = true
                    this.showContent()
                    adapter?.submitList(it, ElectionDiscussCallback(isPullRefresh, this))
                }
            }

        (EventBusHolder.instance.get() as EventBus?)
            ?.observeEvent(this, PostElectionContentEvent::class.java.name, Dispatchers.Main.immediate, false) { event: PostElectionContentEvent ->
                try {
                    adapter?.let { adapter ->
                        val list = adapter.currentList.toMutableList()
                        list.add(0, NewsModel.ElectionDiscussItem(event.news))
                        this.showContent()
                        adapter.submitList(list, ElectionDiscussCallback(true, this))
                        // Any exception here is printed and swallowed, so a bad event never stops
                        // the observer.
                        TurnOnMessagePushDialog.show(parentFragmentManager, "Election")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    override fun onPageShown() {
        UpEventUtils.logEvent2("Election_Discuss_Show")
    }
}
