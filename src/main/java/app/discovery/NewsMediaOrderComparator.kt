/*
 * Orders NewsMedia values by orderNum descending; elements of any other type fail the cast.
 */
package app.discovery

import com.telrenia.android.localnews.model.NewsMedia

class NewsMediaOrderComparator<T> : java.util.Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as NewsMedia
        o2 as NewsMedia
        return compareValues(o2.orderNum, o1.orderNum)
    }
}
