/*
 * Click handler that reports true to the optional callback and then hides the ReadSourceView; when
 * the callback is null, only the hiding happens.
 */
package app.readsource

import android.view.View
import androidx.core.view.isVisible
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView

class HideOnClickListener(
    private val callback: ((isHide: Boolean) -> Unit)?,
    private val readSource: ReadSourceView
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        callback?.invoke(true)
        readSource.isVisible = false
    }
}
