/*
 * Colors drawables from resource color arrays. applyPayColor loads pay_colors on first use and
 * picks one cyclically by position, then tintDrawable writes it into the drawable according to its
 * type.
 */
package app.util3

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.content.res.ColorStateList
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R

internal object ColorUtils {

    /**
     * Read as soon as the object initializes, so NewsApplication.INSTANCE must already be set.
     */
    val randomColors: IntArray =
        NewsApplication.INSTANCE.resources.getIntArray(R.array.random_colors)


    var payColors: IntArray? = null

    fun applyPayColor(background: Drawable?, position: Int) {
        if (background == null) {
            return
        }
        if (payColors == null) {
            payColors = NewsApplication.INSTANCE.resources.getIntArray(R.array.pay_colors)
        }
        val colors = payColors ?: return
        if (colors.isEmpty()) {
            return
        }
        // With five colors, position 7 gives index 2.
        val index = position % colors.size
        tintDrawable(colors[index], background)
    }

    /**
     * Drawables of any other type are left unchanged.
     */
    fun tintDrawable(globalColor: Int, background: Drawable) {
        val colorStateList = ColorStateList.valueOf(globalColor)
        if (background is ShapeDrawable) {
            background.paint.color = globalColor
        } else if (background is GradientDrawable) {
            background.color = colorStateList
        } else if (background is ColorDrawable) {
            background.color = globalColor
        }
    }
}
