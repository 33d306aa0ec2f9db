/*
 * Unchecks a category in PreferenceAdapter2. When the list holds only one category, it shows the
 * must-choose toast and changes nothing.
 */
package app.news.adapter

import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.NewsCategory
import app.util3.showToastText
import kotlin.jvm.internal.Lambda

class CategoryUncheckLambda(val categories: List<NewsCategory>, val holder: PreferenceAdapter2) : Lambda<Unit>(1), Function1<NewsCategory, Unit> {
    override fun invoke(it: NewsCategory) {
        if (categories.size == 1) {
            showToastText(holder.context.getString(R.string.App_Interest_Must_Choose))
        } else {
            // The flag is cleared before the callback, so the listener already sees the category
            // as unchecked.
            it.isCheck = false
            holder.onCategorySelect.invoke(it, false)
        }
    }

}
