package app.livedata

import app.util3.isRapidTap

/**
 * 加载更多操作处理器
 * 请求加载更多数据
 *
 * @property fragment TopicFragment 实例，用于调用加载更多方法
 */
class LoadMoreAction(private val fragment: TopicFragment) : () -> Unit {

    /**
     * 执行加载更多操作
     * 非快速重复触发时，加载更多新闻数据
     */
    override fun invoke() {
        // Triggers that fall inside the isRapidTap window are dropped, not queued.
        if (!isRapidTap()) {
            fragment.viewModel.loadMore()
        }
    }
}
