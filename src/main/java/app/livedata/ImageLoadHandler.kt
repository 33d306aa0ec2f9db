package app.livedata

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.base.ClickEvent
import app.util3.loadFailImage
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.model.News

/**
 * 图片加载处理器
 * 处理加载缓存图片的事件
 *
 * @property fragment TopicFragment 实例，用于获取 lifecycleScope
 */
class ImageLoadHandler(private val fragment: TopicFragment) : (View, Any, ClickEvent) -> Unit {

    /**
     * 处理图片加载事件
     *
     * @param v 触发事件的 View（通常是 ShapeableImageView）
     * @param data 相关联的新闻数据对象
     * @param type 事件类型，用于区分不同的图片加载场景
     */
    override fun invoke(v: View, data: Any, type: ClickEvent) {
        // 仅在需要加载缓存图片的特定事件类型下执行处理
        if (!(type == ClickEvent.LOAD_CACHE_IMAGE)) return
        
        // 确保数据对象是新闻对象，View 是可塑形图片视图
        if (data is News && v is ShapeableImageView) {
            // 加载新闻的缓存图片
            loadFailImage(data, v, fragment.lifecycleScope)
        }
    }
}
