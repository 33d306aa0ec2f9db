package app.livedata

import android.view.View
import app.util3.UpEventUtils
import com.telrenia.android.localnews.kr.databinding.FragmentTopicNewsBinding

/**
 * 返回顶部按钮点击处理器
 * 处理用户点击返回顶部按钮的事件
 *
 * @property binding FragmentTopicNewsBinding 实例，用于访问 RecyclerView
 * @property fragment TopicFragment 实例，用于访问 exposureTracker 和重置滚动距离
 */
class BackToTopClick(
    private val binding: FragmentTopicNewsBinding,
    private val fragment: TopicFragment
) : (View) -> Unit {

    /**
     * 处理返回顶部按钮的点击事件
     * 执行以下操作：
     * 1. 记录上报事件 "Back_Top_Click"
     * 2. 滚动到列表顶部
     * 3. 重置滚动距离计数器
     *
     * @param view 触发点击事件的 View（通常是返回顶部按钮）
     */
    override fun invoke(view: View) {
        // 记录返回顶部点击事件
        UpEventUtils.logSubBehavior("Back_Top_Click", "From", "NewsList")
        // 滚动到列表顶部
        binding.rvTopicNews.scrollToPosition(0)
        // 重置曝光追踪器的滚动距离计数器
        fragment.exposureTracker?.scrollDistance = 0
    }
}
