/*
 * Click listener written as a plain function object: it ignores the clicked view and reports its
 * stored position and category through the holder's callback.
 */
package adapter.holder

import android.view.View
import com.telrenia.android.localnews.network.rsp.NewsTopCategory

class CategoryClickHandler(
    private val holder: CategoryViewHolder,
    private val position: Int,
    private val category: NewsTopCategory
) :
    (View) -> Unit {
    override fun invoke(view: View) {
        holder.onClickListener.invoke(position, category)
    }
}
