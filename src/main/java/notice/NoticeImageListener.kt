package notice

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.model.Notice
import y7.h_2

class NoticeImageListener(
    private val notice: Notice,
    private val holder: NoticeHolder
) : h_2<Drawable> {
    /**
     * Once the image arrives, the name text is cleared for notices with a user name.
     */
    override fun b(drawable: Drawable?): Boolean {
        if (notice.hasUserName()) {
            holder.binding.textAvatar.text = ""
        }

        return false
    }

    /**
     * If loading fails, notices with a user name show nameAsAvatar as text.
     */
    override fun g(e: GlideException?): Boolean {
        if (notice.hasUserName()) {
            holder.binding.textAvatar.text = notice.nameAsAvatar
        }

        return false
    }
}
