/*
 * Compares two snapshots of area keywords and hands any follow-state changes to the local
 * follow-city repository for syncing, but only when invoked with true. Each pair with the same id
 * but a different follow flag becomes one item stamped with the current time. The item goes to the
 * follow list if the new flag is set, and to the unfollow list otherwise. With false, or when
 * nothing changed, no sync is launched.
 */
package app.news2

import app.repository.localcity.LocalFollowCityRepository
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.network.rsp.FollowCityListItem

class FollowChangeHandler(
    private val oldWords: ArrayList<AreaKeyWord>,
    private val newWords: ArrayList<AreaKeyWord>
) : (Boolean) -> Unit {

    override fun invoke(isCancel: Boolean) {
        if (!isCancel) {
            return
        }
        oldWords.toString()
        newWords.toString()
        val followList = ArrayList<FollowCityListItem>()
        val unFollowList = ArrayList<FollowCityListItem>()
        // The nested scan is quadratic in list size. Keywords present in only one list, or whose
        // flags are equal, produce nothing. A duplicated id can yield more than one item.
        oldWords.forEach { oldKeyWord ->
            newWords.forEach { newKeyWord ->
                if (oldKeyWord.id == newKeyWord.id && oldKeyWord.follow != newKeyWord.follow) {
                    if (newKeyWord.follow) {
                        followList.add(
                            FollowCityListItem(
                                newKeyWord.id,
                                newKeyWord.name,
                                newKeyWord.names,
                                System.currentTimeMillis()
                            )
                        )
                    } else {
                        unFollowList.add(
                            FollowCityListItem(
                                newKeyWord.id,
                                newKeyWord.name,
                                newKeyWord.names,
                                System.currentTimeMillis()
                            )
                        )
                    }
                }
            }
        }
        followList.toString()
        unFollowList.toString()
        if (followList.isNotEmpty() || unFollowList.isNotEmpty()) {
            LocalFollowCityRepository.launchFollowSync(followList, unFollowList)
        }
    }
}
