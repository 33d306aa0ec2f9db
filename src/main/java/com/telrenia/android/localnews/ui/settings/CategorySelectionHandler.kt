/*
 * Applies one category check or uncheck to the activity's categoryMap, which maps top categories
 * to chosen categories, then pushes the map to the adapter. A check adds the category to the
 * default group and removes it from the first group with its categoryTopId. An uncheck does the
 * reverse.
 */
package com.telrenia.android.localnews.ui.settings

import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.network.rsp.NewsTopCategory

/**
 * Category selection handler
 */
class CategorySelectionHandler(private val activity: PreferenceSettingsActivity, private val topCategories: List<NewsTopCategory>): (NewsCategory, Boolean) -> Unit {

    /**
     * Invoke
     */
    override fun invoke(category: NewsCategory, checked: Boolean) {
        category.toString()
        activity.pendingSave = true

        //处理默认category
        if (activity.categoryMap.containsKey(activity.defaultTopCategory)) {
            val categories = activity.categoryMap[activity.defaultTopCategory]
            if (checked) {
                categories?.add(category)
            } else {
                categories?.remove(category)
            }
        }

        var addTopCategory = true

        run categoryMapFound@{
            val iterator = activity.categoryMap.iterator()
            while (iterator.hasNext()) {
                val categoryMap = iterator.next()

                val topCategory = categoryMap.key

                // Only the first entry with a matching categoryTopId changes, and the labelled
                // return then leaves the run block.
                if (topCategory.categoryTopId == category.categoryTopId) {
                    if (checked) {
                        categoryMap.value.remove(category)
                        if (categoryMap.value.isEmpty()) {
                            // Example: checking the last category of top id 3 empties that group,
                            // so its key is dropped through the iterator.
                            iterator.remove()
                        }
                    } else {
                        categoryMap.value.add(category)
                    }

                    addTopCategory = false
                    return@categoryMapFound
                }
            }
        }

        //添加category
        if (addTopCategory) {
            var newAddTopCategory: NewsTopCategory? = null
            if (checked) {
                newAddTopCategory = activity.defaultTopCategory
            } else {
                // There is no break, so the last top category with this id wins, and none matching
                // leaves the category unplaced.
                for (newTopCategory in topCategories) {
                    if (category.categoryTopId == newTopCategory.categoryTopId) {
                        newAddTopCategory = newTopCategory
                    }
                }
            }

            val items = ArrayList<NewsCategory>()
            items.add(category)

            newAddTopCategory?.apply {
                // Put only if absent, so an existing group is never overwritten.
                if (!activity.categoryMap.containsKey(newAddTopCategory!!)) {
                    activity.categoryMap.put(newAddTopCategory!!, items)
                }
            }
        }

        activity.adapter?.setCategories(activity.categoryMap)
    }

}
