package app.livedata

import app.decoration.DividerItemDecoration as NewsDividerDecoration

/**
 * 分隔线绘制判断器
 * 用于决定新闻列表中哪些位置需要绘制分隔线
 *
 * @property fragment TopicFragment 实例，用于获取适配器和新闻数据
 */
class DividerDecider(private val fragment: TopicFragment) : NewsDividerDecoration.DividerPredicate {

    /**
     * 判断指定位置的列表项是否需要绘制分隔线
     *
     * @param position 列表项的位置索引
     * @return true 表示需要绘制分隔线，false 表示不需要
     */
    override fun shouldDrawDivider(position: Int): Boolean {
        // 从适配器中获取指定位置的数据项
        val item = fragment.adapter?.currentList?.get(position)
        // 由数据项决定是否绘制分隔线，取不到数据项时默认绘制
        return item?.checkDrawDivider() ?: true
    }
}
