/*
 * Orders NewsTopCategory values by orderNum descending, so the Integer.MAX_VALUE tabs from
 * createCategories sort first.
 */
package app.discovery

import com.telrenia.android.localnews.network.rsp.NewsTopCategory

class TopCategoryOrderComparator<T> : java.util.Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as NewsTopCategory
        o2 as NewsTopCategory
        return compareValues(o2.orderNum, o1.orderNum)
    }
}
