/*
 * Holds one notice row's binding and click handler, plus app-wide image loader and database
 * handles. markRead flips a notice to read in memory and clears the row's background at once. It
 * then stores the change on the IO dispatcher.
 */
package notice

import app.news.adapter.NoticeAdapter
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.Notice
import com.telrenia.android.localnews.kr.databinding.ItemNoticeBinding
import com.telrenia.android.localnews.GlideApp
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.NewsCoroutines

class NoticeHolder(
    val context: Context,
    val binding: ItemNoticeBinding,
    val onClickLister: (View, Notice, NoticeAdapter.ViewType) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    val requestManager: RequestManager =
            GlideApp.with(NewsApplication.INSTANCE)
    val database = NewsDb.getInstance(NewsApplication.INSTANCE)

    fun markRead(notice: Notice) {
        // Notices that are already read are skipped, so repeated clicks cause no extra database
        // writes.
        if (!notice.alreadyRead()) {
            notice.markRead();
            binding.noticeLayout.setBackgroundColor(Color.TRANSPARENT)
            // This is a fire-and-forget write in a fresh scope, and failures go to the shared
            // exception handler, not the caller.
            CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
                database.getNewsSourceDao().markNoticeRead(notice.id)
            }
        }
    }
}
