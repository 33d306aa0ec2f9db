/*
 * Watches vertical scrolling of a RecyclerView to request more data near the end and to reveal a
 * back-to-top view. onScrolled adds each dy to scrollDistance, posts a RefreshResetEvent on the
 * event bus during downward scrolls, and for LinearLayoutManager lists calls onLoadMore when the
 * end is close. onScrollStateChanged reopens both gates when scrolling stops and decides whether
 * the back-to-top view appears. reset clears the accumulated state.
 */
package app.news.adapter

import android.graphics.Point
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.UpEventUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.RefreshResetEvent
import app.eventbus.EventBus
import app.eventbus.EventBusHolder

open class LoadMoreScrollListener(
    private val fromTag: String,
    private val onLoadMore: () -> Unit,
    private val backToTopView: View?
) : RecyclerView.OnScrollListener() {

    /**
     * Near-end margin in items: a load fires when itemCount - firstVisible < childCount + 10; for
     * example 50 items, first visible 35 and 6 children give 15 < 16.
     */
    private val threshold = 10
    private val screenHeight: Int

    private var previousItemCount = 0
    var loadingMore = false
    @JvmField
    var scrollDistance = 0
    var canLoadMore: Boolean? = null
    var autoLoadArmed = true

    /**
     * Screen height comes from the application's display metrics, with 1920 used if reading them
     * throws; it only sets the back-to-top distance.
     */
    init {
        val display =
            NewsApplication.INSTANCE.applicationContext
        val screenResolution = Point()
        try {
            val displayMetrics = display.resources.displayMetrics
            screenResolution.x = displayMetrics.widthPixels
            screenResolution.y = displayMetrics.heightPixels
        } catch (e: Exception) {
            screenResolution.x = 1080
            screenResolution.y = 1920
        }
        screenHeight = screenResolution.y
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrollDistance += dy
        val layoutManager = recyclerView.layoutManager
        // loadingMore limits the RefreshResetEvent to one post per scroll gesture; it is cleared
        // when scrolling goes idle.
        if (dy > 0) {
            if (!loadingMore) {
                val event = RefreshResetEvent()
                val bus = EventBusHolder.get() as EventBus?
                if (bus != null) {
                    val name = RefreshResetEvent::class.java.name
                    bus.channel(false).post(name, event)
                }
                loadingMore = true
            }
        }
        if (layoutManager is LinearLayoutManager) {
            val childCount = recyclerView.childCount
            val itemCount = layoutManager.getItemCount()
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            if (autoLoadArmed && itemCount > previousItemCount) {
                autoLoadArmed = false
                previousItemCount = itemCount
            }
            // An empty list resets previousItemCount so the next filled list counts as growth.
            if (itemCount == 0 && childCount == 0) {
                previousItemCount = 0;
                return
            }
            // Once this block runs, autoLoadArmed turns true and blocks further calls until the
            // item count grows past previousItemCount or scrolling goes idle. onLoadMore itself
            // runs unless canLoadMore is true.
            if (!autoLoadArmed && (itemCount - firstVisible < (childCount + threshold))) {
                if (canLoadMore == null || canLoadMore == false) {
                    onLoadMore()
                }
                autoLoadArmed = true
            }
        }
    }

    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            loadingMore = false
            autoLoadArmed = false
            // The view is shown, with a 200 ms fade to full opacity and a logged event, once the
            // net scrolled distance reaches twice the screen height, e.g. 3840 px on a 1920 px
            // screen; scrolling up lowers scrollDistance.
            if (screenHeight > 0 && backToTopView != null) {
                if (backToTopView.visibility == View.GONE &&
                    scrollDistance >= 2 * screenHeight
                ) {
                    UpEventUtils.logSubBehavior("Back_Top_Show", "From", fromTag)
                    backToTopView.visibility = View.VISIBLE
                    backToTopView.animate()
                        .alpha(1f).setDuration(200).start()
                }
            }
        }
    }

    /**
     * Returns flags and counters to zero or false so the next scroll on a fresh list starts
     * counting from the beginning.
     */
    fun reset() {
        autoLoadArmed = false
        loadingMore = false
        previousItemCount = 0
        scrollDistance = 0
    }
}
