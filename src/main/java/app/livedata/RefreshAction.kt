package app.livedata

/**
 * 刷新操作处理器
 * 触发新闻列表的刷新
 *
 * @property fragment TopicFragment 实例，用于调用刷新方法
 */
class RefreshAction(private val fragment: TopicFragment) : () -> Unit {

    /**
     * 执行刷新操作
     * 调用 fragment 的 scheduleRefresh 方法来刷新新闻列表
     */
    override fun invoke() {
        // Delegates to the fragment; unlike LoadMoreAction, no rapid-tap check applies here.
        fragment.scheduleRefresh()
    }
}
