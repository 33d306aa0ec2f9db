/*
 * Deletes content for a DelUserContentDialog. It shows the dialog's loader, calls the post or
 * election delete endpoint on the IO dispatcher with postId sent as news_id, then hides the
 * loader. A transport error, a nonzero code or missing data shows a failure toast and leaves the
 * dialog open. On success it shows a success toast, posts a DelUserContentEvent under its class
 * name when an event bus exists, and closes the dialog.
 */
package app.dialog

import app.api.ApiHolder
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder
import app.util3.showToastRes
import com.telrenia.android.localnews.core.eventbus.DelUserContentEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ObjTypeEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DelUserContentTask(
    private val owner: DelUserContentDialog
) {
    suspend fun run() {
        owner.viewModel.value.showFragment(owner.parentFragmentManager)
        // Delete content
        val apiResult = withContext(Dispatchers.IO) {
            ApiHolder.request {
                if (owner.objType == ObjTypeEnum.Post.type) {
                    it.deleteUgcContent(hashMapOf("news_id" to owner.postId.toString()))
                } else {
                    it.deleteElectionContent(hashMapOf("news_id" to owner.postId.toString()))
                }
            }
        }
        val rsp = apiResult.data
        val error = apiResult.error
        owner.viewModel.value.dismiss()
        if (error != null) {
            showToastRes(R.string.App_Common_Action_Fail)
            return
        }
        // A null rsp makes rsp?.code null, which is not 0, so a missing body also counts as
        // failure.
        if (rsp?.code != 0 || rsp?.data == null) {
            showToastRes(R.string.App_Common_Action_Fail)
            return
        }
        showToastRes(R.string.App_Common_Action_Success)
        // Notify listeners of the deletion
        val event = DelUserContentEvent(owner.postId, owner.objType)
        val eventBus = EventBusHolder.get() as EventBusCore?
        if (eventBus != null) {
            val name = DelUserContentEvent::class.java.name
            eventBus.channel(false).post(name, event)
        }
        owner.dismiss()
    }
}
