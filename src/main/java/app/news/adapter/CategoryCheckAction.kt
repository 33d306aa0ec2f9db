/*
 * Marks the category as checked, then reports it to the adapter as selected.
 */
package app.news.adapter

import com.telrenia.android.localnews.network.rsp.NewsCategory

class CategoryCheckAction(
    private val adapter: PreferenceAdapter2
) : (NewsCategory) -> Unit {

    override fun invoke(category: NewsCategory) {
        category.isCheck = true
        adapter.onCategorySelect(category, true)
    }
}
