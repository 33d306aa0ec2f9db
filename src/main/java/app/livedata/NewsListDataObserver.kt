/*
 * Applies each NewsLiveData emission to the topic screen, choosing what to show from two facts:
 * whether the emission is flagged noNetWork and whether the adapter already holds items. An empty
 * adapter with news delegates to fragment.showNews, and a filled adapter with no news only rebinds
 * its last row. A filled adapter that receives news while online rebuilds the whole list with ads,
 * an optional notice row and the footer. A pending targetPosition is scrolled to once per
 * emission, and the refresh spinner and loadingMore flag are cleared on every call, even for null.
 */
package app.livedata

import androidx.core.view.isVisible
import app.comment2.CommonEmptyView
import app.comment2.NoNetworkView
import app.push.ClickHandler
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.kr.databinding.FragmentTopicNewsBinding

/**
 * 新闻数据观察者
 * 监听新闻数据的变化并更新UI（列表显示、空视图、加载状态等）
 *
 * 处理的数据状态包括：
 * - 网络错误：显示无网络视图或保持当前列表
 * - 正常数据：显示新闻列表或空视图
 * - 无新数据：只刷新列表中的最后一项
 *
 * @property fragment TopicFragment 实例，用于更新UI和访问数据
 */
class NewsListDataObserver(private val fragment: TopicFragment) : (NewsLiveData?) -> Unit {
    /**
     * 处理新闻数据变化事件
     *
     * @param it NewsLiveData 新闻数据实体，包含新闻列表和网络状态
     */
    override fun invoke(it: NewsLiveData?) {
        // binding is nullable, so every view access below uses safe calls and is skipped when it
        // is null, while fragment fields are still updated.
        val binding: FragmentTopicNewsBinding? = fragment.binding
        if (it != null) {
            val adapter = fragment.adapter
            if (adapter != null) {
                // Offline, an existing list is kept on screen; the no-network view is only used
                // when both the adapter and the emission are empty.
                if (it.noNetWork) {
                    val adapterData = adapter.currentList
                    if (adapterData.isEmpty()) {
                        // 适配器为空且无网络：显示无网络视图
                        if (it.news.isEmpty()) {
                            // The NoNetworkView is created and attached once and kept in
                            // emptyView; later offline emissions reuse it and only set its retry
                            // listener again.
                            if (fragment.emptyView == null) {
                                fragment.emptyView = NoNetworkView(fragment.requireContext()).apply {
                                    attachTo(binding?.container)
                                }
                            }
                            // 设置刷新按钮的点击监听
                            fragment.emptyView?.setRetryListener(ClickHandler(fragment, 1))
                            // 隐藏列表和加载视图，显示无网络视图
                            binding?.rvTopicNews?.isVisible = false
                            fragment.loadingView?.isVisible = false
                            fragment.emptyView?.isVisible = true

                        }else{
                            // An offline emission that still carries news is shown the same way as
                            // an online one.
                            fragment.showNews(it.news)
                        }
                    } else {
                        // 适配器不为空但无网络：只隐藏空视图和加载视图，保持列表显示
                        fragment.emptyView?.isVisible = false
                        binding?.rvTopicNews?.isVisible = true
                        fragment.loadingView?.isVisible = false
                        // 无新数据时刷新最后一项
                        if (it.news.isEmpty()) {
                            val itemCount = adapter.currentList.size
                            // The "" payload requests a partial rebind of the last row; for
                            // example with 5 items only index 4 is rebound, while a list of one
                            // item is left untouched.
                            if (itemCount > 1) adapter.notifyItemChanged(itemCount - 1, "")
                        }
                    }

                } else {
                    val toMutableList = adapter.currentList
                    if (toMutableList.isEmpty()) {
                        // 适配器为空且有网络：显示新闻列表或空视图
                        if (it.news.isEmpty()) {
                            // In this case the CommonEmptyView held in loadingView is what gets
                            // shown, while the no-network view in emptyView is hidden.
                            fragment.emptyView?.isVisible = false
                            // 显示空视图，不存在时先创建
                            fragment.loadingView?.let {
                                it.isVisible = true
                            } ?: run {
                                // A new CommonEmptyView is attached to the container and stored in
                                // loadingView, so later emissions only toggle its visibility.
                                fragment.loadingView = CommonEmptyView(fragment.requireContext())
                                    .apply {
                                        attachTo(binding?.container)
                                    }
                            }
                            binding?.rvTopicNews?.isVisible = false
                        } else {
                            fragment.showNews(it.news)
                        }
                    } else {
                        // 适配器不为空且有网络
                        // 无新数据：刷新最后一项
                        if (it.news.isEmpty()) {
                            val itemCount = adapter.currentList.size
                            if (itemCount > 1) adapter.notifyItemChanged(itemCount - 1, "")
                        } else {
                            // 有新数据：隐藏空视图和加载视图，显示列表，并更新列表数据
                            fragment.emptyView?.isVisible = false
                            binding?.rvTopicNews?.isVisible = true
                            fragment.loadingView?.isVisible = false
                            // The list starts empty, so news is appended from index 0 and the
                            // footer ends up last. The notice goes into a copy of
                            // it.news. Index 1 is valid because news is non-empty.
                            val list = ArrayList<NewsModel>().toMutableList()
                            val news = it.news.toMutableList()
                            // 条件满足时在第二个位置插入通知提示项
                            if ((fragment.context != null && !com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) && it.news.isNotEmpty()) {
                                // For news [A, B, C] this gives [A, notice, B, C]; for a single
                                // item [A] it gives [A, notice], since index 1 equals the size.
                                news.add(1, NewsModel.HintNoticeItem("notice"))
                            }
                            fragment.insertAds(list, news, list.size)
                            list.add(fragment.footerItem)
                            // The submitted list is built only from this emission's news, ads,
                            // notice row and footer; items already in the adapter are not carried
                            // over.
                            adapter.submitList(list)
                        }
                    }
                }
            }
            // 如果指定了目标位置，滚动到该位置并重置
            if (binding != null) {
                val position = fragment.targetPosition
                // Only a positive targetPosition scrolls; resetting both targetNewsId and
                // targetPosition to 0 makes the jump happen once per target.
                if (position > 0) {
                    binding.rvTopicNews.scrollToPosition(position)
                    fragment.targetNewsId = 0
                    fragment.targetPosition = 0
                }
            }
        }
        // 停止下拉刷新动画
        binding?.swipeRefresh?.isRefreshing = false
        // Cleared together with the refresh spinner on every call, including a null emission, so a
        // failed or empty result also ends the loading state.
        fragment.exposureTracker?.loadingMore = false
    }
}
