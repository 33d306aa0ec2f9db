/*
 * On click, looks up keys[1] in indexMap and, if an index is mapped, passes image and that index
 * to clickAction as a big-image post detail click.
 */
package app.comment2

import android.view.View
import app.ui.base.ClickEvent
import com.google.android.material.imageview.ShapeableImageView
import kotlin.jvm.internal.Lambda

class BigImageClickSecond(
    val indexMap: LinkedHashMap<String, Int>,
    val keys: List<String>,
    val clickAction: (View, Any, ClickEvent) -> Unit,
    val image: ShapeableImageView
) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        indexMap[keys[1]]?.apply {
            clickAction(image, this, ClickEvent.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
        }
    }
}
