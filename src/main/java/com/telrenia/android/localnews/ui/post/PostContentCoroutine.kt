/*
 * Checks the post text and, if it passes, shows the tag sheet and starts sending the post on the
 * view model's scope. Text shorter than 30 characters shows a toast naming that minimum. Text that
 * fails MatchRouteAuthCoroutine.isValid is rejected with no toast here. The decision is applied on
 * the main dispatcher, and the send is launched on IO in viewModelScope, so it is not tied to this
 * call. Election mode sends text, city and camp only, while the normal mode also sends tags,
 * images and the camera flag.
 */
package com.telrenia.android.localnews.ui.post

import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.kr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util3.showToastText
import validation.MatchRouteAuthCoroutine
import app.post.viewmodel.ElectionPostStarter
import app.post.viewmodel.startPostCoroutine

internal class PostContentCoroutine(private val activity: PostActivity) {

    suspend fun run() {
        var valid = true
        val content = activity.binding.etContent.text?.toString() ?: ""
        // The length check counts characters of the raw text and treats a null text as 0, so 29
        // characters fail and 30 pass.
        if ((activity.binding.etContent.text?.length ?: 0) < 30) {
            showToastText(
                activity.getString(
                    R.string.App_Post_Toast,
                    "30"
                )
            )
            valid = false
        } else if (!MatchRouteAuthCoroutine.isValid(content)) {
            valid = false
        }
        // The result is applied here on the main thread because this branch touches views and
        // adapters.
        withContext(Dispatchers.Main) {
            if (valid) {
                activity.showTagSheet()

                if (PostActivity.isElectionMode(activity.modeType)) {
                    val viewModel = activity.viewModel
                    // The text is read again after the tag sheet is shown
                    val postContent = activity.binding.etContent.text?.toString() ?: ""
                    val city = activity.city
                    val electionCamp = activity.electionCamp
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        ElectionPostStarter(
                                postContent,
                                city,
                                electionCamp,
                                viewModel
                            ).start()
                    }
                } else {
                    val viewModel = activity.viewModel
                    val postContent = activity.binding.etContent.text?.toString() ?: ""
                    val city = activity.city
                    val subjects = activity.tagAdapter.currentList
                    val imageUris = activity.picAdapter.currentList
                    val withCamera = activity.withCamera
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        startPostCoroutine(
                                imageUris,
                                viewModel,
                                activity,
                                postContent,
                                city,
                                subjects,
                                withCamera
                            )
                    }
                }
            }
        }
    }
}
