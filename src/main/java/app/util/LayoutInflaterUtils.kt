package app.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates layoutRes with the inflater of parent's context.
 */
object LayoutInflaterUtils {
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
}
