/*
 * Suspend callback that reads the follow state of activity.category on the IO dispatcher, then
 * shows one of two toasts on the main dispatcher.
 */
package com.telrenia.android.localnews.ui.home

import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.showToastRes

class HomeFollowCoroutine(private val activity: PreferenceActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A true result shows App_Add_Home and a false one App_Remove_Home.
        val b = withContext(Dispatchers.IO) {
            activity.viewModel.isFollowed(activity.category)
        }
        withContext(Dispatchers.Main) {
            if (b) {
                showToastRes(R.string.App_Add_Home)
            } else {
                showToastRes(R.string.App_Remove_Home)
            }
        }
    }
}
