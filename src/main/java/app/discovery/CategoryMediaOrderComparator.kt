/*
 * Orders CategoryMediaItem values by orderNum descending; elements of any other type fail the
 * cast.
 */
package app.discovery

import com.telrenia.android.localnews.model.CategoryMediaItem

class CategoryMediaOrderComparator<T> : java.util.Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as CategoryMediaItem
        o2 as CategoryMediaItem
        return compareValues(o2.orderNum, o1.orderNum)
    }
}
