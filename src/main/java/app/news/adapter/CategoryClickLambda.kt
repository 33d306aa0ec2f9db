/*
 * Click handler for a preference row. It passes the row's category to the adapter's
 * onCategoryClick callback, except when the category id is 0.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.NewsCategory
import kotlin.jvm.internal.Lambda

class CategoryClickLambda(val category: NewsCategory, val holder: PreferenceAdapter) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        if (category.id != 0) {
            holder.onCategoryClick.invoke(category)
        }
    }
}
