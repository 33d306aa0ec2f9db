/*
 * Requests the next page only when the list is not refreshing and more pages exist; a missing
 * binding also skips loading.
 */
package app.mycontent

import com.telrenia.android.localnews.kr.databinding.FragmentMyContentLikeBinding

class LoadMoreCheck(val fragment: MyContentLikeFragment) : Function0<Unit> {
    override fun invoke() {
        // 刷新中, 忽略.
        val isIdle = (fragment.binding as FragmentMyContentLikeBinding?)
            ?.refreshLayout?.isRefreshing == false
        if (isIdle && fragment.hasMore) {
            fragment.loadList(false)
        }
    }

}
